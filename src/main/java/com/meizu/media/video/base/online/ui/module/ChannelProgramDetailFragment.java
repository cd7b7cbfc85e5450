/*
 * Shows one program's video list inside a detail page and passes the user's picks to the player
 * through an event bus. A caller supplies the program bean and display parameters with
 * applyArguments, then onExpand or reloadData runs loader 0. That loader's DetailLoader makes no
 * request: it wraps the bean in a result with status "1". onLoadFinished hands the result to
 * handleResult, which either configures the DetailVideoListView with the program's parameters or
 * shows the empty view. The fragment is registered with EventCast from onCreate to onDestroy, so
 * its tagged receivers refresh or reload the list on network, SD card and cache changes.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.common.widget.LoadingView;
import com.meizu.media.common.utils.ResultLoader;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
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
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.ActivityListenerFragment;
import com.meizu.media.video.base.widget.DetailVideoListView;

public class ChannelProgramDetailFragment extends ActivityListenerFragment implements LoaderManager.LoaderCallbacks,
        OnNetWorkChangeEvent,
        ChannelProgramDetailWholeAbstractActivity.ControlListener {
    /**
     * Static, so every instance of this fragment shares one flag; handleResult clears it, and
     * reloadData reloads on its own only while it is false.
     */
    private static boolean loading = false;
    /**
     * Set when onExpand arrives before the fragment is attached; onActivityCreated then replays
     * onExpand.
     */
    private boolean loaderPending;

    private final String loadTag = "ChannelProgramDetailVideoFragment";

    private View rootView;
    private LinearLayout progressContainer;
    private DetailVideoListView<ChannelProgramDetailVideoItemBean> videoList;

    private Resources resources;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private LoadingView progressBar;

    /**
     * Program whose videos are listed: set by applyArguments, given to each new loader in
     * onCreateLoader, and replaced by the loaded copy in handleResult.
     */
    private ChannelProgramDetailBean detailBean;

    private DimenHelper dimens;

    /**
     * Height of the pager titles above the list, passed to the list as its top offset and applied
     * again after configuration changes.
     */
    private int pagerTitlesHeight = 0;
    private boolean onlyCurrentVideo = false;
    private String preFromPage = "";
    private int selectedIndex = 0;

    private String dataUrl = "";
    /**
     * Selection recorded by tab changes and item clicks, then sent unchanged in the
     * DetailPlayEvent.
     */
    private String selectedVid;

    /**
     * True after a status "1" result; while it is true and the list has content, a reloadData call
     * without the control-listener flag does nothing.
     */
    private boolean hasValidData = false;
    private int selectedSubIndex;
    private DetailLoader loader;

    /**
     * Read from the "position" argument in onCreate and passed to each DetailLoader.
     */
    private int position = 0;
    /**
     * videoType, moduleIndex and needReload are set by applyArguments, which falls back to -1, -1
     * and false when a key is absent.
     */
    private int videoType = -1;
    private int moduleIndex = -1;
    private boolean needReload = false;

    /**
     * Loader that fetches nothing: it returns the bean it was given, wrapped as a successful
     * result.
     */
    private static class DetailLoader extends ResultLoader {
        public ChannelProgramDetailBean detailBean;

        private int position = 0;

        @Override
        public Object loadInBackground() {
            ResultChannelProgramDetailBean result = buildResult();
            return result;
        }

        public void setDetailBean(ChannelProgramDetailBean detailBean) {
            this.detailBean = detailBean;
        }

        public DetailLoader(Context context, int position) {
            super(context);
            this.position = position;
        }

        public ResultChannelProgramDetailBean buildResult() {
            // With no bean the loader yields null, and handleResult shows that as a network
            // exception.
            if (detailBean == null) {
                return null;
            }
            RequestManagerBusiness.SourceType type = RequestManagerBusiness.SourceType.MZ_MIX;

            ResultChannelProgramDetailBean result = new ResultChannelProgramDetailBean();
            result.mStatus = new DataStatusBean();
            // Status "1" is the value handleResult checks for success, so a non-null bean always
            // takes the success path.
            result.mStatus.setStatus("1");
            result.mChannelProgramDetail = detailBean;
            Log.d("@@@", "ChannelProgramDetailLoader -> loadInBackground -> result is == " + result.getContentString());
            return result;
        }

    }

    /**
     * Bridges list events to this fragment: tab and item selection update the selection fields,
     * and item clicks start playback.
     */
    DetailVideoListView.OnItemListener itemListener = new DetailVideoListView.OnItemListener() {

        @Override
        public void onTabSelected2(int index) {
            selectedIndex = index;
        }

        @Override
        public void onItemClick(ChannelProgramDetailVideoItemBean item, String vid, int position, int fromPlaylistIndex, boolean autoPlay) {
            // The clicked vid, position and playlist index become the selection carried by the
            // play event.
            selectedVid = vid;
            selectedIndex = position;
            selectedSubIndex = fromPlaylistIndex;
            // The event is posted only while the fragment is attached to an activity.
            if (getActivity() != null) {
                playVideo(null, autoPlay);
            }
        }

        @Override
        public boolean isReady() {
            // The list treats the fragment as ready only while it is visible.
            return isVisible();
        }

        @Override
        public void onRetry(int type) {

        }

        @Override
        public void onContentChanged() {

        }

    };

    @Override
    public void onLoadFinished(Loader loader, Object object) {
        // The cast relies on loader 0 being a DetailLoader, whose result is a
        // ResultChannelProgramDetailBean or null.
        handleResult(loader, (ResultChannelProgramDetailBean) object);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dimens = DimenHelper.getInstance();
        if (getArguments() != null && getArguments().containsKey("position")) {
            position = getArguments().getInt("position");
        }
        // Pairs with the unregister at the end of onDestroy; the @Receiver methods fire only
        // between the two.
        EventCast.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view kept from an earlier onDestroyView is reused, because that method detached
        // it. When there is no view, or the view is still attached elsewhere, a fresh layout is
        // inflated and its views and list listener are set up again.
        if (rootView == null || rootView.getParent() != null) {
            rootView = inflater.inflate(com.meizu.media.video.base.AppResources.LayoutRes2.vb_channelprogramdetailvideo_main,
                    container, false);
            initViews();
            bindVideoList();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (resources == null) {
            resources = getResources();
        }
        // Completes an onExpand that came in before the fragment was attached.
        if (loaderPending) {
            onExpand();
        }
    }

    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        // Loader 0 is torn down through the activity's support loader manager, so getActivity must
        // still be non-null at this point.
        LoaderManager loaderManager = activity.getSupportLoaderManager();
        loaderManager.destroyLoader(0);
        super.onDestroy();
        EventCast.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        Log.d("@@@", "ChannelProgramDetailFragment onDestroyView");
        if (videoList != null) {
            videoList.release();
            videoList.unregisterDataListener();
        }
        // Detaching the kept root view lets onCreateView return it again; a view that still has a
        // parent cannot be added to a new container.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsProxy.getInstance().reportBool(getActivity(), "", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsProxy.getInstance().reportToggle(getActivity(), "", false);
    }

    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isWifiAvailable) {
        // Only a change that reports Wi-Fi available triggers a reload. Passing false keeps the
        // guard in reloadData, so a fragment that already shows data is left alone.
        if (isWifiAvailable) {
            reloadData(false);
        }
    }

    @Override
    public void onExpand() {
        // initLoader reuses loader 0 if it already exists, so repeated expands do not reload;
        // reloadData uses restartLoader when a reload is needed.
        if (isAdded()) {
            loaderPending = false;
            LoaderManager lm = getLoaderManager();
            lm.initLoader(0, null, this);
        } else {
            loaderPending = true;
        }
    }

    @Override
    public void onCollapse() {
    }

    public void reloadData(boolean callByControlListener) {

        // && binds tighter than ||, so a control-listener call always reloads. Any other call
        // reloads only when no load is running and there is either no valid data or an empty list.
        // Example: after a status "1" result with content, reloadData(false) does nothing.
        if (callByControlListener || !loading
                && (!hasValidData || (videoList != null && !videoList.hasContent()))) {
            // Once the list has loaded its own content it is asked to reload directly. Otherwise
            // the loader is restarted, so a new DetailLoader picks up the current detailBean.
            if (videoList != null && videoList.isLoaded()) {
                videoList.loadContent(false);
            } else {
                LoaderManager lm = getLoaderManager();
                lm.restartLoader(0, null, this);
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
        // Metrics are refreshed first because applyMargins reads its sizes from the same
        // DimenHelper.
        dimens.refreshMetrics(getActivity());
        // 修正ScaledResources的screenSize
        ScaledResources res = (ScaledResources) ScaledResources.getResources();
        res.updateScreenSize(getActivity());
        applyMargins();
        videoList.setTopOffset(pagerTitlesHeight);
    }

    private void initViews() {
        progressContainer = (LinearLayout) rootView
                .findViewById(com.meizu.media.video.base.AppResources.IdRes2.media_progressContainer);
        // The progress container starts hidden and the loading animation starts at once;
        // handleResult hides the container again when a result arrives.
        progressContainer.setVisibility(View.GONE);
        TextView progressText = (TextView) progressContainer
                .findViewById(com.meizu.media.video.base.AppResources.IdRes2.media_progress_text);
        progressText.setText(com.meizu.media.video.base.AppResources.StringRes2.vb_video_loading_text);

        emptyView = rootView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.media_empty_view);
        emptyText = (TextView) emptyView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.media_empty_text);
        emptyImage = (ImageView) emptyView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.media_empty_image);
        progressBar = (LoadingView) rootView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.media_progress_bar);
        progressBar.startAnimator();

        videoList = (DetailVideoListView) rootView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.chanelProgramDetail_videolist);
        videoList.setLoadTag(loadTag);
        applyMargins();

    }

    public void bindVideoList() {
        videoList.registerDataListener();
        videoList.setmOnItemListener(itemListener);
    }

    /**
     * playNow is always false here; the selected vid, index, sub-index and videoType come from the
     * fields set by the item listener and applyArguments.
     */
    public void playVideo(String url, boolean autoPlay) {
        Boolean playNow = false;
        EventCast.getInstance().post("DetailPlayEvent",
                Boolean.valueOf(playNow), Boolean.valueOf(autoPlay),
                selectedVid, Integer.valueOf(selectedIndex),
                Integer.valueOf(selectedSubIndex), Boolean.valueOf(false),
                videoType );
    }

    public void applyMargins() {
        int leftMargin = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_channelprogramdetail_leftMarginNum);
        int topMargin = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_channelprogramdetail_topMarginNum);
        int rightMargin = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_channelprogramdetail_rightMarginNum);
        int bottomMargin = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_channelprogramdetail_bottomMarginNum);
        // Only the vertical margins are applied, as padding on the root view.
        rootView.setPadding(0, topMargin, 0, bottomMargin);
        int paddingTop = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_channelprogramdetailtab_headImage_height);
        if (progressContainer != null) {
            // The progress container is pushed down by the head image height so the loading text
            // sits below it.
            progressContainer.setPadding(0, paddingTop, 0, 0);
        }
        if (emptyView != null) {
            emptyView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public Loader<ResultChannelProgramDetailBean> onCreateLoader(int id, Bundle args) {
        // Each new loader gets the application context and the current detailBean, so a restart
        // after applyArguments loads the new bean.
        loader = new DetailLoader(getActivity().getApplicationContext(), position);
        loader.setDetailBean(detailBean);
        return loader;
    }

    public void handleResult(Loader<ResultChannelProgramDetailBean> loader, ResultChannelProgramDetailBean result) {
        // Any result ends loading: the progress is hidden and the shared flag is cleared before
        // the result is inspected.
        progressContainer.setVisibility(View.GONE);
        loading = false;

        if (result != null) {
            DataStatusBean status = result.mStatus;
            // Only status "1" counts as valid data; any other status, or no status, shows the
            // no-data text.
            if (status != null && StringUtils.equals(status.getStatus(), "1")) {

                hasValidData = true;
                dataUrl = result.mDataUrl;

                if (result.mChannelProgramDetail != null) {
                    emptyView.setVisibility(View.GONE);

                    detailBean = result.mChannelProgramDetail;
                    if (detailBean != null) {
                        int count = result.mChannelProgramDetail.getmCount();
                        String channelType;
                        String cvid = "";
                        boolean needEpisodeRetract = false;
                        int page;
                        // Example: with videoType 1 and detailPage -1, cvid is the bean's item
                        // vid, episode retraction follows the drama-style check, and page is
                        // firstPage. Any other videoType leaves cvid empty and retraction off, and
                        // uses secondPage.
                        if (videoType == 1) {
                            if (OnlineDetailDataManager.getInstance().detailPage == -1) {
                                cvid = detailBean.getmItemVid();
                            }
                            needEpisodeRetract = LSUtil.ifDramaStyle(detailBean.getStype());
                            page = OnlineDetailDataManager.getInstance().firstPage;
                        } else {
                            page = OnlineDetailDataManager.getInstance().secondPage;
                        }
                        // Self channels are sent with channel type "9" in place of the bean's own
                        // type.
                        channelType = detailBean.isSelfChannel() ? "9" : detailBean.getChannelType();
                        // The reload flag is pushed only when it is true, so a false value here
                        // leaves the list's earlier setting as it was.
                        if (needReload){
                            videoList.setIfNeedReloadDetail(needReload);
                        }
                        videoList.setModuleIndex(moduleIndex);
                        videoList.setDetailParams(detailBean.getDetailSource(), channelType, detailBean.getAid(),
                                detailBean.getVid(), detailBean.getCid(), detailBean.getSelfChannelId(),
                                detailBean.getSelfChannelCategoryId(), detailBean.getVideoOrder(),
                                detailBean.getVideoIfMerge(), detailBean.isVideoOnlyPositive(),
                                videoType, detailBean.getmRequestNum(), true,
                                count, 7, needEpisodeRetract, false, 1, detailBean.getDetailSource(), cvid, page,
                                detailBean.getmFilterTYpe(), onlyCurrentVideo, pagerTitlesHeight, detailBean.getSearchKey());
                    }

                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText(com.meizu.media.video.base.AppResources.StringRes2.vb_no_return_data);
                }

            } else {

                hasValidData = false;
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText(com.meizu.media.video.base.AppResources.StringRes2.vb_no_return_data);
                if (status != null && !StringUtils.equals(status.getStatus(), "2")
                        && !StringUtils.equals(status.getStatus(), "3") && StringUtils.equals(status.getStatus(), "4")) {
                }
            }

        } else {
            // A null result comes from a loader that had no bean, and it is shown as a network
            // exception image.
            hasValidData = false;
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(com.meizu.media.video.base.AppResources.DrawableRes2.network_exception);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Stores the program and display parameters. The bean is replaced even when params is null,
     * and in that case the earlier parameter values are kept.
     */
    public void applyArguments(ChannelProgramDetailBean bean, Bundle params, boolean load) {
        detailBean = bean;

        if (params != null) {
            if (params.containsKey("pagerTitlesHeight")) {
                pagerTitlesHeight = params.getInt("pagerTitlesHeight");
            }

            if (params.containsKey("preFromPage")) {
                preFromPage = params.getString("preFromPage");
            }

            // A missing onlyCurrentVideo, videoType, moduleIndex or needReload resets that field
            // to its default, while pagerTitlesHeight and preFromPage keep their earlier values
            // when absent.
            if (params.containsKey("onlyCurrentVideo")) {
                onlyCurrentVideo = params.getBoolean("onlyCurrentVideo");
            } else {
                onlyCurrentVideo = false;
            }
            videoType = params.getInt("videoType", -1);
            moduleIndex = params.getInt("moduleIndex", -1);
            needReload = params.getBoolean("needReload", false);
        }

        if (load) {
            // load is true on this path, so reloadData skips its guard and always reloads.
            reloadData(load);
        }
    }

    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean isSdCardRemove) {
        if (videoList != null) {
            videoList.refreshAdapterAsync(true);
        }
    }

    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean isSdCardRemove, boolean needShowTips) {
        // Sets the shared static notify flag, then refreshes the list the same way an SD card
        // change does.
        ConstansBean.mIsFisrtOrCachedVideoNotify = true;
        if (videoList != null) {
            videoList.refreshAdapterAsync(true);
        }
    }
}
