/*
 * Wraps one private SharedPreferences file, comment_common_key, holding the stored JS
 * last-modified value and arbitrary boolean flags for the comment SDK.
 */
package com.meizu.media.comment.util;

import android.content.SharedPreferences;

import com.meizu.media.comment.CommentManager;

/**
 * 评论SDK常量Key的SharedPreferences
 * 单例，方便懒加载
 */

public class CommentPrefs {

    private SharedPreferences prefs;

    public static CommentPrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Built lazily on the first getInstance call via the holder class, so CommentManager must
     * already hold a context by then; mode 0 is Context.MODE_PRIVATE.
     */
    private CommentPrefs() {
        prefs = CommentManager.getInstance().getContext().
                getSharedPreferences("comment_common_key", 0);
    }

    public void setJsLastModified(String s) {
        // apply writes to disk asynchronously, while the in-memory value is visible to getters at
        // once.
        prefs.edit().putString("js_last_modified", s).apply();
    }

    public String getJsLastModified(){
        return prefs.getString("js_last_modified","");
    }

    public Boolean getFlag(String flag, boolean value){
        return prefs.getBoolean(flag, value);
    }

    public void setFlag(String flag, boolean value){
        prefs.edit().putBoolean(flag, value).apply();
    }

    private static class InstanceHolder {
        private static final CommentPrefs INSTANCE = new CommentPrefs();
    }
}
