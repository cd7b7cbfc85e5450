/*
 * Static helpers shared across the video app cover network-state probing, storage space, device
 * identifiers, bar heights and layout offsets, count and time formatting, simple dialogs, and
 * marking download state on program lists. Many getters use one lazy-cache pattern. A sentinel
 * value (empty string, null, -1, or a height of 0 or less) in CollationUtils or a private static
 * field means not loaded yet. The first call fills it from PackageManager metadata, reflection or
 * a system service, and later calls return the stored value. Layout offsets combine cached bar
 * heights with the overlay flags that initWindowAttribute writes, so window setup should run
 * before offsets are computed.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.device.DeviceUtils;
import com.meizu.media.launcher.PageLauncher;
import com.meizu.media.common.utils.TokenChecker;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.db.VideoDataManager;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.download.DownloadManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.SearchResultTypeBean;
import com.meizu.media.video.base.widget.OnlineFunctionDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil2 {

    /**
     * In-memory copy of the first non-empty IMEI, either read from the system or loaded from
     * BeanCache. The empty string means nothing is stored yet, and both cacheImei and
     * getImeiFallback test for it.
     */
    private static String deviceImei = "";

    /**
     * Cache for getDeviceId6. Once it is non-empty it is returned without repeating the reflective
     * or telephony lookups.
     */
    private static String deviceId2;

    /**
     * getPushAppId and getPushAppKey fill these lazily from package metadata, and null means not
     * read yet. Both are public, so writing null forces a reload on the next call.
     */
    public static String pushAppId = null;
    public static String pushAppKey = null;
    /**
     * Cached label from getCarrierName. An empty value makes the next call query the subscriber id
     * again.
     */
    private static String carrierName;

    /**
     * True only for a non-empty value other than the literal "0", so "0" counts as an unset id.
     * For example "15" is valid, while "" and "0" are not.
     */
    public static boolean isValid(String param) {
        return !StringUtils.isEmpty(param) && !StringUtils.equals("0", param);
    }

    /**
     * Companion of isValid: null or empty becomes "0", and any other text is returned unchanged.
     */
    public static String zeroIfEmpty(String param) {
        return StringUtils.isEmpty(param) ? "0" : param;
    }

    /**
     * True for any string containing a non-digit, and also for "0". "12" gives false, while "1a"
     * and "0" give true. TextUtils treats an empty string as digits-only, so "" gives false.
     */
    public static boolean isNonNumeric(String deviceLevel) {
        boolean ret = !TextUtils.isDigitsOnly(deviceLevel);
        if ("0".equals(deviceLevel)) {
            ret = true;
        }
        return ret;
    }

    /**
     * The pattern allows zero digits, so the empty string matches. "007" matches and "-7" does
     * not.
     */
    public static boolean isDigits(String input) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(input).matches();
    }

    /**
     * Null and empty count as the same value. Two of them compare equal, and one of them against
     * real text compares unequal. Otherwise case-sensitive equals decides.
     */
    public static boolean isStringEqual(String left, String right) {
        if (StringUtils.isEmpty(left) && StringUtils.isEmpty(right)) {
            return true;
        }
        if (StringUtils.isEmpty(left) || StringUtils.isEmpty(right)) {
            return false;
        }
        return left != null ? left.equals(right) : false;
    }

    public static String formatString(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * 把秒转换成"00：00：00."格式的字符串
     */
    public static String formatSeconds(String ms) {
        // Unparseable or null input leaves sec at 0 and yields "00:00". Hours appear only when
        // non-zero and are not padded. For example "3725" is 1 h 2 min 5 s, giving "1:02:05",
        // while "125" gives "02:05".
        long sec = 0;
        try {
            sec = Long.valueOf(ms);
        } catch (Exception e) {
        }
        long s = sec % 60;
        long min = sec / 60;
        long m = min % 60;
        long h = min / 60;

        if (h != 0) {
            ms = String.format("%d:%02d:%02d", h, m, s);
        } else {
            ms = String.format("%02d:%02d", m, s);
        }

        return ms;
    }

    public static boolean isOnlyUseWifi(Context context) {
        // Reads the stored setting, which defaults to true when never written. Until the user
        // changes it, mobile data counts as not allowed, and getNetworkState relies on this.
        return SharedPreferencesUtils.getInstance().getBoolean("setting_key_only_use_wifi", true);
    }

    public static boolean isPushContentEnabled(Context context) {
        // Defaults to true when the setting has never been written.
        return SharedPreferencesUtils.getInstance().getBoolean("setting_pushcontent", true);

    }

    public static boolean getAvailableDownloadDir() {
        // Returns the stored download-priority flag, true when unset. No directory or path is
        // computed here.
        return SharedPreferencesUtils.getInstance().getBoolean("setting_key_download_priority", true);
    }

    public static String getNetworkTypeCode(Context context) {
        // Scans connected networks first and stops at the first wifi or mobile one. Only when
        // nothing is connected does a second pass look at CONNECTING networks. The result is "1"
        // when the wifi bit is set and "-1" on every other path, including a missing
        // ConnectivityManager or network list.
        int mNetworkFlag = 0;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                NetworkInfo activeInfo = null;
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (isWifiType(networkInfos[i].getType())) {
                            mNetworkFlag |= 1;
                            activeInfo = networkInfos[i];
                            break;
                        } else if (isMobileConnection(networkInfos[i].getType())) {
                            mNetworkFlag |= 2;
                            activeInfo = networkInfos[i];
                            break;
                        } else {
                            // Other connected types only set bit 4 and the loop continues, so a
                            // later wifi or mobile entry can still set its bit.
                            mNetworkFlag |= 4;
                        }
                    }
                }
                // The fallback pass runs only when no network of any kind is CONNECTED, so a
                // connecting wifi never outranks a connected mobile link.
                if (mNetworkFlag == 0) {
                    for (int j = 0; j < networkInfos.length; j++) {
                        if (networkInfos[j].getState() == NetworkInfo.State.CONNECTING) {
                            if (isWifiType(networkInfos[j].getType())) {
                                mNetworkFlag |= 1;
                                activeInfo = networkInfos[j];
                                break;
                            } else if (isMobileConnection(networkInfos[j].getType())) {
                                mNetworkFlag |= 2;
                                activeInfo = networkInfos[j];
                                break;
                            } else {
                                mNetworkFlag |= 4;
                            }
                        }
                    }
                }
                if ((mNetworkFlag & 1) == 1) {
                    return "1";
                } else if (activeInfo != null) {
                    switch (activeInfo.getSubtype()) {
                        default:
                            return "-1";
                    }
                } else {
                    return "-1";
                }
            }
            return "-1";
        }
        return "-1";
    }

    /**
     * 网络标志位：1 为 wifi，2 为移动网络，4 为其他网络
     */
    public static int getNetworkFlags(Context context) {
        // Unlike getNetworkTypeCode, this loop does not stop early, so bits combine. Wifi and
        // mobile both connected give 3, and mobile plus any other type give 6. With no CONNECTED
        // network, the CONNECTING pass fills the same bits. A result of 0 means neither state was
        // found or the manager was unavailable.
        int mNetworkFlag = 0;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (isWifiType(networkInfos[i].getType())) {
                            mNetworkFlag |= 1;
                        } else if (isMobileConnection(networkInfos[i].getType())) {
                            mNetworkFlag |= 2;
                        } else {
                            mNetworkFlag |= 4;
                        }
                    }
                }
                if (mNetworkFlag == 0) {
                    for (int j = 0; j < networkInfos.length; j++) {
                        if (networkInfos[j].getState() == NetworkInfo.State.CONNECTING) {
                            if (isWifiType(networkInfos[j].getType())) {
                                mNetworkFlag |= 1;
                            } else if (isMobileConnection(networkInfos[j].getType())) {
                                mNetworkFlag |= 2;
                            } else {
                                mNetworkFlag |= 4;
                            }
                        }
                    }
                }
            }
        }
        return mNetworkFlag;
    }

    /**
     * Matches only the MMS mobile type, not the plain mobile type.
     */
    public static boolean isMmsNetworkType(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE_MMS:
                return true;
            default:
                return false;
        }
    }

    /**
     * Tests bit 1 of a mask from getNetworkFlags: 3 gives true and 2 gives false.
     */
    public static boolean hasWifiFlag(int mNetworkFlag) {
        return (mNetworkFlag & 1) == 1;
    }

    /**
     * Only the default mobile type matches. MMS, SUPL, DUN and HIPRI do not, unlike in
     * isMobileConnection.
     */
    public static boolean isMobileNetworkType(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Groups all five mobile connection types, so the flag scanners set bit 2 for any of them.
     */
    public static boolean isMobileConnection(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return true;
            default:
                return false;
        }
    }

    public static boolean isWifiType(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return true;
            default:
                return false;
        }
    }

    /**
     * 获取当前网络名称
     */
    public static String getActiveNetworkTypeName(Context context) {
        // Takes the type name of the first CONNECTED entry, in the order the system lists
        // networks. A null name or no connection both become the empty string.
        String networkName = "";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        networkName = networkInfos[i].getTypeName();
                        break;
                    }
                }
            }
        }
        if (networkName == null) {
            networkName = "";
        }
        return networkName;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {

        // A null context gives false instead of throwing. The first CONNECTED network of any type
        // is enough, so a connected mobile link reports true even when isOnlyUseWifi is on.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 1 无网络，0 wifi 或其他网络，2 只有移动网络且只允许 wifi 下使用，3 只有移动网络
     */
    public static int getNetworkState(Context context) {
        // Trace: flags 2 (mobile only) return 2 with the wifi-only setting on and 3 with it off.
        // Flags 3 return 0 because wifi is present, and flags 0 return 1.
        int networkFlag = getNetworkFlags(context);
        if (networkFlag == 0) {
            return 1;
        } else {
            boolean networkIsWifi = (networkFlag & 1) == 1;
            boolean netWorkIsOther = (networkFlag & 4) == 4;

            // A wifi or other-type link wins over mobile, so the wifi-only setting is consulted
            // only when bit 2 is the only bit set.
            if ((networkIsWifi || netWorkIsOther)) {
                return 0;
            }
            if (isOnlyUseWifi(context)) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    /**
     * Each non-null bean becomes one key/value pair. A repeated key keeps the last value because
     * put replaces it, and a put that throws is logged and skipped. A null or empty list yields
     * the empty string, not "{}".
     */
    public static String toJsonString(ArrayList<LabelBean> list) {
        JSONObject jsonObject = new JSONObject();
        if (list != null && list.size() > 0) {
            for (LabelBean item : list) {
                if (item != null) {
                    try {
                        jsonObject.put(item.getKey(), item.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (jsonObject != null) {
                return jsonObject.toString();
            }
        }

        return "";
    }

    /**
     * A path counts as external in two cases: it starts with the external prefix and primary
     * storage is mounted, or it starts with an SD card root from getStorageDirs. Space is block
     * size times available blocks, computed only for an existing path on such storage. Anything
     * else, including a StatFs failure, returns 0. filePath must not be null, because startsWith
     * runs outside the try block.
     */
    public static long getAvailableSpace(String filePath) {
        boolean isExternal = false;
        isExternal = filePath
                .startsWith(CollationUtils.Constants.externalPrefix);

        if (!isExternal) {
            List<String> m_StorageDirs = getStorageDirs();
            if (m_StorageDirs != null) {
                for (String storageDir : m_StorageDirs) {
                    if (filePath.startsWith(storageDir)) {
                        isExternal = true;
                        break;
                    }
                }
            }
        } else {
            isExternal = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        long availableSpare = 0;
        try {
            File f = new File(filePath);
            if (f.exists() && isExternal) {

                StatFs fs = new StatFs(filePath);
                long Block = fs.getBlockSize();
                long countFree = fs.getAvailableBlocks();
                availableSpare = Block * countFree;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return availableSpare;
    }

    public static List<String> getStorageDirs() {
        // Holds at most one entry, the external SD card path, and is empty when SDCardHelper
        // reports none. A fresh list is built on every call.
        List<String> m_StorageDirs = new ArrayList<String>();
        if (SDCardHelper.getInstance() != null) {
            if (SDCardHelper.getInstance().hasExternalSdCard()) {
                SDCardHelper.StorageInfo storageInfo = SDCardHelper.getInstance().getExternalSdCard();
                if (storageInfo != null) {
                    m_StorageDirs.add(storageInfo.getPath());
                }
            }
        }
        return m_StorageDirs;
    }

    public static String getAppVersionName(Context context) {
        // The empty string is the not-loaded sentinel, so a failed lookup stores "" and the lookup
        // is retried on the next call.
        if ("".equals(CollationUtils.appVersionName)) {
            try {
                String versionName = "";
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0);
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                CollationUtils.appVersionName = versionName != null ? versionName : "";
            } catch (Exception e) {
            }
        }
        return CollationUtils.appVersionName;
    }

    public static void init(Context context) {
        // Warms the cached version name and bar heights so later offset calculations skip resource
        // and reflection work. It does not set the overlay flags.
        getAppVersionName(context);
        getStatusBarHeight(context);
        getActionBarHeight(context);
        getActionBarSplitHeight(context);
    }

    public static String getCacheDirPath() {
        return TokenChecker.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSearchName(String defaultValue) {
        // Maps a search source id to its display name from ConstansBean.searchSrcList. When no
        // entry matches or the list is empty, the id itself is returned.
        ArrayList<SearchResultTypeBean> list = ConstansBean.searchSrcList;
        if (list != null && list.size() > 0) {
            for (SearchResultTypeBean bean : list) {
                if (bean != null && StringUtils.equals(bean.getcId(), defaultValue)) {
                    defaultValue = bean.getcName();
                    break;
                }
            }
        }
        return defaultValue;
    }

    /**
     * 获取状态栏的像素高度
     */
    public static int getStatusBarHeight(Context context) {
        // A cached value of 0 or less means not cached. The height comes from the framework's
        // internal dimen field, read through reflection. If reflection fails, the app's own
        // dimension is returned but not stored, so every later call retries reflection.
        if (CollationUtils.statusBarHeight <= 0) {
            int height;
            try {
                Object obj = ReflectInnerHelper.invokeConstructor("com.android.internal.R$dimen",
                        null);
                int heightId = (Integer) ReflectInnerHelper.getField(obj, "status_bar_height");
                height = context.getResources().getDimensionPixelSize(heightId);

            } catch (Exception e) {
                e.printStackTrace();
                return context.getResources().getDimensionPixelSize(
                        ResourceIds.ColorIds.vb_common_status_bar_height);
            }
            CollationUtils.statusBarHeight = height;
        }
        return CollationUtils.statusBarHeight;
    }

    /**
     * 获取ActionBar的像素高度
     */
    private static int getActionBarHeight(Context context) {
        // Reads the action bar height from the theme; getLayoutDimension returns the default 0
        // when the theme has none, and then the app's default dimension is used. The TypedArray is
        // recycled before the fallback, so it is released on both paths.
        if (CollationUtils.actionBarHeight <= 0) {
            TypedArray actionbarSizeTypedArray = context.obtainStyledAttributes(null,
                    ResourceIds.Styleables.ActionBar, ResourceIds.Attrs.actionBarStyle, 0);
            int height = actionbarSizeTypedArray.getLayoutDimension(
                    ResourceIds.Styleables.ActionBar_height, 0);
            actionbarSizeTypedArray.recycle();
            if (height == 0) {
                height = context.getResources().getDimensionPixelSize(
                        ResourceIds.ColorIds.mz_action_bar_default_height_appcompat);
            }

            CollationUtils.actionBarHeight = height;
        }

        return CollationUtils.actionBarHeight;
    }

    public static int getActionBarSplitHeight(Context context) {
        if (CollationUtils.actionBarSplitHeight <= 0) {
            // Stored after the first call. getDimension returns a float, which the cast truncates
            // toward zero.
            CollationUtils.actionBarSplitHeight = (int) context.getResources().getDimension(
                    ResourceIds.ColorIds.mz_action_bar_default_height_appcompat_split);
        }
        return CollationUtils.actionBarSplitHeight;
    }

    public static int getTopOffset(boolean hasActionBar) {
        // When the heights are not cached yet, they are resolved against the application context
        // held by AppContextHolder.
        return getLayoutOffset(AppContextHolder.getContext(), hasActionBar);
    }

    public static int getLayoutOffset(Context context, boolean hasActionBar) {
        // These calls only fill the caches, and their return values are ignored. The sums below
        // read the cached fields directly, so without these calls they could add heights that were
        // never loaded.
        getStatusBarHeight(context);
        getActionBarHeight(context);
        getActionBarSplitHeight(context);

        int offset = 0;
        // The status bar height is added only together with an action bar. With both overlay flags
        // true and hasActionBar true, the result is status bar plus action bar height. With
        // hasActionBar false, only the split bar height is added.
        if (hasActionBar && CollationUtils.overlayStatusBar) {
            offset += CollationUtils.statusBarHeight;
        }
        if (CollationUtils.overlayActionBar) {
            if (hasActionBar) {
                offset += CollationUtils.actionBarHeight;
            } else {
                offset += CollationUtils.actionBarSplitHeight;
            }
        }
        return offset;
    }

    public static int getBottomOffset(Context context) {
        // Counts the bars that do not overlay content. With both overlay flags false the result is
        // status bar plus action bar height, and with both true it is 0. The split bar height is
        // never part of this sum.
        getStatusBarHeight(context);
        getActionBarHeight(context);

        int offset = 0;
        if (!CollationUtils.overlayStatusBar) {
            offset += CollationUtils.statusBarHeight;
        }
        if (!CollationUtils.overlayActionBar) {
            offset += CollationUtils.actionBarHeight;
        }
        return offset;
    }

    public static void handleDialog(Dialog ad) {
    }

    public static String removeSlashes(String name) {
        // Removes every "/": "a/b/c" becomes "abc", and null or empty input comes back unchanged.
        if (!StringUtils.isEmpty(name)) {
            name = name.replace("/", "");
        }
        return name;
    }

    public static int mapCode(int source) {
        // Maps 2, 3 and 4 to 1, 2 and 3. Every other input, including 0 and negatives, gives 0.
        int ret = 0;
        if (source == 2) {
            ret = 1;
        } else if (source == 3) {
            ret = 2;
        } else if (source == 4) {
            ret = 3;
        }

        return ret;
    }

    public static boolean isLifeAppInstalled(Context context) {
        // The cached state has three values: -1 unknown, 0 absent, 1 present. With an unknown
        // state and a null context the method returns false without caching, so the next call that
        // has a context still queries PackageManager.
        boolean installed = false;
        if (CollationUtils.lifeAppInstalledState != -1) {
            installed = CollationUtils.lifeAppInstalledState != 0;
        } else if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.meizu.media.life", 0);
                CollationUtils.lifeAppInstalledState = info != null ? 1 : 0;
                installed = info != null;
            } catch (PackageManager.NameNotFoundException e) {
                CollationUtils.lifeAppInstalledState = 0;
                e.printStackTrace();
            }
        }
        return installed;
    }

    public static void launchByTime(long linkTime, Context context) {
        try {
            PageLauncher.openPage(context, linkTime);
        } catch (ActivityNotFoundException e) {
            // When the page cannot be opened, the installed state resets to unknown, so
            // isLifeAppInstalled queries PackageManager again instead of reusing the cached state.
            CollationUtils.lifeAppInstalledState = -1;
        }
    }

    public static ContentValues getNetInfo(Context context) {
        ContentValues cv = new ContentValues(3);

        WifiManager wm = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress();
        String ipStr = CommonUtil2.intToIp(ip);

        cv.put("ip", ipStr);

        DhcpInfo di = wm.getDhcpInfo();
        String dns1 = CommonUtil2.intToIp(di.dns1);
        String dns2 = CommonUtil2.intToIp(di.dns2);

        cv.put("dns1", dns1);
        cv.put("dns2", dns2);

        Log.i("CloudUtils", "getNetInfo, ip:" + ip + ",ipStr:" + ipStr + ",dns1:" + dns1 +
                ",dns2:" + dns2);
        return cv;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public static String getUrlHost(String url) {
        // A malformed or null URL is logged and gives the empty string. A URL without a host also
        // gives "".
        String host = "";
        try {
            URL adURL = new URL(url);
            host = adURL.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    public static String getHostAddress3(String host) {
        // getByName may do a blocking DNS lookup, and on Android a network lookup on the main
        // thread throws. That exception is caught here like any other failure, including an
        // unknown host, and yields the empty string.
        String ip = "";
        try {
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    public static boolean isMeizuVideoDirExists() {
        // Any exception from the existence check is swallowed and reported as false.
        boolean result = false;
        try {
            File dir = new File("/data/misc/MeizuVideo");
            result = dir.exists();
        } catch (Exception e) {

        }
        return result;
    }

    public static boolean isMeizuDevice() {
        return TokenChecker.isChinaMobileIsp();
    }

    public static String joinWithAt(Object... params) {
        // Only non-empty String arguments are joined, with "@" between them; other types and empty
        // strings are skipped. For example ("a", 5, "", "b") gives "a@b", and no arguments give
        // "".
        String result = "";
        if (params != null) {
            for (Object oneParam : params) {
                if (!(oneParam instanceof String)) {
                    continue;
                }
                String oneString = oneParam.toString();
                if (StringUtils.isEmpty(oneString)) {
                    continue;
                }
                if (!StringUtils.isEmpty(result)) {
                    result += "@";
                }
                result += oneString;
            }
        }
        return result;
    }

    public static String getEncodedDeviceModel() {
        // URL-encoding turns spaces into "+" and escapes reserved characters. UTF-8 is always
        // supported, so the catch only logs.
        String model = TokenChecker.getDeviceModel();
        try {
            model = URLEncoder.encode(model, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String getEncodedBuildDisplay(Context context) {
        // null means not computed. The raw display string is stored first, so the cache holds a
        // value even if encoding throws.
        if (CollationUtils.encodedBuildDisplay == null) {
            CollationUtils.encodedBuildDisplay = Build.DISPLAY;
            try {
                CollationUtils.encodedBuildDisplay = URLEncoder.encode(
                        CollationUtils.encodedBuildDisplay, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return CollationUtils.encodedBuildDisplay;
    }

    public static String getScreenResolution(Context context) {
        // The format puts height first, then width, so a 1080 x 1920 portrait screen gives
        // "1920*1080". The value is fixed at the first call, so a later rotation does not change
        // it.
        if (CollationUtils.screenResolution == null) {
            DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
            int width = mDisplayMetrics.widthPixels;
            int height = mDisplayMetrics.heightPixels;
            CollationUtils.screenResolution = height + "*" + width;
        }
        return CollationUtils.screenResolution;
    }

    public static String getDeviceSerial(Context context) {
        // Reads the serial once. A null result is not cached and is fetched again on the next
        // call.
        if (CollationUtils.serialNumber == null) {
            CollationUtils.serialNumber = DeviceUtils.getSerialNumber();
        }
        return CollationUtils.serialNumber;
    }

    public static String getDeviceIdentifier(Context context) {
        // Returns the secondary device id when isMeizuDevice and isMeizuVideoDirExists both hold,
        // or when the locale is not Chinese. Otherwise it returns the empty string.
        String deviceIdentifier = "";
        boolean chineseLocale = TokenChecker.isChineseLocale();
        boolean isMz = isMeizuDevice() && isMeizuVideoDirExists();
        if (isMz || !chineseLocale) {
            deviceIdentifier = CommonUtil2.getDeviceImeiSecondary(context);
        }
        return deviceIdentifier;
    }

    public static int getSupportSdk() {
        // -1 means not read. A missing metadata key makes Bundle.getInt return 0, which is cached.
        // Only a missing package leaves -1, so the lookup repeats.
        if (CollationUtils.supportSdk == -1) {
            try {
                ApplicationInfo meizuVideoApplicationInfo = AppContextHolder.getContext().
                        getPackageManager().
                        getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);

                CollationUtils.supportSdk = meizuVideoApplicationInfo.metaData.
                        getInt("com.meizu.media.video.support_sdk_cp");
                Log.d("CommonUtil", "video onCreate sdk value: " + CollationUtils.supportSdk);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return CollationUtils.supportSdk;
    }


    public static int getVersionCode(Context context) {
        // Falls back to 581 when the running package is not found, and caches whichever value was
        // chosen. Later calls skip the lookup unless an unexpected exception left the sentinel -1.
        if (CollationUtils.versionCode == -1) {
            int versionCode = 0;
            try {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0);
                    versionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    versionCode = 581;
                    e.printStackTrace();
                }
                CollationUtils.versionCode = versionCode;
            } catch (Exception e) {
            }
        }
        return CollationUtils.versionCode;
    }

    public static int getPluginVersionCode(String securitykeyName) {
        // The cache holds one key at a time: asking for a different key drops the cached code and
        // reads the new one. pluginKey is updated only on success, so after a failed read the next
        // call with the same key reads again.
        if (!StringUtils.equals(CollationUtils.pluginKey, securitykeyName)) {
            CollationUtils.pluginVersionCode = -1;
        }
        if (CollationUtils.pluginVersionCode == -1) {
            try {
                ApplicationInfo meizuVideoApplicationInfo = AppContextHolder.getContext().
                        getPackageManager().
                        getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);

                CollationUtils.pluginVersionCode = meizuVideoApplicationInfo.metaData.
                        getInt(securitykeyName);
                CollationUtils.pluginKey = securitykeyName;
                Log.d("CommonUtil", "video onCreate sPluginVersionCode: " + CollationUtils.pluginVersionCode);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return CollationUtils.pluginVersionCode;

    }

    public static String getYtClientId() {
        // null means not loaded. getString returns null for a missing key, so a missing client_id
        // is looked up again on every call.
        if (CollationUtils.ytClientId == null) {
            try {
                ApplicationInfo meizuVideoApplicationInfo = AppContextHolder.getContext().
                        getPackageManager().
                        getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);

                CollationUtils.ytClientId = meizuVideoApplicationInfo.metaData.
                        getString("client_id");
                Log.d("CommonUtil", "video onCreate ytClientID: " + CollationUtils.ytClientId);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return CollationUtils.ytClientId;

    }

    /**
     * 获取对应cp的vid
     */
    public static String getCpVid(String mulCpvid, int cpId) {
        // Input without "@" is returned as is. Otherwise entries are comma-separated, and an entry
        // is used only if it contains cpId followed by "@" and splits into exactly two parts. For
        // example "3@abc,5@def" with cpId 5 yields "def", while an entry like "x@2@2@1@1" never
        // qualifies. No match is logged and returns null.
        if (!mulCpvid.contains("@")) {
            return mulCpvid;
        }

        //airasia@1,fxzsgyy@1,yyybz@2@2@1@1,yyywrzs@1,bysjzz
        String[] cpsVid = mulCpvid.split(",");
        for (int i = 0; i < cpsVid.length; i++) {
            if (cpsVid[i].contains(cpId + "@")) {
                String[] cpVid = cpsVid[i].split("@");
                if (cpVid.length == 2) {
                    return cpVid[1];
                }
            }
        }
        Log.e("CommonUtil", "getCpVid Error:" + mulCpvid + "   " + cpId);
        return null;
    }

    /**
     * 播放器内部数据来源编号转换成api确定的数据来源编号
     */
    public static String mapSourceCode(int source) {
        // Inverse of mapSourceName: 0, 3, 4 and 5 map to "2", "6", "7" and "8". Any other source
        // returns null.
        String result = null;
        if (source == 0) {
            result = "2";
        } else if (source == 3) {
            result = "6";
        } else if (source == 4) {
            result = "7";
        } else if (source == 5) {
            result = "8";
        }
        return result;
    }

    /**
     * 网络info 保存cp，和播放器内数据来源映射
     */
    public static int mapSourceName(String cp) {
        // Unknown or null codes give -1. markDownloadedVideos still uses that as a key prefix, as
        // in "-1_vid".
        int result = -1;
        if (StringUtils.equals("6", cp)) {
            result = 3;
        } else if (StringUtils.equals("7", cp)) {
            result = 4;
        } else if (StringUtils.equals("2", cp)) {
            result = 0;
        } else if (StringUtils.equals("8", cp)) {
            result = 5;
        }
        return result;
    }


    public static int getVipSupport() {
        // Uses the same -1 sentinel as getSupportSdk: an absent key caches 0, and a missing
        // package keeps -1.
        if (CollationUtils.vipSupport == -1) {
            try {
                ApplicationInfo meizuVideoApplicationInfo = AppContextHolder.getContext().
                        getPackageManager().
                        getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);

                CollationUtils.vipSupport = meizuVideoApplicationInfo.metaData.
                        getInt("com.meizu.media.video.support_vip");
                Log.d("CommonUtil", "video onCreate vip value: " + CollationUtils.vipSupport);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return CollationUtils.vipSupport;
    }

    public static boolean checkPermissionSetting(final Activity activity) {
        // Returns at once because the dialog does not block. A false result means the prompt was
        // shown, not that the user refused.
        boolean result = PhoneUtils.canDrawOverlays();
        if (result == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setMessage(ResourceIds.Strings.vb_mz_permission_setting_dialog_message);
            builder.setPositiveButton(ResourceIds.Strings.vb_mz_permission_setting_dialog_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (activity != null) {
                        // Below Android M the positive button only closes the dialog.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            Intent intent = new Intent();
                            intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
                            intent.putExtra("packageName", activity.getPackageName());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
            builder.setNegativeButton(ResourceIds.Strings.mc_cancel_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        return result;
    }


    public static boolean checkWifiSetting(final Activity activity) {
        // Relies on isNetworkConnected, so any connected network type counts, not just wifi. The
        // dialog appears only when nothing is connected.
        boolean result = isNetworkConnected(activity);
        if (result == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setMessage(ResourceIds.Strings.mz_wif_setting_dialog_message);
            builder.setPositiveButton(ResourceIds.Strings.mz_wif_setting_dialog_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Opens the general system settings screen. The listener holds the activity,
                    // which must still be alive when the button is pressed.
                    Intent intent = new Intent("android.settings.SETTINGS");
                    activity.startActivity(intent);
                }
            });
            builder.setNegativeButton(ResourceIds.Strings.mc_cancel_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        return result;
    }


    public static boolean showOnlineFunctionDialog(Context context, boolean isOnline, boolean isDownload, OnlineFunctionDialog.OnlineFunctionDialogListener listener, String title) {
        // Returns the current online-mode state. When offline, the dialog is shown and false comes
        // back at once, and the listener receives the user's later choice.
        boolean result = OnlineModeManager.getInstance().isOnlineMode();
        if (result == false) {
            OnlineFunctionDialog dialog = new OnlineFunctionDialog(context, isOnline, isDownload, listener, title);
            dialog.show();
        }
        return result;
    }

    public static void showMessageDialog(Activity activity, String msg, boolean cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(msg);
        // The single confirm button is registered as the negative button, and its listener only
        // dismisses. The cancel argument decides whether back presses or outside taps also close
        // the dialog.
        builder.setNegativeButton(ResourceIds.Strings.mc_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(cancel);
        alertDialog.show();
    }

    /**
     * Calendar checks run before elapsed time. A different year gives "yyyy-MM-dd". A different
     * month, or days of month at least 3 apart, gives "MM-dd". Both calendars use the default time
     * zone, and SimpleDateFormat uses the default locale.
     */
    public static String formatRelativeTime(long commentTimeLong, long nowTimeLong) {
        String ret = "";
        long dur = nowTimeLong - commentTimeLong;
        GregorianCalendar gcCommentTime = new GregorianCalendar();
        gcCommentTime.setTimeInMillis(commentTimeLong);

        GregorianCalendar gcNow = new GregorianCalendar();
        gcNow.setTimeInMillis(nowTimeLong);

        if (gcNow.get(GregorianCalendar.YEAR) != gcCommentTime.get(GregorianCalendar.YEAR)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            ret = dateFormat.format(commentTimeLong);
        } else if (gcNow.get(GregorianCalendar.MONTH) != gcCommentTime.get(GregorianCalendar.MONTH) ||
                gcNow.get(GregorianCalendar.DAY_OF_MONTH) - gcCommentTime.get(GregorianCalendar.DAY_OF_MONTH) >= 3) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
            ret = dateFormat.format(commentTimeLong);
        } else {
            // Within that window, elapsed seconds decide, truncated. 59 s gives the just-now text,
            // 150 s gives 2 minutes, and 5400 s gives 1 hour. From 24 h on, a calendar day gap of
            // 1 or 2 picks yesterday or the day before. A time in the future makes dur negative
            // and also gives the just-now text.
            long duration = dur / 1000;
            if (duration < 60) {
                ret = "刚刚";
            } else if (duration < 60 * 60) {
                int minute = (int) (duration / 60);
                ret = minute + "分钟前";
            } else if (duration < 60 * 60 * 24) {
                int hour = (int) (duration / 60 / 60);
                ret = hour + "小时前";
            } else {
                int gcNowDay = gcNow.get(GregorianCalendar.DAY_OF_MONTH);
                int gcCommentTimeDay = gcCommentTime.get(GregorianCalendar.DAY_OF_MONTH);
                int dayDur = gcNowDay - gcCommentTimeDay;
                if (dayDur == 1) {
                    ret = "昨天";
                } else if (dayDur == 2) {
                    ret = "前天";
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                    ret = dateFormat.format(commentTimeLong);
                }
            }
        }
        return ret;
    }


    public static String signParams(String params, Context context) {
        // Builds "imei&serial&params" from getDeviceImei and the device serial, encrypts it with
        // XxteaCipher and URL-encodes the cipher text. The device parts come first, so changing
        // their order or the separator changes every signature.
        String result = "";
        String key = "SIGN_KEY_PLACEHOLDER";
        String value = String.format("%s&%s&%s", CommonUtil2.getDeviceImei(context), DeviceUtils.getSerialNumber(), params);
        result = XxteaCipher.encrypt(value, key);
        try {
            result = URLEncoder.encode(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isSpecialCp() {
        // True only when a cp bean is loaded and its getR_cp() is 32. isSpecialCpBean makes the
        // same check.
        return ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32;
    }


    /**
     * flyme4.0没有状态栏， 设置透明状态栏不能用 overlayActionBar overlayStatusBar 要判断版本，不然要出错
     */
    public static void initWindowAttribute(Window window) {
        // requestFeature only works before window content is set. If it throws, the catch leaves
        // overlayActionBar at its previous value, even though overlayStatusBar was already updated
        // from isBeforeFlyme4. Both flags then feed getLayoutOffset and getBottomOffset.
        try {
            window.setFormat(PixelFormat.TRANSLUCENT);
            int sdkVersion = Build.VERSION.SDK_INT;
            Log.d("CommonUtil", " sdkVersion=" + sdkVersion);
            if (!CommonUtil2.isBeforeFlyme4()) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                CollationUtils.overlayStatusBar = true;
            } else {
                CollationUtils.overlayStatusBar = false;
            }
            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
                CollationUtils.overlayActionBar = true;
            } else {
                CollationUtils.overlayActionBar = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("CommonUtil",
                "initWindowAttribute Constant.overlayStatusBar=" + CollationUtils.overlayStatusBar +
                        " Constant.overlayActionBar=" + CollationUtils.overlayActionBar);
    }

    public static void setFullscreenFlag(Activity activity, boolean enable) {
        try {

            // The LayoutParams object returned here is changed in place through reflection.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

            int flags;
            int meizuFlags;
            // Below KitKat, bit 64 of the LayoutParams field named meizuFlags is toggled. From
            // KitKat on, the standard FLAG_TRANSLUCENT_STATUS bit in flags is toggled. The same
            // API check is repeated on write-back so the value returns to the field it came from.
            // Enabling only sets that bit, and disabling only clears it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                flags = (Integer) ReflectInnerHelper.getField(lp, "meizuFlags");
                meizuFlags = 64;
            } else {
                meizuFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                flags = (Integer) ReflectInnerHelper.getField(lp, "flags");
            }

            if (enable) {
                flags |= meizuFlags;
            } else {
                flags &= ~meizuFlags;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ReflectInnerHelper.setField(lp, "meizuFlags", flags);
            } else {
                ReflectInnerHelper.setField(lp, "flags", flags);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是Flyme 5.0 以下版本
     *
     * @return true 是5.0以下
     */
    public static boolean isBeforeFlyme5() {
        // The display string must contain the marker word from the pattern, then optional O, S,
        // underscore or whitespace, then any non-digits, then a single major digit 1–4 followed by
        // a dot. For example a major digit of 5 with a dot does not match. Separately, any SDK
        // below Lollipop forces true.
        boolean flag = false;
        String os = android.os.Build.DISPLAY;
        if (!StringUtils.isEmpty(os)) {
            flag = os.matches(".*Flyme[OS_\\s]*[^0-9]*[1-4]\\..*");
        }
        Log.d("CommonUtil", " isBeforeFlyme5 os=" + os + " flag=" + flag);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            flag = true;
        }
        Log.d("CommonUtil", " isBeforeFlyme5 os=" + os + " flag=" + flag + " sdkVersion=" +
                sdkVersion);
        return flag;
    }

    /**
     * 判断是否是Flyme 4.0 以下版本
     *
     * @return true 是4.0以下
     */
    public static boolean isBeforeFlyme4() {
        // Same pattern with major digits 1–3, and any SDK below KitKat forces true.
        // initWindowAttribute uses this to decide whether to request a translucent status bar.
        boolean flag = false;
        String os = android.os.Build.DISPLAY;
        if (!StringUtils.isEmpty(os)) {
            flag = os.matches(".*Flyme[OS_\\s]*[^0-9]*[1-3]\\..*");
        }
        Log.d("CommonUtil", " isBeforeFlyme4 os=" + os + " flag=" + flag);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.KITKAT) {
            flag = true;
        }
        Log.d("CommonUtil", " isBeforeFlyme4 os=" + os + " flag=" + flag + " sdkVersion=" +
                sdkVersion);
        return flag;
    }

    /**
     * 根据当前locale，格式化数量
     */
    public static String formatCountLocalized(int count) {
        // Only the language code is checked, so every Chinese region uses the Chinese units and
        // all other languages use K and M.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            return formatCountChinese(count);
        } else {
            return formatCountEnglish(count);
        }
    }

    /**
     * 格式化数量
     */
    public static String formatCountChinese(int count) {
        // Counts in units of ten thousand, truncated rather than rounded. 9999 stays "9999". 12345
        // gives 1 and 2345*10/10000 = 2, so "1.2" plus the unit. 10400 drops the zero tenth and
        // gives "1" plus the unit, and 250000 gives "25" plus the unit. Negatives print as they
        // are.
        StringBuilder builder = new StringBuilder();
        if (count >= 10000 && count < 100000) {
            int integerPart = count / 10000;
            int floatPart = count % 10000 * 10 / 10000;
            builder.append(integerPart);
            if (floatPart > 0) {
                builder.append(".");
                builder.append(floatPart);
            }
            builder.append("万");
        } else if (count >= 100000 && count < 100000000) {
            builder.append(count / 10000);
            builder.append("万");
        } else if (count > 100000000) {
            builder.append("9999万+");
        } else {
            builder.append(count);
        }

        return builder.toString();
    }

    /**
     * 格式化数量
     */
    public static String formatCountEnglish(int count) {
        // Truncating thousands: 1500 gives "1.5K", 1000 gives "1K", 25600 gives "25K", 2500000
        // gives "2.5M" and 12345678 gives "12M". Values above 999999999 become "1000M+". Values
        // below 1000, including negatives, print plainly.
        StringBuilder builder = new StringBuilder();
        if (count >= 1000 && count < 10000) {
            int integerPart = count / 1000;
            int floatPart = count % 1000 * 10 / 1000;
            builder.append(integerPart);
            if (floatPart > 0) {
                builder.append(".");
                builder.append(floatPart);
            }
            builder.append("K");
        } else if (count >= 10000 && count < 1000000) {
            builder.append(count / 1000);
            builder.append("K");
        } else if (count >= 1000000 && count < 10000000) {
            int integerPart = count / 1000000;
            int floatPart = count % 1000000 * 10 / 1000000;
            builder.append(integerPart);
            if (floatPart > 0) {
                builder.append(".");
                builder.append(floatPart);
            }
            builder.append("M");
        } else if (count >= 10000000 && count <= 999999999) {
            builder.append(count / 1000000);
            builder.append("M");
        } else if (count > 999999999) {
            builder.append("1000M+");
        } else {
            builder.append(count);
        }

        return builder.toString();
    }

    /**
     * 当前app是否在前端
     */
    public static boolean isAppInForeground() {
        // Matches only a process whose name equals the package name exactly, so a process named
        // with a ":" suffix never counts. A null process list gives false.
        ActivityManager activityManager = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = AppContextHolder.getContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static int getDeviceClass() {
        // Returns 2 for a Chinese locale. Otherwise it returns 1 when isMeizuDevice holds but
        // isMeizuVideoDirExists does not, and 0 in every other case.
        int deviceClass = 0;

        if (TokenChecker.isChineseLocale()) {
            deviceClass = 2;
        } else {
            if (CommonUtil2.isMeizuDevice()) {
                if (!CommonUtil2.isMeizuVideoDirExists()) {
                    deviceClass = 1;
                }
            }
        }
        return deviceClass;
    }

    public static boolean isPrePage(String page) {
        boolean result = false;
        // False until the config bean and its pre-page list are loaded; after that, plain list
        // membership decides.
        if (ConstansBean.sConfigBean != null) {
            List<String> prepages = ConstansBean.sConfigBean.getPrePages();
            if (prepages != null) {
                result = prepages.contains(page);
            }
        }
        return result;
    }

    public static boolean isTablet() {
        return DeviceUtils.isTablet(AppContextHolder.getContext());
    }

    /**
     * 获取IMEI
     */
    public static String getDeviceImei(Context context) {
        // Tablets and boxes use DeviceUtils' unique id, and phones go through getImeiFromSystem
        // with its cached fallback. An empty result becomes "0", so callers never get null or
        // empty, and isValid treats "0" as unset.
        String imei = "";
        if (DeviceUtils.isTablet(context) || DeviceUtils.isBox(context)) {
            imei = DeviceUtils.getUniqueId(context);
        } else {
            imei = getImeiFromSystem(context);
        }

        if (StringUtils.isEmpty(imei)) {
            imei = "0";
        }
        return imei;
    }

    private static String getImeiFromSystem(Context context) {
        // A live read that throws is ignored. A non-empty value passes through cacheImei, and an
        // empty one falls back to the stored copy.
        String imei = "";
        try {
            imei = DeviceUtils.getImei(context);
        } catch (Exception e) {
        }
        if (StringUtils.isEmpty(imei)) {
            imei = getImeiFallback();
        } else {
            cacheImei(imei);
        }
        return imei;
    }

    private static String getImeiFallback() {
        // Loads from BeanCache only while the in-memory copy is empty, so one non-empty persisted
        // value serves the rest of the process.
        Log.d("CommonUtil", "sDeviceImei = " + deviceImei);
        if (StringUtils.isEmpty(deviceImei)) {
            deviceImei = BeanCache.getMasterImei();
        }
        return deviceImei;
    }

    private static void cacheImei(String imei) {
        // Only the first non-empty IMEI is stored and persisted. Later, different values are still
        // returned by getImeiFromSystem but are never saved.
        if (StringUtils.isEmpty(deviceImei)) {
            deviceImei = imei;
            BeanCache.saveMasterImei(imei);
        }
    }

    public static String getDeviceImeiSecondary(Context context) {
        // Same shape as getDeviceImei, but phones use getDeviceId6 and nothing is persisted. Empty
        // becomes "0".
        String imei = "";
        if (DeviceUtils.isTablet(context) || DeviceUtils.isBox(context)) {
            imei = DeviceUtils.getUniqueId(context);
        } else {
            imei = getDeviceId6(context);
        }

        if (StringUtils.isEmpty(imei)) {
            imei = "0";
        }
        return imei;
    }

    public static void trimList(List list, int size) {
        // Removes from the end so the remaining indexes stay valid. A list of 5 with size 3 loses
        // indexes 4 and 3, size 0 empties it, and a list already at or under size is left alone.
        if (list != null && list.size() > size) {
            for (int i = list.size() - 1; i > size - 1; i--) {
                list.remove(i);
            }
        }
    }

    public static boolean isIntentResolvable(Context context, String url) {
        // Resolves a VIEW intent for the parsed URL against installed activities without starting
        // anything. null means no app can open it.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * 测试文字宽度
     */
    public static int measureTextWidth(String text, TextPaint paint) {
        // getTextBounds returns the tight bounds of the drawn glyphs. This can be narrower than
        // the advance width from measureText, especially with leading or trailing spaces.
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * 缓存的视频播放列表
     */
    public static void refreshAllVideoCache() {
        // Runs only while the notify flag is set and clears it at the end, so repeated calls do
        // nothing until the flag is set again. Each run prepends the cached marker to the video
        // key list. It then replaces allVideo with the id list for statuses 3, 4 and 5.
        if (ConstansBean.mIsFisrtOrCachedVideoNotify) {
            CollationUtils.getVideoKeys().add(0, CollationUtils.Constants.cachedMarker);
            final int[] VIDEO_STATUSES = {3, 4, 5};
            if (ConstansBean.allVideo != null) {
                // The old list is cleared in place, so a caller that kept the previous reference
                // sees it empty.
                ConstansBean.allVideo.clear();
            }
            ConstansBean.allVideo = VideoDataManager.getInstance().getStringIds(VIDEO_STATUSES);
            ConstansBean.mIsFisrtOrCachedVideoNotify = false;
        }
    }

    /**
     * 下载过的标记
     */
    public static void markDownloadedVideos(
            ArrayList<ChannelProgramDetailVideoItemBean> feedProgramList) {
        // For each downloadable item the three flags are reset, then each play item is looked up
        // under mapSourceName(cp) + "_" + vid; for example cp "6" with vid "abc" becomes "3_abc".
        // A hit in allVideo marks the item as existing, and the same key plus "_cached" decides
        // cached versus still caching. allVideo must already be loaded by refreshAllVideoCache.
        if (feedProgramList != null && feedProgramList.size() > 0) {
            ArrayList<String> downloadEpisodeList = ConstansBean.allVideo;
            for (ChannelProgramDetailVideoItemBean item : feedProgramList) {
                if (item != null && item.isAllownDownload()) {
                    item.setExistOrDownload(false);
                    item.setCached(false);
                    item.setCaching(false);
                    for (ChannelProgramDetailVideoItemBean.PlayItem tempCpvid : item.playList) {
                        String cpVid = CommonUtil2.mapSourceName(tempCpvid.cp) + "_" + tempCpvid.vid;
                        if (downloadEpisodeList.contains(cpVid)) {
                            item.setExistOrDownload(true);
                            if (downloadEpisodeList.contains(cpVid + "_cached")) {
                                item.setCached(true);
                            } else {
                                item.setCaching(true);
                            }
                            break;
                        } else {
                            // A play item missing from allVideo can still count through
                            // DownloadManager by vid alone. This marks the item as existing
                            // without setting cached or caching.
                            if (DownloadManager.getInstance().isDownloaded(tempCpvid.vid)) {
                                item.setExistOrDownload(true);
                                break;
                            }
                        }
                    }
                    // Title fallback for items no play item matched: the title and its "_cached"
                    // variant set the flags the same way, then the stored download record is
                    // synced.
                    if (!item.isExistOrDownload() && downloadEpisodeList.contains(item.title)) {
                        item.setExistOrDownload(true);
                        if (downloadEpisodeList.contains(item.title + "_cached")) {
                            item.setCached(true);
                        } else {
                            item.setCaching(true);
                        }
                        CachedItem downloadItem = CachedDbManager.getInstance().getVideoByPlayList(null, item.title);
                        if (downloadItem != null) {
                            for (ChannelProgramDetailVideoItemBean.PlayItem tempCpvid : item.playList) {
                                // Only the first play item with cp "2" is used, and its vid and
                                // "2_vid" key go into the record. A saved ".mp4" file gets "letv"
                                // appended to its name when that file does not exist yet, and the
                                // record path follows. insertOrSyncRecord then stores the record.
                                if ("2".equals(tempCpvid.cp)) {
                                    downloadItem.cpVid = tempCpvid.vid;
                                    downloadItem.cpCpVid = tempCpvid.cp + "_" + tempCpvid.vid;
                                    if (downloadItem.saveFile.endsWith(".mp4")) {
                                        File lefileFile = new File(downloadItem.saveFile);
                                        File lefileFileLetv = new File(downloadItem.saveFile + "letv");
                                        if (lefileFile.exists() && !lefileFileLetv.exists()) {
                                            lefileFile.renameTo(lefileFileLetv);
                                            downloadItem.saveFile = downloadItem.saveFile + "letv";
                                        }
                                    }
                                    CachedDbManager.getInstance().insertOrSyncRecord(downloadItem);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean isAdRemoved(MZConfigAdEntity ad) {
        // Relies on MZConfigAdEntity.equals. With no removed-ad list, every ad counts as not
        // removed.
        boolean result = false;
        if (ConstansBean.sRemovedAd != null) {
            for (MZConfigAdEntity removedAd : ConstansBean.sRemovedAd) {
                if (removedAd.equals(ad)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static String getPushAppId() {
        // Stores the int metadata value as text. A missing key reads as 0 and caches "0", while a
        // missing package keeps null and retries.
        if (pushAppId == null) {
            try {
                ApplicationInfo meizuVideoApplicationInfo = AppContextHolder.getContext().
                        getPackageManager().
                        getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);

                String appKey = "com.meizu.update.key.appid";
                pushAppId = "" + meizuVideoApplicationInfo.metaData.
                        getInt(appKey);
                Log.d("CommonUtil", "video onCreate pushAppId: " + pushAppId);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return pushAppId;
    }

    public static String getPushAppKey() {
        // getString gives null for an absent key, so the lookup repeats on every call. The log
        // records only whether a key was found, not its value.
        if (pushAppKey == null) {
            try {
                ApplicationInfo meizuVideoApplicationInfo = AppContextHolder.getContext().
                        getPackageManager().
                        getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);

                String appKey = "com.meizu.update.key.appkey";
                pushAppKey = meizuVideoApplicationInfo.metaData.
                        getString(appKey);
                Log.d("CommonUtil", "video onCreate pushAppKey loaded: " + (pushAppKey != null));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return pushAppKey;
    }

    public static String getDeviceId6(Context context) {
        // Tries three sources in order until one gives a non-empty id. First a static getDeviceId
        // through reflection, then a second class's getDeviceId called with the context and 0,
        // then TelephonyManager.getDeviceId. The first non-empty value is cached in deviceId2.
        if (TextUtils.isEmpty(deviceId2)) {
            Object id = ReflectInnerHelper.invokeStaticMethod("android.telephony.MzTelephonyManager", "getDeviceId", null);
            deviceId2 = ReflectInnerHelper.convertToString(id);
            if (TextUtils.isEmpty(deviceId2)) {
                id = ReflectInnerHelper.invokeStaticMethod("com.meizu.telephony.MzTelephonymanager", "getDeviceId",
                        new Object[]{context, 0});
                deviceId2 = ReflectInnerHelper.convertToString(id);
            }

            if (TextUtils.isEmpty(deviceId2)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId2 = telephonyManager.getDeviceId();
            }
        }
        return deviceId2;
    }

    public static String getCarrierName() {
        // Reads the subscriber id and matches its first five digits, the country and network code,
        // against fixed prefixes that pick one of three carrier labels. A failed lookup or null id
        // stores the empty string, which is retried on the next call.
        if (StringUtils.isEmpty(carrierName)) {
            TelephonyManager telephonyManager = null;
            String imsi = null;
            try {
                telephonyManager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getSubscriberId();
            } catch (Exception e) {
            }
            if (imsi == null) {
                carrierName = "";
            } else {
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                    //China Mobile
                    carrierName = "中国移动";
                } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                    //China Unicom
                    carrierName = "中国联通";
                } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
                    //China Telecom
                    carrierName = "中国电信";
                }
            }
        }

        return carrierName;
    }

    public static boolean isMainPackage() {
        // Compares the running package name with the fixed main video package name.
        return StringUtils.equals("com.meizu.media.video",
                AppContextHolder.getContext().getPackageName());
    }

    public static boolean isSpecialCpBean() {
        return ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32;
    }


    public static String getVideoVersionName(Context context) {
        // Unlike getAppVersionName, this reads the fixed main video package rather than the
        // running one. The same empty-string sentinel makes a failed lookup retry.
        if ("".equals(CollationUtils.videoVersionName)) {
            try {
                String versionName = "";
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                            "com.meizu.media.video", 0);
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                CollationUtils.videoVersionName = versionName != null ? versionName : "";
            } catch (Exception e) {
            }
        }
        return CollationUtils.videoVersionName;
    }

    public static boolean checkPackageExist(Context context, String packageName) {
        // Any failure, including a null context or an empty name, yields false.
        // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept.
        boolean isExist = false;
        try {
            if (!StringUtils.isEmpty(packageName) && context != null) {
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                isExist = true;
            }
        } catch (Exception e) {
        }
        Log.d("CommonUtil", "checkPackageExist pakageName=" + packageName + " isExist=" + isExist);
        return isExist;
    }

    public static String getInstalledPlayerIds(Context context) {
        // Appends "1" and "2" for the two fixed packages in that order, separated by commas. Both
        // installed give "1,2", only the second gives "2", and none gives "".
        StringBuilder installedPlayerIds = new StringBuilder();
        if (checkPackageExist(context, "com.tencent.qqlive")) {
            installedPlayerIds.append("1");
        }
        if (checkPackageExist(context, "com.youku.phone")) {
            if (installedPlayerIds.length() > 0) {
                installedPlayerIds.append(",");
            }
            installedPlayerIds.append("2");
        }
        return installedPlayerIds.toString();
    }

}
