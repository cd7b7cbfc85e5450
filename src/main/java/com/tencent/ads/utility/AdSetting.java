/*
 * Static, process-wide ad SDK settings: fixed SDK and client version strings, and a CHID set
 * through initAdSetting that selects CURRENT_APP.
 */
package com.tencent.ads.utility;

/**
 * 参数的设置
 * 
 */
public class AdSetting {

	public static enum APP {
		VIDEO, MUSIC, NEWS, TV, WECHAT, WUTUOBANG, OTHER
	}
	
	public static enum TV_LICENSE {
		NONE, TAIJIE, YINHE, CNTV
	}

	// 当前使用的是下载器SDK
	public static final boolean USE_DOWNLOADERSDK = true;

	// 客户端域名
    public static String CLIENT_DOMAIN = "";
	
	public static final String SDK_VERSION = "Meizu_aPhone_1.0";

	// 客户端版本号
	public static final String APP_VERSION_CODE = "180911";
	
	// 客户端ID
	private static int CHID = 0;

	public static final int CHID_TAIJIE = 100;
	
	// 客户端当前应用
	public static APP CURRENT_APP = APP.VIDEO;
	
	public static final void initAdSetting(String chid) {
		// A non-numeric chid keeps the previous CHID, 0 at first, but CURRENT_APP is still
		// recomputed from it.
		if (Utils.isNumeric(chid)) {
			CHID = Integer.parseInt(chid);
		}
		
		// 100 or any value from 200 up maps to TV, 0–4 map to fixed apps, and others map to OTHER.
		// Example: "250" gives TV and "7" gives OTHER.
		if (CHID == CHID_TAIJIE || CHID >= 200) {
			CURRENT_APP = APP.TV;
		} else {
			switch (CHID) {
			case 0:
				CURRENT_APP = APP.VIDEO;
				break;
			case 1:
				CURRENT_APP = APP.MUSIC;
				break;
			case 2:
				CURRENT_APP = APP.NEWS;
				break;
			case 3:
				CURRENT_APP = APP.WECHAT;
				break;
			case 4:
				CURRENT_APP = APP.WUTUOBANG;
				break;
			default:
				CURRENT_APP = APP.OTHER;
				break;
			}
		}
	}
	
	public static int getChid() {
		return CHID;
	}

	public static final APP getApp () {
		return CURRENT_APP;
	}
	
	/**
	 * 开启或关闭广告日志
	 * @param enable
	 */
	public static final void enableAdLog(boolean enable) {
		// Forwards to SLog's debug switch.
		SLog.setDebug(enable);
	}
}
