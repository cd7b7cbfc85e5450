/*
 * Shows a panel inside the player where the user picks episodes to cache, and hands the picked
 * items to a download listener. setRemotePlayBean stores the request, and show() posts a message
 * delayed by 500 ms. When that message runs, the list view is set up and refreshData copies the
 * bean's fields into this widget's state and loads the list. Selections live in the CacheManager
 * singleton: the list's content callback enables the cache button, and startDownload turns the
 * selected beans into a RecordInfo for DownloadListener2. The rate popup stores a url type in
 * SharedPreferences, and the data-source popup switches tabIndex between 1 and 0. hide() cancels a
 * pending load and resets CacheManager, and onDestroy4 undoes the EventCast registration made in
 * init.
 */
package com.meizu.media.video.base.player.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.cache.RecordInfo;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.adapter.BitrateAdapter2;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.floatwindow.VideoUtils.NetworkType;
import com.meizu.media.video.base.util.CacheManager;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.SystemBarUtils;
import com.meizu.media.video.base.widget.DetailVideoListView;

import flyme.support.v7.app.AlertDialog;

import java.util.ArrayList;

public class CachedListWidget extends BaseWidget{

	/**
	 * Used both as the SharedPreferences file name and as the key of the stored url type inside
	 * it.
	 */
	private static final String LAST_URLTYPE = "lasturltype";
	private static final String TAG = "CachedListWidget";
	private View rootView;
	private Activity activity;
	private String selfChannelId;
	private String selfChannelCategoryId;
	private RemotePlayBean remotePlayBean;
	private boolean isTvStyle;
	private View progressContainer;
	private DetailVideoListView videoListView;
	private DownloadListener2 downloadListener = null;
	private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;
	/**
	 * Placeholder sizes; updateScreenSize replaces them with the real screen size during init and
	 * on every orientation change.
	 */
	private int screenWidth = 1080;
	private int screenHeight = 960;
	private PopupWindow rateMenuPopup;
	private PopupWindow dataSourcePopup;
	private VideoImageButton dataSourceButton;
	private TextView rateMenuText;
	private TextView toCacheText;
	private TextView cacheButton;
	private DimenHelper dimenHelper;
	private boolean landscape = false;
	private boolean onlyCurrentVideo = false;
	private String detailSource;
	private String channelType;
	/**
	 * Channel type taken from the bean, kept apart so that switching back to tab 1 can restore
	 * channelType after tab 0 has replaced it with "2".
	 */
	private String episodeChannelType;
	private boolean isSelfChannel = false;
	private String channelTypeCode;
	private String aid = "";
	private String vid;
	private String cid;
	private String mediaType = "2";
	private String itemVid = "";
	private String filterType = "";
	private int currentPage = 0;
	/**
	 * Replaced by the bean's request count in refreshData: a string that does not parse gives 0,
	 * and self-channel content forces 500.
	 */
	private int requestNum = 100; //默认100
	private static final int MESSAGE_LOAD_DATA = 2001;
	/**
	 * 1 is the episodes tab and 0 is the other tab; it flips through 1 - tabIndex, and refreshData
	 * sets it back to 1 on every load.
	 */
	private int tabIndex = 1;
	/**
	 * Set only by the (Context, boolean) constructor; when it is null, getUrlType falls back to 4
	 * and saveUrlType stores nothing.
	 */
	private SharedPreferences preferences;
	
	/**
	 * Bound to the looper of the thread that builds the widget, so the delayed load runs there;
	 * the bean is read when the message fires, not when show() is called.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_LOAD_DATA:
				initCacheListView2();
				refreshData(remotePlayBean);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Attached to the list in initCacheListView2 on every load; only the retry and content-changed
	 * callbacks do any work.
	 */
	DetailVideoListView.OnItemListener itemListener = new DetailVideoListView.OnItemListener() {
		
		@Override
		public void onTabSelected2(int curIndex) {
		}

		@Override
		public void onRetry(int curIndex) {
			// A retry reloads the current tab with the parameters already set on the list.
			if(videoListView != null){
				videoListView.loadContent(true);
			}
		}

		@Override
		public void onItemClick(ChannelProgramDetailVideoItemBean itemBean,
				String channelType, int page, int total, boolean isSticky) {
			
		}

		@Override
		public void onContentChanged() {
			// Bases the button state on the shared CacheManager count, so one or more selected
			// items enables caching and zero disables it.
			if(CacheManager.getInstance().getSelectedCount() > 0){
				cacheButton.setEnabled(true);
			}else{
				if(cacheButton != null){
					cacheButton.setEnabled(false);
				}
			}
		}
		
		@Override
		public boolean isReady() {
			// Always reports ready, so the list never waits on this widget before acting.
			return true;
		}
	};
	
