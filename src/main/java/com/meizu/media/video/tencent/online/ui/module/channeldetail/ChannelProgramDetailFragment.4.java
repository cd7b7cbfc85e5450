package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.common.utils.DefaultTaskPolicy;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.online.data.VoteBusiness;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoPageV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.module.CommentAdapter;
import com.meizu.media.video.base.player.control.PlayerManager;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.util.SortVideoAdapter;
import com.meizu.media.video.base.widget.DetailVideoListView;
import com.meizu.media.video.base.widget.LoaderListFragment;
import com.meizu.media.video.base.widget.VideoDetailScrollView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.tencent.qqlive.player.meizu.R;

import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class ChannelProgramDetailFragment extends LoaderListFragment implements LoaderManager.LoaderCallbacks,
                OnNetWorkChangeEvent,OnSubscribeChangedEvent,RefreshRecommendUiEvent  {

    private ChannelProgramDetailBean channelDetail;
    private VideoDetailScrollView scrollView;
    private LinearLayout contentLayout;
    private TextView titleView;
    private View loadingView2;
    private VideoEmptyView mEmptyView2;
    private ChannelProgramDetailHolder detailPanel;
    private ChannelVideoListHolder detailAdapter;
    private CommentAdapter.RecommendBlockHolder recommendHolder;
    private SortVideoAdapter networkHelper;
    private VideoPlaybackHelper headerHelper;
    private AlbumListHolder headerAdapter;
    private CommentHolder commentAdapter;
    private PkVoteHolder commentAdapter2;
    private List<VideoListHolder> episodeHolders;
    private CommentAdapter.CommentCountHolder commentCountBinder;
    private CommentAdapter.ChannelAdHolder firstSectionAdapter;
    private CommentAdapter.ChannelAdHolder secondSectionAdapter;
    private CommentAdapter.ChannelAdHolder fallbackAdHolder;
    private View commentContainer;
    private CommentToolBar commentToolBar;
    private boolean loggedIn;
    private String token;
    private boolean isCommentEnabled;
    private boolean firstLoad;
    private boolean isLoggedIn;
    private boolean adReady;
    private boolean isListReady;
    private boolean isPraised;
    private boolean isEmptyShown;
    private boolean allLoadFinished;
    private VideoPlaybackHelper loadMoreHelper;
    boolean hasCachedData;
    private String channelProgramName;
    private String pageTitle;
    private String aid;
    private String channelId3;
    private String columnId;
    private String shareTitle;
    private String channelType;
    private String preFromPage;
    private boolean onlyCurrentVideo;
    private boolean hasDetailPlayed = false;
    private boolean isLoading = false;
    private JobExecutor dataLoader = new JobExecutor(DefaultTaskPolicy.getDefault(), 1, false, 0, false);
    private boolean isPageAttached = false;

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!loggedIn) {
                loadUserToken(true, false, false);
            }
            addComment2(commentEditText.getText().toString());
            hideIme();
            updatePlayerState(false, false);
        }
    };

    Handler handler;
    private FutureResult<ResultSyncBean<ChannelProgramDetailBean, Object>> detailFuture;
    OnlineDetailDataManager.PlayPositionListener dataChangeListener;
    private ChannelVideoListHolder.VideoListListener detailPresenter;
    private CommentAdapter.RecommendBlockHolder.ClickListener adapterTypeB;

    public class ProgramDetailFutureListener implements FutureResult<ChannelProgramDetailBean> {

        @Override
        public void onFutureDone(Future<ChannelProgramDetailBean> future) {
            if(future.getResult() != null) {
                channelDetail = future.getResult();
                Message msg = new Message();
                msg.what = 501;
                handler.sendMessage(msg);
            }
        }
    }

    private class StarVoteFutureListener implements FutureResult<MZStarVoteDeatilListV3Entity> {

        @Override
        public void onFutureDone(Future<MZStarVoteDeatilListV3Entity> future) {
            starVoteDetail = future.getResult();
            Message msg = new Message();
            msg.what = 108;
            handler.sendMessage(msg);
        }
    }

    public String buildChannelKey(ChannelProgramDetailBean detail) {
        if (detail != null) {
            String type = detail.getChannelType();
            String aid = detail.getAid();
            return type + "_" + aid;
        }
        return "";
    }

    private void checkAllLoaded() {

        Log.d("", "video setupCommentEditView: " + (commentContainer == null));

        if(scrollView != null && commentContainer != null) {
            if (isCommentEnabled && isLoggedIn && adReady && isListReady && isEmptyShown) {
                Log.i("", "all finish");
                allLoadFinished = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateToolBarVisibility();
                    }
                });

            } else {
                Log.i("", "not finish All mLoadFinish " + isCommentEnabled
                        + " mLoadVideoFinish " + isLoggedIn + " mLoadSortVideoFinish " + adReady
                        + " mLoadRecommendFinish " + isListReady + " mLoadVoteFinish "
                        + isEmptyShown);
            }
        }
    }

    // Shows the comment toolbar only while the comment area lies within the scroll view.
    private void updateToolBarVisibility(){
        if(commentContainer == null || commentToolBar == null || scrollView == null){
            return;
        }
        int[] location = new int[2];
        commentContainer.getLocationOnScreen(location);
        int y = location[1];
        int height = commentContainer.getMeasuredHeight();
        scrollView.getLocationOnScreen(location);
        int scrollY = location[1];
        int bottom = scrollY + scrollView.getMeasuredHeight();
        Log.d("", "video onLoadFinished: y = " + y + " height = " + height + " bottom = " + bottom);
        if(y <= bottom && (y >= 0 || y + height >= 0)){
            if(commentToolBar != null && commentToolBar.getVisibility() != View.VISIBLE){
                commentToolBar.setVisibility(View.VISIBLE);
                onCommentPanelToggled(false);
            }
        }else{
            if(commentToolBar != null && commentToolBar.getVisibility() != View.GONE){
                commentToolBar.setVisibility(View.GONE);
                onCommentPanelToggled(false);
            }
        }
    }

    @Override
    @Receiver(posterType = PosterType.MAIN,tag = "OnSubscribeChangedEvent")
    public void onSubscribeChanged(String category, String id, boolean subscribed) {
        if(channelDetail!=null){
            if(StringUtils.equals(category, MZConstantEnumEntity.ContentEnum.ALBUM.getmContent())||StringUtils.equals(category, MZConstantEnumEntity.ContentEnum.ALBUM_COLUMN.getmContent())){
                if (channelDetail.getAid().equals(id)) {
                    channelDetail.setmSubscribe(subscribed);
                    if(detailPanel!=null){
                        detailPanel.bindSubscribe(channelDetail);
                    }
                }
            }else if(StringUtils.equals(category, MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent())){
                if (channelDetail.getSelfChannelId()!=null && channelDetail.getSelfChannelId().equals(id)) {
                    channelDetail.setmSubscribe(subscribed);
                    if(detailPanel!=null){
                        detailPanel.bindSubscribe(channelDetail);
                    }
                }
            }
            isPageAttached = false;
        }
    }


    @Receiver(posterType = PosterType.MAIN, tag = "DetailPlayEvent")
    public void onDetailPlayEvent(boolean forceFull, boolean isMiniMode, String playVid,
                                  int playTime, int entryId, boolean fromMini, int extraFlag) {
        hasDetailPlayed = true;
        goToPlayVideo2(forceFull, isMiniMode, playVid, playTime, entryId, fromMini, extraFlag);
    }

    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_AddCommentEvent")
    public void onAddComment(String content) {
        if (content != null && commentAdapter !=null) {
            commentAdapter.onCommentSent(content);
        }

        if (detailPanel!=null){
            detailPanel.bindCommentCount(channelDetail);
        }
        if(commentCountBinder!=null){
            commentCountBinder.setCommentCount(channelDetail);
        }
    }

    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_LikeCommentEvent")
    public void onAddCommentLike() {
        if (commentAdapter != null && commentAdapter.listAdapter != null) {
            commentAdapter.listAdapter.notifyDataSetChanged();
        }
    }

    @Receiver(posterType = PosterType.MAIN)
    public void onNewIntentBySecondUI(Bundle params) {
        if (params != null) {
            reloadDetail(params);
        }
    }

    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_intentBySecondUi")
    public void onNewIntentProxy(Bundle params) {
        if (params != null) {
            reloadDetail(params);
        }
    }

    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isConnected){
        if(isConnected){
            getLoaderArguments();
        }
    }

    @Override
    public Loader<ResultChannelProgramDetailBean> onCreateLoader(int id, Bundle args) {
        return new ChannelProgramDetailLoader(getContext(), channelType,pageTitle,aid,channelId3, shareTitle,columnId,isLoading);
    }

    public void onLoadFinished2(Loader<ResultChannelProgramDetailBean> loader, ResultChannelProgramDetailBean data) {

        if(getContext() == null){
            return;
        }

        ChannelProgramDetailBean loadedDetail = null;
        boolean hasData = false;
        loadingView2.setVisibility(View.GONE);

        if (data != null) {
            DataStatusBean status = data.mStatus;
            if (status != null && StringUtils.equals(status.getStatus(), "1")) {
                if (data.mChannelProgramDetail != null) {
                    hasData = true;
                } else {
                    contentLayout.removeAllViews();
                    mEmptyView2.setVisibility(View.VISIBLE);
                    mEmptyView2.showEmptyMessageRes(R.string.vb_no_detail_data);
                }
            } else {
                contentLayout.removeAllViews();
                mEmptyView2.setVisibility(View.VISIBLE);
                mEmptyView2.showEmptyMessageRes(R.string.vb_no_detail_data);
                if (status != null && !StringUtils.equals(status.getStatus(), "2")
                        && !StringUtils.equals(status.getStatus(), "3")
                        && StringUtils.equals(status.getStatus(), "4")) {

                }
            }
        } else {
            if (getArguments() != null && getArguments().getBoolean("isCached", false)) {
                firstLoad = false;
            }
            contentLayout.removeAllViews();
            mEmptyView2.setVisibility(View.VISIBLE);
            if (CommonUtil2.isNetworkConnected(getActivity())) {
                mEmptyView2.showEmptyMessageRes(R.string.vb_server_timeout);
            } else {
                loadedDetail = new ChannelProgramDetailBean();
                mEmptyView2.setVisibility(View.VISIBLE);
            }
        }

        if (hasData) {
            mEmptyView2.hide();
            loggedIn = data.mIfLogin;
            token = data.mToken;
            channelDetail = data.mChannelProgramDetail;
            loadedDetail = data.mChannelProgramDetail;
            aid = channelDetail.getAid();
            if(!StringUtils.isEmpty(channelDetail.getCpColumnId())){
                columnId = channelDetail.getCpColumnId();
            }

            OnlineDetailDataManager.getInstance().currentDetail = channelDetail;
            AlbumDataManager.getInstance().currentDetail = channelDetail;

            CommentBusiness.getInstance().setToken(token);
            VoteBusiness.getInstance().setToken(token);
            if (!StringUtils.isEmpty(channelDetail.getProgramTitle())) {
                channelProgramName = channelDetail.getShownTitle();
            }
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setTitle("");
            }
            int channelnum = onlyCurrentVideo ? 1 : 100;
            channelDetail.setmRequestNum(channelnum);
            channelDetail.setCommentCount(0);
            onDetailBeanChanged(channelDetail);
            if (detailPanel == null) {
                View detailPanelView = LayoutInflater.from(getContext())
                        .inflate(R.layout.vb_channelprogramdetailvideo_list_head, contentLayout, false);
                detailPanel = new ChannelProgramDetailHolder(detailPanelView);
                contentLayout.addView(detailPanelView);
            }
            if (detailAdapter == null) {
                detailAdapter = new ChannelVideoListHolder(contentLayout,
                        LSUtil.ifDramaStyle(channelDetail.getStype()));
                detailAdapter.setListener(detailPresenter);
                contentLayout.addView(detailAdapter.itemView);
            }
            if (firstSectionAdapter ==null) {
                firstSectionAdapter = new CommentAdapter.ChannelAdHolder(contentLayout);
                contentLayout.addView(firstSectionAdapter.itemView);
            }
            if (commentAdapter2 == null) {
                int itemRes = R.layout.vb_channelprogramdetailvideo_list_pk;
                View itemView = LayoutInflater.from(getContext()).inflate(itemRes, contentLayout, false);
                commentAdapter2 = new PkVoteHolder(itemView);
                contentLayout.addView(itemView);
            }
            String noNameSpectial = channelDetail.getCpColumnId();
            if(channelDetail.getCpId() == 32 && !StringUtils.isEmpty(noNameSpectial) && !"0".equals(noNameSpectial)){
                if (headerAdapter == null) {
                    int sortVideoListid;
                    sortVideoListid = R.layout.vb_channelprogramdetailvideo_list_sort_video;

                    View sortVideoList = LayoutInflater.from(getContext()).inflate(sortVideoListid, contentLayout, false);
                    headerAdapter = new AlbumListHolder(sortVideoList);
                    contentLayout.addView(sortVideoList);
                }
                notifyHistoryAlbum(channelDetail);
            }
            if (episodeHolders == null) {
                episodeHolders = new ArrayList<>();
                if (channelDetail.getVideoModule() != null && channelDetail.getVideoModule().getVideoListData() != null) {
                    final List videoData = channelDetail.getVideoModule().getVideoListData();
                    for (int i = 0; i < videoData.size(); i++) {
                        MZModuleItemV3Entity moduleItem = (MZModuleItemV3Entity) videoData.get(i);
                        if (moduleItem != null) {
                            int itemRes = R.layout.vb_channelprogramdetailvideo_list_sort_video;
                            View itemView = LayoutInflater.from(getContext())
                                    .inflate(itemRes, contentLayout, false);
                            VideoListHolder holder = new VideoListHolder(itemView,
                                    i, moduleItem.getTitle());
                            episodeHolders.add(holder);
                            contentLayout.addView(itemView);
                        }
                    }
                }
            }

            if (secondSectionAdapter == null) {
                secondSectionAdapter = new CommentAdapter.ChannelAdHolder(contentLayout);
                contentLayout.addView(secondSectionAdapter.itemView);
            }

            if (recommendHolder == null) {
                int itemRes = R.layout.vb_channelprogramdetail_recommend_list_item;
                View itemView = LayoutInflater.from(getContext()).inflate(itemRes, contentLayout, false);
                recommendHolder = new CommentAdapter.RecommendBlockHolder(itemView);
                recommendHolder.setClickListener(adapterTypeB);
                contentLayout.addView(itemView);
            }

            if (fallbackAdHolder == null) {
                fallbackAdHolder = new CommentAdapter.ChannelAdHolder(contentLayout);
                contentLayout.addView(fallbackAdHolder.itemView);
            }

            initCommentView();

            String savedType = channelDetail.isSelfChannel()?"":channelDetail.getChannelType();
            String videoVid =  "0";
            int columnType = 0;
            String itemVid = "0";
            if (channelDetail.isNotRealVideo()) {
                columnType = 0;
                itemVid = channelDetail.getmItemVid();
            } else {
                columnType = 1;
                videoVid = channelDetail.getmItemVid();
            }

            String dk = OnlineDetailDataManager.getInstance().buildEntryKey(channelDetail.getDetailSource(), savedType, channelDetail.getAid(), channelDetail.getVid(),
                    channelDetail.getmFilterTYpe(), columnType, channelDetail.getmRequestNum());
            boolean playerPlaying = PlayerManager.getInstance().isPlaying();
            OnlineDetailDataManager.getInstance().initSimilarData(dk, playerPlaying);
            int currentPage = 0;

            if (loadMoreHelper == null) {
                loadMoreHelper = new VideoPlaybackHelper();
            }
            isLoggedIn = false;
            int index = channelDetail.getmCount();
            if(channelDetail.getVideoInfo() != null) {
                currentPage = findCurrentPageIndex(channelDetail.getVideoInfo().getVideoPageItemList());
            }
            loadMoreHelper.startPlayback(channelDetail.getDetailSource(),savedType, channelDetail.getAid(),
                    channelDetail.getVid(), channelDetail.getCid(), channelDetail.getSelfChannelId(), channelDetail.getSelfChannelCategoryId(),
                    channelDetail.getVideoOrder(), channelDetail.getVideoIfMerge(), channelDetail.isVideoOnlyPositive(), 1, channelDetail.getmRequestNum(),
                    true, index, 5, LSUtil.ifDramaStyle(channelDetail.getStype()), false, 1, channelDetail.getDetailSource(), videoVid, currentPage,"-1", onlyCurrentVideo, 0,null);

            if (networkHelper == null) {
                networkHelper = new SortVideoAdapter(loadMoreHelper.videoId);
            }

            if (headerHelper == null) {
                headerHelper = new VideoPlaybackHelper();
            }
            if (!channelDetail.isSelfChannel()) {
                adReady = false;
                headerHelper.startPlayback(channelDetail.getDetailSource(),savedType, channelDetail.getAid(),
                        channelDetail.getVid(), channelDetail.getCid(), channelDetail.getSelfChannelId(), channelDetail.getSelfChannelCategoryId(),
                        channelDetail.getVideoOrder(), channelDetail.getVideoIfMerge(), channelDetail.isVideoOnlyPositive(), 0, channelDetail.getmRequestNum(),
                        true, index, 5, LSUtil.ifDramaStyle(channelDetail.getStype()), false, 1, channelDetail.getDetailSource(), itemVid, 0, channelDetail.getmFilterTYpe(), onlyCurrentVideo, 0,null);
            } else {
                adReady = true;
            }
            isListReady = false;
            isPraised = false;
            isEmptyShown = false;
            loadRecommendData();
            dataLoader.submit(new VoterListJob(channelDetail), new StarVoteFutureListener());
            checkAllFinished();
            onCommentPanelToggled(false);

            detailAdapter.setRequest(loadMoreHelper);
            detailAdapter.setNavigator(networkHelper);
            detailAdapter.bindVideoInfo(channelDetail);
            detailPanel.bindData(channelDetail,0);
        }

        EventCast.getInstance().post("onLoadFished", loadedDetail, Boolean.valueOf(hasData));
        isCommentEnabled = true;
    }

    private int findCurrentPageIndex(ArrayList<MZVideoPageV3Entity> videoPageInfoEntities){
        int currentPage = 0;
        if(videoPageInfoEntities != null){
            for(int i = 0; i < videoPageInfoEntities.size(); ++i){
                if(videoPageInfoEntities.get(i).isCurrentPage()){
                    currentPage = i;
                    break;
                }
            }
        }
        return currentPage;
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    private void notifyHistoryAlbum(final ChannelProgramDetailBean detailBean) {
        if(detailBean.getHistoryAlbum()  != null) {
            Message msg = new Message();
            msg.what = 111;
            handler.sendMessage(msg);
        }
    }

    public void toggleFavorite(ChannelProgramDetailBean detailBean) {
        if (detailBean!=null){
            detailBean.mIsProxyId = isLoading;
            detailBean.preFromPage = preFromPage;
            if (!detailBean.isCollected()) {
                detailBean.setDataStatus(1);
                int favoriteResult = FavoriteBusiness.getInstance().favorite(detailBean, true, detailFuture);
                if (favoriteResult > 0) {
                    detailBean.setCollected(true);
                    if(detailPanel!=null){
                        detailPanel.bindCollect(detailBean,true);
                    }
                }
            } else {
                int unFavoriteResult = FavoriteBusiness.getInstance().unFavorites(detailBean);
                if (unFavoriteResult > 0) {
                    detailBean.setCollected(false);
                }
                if(detailPanel!=null){
                    detailPanel.bindCollect(detailBean,true);
                }
            }
        }
    }

    // Updates the load state of the message, requests another page when needed and,
    // if the play position is reset, forwards the message to the handler.
    private void handleVideoItemClick(DetailVideoListView.LoadMessage loadMessage, int msgWhat,
                                      VideoPlaybackHelper helper, boolean needReload, boolean doResetVideo) {
        if(networkHelper != null) {
            final String dataKey = loadMessage.key;
            final int page = loadMessage.currentPage;
            OnlineDetailDataManager.DetailChannelEntry detailChannelEntry = OnlineDetailDataManager.getInstance().findEntry(dataKey);

            if(detailChannelEntry != null) {
                if (!detailChannelEntry.filterEnabled) {
                    loadMessage.extraFlag = 3;
                } else {
                    ArrayList<ChannelProgramDetailVideoItemBean> beans = detailChannelEntry.getVideoListByPage(loadMessage.currentPage, loadMessage.itemVid);
                    if (beans != null && beans.size() >= 0) {
                        if(doResetVideo && channelDetail != null && !channelDetail.isNotRealVideo()) {
                            OnlineDetailDataManager.getInstance().setCurrentPlayPosition(loadMessage.key, loadMessage.currentPage, loadMessage.index, false);
                            helper.playIndex = loadMessage.currentPage;
                            helper.lastPosition = loadMessage.index;
                        }
                        loadMessage.extraFlag = 1;
                    } else {
                        if (loadMessage.ifPageChange) {
                            loadMessage.extraFlag = 4;
                        } else {
                            loadMessage.extraFlag = 2;
                        }
                    }
                }
            } else {
                loadMessage.extraFlag = 2;
            }

            networkHelper.selectPage(helper.playIndex);
            if(detailChannelEntry != null) {
                List filterNames = detailChannelEntry.getFilterNames();
                boolean isReverseFilter = !networkHelper.isSinglePage() && filterNames != null && filterNames.size() > 1;
                int nextPage = page;
                if (needReload && !networkHelper.hasPage(page)) {
                    doResetVideo = false;
                } else if(networkHelper.getPages().size() < 10 && isReverseFilter){
                    nextPage = networkHelper.findLoadPage(helper.playIndex, page);
                    doResetVideo = false;
                } else if(networkHelper.getPages().size() >= 10 && isReverseFilter) {
                    nextPage = networkHelper.findCachedPage(helper.playIndex, helper.lastPosition, page);
                    if(nextPage > -1) {
                        doResetVideo = false;
                    } else {
                        doResetVideo = true;
                    }
                } else {
                    nextPage = -1;
                    doResetVideo = true;
                }


                if (nextPage != -1) {
                    String command = OnlineDetailDataManager.getInstance().getFilterValue2(loadMessage.key, nextPage);
                    loadMoreHelper.playAt(nextPage, "MORE", command);
                }
            }
            if(doResetVideo) {
                loadMessage.index = OnlineDetailDataManager.getInstance().getPlayIndex();
                loadMessage.currentPage = OnlineDetailDataManager.getInstance().getPlayPage();
                helper.playIndex = loadMessage.currentPage;
                helper.lastPosition = loadMessage.index;

                Message msg = new Message();
                msg.what = msgWhat;
                msg.obj = loadMessage;
                handler.sendMessage(msg);
            }
        }
    }

}
