/*
 * Static Android helpers that locate external storage, report free space on it, check simple
 * conditions and close resources without throwing. Several getters cache device, package, network
 * and system-property values in static fields on their first successful call, so later calls
 * return that first result even if the underlying state changes. Debug logging formats messages
 * with String.format and can send them to logcat, to a network.txt file under the storage
 * directory or logDirectory, or to both. System properties are read reflectively through
 * android.os.SystemProperties.
 */
package com.meizu.media.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.text.DecimalFormat;

public class TokenChecker {

    public static boolean debugEnabled = true;
    public static boolean logToFileEnabled = false;

    /**
     * Resolved once when the class loads; when it is null, getExternalStorageDirectory skips
     * reflection and calls the standard Environment method.
     */
    private static final Method externalStorageDirMethod = findExternalStorageMethod();

    // Looks up the vendor-specific storage accessor; null when the platform lacks it.
    private static Method findExternalStorageMethod() {
        Method method = null;
        try {
            method = Environment.class.getMethod("getExternalStorageDirectoryMzInternal");
        } catch (Exception ignored) {
        }
        return method;
    }

    private static final String[] dataColumnProjection = new String[] { MediaStore.Images.Media.DATA };

    public static File getExternalStorageDirectory() {
        if (externalStorageDirMethod != null) {
            File file;
            try {
                // invoke(null) calls it as a static method with no arguments; any failure falls
                // back to the standard Environment directory.
                file = (File)externalStorageDirMethod.invoke(null);
            } catch (Exception ignored) {
                file = Environment.getExternalStorageDirectory();
            }
            return file;
        }
        return Environment.getExternalStorageDirectory();
    }


    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    /**
     * Returns its argument unchanged so the check can be used inline in an expression.
     */
    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    /**
     * Null is ignored, and anything thrown by close, errors included, is only logged as a warning.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                Log.w("Utils", "close fail", t);
            }
        }
    }

    private static float displayScale = 1.0f;

    /**
     * When null or blank, writeNetworkLog uses its default directory; any other value must end
     * with a separator, because "network.txt" is appended directly to it.
     */
    private static String logDirectory = null;

    private static String deviceId;

    /**
     * Synchronized so that only one thread fills the cache; if getDeviceId returns null, the next
     * call queries again.
     */
    public static synchronized String getDeviceId4(Context mContext) {
        if (deviceId == null) {
            TelephonyManager telephonyManager = (TelephonyManager)mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        }
        return deviceId;
    }

    private static String versionName;

    /**
     * On NameNotFoundException the cache stays null, so the next call retries the lookup.
     */
    public static synchronized String getVersionName(Context cxt) {
        if (null == versionName) {
            try {
                versionName = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    private static String networkTypeName;

    /**
     * Caches the type name of the first CONNECTED entry; if none is connected the result stays
     * null and is recomputed next time, but once set, later network changes are not reflected.
     */
    public static synchronized String getNetworkTypeName(Context context) {
        if (networkTypeName == null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] aNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (aNetworkInfo != null) {
                    for (int i = 0; i < aNetworkInfo.length; i++) {
                        if (aNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            networkTypeName = aNetworkInfo[i].getTypeName();
                            break;
                        }
                    }
                }
            }
        }
        return networkTypeName;
    }

    /**
     * "#0.0" keeps at least one integer digit and exactly one fraction digit, so 3.14159 gives
     * "3.1"; the next format gives "3.14".
     */
    private static final DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");

    private static Collator collator = null;
    private static boolean collatorFlag = true;

    /**
     * Does nothing unless debugEnabled is set; format specifiers that do not match args make
     * String.format throw.
     */
    public static void logDebug(String logContent, Object... args) {
        if (debugEnabled) {
            logContent = String.format(logContent, args);
            if (logToFileEnabled)
                writeNetworkLog(logContent);
            Log.d("Utils", logContent);
        }
    }

    /**
     * Ignores debugEnabled and logToFileEnabled; the message is formatted once, and the two flags
     * choose the file and logcat outputs independently.
     */
    public static void logConditionally(boolean logDebug, boolean logToFile, String logContent,
            Object... args) {
        if (logDebug || logToFile) {
            logContent = String.format(logContent, args);
            if (logToFile)
                writeNetworkLog(logContent);
            if (logDebug) {
                Log.d("Utils", logContent);
            }
        }
    }

    /**
     * Each call opens the file in append mode and writes the content followed by CRLF, using the
     * default charset; the result of mkdirs is not checked, and a failure to open or write is
     * caught and printed.
     */
    public static void writeNetworkLog(String logContent) {
        String localDir = logDirectory;
        if (isEmpty(localDir)) {
            localDir = getExternalStorageDirectory() + "/Android/data/com.meizu.media.common/";
        }
        File localFile = new File(localDir);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        try {
            localFile = new File(localDir + "network.txt");
            OutputStream localFileOutputStream = new FileOutputStream(localFile, true);
            localFileOutputStream.write(logContent.getBytes());
            localFileOutputStream.write("\r\n".getBytes());
            localFileOutputStream.close();
            // Start over once the log grows past 1 MB.
            if (localFile.length() > 1024 * 1024) {
                localFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 unless the storage is mounted; for example, 1000 available blocks of 4096 bytes
     * give 4,096,000 bytes, with the multiplication done in long.
     */
    public static long getAvailableStorageSize() {
        long freeSize = 0;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return freeSize;
        }
        StatFs localStatFs = new StatFs(getExternalStorageDirectory().getAbsolutePath());
        long blockSize = localStatFs.getBlockSize();
        long availableBlocks = localStatFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Text that is only whitespace also counts as empty, so "  " returns true.
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    // Always queries with "unknown" as the fallback; returns null if reflection fails.
    public static String getSystemProperty(String key, String def) {

        String p = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // Selects the two-String overload get(key, default).
            Method get = systemProperties.getMethod("get", String.class, String.class);
            p = ((String)get.invoke(null, key, "unknown"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return p;
    }

    /**
     * -1 means not yet computed, 0 means zh-CN, and 1 means any other locale; the value is
     * computed once and then reused.
     */
    private static int chineseLocaleState = -1;

    // State 0 marks a zh-CN product locale; returns true only for state 0 (zh-CN).
    public static synchronized boolean isChineseLocale() {
        boolean isChineseLocale = true;
        if (chineseLocaleState == -1) {
            // Qualifies through either the separate language and region properties or the combined
            // ro.product.locale value.
            if ((getSystemProperty("ro.product.locale.language", null).equals("zh")
                    && getSystemProperty("ro.product.locale.region", null).equals("CN"))
                    || getSystemProperty("ro.product.locale", null).equals("zh-CN")) {
                chineseLocaleState = 0;
            } else {
                chineseLocaleState = 1;
            }
        }
        if (chineseLocaleState == 0)
            return isChineseLocale;
        else {
            return !isChineseLocale;
        }
    }

    private static String ispName = null;

    /**
     * Unsynchronized lazy cache; only the exact lowercase value "chinamobile" matches.
     */
    public static boolean isChinaMobileIsp() {
        if (ispName == null) {
            ispName = getSystemProperty("ro.customize.isp", "unknown");
        }
        return "chinamobile".equals(ispName);

    }

    private static String deviceModel = null;

    /**
     * Reads the property once and reuses the cached value on later calls.
     */
    public static String getDeviceModel() {
        if (deviceModel == null) {
            deviceModel = getSystemProperty("ro.product.model", "unknown");
        }
        return deviceModel;
    }

}
