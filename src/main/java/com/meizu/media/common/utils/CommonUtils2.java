/*
 * Static helpers shared across the media code: argument checks, quiet closing, lazily cached
 * device and app facts, and debug logging that can also append to a size-capped text file on
 * external storage. Cached values are filled on the first call that yields a non-null result and
 * then kept for the life of the process. The synchronized getters guard that first fill, and the
 * unsynchronized ones do not. System properties are read reflectively through getSystemProperty.
 * The external storage root comes from getExternalStorageDir, which prefers an Environment method
 * looked up once when the class loads.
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.text.DecimalFormat;

public class CommonUtils2  {

    /**
     * Global switches read by logDebug: debugEnabled turns its output on, and fileLogEnabled also
     * appends each message to the network log file.
     */
    public static boolean debugEnabled = true;
    public static boolean fileLogEnabled = false;
    private static String deviceId; // 设备的imei
    private static String networkType;
    private static String versionName;

    /**
     * Resolved once at class load. It is null when Environment lacks the method, and
     * getExternalStorageDir then uses the standard directory.
     */
    private static final Method externalStorageDirMethod = getExternalStorageDirMethod();
    private static final String[] storageColumns = { MediaStore.Files.FileColumns.DATA };
    private static float scale = 1.0F;
    /**
     * When null or blank, writeNetworkLog derives its folder from external storage. When set, it
     * is prefixed directly to "network.txt", so it must end with a path separator.
     */
    private static String logDirectory = null;

    private static final DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");
    private static Collator collator = null;
    private static boolean enabledFlag = true;
    private static String serialNumber = null;
    /**
     * Tri-state cache for isChineseLocale: -1 means not yet computed, 0 means zh-CN and 1 means
     * anything else.
     */
    private static int chineseLocaleState = -1;
    private static String buildBrand = null;
    private static String buildDevice = null;
    private static String carrierName = null;
    private static String buildHardware = null;
    private static String buildBoard = null;
    private static String buildProduct = null;
    private static String deviceModel = null;
    private static String buildId = null;

    private static Method getExternalStorageDirMethod() {
        Method result = null;
        try {
            // Any failure, including absence of the method, leaves the result null instead of
            // failing class initialisation.
            result = Environment.class.getMethod("getExternalStorageDirectoryMzInternal");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Throws an AssertionError if the boolean expression is false.
     */
    public static void assertTrue(boolean expression) {
        if (!expression) {
            throw new AssertionError();
        }
    }

    /**
     * Throws NullPointerException if the argument is null, else returns the
     * given argument.
     */
    public static <T> T requireNonNull(T arg) {
        if (arg == null) {
            throw new NullPointerException();
        }
        return arg;
    }

    /**
     * Closes and logs any Throwable instead of propagating it, and a null argument is ignored, so
     * it can be called unconditionally from finally blocks.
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

    // 获取手机的IMEI
    public synchronized static String getDeviceId2(Context cx) {
        // A null id is not cached, so the lookup repeats on the next call.
        if (deviceId == null) {
            TelephonyManager tm = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    public synchronized static String getVersionName(Context cx) {
        // If the package lookup fails, null is returned and the lookup is retried on the next
        // call.
        if (versionName == null) {
            try {
                versionName = cx.getPackageManager().getPackageInfo(cx.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public synchronized static String getNetworkType(Context cx) {
        // Takes the type name of the first network reported as CONNECTED and caches it for the
        // process, so later connectivity changes are not seen. When nothing is connected, null is
        // returned and the scan repeats next time.
        if (networkType == null) {
            ConnectivityManager cm = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            networkType = info[i].getTypeName();
                            break;
                        }
                    }
                }
            }
        }
        return networkType;
    }

    public static void logDebug(String tag, Object ... args) {
        if (CommonUtils2.debugEnabled) {
            // The tag argument is the format string for args. For example, logDebug("size=%d", 3)
            // logs "size=3". Formatting happens only when debugEnabled is true.
            String log = String.format(tag, args);
            if (fileLogEnabled) {
                CommonUtils2.writeNetworkLog(log);
            }
            Log.d("Utils", log);
        }
    }
    public static void logConditional(boolean debugFlag, boolean fileFlag, String tag, Object ... args) {
        // Works like logDebug but is driven by the explicit flags instead of the static switches.
        // The message is formatted once and sent to the file, to logcat, or to both.
        if (fileFlag || debugFlag) {
            String log = String.format(tag, args);
            if (fileFlag) {
                CommonUtils2.writeNetworkLog(log);
            }
            if (debugFlag) {
                Log.d("Utils", log);
            }
        }
    }

    /**
     * Appends content plus CRLF to network.txt, creating the folder first if it is missing.
     * Exceptions are printed and swallowed, so logging never fails the caller.
     */
    public static void writeNetworkLog(String content) {
        String rootDir = logDirectory;
        if (isEmpty(rootDir)) {
            File externalDir = getExternalStorageDir();
            rootDir = externalDir.getPath() + "/Android/data/com.meizu.media.common/";
        }
        File file = new File(rootDir);
        if (file.exists() == false) {
            file.mkdirs();
        }
        try {
            File logFile = new File(rootDir + "network.txt");
            // Opened in append mode so successive messages accumulate until the size cap is
            // reached.
            FileOutputStream fos = new FileOutputStream(logFile, true);
            fos.write(content.getBytes());
            fos.write("\r\n".getBytes());
            fos.close();
            long fileSize = logFile.length();
            // After a write that pushes the file past 1 << 20 = 1,048,576 bytes, the whole file is
            // deleted, so the next call starts a fresh one.
            if (fileSize > ( 1 << 20)) {
                logFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get Available Storage Space(Unit:byte)
     */
    public static long getAvailableStorageSize() {
        long availableSizeExternal = 0;
        // Returns 0 when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StatFs stat = new StatFs(getExternalStorageDir().getAbsolutePath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Both factors are already long, so the product does not overflow int. For example,
            // 4096-byte blocks × 1000 free blocks = 4,096,000 bytes.
            availableSizeExternal = blockSize * availableBlocks;
        }
        return availableSizeExternal;

    }

    public static boolean isEmpty(String text) {
        // Whitespace-only strings count as empty, so "  " returns true.
        return (text == null) || (text.trim().length() == 0);
    }

    public static File getExternalStorageDir() {
        File file;
        if (externalStorageDirMethod != null) {
            try {
                // Any failure invoking the looked-up method falls back to the standard external
                // storage directory.
                file = (File) externalStorageDirMethod.invoke(null);
            } catch (Exception e) {
                file = Environment.getExternalStorageDirectory();
            }
        } else {
            file = Environment.getExternalStorageDirectory();
        }
        return file;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        // SystemProperties is reached through reflection. Any reflection failure ends in the final
        // return, so callers can receive null.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method valueMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            return (String) valueMethod.invoke(null, new Object[] { key, "unknown" });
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
        return null;
    }

    public synchronized static String getSerialNumber() {
        // Cached after the first non-null value. For the manufacturer named below, the value comes
        // from the ro.serialno property, and for all others from Build.SERIAL.
        if (serialNumber == null) {
            if ("Meizu".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                serialNumber = getSystemProperty("ro.serialno", null);
            } else {
                serialNumber = android.os.Build.SERIAL;
            }
        }
        return serialNumber;
    }

    // Returns true only when the product locale is zh-CN
    public synchronized static boolean isChineseLocale() {
        // Computed once. The test is (language is zh and region is CN) or (ro.product.locale
        // equals zh-CN). The result is stored as 0 or 1, so later calls skip the property reads.
        if (chineseLocaleState == -1) {
            String lang = getSystemProperty("ro.product.locale.language", null);
            if (lang.equals("zh") && getSystemProperty("ro.product.locale.region", null).equals("CN")
                            || getSystemProperty("ro.product.locale", null).equals("zh-CN")) {
                chineseLocaleState = 0;
            } else {
                chineseLocaleState = 1;
            }
        }
        return (chineseLocaleState == 0);
    }

    public static boolean isChinaMobile() {
        // The carrier property is read once and then compared on every call. There is no
        // synchronization, so concurrent first calls may each read it.
        if (carrierName == null) {
            carrierName = getSystemProperty("ro.customize.isp", "unknown");
        }
        return "chinamobile".equals(carrierName);
    }

    public static String getDeviceModel() {
        // Cached after the first read, like the carrier value above.
        if (deviceModel == null) {
            deviceModel = getSystemProperty("ro.product.model", "unknown");
        }
        return deviceModel;
    }

}
