// Stand-in for Lottie (com.airbnb.lottie.LottieComposition): an animation file read from the assets. Only its
// frame range and rate are read (for the duration); the stand-in does not draw the animation.
package com.airbnb.lottie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class LottieComposition {
    private final String json;
    private final long durationMs;

    LottieComposition(String json, long durationMs) {
        this.json = json;
        this.durationMs = durationMs;
    }

    public long getDuration() {
        return durationMs;
    }

    public String getJson() {
        return json;
    }

    public static class Factory {
        private Factory() {
        }

        /** Reads the asset and calls back on the main thread; a missing or broken file gives no call, as in Lottie. */
        public static void fromAssetFileName(final Context context, final String fileName,
                final OnCompositionLoadedListener listener) {
            // The file is read and parsed on the caller's thread before the post, unlike Lottie,
            // which loads it in the background; only the listener call runs on the main thread.
            final LottieComposition composition = read(context, fileName);
            if (composition == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompositionLoaded(composition);
                }
            });
        }

        private static LottieComposition read(Context context, String fileName) {
            try (InputStream in = context.getAssets().open(fileName)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                String text = out.toString("UTF-8");
                JSONObject o = new JSONObject(text);
                double frames = o.optDouble("op", 0) - o.optDouble("ip", 0);
                double rate = o.optDouble("fr", 30);
                return new LottieComposition(text, rate > 0 ? (long) (frames / rate * 1000) : 0);
            } catch (Exception e) {
                Log.w("LottieComposition", "cannot read " + fileName + ": " + e);
                return null;
            }
        }
    }
}
