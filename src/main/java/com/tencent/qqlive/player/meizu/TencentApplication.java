/*
 * Application.onCreate sets up the process once. It publishes the context, connects shared
 * singletons to their implementations, and configures the login, ad, statistics and module-update
 * code. Three optional JVM system properties switch on the route debug server, reporting and
 * updating.
 */
package com.tencent.qqlive.player.meizu;

import android.app.Application;
import android.content.Context;

import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.download.DownloadManager;
import com.meizu.media.video.base.player.delegate.PlayerListenerDelegate;
import com.meizu.media.video.base.util.CommentWeexConfig;
import com.meizu.media.video.base.util.DataPreloader;
import com.meizu.media.video.tencent.download.controller.DownloadController;
import com.meizu.media.video.tencent.player.bridge.PlayerBridge;
import com.meizu.media.video.tencent.statistics.StatisticsReporter;
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.odk.StatConfig;
import com.tencent.qqlive.player.meizu.report.OmgidHelper;
import com.tencent.qqlive.route.RouteConfig;
import com.tencent.qqlive.sdk.QQLiveConfig;

/**
 * The plug-in's Application: keeps the context and runs the set-up that the rest of the code relies on.
 */
public class TencentApplication extends Application {
    /** Set once the launch of this process has been reported (StatisticsReporter.reportTencentLaunch). */
    public static boolean isTencentLaunchReport;

    /**
     * Null until onCreate runs.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that code initialised below can already call getContext.
        sContext = this;
        AppContextHolder.init(this);
        // Reports, downloads and the mini player each hand their calls to a delegate that nothing else sets.
        StatsProxy.getInstance().setDelegate(StatisticsReporter.getInstance());
        DownloadManager.getInstance().setDelegate(DownloadController.getInstance());
        PlayerListenerDelegate.getInstance().setListener(PlayerBridge.getInstance());
        // The comment module: CommentManager.init with the account listener, and its homepage script.
        DataPreloader.init(this);
        CommentWeexConfig.init(this);
        // Tencent login module: the app ids, then the route server ("ip:port"; a setting for runs and tests).
        QQLiveConfig.init(this, getString(R.string.qqlive_app_id));
        QQLiveConfig.initQQAppId(getString(R.string.qq_app_id));
        QQLiveConfig.initWXAppId(getString(R.string.wx_app_id));
        // System.getProperty returns null when the property is unset, and that null is passed on
        // as it is.
        RouteConfig.setDebugServerAddress(System.getProperty("qqlive.route.server"));
        // The player's ad SDK and the vendor ad loader keep the application context.
        com.tencent.ads.AdManager.init(this);
        com.meizu.advertise.api.AdManager.init(this);
        // Custom-event reports go to the host a setting names; without one they stay off.
        String statHost = System.getProperty("qqlive.stat.host");
        // With no host, statistics are switched off before odkInit runs.
        if (statHost != null) {
            StatConfig.setStatReportHost(statHost);
        } else {
            StatConfig.setEnableStatService(false);
        }
        OmgidHelper.getInstance().odkInit();
        // The player modules' updater asks the update CGI at the address a setting names ("ip:port"); off without it.
        String updateServer = System.getProperty("qqlive.update.server");
        if (updateServer != null) {
            // The value must hold a colon followed by a decimal port: updates:8080 gives host
            // updates and port 8080. lastIndexOf lets the host itself contain colons. A value
            // without a colon, or with a non-numeric port, throws out of onCreate.
            UpdateLibHelper.host = updateServer.substring(0, updateServer.lastIndexOf(':'));
            UpdateLibHelper.port = Integer.parseInt(updateServer.substring(updateServer.lastIndexOf(':') + 1));
            // Runs only after host and port have been assigned.
            UpdateLibHelper.init(this);
        }
    }
}
