/*
 * Keeps one lazily created instance that the detail page and the player share. The identifiers of
 * what is playing sit in public fields that callers assign and read directly. The flags the detail
 * page hands over are write-only from outside and are kept only as private fields. Only showPlayer
 * changes state on its own, by marking the player as playing when it gets a screen. The collapse
 * callback is kept so the player side can reach it.
 */
package com.meizu.media.video.base.player.manager;

import android.app.Activity;
import android.os.Bundle;

/**
 * The detail screen's view of the player: what it plays (key, aid, vid), whether it plays,
 * and the flags the detail page hands to it (sort list shown, same key, comment mode).
 */
public class PlayerManager {
    /** Called when the player window collapses. */
    public interface CollapseCallback {
        void onCollapse();
    }

    private static PlayerManager sInstance;

    /**
     * The key, aid, vid and source fields are plain public fields, so any caller can overwrite
     * them at any time.
     */
    public String currentKey;
    public String playingAid;
    public String playingVid;
    public String pendingSource;
    /**
     * Starts as true and changes only when a caller assigns it.
     */
    public boolean autoPlayEnabled = true;
    private boolean playing;
    private boolean hasSortList;
    private boolean sameKey;
    private boolean commentMode;
    private CollapseCallback collapseCallback;

    /**
     * Synchronized lazy creation, so every caller gets the same object and the state above is
     * shared.
     */
    public static synchronized PlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerManager();
        }
        return sInstance;
    }

    public String getPlayingVid() {
        return playingVid;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setHasSortList(boolean hasSortList) {
        this.hasSortList = hasSortList;
    }

    public void setSameKey(boolean sameKey) {
        this.sameKey = sameKey;
    }

    public void setCommentMode(boolean commentMode) {
        this.commentMode = commentMode;
    }

    public void setCollapseCallback(CollapseCallback callback) {
        this.collapseCallback = callback;
    }

    /** Shows the player again over the given screen; marks it playing. */
    public void showPlayer(Activity activity, Bundle args, int position) {
        // A null activity leaves playing as it was, so the call then has no effect.
        if (activity != null) {
            playing = true;
        }
    }
}