	/**
	 * Reached from layout inflation; landscape stays false and preferences stays null, so the rate
	 * choice always reads 4 and is never saved.
	 */
	public CachedListWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CachedListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * preferences must be assigned before init, because bindViews reads the stored url type to
	 * label the rate menu.
	 */
	public CachedListWidget(Context context, boolean landscape) {
		super(context);
		preferences = context.getSharedPreferences(LAST_URLTYPE, Context.MODE_PRIVATE);
		this.landscape = landscape;
		init(context);
	}

	/**
	 * The context is cast to Activity, so any other kind of context throws ClassCastException
	 * here; the views are bound before onVisibilityChanged because that method resizes the child
	 * views through their layout params.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dimenHelper = DimenHelper.getInstance();
		rootView = inflater.inflate(R.layout.vb_widget_cached_layout, null);
		
		activity = (Activity) context;
		// Registers the @Receiver methods at the end of this class; onDestroy4 is the matching
		// unregister.
		EventCast.getInstance().register(this);
		setChildView(rootView);
		setFocusable(true);
		// Starts hidden; show() from the base class makes it appear.
		setVisibility(View.INVISIBLE);
		bindViews(rootView);
		onVisibilityChanged(landscape);
		updateScreenSize();
	}

	/**
	 * 读取当前屏幕宽高
	 */
	private void updateScreenSize(){
		int width = PhoneUtils.getScreenWidth();
		int height = PhoneUtils.getScreenHeight();
	
		screenWidth = width;
		screenHeight = height;
	}
	
