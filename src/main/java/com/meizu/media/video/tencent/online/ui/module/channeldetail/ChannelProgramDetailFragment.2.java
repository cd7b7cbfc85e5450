package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.meizu.common.widget.CompleteToast;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.analytics.tracking.PageStatistics;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.CommentListenerManager;
import com.meizu.media.video.base.online.data.VoteBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoPageV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailSortModuleItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.holder.ChannelAdHolder;
import com.meizu.media.video.base.online.ui.module.holder.CommentsBlockHolder;
import com.meizu.media.video.base.online.ui.module.holder.EmptyHolder;
import com.meizu.media.video.base.online.ui.module.holder.RecommendBlockHolder;
import com.meizu.media.video.base.player.floatwindow.PlayerConfig;
import com.meizu.media.video.base.player.manager.PlayerManager;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.SortVideoAdapter;
import com.meizu.media.video.base.widget.CommentEditText;
import com.meizu.media.video.base.widget.DetailVideoListView;
import com.meizu.media.video.base.widget.LoaderListFragment;
import com.tencent.qqlive.player.meizu.R;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChannelProgramDetailFragment extends LoaderListFragment
    implements LoaderManager.LoaderCallbacks,
               OnNetWorkChangeEvent,
               OnSubscribeChangedEvent,
               RefreshRecommendUiEvent {

    // Message codes handled by the handler
    private final int MSG_VIDEO_LIST_DATA = 101;
    private final int MSG_RECOMMEND_LIST = 102;
    private final int MSG_COMMENT_COUNT = 103;
    private final int MSG_VIDEO_PLAY_CHANGED = 104;
    private final int MSG_LIST_REFRESH = 105;
    private final int MSG_SORT_VIDEO_LIST = 106;
    private final int MSG_SORT_PLAY_ITEM_CHANGED = 107;
    private final int MSG_STAR_VOTE = 108;
    private final int MSG_COLLECT_STATE = 109;
    private final int MSG_VIDEO_LIST_REFRESH = 110;
    private final int MSG_HISTORY_LIST = 111;

    private final int MSG_BASE = 1000;
    /**
     * Codes are grouped by hundreds: 1xx data loads, 2xx comments, 3xx like and subscribe, 4xx
     * login, 5xx UI refresh.
     */
    private final int MSG_ADD_COMMENT = 201;
    private final int MSG_COMMENT_TOAST = 202;
    private final int MSG_COMMENT_ERROR = 203;

    private final int MSG_COMMENT_LIKE = 301;
    private final int MSG_SUBSCRIBE = 302;

    private final int MSG_LOGIN_CHANGE = 401;

    private final int MSG_REFRESH_UI = 501;
    private final int MSG_PLAY_CHANGED_UI = 502;
    private final int MSG_NONE = -1;

    private String channelType;
    private ChannelProgramDetailBean channelDetail;
    private MZCommentDataListEntity commentDataList;
    private MZStarVoteDeatilListV3Entity starVoteDetail;
    private SortVideoAdapter networkHelper;

    private ChannelProgramDetailVideoItemBean currentVideoBean;
    private ChannelProgramDetailHolder detailPanel;

    private LinearLayout contentLayout;
    private CommentEditText commentEditText;
    private RecommendBlockHolder recommendHolder;

    private AlbumListHolder headerAdapter;
    private ChannelVideoListHolder detailAdapter;
    private PkVoteHolder commentAdapter2;
    private List<VideoListHolder> episodeHolders;
    private CommentsBlockHolder commentCountBinder;
    private TextView titleView;
    private VideoPlaybackHelper loadMoreHelper;
    private VideoPlaybackHelper headerHelper;

    private boolean commentEnabled;
    boolean commentInputVisible;
    private boolean hasDetailPlayed = false;
    private boolean loggedIn;
    private boolean allLoadFinished;
    boolean allFinished;
    private boolean firstLoad;
    private boolean isLoggedIn;
    private boolean sortListLoaded;
    private boolean historyLoaded;
    private boolean isListReady;
    private boolean starVoteLoaded;
    private boolean pendingReload = false;

    private String currentSortKey;
    private String channelProgramName;
    private String shareTitle;
    private String token;
    private boolean finishOnBack;
    private boolean fromSavedState;
    private View loadingView2;
    private boolean isLoading = false;
    private boolean autoPlayFirst = true;

    View.OnClickListener sendCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When logged out, a token load is started first, but the comment is still sent
            // straight away.
            if (!loggedIn) {
                loadUserToken(true, false, false);
            }
            sendComment(commentEditText.getText().toString());
            hideIme();
            updatePlayerState(false, false);
        }
    };

    public ChannelProgramDetailFragment() {
    }

    /**
     * The result is stored even when null. The handler treats a null or empty star list as loaded
     * with nothing to show.
     */
    private class StarVoteFutureListener implements FutureResult<MZStarVoteDeatilListV3Entity> {
        @Override
        public void onFutureDone(final Future<MZStarVoteDeatilListV3Entity> future) {
            starVoteDetail = future.get();
            final Message msg = new Message();
            msg.what = MSG_STAR_VOTE;
            handler.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the fragment. Future and
     * data callbacks post here so view work runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stays false unless modules are actually bound, so setHasSortList(false) is reported
            // when the filter is off or no modules come back.
            boolean sortListShown = false;
            super.handleMessage(msg);
            // Messages that arrive after the fragment is detached are dropped, so views are not
            // touched without a context.
            if (getContext() != null) {
                switch (msg.what) {
                    case MSG_VIDEO_LIST_DATA:
                        if (detailAdapter != null && channelDetail != null) {
                            loadingView2.setVisibility(View.GONE);
                            DetailVideoListView.LoadMessage loadMessage = (DetailVideoListView.LoadMessage) msg.obj;
                            // extraFlag 1 binds data and may auto-play once, 2 shows the error
                            // state, 3 shows the empty state and hands auto-play to the sort list,
                            // 4 calls getActionBar.
                            switch (loadMessage.extraFlag) {
                                case 1:
                                    detailAdapter.bindLoadMessage(loadMessage);
                                    if (!channelDetail.isNotRealVideo() && firstLoad) {
                                        firstLoad = false;
                                        autoPlayVideo(loadMoreHelper);
                                    }
                                    break;
                                case 2:
                                    detailAdapter.showError();
                                    break;
                                case 3:
                                    detailAdapter.showEmpty();
                                    autoPlayFirst = false;
                                    break;
                                case 4:
                                    detailAdapter.getActionBar();
                                    break;
                                default:
                                    break;
                            }
                            deselectAllTabs();

                            if(detailPanel != null) {
                                detailPanel.bindShare();
                            }

                            // Set in both branches, so this flag ends true whether or not the list
                            // and detail were present.
                            isLoggedIn = true;
                            refreshCurrentVideo();
                        } else {
                            isLoggedIn = true;
                        }
                        break;
                    case MSG_RECOMMEND_LIST:
                        if (channelDetail != null && channelDetail.getRecommendBean() != null && channelDetail.getRecommendBean().itemBeanList != null && channelDetail.getRecommendBean().itemBeanList.size() != 0) {
                            // The recommend block is inflated and added only once; later messages
                            // just rebind the same holder.
                            if (recommendHolder == null) {
                                int layoutId;
                                layoutId = R.layout.vb_channelprogramdetail_recommend_list_item;
                                View view = LayoutInflater.from(getContext())
                                            .inflate(layoutId, contentLayout, false);
                                recommendHolder = new RecommendBlockHolder(view);
                                recommendHolder.setClickListener(adapterTypeB);
                                contentLayout.addView(view);
                            }
                            recommendHolder.bind(channelDetail, 0);
                        }
                        // Set even when there is no recommend data, so an empty recommend list
                        // does not hold up loading.
                        isListReady = true;
                        break;

                    case MSG_COMMENT_COUNT:
                        if (channelDetail != null && commentDataList != null) {
                            // getTotalCount is narrowed to int; a total above Integer.MAX_VALUE
                            // would wrap.
                            channelDetail.setCommentCount((int) commentDataList.getTotalCount());
                            if (detailPanel != null) detailPanel.bindComment(channelDetail);
                            if (commentCountBinder != null) commentCountBinder.setCommentCount(channelDetail);
                        }
                        break;


                    case MSG_VIDEO_PLAY_CHANGED:
                        if (detailAdapter != null) {
                            // arg1 is the play page ranking posted from onPlayPositionChanged.
                            loadMoreHelper.lastPosition = msg.arg1;
                            detailAdapter.initViews();
                        }
                        deselectAllTabs();
                        break;
                    case MSG_SORT_VIDEO_LIST:
                        // Marked loaded even with no holders or detail, so the loaded flags always
                        // end true.
                        if (episodeHolders == null || episodeHolders.size() == 0 || channelDetail == null) {
                            sortListLoaded = true;
                        } else {
                            Log.d("CPDWLF_NEW", "LOAD_SORT_VIDEO_LIST_DATA_COMPLETE");
                            DetailVideoListView.LoadMessage loadMessage = (DetailVideoListView.LoadMessage) msg.obj;
                            OnlineDetailDataManager.DetailChannelEntry entry = OnlineDetailDataManager.getInstance().findEntry(headerHelper.videoId);
                            // With no entry for headerHelper.videoId, nothing is bound and
                            // sortListShown stays false.
                            if (entry != null) {
                                // With filtering off, all episode rows are hidden instead of
                                // bound.
                                if (!entry.filterEnabled) {
                                    for (VideoListHolder item : episodeHolders) {
                                        item.itemView.setVisibility(View.GONE);
                                    }
                                } else {
                                    ArrayList<ChannelProgramDetailSortModuleItemBean> sortModuleBeanList = entry.getSortModules(loadMessage.currentPage);
                                    if (sortModuleBeanList != null && sortModuleBeanList.size() > 0) {
                                        // The sort list drives playback only for entries that are
                                        // not real videos, or when the list reported empty (case 3
                                        // cleared autoPlayFirst). firstLoad is shared with
                                        // MSG_VIDEO_LIST_DATA, so only one of the two paths ever
                                        // auto-plays.
                                        if (channelDetail.isNotRealVideo() || !autoPlayFirst) {
                                            OnlineDetailDataManager.getInstance().setCurrentPlayPosition(loadMessage.key, loadMessage.currentPage, loadMessage.index, false);
                                            if (firstLoad) {
                                                firstLoad = false;
                                                autoPlayVideo(headerHelper);
                                            }
                                        }

                                        // Binds holder i to sort module i, so the module list must
                                        // have at least as many entries as episodeHolders; a
                                        // shorter list throws IndexOutOfBoundsException here.
                                        for (int i = 0; i < episodeHolders.size(); i++) {
                                            episodeHolders.get(i).bindVideos(sortModuleBeanList.get(i).mVideoList);
                                        }
                                        sortListShown = true;
                                    }
                                }
                            }
                            PlayerManager.getInstance().setHasSortList(sortListShown);

                            if (detailAdapter != null) {
                                detailAdapter.notifyAdapterChanged();
                            }

                            if(detailPanel != null) {
                                detailPanel.bindShare();
                            }
                            sortListLoaded = true;
                            refreshCurrentVideo();
                        }
                        break;
                    case MSG_SORT_PLAY_ITEM_CHANGED:
                        Log.d("CPDWLF_NEW", "Sort_VIDEO_LIST_PLAY_ITEM_CHANGED");
                        // arg1 is the page ranking, mapped here to the tab index to select.
                        int index = OnlineDetailDataManager.getInstance().getIndexForPage(headerHelper.videoId, msg.arg1);
                        selectTab(index);
                        if (detailAdapter != null) {
                            detailAdapter.notifyAdapterChanged();
                        }
                        break;
                    case MSG_STAR_VOTE:
                        if (starVoteDetail == null || starVoteDetail.getStarCpList() == null || starVoteDetail.getStarCpList().size() == 0) {
                            starVoteLoaded = true;
                        } else {
                            // Returning here also skips checkAllLoaded and checkAllFinished at the
                            // end of handleMessage, and starVoteLoaded stays unset.
                            if (detailAdapter == null || commentAdapter2 == null) return;
                            commentAdapter2.bindData(channelDetail, 0);
                            starVoteLoaded = true;
                        }
                        break;
                    case MSG_COLLECT_STATE:
                        ChannelProgramDetailBean channelBean = (ChannelProgramDetailBean) msg.obj;
                        if(detailPanel != null) {
                            detailPanel.bindCollect(channelBean,true);
                        }
                        // falls through
                    case MSG_PLAY_CHANGED_UI:
                        ChannelAdHolder adHolder = initViews();
                        if (adHolder != null) {
                            adHolder.updateSize(msg.arg1,msg.arg2);
                        }
                        ChannelAdHolder alHolder = initData();
                        if (alHolder != null) {
                            alHolder.updateSize(msg.arg1,msg.arg2);
                        }
                        break;
                    case MSG_VIDEO_LIST_REFRESH:
                        if (detailAdapter != null) {
                            detailAdapter.initData();
                        }
                        deselectAllTabs();
                        break;
                    case MSG_HISTORY_LIST:
                        if (channelDetail == null) {
                            historyLoaded = true;
                        } else {
                            Log.d("CPDWLF_NEW", "LOAD_HISTORY_DATA_COMPLETE");
                            MZAlbumInfoV3Entity albumInfo = channelDetail.getHistoryAlbum();
                            channelDetail.getHistoryBean();
                            if (albumInfo != null) {
                                ArrayList<MZAlbumV3Entity> albums = albumInfo.getAlbumList();
                                if (albums == null || albums.size() == 0) {
                                    headerAdapter.itemView.setVisibility(View.GONE);
                                    headerAdapter.emptyText.setEnabled(false);
                                    headerAdapter.emptyText.setText(getResources().getString(R.string.vb_no_video_list));
                                    // ARGB colour: black with alpha 0x4c (76 of 255, about 30%
                                    // opacity).
                                    headerAdapter.emptyText.setTextColor(0x4c000000);
                                } else {
                                    headerAdapter.bindAlbums(albums);
                                }
                            }
                            historyLoaded = true;
                        }
                        break;
                    case MSG_ADD_COMMENT:
                        if (channelDetail == null) {
                            // Returning here skips the completion checks after the switch.
                            return;
                        }
                        String commentVid = null;
                        String comentpCid = null;
                        if (msg.getData() != null) {
                            commentVid = msg.getData().getString("vid");
                            comentpCid = msg.getData().getString("cpVid");
                        }
                        // A comment counts only when its vid or cpVid matches the current video.
                        // currentVideoBean.vid must be non-null. On a match, break skips clearing
                        // the input and the success toast. Otherwise the input is cleared and the
                        // toast is shown.
                        if (currentVideoBean != null && (currentVideoBean.vid.equals(commentVid) || currentVideoBean.vid.equals(comentpCid))) {
                            String newComment = (String) msg.obj;
                            if (newComment != null) {
                                channelDetail.setCommentCount(channelDetail.getCommentCount() + 1);
                                onAddComment(newComment);
                            }
                            break;
                        }
                        commentEditText.setText("");
                        CompleteToast.makeText(AppContextHolder.getContext(),
                                getResources().getString(R.string.vb_add_comment_success),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_COMMENT_TOAST:
                        String errorMsg = (String)msg.obj;
                        if (!StringUtils.isEmpty(errorMsg))
                            CommonUtil2.showMessageDialog(ChannelProgramDetailFragment.this.getActivity(), errorMsg, false);
                        break;
                    case MSG_COMMENT_LIKE:
                        onAddCommentLike();
                        break;
                    case MSG_SUBSCRIBE:
                        if(detailPanel != null) {
                            detailPanel.bindPraise(channelDetail,true);
                        }
                        break;
                    case MSG_LOGIN_CHANGE:
                        if (commentInputVisible) updatePlayerState(false, false);
                        // obj must be a Boolean; a null obj throws on unboxing.
                        boolean isLogin = (boolean) msg.obj;
                        onCommentPanelToggled(isLogin);
                        break;
                    case MSG_REFRESH_UI:
                        if (channelDetail != null && detailPanel != null) {
                            detailPanel.bindCollect(channelDetail,false);
                            detailPanel.bindSubscribe(channelDetail);
                        }
                        break;
                    default:
                        break;

                }
                // checkAllLoaded runs only until allLoadFinished is set. checkAllFinished runs
                // after every handled message.
                if (!allLoadFinished) {
                    checkAllLoaded();
                }
                checkAllFinished();
            }
        }
    };

    /**
     * A positive total count marks the detail as collected. The message is still sent when the
     * detail is null, and bindCollect then receives null.
     */
    private FutureResult<ResultSyncBean<ChannelProgramDetailBean, Object>> detailFuture = new FutureResult<ResultSyncBean<ChannelProgramDetailBean, Object>>() {
        @Override
        public void onFutureDone(Future<ResultSyncBean<ChannelProgramDetailBean, Object>> future) {
            ResultSyncBean<ChannelProgramDetailBean, Object> resultSyncBean = future.get();
            if (resultSyncBean != null) {
                int num_count = resultSyncBean.mTotalCount;
                ChannelProgramDetailBean detailBean = resultSyncBean.mParam;
                if (detailBean != null) {
                    if (num_count > 0) {
                        detailBean.setCollected(true);
                    }
                }
                Message msg = handler.obtainMessage(MSG_COLLECT_STATE, 0, 0, detailBean);
                handler.sendMessage(msg);
            }
        }
    };

    OnlineDetailDataManager.PlayPositionListener dataChangeListener = new OnlineDetailDataManager.PlayPositionListener() {

        @Override
        public void onDataDone(String videoId, int ranking, String vid, String filterType, boolean isFlagShip, int index, int totalVideoCount, int nextPageRanking,
                               String loadType) {
            Log.d("CPDWLF_NEW", "mOnlineDataListener onFutureDone:");
            VideoPlaybackHelper helper = null;
            int playMessageWhat = 0;
            // The list helper is checked first, so if both helpers carry the same videoId the
            // event is treated as a list load, never a sort-list load.
            if (loadMoreHelper != null && StringUtils.equals(videoId, loadMoreHelper.videoId)) {
                helper = loadMoreHelper;
                playMessageWhat = MSG_VIDEO_LIST_DATA;
            } else if(headerHelper != null && StringUtils.equals(videoId, headerHelper.videoId)) {
                helper = headerHelper;
                playMessageWhat = MSG_SORT_VIDEO_LIST;
            }

            if ((helper != null && StringUtils.equals(videoId, helper.videoId))) {
                DetailVideoListView.LoadMessage loadMessage = new DetailVideoListView.LoadMessage();
                loadMessage.key = videoId;
                loadMessage.currentPage = ranking;
                loadMessage.itemVid = vid;
                loadMessage.filterType = filterType;
                loadMessage.detailFirst = isFlagShip;
                loadMessage.index = index;
                if (playMessageWhat == MSG_VIDEO_LIST_DATA) {
                    boolean init = "INIT".equals(loadType);
                    boolean more = "MORE".equals(loadType);
                    boolean prev = "LOAD_PREV".equals(loadType);
                    boolean newNext = "LOAD_NEXT".equals(loadType);
                    if (init || more || prev || newNext) {
                        ChannelProgramDetailFragment.this.currentSortKey = OnlineDetailDataManager.getInstance().getTitle();
                        // The list is marked extendable only for INIT and MORE loads. LOAD_PREV
                        // and LOAD_NEXT are forwarded with extraEnabled false. Any other load type
                        // is dropped.
                        loadMessage.extraEnabled = more || init;
                        loadMessage.extraName = loadType;
                        handleVideoItemClick(loadMessage, playMessageWhat, helper, false, init);
                    }
                } else if(playMessageWhat == MSG_SORT_VIDEO_LIST &&
                        ((helper.maxRetry == totalVideoCount && ranking == OnlineDetailDataManager.getInstance().playPage) ||
                         episodeHolders == null || episodeHolders.size() == 0 || episodeHolders.get(0).videoAdapter == null)){
                    helper.playIndex = ranking;
                    helper.lastPosition = index;
                    Message msg = new Message();
                    msg.what = playMessageWhat;
                    msg.obj = loadMessage;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onPlayPositionChanged(String videoId, int playPosition, int playPageRanking, boolean isChangeByUser) {
            Log.d("CPDWLF_NEW", "mOnlineDataListener onPlayChange:");
            refreshCurrentVideo();

            Message message = Message.obtain();
            // arg1 and arg2 carry playPosition and playPageRanking, which the handler passes on to
            // the ad holders' updateSize.
            message.what = MSG_PLAY_CHANGED_UI;
            message.arg1 = playPosition;
            message.arg2 = playPageRanking;
            handler.sendMessage(message);

            VideoPlaybackHelper listHelper = null;
            int playMessageWhat = 0;
            int listMessageWhat = 0;
            if (loadMoreHelper != null && StringUtils.equals(videoId, loadMoreHelper.videoId)) {
                listHelper = loadMoreHelper;
                playMessageWhat = MSG_VIDEO_PLAY_CHANGED;
                listMessageWhat = MSG_VIDEO_LIST_DATA;
            } else if(headerHelper != null && StringUtils.equals(videoId, headerHelper.videoId)) {
                listHelper = headerHelper;
                playMessageWhat = MSG_SORT_PLAY_ITEM_CHANGED;
                listMessageWhat = MSG_SORT_VIDEO_LIST;
            }

            if (listHelper != null) {
                // If the change was not made by the user and the page is unchanged, only the
                // selection is refreshed. Otherwise a page-change load is built and the list is
                // reloaded or the sort modules are rebound.
                if (!isChangeByUser && listHelper.playIndex == playPosition) {
                    Message msg = new Message();
                    msg.what = playMessageWhat;
                    msg.arg1 = playPageRanking;
                    handler.sendMessage(msg);
                } else {
                    DetailVideoListView.LoadMessage bean = new DetailVideoListView.LoadMessage();
                    bean.key = videoId;
                    // currentPage takes playPosition and index takes playPageRanking here.
                    // onDataDone fills the same fields from ranking and index.
                    bean.currentPage = playPosition;
                    bean.itemVid = null;
                    bean.detailFirst = false;
                    bean.index = playPageRanking;
                    bean.ifPageChange = true;
                    bean.extraEnabled = true;
                    if (listMessageWhat == MSG_VIDEO_LIST_DATA) {
                        handleVideoItemClick(bean, listMessageWhat, listHelper, true, true);
                    } else {
                        listHelper.playIndex = bean.currentPage;
                        Message msg = new Message();
                        msg.what = listMessageWhat;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    };

    /**
     * On logout the token is cleared in both the comment and vote services, and collect and
     * subscribe are reset before the panel is rebound.
     */
    private MzAccountBaseManager.OnLoginCallBack loginCallback = new MzAccountBaseManager.OnLoginCallBack() {
        @Override
        public void OnLoginChange() {
            if (MzAccountBaseManager.getInstance().isLogin()) {
                loadUserToken(true, false, false);
            } else {
                loggedIn = false;
                token = null;
                CommentBusiness.getInstance().setToken(token);
                VoteBusiness.getInstance().setToken(token);
                // The reset and the UI refresh happen only once detail data exists.
                if (channelDetail != null && handler != null) {
                    channelDetail.setCollected(false);
                    channelDetail.setmSubscribe(false);
                    Message msg = new Message();
                    msg.what = MSG_REFRESH_UI;
                    handler.sendMessage(msg);
                }
            }
        }
    };

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.equals("com.meizu.media.video.MZ_LOGIN_SUCCESS", intent.getAction())) {
                // If the extra is missing, the current loggedIn value is used, so the state is
                // left as it was.
                boolean login = intent.getBooleanExtra("mz_login_state", loggedIn);
                updateLoginState(login);
            }
        }
    };

    private CommentListenerManager.CommentTokenListener commentTokenListener = new CommentListenerManager.CommentTokenListener() {
        @Override
        public void onTokenError(boolean async) {
            // Any token error, async or not, triggers a fresh token load.
            loadUserToken(true, true, false);
        }
    };

    private CommentListener commentListener = new CommentListener() {

        @Override
        public void onCommentChanged(int type, int num, int ptype, String uId, int nId, CommentItemEntity entity, int parentId) {
            if (channelDetail != null) {
                int count = channelDetail.getCommentCount();
                // Type 1 adds a comment and type 2 deletes one. Other types leave the count as it
                // was but still rebind the panel.
                if (type == 1) {
                    count += 1; //添加评论
                } else if (type == 2) {
                    count -= 1; //删除评论
                }
                channelDetail.setCommentCount(count);
                if (detailPanel != null) {
                    detailPanel.bindComment(channelDetail);
                }
            }
        }

        @Override
        public void onSubCommentChanged(int type, int num, int ptype, String uId, int nId, SubCommentItemEntity entity, int parentId) {

        }
    };

    private ChannelVideoListHolder.VideoListListener listener = new ChannelVideoListHolder.VideoListListener() {
        @Override
        public void onEmptyClick() {
            // 点击加载
            if (channelDetail != null) {
                // The empty-state click restarts loading only when the list helper exists.
                if (loadMoreHelper == null) {
                    Log.d("CPDWLF_NEW", "mVideoEmptyText click: mVideoListIniter is null");
                } else {
                    loadMoreHelper.playInitial();
                    detailAdapter.getActionBar();
                }
            }
        }

        @Override
        public void onItemClick(final RecyclerView recyclerView, final View view, final int position, long id) { // click to play
            // Header rows come before the items. With one header, position 3 maps to item 2.
            int realPosition = position - detailAdapter.videoListView.getHeaderViewsCount();
            SortVideoAdapter.SortVideoItem event = networkHelper.getItem(realPosition);
            // A click on a header or out-of-range row yields no item and is ignored.
            if (event != null) {
                loadMoreHelper.playIndex = event.index;
                loadMoreHelper.lastPosition = event.position;
                if (getActivity() != null) playCachedVideo(null, true, loadMoreHelper);
                detailAdapter.notifyAdapterChanged();
            }
        }

        @Override
        public void onClick(View view) {
            // In float-window mode the full list page is not opened.
            if (PlayerConfig.isFloatWindowMode()) {
                return;
            }
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.putInt("videoType", 1);
                bundle.putString("listTitle", currentSortKey);
                bundle.putInt("moduleIndex", -1);
                bundle.putBoolean("needReload", false);
                // channelDetail and its video info must be non-null once arguments exist; they are
                // read without a check.
                String subTitle = channelDetail.getVideoInfo().getVideoListTitle();
                if (!StringUtils.isEmpty(subTitle)) {
                    bundle.putBoolean("needShowSubTitle", channelDetail.getVideoInfo().isListPageShowTitleFlag());
                    bundle.putString("subTitle", subTitle);
                    ArrayList<MZVideoPageV3Entity> videoPageItemList = channelDetail.getVideoInfo().getVideoPageItemList();
                    // The tab view is requested only when there is more than one video page.
                    if (videoPageItemList != null && videoPageItemList.size() > 1) {
                        bundle.putBoolean("hasTabView", true);
                    }
                }
            }
            // Detail state is synced before the activity opens the list. The cast requires the
            // host activity to be a ChannelProgramDetailWholeAbstractActivity.
            syncDetailBean();
            ((ChannelProgramDetailWholeAbstractActivity) getActivity()).openVideoList(bundle);
        }
    };

    private EmptyHolder.OnEmptyActionListener actionListener = new EmptyHolder.OnEmptyActionListener() {
        @Override
        public void onAction() {
            // The subscribe toggle runs only with detail loaded and the Wi-Fi setting check
            // passing.
            if (channelDetail != null && CommonUtil2.checkWifiSetting(getActivity())) {
                String channelId, channelCategory;
                // Self channels report their own id with the fixed category "9". Other channels
                // use aid and their channel type.
                if (channelDetail.isSelfChannel()) {
                    channelId = channelDetail.getSelfChannelId();
                    channelCategory = "9";
                } else {
                    channelId = channelDetail.getAid();
                    channelCategory = channelDetail.getChannelType();
                }
                // The negation of the current subscription is passed, so each action flips it.
                PageStatistics.getInstance().changeSubscribe(getActivity(), channelId, channelCategory,
                        !channelDetail.ismSubscribe(), buildChannelKey(channelDetail),
                        channelDetail.getCpId(), channelDetail.getCpVid(), channelDetail.getCpAid(),
                        channelDetail.getCpColumnId());
            }
        }

        @Override
        public void onSecondaryAction() {
            if((channelDetail != null) && (channelDetail.isSelfChannel())){
                // With finishOnBack set, the current screen is closed instead of opening a new
                // detail screen.
                if(finishOnBack) {
                    ChannelProgramDetailFragment.this.getActivity().finish();
                } else {
                    try {
                        Bundle params = new Bundle();
                        params.putString("id",channelDetail.getSelfChannelId());
                        params.putString("title",channelDetail.getSelfChannelName());
                        params.putString("imageUrl",channelDetail.getSelfChannelImage());
                        params.putString("sourceTypeStr",channelType);
                        params.putBoolean("isSubscribe",channelDetail.ismSubscribe());

                        // The target is named by class string. If no such activity is registered,
                        // startActivity throws ActivityNotFoundException, which the catch below
                        // absorbs.
                        ComponentName cn = new ComponentName(ChannelProgramDetailFragment.this.getActivity(), "com.meizu.media.video.online.ui.module.SelfChannelDetailActivity");
                        Intent intent = new Intent();
                        intent.setComponent(cn);
                        intent.putExtras(params);

                        ChannelProgramDetailFragment.this.getActivity().startActivity(intent);
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                }
            }
        }
    };

    private RecommendBlockHolder.OnRecommendClickListener adapterTypeB = new RecommendBlockHolder.OnRecommendClickListener() {

        @Override
        public void onTemplateClick(TemplateContentBean bean) {
            refreshRecommendUi(bean, false, false);
        }

        @Override
        public void onClick(View v) {
            syncDetailBean();
            ((ChannelProgramDetailWholeAbstractActivity) getActivity()).openRecommendList();
        }
    };

    public class ProgramDetailFutureListener implements FutureResult<ChannelProgramDetailBean> {

        @Override
        public void onFutureDone(final Future<ChannelProgramDetailBean> future) {
            // A null result is ignored, and the previously loaded detail is kept.
            if (future.get() != null) {
                channelDetail = future.get();
                final Message msg = new Message();
                msg.what = MSG_REFRESH_UI;
                handler.sendMessage(msg);
            }

        }
    }

}
