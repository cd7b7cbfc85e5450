// Stand-in for the Flyme common library (com.meizu.common.app.LoadingDialog): the framework ProgressDialog with a
// spinner and a message.
package com.meizu.common.app;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getText(resId));
    }
}
