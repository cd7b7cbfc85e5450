/*
 * Reports the active network as one of "unknown", "off", "wifi", "2g", "3g" or "4g", and reports
 * whether any network is connected.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectMgr == null) {
				return "unknown";
			}
			NetworkInfo mobNetInfo = connectMgr.getActiveNetworkInfo();
			if (mobNetInfo == null || !mobNetInfo.isConnected()) {
				return "off";
			}
			// Any active non-Wi-Fi network, not only a mobile one, is classified by the telephony
			// network type.
			if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			} else {
				TelephonyManager mTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// GPRS, EDGE, CDMA, 1xRTT and iDEN count as 2g, and LTE counts as 4g; every other
				// type, including an unknown one, falls through to 3g.
				if (mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS
						|| mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE
						|| mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA
						|| mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_1xRTT
						|| mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_IDEN) {
					return "2g";
				} else if (mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
					return "4g";
				} else {
					return "3g";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "unknown";
	}
	
	/**
	 * Returns true as soon as one network reports CONNECTED; a null context or manager gives
	 * false.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
		    ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		    if (mConnectivityManager != null) {
		    	NetworkInfo[] mNetworkInfo = mConnectivityManager
						.getAllNetworkInfo();
		    	if (mNetworkInfo != null) {
		    		for (int i = 0; i < mNetworkInfo.length; i++) {
		    			if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
		    				return true;
		    			}
		    		}
		    	}
		    }
		}
		return false;
    }
}
