/*
 * Android started service that drives file downloads from intent actions: START, STOP and DELETE.
 * On START, a probe thread on DownloadTask's shared executor sends a GET to learn the content
 * length, makes the download directory, preallocates the target file and posts the FileInfo to a
 * main-looper handler. The handler builds a DownloadTask with the requested thread count, starts
 * it and records it by task id, so STOP and DELETE can reach a download only after its probe has
 * finished. Both onStartCommand and the handler run on the main thread, so downloadTasks is only
 * touched there, and destroying the service resets the DownloadController.
 */
package com.meizu.media.utilslibrary.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.meizu.media.utilslibrary.DownloadController;
import com.meizu.media.utilslibrary.FileHelper;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.utilslibrary.model.FileInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadService extends Service {
    /**
     * Holds the count from the most recent START intent; the handler reads it when the probe
     * finishes, not when the request arrived, so a later START can change the count an earlier
     * file gets.
     */
    private int threadCount = 1;
    /**
     * Task id to running task, filled by the handler after each successful probe.
     */
    private Map<Integer,DownloadTask> downloadTasks = new LinkedHashMap<>();
    private static String defaultFileName = "Plugin.apk";

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is used only through startService
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted sticky service can be handed a null intent, in which case no action is
        // taken.
        if (intent != null) {
            if (StringUtils.equals("ACTION_START", intent.getAction())) {
                FileInfo fileInfo = (FileInfo)intent.getSerializableExtra("fileInfo");
                // Defaults to a single chunk when the extra is absent.
                threadCount = intent.getIntExtra("threadCount",1);
                Log.d("DownloadService", "onStartCommand START" + fileInfo.toString());
                DownloadThread downloadThread = new DownloadThread(fileInfo);
                // DownloadThread is only used as a Runnable here; it runs on the shared cached
                // pool rather than through Thread.start.
                DownloadTask.executor.execute(downloadThread);
            } else if (StringUtils.equals("ACTION_STOP", intent.getAction())) {
                FileInfo fileInfo = (FileInfo)intent.getSerializableExtra("fileInfo");
                DownloadTask task;
                // Stopping only raises the flag; each chunk sees it after its next buffer write,
                // saves its progress and exits. If the probe has not finished yet, no task is
                // found and the request is ignored.
                if ((task = downloadTasks.get(fileInfo.getTaskId())) != null)  {
                    task.cancelled = true;
                }
            } else if (StringUtils.equals("ACTION_DELETE", intent.getAction())) {
                FileInfo fileInfo = (FileInfo)intent.getSerializableExtra("fileInfo");
                DownloadTask task;
                if ((task = downloadTasks.get(fileInfo.getTaskId())) != null) {
                    // DownloadTask.delete only removes the saved chunk records for the URL; it
                    // does not cancel running chunks or remove the file.
                    task.delete();
                }
                if (downloadTasks != null && downloadTasks.size() > 0) {
                    downloadTasks.size();
                }
            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Probe step: resolves the file name and folder, checks the server's length, preallocates the
     * file and hands the FileInfo to the handler.
     */
    private class DownloadThread extends Thread {
        private FileInfo fileInfo = null;

        public DownloadThread(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        public void run() {
            if (this.fileInfo == null) {
                Log.d("DownloadService", "download mFileInfo Null");
            } else {
                // An empty name is filled from the URL, so the value the chunk threads later read
                // is the same one used here.
                if (StringUtils.isEmpty(this.fileInfo.getFileName())) {
                    this.fileInfo.setFileName(FileHelper.getFileNameFromUrl(this.fileInfo.getUrl()));
                }
                String filePath = this.fileInfo.getDownloadPath();
                // Without a download path the app's cache directory is used and written back into
                // fileInfo for the chunk threads.
                if (StringUtils.isEmpty(filePath)) {
                    filePath = getCachePath(DownloadService.this);
                    this.fileInfo.setDownloadPath(filePath);
                }
                RandomAccessFile accessFile = null;
                HttpURLConnection connection = null;

                try {

                    URL url = new URL(this.fileInfo.getUrl());
                    connection = (HttpURLConnection)url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    // Stays -1 unless the reply is 200; getContentLength also returns -1 when the
                    // length is unknown. Either case, or an empty body, ends the probe with only a
                    // log entry and no failure notice.
                    int contentLength = -1;
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        contentLength = connection.getContentLength();
                    }

                    if (contentLength <= 0) {
                        Log.d("DownloadService", "video onFail 下载地址异常");
                    } else {
                        File file = new File(this.fileInfo.getDownloadPath());
                        // mkdir creates only the last path level, so a missing parent directory
                        // makes this fail.
                        if (!file.exists() && !file.mkdir()) {
                            Log.d("DownloadService", "DownloadThread run cacheFile mkdir fail");
                        } else {
                            File downFile = new File(file, this.fileInfo.getFileName());
                            // Rejects names that resolve outside the directory, for example
                            // "../x.apk".
                            if (!isInsideDir(file, downFile)) {
                                Log.d("DownloadService", "DownloadThread run fileName invalid");
                            } else {
                                // Setting the full length up front lets each chunk seek straight
                                // to its own offset; "rwd" makes writes reach storage
                                // synchronously.
                                accessFile = new RandomAccessFile(downFile, "rwd");
                                accessFile.setLength(contentLength);
                                this.fileInfo.setLength(contentLength);
                                // Posting to the main looper keeps the creation of tasks and every
                                // access to downloadTasks on the main thread.
                                Message msg = Message.obtain();
                                msg.obj = this.fileInfo;
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Log.d("DownloadService", "InitThread e = " + exception);
                    // The finally block still disconnects and closes the file before this return
                    // takes effect.
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (accessFile != null) {
                        try {
                            accessFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

    /**
     * Runs on the main looper; message 0 is the only case and carries a probed FileInfo.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                FileInfo fileInfo = (FileInfo) msg.obj;
                Log.d("DownloadService", "handleMessage INIT:"+fileInfo.toString());
                // The task is given whatever threadCount holds at this moment.
                DownloadTask task = new DownloadTask(DownloadService.this,fileInfo,threadCount);
                task.start();
                // Keyed by task id, so a second START with the same id replaces the earlier entry
                // in the map.
                downloadTasks.put(fileInfo.getTaskId(),task);
            default:
                break;
            }
        }

    };

    /**
     * Canonical paths resolve ".." and symbolic links first. The trailing separator stops
     * "/cache2/a.apk" from passing as inside "/cache".
     */
    private static boolean isInsideDir(File dir, File child) throws IOException {
        String base = dir.getCanonicalPath();
        String path = child.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    private String getCachePath(Context context) {
        String cachePath = "";
        if (context != null) {
            // External cache is used when storage is mounted or is built in and not removable;
            // otherwise the internal cache is used.
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            Log.d("DownloadService", "getCachePath context Null");
        }

        Log.d("DownloadService", "getCachePath cachePath = " + cachePath);
        return cachePath;
    }

    @Override
    public void onDestroy() {
        Log.d("DownloadService", "onDestroy()");
        super.onDestroy();
        // Clears the shared controller's state when the service ends.
        DownloadController.getInstance().reset();
    }
}
