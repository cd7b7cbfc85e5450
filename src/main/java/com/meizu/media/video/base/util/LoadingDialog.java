/*
 * Cannot be cancelled by the user, so it stays up until code closes it.
 */
package com.meizu.media.video.base.util;

import android.content.Context;

/** The Flyme loading dialog with its message set at creation; release() closes it for good. */
public class LoadingDialog extends com.meizu.common.app.LoadingDialog {
    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }

    public void release() {
        // Calling release on a dialog that is not showing does nothing, so the call can be
        // repeated.
        if (isShowing()) {
            dismiss();
        }
    }
}
