/*
 * Decides how an ad's app is obtained. checkAppAndDownloaderStatus reports whether the app is
 * installed, the downloader SDK is usable, or neither. startDownload hands the package, version
 * and via value to the SDK service in a Bundle. The two static flags are process-wide switches.
 * init must run while useDownloaderSDK is on before startDownload can succeed, since only init
 * creates the service.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ads.data.DownloadItem;
import com.tencent.ads.download.TMAssistantService;
import com.tencent.ads.utility.Utils;

/**
 * Download of an ad's app, through the app-store downloader SDK when it is present (and allowed
 * by config), else through a landing page.
 */
public class AdDownloader {
    public enum AppAndDownloaderStatus { AppReady, DownloaderReady, DownloaderNotReady }

    public interface AdDownloadListener {
        /** No downloader: show the download page instead. */
        void onShowH5Page(String pageUrl);
    }

    /**
     * Volatile, so a write on one thread is seen by readers on other threads.
     */
    private static volatile boolean useDownloaderSDK;
    private static volatile boolean downloaderSDKReady;

    private final DownloadItem item;
    private TMAssistantBase service;
    private int adType;
    private String via;

    public AdDownloader(DownloadItem item) {
        this.item = item;
    }

    public static void setUseDownloaderSDK(boolean b) {
        useDownloaderSDK = b;
    }

    public static void setDownloaderSDKReady(boolean b) {
        downloaderSDKReady = b;
    }

    public void init(Context context) {
        if (useDownloaderSDK) {
            service = new TMAssistantService();
            service.init(context);
        }
    }

    public void setVia(int adType, String clickUrl) {
        this.adType = adType;
        this.via = clickUrl;
    }

    public AppAndDownloaderStatus checkAppAndDownloaderStatus(Context context) {
        // An installed app outranks any downloader state; the package and version code for the
        // check come from the item.
        if (item != null && Utils.isAppInstalled(context, item.pname, item.versionCode)) {
            return AppAndDownloaderStatus.AppReady;
        }
        // Both flags must be on: the SDK is allowed and it has been marked ready.
        return useDownloaderSDK && downloaderSDKReady ? AppAndDownloaderStatus.DownloaderReady
                : AppAndDownloaderStatus.DownloaderNotReady;
    }

    /** Starts the download in the downloader SDK; false when it is not there. */
    public boolean startDownload() {
        // Also false when init never ran or ran with the SDK switched off, since service then
        // stays null.
        if (service == null || !downloaderSDKReady || item == null) return false;
        Bundle b = new Bundle();
        // Bundle keys come from the service's constants 1, 2 and 4. via is the click URL from
        // setVia and is null if setVia was never called.
        b.putString(service.getConstValue(1), item.pname);
        b.putString(service.getConstValue(2), String.valueOf(item.versionCode));
        b.putString(service.getConstValue(4), via);
        return service.start(b);
    }

    @Override
    public String toString() {
        return "AdDownloader[pkg=" + (item == null ? null : item.pname) + ",adType=" + adType
                + ",sdk=" + useDownloaderSDK + "/" + downloaderSDKReady + "]";
    }
}
