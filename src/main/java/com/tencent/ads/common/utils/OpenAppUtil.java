/*
 * Opens another app through a URI, asking the user for consent only until they first accept, and
 * checks whether a URL would be handled by a given package. openApp looks up a per-appId consent
 * flag in preferences: if it is set, the app is launched at once; otherwise a dialog is shown
 * through the configured AdServiceHandler or a plain AlertDialog, and accepting launches the app
 * and stores the flag. getAppName supplies the host app label for the dialog text.
 * checkUrlCanBeOpen rejects blacklisted URL prefixes before resolving an intent.
 */
package com.tencent.ads.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdServiceHandler;

public class OpenAppUtil {

    private static final String TAG = OpenAppUtil.class.getSimpleName();

    /**
     * Returns true when the app was launched or the dialog was shown, not when the user agreed;
     * the dialog result reaches only the listener. It returns false only when an exception escapes
     * the setup.
     */
    public static boolean openApp(final Context context, final String uri, final String appId,
            final String appName, final OpenAppListener listener) {
        try {
            // For appId "123" the key is "openapp_123"; a missing key reads as "false", so the
            // first call always shows the dialog.
            final String spKey = "openapp_" + appId;
            if ("true".equals(Utils.getPreference(spKey, "false"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // FLAG_ACTIVITY_NEW_TASK lets the launch work even when context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (listener != null) {
                    listener.onOpenSuccess();
                }
                return true;
            }
            String tip = "\"" + getAppName(context) + "\"想要打开\"" + appName + "\"";
            DialogInterface.OnClickListener openClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // Consent is saved only after startActivity returns; if the launch throws,
                        // the flag stays unset and the dialog appears again next time.
                        Utils.putPreference(spKey, "true");
                        if (listener != null) {
                            listener.onOpenSuccess();
                        }
                    } catch (Throwable e) {
                        SLog.e(TAG, "open app failed", e);
                    }
                }
            };
            DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onOpenCancel();
                    }
                }
            };
            AdServiceHandler adServiceHandler = AppAdConfig.getInstance().getAdServiceHandler();
            if (adServiceHandler != null) {
                // When a handler is configured, context must be an Activity; any other context
                // makes this cast throw, which the outer catch turns into a false return.
                adServiceHandler.showCustomDialog(
                        (Activity) context,
                        tip,
                        "打开",
                        openClickListener,
                        "取消",
                        cancelClickListener
                        );
            } else {
                new AlertDialog.Builder(context)
                .setMessage(tip)
                .setPositiveButton("打开", openClickListener)
                .setNegativeButton("取消", cancelClickListener)
                .show();
            }
            return true;
        } catch (Throwable e) {
            SLog.e(TAG, "open app failed", e);
        }
        return false;
    }

    /**
     * Static cache shared by all callers, filled lazily without locking.
     */
    private static String appName;

    public static String getAppName(Context context) {
        if (appName == null) {
            try {
                context = context.getApplicationContext();
                PackageManager pm = context.getPackageManager();
                appName = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0))
                        .toString();
            } catch (Exception e) {
                // The fallback label is cached as well, so a failed lookup is not retried later.
                appName = "腾讯视频";
            }
        }
        return appName;
    }

    public interface OpenAppListener {

        void onOpenSuccess();

        void onOpenCancel();

    }

    public static boolean checkUrlCanBeOpen(Context context, String url, String packageName) {

        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }

        String openAppBlackList = AdConfig.getInstance().getOpenAppBlackList();
        SLog.i(TAG, "checkUrlCanBeOpen black list: " + openAppBlackList);
        if (!TextUtils.isEmpty(openAppBlackList)) {
            try {
                String[] blackList = openAppBlackList.split(",");
                if (blackList.length > 0) {
                    for (String uri : blackList) {
                        if (url.startsWith(uri)) {
                            return false;
                        }
                    }
                }
            } catch (Throwable tr) {
                SLog.e(TAG, tr);
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return checkIntentCanBeOpen(context, intent, packageName);
    }

    private static boolean checkIntentCanBeOpen(Context context, Intent intent, String packageName) {
        if (context == null || intent == null) {
            return false;
        }
        // The URL passes only when the resolved activity belongs to exactly packageName; a null
        // packageName or an unresolved intent gives false.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return (componentName != null && componentName.getPackageName() != null && componentName
                .getPackageName().equals(packageName));
    }

}
