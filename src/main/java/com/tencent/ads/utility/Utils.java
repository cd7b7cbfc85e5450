/*
 * Holds process-wide state that the other helpers read. initParams must run first to set CONTEXT
 * and the screen metrics. Until then the preference, toast and asset helpers fall back quietly:
 * they return the default, do nothing, or return a plain drawable. Everything else is stateless:
 * encoding user data for requests, number and URL checks, MD5 hex digests, copying streams to
 * strings and files, a simple HTTP GET, matching hosts against the store's intercept list, and
 * checking and launching packages.
 */
package com.tencent.ads.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.DownloadItem;
import com.tencent.ads.service.AdDownloader;
import com.tencent.ads.service.AdStore;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Shared helpers of the ad SDK: the app context and screen metrics (initParams), user data for
 * requests, preferences, streams, hashes, assets and app checks.
 */
public class Utils {
    /**
     * Name of the private SharedPreferences file that getPreference and putPreference both use.
     */
    private static final String PREFS = "ads.utility.Utils";
    /**
     * An optional minus sign followed by one or more digits. matches() requires the whole trimmed
     * string to fit, so "12a" and "1.5" fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("-?\\d+");

    /**
     * Set by initParams. The application context is preferred so that holding it in a static field
     * does not keep an Activity alive.
     */
    public static Context CONTEXT;
    /**
     * Stays 1 until initParams runs, so dip2px returns its input unchanged before then.
     */
    public static float sDensity = 1f;
    /**
     * sWidth and sHeight are the short and long screen sides in pixels, whatever the current
     * orientation.
     */
    public static int sWidth;
    public static int sHeight;

