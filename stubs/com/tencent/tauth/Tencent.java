// Stand-in for the QQ open SDK (com.tencent.tauth, QQ sign-in; not served). Sign-in is not rebuilt:
// there is never a session, and every login ends as cancelled by the user (no QQ app to sign in with).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    /** Answers cancelled, as when the user backs out of the sign-in page. */
    public int login(Activity activity, String scope, IUiListener listener) {
        // Cancels at once, inside login; the QQ open SDK opens a sign-in page and answers later
        // via onActivityResultData.
        if (listener != null) {
            listener.onCancel();
        }
        return 0;
    }

    /** A login result that comes back to the activity: the stand-in has none but a cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
