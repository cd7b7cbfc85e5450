/*
 * Holds SDK state in static fields. init stores the application context and tries to inject a
 * patch, stop shuts down the shared services, and notifyOfflineVideoDownload hands a list to both
 * the ad store and the offline service. getContext returns null until init has run.
 */
package com.tencent.ads;

import android.content.Context;

import com.tencent.ads.common.ServiceManager;
import com.tencent.ads.common.offlineservice.OfflineVideoInfo;
import com.tencent.ads.common.patch.AdPatchManager;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.utility.SLog;

import java.util.List;

/**
 * <p>广告SDK初始化类。</p>
 * <p>通过此类进行广告SDK初始化</p>
 */
public class AdManager {
	private static final String TAG = "AdManager";
	private static Context mContext;

	/**
	 * 初始化广告SDK
	 *
	 * @param context 上下文，内部保存其Application的Context
	 */
	public static void init(Context context) {
		mContext = context.getApplicationContext();
		// 注入patch
		try {
			// Any Throwable from injection is only logged, so init still completes.
			AdPatchManager.getInstance(mContext).injectPatch();
		} catch (Throwable e) {
			SLog.w("AdPatch", "inject parch failed");
		}
	}

	/**
	 * 停止广告SDK的服务。
	 */
	public static void stop() {
		ServiceManager.getInstance().stop();
	}

	public static Context getContext() {
		return mContext;
	}
	
	public static void notifyOfflineVideoDownload(List<OfflineVideoInfo> list) {
		AdStore.getInstance().addOfflineVideoList(list);
		ServiceManager.getOfflineService().update(list);
	}
}
