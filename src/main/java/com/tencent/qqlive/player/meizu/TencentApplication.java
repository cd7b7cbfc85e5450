package com.tencent.qqlive.player.meizu;

import android.app.Application;
import android.content.Context;

import com.meizu.media.video.base.AppContextHolder;

/**
 * The plug-in's Application: keeps the context and runs the set-up that the rest of the code relies on.
 */
public class TencentApplication extends Application {
    /** Set once the launch of this process has been reported (StatisticsReporter.reportTencentLaunch). */
    public static boolean isTencentLaunchReport;

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        AppContextHolder.init(this);
    }
}
