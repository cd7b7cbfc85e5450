/*
 * Shows the video list of a program detail page, fed by a ChannelProgramDetailBean the host hands
 * over through setDetailAndLoad together with layout and type arguments. loadData or
 * reloadIfNeeded starts loader 0, which wraps the bean it was given into a status "1" result
 * without fetching anything. onDataLoaded then configures the DetailVideoListView from that bean
 * and from OnlineDetailDataManager page sizes, or shows the empty, timeout or no-network text.
 * Tapping an item posts "DetailPlayEvent" through EventCast. The fragment registers for EventCast
 * in onCreate and unregisters in onDestroy, so network, SD-card and cache events arrive only
 * between those calls.
 */
package com.meizu.media.video.base.online.ui.module;

import com.meizu.media.video.account.stats.StatsProxy;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.common.widget.LoadingView;
import com.meizu.media.common.utils.ContextLoader;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.analytics.tracking.PageStatistics;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.player.floatwindow.PlayerResources;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.NetworkUtil;
import com.meizu.media.video.base.widget.ActionBarPagerFragment;
import com.meizu.media.video.base.widget.DetailVideoListView;

public class ChannelProgramDetailVideoFragment2 extends ActionBarPagerFragment implements
        LoaderManager.LoaderCallbacks<ResultChannelProgramDetailBean>, OnNetWorkChangeEvent,
        ChannelProgramDetailWholeAbstractActivity.DetailPageCallback {
    /**
     * Kept across view recreation: onCreateView inflates a new one only when this is null or still
     * attached to a parent, otherwise it returns the same view with its list state.
     */
    private View rootView;
    private Resources resources2;
    /**
     * Set from the "pagerTitlesHeight" argument in setDetailAndLoad; passed to the list both in
     * setDetailData and as its top offset after a configuration change.
     */
    private int pagerTitlesHeight = 0;
    /**
     * Reset to false whenever arguments arrive without the "onlyCurrentVideo" key, so a previous
     * true value does not carry over.
     */
    private boolean onlyCurrentVideo = false;
    private DetailVideoListView<ChannelProgramDetailVideoItemBean> videoList;
    private int selectedIndex = 0;
    private ChannelProgramDetailLoader loader;
    private String dataUrl = "";
    /**
     * Becomes true only when a result with status "1" arrives; while false, reloadIfNeeded
     * restarts loading even when not forced.
     */
    private boolean hasData = false;
    private TextView emptyText;
    private View emptyView2;
    private DimenHelper dimens;
    /**
     * Input to the loader when onCreateLoader runs, then replaced by the bean returned in the
     * loader result.
     */
    private ChannelProgramDetailBean channelDetail;
    private LoadingView loadingView;
    private LinearLayout progressContainer2;
    /**
     * Read from the "position" argument in onCreate and handed to each new loader.
     */
    private int position = 0;
    /**
     * Static, so one flag is shared by every instance of this fragment; onDataLoaded clears it,
     * and while it is true reloadIfNeeded only acts when forced.
     */
    private static boolean sLoadingInProgress = false;
    private String selectedItemId;
    /**
     * Holds the authFlag of the last selected item, not a list position; it is posted as part of
     * DetailPlayEvent.
     */
    private int selectedPosition;
    /**
     * Stays -1 until setDetailAndLoad reads "videoType"; the value 1 switches onDataLoaded to the
     * first-page size, the drama-style check and the vid-based start position.
     */
    private int videoType = -1;
    private int moduleIndex = -1;
    private boolean needReload = false;

    /**
     * Set when loadData is called before the fragment is added; onActivityCreated runs the
     * deferred load and loadData clears the flag.
     */
    private boolean pendingLoad;

    /**
     * Loader that performs no request: it turns the detail bean set before it starts into a
     * successful result, or null when none was set.
     */
    private static class ChannelProgramDetailLoader extends ContextLoader {

        public ChannelProgramDetailBean detail;
        private int position = 0;

        @Override
        public Object loadInBackground() {
            return buildResult();
        }

        public ChannelProgramDetailLoader(Context context, int index) {
            super(context);
            position = index;
        }

        public void setDetail(ChannelProgramDetailBean detail) {
            this.detail = detail;
        }

        /**
         * Returns null when no detail was set, which onDataLoaded treats as a timeout or a lost
         * network; otherwise a result with status "1" wrapping the same bean.
         */
        public ResultChannelProgramDetailBean buildResult() {
            ResultChannelProgramDetailBean ret = null;
            if (this.detail != null) {
                RequestManagerBusiness.SourceType type = RequestManagerBusiness.SourceType.MZ_MIX;
                ResultChannelProgramDetailBean result = new ResultChannelProgramDetailBean();

                DataStatusBean status = new DataStatusBean();
                // "1" is the only status onDataLoaded accepts as success.
                status.setStatus("1");
                result.mStatus = status;
                result.mChannelProgramDetail = this.detail;
                ret = result;
                Log.d("@@@", "ChannelProgramDetailLoader -> loadInBackground -> result is == "
                        + result.getContentString());
            } else {
                ret = null;
            }
            return ret;
        }
    }

    @Override
    public void onTabSelected2() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dimens = DimenHelper.selectAll();
        if (getArguments() != null && getArguments().containsKey("position")) {
            position = getArguments().getInt("position");
        }
        // Makes the @Receiver methods below live; the matching unregister is in onDestroy.
        EventCast.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews2 runs only for a freshly inflated view, so finding views and starting the
        // loading animation happen once per inflation.
        if (rootView == null || rootView.getParent() != null) {
            rootView = inflater.inflate(R.layout.vb_channelprogramdetailvideo_main, container, false);
            initViews2();
        }
        // Runs on every view creation because onDestroyView unregisters the list callback.
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (resources2 == null) {
            resources2 = getResources();
        }
        // A load requested before the fragment was added is carried out here.
        if (pendingLoad) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        getActivity().getSupportLoaderManager().destroyLoader(0);
        if (null != videoList) {
            // The list is released before the fragment itself is torn down.
            videoList.release();
        }
        super.onDestroy();
        EventCast.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        Log.d("@@@", "ChannelProgramDetailFragment onDestroyView");
        if (null != videoList) {
            // Pairs with registerCallback in initViews, which the next onCreateView runs again.
            videoList.unregisterCallback();
        }
        // The retained root view must leave its old container, or the next onCreateView would see
        // a parent and inflate a new view.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same key string as the reportToggle call in onResume, so both lifecycle reports
        // go to one page-stat entry.
        StatsProxy.getInstance().reportBool(getActivity(),
                "\u8be6\u60c5\u64ad\u653e\u89c6\u9891\u9875", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsProxy.getInstance().reportToggle(getActivity(), "\u8be6\u60c5\u64ad\u653e\u89c6\u9891\u9875",
                false);
    }

    @Override
    public void onLoadFinished(Loader<ResultChannelProgramDetailBean> loader, ResultChannelProgramDetailBean result) {
        onDataLoaded(loader, result);
    }

    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent mIntent, boolean mConnected) {
        // Only a reconnect reacts; reloadIfNeeded(false) still skips the reload when data is
        // already shown.
        if (mConnected) {
            reloadIfNeeded(false);
        }
    }

    @Override
    public void loadData() {
        // getLoaderManager needs an added fragment, so before attachment the request is only
        // remembered in pendingLoad.
        if (isAdded()) {
            pendingLoad = false;
            // initLoader reuses an existing loader 0 and redelivers its last result; only
            // restartLoader builds a new loader from the current channelDetail.
            getLoaderManager().initLoader(0, null, this);
        } else {
            pendingLoad = true;
        }
    }

    /**
     * Example: forcePause false, no load running, hasData true and the list holding items leaves
     * everything as is; hasData false reloads.
     */
    public void reloadIfNeeded(boolean forcePause) {
        if (forcePause || (!sLoadingInProgress && (!hasData || (videoList != null && !videoList.hasItems())))) {
            // A list that already loaded its own data reloads itself; otherwise a fresh loader is
            // built through onCreateLoader.
            if (videoList != null && videoList.isDataLoaded()) {
                videoList.reloadList(false);
            } else {
                getLoaderManager().restartLoader(0, null, this);
            }
        }
    }

    /**
     * Passed to the list in initViews2 via setLoadTag.
     */
    private String loadTag = "ChannelProgramDetailVideoFragment";


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initViews2() {
        progressContainer2 = (LinearLayout) rootView.findViewById(R.id.media_progressContainer);
        // The progress container starts hidden and onDataLoaded hides it again on every outcome.
        progressContainer2.setVisibility(View.GONE);
        TextView progressText2 = (TextView) progressContainer2.findViewById(R.id.media_progress_text);
        progressText2.setText(R.string.vb_video_loading_text);
        emptyView2 = rootView.findViewById(R.id.media_empty_view);
        emptyText = (TextView) emptyView2.findViewById(R.id.media_empty_text);
        loadingView = (LoadingView) rootView.findViewById(R.id.media_progress_bar);
        loadingView.startAnimator();
        videoList = (DetailVideoListView<ChannelProgramDetailVideoItemBean>) rootView.findViewById(R.id.chanelProgramDetail_videolist);
        videoList.setLoadTag(loadTag);
        // onPagerReady needs rootView and dimens, both set before this point.
        this.onPagerReady();

    }

    public void initViews() {
        videoList.registerCallback();
        videoList.setmOnItemListener(itemListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Callbacks from the video list; only item selection and tab selection change fragment state.
     */
    DetailVideoListView.ItemListener itemListener = new DetailVideoListView.ItemListener() {

        @Override
        public void onTabSelected4(int initialPosition) {
            selectedIndex = initialPosition;
        }

        @Override
        public void onItemSelected(ChannelProgramDetailVideoItemBean bean, String vid, int index, int authFlag, boolean isDirectVideo) {
            // The fields are stored before posting because postDetailPlay reads them, not its
            // arguments; when detached nothing is posted.
            selectedItemId = vid;
            selectedIndex = index;
            selectedPosition = authFlag;
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The isDirectVideo flag travels as the fromHistory parameter.
            postDetailPlay(null, isDirectVideo);
        }

        @Override
        public void onRetry(int moduleIndex) {

        }

        @Override
        public void onDataChanged() {

        }

        @Override
        public boolean isViewReady() {
            // The list is considered ready only while the fragment is visible.
            return isVisible();
        }

    };

    /**
     * Posts "DetailPlayEvent" with false, fromHistory, the selected vid, index and authFlag,
     * another false, and videoType.
     */
    public void postDetailPlay(String ChannelPgmDetailEntity, boolean fromHistory) {
        EventCast.getInstance()
                .post("DetailPlayEvent",
                        false,
                        fromHistory,
                        selectedItemId,
                        selectedIndex,
                        selectedPosition,
                        false, videoType);
    }

    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent mIntent, boolean mConnected) {
        // Refreshes the list's cached-video state whatever the mConnected value.
        if (videoList != null) {
            videoList.loadCachedVideos(true);
        }
    }

    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean isLastFinished, boolean isFirstFinish) {
        // The global flag is raised before the list refresh so the refresh can see it.
        ConstansBean.mIsFisrtOrCachedVideoNotify = true;
        if (videoList != null) {
            videoList.loadCachedVideos(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dimensions are reread for the new configuration before onPagerReady reapplies the
        // paddings from them.
        dimens.updateForActivity(getActivity());
        ((PlayerResources) PlayerResources.getInstance()).attachActivity(getActivity());
        this.onPagerReady();
        videoList.setTopOffset(pagerTitlesHeight);
    }

    /**
     * Top and bottom root padding come from the dimension table; the progress and empty views are
     * pushed down by the header-image height so they appear below the header.
     */
    public void onPagerReady() {
        // 左右边距只读取，不参与设置
        dimens.getDimension(R.integer.vb_channelprogramdetail_leftMarginNum);
        int topMargin = dimens.getDimension(R.integer.vb_channelprogramdetail_topMarginNum);
        dimens.getDimension(R.integer.vb_channelprogramdetail_rightMarginNum);
        int bottomMargin = dimens.getDimension(R.integer.vb_channelprogramdetail_bottomMarginNum);
        rootView.setPadding(0, topMargin, 0, bottomMargin);

        int offset = dimens.getDimension(R.integer.vb_channelprogramdetailtab_headImage_height);
        // These views may still be null when this runs, so each is padded only if present.
        if (progressContainer2 != null) {
            progressContainer2.setPadding(0, offset, 0, 0);
        }
        if (emptyView2 != null) {
            emptyView2.setPadding(0, offset, 0, 0);
        }
    }

    @Override
    public Loader<ResultChannelProgramDetailBean> onCreateLoader(int id, Bundle args) {
        // Uses the application context; the loader captures channelDetail now, so a bean set later
        // only takes effect after restartLoader.
        loader = new ChannelProgramDetailLoader(getActivity().getApplicationContext(), position);
        loader.setDetail(channelDetail);
        return loader;
    }

    public void onDataLoaded(Loader<ResultChannelProgramDetailBean> loader, ResultChannelProgramDetailBean data) {
        progressContainer2.setVisibility(View.GONE);
        // Clears the shared in-progress flag on every outcome, including a null result.
        sLoadingInProgress = false;
        if (data != null) {
            DataStatusBean mStatus = data.mStatus;
            if (mStatus != null && StringUtils.equals(mStatus.getStatus(), "1")) {
                hasData = true;
                dataUrl = data.mDataUrl;
                if (data.mChannelProgramDetail != null) {
                    emptyView2.setVisibility(View.GONE);
                    channelDetail = data.mChannelProgramDetail;
                    if (channelDetail != null) {
                        int pageCount = data.mChannelProgramDetail.getmCount();
                        // Local string that shadows the position field; it stays "0" unless
                        // videoType is 1 and detailPage is -1, in which case the item vid is used
                        // instead.
                        String position = "0";
                        if (videoType == 1
                                && OnlineDetailDataManager.getInstance().detailPage == -1
                                ) {
                            position = channelDetail.getmItemVid();
                        }
                        boolean hasSerial = false;
                        int pageSize = 0;
                        // Example: videoType 1 takes firstPage and the drama-style check; any
                        // other value, including -1, takes secondPage with hasSerial false.
                        if (videoType == 1) {
                            hasSerial = LSUtil.ifDramaStyle(channelDetail.getStype());
                            pageSize = OnlineDetailDataManager.getInstance().firstPage;
                        } else {
                            pageSize = OnlineDetailDataManager.getInstance().secondPage;
                        }
                        String videoChannelType = "";
                        // A self channel is always reported as type "9", overriding its own
                        // channel type.
                        if (channelDetail.isSelfChannel()) {
                            videoChannelType = "9";
                        } else {
                            videoChannelType = channelDetail.getChannelType();
                        }
                        // Forwarded only when true, so a false value leaves whatever the list
                        // already holds.
                        if (needReload) {
                            videoList.setIfNeedReloadDetail(needReload);
                        }
                        videoList.setModuleIndex(moduleIndex);
                        videoList.setDetailData(
                                channelDetail.getDetailSource(),
                                videoChannelType,
                                channelDetail.getAid(),
                                channelDetail.getVid(),
                                channelDetail.getCid(),
                                channelDetail.getSelfChannelId(),
                                channelDetail.getSelfChannelCategoryId(),
                                channelDetail.getVideoOrder(),
                                channelDetail.getVideoIfMerge(),
                                channelDetail.isVideoOnlyPositive(),
                                videoType,
                                channelDetail.getmRequestNum(),
                                true,
                                pageCount,
                                7,
                                hasSerial,
                                false,
                                1,
                                channelDetail.getDetailSource(), position,
                                pageSize,
                                channelDetail.getmFilterTYpe(), onlyCurrentVideo, pagerTitlesHeight, channelDetail.getSearchKey());
                    }
                } else {
                    // Status "1" without a bean shows the no-data text and leaves hasData true.
                    emptyView2.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.vb_no_return_data);
                }
            } else {
                // Any status other than "1" shows the no-data text; the nested checks for "2", "3"
                // and "4" change nothing further.
                hasData = false;
                emptyView2.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.vb_no_return_data);
                if (mStatus != null && !StringUtils.equals(mStatus.getStatus(), "2")) {
                    if (!StringUtils.equals(mStatus.getStatus(), "3")) {
                        if (StringUtils.equals(mStatus.getStatus(), "4")) {
                        }
                    }
                }
            }
        } else {
            // A null result, for example from a loader without a detail, shows the timeout text
            // when the network is up; without a network the text becomes no-network but the empty
            // view is hidden.
            hasData = false;
            emptyView2.setVisibility(View.VISIBLE);
            if (NetworkUtil.isNetworkAvailable(this.getActivity())) {
                emptyText.setText(R.string.vb_server_timeout);
            } else {
                emptyView2.setVisibility(View.GONE);
                emptyText.setText(R.string.vb_no_network);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<ResultChannelProgramDetailBean> loader) {

    }

    /**
     * Entry point for the host: stores the bean and reads the arguments, with videoType and
     * moduleIndex falling back to -1 and needReload to false; null arguments keep the previous
     * values. Only needReloadData true loads here, forcing past every check in reloadIfNeeded;
     * otherwise the caller must call loadData.
     */
    public void setDetailAndLoad(ChannelProgramDetailBean detail, Bundle arguments, boolean needReloadData) {
        this.channelDetail = detail;
        if (arguments != null) {
            if (arguments.containsKey("pagerTitlesHeight")) {
                pagerTitlesHeight = arguments.getInt("pagerTitlesHeight");
            }
            if (arguments.containsKey("preFromPage")) {
                // Stored from "preFromPage".
                fromPage = arguments.getString("preFromPage");
            }
            if (arguments.containsKey("onlyCurrentVideo")) {
                onlyCurrentVideo = arguments.getBoolean("onlyCurrentVideo");
            } else {
                onlyCurrentVideo = false;
            }
            videoType = arguments.getInt("videoType", -1);
            moduleIndex = arguments.getInt("moduleIndex", -1);
            needReload = arguments.getBoolean("needReload", false);
        }
        if (needReloadData) {
            reloadIfNeeded(needReloadData);
        }

    }

    private String fromPage = "";

}
