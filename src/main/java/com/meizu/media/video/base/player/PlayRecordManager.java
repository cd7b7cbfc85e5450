/*
 * Keeps one stored string per signed-in account and per video, for the video the attached player
 * is on now, using DanmukuCommentStore under the key account name + "_" + the item's vid.
 * setPlayer must be called first; until then there is no current item, so saving and clearing do
 * nothing and loading returns "". The class is also a single shared instance whose public playback
 * flags and static currentState other code reads and writes directly.
 */
package com.meizu.media.video.base.player;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.player.danmaku.DanmukuCommentStore;
import com.meizu.media.video.base.player.util.PlayerManager2;

import java.util.ArrayList;

public class PlayRecordManager {

    public enum PlayerState2 {
        ADV_PLAYING, // 广告播放
        PLAYING, // 播放
        PAUSED, // 暂停
        ADV_PAUSE, // 暂停广告播放(只有点播广告才会播放)
        STOP, // 停止
        ENDED, // 播放停止
        ERROR, // 播放错误
        LOADING, // 加载
        CACHEDERROR, // 非自有视频没缓冲好时滑动进度条
        MOBILENETWOR, // 移动网络
        NONETWORK, // 没有网络
        REPLAY, // 重播
        NOCOPYRIGHT, // 视频无版权
        JUMPBRAWSER, // 跳到web页面
        UNKOWN, //未知状态
        VIPVIDEOTIP, //未开通会员提示
        VIDEONEEDPW, /*需要输入密码*/
        RELEASE; // 释放

    }

    /**
     * Created lazily by getInstance and then shared for the life of the process.
     */
    private static PlayRecordManager instance = null;

    public boolean isPlaying = false;
    public boolean isPaused = false;
    public boolean isCompleted = false;
    public boolean autoPlay = true;
    public boolean cached = false;
    public boolean fullScreen = false;
    /**
     * Static, so it has no value until some caller assigns one.
     */
    public static PlayerState2 currentState;
    public String lastPlayKey = "";
    public long lastPosition = 0L;
    private PlayerManager2 player;

    public static class PlayRecordItem {
        public String key;
        public String title;
        public ArrayList<String> options;
        public int index = 0;
    }

    private PlayRecordManager() {
    }

    public void setPlayer(PlayerManager2 player) {
        this.player = player;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new PlayRecordManager();
        }
    }

    /**
     * The unlocked null check skips the lock on the usual path, and createInstance checks again
     * under the lock, so two threads racing past the first check still build only one instance.
     */
    public static PlayRecordManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Skips the write when there is no current item, no account name, or when key already equals
     * the stored value from loadRecord. For example, account "abc" on vid "123" writes under
     * "abc_123".
     */
    public void saveRecord(String key) {
        String userKey = getUserKey();
        ChannelProgramDetailVideoItemBean.PlayItem currentItem = getCurrentItem();
        if (currentItem == null || StringUtils.isEmpty(userKey) || StringUtils.equals(key, loadRecord())) {
            return;
        }
        String storeKey = userKey + "_" + currentItem.vid;
        DanmukuCommentStore.getInstance().saveComment(storeKey, key);
    }

    /**
     * Returns "" when there is no current item or account name; otherwise it returns whatever the
     * store holds for the same key that saveRecord uses.
     */
    public String loadRecord() {
        String userKey = getUserKey();
        ChannelProgramDetailVideoItemBean.PlayItem currentItem = getCurrentItem();
        if (currentItem == null || StringUtils.isEmpty(userKey)) {
            return "";
        }
        String storeKey = userKey + "_" + currentItem.vid;
        return DanmukuCommentStore.getInstance().getComment(storeKey);
    }

    /**
     * Removes the entry under the same account-and-vid key, and does nothing under the same
     * conditions that make loadRecord return "".
     */
    public void clearRecord() {
        ChannelProgramDetailVideoItemBean.PlayItem currentItem = getCurrentItem();
        String userKey = getUserKey();
        if (currentItem == null || StringUtils.isEmpty(userKey)) {
            return;
        }
        String storeKey = userKey + "_" + currentItem.vid;
        DanmukuCommentStore.getInstance().deleteComment(storeKey);
    }

    /**
     * An empty name is treated as signed out, and every record method then does nothing.
     */
    private String getUserKey() {
        return MzAccountBaseManager.getInstance().getFlymeName();
    }

    /**
     * Null until setPlayer has been called with a player.
     */
    private ChannelProgramDetailVideoItemBean.PlayItem getCurrentItem() {
        if (player == null) {
            return null;
        }
        return player.getPlayItem();
    }

    /**
     * False while no player has been set.
     */
    public boolean isPlayerActive() {
        return player != null && player.isActive();
    }
}
