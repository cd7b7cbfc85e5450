// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.PushManager): no push service here, so there is no
// push id and switching push on or off only records the wish.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    private static volatile boolean pushOn;

    private PushManager() {
    }

    public static String getPushId(Context context) {
        return null;
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, int pushType, boolean on) {
        pushOn = on;
    }

    public static boolean isPushOn() {
        return pushOn;
    }
}
