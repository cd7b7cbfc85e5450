/*
 * Lazily creates and hands out one shared HTTP, lives and offline service, looked up by a string
 * name, from a process-wide singleton holding the context from AdManager.getContext(). Every
 * accessor synchronizes on the manager, so each service is built at most once. The offline service
 * wraps the lives service, so asking for "offline" first also creates "lives".
 */
package com.tencent.ads.common;

import android.content.Context;

import com.tencent.ads.AdManager;
import com.tencent.ads.common.dataservice.http.HttpService;
import com.tencent.ads.common.dataservice.http.impl.DefaultHttpService;
import com.tencent.ads.common.dataservice.lives.LivesService;
import com.tencent.ads.common.dataservice.lives.impl.DefaultLivesService;
import com.tencent.ads.common.offlineservice.OfflineService;
import com.tencent.ads.common.offlineservice.impl.LivesOfflineService;
import com.tencent.ads.utility.SLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 服务管理器
 * 
 */
public class ServiceManager {

	private static final String TAG = "ServiceManager";
	private static ServiceManager instance;
	private final Context context;
	private HttpService http;
	private DefaultLivesService lives;
	private OfflineService offline;

	/**
	 * 获取服务管理器的单例引用
	 */
	public static synchronized ServiceManager getInstance() {
		if (instance == null) {
			// The context is read only on this first call, and later calls reuse the same manager.
			instance = new ServiceManager(AdManager.getContext());
		}
		return instance;
	}

	/**
	 * 构造方法
	 */
	private ServiceManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the lives service is trimmed; if it was never requested, stop does nothing.
	 */
	public synchronized void stop() {
		if (lives != null) {
			lives.asyncTrimCache();
		}
	}

	/**
	 * 获取内置服务
	 */
	public synchronized Object getService(String name) {
		Object service = null;
		if ("http".equals(name)) {
			if (http == null) {
				// Two core threads and at most six, with extra idle threads dropped after 60
				// seconds; because the queue is unbounded, ThreadPoolExecutor queues tasks instead
				// of adding threads beyond the core two.
				ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
				http = new DefaultHttpService(context, executor);
			}
			service = http;
		} else if ("lives".equals(name)) {
			if (lives == null) {
				lives = new DefaultLivesService(context);
			}
			service = lives;
		} else if ("offline".equals(name)) {
			if (offline == null) {
				// Calling back in under the same monitor makes the offline service wrap the same
				// lives instance that "lives" callers get.
				DefaultLivesService lives = (DefaultLivesService) getService("lives");
				offline = new LivesOfflineService(lives);
			}
			service = offline;
		} else {
			// Unknown names return null, so the static helpers' casts yield null instead of
			// throwing.
			SLog.e(TAG, "unknown service \"" + name + "\"");
		}
		return service;
	}

	public static LivesService getLivesLviewService() {
		ServiceManager manager = getInstance();
		return (LivesService) manager.getService("lives");
	}
	
	public static OfflineService getOfflineService() {
		ServiceManager manager = getInstance();
		return (OfflineService) manager.getService("offline");
	}
}
