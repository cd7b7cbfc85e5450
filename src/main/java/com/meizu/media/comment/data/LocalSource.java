/*
 * Reads and writes the stored comment script on ThreadHelper's pool threads. loadJs prefers the
 * CommentJs file in the app's files directory. It falls back to the CommentJs asset when that file
 * is missing, unreadable or empty, then reports the result with code 200.
 */
package com.meizu.media.comment.data;

import android.text.TextUtils;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentLog;

import java.io.File;
import java.io.FileInputStream;

/**
 * 本地缓存数据源
 */
public class LocalSource {
    /**
     * 从本地加载js配置
     *
     * @param callback 回调
     */
    public void loadJs(final Callback2<String> callback) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                String data = null;
                // Same location DataRepository saves to after a network fetch.
                String path = CommentManager.getInstance().getContext().getApplicationContext().getFilesDir() + "/CommentJs";
                try {
                    File file = new File(path);
                    if (file.exists()){
                        data = CommentDataUtils.readStream(new FileInputStream(file));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A read failure only leaves data null, so the asset is tried next.
                if (TextUtils.isEmpty(data)) {
                    data = CommentDataUtils.readAssetText("CommentJs");
                }

                if (CommentLog.enabled) {
                    CommentLog.debug("LocalSource", "requestJs:" + data);
                }
                // Always calls onSuccess with 200, whatever data holds; the callback runs on the
                // pool thread.
                callback.onSuccess(data, 200);
            }
        });
    }

    public void saveJs(final String path, final String fileName, final String data) {
        // The write happens asynchronously, and callers get no signal of completion or failure.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                CommentDataUtils.writeTextFile(path, fileName, data);
            }
        });
    }
}
