/*
 * Wraps a statistics object of type e held in a static field. init creates it once through e.a
 * with the given config and log objects, and getStats fills the field lazily from e.a() if init
 * was never called. The page and event methods forward to that object only when the name is
 * non-empty and the object exists. The send methods are synchronized on the class, so calls from
 * several threads reach the object one at a time.
 */
package com.meizu.media.comment.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.statsapp.v3.b_2;
import com.meizu.statsapp.v3.c;
import com.meizu.statsapp.v3.e;

import java.util.Map;

public class StatsHelper {
	private static e stats;
	
	public static void init(Application application, c mConfig, b_2 mLog) {
		// Later calls do nothing once stats is set, so the first config passed in wins.
		if(stats == null) {
		    e.a(application, mConfig, "YOUR_STATS_APP_KEY", mLog);
			stats = e.a();
		}
	}
	
	public static e getStats() {
		if(stats == null) {
			try {
				if(e.a() != null) {
					stats = e.a();
				}
			} catch (IllegalStateException ignored) {
			}
		}
		return stats;
	}

	public static void onEvent(String eventId, Map<String, String> params) {
		// Events sent this way always carry a null page name.
		sendEvent(eventId, null, params);
	}

	public static void onPageStart(String pageTag) {
		sendPageStart(pageTag);
	}

	public static void onPageStop(String pageTag) {
		sendPageStop(pageTag);
	}

	private static synchronized void sendPageStart(String pageName) {
		Log.d("UsageStats", "pageStart page = " + pageName);
		if (TextUtils.isEmpty(pageName) || getStats() == null)
			return;
		if(CommentLog.enabled) {
			CommentLog.debug("UsageStats", "onPageStart PageName: " + pageName);
		}
		getStats().a(pageName);
	}

	private static synchronized void sendPageStop(String pageName) {
		Log.d("UsageStats", "pageStop page = " + pageName);
		if (TextUtils.isEmpty(pageName) || getStats() == null)
			return;
		if(CommentLog.enabled) {
			CommentLog.debug("UsageStats", "onPageStop PageName: " + pageName);
		}
		getStats().b(pageName);
	}
	
	private static synchronized void sendEvent(String eventId, String pageName, Map<String, String> params) {
		Log.d("UsageStats", "eventTo eventName = " + eventId+"  pageName = "+pageName+"  properties = "+params);
		if (TextUtils.isEmpty(eventId) || getStats() == null)
			return;
		StringBuilder logBuilder = new StringBuilder();
		// Builds a debug line such as
		// [onEvent]->{eventName:click,pageName:null,params:[key0:id,value0:7]}, which is written
		// only when CommentLog.enabled is set.
		logBuilder.append("[onEvent]->{eventName:").append(eventId).append(",pageName:").append(pageName)
				.append(",params:");
		if (params != null) {
			int i = 0;
			for (String param : params.keySet()) {
				logBuilder.append("[key").append(i).append(":").append(param).append(",value").append(i).append(":")
						.append(params.get(param)).append("]");
				++i;
			}
		}
		logBuilder.append("}");
		if(CommentLog.enabled) {
			CommentLog.debug("UsageStats", logBuilder.toString());
		}
		Log.d("UsageStats", "eventTo eventName = " + eventId+"  pageName = "+pageName+"  properties = "+params);
		getStats().a(eventId, pageName, params, "com.meizu.media.comment");
	}

	/**
	 * Replaces the cached object and bypasses init; passing null makes getStats look the object up
	 * again.
	 */
	public static void setStats(e stats) {
		StatsHelper.stats = stats;
	}
}
