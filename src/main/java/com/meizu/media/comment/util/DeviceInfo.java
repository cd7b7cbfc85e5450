/*
 * Collects device and app identifiers and serialises them to JSON in buildDeviceInfoJson. The
 * IMEI, ISP type, version name and version code are kept in static fields after the first
 * successful read, so later calls skip the system queries; the other values are read on each call.
 * Failures in reflection or the package manager are printed and replaced by defaults or the cached
 * value rather than thrown.
 */
package com.meizu.media.comment.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.reflect.BuildProperties;
import com.meizu.media.comment.reflect.SystemPropertiesUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    private static final Pattern flymeVersionPattern = Pattern.compile("^Flyme ([1-9][0-9]*)\\.[0-9]+\\.[0-9]+\\.[0-9]+[A-Za-z]*\\s*[A-Za-z]*[0-9]*$");
    private static String versionName;
    /**
     * -1 marks the code as not yet read, and getAppVersionCode2 retries while it holds this value.
     */
    private static int versionCode = -1;
    private static String imei;
    private static String ispType;

    /**
     * Returns the cached value when present, and an uncached empty string for a null context.
     * Otherwise it asks the MzTelephonyManager class by reflection and, only if that throws, the
     * TelephonyManager device id. If neither yields a value, a fixed default is cached, so later
     * calls return it without asking again.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        if (context == null) {
            return "";
        }

        try {
            Class<?> cls = Class.forName("android.telephony.MzTelephonyManager");
            Method method = cls.getDeclaredMethod("getDeviceId");
            // getDeviceId is called as a static method, hence the null receiver.
            Object obj = method.invoke(null);
            if (obj != null && (obj instanceof String)) {
                String imeiTmp = (String) obj;
                if (!TextUtils.isEmpty(imeiTmp)) {
                    imei = imeiTmp;
                    if (CommentLog.enabled) {
                        CommentLog.debug("DeviceInfo","get imei: " + imei);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                // A missing telephony service returns empty, without caching anything or setting
                // the default.
                if (tm == null) {
                    return "";
                }
                String deviceId = tm.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    if (CommentLog.enabled) {
                        CommentLog.debug("DeviceInfo", "get old imei: " + deviceId);
                    }
                    imei = deviceId;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if(TextUtils.isEmpty(imei)) {
            imei="000000000000000";
        }
        return imei;
    }

    /**
     * From Android O on, Build.getSerial is read only when READ_PHONE_STATE is granted; older
     * releases read Build.SERIAL. A null context or a denied permission gives unknown.
     */
    public static String getSerialNumber(Context context) {
        String serialno = "unknown";
        if (context == null) {
            serialno = "unknown";
            Log.e("error", " getSN context is null");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 如果是8.0以上版本
                // 获取用户手机的授权情况，0为权限开启，-1为权限拒绝
                int select = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                if (select == 0) {
                    serialno = Build.getSerial();
                } else {
                    serialno = "unknown";
                }
            } else {
                serialno = android.os.Build.SERIAL;
            }

        }
        return serialno;
    }


    /**
     * The property is read once, defaulting to normal. On international builds, normal is reported
     * as international on every call, while the cache keeps normal.
     */
    public static String getIsp() {
        if (ispType == null) {
            ispType = SystemPropertiesUtils.getPropertyOrDefault("ro.customize.isp", "normal");
        }

        if(BuildProperties.isProductInternational() && TextUtils.equals(ispType, "normal")){
            return "international";
        }

        return ispType;
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel(Context context)  {
        return Build.DEVICE;

    }

    /**
     * 获取软件包名
     */
    public static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : "";
    }


    /**
     * 获取SDK版本号
     */
    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    /**
     * Returns the major version captured from Build.DISPLAY, or 0 when the string does not match
     * or matching throws.
     */
    public static String getFlymeVersion() {
        String flymeVersion;
        try {
            final String version = Build.DISPLAY;
            final Matcher matcher = flymeVersionPattern.matcher(version);
            if (matcher.find()) {
                flymeVersion = matcher.group(1);
                return flymeVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取当前手机系统语言
     */
    public static String getLocale(Context context) {
        return context == null ? "" : context.getResources().getConfiguration().locale.toString();
    }

    public static String getAppVersionName(Context context) {
        // Cached after the first success. A null context returns the cached value, possibly null.
        // When isUseHostPackage is true, the host package is read instead, falling back to the given
        // context if it cannot be opened. Failures are not cached, so later calls retry.
        if (versionName == null && context != null) {
            if (CommentManager.getInstance().isUseHostPackage()){
                try {
                    context = context.createPackageContext(CommentManager.getInstance().getHostPackageName(), Context.CONTEXT_IGNORE_SECURITY
                                | Context.CONTEXT_INCLUDE_CODE);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        }
        return versionName;
    }

    /**
     * 获取软件版本号
     */
    public static int getAppVersionCode2(Context context) {
        // Mirrors getAppVersionName: the code is cached after the first success and retried after
        // failures, and a null context returns the cached code or -1.
        if (versionCode == -1 && context != null) {
            if (CommentManager.getInstance().isUseHostPackage()){
                try {
                    context = context.createPackageContext(CommentManager.getInstance().getHostPackageName(), Context.CONTEXT_IGNORE_SECURITY
                                | Context.CONTEXT_INCLUDE_CODE);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        }
        return versionCode;
    }

    public static String buildDeviceInfoJson(Context context) {
        // Key order in the JSON follows the HashMap, not the order of the puts.
        Map map=new HashMap();
        map.put("os",DeviceInfo.getSdkVersion());
        map.put("mzos", DeviceInfo.getFlymeVersion()); // flymeos如3 4 5
        map.put("language",  DeviceInfo.getLocale(context)); // 语言
        map.put("imei", String.valueOf(DeviceInfo.getImei(context)));
        map.put("sn", String.valueOf(DeviceInfo.getSerialNumber(context))); // 序列号
        map.put("device_model", DeviceInfo.getDeviceModel(context)); // 设备型号
        map.put("v", getAppVersionName(context)); // 版本号
        // A code that could not be read becomes the text -1.
        map.put("vc", String.valueOf(getAppVersionCode2(context))); // 内部版本号
        map.put("firmware_type", getIsp()); // 版本渠道号
        Gson gson = new Gson();
        return gson.toJson(map);
    }
}
