/*
 * Shows a detail page's paged list of history albums. A host hands in the detail bean through
 * setDetailParams, and loadData or reload then starts loader 0. That loader only wraps the bean
 * into a result with status "1" in the background, and handleLoadResult either shows an empty or
 * error message or passes the column id, aid, data key and page context to
 * HistoryAlbumProxyListView, which loads the pages. A click on an album either opens its url as a
 * web page or records the selection in AlbumDataManager and posts a startReloadDetail event. The
 * fragment registers with EventCast from onCreate to onDestroy, and a network reconnect, an SD
 * card change or a cache change makes it reload or refresh the list.
 */
package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import com.meizu.media.video.account.stats.StatsProxy;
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
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.player.floatwindow.PlayerResources;
import com.meizu.media.video.base.util.ActivityLauncher;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.MultiChoiceActionMode;
import com.meizu.media.video.base.widget.ActionBarPagerFragment;
import com.meizu.media.video.tencent.online.ui.module.channeldetail.widget.HistoryAlbumProxyListView;
import com.tencent.qqlive.player.meizu.R;

public class ChannelDetailAlbumFragment extends ActionBarPagerFragment implements LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, ChannelProgramDetailWholeAbstractActivity.DetailPageCallback {
    /**
     * This flag is static, so every instance of this fragment shares it; while it is true,
     * reload(false) does nothing, and handleLoadResult clears it.
     */
    private static boolean loading = false;
    private ChannelProgramDetailBean detailBean;
    /**
     * This tag is handed to the list view in findViews.
     */
    private String loadTag = "CPDAlbumFragment";
    /**
     * Read from the "position" argument and passed to each new loader.
     */
    private int position = 0;
    /**
     * Set from setDetailParams arguments and passed to the list view for its layout and page
     * loads.
     */
    private int pagerTitlesHeight = 0;
    /**
     * Records a loadData call made before the fragment was attached, so that onActivityCreated can
     * start the load then.
     */
    private boolean pendingLoad;
    private TextView emptyText;
    private View emptyView;
    private LinearLayout progressContainer;
    private Resources resources;
    private View rootView;
    private LoadingView progressBar;
    private boolean onlyCurrentVideo = false;
    private String preFromPage = "";
    private ChannelProgramDetailLoader loader;
    private int selectedPosition = 0;
    private String pageContext;
    private int albumIndex;
    private String dataUrl = "";
    /**
     * True only after a result with status "1"; reload(false) restarts the load while this is
     * false.
     */
    private boolean hasValidData = false;
    private MultiChoiceActionMode dimenHelper;
    private String sourceTag;
    private HistoryAlbumProxyListView albumListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dimenHelper = MultiChoiceActionMode.getInstance();
        if (getArguments() != null && getArguments().containsKey("position")) {
            position = getArguments().getInt("position");
        }
        EventCast.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation: onDestroyView detaches it, so a detached
        // root is reused as is, and it is inflated again only when missing or still attached to a
        // parent.
        if (rootView == null || rootView.getParent() != null) {
            rootView = inflater.inflate(R.layout.channelprogramdetail_album_proxy_main, container, false);
            findViews();
            initViews();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (resources == null) {
            resources = getResources();
        }
        // Runs a load that was deferred because loadData was called before attachment.
        if (pendingLoad) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys loader 0 through the activity's loader manager before the fragment goes.
        getActivity().getSupportLoaderManager().destroyLoader(0);
        super.onDestroy();
        EventCast.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        Log.d("@@@", "ChannelProgramDetailFragment onDestroyView");
        if (albumListView != null) {
            // Stops the list view's page loading and releases it before the view hierarchy is torn
            // down.
            albumListView.stopLoad();
            albumListView.release();
        }
        // Detaching the root here is what lets onCreateView reuse the same view later.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports to StatsProxy under a fixed page label on pause, and onResume reports again
        // under the same label.
        StatsProxy.getInstance().reportBool(getActivity(), "详情播放视频页", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsProxy.getInstance().reportToggle(getActivity(), "详情播放视频页", false);
    }

    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isConnected) {
        // Only a reconnect acts, and reload(false) still skips the load when valid data is already
        // shown.
        if (isConnected) {
            reload(false);
        }
    }

    @Override
    public void loadData() {
        // getLoaderManager needs an attached fragment; initLoader reuses loader 0 and its last
        // result if it already exists instead of building a new one.
        if (isAdded()) {
            pendingLoad = false;
            getLoaderManager().initLoader(0, null, this);
        } else {
            pendingLoad = true;
        }
    }

    @Override
    public void onPageSelected2() {

    }

