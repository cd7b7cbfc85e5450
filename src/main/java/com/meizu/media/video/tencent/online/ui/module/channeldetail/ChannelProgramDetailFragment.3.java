package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.analytics.tracking.PageStatistics;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.CommentListenerManager;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.holder.ChannelAdHolder;
import com.meizu.media.video.base.online.ui.module.holder.CommentsBlockHolder;
import com.meizu.media.video.base.online.ui.module.holder.EmptyHolder;
import com.meizu.media.video.base.online.ui.module.holder.RecommendBlockHolder;
import com.meizu.media.video.base.player.PlayRecordManager;
import com.meizu.media.video.base.player.floatwindow.PlayerConfig;
import com.meizu.media.video.base.player.mode2.PlaybackController;
import com.meizu.media.video.base.player.manager.PlayerManager;
import com.meizu.media.video.base.player.window.PlayerWindow;
import com.meizu.media.video.base.util.CollationUtils;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.ImeiStore;
import com.meizu.media.video.base.util.SortVideoAdapter;
import com.meizu.media.video.base.widget.CommentEditText;
import com.meizu.media.video.base.widget.LoaderListFragment;
import com.meizu.media.video.base.widget.ResizeFrameLayout;
import com.meizu.media.video.base.widget.VideoDetailScrollView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.tencent.qqlive.player.meizu.R;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;
import java.util.List;

/**
 * 节目详情页
 */
