/*
 * Builds a device identifier by MD5-hashing the Wi-Fi MAC address and the IMEI, joined with "&"
 * and followed by "&&", and writes the hash as lower-case hex. The identifier and the IMEI are
 * cached in public static fields once they are non-empty, so later calls skip the system services.
 * The MAC address is read fresh each time a hash is built. Missing permissions or failures give
 * empty parts rather than exceptions, so a hash is still produced.
 */
package com.meizu.media.video.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils2 {
    /**
     * Process-wide caches. A non-empty value placed here from outside is returned as is, without
     * recomputing.
     */
    public static String deviceId = "";
    public static String imei = "";

    public static String getDeviceId2(Context context) {
        String deviceId = null;
        if (TextUtils.isEmpty(DeviceUtils2.deviceId) || DeviceUtils2.deviceId.length() <= 0) {
            deviceId = md5(DeviceUtils2.getMacAddress2(context) + "&" + DeviceUtils2.getImei(context)  + "&&");

            // The hash is cached only when md5 returned text. An empty result comes only from a
            // missing MD5 algorithm, and in that case the next call tries again.
            if (!TextUtils.isEmpty(deviceId) && deviceId.length() > 0) {
                DeviceUtils2.deviceId = deviceId;
            } else {
                deviceId = "";
            }
        } else {
            deviceId = DeviceUtils2.deviceId;
        }
        return deviceId;
    }

    public static String md5(String s) {
        String result = "";
        try {
            MessageDigest md5 = null;
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently
            // under another default charset.
            byte[] bytes = s.getBytes();
            md5.update(bytes);
            bytes = md5.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff stops negative bytes from sign-extending. Padding keeps two
                // digits per byte, so byte 0x0a becomes "0a" and a 16-byte digest always gives 32
                // characters.
                String elem = Integer.toHexString(bytes[i] & 0xff);
                while (elem.length() < 2) {
                    elem = "0" + elem;
                }
                stringBuffer.append(elem);
            }
            result = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {

        }
        return result;

    }

    public static String getMacAddress2(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Without ACCESS_WIFI_STATE, or on any exception such as a null context, the method
            // falls through and returns an empty string.
            if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo info = wifi.getConnectionInfo();
                return info.getMacAddress();
            }
        } catch (Exception e) {

        }
        return "";
    }

    public static String getImei(Context context) {
        String imei = DeviceUtils2.imei;
        // Only a non-empty IMEI is cached, so a failed lookup is tried again on the next call.
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                // Without phone-state permission this can throw a SecurityException. That is
                // caught, and the method returns an empty string.
                imei = telephonyManager.getDeviceId();
                if ((null != imei) && (imei.length() > 0)) {
                    DeviceUtils2.imei = imei;
                    return imei;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            imei = "";
        }
        return imei;
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission passes if either the IPC caller or this process itself
        // holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
