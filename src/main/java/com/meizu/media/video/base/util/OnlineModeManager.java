/*
 * Holds the online-mode switch, which is a persisted preference (on by default) plus an in-memory
 * suspension that overrides it until reloadSetting or setOnlineMode clears it. Enabling or
 * suspending posts "open_online_mode" on EventCast, and setOnlineMode also turns push delivery on
 * or off to match.
 */
package com.meizu.media.video.base.util;

import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.eventcast.EventCast;

public class OnlineModeManager {
    private static OnlineModeManager instance;
    private boolean onlineMode;
    private boolean suspended;

    /**
     * Creates the single instance on first use; synchronized so that concurrent first calls build
     * only one.
     */
    public static synchronized OnlineModeManager getInstance() {
        if(null == instance) {
            instance = new OnlineModeManager();
        }
        return instance;
    }

    private OnlineModeManager() {
        reloadSetting();
    }

    public void reloadSetting() {
        suspended = false;
        onlineMode = SharedPreferencesUtils.getInstance().getBoolean("setting_key_function_online", true);
    }

    /**
     * False while suspended, even if the stored setting is on.
     */
    public boolean isOnlineMode() {
        return onlineMode && !suspended;
    }

    public boolean suspendOnlineMode() {
        suspended = true;
        EventCast.getInstance().post("open_online_mode");
        return true;
    }

    public void setOnlineMode(boolean online) {
        suspended = false;
        SharedPreferencesUtils.getInstance().putBoolean("setting_key_function_online", online);
        onlineMode = online;
        if(online) {
            EventCast.getInstance().post("open_online_mode");
        }

        // Push is switched only when a push id exists. Going online follows the
        // "setting_pushcontent" preference, and going offline always turns push off.
        String pushId = PushManager.getPushId(AppContextHolder.getAppContext());
        if (pushId != null) {
            if (online) {
                online = SharedPreferencesUtils.getInstance().getBoolean("setting_pushcontent");
            }
            PushManager.switchPush(AppContextHolder.getAppContext(), CommonUtil.getPushAppId(), CommonUtil.getPushAppKey(), pushId, 0, online);
        }
    }
}
