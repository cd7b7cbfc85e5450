package com.meizu.media.video.tencent.online.ui.module.channeldetail;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.PageConfig;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.common.utils.DefaultTaskPolicy;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.analytics.OAuthToken;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.VoteBusiness;
import com.meizu.media.video.base.online.data.meizu.MZConstant;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.account.MzUserInfoHelper;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.holder.ChannelAdHolder;
import com.meizu.media.video.base.online.ui.module.holder.ProgramUpdateHolder;
import com.meizu.media.video.base.online.ui.module.holder.RecommendBlockHolder;
import com.meizu.media.video.base.player.floatwindow.PlayerConfig;
import com.meizu.media.video.base.player.mode2.PlayerSettings;
import com.meizu.media.video.base.request.VideoRequestApi;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.util.SortVideoAdapter;
import com.meizu.media.video.base.widget.LoaderListFragment;
import com.meizu.media.video.base.widget.VideoDetailScrollView;
import java.util.List;

public class ChannelProgramDetailFragment extends LoaderListFragment implements LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {
    private ChannelProgramDetailBean channelDetail;
    private VideoDetailScrollView scrollView;
    private LinearLayout contentLayout;
    private ChannelVideoListHolder detailAdapter;
    private RecommendBlockHolder recommendHolder;
    private DetailPanelHolder detailPanel;
    private StarVoteHolder commentAdapter2;
    private ProgramUpdateHolder commentCountBinder;
    private ChannelAdHolder firstSectionAdapter;
    private ChannelAdHolder secondSectionAdapter;
    private ChannelAdHolder fallbackAdHolder;
    private SortVideoAdapter networkHelper;
    private AlbumDataManager headerHelper;
    private boolean isCurrentPlaying;
    private boolean isFirstVisible;

    private View commentBar;
    private TextView titleView;//title

    private String channelName;
    private String channelId;
    private String albumId;
    private String videoId;
    private String sourceName;

    private JobExecutor dataLoader = new JobExecutor(DefaultTaskPolicy.getDefault(), 1, false, 0, false);
    Handler handler;
    private boolean adReady;
    private boolean isListReady;
    private boolean isCommentEnabled;
    private boolean isLoggedIn;
    private boolean isPraised;
    private boolean isEmptyShown;

    private ChannelProgramDetailVideoItemBean currentVideoBean;

    private PageConfig commentViewConfig;
    private PageConfig commentDialogConfig;

    private View commentContainer;
    private CommentView commentView;
    private CommentSheetDialog commentDialog;
    private int commentHeight;

    private List<SortModuleHolder> episodeHolders;

    boolean allFinished;

    private boolean loggedIn;
    private String token;
    private boolean hasDetailPlayed = false;
    private boolean isAutoRefresh = false;

    private BroadcastReceiver loginReceiver;

    private final a.a.b.a_2 compositeSubscription = new a.a.b.a_2();

    public class ProgramDetailFutureListener implements FutureListener<ChannelProgramDetailBean> {
        @Override
        public void onFutureDone(Future<ChannelProgramDetailBean> future) {
            if (future.get() != null) {
                channelDetail = future.get();
                Message msg = new Message();
                msg.what = 501;
                handler.sendMessage(msg);
            }
        }
    }

