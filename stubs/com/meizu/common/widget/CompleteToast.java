// Stand-in for the Flyme common widget library (com.meizu.common.widget.CompleteToast): a framework Toast whose view
// is a tick (id toast_complete) next to the text (id toast_text).
package com.meizu.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.common.R;

public class CompleteToast extends Toast {
    public CompleteToast(Context context) {
        super(context);
    }

    public static CompleteToast makeText(Context context, CharSequence text, int duration) {
        CompleteToast toast = new CompleteToast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.mz_complete_toast, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }

    public static CompleteToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }
}
