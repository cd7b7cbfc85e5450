/*
 * Fills a device info record from the configured device info provider and build properties, and
 * parses long values with a fallback default.
 */
package com.tencent.qqlive.sdk.utils;

import android.os.Build;

import com.tencent.qqlive.sdk.QQLiveConfig;
import com.tencent.qqlive.sdk.jce.STDevInfo;

/**
 * 登录
 *
 */
public class LoginUtil {
	

	public static STDevInfo createDevInfo() {
		STDevInfo devInfo = new STDevInfo();
		devInfo.pushToken = "";
		devInfo.wDevPlatType = 8;
		devInfo.devid = QQLiveConfig.getDeviceInfoInterface().getAndroidId();
		devInfo.guid = QQLiveConfig.getDeviceInfoInterface().getGUID();
		// Model, SDK level and release are joined with commas, giving "M,30,11" for a model M on
		// SDK 30 running release 11.
		devInfo.strFromInfo = Build.MODEL + ","
				+ Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
		return devInfo;
	}
	
	public static long parseLong(String str, long n) {
		long x = n;
		try {
			// Both unparsable text and null throw NumberFormatException, so either yields n:
			// parseLong("abc", -1) returns -1.
			x = Long.parseLong(str);
		} catch (NumberFormatException e) {
		}
		return x;
	}
}
