/*
 * Hosts a screen where the user picks episodes, or a second list type, of one album and queues the
 * chosen items for download. Arguments read in onCreateView set up a DetailVideoListView. A source
 * button swaps the list between the two types. The download button checks the network, then turns
 * the CacheManager selection into a RecordInfo that is sent to the download service. A rate menu
 * saves the preferred quality in the "lasturltype" preferences, and startDownloadTasks reads it
 * back. The CacheManager singleton holds the selection across these steps and is reset when the
 * fragment is destroyed.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources.ColorRes2;
import com.meizu.media.video.base.AppResources.Dimen;
import com.meizu.media.video.base.AppResources.DrawableRes2;
import com.meizu.media.video.base.AppResources.IdRes2;
import com.meizu.media.video.base.AppResources.LayoutRes2;
import com.meizu.media.video.base.AppResources.StringRes2;
import com.meizu.media.video.base.download.DownloadManager;
import com.meizu.media.video.base.cache.RecordInfo;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CacheManager;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.PathUtil;
import com.meizu.media.video.base.widget.BaseListFragment;
import com.meizu.media.video.base.widget.DetailVideoListView;
import com.meizu.media.video.base.widget.ScrollCloseTitleLayout;
import com.meizu.media.video.base.widget.VideoActionMenuItemView;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.utilslibrary.StringUtils;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.ActionMenuView;

import java.util.ArrayList;

public class ChannelProgramDetailVideoFragment extends BaseListFragment<Object> {

	private ActionBar actionBar;
	private DetailVideoListView videoListView;
	private DimenHelper screenUtil;

	/**
	 * Tag used only for the debug log in onConfigurationChanged.
	 */
	private String logTag = "ChannelProgramDetailVideoFragment";
	private boolean onlyCurrentVideo = false;

	private Button downloadButton;

	/**
	 * These defaults hold when the arguments bundle is missing or lacks a key, for example style
	 * "2" and empty aid and itemVid.
	 */
	private String style = "2", sourceType, albumName, aid = "", itemVid = "", cid;
	private int selfChannel;
	private String selfChannelId;
	private String categoryId;
	private String filterType = "";
	private int currentPage = 0;
	/**
	 * Page size passed to the list; an argument can override it, and loadArguments forces 500
	 * whenever selfChannel is positive.
	 */
	private int requestNum = 100;
	/**
	 * 1 shows episodes and 0 shows the other list; toggleListType flips it with XOR, so it only
	 * ever holds 0 or 1.
	 */
	private int listType = 1;
	private String channelType;
	/**
	 * Saved copy of the episodes channelType, kept while the list shows channelType "2", so it can
	 * be restored when toggling back.
	 */
	private String episodesChannelType;
	private String vid;

	private TextView cacheText;
	private ImageButton dataSrcTypeButton;
	private PopupMenu popupMenu;

	// 选择的画质
	private int rateType;
	private VideoActionMenuItemView rateMenuItemView;
	private SharedPreferences sharedPreferences;
	private MenuItem menuItemH, menuItemS, menuItemL;

	private ScrollCloseTitleLayout titleLayout;
	private String preFromPage;

	public ChannelProgramDetailVideoFragment() {
		super();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		screenUtil = DimenHelper.getInstance();
		// The preferences file and the key inside it are both named "lasturltype"; the rate menu
		// writes the key and startDownloadTasks reads it.
		sharedPreferences = getActivity().getSharedPreferences("lasturltype", Context.MODE_PRIVATE);
		// Registers the @Receiver methods below for tag-based events; onDestroy unregisters them.
		EventCast.getInstance().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		screenUtil.updateMetrics(getActivity());

		if (AppConfig.ENABLE_STATS) {
			StatsProxy.getInstance().reportPage(getActivity(), "选择下载页");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (AppConfig.ENABLE_STATS) {
			StatsProxy.getInstance().reportExit(getActivity(), "选择下载页");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering first stops SD card and cache events from reaching a list view that is
		// about to be released.
		EventCast.getInstance().unregister(this);
		if (videoListView != null) {
			videoListView.unregisterDataListener();
			videoListView.release();
		}
		// CacheManager is a shared singleton, so the selection is reset and released here or it
		// would outlive the screen.
		CacheManager.getInstance().resetState();
		CacheManager.getInstance().release();
		if (titleLayout != null) {
			titleLayout.setOnTitleDragListener(null);
		}

	}

	@Override
	protected void initArguments(final Bundle savedInstanceState) {

	}

	@Override
	protected void inflateContentView(LayoutInflater inflater, ViewGroup container) {
		// Only sets rootView; onCreateView looks up the child views after super has run this.
		rootView = inflater.inflate(LayoutRes2.vb_selectdownload_main, null, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Arguments must be loaded before setDetailParams below, which reads the fields they fill.
		loadArguments();
		videoListView = (DetailVideoListView) rootView.findViewById(IdRes2.selectdownload_videolist);
		videoListView.registerDataListener();
		videoListView.setmOnItemListener(itemListener);
		ViewGroup.MarginLayoutParams ltp = (ViewGroup.MarginLayoutParams) videoListView.getLayoutParams();
		// Raises the list's bottom margin by the bottom bar height so the last rows stay above the
		// download bar.
		if (ltp != null) {
			ltp.bottomMargin = screenUtil
					.getDimensionPixelSize(Dimen.vb_selectdown_bottom_height);
		}

		downloadButton = (Button) rootView.findViewById(IdRes2.download_btn);

		int spacing = screenUtil.getDimensionPixelSize(Dimen.vb_content_spacing);
		downloadButton.setPadding(spacing, 0, spacing, 0);
		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDownloadButtonClick();
			}
		});

		titleLayout = (ScrollCloseTitleLayout) rootView.findViewById(IdRes2.selectdownload_title_view);
		cacheText = (TextView) rootView.findViewById(IdRes2.select_to_cache);

		dataSrcTypeButton = (ImageButton) rootView.findViewById(IdRes2.data_src_type);
		dataSrcTypeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing any pending message first means taps within the 100 ms delay show the
				// popup only once.
				handler.removeMessages(msgShowMenu);
				handler.sendEmptyMessageDelayed(msgShowMenu, 100);
			}
		});

		// When selfChannel is positive the list type cannot be switched, so the source button is
		// hidden.
		if (selfChannel > 0) {
			dataSrcTypeButton.setVisibility(View.GONE);
		}

		// First load uses the current listType (1 unless changed) and the drama flag derived from
		// style; toggleListType repeats this call with the other list's values.
		videoListView.setDetailParams(sourceType, channelType, aid, vid, cid, selfChannelId, categoryId, null, null,
				onlyCurrentVideo, listType, requestNum, true, 0, 7,
				LSUtil.ifDramaStyle(style), true, 2, sourceType, itemVid, currentPage, filterType,
				onlyCurrentVideo, 0, null);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (titleLayout != null) {
			// The drag listener comes from the host activity, so it is attached here, once the
			// activity exists, rather than in onCreateView.
			titleLayout.setOnTitleDragListener(createTitleDragListener());
		}
	}

	/**
	 * Copies each known key from the arguments into its field; a missing key leaves the field's
	 * default, except onlyCurrentVideo, which is set to false.
	 */
	private void loadArguments() {
		Bundle b = getArguments();
		if (b != null) {
			if (b.containsKey("style")) {
				style = b.getString("style");
			}
			if (b.containsKey("aid")) {
				aid = b.getString("aid");
			}

			if (b.containsKey("itemVid")) {
				itemVid = b.getString("itemVid");
			}
			if (b.containsKey("filterType")) {
				filterType = b.getString("filterType");
			}
			if (b.containsKey("sourceTypeStr")) {
				sourceType = b.getString("sourceTypeStr");
			}
			if (b.containsKey("currentPage")) {
				currentPage = b.getInt("currentPage");
			}
			if (b.containsKey("onlyCurrentVideo")) {
				onlyCurrentVideo = b.getBoolean("onlyCurrentVideo");
			} else {
				onlyCurrentVideo = false;
			}
			if (b.containsKey("channelType")) {
				channelType = b.getString("channelType");
			}
			if (b.containsKey("vid")) {
				vid = b.getString("vid");
			}
			if (b.containsKey("cid")) {
				cid = b.getString("cid");
			}
			if (b.containsKey("albumName")) {
				albumName = b.getString("albumName");
			}
			if (b.containsKey("isSelfChannel")) {
				selfChannel = b.getInt("isSelfChannel");
			}

			if (b.containsKey("requestNum")) {
				requestNum = b.getInt("requestNum");
			}
			// Example: arguments with requestNum 50 and isSelfChannel 1 end with requestNum 500,
			// because this check runs after the argument is read.
			if (selfChannel > 0) {
				requestNum = 500;
			}

			// These three keys are read with a null default even when absent, so earlier values
			// are always replaced.
			selfChannelId = b.getString("selfChannelId", null);
			categoryId = b.getString("selfChannelCategoryId", null);
			preFromPage = b.getString("preFromPage", null);
		}
	}

	/**
	 * Closes both the rate popup and the source popup; either may not exist yet, hence the null
	 * checks.
	 */
	public void dismissRateMenu() {
		if (rateMenuItemView != null) {
			rateMenuItemView.dismissPopup();
		}
		if (popupMenu != null) {
			popupMenu.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(logTag, "video onConfigurationChanged");
		screenUtil.updateMetrics(getActivity());
		((ScaledResources) ScaledResources.getResources()).updateScreenSize(getActivity());
		if (videoListView != null) {
			videoListView.onConfigurationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The rate menu is built only if setupActionBar has already stored an action bar;
		// otherwise this only calls super.
		if (actionBar != null) {
			ActionMenuView actionMenuView = (ActionMenuView) getActivity().findViewById(IdRes2.mz_action_menu_view);
			if (actionMenuView != null) {
				actionMenuView.setButtonBarStyleDivider();
			}

			// Reloads the preferences in case the field was not set yet; the click listener below
			// writes to this object.
			if (sharedPreferences == null) {
				sharedPreferences = getActivity().getSharedPreferences("lasturltype", Context.MODE_PRIVATE);
			}
			rateMenuItemView = (VideoActionMenuItemView) rootView.findViewById(IdRes2.selectdownload_ratemenu);
			((TextView) rateMenuItemView.findViewById(IdRes2.menu_text)).setTextColor(getResources().getColor(
					ColorRes2.vb_black_90_color));
			((TextView) rateMenuItemView.findViewById(IdRes2.menu_text)).setTextSize(15f);

			rateMenuItemView.inflateMenu(com.tencent.qqlive.player.meizu.R.menu.vb_rate_group);
			rateMenuItemView.findViewById(IdRes2.borderless).setBackgroundResource(
					DrawableRes2.tab_filter_down);

			PopupMenu.OnMenuItemClickListener rateMenuClickListener = new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Skips the change if the fragment is detached, since getString needs an
					// attached fragment.
					if (isAdded()) {
						// Each branch sets the title, the in-memory rateType and the saved value
						// together, so the menu, the field and the next download agree.
						item.setChecked(true);
						int id = item.getItemId();
						if (id == IdRes2.action_rate_h) {
							rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_h_preferred));
							rateType = 2;
							sharedPreferences.edit().putInt("lasturltype", rateType).apply();
						} else if (id == IdRes2.action_rate_s) {
							rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_s_preferred));
							rateType = 3;
							sharedPreferences.edit().putInt("lasturltype", rateType).apply();
						} else if (id == IdRes2.action_rate_l) {
							rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_l_preferred));
							rateType = 4;
							sharedPreferences.edit().putInt("lasturltype", rateType).apply();
						}
					}
					return true;
				}
			};
			rateMenuItemView.setOnMenuItemClickListener(rateMenuClickListener);
			rateMenuItemView.setPopupCenterHorizontal(true);
			rateMenuItemView.setOnDismissListener(new PopupMenu.OnDismissListener() {

				@Override
				public void onDismiss(PopupMenu menu) {
					// Swaps the arrow drawable back to the down state when the popup closes; the
					// show listener below swaps it to up.
					rateMenuItemView.findViewById(IdRes2.borderless).setBackgroundResource(
							DrawableRes2.tab_filter_down);
				}
			});

			rateMenuItemView.setOnShowListener(new VideoActionMenuItemView.MenuClickListener() {
				@Override
				public void onMenuClick() {
					rateMenuItemView.findViewById(IdRes2.borderless).setBackgroundResource(
							DrawableRes2.tab_filter_up);
				}
			});

			menuItemL = rateMenuItemView.getPopup().getMenu().findItem(IdRes2.action_rate_l);
			menuItemH = rateMenuItemView.getPopup().getMenu().findItem(IdRes2.action_rate_h);
			menuItemS = rateMenuItemView.getPopup().getMenu().findItem(IdRes2.action_rate_s);
			// Restores the check mark from the saved value: a missing key or 4 picks L, a saved 3
			// picks S, and any other value, such as 2, picks H.
			if (sharedPreferences.getInt("lasturltype", 4) == 4) {
				rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_l_preferred));
				menuItemL.setChecked(true);
			} else if (sharedPreferences.getInt("lasturltype", 3) == 3) {
				rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_s_preferred));
				menuItemS.setChecked(true);
			} else {
				rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_h_preferred));
				menuItemH.setChecked(true);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void setupActionBar(ActionBar aActionBar) {
		// Fetches the action bar only once; onCreateOptionsMenu depends on this field being set.
		if (actionBar == null) {
			actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void loadDelayed() {

	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {

	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {

	}

	/**
	 * What value the handler uses to recognise the delayed show-menu request posted by the source
	 * button.
	 */
	private final int msgShowMenu = 1;
	/**
	 * Runs on the thread that created the fragment, so the popup is shown on the UI thread after
	 * the 100 ms delay.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case msgShowMenu:
					showSourcePopupMenu();
					break;

				default:
					break;
				}
			}

		}
	};

	/**
	 * Builds the popup once, anchored to the source button, then rebuilds its single entry on each
	 * show so it names the list that is not showing.
	 */
	public void showSourcePopupMenu() {
		if (popupMenu == null && getActivity() != null && rootView != null) {
			popupMenu = new PopupMenu(getActivity(), rootView.findViewById(IdRes2.data_src_type));
			popupMenu.setOnMenuItemClickListener(menuItemClickListener);
		}
		if (popupMenu != null) {
			Menu menu = popupMenu.getMenu();
			if (menu != null) {
				menu.clear();
				// With listType 1 (episodes shown) the only entry offers the other list, and with
				// 0 it offers episodes.
				if (listType == 1) {
					menu.add(getString(StringRes2.vb_behind_scenes));
				} else {
					menu.add(getString(StringRes2.vb_episodes));
				}
				popupMenu.show();
			}
		}
	}

	private PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// The menu has one item, so any click just flips the list type.
			toggleListType();
			return true;
		}
	};

	private ScrollCloseTitleLayout.OnTitleDragListener createTitleDragListener() {
		// Returns null for other host activities, which leaves the title without a drag listener.
		if (getActivity() instanceof ChannelProgramDetailWholeAbstractActivity) {
			return ((ChannelProgramDetailWholeAbstractActivity) getActivity()).getTitleListener();
		}
		return null;
	}

	DetailVideoListView.OnItemListener itemListener = new DetailVideoListView.OnItemListener() {

		@Override
		public void onItemClick(ChannelProgramDetailVideoItemBean itemBean, String aid, int rateType, int resourceID,
				boolean isAutoDownload) {

		}

		@Override
		public void onRetry(int page) {
			// A retry from the list flips listType and reloads through toggleListType.
			toggleListType();
		}

		@Override
		public void onTabSelected2(int page) {

		}

		@Override
		public void onContentChanged() {
			// Enables the download button only while at least one item is selected in
			// CacheManager.
			if (CacheManager.getInstance().getSelectedCount() > 0) {
				downloadButton.setEnabled(true);
			} else if (null != downloadButton) {
				downloadButton.setEnabled(false);
			}
		}

		@Override
		public boolean isReady() {
			return true;
		}
	};

	/**
	 * Flips listType, swaps channelType and the header text, reloads the list with new parameters,
	 * and drops any selection from the previous list.
	 */
	private void toggleListType() {
		if (videoListView != null) {
			listType ^= 1;
			boolean style2 = false;
			// Example: starting at 1 with channelType "5", the first toggle gives listType 0,
			// saves "5" and loads channelType "2"; the next toggle gives 1 and restores "5".
			if (listType == 0) {
				// The behind-the-scenes list loads with channelType "2". The episodes value is kept
				// and restored when toggling back.
				episodesChannelType = channelType;
				channelType = "2";
				cacheText.setText(StringRes2.vb_select_behind_scenes);
			} else {
				// Only the episodes list uses the drama style; the other list always passes false.
				style2 = LSUtil.ifDramaStyle(style);
				channelType = episodesChannelType;
				cacheText.setText(StringRes2.vb_select_episodes);

			}
			videoListView.setDetailParams(sourceType, channelType, aid, vid, cid, selfChannelId, categoryId, null, null,
					onlyCurrentVideo, listType, requestNum, true, 0, 7, style2,
					true, 2, sourceType, itemVid, currentPage, filterType, onlyCurrentVideo, 0, null);
			// clearSelection(true) already refreshes when it clears something; otherwise the list
			// is refreshed here, so each toggle refreshes exactly once.
			if (!clearSelection(true)) {
				videoListView.refreshView();
			}
		}
	}

	/**
	 * Returns true only if a selection existed and was cleared; clearPage decides whether the list
	 * is redrawn at once.
	 */
	public boolean clearSelection(boolean clearPage) {
		boolean isClear = false;
		if (CacheManager.getInstance().getSelectedCount() > 0) {
			CacheManager.getInstance().clearSelection();

			if (clearPage && videoListView != null) {
				videoListView.refreshView();
			}
			// After clearing, nothing is selected, so the button is disabled to match
			// onContentChanged.
			downloadButton.setEnabled(false);
			isClear = true;
		}
		return isClear;
	}

	/**
	 * One listener handles both cancel and clicks, so the chosen network state travels with the
	 * dialog.
	 */
	private void showNetworkDialog(VideoUtils.NetworkType state) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		DownloadDialogListener l = new DownloadDialogListener(state);
		builder.setCancelable(true);
		builder.setOnCancelListener(l);
		builder.setPositiveButton(com.meizu.media.video.base.AppResources.StringRes2.vb_ok, l);

		// Only the WIFI_MOBILE case adds a cancel button; the other states show a message with a
		// single OK.
		if (state == VideoUtils.NetworkType.NO_CONNECT) {
			builder.setMessage(com.meizu.media.video.base.AppResources.StringRes2.vb_noavailablenetwork);
		} else if (state == VideoUtils.NetworkType.ONLY_WIFI) {
			builder.setTitle(com.meizu.media.video.base.AppResources.StringRes2.vb_no_wifi_connect_title);
			builder.setMessage(com.meizu.media.video.base.AppResources.StringRes2.vb_no_wifi_connect_msg);
		} else if (state == VideoUtils.NetworkType.WIFI_MOBILE) {
			builder.setTitle(com.meizu.media.video.base.AppResources.StringRes2.vb_use_mobile_download);
			builder.setMessage(com.meizu.media.video.base.AppResources.StringRes2.vb_current_no_wifi_connect);
			builder.setNegativeButton(com.meizu.media.video.base.AppResources.StringRes2.vb_cancel, l);
		} else {
			builder.setMessage(com.meizu.media.video.base.AppResources.StringRes2.vb_noavailablenetwork);
		}

		builder.show();
	}

	private class DownloadDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
		private VideoUtils.NetworkType state;

		DownloadDialogListener(VideoUtils.NetworkType state) {
			this.state = state;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only OK on the mobile-data dialog starts downloads; OK on any other state, or a
			// cancel, does nothing.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (state == VideoUtils.NetworkType.WIFI_MOBILE) {
					// 当前为移动网络，点击继续使用流量下载，将下载任务开启
					startDownloadTasks();
				}
			}
		}
	}

	private void onDownloadButtonClick() {

		// With no network connection, the tap does nothing.
		if (CommonUtil.isNetworkConnected(getActivity())) {

			String netState = CommonUtil.getNetworkType(getActivity());
			// getNetworkType returns text, so it is compared with the decimal text of TYPE_WIFI;
			// any other type asks the user about mobile data.
			if ((android.net.ConnectivityManager.TYPE_WIFI + "").equals(netState)) {
				// Only the Wi-Fi path sets this shared flag; downloads started from the
				// mobile-data dialog leave it as it is.
				ConstansBean.mIsFisrtOrCachedVideoNotify = true;
				startDownloadTasks();
			} else {
				showNetworkDialog(VideoUtils.NetworkType.WIFI_MOBILE);
			}
		}
	}

	/**
	 * Runs only while external storage is mounted, so downloads have somewhere to be written.
	 */
	public void startDownloadTasks() {
		// 判断SDCard是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			// The six lists stay parallel, one entry per selected item that yields at least one
			// downloadable id; they stay null when nothing is selected.
			ArrayList<Integer> mCpList = null;
			ArrayList<Integer> mMeizuSortList = null;
			ArrayList<String> mMmsIdList = null;
			ArrayList<String> mPathList = null;
			ArrayList<String> mIconList = null;
			ArrayList<String> mFullVidList = null;

			// Snapshots the fields into locals before the long build step; the RecordInfo below
			// takes these copies.
			String sourceTypeS = sourceType;
			String channelTypeS = channelType;
			String aidS = aid;
			String vidS = vid;
			String styleS = style;
			String albumNameS = albumName;
			String cidS = cid;
			int selfChannelS = selfChannel;
			String selfChannelIdS = selfChannelId;
			String selfChannelCategoryIdS = categoryId;
			String preFromPageS = preFromPage;

			Object[] array = CacheManager.getInstance().getSelectedItems();
			if (array != null && array.length > 0) {

				mCpList = new ArrayList<Integer>();
				mMeizuSortList = new ArrayList<Integer>();
				mPathList = new ArrayList<String>();
				mMmsIdList = new ArrayList<String>();
				mIconList = new ArrayList<String>();
				mFullVidList = new ArrayList<String>();

				for (Object object : array) {
					// Only ChannelProgramDetailVideoItemBean entries are used; other objects in
					// the selection are skipped.
					if (object != null && object instanceof ChannelProgramDetailVideoItemBean) {
						ChannelProgramDetailVideoItemBean itemBean = (ChannelProgramDetailVideoItemBean) object;
						ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList = itemBean.getPlayList();
						if (playList != null && playList.size() > 0) {
							StringBuffer newMsgStringBuffer = new StringBuffer();
							int mMeizuCp = 0;

							for (ChannelProgramDetailVideoItemBean.PlayItem playItem : playList) {
								// Play items not marked downloadable, or with an empty vid, add
								// nothing.
								if (playItem != null && playItem.ifDownload) {
									try {
										String vid = playItem.vid;
										if (!StringUtils.isEmpty(vid)) {
											if (newMsgStringBuffer.length() > 0) {
												newMsgStringBuffer.append(",");
											}
											// Play items with any cp other than "7" or "8" are
											// skipped. Example: items cp "7" vid "a1" and cp "8"
											// vid "b2" build "4@a1,5@b2", and mMeizuCp becomes
											// both CpEnum flags ORed together.
											if (StringUtils.equals(playItem.cp, "7")) {
												mMeizuCp |= MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
												newMsgStringBuffer.append("4@").append(vid);
											} else if (StringUtils.equals(playItem.cp, "8")) {
												mMeizuCp |= MZConstantEnumEntity.CpEnum.TENCENT.getmCp();
												newMsgStringBuffer.append("5@").append(vid);
											}
										}
									} catch (Exception e) {
									}
								}
							}

							// An item whose play items produced no id is left out of every list,
							// so the lists stay the same length.
							if (newMsgStringBuffer.length() > 0) {
								mCpList.add(mMeizuCp);
								mMeizuSortList.add(itemBean.getSort());
								mMmsIdList.add(newMsgStringBuffer.toString());
								// The target file is the download directory plus the item title
								// plus ".mp4".
								mPathList.add(PathUtil.getDownloadDirectory() + "/" + itemBean.getTitle() + ".mp4");
								mIconList.add(itemBean.getIcon());
								mFullVidList.add(itemBean.getVid());
							}
						}
					}
				}

			}

			// Removes existing tasks that use the same id strings before the new request is sent.
			DownloadManager.getInstance().removeTasksByKeys(mMmsIdList);
			DownloadManager downloadManager = DownloadManager.getInstance();
			downloadManager.startService();

			RecordInfo recordInfo = new RecordInfo();
			recordInfo.retry = false;
			// Uses the quality saved by the rate menu, defaulting to 4 when nothing was saved, the
			// same default the menu uses to check L.
			recordInfo.urlType = sharedPreferences.getInt("lasturltype", 4);
			recordInfo.selfChannel = selfChannelS;
			recordInfo.sourceTypeStr = sourceTypeS;
			recordInfo.channelType = channelTypeS;
			recordInfo.aid = aidS;
			recordInfo.vid = vidS;
			recordInfo.cid = cidS;
			recordInfo.style = styleS;
			recordInfo.albumName = albumNameS;
			recordInfo.selfChannelId = selfChannelIdS;
			recordInfo.selfChannelCategoryId = selfChannelCategoryIdS;
			recordInfo.cpList = mCpList;
			recordInfo.sortList = mMeizuSortList;
			recordInfo.mmsidList = mMmsIdList;
			recordInfo.nameList = mPathList;
			recordInfo.iconList = mIconList;
			recordInfo.itemVidList = mFullVidList;
			recordInfo.preFromPage = preFromPageS;

			Intent intent = new Intent();
			// RecordInfo carries the request and the selection to the download service through the
			// intent extra "downloadEntity".
			intent.putExtra("downloadEntity", recordInfo);
			DownloadManager.getInstance().startDownloadService(getActivity(), intent);

			// Clears the selection without redrawing the list; the cache-state events below
			// refresh it asynchronously.
			clearSelection(false);
		}
	}

	/**
	 * Refreshes the list asynchronously when the SD card state changes; the intent and state
	 * arguments are not used.
	 */
	@Receiver(tag = "OnSDCardStateChangedEvent")
	public void onSDCardStateChanged(Intent rtnIntent, boolean sdcardState) {
		if (videoListView != null) {
			videoListView.refreshAdapterAsync(true);
		}
	}

	/**
	 * Passes the cached flag straight to the asynchronous refresh; isSdcardOk is not used.
	 */
	@Receiver(tag = "OnCachedStateChangedEvent")
	public void onCachedStateChanged(boolean isCached, boolean isSdcardOk) {
		if (videoListView != null) {
			videoListView.refreshAdapterAsync(isCached);
		}
	}

}