    public void loadUserToken(final boolean ifNeedRefresh, final boolean ifNeedCheckAccount, final boolean ifRetry) {
        new AsyncTask<Void, Void, OAuthToken>() {

            @Override
            protected OAuthToken doInBackground(Void... params) {
                if (ifNeedCheckAccount) {
                    MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                }
                Log.d("", "OnLoadUserOAuthToken : ifNeedCheckAccount" + ifNeedCheckAccount + " ifRetry:" + ifRetry + " invalidate:" + ifNeedRefresh);
                OAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(ifNeedRefresh);
                MzUserInfoHelper.updateUserInfo(token);
                return token;
            }

            @Override
            protected void onPostExecute(OAuthToken token) {
               onTokenLoaded(token);
            }

            protected void onTokenLoaded(OAuthToken token) {
                if (token != null && token.isValid()) {
                    ChannelProgramDetailFragment.this.token = token.getAccessToken();
                    if (ifNeedRefresh) {
                        loggedIn = true;
                    }

                    dataLoader.submit(new BehaviorInfoJob(channelDetail), new ProgramDetailFutureListener());
                } else {
                    ChannelProgramDetailFragment.this.token = "";
                    if (ifNeedRefresh) {
                        loggedIn = false;
                    }
                    if (!ifNeedCheckAccount && ifNeedRefresh) {
                        loggedIn = MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                    }
                }
                CommentBusiness.getInstance().setToken(ChannelProgramDetailFragment.this.token);
                VoteBusiness.getInstance().setToken(ChannelProgramDetailFragment.this.token);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void refreshUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MzUserInfoHelper.updateUserInfo(MzAccountBaseManager.getInstance().getUserOAuthToken(false));
            }
        }).start();
    }

    private void updateLoginState(Boolean isLogin) {
        if (channelDetail != null && detailPanel != null && channelDetail.getCpId() == 32) {
            loggedIn = isLogin;
            detailPanel.bindVideoInfo(channelDetail);
        }
    }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter("com.meizu.media.video.MZ_LOGIN_SUCCESS");
        filter.addCategory("");
        getActivity().registerReceiver(loginReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        getActivity().unregisterReceiver(loginReceiver);
    }

    private CommentToolBar commentToolBar;

    private void initCommentView() {
        if (commentContainer == null) {
            commentContainer = LayoutInflater.from(getActivity()).inflate(com.tencent.qqlive.player.meizu.R.layout.vb_comment_view_layout, contentLayout, false);
            commentView = (CommentView) commentContainer.findViewById(com.tencent.qqlive.player.meizu.R.id.channel_comment_view);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(commentContainer, params);

        scrollView.setOnKeyboardHideListener(new VideoDetailScrollView.KeyboardHideListener(){
            @Override
            public void onKeyboardHide() {
                commentToolBar.onKeyboardHidden();
            }
        });
        scrollView.setView(commentContainer);
        commentView.setToolBar(commentToolBar, new CommentView.CommentSizeListener() {
            @Override
            public void onSizeChanged(CommentView view, int width, int height) {
                if(commentContainer != null) {
                    scrollView.smoothScrollTo(0,(int)commentContainer.getY());
                }
            }
        });
    }

    private void loadComments() {
        String businessId = buildBusinessId();
        Log.d("Robin", "BusinessId = " + businessId);
        if (commentViewConfig == null || commentDialogConfig == null) {
            commentViewConfig = new PageConfig();
            commentViewConfig.setLoadEnabled(true);
            commentViewConfig.setFullScreen(false);
            commentViewConfig.setTitle("");

            commentDialogConfig = new PageConfig();
            commentDialogConfig.setLoadEnabled(true);
            commentDialogConfig.setDialogMode(true);
        }
        commentHeight = commentBar.getHeight();
        commentViewConfig.setBottomHeight(commentHeight);
        commentDialogConfig.setBottomHeight(commentHeight);

        commentView.init(getActivity(), MZConstant.COMMENT_BUSINESS_TYPE, 0, businessId, commentViewConfig, commentDialogConfig);
        if (commentDialog != null) {
            commentDialog.destroy();
            commentDialog = null;
        }
        commentDialog = CommentSheetDialog.createSheet(getActivity(), MZConstant.COMMENT_BUSINESS_TYPE, 0, businessId, commentViewConfig, commentDialogConfig);
        commentToolBar.setVisibility(View.GONE);
        if (detailPanel != null) {
            detailPanel.refreshDetail(channelDetail);
        }

        CommentManager.getInstance().loadCommentCount(MZConstant.COMMENT_BUSINESS_TYPE, 0,
                businessId, new CommentManager.CommentCountListener() {
            @Override
            public void onCountLoaded(int count) {
                if (channelDetail != null) {
                    channelDetail.setCommentCount(count);
                }
                if (detailPanel != null) {
                    detailPanel.refreshDetail(channelDetail);
                }
                if (commentCountBinder != null) {
                    commentCountBinder.bindProgram(channelDetail);
                }
            }
        });
    }

    private String buildBusinessId() {// cpId_1_cpVid
        String cpVid = currentVideoBean.getCpVid();
        if (StringUtils.isEmpty(cpVid)) {
            cpVid = "0";
        }
        return channelDetail.getCpId() + "_1_" + cpVid;
    }

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!loggedIn) {
                loadUserToken(true, false, false);
            }
            addComment2(commentEditText.getText().toString());
            hideIme();
            updatePlayerState(false, false);
        }
    };

    private void showCommentDialog() {
        if (commentDialog != null) {
            commentDialog.show();
        }
    }

    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_updateCommentHeight")
    public void updateCommentHeight() {
        if (commentView != null && commentBar != null && commentViewConfig != null && commentDialogConfig != null) {
            int height = commentBar.getHeight();
            commentViewConfig.setBottomHeight(height);
            commentDialogConfig.setBottomHeight(height);
            commentView.updateConfig(commentViewConfig, commentDialogConfig);
            if (commentDialog != null) {
                commentDialog.updateConfig(commentViewConfig, commentDialogConfig);
            }
        }
    }

    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_cancelCommentDialog")
    public void cancelCommentDialog() {
        if (commentView != null) {
            commentView.dismissComment();
        }
        if (commentDialog != null) {
            commentDialog.dismissComment();
        }
    }

    private void applyCommentState(int state) {
        switch (state) {
            case 0:
                if (commentView != null) {
                    commentView.resume();
                }
                if (commentDialog != null) {
                    commentDialog.resume();
                }
                break;
            case 1:
                if (commentView != null) {
                    commentView.start();
                }
                if (commentDialog != null) {
                    commentDialog.start();
                }
                break;
            case 2:
                if (commentView != null) {
                    commentView.stop();
                }
                if (commentDialog != null) {
                    commentDialog.stop();
                }
                break;
            case 3:
                if (commentView != null) {
                    commentView.pause();
                }
                if (commentDialog != null) {
                    commentDialog.pause();
                }
                break;
            case 4:
                if (commentView != null) {
                    commentView.destroy();
                }
                if (commentDialog != null) {
                    commentDialog.destroy();
                }
                break;
        }
    }

    private void loadRecommendData() {
        RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
        String cpColumnId = channelDetail.getCpColumnId();
        if (StringUtils.isEmpty(cpColumnId)) {
            cpColumnId = "0";
        }
        String cpVid = channelDetail.getCpVid();
        if (StringUtils.isEmpty(cpVid)) {
            cpVid = "0";
        }
        String cpAid=channelDetail.getCpAid();
        if(StringUtils.isEmpty(cpAid)){
            cpAid="";
        }
        a.a.b.b_2 subscription = VideoRequestApi.getRecommendList(sourceType, cpColumnId, cpAid, cpVid,
                0,null)
                .b(a.a.h.a_2.a())
                .a(a.a.a.b.a_2.a())
                .c(new a.a.f.a_2() {
                    @Override
                    public void a_(Object result) {
                        onRecommendLoaded((ResultPersonaliseRecommendBean) result);
                    }

                    public void onRecommendLoaded(ResultPersonaliseRecommendBean<TemplateContentBean> bean) {
                        channelDetail.setRecommendBean(bean);
                        Message msg = new Message();
                        msg.what = 102;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void a(Throwable e) {
                        isListReady = true;
                        Log.d("", "getRecommendData onError");
                    }

                    @Override
                    public void b_() {
                        isListReady = true;
                    }
                });
        compositeSubscription.a(subscription);
    }

    private void checkAllFinished() {
        if (!allFinished) {
            if (isCommentEnabled && isLoggedIn && adReady && isListReady && isEmptyShown) {
                Log.i("", "all finish");
                allFinished = true;
                a.a.b.b_2 subscription = VideoRequestApi.getConfigAds()
                        .b(a.a.h.a_2.a())
                        .a(a.a.a.b.a_2.a())
                        .a(new a.a.d.d<List<MZConfigAdEntity>>() {
                            @Override
                            public void a(List<MZConfigAdEntity> adList) throws Exception {
                                for (MZConfigAdEntity entity : adList) {
                                    if (CommonUtil2.isAdRemoved(entity)) {
                                        continue;
                                    }
                                    String type = entity.getAdType();
                                    if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_FIRST.getmType().equals(type)) {
                                        ChannelAdHolder adapter = getVisibleSectionAdHolder();
                                        if (adapter != null) {
                                            adapter.bindAd(entity, 0, new MzAdBean(entity.getAdType(), entity.getAdId(), "" + entity.getColumnId(), "" + entity.getAdPosition(), ""));
                                        }
                                    } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_SECOND.getmType().equals(type)) {
                                        ChannelAdHolder adapter = getAvailableAdHolder();
                                        if (adapter != null) {
                                            adapter.bindAd(entity, 0, new MzAdBean(entity.getAdType(), entity.getAdId(), "" + entity.getColumnId(), "" + entity.getAdPosition(), ""));
                                        }
                                    }
                                }
                            }
                        });
                compositeSubscription.a(subscription);
            } else {
                Log.i("", "not finish All " + isCommentEnabled + " " + isLoggedIn + " " + adReady + " " + isListReady + " " + isEmptyShown + " " + isPraised);
            }
        }
    }

    public ChannelAdHolder getVisibleSectionAdHolder() {
        if (detailAdapter != null && detailAdapter.itemView.getVisibility() == View.VISIBLE) {
            return firstSectionAdapter;
        } else {
            return secondSectionAdapter;
        }
    }

    public ChannelAdHolder getAvailableAdHolder() {
        ChannelAdHolder visibleHolder = getVisibleSectionAdHolder();
        boolean isCommentHidden = !(commentAdapter2 != null && commentAdapter2.itemView.getVisibility() == View.VISIBLE);
        boolean isEpisodeHidden = !(episodeHolders != null && episodeHolders.size() != 0 && episodeHolders.get(0).itemView.getVisibility() == View.VISIBLE);
        boolean isRecommendHidden = !(recommendHolder != null && recommendHolder.itemView.getVisibility() == View.VISIBLE);
        boolean isUpdateHidden = !(commentCountBinder != null && commentCountBinder.container.getVisibility() == View.VISIBLE);
        if (visibleHolder == firstSectionAdapter) {
            //如果下方模块都不可见 则返回null
            if (isCommentHidden && isEpisodeHidden && isRecommendHidden && isUpdateHidden) {
                return null;
            }
        }
        if (visibleHolder == secondSectionAdapter) {
            //如果没有推荐 则返回null
            if (isRecommendHidden) {
                return null;
            }
        }
        return fallbackAdHolder;
    }

    private ChannelProgramDetailVideoItemBean findCurrentVideoBean() {
        ChannelProgramDetailVideoItemBean currentVideo = null;
        if (detailAdapter != null) {
            if ((detailAdapter.videoList != null && detailAdapter.videoList.size() > 0) || (episodeHolders != null && episodeHolders.size() != 0 && episodeHolders.get(0).moduleAdapter != null && episodeHolders.get(0).moduleAdapter.getItemCount() > 0)) {
                if (OnlineDetailDataManager.getInstance().isDetailFinished()) {
                    if (detailAdapter.videoList != null) {
                        return networkHelper.getVideo(OnlineDetailDataManager.getInstance().getPlayPage(), OnlineDetailDataManager.getInstance().getPlayIndex());
                    }
                } else {
                    List currentPlayedVideoList = null;
                    OnlineDetailDataManager.DetailChannelEntry entry = OnlineDetailDataManager.getInstance().findEntry(headerHelper.key);
                    if (entry != null) {
                        currentPlayedVideoList = entry.getVideoListByPage(headerHelper.page, "0");
                    }
                    if (currentPlayedVideoList != null && currentPlayedVideoList.size() > 0) {
                        if (currentPlayedVideoList.size() > OnlineDetailDataManager.getInstance().getPlayIndex() && OnlineDetailDataManager.getInstance().getPlayIndex() >= 0) {
                            currentVideo = (ChannelProgramDetailVideoItemBean) currentPlayedVideoList.get(OnlineDetailDataManager.getInstance().getPlayIndex());
                        }
                    }
                }
            }
        }
        return currentVideo;
    }

    private synchronized void refreshCurrentVideo() {
        ChannelProgramDetailVideoItemBean video = findCurrentVideoBean();
        if (video != null) {
            if (currentVideoBean == null || !currentVideoBean.vid.equals(video.vid)) {
                currentVideoBean = video;
                channelDetail.setCurrentVideoBean(currentVideoBean);
                loadComments();
            }
        }
    }

    private void autoPlayVideo(AlbumDataManager helper) {
        Log.d("", "video sAutoplay = " + PlayerConfig.sAutoplay);
        if (channelDetail != null) {
            String firstRedirectUrl = "";
            ChannelProgramDetailVideoItemBean bean = findCurrentVideoBean();
            if (bean != null && bean.getPlayList() != null) {
                firstRedirectUrl = ((ChannelProgramDetailVideoItemBean.PlayItem) bean.getPlayList().get(0)).url;
            }
            Bundle bundle = new Bundle();
            String channelType = channelDetail.getChannelType();
            if (StringUtils.equals(channelType, "1")) {
                channelDetail.getAid();
            } else {
                channelDetail.getVid();
            }
            String h5Url = CommonUtil2.formatString("http://h5.video.example/video/h5/details?type=%s&id=%s&cpSource=%s&source=%s&autoplay=1&redirectUrl=%s",
                    new Object[]{ConstantBusiness.MediaTypeContant.getMediaType(RequestManagerBusiness.SourceType.MZ_MIX, channelType), "0", "32", "", firstRedirectUrl});
            bundle.putString("h5_url", h5Url);
            if (getActivity() instanceof ChannelProgramDetailWholeAbstractActivity) {
                ((ChannelProgramDetailWholeAbstractActivity) getActivity()).openH5Page(bundle);
            }
        }

        boolean isPlaying = false;
        if (!PlayerConfig.sAutoplay && !isCurrentPlaying && !getArguments().getBoolean("isCached", false)) {
            isPlaying = getArguments().getBoolean("isCached", false) || StringUtils.equals(PlayerSettings.getInstance().currentKey, helper.key);
        } else {
            if (!isAutoRefresh) {// 仅当不是自动刷新，才立即播放视频。
                startPlay(isCurrentPlaying, helper);
                isPlaying = true;
            }
            if (!PlayerSettings.getInstance().autoPlayEnabled) {
                isPlaying = false;
            }
        }
        isAutoRefresh = false;
        EventCast.getInstance().post("startIfNeedAutoPlay", Boolean.valueOf(isPlaying));
    }

    public void playCachedVideo(String url, boolean isAutoplay, AlbumDataManager helper) {
        OnlineDetailDataManager.getInstance().setPlayPosition(helper.key, helper.page, helper.index, true);
        int playSpeed = helper.playSpeed;
        hasDetailPlayed = true;
        goToPlayVideo2(false, isAutoplay, helper.key, helper.page, helper.index, false, playSpeed);
    }

    public void playVideo(boolean useCurrentPlaying, AlbumDataManager helper) {
        OnlineDetailDataManager.getInstance().setDetailPosition(helper.key, helper.detailPage, helper.index, true);
        int playSpeed = helper.playSpeed;
        hasDetailPlayed = true;
        int playIndex = OnlineDetailDataManager.getInstance().getDetailIndex();
        goToPlayVideo2(false, useCurrentPlaying, helper.key, helper.page, playIndex, false, playSpeed);
    }
}
