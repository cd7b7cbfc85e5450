/*
 * Shows the player's episode panel, docked at the side or bottom, using one of two lists. The
 * first is a cached ListView fed from the shared VideoPlayerData program list. The second is a
 * DetailVideoListView that loads program details from a RemotePlayBean. On a mobile network the
 * cached list appears first, and on other networks the detail view does. detailLoaded records
 * whether the detail view has been given parameters, and show, setListData and loadRemotePlayData
 * use it to choose which list is visible. Picking an item in either list sends a play request
 * through OnPlayerListener and hides the panel, and the instance registers with EventCast at
 * construction so its @Receiver methods can be reached.
 */
package com.meizu.media.video.base.player.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meizu.common.widget.LoadingView;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.adapter.VideoListAdapter;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.DetailVideoListView;

public class VideoOnlineTvList extends BaseWidget {
    private static final String TAG = "VideoOnlineTvList";
    private Activity activity;
    private DimenHelper dimens;
    private View rootView;
    private DetailVideoListView<ChannelProgramDetailVideoItemBean> detailVideoListView;
    private ListView cacheList;
    private VideoListAdapter adapter;
    private OnPlayerListener playerListener;
    /**
     * Row last picked in the cached list, used to ignore repeat picks of the same row. It is reset
     * from VideoPlayerData.currentIndex in init and whenever setListData refreshes the adapter.
     */
    private int selectedIndex;
    private boolean horizontal = false;
    private LoadingView loadingView;
    /**
     * Becomes true once the detail view has been given parameters and refreshed. While it is true,
     * setListData leaves the lists alone and show switches to the detail view. Only showVideoList
     * clears it.
     */
    private boolean detailLoaded = false;

    public VideoOnlineTvList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public VideoOnlineTvList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The other two constructors leave horizontal false, so they start in the vertical,
     * bottom-docked layout.
     */
    public VideoOnlineTvList(Context context, boolean ishorizontal) {
        super(context);
        horizontal = ishorizontal;
        init(context);
    }

    /**
     * Turns a detail-list click into a play request carrying the item id, play index and first
     * video position, then hides the panel. isReady always answers true, and the other callbacks
     * do nothing.
     */
    DetailVideoListView.OnItemListener itemListener = new DetailVideoListView.OnItemListener() {

        @Override
        public void onRetry(int mRequestCode) {

        }

        @Override
        public void onItemClick(ChannelProgramDetailVideoItemBean bean, String itemId, int playIndex, int firstVideoPosition,
                boolean isFromDetailVideo) {
            Log.d(TAG, "video onItemClick");
            if (playerListener != null) {
                playerListener.onPlayRequested(isFromDetailVideo, false, itemId, playIndex, firstVideoPosition, false);
            }
            hide();
        }

        @Override
        public void onTabSelected2(int tabType) {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void onContentChanged() {

        }
    };

    private void init(Context context) {
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.dimens = DimenHelper.getInstance();
        this.rootView = inflater.inflate(AppResources.LayoutRes2.vb_tv_variety_list_layout, null);
        detailVideoListView = (DetailVideoListView<ChannelProgramDetailVideoItemBean>)rootView
                .findViewById(AppResources.IdRes2.tv_videolist);
        cacheList = (ListView)rootView.findViewById(AppResources.IdRes2.cache_videolist);
        loadingView = (LoadingView)rootView.findViewById(AppResources.IdRes2.cache_loading);
        setChildView(rootView);
        setFocusable(true);
        setVisibility(View.INVISIBLE);
        // Needs rootView, loadingView and dimens, which are set above, and sizes the panel for the
        // starting orientation while it is still INVISIBLE.
        onVisibilityChanged(horizontal);
        EventCast.getInstance().register(this);
        detailLoaded = false;
        activity = (Activity)context;

        // On a mobile network the cached list is made visible, and on any other network the detail
        // view is.
        if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(AppContextHolder.getContext()))) {
            hideVideoList();
        } else {
            showDetailView();
        }