    public static void initParams(Context context) {
        if (context == null) return;
        // Falls back to the given context when getApplicationContext returns null.
        CONTEXT = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = CONTEXT.getResources().getDisplayMetrics();
        sDensity = dm.density;
        // min and max rather than width and height, so a landscape 1920x1080 display still gives
        // sWidth 1080 and sHeight 1920.
        sWidth = Math.min(dm.widthPixels, dm.heightPixels);
        sHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int dip2px(int dip) {
        // Rounds to the nearest pixel: 10 dip at density 2.75 is 27.5, which becomes 28 px.
        return Math.round(dip * sDensity);
    }

    /** The user data sent with ad requests (encoded with EncryptUtil, base64). */
    public static String getUserData(String requestId) {
        // Builds a JSON object from the store's identity fields, the channel, the SDK and app
        // versions and the request id. Its UTF-8 bytes then go through EncryptUtil.encode and
        // base64. In org.json a put with a null value removes the key, so a null requestId, or any
        // null store field, is simply absent from the payload.
        AdStore s = AdStore.getInstance();
        JSONObject o = new JSONObject();
        try {
            o.put("uin", s.getUin()).put("pu", s.getPu()).put("openid", s.getOpenId())
                    .put("guid", s.getGuid()).put("omgid", s.getOmgid()).put("appid", s.getAppId())
                    .put("chid", AdSetting.getChid()).put("sdkversion", AdSetting.SDK_VERSION)
                    .put("appversion", SystemUtil.getAppVersionCode()).put("requestid", requestId);
        } catch (Exception ignored) {
            // only non-finite numbers fail
        }
        return EncryptUtil.base64Encode(EncryptUtil.encode(o.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Same payload with no requestid key.
     */
    public static String getUserData() {
        return getUserData(null);
    }

    public static boolean isNumeric(String s) {
        // Trims before matching, so " 42 " counts as numeric. Null returns false instead of
        // throwing.
        return s != null && NUMERIC.matcher(s.trim()).matches();
    }

    public static boolean isDouble(String s) {
        // Null or empty returns false before parsing. Otherwise anything Double.parseDouble
        // accepts counts, including "1e3", "NaN" and values with surrounding whitespace.
        if (TextUtils.isEmpty(s)) return false;
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static String toMd5(String s) {
        // Hashes the UTF-8 bytes, so the result matches an MD5 of the same text encoded as UTF-8
        // elsewhere. Null in gives null out.
        return s == null ? null : toMd5(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String toMd5(byte[] bytes) {
        try {
            // Lowercase hex with no separator, 32 characters for the 16-byte digest. Any failure
            // yields null.
            return toHexString(MessageDigest.getInstance("MD5").digest(bytes), "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, and the separator goes only between bytes. For
     * example {0x0a, 0xff} with ":" gives "0a:ff", and a null separator means none.
     */
    public static String toHexString(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0 && separator != null) sb.append(separator);
            // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as "ff"
            // rather than a sign-extended value.
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    /** The query value of key in url, or null. */
    public static String getValueFromLink(String url, String key) {
        if (url == null || key == null) return null;
        try {
            // Returns the decoded value of the first occurrence of key, or null when it is absent.
            // For a non-hierarchical URI getQueryParameter throws, and the catch returns null.
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String inputStream2String(InputStream in) {
        if (in == null) return null;
        try {
            // Buffers the whole stream in memory and decodes only at the end, so a multi-byte
            // character split across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any read failure drops the partial data and returns null.
            return null;
        }
    }

    public static InputStream string2InputStreamUtf(String s) {
        return s == null ? null : new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean inputStream2File(InputStream in, String path) {
        if (in == null || path == null) return false;
        File f = new File(path);
        // Creates missing parent folders first, so FileOutputStream can open a path in a folder
        // that does not exist yet.
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(f);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            // A failed copy deletes the partly written file, so a truncated file is not left at
            // path.
            f.delete();
            return false;
        } finally {
            // Both streams are closed on every path. The caller's input stream is consumed and
            // closed here and cannot be reused.
            try {
                if (out != null) out.close();
                in.close();
            } catch (Exception ignored) {
                // close failures do not matter here
            }
        }
    }

    /** The body of a GET, or null on failure. */
    public static InputStream fetchUrl(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // 5 s to connect and 10 s per read bound how long the caller blocks. This is network
            // I/O, which Android forbids on the main thread.
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            // Any status other than 200, and any exception, returns null. The caller owns the
            // returned stream and must close it.
            return c.getResponseCode() == 200 ? c.getInputStream() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPreference(String key, String def) {
        // Before initParams there is no context, so reads return def and putPreference drops
        // writes.
        if (CONTEXT == null) return def;
        return CONTEXT.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putPreference(String key, String value) {
        if (CONTEXT == null) return;
        SharedPreferences.Editor e = CONTEXT.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // apply writes to disk asynchronously, but a following getPreference already sees the new
        // value in memory.
        e.putString(key, value).apply();
    }

    /** An image under assets/, scaled by density; a plain translucent drawable when it is absent. */
    public static Drawable drawableFromAssets(String name, float density) {
        if (CONTEXT != null) {
            InputStream in = null;
            try {
                in = CONTEXT.getAssets().open(name);
                // decodeStream returns null for data it cannot decode; that case also falls
                // through to the placeholder.
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b != null) {
                    BitmapDrawable d = new BitmapDrawable(CONTEXT.getResources(), b);
                    // Bounds are the bitmap's pixel size times density: a 20x10 image at density 3
                    // gets 60x30.
                    d.setBounds(0, 0, Math.round(b.getWidth() * density), Math.round(b.getHeight() * density));
                    return d;
                }
            } catch (Exception ignored) {
                // missing asset: fall through to the plain drawable
            } finally {
                try {
                    if (in != null) in.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
        // Placeholder is translucent black, 24 by 24 scaled by density, so callers always get a
        // non-null drawable with its bounds set.
        ColorDrawable d = new ColorDrawable(0x66000000);
        d.setBounds(0, 0, Math.round(24 * density), Math.round(24 * density));
        return d;
    }

    /** A cheap blur: scale down and up again. */
    public static Bitmap blurImage(Bitmap b) {
        if (b == null) return null;
        // Shrinks each side to an eighth, at least 1 px, then scales back up with filtering. For
        // example, 100x50 goes to 12x6 and back to 100x50. The source bitmap is not changed; two
        // new bitmaps are created.
        int w = Math.max(1, b.getWidth() / 8), h = Math.max(1, b.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(b, w, h, true);
        return Bitmap.createScaledBitmap(small, b.getWidth(), b.getHeight(), true);
    }

    /** Whether the URL is blocked for the in-app browser by the app's intercept (black/white) list. */
    public static boolean isIntercepted(String url) {
        // An entry matches the URL host exactly or as a domain suffix. "example.com" and
        // ".example.com" both match "v.example.com", but not "badexample.com", because a dot must
        // come before the suffix.
        List<String> list = AdStore.getInstance().getInterceptList();
        // A null URL or an empty list never intercepts, whatever the white-list flag says.
        if (url == null || list == null || list.isEmpty()) return false;
        // URLs without an authority have a null host, which matches no entry.
        String host = Uri.parse(url).getHost();
        boolean listed = false;
        for (String s : list) {
            if (s != null && host != null && (host.equals(s) || host.endsWith(s.startsWith(".") ? s : "." + s))) {
                listed = true;
                break;
            }
        }
        // In white-list mode a host that is not listed is intercepted; in black-list mode a listed
        // host is. For example, white list with an unlisted host gives true != false, which is
        // true.
        return AdStore.getInstance().isWhiteList() != listed;
    }

    public static boolean isH5Supported() {
        try {
            // Any Throwable while loading the WebView class, including linkage errors, counts as
            // no H5 support.
            Class.forName(WebView.class.getName());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isLinkageInfoInAditems(AdItem[] items) {
        if (items == null) return false;
        for (AdItem i : items) {
            // Returns true at the first non-null item that has linkage info. Null items are
            // skipped.
            if (i != null && i.getLinkageInfo() != null) return true;
        }
        return false;
    }

    public static int getAppVersion(Context context, String pkg) {
        try {
            // Flag 0 requests no extra package details. A missing package throws, and the catch
            // maps it to -1.
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, 0);
            return pi.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String pkg, int versionCode) {
        if (context == null || TextUtils.isEmpty(pkg)) return false;
        int v = getAppVersion(context, pkg);
        // -1 means not installed. Otherwise the app counts only when its version is at least
        // versionCode, so versionCode 0 just checks that it is present.
        return v >= 0 && v >= versionCode;
    }

    public static void startApp(Context context, String pkg) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(pkg);
        // No launch intent, because the app is not installed or has no launcher activity, makes
        // this a silent no-op.
        if (i == null) return;
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context.
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /** Downloads the app through the downloader SDK, else shows its download page. */
    public static void doDownload(Context context, DownloadItem item, AdDownloader.AdDownloadListener listener,
            int adType, String clickUrl) {
        // Creates a new downloader for each call, initializes it and tags its source before
        // startDownload. When startDownload returns false, the listener is asked to show
        // item.appDownloadUrl instead. With no listener nothing visible happens.
        AdDownloader d = new AdDownloader(item);
        d.init(context);
        d.setVia(adType, clickUrl);
        if (!d.startDownload() && listener != null) listener.onShowH5Page(item.appDownloadUrl);
    }

    public static void shortToast(final String text) {
        if (CONTEXT == null) return;
        // Posted to the main looper so that any thread may call this. The text is captured now,
        // but CONTEXT is read when the runnable runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CONTEXT, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A failure that should not pass silently: logged as an error. */
    public static void unignoreableException(String msg, Throwable t) {
        // Only logs through SLog at error level with the tag "Utils". Nothing is rethrown.
        SLog.e("Utils", msg, t);
    }
}
