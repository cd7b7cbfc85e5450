/*
 * Lazily created singleton over a private SharedPreferences file, "comment_common_key", opened
 * with CommentManager's context on the first getInstance call. It stores the js last-modified
 * value and arbitrary boolean flags, and writes through apply, which updates memory at once and
 * persists asynchronously.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.media.comment.CommentManager;

/**
 * 全局偏好设置
 */
public class CommentPreferences {
    private SharedPreferences prefs;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, so
     * CommentManager must already have a context by then.
     */
    private static class InstanceHolder {
        private static final CommentPreferences instance = new CommentPreferences();
    }

    public static CommentPreferences getInstance() {
        return InstanceHolder.instance;
    }

    private CommentPreferences() {
        prefs = CommentManager.getInstance().getContext().getSharedPreferences("comment_common_key", Context.MODE_PRIVATE);
    }

    /**
     * 保存js的上次修改时间
     */
    public void setJsLastModified(String lastModified) {
        prefs.edit().putString("js_last_modified", lastModified).apply();
    }

    public String getJsLastModified() {
        // Returns the empty string when nothing has been saved yet.
        return prefs.getString("js_last_modified", "");
    }

    //get a Boolean from prefs, falling back to defaultValue
    public Boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Writes via apply, so a following getBoolean sees the new value immediately, though the disk
     * write may still be pending.
     */
    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
