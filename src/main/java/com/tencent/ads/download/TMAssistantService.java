/*
 * Bridges the ad download feature to an external TMAssistant open SDK that is reached only through
 * reflection. The static initializer looks up the SDK classes, its two entry methods and eight
 * parameter-name constants once per class load, and marks the downloader ready only if every
 * lookup succeeds. Callers must call init before start, because start reuses the context that init
 * stores. Every SDK failure is caught and logged, so a missing SDK shows up as a false start
 * result rather than a crash.
 */
package com.tencent.ads.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.ads.service.AdDownloader;
import com.tencent.ads.service.TMAssistantBase;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;

import java.lang.reflect.Method;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class TMAssistantService extends TMAssistantBase {

	private static final String TAG = "TMAssistantService";

	private static Class<?> sdkConst;
	private static Class<?> openSDKAPI;
	private static Method initOpenSDKAPI;
	private static Method startToOpenSDK;
	private static HashMap<Integer, String> constMap;

	static {
		try {
			SLog.d(TAG, "fetch classes about downloader");
			sdkConst = Class
					.forName("com.tencent.tmassistantagentsdk.opensdk.TMAssistantSDKConst");
			openSDKAPI = Class
					.forName("com.tencent.tmassistantagentsdk.opensdk.TMAssistantSDKOpenSDKAPI");
			Class<?> actionListener = Class
					.forName("com.tencent.tmassistantagentsdk.opensdk.TMAssistantActionListener");
			initOpenSDKAPI = openSDKAPI.getMethod("initOpenSDKAPI",
					Context.class);
			startToOpenSDK = openSDKAPI.getMethod("startToOpenSDK",
					Activity.class, Bundle.class, actionListener);
			// The map lets callers ask for SDK parameter names by small integer keys 1 to 8
			// without linking against the SDK's constant class.
			if (constMap == null) {
				constMap = new HashMap<Integer, String>();
			}
			// Each field is read with get(null) because these are static fields, and toString
			// turns the value into the key string the SDK expects.
			constMap.put(1, sdkConst.getField(
					"PARAM_TASK_PACKAGENAME").get(null).toString());
			constMap.put(2, sdkConst.getField(
					"PARAM_TASK_VERSIONCODE").get(null).toString());
			constMap.put(3,
					sdkConst.getField("PARAM_CHANNELID").get(null).toString());
			constMap.put(4,
					sdkConst.getField("PARAM_VIA").get(null).toString());
			constMap.put(5, sdkConst.getField(
					"PARAM_IS_AUTO_DOWNLOAD").get(null).toString());
			constMap.put(6, sdkConst.getField(
					"PARAM_IS_AUTO_INSTALL").get(null).toString());
			constMap.put(7, sdkConst
					.getField("PARAM_TASK_APPID").get(null).toString());
			constMap.put(8,
					sdkConst.getField("PARAM_SNG_APPID").get(null).toString());

			// Reached only after all classes, methods and fields resolved, so the ready flag is
			// never set when any lookup threw.
			AdDownloader.setDownloaderSDKReady(true);
		} catch (Throwable t) {
			Utils.unignoreableException("downloader sdk init failed", t);
		}
	}

	@Override
	public void init(Context context) {
		setContext(context);
		try {
			SLog.d(TAG, "init downloader openSDK");
			// Passing null as the receiver works because the method was looked up as static; the
			// application context is passed rather than the stored one.
			initOpenSDKAPI.invoke(null, getContext().getApplicationContext());
		} catch (Throwable t) {
			SLog.d(TAG, "TMAssistantService Init Failed");
		}
	}

	@Override
	public boolean start(Bundle bundle) {
		boolean result = false;
		try {
			SLog.d(TAG, "start downloader openSDK with bundle: " + bundle);
			// The stored context is cast to Activity, so init must have been given an Activity;
			// otherwise the cast throws, is caught, and start returns false.
			result = (Boolean) startToOpenSDK.invoke(null, (Activity) getContext(),
					bundle, null);
		} catch (Throwable t) {
			SLog.d(TAG, "TMAssistantService Start Failed");
		}
		return result;
	}

	@Override
	public String getConstValue(int key) {
		// Returns null for any key outside 1 to 8.
		return constMap.get(key);
	}

}
