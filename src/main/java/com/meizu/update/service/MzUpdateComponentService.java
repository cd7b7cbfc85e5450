/*
 * Downloads the update package on a plain thread into update.apk in the cache directory and
 * reports the result through a DownloadCallbackProxy. sDownload marks the current download. A
 * thread replaced by a newer startDownload keeps running but never reports, and cancel interrupts
 * only the current thread. The service class itself serves just as the PendingIntent target and
 * returns no binder.
 */
package com.meizu.update.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.meizu.update.UpdateInfo;
import com.meizu.update.remote.DownloadCallbackProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package (UpdateInfo.mUpdateUrl) into the cache folder on a worker thread and
 * reports 0 with "apk_path", 1 when it fails, or 2 when cancelled. Also the service that the
 * update wake-up's PendingIntent names.
 */
public class MzUpdateComponentService extends Service {
    /**
     * Volatile because the caller's thread writes it and the download thread reads it.
     */
    private static volatile Thread sDownload;
    private static volatile DownloadCallbackProxy sCallback;

    public static PendingIntent getPendingIntent(Context context, UpdateInfo info) {
        Intent intent = new Intent(context, MzUpdateComponentService.class);
        intent.putExtra("version", info == null ? null : info.mVersionName);
        // Request code 0 makes every call target the same PendingIntent, and FLAG_UPDATE_CURRENT
        // replaces its version extra.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void startDownload(final Context context, final UpdateInfo info, final DownloadCallbackProxy proxy) {
        sCallback = proxy;
        Thread t = new Thread("update-download") {
            @Override
            public void run() {
                // Every download writes to the same file, replacing any earlier package.
                File out = new File(context.getCacheDir(), "update.apk");
                int code = 1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(info.mUpdateUrl).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        int n;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((n = in.read(buf)) > 0) {
                            // Checked once per chunk. An interrupt does not unblock a read already
                            // in progress, so cancellation takes effect after the next chunk
                            // arrives or a read fails.
                            if (isInterrupted()) {
                                break;
                            }
                            os.write(buf, 0, n);
                        }
                    }
                    // A cancelled download reports 2 even though a partial file remains.
                    code = isInterrupted() ? 2 : 0;
                } catch (Exception e) {
                    // A failure that happens while cancelling counts as cancellation, not as an
                    // error.
                    code = isInterrupted() ? 2 : 1;
                }
                // Only the current download reports. The path is sent with every code, not only
                // with success.
                if (sDownload == this && proxy != null) {
                    Bundle data = new Bundle();
                    data.putString("apk_path", out.getPath());
                    proxy.onResult(code, data);
                }
                // Clears the marker only if no newer download has replaced it meanwhile.
                if (sDownload == this) {
                    sDownload = null;
                }
            }
        };
        // Assigned before start, so the new thread already finds itself as the current download.
        sDownload = t;
        t.start();
    }

    public static void cancel(Context context) {
        Thread t = sDownload;
        if (t != null) {
            // Only sets the interrupt flag; the thread reports 2 once it notices the flag.
            t.interrupt();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