public class ChannelProgramDetailFragment extends LoaderListFragment
        implements LoaderManager.LoaderCallbacks,
        OnNetWorkChangeEvent,OnSubscribeChangedEvent, RefreshRecommendUiEvent {
    private static final String TAG = "CPDWLF_NEW";

    private static final int REFRESH_STAR_VOTE_SUCCESS = 108;
    private static final int MSG_KEY_BOARD_SHOWN = 401;

    private static final String ARG_PROGRAM_NAME = "channelProgramName";
    private static final String ARG_AID = "aid";
    private static final String ARG_VID = "vid";
    private static final String ARG_ITEM_VID = "itemVid";
    private static final String ARG_CHANNEL_TYPE = "channelType";
    private String channelProgramName;
    private String aid;
    private String vid;
    private String columnId;
    private String itemVid;
    private String mChannelType;
    private String sourceTypeStr;
    private String preFromPage;
    private boolean onlyCurrentVideo;
    private boolean isUserClick;
    private boolean fromCacheListPage;

    private boolean hasDetailPlayed = false;
    private boolean isProxyId = false;
    private ActionBar actionBar;
    private ChannelProgramDetailBean channelDetail;
    private boolean isFromSelfChannel;
    private boolean isSelfChannel;
    private String selfChannelId;
    private String selfChannelCategoryId;
    private String selfChannelCategoryName;

    private View bottomView;
    private VideoDetailScrollView scrollView;
    private LinearLayout contentLayout;
    private int baseInputHeight;

    private View commentEditView;
    private FrameLayout.LayoutParams commentEditLayoutParams;
    private CommentEditText commentEditText;
    private Button sendButton;
    private TextView commentEditCount;
    private View commentRightItems;

    private InputMethodManager inputMethodManager;
    private View loadingView2;
    private VideoEmptyView emptyView4;
    private boolean isPaused = false;

    private ChannelProgramDetailHolder detailPanel;
    private ChannelVideoListHolder detailAdapter;
    private EmptyHolder pageDataManager;
    private RecommendBlockHolder recommendHolder;
    private SortVideoAdapter networkHelper;
    private VideoPlaybackHelper headerHelper;
    private VideoPlaybackHelper loadMoreHelper;
    private boolean autoPlayFirst = true;
    private String currentSortKey;
    private final a.a.b.a_2 compositeSubscription = new a.a.b.a_2();
    private AlbumListHolder headerAdapter;
    private CommentHolder commentAdapter;
    private PkVoteHolder commentAdapter2;
    private List<VideoListHolder> episodeHolders;
    private CommentsBlockHolder commentCountBinder;
    private ChannelAdHolder firstSectionAdapter, secondSectionAdapter, fallbackAdHolder;
    private View commentContainer;
    private CommentView commentView;
    private CommentToolBar commentToolBar;
    private CommentSheetDialog commentDialog;
    private boolean isCommentEnabled, firstLoad;
    private boolean isLoggedIn, adReady;
    private boolean isListReady;
    private boolean isPraised;
    private boolean isEmptyShown;
    private boolean isCurrentPlaying;
    private ChannelProgramDetailVideoItemBean currentVideoBean;
    private ChannelProgramDetailVideoItemBean currentVideoBeanKeyTemp;
    boolean commentInputVisible;
    boolean allLoadFinished;

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The login check does not stop the send. After sending, the keyboard closes and
            // comment mode is turned off.
            if (!isCommentLogin) {
                checkLogin(true, false, false);
            }
            sendComment(commentEditText.getText().toString());
            hideIme();
            updatePlayerState(false, false);
        }
    };

    ChannelProgramDetailWholeAbstractActivity.ActivityCallback activityCallback = new ChannelProgramDetailWholeAbstractActivity.ActivityCallback() {

        @Override
        public void onSaveDraft() {
            saveDraftComment();
        }

        @Override
        public void onRestoreDraft() {
            restoreSavedComment();
        }
    };

    Handler handler;
    OnlineDetailDataManager.PlayPositionListener dataChangeListener;
    private MzAccountBaseManager.OnLoginCallBack loginCallback;
    private CommentListenerManager.CommentTokenListener commentTokenListener;
    private CommentListener commentListener;
    private boolean fromSavedState;

    private class StarVoteFutureListener implements FutureResult<MZStarVoteDeatilListV3Entity> {
        @Override
        public void onFutureDone(Future<MZStarVoteDeatilListV3Entity> future) {
            // The result is stored and the UI refresh is handed to the handler instead of running
            // in this callback.
            starVoteDetail = future.get();
            Message msg = new Message();
            msg.what = REFRESH_STAR_VOTE_SUCCESS;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onDetailLoadFinished(loader, (ResultChannelProgramDetailBean) data);
    }

    @Receiver(tag = "goToPlayVideo")
    public void goToPlayVideo() {
        // Marks that playback was requested from the detail page. The helper is chosen by whether
        // the shared detail data has finished loading.
        hasDetailPlayed = true;
        if(OnlineDetailDataManager.getInstance().isDetailFinished()){
            playVideo2(true, loadMoreHelper);
        }else{
            playVideo2(true, headerHelper);
        }
    }

    @Receiver(posterType = PosterType.MAIN)
    public void startSortVideo() {
        // Guards against a list that is null, empty or has a null first holder. Otherwise the
        // first video of the first holder is played.
        if (episodeHolders == null || episodeHolders.size() == 0 || episodeHolders.get(0) == null) {
            return;
        }
        episodeHolders.get(0).onVideoClick(0);
    }

    @Receiver(posterType = PosterType.MAIN)
    public void startReloadDetail(String aid) {
        playByAid(aid);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoad = true;
        hasDetailPlayed = false;
        // Every registration here has a matching removal in onDestroy. Add and remove listeners in
        // pairs or the singletons keep this fragment alive.
        EventCast.getInstance().register(this);
        registerLoginReceiver();
        ChannelProgramDetailWholeAbstractActivity.addBroadcastListener(getActivity(), broadcastListener);
        ChannelProgramDetailWholeAbstractActivity.setActivityCallback(getActivity(), activityCallback);
        OnlineDetailDataManager.getInstance().addListener(dataChangeListener);
        MzAccountBaseManager.getInstance().addOnLoginCallBackListener(loginCallback);
        // The input method manager is fetched once. hideIme depends on it being set here.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        CommentListenerManager.addCommentTokenListener(commentTokenListener);
        CommentManager.getInstance().addCommentListener(commentListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyCommentState(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        applyCommentState(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeSubscription.c();
        if (detailPanel != null) {
            detailPanel.destroy();
        }
        ChannelAdHolder adHolder = getAdHolder();
        if (adHolder != null) {
            adHolder.release();
        }
        ChannelAdHolder fallbackHolder = getFallbackAdHolder();
        if (fallbackHolder != null) {
            fallbackHolder.release();
        }
        isPaused = false;
        hasDetailPlayed = false;
        EventCast.getInstance().unregister(this);
        unregisterLoginReceiver();
        ChannelProgramDetailWholeAbstractActivity.removeBroadcastListener(getActivity(), broadcastListener);
        ChannelProgramDetailWholeAbstractActivity.setActivityCallback(getActivity(), (ChannelProgramDetailWholeAbstractActivity.ActivityCallback)null);
        OnlineDetailDataManager.getInstance().removeListener(dataChangeListener);
        MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(loginCallback);
        // This clears the shared singleton's detail so later pages do not read this page's data.
        OnlineDetailDataManager.getInstance().channelProgramDetail = null;
        // Removes the player's collapse callback so the player window no longer calls into this
        // page.
        PlayerManager.getInstance().setCollapseCallback((PlayerWindow.CollapseCallback)null);
        if (commentAdapter != null) {
            commentAdapter.release();
        }
        CommentListenerManager.removeCommentTokenListener(commentTokenListener);
        CommentManager.getInstance().removeCommentListener(commentListener);
        applyCommentState(4);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        restoreSavedComment();
        // The floating player is shown again only when float windows are enabled and playback was
        // flagged as playing. The flag is then reset.
        if(PlayerConfig.enableFloatWindow){
            if (PlayRecordManager.getInstance().isPlaying) {
                PlayerManager.getInstance().showPlayer(getActivity(), null, 0);
            }
        }

        if (detailPanel != null) {
            detailPanel.updateLayout();
        }
        PlayRecordManager.getInstance().isPlaying = false;
        PageStatistics.getInstance().onPageStart(getActivity(), "详情播放页", false);
        refreshUserInfo();
        applyCommentState(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        saveDraftComment();
        PageStatistics.getInstance().onPageStop(getActivity(), "详情播放页", false);
        applyCommentState(2);
    }

    /**
     * Saves the typed comment as a draft, or clears the draft when the box is empty.
     */
    private void saveDraftComment() {
        // A non-empty box saves the draft for this detail, and an empty box clears it. Nothing
        // happens before the edit view exists.
        if(commentEditText != null && commentEditText.getText().length() > 0) {
            CommentBusiness.getInstance().saveComment(commentEditText.getText().toString(), channelDetail);
        } else if(commentEditText != null && commentEditText.getText().length() == 0) {
            CommentBusiness.getInstance().clearSavedComment(channelDetail);
        }
    }

    /**
     * Restores the saved draft into the comment box.
     */
    private void restoreSavedComment() {
        if (commentEditText != null) {
            // The box is replaced with the saved draft for the current detail, overwriting
            // whatever it held. This runs on every resume.
            commentEditText.setText(CommentBusiness.getInstance().getSavedComment(channelDetail));
            onCommentPanelToggled(commentInputVisible);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and returned again when the view is recreated.
        if (bottomView == null) {
            bottomView = inflater.inflate(R.layout.vb_channelprogramdetailvideo_whole_list, container, false);
        }
        return bottomView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            scrollView = (VideoDetailScrollView) view.findViewById(android.support.design.R.id.scrollView);
            // keep focus on the scroll view so side views do not grab it
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);

            contentLayout = (LinearLayout) view.findViewById(flyme.support.v7.appcompat.R.id.container);
            loadingView2 = view.findViewById(R.id.loading_tv);
            emptyView4 = (VideoEmptyView) view.findViewById(R.id.video_empty_view);
            emptyView4.setOnRefrshClickListener(new VideoEmptyView.OnRefreshClickListener2() {
                @Override
                public void onRefreshClick() {
                    reloadIfNeeded();
                }
            });
            // The content is padded by the split bar height so its bottom is not hidden under the
            // comment bar.
            baseInputHeight = CommonUtil2.getActionBarSplitHeight(getActivity());
            updateContentPadding();

            commentToolBar = (CommentToolBar) view.findViewById(R.id.comment_tool_bar);
            commentToolBar.setBackgroundColor(Color.WHITE);
            commentEditView = LayoutInflater.from(getContext()).inflate(R.layout.vb_comment_edit, null);
            // Consuming every touch stops taps on the comment bar from reaching the scroll content
            // behind it.
            commentEditView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // The comment bar is pinned to the bottom at the split bar height. The root must be a
            // FrameLayout for this layout to apply.
            commentEditLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, baseInputHeight);
            commentEditLayoutParams.gravity = Gravity.BOTTOM;

            ((FrameLayout)bottomView).addView(commentEditView, commentEditLayoutParams);

            commentEditText = (CommentEditText) commentEditView.findViewById(R.id.comment_edit);
            sendButton = (Button) commentEditView.findViewById(R.id.comment_send);
            commentEditCount = (TextView) commentEditView.findViewById(R.id.comment_edit_count);
            commentRightItems = commentEditView.findViewById(R.id.comment_right_items);

            sendButton.setOnClickListener(sendClickListener);
            commentEditText.setOnTouchListener(inputTouchListener);
            commentEditText.addTextChangedListener(inputTextWatcher);
            commentEditText.setOnKeyPreImeListener(new CommentEditText.OnKeyPreImeListener() {
                @Override
                public void onKeyPreIme() {
                    updatePlayerState(false, false);
                }
            });

            // The page starts with the keyboard closed and the comment editor hidden.
            hideIme();
            commentEditView.setVisibility(View.GONE);
            scrollView.setOnCommentShowListener(new VideoDetailScrollView.OnCommentShowListener() {
                @Override
                public void onCommentShow() {
                    // The toolbar is only changed when its visibility actually differs, so
                    // repeated scroll callbacks do nothing.
                    if((commentToolBar != null) && (commentToolBar.getVisibility() != View.VISIBLE)){
                        commentToolBar.setVisibility(View.VISIBLE);
                        onCommentPanelToggled(false);
                    }
                }

                @Override
                public void onCommentHide() {
                    if(commentToolBar != null && (commentToolBar.getVisibility() != View.GONE)) {
                        commentToolBar.setVisibility(View.GONE);
                        onCommentPanelToggled(false);
                    }
                }
            });

            // The root layout must be a ResizeFrameLayout, because keyboard detection depends on
            // its resize callback.
            final ResizeFrameLayout resizeFrameLayout = (ResizeFrameLayout) bottomView;
            resizeFrameLayout.setOnResizeListener(new ResizeFrameLayout.OnResizeListener() {
                @Override
                public void onResize(int w, int h, int oldw, int oldh) {
                    boolean shown = false;
                    // Only height changes count, so a width-only resize posts nothing. A shrink
                    // means the keyboard opened and a grow means it closed.
                    if(oldh != h) {
                        // the layout shrinks when the soft keyboard opens
                        if(h < oldh) {
                            shown = true;
                        } else {
                            shown = false;
                        }
                        Message msg = new Message();
                        msg.obj = shown;
                        msg.what = MSG_KEY_BOARD_SHOWN;
                        // The keyboard state goes to the handler as a Boolean in msg.obj rather
                        // than being handled here, so handler must already be set when the first
                        // resize arrives.
                        handler.sendMessage(msg);
                        // While the keyboard is open, this remembers the video that was current
                        // when it opened and hands it to the detail bean; on close the value is
                        // cleared to null.
                        if(shown) {
                            currentVideoBeanKeyTemp = currentVideoBean;
                        } else {
                            currentVideoBeanKeyTemp = null;
                        }
                        if(channelDetail != null) {
                            channelDetail.setCurrentVideoBeanKeyTemp(currentVideoBeanKeyTemp);
                        }
                        if(currentVideoBean != null) {
                            Log.d("COMMENT2", "键盘开启：" + shown+" " +currentVideoBean.getTitle());
                        }
                    }
                }
            });
        }
    }

    @Receiver(posterType = PosterType.MAIN)
    public void hideIme() {
        if(commentEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
            commentEditText.clearFocus();
        }
        commentInputVisible = false;
    }

    private void updatePlayerState(boolean needPause, boolean hidePlayer) {
        PlaybackController.getInstance().setCommentMode(hidePlayer);
    }

    private void onCommentPanelToggled(boolean localPanel) {
    }

    private void updateContentPadding(){
        // The padding is reapplied after a reload because baseInputHeight is fixed once the view
        // is created.
        contentLayout.setPadding(0, 0, 0, baseInputHeight);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActionBar();
        isListReady = false;
        // Loader id 0 is reused by reloadDetail's restartLoader, and isListReady stays false until
        // that load finishes.
        getLoaderManager().initLoader(0, null, this);
        Log.d(TAG, getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Each section re-measures its layout first and then rebinds its adapter so item sizes
        // match the new configuration.
        super.onConfigurationChanged(newConfig);
        DetailLayoutHelper.update(getActivity());
        if (recommendHolder != null && recommendHolder.adapter != null) {
            recommendHolder.updateLayout();
            recommendHolder.adapter.updateLayout();
        }
        if(headerAdapter != null && headerAdapter.albumAdapter != null){
            headerAdapter.updateLayout();
            headerAdapter.albumAdapter.notifyDataSetChanged();
        }

        if (detailPanel != null) {
            detailPanel.updateColumns();
            detailPanel.updateItemSize();
        }

        if(detailAdapter != null){
            detailAdapter.updateLayout();
            detailAdapter.updateColumns();
        }

        if (commentDialog != null) {
            commentDialog.handleConfigChange(newConfig);
        }

        if (episodeHolders != null && episodeHolders.size() > 0) {
            for (VideoListHolder holder : episodeHolders) {
                if (holder != null) {
                    holder.updateLayout();
                    if (holder.videoAdapter != null) {
                        holder.videoAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        if (commentAdapter != null) {
            commentAdapter.updateLayout();
            commentAdapter.updateSpacing();
            if (commentAdapter.listAdapter != null) {
                commentAdapter.listAdapter.updateItemSize();
                commentAdapter.listAdapter.notifyDataSetChanged();
            }
        }
        if (commentAdapter2 != null) {
            commentAdapter2.updateLayout();
            if (commentAdapter2.voteAdapter != null) {
                // voteAdapter must be one of these two adapter types. Anything that is not a
                // PkListAdapter is cast to PkVoteItemAdapter, so a third type would throw
                // ClassCastException.
                if (commentAdapter2.voteAdapter instanceof PkVoteHolder.PkListAdapter) {
                    ((PkVoteHolder.PkListAdapter) commentAdapter2.voteAdapter).updateLayout();
                    commentAdapter2.voteAdapter.notifyDataSetChanged();
                } else {
                    ((PkVoteHolder.PkVoteItemAdapter)commentAdapter2.voteAdapter).updateLayout();
                    commentAdapter2.voteAdapter.notifyDataSetChanged();
                }
            }
        }
        // The keyboard is closed after a configuration change.
        hideIme();
    }


    public void reloadIfNeeded() {
        // Reloading happens only after a load has completed without producing a detail. This is
        // wired to the empty view's refresh button.
        if (isListReady && channelDetail == null) {
            reloadDetail(getArguments());
        }
    }

    public void reloadDetail(Bundle arguments){
        // This does nothing while detached, because the loader manager and activity used below
        // need an attached fragment.
        if(!isAdded()){
            return;
        }
        // Pending subscriptions are dropped first so results from the old load cannot land on the
        // state reset below.
        compositeSubscription.c();
        channelDetail = null;
        fromSavedState = false;
        firstLoad = true;
        autoPlayFirst = true;
        allLoadFinished = false;
        isSelfChannel = false;
        isFromSelfChannel = false;
        // These are the same defaults handleArguments uses when the bundle lacks the self-channel
        // keys.
        selfChannelId = "0";
        selfChannelCategoryId = "0";
        selfChannelCategoryName = null;
        contentLayout.removeAllViews();
        emptyView4.hide();
        loadingView2.setVisibility(View.VISIBLE);
        scrollView.setView(null);
        commentEditView.setVisibility(View.GONE);
        isCurrentPlaying = false;
        isListReady = false;
        isEmptyShown = false;
        isLoggedIn = false;
        isPraised = false;
        adReady = false;
        isCommentEnabled = false;
        // Comment resources are released before their references are nulled, since nothing can
        // release them afterwards.
        if (commentAdapter != null) {
            commentAdapter.release();
        }
        networkHelper = null;
        detailPanel = null;
        detailAdapter = null;
        pageDataManager = null;
        commentAdapter = null;
        recommendHolder = null;
        commentAdapter2 = null;

        if(episodeHolders != null){
            episodeHolders.clear();
        }
        episodeHolders = null;
        headerAdapter = null;
        commentCountBinder = null;
        commentContainer = null;
        if (commentView != null){
            commentView.release();
            commentView = null;
        }
        if (commentDialog != null) {
            commentDialog.destroy();
            commentDialog = null;
        }
        firstSectionAdapter = null;
        secondSectionAdapter = null;
        fallbackAdHolder = null;

        currentSortKey = null;

        // New arguments are parsed only after the old state is cleared, then the loader with id 0
        // is restarted so onCreateLoader sees the new ids.
        handleArguments(arguments);
        initActionBar();
        isListReady = false;
        getLoaderManager().restartLoader(0, null, this);

        updateContentPadding();
        if (getActivity() instanceof ChannelProgramDetailWholeAbstractActivity) {
            ((ChannelProgramDetailWholeAbstractActivity)getActivity()).resetDetail();
        }
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        if(arguments != null) {
            // Absent keys keep the value from an earlier bundle, except onlyCurrentVideo and
            // isUserClick, which fall back to false.
            if (arguments.containsKey(ARG_PROGRAM_NAME)) {
                channelProgramName = arguments.getString(ARG_PROGRAM_NAME);
            }
            if(arguments.containsKey(ARG_CHANNEL_TYPE)){
                mChannelType = arguments.getString(ARG_CHANNEL_TYPE);
            }
            if (arguments.containsKey(ARG_AID)) {
                aid = arguments.getString(ARG_AID);
            }
            if (arguments.containsKey(ARG_VID)) {
                vid = arguments.getString(ARG_VID);
            }
            // A missing or empty vid always becomes "0" before loading.
            if(StringUtils.isEmpty(vid)){
                vid = "0";
            }
            if (arguments.containsKey("columnId")) {
                columnId = arguments.getString("columnId");
            }
            if (arguments.containsKey(ARG_ITEM_VID)) {
                itemVid = arguments.getString(ARG_ITEM_VID);
            }
            if (arguments.containsKey("sourceTypeStr")) {
                sourceTypeStr = arguments.getString("sourceTypeStr");
            }
            if (arguments.containsKey("onlyCurrentVideo")) {
                onlyCurrentVideo = arguments.getBoolean("onlyCurrentVideo");
            } else {
                onlyCurrentVideo = false;
            }
            if (arguments.containsKey("preFromPage")) {
                preFromPage = arguments.getString("preFromPage");
            }
            if(arguments.containsKey("isUserClick")) {
                isUserClick = arguments.getBoolean("isUserClick");
            } else {
                isUserClick = false;
            }
            isProxyId = arguments.getBoolean("isProxyId", false);
            boolean isVideoSearchLess = arguments.getBoolean("isWareless");
            // For this entry point, aid, vid and source type come from the stored remote play bean
            // and replace any values read above. They are kept unchanged when no bean is stored.
            if(isVideoSearchLess){
                RemotePlayBean remotePlayBean = ImeiStore.getRemotePlayBean();
                if(remotePlayBean != null){
                    aid = remotePlayBean.getmAid();
                    vid = remotePlayBean.getmVid();
                    sourceTypeStr = RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType();
                }
            }

            isFromSelfChannel = arguments.getBoolean("isFromSelfChannel", false);
            isSelfChannel = arguments.getBoolean("isSelfChannel", false);
            selfChannelId = arguments.getString("selfChannelId", "0");
            selfChannelCategoryId = arguments.getString("selfChannelCategoryId", "0");
            selfChannelCategoryName = arguments.getString("selfChannelCategoryName", null);

            // 这里需要取出是否包含cpVid,如果包含把cpVid和rsqJson取出来放入对应的键值, 存在一个map里面
            if(ConstansBean.sCpVidRsqJsonMap != null){
                ConstansBean.sCpVidRsqJsonMap.clear();
            }
            // Both keys must be present; a lone cpVid or rsqJson is ignored.
            if(arguments.containsKey("cpVid") && arguments.containsKey("rsqJson")){
                String cpVid = arguments.getString("cpVid", "0");
                String rsqAttachJson = arguments.getString("rsqJson",null);
                // 这里map的Key 需要一个特定的字符串来标识这个rsqJson的正确性
                String cpVid2RsqAttachJsonKey = "rsqJson@" + cpVid;
                ConstansBean.sCpVidRsqJsonMap.put(cpVid2RsqAttachJsonKey,rsqAttachJson);
            }
            if(ConstansBean.sCpVidRsqJsonMap != null){
                Log.d(TAG,"rsqJson "+ConstansBean.sCpVidRsqJsonMap.toString());
            }
            // This is true only for that exact page name. preFromPage may still hold a value from
            // an earlier bundle when the key is absent.
            fromCacheListPage = "缓存列表页".equals(preFromPage);
        }

    }

    private void initActionBar() {
        Log.d("setupActionBar", "ChannelDetailTabFragment " + System.currentTimeMillis());
        if (actionBar == null){
            // The action bar is looked up once and cached. The host must be an AppCompatActivity
            // or this cast throws.
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        if (actionBar != null) {
            if (CollationUtils.noActionBarBackground) {
                actionBar.setBackgroundDrawable(null);
            }
            // The title is set to an empty string here.
            actionBar.setDisplayOptions(28);
            setActionBarTitle(actionBar, "");
        }
    }

    private void setActionBarTitle(ActionBar actionBar, String title) {
        try {
            // Both spans cover the whole title; for an empty title they have zero length.
            SpannableStringBuilder titleSS = new SpannableStringBuilder(title);
            titleSS.setSpan(
                    new ForegroundColorSpan(AppContextHolder.getContext()
                            .getResources().getColor(com.meizu.creator.commons.R.color.white)), 0,
                    title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleSS.setSpan(new AbsoluteSizeSpan(AppContextHolder.getContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.vb_title_text_size), false), 0,
                    title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(titleSS);
        } catch(Exception e){
            Log.d(TAG, "video Exception e: " +  e);
        }
    }

    public void onDetailBeanChanged(ChannelProgramDetailBean bean) {}
}
