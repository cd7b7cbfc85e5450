/*
 * Builds a VIEW intent for an mzlife page URI with the numeric code appended, restricts it to the
 * life package, and adds NEW_TASK so that a context which is not an activity can start it.
 */
package com.meizu.media.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a page of the life-services app (com.meizu.media.life) by its page code.
 * Throws ActivityNotFoundException when the app is not installed (callers reset their cached state).
 */
public class PageLauncher {
    public static final String LIFE_PACKAGE = "com.meizu.media.life";

    public static void openPage(Context context, long code) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mzlife://page?code=" + code));
        intent.setPackage(LIFE_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
