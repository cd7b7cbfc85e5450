package com.meizu.media.video.base.util.usagestats;

import android.app.Application;

import java.util.Map;

/** 委托类，将flyme统计操作委托到{@link UsageStatsUtil} */
public class UsageStatsTracker {
    /**
     * Created lazily by ensureInstance and never reassigned afterwards.
     */
    private static UsageStatsTracker instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized void ensureInstance() {
        if (instance == null)
            instance = new UsageStatsTracker();
    }

    /**
     * Never returns null. Each call takes the class lock through ensureInstance.
     */
    public static UsageStatsTracker getInstance() {
        ensureInstance();
        return instance;
    }

    /**
     * 应用初始化
     * @param context Context
     * @param mainAppPackageName 主应用包名
     * @param appkey 统计使用的appkey
     **/
    public void initPlugin(Application context, String appkey, String mainAppPackageName) {
        UsageStatsUtil.initPlugin(context, appkey, mainAppPackageName);
    }

    /**
     * 事件统计
     * @param eventName 统计的事件
     * @param pageName 事件发生的页面
     * @param params 参数
     */
    public void onEvent(String eventName, String pageName, Map<String, String> params) {
        UsageStatsUtil.onEvent(eventName, pageName, params);
    }

    /** 页面开始统计 */
    public void onPageStart(String pageName) {
        UsageStatsUtil.onPageStart(pageName);
    }

    /** 页面结束统计 */
    public void onPageStop(String pageName) {
        UsageStatsUtil.onPageStop(pageName);
    }
}
