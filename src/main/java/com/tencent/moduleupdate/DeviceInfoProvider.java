/*
 * Gathers the update request parameters into a RequestParams snapshot: the constructor fixes host
 * and path and fills a first snapshot, and refreshParams builds a fresh one from package info, app
 * and player ids, device ids, CPU and build data and swaps it in whole. Readers call
 * getRequestParams and keep using the object they got, which later refreshes never change.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.tencent.qqlive.mediaplayer.app.AppConfig;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;

import java.util.Random;

/** The parameters of the update CGI: where it is (host[:port] and path) and what this device and app are. */
public class DeviceInfoProvider {
    /** One snapshot of the parameters; empty strings where a value is not known. */
    public static class RequestParams {
        /**
         * Package-private so DeviceInfoProvider fills them directly; cpuFreq starts as "0" and the
         * int fields start at 0.
         */
        String host = "", cgiPath = "", appVersionName = "", appVersionBuild = "", appId = "", sdkVersion = "",
                imei = "", imsi = "", mac = "", cpuFreq = "0", marketId = "", randNum = "", model = "", sysVer = "",
                qq = "", deviceId = "", guid = "", platform = "", sdtFrom = "";
        int cpuCoreCount, cpuArch;

        public String getHost() { return host; }
        public String getCgiPath() { return cgiPath; }
        public String getAppVersionName() { return appVersionName; }
        public String getAppVersionBuild() { return appVersionBuild; }
        public String getAppId() { return appId; }
        public String getSdkVersion() { return sdkVersion; }
        public String getImei() { return imei; }
        public String getImsi() { return imsi; }
        public String getMac() { return mac; }
        public int getCpuCoreCount() { return cpuCoreCount; }
        public String getCpuFreq() { return cpuFreq; }
        public int getCpuArch() { return cpuArch; }
        public String getMarketId() { return marketId; }
        public String getRandNum() { return randNum; }
        public String getModel() { return model; }
        public String getSysVer() { return sysVer; }
        public String getQq() { return qq; }
        public String getDeviceId() { return deviceId; }
        public String getGuid() { return guid; }
        public String getPlatform() { return platform; }
        public String getSdtFrom() { return sdtFrom; }
    }

    private final Context context;
    private final String host;
    private final String cgiPath;
    private final Random random = new Random();
    /**
     * Volatile and replaced rather than edited, so a reader on another thread sees either the old
     * or the new snapshot, never one half filled.
     */
    private volatile RequestParams params = new RequestParams();

    public DeviceInfoProvider(Context context, String host, int port, String cgiPath) {
        this.context = context;
        // Port 80 or a non-positive port is left out: host with 80 stays "host", with 8080 it
        // becomes "host:8080".
        this.host = port == 80 || port <= 0 ? host : host + ":" + port;
        this.cgiPath = cgiPath;
        // Called last, so the host, path and context it reads are already set.
        refreshParams();
    }

    /** Reads the values again (the app version, network and random number may have changed). */
    public void refreshParams() {
        RequestParams p = new RequestParams();
        p.host = host;
        p.cgiPath = cgiPath;
        // A failing package lookup is logged and leaves both version fields "" while the rest is
        // still filled; a null versionName becomes the text "null" through String.valueOf.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            p.appVersionName = String.valueOf(info.versionName);
            p.appVersionBuild = String.valueOf(info.versionCode);
        } catch (Exception e) {
            ModuleLog.log("DeviceInfoProvider.java", 0, 5, "ModuleUpdate", "no package info: " + e);
        }
        p.appId = String.valueOf(AppConfig.getAppId());
        p.sdkVersion = String.valueOf(PlayerNative.getPlayerVersion());
        p.imei = com.tencent.qqlive.sdk.utils.DeviceUtils.getDeviceIMEI(context);
        p.imsi = com.tencent.qqlive.sdk.utils.DeviceUtils.getDeviceIMSI(context);
        p.deviceId = com.tencent.qqlive.sdk.utils.DeviceUtils.getDeviceId(context);
        // The number of processors the runtime may use at this moment, so it can differ between
        // refreshes.
        p.cpuCoreCount = Runtime.getRuntime().availableProcessors();
        p.cpuArch = DeviceUtils.getCpuArch();
        // Drawn anew on each refresh, from 0 up to but not including Integer.MAX_VALUE.
        p.randNum = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        p.model = Build.MODEL;
        p.sysVer = Build.VERSION.RELEASE;
        // mac, cpuFreq, marketId, qq, guid, platform and sdtFrom keep their defaults in the new
        // snapshot.
        params = p;
    }

    public RequestParams getRequestParams() {
        return params;
    }
}
