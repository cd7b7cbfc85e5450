/*
 * Static helpers and shared flags for the video player. The public static booleans hold playback
 * and screen state that any caller can read or set, while private timestamps back two throttle
 * checks. The window helpers switch the activity's fullscreen flag unless multi-window mode is
 * active. The formatters turn millisecond durations and byte or speed counts into short display
 * text, and three of them share one decimal trimmer. The float-window size and margins come from
 * ScaledResources, and debug-only flag saving appends one JSON line per call to a file on external
 * storage.
 */
package com.meizu.media.video.base.player.floatwindow;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import flyme.support.v7.drawable.RippleDrawableComp;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUtils {
    /**
     * Built once at class load from the external storage root; appendToFile creates its parent
     * directory when it is missing.
     */
    public static final String dataFilePath = Environment.getExternalStorageDirectory().toString() + File.separator + "Android" + File.separator + ".systemdata.txt";
    public static boolean isPlaying = false;
    public static boolean isLogging = false;
    public static boolean isVisible = true;
    public static boolean isMuted = false;
    /**
     * Time of the previous isWithinHalfSecond call; it starts at zero, so the first call sees a
     * huge gap and returns false.
     */
    private static long lastUpdateMillis = 0;
    /**
     * Time of the previous isWithinOneSecond call; it is kept apart from the half-second check, so
     * the two never affect each other.
     */
    private static long lastCheckMillis = 0;
    private static long lastRateMillis = 0;
    /**
     * Cast once at class load, so the getters below rely on getResources returning a
     * ScaledResources; any other type throws ClassCastException when the class initializes.
     */
    private static ScaledResources helper = (ScaledResources) ScaledResources.getResources();
    public static boolean isFullscreen = false;
    public static boolean isLocked = false;
    public static boolean isAutoHide = false;
    /** The user agreed to play on mobile data. */
    public static boolean isConfirmMobile = false;
    /** The agreement above was given after Wi-Fi was lost. */
    public static boolean isWifiToMobileConfirm = false;
    /** Playback came to full screen from the float window. */
    public static boolean isFloatSwitch = false;
    /** The player shows as the mini player of the detail page. */
    public static boolean isMini = false;
    /**
     * Last result of isInMultiWindow. On Android N and above, a later call with a null activity
     * returns this stored answer.
     */
    private static boolean wasInMultiWindow = false;


    public enum NetworkType {
        NO_CONNECT,
        ONLY_WIFI,
        WIFI_MOBILE,
    }

    /**
     * 隐藏角标信息*
     */
    public static void setFullscreenFlag(Activity context, boolean change, boolean fullscreen) {
        // A null activity does nothing, and multi-window mode is checked first. After that, change
        // true always clears FLAG_FULLSCREEN, while change false adds it only when fullscreen is
        // false, so the pair (false, true) leaves the window as it is.
        if (context == null) {
            return;
        }
        // 全面屏以上，多窗口模式，不隐藏状态栏和底部导航栏
        if(isAndroidNOrLater() && isInMultiWindow(context)) {
            return;
        }
        if(change){
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//显示角标信息
        }else {
            if (fullscreen) {
                return;
            }
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏角标信息
        }
    }

    /**
     * On Android N and above the activity's own multi-window mode wins; with a null activity the
     * stored previous result is returned instead, so a first call with null gives false. Below N
     * the answer comes from ScaledResources. Every path stores its result in wasInMultiWindow.
     */
    public static boolean isInMultiWindow(Activity context) {
        boolean isInMultiWindow = false;
        if (isAndroidNOrLater()) {
            if(wasInMultiWindow){
                isInMultiWindow = true;
            }
            if (context != null) {
                isInMultiWindow = context.isInMultiWindowMode();
            }
        } else {
            ScaledResources scaledResources = (ScaledResources) ScaledResources.getResources();
            isInMultiWindow = scaledResources.isInMultiWindow();
        }
        wasInMultiWindow = isInMultiWindow;
        return isInMultiWindow;
    }

    public static boolean isAndroidNOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Each call records the current time, so the result says whether the gap since the previous
     * call, from any caller, was at most 1000 ms; calls 800 ms apart give true, calls 2000 ms
     * apart give false.
     */
    public static boolean isWithinOneSecond() {
        long nowMillis = System.currentTimeMillis();
        long timeDiff = nowMillis - lastCheckMillis;
        lastCheckMillis = nowMillis;
        if (timeDiff <= 1000) {
            return true;
        }
        return false;
    }

    /**
     * Same pattern with a 500 ms window and its own timestamp; a gap of exactly 500 ms still
     * counts as within.
     */
    public static boolean isWithinHalfSecond() {
        long nowMillis = System.currentTimeMillis();
        long timeDiff = nowMillis - lastUpdateMillis;
        lastUpdateMillis = nowMillis;
        if (timeDiff <= 500) {
            return true;
        }
        return false;
    }

    /**
     * Writes only when AppContextHolder.isDebug is set. Each call appends a one-key object such as
     * {"muted":true} as its own line, so repeated keys are written again rather than merged.
     */
    public static void saveFlag(String key, boolean flag){
        if (AppContextHolder.isDebug){
            try {
                JSONObject jstr = new JSONObject();
                jstr.put(key, flag);
                appendToFile(jstr.toString(), dataFilePath);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private static void appendToFile(String content, String filePath){
        Log.d("VideoUtils", "video saveFile content = "+ content + "  path = " + filePath);
        // Nothing is written unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(filePath);
            File dir = file.getParentFile();
            // mkdirs also creates any missing parents, and its result is not checked. A failed
            // create shows up as an exception from the stream, which the catch below prints and
            // swallows.
            if(!dir.exists()){
                dir.mkdirs();
            }
            PrintStream ps = null;
            try {
                //将要写入的字符串以追加的方式写到路径为filePath的文件中
                ps = new PrintStream(new FileOutputStream(file, true));
                ps.println(content);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
        }
    }

    public static String formatDuration(int duration) {
        // Integer division drops the sub-second part. Hours appear only when nonzero: 3725000 ms
        // is 3725 s, which gives 1:02:05, while 65000 ms gives 01:05.
        int durationSec = duration / 1000;
        String durationText = "";

        int seconds = durationSec % 60;
        int minutes = ((durationSec / 60) % 60);
        int hour = (durationSec / 3600);

        if (hour > 0) {
            durationText = String.format("%d:%02d:%02d", hour, minutes, seconds);
        } else {
            durationText = String.format("%02d:%02d", minutes, seconds);
        }
        return durationText;
    }

    public static boolean isOverTenMinutes(int duration) {
        // Minutes are truncated, so the result means strictly more than ten whole minutes: 660000
        // ms gives 11 and true, while 659999 ms gives 10 and false.
        int secondDuration = duration / 1000;
        int minutes = secondDuration / 60;
        return minutes > 10;
    }

    /**
     * The ripple draws no background of its own and is limited to the play button radius. Color
     * 0xFFFFFF with alpha 0x27 gives a faint white ripple.
     */
    public static void applyRippleBackground(View root) {
        RippleDrawableComp rippleDrawable = new RippleDrawableComp(root, AppResources.style.vb_Video_ButtonRipple);
        rippleDrawable.setIsHaveBg(false);
        rippleDrawable.setMaxRadius(ScaledResources.getResources().getDimensionPixelSize(AppResources.Dimen.vb_play_btn_radius));
        rippleDrawable.setColor(0xFFFFFF);
        rippleDrawable.setAlpha(0x27);
        root.setBackground(rippleDrawable);
    }

    public static int getFloatWindowWidth() {
        // Width and height both use the horizontal dimension lookup, multiply it by the helper's
        // scale, and truncate the result to int.
        return (int) (helper.getScale() * helper.getDimensionPixelSizeHorizontal(AppResources.Dimen.vb_float_window_root_width));
    }

    public static int getFloatWindowHeight() {
        return (int) (helper.getScale() * helper.getDimensionPixelSizeHorizontal(AppResources.Dimen.vb_float_window_root_height));
    }

    public static int getFloatWindowTopBottomMargin() {
        // Looked up through getResources on every call rather than the cached helper. Top and
        // bottom margins use the vertical lookup, left and right the horizontal one.
        ScaledResources scaledResources = (ScaledResources) ScaledResources.getResources();
        int topBottomMargin = scaledResources.getDimensionPixelSizeVertical(AppResources.Dimen.vb_float_window_screen_topbottom_margin);
        return topBottomMargin;
    }

    public static int getFloatWindowLeftRightMargin() {
        ScaledResources scaledResources = (ScaledResources) ScaledResources.getResources();
        int leftRightMargin = scaledResources.getDimensionPixelSizeHorizontal(AppResources.Dimen.vb_float_window_screen_leftrigt_margin);
        return leftRightMargin;
    }

    public static String formatBytes(long kbs) {
        String result = "";
        // Negative input gives 0B. Below 1024 the value gets a B suffix. Otherwise it is divided
        // by 1024 with truncation and shown as KB up to 1024, and above that it is divided again
        // as a float for MB. For example, 1536 gives 1, then formatFloat turns 1.00 into 1, so the
        // text is 1KB; 3145728 gives 3072, then 3.0, so 3MB.
        if (kbs < 0) {
            result = "0B";
        } else if (kbs < 1024) {
            result = formatFloat(kbs) + "B";
        } else {
            long mbs = kbs / 1024;
            if (mbs > 1024) {
                result = String.format("%sMB", formatFloat(((float) mbs / 1024)));
            } else {
                result = formatFloat(mbs) + "KB";
            }
        }
        return result;
    }

    public static String formatSize(long sizeBytes) {
        String sizeText = "";
        // Same steps as formatBytes. For example, 2048000 gives 2000 KB, which is above 1024, so
        // 1.953125 MB is shown as 1.95MB.
        if (sizeBytes < 0) {
            sizeText = "0B";
        } else if (sizeBytes < 1024) {
            sizeText = formatFloat(sizeBytes) + "B";
        } else {
            long sizeKB = sizeBytes / 1024;
            if (sizeKB > 1024) {
                float sizeMB = sizeKB / 1024f;
                sizeText = String.format("%sMB", formatFloat(sizeMB));
            } else {
                sizeText = formatFloat(sizeKB) + "KB";
            }
        }
        return sizeText;
    }

    public static String formatSpeed(long speedKBs) {
        String speedText = "";
        // Unlike the two methods above, it skips formatFloat: B and KB print as whole numbers, and
        // MB uses one decimal through %.1f. For example, 1572864 gives 1536 KB, so the text is
        // 1.5MB/s. String.format uses the default locale, so the decimal separator can vary.
        if (speedKBs < 0) {
            speedText = "0B/s";
        } else if (speedKBs < 1024) {
            speedText = speedKBs + "B/s";
        } else {
            long speedKBytes = speedKBs / 1024;
            if (speedKBytes > 1024) {
                speedText = String.format("%.1fMB/s", (float) speedKBytes / 1024);
            } else {
                speedText = speedKBytes + "KB/s";
            }
        }
        return speedText;
    }

    //1.01MB/S TO 1.05KB/S
    public static String formatSpeedShort(long speedKBs) {
        String speedText = "";
        // Treats the input as KB. Values up to and including 1024 are shown as KB, and larger ones
        // are divided by 1024 and shown as MB, both trimmed by formatFloat; 2560 gives 2.5,
        // formatted as 2.50 and trimmed to 2.5MB/s.
        if (speedKBs < 0) {
            speedText = "0B/s";
        } else if (speedKBs <= 1024) {
            speedText = formatFloat(speedKBs) + "KB/s";
        } else {
            speedText = String.format("%sMB/s", formatFloat((float) speedKBs / 1024));
        }
        return speedText;
    }

    //格式化小数至0.00/00.0/000
    private static String formatFloat(float f) {
        // Picks precision by magnitude with DecimalFormat's default half-even rounding. Above 100
        // there are no decimals (123.6 gives 124). Above 10 there is one decimal and a trailing .0
        // is dropped (12.0 gives 12). Otherwise there are two decimals, with .00 or a single
        // trailing zero dropped (1.50 gives 1.5). Exactly 100 or 10 fall to the lower branch and
        // print as 100 and 10.
        String speedText = "";
        if (f > 100) {
            speedText = new DecimalFormat("000").format(f);
        } else if (f > 10) {
            DecimalFormat decimalFormat = new DecimalFormat("00.0");
            speedText = decimalFormat.format(f);
            if (speedText != null) {
                if (speedText.endsWith(".0")) {
                    speedText = speedText.substring(0, speedText.length() - 2);
                }
            }
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            speedText = decimalFormat.format(f);
            if (speedText != null) {
                if (speedText.endsWith(".00")) {
                    speedText = speedText.substring(0, speedText.length() - 3);
                } else if (speedText.endsWith("0")) {
                    speedText = speedText.substring(0, speedText.length() - 1);
                }
            }
        }
        return speedText;
    }

    public static boolean isInTimeRange(int beginTimeMinute, int endTimeMinute){
        boolean result = false;
        // Converts the current local time to minutes since midnight. HOUR runs 0 to 11 and AM_PM
        // is 1 for PM, so 3:20 PM gives (3+12)*60+20 = 920. Both bounds are exclusive, so a range
        // with begin above end, one that wraps past midnight, never matches.
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR);//获取当前小时，12小时制
        int currentMinute = calendar.get(Calendar.MINUTE);//获取当前分钟
        int isAM = calendar.get(Calendar.AM_PM);
        int currentTime = currentHour * 60 + currentMinute;
        if(isAM == 1){
            currentTime = (currentHour+12) * 60 + currentMinute;
        }
        if(currentTime > beginTimeMinute && currentTime < endTimeMinute){
            result = true;
        }
        return result;
    }
}
