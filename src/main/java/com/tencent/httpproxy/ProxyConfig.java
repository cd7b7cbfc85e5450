/*
 * Provides one shared object that reads settings from ConfigManager by key and falls back to a
 * fixed default when the stored value is missing, of the wrong type, empty or -1. Each getter
 * passes the raw value and a default to pickNonEmpty, and the default's class decides which value
 * type is accepted. getCarrierPseudoCode is the exception: it returns an empty string whenever
 * ProxyInitializer reports the handler ready.
 */
package com.tencent.httpproxy;

import android.text.TextUtils;

public class ProxyConfig {
    private static ProxyConfig instance = null;

    /**
     * Synchronized so that two threads calling this for the first time at once still create only
     * one instance.
     */
    public static synchronized ProxyConfig getInstance() {
        if (instance == null) {
            instance = new ProxyConfig();
        }
        return instance;
    }

    private ProxyConfig() {
    }

    public int getPlatform() {
         // The cast cannot fail, because pickNonEmpty returns either this Integer default or a
         // stored value already checked to be an Integer. For example, a stored String "10303"
         // fails the class check and yields the default 10303.
         return (Integer)pickNonEmpty(ConfigManager.getInstance().get("platform"), 10303);
    }
    
    public int getPlayCapacityLevel() {
        return (Integer)pickNonEmpty(ConfigManager.getInstance().get("play_capacity_level"), 11);
    }

    public String getQq() {
        return (String)pickNonEmpty(ConfigManager.getInstance().get("QQ"), "");
    }

    public String getAppVersionName() {
        return (String)pickNonEmpty(ConfigManager.getInstance().get("app_version_name"), "");
    }

    public String getChannelId() {
        return (String)pickNonEmpty(ConfigManager.getInstance().get("channel_id"), "");
    }

    public String getUserGuid() {
        return (String)pickNonEmpty(ConfigManager.getInstance().get("user_guid"), "");
    }

    public String getDeviceGuid() {
        return (String)pickNonEmpty(ConfigManager.getInstance().get("device_guid"), "");
    }

    public String getPhoneModel() {
        return (String)pickNonEmpty(ConfigManager.getInstance().get("phone_model"), "");
    }

    public String getCarrierPseudoCode() {
        // While the handler is ready this returns an empty string, whatever value is stored.
        if (ProxyInitializer.isHandlerReady()) {
            return "";
        }
        return (String)pickNonEmpty(ConfigManager.getInstance().get("carrier_pesudo_code"), "");
    }

    public String getProjection() {
        return (String)pickNonEmpty(ConfigManager.getInstance().get("projection"), "");
    }

    public String getWxOpenId() {
        return (String)pickNonEmpty(ConfigManager.getInstance().get("wx_open_id"), "");
    }

    public String getLoginCode() {
        return (String)pickNonEmpty(ConfigManager.getInstance().getCkey(), "");
    }

    // Uses the configured value only if it has the default's type and is neither empty nor -1.
    private Object pickNonEmpty(Object getterObj, Object defaultObj) {
        // defaultObj must not be null, or getClass throws. A stored Long where the default is an
        // Integer fails this class test, so the default is returned.
        if (getterObj == null || getterObj.getClass() != defaultObj.getClass()) {
            return defaultObj;
        }
        if (getterObj.getClass() == String.class) {
            if (TextUtils.isEmpty((String) getterObj)) {
                return defaultObj;
            }
        } else if (getterObj.getClass() == Integer.class) {
            if (-1 == (Integer) getterObj) {
                return defaultObj;
            }
        } else {
            return defaultObj;
        }

        return getterObj;
    }
}
