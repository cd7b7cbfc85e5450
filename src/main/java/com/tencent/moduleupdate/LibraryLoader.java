/*
 * Singleton through which loadLibrary, isLibAvailable and the path lookups all follow one rule: a
 * file with the library's name in the update folder wins, else the same name under
 * nativeLibraryDir. initLibs must succeed first to set the folder, the context and the
 * DeviceInfoProvider; until then checkUpdate does nothing and no updated copy is looked for.
 * checkUpdate shares one TaskQueue, CgiSignal and ConnectionState with the worker and downloader
 * it starts on its first run, and only wakes the worker on later calls.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.util.List;

/**
 * Finds and loads the native libraries of the modules: an updated copy in the update folder
 * (&lt;cacheDir&gt;/moduleupdate) wins over the one installed with the app (nativeLibraryDir). Update checks
 * go to the UpdateAssembly worker, which asks the update CGI and queues what it offers; the UpdateDownloader
 * started with it downloads each offer into the update folder and stores the module's version.
 */
public class LibraryLoader {
    private static final String TAG = "ModuleUpdate";
    private static final String VERSION_PREFS = "moduleupdate_versions";
    private static final LibraryLoader sInstance = new LibraryLoader();

    /**
     * Both switches start on; setUpdateConfig can turn off update checks (checkUpdate) and library
     * loading (soLoad).
     */
    private boolean checkUpdate = true;
    private boolean soLoad = true;
    private Context context;
    private File updateDir;
    private DeviceInfoProvider deviceInfo;
    private final TaskQueue taskQueue = new TaskQueue();
    private final CgiSignal cgiSignal = new CgiSignal();
    private final ConnectionState connectionState = new ConnectionState();
    private UpdateAssembly assembly;

    public static LibraryLoader getInstance() {
        return sInstance;
    }

    public synchronized void setUpdateConfig(boolean checkUpdate, boolean soLoad) {
        this.checkUpdate = checkUpdate;
        this.soLoad = soLoad;
    }

    /**
     * Sets up the update folder and the CGI address (host:port + path; the backup host is tried as
     * "bk" + host by the worker). False when there is no cache folder or context.
     */
    public synchronized boolean initLibs(String cacheDir, String host, int port, String backupHost, String path, Context ctx) {
        if (TextUtils.isEmpty(cacheDir) || ctx == null) {
            return false;
        }
        // Keeps the application context when there is one, so the singleton does not hold on to
        // the context passed in.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        updateDir = new File(cacheDir, "moduleupdate");
        // An existing folder is reused; if it is missing and cannot be created, init fails and
        // deviceInfo is not set, so checkUpdate keeps skipping after a failed first init.
        if (!updateDir.isDirectory() && !updateDir.mkdirs()) {
            ModuleLog.log("LibraryLoader.java", 0, 6, TAG, "cannot create " + updateDir);
            return false;
        }
        deviceInfo = new DeviceInfoProvider(context, host, port, path);
        return true;
    }

    /** Loads the library from its path (updated copy first); false when it can't be loaded. */
    public boolean loadLibrary(String module, String libName) {
        // With loading switched off, every call reports false without touching the file system.
        if (!soLoad) {
            return false;
        }
        try {
            File file = new File(getLibraryPath(libName));
            // An existing file, updated or installed, is loaded by its absolute path.
            if (file.exists()) {
                System.load(file.getAbsolutePath());
            } else {
                // Otherwise the name goes to the system loader without its lib prefix and .so
                // suffix: "libfoo.so" becomes "foo".
                System.loadLibrary(libName.replaceFirst("^lib", "").replaceFirst("\\.so$", ""));
            }
            return true;
        } catch (Throwable t) {
            ModuleLog.log("LibraryLoader.java", 0, 5, TAG, "[loadLibrary] " + module + "/" + libName + ": " + t);
            return false;
        }
    }

    public boolean isLibAvailable(String libName) {
        // True for either copy; a null or empty name is false before any path is built.
        return !TextUtils.isEmpty(libName) && new File(getLibraryPath(libName)).exists();
    }

    /** The updated copy when there is one, else the library installed with the app. */
    public synchronized String getLibraryPath(String libName) {
        // Before initLibs there is no update folder, so only the installed copy is considered.
        if (updateDir != null) {
            File updated = new File(updateDir, libName);
            if (updated.exists()) {
                return updated.getAbsolutePath();
            }
        }
        String nativeDir = context == null ? null : context.getApplicationInfo().nativeLibraryDir;
        return new File(nativeDir == null ? "" : nativeDir, libName).getAbsolutePath();
    }

    /** Path of an existing library of the module, or "". */
    public String resolveLibraryPath(String module, String libName) {
        String path = getLibraryPath(libName);
        // Same lookup as getLibraryPath, but a path to a file that does not exist becomes "".
        return new File(path).exists() ? path : "";
    }

    /** Version of the update downloaded for the module, when all its libraries are there; else "". */
    public String getUpdatedVersion(Context ctx, String module, List<String> libs) {
        // Reads the same preference file that checkUpdate hands to the downloader, with the module
        // name as key.
        SharedPreferences prefs = ctx.getSharedPreferences(VERSION_PREFS, Context.MODE_PRIVATE);
        String version = prefs.getString(module, "");
        if (TextUtils.isEmpty(version) || updateDir == null || libs == null) {
            return "";
        }
        // Every listed library must exist in the update folder; a single missing file gives "".
        for (String lib : libs) {
            if (!new File(updateDir, lib).exists()) {
                return "";
            }
        }
        return version;
    }

    /** Queues the module for the update CGI and wakes the worker (started on the first check, with its downloader). */
    public synchronized void checkUpdate(String module, String version, String[] libs) {
        // Skipped without notice when checks are off, initLibs has not succeeded or the module
        // name is empty.
        if (!checkUpdate || deviceInfo == null || TextUtils.isEmpty(module)) {
            return;
        }
        // Each call adds a task, so checking the same module twice queues it twice.
        taskQueue.getTaskList().add(new UpdateTask(module, version));
        // Set on every call, not only on real network changes, so the worker looks again and picks
        // up the new task.
        connectionState.setNetworkChanged(true);
        // Only the first call that passes the checks builds the pair; assembly is assigned before
        // the threads start, and under this method's lock any later call takes the notify path
        // instead.
        if (assembly == null) {
            final UpdateAssembly worker = new UpdateAssembly(cgiSignal, deviceInfo, taskQueue, connectionState);
            final UpdateDownloader downloader = new UpdateDownloader(cgiSignal, taskQueue, updateDir,
                    context.getSharedPreferences(VERSION_PREFS, Context.MODE_PRIVATE));
            assembly = worker;
            // Started from a daemon pool thread, so the worker and download threads are daemons too (they inherit that).
            ThreadManager.getInstance().execIo(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The downloader is started before the worker; an interrupt while starting
                        // ends the runnable with the thread's interrupt flag set again.
                        downloader.start();
                        worker.start();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            });
            return;
        }
        // Read under this method's lock, then used by the pool thread.
        final Object waitLock = assembly.waitLock;
        // The worker holds the lock while it works through the queue, so wake it from another thread.
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                synchronized (waitLock) {
                    // notify wakes at most one thread waiting on this lock.
                    waitLock.notify();
                }
            }
        });
    }
}
