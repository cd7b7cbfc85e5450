/*
 * Each start call runs one background consumer thread that takes queued updates in arrival order
 * and installs each one outside the lock. An install unpacks into a side folder, moves the files
 * into the update folder, and only then commits the new version, so a version is stored only after
 * every file has moved.
 */
package com.tencent.moduleupdate;

import android.content.SharedPreferences;

import com.tencent.ads.utility.FileCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The waiting side of UpdateAssembly: woken through cgiSignal.signalLock, it takes each update the worker queued
 * (taskQueue.addUpdateInfo), downloads its file, checks its MD5, unpacks the module's libraries into the update folder
 * and stores the module's version where LibraryLoader.getUpdatedVersion reads it. A file whose MD5 differs is refused.
 */
public class UpdateDownloader {
    private final CgiSignal cgiSignal;
    private final TaskQueue taskQueue;
    private final File updateDir;
    private final SharedPreferences versions;

    public UpdateDownloader(CgiSignal cgiSignal, TaskQueue taskQueue, File updateDir, SharedPreferences versions) {
        this.cgiSignal = cgiSignal;
        this.taskQueue = taskQueue;
        this.updateDir = updateDir;
        this.versions = versions;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    UpdateInfo2 info;
                    synchronized (cgiSignal.signalLock) {
                        // A loop rather than an if, so a wakeup that finds the list empty waits
                        // again; whoever adds an update must notify on this same lock.
                        while (taskQueue.getUpdateInfoList().isEmpty()) {
                            try {
                                cgiSignal.signalLock.wait();
                            } catch (InterruptedException e) {
                                // Interruption is the only way this thread ends.
                                return;
                            }
                        }
                        // Taken inside the lock, so two consumers never get the same update; index
                        // 0 makes the order first in, first out.
                        info = taskQueue.getUpdateInfoList().remove(0);
                    }
                    // Runs after the lock is released, so a slow download never blocks producers.
                    install(info);
                }
            }
        }).start();
    }

    private void install(UpdateInfo2 info) {
        // Named after the module; the finally block deletes it on every outcome.
        File file = new File(updateDir, info.getSoName() + ".zip");
        try {
            HttpURLConnection uc = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
            try (InputStream in = uc.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            } finally {
                uc.disconnect();
            }
            // A null expected MD5 throws and ends in the generic failure log; a null computed MD5
            // just fails the comparison.
            if (!info.getMd5().equalsIgnoreCase(FileCache.getFileMD5(file))) {
                UpdateLog.printLog("UpdateDownloader.java", 0, 4, "ModuleUpdate",
                        "module " + info.getSoName() + ": MD5 differs from " + info.getMd5() + ", update refused");
                return;
            }
            // Unpacking into a separate folder keeps a half-extracted archive out of the update
            // folder.
            File stage = new File(updateDir, info.getSoName() + ".staging");
            stage.mkdirs();
            List<File> staged = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (!entry.isDirectory()) {
                        // Only the base name is kept, so lib/arm64/libfoo.so becomes libfoo.so;
                        // entries that share a base name overwrite each other.
                        File part = new File(stage, new File(entry.getName()).getName());
                        staged.add(part);
                        try (OutputStream out = new FileOutputStream(part)) {
                            copy(zip, out);
                        }
                    }
                }
            } catch (IOException e) {
                // Removes what was staged, then rethrows so the outer catch logs the failure and
                // no version is stored.
                for (File part : staged) {
                    part.delete();
                }
                stage.delete();
                throw e;
            }
            for (File part : staged) {
                File target = new File(updateDir, part.getName());
                // The exists check skips a name listed twice once it has already moved; a failed
                // move throws before the version is written.
                if (part.exists() && !part.renameTo(target)) {
                    throw new IOException("cannot move " + part.getName());
                }
            }
            stage.delete();
            versions.edit().putString(info.getSoName(), info.getUpdateVersion()).commit();
            UpdateLog.printLog("UpdateDownloader.java", 0, 4, "ModuleUpdate",
                    "module " + info.getSoName() + " updated to " + info.getUpdateVersion());
        } catch (Exception e) {
            UpdateLog.printLog("UpdateDownloader.java", 0, 4, "ModuleUpdate",
                    "module " + info.getSoName() + ": download failed " + e);
        } finally {
            file.delete();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // Stops when read returns 0 or -1; on a ZipInputStream that is the end of the current
        // entry, so each entry is copied separately.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
