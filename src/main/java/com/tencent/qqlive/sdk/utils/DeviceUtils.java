/*
 * Reads device identifiers, screen size and density through Android system services, and keeps
 * each value in a static field so later calls skip the lookup. Each getter checks its cache field
 * first and fills it on demand. A field that is still empty or zero after a failed lookup is tried
 * again on the next call. The screen getters share one helper that fills width and height
 * together.
 */
package com.tencent.qqlive.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息
 * 
 */
public class DeviceUtils {
	private static String imsi = null;
	private static String deviceId = null;
	private static String imei = null;
	private static int currentDeviceWidth, currentDeviceHeight;
	private static int densityDpi;

	/**
	 * 获得手机运营商码
	 * 
	 * @return 运营商码
	 */
	
	public static String getDeviceIMSI(Context context) {
		// A null subscriber id is stored as an empty string, and since the test uses isEmpty, that
		// case is queried again on every call.
		if (TextUtils.isEmpty(imsi)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					imsi = telephonyManager.getSubscriberId();
					if (imsi == null) {
						imsi = "";
					}
				}
			} catch (Throwable e) {
			}
		}
		return imsi;
	}

	/** 获得手机的android id */
	public static String getDeviceId(Context context){
		if(TextUtils.isEmpty(deviceId)){
			try {
				deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deviceId;
	}
	
	/*读取手机IMEI并缓存，但始终返回空字符串*/
	public static String getDeviceIMEI(Context context) {
		if (TextUtils.isEmpty(imei)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					imei = telephonyManager.getDeviceId();
					if (imei == null) {
						imei = "";
					}
				}
			} catch (Throwable e) {
			}
		}
		return "";
	}
	
	private static void initWidthHeight(Context context) {
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		// Width is the shorter side and height the longer, so the values do not depend on
		// orientation: a 1920x1080 landscape screen gives width 1080 and height 1920.
		currentDeviceWidth = Math.min(w, h);
		currentDeviceHeight = Math.max(w, h);
	}

	public static int getCurrentDeviceWidth(Context context) {
		// Both sizes are cached together on the first call and are not refreshed once they are
		// non-zero.
		if (currentDeviceWidth == 0) {
			initWidthHeight(context);
		}
		return currentDeviceWidth;
	}

	public static int getCurrentDeviceHeight(Context context) {
		if (currentDeviceHeight == 0) {
			initWidthHeight(context);
		}
		return currentDeviceHeight;
	}
	
	public static int getCurrentDensity(Context context) {
		// A failed lookup leaves the value at zero, so the next call tries again.
		if (densityDpi == 0) {
			try{
				densityDpi = context.getResources().getDisplayMetrics().densityDpi;
			}catch (Exception e) {
			}
		}
		return densityDpi;
	}
}
