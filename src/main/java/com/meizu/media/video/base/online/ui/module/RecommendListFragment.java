/*
 * Shows a recommended-program list for a detail page. The first items come from the detail bean's
 * recommend bean, a loader fetches one more page when the host calls onExpand, and scrolling to
 * the end fetches further pages with an AsyncTask. The paging cursor and request keys are static
 * fields: setDetail sets them, each request advances them, and both the fragment and the static
 * RecommendLoader read them; a null pageContext means there are no more pages. loadDelayed
 * switches between progress, list and empty views, and an item click hands the chosen program's
 * arguments to the event bus and leaves the screen.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.meizu.media.common.utils.ResultLoader;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness.SourceType;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.widget.BaseFragment;

import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class RecommendListFragment extends BaseFragment<ResultPersonaliseRecommendBean<TemplateContentBean>>
        implements OnNetWorkChangeEvent ,ChannelProgramDetailWholeAbstractActivity.ControlListener{
    private List<TemplateContentBean> contentList;
    private ChannelProgramDetailBean detailBean;
    private boolean pendingRefresh;
    private RecommendAdapter adapter;
    /**
     * Becomes true on the first loader result. After that, an empty list shows the error view
     * instead of progress, and reload is allowed to run.
     */
    private boolean loaded;
    private RecommendLoader loader;

    private View footerView;

    private boolean fromProxy;//是否从代理进来
    private boolean recommendByUser;//是否为用户推荐
    /**
     * Static, so all instances and RecommendLoader share one cursor. setDetail only overwrites
     * these values when the detail has a recommend bean; otherwise earlier values remain.
     */
    private static String pageContext;
    private static String dataKey;
    private static String dataType;

    @Override
    public void onLoadFinished(Loader<ResultPersonaliseRecommendBean<TemplateContentBean>> loader, ResultPersonaliseRecommendBean<TemplateContentBean> data) {
        showResult(loader,data);
    }

    @Override
    public void onLoaderReset(Loader<ResultPersonaliseRecommendBean<TemplateContentBean>> loader) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCast.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        footerView = inflater.inflate(R.layout.vb_video_footer_progress_container, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCast.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsProxy.getInstance().reportToggle(getActivity(), "", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsProxy.getInstance().reportBool(getActivity(), "", false);
    }

    /**
     * Must run before the loader is created, because onCreateLoader passes detailBean along and
     * the requests dereference it without a null check.
     */
    public void setDetail(ChannelProgramDetailBean detail, Bundle args, boolean currentTabIndex) {
        detailBean = detail;
        if (detailBean != null && detailBean.getRecommendBean() != null) {
            pageContext = detailBean.getRecommendBean().pageContext;
            dataKey = detailBean.getRecommendBean().dataKey;
            dataType = detailBean.getRecommendBean().dataType;
        }
        if (args != null) {
            fromProxy = args.getBoolean("isFromProxy", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress view stays visible until loadDelayed hides it after a result.
        progressContainer.setVisibility(View.VISIBLE);
        //未添加时调用过 onExpand 的，在这里补上刷新
        if(pendingRefresh){
            onExpand();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    @Override
    protected Bundle createLoaderArgs() {
        return null;
    }

    @Override
    protected void initArguments(Bundle args) {
        if(args != null){
            recommendByUser = args.getBoolean("isRecommendByUser");
        }
    }

    @Override
    protected void initViews() {
        listView.setDivider(null);
        listView.setClipToPadding(false);
        listView.setSelector(new ColorDrawable(0));
        // Fetches the next page when the scroll state changes while the last row is visible; that
        // row is the footer when one is attached. A null cursor stops paging.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (pageContext != null) {
                    if(view.getLastVisiblePosition() == view.getCount() -1) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Blocks overlapping page requests from this instance. It is cleared first in onPostExecute,
     * so a later scroll can retry.
     */
    private boolean loading = false;

    private void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        new AsyncTask<Void,Void,ResultPersonaliseRecommendBean>(){
            @Override
            protected ResultPersonaliseRecommendBean doInBackground(Void... params) {
                SourceType sourceTypeEnum = SourceType.MZ_MIX;
                String cpColumnId = detailBean.getCpColumnId();
                if (StringUtils.isEmpty(cpColumnId)) {
                    // Empty ids are sent as "0", so the request always gets all three ids.
                    cpColumnId = "0";
                }
                String cpAid = detailBean.getCpAid();
                if (StringUtils.isEmpty(cpAid)) {
                    cpAid = "0";
                }
                String cpVid = detailBean.getCpVid();
                if (StringUtils.isEmpty(cpVid)) {
                    cpVid = "0";
                }

                ResultPersonaliseRecommendBean<TemplateContentBean> result =
                        RequestManagerBusiness.getInstance().getChannelProgramDetailRecommendListProxy(sourceTypeEnum, dataKey, dataType, pageContext, cpColumnId, cpAid, cpVid, 0, null);

                return result;
            }

            @Override
            protected void onPostExecute(ResultPersonaliseRecommendBean result) {
                loading = false;
                // Skips UI work if the fragment lost its context or views while the request ran.
                if (getContext() == null || adapter == null || listView == null) return;
                if(result != null){
                    // A result with more data keeps the returned cursor. A result without more
                    // data, or a null result, clears the cursor and removes the footer, which ends
                    // paging.
                    if (result.hasMoreData) {
                        pageContext = result.pageContext;
                    }else{
                        pageContext = null;
                        listView.removeFooterView(footerView);
                    }
                    if(contentList != null) {
                        // New items are appended to the shared list, and the list is handed to the
                        // adapter again before the refresh.
                        contentList.addAll(result.itemBeanList);
                    }else{
                        contentList = result.itemBeanList;
                    }
                    adapter.setItems(contentList);
                    adapter.notifyDataSetChanged();
                }else {
                    pageContext = null;
                    listView.removeFooterView(footerView);
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    protected void setupActionBar(ActionBar supportActionBar) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoader2() {

    }


    @Override
    public void onExpand() {
        if (isAdded()) {
            pendingRefresh = false;
            // Calls the base implementation directly. This class overrides initLoader2 with an
            // empty body, so base-class calls to it do nothing and loading starts only here.
            super.initLoader2();
        }else{
            // Deferred until onActivityCreated, which replays onExpand.
            pendingRefresh = true;
        }
    }

    @Override
    public void onCollapse() {
    }

    /**
     * Fetches one page using ids from the detail bean and the shared static cursor.
     */
    private static class RecommendLoader extends ResultLoader<ResultPersonaliseRecommendBean<TemplateContentBean>> {
        ChannelProgramDetailBean detail;
        boolean byUser;
        boolean useWifi;
        boolean fromProxy;
        @Override
        public ResultPersonaliseRecommendBean<TemplateContentBean> loadInBackground() {
            return loadData();
        }

        public RecommendLoader(Context context, ChannelProgramDetailBean detail, boolean byUser,boolean useWifi,boolean fromProxy) {
            super(context);
            this.detail = detail;
            this.byUser = byUser;
            this.useWifi = useWifi;
            this.fromProxy = fromProxy;
        }

        public ResultPersonaliseRecommendBean<TemplateContentBean> loadData() {
            return requestData();
        }

        private ResultPersonaliseRecommendBean<TemplateContentBean> requestData(){
            ResultPersonaliseRecommendBean<TemplateContentBean> result = null;
            SourceType sourceTypeEnum = SourceType.MZ_MIX;
            String cpColumnId = detail.getCpColumnId();
            if (StringUtils.isEmpty(cpColumnId)) {
                cpColumnId = "0";
            }
            String cpAid = detail.getCpAid();
            if (StringUtils.isEmpty(cpAid)) {
                cpAid = "0";
            }
            String cpVid = detail.getCpVid();
            if (StringUtils.isEmpty(cpVid)) {
                cpVid = "0";
            }

            // With no cursor it returns null without making a request. A non-null result moves the
            // shared cursor forward.
            if (pageContext != null) {
                result = RequestManagerBusiness.getInstance().getChannelProgramDetailRecommendListProxy(sourceTypeEnum, dataKey, dataType, pageContext, cpColumnId, cpAid, cpVid, 0, null);
                if (result != null) {
                    pageContext = result.pageContext;
                }
            }

            return result;
        }

    }

    @Override
    public Loader<ResultPersonaliseRecommendBean<TemplateContentBean>> onCreateLoader(int id, Bundle args) {
        // The loader is always created with useWifi set to false.
        loader = new RecommendLoader(getContext(),detailBean,recommendByUser,false,fromProxy);
        return loader;
    }

    /**
     * Rebuilds the list on each result: recommend bean items first, then the loader's page. If the
     * detail has no recommend bean, the page is appended to any earlier list, or dropped when
     * there is none.
     */
    public void showResult(Loader<ResultPersonaliseRecommendBean<TemplateContentBean>> loader, ResultPersonaliseRecommendBean<TemplateContentBean> data) {
        loaded = true;

        if (detailBean != null && detailBean.getRecommendBean() != null) {
            contentList = new ArrayList<TemplateContentBean>();
            contentList.addAll(detailBean.getRecommendBean().itemBeanList);
        }
        if (contentList != null && data != null) {
            contentList.addAll(data.itemBeanList);
        }

        if(contentList == null || contentList.size() == 0){
            // With nothing to show, loaded is already true, so loadDelayed shows the empty error
            // view.
            loadDelayed();
            return;
        }
        adapter = new RecommendAdapter(getContext());
        adapter.setItems(contentList);
        adapter.setSourceTag("");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // The footer spinner is added only when more pages remain and the screen was opened
        // through the proxy.
        if (pageContext != null && fromProxy) {
            listView.addFooterView(footerView, null, false);
        }

        loadDelayed();

    }

    /**
     * 列表项点击
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TemplateContentBean bean = adapter.getBean(position);

            String channelType = bean.getcMediaType();

            String mediaid = null;
            String dUICtype = "";
            // An album is identified by its album id and anything else by its video id. The same
            // id forms the stats key as "id:type".
            if (LSUtil.ifAlbum(channelType)) {
                mediaid = bean.getcAid();
                dUICtype = bean.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
            } else {
                mediaid = bean.getcVid();
                dUICtype = bean.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
            }
            StatsProxy.getInstance().reportRecommendClick(getActivity(), bean.getRecommendUBAData(), "", dUICtype);

            String channelProgramName = bean.getcTitle();

            // The fragment's own arguments bundle is changed in place and reused as the event
            // payload.
            Bundle args = getArguments();
            args.putString("channelProgramName", channelProgramName);
            args.putString("", "");
            args.putString("", mediaid);
            args.putString("channelType", channelType);
            args.putString("", bean.getcAid());
            args.putString("", bean.getcVid());
            args.putString("", "0");
            args.putString("columnId", bean.getColumnId());
            args.putString("sourceTypeStr", SourceType.MZ_MIX.getmSourceType());
            args.putBoolean("onlyCurrentVideo", false);

            args.putBoolean("isUserClick",true);

            // Only proxy-opened screens post the navigation event, but the activity goes back in
            // every case.
            if(fromProxy) {
                args.putBoolean("isWareless", false);
                EventCast.getInstance().post("ChannelProgramDetail_intentBySecondUi",args);
            }

            getActivity().onBackPressed();
        }
    };

    @Override
    protected void loadDelayed(){
        // Chooses one of three states: items shown, still loading before the first result, or
        // loaded with nothing, which shows the error.
        if(contentList != null && contentList.size() > 0){
            emptyView.hide();
            progressContainer.setVisibility(View.GONE);
        }else {
            if(!loaded) {
                emptyView.hide();
                progressContainer.setVisibility(View.VISIBLE);
            }else{//无数据
                progressContainer.setVisibility(View.GONE);
                emptyView.showError(com.tencent.qqlive.player.meizu.R.string.vb_no_video_list, -1);
                emptyView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isConnected) {
        if (isConnected) {
            reload(false);
        }
    }

    private void reload(boolean ignoreSource) {
        // Restarts the loader only after a first result, and only when ignoreSource is set or the
        // list is empty. The network callback passes false, so a regained connection refreshes an
        // empty list only.
        if (loaded && (ignoreSource || contentList == null || contentList.size() == 0)) {
            emptyView.hide();
            progressContainer.setVisibility(View.VISIBLE);
            getLoaderManager().restartLoader(0, createLoaderArgs(), this);
        }
    }

}
