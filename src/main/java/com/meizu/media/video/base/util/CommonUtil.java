/*
 * Static helpers for a video app: network-state probing, device identity, bar and window metrics,
 * package and manifest lookups, text and number formatting, prompt dialogs, and download-status
 * marking. Most lookups cache their result in static fields, mainly on NetworkUtils, and use a
 * sentinel value (-1, null or "") to mean not yet loaded. Whether a failed lookup stores that
 * sentinel or a real value decides whether later calls retry. The network helpers share one
 * bitmask built by getNetworkFlags: 0x01 for Wi-Fi, 0x02 for mobile and 0x04 for other networks.
 * Window offsets read the overlay flags that initWindowAttributes records and the density that
 * getWindowOffset records. The download-status marking reads ConstansBean.allVideo, which
 * loadCachedVideos fills.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.device.DeviceUtils;
import com.meizu.media.common.utils.TokenChecker;
import com.meizu.media.launcher.PageLauncher;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.db.VideoDataManager;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.download.DownloadManager;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.SearchResultTypeBean;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.widget.OnlineFunctionDialog;

import flyme.support.v7.app.AlertDialog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. Mutable state lives in the static fields below and in NetworkUtils, and
 * nothing here synchronises access to it.
 */
public class CommonUtil {

    private static final String TAG = "CommonUtil";

    /**
     * Holds the first non-empty IMEI seen in this process. saveDeviceImei fills it, or
     * getDeviceImei loads it from BeanCache.
     */
    private static String deviceImei="";
    /**
     * Operator label cached by getOperatorName. It stays empty when the subscriber id cannot be
     * read or matched, so each call retries the lookup.
     */
    private static String operatorName;
    /**
     * Filled lazily from manifest metadata by getPushAppId and getPushAppKey; null means not yet
     * loaded.
     */
    public static String pushAppId = null;
    public static String pushAppKey = null;

    /**
     * True for a non-empty string other than the literal "0", so "0" counts as absent in the same
     * way an empty value does.
     */
    public static boolean isValid(String str) {
        return !StringUtils.isEmpty(str) && !StringUtils.equals("0", str);
    }

    /**
     * Empty input becomes "0". Anything else, including "0" itself, is returned unchanged.
     */
    public static String orZero(String str) {
        return StringUtils.isEmpty(str) ? "0" : str;
    }

    /**
     * True when the string contains any non-digit character or is exactly "0". For example, "123"
     * gives false, while "12a" and "0" give true.
     */
    public static boolean isNotNumeric(String str) {
        return !TextUtils.isDigitsOnly(str) || "0".equals(str);
    }

    public static boolean isDigits(String str) {
        // The star allows zero digits, so an empty string matches and returns true. The pattern is
        // compiled again on every call.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);

        return isNum.matches();
    }

    /**
     * Two values that StringUtils.isEmpty treats as empty count as equal. A mix of one empty and
     * one non-empty value is never equal. Otherwise plain equals decides.
     */
    public static boolean isEqualOrBothEmpty(String str1, String str2) {
        if (StringUtils.isEmpty(str1) && StringUtils.isEmpty(str2)) {
            return true;
        } else if (!StringUtils.isEmpty(str1) && !StringUtils.isEmpty(str2)) {
            return str1 != null && str1.equals(str2);
        } else {
            return false;
        }
    }

    public static String format2(String format, Object ... args){
        // String.format uses the default locale, so digits and separators follow the device
        // language.
        return String.format(format, args);
    }

    /**
     * Scans the shared ConstansBean.channel list in order, and the first entry whose id equals
     * strChannelId wins. It returns "" when the id is empty, the list is empty or nothing matches.
     */
    public static String getChannelTitle(String strChannelId) {
        String strChannelTitle = "";
        if (!StringUtils.isEmpty(strChannelId)) {
            ArrayList<ChannelBean> array = ConstansBean.channel;
            if (array != null && array.size() > 0) {
                for (ChannelBean channelBean : array) {
                    if (channelBean != null) {
                        if (strChannelId.equals(channelBean.getcId())) {
                            strChannelTitle = channelBean.getcTitle();
                            break;
                        }
                    }
                }
            }
        }
        return strChannelTitle;
    }

    /**
     * The input is a count of seconds as text. For example, "3725" gives 3725/3600=1 hour,
     * (3725%3600)/60=2 minutes and 5 seconds, so "1:02:05". "125" has no hour part and gives
     * "02:05". Text that Long.valueOf rejects leaves duration at 0 and gives "00:00".
     */
    public static String formatDuration(String format){
        long duration=0;
        try {
            duration=Long.valueOf(format);//此操作在String不是数字的时候，可能会报错
        }catch (Exception e){

        }
        long hour = duration / 3600;
        long minute = (duration % 3600) / 60;
        long second = duration % 60;

        String durStr = null;
        if (hour != 0) {
            durStr = String.format("%d:%02d:%02d", hour, minute, second);
        } else {
            durStr = String.format("%02d:%02d", minute, second);
        }
        return durStr;
    }

    /**
     * 仅WiFi联网设置，默认开启
     * @param context
     * @return 设置值
     */
    public static boolean isOnlyUseWifi(Context context) {
        return SharedPreferencesUtils.getInstance().getBoolean("setting_key_only_use_wifi", true);
    }



    /**
     * 推送内容设置，默认开启
     * @param context
     * @return 设置值
     */
    public static boolean isPushContentEnabled(Context context) {
        return SharedPreferencesUtils.getInstance().getBoolean("setting_pushcontent", true);
    }

    /**
     * 下载优先设置，默认开启
     * @return 设置值
     */
    public static boolean isDownloadPriorityEnabled() {
        return SharedPreferencesUtils.getInstance().getBoolean("setting_key_download_priority", true);
    }