        // The cached list starts on the shared current index, so a currentIndex of 3 scrolls to
        // row 3 and marks it.
        adapter = new VideoListAdapter(AppContextHolder.getContext(), VideoPlayerData.getInstance().currentIndex,
                VideoPlayerData.getInstance().programList);
        cacheList.setAdapter(adapter);
        cacheList.setSelection(VideoPlayerData.getInstance().currentIndex);
        selectedIndex = VideoPlayerData.getInstance().currentIndex;
        adapter.setSelectListener(new VideoListAdapter.SelectListener() {
            public void onItemSelected(int position) {
                // Picking the row already recorded does nothing. selectedIndex starts at the
                // current program index.
                if (selectedIndex != position) {
                    // With selectedIndex 2, picking row 5 requests play of position 5 with
                    // selectChange true, marks row 5, hides the panel and records 5. Picking row 5
                    // again then does nothing.
                    if (playerListener != null) {
                        playerListener.onPlayRequested(true, false, "", 0, position, true);
                    }
                    adapter.selectPosition(position);
                    hide();
                    selectedIndex = position;
                }
            }
        });
    }

    private void hideVideoList() {
        // isShown also checks ancestors, so while the panel itself is hidden this can set VISIBLE
        // on a view that already is.
        if (cacheList != null && !cacheList.isShown()) {
            cacheList.setVisibility(View.VISIBLE);
        }
    }

    private void hideListView() {
        if (cacheList != null && cacheList.getVisibility() != View.GONE) {
            cacheList.setVisibility(View.GONE);
        }
    }

    private void showDetailView() {
        if (detailVideoListView != null && !detailVideoListView.isShown()) {
            detailVideoListView.setVisibility(View.VISIBLE);
        }
    }

    private void hideDetailView() {
        if (detailVideoListView != null && detailVideoListView.getVisibility() != View.GONE) {
            detailVideoListView.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loadingView != null && !loadingView.isShown()) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * 用于发起网络请求
     * 
     * @param remotePlayBean 网络播放数据对象
     */
    public void loadRemotePlayData(RemotePlayBean remotePlayBean) {

        // setListData runs first and refreshes the cached list from VideoPlayerData. runOnUiThread
        // runs it at once on the UI thread and posts it otherwise. If details were already loaded
        // or the network is not mobile, the cached list is then hidden in favour of the detail
        // view.
        hideLoading();
        setListData();
        boolean Networktype = CommonUtil.isMobileType(CommonUtil.getNetworkFlags(AppContextHolder.getContext()));

        if (detailLoaded || !Networktype) {
            hideListView();
            showDetailView();
            // Parameters are pushed only when the bean exists and either needs no detail fetch or
            // comes from others. Otherwise the detail view is shown with its previous content and
            // detailLoaded stays as it was.
            if (detailVideoListView != null && remotePlayBean != null
                    && (!remotePlayBean.isNeedGetDetail() || remotePlayBean.isFromOthers())) {
                String filterType = remotePlayBean.getmFilterType();
                // The request count string goes through toInt, so a null or non-numeric value
                // becomes 0.
                detailVideoListView.setDetailParams(remotePlayBean.getmDetailSource(), remotePlayBean.getmChannelType(), remotePlayBean.getmAid(),
                        remotePlayBean.getmVid(), remotePlayBean.getmCid(), remotePlayBean.getSelfChannelId(),
                        remotePlayBean.getSelfChannelCategoryId(), null, null, false, remotePlayBean.getVideoType(),
                        toInt(remotePlayBean.getmRequestNum()), true, 0, 7, remotePlayBean.isIfTvStyle(), false, 3,
                        remotePlayBean.getmChannelType(), remotePlayBean.getmItemVid(), remotePlayBean.getmCurrentPage(),
                        filterType, remotePlayBean.isOnlyCurrentVideo(), 0, remotePlayBean.getmSearchKey());
                detailVideoListView.refreshView();
                detailLoaded = true;
            }
        }

    }

    /**
     * 初始化剧集列表
     */
    public void isRapidTouch() {

        Log.d(TAG, "video initDetailVideoListView()");
        // Connects the detail view to its data listener and to itemListener. It does nothing after
        // hideCacheList has cleared the view.
        if (detailVideoListView != null) {
            Log.d(TAG, "video initDetailVideoListView() in ");
            detailVideoListView.registerDataListener();
            detailVideoListView.setmOnItemListener(itemListener);
        }
    }

    /**
     * 负责release的list
     */
    public void hideCacheList() {

        Log.d(TAG, "video removeDetailVideoListView()");
        // Releases the detail view and drops the reference. From then on every method here skips
        // it through its null checks, and nothing here creates it again.
        if (detailVideoListView != null) {
            detailVideoListView.release();
            detailVideoListView.unregisterDataListener();
            detailVideoListView = null;
        }
    }

    private Resources getResource() {
        return ScaledResources.getResources();
    }

    @Override
    public void onVisibilityChanged(boolean horizontal) {
        // The panel is hidden if it is on screen. Horizontal gives a fixed-width, full-height
        // panel on the right, and vertical gives a full-width, fixed-height panel at the bottom.
        this.horizontal = horizontal;
        if (isShown()) {
            setVisibility(View.INVISIBLE);
        }
        if (detailVideoListView != null) {
            detailVideoListView.onConfigurationChanged(horizontal);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rootView.getLayoutParams();
        // When the root has no layout params yet, full-size params are created and one dimension
        // is then overridden below.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        if (horizontal) {
            layoutParams.width = dimens.getDimension(AppResources.Dimen.vb_video_tv_varietylist_layout_horizontal_width);
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            setChildViewPosition(ChildPosition.RIGHT);
        } else {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = dimens.getDimension(AppResources.Dimen.vb_video_tv_varietylist_layout_vertical_height);
            setChildViewPosition(ChildPosition.BOTTOM);
        }
        rootView.setLayoutParams(layoutParams);

        // Relies on loadingView already having RelativeLayout params from the layout, and centres
        // it in its parent on every call.
        RelativeLayout.LayoutParams loadingparams = (RelativeLayout.LayoutParams)loadingView.getLayoutParams();
        loadingparams.addRule(RelativeLayout.CENTER_IN_PARENT);

        loadingView.setLayoutParams(loadingparams);
    }

    /**
     * 显示网络播放列表
     */
    @Override
    public void show() {
        super.show();
        // Until details are loaded, show keeps whichever list was last made visible.
        if (detailLoaded) {
            hideListView();
            showDetailView();
        }
    }

    public void showVideoList() {
        // After this the instance stops receiving EventCast calls. On a mobile network, the next
        // loadRemotePlayData then keeps the cached list.
        detailLoaded = false;
        EventCast.getInstance().unregister(this);
    }

    @Receiver(posterType = PosterType.MAIN)
    public void setListData() {
        // The update runs through runOnUiThread because it changes view visibility and adapter
        // contents. When detailLoaded is true it changes nothing.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!detailLoaded) {
                        if (cacheList != null) {
                            hideDetailView();
                            hideVideoList();
                            if (adapter != null) {
                                adapter.updateItems(VideoPlayerData.getInstance().currentIndex, VideoPlayerData.getInstance().programList);
                                selectedIndex = VideoPlayerData.getInstance().currentIndex;
                            }
                        }
                    }
                }
            });
        }
    }

    @Receiver(posterType = PosterType.MAIN)
    public void notifyDetailData() {
        // Asks the detail view to reload its adapter, and does nothing once hideCacheList has run.
        if (detailVideoListView != null) {
            detailVideoListView.refreshAdapterAsync(true);
        }

    }

    @Receiver(posterType = PosterType.MAIN)
    public void onNetWorkChange() {
        // The spinner shown here is hidden again by the next loadRemotePlayData.
        Log.d(TAG, "video onNetWorkChange()");
        //显示loading
        showLoading();
        //隐藏cachelist
        hideListView();
    }

    /**
     * The detail list passes its item id, play index and first position. The cached list passes an
     * empty id, 0, the picked row and selectChange true.
     */
    public interface OnPlayerListener {
        void onPlayRequested(boolean isDetail, boolean r, String id, int mVideoType, int index, boolean selectChange);
    }


	/**
	 * The value is trimmed before parsing, so " 12 " gives 12, while null, empty or "abc" give 0.
	 */
	private static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
