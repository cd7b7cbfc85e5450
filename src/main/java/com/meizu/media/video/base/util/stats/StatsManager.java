/*
 * Lazily created singleton whose methods pass their arguments unchanged to StatsLogger.
 */
package com.meizu.media.video.base.util.stats;

import android.app.Application;

import java.util.Map;

public class StatsManager {
	

	private static StatsManager instance;

	/**
	 * synchronized lets concurrent first callers create only one instance. getInstance calls this
	 * each time, so every getInstance call takes the lock.
	 */
	public static synchronized void ensureInstance() {
		if (instance == null) {
			instance = new StatsManager();
		}
	}

	public static StatsManager getInstance(){
		ensureInstance();
		return instance;
	}
	
	public void init(Application app, String appKey, String mainAppPackageName){
		StatsLogger.init(app, appKey, mainAppPackageName);
	}
	
	public void onEvent(String eventId,String label,Map<String, String> fields){
		StatsLogger.onEvent(eventId, label, fields);
	}
	
	public void onPageStart(String pageName) {
		StatsLogger.onPageStart(pageName);
	}

	public void onPageStop(String pageName) {
		StatsLogger.onPageStop(pageName);
	}
}
