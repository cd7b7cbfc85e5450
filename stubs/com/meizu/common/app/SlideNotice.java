// Stand-in for the Flyme common library (com.meizu.common.app.SlideNotice): a notice bar that slides in under the
// action bar; shown here as a framework Toast.
package com.meizu.common.app;

import android.content.Context;
import android.widget.Toast;

public class SlideNotice {
    private final Context context;
    private CharSequence text;
    private boolean noTitleBarStyle;
    private boolean actionBarToTop;

    private SlideNotice(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
    }

    public static SlideNotice makeNotice(Context context, CharSequence text) {
        return new SlideNotice(context, text);
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setNoTitleBarStyle(boolean noTitleBar) {
        noTitleBarStyle = noTitleBar;
    }

    public void setActionBarToTop(boolean toTop) {
        actionBarToTop = toTop;
    }

    public void show() {
        if (text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
