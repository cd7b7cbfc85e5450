/*
 * Wraps one spinner-style ProgressDialog that the user can't cancel; the dialog is built in the
 * constructor by the static createDialog, which callers may also use on its own. show and dismiss
 * are guarded against null, so after release they do nothing.
 */
package com.meizu.media.video.base.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHelper {
    protected ProgressDialog dialog;

    public ProgressHelper(Context context, String message) {
        dialog = createDialog(context, message);
    }

    public static ProgressDialog createDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(false);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key won't close the dialog, so code must call dismiss.
        dialog.setCancelable(false);
        return dialog;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Only the reference is dropped. A dialog that is still showing stays on screen and can't be
     * dismissed through this helper any more.
     */
    public void release() {
        if (dialog != null) {
            dialog = null;
        }
    }
}