    /**
     * Returns "1", the value of ConnectivityManager.TYPE_WIFI, when Wi-Fi is the deciding network,
     * and "-1" in every other case. That includes a null context, no networks, and mobile-only
     * connectivity.
     */
    public static String getNetworkType(Context context) {
        int netType = -1;
        ConnectivityManager connectivityManager = null;
        if (context != null) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                int type = 0;
                // The loop stops at the first connected Wi-Fi or mobile entry, so only that entry
                // decides. Entries of other types just set 0x04, and scanning continues.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (isWifiType(info[i].getType())) {
                            type |= 0x01;
                            break;
                        } else if(isMobileConnection(info[i].getType())){
                            type |= 0x02;
                            break;
                        } else {
                            type |= 0x04;
                        }
                    }
                }

                // CONNECTING entries are consulted only when no entry is CONNECTED at all.
                if (type == 0) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTING) {
                            if(isWifiType(info[i].getType())){
                                type |= 0x01;
                                break;
                            } else if (isMobileConnection(info[i].getType())) {
                                type |= 0x02;
                                break;
                            } else {
                                type |= 0x04;
                            }
                        }
                    }
                }
                // 只有WiFi返回具体类型，其余网络均为-1
                if((type & 0x01) == 0x01) {
                    netType = ConnectivityManager.TYPE_WIFI;
                }
            }
        }
        return netType + "";
    }

    /**
     * Builds a bitmask over all networks: 0x01 for Wi-Fi, 0x02 for any mobile subtype accepted by
     * isMobileConnection, and 0x04 for anything else. Unlike getNetworkType the loop does not stop
     * early, so Wi-Fi and mobile both connected give 0x03. It returns 0 for a null context, or
     * when nothing is connected or connecting.
     */
    public static int getNetworkFlags(Context context) {
        int type = 0;
        ConnectivityManager connectivityManager = null;
        if (context != null) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (isWifiType(info[i].getType())) {
                            type |= 0x01;
                        } else if (isMobileConnection(info[i].getType())) {
                            type |= 0x02;
                        } else {
                            type |= 0x04;
                        }
                    }
                }

                // Falls back to CONNECTING entries only when nothing is CONNECTED, so a network
                // that is still coming up sets its bit.
                if(type == 0){
                    for(int i = 0; i < info.length; i++) {
                        if(info[i].getState() == NetworkInfo.State.CONNECTING) {
                            if(isWifiType(info[i].getType())) {
                                type |= 0x01;
                            } else if(isMobileConnection(info[i].getType())) {
                                type |= 0x02;
                            } else {
                                type |= 0x04;
                            }
                        }
                    }
                }
            }
        }
        return type;
    }
    public static boolean isWifiType(int type) {
        // Takes a ConnectivityManager connection type, not a getNetworkFlags mask.
        return type == ConnectivityManager.TYPE_WIFI;
    }
    /**
     * Takes the getNetworkFlags() bitmask (as every caller passes it): true when no network is
     * connected. Mobile data alone (flag 0x02) is a network.
     */
    public static boolean isMobileType(int networkFlags) {
        return networkFlags == 0;
    }

    /** A ConnectivityManager connection type of mobile data. */
    private static boolean isMobileConnection(int type) {
        boolean isMobile = false;
        // All five mobile subtypes count as mobile. Any other value, including TYPE_WIFI, gives
        // false.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                isMobile = true;
                break;
        }
        return isMobile;
    }
    /**
     * Narrower than isMobileConnection: only TYPE_MOBILE itself counts, not the MMS, SUPL, DUN or
     * HIPRI subtypes.
     */
    public static boolean isMobileNetworkType(int networkType) {
        boolean isMobile = false;
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                isMobile = true;
                break;
        }

        return isMobile;
    }

    /** Takes the getNetworkFlags() bitmask: true on mobile data with no Wi-Fi. */
    public static boolean isMmsType(int networkFlags) {
        return (networkFlags & 0x01) == 0 && (networkFlags & 0x02) != 0;
    }

    // check if the network flag is 0x01
    public static boolean hasWifiFlag(int networkType) {
        // True whenever bit 0x01 is set, whatever other bits are present. For example, 0x03 gives
        // true and 0x02 gives false.
        return (networkType & 0x01) == 0x01;
    }

    /**
     *
     * 获取第一个已连接网络的类型名，没有则返回空串
     * @param context
     * @return
     */
    public static String getConnectedTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        String name = info[i].getTypeName();
                        // The order of getAllNetworkInfo decides which connected network is named.
                        // A null type name is returned as "", so the caller never receives null
                        // from this method.
                        return name == null ? "" : name;
                    }
                }
            }
        }
        return "";
    }

    /**
     * True as soon as any entry is CONNECTED, whatever its type. A null context or a missing
     * service gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = null;
        if (context != null) {
            cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static String getSimOperatorName2(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();
    }

    /**
     * Maps the getNetworkFlags mask to four states. For example, flags 0x02 (mobile only) with the
     * only-Wi-Fi preference at its default of true give 2. The same flags with the preference off
     * give 3. Flags 0x03 give 0, because the Wi-Fi and other-network bits are tested before the
     * mobile case.
     */
    public static int getNetworkState(Context context) {
        int networkFlag = CommonUtil.getNetworkFlags(context);
        if (networkFlag == 0)
            return 1; //无网络

        if ((networkFlag & 0x01) == 0x01 || (networkFlag & 0x04) == 0x04) {
            return 0; //有wifi或未知网络
        }

        //流量
        if (CommonUtil.isOnlyUseWifi(context)) {
            return 2; //仅wifi下使用
        } else {
            return 3; //当前为流量
        }
    }

    /**
     * Each label becomes one JSON member keyed by getKey. A later label with the same key replaces
     * the earlier value, and a label whose key put rejects is logged and skipped. A null or empty
     * list gives "".
     */
    public static String labelsToJson(ArrayList<LabelBean> labels) {
        if (labels != null && labels.size() > 0) {
            JSONObject jsObject = new JSONObject();
            for (LabelBean labelBean : labels) {
                if (labelBean != null) {
                    try {
                        jsObject.put(labelBean.getKey(), labelBean.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (jsObject != null) {
                return jsObject.toString();
            }
        }
        return "";
    }

    /**
     * Returns the free bytes at storagePath, or 0. The path must lie either under
     * NetworkUtils.ConfigKeys.rootDir while primary external storage is mounted, or under a volume
     * from getStoragePaths. The path must also exist on disk.
     */
    public static long getAvailableStorageSize(String storagePath) {
        boolean found = false;
        if (storagePath.startsWith(NetworkUtils.ConfigKeys.rootDir)) {
            found = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } else {
            List<String> oldPaths = getStoragePaths();
            if (oldPaths != null) {
                for (String path : oldPaths) {
                    if (storagePath.startsWith(path)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        try {
            if (new File(storagePath).exists()&&found) {
                StatFs x = new StatFs(storagePath);
                // blockSize is a long, so the product is computed in long arithmetic. For example,
                // 4096-byte blocks times 1,000,000 free blocks give 4,096,000,000, which is beyond
                // the int range.
                long blockSize = x.getBlockSize();
                return x.getAvailableBlocks() * blockSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

   /**
    * The list holds at most one entry, the external SD volume path. It is empty when that volume
    * is not mounted or SDCardHelper has no instance.
    */
   public static List<String> getStoragePaths() {
            List<String> paths = new ArrayList<String>();
            if(SDCardHelper.getInstance()!=null&&SDCardHelper.getInstance().isExternalSdCardMounted()){
                SDCardHelper.VolumeInfo volumeInfo = SDCardHelper.getInstance().getExternalVolume();
                if (volumeInfo != null) {
                    paths.add(volumeInfo.getPath());
                }
            }
        return paths;
    }

    /**
     * Returns the version name of the host package, cached in NetworkUtils.hostVersionName. A
     * failed lookup stores "", which the emptiness check treats as not cached, so later calls try
     * again.
     */
    public static String getHostVersionName(Context context) {
        Context hostContext = null;
        try {
            // The package context is created on every call, even when the cached name is what gets
            // returned.
            hostContext = context.createPackageContext("com.meizu.media.video", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    
        /**
         * 为了防止重复获取VERSION_NAME
         */
        if(StringUtils.isEmpty(NetworkUtils.hostVersionName)){
            try {
                String versionName = "";
                if(hostContext != null){
                    try {
                        PackageInfo hostPackageInfo = hostContext.getPackageManager().
                        getPackageInfo(hostContext.getPackageName(), 0);
                        versionName = hostPackageInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        versionName = "";
                    }
                }
                // A null versionName in PackageInfo is normalised to "" before caching.
                if (versionName == null) {
                    versionName = "";
                }
                NetworkUtils.hostVersionName = versionName;
            } catch (Exception e) {
            }
        }
        return NetworkUtils.hostVersionName;
    }

    public static String getAppVersionName(Context context) {
        // The lookup runs only while NetworkUtils.appVersionName equals "". A missing or null name
        // stores "", so the next call retries it.
        if("".equals(NetworkUtils.appVersionName)) {
            try {
                String versionName = "";
                
                    try {
                        PackageInfo pInfo = context.getPackageManager().
                        getPackageInfo(context.getPackageName(), 0);
                        versionName = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                

                if (versionName == null) {
                    versionName = "";
                }
                NetworkUtils.appVersionName = versionName;
            } catch (Exception e) {
            }
        }
        return NetworkUtils.appVersionName;
    }

    /**
     * Warms the version-name and bar-height caches. This method does not record the density, so
     * the height getters still apply their own density check on later calls.
     */
    public static void initScreenMetrics(Context context) {

        getAppVersionName(context); // 先缓存一次

        getStatusBarHeight(context);
        getActionBarHeight(context);
        getSplitActionBarHeight(context);
    }

    public static String getCachePath(){
        // Returns the absolute path of the directory that TokenChecker reports as external
        // storage.
        return TokenChecker.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Follows the same pattern as labelsToJson. A null map gives "", while an empty map gives
     * "{}".
     */
    public static String mapToJson(Map<String, String> params) {
        if (params != null) {
            JSONObject jsObject = new JSONObject();
            for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                try {
                    jsObject.put(stringStringEntry.getKey(), stringStringEntry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsObject != null) {
                return jsObject.toString();
            }
        }
        return "";
    }

    /**
     * Maps a search-source id to its display name from ConstansBean.searchSrcList. When no entry
     * matches, the input itself is returned.
     */
    public static String getSearchSourceName(String name){
        ArrayList<SearchResultTypeBean> list = ConstansBean.searchSrcList;
        if (list != null && list.size() > 0) {
            for (SearchResultTypeBean bean : list) {
                if (bean != null) {
                    if (StringUtils.equals(bean.getcId(), name)) {
                        return bean.getcName();
                    }
                }
            }
        }
        return name;
    }

    /**
     * Returns the status bar height in pixels, cached in NetworkUtils.statusBarHeight. It is
     * re-read when the cached height is not positive or the current density differs from
     * NetworkUtils.density, which only getWindowOffset writes. With a null context the cached
     * value is returned unchanged.
     */
    public static int getStatusBarHeight(Context context){
        if(context!=null&&context.getResources()!=null&&context.getResources().getDisplayMetrics()!=null){
            if(NetworkUtils.density != context.getResources().getDisplayMetrics().density||NetworkUtils.statusBarHeight<= 0){
                try {
                    // Looks up the framework's internal dimen id for status_bar_height by
                    // reflection and resolves it through this context's resources.
                    Object dimens = ReflectInnerHelper.invokeConstructor("com.android.internal.R$dimen", null);
                    Integer heightId = (Integer) ReflectInnerHelper.getField(dimens,"status_bar_height");
                    NetworkUtils.statusBarHeight = context.getResources().getDimensionPixelSize(heightId.intValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    // 反射失败时直接返回默认高度，不缓存
                    return context.getResources().getDimensionPixelSize(R.dimen.vb_common_status_bar_height);
                }
            }
        }
        return NetworkUtils.statusBarHeight;
    }

    /**
     * Returns the action bar height from the ActionBar style's height attribute. It is cached in
     * NetworkUtils.actionBarHeight under the same density rule as getStatusBarHeight.
     */
    private static int getActionBarHeight(Context context) {
        if(context!=null&&context.getResources()!=null&&context.getResources().getDisplayMetrics()!=null){
            if(NetworkUtils.density != context.getResources().getDisplayMetrics().density||NetworkUtils.actionBarHeight <= 0){
                    TypedArray actionbarSizeTypedArray = context.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
                      NetworkUtils.actionBarHeight = actionbarSizeTypedArray.getLayoutDimension(R.styleable.ActionBar_height, 0);
                    // The TypedArray is recycled as soon as the height has been read, before the
                    // fallback below.
                    actionbarSizeTypedArray.recycle();
                    // A missing or zero attribute falls back to the app's default action-bar
                    // dimen.
                    NetworkUtils.actionBarHeight = NetworkUtils.actionBarHeight == 0 ? context.getResources().getDimensionPixelSize(R.dimen.mz_action_bar_default_height_appcompat) : NetworkUtils.actionBarHeight;
            }
        }
        return NetworkUtils.actionBarHeight;
    }

    public static int getSplitActionBarHeight(Context context) {
        if(context!=null&&context.getResources()!=null&&context.getResources().getDisplayMetrics()!=null){
            if(NetworkUtils.density != context.getResources().getDisplayMetrics().density||NetworkUtils.splitActionBarHeight <= 0){
                // getDimension returns a float and the cast truncates it, so 144.6 becomes 144
                // where getDimensionPixelSize would round.
                NetworkUtils.splitActionBarHeight = (int) context.getResources().getDimension(R.dimen.mz_action_bar_default_height_appcompat_split);
            }
        }
        return NetworkUtils.splitActionBarHeight;
    }

    public static int getWindowOffset(boolean overlayActionBar) {
        // Uses the application context held by AppContextHolder.
        return getWindowOffset(AppContextHolder.getContext(), overlayActionBar);
    }

    /**
     * Returns the total top offset in pixels that content must leave free for bars drawn over it.
     */
    public static int getWindowOffset(Context context, boolean overlayActionBar) {
        // The three getters run before the density is recorded below. A density change since the
        // last call therefore still reads as a change and forces fresh heights.
        getStatusBarHeight(context);
        getActionBarHeight(context);
        getSplitActionBarHeight(context);

        if(context!=null&&context.getResources()!=null&&context.getResources().getDisplayMetrics()!=null){
            NetworkUtils.density = context.getResources().getDisplayMetrics().density;
        }
        int windowOffset = 0;
        // Example: with both overlay flags set, a status bar of 72 and an action bar of 144 give
        // 216 when overlayActionBar is true. When it is false, the status bar is skipped and only
        // the split action bar height is added.
        if (overlayActionBar && NetworkUtils.overlayStatusBar) {
            windowOffset += NetworkUtils.statusBarHeight;
        }
        // The NetworkUtils overlay flags reflect the last initWindowAttributes call.
        if (NetworkUtils.overlayActionBar) {
            if (overlayActionBar) {
                windowOffset += NetworkUtils.actionBarHeight;
            } else {
                windowOffset += NetworkUtils.splitActionBarHeight;
            }
        }
        return windowOffset;
    }

    // 未被覆盖的状态栏和ActionBar的高度之和
    public static int getNonOverlayOffset(Context context) {
        // A bar counts here only when its overlay flag is off. The split action bar and the
        // density recording play no part.
        getStatusBarHeight(context);
        getActionBarHeight(context);

        int windowOffset = 0;
        if (!NetworkUtils.overlayStatusBar) {
            windowOffset += NetworkUtils.statusBarHeight;
        }
        if (!NetworkUtils.overlayActionBar) {
            windowOffset += NetworkUtils.actionBarHeight;
        }
        return windowOffset;
    }

    public static void adjustDialog(Dialog dialog) {
    }

    /**
     * Fixed mapping of 2 to 1, 3 to 2 and 4 to 3. Every other input, including 0 and 1, gives 0.
     */
    public static int mapNetworkTypeToCode(int networkType){
        int networkCode = 0;

        switch (networkType){
            case 2:
                networkCode = 1;
                break;
            case 3:
                networkCode = 2;
                break;
            case 4:
                networkCode = 3;
                break;
        }

        return networkCode;
    }

    /**
     * Uses a three-state cache in NetworkUtils.lifeAppState: -1 unknown, 0 absent, 1 present. Once
     * the state is known, the package manager is not asked again until openSpecificPage resets it.
     * A null context while the state is unknown returns false and leaves the state at -1.
     */
    public static boolean isLifeAppInstalled(Context context) {
        boolean result = false;
        if(NetworkUtils.lifeAppState != -1){
            result = NetworkUtils.lifeAppState != 0;
        }else{
            if(context != null){
                try {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.meizu.media.life", 0);
                    NetworkUtils.lifeAppState = appInfo != null ? 1 : 0;
                    result = appInfo != null;
                } catch (PackageManager.NameNotFoundException e) {
                    NetworkUtils.lifeAppState = 0;
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void openSpecificPage(long code, Context context) {
        try {
            // Only ActivityNotFoundException is caught. Any other exception from PageLauncher
            // propagates to the caller.
            PageLauncher.openPage(context,code);
        } catch (ActivityNotFoundException e) {
            // 重置状态，下次重新检查是否安装
            NetworkUtils.lifeAppState = -1;
        }
    }

    /**
     * Reads the Wi-Fi IP address and the two DHCP DNS servers, and stores them as dotted strings
     * under "ip", "dns1" and "dns2". The initial capacity of 3 matches these three keys.
     */
    public static ContentValues getNetInfoValues(Context context) {
        ContentValues values = new ContentValues(3);
        WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        int ip = wifiinfo.getIpAddress();
        String ipStr = ipToString(ip);
        values.put("ip", ipStr);
        DhcpInfo dhcpInfo=wifiManager.getDhcpInfo();
        String dns1=ipToString(dhcpInfo.dns1);
        String dns2=ipToString(dhcpInfo.dns2);
        values.put("dns1", dns1);
        values.put("dns2", dns2);
        Log.i("CloudUtils","getNetInfo, ip:"+ip+",ipStr:"+ipStr+",dns1:"+dns1+",dns2:"+dns2);
        return values;
    }

    /**
     * The int holds the address with its lowest byte first. Shifts bind tighter than &, so 0xFF &
     * ip >> 8 means (ip >> 8) & 0xFF. For example, 0x0101A8C0 gives 192.168.1.1.
     */
    private static String ipToString(int ip) {
        return (ip & 0xFF) + "." + (0xFF & ip >> 8) + "."
                + (0xFF & ip >> 16) + "." + (0xFF & ip >> 24);
    }

    /**
     * Returns the host part of url via java.net.URL. A malformed or null url is logged and gives
     * "".
     */
    public static String getUrlHost(String url) {
        String hostName = "";
        try {
            URL u = new URL(url);
            hostName = u.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostName;
    }

    /**
     * Resolves hostName with InetAddress.getByName, which can block while waiting on DNS. Any
     * failure gives "". A literal IP string comes back unchanged without a network lookup.
     */
    public static String getHostAddress2(String hostName) {
        String ip = "";
        try {
            ip = InetAddress.getByName(hostName).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * True only when the fixed file under /data/misc exists. An exception from exists is swallowed
     * and gives false.
     */
    public static boolean hasMeizuVideoFlag() {
        boolean result = false;
        try {
            File file = new File("/data/misc/MeizuVideo");
            if(file != null && file.exists()){
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isFlymeDevice() {
        return StatusBarHelper.isFlyme();
    }

    /**
     * Joins only String arguments that are non-empty, with "@" between them. For example, ("a",
     * null, "", 5, "b") gives "a@b", because null, "" and the Integer are all skipped.
     */
    public static String joinNonEmpty(Object... strs) {
        final String GLUE = "@";
        String joined = "";
        if (strs != null) {
            for (Object ostr: strs) {
                if (ostr instanceof String) {
                    final String str = ostr.toString();
                    if (!StringUtils.isEmpty(str)) {
                        if (!StringUtils.isEmpty(joined)) {
                            joined += GLUE;
                        }
                        joined += str;
                    }
                }
            }
        }
        return joined;
    }

    public static String getEncodedSystemInfo() {

        // Takes the device model from TokenChecker and URL-encodes it as UTF-8 so it can travel in
        // a query string.
        String str = TokenChecker.getDeviceModel();
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getEncodedBuildDisplay(Context context) {
        // Encoded once and kept in NetworkUtils.encodedBuildDisplay. The raw Build.DISPLAY is
        // stored first, so a failed encoding still leaves a usable value.
        if (NetworkUtils.encodedBuildDisplay == null) {
            NetworkUtils.encodedBuildDisplay = Build.DISPLAY;
            try {
                NetworkUtils.encodedBuildDisplay = URLEncoder.encode(NetworkUtils.encodedBuildDisplay, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return NetworkUtils.encodedBuildDisplay;
    }

    public static String getScreenResolution(Context context) {
        // The format is height*width, for example "2340*1080". The metrics from the first call are
        // kept, so a later rotation or resize does not change the result.
        if (NetworkUtils.screenResolution == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            NetworkUtils.screenResolution = dm.heightPixels + "*" + dm.widthPixels;
        }

        return NetworkUtils.screenResolution;
    }

    public static String getSerialNumber(Context context) {
        // Thin cached wrapper; readSerialNumber itself already caches into the same field.
        if(NetworkUtils.serialNumber == null) {
            NetworkUtils.serialNumber = readSerialNumber();
        }

        return NetworkUtils.serialNumber;
    }

    /**
     * From Android O onward the serial comes from Build.getSerial. Before O, the manufacturer
     * check decides between the ro.serialno system property and Build.SERIAL. A null result leaves
     * NetworkUtils.serialNumber null, so later calls read the serial again.
     */
    public static String readSerialNumber() {
        if (NetworkUtils.serialNumber == null) {
                if("Meizu".equalsIgnoreCase(Build.MANUFACTURER)){ // 魅族手机
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                        NetworkUtils.serialNumber = Build.getSerial();
                    } else {
                        NetworkUtils.serialNumber = getSystemProperty("ro.serialno", null);
                    }
                }else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                        NetworkUtils.serialNumber =Build.getSerial();
                    } else {
                        NetworkUtils.serialNumber = android.os.Build.SERIAL;
                    }
                }
        }
        return NetworkUtils.serialNumber;
    }

    public static String getSystemProperty(String key, String value) {
            final String className = "android.os.SystemProperties";
            // Calls android.os.SystemProperties.get(key, default) by reflection through the
            // ReflectCache class cache. The default passed is the literal "unknown", so an unset
            // property reads as "unknown".
            return  (String) ReflectInnerHelper.invokeMethod(ReflectCache.getCachedClass(className), null,
                    "get", new Class[]{String.class, String.class},
                    new Object[] { key, "unknown"});
    }

    public static String getDeviceIdByPolicy(Context context) {
        boolean isChineseLocale = TokenChecker.isChineseLocale();
        // The id is fetched when the locale is not Chinese, or when both device checks pass.
        // Otherwise the method returns "".
        boolean validTelephoneNetwork = (isFlymeDevice() && hasMeizuVideoFlag()) || !isChineseLocale;
        String deviceId = "";
        if (validTelephoneNetwork) {
            deviceId = CommonUtil.getUniqueDeviceId(context);
        }
        return deviceId;
    }

    public static int getSupportSdkVersion() {
        // Reads a manifest metadata int once from the fixed package, with -1 meaning not loaded. A
        // missing key reads as 0 from Bundle.getInt and is cached. A missing package leaves -1, so
        // the next call retries.
        if(NetworkUtils.supportSdkCp == -1){
            try {
                ApplicationInfo appInfo = AppContextHolder.getContext().getPackageManager()
                .getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);
                NetworkUtils.supportSdkCp = appInfo.metaData.getInt("com.meizu.media.video.support_sdk_cp");
                Log.d(TAG, "video onCreate sdk value: " + NetworkUtils.supportSdkCp);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "video onCreate NameNotFoundException: " + e);
            }
        }
        return NetworkUtils.supportSdkCp;
    }

    public static String getBuildDisplayId(){
        String defDisplayId = "flyme 7";
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Runs getprop and keeps the first output line, trimmed. Any failure or empty output
            // keeps the literal default.
            process = Runtime.getRuntime().exec("getprop ro.build.display.id");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String displayId = bufferedReader.readLine();
            if(!StringUtils.isEmpty(displayId)) {
                defDisplayId = displayId.trim();
            }
        } catch (Exception e) {
        } finally {
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return defDisplayId;
    }

    public static int getAppVersionCode(Context context) {
        // Caches the app's own version code in NetworkUtils.appVersionCode, with -1 meaning not
        // loaded. If the package lookup fails, the built-in fallback of 581 is cached instead and
        // is not retried.
        if(NetworkUtils.appVersionCode == -1) {
            try {
                int versionCode = 581;
                try {
                    PackageInfo pInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
                    versionCode = pInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                NetworkUtils.appVersionCode = versionCode;
            } catch (Exception e) {
            }
        }
        return NetworkUtils.appVersionCode;
    }

    public static int getPluginVersionCode(String key) {
        // A single-slot cache keyed by the metadata key: asking for a different key than
        // NetworkUtils.pluginVersionKey first clears the cached code. For example, calling with
        // "a" then "a" reads the manifest once, while "a" then "b" reads it twice. The key is
        // recorded only after a successful read.
        if (!StringUtils.equals(NetworkUtils.pluginVersionKey, key)) {
            NetworkUtils.pluginVersionCode = -1;
        }
        if(NetworkUtils.pluginVersionCode == -1){
            try {
                ApplicationInfo appInfo = AppContextHolder.getContext().getPackageManager()
                .getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);
                NetworkUtils.pluginVersionCode = appInfo.metaData.getInt(key);
                NetworkUtils.pluginVersionKey = key;
                Log.d(TAG, "video onCreate sPluginVersionCode: " + NetworkUtils.pluginVersionCode);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "video onCreate NameNotFoundException: " + e);
            }
        }
        return NetworkUtils.pluginVersionCode;
    }

    public static String getYtClientId(){
        // The id is cached only once it is non-null. A missing client_id yields null, so the
        // package manager is asked again on every call.
        if(NetworkUtils.ytClientId == null){
            try {
                ApplicationInfo appInfo = AppContextHolder.getContext().getPackageManager()
                .getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);
                NetworkUtils.ytClientId = appInfo.metaData.getString("client_id");
                Log.d(TAG, "video onCreate ytClientID: " + NetworkUtils.ytClientId);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "video onCreate NameNotFoundException: " + e);
            }
        }
        return NetworkUtils.ytClientId;
    }

    /**
     * @param cpvids 形如 1@2323,5@23234 的 cp@vid 列表
     * @param cp cp 类型
     * @return 对应 cp 的 vid；不含“@”时原样返回，找不到时返回 null
     */
    public static String getCpVid(String cpvids, int cp) {
        String cpvid = cpvids;
        // Example: cpvids "1@2323,5@23234" with cp 5 finds "5@23234", splits it into two parts and
        // returns "23234". An entry that contains more than one "@" is skipped.
        if (cpvid.contains("@")) {
            String[] splitCpvid = cpvid.split(",");
            String oneCpVid;
            for (int i = 0; i < splitCpvid.length; i++) {
                oneCpVid = splitCpvid[i];
                if (oneCpVid.contains(cp + "@")) {
                    String[] array = oneCpVid.split("@");
                    int arrLen = 2;
                    if (array.length == arrLen) {
                        cpvid = array[1];
                        return cpvid;
                    }
                }
            }
            Log.e(TAG, "getCpVid Error:" + cpvids + "   " + cp);
            cpvid = null;
        }
        return cpvid;
    }

    /**
     * Inverse pair with fromCpCode: 0 maps to "2", 3 to "6", 4 to "7" and 5 to "8". Any other cp
     * gives null here, and any other code gives -1 in fromCpCode.
     */
    public static String toCpCode(int cp) {
        String cpCode = null;
        if (cp == 0) {
            cpCode = "2";
        } else if (cp == 3) {
            cpCode = "6";
        } else if (cp == 4) {
            cpCode = "7";
        } else if (cp == 5) {
            cpCode = "8";
        }
        return cpCode;
    }

    /**
     * updateDownloadStatus uses the returned type to build its "type_vid" lookup keys.
     */
    public static int fromCpCode(String cp) {
        int type =  -1;
        if (StringUtils.equals("6", cp)) {
            type = 3;
        } else if (StringUtils.equals("7", cp)) {
            type = 4;
        } else if (StringUtils.equals("2", cp)) {
            type = 0;
        } else if (StringUtils.equals("8", cp)) {
            type = 5;
        }
        return type;
    }

    public static int getSupportVip(){
        // Uses the same caching scheme as getSupportSdkVersion: -1 means not loaded, and a missing
        // key reads as 0.
        if(NetworkUtils.supportVip == -1) {
            try {
                ApplicationInfo appInfo = AppContextHolder.getContext().getPackageManager()
                .getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);
                NetworkUtils.supportVip = appInfo.metaData.getInt("com.meizu.media.video.support_vip");
                Log.d(TAG, "video onCreate vip value: " + NetworkUtils.supportVip);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "video onCreate NameNotFoundException: " + e);
            }
        }
        return NetworkUtils.supportVip;
    }

    /**
     * Returns the overlay permission state right away without waiting for the dialog. A false
     * result means the prompt was shown, not that the user refused.
     */
    public static boolean checkAndPromptPermission(final Activity activity) {
        boolean isAllowed = PhoneUtils.canDrawOverlays();
        if (!isAllowed) {
            new AlertDialog.Builder(activity, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert)
                    .setTitle(R.string.vb_mz_permission_setting_dialog_message)
                    .setPositiveButton(R.string.vb_mz_permission_setting_dialog_set,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Below Android M the positive button does nothing. Otherwise the
                            // float-to-full flag in PlayerOutData is set before the permission
                            // screen for this package is started.
                            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                PlayerOutData.getInstance().setFloatToFull(true);
                                final String ACTION_APP_PERMISSION_CONTROL = "com.meizu.safe.security.SHOW_APPSEC";
                                final String INTENT_KEY_PACKAGE_NAME = "packageName";
                                Intent localIntent = new Intent();
                                localIntent.setAction(ACTION_APP_PERMISSION_CONTROL);
                                localIntent.putExtra(INTENT_KEY_PACKAGE_NAME,
                                        activity.getPackageName());
                                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(localIntent);
                            }
                        }
                    })
                    .setNegativeButton(R.string.mc_cancel_button_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
        return isAllowed;
    }

    /**
     * Despite its name, the method checks isNetworkConnected, so any connected network counts.
     * With no connection it shows a prompt whose positive button opens the system Settings screen,
     * and it returns false without waiting.
     */
    public static boolean checkWifiAndPrompt(final Activity activity) {
        boolean isOpened = CommonUtil.isNetworkConnected(activity);
        if (!isOpened) {
            new AlertDialog.Builder(activity)
        .setTitle(R.string.mz_wif_setting_dialog_message)
        .setPositiveButton(R.string.mz_wif_setting_dialog_set,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent localIntent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(localIntent);
                }
        })
        .setNegativeButton(R.string.mc_cancel_button_text, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
         }
        })
        .create().show();
        }
        return isOpened;
   }

    public static boolean showOnlineFunctionDialog(Context context, final boolean fromFavorite, final boolean isPlayItem, OnlineFunctionDialog.OnlineFunctionDialogListener dialogListener, final String vid){
        // Returns the online-mode state. An OnlineFunctionDialog is shown only when offline, and
        // it receives the flags, the listener and the vid.
        final boolean isOnline = OnlineModeManager.getInstance().isOnlineMode();
        if(!isOnline) {
            new OnlineFunctionDialog(context, fromFavorite, isPlayItem, dialogListener, vid).show();
        }
        return isOnline;
    }
    
    public static void showMessageDialog(Activity activity, String msg, boolean cancelable){// 提示信息对话框
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(msg)
                .setPositiveButton(R.string.mc_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // With cancelable false, the back key no longer dismisses the dialog, leaving the yes
        // button as the way out.
        alertDialog.setCancelable(cancelable);
        alertDialog.show();
    }

    /**
     * 时间展示规则：小于60秒“刚刚”；一小时内“xx分钟前”；一天内“xx小时前”；三天内“昨天”，“前天”，否则“MM-dd”；不同年份“yyyy-MM-dd”
     * @param timeMillis
     * @param currentTimeMillis
     * @return
     */
    public static String formatRelativeTime(long timeMillis, long currentTimeMillis){
        // Both calendars use the default time zone. For example, 09:58:30 and 10:00:00 on the same
        // day give an interval of 90 s, so "1分钟前". Yesterday 20:00 against today 08:00 is 12
        // hours, so it shows "12小时前" even though the date differs by one.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeMillis);

        GregorianCalendar currentCalendar = new GregorianCalendar();
        currentCalendar.setTimeInMillis(currentTimeMillis);
        String dateStr;
        if (currentCalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
            dateStr = new SimpleDateFormat("yyyy-MM-dd").format(timeMillis);
        } else if (currentCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)
                || currentCalendar.get(Calendar.DATE) - calendar.get(Calendar.DATE) >= 3 ) {
            dateStr = new SimpleDateFormat("MM-dd").format(timeMillis);
        } else {
            // 小于3天
            long interval = (currentTimeMillis - timeMillis) / 1000;
            // A timeMillis later than currentTimeMillis gives a negative interval, which is below
            // 60 and shows as "刚刚".
            if (interval < 60) {
                dateStr = "刚刚";
            } else if (interval < 3600) {
                int minutes = (int)(interval / 60);
                dateStr = minutes+"分钟前";
            } else if (interval < 24 * 3600) {
                int hour = (int)(interval / 60 / 60);
                dateStr = hour+"小时前";
            } else {
                int currentDate = currentCalendar.get(Calendar.DATE);
                int orderDate = calendar.get(Calendar.DATE);
                if (currentDate - orderDate == 1) {
                    dateStr = "昨天";
                } else if (currentDate - orderDate == 2) {
                    dateStr = "前天";
                } else {
                    dateStr = new SimpleDateFormat("MM-dd").format(timeMillis);
                }

            }
        }
        return dateStr;
    }

    /**
     * 签名
     * @param params
     * @return
     */
    public static String buildSignedParams(String params, Context context) {
        // Signed data is "uniqueId&serial&params". A null serial is written as "null" by
        // String.format.
        String data = String.format("%s&%s&%s",
                getUniqueId(context),
                CommonUtil.readSerialNumber(),
                params
        );

        // The data is encrypted by XxteaCipher and then URL-encoded as UTF-8. If encoding fails,
        // the unencoded ciphertext is returned.
        String signParam = XxteaCipher.encrypt(data, "YOUR_SIGN_KEY");
        try {
            signParam = URLEncoder.encode(signParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return signParam;
    }

    public static boolean isSpecialCp() {
        // True only while ConstansBean.sCpBean reports an r_cp of 32; a null bean gives false.
        return ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32;
    }

    /**
     * Prepares a window for drawing under the bars and records NetworkUtils.overlayStatusBar and
     * overlayActionBar, which getWindowOffset and getNonOverlayOffset read. requestFeature is
     * accepted only before the content view is installed. If it throws, the catch skips every
     * later step and overlayActionBar keeps its previous value.
     */
    public static void initWindowAttributes(Window window) {
        try {
            window.setFormat(PixelFormat.TRANSLUCENT);
            int sdkVersion=android.os.Build.VERSION.SDK_INT;
            Log.d(TAG, " sdkVersion="+sdkVersion);
            if (!isBeforeFlyme4()) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                NetworkUtils.overlayStatusBar = true;
            }else{
                NetworkUtils.overlayStatusBar = false;
            }

            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
                NetworkUtils.overlayActionBar = true;
            }else{
                NetworkUtils.overlayActionBar = false;
            }
            // On devices where StatusBarHelper.isFlyme holds, Lollipop and later replace the
            // translucent flag set above with a transparent, app-drawn status bar and lay content
            // out beneath it. overlayStatusBar keeps the value recorded above.
            if (StatusBarHelper.isFlyme()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
            // 如果是Android P+, 这里设置支持刘海屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams params = window.getAttributes();
                /** 如果当前字段 layoutInDisplayCutoutMode 有值, 那么这个属性必须使用下面4种
                 * LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                 * LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                 * LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
                 * LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                 * 刘海屏模式必须为 LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                 */
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "initWindowAttribute Constant.overlayStatusBar=" + NetworkUtils.overlayStatusBar + " Constant.overlayActionBar=" + NetworkUtils.overlayActionBar);
    }

    /**
     * 设置透明状态栏标记
     *
     * @param activity 调用的activity
     * @param on       true为打开，false为关闭
     */
    public static void setTranslucentFlag(Activity activity, boolean on) {
        // Reads the window flags by reflection, sets or clears the translucent-status bit, and
        // writes the result back into the same LayoutParams object. Below KitKat it works on a
        // vendor flags field with bit 0x40 instead of FLAG_TRANSLUCENT_STATUS.
        try {
            WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
            final int bits = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) ?
                    (Integer)ReflectInnerHelper.getField(winParams, "meizuFlags")
                    : (Integer)ReflectInnerHelper.getField(winParams, "flags");
            final int tranSlucentBits = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) ?
            0x00000040 : WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            // Example: on=false with bits 0x04000100 and the KitKat bit 0x04000000 gives
            // 0x00000100. All other bits are left untouched.
            final int newBits = on ? (bits | tranSlucentBits) : (bits & ~tranSlucentBits);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ReflectInnerHelper.setField(winParams, "meizuFlags",newBits);
            } else {
                ReflectInnerHelper.setField(winParams, "flags",newBits);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断设备是否为旧版本的机器
     * flyme系统版本号比较小，或者sdk版本小于21
     * @return
     */
    public static boolean isBeforeFlyme5() {
        boolean result = false;
        String os = Build.DISPLAY;
        if(!StringUtils.isEmpty(os)){
            // The pattern needs the vendor name, then optional O, S, underscore or whitespace,
            // then non-digits, then one digit from 1 to 4 directly followed by a dot. A major
            // version of 3 or 4 matches, but 5 or a two-digit major such as 10 does not, because
            // [^0-9]* cannot skip that first digit.
            result= os.matches(".*Flyme[OS_\\s]*[^0-9]*[1-4]\\..*");
        }
        Log.d(TAG, " isBeforeFlyme5 os="+os+" flag="+result);
        int sdkVersion=android.os.Build.VERSION.SDK_INT;
        // Any SDK below Lollipop forces true, whatever the display string says.
        if(sdkVersion<Build.VERSION_CODES.LOLLIPOP){
            result=true;
        }
        Log.d(TAG, " isBeforeFlyme5 os="+os+" flag="+result+" sdkVersion="+sdkVersion);
        return result;
    }

    /**
     * 判断设备是否为旧版本的机器
     * flyme系统版本号比较小，或者sdk版本小于19
     * @return
     */
    public static boolean isBeforeFlyme4() {
        boolean result = false;
        String os = Build.DISPLAY;
        if(!StringUtils.isEmpty(os)){
            // Uses the same pattern as isBeforeFlyme5 with the digit limited to 1 to 3, and KitKat
            // as the SDK threshold. initWindowAttributes uses the result to decide on the
            // translucent status bar.
            result= os.matches(".*Flyme[OS_\\s]*[^0-9]*[1-3]\\..*");
        }
        Log.d(TAG, " isBeforeFlyme4 os="+os+" flag="+result);
        int sdkVersion=android.os.Build.VERSION.SDK_INT;
        if(sdkVersion<Build.VERSION_CODES.KITKAT){
            result=true;
        }
        Log.d(TAG, " isBeforeFlyme4 os="+os+" flag="+result+" sdkVersion="+sdkVersion);
        return result;
    }

    public static String formatCount(int count){
        String lancode = Locale.getDefault().getLanguage();
        String countStr = "";
        // formatCountZh is used only for the language code "zh"; every other language gets the K/M
        // form.
        if ("zh".equals(lancode)){
            countStr = formatCountZh(count);
        } else {
            countStr = formatCountEn(count);
        }
        return countStr;
    }

    /**
     * Formats counts in ten-thousand units, truncated rather than rounded. For example, 12345
     * gives 1 and 2345*10/10000=2, so "1.2万". 10000 gives "1万" because a zero decimal is dropped,
     * and 123456 gives "12万". Values below 10000, including negatives, are printed unchanged.
     */
    public static String formatCountZh(int count) {
        StringBuilder builder = new StringBuilder();
        if(count >= 10000 && count < 100000) {
            int topCount = count / 10000;

            int leftCount = count % 10000 * 10 / 10000;
            builder.append(topCount);
            if(leftCount > 0) {
                builder.append(".").append(leftCount);
            }
            builder.append("万");
        } else if(count >= 100000 && count < 100000000) {
            int topCount = count / 10000;

            builder.append(topCount).append("万");
        } else if(count > 100000000){
            builder.append("9999万+");
        } else {
            builder.append(count);
        }
        return builder.toString();
    }

    /**
     * Formats counts in thousands and millions, truncated rather than rounded. For example, 1999
     * gives "1.9K", 12345 gives "12K", 1500000 gives "1.5M" and 12345678 gives "12M". Anything
     * above 999999999 gives "1000M+", and values below 1000 are printed unchanged.
     */
    public static String formatCountEn(int count) {
        StringBuilder builder = new StringBuilder();
        if(count >= 1000 && count < 10000) {
            int topCount = count / 1000;

            int leftCount = count % 1000 * 10 / 1000;
            builder.append(topCount);
            if(leftCount > 0) {
                builder.append(".").append(leftCount);
            }
            builder.append("K");
        } else if(count >= 10000 && count < 1000000) {
            int topCount = count / 1000;
            builder.append(topCount).append("K");
        } else if(count >= 1000000 && count < 10000000) {
            int topCount = count / 1000000;

            int leftCount = count % 1000000 * 10 / 1000000;
            builder.append(topCount);
            if(leftCount > 0) {
                builder.append(".").append(leftCount);
            }
            builder.append("M");
        } else if(count >= 10000000 && count <= 999999999){
            int topCount = count / 1000000;
            builder.append(topCount).append("M");
        } else if(count > 999999999){
            builder.append("1000M+");
        } else {
            builder.append(count);
        }
        return builder.toString();
    }

    /**
     * Looks only for the process named exactly like the package, and reports true when its
     * importance is IMPORTANCE_FOREGROUND. Processes with any other name are ignored.
     */
    public static boolean isAppForeground(){
        Context context = AppContextHolder.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        if (null != appProcessInfos) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                if (appProcessInfo.processName.equals(packageName)) {
                    if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int getNetworkMode() {
        // A Chinese locale gives 2 before the device checks are consulted. Otherwise it gives 1
        // when the device check passes without the flag file, and 0 in every other case.
        if (TokenChecker.isChineseLocale()) {
            return 2;
        } else if (CommonUtil.isFlymeDevice() && !CommonUtil.hasMeizuVideoFlag()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Tests membership in the config's pre-page list. With no config or no list, it returns false.
     */
    public static boolean isPrePage(String topActivityClsName) {
        if (ConstansBean.sConfigBean != null) {
            final List<String> prePages = ConstansBean.sConfigBean.getPrePages();
            return prePages != null && prePages.contains(topActivityClsName);
        }
        return false;
    }

    public static boolean isTablet() {
        return DeviceUtils.isTablet(AppContextHolder.getContext());
    }

    public static String getUniqueId(Context context) {
        String accountOrMasterId = "";
        // Phones go through the IMEI path, while tablets and boxes use the DeviceUtils id. An
        // empty result becomes "0".
        if (!DeviceUtils.isTablet(context) && !DeviceUtils.isBox(context)) {
            accountOrMasterId = getImeiOrFallback(context);
        } else {
            accountOrMasterId = DeviceUtils.getUniqueId(context);
        }

        if (StringUtils.isEmpty(accountOrMasterId))
            accountOrMasterId = "0";
        return accountOrMasterId;
    }

    /**
     * A freshly read IMEI is persisted through saveDeviceImei. When TokenChecker throws or returns
     * empty, the last known IMEI is used instead, from memory first and then from BeanCache.
     */
    private static String getImeiOrFallback(Context context) {
        String imei = "";
        try {
            imei = TokenChecker.getDeviceId4(context);
        } catch (Exception e) {
        }
    
        if (StringUtils.isEmpty(imei)) {
            imei = getDeviceImei();
        } else {
            saveDeviceImei(imei);
        }
        return imei;
    }

    /**
     * Loads the persisted IMEI into the static field on demand. While both are empty, BeanCache is
     * read again on every call.
     */
    private static String getDeviceImei() {
        Log.d(TAG,"sDeviceImei empty = " + StringUtils.isEmpty(deviceImei));
        if (StringUtils.isEmpty(deviceImei)) {//如果无法取到，返回缓存
            deviceImei = BeanCache.getMasterImei();
        }
        return deviceImei;
    }

    /**
     * Only the first non-empty IMEI of the process is stored and persisted. A different IMEI seen
     * later is still returned to its caller but is never saved.
     */
    private static void saveDeviceImei(String imei) {
        if (StringUtils.isEmpty(CommonUtil.deviceImei)) {//防止多次设置
            CommonUtil.deviceImei = imei;
            BeanCache.saveMasterImei(imei);
        }
    }

    /**
     * Uses the same device split as getUniqueId, but calls getDeviceId3 and skips the IMEI cache.
     * An empty id becomes "0".
     */
    public static String getUniqueDeviceId(Context context) {
        String uniqueId;
        if (!DeviceUtils.isTablet(context) && !DeviceUtils.isBox(context)) {
            uniqueId = getDeviceId3(context);
        } else {
            uniqueId = DeviceUtils.getUniqueId(context);
        }
        return StringUtils.isEmpty(uniqueId) ? "0" : uniqueId;
    }

    /**
     * Removes elements from the end until size elements remain. For example, 5 elements with size
     * 3 removes index 4 and then index 3, so the kept elements never shift. A list no larger than
     * size is left untouched.
     */
    public static void truncateList(List<?> list,int size){
       if(list!=null&&list.size()>size) {
        for(int i = list.size()-1;i> size -1;i--) {
            list.remove(i);
        }
       }
    }

    /**
     * Asks the package manager whether any activity resolves ACTION_VIEW for the parsed URL. An
     * empty url gives false without a lookup.
     */
    public static boolean canHandleUrl(Context context, String url) {
        boolean canHandle = false;
        if (StringUtils.isEmpty(url) == false) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            ComponentName info = intent.resolveActivity(context.getPackageManager());
            canHandle = info != null;
        }
        return canHandle;
    }

    /**
     * Returns the width of the tight glyph bounding box from getTextBounds, which can differ from
     * the advance width that measureText returns.
     */
    public static int measureTextWidth(String featureStr, TextPaint textPaint){
        Rect fgRect = new Rect();
        textPaint.getTextBounds(featureStr, 0, featureStr.length(), fgRect);
        return fgRect.width();
    }

    /**
     * Runs only while the flag is set. It prepends NetworkUtils.ConfigKeys.videoPath to the video
     * path list, reloads ConstansBean.allVideo with ids of types 3, 4 and 5, and clears the flag.
     * The old list is cleared in place first, so any holder of the previous reference sees it
     * empty.
     */
    public static void loadCachedVideos() {
        if (ConstansBean.mIsFisrtOrCachedVideoNotify) {
            NetworkUtils.getVideoPaths().add(0, NetworkUtils.ConfigKeys.videoPath);
            int[] type = {3, 4, 5};
            if (ConstansBean.allVideo != null) {
                ConstansBean.allVideo.clear();
            }
            ConstansBean.allVideo = VideoDataManager.getInstance().getStringIds(type);
            ConstansBean.mIsFisrtOrCachedVideoNotify = false;
        }
    }

    /**
     * Marks each downloadable item as existing, cached or caching, based on ConstansBean.allVideo,
     * which must already be loaded, for example by loadCachedVideos. The keys are "type_vid", with
     * a "_cached" suffix for finished entries.
     */
    public static void updateDownloadStatus(ArrayList<ChannelProgramDetailVideoItemBean> videoList) {
        if (videoList != null && videoList.size() > 0) {
            ArrayList<String> allVideo = ConstansBean.allVideo;
            for (ChannelProgramDetailVideoItemBean item : videoList) {
                if (item != null && item.isAllownDownload()) {
                    item.setExistOrDownload(false);
                    item.setCached(false);
                    item.setCaching(false);
                    for (ChannelProgramDetailVideoItemBean.PlayItem playItem : item.playList) {
                        // Example: cp "6" and vid "abc" give a fromCpCode of 3, so the key is
                        // "3_abc". If "3_abc_cached" is also in the list the item counts as
                        // cached; otherwise it counts as still caching.
                        String videoKey = CommonUtil.fromCpCode(playItem.cp)+"_"+playItem.vid;
                        if (allVideo.contains(videoKey)) {
                            item.setExistOrDownload(true);
                            if (allVideo.contains(videoKey+"_cached")) {
                                item.setCached(true);
                            } else {
                                item.setCaching(true);
                            }
                            break;
                        } else {
                            // As a fallback, a vid that DownloadManager reports as downloaded
                            // marks the item as existing, without setting either cached or
                            // caching.
                            if (DownloadManager.getInstance().isDownloaded(playItem.vid)) {
                                item.setExistOrDownload(true);
                                break;
                            }
                        }
                    }
                    // The last resort matches by title. On a hit, the cached database record is
                    // pointed at this item's play entry whose cp code is "2".
                    if (!item.isExistOrDownload() && allVideo.contains(item.title)) {
                        item.setExistOrDownload(true);
                        if (allVideo.contains(item.title+"_cached")) {
                            item.setCached(true);
                        } else {
                            item.setCaching(true);
                        }

                        CachedItem cachedItem = CachedDbManager.getInstance().getVideoByPlayList(null, item.title);
                        if (cachedItem != null){
                            for (ChannelProgramDetailVideoItemBean.PlayItem playItem : item.playList) {
                                if ("2".equals(playItem.cp)) {
                                    cachedItem.cpVid = playItem.vid;
                                    cachedItem.cpCpVid = playItem.cp+"_"+playItem.vid;

                                    String tempPath = cachedItem.saveFile;
                                    // A .mp4 file that still exists is renamed with a fixed suffix
                                    // appended, and the record path follows it. If the renamed
                                    // target already exists, nothing is moved and the record keeps
                                    // its old path.
                                    if (tempPath.endsWith(".mp4")){
                                        File btFile = new File(tempPath);
                                        File movFile = new File(tempPath+"letv");
                                        if (btFile.exists() && !movFile.exists()){
                                            btFile.renameTo(movFile);
                                            cachedItem.saveFile = cachedItem.saveFile+"letv";
                                        }
                                    }
                                    // The record is written back even when no rename happened, so
                                    // cpVid and cpCpVid are stored either way.
                                    CachedDbManager.getInstance().insertOrSyncRecord(cachedItem);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks membership in ConstansBean.sRemovedAd using MZConfigAdEntity.equals. A null list
     * gives false.
     */
    public static boolean isRemovedAd(MZConfigAdEntity entity) {
        if (ConstansBean.sRemovedAd != null) {
            for(MZConfigAdEntity removedAd: ConstansBean.sRemovedAd) {
                if (removedAd != null && removedAd.equals(entity)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getPushAppId() {
        if (pushAppId == null) {
            try {
                ApplicationInfo appInfo = AppContextHolder.getContext().getPackageManager()
                .getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);
                // The metadata int is turned into text, so a missing key reads as 0 and caches
                // "0". A missing package leaves the field null, so the next call retries.
                pushAppId = "" + appInfo.metaData.getInt("com.meizu.update.key.appid");
                Log.d(TAG, "video onCreate pushAppId: " + pushAppId);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "video onCreate NameNotFoundException: " + e);
            }
        }
        return pushAppId;
    }

    public static String getPushAppKey() {
        if (pushAppKey == null) {
            try {
                ApplicationInfo appInfo = AppContextHolder.getContext().getPackageManager()
                .getApplicationInfo("com.meizu.media.video", PackageManager.GET_META_DATA);
                pushAppKey = appInfo.metaData.getString("com.meizu.update.key.appkey");
                // Logs only whether the key loaded, never its value.
                Log.d(TAG, "video onCreate pushAppKey loaded: " + (pushAppKey != null));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "video onCreate NameNotFoundException: " + e);
            }
        }
        return pushAppKey;
    }

    /**
     * Cache for getDeviceId3, kept separate from deviceImei and filled by the first non-empty
     * result.
     */
    private static String deviceId = "";
    /**
     * Tries three sources in order and stops at the first non-empty id. First it calls a static
     * getDeviceId on the first reflected class, then on the second class with (context, 0), and
     * finally TelephonyManager.getDeviceId.
     */
    public static String getDeviceId3(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ReflectInnerHelper.convertToString(ReflectInnerHelper.invokeStaticMethod("android.telephony.MzTelephonyManager",
                "getDeviceId", null));
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = ReflectInnerHelper.convertToString(ReflectInnerHelper.invokeStaticMethod(
                "com.meizu.telephony.MzTelephonymanager","getDeviceId", new Object[]{context, 0}));
            }
            if (TextUtils.isEmpty(deviceId)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
        }
        return deviceId;
    }

    public static String getOperatorName() {
        // Maps the subscriber id's prefix to one of three operator labels. A null id caches "",
        // and an unknown prefix leaves operatorName unset. Both outcomes leave it empty, so the
        // lookup repeats on the next call.
        if (StringUtils.isEmpty(operatorName)) {
            String iSubscriberId = null;
            try {
                TelephonyManager telManager = (TelephonyManager)AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                // Any failure while reading the subscriber id, such as a missing permission, is
                // handled like a null id.
                iSubscriberId = telManager.getSubscriberId();
            } catch (Exception e) {}
        
            if (iSubscriberId == null) {
                operatorName = "";
            } else {
                if (iSubscriberId.startsWith("46000") || iSubscriberId.startsWith("46002") || iSubscriberId.startsWith("46007")){
                    operatorName = "中国移动";
                } else if (iSubscriberId.startsWith("46001") || iSubscriberId.startsWith("46006")){
                    operatorName = "中国联通";
                } else if (iSubscriberId.startsWith("46003") || iSubscriberId.startsWith("46005")){
                    operatorName = "中国电信";
                }
            }
        }
        return operatorName;
    }

    public static boolean isCurrentAppPackage() {
        // True when the application context's package name equals the fixed package name.
        return StringUtils.equals("com.meizu.media.video", AppContextHolder.getContext().getPackageName());
    }

    public static boolean isSpecialCpInApp() {
        // Runs the same test as isSpecialCp.
        return ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32;
    }

    /**
     * Returns the version name of the fixed package rather than the caller's own. It is cached in
     * NetworkUtils.videoVersionName under the same "" rules as getAppVersionName.
     */
    public static String getVideoVersionName(Context context) {
        if ("".equals(NetworkUtils.videoVersionName)) {
            try {
                String versionName = "";
                try {
                    PackageInfo pInfo = context.getPackageManager().
                    getPackageInfo("com.meizu.media.video", 0);
                    versionName = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (versionName == null) {
                    versionName = "";
                }
                NetworkUtils.videoVersionName = versionName;
            } catch (Exception e) {
            }
        }
        return NetworkUtils.videoVersionName;
    }

    public static String getAppVersionNameAuto(Context context) {
        // Returns the app's own version name when running inside the fixed package, and that
        // package's version name everywhere else.
        return isCurrentAppPackage() ? getAppVersionName(context) : getVideoVersionName(context);
    }

    /**
     * Any exception, including NameNotFoundException, means not installed.
     * GET_UNINSTALLED_PACKAGES also accepts packages that were removed while keeping their data.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isExist = false;
        try {
            if (!StringUtils.isEmpty(packageName) && context != null) {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                isExist = true;
            }
        } catch (Exception e) {
        }
        Log.d(TAG, "checkPackageExist pakageName=" + packageName + " isExist=" + isExist);
        return isExist;
    }

    /**
     * Builds a comma-separated list of ids for the two checked packages, giving "1", "2", "1,2" or
     * "".
     */
    public static String getInstalledAppIds(Context context) {
        StringBuilder sb = new StringBuilder();
        if (isPackageInstalled(context, "com.tencent.qqlive")) {
            sb.append("1");
        }
        if (isPackageInstalled(context, "com.youku.phone")) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("2");
        }
        return sb.toString();
    }

    /**
     * Closes the stream when it is not null. An IOException is logged rather than thrown.
     */
    public static void closeQuietly(Closeable c) {
        if (null != c) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isChineseLocale(){
        // Checks the locale in the app context's configuration, not TokenChecker.isChineseLocale.
        // A language code ending in "zh" counts as Chinese.
        return AppContextHolder.getContext().getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }
}
