/*
 * Describes an app offered for install: its name, size, package name, open URL, MD5 and install
 * URL, a sign string, and the DiscoveryBean and DetailBean that hold its stage texts. Every value
 * is stored and returned as given. Nothing here computes the MD5 or sign or checks them against
 * anything.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

public class InstallBean {
    /**
     * Both nested beans are held by reference and are null until set, so readers must check them
     * before reaching into their stages.
     */
    private DiscoveryBean discovery;
    private String appName;
    /**
     * An int, so the size cannot exceed 2147483647 in whatever unit the data uses; it defaults to
     * 0.
     */
    private int appSize;
    private String packageName;
    private String packageOpenUrl;
    private String packageMd5;
    private String installUrl;
    private String sign;
    private DetailBean detail;

    public DiscoveryBean getDiscovery() {
        return discovery;
    }

    public void setDiscovery(DiscoveryBean discovery) {
        this.discovery = discovery;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppSize() {
        return appSize;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageOpenUrl() {
        return packageOpenUrl;
    }

    public void setPackageOpenUrl(String packageOpenUrl) {
        this.packageOpenUrl = packageOpenUrl;
    }

    public String getPackageMd5() {
        return packageMd5;
    }

    public void setPackageMd5(String packageMd5) {
        this.packageMd5 = packageMd5;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }
}
