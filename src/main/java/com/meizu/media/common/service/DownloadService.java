/*
 * Hosts a DownloadManager as an Android service. The public task methods forward to the manager,
 * and a binder forwards remote calls to those methods through a weak reference. The manager is
 * created in onCreate with the limit from getMaxConcurrent and released in onDestroy, so every
 * call needs the service to be between those two points. The remaining public methods return plain
 * defaults (no connection, no notification intent, unchanged text, a limit of four tasks) and can
 * be overridden by subclasses.
 */
package com.meizu.media.common.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.meizu.media.common.utils.CommonUtils2;
import com.meizu.media.common.utils.DefaultTaskPolicy;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {

    /**
     * Each task method delegates to manager, which is null before onCreate and after onDestroy.
     */
    public long addTask(String path, String url, String title) {
        return manager.addTask(path, url, title);
    }

    public void setMaxTasks(int num) {
        manager.setMaxTasks(num);
    }

    public void pauseAll() {
        manager.pauseAll();
    }

    public void pauseTask(long id) {
        manager.pauseTask(id);
    }

    public void resumeAll() {
        manager.resumeAll();
    }

    public void resumeTask(long id) {
        manager.resumeTask(id);
    }

    public void cancelAll() {
        manager.cancelAll();
    }

    public void cancelTask(long id) {
        manager.cancelTask(id);
    }

    public void clearAll() {
        manager.clearAll();
    }

    public int getActiveCount() {
        return manager.getActiveCount();
    }

    public int getCompletedCount() {
        return manager.getCompletedCount();
    }

    public List<DownloadTask> getActiveTasks() {
        return manager.getActiveTasks();
    }

    public List<DownloadTask> getCompletedTasks() {
        return manager.getCompletedTasks();
    }

    /**
     * Remote calls reach the service through serviceRef; as an inner class, it can also reach the
     * outer instance directly, which the listener methods do.
     */
    private class DownloadServiceBinder extends IDownloadService2.DownloadServiceStub {

        private WeakReference<DownloadService> serviceRef;

        public DownloadServiceBinder(DownloadService context) {
            serviceRef = new WeakReference<DownloadService>(context);
        }

        @Override
        public long addTask(String path, String url, String title) throws RemoteException {
            return serviceRef.get().addTask(path, url, title);
        }

        @Override
        public void pauseAll() throws RemoteException {
            serviceRef.get().pauseAll();
        }

        @Override
        public void pauseTask(long id) {
            serviceRef.get().pauseTask(id);
        }

        @Override
        public void resumeAll() {
            serviceRef.get().resumeAll();
        }

        @Override
        public void resumeTask(long id) throws RemoteException {
            serviceRef.get().resumeTask(id);
        }

        @Override
        public void cancelAll() throws RemoteException {
            serviceRef.get().cancelAll();
        }

        @Override
        public void cancelTask(long id) throws RemoteException {
            serviceRef.get().cancelTask(id);
        }

        @Override
        public void clearAll() throws RemoteException {
            serviceRef.get().clearAll();
        }

        @Override
        public int getActiveCount() throws RemoteException {
            return serviceRef.get().getActiveCount();
        }

        @Override
        public int getCompletedCount() throws RemoteException {
            return serviceRef.get().getCompletedCount();
        }

        @Override
        public List<DownloadTask> getActiveTasks() throws RemoteException {
            return serviceRef.get().getActiveTasks();
        }

        @Override
        public List<DownloadTask> getCompletedTasks() throws RemoteException {
            return serviceRef.get().getCompletedTasks();
        }

        @Override
        public void registerListener(DownloadListener listener) throws RemoteException {
            // Goes straight to the outer instance's manager rather than through serviceRef.
            DownloadService.this.manager.registerListener(listener);
        }

        @Override
        public void unregisterListener(DownloadListener listener) throws RemoteException {
            DownloadService.this.manager.unregisterListener(listener);
        }

        @Override
        public void setMaxTasks(int num) {
            serviceRef.get().setMaxTasks(num);
        }

        @Override
        public void setWifiOnly(boolean wifiOnly) {
            serviceRef.get().setWifiOnly(wifiOnly);
        }

        @Override
        public boolean isNetworkAvailable() {
            return serviceRef.get().isNetworkAvailable();
        }
    }

    private static ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();
    private static Object connectLock = new Object();
    private static Object waitLock = new Object();
    private static Class<?> serviceClass = null;
    private static Context appContext = null;
    private DownloadManager manager;
    private IDownloadService2.DownloadServiceStub binder = null;

    public void setWifiOnly(boolean enabled) {
        manager.setWifiOnly(enabled);
    }

    public boolean isNetworkAvailable() {
        return manager.isNetworkAvailable();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the binder made in onCreate, or null after onDestroy.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The manager's concurrency limit comes from getMaxConcurrent: 4 unless a subclass
        // overrides it. The binder is created after the manager so its calls find a manager in
        // place.
        int maxtasks = getMaxConcurrent();
        manager = new DownloadManager(this, maxtasks);
        binder = new DownloadServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        // The manager is released before both references are dropped.
        manager.release();
        manager = null;
        binder = null;

        super.onDestroy();
    }

    public HttpURLConnection openConnection(String param) throws Exception {
        // Returns no connection by default.
        return null;
    }

    public long getAvailableStorageSize() {
        return CommonUtils2.getAvailableStorageSize();
    }

    public int getMaxConcurrent() {
        // Read once in onCreate, so a different value takes effect only for a newly created
        // service.
        return 4;
    }

    public PendingIntent getNotificationIntent() {
        return null;
    }

    public String formatNotificationText(DefaultTaskPolicy.NotificationInfo info, String text, Bundle extras) {
        // Returns the text unchanged; info and extras are not used by this default.
        return text;
    }

    public void onTaskFinished(long param1, String param2, String param3) {
    }

    public void updateTaskNotification(DownloadTask task, int dltotal, int dlnow) {
        // The task refreshes its own notification, with this service as the context.
        task.updateNotification(this);
    }
}
