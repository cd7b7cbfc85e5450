/*
 * Wraps the usage-stats SDK in static calls. Each call times the SDK call in wall-clock
 * milliseconds, writes the elapsed time and the arguments to the debug log, and catches any
 * Exception so a stats failure does not reach the caller. The methods are package-private, so
 * StatsManager and other classes in this package are the way in. init sets up the SDK that the
 * other three reach through getInstance.
 */
package com.meizu.media.video.base.util.stats;

import android.app.Application;
import android.util.Log;

import com.meizu.statsapp.v3.InitConfig;
import com.meizu.statsapp.v3.PkgType;
import com.meizu.statsapp.v3.UsageStatsProxy;

import java.util.Map;

/**
 * 统计SDK调用封装，记录每次调用耗时
 */
public class StatsLogger {
	
	private final static String TAG ="UsageStatsBase";
	
	static void init(Application app, String appKey, String mainAppPackageName){
		try {
			long startTime = System.currentTimeMillis();
			InitConfig config = new InitConfig();
			// Scheduled upload is turned off in the SDK config.
			config.setScheduledUpload(false);
			config.setMainAppPackageName(mainAppPackageName);
            UsageStatsProxy.init(app, PkgType.APP, appKey, config);
			// Timing covers only the SDK init call, not building the config.
			long elapsed = System.currentTimeMillis() - startTime;
			Log.d(TAG, "initPlugin " + (elapsed) + " appKey="+appKey+" mainAppPackageName="+mainAppPackageName);
		} catch (Exception e) {
			if (e != null)
				Log.d(TAG, "initPlugin " + e.toString());
		}
	}

	static void onEvent(String eventId, String  label, Map<String, String> fields){
		try {
			long startTime = System.currentTimeMillis();
			// Any exception here, including one from getInstance or the event call, is logged
			// below and then dropped.
			UsageStatsProxy.getInstance().onEventNeartime(eventId, label, fields);
			long elapsed = System.currentTimeMillis() - startTime;
			// fields.toString() would throw on null, so the null case logs fixed text instead.
			if(fields !=null){
				Log.d(TAG, "onEventNeartime "+ (elapsed) + " eventName=" + eventId + " pageName=" + label + " properties=" + fields.toString());
			}else{
				Log.d(TAG, "onEventNeartime "+ (elapsed) + " eventName=" + eventId + " pageName=" + label + " properties is null");
			}
		} catch (Exception e) {
			if (e != null) {
				Log.d(TAG, "" + e.toString());
			}
		}
	}
	
	static void onPageStart(String pageName) {
		try {
			long startTime = System.currentTimeMillis();
			UsageStatsProxy.getInstance().onPageStart(pageName);
			long elapsed = System.currentTimeMillis() - startTime;
			// The elapsed value measures only the onPageStart call.
			Log.d(TAG, "onPageStart "+ (elapsed) + " pageName=" + pageName);
		} catch (Exception e) {
			if (e != null) {
				Log.d(TAG, "" + e.toString());
			}
		}
	}

	static void onPageStop(String pageName) {
		try {
			long startTime = System.currentTimeMillis();
			UsageStatsProxy.getInstance().onPageStop(pageName);
			long elapsed = System.currentTimeMillis() - startTime;
			// Same pattern as onPageStart, timing only the stop call.
			Log.d(TAG, "onPageStop "+ (elapsed) + " pageName=" + pageName);
		} catch (Exception e) {
			if (e != null) {
				Log.d(TAG, "" + e.toString());
			}
		}
	}
}
