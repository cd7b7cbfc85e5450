// Stand-in for the Flyme common library (com.meizu.common.util.SDCardHelper): tells its observers when external
// storage is mounted or unmounted, from the framework's media broadcasts.
package com.meizu.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class SDCardHelper {

    public interface SDCardStateObserver {
        void onChanged(Intent intent, boolean isMounted);
    }

    private static SDCardHelper sInstance;

    private final Context context;
    private final List<SDCardStateObserver> observers = new ArrayList<SDCardStateObserver>();
    private BroadcastReceiver receiver;

    private SDCardHelper(Context context) {
        this.context = context;
    }

    public static synchronized SDCardHelper createInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new SDCardHelper(app != null ? app : context);
        }
        return sInstance;
    }

    public static synchronized SDCardHelper getInstance() {
        return sInstance;
    }

    public synchronized void registerStateObserver(SDCardStateObserver observer) {
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    boolean mounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
                    List<SDCardStateObserver> copy;
                    synchronized (SDCardHelper.this) {
                        copy = new ArrayList<SDCardStateObserver>(observers);
                    }
                    for (SDCardStateObserver o : copy) {
                        o.onChanged(intent, mounted);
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

    public synchronized void unregisterStateObserver(SDCardStateObserver observer) {
        observers.remove(observer);
    }

    /** Stops listening and drops the instance; createInstance makes a new one. */
    public void onDestory() {
        synchronized (SDCardHelper.class) {
            synchronized (this) {
                observers.clear();
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                    receiver = null;
                }
            }
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
