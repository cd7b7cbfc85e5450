package com.meizu.media.video.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.meizu.media.video.base.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage state: whether the primary storage and a removable SD card are mounted, the card's path,
 * and listeners told of media mount/unmount broadcasts.
 */
public class SDCardHelper {
    public interface StorageListener {
        void onMediaEvent(Intent intent, boolean isMounted);
    }

    /** A mounted volume. */
    public static class StorageInfo {
        private final String path;

        public StorageInfo(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    public static class VolumeInfo extends StorageInfo {
        public VolumeInfo(String path) {
            super(path);
        }
    }

    private static SDCardHelper sInstance;

    private final Context context;
    private final List<StorageListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    private SDCardHelper(Context context) {
        this.context = context;
    }

    public static synchronized SDCardHelper createInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new SDCardHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public static synchronized SDCardHelper getInstance() {
        if (sInstance == null) {
            createInstance(AppContextHolder.getContext());
        }
        return sInstance;
    }

    public boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The path of a mounted removable volume, or null. */
    private String findRemovablePath() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return null;
        }
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) {
            return null;
        }
        for (StorageVolume volume : sm.getStorageVolumes()) {
            File dir = volume.getDirectory();
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState()) && dir != null) {
                return dir.getPath();
            }
        }
        return null;
    }

    public boolean isExternalSdCardMounted() {
        return findRemovablePath() != null;
    }

    public boolean hasExternalSdCard() {
        return isExternalSdCardMounted();
    }

    public VolumeInfo getExternalVolume() {
        String path = findRemovablePath();
        return path == null ? null : new VolumeInfo(path);
    }

    public StorageInfo getExternalSdCard() {
        return getExternalVolume();
    }

    public synchronized void addListener(StorageListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    boolean mounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
                    List<StorageListener> copy;
                    synchronized (SDCardHelper.this) {
                        copy = new ArrayList<>(listeners);
                    }
                    for (StorageListener l : copy) {
                        l.onMediaEvent(intent, mounted);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addDataScheme("file");
            context.registerReceiver(receiver, filter);
        }
    }

    public synchronized void removeListener(StorageListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
