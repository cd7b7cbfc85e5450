/*
 * Gathers eight values, seven strings and a long timestamp, behind getter and setter pairs. Each
 * pair stores and returns its value unchanged, with no validation or defaults.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZTuDouRegisterSecretEntity {
    private String imei;
    private String version;
    private String sdkSupport;
    private String deviceType;
    /**
     * Held as a plain string; nothing here masks or clears it.
     */
    private String accessToken;
    private String type;
    /**
     * A primitive long, so it reads 0 until setTimestamp is called; this class does not fix its
     * unit.
     */
    private long timestamp;
    private String preFromPage;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSdkSupport() {
        return sdkSupport;
    }

    public void setSdkSupport(String sdkSupport) {
        this.sdkSupport = sdkSupport;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Accepts any long, including 0 or negative values, without checks.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPreFromPage() {
        return preFromPage;
    }

    public void setPreFromPage(String preFromPage) {
        this.preFromPage = preFromPage;
    }
}
