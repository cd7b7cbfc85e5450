/*
 * The contract the host app implements so the ad SDK can route intent URIs, show confirm dialogs,
 * open a store page, check permissions, follow login changes through a JS bridge, and supply a
 * loading view.
 */
package com.tencent.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.ads.js.AdJsBridge;

/**
 * Services the host app lends to the ad SDK (dialogs, intents, login, loading views).
 */
public interface AdServiceHandler {
    /** A view shown while a rich media ad loads. */
    interface LoadingService {
        android.view.View getLoadingView(Context context);

        void startLoading();

        void stopLoading();
    }

    boolean handleIntentUri(Context context, String url);

    void showCustomDialog(Activity activity, String title, String okText,
            DialogInterface.OnClickListener okListener, String cancelText,
            DialogInterface.OnClickListener cancelListener);

    void gotoGooglePlay(Activity activity, String url);

    boolean checkPermission(Context context, String permission);

    void registerLoginStatusListener(AdJsBridge bridge);

    void unregisterLoginStatusListener(AdJsBridge bridge);

    LoadingService generateAdLoadingService();
}