	private void bindViews(View v) {
		progressContainer = v.findViewById(R.id.media_progressContainer);
		TextView progressTextView = (TextView) progressContainer.findViewById(R.id.media_progress_text);
		progressTextView.setTextColor(getResource().getColor ( R.color.vb_video_loading_cp_tip_color ));
		
		topLayout = (RelativeLayout)v.findViewById(R.id.widget_cache_top_ly);
		bottomLayout = (RelativeLayout)v.findViewById(R.id.widget_cache_bottom);
		videoListView = (DetailVideoListView) v.findViewById(R.id.widget_cache_videolist);
		toCacheText = (TextView) v.findViewById(R.id.widget_to_cache);
		dataSourceButton = (VideoImageButton) v.findViewById(R.id.widget_datasrc_type);
		// The three click handlers are the only entry points for the data-source popup, the rate
		// popup and the download flow.
		dataSourceButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDataSourceMenu(v);
			}
		});
		rateMenuText = (TextView)v.findViewById(R.id.widget_cache_ratemenu);
		rateMenuText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRateMenu(v);
			}
		});
		// Labels the rate menu with the stored url type, or the default 4 when nothing is stored.
		rateMenuText.setText(getRateText(getUrlType()));
		cacheButton = (TextView)v.findViewById(R.id.widget_cache_btn);
		cacheButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				onCacheClick();
			}
		});
	}
	
	public void setRemotePlayBean(RemotePlayBean remotePlayBean) {
		this.remotePlayBean = remotePlayBean;
	}

	@Override
	public void show() {
		super.show();
		showProgress();
		if (rateMenuText != null) {
			rateMenuText.setText(getRateText(getUrlType()));
		}
		if(handler != null){
			// The 500 ms delay is cancelled by removeMessages in hide(), so a hide before it fires
			// skips the load completely.
			handler.sendEmptyMessageDelayed(MESSAGE_LOAD_DATA, 500);
		}
	}
	
	@Override
	public void hide() {
		super.hide();
		hideVideoList();
		hideDataSourceButton();
		if(handler != null){
			handler.removeMessages(MESSAGE_LOAD_DATA);
		}
		releaseCacheListView();
		CacheManager.getInstance().reset();
	}

	private void showDataSourceButton(){
		if(dataSourceButton != null && !dataSourceButton.isShown()){
			dataSourceButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideDataSourceButton(){
		if(dataSourceButton != null && dataSourceButton.isShown()){
			dataSourceButton.setVisibility(View.GONE);
		}
	}
	
	private void showVideoList(){
		if(videoListView != null && !videoListView.isShown()){
			videoListView.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideVideoList(){
		if(videoListView != null && videoListView.isShown()){
			videoListView.setVisibility(View.GONE);
		}
	}
	
	private void showProgress(){
		if (progressContainer != null && !progressContainer.isShown()) {
			progressContainer.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideProgress(){
		if (progressContainer != null && progressContainer.isShown()) {
			progressContainer.setVisibility(View.GONE);
		}
	}
	
	public void dismissMenus() {
		dismissDataSourceMenu();
		dismissRateMenu2();
	}

	/**
	 * startDownload calls these in order: onDownloadUrls with the id list, then onDownloadPrepare,
	 * then onDownload with an intent carrying the RecordInfo.
	 */
	public interface DownloadListener2 {
		public void onDownloadUrls(ArrayList<String> mmcidList);
		public void onDownloadPrepare();
		public void onDownload(Context context, Intent intent);
	}

	public void setOnDownloadListener(DownloadListener2 listener) {
		downloadListener = listener;
	}

	@Override
	public void onVisibilityChanged(boolean landscape) {
		updateScreenSize();
		this.landscape = landscape;
		if(this.isShown()){
			setVisibility(View.INVISIBLE);
		}
		if(videoListView != null){
			videoListView.onConfigurationChanged(landscape);
		}
      RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
      // The inflated root has no layout params before it is first attached, so a MATCH_PARENT set
      // is created for it here.
      if (rllp == null) {
         rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
      if (landscape) {
         rllp.width = dimenHelper.getPixelSize(R.dimen.vb_player_widget_cache_horizontal_width);
         rllp.height = ViewGroup.LayoutParams.MATCH_PARENT;
         setChildViewPosition(BaseWidget.ChildPosition.RIGHT);
      } else {
         rllp.width = ViewGroup.LayoutParams.MATCH_PARENT;
         rllp.height = dimenHelper.getPixelSize(R.dimen.vb_player_widget_cache_vartical_height);
         setChildViewPosition(BaseWidget.ChildPosition.BOTTOM);
      }
      rootView.setLayoutParams(rllp);
      applySizeAndMargins(landscape);
	}

	/**
	 * Portrait uses text size 18 and the portrait heights and margins; landscape switches to 14
	 * and the horizontal dimens. One margin is shared by the left edge of the two texts and the
	 * right edge of the cache button.
	 */
	private void applySizeAndMargins(boolean landscape) {
		RelativeLayout.LayoutParams topLayoutLayoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
		RelativeLayout.LayoutParams rateMenuTextLayoutParams = (RelativeLayout.LayoutParams) rateMenuText.getLayoutParams();
		RelativeLayout.LayoutParams toCacheTextLayoutParams = (RelativeLayout.LayoutParams) toCacheText.getLayoutParams();
		RelativeLayout.LayoutParams cacheBtnLayoutparams = (RelativeLayout.LayoutParams) cacheButton.getLayoutParams();
		RelativeLayout.LayoutParams datasrcLayoutParams = (RelativeLayout.LayoutParams) dataSourceButton.getLayoutParams();
		int fontsize = 18;

      int toplayoutheight = dimenHelper.getPixelSize(R.dimen.vb_player_widget_cache_top_title_height);
      int zeroviewwidth = dimenHelper.getPixelSize(R.dimen.vb_player_widget_cache_margin);
      int topDataTypeRightMargin = dimenHelper.getPixelSize(R.dimen.vb_player_widget_cache_top_datatype_rightmargin);
		
		if(landscape){
			fontsize = 14;
			toplayoutheight = dimenHelper.getPixelSize(R.dimen.vb_player_widget_cache_top_title_horizontal_height);
			zeroviewwidth = dimenHelper.getPixelSize(R.dimen.vb_player_widget_cache_horizontal_margin);
			topDataTypeRightMargin = dimenHelper.getPixelSize(R.dimen.vb_player_widget_cache_top_datatype_rightmargin_horizontal);
		}
		
		toCacheText.setTextSize(fontsize);
		topLayoutLayoutParams.height = toplayoutheight;
		topLayout.setLayoutParams(topLayoutLayoutParams);
		
		rateMenuTextLayoutParams.leftMargin = zeroviewwidth;
		rateMenuText.setLayoutParams(rateMenuTextLayoutParams);
		
		toCacheTextLayoutParams.leftMargin = zeroviewwidth;
		toCacheText.setLayoutParams(toCacheTextLayoutParams);
		
		cacheBtnLayoutparams.rightMargin = zeroviewwidth;
		cacheButton.setLayoutParams(cacheBtnLayoutparams);
		
		datasrcLayoutParams.rightMargin = topDataTypeRightMargin;
		dataSourceButton.setLayoutParams(datasrcLayoutParams);
	}
	
	/**
	 * Casts the shared resources to ScaledResources; colors read this way can differ from those
	 * read through getResources().
	 */
	private ScaledResources getResource() {
		return (ScaledResources) ScaledResources.getResources();
	}
	
	/**
	 * Runs on every delayed load, before refreshData calls setDetailParams, so the list is set up
	 * again and gets the item listener each time the panel opens.
	 */
	private void initCacheListView2(){
		Log.d(TAG, "video initCacheListView()");
		if(videoListView != null){
			videoListView.init(getContext());
			videoListView.setmOnItemListener(itemListener);
		}
	}
	
	private void releaseCacheListView(){
		Log.d(TAG, "video initCacheListView()");
		if(videoListView != null){
			videoListView.release();
			videoListView.release();
		}
	}
	
	/**
	 * CommonUtil.checkWifiAndPrompt decides first whether to go on at all. If the active network
	 * is not wifi, the user must confirm mobile data in a dialog; on wifi the notify flag is set
	 * and the download starts at once.
	 */
	private void onCacheClick(){
		//添加时判断wifi状态
		if( null != activity){
			if (CommonUtil.checkWifiAndPrompt(activity)) {
				ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				int type = ni.getType();
				if(!CommonUtil.isWifiType(type)){
					showNetworkDialog(NetworkType.WIFI_MOBILE);
				}else{
					ConstansBean.mIsFisrtOrCachedVideoNotify = true;
					startDownload();
				}
			}
		} 
	}
	
	/**
	 * One listener object serves both cancel and button clicks; only the WIFI_MOBILE case adds a
	 * cancel button, and the other types show a message with only an OK button.
	 */
	private void showNetworkDialog(NetworkType type) {
		//网络弹框
		if(null != activity){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			NetworkDialogListener mNetworkDialogListener = new NetworkDialogListener(type);
			builder.setCancelable(true);
			builder.setOnCancelListener(mNetworkDialogListener);
			builder.setPositiveButton(R.string.vb_ok, mNetworkDialogListener);
			if (type == NetworkType.NO_CONNECT) {
				builder.setMessage(R.string.vb_noavailablenetwork);
			} else if (type == NetworkType.ONLY_WIFI) {
				builder.setTitle(R.string.vb_no_wifi_connect_title);
				builder.setMessage(R.string.vb_no_wifi_connect_msg);
			}  else if (type == NetworkType.WIFI_MOBILE) {
				builder.setTitle(R.string.vb_use_mobile_download);
				builder.setMessage(R.string.vb_current_no_wifi_connect);
				builder.setNegativeButton(R.string.vb_cancel, mNetworkDialogListener);
			}else {
				builder.setMessage(R.string.vb_noavailablenetwork);
			}
			AlertDialog dialog = builder.show();
			CommonUtil.adjustDialog(dialog);
		}
	}

    /**
     * Remembers which dialog type it serves, so the positive button starts a download only for the
     * mobile-data prompt.
     */
    private class NetworkDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener
    {
        private NetworkType networkStatus;

        public NetworkDialogListener(NetworkType networkType) {
            networkStatus = networkType;
        }

        @Override
        public void onCancel(DialogInterface dialog)
        {

        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // -1 is DialogInterface.BUTTON_POSITIVE, so cancel and the negative button do nothing;
            // this path, unlike the wifi branch, does not set
            // ConstansBean.mIsFisrtOrCachedVideoNotify.
            if (which == -1)
            {
            	if(networkStatus == NetworkType.WIFI_MOBILE){
            		startDownload();
            	}
            }
        }
    }
    
	/**
	 * Does nothing unless external storage is mounted. Otherwise it copies the current fields into
	 * locals, builds six index-aligned lists from the selected beans, and passes them on in a
	 * RecordInfo.
	 */
	private void startDownload(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String sourceTypeStr = detailSource;
			String channelTypeStr = channelType;
			String aidStr = aid;
			String vidStr = vid;
			String cidStr = cid;
			String styleStr = mediaType;
			String albumNameStr = channelTypeCode;
			String selfChannelIdStr = selfChannelId;
			String selfChannelCategoryIdStr = selfChannelCategoryId;
			boolean selfChannelStr = isSelfChannel;
			int selfChannelInt = 0;
			if(selfChannelStr){
				selfChannelInt = 1;
			}
			//获取选中的CACHE列表
			ArrayList<String> namList = null;
			ArrayList<String> mmsidList = null;
			ArrayList<Integer> cpList = null;
			ArrayList<String> icoList=null;
			ArrayList<Integer> sortList=null;
			ArrayList<String> videoItemVids =null;
			// Objects that are not ChannelProgramDetailVideoItemBean are skipped, and so are play
			// items with ifDownload false or an empty vid.
			Object[] beans = CacheManager.getInstance().getSelectedItems();
			if(beans != null && beans.length > 0){
				cpList = new ArrayList<Integer>();
				sortList=new ArrayList<Integer>();
				namList = new ArrayList<String>();
				mmsidList = new ArrayList<String>();
				icoList=new ArrayList<String>();
				videoItemVids =new ArrayList<String>();
				for(Object bean:beans){
					if(bean != null && bean instanceof ChannelProgramDetailVideoItemBean){
						ChannelProgramDetailVideoItemBean bean1 = (ChannelProgramDetailVideoItemBean) bean;
						ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> items = bean1.getPlayList();
						if(items != null && items.size() > 0){
							// Joins a bean's downloadable ids with commas and ORs in a cp flag for
							// each, for example a cp "7" item with vid a and a cp "8" item with
							// vid b give "4@a,5@b" and YOUKU|TENCENT.
							StringBuffer mmsIdTemp = new StringBuffer();
							int cpIntT = 0;
							for(ChannelProgramDetailVideoItemBean.PlayItem item:items){
								if(item != null && item.ifDownload){
									try {
										String vid2 = item.vid;
										if (!StringUtils.isEmpty(vid2)) {
											if (mmsIdTemp.length() > 0) {
												mmsIdTemp.append(",");
											}
											if (StringUtils.equals(item.cp,"7")) {
												cpIntT = cpIntT | MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
												mmsIdTemp.append("4@").append(vid2);
											} else if (StringUtils.equals(item.cp,"8")) {
												cpIntT = cpIntT | MZConstantEnumEntity.CpEnum.TENCENT.getmCp();
												mmsIdTemp.append("5@").append(vid2);
											}
										}
									} catch (Exception e) {
									}
								}
							}
							// A bean adds to all six lists only when it produced at least one id,
							// which keeps index i in each list pointing to the same episode.
							if(mmsIdTemp.length() > 0){
								cpList.add(cpIntT);
								sortList.add(bean1.getSort());
								mmsidList.add(mmsIdTemp.toString());
								// The target file is the movie directory plus the episode title
								// plus ".mp4".
								namList.add(NetworkUtils.getMovieDir() +"/"+ bean1.getTitle() + ".mp4");
								icoList.add(bean1.getIcon());
								videoItemVids.add(bean1.getVid());
							}
						}
					}
				}
			}
			// With no listener the method returns before clearing the selection or hiding, so the
			// picked items stay selected.
			if(downloadListener == null){
				Log.d(TAG, "video mOnDownloadListener NULL");
				return;
			}else{
				// When nothing was selected the lists are still null and are passed on as null.
				downloadListener.onDownloadUrls(mmsidList);
				downloadListener.onDownloadPrepare();
				RecordInfo recordInfo = new RecordInfo();
				recordInfo.retry = false;
				// Records the url type chosen in the rate menu, or 4 when none is stored.
				recordInfo.urlType = getUrlType();
				recordInfo.selfChannel = selfChannelInt;
				recordInfo.sourceTypeStr = sourceTypeStr;
				recordInfo.channelType = channelTypeStr;
				recordInfo.aid = aidStr;
				recordInfo.vid = vidStr;
				recordInfo.cid = cidStr;
                recordInfo.style = styleStr;
                recordInfo.albumName = albumNameStr;
				recordInfo.selfChannelId = selfChannelIdStr;
				recordInfo.selfChannelCategoryId = selfChannelCategoryIdStr;
				recordInfo.cpList = cpList;
				recordInfo.sortList=sortList;
				recordInfo.mmsidList = mmsidList;
				recordInfo.nameList = namList;
				recordInfo.iconList=icoList;
				recordInfo.itemVidList =videoItemVids;
				recordInfo.preFromPage = "\u64ad\u653e\u9875";
				Intent intent = new Intent();
				intent.putExtra("downloadEntity", recordInfo);
				downloadListener.onDownload(activity, intent);
				//清空数据
				clearCachedTasks(false);
				hide();
			}
		}
	}
	
	/**
	 * Flips between the two tabs and loads the new one through setDetailParams with the same
	 * arguments as refreshData, except for the tab and the TV flag. In tab 0 channelType becomes
	 * "2" and TV style is off; tab 1 restores episodeChannelType and isTvStyle.
	 */
	private void toggleTabIndex(){
		if(null != videoListView){
			tabIndex = 1 - tabIndex;
			boolean tv = false;
			// For tab 0 channelType is overwritten with "2" and restored when switching back to
			// tab 1. TV styling applies only to tab 1.
			if(tabIndex!=1){ // tabIndex==0花絮的情况特殊处理
				channelType = "2";
				toCacheText.setText(R.string.vb_select_behind_scenes);
				// Tab 0 sets its background in both orientations, while tab 1 below sets one only
				// for TV style and otherwise keeps the current color.
				if(landscape){
					topLayout.setBackgroundColor(getResources().getColor(R.color.vb_player_widget_cached_top_bg));
					bottomLayout.setBackgroundColor(getResources().getColor(R.color.vb_player_widget_cached_top_bg));
				}else{
					topLayout.setBackgroundColor(getResource().getColor ( R.color.vb_player_widget_cached_bg_color ));
					bottomLayout.setBackgroundColor(getResource().getColor ( R.color.vb_player_widget_cached_bg_color ));
				}
			}else{
				tv = isTvStyle;
				channelType = episodeChannelType;
				toCacheText.setText(R.string.vb_select_episodes);
				if( isTvStyle){
					if(landscape){
						topLayout.setBackgroundColor(getResource().getColor ( R.color.transparent ));
						bottomLayout.setBackgroundColor(getResource().getColor ( R.color.transparent ));
					}else{
						topLayout.setBackgroundColor(getResource().getColor ( R.color.vb_player_widget_cached_bg_color ));
						bottomLayout.setBackgroundColor(getResource().getColor ( R.color.vb_player_widget_cached_bg_color ));
					}
				}	
			}
			videoListView.setDetailParams(detailSource, channelType, aid, vid, cid, selfChannelId, selfChannelCategoryId, null, null, onlyCurrentVideo,
		            tabIndex, // tabIndex
		            requestNum, true, 0, 7, tv, true,5,detailSource,itemVid,currentPage,filterType,onlyCurrentVideo, 0, null);
			// When a selection was cleared, clearCachedTasks has already refreshed the list, so
			// this refresh runs only when nothing was selected and the list refreshes once either
			// way.
			boolean currentCleared = clearCachedTasks(true);
			if(!currentCleared){
				videoListView.refreshView();
			}
		}
	}
	
	/**
	 * Returns true only when at least one item was selected; tip decides whether the list is
	 * redrawn, and the cache button is disabled whenever something was cleared.
	 */
	private boolean clearCachedTasks(boolean tip){
		boolean cleared = false;
		if(CacheManager.getInstance().getSelectedCount() > 0){
			cleared = true;
			CacheManager.getInstance().clearSelected();
			if(tip && videoListView != null){
				videoListView.refreshView();
			}
			if(cacheButton != null){
				cacheButton.setEnabled(false);
			}
		}
		return cleared;
	}
	
	/**
	 * After this the list and activity are null, so the event receivers, the delayed load and the
	 * download paths no longer touch them.
	 */
	public void onDestroy4(){
		Log.d(TAG, "video onDestroy()");
		EventCast.getInstance().unregister(this);
		releaseCacheListView();
		videoListView = null;
		activity = null;
	}
	
	private void saveUrlType(int urlType) {
		if(preferences != null){
			preferences.edit().putInt(LAST_URLTYPE, urlType).apply();
		}
	}
	
	/**
	 * Url types used here are 2, 3 and 4, with 4 as the default.
	 */
	private int getUrlType() {
		int urlType;
		if(preferences != null){
			urlType = preferences.getInt(LAST_URLTYPE, 4);
		} else {
			urlType = 4;
		}
		return urlType;
	}
	
	/**
	 * 2 gives the h label, 3 the s label, and any other value, including the default 4, the l
	 * label.
	 */
	private String getRateText(int urlType) {
		String txt = getResource().getString(R.string.vb_menu_rate_l_preferred);
		if (urlType == 2) {
			txt = getResource().getString(R.string.vb_menu_rate_h_preferred);
		} else if (urlType == 3) {
			txt = getResource().getString(R.string.vb_menu_rate_s_preferred);
		}
		return txt;
	}
	
	/**
	 * A null bean only logs, which leaves the spinner showing. Otherwise the bean's fields become
	 * the widget's state, the list gets its parameters and loads, and the bars take their
	 * background colors.
	 */
	private void refreshData(RemotePlayBean remotePlayBean){
		if(remotePlayBean == null){
			Log.d(TAG, "video refreshData remotePlayBean null");
		}else{
			tabIndex = 1;
			detailSource = remotePlayBean.getmDetailSource();
			channelType = remotePlayBean.getmChannelType();
			episodeChannelType = channelType;
			aid = remotePlayBean.getmAid();
			vid = remotePlayBean.getmVid();
			cid = remotePlayBean.getmCid();
			selfChannelId = remotePlayBean.getSelfChannelId();
			selfChannelCategoryId = remotePlayBean.getSelfChannelCategoryId();
			onlyCurrentVideo = remotePlayBean.isOnlyCurrentVideo();
			// For example " 20 " gives 20, while null or "abc" gives 0.
			requestNum = toInt(remotePlayBean.getmRequestNum());
			isTvStyle = remotePlayBean.isIfTvStyle();
			itemVid = remotePlayBean.getmItemVid();
			currentPage = remotePlayBean.getmCurrentPage();
			filterType = remotePlayBean.getmFilterType();
			isSelfChannel = remotePlayBean.isSelfChannel();
			// Self-channel content hides the data-source button, so the tab can't be switched, and
			// always requests 500 items.
			if(isSelfChannel){
				hideDataSourceButton();
				requestNum = 500;
			}else{
				showDataSourceButton();
			}
			if(videoListView != null){
				toCacheText.setText(R.string.vb_select_episodes);
				hideProgress();
				showVideoList();
				videoListView.setDetailParams(detailSource, channelType, aid, vid, cid, selfChannelId, selfChannelCategoryId, null, null, onlyCurrentVideo,
			            tabIndex, // tabIndex
			            requestNum, true, 0, 7, isTvStyle, true,5,detailSource,itemVid,currentPage,filterType,onlyCurrentVideo, 0, null);
				videoListView.loadContent(true);
				// TV style in landscape has transparent bars; any other landscape case uses the
				// top background color, and portrait always uses the cached background color.
				if( isTvStyle){
					if(landscape){
						topLayout.setBackgroundColor(getResource().getColor ( R.color.transparent ));
						bottomLayout.setBackgroundColor(getResource().getColor ( R.color.transparent ));	
					}else{
						topLayout.setBackgroundColor(getResource().getColor ( R.color.vb_player_widget_cached_bg_color ));
						bottomLayout.setBackgroundColor(getResource().getColor ( R.color.vb_player_widget_cached_bg_color ));	
					}
				}else{
					if(landscape){
						topLayout.setBackgroundColor(getResources().getColor(R.color.vb_player_widget_cached_top_bg));
						bottomLayout.setBackgroundColor(getResources().getColor(R.color.vb_player_widget_cached_top_bg));
					}else{
						topLayout.setBackgroundColor(getResource().getColor ( R.color.vb_player_widget_cached_bg_color ));
						bottomLayout.setBackgroundColor(getResource().getColor ( R.color.vb_player_widget_cached_bg_color ));
					}
				}
			}
		}
	}
	
	
	/**
	 * show  rate menu, choose ,dismiss
	 * @param v
	 */
	private void showRateMenu(View v) {
		// Maps the stored type to a row: 3 is row 1, 4 is row 2, and 2 or anything else is row 0.
		// The callback maps back: row 0 saves 2, row 1 saves 3, any other row saves 4. For
		// example, stored 3 opens with row 1 marked, and picking row 0 saves 2 and shows the h
		// label.
		int usrtype = getUrlType();
		int selected = 0;
		if (usrtype == 3) {
			selected = 1;
		} else if (usrtype == 4) {
			selected = 2;
		}
		//选中样式
		setCompoundDrawable(rateMenuText, R.drawable.tab_filter_up_night);
		//绘制对应view
		LayoutInflater lif = LayoutInflater.from(AppContextHolder.getContext());
		View popView = lif.inflate(R.layout.vb_player_more_view, null);
		ListView listView = (ListView) popView.findViewById(R.id.player_more_listview);
		BitrateAdapter2 adapter = new BitrateAdapter2(AppContextHolder.getContext(), selected);
		adapter.setOnBitrateSelectedListener(new BitrateAdapter2.OnBitrateSelectedListener() {
			@Override
			public void onBitrateSelected(int id) {
				dismissRateMenu2();
				int newUrlType = 4;
				if (id == 0) {
					newUrlType = 2;
				} else if (id == 1) {
					newUrlType = 3;
				}
				if (rateMenuText != null) {
					rateMenuText.setText(getRateText(newUrlType));
				}
				saveUrlType(newUrlType);
			}
		});
		listView.setAdapter(adapter);

		int mar = getResources().getDimensionPixelSize(R.dimen.vb_player_widget_cache_bottom_bitrate_tv_margin);
      // Portrait uses three fifths of the screen width, for example 1080 gives 648; landscape uses
      // three fifths of the side panel's width instead.
      int popwidth = screenWidth * 3 / 5;
		if(landscape){
			popwidth = getResources().getDimensionPixelOffset(R.dimen.vb_player_widget_cache_horizontal_width) * 3 / 5;
		}
		// Created focusable on each open, and a touch outside dismisses it through the interceptor
		// below.
		rateMenuPopup = new PopupWindow(popView, popwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		rateMenuPopup.setOutsideTouchable(true);
		rateMenuPopup.setTouchable(true);
		rateMenuPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismissRateMenu2();
					return true;
				}
				return false;
			}
		});
		rateMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		//位置
		v.getWidth();
		int y =  bottomLayout.getHeight();
		// In landscape the panel is pinned right, so x starts at the panel's left edge plus the
		// margin; y lifts the popup above the bottom bar.
		int x = mar + screenWidth - getResources().getDimensionPixelOffset(R.dimen.vb_player_widget_cache_horizontal_width);
         
		if (!landscape) {
			x = mar + 0;
			// In portrait the panel sits at the bottom of the screen, so y also clears the
			// navigation bar height.
			y = bottomLayout.getHeight() + SystemBarUtils.getNavBarHeight(activity);
		}
		rateMenuPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, x, y);
		// The up arrow set when the menu opens is swapped back to the down arrow however the popup
		// closes.
		rateMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//非选中样式（箭头朝下）
				setCompoundDrawable(rateMenuText, R.drawable.tab_filter_down_night);
			}
		});
	}

	private void dismissRateMenu2() {
		if (rateMenuPopup != null && rateMenuPopup.isShowing()) {
			rateMenuPopup.dismiss();
		}
	}
	
	private void setCompoundDrawable(TextView tv, int drawableId) {
		if(null != tv){
	        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(drawableId), null);
		}
    }
	
	/**
	 * 显示资源菜单
	 * @param v
	 */
	private void showDataSourceMenu(View v){

		LayoutInflater lif = LayoutInflater.from(AppContextHolder.getContext());
		View popView = lif.inflate(R.layout.vb_pop_datasource_view, null);
		TextView textView = (TextView) popView.findViewById(R.id.datasrc_item_tv);
		if(tabIndex == 1){
			textView.setText(R.string.vb_behind_scenes);
		}else{
			textView.setText(R.string.vb_episodes);
		}
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissDataSourceMenu();
				toggleTabIndex();
			}
		});
		
		int popwidth = screenWidth * 3 / 5;
		if(landscape){
			popwidth = getResources().getDimensionPixelOffset(R.dimen.vb_player_widget_cache_horizontal_width) * 3 / 5;
		}
		getResources().getDimensionPixelSize(R.dimen.vb_player_widget_cache_bottom_cache_btn_rightmargin);
		dataSourcePopup = new PopupWindow(popView, popwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		dataSourcePopup.setOutsideTouchable(true);
        dataSourcePopup.setTouchable(true);                 
        dataSourcePopup.setTouchInterceptor(new View.OnTouchListener() {                 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) 
                {
                	dismissDataSourceMenu();
                    return true;
                }
                return false;
            }
        });
        dataSourcePopup.setBackgroundDrawable(new BitmapDrawable());
        
       
        // Moves the popup left by half the button width and down by half the gap between the top
        // bar and the button, for example a 120 px bar and a 60 px button give y = 30.
        int x = -(dataSourceButton.getWidth() / 2);
        int y = (topLayout.getHeight() - dataSourceButton.getHeight()) / 2;
        dataSourcePopup.showAsDropDown(v, x, y, Gravity.RIGHT|Gravity.TOP);	        
	}
	
	private void dismissDataSourceMenu(){
		
		if (dataSourcePopup != null && dataSourcePopup.isShowing()) {
			dataSourcePopup.dismiss();
		}
	}
	
		
	/**
	 * Called by EventCast for the tag after the registration in init; it redraws the list so item
	 * states match the new storage state.
	 */
	@Receiver(tag = "OnSDCardStateChangedEvent")
	public void onSDCardStateChanged(Intent parameter, boolean mounted) {
		if (videoListView != null) {
			
			videoListView.refreshAdapterAsync(true);
		}
	}
	/**
	 * 缓存状态改变回调
	 */
	@Receiver(tag = "OnCachedStateChangedEvent")
	public void onCachedStateChanged(boolean needRefreshUi, boolean needCancel) {
		// needCancel is not used; only needRefreshUi is passed on to the list.
		if (videoListView != null) {
			videoListView.refreshAdapterAsync(needRefreshUi);
		}
	}

	private static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Clears the selection left from the last time the picker was open. */
	public void resetState() {
		// Clears only the CacheManager selection; the cache button and list keep their state until
		// the next content change or load.
		CacheManager.getInstance().clearSelected();
	}
}
