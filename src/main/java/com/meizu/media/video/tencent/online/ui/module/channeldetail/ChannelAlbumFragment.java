/*
 * Shows a history album list for a channel program detail inside a detail page. The host passes
 * the detail through setProgramDetail. Loader 0 then wraps that detail in a result with status "1"
 * in the background, with no request. onDataLoaded either shows the empty view or passes the
 * album's data key, page context and remembered page to the list view. Clicking an album opens a
 * page through PageRouter, or stores the selection in HistoryAlbumManager and posts
 * startReloadDetail to ChannelProgramDetailWholeListFragment. Loading starts from onExpand,
 * setProgramDetail, or network and refresh events. EventCast registration lasts from onCreate to
 * onDestroy, while list listeners are bound and unbound with each view.
 */
package com.meizu.media.video.tencent.online.ui.module.channeldetail;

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
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.PageRouter;
import com.meizu.media.video.base.widget.ActivityListenerFragment;
import com.meizu.media.video.tencent.online.ui.module.channeldetail.widget.HistoryAlbumProxyListView;
import com.tencent.qqlive.player.meizu.R;

public class ChannelAlbumFragment extends ActivityListenerFragment implements
        LoaderManager.LoaderCallbacks<ResultChannelProgramDetailBean>, OnNetWorkChangeEvent,
        ChannelProgramDetailWholeAbstractActivity.ControlListener {
    /**
     * Tag handed to the list view so it can tell its own loads apart.
     */
    private String loadTag = "CPDAlbumFragment";

    private LinearLayout progressContainer;
    private LoadingView loadingView;
    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;
    private Resources resources;
    private DimenHelper configHelper;
    private int pagerTitlesHeight = 0;
    private boolean onlyCurrentVideo = false;

    private ChannelProgramDetailLoader dataLoader;

    //请求地址
    private String dataUrl = "";
    //是否已经获取数据
    private boolean hasData = false;

    private View rootView;
    private ChannelProgramDetailBean programDetail;
    /**
     * Static, so every instance of this fragment shares one value; onDataLoaded resets it to
     * false.
     */
    private static boolean loading = false;
    /**
     * Records an onExpand that came before the fragment was added; onActivityCreated replays it.
     */
    private boolean pendingReload;

    private HistoryAlbumProxyListView albumListView;
    private int position = 0;
    //历史记录
    private int albumPageIndex;
    private String historyKey;
    private String albumIdParam;
    private int selectedIndex = 0;

    private String preFromPage = "";

    HistoryAlbumProxyListView.OnItemListener itemListener = new HistoryAlbumProxyListView.OnItemListener() {

        @Override
        public void onTabSelected3(int index) {
            // Only stores the index; the next onAlbumLoad overwrites it.
            selectedIndex = index;
        }

        @Override
        public void onRetry(int subVersion) {

        }

        @Override
        public void onDataChanged() {

        }

        // The id, index and page are recorded before the early returns, so the selection is kept
        // even when the activity or entity is missing.
        @Override
        public void onAlbumLoad(MZAlbumV3Entity entity, String id, int index, int currentPage, boolean needReloadData) {
            //记录item的id
            albumIdParam = id;
            //index是当前点击item在向期或剧集列表中的index
            selectedIndex = index;
            albumPageIndex = currentPage;
            if(getActivity() == null){
                return;
            }
            if(entity == null) {
                return;
            }

            String openType = entity.getOpenType();
            // Maps the entity's open type for the MZ_MIX source. "2" opens the named page with the
            // entity URL. Any other value, including null, stores the current album and asks the
            // whole-list fragment to reload with the entity's aid.
            String openTypeSide = ConstantBusiness.ItemBehaviorContant.changeBehavior(RequestManagerBusiness.SourceType.MZ_MIX, openType);

            if(StringUtils.equals(openTypeSide, "2")){
                PageRouter.openPage("往期栏目列表页", getContext(), entity.getUrl(), true, false, false);
            } else {
                HistoryAlbumManager.getInstance().setCurrentAlbum(albumIdParam, selectedIndex, albumPageIndex);
                EventCast.getInstance().post(ChannelProgramDetailWholeListFragment.class, "startReloadDetail", entity.getAid());
            }
        }

        @Override
        public boolean isAttached() {
            // Returns isVisible(), which is true only while the fragment is added, not hidden and
            // has its view attached to a window.
            return ChannelAlbumFragment.this.isVisible();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configHelper = DimenHelper.getInstance();
        if(getArguments()!= null && getArguments().containsKey("position")){
            position = getArguments().getInt("position");
        }
        // Registers the methods marked @Receiver for events; onDestroy unregisters them.
        EventCast.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view is reused only after onDestroyView has detached it from its parent.
        // Otherwise a fresh view is inflated. Either way the list is bound again, as
        // onDestroyView unbound it.
        if (rootView == null || rootView.getParent() != null) {
            rootView = inflater.inflate(R.layout.channelprogramdetail_album_proxy_main, container, false);
            initViews();
        }
        bindListView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (resources == null) {
            resources = getResources();
        }
        // Runs the load that onExpand deferred while the fragment was not yet added.
        if (pendingReload) {
            onExpand();
        }
    }

    @Override
    public void onDestroy() {
        getActivity().getSupportLoaderManager().destroyLoader(0);
        super.onDestroy();
        EventCast.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        Log.d("@@@", "ChannelProgramDetailFragment onDestroyView");
        // Undoes bindListView, and detaches rootView from its parent so the next onCreateView can
        // reuse it.
        if (albumListView != null) {
            albumListView.removeDataListener();
            albumListView.unregister();
        }
        if(rootView!=null && rootView.getParent()!=null){
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            parentViewGroup.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume report the same page key with false through two different StatsProxy
        // calls.
        StatsProxy.getInstance().reportBool(getActivity(), "\u8be6\u60c5\u64ad\u653e\u89c6\u9891\u9875", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsProxy.getInstance().reportToggle(getActivity(), "\u8be6\u60c5\u64ad\u653e\u89c6\u9891\u9875", false);
    }

    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isAvailiable) {
        // Only a restored connection triggers a reload, and refreshData(false) still skips it when
        // data is present.
        if (isAvailiable) {
            refreshData(false);
        }
    }

    @Override
    public void onExpand() {
        // initLoader reuses loader 0 if it exists, redelivering its last result, and otherwise
        // calls onCreateLoader. Before attachment there is no loader manager to use, so the
        // request is deferred.
        if (isAdded()) {
            pendingReload = false;
            getLoaderManager().initLoader(0, null, this);
        } else {
            pendingReload = true;
        }
    }

    @Override
    public void onCollapse() {
    }

    public void refreshData(boolean bForce) {
        // Forced calls always reload. Otherwise a reload needs loading to be false and either no
        // data in the fragment or an empty list. Example: bForce false, hasData true and a list
        // with data means nothing happens. A list that has already loaded reloads itself;
        // otherwise restartLoader builds a new loader from the current programDetail.
        if (bForce || (!loading && (!hasData || (albumListView!=null && !albumListView.hasData())))) {
            if(albumListView != null && albumListView.isLoaded()){
                albumListView.reloadList(false);
            } else {
                getLoaderManager().restartLoader(0, null, this);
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

        // Screen metrics are refreshed first so applyPadding reads dimensions for the new
        // configuration.
        configHelper.refreshScreen(getActivity());
        ((ScaledResources)ScaledResources.getResources()).updateScreenSize(getActivity());
        applyPadding();
        albumListView.setTopOffset(pagerTitlesHeight);
    }

    private void initViews() {
        progressContainer = (LinearLayout) rootView.findViewById(R.id.media_progressContainer);
        progressContainer.setVisibility(View.GONE);
        TextView progressText = (TextView) progressContainer.findViewById(R.id.media_progress_text);
        progressText.setText(R.string.media_loading_text);

        emptyView = rootView.findViewById(R.id.media_empty_view);
        emptyText = (TextView) emptyView.findViewById(R.id.media_empty_text);
        emptyImage = (ImageView) emptyView.findViewById(R.id.media_empty_image);

        loadingView = (LoadingView) rootView.findViewById(R.id.media_progress_bar);
        // The animation starts although the container is hidden until something shows it.
        loadingView.startAnimator();

        albumListView = (HistoryAlbumProxyListView)rootView.findViewById(R.id.chanelProgramDetail_albumlist);
        albumListView.setLoadTag(loadTag);
        // Runs last because it pads progressContainer and emptyView, which are looked up above.
        applyPadding();
    }

    public void bindListView() {
        // Called on every onCreateView, including for a reused view, since onDestroyView
        // unregisters the list.
        albumListView.register();
        albumListView.setmOnItemListener(itemListener);
    }

    public void applyPadding() {
        int paddingLeft = configHelper
                .getDimension(R.dimen.vb_channelprogramdetail_leftMarginNum);
        int paddingTop = configHelper
                .getDimension(R.dimen.vb_channelprogramdetail_topMarginNum);
        int paddingRight = configHelper
                .getDimension(R.dimen.vb_channelprogramdetail_rightMarginNum);
        int paddingBottom = configHelper
                .getDimension(R.dimen.vb_channelprogramdetail_bottomMarginNum);
        // The root view gets only top and bottom padding; its horizontal padding stays 0.
        rootView.setPadding(0, paddingTop, 0, paddingBottom);

        int headHeight = configHelper.getDimension(R.dimen.vb_channelprogramdetailtab_headImage_height);
        if (progressContainer != null) {
            // Pushes the progress text below the head image area.
            progressContainer.setPadding(0, headHeight, 0, 0);
        }

        if (emptyView != null) {
            emptyView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public Loader<ResultChannelProgramDetailBean> onCreateLoader(int id, Bundle args) {
        // Uses the application context so the loader holds no activity. The loader captures
        // position and programDetail now, so a later setProgramDetail reaches only a loader
        // created afterwards through restartLoader.
        dataLoader = new ChannelProgramDetailLoader(getActivity().getApplicationContext(), position);
        dataLoader.setProgramDetail(programDetail);
        return dataLoader;
    }

    @Override
    public void onLoadFinished(Loader<ResultChannelProgramDetailBean> loader,
                               ResultChannelProgramDetailBean result) {
        onDataLoaded(loader, result);
    }

    @Override
    public void onLoaderReset(Loader<ResultChannelProgramDetailBean> loader) {
    }

    /**
     * The loader returns null only when no programDetail was set, and otherwise always sets status
     * "1". So null shows the network-exception image, and a status other than "1" shows the
     * no-data text.
     */
    public void onDataLoaded(Loader<ResultChannelProgramDetailBean> loader,
                             ResultChannelProgramDetailBean result) {
        progressContainer.setVisibility(View.GONE);
        loading = false;
        if (result == null) {
            hasData = false;
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage
                    .setImageResource(R.drawable.network_exception);
            return;
        }
        DataStatusBean status = result.mStatus;
        if(status == null || !StringUtils.equals(status.getStatus(), "1")){
            //空界面展示取值
            hasData = false;
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.vb_no_return_data);
            if(status!=null&&StringUtils.equals(status.getStatus(), "2")){

            }
            else if(status!=null&&StringUtils.equals(status.getStatus(), "3")){
                //empty没有数据
            }
            else if(status!=null&&StringUtils.equals(status.getStatus(), "4")){
                //error网络错误
            }
            return;

        }
        hasData = true;
        dataUrl = result.mDataUrl;

        if (result.mChannelProgramDetail !=null) {
            emptyView.setVisibility(View.GONE);
            programDetail = result.mChannelProgramDetail;
            if (programDetail != null) {
                // The page comes from HistoryAlbumManager, where onAlbumLoad stores the last
                // clicked page, so a reload reopens that page. getHistoryAlbum() must be non-null
                // here.
                int currentPage = HistoryAlbumManager.getInstance().currentPage;
                String dataKey = programDetail.getHistoryAlbum().getDataKey();
                String pageContext = programDetail.getHistoryAlbum().getPageContext();
                albumListView.loadAlbum(currentPage, programDetail.getCpColumnId(), programDetail.getAid(), dataKey, pageContext, historyKey, pagerTitlesHeight);
            }
        }else{
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.vb_no_return_data);
        }
    }

    /**
     * 传递ProgramDetail参数
     */
    public void setProgramDetail(ChannelProgramDetailBean detail, Bundle arguments, boolean refresh) {
        this.programDetail = detail;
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

        if (refresh) {
            refreshData(refresh);
        }
    }

    /**
     * Static, so the background load holds no reference to the fragment.
     */
    private static class ChannelProgramDetailLoader extends ResultLoader {
        private int position = 0;
        public ChannelProgramDetailLoader(Context context, int position) {
            super(context);
            this.position = position;
        }
        public ChannelProgramDetailBean programDetail;
        public void setProgramDetail(ChannelProgramDetailBean detail) {
            this.programDetail = detail;
        }

        @Override
        public Object loadInBackground() {
            ResultChannelProgramDetailBean result = buildResult();

            return result;

        }

        /**
         * Builds the result from the stored detail alone; with no detail it returns null.
         */
        public ResultChannelProgramDetailBean buildResult() {
            ResultChannelProgramDetailBean result = null;
            if(programDetail != null){
                RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;

                result = new ResultChannelProgramDetailBean();
                DataStatusBean dataStatus = new DataStatusBean();
                dataStatus.setStatus("1");
                result.mStatus = dataStatus;
                result.mChannelProgramDetail = this.programDetail;
                Log.d("@@@", "ChannelProgramDetailLoader -> loadInBackground -> result is == " + result.getContentString());
            }
             return result;
        }
    }


    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean mounted){
        if (albumListView!=null) {
            // Refreshes on any card change, mounted or not.
            albumListView.scheduleRefresh(true);
        }
    }

    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean downInMobile, boolean showMobileTip) {
        // Sets the shared static flag in ConstansBean before the list refresh is scheduled.
        ConstansBean.mIsFisrtOrCachedVideoNotify = true;
        if (albumListView!=null){
            albumListView.scheduleRefresh(true);
        }
    }
}
