/*
 * Starts one shared background HandlerThread when the class loads and hands out its Looper, or the
 * main Looper, for callers that build Handlers on them.
 */
package com.meizu.media.comment.util;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 公共工作线程，只启动一次
 */
public class CommonThread {
    public static HandlerThread commonThread = new HandlerThread("comment_common_thread");

    static {
        commonThread.start();
    }

    public static Looper getCommonLooper() {
        return commonThread.getLooper();
    }

    public static Looper getMainThreadLooper() {
        return Looper.getMainLooper();
    }
}
