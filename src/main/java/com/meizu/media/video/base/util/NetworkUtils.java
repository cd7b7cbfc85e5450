/*
 * Holds a large set of public static settings and counters used across the app, plus helpers that
 * choose where downloads go. `getStorageDirs` appends the download subfolder to each storage root
 * reported by CommonUtil, creates it if needed, and keeps only the folders that exist.
 * `hasEnoughSpace` and `getMovieDir` walk that list, cut each entry back to its storage root, and
 * test the free space there against 200 MB. ConfigKeys fixes content URIs and paths as interface
 * constants, which are computed once when the interface is first used.
 */
package com.meizu.media.video.base.util;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.meizu.media.video.base.download.DownloadConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkUtils {
    public static boolean enabled = true;
    public enum ModelType {
        M03X, M040, M065, Other
    }
    public static ModelType model = ModelType.M040;
    public static boolean dirty = false;
    public static int typeVideo = 1;
    public static int typeAudio = 2;
    /**
     * The three media type values 1, 2 and 4 are distinct powers of two.
     */
    public static int typeImage = 4;
    public static String rootPath = "";
    public static String subPath = "";
    public static int sourceIndex = -1;
    public static int retryCount = -1;
    public static int errorCode = -1;
    public static int lastState = -1;
    public static boolean autoScan = true;
    public static String storageName = "";
    public static String mediaDir = "";
    public static String tempDir = "";
    public static boolean paused = false;
    public static int widthLimit = -1;
    public static int heightLimit = -1;
    public static int bitrateLimit = -1;
    public static float speedFactor = -1.0f;
    public static boolean wifiOnly = true;
    public static boolean notifyEnabled = true;
    public static boolean scanRunning = false;
    /**
     * Both timestamps start at class-load time and are reset together with their flags by
     * `resetScanState`.
     */
    public static long lastScanTime = System.currentTimeMillis();
    public static boolean checkRunning = false;
    public static long lastCheckTime = System.currentTimeMillis();
    public static int pendingCount = -1;
    public static boolean forceRefresh = false;
    public static int startOffset = -1;
    public static int endOffset = -1;
    public static String lastPath = "";
    public static boolean cacheEnabled = true;
    public static int sessionId = -1;
    public static boolean visible = true;
    public static String cachedUrl = null;
    public static String cachedPath = null;
    public static String downloadDir = null;
    public static String externalDir = null;
    public static boolean writable = true;
    public static String cacheKey = "";
    public static int fileCount = 0;
    public static int successCount = 0;
    public static int failureCount = 0;
    public static String lastMessage = null;
    public static boolean initialized = false;
    public static String userAgent = "";
    public static int priority = -1;
    public static String label = "";
    public static int generation = -1;
    /** Values CommonUtil reads once and keeps (host/app metadata, window sizes, device strings). */
    public static String hostVersionName = null;
    public static String appVersionName = null;
    public static String videoVersionName = null;
    public static int appVersionCode = -1;
    public static float density = 0f;
    public static int statusBarHeight = 0;
    public static int actionBarHeight = 0;
    public static int splitActionBarHeight = 0;
    public static boolean overlayStatusBar = false;
    public static boolean overlayActionBar = false;
    public static int lifeAppState = -1;
    public static String encodedBuildDisplay = null;
    public static String screenResolution = null;
    public static String serialNumber = null;
    public static int supportSdkCp = -1;
    public static int supportVip = -1;
    public static int pluginVersionCode = -1;
    public static String pluginVersionKey = null;
    public static String ytClientId = null;
    /**
     * `getVideoPaths` returns this list itself, not a copy, so a change made by one caller is seen
     * by every other caller.
     */
    private static final List<String> videoPaths = new ArrayList<String>();

    /** Folders that hold the app's videos, newest first. */
    public static List<String> getVideoPaths() {
        return videoPaths;
    }
    public static interface ConfigKeys {
        Uri downloadsUri = Uri.parse("content://downloads/all_downloads");
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri filesUri = MediaStore.Files.getContentUri("external");
        /**
         * Interface fields are implicitly public static final, so the cache path and download
         * paths are captured once, when ConfigKeys is first initialised. Later changes in
         * CommonUtil or DownloadConfig are not reflected.
         */
        String rootDir = CommonUtil.getCachePath();
        String appDir = DownloadConfig.moviesDirPath;
        String videoPath = appDir + DownloadConfig.relativeDownloadDir;
        String videoPrefix = videoPath + "/";
        String subPath = DownloadConfig.moviesSubDir + DownloadConfig.relativeDownloadDir;
        String dcimVideoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Video";
    }

    /**
     * 是否有空余空间
     * @return
     */
    public static boolean hasEnoughSpace() {
        // When download priority is off, the answer is false without any space check.
        if(CommonUtil.isDownloadPriorityEnabled()){
            List<String> newStorages = getStorageDirs();
            for(String str: newStorages){
                // The entry is cut at the last occurrence of "/" + Movies + the relative download
                // dir. `pos > 0` skips entries that lack that marker or start with it.
                int pos = str.lastIndexOf("/" + Environment.DIRECTORY_MOVIES + DownloadConfig.relativeDownloadDir);
                if(pos > 0){
                    String folderPath = str.substring(0,pos);
                    long size = CommonUtil.getAvailableStorageSize(folderPath);
                    // The threshold is 200 * 1024 * 1024 = 209,715,200 bytes, computed in int,
                    // which still fits. Free space must be strictly greater than this.
                    boolean isEnough = size > 200 * 1024 * 1024;
                    if(isEnough){
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * 获取空间足够的下载目录,没有时返回默认目录
     * @return
     */
    public static String getMovieDir(){
        // The default download path is returned when priority is off or when no storage has more
        // than 200 MB free. Otherwise the first storage in CommonUtil's order that has room wins.
        String path = ConfigKeys.videoPath;
        if(CommonUtil.isDownloadPriorityEnabled()){
            List<String> newStorages = getStorageDirs();
        for(String str: newStorages){
            int pos = str.lastIndexOf("/" + Environment.DIRECTORY_MOVIES + DownloadConfig.relativeDownloadDir);
            if(pos > 0) {
                String folderPath = str.substring(0, pos);
                long size = CommonUtil.getAvailableStorageSize(folderPath);
                boolean isEnough = size > 200 * 1024 * 1024;
                if (isEnough) {
                    // The full download folder is returned, not the trimmed storage root whose
                    // free space was tested.
                    path = str;
                    break;
                }
            }
        }
        }
        return path;
    }

    /**
     * 返回存储地址
     * @return
     */
    public static List<String> getStorageDirs(){
        List<String> storageList = new ArrayList<String>();
        List<String> storagePaths = CommonUtil.getStoragePaths();
        // A null or empty storage list yields an empty result, which makes both space checks fail.
        if (storagePaths != null && storagePaths.size() > 0) {
            Iterator<String> it = storagePaths.iterator();
            while (it.hasNext()) {
                String path = it.next();
                //每个存储盘后添加下载子目录
                path += ConfigKeys.subPath;
                File parent = new File(path);
                boolean found = parent.exists();
                if (!found){
                    // Creating the folder is a side effect of listing. A storage whose folder
                    // cannot be created is dropped without notice.
                    found = parent.mkdirs();
                }
                if(found){
                    storageList.add(path);
                }
            }
        }
        return storageList;
    }

    /**
     *获取缓存路径
     * @return
     */
    public static String getCacheDir(){
        // Returns the cache path fixed when ConfigKeys was first loaded.
        return ConfigKeys.rootDir;
    }

    /**
     * Clears both running flags and stamps both times with the current moment.
     */
    public static void resetScanState() {
        scanRunning = false;
        lastScanTime = System.currentTimeMillis();
        checkRunning = false;
        lastCheckTime = System.currentTimeMillis();
    }
}
