/*
 * Opens a URL in a browser activity through an ACTION_VIEW intent. openUrl rewrites an upper-case
 * HTTP or HTTPS scheme to lower case and swaps a GEO: URL for about:blank. On devices whose
 * manufacturer matches a fixed name, it pins the intent to the com.android.browser BrowserActivity
 * component. It then starts the intent directly when the calling package is that browser, and
 * otherwise hands it to launchIntent, which adds a document flag first. A missing target activity
 * is swallowed, so nothing opens and no error reaches the caller.
 */
package com.meizu.media.comment.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class BrowserLauncher {
    /**
     * url must be non-null, because startsWith is called on it before any other check.
     */
    public static void openUrl(Context context, String url) {
        if(url.startsWith("HTTP://")) {
            url = "http" + url.substring(4);
        } else if(url.startsWith("HTTPS://")) {
            url = "https" + url.substring(5);
        } else if(url.startsWith("GEO:")) {
            url = "about:blank";
        }

        if(context == null) {
            Log.d("ProcessUtils", "context null");
        } else {
            Intent intent = new Intent(
                    "android.intent.action.VIEW", Uri.parse(url));
            if (StringUtils.equalsIgnoreCase("Meizu", Build.MANUFACTURER)) {
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
            }
            Log.d("ProcessUtils",
                    "commentSdk packageName = " + context.getPackageName());
            try {
                if (context.getPackageName().equals("com.android.browser")) {
                    context.startActivity(intent);
                } else {
                    launchIntent(context, intent);
                }
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    public static void launchIntent(Context context, Intent intent) {
        Log.d("ProcessUtils", "commentSdk launchIntent");
       try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
