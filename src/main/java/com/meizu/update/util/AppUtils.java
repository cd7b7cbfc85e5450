/*
 * Builds an indeterminate progress dialog for the download that back press can cancel but an
 * outside touch cannot.
 */
package com.meizu.update.util;

import android.app.ProgressDialog;
import android.content.Context;

public class AppUtils {
    /** A cancelable spinner dialog for the download. */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
