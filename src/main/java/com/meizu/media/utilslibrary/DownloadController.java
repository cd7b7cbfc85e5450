/*
 * Process-wide singleton that starts, stops and deletes a download by sending action intents to
 * DownloadService, and passes progress back to one listener on the main thread. The notify methods
 * may be called from any thread; each posts a message to a main-looper Handler, whose codes 0 to 3
 * pick the listener callback. init must be called before the start, stop or delete methods, since
 * they use the stored context and file info. When the download completes, the listener is dropped
 * and the service stopped, so a new listener must be set for the next download.
 */
package com.meizu.media.utilslibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meizu.media.utilslibrary.model.FileInfo;
import com.meizu.media.utilslibrary.service.DownloadService;

public class DownloadController {
    private static DownloadController instance;

    private static String tag = "Plugin";
    private int status = 1;
    private Context context;
    private DownloadListener2 listener;
    private static String savedPath = "";
    private boolean started = false;
    private Exception error;
    private FileInfo fileInfo = null;
    private int threadCount = 1;

    private DownloadController() {

    }

    /**
     * 创建单例
     */
    private synchronized static void createInstance() {
        // The synchronized lazy creation makes concurrent first calls share one instance.
        if (instance == null) {
            instance = new DownloadController();
        }
    }

    /**
     * 获取单例对象
     */
    public static DownloadController getInstance() {
        createInstance();
        return instance;
    }

    /**
     * The service's FileInfo replaces the stored one, so the listener receives that object.
     */
    public void notifyStart(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The path travels in the message bundle under the key "path", which the handler reads back.
     */
    public void notifyComplete(FileInfo fileInfo, String extractPath) {
        this.fileInfo = fileInfo;
        if (handler != null) {
            Message msg = new Message();
            msg.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString("path", extractPath);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    public void notifyProgress(int progress) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = 3;
            Bundle bundle = new Bundle();
            // The key "process" must match the key read in the handler.
            bundle.putInt("process", progress);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * The exception is kept in a field, not in the message, so the listener gets whatever error is
     * stored when the message is handled.
     */
    public void notifyFail(Exception e) {
        this.error = e;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    // 0: start, 1: fail, 2: complete, 3: progress
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread; when no listener is set, every message except completion is
        // dropped.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            switch (msg.what) {
                case 0:
                    if (listener != null) {
                        listener.onStart(fileInfo);
                    }
                    break;
                case 2:
                    String path = "";
                    if (bundle != null) {
                        path = bundle.getString("path");
                    }
                    if (listener != null) {
                        listener.onComplete(fileInfo, path);
                        // Clearing the listener after completion means messages that arrive later
                        // reach no callback.
                        listener = null;
                    }
                    // Stops DownloadService using the context saved by init, even when no listener
                    // was set.
                    stopService();
                    break;
                case 3:
                    int progress = 0;
                    if (bundle != null) {
                        progress = bundle.getInt("process");
                    }
                    if (listener != null) {
                        listener.onLoading(progress);
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onFail(error);
                    }
                    break;
            }
        }
    };

    public interface DownloadListener2 {
        void onStart(FileInfo fileInfo);

        void onComplete(FileInfo fileInfo, String path);

        void onLoading(int progress);

        void onFail(Exception e);
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * threadCount is sent only with ACTION_START, while fileInfo goes with every command.
     */
    public void init(Context context, FileInfo fileInfo, int threadCount) {
        this.context = context;
        this.fileInfo = fileInfo;
        this.threadCount = threadCount;
    }

    /**
     * 开始下载文件
     */
    public void startDownload() {
        // All commands go through startService; the service tells them apart only by the action
        // string.
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("ACTION_START");
        intent.putExtra("threadCount", threadCount);
        intent.putExtra("fileInfo", fileInfo);
        context.startService(intent);
    }

    /**
     * 停止下载文件
     */
    public void stopDownload() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("ACTION_STOP");
        intent.putExtra("fileInfo", fileInfo);
        context.startService(intent);
    }

    /**
     * 删除下载文件
     */
    public void deleteDownload() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("ACTION_DELETE");
        intent.putExtra("fileInfo", fileInfo);
        context.startService(intent);
    }

    private void stopService() {
        Intent intent = new Intent(context, DownloadService.class);
        context.stopService(intent);
    }

    private void clearSavedPath() {
        savedPath = "";
    }

    /**
     * 重置下载状态
     */
    public void reset() {
        // Clears only the saved path and the last error; the listener, context and file info are
        // kept.
        clearSavedPath();
        error = null;
    }
}
