/*
 * Holds one shared set of playback flags and a static player state. It also keeps one string value
 * per user for the item the registered controller is currently playing. savePosition, loadPosition
 * and clearPosition all build the same store key from the account's Flyme name and the current
 * item's vid, so setController must be called first. With no controller, no current item or an
 * empty name, a load returns an empty string and a save or clear does nothing.
 */
package com.meizu.media.video.base.player;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean.PlayItem;
import com.meizu.media.video.base.player.control.DanmukuGuidePrefs;
import com.meizu.media.video.base.player.danmaku.DanmukuCommentStore;

import java.util.ArrayList;

public class PlaybackManager {

	/**
	 * Created lazily by getInstance; the private constructor leaves this as the only way to get an
	 * instance.
	 */
	private static PlaybackManager instance = null;
	public static PlayerState playerState;

	public boolean adEnabled;
	public boolean seeking;
	public boolean buffering;
	public boolean autoPlay;
	public boolean fullScreen;
	public boolean muted;
	public boolean locked;
	public int retryCount;
	public String lastKey;
	public long lastPosition;

	private DanmukuGuidePrefs controller;

	private PlaybackManager() {
		adEnabled = false;
		seeking = false;
		buffering = false;
		autoPlay = true;
		fullScreen = false;
		muted = false;
		locked = false;
		retryCount = 0;
		lastKey = "";
		lastPosition = 0;
	}

	/**
	 * Checks for null again under the class lock, so a call that finds an instance already set
	 * leaves it in place.
	 */
	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new PlaybackManager();
		}
	}

	public static PlaybackManager getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	public void setController(DanmukuGuidePrefs controller) {
		this.controller = controller;
	}

	/**
	 * Writes only when there is a current item, a non-empty user name, and a value that differs
	 * from the stored one. Example: user u1 and vid 42 give the key u1_42.
	 */
	public void savePosition(String value) {
		String userName = currentUserName();
		PlayItem item = currentPlayItem();
		if (item != null && !StringUtils.isEmpty(userName) && !StringUtils.equals(value, loadPosition())) {
			DanmukuCommentStore.getInstance().saveComment(userName + "_" + item.vid, value);
		}
	}

	/**
	 * Returns an empty string, never null, when the item or the user name is missing.
	 */
	public String loadPosition() {
		String userName = currentUserName();
		PlayItem item = currentPlayItem();
		if (item != null && !StringUtils.isEmpty(userName)) {
			return DanmukuCommentStore.getInstance().getComment(userName + "_" + item.vid);
		} else {
			return "";
		}
	}

	public void clearPosition() {
		PlayItem item = currentPlayItem();
		String userName = currentUserName();
		if (item != null && !StringUtils.isEmpty(userName)) {
			DanmukuCommentStore.getInstance().deleteComment(userName + "_" + item.vid);
		}
	}

	private String currentUserName() {
		return MzAccountBaseManager.getInstance().getFlymeName();
	}

	/**
	 * Null until a controller is set, which the three store methods treat as nothing to do.
	 */
	private PlayItem currentPlayItem() {
		return controller == null ? null : controller.getCurrentPlayItem();
	}

	public boolean isControllerPlaying() {
		return this.controller != null && this.controller.isPlaying();
	}

	public enum PlayerState {
		ADV_PLAYING, PLAYING, PAUSED, ADV_PAUSE, STOP, ENDED, ERROR, LOADING, CACHEDERROR, MOBILENETWOR, NONETWORK, REPLAY, NOCOPYRIGHT, JUMPBRAWSER, UNKOWN, VIPVIDEOTIP, VIDEONEEDPW, RELEASE , SHOWRESTTIP, VIPVIDEOLOGINTIP
	}

	/**
	 * One group of the player's "more" menu (icon row, speed, timer, cp source, window size).
	 */
	public static class MenuItem {
		public String type;
		public String title;
		public ArrayList<String> options;
		public int selectedIndex = -1;
		public boolean downloadEnabled;
		public boolean collected;
	}

	public static class StreamInfo {
		public String name;
		public String uri;
		public ArrayList<String> backupUris;
		public int selectedIndex;
		public boolean requiresLogin;
		public boolean ready;

		public StreamInfo() {
			selectedIndex = -1;
			requiresLogin = false;
			ready = false;
		}
	}

}
