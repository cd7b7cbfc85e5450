/*
 * Declares the device and app values an implementer must supply: screen size and DPI, app IDs and
 * versions, device identifiers, and a test URL.
 */
package com.tencent.qqlive.sdk;

public interface DeviceInfoInterface {

	public int getScreenWidth();

	public int getScreenHeight();

	public String getUnifiedAppID();

	public String getAppVersionCode();

	public String getAppVersionName();

	public String getIMEI();

	public String getAndroidId();

	public int getDPI();

	public String getTestUrl();

	public String getGUID();

	public String getIMSI();
}