    public void reload(boolean reload) {
        // Example: with reload false, loading false, hasValidData true and a list that has data,
        // nothing happens; passing true always goes on to a restart or a retry.
        if (reload || (!loading && (!hasValidData || (albumListView != null && !albumListView.hasData())))) {
            // When the list view can retry, its own failed page load is retried; otherwise the
            // loader is restarted, which builds a new loader from the current detailBean.
            if (albumListView == null || !albumListView.canRetry()) {
                getLoaderManager().restartLoader(0, null, this);
            } else {
                albumListView.retryLoad(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dimensions are refreshed first, so that the paddings and list layout applied next use
        // the new configuration's sizes.
        dimenHelper.update(getActivity());
        ((PlayerResources) PlayerResources.getInstance()).update(getActivity());
        onPagerReady();
        albumListView.updateLayout(pagerTitlesHeight);
    }

    private void findViews() {
        progressContainer = (LinearLayout) rootView.findViewById(R.id.media_progressContainer);
        // The progress container starts hidden; only onPagerReady later sets its padding.
        progressContainer.setVisibility(View.GONE);
        TextView progressText = (TextView) progressContainer.findViewById(R.id.media_progress_text);
        progressText.setText(R.string.media_loading_text);
        emptyView = rootView.findViewById(R.id.media_empty_view);
        emptyText = (TextView) emptyView.findViewById(R.id.media_empty_text);
        progressBar = (LoadingView) rootView.findViewById(R.id.media_progress_bar);
        progressBar.startAnimator();
        albumListView = (HistoryAlbumProxyListView) rootView.findViewById(R.id.chanelProgramDetail_albumlist);
        albumListView.setLoadTag(loadTag);
        // Called here because the padding needs the progress and empty views that were just found.
        onPagerReady();
    }

    public void initViews() {
        albumListView.init();
        albumListView.setmOnItemListener(itemListener);
    }

    public void onPagerReady() {
        int left = dimenHelper.getDimension(R.dimen.vb_channelprogramdetail_leftMarginNum);
        int top = dimenHelper.getDimension(R.dimen.vb_channelprogramdetail_topMarginNum);
        int right = dimenHelper.getDimension(R.dimen.vb_channelprogramdetail_rightMarginNum);
        int buttom = dimenHelper.getDimension(R.dimen.vb_channelprogramdetail_bottomMarginNum);
        // Only vertical padding is applied to the root, and the progress and empty views are
        // pushed below the header image height.
        rootView.setPadding(0, top, 0, buttom);
        int topMargin = dimenHelper.getDimension(R.dimen.vb_channelprogramdetailtab_headImage_height);
        if (progressContainer != null) {
            progressContainer.setPadding(0, topMargin, 0, 0);
        }
        if (emptyView != null) {
            emptyView.setPadding(0, topMargin, 0, 0);
        }
    }

    @Override
    public Loader<ResultChannelProgramDetailBean> onCreateLoader(int id, Bundle args) {
        // The loader gets the application context and a snapshot of detailBean at creation, so a
        // bean set later reaches it only after reload restarts the loader.
        loader = new ChannelProgramDetailLoader(getActivity().getApplicationContext(), position);
        loader.setDetailBean(detailBean);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadResult(loader, (ResultChannelProgramDetailBean) data);
    }

    public void handleLoadResult(Loader<ResultChannelProgramDetailBean> loader, ResultChannelProgramDetailBean result) {
        // Outcomes: a null result shows a timeout text while the network is up and hides the empty
        // view otherwise; a status other than "1" shows the no-data text; status "1" with a detail
        // bean loads the list.
        progressContainer.setVisibility(View.GONE);
        loading = false;
        if (result == null) {
            hasValidData = false;
            emptyView.setVisibility(View.VISIBLE);
            if (CommonUtil2.isNetworkConnected(getActivity())) {
                emptyText.setText(R.string.vb_server_timeout);
            } else {
                emptyView.setVisibility(View.GONE);
                emptyText.setText(R.string.vb_no_network);
            }
        } else {
            DataStatusBean status = result.mStatus;
            if (status == null || !StringUtils.equals(status.getStatus(), "1")) {
                hasValidData = false;
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.vb_no_return_data);
                if (status != null) {
                    if (StringUtils.equals(status.getStatus(), "2")) {
                    } else if (StringUtils.equals(status.getStatus(), "3")) {
                    } else if (StringUtils.equals(status.getStatus(), "4")) {
                    }
                }
            } else {
                hasValidData = true;
                dataUrl = result.mDataUrl;
                if (result.mChannelProgramDetail != null) {
                    emptyView.setVisibility(View.GONE);
                    ChannelProgramDetailBean channelProgramDetail = result.mChannelProgramDetail;
                    detailBean = channelProgramDetail;
                    if (detailBean != null) {
                        // The list opens on the page that AlbumDataManager holds as selected, so
                        // the current selection stays in view.
                        int dataPosition = AlbumDataManager.getInstance().selectedPage;
                        albumListView.loadData(dataPosition, detailBean.getCpColumnId(), detailBean.getAid(),
                                detailBean.getHistoryAlbum().getDataKey(), detailBean.getHistoryAlbum().getPageContext(), sourceTag, pagerTitlesHeight);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.vb_no_return_data);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * onlyCurrentVideo falls back to false when its key is missing, while pagerTitlesHeight and
     * preFromPage keep their earlier values; a null bundle changes none of them.
     */
    public void setDetailParams(ChannelProgramDetailBean detailBean, Bundle arguments, boolean reload) {
        this.detailBean = detailBean;
        if (arguments != null) {
            if (arguments.containsKey("pagerTitlesHeight")) {
                pagerTitlesHeight = arguments.getInt("pagerTitlesHeight");
            }
            if (arguments.containsKey("preFromPage")) {
                preFromPage = arguments.getString("preFromPage");
            }
            if (arguments.containsKey("onlyCurrentVideo")) {
                onlyCurrentVideo = arguments.getBoolean("onlyCurrentVideo");
            } else {
                onlyCurrentVideo = false;
            }
        }
        if (reload) {
            reload(reload);
        }
    }

    /**
     * This loader is static so that it holds no reference to the fragment; it only wraps the bean
     * it was given and makes no request.
     */
    private static class ChannelProgramDetailLoader extends ContextLoader {
        public ChannelProgramDetailBean detailBean;
        private int position = 0;

        @Override
        public Object loadInBackground() {
            return buildResult();
        }

        public ChannelProgramDetailLoader(Context context, int position) {
            super(context);
            this.position = position;
        }

        public void setDetailBean(ChannelProgramDetailBean detailBean) {
            this.detailBean = detailBean;
        }

        // Wraps the already available detail bean into a successful result.
        public ResultChannelProgramDetailBean buildResult() {
            // A null detailBean gives a null result, which handleLoadResult treats as a timeout or
            // no-network case.
            ResultChannelProgramDetailBean result = null;
            if (detailBean != null) {
                RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
                result = new ResultChannelProgramDetailBean();
                DataStatusBean s = new DataStatusBean();
                result.mStatus = s;
                s.setStatus("1");
                result.mChannelProgramDetail = detailBean;
                Log.d("@@@", "ChannelProgramDetailLoader -> loadInBackground -> result is == " + result.getContentString());
            }
            return result;
        }
    }

    /**
     * Receives page and item events from the list view and keeps the fragment's selection fields
     * in step with them.
     */
    HistoryAlbumProxyListView.OnAlbumItemListener itemListener = new HistoryAlbumProxyListView.OnAlbumItemListener() {
        @Override
        public void onPageLoadFailed(int pageNumber) {

        }

        @Override
        public void onPageChanged(int pageNumber) {
            // Keeps the page the list is showing, so that a later click records the right page.
            selectedPosition = pageNumber;
        }

        @Override
        public void onItemClick(MZAlbumV3Entity album, String entityKey, int pageNumber, int dataPosition, boolean isScreenOnlandscape) {
            // The key, page and index are stored before the null check, so they update even when
            // no navigation follows.
            pageContext = entityKey;
            selectedPosition = pageNumber;
            albumIndex = dataPosition;
            if (getActivity() == null || album == null) {
                return;
            }

            // The album's open type is mapped through changeBehavior; a result of "2" opens the
            // album url as a web page, and any other value marks the album selected and asks
            // ChannelProgramDetailWholeListFragment to reload the detail for its aid.
            if (StringUtils.equals(ConstantBusiness.ItemBehaviorContant.changeBehavior(RequestManagerBusiness.SourceType.MZ_MIX, album.getOpenType()), "2")) {
                ActivityLauncher.launchWebPage("往期栏目列表页", getContext(), album.getUrl(), true, false);
            } else {
                AlbumDataManager.getInstance().setSelected(pageContext, selectedPosition, albumIndex);
                EventCast.getInstance().post(ChannelProgramDetailWholeListFragment.class, "startReloadDetail", album.getAid());
            }
        }

        @Override
        public void onLoadStarted() {

        }

        @Override
        public boolean isVisible() {
            // Lets the list view ask whether this fragment is currently visible.
            return ChannelDetailAlbumFragment.this.isVisible();
        }
    };

    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean isMounted) {
        if (albumListView != null) {
            // Redraws the list's rows when the SD card state changes.
            albumListView.refresh(true);
        }
    }

    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean isSuccess, boolean all) {
        // Sets the shared ConstansBean flag before redrawing the list for the changed cache state.
        ConstansBean.mIsFisrtOrCachedVideoNotify = true;
        if (albumListView != null) {
            albumListView.refresh(true);
        }
    }
}
