/*
 * Package-private wrappers around the statistics library calls, reached through UsageStatsTracker,
 * which forwards each of its methods here. Each method times its library call with
 * System.currentTimeMillis and logs the elapsed milliseconds and the arguments at debug level
 * under the tag UsageStatsBase. Every Exception is caught and logged, so a failing library call
 * never reaches the caller; an Error is not caught.
 */
package com.meizu.media.video.base.util.usagestats;

import android.app.Application;
import android.util.Log;

import com.meizu.statsapp.v3.a_2;
import com.meizu.statsapp.v3.b_2;
import com.meizu.statsapp.v3.d;

import java.util.Map;

/** 封装flyme统计{@link com.meizu.statsapp} */
public class UsageStatsUtil {

    /**
     * 应用初始化
     * @param mainAppPackageName 主应用包名
     * @param appKey 统计使用的appKey
     **/
    /* package */static void initPlugin(Application context, String appKey, String mainAppPackageName) {
        try {
            // The measured time covers building param as well as the call to d.a.
            long tick = System.currentTimeMillis();
            a_2 param = new a_2();
            param.a(false);
            param.a(mainAppPackageName);
            d.a(context, b_2.APP, appKey, param);
            Log.d("UsageStatsBase", "initPlugin " + (System.currentTimeMillis() - tick) + " appKey=" + appKey + " mainAppPackageName=" + mainAppPackageName);
        } catch (Exception e) {

            if (e != null) {
                Log.d("UsageStatsBase", "initPlugin " + e.toString());
            }
        }
    }

    /**
     * 事件统计
     * @param eventName 统计的事件
     * @param pageName 事件发生的页面
     * @param params 事件的属性
     */
    /* package */static void onEvent(String eventName, String pageName, Map<String, String> params) {
        try {
            long tick = System.currentTimeMillis();
            d.a().a(eventName, pageName, params);
            // params has already been passed to d.a().a above, whether or not it is null; this
            // check only keeps params.toString() from throwing while logging.
            if (params != null) {
                Log.d("UsageStatsBase", "onEvent " + (System.currentTimeMillis() - tick) + " eventName=" + eventName + " pageName=" + pageName + " properties=" + params.toString());
            } else {
                Log.d("UsageStatsBase", "onEvent " + (System.currentTimeMillis() - tick) + " eventName=" + eventName + " pageName=" + pageName + " properties is null");
            }
        } catch (Exception e) {
            if (e != null) {
                Log.d("UsageStatsBase", "onEvent " + e.toString());
            }
        }
    }

    /** 页面开始统计 */
    /* package */static void onPageStart(String pageName) {
        try {
            long tick = System.currentTimeMillis();
            d.a().a(pageName);
            Log.d("UsageStatsBase", "onPageStart " + (System.currentTimeMillis() - tick) + " pageName=" + pageName);
        } catch (Exception e) {
            if (e != null) {
                // The page methods log exceptions without a method name, so failures from
                // onPageStart and onPageStop read alike in the log.
                Log.d("UsageStatsBase", "" + e.toString());
            }
        }
    }

    /** 页面结束统计 */
    /* package */static void onPageStop(String pageName) {
        try {
            long tick = System.currentTimeMillis();
            d.a().b(pageName);
            Log.d("UsageStatsBase", "onPageStop " + (System.currentTimeMillis() - tick) + " pageName=" + pageName);
        } catch (Exception e) {
            if (e != null) {
                Log.d("UsageStatsBase", "" + e.toString());
            }
        }
    }
}
