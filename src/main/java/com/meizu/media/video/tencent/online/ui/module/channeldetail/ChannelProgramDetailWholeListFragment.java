/*
 * Program detail screen built as a scrolling column of section holders: header panel, episode
 * list, ad slots, star vote, past albums, sort modules, recommendations and comments. A loader
 * fetches the detail, onLoadFinished2 builds the sections and starts the play-list, recommend and
 * vote loads, and their results are posted to one Handler that binds views. Readiness flags set by
 * those messages gate the comment toolbar and a one-time config ad request. Playback requests are
 * assembled into a RemotePlayBean and posted through EventCast, while the OnlineDetailDataManager
 * singleton holds list pages and play positions for two VideoPlaybackHelper instances.
 */
package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import com.meizu.media.video.tencent.online.ui.module.channeldetail.widget.HistoryAlbumProxyListView;
import com.meizu.media.video.account.stats.StatsProxy;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.PageConfig;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.common.utils.DefaultTaskPolicy;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.CommentListenerManager;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.CommentAdapter;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.util.SortVideoAdapter;
import com.meizu.media.video.base.widget.CommentEditText;
import com.meizu.media.video.base.widget.LoaderListFragment;
import com.meizu.media.video.base.widget.VideoDetailScrollView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import flyme.support.v7.app.ActionBar;
import java.util.List;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Toast;
import com.meizu.common.widget.CompleteToast;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;
import com.meizu.media.common.utils.Future;
import com.meizu.media.video.analytics.tracking.PageStatistics;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.VoteBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoPageV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailSortModuleItemBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.holder.ChannelAdHolder;
import com.meizu.media.video.base.online.ui.module.holder.CommentsBlockHolder;
import com.meizu.media.video.base.online.ui.module.holder.EmptyHolder;
import com.meizu.media.video.base.online.ui.module.holder.RecommendBlockHolder;
import com.meizu.media.video.base.player.floatwindow.PlayerConfig;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.manager.PlayerManager;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.widget.DetailVideoListView;
import com.tencent.qqlive.player.meizu.R;
import flyme.support.v7.widget.RecyclerView;
import java.util.ArrayList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.player.PlayRecordManager;
import com.meizu.media.video.base.util.CollationUtils;
import com.meizu.media.video.base.util.ImeiStore;
import com.meizu.media.video.base.widget.ResizeFrameLayout;
import flyme.support.v7.app.AppCompatActivity;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
// import com.meizu.media.video.base.player.control.PlayerManager;  (name taken by import com.meizu.media.video.base.player.manager.PlayerManager;)
import android.content.IntentFilter;
import android.os.AsyncTask;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.meizu.MZConstant;
import com.meizu.media.video.base.online.data.meizu.account.MzUserInfoHelper;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.module.holder.ProgramUpdateHolder;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.observable.RecommendObservables;
import com.meizu.media.common.utils.CommonUtils2;
import com.meizu.media.video.base.online.data.LikeBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.util.DeviceIdUtil;
import com.meizu.media.video.base.widget.TabPagerFragment;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDataV3Entity;
import com.meizu.media.video.base.util.ActivityLauncher;
import com.meizu.media.video.base.util.imageutil.GlideImageLoader;
import com.meizu.media.video.base.widget.SpacingItemDecoration;
import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.ImageButton;
import com.meizu.media.video.base.widget.PkProgressView;
import com.meizu.media.video.base.widget.PkProgressView2;
import com.meizu.common.widget.FoldableTextView;
import com.meizu.media.video.base.online.ui.bean.ParterBean;
import com.meizu.media.video.base.online.ui.PlayPositionListener;
import com.meizu.media.video.base.online.ui.module.ProgramItemModule;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.VideoShareActivity;
import com.meizu.media.video.base.widget.SVideoGuideDetailView;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import com.meizu.common.widget.CollectingView;
import com.meizu.common.widget.PraiseView;
import com.meizu.media.video.base.config.FeatureConfig;
import com.meizu.media.video.base.db.dbhelper.CommentLikeStore;
import com.meizu.media.video.base.util.VideoUtil;
import android.text.TextUtils;
import com.meizu.media.common.utils.ResultLoader;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ThreadPool.Job;
import com.meizu.media.common.utils.ThreadPool.JobContext;
import com.meizu.media.video.base.db.ChannelDbHelper;
import com.meizu.media.video.base.db.dbhelper.history.PlayPositionDbHelper;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.ui.bean.BehaviorInfoBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.VideoPlayListItemBean;

public class ChannelProgramDetailWholeListFragment extends LoaderListFragment implements
        LoaderManager.LoaderCallbacks,
        OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {

    private static String sLastValue;

    /**
     * Read by applyConfig, updatePlayback and playVideo2 to choose restore behaviour, and reset to
     * false by reloadDetail. While true, play lists are requested with a reset and playVideo2
     * resumes from the detail page and index rather than the current play page.
     */
    private boolean fromSavedState = false;

    private boolean isNetworkAvailable;

    private String shareTitle;

    /**
     * Starts as the aid argument, is replaced by the loaded detail's aid in onLoadFinished2, and
     * is read by the loader and by AlbumListHolder to highlight the album whose aid matches it.
     */
    private String aid;



    private String pageTitle;


    /**
     * The loaded program detail: null before the first successful load and right after
     * reloadDetail. Most handler cases, bind methods and click paths test it first.
     * ProgramDetailFutureListener and ChannelDetailFutureListener can replace it with a worker
     * result.
     */
    private ChannelProgramDetailBean channelDetail;


    /**
     * Read by MSG_COMMENT_COUNT and by CommentHolder for the comment list and hot-comment height;
     * both paths skip their work while it is null.
     */
    private MZCommentDataListEntity commentDataList;


    /**
     * Written by StarVoteFutureListener when the vote job finishes, then read by MSG_STAR_VOTE and
     * PkVoteHolder.bindData, which both handle null.
     */
    private MZStarVoteDeatilListV3Entity starVoteDetail;

    /**
     * Looked up on the first initActionBar call and reused afterwards.
     */
    private ActionBar actionBar;

    private View rootView;


    private VideoDetailScrollView scrollView;


    /**
     * Every section view is appended here, so the order of addView calls in onLoadFinished2 is the
     * order on screen. reloadDetail empties it before the next build.
     */
    private LinearLayout contentLayout;

    /**
     * Action bar split height read once in onViewCreated. It is the one-line height of the comment
     * bar and the bottom padding of the content, and afterTextChanged grows the bar from this
     * base.
     */
    private int baseInputHeight;


    /**
     * Inflated without a parent in onViewCreated and added to the root at the bottom. It holds the
     * edit text, the send button, the length counter and the right-side items.
     */
    private View commentEditView;

    /**
     * Shared by onViewCreated and afterTextChanged; after creation only its height changes, and it
     * is reapplied to commentEditView each time.
     */
    private FrameLayout.LayoutParams commentEditLayoutParams;

    private CommentEditText commentEditText;


    private Button sendButton;



    private View commentBar;


    /**
     * Fetched once in onCreate. hideIme and the touch listener call it without a null check.
     */
    private InputMethodManager inputMethodManager;

    private View loadingView;

    private VideoEmptyView emptyView;


    /**
     * Header panel with title, actions, introduction and partner block. It is created once per
     * load in onLoadFinished2 and nulled by reloadDetail.
     */
    private ChannelProgramDetailHolder detailPanel;

    /**
     * Episode list section. It is created with the drama-style flag of the detail and receives
     * loadMoreHelper and networkHelper at the end of onLoadFinished2. Handler cases skip their
     * list work while it is null.
     */
    private ChannelVideoListHolder detailAdapter;

    private EmptyHolder pageDataManager;

    /**
     * Recommend block. onLoadFinished2 creates it before the recommend request goes out, so
     * MSG_RECOMMEND_LIST normally only rebinds it.
     */
    private RecommendBlockHolder recommendHolder;

    /**
     * Page navigator for the episode list, keyed by loadMoreHelper's videoId. handleVideoItemClick
     * computes nothing without it, and the list row click reads items from it.
     */
    private VideoPageNavigator networkHelper;


    /**
     * Play-list helper for the sort modules, configured with column type 0 and only for details
     * that are not self channels. Its videoId routes data events to MSG_SORT_VIDEO_LIST and
     * MSG_SORT_PLAY_ITEM_CHANGED.
     */
    private VideoPlaybackHelper headerHelper;

    /**
     * Last cp source from the source-change broadcast. The source view click passes it to
     * loadProgram; until such a broadcast arrives it is null.
     */
    private String channelId2;


    /**
     * adSource is static, so every instance of this fragment shares the same data URL.
     */
    private static String adSource;


    /**
     * Inline comment view config, created together with commentDialogConfig on the first
     * loadComments call. Later calls keep both and only update their bottom height.
     */
    private PageConfig commentViewConfig;

    private PageConfig commentDialogConfig;

    /**
     * Comment bar height captured in loadComments and set as the bottom height of both configs.
     */
    private int commentHeight;

    /**
     * Layout params of the edit text, fetched on the first text change and reused.
     */
    private RelativeLayout.LayoutParams editLayoutParams;


    /**
     * Past-album row, created only for cpId 32 details whose cp column id is non-empty and not
     * "0". MSG_HISTORY_LIST reads it without a check, and notifyHistoryAlbum is only called on
     * paths where it was created.
     */
    private AlbumListHolder headerAdapter;

    private CommentHolder commentAdapter;

    /**
     * Star vote section, created in onLoadFinished2 and bound by MSG_STAR_VOTE once the vote job
     * has finished.
     */
    private PkVoteHolder pkVoteHolder;


    /**
     * One holder per non-null video module of the detail, in module order; each holder keeps its
     * module index for sort modules and selectTab. Null until the first successful load and again
     * after reloadDetail.
     */
    private List<VideoListHolder> episodeHolders;

    private CommentsBlockHolder commentCountBinder;

    /**
     * Ad slot placed right after the episode list; getVisibleSectionAdHolder picks it while that
     * list is visible.
     */
    private ChannelAdHolder firstSectionAdapter;

    /**
     * Ad slot after the sort modules, used for the first-position ad when the episode list is
     * hidden.
     */
    private ChannelAdHolder secondSectionAdapter;

    /**
     * Ad slot after the recommend block, handed out by getAvailableAdHolder for the
     * second-position ad.
     */
    private ChannelAdHolder fallbackAdHolder;

    private View commentLayout;

    /**
     * Inline comment list inside commentContainer. loadComments initialises it for each video, and
     * applyCommentState passes lifecycle changes to it.
     */
    private CommentView commentView;


    /**
     * Comment toolbar at the bottom of the screen. It is the same view as commentBar, and
     * updateToolBarVisibility and the scroll listener show it only while the comment area is on
     * screen.
     */
    private CommentToolBar commentToolBar;

    private CommentSheetDialog commentSheetDialog;


    /**
     * Login state as last seen by this page. It is set from the loader result, by loadUserToken
     * and by the login receiver, and cleared on logout. Both send paths start a token load while
     * it is false.
     */
    private boolean loggedIn;

    /**
     * Access token used by the comment and vote services and by BehaviorInfoJob. An empty value
     * makes the input touch listener request login instead of focusing the field.
     */
    private String token;

    private boolean firstAdLoaded;

    private boolean secondAdLoaded;

    /**
     * isLoggedIn is the episode list readiness flag, set by MSG_VIDEO_LIST_DATA. adReady is the
     * sort list readiness flag, set by MSG_SORT_VIDEO_LIST or, for self channels with no sort
     * list, as soon as the detail loads.
     */
    private boolean isLoggedIn, adReady;

    private boolean commentLoaded;

    private boolean starVoteLoaded;

    private boolean recommendLoaded;

    private boolean videoListLoaded;

    private boolean historyLoaded;

    private boolean sortLoaded;

    private AlbumDataManager albumDataManager;

    private ChannelProgramDetailVideoItemBean selectedVideoItem;

    private ChannelProgramDetailVideoItemBean playingVideoItem;

    /**
     * This is read by the touch listener to decide whether taps go to the edit text or open the
     * IME.
     */
    boolean commentInputVisible;


    /**
     * Set once checkAllFinished sees all five readiness flags true, which makes the config ad
     * request run once per fragment; reloadDetail does not reset it.
     */
    boolean allFinished;

    private String channelId;


    private String preFromPage;


    private String channelType;

    private String columnId;

    private String programId;
//title

    private String channelName;


    private String channelProgramName;

    private String videoId;

    /**
     * From the onlyCurrentVideo argument, false when absent. It makes the request size 1 instead
     * of 100 and picks the per-video download flag for channel types other than "1".
     */
    private boolean onlyCurrentVideo;





    /**
     * When true, the self channel secondary action closes the activity instead of opening the self
     * channel screen.
     */
    private boolean finishOnBack;


    /**
     * Passed to playVideo as useCurrentPlaying and checked by autoPlayVideo; reloadDetail clears
     * it.
     */
    private boolean isCurrentPlaying;



    private boolean isLoading = false;


    /**
     * Set by every playback path here and cleared in onCreate and onDestroy. Once true,
     * goToPlayVideo2 overwrites preFromPage with the detail page label.
     */
    private boolean hasDetailPlayed = false;

    /**
     * Worker queue for VoterListJob and BehaviorInfoJob. Their listeners store the result and post
     * to handler, so views are only touched from the handler.
     */
    private JobExecutor dataLoader = new JobExecutor(
            DefaultTaskPolicy.getDefault(), 1, false, 0, false);

    /**
     * Cleared when the episode list reports empty (extraFlag 3). While it is false, the sort list
     * sets the current play position and may auto-play. reloadDetail sets it back to true.
     */
    private boolean autoPlayFirst = true;

    /**
     * Makes autoPlayVideo skip its immediate playVideo call once; autoPlayVideo then resets it.
     */
    private boolean isAutoRefresh = false;


    /**
     * Holds the recommend and config ad subscriptions. It is cleared on reload and in onDestroy so
     * their results no longer reach the page.
     */
    private final io.reactivex.disposables.CompositeDisposable compositeSubscription = new io.reactivex.disposables.CompositeDisposable();


    /**
     * Guards the subscribe button against repeated taps. The click sets it and calls onAction
     * once, and onSubscribeChanged clears it when a subscription event arrives while a detail is
     * loaded.
     */
    private boolean isPageAttached = false;


    /**
     * Wired to the send button in onViewCreated.
     */
    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!ChannelProgramDetailWholeListFragment.this.loggedIn) {
                ChannelProgramDetailWholeListFragment.this.loadUserToken(true, false, false);
            }
            // The comment is sent right after the token request and does not wait for it, so it is
            // submitted whether or not the user is logged in yet.
            ChannelProgramDetailWholeListFragment.this.addComment2(ChannelProgramDetailWholeListFragment.this.commentEditText.getText().toString());
            // The text was read on the line above, so hiding the input method here cannot affect
            // what gets sent.
            ChannelProgramDetailWholeListFragment.this.hideIme();
            // Turns comment mode off on the player, undoing updatePlayerState(true, true) from the
            // touch listener.
            ChannelProgramDetailWholeListFragment.this.updatePlayerState(false, false);
        }
    };

    /**
     * Touches are consumed whenever there is no token, so the edit text never takes focus before
     * login; the login request fires only on ACTION_UP, once per tap.
     */
    View.OnTouchListener inputTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (StringUtils.isEmpty(token)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    loadUserToken(true, true, false);
                }
                return true;
            } else {
                // With a token, the first tap focuses the field, rebinds the IME with restartInput
                // and shows it with the SHOW_IMPLICIT flag (1). The tap is consumed so the field
                // does not handle it twice.
                if (event.getAction() == MotionEvent.ACTION_UP && !commentInputVisible && commentEditText
                        != null) {
                    commentEditText.requestFocus();
                    inputMethodManager.restartInput(commentEditText);
                    inputMethodManager.showSoftInput(commentEditText, 1);
                    updatePlayerState(true, true);
                    return true;
                } else if (commentInputVisible) {
                    // While the input is already open, touches pass through so the field can place
                    // the cursor and select text.
                    return false;
                } else {
                    return true;
                }
            }
        }
    };


    /**
     * This holds the capped line count, 0 to 3, from the last height update.
     */
    private int lastLineCount = 0;


    // Grows the input with the text up to three lines and shows the length counter
    // once the text runs past three lines.
    private TextWatcher inputTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        @TargetApi(16)
        public void afterTextChanged(Editable s) {
            int adjustHeight;
            float fontHeight;

            // The edit text's params are fetched once and cached on the first change.
            if (editLayoutParams == null) {
                editLayoutParams = (RelativeLayout.LayoutParams) commentEditText
                        .getLayoutParams();
            }
            // getLineCount counts lines as laid out in the field, so one long line that wraps also
            // counts as several lines.
            int lineCount = commentEditText.getLineCount();
            // The height is capped at three lines; longer text scrolls inside the field instead of
            // growing it.
            int validLineCount = lineCount > 3 ? 3
                    : lineCount;

            // Send stays disabled when the text, after trimBlankLines, holds only spaces and
            // newlines. Other whitespace such as tabs still counts as content.
            if (s != null && s.length() > 0) {
                String editString = trimBlankLines(s.toString());
                String trimEditString = editString.replaceAll("\n", "").replaceAll
                        (" ", "");
                if (editString.length() == 0 || trimEditString.length() == 0) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            } else {
                // The button is only touched when its state actually changes.
                if (sendButton.isEnabled()) {
                    sendButton.setEnabled(false);
                }
            }

            // The layout is only reset when the capped line count changes. lastLineCount starts at
            // 0, so the first one-line change still sets the base height.
            if (validLineCount != lastLineCount) {
                lastLineCount = validLineCount;
                // The text height is only needed to size the bar, so it is computed only when the
                // capped count changes.
                fontHeight = commentEditText.getTextSize() +
                        commentEditText.getLineSpacingExtra();
                if (lastLineCount <= 1) {
                    commentEditLayoutParams.height = baseInputHeight;
                } else {
                    // Each line past the first adds one text height plus the extra line spacing.
                    // For example, base 100 px, text 40 px and spacing 8 px give 48 × 2 + 100 =
                    // 196 px for three lines.
                    adjustHeight = (int) (fontHeight * (lastLineCount - 1) +
                            baseInputHeight);
                    commentEditLayoutParams.height = adjustHeight;
                }
                // The params are applied to the enclosing commentEditView, not to the edit text
                // itself.
                commentEditView.setLayoutParams(commentEditLayoutParams);
            }

            // This tests the uncapped count, so the counter appears from the fourth line even
            // though the bar has stopped growing at three.
            if (lineCount > 3) {
                commentEditCount.setVisibility(View.VISIBLE);
                if (s != null) {
                    // The counter reads length over a fixed 140, for example "57/140".
                    commentEditCount.setText(new StringBuilder()
                            .append(s.length())
                            .append("/")
                            .append(140)
                            .toString());
                }
                // The counter switches colour from 130 characters on, 10 short of the 140 shown.
                if (s != null && s.length() >= 130) {
                    commentEditCount.setTextColor(getResources().getColor
                            (com.tencent.qqlive.player.meizu.R.color.vb_comment_time_liked_text_color));
                } else {
                    commentEditCount.setTextColor(getResources().getColor
                            (com.tencent.qqlive.player.meizu.R.color.vb_video_empty_text_color));
                }
            } else {
                commentEditCount.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Only cp source changes are handled, and only when the panel exists and the extra is present.
     * Other actions are just logged.
     */
    ChannelProgramDetailWholeAbstractActivity.IntentListener broadcastListener =
            new ChannelProgramDetailWholeAbstractActivity.IntentListener() {
        @Override
        public void onIntent(Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                Log.d("CPDWLF_NEW", "OnBroadcastReceiverChanged action=" + action + " page=" + intent
                        .getIntExtra("page", 0) + " index=" + intent.getIntExtra
                        ("index", 0));
                if (StringUtils.equals(action, "video_player_cp_source_change")) {
                    // the cp source was switched
                    String cpSource = intent.getStringExtra("cpsource");
                    if (detailPanel != null && cpSource != null) {
                        // channelId2 keeps the last cp source so it outlives this broadcast.
                        channelId2 = cpSource;
                        detailPanel.bindCopyright(cpSource);
                    }
                }
            }
        }
    };

    /**
     * The hosting activity calls back here to save the draft comment and to redraw the action bar.
     */
    ChannelProgramDetailWholeAbstractActivity.OnPageStateListener activityCallback =
            new ChannelProgramDetailWholeAbstractActivity.OnPageStateListener() {
        @Override
        public void onSaveDraft() {
            saveDraftComment();
        }

        @Override
        public void onRefreshActionBar() {
            initActionBar();
        }
    };


    private final int MSG_BASE = 1000;

    private final int MSG_NONE = -1;


    private final int MSG_REFRESH_UI = 501;

    private final int MSG_COMMENT_ERROR = 203;


    private final int MSG_COMMENT_LIKE = 301;


    /**
     * MSG_KEY_BOARD_SHOWN has the same value, 401, so keyboard resize messages from the root
     * layout are handled by this case as well.
     */
    private final int MSG_LOGIN_CHANGE = 401;

    /**
     * Codes are grouped by hundreds: 1xx data loads, 2xx comments, 3xx like and subscribe, 4xx
     * login, 5xx UI refresh.
     */
    private final int MSG_ADD_COMMENT = 201;

    private final int MSG_COMMENT_TOAST = 202;

    private final int MSG_PLAY_CHANGED_UI = 502;

    private final int MSG_VIDEO_LIST_REFRESH = 110;

    private final int MSG_SUBSCRIBE = 302;

    private final int MSG_STAR_VOTE = 108;

    private final int MSG_COMMENT_COUNT = 103;


    // Message codes handled by the handler
    private final int MSG_VIDEO_LIST_DATA = 101;

    private final int MSG_COLLECT_STATE = 109;

    private final int MSG_SORT_VIDEO_LIST = 106;

    private final int MSG_SORT_PLAY_ITEM_CHANGED = 107;

    private final int MSG_RECOMMEND_LIST = 102;

    private final int MSG_HISTORY_LIST = 111;

    private final int MSG_LIST_REFRESH = 105;

    private final int MSG_VIDEO_PLAY_CHANGED = 104;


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
                        // Both the list section and the detail must exist; otherwise only the
                        // readiness flag is set so the completion checks can still pass.
                        if (detailAdapter != null && channelDetail != null) {
                            loadingView2.setVisibility(View.GONE);
                            HistoryAlbumProxyListView.LoadMessage loadMessage = (HistoryAlbumProxyListView.LoadMessage) msg.obj;
                            // extraFlag 1 binds data and may auto-play once, 2 shows the error
                            // state, 3 shows the empty state and hands auto-play to the sort list,
                            // 4 calls getActionBar.
                            switch (loadMessage.extraFlag) {
                                case 1:
                                    detailAdapter.refreshVideos(loadMessage);
                                    // firstLoad is set in onCreate and reloadDetail and cleared by
                                    // whichever of this case or MSG_SORT_VIDEO_LIST auto-plays
                                    // first. Details that are not real videos never auto-play from
                                    // this case.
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
                            // deselectAllTabs re-marks downloads and rebinds every sort module
                            // row, so their highlights follow the new episode page.
                            deselectAllTabs();

                            if(detailPanel != null) {
                                // Share availability depends on the current video, which can
                                // change once the list is bound.
                                detailPanel.bindShare();
                            }

                            // Set in both branches, so this flag ends true whether or not the list
                            // and detail were present.
                            isLoggedIn = true;
                            // If binding changed the current video, refreshCurrentVideo switches
                            // the comments to it.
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
                            // bindData gets channelDetail, on which the recommend observer stored
                            // the result just before posting this message.
                            recommendHolder.bindData(channelDetail, 0);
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
                            // lastPosition is stored before initViews, so the redraw works from
                            // the new ranking.
                            detailAdapter.initViews();
                        }
                        deselectAllTabs();
                        break;
                    case MSG_SORT_VIDEO_LIST:
                        // Marked loaded even with no holders or detail, so the loaded flags always
                        // end true.
                        if (episodeHolders == null || episodeHolders.size() == 0 || channelDetail == null) {
                            sortListLoaded = true;
                            adReady = true;
                        } else {
                            Log.d("CPDWLF_NEW", "LOAD_SORT_VIDEO_LIST_DATA_COMPLETE");
                            HistoryAlbumProxyListView.LoadMessage loadMessage = (HistoryAlbumProxyListView.LoadMessage) msg.obj;
                            // Sort modules are read from the data manager entry for headerHelper's
                            // key, for the page carried in the message.
                            OnlineDetailDataManager.ProgramDetailEntry entry = OnlineDetailDataManager.getInstance().findEntry(headerHelper.videoId);
                            // With no entry for headerHelper.videoId, nothing is bound and
                            // sortListShown stays false.
                            if (entry != null) {
                                // With filtering off, all episode rows are hidden instead of
                                // bound.
                                if (!entry.hasFilters) {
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
                            adReady = true;
                            // The current video may now come from the sort list, so the comments
                            // are switched to it if it changed.
                            refreshCurrentVideo();
                        }
                        break;
                    case MSG_SORT_PLAY_ITEM_CHANGED:
                        Log.d("CPDWLF_NEW", "Sort_VIDEO_LIST_PLAY_ITEM_CHANGED");
                        // arg1 is the page ranking, mapped here to the tab index to select.
                        int index = OnlineDetailDataManager.getInstance().getVideoIndexInEntry(headerHelper.videoId, msg.arg1);
                        // selectTab scrolls the selected module to this index and resets the other
                        // modules.
                        selectTab(index);
                        if (detailAdapter != null) {
                            detailAdapter.notifyAdapterChanged();
                        }
                        break;
                    case MSG_STAR_VOTE:
                        // isEmptyShown is the vote readiness flag read by checkAllLoaded and
                        // checkAllFinished. A missing or empty vote list still counts as loaded,
                        // so albums without a vote do not hold up loading.
                        if (starVoteDetail == null || starVoteDetail.getStarCpList() == null || starVoteDetail.getStarCpList().isEmpty()) {
                            starVoteLoaded = true;
                            isEmptyShown = true;
                        } else {
                            // Returning here also skips checkAllLoaded and checkAllFinished at the
                            // end of handleMessage, and starVoteLoaded stays unset.
                            if (detailAdapter == null || pkVoteHolder == null) return;
                            pkVoteHolder.bindData(channelDetail, 0);
                            starVoteLoaded = true;
                            isEmptyShown = true;
                        }
                        break;
                    case MSG_COLLECT_STATE:
                        // obj is the detail bean from detailFuture and may be null; bindCollect
                        // does nothing for null.
                        ChannelProgramDetailBean channelBean = (ChannelProgramDetailBean) msg.obj;
                        if(detailPanel != null) {
                            detailPanel.bindCollect(channelBean,true);
                        }
                        // falls through
                    case MSG_PLAY_CHANGED_UI:
                        // On both paths the two ad holders receive arg1 and arg2. For
                        // MSG_PLAY_CHANGED_UI these are the play position and page ranking; for
                        // MSG_COLLECT_STATE both are 0.
                        ChannelAdHolder adHolder = getVisibleSectionAdHolder();
                        if (adHolder != null) {
                            adHolder.onLayoutChanged(msg.arg1,msg.arg2);
                        }
                        ChannelAdHolder alHolder = getAvailableAdHolder();
                        if (alHolder != null) {
                            alHolder.onLayoutChanged(msg.arg1,msg.arg2);
                        }
                        break;
                    case MSG_VIDEO_LIST_REFRESH:
                        if (detailAdapter != null) {
                            // Sent by notifyCachedState. The episode list and every sort module
                            // row are both refreshed so download markers are redrawn.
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
                            // With no album info the row is left as it was. An empty album list
                            // hides the row and sets the retry text to the no-list message,
                            // disabled and dimmed.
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
                            // vid and cpVid are the ids the comment service returned, placed in
                            // the bundle by the addComment2 callback.
                            commentVid = msg.getData().getString("vid");
                            comentpCid = msg.getData().getString("cpVid");
                        }
                        // A comment counts only when its vid or cpVid matches the current video.
                        // currentVideoBean.vid must be non-null. In either case the input is
                        // cleared and the success toast is shown.
                        if (currentVideoBean != null && (currentVideoBean.vid.equals(commentVid) || currentVideoBean.vid.equals(comentpCid))) {
                            String newComment = (String) msg.obj;
                            if (newComment != null) {
                                channelDetail.setCommentCount(channelDetail.getCommentCount() + 1);
                                onAddComment(newComment);
                            }
                        }
                        commentEditText.setText("");
                        CompleteToast.makeText(AppContextHolder.getContext(),
                                getResources().getString(R.string.vb_add_comment_success),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_COMMENT_TOAST:
                        String errorMsg = (String)msg.obj;
                        // An empty message shows no dialog.
                        if (!StringUtils.isEmpty(errorMsg))
                            CommonUtil2.showMessageDialog(ChannelProgramDetailWholeListFragment.this.getActivity(), errorMsg, false);
                        break;
                    case MSG_COMMENT_LIKE:
                        onAddCommentLike();
                        break;
                    case MSG_SUBSCRIBE:
                        if(detailPanel != null) {
                            // Sent by addLike after the praise count was raised locally; the
                            // animated rebind shows the new count.
                            detailPanel.bindPraise(channelDetail,true);
                        }
                        break;
                    // Besides login changes, this case also handles the keyboard messages from
                    // onResize, because both use 401. It turns comment mode off if the input was
                    // open, then passes the Boolean to onCommentPanelToggled.
                    case MSG_LOGIN_CHANGE:
                        if (commentInputVisible) updatePlayerState(false, false);
                        // obj must be a Boolean; a null obj throws on unboxing.
                        boolean isLogin = (boolean) msg.obj;
                        onCommentPanelToggled(isLogin);
                        break;
                    case MSG_REFRESH_UI:
                        if (channelDetail != null && detailPanel != null) {
                            // Sent on logout after collect and subscribe were cleared. It is also
                            // reached by ProgramDetailFutureListener and
                            // ChannelDetailFutureListener, whose message value is the same 501.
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
    private ResultCallback<ResultSyncBean<ChannelProgramDetailBean, Object>> detailFuture = new ResultCallback<ResultSyncBean<ChannelProgramDetailBean, Object>>() {
        @Override
        public void onFutureDone(FutureResult<ResultSyncBean<ChannelProgramDetailBean, Object>> future) {
            ResultSyncBean<ChannelProgramDetailBean, Object> resultSyncBean = future.get();
            if (resultSyncBean != null) {
                int num_count = resultSyncBean.mTotalCount;
                ChannelProgramDetailBean detailBean = resultSyncBean.mParam;
                if (detailBean != null) {
                    if (num_count > 0) {
                        detailBean.setCollected(true);
                    }
                }
                // The message goes to MSG_COLLECT_STATE, which falls through to the ad layout
                // update with arg1 and arg2 both 0.
                Message msg = handler.obtainMessage(MSG_COLLECT_STATE, 0, 0, detailBean);
                handler.sendMessage(msg);
            }
        }
    };


    /**
     * Registered with OnlineDetailDataManager in onCreate and removed in onDestroy. Each event is
     * matched to loadMoreHelper or headerHelper by its videoId key, and events for any other key
     * are ignored.
     */
    OnlineDetailDataManager.DetailDataListener dataChangeListener = new OnlineDetailDataManager.DetailDataListener() {

        @Override
        public void onDataLoaded(String videoId, int ranking, String vid, String filterType, boolean isFlagShip, int index, int totalVideoCount, int nextPageRanking,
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

            // Repeats the key test made above; it passes whenever a helper was chosen.
            if ((helper != null && StringUtils.equals(videoId, helper.videoId))) {
                HistoryAlbumProxyListView.LoadMessage loadMessage = new HistoryAlbumProxyListView.LoadMessage();
                loadMessage.key = videoId;
                loadMessage.currentPage = ranking;
                loadMessage.itemVid = vid;
                loadMessage.filterType = filterType;
                loadMessage.detailFirst = isFlagShip;
                loadMessage.index = index;
                if (playMessageWhat == MSG_VIDEO_LIST_DATA) {
                    // Load types are compared as exact strings, and only these four reach
                    // handleVideoItemClick.
                    boolean init = "INIT".equals(loadType);
                    boolean more = "MORE".equals(loadType);
                    boolean prev = "LOAD_PREV".equals(loadType);
                    boolean newNext = "LOAD_NEXT".equals(loadType);
                    if (init || more || prev || newNext) {
                        // The list title shown on the full list page is refreshed from the data
                        // manager on each accepted load.
                        ChannelProgramDetailWholeListFragment.this.currentSortKey = OnlineDetailDataManager.getInstance().getDetailTitle();
                        // The list is marked extendable only for INIT and MORE loads. LOAD_PREV
                        // and LOAD_NEXT are forwarded with extraEnabled false. Any other load type
                        // is dropped.
                        loadMessage.extraEnabled = more || init;
                        loadMessage.extraName = loadType;
                        // needReload is false here, and doResetVideo is true only for INIT, so
                        // only the first load of a list may move the shared play position.
                        handleVideoItemClick(loadMessage, playMessageWhat, helper, false, init);
                    }
                } else if(playMessageWhat == MSG_SORT_VIDEO_LIST &&
                        ((helper.maxRetry == totalVideoCount && ranking == OnlineDetailDataManager.getInstance().currentPlayPage) ||
                         episodeHolders == null || episodeHolders.size() == 0 || episodeHolders.get(0).videoAdapter == null)){
                    // A sort-list load goes to the handler only in two cases: maxRetry equals the
                    // reported total and the page is the current play page, or no sort module has
                    // an adapter yet. On the first load, before any module is bound, it always
                    // goes through.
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
        public void onCurrentPositionChanged(String videoId, int playPosition, int playPageRanking, boolean isChangeByUser) {
            Log.d("CPDWLF_NEW", "mOnlineDataListener onPlayChange:");
            // The current video is refreshed before the list messages, so the comments follow the
            // new video at once.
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
                    HistoryAlbumProxyListView.LoadMessage bean = new HistoryAlbumProxyListView.LoadMessage();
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
                        // needReload true lets handleVideoItemClick skip the reset when the
                        // navigator lacks the page, so that page is fetched first.
                        handleVideoItemClick(bean, listMessageWhat, listHelper, true, true);
                    } else {
                        // playIndex is stored before posting, so the handler and the next event
                        // compare against the new page.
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
                // On login a refreshed token is loaded; loadUserToken then sets loggedIn and
                // refreshes the collect and subscribe flags through BehaviorInfoJob.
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
                // updateLoginState applies the value only for cpId 32 details that already have a
                // bound panel.
                updateLoginState(login);
            }
        }
    };


    /**
     * Registered in onCreate and removed in onDestroy.
     */
    private CommentListenerManager.CommentTokenListener commentTokenListener = new CommentListenerManager.CommentTokenListener() {
        @Override
        public void onTokenError(boolean async) {
            // Any token error, async or not, triggers a fresh token load.
            loadUserToken(true, true, false);
        }
    };


    /**
     * Registered with CommentManager in onCreate and removed in onDestroy. It keeps the header's
     * comment count in step with comments added or deleted in the comment views.
     */
    private CommentListener commentListener = new CommentListener() {

        @Override
        public void onCommentChanged(int type, int num, int ptype, String uId, int nId, CommentItemEntity entity, int parentId) {
            if (channelDetail != null) {
                // For example, a count of 10 becomes 11 after an add and 9 after a delete. The num
                // argument is not read.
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

    private boolean detailReady;

    private ChannelVideoListHolder.VideoListListener detailPresenter;

    private EmptyHolder.OnEmptyActionListener emptyActionListener;

    private RecommendBlockHolder.OnRecommendClickListener recommendClickListener;


    /**
     * Video whose comments are shown. refreshCurrentVideo replaces it only when the vid differs,
     * and addComment2 attaches comments to it unless a keyboard snapshot is set.
     */
    private ChannelProgramDetailVideoItemBean currentVideoBean;

    private TextView titleView;

    /**
     * Play-list helper for the episode list, configured with column type 1. Its videoId keys list
     * events and is the reference for the same-key flag in goToPlayVideo2. It is created once and
     * reconfigured on every load.
     */
    private VideoPlaybackHelper loadMoreHelper;


    /**
     * In-flight guard for the album praise. It is set before addLike's request and then replaced
     * by the request's result, and the praise view click only acts while it is false.
     */
    private boolean commentEnabled;

    /**
     * Set by checkAllLoaded once all five flags are true; from then on the handler stops calling
     * checkAllLoaded. reloadDetail clears it.
     */
    private boolean allLoadFinished;

    /**
     * isCommentEnabled is set at the end of every onLoadFinished2 and is the first of the five
     * readiness flags. firstLoad allows a single auto-play per load.
     */
    private boolean isCommentEnabled, firstLoad;


    private boolean sortListLoaded;

    /**
     * Recommend readiness flag. It is false while the detail loader or the recommend request runs,
     * and true after MSG_RECOMMEND_LIST or the observer's completion or error. reloadIfNeeded also
     * reads it to tell that a load has finished.
     */
    private boolean isListReady;

    private boolean pendingReload = false;


    /**
     * Title of the current list, refreshed on each accepted list load and passed as listTitle to
     * the full list page.
     */
    private String currentSortKey;

    /**
     * Loading indicator shown while the detail loads; onLoadFinished2 and the first list data hide
     * it.
     */
    private View loadingView2;


    View.OnClickListener sendCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When logged out, a token load is started first, but the comment is still sent
            // straight away.
            if (!loggedIn) {
                loadUserToken(true, false, false);
            }
            addComment2(commentEditText.getText().toString());
            hideIme();
            updatePlayerState(false, false);
        }
    };


    public ChannelProgramDetailWholeListFragment() {
    }


    /**
     * Unlike the channel listener, this stores a null result too and always posts 108. The handler
     * must therefore cope with a null starVoteDetail.
     */
    private class StarVoteFutureListener implements FutureResult<MZStarVoteDeatilListV3Entity> {
        @Override
        public void onFutureDone(Future<MZStarVoteDeatilListV3Entity> future) {
            // Only the field is written here; all view work is left to the MSG_STAR_VOTE case.
            ChannelProgramDetailWholeListFragment.this.starVoteDetail = future.get();
            Message message = new Message();
            message.what = MSG_STAR_VOTE;
            ChannelProgramDetailWholeListFragment.this.handler.sendMessage(message);
        }
    }


    /**
     * Listener of the episode list section, set on it in onLoadFinished2.
     */
    private ChannelVideoListHolder.VideoListListener listener = new ChannelVideoListHolder.VideoListListener() {
        @Override
        public void onHeaderClick() {
            // 点击加载
            if (channelDetail != null) {
                // The empty-state click restarts loading only when the list helper exists.
                if (loadMoreHelper == null) {
                    Log.d("CPDWLF_NEW", "mVideoEmptyText click: mVideoListIniter is null");
                } else {
                    // playInitial requests the list again from the helper's start page and vid.
                    loadMoreHelper.playInitial();
                    detailAdapter.getActionBar();
                }
            }
        }

        @Override
        public void onItemClick2(final RecyclerView recyclerView, final View view, final int position, long id) { // click to play
            // Header rows come before the items. With one header, position 3 maps to item 2.
            int realPosition = position - detailAdapter.videoListView.getHeaderViewsCount();
            SortVideoAdapter.SortVideoItem event = networkHelper.getItem(realPosition);
            // A click on a header or out-of-range row yields no item and is ignored.
            if (event != null) {
                // The clicked item's page and index become the helper's play position, which
                // playCachedVideo then records and plays.
                loadMoreHelper.playIndex = event.page;
                loadMoreHelper.lastPosition = event.index;
                if (getActivity() != null) playCachedVideo(null, true, loadMoreHelper);
                // Rebinds the list so the highlight moves to the clicked row.
                detailAdapter.notifyAdapterChanged();
            }
        }

        @Override
        public void onClick2(View view) {
            // In float-window mode the full list page is not opened.
            if (PlayerConfig.isFloatWindowMode()) {
                return;
            }
            // getArguments returns the fragment's own bundle, so these keys remain in the
            // arguments after the list page opens.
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
            ((ChannelProgramDetailWholeAbstractActivity) getActivity()).restoreData(bundle);
        }
    };


    /**
     * Used by the header panel: onAction from the subscribe button and onSecondaryAction from the
     * source line of a self channel.
     */
    private EmptyHolder.OnEmptyActionListener actionListener = new EmptyHolder.OnEmptyActionListener() {
        @Override
        public void onAction() {
            // The subscribe toggle runs only with detail loaded and the Wi-Fi setting check
            // passing.
            if (channelDetail != null && CommonUtil2.checkWifiSetting(getActivity())) {
                // No local state changes here; the subscribe state on screen changes only when
                // onSubscribeChanged receives the matching event.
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
                    ChannelProgramDetailWholeListFragment.this.getActivity().finish();
                } else {
                    try {
                        // The bundle carries the self channel's id, name and image, the page's
                        // channel type and the current subscription state.
                        Bundle params = new Bundle();
                        params.putString("id",channelDetail.getSelfChannelId());
                        params.putString("title",channelDetail.getSelfChannelName());
                        params.putString("imageUrl",channelDetail.getSelfChannelImage());
                        params.putString("sourceTypeStr",channelType);
                        params.putBoolean("isSubscribe",channelDetail.ismSubscribe());

                        // The target is named by class string. If no such activity is registered,
                        // startActivity throws ActivityNotFoundException, which the catch below
                        // absorbs.
                        ComponentName cn = new ComponentName(ChannelProgramDetailWholeListFragment.this.getActivity(), "com.meizu.media.video.online.ui.module.SelfChannelDetailActivity");
                        Intent intent = new Intent();
                        intent.setComponent(cn);
                        intent.putExtras(params);

                        ChannelProgramDetailWholeListFragment.this.getActivity().startActivity(intent);
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                }
            }
        }
    };


    /**
     * Click listener of the recommend block: an item reloads this page with that item, and the
     * header opens the recommend screen.
     */
    private RecommendBlockHolder.OnRecommendClickListener adapterTypeB = new RecommendBlockHolder.OnRecommendClickListener() {

        @Override
        public void onTemplateClick(TemplateContentBean bean) {
            refreshRecommendUi(bean, false, false);
        }

        @Override
        public void onClick2(View v) {
            // The managers are filled before the activity switches, so the next screen can read
            // the detail.
            syncDetailBean();
            ((ChannelProgramDetailWholeAbstractActivity) getActivity()).showRecommend();
        }
    };


    /**
     * A null result is ignored and the previous channelDetail is kept. Otherwise the refresh is
     * handed to handler as REFRESH_LIST_VIEW rather than done in this callback.
     */
    public class ProgramDetailFutureListener implements FutureResult<ChannelProgramDetailBean> {
        @Override
        public void onFutureDone(Future<ChannelProgramDetailBean> channelProgramDetailBeanFuture) {
            if (channelProgramDetailBeanFuture.getResult() != null) {
                channelDetail = channelProgramDetailBeanFuture.getResult();
                Message msg = new Message();
                // REFRESH_LIST_VIEW has the value 501, the same as MSG_REFRESH_UI, so the handler
                // rebinds the collect and subscribe state with the new detail.
                msg.what = REFRESH_LIST_VIEW;
                handler.sendMessage(msg);
            }
        }
    }

    private static final String TAG = "CPDWLF_NEW";


    private static final int REFRESH_STAR_VOTE_SUCCESS = 108;

    private static final int MSG_KEY_BOARD_SHOWN = 401;


    /**
     * Argument keys read by handleArguments.
     */
    private static final String ARG_PROGRAM_NAME = "channelProgramName";

    private static final String ARG_AID = "aid";

    private static final String ARG_VID = "vid";

    private static final String ARG_ITEM_VID = "itemVid";

    private static final String ARG_CHANNEL_TYPE = "channelType";

    /**
     * vid, itemVid, mChannelType and sourceTypeStr come from the arguments and are passed to the
     * loader; vid is "0" when absent or empty.
     */
    private String vid;

    private String itemVid;

    private String mChannelType;

    private String sourceTypeStr;

    private boolean isUserClick;

    private boolean fromCacheListPage;

    /**
     * Passed to the loader as forceRefresh, which skips id conversion, and copied onto the bean in
     * toggleFavorite.
     */
    private boolean isProxyId = false;

    /**
     * Self channel fields from the arguments, with "0" ids and a null category name as defaults;
     * reloadDetail resets them the same way before parsing.
     */
    private boolean isFromSelfChannel;

    private boolean isSelfChannel;

    private String selfChannelId;

    private String selfChannelCategoryId;

    private String selfChannelCategoryName;


    private View bottomView;

    /**
     * Length counter shown once the text passes three lines.
     */
    private TextView commentEditCount;

    private View commentRightItems;

    /**
     * Empty and error view; its refresh button calls reloadIfNeeded.
     */
    private VideoEmptyView emptyView4;

    private boolean isPaused = false;


    /**
     * Inflated once per content build by initCommentView and added to the content. checkAllLoaded
     * and updateToolBarVisibility do nothing until it exists.
     */
    private View commentContainer;

    /**
     * Bottom sheet for the same comment business id as the inline view; loadComments destroys and
     * recreates it for each video.
     */
    private CommentSheetDialog commentDialog;

    private boolean isPraised;

    /**
     * Star vote readiness flag despite its name: set by MSG_STAR_VOTE and cleared on reload and at
     * load time.
     */
    private boolean isEmptyShown;

    /**
     * Snapshot of currentVideoBean taken when the keyboard opens and cleared when it closes, so a
     * comment typed while the video changes still goes to the video shown when typing began.
     */
    private ChannelProgramDetailVideoItemBean currentVideoBeanKeyTemp;


    /**
     * Passes the untyped LoaderCallbacks result on to onLoadFinished2; the cast holds because
     * onCreateLoader always returns ChannelProgramDetailLoader.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onLoadFinished2(loader, (ResultChannelProgramDetailBean) data);
    }


    @Receiver(tag = "goToPlayVideo")
    public void goToPlayVideo() {
        // Marks that playback was requested from the detail page. The helper is chosen by whether
        // the shared detail data has finished loading.
        hasDetailPlayed = true;
        if(OnlineDetailDataManager.getInstance().needsRefresh()){
            playVideo2(true, loadMoreHelper);
        }else{
            playVideo2(true, headerHelper);
        }
    }


    /**
     * Plays the first item of the first sort module through the same path as a tap on it.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void startSortVideo() {
        // Guards against a list that is null, empty or has a null first holder. Otherwise the
        // first video of the first holder is played.
        if (episodeHolders == null || episodeHolders.size() == 0 || episodeHolders.get(0) == null) {
            return;
        }
        episodeHolders.get(0).onVideoClick(0);
    }


    /**
     * Reloads the page for an album id, rewriting the arguments to an album-level request.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void startReloadDetail(String aid) {
        playByAid(aid);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are parsed first, so the loader created later in onActivityCreated sees their
        // values.
        handleArguments(getArguments());
        // Allows one auto-play for the first load.
        firstLoad = true;
        hasDetailPlayed = false;
        // Every registration here has a matching removal in onDestroy. Add and remove listeners in
        // pairs or the singletons keep this fragment alive.
        EventCast.getInstance().register(this);
        registerLoginReceiver();
        ChannelProgramDetailWholeAbstractActivity.addIntentListener(getActivity(), broadcastListener);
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


    /**
     * Code 0 resumes the comment view and dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        applyCommentState(0);
    }


    /**
     * Code 3 pauses the comment view and dialog.
     */
    @Override
    public void onStop() {
        super.onStop();
        applyCommentState(3);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending recommend and ad subscriptions are disposed first, so their callbacks no longer
        // post to handler.
        compositeSubscription.clear();
        ChannelAdHolder adHolder = getVisibleSectionAdHolder();
        if (adHolder != null) {
            adHolder.getLayoutId();
        }
        ChannelAdHolder fallbackHolder = getAvailableAdHolder();
        if (fallbackHolder != null) {
            fallbackHolder.getLayoutId();
        }
        isPaused = false;
        hasDetailPlayed = false;
        EventCast.getInstance().unregister(this);
        unregisterLoginReceiver();
        ChannelProgramDetailWholeAbstractActivity.removeIntentListener(getActivity(), broadcastListener);
        ChannelProgramDetailWholeAbstractActivity.setActivityCallback(getActivity(), (ChannelProgramDetailWholeAbstractActivity.OnPageStateListener)null);
        OnlineDetailDataManager.getInstance().removeListener(dataChangeListener);
        MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(loginCallback);
        // This clears the shared singleton's detail so later pages do not read this page's data.
        OnlineDetailDataManager.getInstance().channelProgramDetail = null;
        // Removes the player's collapse callback so the player window no longer calls into this
        // page.
        PlayerManager.getInstance().setCollapseCallback((PlayerManager.CollapseCallback)null);
        if (commentAdapter != null) {
            commentAdapter.removeLayoutListener();
        }
        CommentListenerManager.removeCommentTokenListener(commentTokenListener);
        CommentManager.getInstance().removeCommentListener(commentListener);
        // Code 4 destroys the comment view and dialog last, after all listeners are removed.
        applyCommentState(4);
    }


    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // The draft is restored on every resume, matching the save in onPause.
        restoreSavedComment();
        // The floating player is shown again only when float windows are enabled and playback was
        // flagged as playing. The flag is then reset.
        if(PlayerConfig.floatEnabled){
            if (PlayRecordManager.getInstance().isPlaying) {
                PlayerManager.getInstance().showPlayer(getActivity(), null, 0);
            }
        }

        if (detailPanel != null) {
            // Reapplies the header paddings and margins from the dimensions read earlier.
            detailPanel.applyDimens();
        }
        // The flag is cleared after the check, so one flag brings the player back at most once.
        PlayRecordManager.getInstance().isPlaying = false;
        StatsProxy.getInstance().reportToggle(getActivity(), "详情播放页", false);
        refreshUserInfo();
        // Code 1 starts the comment view and dialog.
        applyCommentState(1);
    }


    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Saving here pairs with restoreSavedComment in onResume, so a draft survives leaving the
        // page.
        saveDraftComment();
        StatsProxy.getInstance().reportBool(getActivity(), "详情播放页", false);
        // Code 2 stops the comment view and dialog.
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
            scrollView = (VideoDetailScrollView) view.findViewById(R.id.scrollView);
            // keep focus on the scroll view so side views do not grab it
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);

            contentLayout = (LinearLayout) view.findViewById(R.id.container);
            loadingView2 = view.findViewById(R.id.loading_tv);
            emptyView4 = (VideoEmptyView) view.findViewById(R.id.video_empty_view);
            // The refresh button reloads only after a load finished with no detail.
            emptyView4.setOnRefrshClickListener(new VideoEmptyView.OnRefreshClickListener() {
                @Override
                public void onRefreshClick() {
                    reloadIfNeeded();
                }
            });
            // The content is padded by the split bar height so its bottom is not hidden under the
            // comment bar.
            baseInputHeight = CommonUtil2.getActionBarSplitHeight(getActivity());
            updateContentPadding();

            // commentBar and commentToolBar refer to the same view; loadComments and
            // updateCommentHeight read its height through commentBar.
            commentBar = commentToolBar = (CommentToolBar) view.findViewById(R.id.comment_tool_bar);
            commentToolBar.setBackgroundColor(Color.WHITE);
            // Inflated without a parent, so it gets layout params only when it is added to the
            // root below.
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
            // Back pressed while the keyboard is up turns comment mode off on the player.
            commentEditText.setOnKeyPreImeListener(new CommentEditText.OnKeyPreImeListener() {
                @Override
                public void onKeyPreIme() {
                    updatePlayerState(false, false);
                }
            });

            // The page starts with the keyboard closed and the comment editor hidden.
            hideIme();
            commentEditView.setVisibility(View.GONE);
            // The scroll view reports when the comment area enters or leaves view, and the toolbar
            // follows.
            scrollView.setOnCommentShowListener(new VideoDetailScrollView.CommentShowListener() {
                @Override
                public void onCommentShown() {
                    // The toolbar is only changed when its visibility actually differs, so
                    // repeated scroll callbacks do nothing.
                    if((commentToolBar != null) && (commentToolBar.getVisibility() != View.VISIBLE)){
                        commentToolBar.setVisibility(View.VISIBLE);
                        onCommentPanelToggled(false);
                    }
                }

                @Override
                public void onCommentHidden() {
                    if(commentToolBar != null && (commentToolBar.getVisibility() != View.GONE)) {
                        commentToolBar.setVisibility(View.GONE);
                        onCommentPanelToggled(false);
                    }
                }

                @Override
                public void onCommentSwipeUp() {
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


    /**
     * Reached from EventCast posts as well as direct calls. inputMethodManager must already be
     * set, which onCreate ensures.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void hideIme() {
        if(commentEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
            commentEditText.clearFocus();
        }
        // The flag is cleared even when the edit view does not exist yet, so the next tap opens
        // the keyboard again.
        commentInputVisible = false;
    }


    /**
     * Only hidePlayer is forwarded, as the player's comment mode; needPause is not read.
     */
    private void updatePlayerState(boolean needPause, boolean hidePlayer) {
        PlayerManager.getInstance().setCommentMode(hidePlayer);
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
        // The action bar is set up here because the activity is attached by now.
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
        if (recommendHolder != null && recommendHolder.adapter != null) {
            recommendHolder.getLayoutId();
            recommendHolder.adapter.notifyDataSetChanged();
        }
        if(headerAdapter != null && headerAdapter.albumAdapter != null){
            headerAdapter.getLayoutId();
            headerAdapter.albumAdapter.notifyDataSetChanged();
        }

        if (detailPanel != null) {
            detailPanel.initDimens();
            detailPanel.applyDimens();
        }

        if(detailAdapter != null){
            detailAdapter.getLayoutId();
        }

        if (commentDialog != null) {
            commentDialog.handleConfigChange(newConfig);
        }

        if (episodeHolders != null && episodeHolders.size() > 0) {
            for (VideoListHolder holder : episodeHolders) {
                if (holder != null) {
                    holder.getLayoutId();
                    if (holder.videoAdapter != null) {
                        holder.videoAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        if (commentAdapter != null) {
            commentAdapter.getLayoutId();
            if (commentAdapter.commentAdapter != null) {
                commentAdapter.commentAdapter.updateImageSize();
                commentAdapter.commentAdapter.notifyDataSetChanged();
            }
        }
        if (pkVoteHolder != null) {
            pkVoteHolder.getLayoutId();
            if (pkVoteHolder.voteAdapter != null) {
                // voteAdapter must be one of these two adapter types. Anything that is not a
                // PkListAdapter is cast to PkVoteItemAdapter, so a third type would throw
                // ClassCastException.
                if (pkVoteHolder.voteAdapter instanceof PkVoteHolder.PkListAdapter) {
                    ((PkVoteHolder.PkListAdapter) pkVoteHolder.voteAdapter).loadDimensions();
                    pkVoteHolder.voteAdapter.notifyDataSetChanged();
                } else {
                    ((PkVoteHolder.PkVoteItemAdapter)pkVoteHolder.voteAdapter).loadDimensions();
                    pkVoteHolder.voteAdapter.notifyDataSetChanged();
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
            // The current arguments are reused, so the same ids are requested again.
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
        compositeSubscription.clear();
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
        // All section views are removed, and the holders below are nulled so onLoadFinished2
        // builds fresh ones for the new detail.
        contentLayout.removeAllViews();
        emptyView4.hide();
        loadingView2.setVisibility(View.VISIBLE);
        // The scroll view gets no comment view until initCommentView sets one again.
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
            commentAdapter.removeLayoutListener();
        }
        // The navigator is dropped with the holders, so onLoadFinished2 creates it again with the
        // new list key.
        networkHelper = null;
        detailPanel = null;
        detailAdapter = null;
        pageDataManager = null;
        commentAdapter = null;
        recommendHolder = null;
        pkVoteHolder = null;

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
    }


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
            // isProxyId and the self channel fields are read with defaults, so a bundle without
            // these keys resets them.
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
                // The shared map is cleared on every call, so at most the latest bundle's pair is
                // present afterwards.
                ConstansBean.sCpVidRsqJsonMap.clear();
            }
            // Both keys must be present; a lone cpVid or rsqJson is ignored.
            if(arguments.containsKey("cpVid") && arguments.containsKey("rsqJson")){
                String cpVid = arguments.getString("cpVid", "0");
                String rsqAttachJson = arguments.getString("rsqJson",null);
                // 这里map的Key 需要一个特定的字符串来标识这个rsqJson的正确性
                String cpVid2RsqAttachJsonKey = "rsqJson@" + cpVid;
                // For example, cpVid 123 is stored under the key "rsqJson@123".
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
            // The title is set to an empty string here.
            actionBar.setDisplayOptions(28);
            setActionBarTitle(actionBar, "");
        }
    }


    /**
     * Builds a title with two spans over its full length, a colour and an absolute size. Any
     * exception from resources or the action bar is logged and the title is left as it was.
     */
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



    boolean hasCachedData;

    private String channelId3;


    /**
     * For example, type "1" and aid "123" give "1_123". A null detail gives an empty string, and a
     * null field prints as "null".
     */
    public String buildChannelKey(ChannelProgramDetailBean detail) {
        if (detail != null) {
            String type = detail.getChannelType();
            String aid = detail.getAid();
            return type + "_" + aid;
        }
        return "";
    }


    /**
     * Uses the same five flags as checkAllFinished: comments enabled, episode list, sort list,
     * recommend and vote. Nothing happens until the comment container and scroll view exist.
     */
    private void checkAllLoaded() {

        Log.d("", "video setupCommentEditView: " + (commentContainer == null));

        if(scrollView != null && commentContainer != null) {
            if (isCommentEnabled && isLoggedIn && adReady && isListReady && isEmptyShown) {
                Log.i("", "all finish");
                allLoadFinished = true;
                // Posting runs the check after the current message, so views added while handling
                // it can be laid out before their positions are read.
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
        // The toolbar stays visible when the container's top is at or above the scroll view's
        // bottom and its top or bottom is at or below the screen's top. For example, y 1500 with
        // bottom 1800 shows it, and y 1900 hides it.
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


    /**
     * Albums and album columns match by aid and user channels by self channel id. Other categories
     * change nothing, but still clear isPageAttached once a detail is loaded.
     */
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



    /**
     * Marks the detail as played and forwards all parameters to goToPlayVideo2 unchanged.
     */
    @Receiver(posterType = PosterType.MAIN, tag = "DetailPlayEvent")
    public void onDetailPlayEvent(boolean forceFull, boolean isMiniMode, String playVid,
                                  int playTime, int entryId, boolean fromMini, int extraFlag) {
        hasDetailPlayed = true;
        goToPlayVideo2(forceFull, isMiniMode, playVid, playTime, entryId, fromMini, extraFlag);
    }


    /**
     * Adds the sent text to the inline list when possible and refreshes both count displays from
     * channelDetail.
     */
    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_AddCommentEvent")
    public void onAddComment(String content) {
        if (content != null && commentAdapter !=null) {
            commentAdapter.onCommentSent(content);
        }

        if (detailPanel!=null){
            detailPanel.bindComment(channelDetail);
        }
        if(commentCountBinder!=null){
            commentCountBinder.setCommentCount(channelDetail);
        }
    }


    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_LikeCommentEvent")
    public void onAddCommentLike() {
        if (commentAdapter != null && commentAdapter.commentAdapter != null) {
            commentAdapter.commentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Both new-intent entry points reload the page in place with the new bundle; null is ignored.
     */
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


    /**
     * Only a reconnect calls reloadIfNeeded, and that reloads only after a load that produced no
     * detail.
     */
    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isConnected){
        if(isConnected){
            reloadIfNeeded();
        }
    }


    /**
     * The loader captures the field values current at creation; reloadDetail parses the new
     * arguments before restartLoader so the new loader gets them.
     */
    @Override
    public Loader<ResultChannelProgramDetailBean> onCreateLoader(int id, Bundle args) {
        return new ChannelProgramDetailLoader(getContext(), sourceTypeStr, mChannelType, aid, vid, itemVid, columnId, isProxyId);
    }


    public void onLoadFinished2(Loader<ResultChannelProgramDetailBean> loader, ResultChannelProgramDetailBean data) {

        // A result that arrives after the fragment has detached is dropped.
        if(getContext() == null){
            return;
        }

        ChannelProgramDetailBean loadedDetail = null;
        boolean hasData = false;
        // The loading view is hidden on every outcome.
        loadingView2.setVisibility(View.GONE);

        if (data != null) {
            DataStatusBean status = data.mStatus;
            // Status "1" with a detail is the only success path. Status "1" without a detail, and
            // any other status, show the no-data error.
            if (status != null && StringUtils.equals(status.getStatus(), "1")) {
                if (data.mChannelProgramDetail != null) {
                    hasData = true;
                } else {
                    contentLayout.removeAllViews();
                    emptyView4.setVisibility(View.VISIBLE);
                    emptyView4.showError(R.string.vb_no_detail_data, -1);
                }
            } else {
                contentLayout.removeAllViews();
                emptyView4.setVisibility(View.VISIBLE);
                emptyView4.showError(R.string.vb_no_detail_data, -1);
                if (status != null && !StringUtils.equals(status.getStatus(), "2")
                        && !StringUtils.equals(status.getStatus(), "3")
                        && StringUtils.equals(status.getStatus(), "4")) {

                }
            }
        } else {
            // With no result at all, a cached launch cancels auto-play. A connected device shows
            // the timeout error, while an offline one gets an empty detail bean that is posted as
            // loadedDetail with hasData false.
            if (getArguments() != null && getArguments().getBoolean("isCached", false)) {
                firstLoad = false;
            }
            contentLayout.removeAllViews();
            emptyView4.setVisibility(View.VISIBLE);
            if (CommonUtil2.isNetworkConnected(getActivity())) {
                emptyView4.showError(R.string.vb_server_timeout, -1);
            } else {
                loadedDetail = new ChannelProgramDetailBean();
                emptyView4.setVisibility(View.VISIBLE);
            }
        }

        if (hasData) {
            emptyView4.hide();
            // Login state and token come from the loader, so comment and vote requests use the
            // token the detail request used.
            loggedIn = data.mIfLogin;
            token = data.mToken;
            channelDetail = data.mChannelProgramDetail;
            loadedDetail = data.mChannelProgramDetail;
            // aid is replaced by the detail's own aid, so later reloads and album highlighting use
            // the resolved id.
            aid = channelDetail.getAid();
            if(!StringUtils.isEmpty(channelDetail.getCpColumnId())){
                columnId = channelDetail.getCpColumnId();
            }

            // Both singletons point to this detail so screens opened from here can read it;
            // onDestroy clears the first one.
            OnlineDetailDataManager.getInstance().channelProgramDetail = channelDetail;
            AlbumDataManager.getInstance().currentDetail = channelDetail;

            CommentBusiness.getInstance().setToken(token);
            VoteBusiness.getInstance().setToken(token);
            // The shown title replaces the program name only when a program title exists.
            if (!StringUtils.isEmpty(channelDetail.getProgramTitle())) {
                channelProgramName = channelDetail.getShownTitle();
            }
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("");
            }
            // Request size 1 in single-video mode and 100 otherwise; it feeds the list key and
            // both helpers.
            int channelnum = onlyCurrentVideo ? 1 : 100;
            channelDetail.setmRequestNum(channelnum);
            // The count starts at 0 and is filled in by the count callback in loadComments.
            channelDetail.setCommentCount(0);
            onDetailBeanChanged(channelDetail);
            // Sections are created only when missing, in a fixed order that sets their place in
            // contentLayout: header, episode list, first ad, star vote, past albums, sort modules,
            // second ad, recommend, fallback ad and comments.
            if (detailPanel == null) {
                View detailPanelView = LayoutInflater.from(getContext())
                        .inflate(R.layout.vb_channelprogramdetailvideo_list_head, contentLayout, false);
                detailPanel = new ChannelProgramDetailHolder(detailPanelView);
                contentLayout.addView(detailPanelView);
            }
            if (detailAdapter == null) {
                detailAdapter = new ChannelVideoListHolder(contentLayout,
                        LSUtil.ifDramaStyle(channelDetail.getStype()));
                detailAdapter.setListener(listener);
                contentLayout.addView(detailAdapter.itemView);
            }
            if (firstSectionAdapter ==null) {
                firstSectionAdapter = new ChannelAdHolder(contentLayout);
                contentLayout.addView(firstSectionAdapter.itemView);
            }
            if (pkVoteHolder == null) {
                int itemRes = R.layout.vb_channelprogramdetailvideo_list_pk;
                View itemView = LayoutInflater.from(getContext()).inflate(itemRes, contentLayout, false);
                pkVoteHolder = new PkVoteHolder(itemView);
                contentLayout.addView(itemView);
            }
            String noNameSpectial = channelDetail.getCpColumnId();
            // The past-album row exists only for cpId 32 with a real column id, and its data
            // message is posted right after it is created.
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
            // Holders are created only for non-null modules, but each keeps its original index i,
            // so a null module leaves a gap between holder position and module index.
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
                secondSectionAdapter = new ChannelAdHolder(contentLayout);
                contentLayout.addView(secondSectionAdapter.itemView);
            }

            if (recommendHolder == null) {
                int itemRes = R.layout.vb_channelprogramdetail_recommend_list_item;
                View itemView = LayoutInflater.from(getContext()).inflate(itemRes, contentLayout, false);
                recommendHolder = new RecommendBlockHolder(itemView);
                recommendHolder.setClickListener(adapterTypeB);
                contentLayout.addView(itemView);
            }

            if (fallbackAdHolder == null) {
                fallbackAdHolder = new ChannelAdHolder(contentLayout);
                contentLayout.addView(fallbackAdHolder.itemView);
            }

            // The comment container is added after every other section, so it sits at the bottom.
            initCommentView();

            // Self channels use an empty channel type in the list key.
            String savedType = channelDetail.isSelfChannel()?"":channelDetail.getChannelType();
            String videoVid =  "0";
            int columnType = 0;
            String itemVid = "0";
            // Not-real-video details give their item vid to the sort helper; real videos give it
            // to the list helper as the start vid.
            if (channelDetail.isNotRealVideo()) {
                columnType = 0;
                itemVid = channelDetail.getmItemVid();
            } else {
                columnType = 1;
                videoVid = channelDetail.getmItemVid();
            }

            // The key combines source, channel type, aid, vid, filter type, column type and
            // request size; resetDetail also receives whether the player is currently playing.
            String dk = OnlineDetailDataManager.getInstance().getNewKey(channelDetail.getDetailSource(), savedType, channelDetail.getAid(), channelDetail.getVid(),
                    channelDetail.getmFilterTYpe(), columnType, channelDetail.getmRequestNum());
            boolean playerPlaying = PlayerManager.getInstance().isPlaying();
            OnlineDetailDataManager.getInstance().resetDetail(dk, playerPlaying);
            int currentPage = 0;

            if (loadMoreHelper == null) {
                loadMoreHelper = new VideoPlaybackHelper();
            }
            // The episode list readiness flag is cleared before the list is requested.
            isLoggedIn = false;
            int index = channelDetail.getmCount();
            if(channelDetail.getVideoInfo() != null) {
                // The page flagged as current in the video info becomes the list's start page, or
                // 0 when none is flagged.
                currentPage = findCurrentPageIndex(channelDetail.getVideoInfo().getVideoPageItemList());
            }
            // Traced through configure: quality 1, lastPosition 5, pendingPosition 1, playIndex
            // the current page, currentSourceId "-1", and start vid videoVid unless a saved
            // current page applies. configure also writes the detail source into the fragment's
            // channelType, then requests the first page before returning.
            loadMoreHelper.configure(channelDetail.getDetailSource(),savedType, channelDetail.getAid(),
                    channelDetail.getVid(), channelDetail.getCid(), channelDetail.getSelfChannelId(), channelDetail.getSelfChannelCategoryId(),
                    channelDetail.getVideoOrder(), channelDetail.getVideoIfMerge(), channelDetail.isVideoOnlyPositive(), 1, channelDetail.getmRequestNum(),
                    true, index, 5, LSUtil.ifDramaStyle(channelDetail.getStype()), false, 1, channelDetail.getDetailSource(), videoVid, currentPage,"-1", onlyCurrentVideo, 0,null);

            // Created once with the list key; it is rebuilt only after reloadDetail has nulled it.
            if (networkHelper == null) {
                networkHelper = new VideoPageNavigator(loadMoreHelper.videoId);
            }

            if (headerHelper == null) {
                headerHelper = new VideoPlaybackHelper();
            }
            // Self channels get no sort list, so its readiness flag is set at once; otherwise it
            // waits for MSG_SORT_VIDEO_LIST.
            if (!channelDetail.isSelfChannel()) {
                adReady = false;
                // Traced the same way: quality 0, playIndex 0, currentSourceId the detail's filter
                // type, and start vid itemVid.
                headerHelper.configure(channelDetail.getDetailSource(),savedType, channelDetail.getAid(),
                        channelDetail.getVid(), channelDetail.getCid(), channelDetail.getSelfChannelId(), channelDetail.getSelfChannelCategoryId(),
                        channelDetail.getVideoOrder(), channelDetail.getVideoIfMerge(), channelDetail.isVideoOnlyPositive(), 0, channelDetail.getmRequestNum(),
                        true, index, 5, LSUtil.ifDramaStyle(channelDetail.getStype()), false, 1, channelDetail.getDetailSource(), itemVid, 0, channelDetail.getmFilterTYpe(), onlyCurrentVideo, 0,null);
            } else {
                adReady = true;
            }
            // Recommend, praise and vote flags are cleared just before their requests start.
            isListReady = false;
            isPraised = false;
            isEmptyShown = false;
            loadRecommendData();
            // The vote job runs on dataLoader and reports through StarVoteFutureListener.
            dataLoader.submit(new VoterListJob(channelDetail), new StarVoteFutureListener());
            // The episode, recommend and vote flags were just cleared, so this check only logs at
            // this point.
            checkAllFinished();
            onCommentPanelToggled(false);

            // The list section gets its helper, navigator and video info only after both helpers
            // are configured.
            detailAdapter.setRequest(loadMoreHelper);
            detailAdapter.setNavigator(networkHelper);
            detailAdapter.bindVideoInfo(channelDetail);
            detailPanel.bindData(channelDetail,0);
        }

        // Posted on every outcome; hasData tells receivers whether loadedDetail is the real
        // detail.
        EventCast.getInstance().post("onLoadFished", loadedDetail, Boolean.valueOf(hasData));
        // Set last, so the comment flag stays false until the first load result arrives, whatever
        // its outcome.
        isCommentEnabled = true;
    }


    /**
     * Returns the index of the first page flagged current, or 0. For example, flags false, true,
     * true give 1.
     */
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


    /**
     * Posts MSG_HISTORY_LIST only when the detail carries history album info; the handler reads
     * that info from channelDetail, not from this argument.
     */
    private void notifyHistoryAlbum(final ChannelProgramDetailBean detailBean) {
        if(detailBean.getHistoryAlbum()  != null) {
            Message msg = new Message();
            msg.what = MSG_HISTORY_LIST;
            handler.sendMessage(msg);
        }
    }


    /**
     * Runs on the handler through the collect click. Adding marks the bean and rebinds the panel
     * only when favorite returns a positive value, and detailFuture may mark it again later.
     * Removing clears the flag on a positive result and always rebinds. A null bean does nothing.
     */
    public void toggleFavorite(ChannelProgramDetailBean detailBean) {
        if (detailBean!=null){
            detailBean.mIsProxyId = isProxyId;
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
    private void handleVideoItemClick(HistoryAlbumProxyListView.LoadMessage loadMessage, int msgWhat,
                                      VideoPlaybackHelper helper, boolean needReload, boolean doResetVideo) {
        // Without a navigator nothing is computed and no message is sent.
        if(networkHelper != null) {
            final String dataKey = loadMessage.key;
            final int page = loadMessage.currentPage;
            OnlineDetailDataManager.ProgramDetailEntry detailChannelEntry = OnlineDetailDataManager.getInstance().findEntry(dataKey);

            if(detailChannelEntry != null) {
                // An entry without filters is treated as an empty list (extraFlag 3).
                if (!detailChannelEntry.hasFilters) {
                    loadMessage.extraFlag = 3;
                } else {
                    ArrayList<ChannelProgramDetailVideoItemBean> beans = detailChannelEntry.getVideosByPage(loadMessage.currentPage, loadMessage.itemVid);
                    // Any non-null page, even an empty one, gives extraFlag 1.
                    if (beans != null && beans.size() >= 0) {
                        // When asked to, real videos move the shared play position to this page
                        // and index and copy it into the helper.
                        if(doResetVideo && channelDetail != null && !channelDetail.isNotRealVideo()) {
                            OnlineDetailDataManager.getInstance().setCurrentPlayPosition(loadMessage.key, loadMessage.currentPage, loadMessage.index, false);
                            helper.playIndex = loadMessage.currentPage;
                            helper.lastPosition = loadMessage.index;
                        }
                        loadMessage.extraFlag = 1;
                    } else {
                        // A missing page gives flag 4 after a page change and flag 2, the error
                        // state, otherwise.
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

            // The navigator is moved to the helper's page before the fetch decision below.
            networkHelper.selectPage(helper.playIndex);
            if(detailChannelEntry != null) {
                List filterNames = detailChannelEntry.getFilterValues();
                // Reverse filtering applies only with more than one page and more than one filter
                // value.
                boolean isReverseFilter = !networkHelper.isSinglePage() && filterNames != null && filterNames.size() > 1;
                int nextPage = page;
                // Four cases choose the next page to fetch. A page change the navigator lacks
                // fetches that page; fewer than 10 pages with reverse filtering asks findLoadPage;
                // 10 or more asks findCachedPage and resets only when it returns -1; otherwise
                // nothing is fetched and the position is reset.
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
                    // The next page is always fetched through loadMoreHelper with order "MORE",
                    // whichever helper was passed in.
                    loadMoreHelper.playAt(nextPage, "MORE", command);
                }
            }
            // Without a reset no message is sent here. With one, the message carries the shared
            // current page and index, which replace the loaded page's values.
            if(doResetVideo) {
                loadMessage.index = OnlineDetailDataManager.getInstance().getCurrentIndex();
                loadMessage.currentPage = OnlineDetailDataManager.getInstance().getCurrentPage();
                helper.playIndex = loadMessage.currentPage;
                helper.lastPosition = loadMessage.index;

                Message msg = new Message();
                msg.what = msgWhat;
                msg.obj = loadMessage;
                handler.sendMessage(msg);
            }
        }
    }

    private boolean isFirstVisible;

    private String albumId;

    private String sourceName;


    /**
     * Fetches the account token off the main thread and applies it in onPostExecute.
     * ifNeedCheckAccount forces an account check first, ifNeedRefresh is passed to
     * getUserOAuthToken and lets the result change loggedIn, and ifRetry is only logged.
     */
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
                // A valid token is stored and starts BehaviorInfoJob, whose collected and
                // subscribed flags come back through ProgramDetailFutureListener.
                if (token != null && token.isValid()) {
                    ChannelProgramDetailWholeListFragment.this.token = token.getAccessToken();
                    if (ifNeedRefresh) {
                        loggedIn = true;
                    }

                    dataLoader.submit(new BehaviorInfoJob(channelDetail), new ProgramDetailFutureListener());
                } else {
                    // A missing or invalid token is stored as empty, so the input touch listener
                    // keeps asking for login.
                    ChannelProgramDetailWholeListFragment.this.token = "";
                    if (ifNeedRefresh) {
                        loggedIn = false;
                    }
                    if (!ifNeedCheckAccount && ifNeedRefresh) {
                        loggedIn = MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                    }
                }
                // Both services receive the final token on every path, valid or empty.
                CommentBusiness.getInstance().setToken(ChannelProgramDetailWholeListFragment.this.token);
                VoteBusiness.getInstance().setToken(ChannelProgramDetailWholeListFragment.this.token);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * Refreshes stored user info on a plain thread with a token that is not refreshed.
     */
    private void refreshUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MzUserInfoHelper.updateUserInfo(MzAccountBaseManager.getInstance().getUserOAuthToken(false));
            }
        }).start();
    }


    /**
     * Applies the broadcast login state only for cpId 32 details with a bound panel, then rebinds
     * the whole panel.
     */
    private void updateLoginState(Boolean isLogin) {
        if (channelDetail != null && detailPanel != null && channelDetail.getCpId() == 32) {
            loggedIn = isLogin;
            detailPanel.bindData(channelDetail, 0);
        }
    }


    /**
     * The filter names the login-success action and adds an empty category; registration is on the
     * activity, paired with unregisterLoginReceiver in onDestroy.
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter("com.meizu.media.video.MZ_LOGIN_SUCCESS");
        filter.addCategory("");
        getActivity().registerReceiver(loginReceiver, filter);
    }


    private void unregisterLoginReceiver() {
        getActivity().unregisterReceiver(loginReceiver);
    }


    /**
     * The container is inflated and added once per content build; later calls only re-wire the
     * scroll view listeners. reloadDetail nulls it, so the next load adds a new one.
     */
    private void initCommentView() {
        if (commentContainer == null) {
            commentContainer = LayoutInflater.from(getActivity()).inflate(com.tencent.qqlive.player.meizu.R.layout.vb_comment_view_layout, contentLayout, false);
            commentView = (CommentView) commentContainer.findViewById(com.tencent.qqlive.player.meizu.R.id.channel_comment_view);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(commentContainer, params);
        }

        scrollView.setOnKeyboardHideListener(new VideoDetailScrollView.KeyboardHideListener(){
            @Override
            public void onKeyboardHidden() {
                commentToolBar.onKeyboardHidden();
            }
        });
        scrollView.setView(commentContainer);
        // When the comment view changes size, the scroll view scrolls so the container's top is at
        // the top of the view.
        commentView.setToolBar(commentToolBar, new CommentView.CommentSizeListener() {
            @Override
            public void onSizeChanged(CommentView view, int width, int height) {
                if(commentContainer != null) {
                    scrollView.smoothScrollTo(0,(int)commentContainer.getY());
                }
            }
        });
    }


    /**
     * Called from refreshCurrentVideo whenever the current video changes. It needs
     * currentVideoBean and channelDetail, which buildBusinessId reads without checks.
     */
    private void loadComments() {
        String businessId = buildBusinessId();
        Log.d("Robin", "BusinessId = " + businessId);
        // The configs are created once and reused; only their bottom height is refreshed on each
        // call.
        if (commentViewConfig == null || commentDialogConfig == null) {
            commentViewConfig = new PageConfig();
            commentViewConfig.setLoadEnabled(true);
            commentViewConfig.setFullScreen(false);
            commentViewConfig.setTitle("");

            commentDialogConfig = new PageConfig();
            commentDialogConfig.setLoadEnabled(true);
            commentDialogConfig.setDialogMode(true);
        }
        // This is the bar's current height, which is 0 if it has not been laid out yet.
        commentHeight = commentBar.getHeight();
        commentViewConfig.setBottomHeight(commentHeight);
        commentDialogConfig.setBottomHeight(commentHeight);

        commentView.init(getActivity(), MZConstant.COMMENT_BUSINESS_TYPE, 0, businessId, commentViewConfig, commentDialogConfig);
        // The old sheet is destroyed before a new one is made for the new business id.
        if (commentDialog != null) {
            commentDialog.destroy();
            commentDialog = null;
        }
        commentDialog = CommentSheetDialog.createSheet(getActivity(), MZConstant.COMMENT_BUSINESS_TYPE, 0, businessId, commentViewConfig, commentDialogConfig);
        // The toolbar starts hidden; the scroll listener and updateToolBarVisibility show it
        // later.
        commentToolBar.setVisibility(View.GONE);
        if (detailPanel != null) {
            detailPanel.bindComment(channelDetail);
        }

        // The count callback overwrites the count in channelDetail and rebinds both count
        // displays.
        CommentManager.getInstance().loadCommentCount(MZConstant.COMMENT_BUSINESS_TYPE, 0,
                businessId, new CommentManager.CommentCountListener() {
            @Override
            public void onCountLoaded(int count) {
                if (channelDetail != null) {
                    channelDetail.setCommentCount(count);
                }
                if (detailPanel != null) {
                    detailPanel.bindComment(channelDetail);
                }
                if (commentCountBinder != null) {
                    commentCountBinder.setCommentCount(channelDetail);
                }
            }
        });
    }


    private String buildBusinessId() {// cpId_1_cpVid
        // For example, cpId 32 with cpVid "abc" gives "32_1_abc", and an empty cpVid gives
        // "32_1_0".
        String cpVid = currentVideoBean.getCpVid();
        if (StringUtils.isEmpty(cpVid)) {
            cpVid = "0";
        }
        return channelDetail.getCpId() + "_1_" + cpVid;
    }


    private void showCommentDialog() {
        if (commentDialog != null) {
            commentDialog.show();
        }
    }


    /**
     * Posted when the comment bar height changes. Both configs and both views take the new height,
     * but only after loadComments has created the configs.
     */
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


    /**
     * Dismisses the comment input in both the inline view and the sheet.
     */
    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_cancelCommentDialog")
    public void cancelCommentDialog() {
        if (commentView != null) {
            commentView.dismissComment();
        }
        if (commentDialog != null) {
            commentDialog.dismissComment();
        }
    }


    /**
     * Maps lifecycle codes to the comment components: 0 resume (from onStart), 1 start (onResume),
     * 2 stop (onPause), 3 pause (onStop) and 4 destroy (onDestroy). Any other code does nothing.
     */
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


    /**
     * Requests recommendations for this detail on the io scheduler and handles them on the main
     * thread. An empty cp column id or cp vid becomes "0", and an empty cp aid becomes an empty
     * string.
     */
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
        io.reactivex.disposables.Disposable subscription = RecommendObservables.loadChannelProgramRecommend(sourceType, cpColumnId, cpAid, cpVid,
                0,null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ResultPersonaliseRecommendBean<TemplateContentBean>>() {
                    @Override
                    public void onNext(ResultPersonaliseRecommendBean<TemplateContentBean> result) {
                        onRecommendLoaded(result);
                    }

                    // The bean is stored on channelDetail before the message, because
                    // MSG_RECOMMEND_LIST reads it from there.
                    public void onRecommendLoaded(ResultPersonaliseRecommendBean<TemplateContentBean> bean) {
                        channelDetail.setRecommendBean(bean);
                        Message msg = new Message();
                        msg.what = MSG_RECOMMEND_LIST;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error still marks the recommend step finished, so it cannot hold up
                        // the completion checks.
                        isListReady = true;
                        Log.d("", "getRecommendData onError");
                    }

                    @Override
                    public void onComplete() {
                        isListReady = true;
                    }
                });
        // Added to the composite so reloadDetail and onDestroy dispose it.
        compositeSubscription.add(subscription);
    }


    /**
     * Runs once per fragment. When all five readiness flags are true it requests config ads,
     * binding the first-position ad to the visible section slot and the second-position ad to the
     * available slot. isPraised is only logged.
     */
    private void checkAllFinished() {
        if (!allFinished) {
            if (isCommentEnabled && isLoggedIn && adReady && isListReady && isEmptyShown) {
                Log.i("", "all finish");
                allFinished = true;
                io.reactivex.disposables.Disposable subscription = RecommendObservables.loadMzConfigAds()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<List<MZConfigAdEntity>>() {
                            @Override
                            public void accept(List<MZConfigAdEntity> adList) throws Exception {
                                // Ads flagged as removed are skipped, and types other than the two
                                // detail positions are ignored.
                                for (MZConfigAdEntity entity : adList) {
                                    if (CommonUtil2.isAdRemoved(entity)) {
                                        continue;
                                    }
                                    String type = entity.getAdType();
                                    if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_FIRST.getmType().equals(type)) {
                                        ChannelAdHolder adapter = getVisibleSectionAdHolder();
                                        if (adapter != null) {
                                            // The ad bean carries type and id, with column id and
                                            // position turned into strings.
                                            adapter.bind(entity, 0, new MzAdBean(entity.getAdType(), entity.getAdId(), "" + entity.getColumnId(), "" + entity.getAdPosition(), ""));
                                        }
                                    } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_SECOND.getmType().equals(type)) {
                                        ChannelAdHolder adapter = getAvailableAdHolder();
                                        if (adapter != null) {
                                            adapter.bind(entity, 0, new MzAdBean(entity.getAdType(), entity.getAdId(), "" + entity.getColumnId(), "" + entity.getAdPosition(), ""));
                                        }
                                    }
                                }
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d("", "loadMzConfigAds onError");
                            }
                        });
                compositeSubscription.add(subscription);
            } else {
                Log.i("", "not finish All " + isCommentEnabled + " " + isLoggedIn + " " + adReady + " " + isListReady + " " + isEmptyShown + " " + isPraised);
            }
        }
    }


    /**
     * The first ad slot sits under the episode list, so it is used while that list is visible;
     * otherwise the slot under the sort modules is used.
     */
    public ChannelAdHolder getVisibleSectionAdHolder() {
        if (detailAdapter != null && detailAdapter.itemView.getVisibility() == View.VISIBLE) {
            return firstSectionAdapter;
        } else {
            return secondSectionAdapter;
        }
    }


    /**
     * Returns the slot for the second ad, or null when that ad would have nothing around it. That
     * is the case when the first slot is in use and the vote, sort module, recommend and comment
     * count sections are all hidden, or when the second slot is in use and the recommendations are
     * hidden.
     */
    public ChannelAdHolder getAvailableAdHolder() {
        ChannelAdHolder visibleHolder = getVisibleSectionAdHolder();
        boolean isCommentHidden = !(pkVoteHolder != null && pkVoteHolder.itemView.getVisibility() == View.VISIBLE);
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


    /**
     * Returns the video at the shared current position, or null once neither the episode list nor
     * the first sort module has items. While needsRefresh is true it asks the navigator; otherwise
     * it reads headerHelper's play page from the sort entry and takes the current index if it is
     * in range, so 5 items with index 5 give null.
     */
    private ChannelProgramDetailVideoItemBean findCurrentVideoBean() {
        ChannelProgramDetailVideoItemBean currentVideo = null;
        if (detailAdapter != null) {
            if ((detailAdapter.videoList != null && detailAdapter.videoList.size() > 0) || (episodeHolders != null && episodeHolders.size() != 0 && episodeHolders.get(0).videoAdapter != null && episodeHolders.get(0).videoAdapter.getItemCount() > 0)) {
                if (OnlineDetailDataManager.getInstance().needsRefresh()) {
                    if (detailAdapter.videoList != null) {
                        return networkHelper.getVideo(OnlineDetailDataManager.getInstance().getCurrentPage(), OnlineDetailDataManager.getInstance().getCurrentIndex());
                    }
                } else {
                    List currentPlayedVideoList = null;
                    OnlineDetailDataManager.ProgramDetailEntry entry = OnlineDetailDataManager.getInstance().findEntry(headerHelper.videoId);
                    if (entry != null) {
                        currentPlayedVideoList = entry.getVideosByPage(headerHelper.playIndex, "0");
                    }
                    if (currentPlayedVideoList != null && currentPlayedVideoList.size() > 0) {
                        if (currentPlayedVideoList.size() > OnlineDetailDataManager.getInstance().getCurrentIndex() && OnlineDetailDataManager.getInstance().getCurrentIndex() >= 0) {
                            currentVideo = (ChannelProgramDetailVideoItemBean) currentPlayedVideoList.get(OnlineDetailDataManager.getInstance().getCurrentIndex());
                        }
                    }
                }
            }
        }
        return currentVideo;
    }


    /**
     * Switches comments to the current video when its vid differs from the one shown; a null
     * lookup keeps the old video. currentVideoBean.vid must be non-null for the comparison.
     */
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


    /**
     * Hands the host activity an h5 detail URL built from the first play item's URL, then decides
     * whether to start playback and posts the outcome as startIfNeedAutoPlay.
     */
    private void autoPlayVideo(VideoPlaybackHelper helper) {
        Log.d("", "video sAutoplay = " + PlaybackManager.getInstance().autoPlay);
        if (channelDetail != null) {
            String firstRedirectUrl = "";
            ChannelProgramDetailVideoItemBean bean = findCurrentVideoBean();
            // Only the first play item's URL goes into the redirect parameter; with no play list
            // it stays empty.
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
                ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onCustomCreate(bundle);
            }
        }

        boolean isPlaying = false;
        // Without global auto-play, while not already playing and not on a cached launch, nothing
        // starts; isPlaying then only reports whether the player's current key is this helper's
        // key. In every other case playback starts unless this is an auto refresh, and the
        // reported flag is forced false when the player's autoPlayEnabled is off.
        if (!PlaybackManager.getInstance().autoPlay && !isCurrentPlaying && !getArguments().getBoolean("isCached", false)) {
            isPlaying = getArguments().getBoolean("isCached", false) || StringUtils.equals(PlayerManager.getInstance().currentKey, helper.videoId);
        } else {
            if (!isAutoRefresh) {// 仅当不是自动刷新，才立即播放视频。
                playVideo(isCurrentPlaying, helper);
                isPlaying = true;
            }
            if (!PlayerManager.getInstance().autoPlayEnabled) {
                isPlaying = false;
            }
        }
        // The auto-refresh flag lasts for one call.
        isAutoRefresh = false;
        EventCast.getInstance().post("startIfNeedAutoPlay", Boolean.valueOf(isPlaying));
    }


    /**
     * Records the helper's page and index as the current play position, then plays it as a user
     * request. url is not read, and the helper's quality goes out as videoType.
     */
    public void playCachedVideo(String url, boolean isAutoplay, VideoPlaybackHelper helper) {
        OnlineDetailDataManager.getInstance().setCurrentPlayPosition(helper.videoId, helper.playIndex, helper.lastPosition, true);
        int playSpeed = helper.quality;
        hasDetailPlayed = true;
        goToPlayVideo2(false, isAutoplay, helper.videoId, helper.playIndex, helper.lastPosition, false, playSpeed);
    }


    /**
     * Stores the helper's position as the detail position, then plays from the index
     * getDetailIndex returns rather than from lastPosition directly.
     */
    public void playVideo(boolean useCurrentPlaying, VideoPlaybackHelper helper) {
        OnlineDetailDataManager.getInstance().setDetailPosition(helper.videoId, helper.playIndex, helper.lastPosition, true);
        int playSpeed = helper.quality;
        hasDetailPlayed = true;
        int playIndex = OnlineDetailDataManager.getInstance().getDetailIndex();
        goToPlayVideo2(false, useCurrentPlaying, helper.videoId, helper.playIndex, playIndex, false, playSpeed);
    }


    private TextView statusView;


    private String mSourceTypeStr;

    private String mItemVid;

    private boolean browser;


    public void playVideo2(boolean forceSetStartPos, VideoPlaybackHelper helper) {
        int selectedPage = 0;
        int selectedIndex = 0;
        boolean ifdetailFirst = true;

        // Nothing plays before a detail is loaded.
        if (channelDetail == null) {
            return;
        }

        // With no cached items for this key, playback starts from the detail's own item vid at
        // page 0, index 0.
        if (OnlineDetailDataManager.getInstance().hasEntryItems(helper.videoId)) {
            if ((StringUtils.equals(channelDetail.getChannelType(), "2") && onlyCurrentVideo)) {
                ifdetailFirst = true;
            } else {
                // Stored positions are used only when this key is the current detail key. After a
                // saved-state restore they come from the detail page and index; otherwise they
                // come from the last play page and index. Any other key starts at page 0, index 0.
                ifdetailFirst = false;
                // Resume from the stored position when this key is the current detail key
                if (StringUtils.equals(helper.videoId,
                        OnlineDetailDataManager.getInstance().getCurrentDetailKey())) {
                    if (fromSavedState){
                        selectedPage = OnlineDetailDataManager.getInstance().getDetailPage();
                        selectedIndex = OnlineDetailDataManager.getInstance().getDetailIndex();
                    }else {
                        selectedPage = OnlineDetailDataManager.getInstance().getCurrentPage();
                        selectedIndex = OnlineDetailDataManager.getInstance().getCurrentIndex();
                    }
                }
            }
        } else {
            ifdetailFirst = true;
        }
        // For a single-video channel of type "2", pendingSource is set to " " unless three things
        // all hold: the player's aid matches this detail, the player's vid matches this detail,
        // and markEntryLoaded returns exactly 1 for this key. This check runs after the resume
        // position is chosen and before playback is requested.
        if ((StringUtils.equals(channelDetail.getChannelType(), "2") && onlyCurrentVideo)) {
            if (!StringUtils.equals(PlayerManager.getInstance().playingAid, channelDetail.getAid())
                    || !StringUtils.equals(PlayerManager.getInstance().getPlayingVid(), channelDetail.getVid())
                    || OnlineDetailDataManager.getInstance().markEntryWatched(helper.videoId) != 1) {
                PlayerManager.getInstance().pendingSource = " ";
            }
        }
        // forceSetStartPos is passed on as isUserClick, and ifdetailFirst decides whether the
        // detail's own item vid or "0" reaches the player.
        goToPlayVideo2(false, forceSetStartPos, helper.videoId, selectedPage, selectedIndex,
                ifdetailFirst, helper.quality);
        // positionPending is cleared before the new position is recorded. The position is stored
        // only when PlayerConfig.enabled or forceSetStartPos is true, so other calls leave the
        // earlier play position in place.
        if (PlayerConfig.enabled || forceSetStartPos) {
            OnlineDetailDataManager.getInstance().positionPending = false;
            OnlineDetailDataManager.getInstance().setCurrentPlayPosition(helper.videoId, selectedPage,
                    selectedIndex, true);
        }
    }


    /**
     * Builds the RemotePlayBean for the player from channelDetail and the given position and posts
     * it as playVideo. offset is not read, and videoType receives a helper's quality or a caller's
     * extraFlag.
     */
    public void goToPlayVideo2(boolean offset, boolean isUserClick,
                              String key, int page, int index, boolean detailFirst, int videoType) {
        Log.d("CPDWLF_NEW", "goToPlayVideo isUserClick:" + isUserClick + " key:" + key + " page:" + page
                + " index:" + index + " detailFirst:" + detailFirst);
        // loadMoreHelper and getArguments() must be non-null here. The same-key flag compares
        // against the key that loadMoreHelper is holding.
        boolean isSameKey = StringUtils.equals(loadMoreHelper.videoId, key);
        PlayerManager.getInstance().setSameKey(isSameKey);
        // packageName comes from the fragment arguments and may be null.
        String packageName = getArguments().getString("packageName");
        String channelProgramName = this.channelProgramName;
        String fromPage = "详情播放页";
        // Once the detail has played, the previous page is overwritten with the detail page label
        // for every later request.
        if (hasDetailPlayed) {
            preFromPage = "详情播放页";
        }
        if (channelDetail != null) {
            String channelType = channelDetail.getChannelType();
            // Self channels are reported to the player as channel type "9", whatever their stored
            // type is.
            if (channelDetail.isSelfChannel()) {
                channelType = "9";
            }
            boolean ifNeedDownload;
            // Channel type "1" always uses the album download flag. Other types use the per-video
            // flag only in single-video mode.
            if (!CommonUtil2.isStringEqual(channelDetail.getChannelType(), "1")) {
                if (onlyCurrentVideo) {
                    ifNeedDownload = channelDetail.ismIfVideoCanDownload();
                } else {
                    ifNeedDownload = channelDetail.ismIfAlbumHasDownload();
                }
            } else {
                ifNeedDownload = channelDetail.ismIfAlbumHasDownload();
            }
            RemotePlayBean rb = new RemotePlayBean();
            rb.setCachedBtnEnable(ifNeedDownload);
            rb.setNeedDownload(true);
            rb.setmPreFromPage(preFromPage);
            rb.setmFromPage(fromPage);
            rb.setmKey(key);
            rb.setmCurrentPage(page);
            rb.setmCurrentPlayIndex(index);
            // adSource is the data URL from the last successful detail load of any instance.
            rb.setmDataUrl(adSource);
            rb.setmLinkUrl("");
            // The package name is forwarded only when the caller is a different package from
            // com.meizu.media.video.
            if (!StringUtils.equals("com.meizu.media.video", packageName)) {
                rb.setPackageName(packageName);
            }
            rb.setmCid(channelDetail.getCid());
            rb.setmAid(channelDetail.getAid());
            rb.setmVid(channelDetail.getVid());
            rb.setmChannelType(channelType);
            rb.setmDetailSource(channelDetail.getDetailSource());
            rb.setUserClick(isUserClick);
            rb.setVideoType(videoType);
            rb.setSelfChannelId(channelDetail.getSelfChannelId());
            rb.setSelfChannelCategoryId(channelDetail.getSelfChannelCategoryId());
            rb.setVip(channelDetail.isVip());
            if (channelDetail.isSelfChannel()) {
                rb.setSelfChannel(true);
                rb.setmAlbumName(channelDetail.getSelfChannelName());
            } else {
                rb.setmAlbumName(channelDetail.getAlbumName());
                rb.setSelfChannel(false);
            }
            rb.setDetailShownTitle(channelDetail.getShownTitle());
            rb.setOnlyCurrentVideo(onlyCurrentVideo);
            // detailFirst sends the detail's item vid; otherwise "0" lets page and index choose
            // the video.
            if (detailFirst) {
                rb.setmItemVid(channelDetail.getmItemVid());
            } else {
                rb.setmItemVid("0");
            }
            rb.setmFilterType(channelDetail.getmFilterTYpe());
            // TV-style layout applies only to videoType 1, and then depends on the detail's stype.
            if (videoType == 1) {
                boolean isDrama = LSUtil.ifDramaStyle(channelDetail.getStype());
                rb.setIfTvStyle(isDrama);
            } else {
                rb.setIfTvStyle(false);
            }

            rb.setDataType(0);
            rb.setDetailFirst(detailFirst);
            rb.setmRequestNum(channelDetail.getmRequestNum());
            rb.setDetailVideo(true);
            rb.setFromBrown(getArguments().getBoolean("browser", false));
            rb.setVideoTitle(channelProgramName);
            rb.setmCpColumnId(channelDetail.getCpColumnId());
            rb.setIfpull(true);
            rb.setProxyId(true);
            EventCast.getInstance().post("playVideo",  rb);
        } else {
            // Without a detail, hasPermission is called with the no-play-address message and
            // nothing is posted.
            DeviceIdUtil.hasPermission(getActivity(), getString(R.string.vb_no_play_address));
        }
    }


    public void addLike() {
        // The early return happens only while push content is disabled and a like is marked as in
        // progress.
        if(!CommonUtil2.isPushContentEnabled(getActivity()) && commentEnabled){
            return;
        }
        // commentEnabled is set to true before the request. While push content is disabled, a
        // repeated call therefore returns early until a failed result resets the flag to false.
        commentEnabled = true;
        if(channelDetail != null){
            LikeBusiness.getInstance().addLikeWithAlbum(channelDetail, new LikeBusiness.LikeListener() {
                @Override
                public void onLikeLResult(boolean isSuccess) {
                    commentEnabled = isSuccess;
                    if(commentEnabled){
                        // The praise count is raised locally by one on success and is not fetched
                        // again. MSG_SUBSCRIBE then refreshes the UI.
                        channelDetail.setPariseCount(channelDetail.getPariseCount()+1);
                        handler.sendEmptyMessage(MSG_SUBSCRIBE);
                    }

                }
            });
        }

    }


    /**
     * Validates and sends a comment for the album or self channel, attached to the video being
     * watched. The result comes back through the service callback and is turned into a handler
     * message.
     */
    public void addComment2(String text) {
        // While push content is disabled, the text is dropped without a prompt.
        if (!CommonUtil2.isPushContentEnabled(getActivity())) {
            return;
        }
        if (text.length() == 0) {
            return;
        }
        if (channelDetail == null) {
            return;
        }
        text = trimBlankLines(text);
        String testLine = text.replaceAll("\n", "");
        testLine = testLine.replaceAll(" ", "");

        // Blank means only spaces and line breaks, checked after trimming. Blank input shows a
        // prompt, while input that was empty from the start returns silently. text must not be
        // null.
        if (text.length() == 0 || testLine.length() == 0) {
            CommonUtil2.showMessageDialog(getActivity(), "请输入评论内容", false);
            return;
        }
        // The send button is disabled before the request goes out, so a second tap cannot post the
        // same comment again.
        sendButton.setEnabled(false);

        String contentIdStr;
        int contentType;
        // Self channels are commented by self channel id as USERCHANNEL, other details by aid as
        // ALBUM.
        if (channelDetail.isSelfChannel()) {
            contentIdStr = channelDetail.getSelfChannelId();
            contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent());
        } else {
            contentIdStr = channelDetail.getAid();
            contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.ALBUM.getmContent());
        }

        // The temporary key bean takes priority over currentVideoBean. With neither set, vid,
        // cpVid and cpAid stay "0" and videoTitle stays null.
        ChannelProgramDetailVideoItemBean videoItem = currentVideoBeanKeyTemp != null ? currentVideoBeanKeyTemp : currentVideoBean;
        String vid = "0";
        String cpVid = "0";
        int cpId = channelDetail.getCpId();
        String cpAid = "0";
        String videoTitle = null;
        if (videoItem != null) {
            vid = videoItem.vid;
            cpVid = videoItem.getCpVid();
            cpVid = (StringUtils.isEmpty(cpVid) ? "0" : cpVid);
            cpAid = videoItem.getCpAid();
            cpAid = (StringUtils.isEmpty(cpAid) ? "0" : cpAid);
            videoTitle = videoItem.title;
            Log.d("COMMENT2", "评论给："+videoTitle);
        }

        contentIdStr = (StringUtils.isEmpty(contentIdStr) ? "0" : contentIdStr);
        // An empty id falls back to "0". An id with non-digit characters gives 0 rather than
        // throwing, for example "12345" gives 12345 and "abc" gives 0.
        long contentId = CommonUtil2.isDigits(contentIdStr) ? Long
                .parseLong(contentIdStr) : 0;

        // The message entity carries the content id and title, device identifiers and app version,
        // content type, the text, the video ids and title, the converted cp id and the cp aid as
        // the cp content id.
        MZCommentMessageEntity entity = new MZCommentMessageEntity();
        entity.setContentId(contentId);
        entity.setContentTitle(channelDetail.getShownTitle());
        entity.setImei(CommonUtil2.getDeviceImei(getActivity()));
        entity.setSn(CommonUtils2.getSerialNumber());
        entity.setVersion(CommonUtil2.getVideoVersionName(getActivity()));
        entity.setContentType(contentType);
        entity.setCommentContent(text);
        entity.setVid(vid);
        entity.setCpVid(cpVid);
        entity.setVideoTitle(videoTitle);
        // cpId is converted through CpEnum before sending.
        entity.setCpId(MZConstantEnumEntity.CpEnum.changeCpEnum(cpId));
        entity.setCpContentId(cpAid);

        CommentBusiness.getInstance().addComment(entity, new CommentBusiness.CommentListener() {
            @Override
            public void onCommentResult(int commentResiltFlag, String message, String messageSub, String vid, String cpVid) {
                Message msg = new Message();
                // Flag 1 sends MSG_ADD_COMMENT with the server message and the returned vid and cpVid in a
                // bundle. Flag 2 sends MSG_COMMENT_TOAST with messageSub, and flag 3 sends MSG_COMMENT_ERROR. Any other flag
                // is dropped without a message.
                switch (commentResiltFlag){
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putString("vid", vid);
                        bundle.putString("cpVid", cpVid);
                        msg.what = MSG_ADD_COMMENT;
                        msg.obj = message;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        break;
                    case 2:
                        msg.what = MSG_COMMENT_TOAST;
                        msg.obj = messageSub;
                        handler.sendMessage(msg);
                        break;
                    case 3:
                        msg.what = MSG_COMMENT_ERROR;
                        handler.sendMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        });


    }



    private String trimBlankLines(String text){
        // The loop is needed because replaceAll works on non-overlapping matches: "a\n\n\n\nb"
        // becomes "a\n\nb" on the first pass and "a\nb" on the second. One pass would leave
        // doubled line breaks behind.
        while (text.contains("\n\n")) {
            text = text.replaceAll("\n\n", "\n");
        }
        // Runs of line breaks are already collapsed to one at this point, so at most one leading
        // "\n" can remain and a single replaceFirst clears it. Trailing line breaks are kept.
        if (text.startsWith("\n")) {
            text = text.replaceFirst("\n", "");
        }
        return text;
    }


    /**
     * SD card and cache state events both lead to notifyCachedState.
     */
    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean updated) {
        notifyCachedState();
    }


    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean noPermission, boolean isFull) {
        notifyCachedState();
    }


    @Receiver(tag = "notifyCachedState")
    public void notifyCachedState() {
        // When the flag is set, the cache refresh runs on a new thread and message 110 follows it.
        // Otherwise 110 is sent at once. handler may still be null when these events arrive.
        if (ConstansBean.mIsFisrtOrCachedVideoNotify) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil2.refreshAllVideoCache();
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_VIDEO_LIST_REFRESH);
                    }
                }
            }).start();
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_VIDEO_LIST_REFRESH);
            }
        }
    }


    @Override
    @Receiver(tag = "RefreshRecommendUiEvent", posterType = PosterType.MAIN)
    public void refreshRecommendUi(TemplateContentBean contentBean, boolean isSelfVideo, boolean isOnlineVideo) {
        // contentBean must be non-null; it comes from a recommend click or an EventCast post.
        String mediaType = contentBean.getcMediaType();
        String key;
        String source;
        // The statistics key is the id, a colon and the content type code, taken from the aid for
        // albums and from the vid otherwise.
        if (LSUtil.ifAlbum(mediaType)) {
            key = contentBean.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
            source = contentBean.getcAid();
        } else {
            key = contentBean.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
            source = contentBean.getcVid();
        }
        String title = contentBean.getcTitle();
        // The fragment's own arguments bundle is rewritten in place, so reloadDetail and any later
        // read of the arguments see the recommended item.
        Bundle bundle = getArguments();
        bundle.putString("channelProgramName", title);
        bundle.putString("cid", "");
        bundle.putString("id", source);
        bundle.putString("channelType", mediaType);
        bundle.putString("aid", contentBean.getcAid());
        bundle.putString("vid", contentBean.getcVid());
        bundle.putString("columnId", contentBean.getColumnId());
        bundle.putString("itemVid", "0");
        bundle.putString("sourceTypeStr", RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean("onlyCurrentVideo", false);
        bundle.putBoolean("isUserClick", true);
        bundle.putBoolean("isFromSelfChannel", false);
        bundle.putBoolean("isSelfChannel", false);
        bundle.putBoolean("isWareless", false);
        bundle.putBoolean("isProxyId", true);
        bundle.putString("selfChannelId", "0");
        bundle.putString("selfChannelCategoryId", "0");
        bundle.putString("selfChannelCategoryName", null);
        // The previous-page label depends on context. Non-online playback gives the related-video
        // label. Online playback gives the local label for self videos and the online recommend
        // label otherwise.
        bundle.putString("preFromPage", !isOnlineVideo ? "详情播放相关视频页" : (isSelfVideo ? "本地播放推荐页" : "在线播放推荐页"));
        if (!isSelfVideo) {
            String fromPage = "详情播放页";
            if (isOnlineVideo) {
                fromPage = "在线播放推荐页";
            }
            // Recommendation statistics are recorded only for non-self videos, and only when the
            // current detail carries a recommend bean.
            if (channelDetail != null && channelDetail.getRecommendBean() != null) {
                StatsProxy.getInstance().reportRecommendView(getActivity(), channelDetail.getRecommendBean(), fromPage, key);
            }
        }

        // reloadDetail parses the rewritten arguments and restarts the loader.
        reloadDetail(bundle);
    }


    public void playByAid(String aids) {
        // Only the keys set below are reset to an album-level MZ_MIX request. Keys such as
        // channelProgramName keep their earlier values.
        Bundle bundle = getArguments();
        bundle.putString("cid", "");
        bundle.putString("aid", aids);
        bundle.putString("itemVid", "0");
        bundle.putString("vid", "0");
        bundle.putString("sourceTypeStr",
                RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean("onlyCurrentVideo", false);
        bundle.putBoolean("isUserClick", true);
        bundle.putBoolean("isFromSelfChannel", false);
        bundle.putBoolean("isSelfChannel", false);
        bundle.putString("selfChannelId", "0");
        bundle.putString("selfChannelCategoryId", "0");
        bundle.putString("selfChannelCategoryName", null);
        bundle.putBoolean("isWareless", false);
        bundle.putBoolean("isProxyId", true);
        // Channel type "1" marks the request as an album.
        bundle.putString("channelType", "1");
        reloadDetail(bundle);
    }


    /**
     * Every sort module holder re-marks downloads and rebinds its rows; no selection state is
     * cleared here.
     */
    private void deselectAllTabs() {
        if (episodeHolders != null && episodeHolders.size() > 0) {
            for (VideoListHolder holder : episodeHolders) {
                if (holder != null) {
                    holder.initData();
                }
            }
        }
    }


    private void syncDetailBean() {
        // Each manager is filled only when it has no detail yet. An existing detail bean is never
        // replaced here.
        if (OnlineDetailDataManager.getInstance().channelProgramDetail == null)
            OnlineDetailDataManager.getInstance().channelProgramDetail = channelDetail;
        if (AlbumDataManager.getInstance().channelProgramDetail == null)
            AlbumDataManager.getInstance().channelProgramDetail = channelDetail;
    }

    private void selectTab(int index) {
        if (episodeHolders != null && episodeHolders.size() > 0) {
            int selectedTabPosition = OnlineDetailDataManager.getInstance().getSortPageIndex();
            // pendingPosition is kept in step with the data manager's selected page.
            if (headerHelper.pendingPosition != selectedTabPosition){
                headerHelper.pendingPosition = selectedTabPosition;
            }
            // A selected page outside the holder list changes nothing, and no other tab is reset
            // either.
            if (selectedTabPosition < episodeHolders.size()) {
                for (int i = 0 ; i < episodeHolders.size(); i ++){
                    VideoListHolder holder = episodeHolders.get(i);
                    if (holder != null) {
                        // Only the selected holder scrolls to index. Every other holder is reset
                        // to its initial data.
                        if (i == selectedTabPosition){
                            holder.scrollToItem(index);
                        } else {
                            holder.initData();
                        }
                    }
                }

            }
        }
    }


    /**
     * Base for the section rows. It finds the shared header title, text and container, hides the
     * right arrow, and getLayoutId reapplies the container padding, which onConfigurationChanged
     * triggers again.
     */
    private abstract class ChannelHeaderHolder extends TabPagerFragment {
        public ChannelHeaderHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.item_header_title);
            textView = (TextView) rootView.findViewById(R.id.item_header_text);
            container = rootView.findViewById(R.id.item_header_container);
            rootView.findViewById(R.id.item_header_right_arrow).setVisibility(View.GONE);
        }

        TextView titleView, textView;
        View container;

        /**
         * 0 before the row has been laid out.
         */
        public int getContentHeight() {
            return itemView.getHeight();
        }

        public void getLayoutId() {
            // The left padding depends on carrier readiness, while the right padding always uses
            // the list category title padding.
            int paddingLeft = CommonUtil2.isTablet() ?
                    dimenHelper.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left)
                    : dimenHelper.getDimensionPixelSize(R.dimen.vb_content_spacing);
            // The left padding is the pad dimension when CommonUtil2.isTablet() returns true and
            // the content spacing otherwise.
            container.setPadding(paddingLeft, 0,
                    dimenHelper.getDimensionPixelOffset(com.meizu.common.R.dimen.mz_list_category_1_title_content_padding_right), 0);
        }
    }

    private TextView commentCountView;



    /**
     * Horizontal list of past albums with a "view all" link. The empty text acts as a retry
     * button.
     */
    private class AlbumListHolder extends ChannelHeaderHolder {
        MzRecyclerView albumList;
        TextView emptyText;

        AlbumListAdapter albumAdapter;
        ArrayList<MZAlbumV3Entity> albums;
        Drawable placeholderDrawable;
        /**
         * Index of the album whose aid equals channelDetail's aid, or -1; used for highlighting
         * only when hasCurrentAid is false.
         */
        int selectedIndex;
        SpacingItemDecoration itemDecoration;
        boolean hasCurrentAid = false;

        public AlbumListHolder(View itemView) {
            super(itemView);
            // Loaded once per holder and shared as the image placeholder for every row.
            placeholderDrawable = getContext().getResources().getDrawable(R.color.vb_image_background_color);
            // Hidden until bindAlbums supplies data.
            itemView.setVisibility(View.GONE);
            titleView.setText("往期节目");
            textView.setText("查看全部");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncDetailBean();
                    ((ChannelProgramDetailWholeAbstractActivity)getActivity()).showAlbum();
                }
            });

            albumList = (MzRecyclerView) itemView.findViewById(R.id.sort_video_list);
            albumList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
            // Padding is not clipped, so items scroll through the left padding area.
            albumList.setClipToPadding(false);
            albumList.setSelector(getResources().getDrawable(R.color.translucent_background));
            itemDecoration = new SpacingItemDecoration(getActivity(), dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
            albumList.addItemDecoration(itemDecoration);
            albumList.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, long id) {
                    // Clicks arriving after the fragment has left its activity are ignored.
                    if (getActivity() == null) {
                        return;
                    }
                    if (albums != null) {
                        // The position is read from albums, which bindAlbums replaces together
                        // with the adapter, so positions and list stay in step.
                        MZAlbumV3Entity item = albums.get(position);
                        if (item != null) {
                            String behaviorCode = ConstantBusiness.ItemBehaviorContant.changeBehavior(RequestManagerBusiness.SourceType.MZ_MIX,
                                    item.getOpenType());
                            // Behavior code "2" opens the item's URL instead of playing it. The
                            // selected position is not stored on that path.
                            if (StringUtils.equals(behaviorCode, "2")) {
                                ActivityLauncher.launchUrl("往期栏目列表页",getContext(),item.getUrl(),true,false);
                            } else {
                                // The position is stored before playback starts.
                                AlbumDataManager.getInstance().setSelectedPosition(position);
                                // The album's aid reloads this page through playByAid, after its
                                // index was stored in the shared AlbumDataManager.
                                playByAid(albums.get(position).getAid());
                            }
                        }
                    }
                }
            });
            emptyText = (TextView) itemView.findViewById(R.id.sort_video_empty_text);
            emptyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retry only works once the detail is loaded. The text is disabled and dimmed
                    // to about 30% black so it cannot be tapped again while loading.
                    if (channelDetail != null) {
                        notifyHistoryAlbum(channelDetail);
                        emptyText.setText(getResources().getString(R.string.vb_video_list_loading));
                        emptyText.setEnabled(false);
                        emptyText.setTextColor(0x4C000000);
                    }

                }
            });
            // Fixed once here: if aid is empty when the holder is built, rows are highlighted by
            // selectedIndex even if aid is set later.
            hasCurrentAid = !StringUtils.isEmpty(aid);
            getLayoutId();
        }

        /**
         * Shows the row and replaces the adapter, so the list always reflects the given albums.
         */
        public void bindAlbums(ArrayList<MZAlbumV3Entity> albums) {
            itemView.setVisibility(View.VISIBLE);
            this.albums = albums;
            // Requires channelDetail to be loaded; albums and each album's aid must be non-null,
            // since equals is called on the album's aid.
            String curAid = channelDetail.getAid();
            // -1 means no album matches channelDetail's aid. No row is then selected by index, and
            // no scroll happens.
            selectedIndex = -1;
            for (int i = 0; i < albums.size(); i++) {
                MZAlbumV3Entity album = albums.get(i);
                if (album.getAid().equals(curAid)) {
                    selectedIndex = i;
                    break;
                }
            }

            // A new adapter on each bind means every row is rebound against the new list and
            // selected index.
            albumAdapter = new AlbumListAdapter();
            albumList.setAdapter(albumAdapter);
            // Index 0 is skipped because the list already starts there; -1 (no match) is skipped
            // too.
            if (selectedIndex > 0) {
                albumList.scrollToPosition(selectedIndex);
            }
            emptyText.setVisibility(View.GONE);
        }

        @Override
        public void bindData(Object obj, int position) {
        }

        @Override
        public void getLayoutId() {
            super.getLayoutId();
            // The default left padding is replaced when CommonUtil2.isTablet() returns true.
            // The bottom padding of 1 px is kept in both cases.
            albumList.setPadding(dimenHelper.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, 1);
            if (CommonUtil2.isTablet()) {
                albumList.setPadding(dimenHelper.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left), 0, 0, 1);
            }
            itemDecoration.setDividerWidth(dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
        }

        private class AlbumListAdapter extends RecyclerView.Adapter {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The cast holds because every holder comes from createItemView.
                bindItemView((TabPagerFragment) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemView(parent, viewType);
            }

            public TabPagerFragment createItemView(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_history_album_item,
                        parent, false);
                return new AlbumItemHolder(itemView);
            }

            public void bindItemView(TabPagerFragment holder, int position) {
                // Empty or null lists bind nothing; getItemCount already reports 0 for them.
                if (albums != null && albums.size() > 0) {
                    holder.bindData(albums.get(position), position);
                }
            }


            @Override
            public int getItemCount() {
                return albums != null ? albums.size() : 0;
            }
        }

        private class AlbumItemHolder extends TabPagerFragment {

            TextView dateView;
            TextView titleView;
            ImageView imageView;
            TextView tagView;

            public AlbumItemHolder(View itemView) {
                super(itemView);
                dateView = (TextView) itemView.findViewById(R.id.tv_date);
                titleView = (TextView) itemView.findViewById(android.support.design.R.id.title);
                imageView = (ImageView) itemView.findViewById(android.support.design.R.id.image);
                tagView = (TextView) itemView.findViewById(R.id.template_tag);
            }

            @Override
            public void bindData(Object obj, int position) {
                MZAlbumV3Entity data = (MZAlbumV3Entity) obj;
                GlideImageLoader.loadRounded(getContext(), data.getImageUrl(), imageView, placeholderDrawable,
                        dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_sort_video_img_width),
                        dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_sort_video_img_height),
                        0);
                titleView.setText(data.getTitle());
                dateView.setText(data.getPlayDate());
                boolean selected;
                // With a known aid, the row whose aid equals it is highlighted. Otherwise the
                // highlight falls back to the index found in bindAlbums from channelDetail's aid,
                // or no row when that index is -1.
                if (hasCurrentAid) {
                    selected = data.getAid().equals(aid);
                } else {
                    selected = (selectedIndex == position);
                }
                if (selected) {
                    titleView.setTextColor(getContext().getResources().getColor(R.color.vb_video_color));
                } else {
                    titleView.setTextColor(Color.BLACK);
                }
                if (data.isVip()) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(getContext().getResources().getText(R.string.vb_label_vip));
                    tagView.setBackgroundColor(getContext().getResources().getColor(R.color.vb_label_text_vip_color));

                } else {
                    tagView.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * Holds the vote entities, the votes left today (leaveNum) and bonusVotes, which widens the
     * bar scale of the list layout.
     */
    private class PkVoteHolder extends ChannelHeaderHolder{
        List<MZStarVoteDataV3Entity> entities;
        int leaveNum = 0;
        int bonusVotes =0;
        ListView voteList;
        BaseAdapter voteAdapter;

        public PkVoteHolder(View itemView) {
            super(itemView);
            voteList = (ListView) itemView.findViewById(R.id.pk_list);
        }

        /** Shows the stars of the loaded vote list: two side by side, more as a list. */
        @Override
        public void bindData(Object data, int position) {
            // The vote list arrives as a JSON string and is parsed with fastjson on each bind; a
            // missing or empty string hides the section.
            String starList = starVoteDetail == null ? null : starVoteDetail.getStarCpList();
            entities = StringUtils.isEmpty(starList) ? null
                    : com.alibaba.fastjson.JSON.parseArray(starList, MZStarVoteDataV3Entity.class);
            if (entities == null || entities.isEmpty()) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // leaveNum is the votes left today, and getVoteLimitNum feeds bonusVotes.
            leaveNum = starVoteDetail.getLeaveNum();
            bonusVotes = starVoteDetail.getVoteLimitNum();
            refreshVoteCount(false);
            // Exactly two entries use the head-to-head layout; one entry, or three and more, use
            // the list layout.
            voteAdapter = entities.size() == 2 ? new PkVoteItemAdapter() : new PkListAdapter();
            voteList.setAdapter(voteAdapter);
        }

        /**
         * Rebuilds the remaining-votes text. When animate is true, it also shakes the text
         * sideways to signal that no votes are left.
         */
        private void refreshVoteCount(boolean animate){
            String str = String.valueOf(leaveNum);
            SpannableString span = new SpannableString("今天还剩 " + str + " 张投票");
            // The prefix "今天还剩 " is five characters, so the color span covers exactly the digits
            // of the count. For example, leaveNum 12 colors indices 5 to 7.
            span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.vb_video_color)), 5, str.length( )+ 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(span);
            if(animate){
                // The offsets are in pixels and decay toward 0, so the text always comes to rest
                // in place.
                ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", 10f, -8f, 5f, -2f, 0f);
                animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.66f, 1f));
                animator.start();
            }
        }

        /**
         * The request's outcome is not observed; the click already changed the local counts.
         */
        private void submitVote(MZStarVoteDataV3Entity entity){
            int id = entity.getId();
            int type = entity.getContentType();
            String albumId = channelDetail.getCpAid();
            String contentType = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
            // An empty album id is sent as "0". The content type is always ALBUM, while type is
            // the entity's own content type.
            if(StringUtils.isEmpty(albumId)){
                albumId = "0";
            }
            VoteBusiness.getInstance()
                    .addVote(id, type, albumId, contentType);
        }

        class PkListAdapter extends BaseAdapter{
            private int horizontalPadding; //总左右padding
            private int itemHeight, pkImageWidth, likeButtonWidth;
            /**
             * The scale is computed once, in the constructor. Votes added later by clicks raise
             * the progress but never this maximum.
             */
            int maxVotes;

            /**
             * maxVotes is the shared scale of every bar in the list.
             */
            public PkListAdapter(){
                for (MZStarVoteDataV3Entity entity : entities){
                    if(entity.getVotenum() > maxVotes){
                        maxVotes = entity.getVotenum();
                    }
                }
                // The bar maximum gets 2 * bonusVotes of headroom above the leader. If the leader
                // would still fill more than 70% of it, a further 30% of the leader's count is
                // added. For example, max 100 and bonus 10 give share 120; 100/120 is above 0.7,
                // so the maximum becomes 150. Max 50 and bonus 20 give 90.
                int share = maxVotes + 2 * bonusVotes;
                // With no votes and no bonus, share is 0 and 0f/0 is NaN. The comparison is then
                // false, so maxVotes stays 0. An empty entity list also leaves it at 0.
                if(1.0f * maxVotes / share > 0.7f) {
                    maxVotes = (int) (share + 0.3f * maxVotes);
                }else {
                    maxVotes = share;
                }
                loadDimensions();
            }

            /**
             * The side padding depends on whether the carrier is ready. It is read only when the
             * adapter is constructed.
             */
            private void loadDimensions(){
                horizontalPadding = dimenHelper.getDimensionPixelSize(R.dimen.vb_content_spacing);
                // The pad padding replaces the content spacing when CommonUtil2.isTablet() returns
                // true. onConfigurationChanged calls this again before rebinding, so the sizes
                // follow configuration changes.
                if(CommonUtil2.isTablet()){
                    horizontalPadding = dimenHelper.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left);
                }
                itemHeight = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk_height);
                pkImageWidth = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk_image_width);
                likeButtonWidth = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk_btn_width);
            }

            @Override
            public int getCount() {
                return entities.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row binds the entity at its position; rows are recycled through
                // convertView.
                final MZStarVoteDataV3Entity entity = entities.get(position);
                if(convertView == null){
                    // Inflated without a parent, so getLayoutParams below returns null on a row's
                    // first bind.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_pk_item, null, false);
                }
                ImageView imageView = (ImageView)convertView.findViewById(R.id.pk_image);
                if(entity.getImages() != null){
                    GlideImageLoader.loadRounded(getContext(), entity.getImages(), imageView,
                            getResources().getDrawable(com.meizu.common.R.color.transparent), pkImageWidth, itemHeight, 1);
                }
                PkProgressView progressView = (PkProgressView)convertView.findViewById(R.id.pk_progress);
                // Every bar gets the same maximum, so bar lengths compare across rows.
                progressView.setMax(maxVotes);
                progressView.setProgress(entities.get(position).getVotenum());
                int color = 0;
                // Catching Exception covers both a malformed color string and a null one. Either
                // falls back to the theme color.
                try {
                    color = Color.parseColor(entity.getColor());
                }catch (Exception e){
                    color = getResources().getColor(R.color.vb_video_color);
                }
                progressView.setProgressColor(color);
                progressView.setHighLineAnimEnable(true);
                TextView name = (TextView)convertView.findViewById(R.id.pk_name);
                name.setText(entity.getName());

                ImageButton voteButton = (ImageButton) convertView.findViewById(R.id.like_btn);
                voteButton.setBackgroundColor(color);


                // The tag is stored on the first bind only. It is the progress view inside the
                // same row view, so it stays correct when the row is recycled.
                if(voteButton.getTag(R.id.pk_progress) == null){
                    voteButton.setTag(R.id.pk_progress, progressView);
                }

                final int color2 = color;

                // The listener is replaced on every bind, so a recycled row always votes for the
                // entity it currently shows.
                voteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // With no votes left, only the remaining-votes text shakes. Counts and the
                        // request are left untouched.
                        if(leaveNum <= 0){
                            refreshVoteCount(true);
                            return;
                        }
                        // The local count is raised before the rebind so the bar shows the new
                        // vote at once. The request is sent last, and its outcome does not change
                        // this count.
                        entity.setVotenum(entity.getVotenum() + 1);
                        // A 300 ms pulse that scales the button to 1.8 and back to 1.0.
                        final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                        animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (Float) animator.getAnimatedValue();
                                v.setScaleX(value);
                                v.setScaleY(value);
                            }
                        });
                        animator.setDuration(300);
                        animator.start();
                        leaveNum--;
                        // The progress view comes from the button's tag rather than the variable
                        // captured at bind time.
                        PkProgressView progress = (PkProgressView)v.getTag(R.id.pk_progress);
                        // Animation is configured before notifyDataSetChanged(), which rebinds the
                        // row and calls setProgress with the increased count.
                        progress.setProgressAnimEnable(true);
                        progress.setProgressAnimColor(color2);
                        notifyDataSetChanged();
                        refreshVoteCount(false);

                        submitVote(entity);
                    }
                });
                convertView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                ViewGroup.LayoutParams contentParams = convertView.getLayoutParams();
                // A row inflated without a parent has no layout params. The height is applied only
                // once the row has been attached and is rebound.
                if(contentParams != null){
                    contentParams.height = itemHeight;
                }
                ViewGroup.LayoutParams likeParams = convertView.findViewById(R.id.like_btn_layout).getLayoutParams();
                if(likeParams != null) {
                    likeParams.width = likeButtonWidth;
                    likeParams.height = itemHeight;
                }

                ViewGroup.LayoutParams pkParams = imageView.getLayoutParams();
                if(pkParams != null){
                    pkParams.width = pkImageWidth;
                    pkParams.height = itemHeight;
                }
                // loadingView2 belongs to the fragment, and every bound row resizes it to the row
                // height.
                ViewGroup.LayoutParams params1 = loadingView2.getLayoutParams();
                if(params1 != null) {
                    params1.height = itemHeight;
                }
                ViewGroup.LayoutParams pkLayoutParams = progressView.getLayoutParams();
                if(pkLayoutParams != null){
                    pkLayoutParams.height = itemHeight;
                }
                return convertView;
            }
        }
        class PkVoteItemAdapter extends BaseAdapter{
            private int horizontalPadding; //总左右padding
            private int topPadding, imageWidth, imageHeight, buttonWidth, buttonHeight, progressWidth;

            public PkVoteItemAdapter(){
                loadDimensions();
            }

            /**
             * Same tablet rule for the side padding as the list adapter; onConfigurationChanged
             * re-reads all sizes.
             */
            private void loadDimensions(){
                horizontalPadding = dimenHelper.getDimensionPixelSize(R.dimen.vb_content_spacing);
                if(CommonUtil2.isTablet()){
                    horizontalPadding = dimenHelper.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left);
                }
                topPadding = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_layout_padding_top);
                imageWidth = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_image_width);
                imageHeight = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_image_height);
                buttonWidth = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_btn_width);
                buttonHeight = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_btn_height);
                progressWidth = dimenHelper.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_progress_width);
            }

            @Override
            public int getCount() {
                // This adapter always shows a single row comparing the first two entities. It
                // needs at least two entities; any further ones are ignored.
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_pk_item2, null, false);
                }
                final MZStarVoteDataV3Entity entity1 = entities.get(0);
                final MZStarVoteDataV3Entity entity2 = entities.get(1);
                ImageView image1 = (ImageView)convertView.findViewById(R.id.star1);
                ImageView image2 = (ImageView)convertView.findViewById(R.id.star2);
                if(entity1.getImages() != null){
                    GlideImageLoader.loadRounded(getContext(), entity1.getImages(), image1,
                            getResources().getDrawable(com.meizu.common.R.color.transparent), imageWidth, imageHeight, 1);
                }
                if(entity2.getImages() != null){
                    GlideImageLoader.loadRounded(getContext(), entity2.getImages(), image2,
                            getResources().getDrawable(com.meizu.common.R.color.transparent), imageWidth, imageHeight, 1);
                }
                final PkProgressView2 progress = (PkProgressView2)convertView.findViewById(R.id.pk_progress);
                // The bar receives both raw counts, first entity then second.
                progress.setProgress(entity1.getVotenum(), entity2.getVotenum());
                int color1 = 0, color2 = 0;
                // Each side falls back to the theme color independently when its color cannot be
                // parsed.
                try {
                    color1 = Color.parseColor(entity1.getColor());
                }catch (Exception e){
                    color1 = getResources().getColor(R.color.vb_video_color);
                }
                try {
                    color2 = Color.parseColor(entity2.getColor());
                }catch (Exception e){
                    color2 = getResources().getColor(R.color.vb_video_color);
                }
                progress.setPath1Color(color1);
                progress.setPath2Color(color2);

                ImageButton button1 = (ImageButton)convertView.findViewById(R.id.pk_btn_1);
                button1.setBackgroundColor(color1);
                ImageButton button2 = (ImageButton)convertView.findViewById(R.id.pk_btn_2);
                button2.setBackgroundColor(color2);
                // Both buttons share leaveNum and follow the same steps, each for its own entity.
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if(leaveNum <= 0){
                            refreshVoteCount(true);
                            return;
                        }
                        // The shared remaining count is decremented whichever side is voted for.
                        leaveNum--;
                        final ValueAnimator scale = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                        scale.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (Float) scale.getAnimatedValue();
                                v.setScaleX(value);
                                v.setScaleY(value);
                            }
                        });
                        scale.setDuration(300);
                        scale.start();

                        // The rebind triggered next feeds both new counts into the progress bar
                        // and the count labels.
                        entity1.setVotenum(entity1.getVotenum() + 1);
                        notifyDataSetChanged();
                        refreshVoteCount(false);

                        submitVote(entity1);
                    }
                });
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if(leaveNum <= 0){
                            refreshVoteCount(true);
                            return;
                        }
                        leaveNum--;
                        final ValueAnimator scale = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                        scale.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (Float) scale.getAnimatedValue();
                                v.setScaleX(value);
                                v.setScaleY(value);
                            }
                        });
                        scale.setDuration(300);
                        scale.start();

                        entity2.setVotenum(entity2.getVotenum() + 1);
                        notifyDataSetChanged();
                        refreshVoteCount(false);

                        submitVote(entity2);
                    }
                });

                TextView textView1 = (TextView)convertView.findViewById(R.id.title1);
                TextView textView2 = (TextView)convertView.findViewById(R.id.title2);

                textView1.setText(entity1.getName());
                textView2.setText(entity2.getName());

                TextView likeNum1 = (TextView) convertView.findViewById(R.id.vote1);
                TextView likeNum2 = (TextView) convertView.findViewById(R.id.vote2);
                likeNum1.setTextColor(color1);
                likeNum1.setText(String.valueOf(entity1.getVotenum()));

                likeNum2.setTextColor(color2);
                likeNum2.setText(String.valueOf(entity2.getVotenum()));


                convertView.setPadding(horizontalPadding, topPadding, horizontalPadding, 0);

                ViewGroup.LayoutParams pkImage1Params = image1.getLayoutParams();
                if(pkImage1Params != null){
                    pkImage1Params.width = imageWidth;
                }
                if(pkImage1Params != null){
                    pkImage1Params.height = imageHeight;
                }
                ViewGroup.LayoutParams pkImage2Params = image2.getLayoutParams();
                if(pkImage2Params != null){
                    pkImage2Params.width = imageWidth;
                }
                if(pkImage2Params != null){
                    pkImage2Params.height = imageHeight;
                }

                ViewGroup.LayoutParams pkControlLayoutparams = convertView.findViewById(R.id.control_layout).getLayoutParams();
                if(pkControlLayoutparams != null){
                    pkControlLayoutparams.height = buttonHeight;
                }
                ViewGroup.LayoutParams pkButton1Params = convertView.findViewById(R.id.pk_btn_1_layout).getLayoutParams();
                if(pkButton1Params != null){
                    pkButton1Params.width = buttonWidth;
                }
                if(pkButton1Params != null){
                    pkButton1Params.height = buttonHeight;
                }
                ViewGroup.LayoutParams pkButton2Params = convertView.findViewById(R.id.pk_btn_2_layout).getLayoutParams();
                if(pkButton2Params != null){
                    pkButton2Params.width = buttonWidth;
                }
                if(pkButton2Params != null){
                    pkButton2Params.height = buttonHeight;
                }

                // The offset is the gap kept between the title and the vote count.
                int spaceOffset = dimenHelper.getDimensionPixelSize(R.dimen.vb_pk_progress_text_layout_offset);
                int layoutWidth = progressWidth / 2;
                // Only the left title is shrunk, so that it and its vote count fit into half of
                // the progress bar. For example, progressWidth 600 gives 300; title 250 + count 40
                // + offset 20 = 310 exceeds 300, so the title gets width 240.
                int textWidth1 = CommonUtil2.measureTextWidth(textView1.getText().toString(), textView1.getPaint());
                int likeWidth1 = CommonUtil2.measureTextWidth(String.valueOf(entity1.getVotenum()), likeNum1.getPaint());
                // A negative width means WRAP_CONTENT or MATCH_PARENT, so once an earlier bind has
                // fixed a width, later binds keep it.
                ViewGroup.LayoutParams titleParam = textView1.getLayoutParams();
                // Shrink the left title so that title and vote count fit into half of the progress bar
                if(titleParam.width < 0 && textWidth1 + likeWidth1 + spaceOffset > layoutWidth){
                    int width = layoutWidth - likeWidth1 - spaceOffset;
                    if(width > 0){
                        titleParam.width = width;
                    }
                }
                return convertView;
            }
        }
    }


    /**
     * videos
     */
    private class VideoListHolder extends ChannelHeaderHolder {
        MzRecyclerView videoList;
        TextView emptyText;
        VideoListAdapter videoAdapter;
        ArrayList<ChannelProgramDetailVideoItemBean> videos;
        Drawable placeholderDrawable;
        SpacingItemDecoration itemDecoration;
        /**
         * Index of this holder's module in the detail's video module list; compared with
         * headerHelper.pendingPosition and with the data manager's positions.
         */
        int moduleIndex;
        View headerLayout;

        public VideoListHolder(View itemView, int moduleIndex, String moduleTitle) {
            super(itemView);
            placeholderDrawable = getContext().getResources().getDrawable(R.color.vb_image_background_color);
            // Hidden until bindVideos supplies data.
            itemView.setVisibility(View.GONE);
            this.moduleIndex = moduleIndex;
            titleView.setText(moduleTitle);
            textView.setText("查看全部");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getArguments returns the fragment's own bundle, so videoType and moduleIndex
                    // stay in the arguments after this call. Null arguments are passed on as null.
                    Bundle arguments = getArguments();
                    if (arguments != null) {
                        arguments.putInt("videoType", 0);
                        arguments.putInt("moduleIndex", VideoListHolder.this.moduleIndex);
                    }
                    syncDetailBean();
                    ((ChannelProgramDetailWholeAbstractActivity)getActivity()).restoreData(arguments);
                }
            });
            videoList = (MzRecyclerView) itemView.findViewById(R.id.sort_video_list);
            videoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
            videoList.setClipToPadding(false);
            videoList.setSelector(getResources().getDrawable(R.color.translucent_background));
            itemDecoration = new SpacingItemDecoration(getActivity(), dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
            videoList.addItemDecoration(itemDecoration);
            videoList.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, long id) {
                    onVideoClick(position);
                }
            });
            emptyText = (TextView) itemView.findViewById(R.id.sort_video_empty_text);
            emptyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (channelDetail == null) {
                    }

                }
            });

            headerLayout = itemView.findViewById(R.id.item_header_layout);
            getLayoutId();
        }

        public void bindVideos(ArrayList<ChannelProgramDetailVideoItemBean> videos) {
            itemView.setVisibility(View.VISIBLE);
            this.videos = videos;
            // A new adapter on every bind, so all rows are rebound against the new list.
            videoAdapter = new VideoListAdapter();
            videoList.setAdapter(videoAdapter);
            // Restores the scroll only when the header helper's video is the current detail and
            // the pending module is this one. Other modules keep their start position.
            if (headerHelper != null && headerHelper.videoId != null && headerHelper.videoId.equals(OnlineDetailDataManager.getInstance().currentDetailKey)) {
                if (headerHelper.pendingPosition == moduleIndex) {
                    int playIndex = OnlineDetailDataManager.getInstance().getCurrentIndex();
                    videoList.scrollToPosition(playIndex);
                }
            }

            emptyText.setVisibility(View.GONE);
        }

        /**
         * Rebinding after the scroll refreshes the title highlight of every row.
         */
        public void scrollToItem(int position) {
            videoList.scrollToPosition(position);
            videoAdapter.notifyDataSetChanged();
        }

        /**
         * Marks downloaded state on the current list, then rebinds so the cached and caching icons
         * are redrawn. Before bindVideos, videoAdapter is null and only the marking runs.
         */
        public void initData() {
            CommonUtil2.markDownloadedVideos(videos);
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
        }

        public void onVideoClick(int pos) {
            // The clicked position and this module are stored on headerHelper before playVideo so
            // the helper knows what to play. headerHelper must be non-null here, unlike the null
            // check in bindVideos.
            headerHelper.lastPosition = pos;
            headerHelper.pendingPosition = moduleIndex;
            if (getActivity() != null) {
                playVideo(true, headerHelper);
            }
            // Rebinds all rows so the highlighted title moves to the newly clicked item.
            videoAdapter.notifyDataSetChanged();
        }

        @Override
        public void bindData(Object obj, int position) {
        }

        @Override
        public void getLayoutId() {
            super.getLayoutId();
            int noHeaderTextMarginTop = dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_sort_header_pading_top);
            headerLayout.setPadding(0, noHeaderTextMarginTop, 0, 0);
            // Same padding rule as the album list: default left padding, replaced when
            // isTablet() returns true, 1 px bottom padding.
            videoList.setPadding(dimenHelper.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, 1);
            if (CommonUtil2.isTablet()) {
                videoList.setPadding(dimenHelper.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left), 0, 0, 1);
            }
            itemDecoration.setDividerWidth(dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
        }

        private class VideoListAdapter extends RecyclerView.Adapter {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItemView((TabPagerFragment) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemView(parent, viewType);
            }

            public TabPagerFragment createItemView(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_sort_video_item,
                        parent, false);
                return new VideoItemHolder(itemView);
            }

            public void bindItemView(TabPagerFragment holder, int position) {
                if (videos != null && videos.size() > 0) {
                    holder.bindData(videos.get(position), position);
                }
            }

            @Override
            public int getItemCount() {
                return videos != null ? videos.size() : 0;
            }
        }

        private class VideoItemHolder extends TabPagerFragment {

            TextView titleView;
            ImageView imageView;
            TextView vipTag;
            TextView trailerTag;
            TextView wholeTag;
            ImageView highlightingView;
            ImageView highlightsView;

            public VideoItemHolder(View itemView) {
                super(itemView);

                vipTag = (TextView) itemView.findViewById(R.id.vip_tag);
                trailerTag = (TextView) itemView.findViewById(R.id.trailer_tag);
                wholeTag = (TextView) itemView.findViewById(R.id.whole_tag);
                titleView = (TextView) itemView.findViewById(android.support.design.R.id.title);
                imageView = (ImageView) itemView.findViewById(android.support.design.R.id.image);
                highlightsView = (ImageView) itemView.findViewById(R.id.highlights_id);
                highlightingView = (ImageView) itemView.findViewById(R.id.highlightsing_id);
            }

            @Override
            public void bindData(Object obj, int position) {
                ChannelProgramDetailVideoItemBean data = (ChannelProgramDetailVideoItemBean) obj;

                int trailerFlag = data.isPrevue() ? View.VISIBLE : View.GONE;
                int wholeFlag = data.isWhole() ? View.VISIBLE : View.GONE;
                int vipFlag;
                // VIP wins: when set, the trailer and whole tags are hidden, so a VIP item shows
                // only the VIP tag.
                if (data.isVip()) {
                    vipFlag = View.VISIBLE;
                    trailerFlag = View.GONE;
                    wholeFlag = View.GONE;
                } else {
                    vipFlag = View.GONE;
                }

                // The cached and caching icons follow the flags that initData marks on the list.
                if (data.isCached()) {
                    highlightsView.setVisibility(View.VISIBLE);
                } else {
                    highlightsView.setVisibility(View.GONE);
                }
                if (data.isCaching()) {
                    highlightingView.setVisibility(View.VISIBLE);
                } else {
                    highlightingView.setVisibility(View.GONE);
                }
                vipTag.setVisibility(vipFlag);
                trailerTag.setVisibility(trailerFlag);
                wholeTag.setVisibility(wholeFlag);

                GlideImageLoader.loadRounded(getContext(), data.getIcon(), imageView, placeholderDrawable,
                        dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_sort_video_img_width),
                        dimenHelper.getDimen(R.dimen.vb_channelprogram_detail_sort_video_img_height),
                        0);
                titleView.setText(data.getTitle());
                // The playing item is tinted with the video color. Otherwise the item's sorted
                // index is checked against the recorded positions for this play index, and
                // recorded items are dimmed to about 30% black (alpha 0x4C).
                if (OnlineDetailDataManager.getInstance().isCurrentPosition(headerHelper.videoId, moduleIndex, position)) {
                    titleView.setTextColor(getContext().getResources().getColor(R.color.vb_video_color));
                } else {
                    int sortedIndex = OnlineDetailDataManager.getInstance().getPositionInEntry(headerHelper.videoId, moduleIndex, position);
                    if (OnlineDetailDataManager.getInstance().isCurrentPosition(headerHelper.videoId, headerHelper.playIndex, sortedIndex)) {
                        titleView.setTextColor(0x4C000000);
                    } else {
                        titleView.setTextColor(Color.BLACK);
                    }
                }
            }
        }
    }


    private TextView titleText;


    private static final int REFRESH_LIST_VIEW = 501;

    private TextView commentHintView;

    private CommentHolder commentHolder;

    private boolean hasLoaded;


    /**
     * Comment block with a count footer, a list and dividers; it is constructed with no item view.
     */
    private class CommentHolder extends ChannelHeaderHolder {
        CommentAdapter commentAdapter;
        TextView commentCountView;
        ListView commentList;
        View bottomDivider;
        View commentFooter;
        View topDivider;

        View.OnLayoutChangeListener layoutChangeListener;
        View.OnClickListener moreClickListener;
        ChannelProgramDetailWholeListFragment fragment = ChannelProgramDetailWholeListFragment.this;

        @Override
        public void getLayoutId() {
            super.getLayoutId();
            final int margin = fragment.dimenHelper.getDimen(R.dimen.vb_content_spacing);
            ViewGroup.MarginLayoutParams topDividerLp = (ViewGroup.MarginLayoutParams) topDivider.getLayoutParams();
            topDividerLp.leftMargin = margin;
            topDividerLp.rightMargin = margin;
            ViewGroup.MarginLayoutParams bottomDividerLp = (ViewGroup.MarginLayoutParams) bottomDivider.getLayoutParams();
            bottomDividerLp.leftMargin = margin;
            bottomDividerLp.rightMargin = margin;
        }

        private void removeLayoutListener() {
            if (fragment.scrollView != null) {
                fragment.scrollView.removeOnLayoutChangeListener(layoutChangeListener);
            }
        }

        @Override
        public void bindData(Object itemData, int position) {
            itemView.setVisibility(View.VISIBLE);
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(fragment.getActivity());
                commentAdapter.setLikeListener(new CommentAdapter.CommentLikeListener() {
                    @Override
                    public void onLikeClick(CommentAdapter.CommentItem item) {
                        // A like is sent only for an unliked comment (likeState -1) with a real
                        // id, a loaded detail and a passing Wi-Fi check. likeState becomes 0
                        // first, so taps during the request fail the -1 test.
                        if (item != null && item.likeState == -1
                                && item.commentId != 0L
                                && fragment.channelDetail != null
                                && CommonUtil2.checkWifiSetting(fragment.getActivity())) {
                            item.likeState = 0;
                            LikeBusiness.getInstance().addLike(item, fragment.channelDetail, new LikeBusiness.LikeListener() {
                                @Override
                                public void onLikeLResult(boolean res) {
                                    if (res) {
                                        // 301 is MSG_COMMENT_LIKE, which rebinds the comment list.
                                        fragment.handler.sendEmptyMessage(301);
                                    }
                                }
                            });
                        }
                    }
                });
            }
            commentAdapter.updateComments(fragment.commentDataList, true);
            commentList.setVisibility(View.VISIBLE);
            commentList.setAdapter(commentAdapter);
            initData();
        }

        public void onCommentSent(String value) {
            if (commentAdapter != null) {
                commentAdapter.addComment(value);
                int n = fragment.getResources().getDimensionPixelSize(R.dimen.vb_content_spacing);
                int detailHeight;
                if (fragment.detailPanel != null) {
                    detailHeight = fragment.detailPanel.itemView.getHeight();
                } else {
                    detailHeight = 0;
                }
                int commentEditHgt = fragment.headerAdapter != null ? fragment.headerAdapter.getContentHeight() : 0;
                int emptyHeight = fragment.pageDataManager != null ? fragment.pageDataManager.itemView.getHeight() : 0;
                int commentHeaderHgt;
                if (fragment.commentCountBinder != null) {
                    commentHeaderHgt = fragment.commentCountBinder.itemView.getHeight();
                } else {
                    commentHeaderHgt = 0;
                }
                int commentHgt = fragment.commentHolder != null ? fragment.commentHolder.getContentHeight() : 0;
                int recommendHgt = fragment.recommendHolder != null ? fragment.recommendHolder.itemView.getHeight() : 0;
                if (fragment.detailAdapter != null) {
                    fragment.detailAdapter.itemView.getHeight();
                }

                // scroll so that the comment block comes into view
                int scrollHeight = commentEditHgt + (commentHgt + (detailHeight + commentHeaderHgt)) + emptyHeight + recommendHgt;
                // The scroll target is the sum of the section heights above the comments, plus one
                // content spacing when the header panel has height and one more when the count row
                // has height.
                if (detailHeight != 0) {
                    scrollHeight += n;
                }
                int scrollY = commentHeaderHgt != 0 ? scrollHeight + n : scrollHeight;
                fragment.scrollView.scrollTo(0, scrollY);
            }
            fragment.emptyView4.hide();
            fragment.commentEditText.setText("");
            initData();
        }

        /**
         * With no comments, the footer shows the no-comment text at the empty height with no click
         * action. Otherwise the list and divider show, and the footer shows the formatted count at
         * the more height and opens more comments.
         */
        public void initData() {
            if (fragment.channelDetail != null) {
                if (commentAdapter != null && commentAdapter.getCount() <= 0) {
                    commentList.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                    commentFooter.setVisibility(View.VISIBLE);
                    commentFooter.setOnClickListener(null);
                    commentCountView.setTextColor(fragment.getResources().getColor(R.color.vb_sub_title_color));
                    ViewGroup.LayoutParams lp = commentFooter.getLayoutParams();
                    if (lp != null) {
                        lp.height = fragment.dimenHelper.getDimen(R.dimen.vb_channel_detail_comment_empty_layout_height);
                    }
                    commentCountView.setText(R.string.vb_no_comment);
                } else {
                    commentList.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.VISIBLE);
                    commentFooter.setVisibility(View.VISIBLE);
                    commentFooter.setOnClickListener(moreClickListener);
                    commentCountView.setTextColor(fragment.getResources().getColor(R.color.vb_video_color));
                    ViewGroup.LayoutParams lp = commentFooter.getLayoutParams();
                    if (lp != null) {
                        lp.height = fragment.dimenHelper.getDimen(R.dimen.vb_channel_detail_comment_more_layout_height);
                    }
                    String countStart = "" + CommonUtil.formatCount(fragment.channelDetail.getCommentCount());
                    String commentCountValue = countStart + "";
                    commentCountView.setText(commentCountValue);
                    titleView.setText("");
                }

            }
        }

        /**
         * Adds the category title height to the measured heights of the first size minus one rows
         * of the hot comment list.
         */
        @Override
        public int getContentHeight() {
            int ret = 0;
            if (commentList != null && fragment.commentDataList != null && fragment.commentDataList.getHotCommentList() != null) {
                ret += fragment.dimenHelper.getDimen(com.meizu.common.R.dimen.mz_list_category_1_title_height);
                for (int i = 0, size = fragment.commentDataList.getHotCommentList().size() - 1; i < size; i++) {
                    View item = commentList.getChildAt(i);
                    if (item != null) {
                        ret += item.getMeasuredHeight();
                    }
                }
            }
            return ret;

        }

        protected CommentHolder() {
            super((View) null);
        }
    }


    /**
     * Header panel of the detail: title and vip badge, source line, subscribe, collect, praise,
     * download, share and comment actions, folded introduction and a partner ticket block. Click
     * handlers read the fragment's channelDetail, and collect and share run their work through
     * handler.post.
     */
    private class ChannelProgramDetailHolder extends TabPagerFragment {
        ChannelProgramDetailHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.detail_head_title_layout);
            titleView = (TextView) itemView.findViewById(R.id.detail_head_title);
            vipView = itemView.findViewById(R.id.detail_head_vip);
            sourceView = (TextView) itemView.findViewById(R.id.detail_head_source);
            subscribeView = (TextView) itemView.findViewById(R.id.detail_head_subscribe);
            guideDetailView = (SVideoGuideDetailView) itemView.findViewById(R.id.detail_head_guide);
            collectingView = (CollectingView) itemView.findViewById(R.id.detail_head_collecting);
            collectView = (TextView) itemView.findViewById(R.id.detail_head_collect);
            praiseView = (PraiseView) itemView.findViewById(R.id.detail_head_praise);
            praiseCountView = (TextView) itemView.findViewById(R.id.detail_head_praise_count);
            downloadView = (TextView) itemView.findViewById(R.id.detail_head_download);
            shareView = (TextView) itemView.findViewById(R.id.detail_head_share);
            commentView = (TextView) itemView.findViewById(R.id.detail_head_comment);
            introductionLayout = itemView.findViewById(R.id.detail_head_intro_layout);
            introductionView = (FoldableTextView) itemView.findViewById(R.id.detail_head_intro);
            o2oLayout = itemView.findViewById(R.id.detail_head_o2o);
            o2oImageView = (ImageView) itemView.findViewById(R.id.detail_head_o2o_image);
            o2oTitleView = (TextView) itemView.findViewById(R.id.detail_head_o2o_title);
            o2oSubTitleView = (TextView) itemView.findViewById(R.id.detail_head_o2o_subtitle);
            o2oScoreView = (TextView) itemView.findViewById(R.id.detail_head_o2o_score);
            buyTicketView = (TextView) itemView.findViewById(R.id.detail_head_o2o_buy);

            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Download, share, comment and source actions do nothing in float window mode.
                    if (PlayerConfig.isFloatWindowMode()) {
                        return;
                    }
                    if (channelDetail != null) {
                        Bundle args = new Bundle();

                        // The download list gets channel type "9" for self channels, the same rule
                        // goToPlayVideo2 uses for the player.
                        String selectedType = channelDetail.getChannelType();
                        if (channelDetail.isSelfChannel()) {
                            selectedType = "9";
                        }
                        args.putString("style", channelDetail.getStype());
                        args.putString("aid", channelDetail.getAid());
                        args.putString("vid", channelDetail.getVid());
                        args.putString("selfChannelId", channelDetail.getSelfChannelId());
                        args.putString("selfChannelCategoryId", channelDetail.getSelfChannelCategoryId());
                        args.putString("channelType", selectedType);
                        args.putString("itemVid", "0");
                        args.putString("filterType", channelDetail.getmFilterTYpe());
                        args.putString("sourceTypeStr", channelDetail.getDetailSource());
                        args.putInt("currentPage", 0);
                        args.putBoolean("onlyCurrentVideo", onlyCurrentVideo);
                        if (channelDetail.isSelfChannel()) {
                            args.putString("albumName", channelDetail.getSelfChannelName());
                        } else {
                            args.putString("albumName", channelDetail.getAlbumName());
                        }
                        args.putString("cid", channelDetail.getCid());
                        args.putInt("requestNum", channelDetail.getmRequestNum());
                        args.putInt("isSelfChannel", channelDetail.isSelfChannel() ? 1 : 0);
                        args.putString("preFromPage", "");
                        ((ChannelProgramDetailWholeAbstractActivity) getActivity()).restoreData(args);
                        Log.d("", "args.toString()=" + args.toString());
                    }
                }
            });
            collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channelDetail == null || !CommonUtil2.checkWifiSetting(getActivity())) {
                        return;
                    }
                    // toggleFavorite is posted rather than called inline, so it runs after the
                    // current click has been handled.
                    Runnable favRunnable = new Runnable() {
                        public void run() {
                            toggleFavorite(channelDetail);
                        }
                    };
                    handler.post(favRunnable);
                }
            });
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlayerConfig.isFloatWindowMode()) {
                        return;
                    }
                    Runnable favRunnable = new Runnable() {
                        public void run() {
                            ChannelProgramDetailVideoItemBean videoBean = findCurrentVideoBean();
                            if (videoBean != null && videoBean.getPlayList() != null && channelDetail != null) {
                                // Only the first play item is used for the link and the cp source.
                                ChannelProgramDetailVideoItemBean.PlayItem playItem =
                                        (ChannelProgramDetailVideoItemBean.PlayItem) videoBean.getPlayList().get(0);
                                Log.d("", "getProgramTitle = " + channelDetail.getShownTitle() +
                                        "  title = " + videoBean.title);
                                String aid = channelDetail.getAid();
                                String vid = videoBean.vid;
                                String link = "";
                                // For special cp builds, the share carries the play URL and "0"
                                // ids instead of the aid and vid.
                                if (CommonUtil.isSpecialCp()) {
                                    link = playItem.url;
                                    aid = "0";
                                    vid = "0";
                                }
                                // The sharing flag is set before the share screen starts; its
                                // result comes back to this fragment with request code 0.
                                PlayerOutData.getInstance().setSharing(true);
                                Intent intent = new Intent(getActivity(), VideoShareActivity.class);
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_TITLE",
                                        channelDetail.getShownTitle());
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_SHARE_CONTENT",
                                        videoBean.title);
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_IMAGE_URL", videoBean.icon);
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_CHANNEL_TYPE", "2");
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_AID", aid);
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_VID", vid);
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_CP_SOURCE",
                                        String.valueOf(ConstantBusiness.CpSourceContant.getCp(
                                                RequestManagerBusiness.SourceType.MZ_MIX, playItem.cp)));
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_FROME_PAGE", "");
                                intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_LINK_URL", link);
                                startActivityForResult(intent, 0);
                            }
                        }
                    };
                    handler.post(favRunnable);
                }
            });
            praiseCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Praise is added only when no like request is in flight and the item is not
                    // liked locally: ALBUM by aid for type "1", VIDEO by vid otherwise, the same
                    // keys bindPraise uses.
                    if (channelDetail != null && !commentEnabled) {
                        String subTypeStr = channelDetail.getVid();
                        MZConstantEnumEntity.ContentEnum contentType = MZConstantEnumEntity.ContentEnum.VIDEO;
                        if (StringUtils.equals(channelDetail.getChannelType(), "1")) {
                            contentType = MZConstantEnumEntity.ContentEnum.ALBUM;
                            subTypeStr = channelDetail.getAid();
                        }
                        if (!CommentLikeStore.getInstance().isLiked(contentType, subTypeStr)) {
                            addLike();
                        }
                    }
                }
            });

            buyTicketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channelDetail == null) {
                        return;
                    }
                    ParterBean parter = channelDetail.getParterObject();
                    // The partner's schema URL is tried first; the http URL is opened only when
                    // that launch returns false.
                    if (null != parter && !ActivityLauncher.launchUrl("", getContext(), parter.getSchemaUrl(), true, false)) {
                        ActivityLauncher.launchUrl("", getContext(), parter.getHttpUrl(), true, false);
                    }
                }
            });

            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PlayerConfig.isFloatWindowMode()) {
                        return;
                    }
                    showCommentDialog();
                }
            });

            sourceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (channelDetail == null) {
                        return;
                    }
                    if (PlayerConfig.isFloatWindowMode()) {
                        return;
                    }
                    // Self channels go to the self channel screen through onSecondaryAction; other
                    // details open the program list for the last cp source.
                    if (channelDetail.isSelfChannel()) {
                        actionListener.onSecondaryAction();
                    } else {
                        syncDetailBean();
                        ((ChannelProgramDetailWholeAbstractActivity) getActivity()).loadProgram(channelId2);
                    }
                }
            });
            subscribeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isPageAttached) {
                        isPageAttached = true;
                        actionListener.onAction();
                    }
                }
            });
            // Dimensions are read once when the panel is built; applyDimens applies them, and
            // onResume and onConfigurationChanged call it.
            initDimens();
        }

        private String getIntroduction(ChannelProgramDetailBean bean) {
            return bean == null ? null : bean.getIntro();
        }

        int introPaddingLR;
        int introPaddingTop;
        int introPaddingBottom;
        int introTextSpacing;
        int iconPadding;
        int o2oHeight;
        int o2oImagePadding;
        int o2oBtnPadding;
        int o2oTextMaxWidth;
        int o2oScoreMargin;
        int titleHeight;
        int titlePadding;
        int titlePaddingBottom;
        int contentSpacing;
        int titleVipSpacing;
        TextView titleView;
        View vipView;
        View titleLayout;
        TextView sourceView;
        TextView subscribeView;
        SVideoGuideDetailView guideDetailView;
        View introductionLayout;
        CollectingView collectingView;
        PraiseView praiseView;
        TextView praiseCountView;
        TextView downloadView;
        TextView collectView;
        TextView shareView;
        TextView commentView;
        FoldableTextView introductionView;
        View o2oLayout;
        TextView buyTicketView;
        ImageView o2oImageView;
        TextView o2oTitleView;
        TextView o2oSubTitleView;
        TextView o2oScoreView;

        @Override
        public void bindData(Object data, int position) {
            if (data != null) {
                ChannelProgramDetailBean bean = (ChannelProgramDetailBean) data;
                bindTitle(bean);
                bindSubscribe(bean);
                bindCollect(bean, false);
                bindShare();
                bindDownload(bean);
                bindPraise(bean, false);
                bindComment(bean);
                bindIntroduction(bean);
                bindO2o(bean);
            }
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void bindCopyright(String cp) {
            if (introductionView != null) {
                String introduction = getIntroduction(ChannelProgramDetailWholeListFragment.this.channelDetail);
                StringBuilder builder = new StringBuilder();
                if (!StringUtils.isEmpty(introduction)) {
                    builder.append(introduction);
                    builder.append("\n\n");
                }
                String copyright = getCopyrightText(cp);
                int paddingCount = getPaddingCount(introductionView.getPaint(), copyright);
                // pad with "\b" so the copyright line is pushed to the right
                for (int i = 0; i < paddingCount; i++) {
                    builder.append("\b");
                }
                int length = builder.length();
                StringBuilder fullText = builder.append(copyright);
                SpannableString string = new SpannableString(fullText);
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, running from the saved offset to
                // the end of the text.
                string.setSpan(new ForegroundColorSpan(1291845632), length, string.length(), 17);
                introductionView.setText(string);
            }
        }

        /**
         * Must run before applyDimens and before getPaddingCount, both of which read these fields.
         * On a pad, three values are read twice, and the pad dimension replaces the phone one.
         */
        public void initDimens() {
            titleHeight = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_title_height);
            titlePadding = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_title_padding);
            titlePaddingBottom = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_title_padding_bottom);
            contentSpacing = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_content_spacing);
            if (VideoUtil.isPad()) {
                contentSpacing = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_title_layout_pad_padding);
            }
            titleVipSpacing = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_title_vip_spacing);
            introPaddingLR = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_introduction_padding_LR);
            if (VideoUtil.isPad()) {
                introPaddingLR = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_introduction_pad_padding_LR);
            }
            introPaddingTop = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_introduction_padding_T);
            introPaddingBottom = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_introduction_padding_B);
            introTextSpacing = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_introduction_text_spacing);
            iconPadding = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_icon_padding);
            o2oHeight = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_height);
            o2oImagePadding = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_image_padding);
            if (VideoUtil.isPad()) {
                o2oImagePadding = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_image_pad_padding);
            }
            o2oBtnPadding = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_btn_padding);
            o2oTextMaxWidth = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_text_max_width);
            o2oScoreMargin = ChannelProgramDetailWholeListFragment.this.resourceHelper.getDimensionPixelSize(com.tencent.qqlive.player.meizu.R.dimen.vb_channelprogram_detail_o2o_score_margin);
        }

        public void applyDimens() {
            // contentSpacing holds the pad value on a pad, so the title's left and right padding
            // follow the device type.
            titleLayout.setPadding(contentSpacing, titlePadding, contentSpacing, titlePaddingBottom);
            // Layout params are changed in place and only when present. A view without params
            // keeps its layout margins.
            ViewGroup.MarginLayoutParams vipLayoutParams = (ViewGroup.MarginLayoutParams) vipView.getLayoutParams();
            if (vipLayoutParams != null) {
                vipLayoutParams.rightMargin = titleVipSpacing;
            }
            introductionLayout.setPadding(introPaddingLR, introPaddingTop, introPaddingLR, introPaddingBottom);
            // The text view gets its own top padding inside the introduction layout, which also
            // has introPaddingTop.
            introductionView.setPadding(0, introPaddingTop, 0, 0);
            // The introduction folds to 2 lines, ends with "..", and adds the "more" label as a
            // link in vb_video_color.
            introductionView.setFolding(2, null);
            introductionView.setFoldText("..", ChannelProgramDetailWholeListFragment.this.getString(com.meizu.creator.commons.R.string.more_item_label), false);
            introductionView.setLinkColor(ChannelProgramDetailWholeListFragment.this.getResources().getColor(com.tencent.qqlive.player.meizu.R.color.vb_video_color));
            introductionView.setLineSpacing(introTextSpacing, 1.0F);
            o2oLayout.setPadding(o2oImagePadding, 0, 0, 0);
            ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) o2oImageView.getLayoutParams();
            if (imageLayoutParams != null) {
                imageLayoutParams.rightMargin = o2oBtnPadding;
            }
            ViewGroup.MarginLayoutParams scoreLayoutParams = (ViewGroup.MarginLayoutParams) o2oScoreView.getLayoutParams();
            if (scoreLayoutParams != null) {
                scoreLayoutParams.leftMargin = o2oScoreMargin;
            }
            ViewGroup.MarginLayoutParams o2oLayoutParams = (ViewGroup.MarginLayoutParams) o2oLayout.getLayoutParams();
            if (o2oLayoutParams != null) {
                o2oLayoutParams.height = o2oHeight;
            }
        }

        public void bindTitle(ChannelProgramDetailBean bean) {
            if (bean != null) {
                titleView.setText(bean.getShownTitle());
                // 0 and 8 are View.VISIBLE and View.GONE, so the vip badge takes no space for
                // non-vip items.
                if (bean.isVip()) {
                    vipView.setVisibility(View.VISIBLE);
                } else {
                    vipView.setVisibility(View.GONE);
                }
                // The source line comes from the fragment's channelDetail, not from the bean. When
                // it is not a self channel, sourceView keeps whatever text it had before.
                if (ChannelProgramDetailWholeListFragment.this.channelDetail.isSelfChannel()) {
                    // The self channel name follows a fixed two-character prefix and two spaces.
                    SpannableString string = new SpannableString("\u6765\u81ea  " + ChannelProgramDetailWholeListFragment.this.channelDetail.getSelfChannelName());
                    // The color span covers only the first two characters, the prefix in front of
                    // the two spaces. The channel name keeps the default color.
                    string.setSpan(new ForegroundColorSpan(Integer.MIN_VALUE), 0, 2, 17);
                    sourceView.setText(string);
                }
            }
        }

        public void bindSubscribe(ChannelProgramDetailBean bean) {
            if (bean != null) {
                updateSubscribeState(bean.ismSubscribe());
                // Visibility, enabled state and the subscribe guide change together, so a hidden
                // button never stays clickable or keeps its guide showing.
                if (bean.ismIfAlbumCanSubscribe()) {
                    subscribeView.setEnabled(true);
                    subscribeView.setVisibility(View.VISIBLE);
                    guideDetailView.setIsShowSubscribe(true);
                    guideDetailView.show();
                } else {
                    subscribeView.setVisibility(View.GONE);
                    subscribeView.setEnabled(false);
                    guideDetailView.setIsShowSubscribe(false);
                    guideDetailView.hide();
                }
            }
        }

        /**
         * The leading space in each label separates the text from the left compound drawable.
         */
        private void updateSubscribeState(boolean subscribed) {
            Drawable drawable;
            if (!subscribed) {
                subscribeView.setText(" \u8ba2\u9605");
                subscribeView.setTextColor(ChannelProgramDetailWholeListFragment.this.getResources()
                        .getColor(com.tencent.qqlive.player.meizu.R.color.vb_video_module_color));
                drawable = ChannelProgramDetailWholeListFragment.this.getContext().getResources()
                        .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.icon_video_detail_no_subject);
            } else {
                subscribeView.setText(" \u5df2\u8ba2\u9605");
                subscribeView.setTextColor(ChannelProgramDetailWholeListFragment.this.getResources()
                        .getColor(com.tencent.qqlive.player.meizu.R.color.vb_black_30_color));
                drawable = ChannelProgramDetailWholeListFragment.this.getContext().getResources()
                        .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.icon_video_detail_subjected);
            }
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's existing bounds, so they are set here
                // first. Without them the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                subscribeView.setCompoundDrawables(drawable, null, null, null);
            }
        }

        /**
         * animate is passed to the animated view only; the static collect icon swaps at once.
         */
        public void bindCollect(ChannelProgramDetailBean bean, boolean animate) {
            if (bean != null) {
                collectingView.setVisibility(View.VISIBLE);
                collectingView.setBackgroundResId(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_favorite_sel,
                        com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_favorite_unsel);
                // The animated view and the static collectView icon both follow isCollected, so
                // they stay in step.
                if (bean.isCollected()) {
                    collectingView.setState(CollectingView.Stage.COLLECTED, animate);
                } else {
                    collectingView.setState(CollectingView.Stage.CANCEL, animate);
                }
                Drawable drawable;
                if (bean.isCollected()) {
                    drawable = ChannelProgramDetailWholeListFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_favorite_sel);
                } else {
                    drawable = ChannelProgramDetailWholeListFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_favorite_unsel);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    collectView.setCompoundDrawables(null, drawable, null, null);
                    collectView.setCompoundDrawablePadding(iconPadding);
                }
            }
        }

        public void bindShare() {
            ChannelProgramDetailVideoItemBean bean = ChannelProgramDetailWholeListFragment.this.findCurrentVideoBean();
            ChannelProgramDetailVideoItemBean.PlayItem item;
            boolean canShare;
            // sharing is only possible for the first play item's supported sources
            if (bean != null && bean.getPlayList() != null && !bean.getPlayList().isEmpty()
                    && (item = (ChannelProgramDetailVideoItemBean.PlayItem) bean.getPlayList().get(0)) != null
                    && ConstantBusiness.CpSourceContant.ifYOUKUTENCENTCP(item.cp)) {
                canShare = true;
            } else {
                canShare = false;
            }
            Drawable drawable;
            if (canShare) {
                drawable = ChannelProgramDetailWholeListFragment.this.getContext().getResources()
                        .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_share_nor);
            } else {
                drawable = ChannelProgramDetailWholeListFragment.this.getContext().getResources()
                        .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_share_dis);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shareView.setCompoundDrawables(null, drawable, null, null);
                shareView.setCompoundDrawablePadding(iconPadding);
            }
            shareView.setEnabled(canShare);
        }

        public void bindDownload(ChannelProgramDetailBean bean) {
            if (bean != null) {
                // Channel type "1" always uses the album download flag. Other types use the
                // single-video flag only when onlyCurrentVideo is set.
                boolean canDownload = !VideoUtil.isEqual(bean.getChannelType(), "1")
                        ? ChannelProgramDetailWholeListFragment.this.onlyCurrentVideo ? bean.ismIfVideoCanDownload() : bean.ismIfAlbumHasDownload()
                        : bean.ismIfAlbumHasDownload();
                // The feature switch overrides the item's flags and disables download for every
                // item.
                if (!FeatureConfig.downloadEnabled) {
                    canDownload = false;
                }
                Drawable drawable;
                if (canDownload) {
                    drawable = ChannelProgramDetailWholeListFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_download_nor);
                } else {
                    drawable = ChannelProgramDetailWholeListFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_download_dis);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    downloadView.setCompoundDrawables(null, drawable, null, null);
                    downloadView.setCompoundDrawablePadding(iconPadding);
                }
                downloadView.setEnabled(canDownload);
            }
        }

        public void bindPraise(ChannelProgramDetailBean bean, boolean animate) {
            // The bean argument is not used. Both praise state and count come from the fragment's
            // channelDetail, so nothing happens while it is null.
            if (ChannelProgramDetailWholeListFragment.this.channelDetail != null) {
                String aid;
                MZConstantEnumEntity.ContentEnum contentEnum;
                // Type "1" keys the praise record by aid as ALBUM. All other types key it by vid
                // as VIDEO, so one item's praise is not read under the other key.
                if (StringUtils.equals(ChannelProgramDetailWholeListFragment.this.channelDetail.getChannelType(), "1")) {
                    aid = ChannelProgramDetailWholeListFragment.this.channelDetail.getAid();
                    contentEnum = MZConstantEnumEntity.ContentEnum.ALBUM;
                } else {
                    aid = ChannelProgramDetailWholeListFragment.this.channelDetail.getVid();
                    contentEnum = MZConstantEnumEntity.ContentEnum.VIDEO;
                }
                praiseView.setVisibility(View.VISIBLE);
                praiseView.setBackgroundResId(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_like_sel,
                        com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_like_unsel);
                Drawable drawable;
                // Praised state comes from the local PraiseDbHelper record, not from the server
                // data.
                if (CommentLikeStore.getInstance().isLiked(contentEnum, aid)) {
                    praiseView.setState(PraiseView.Stage.PRAISED, animate);
                    // a locally praised item shows at least one praise
                    if (ChannelProgramDetailWholeListFragment.this.channelDetail.getPariseCount() == 0) {
                        // This changes channelDetail itself, so later binds and other readers see
                        // the raised count too.
                        ChannelProgramDetailWholeListFragment.this.channelDetail.setPariseCount(1);
                    }
                    drawable = ChannelProgramDetailWholeListFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_like_sel);
                } else {
                    praiseView.setState(PraiseView.Stage.CANCEL, animate);
                    drawable = ChannelProgramDetailWholeListFragment.this.getContext().getResources()
                            .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_like_unsel);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praiseCountView.setCompoundDrawables(null, drawable, null, null);
                    praiseCountView.setCompoundDrawablePadding(iconPadding);
                }
                praiseCountView.setText(VideoUtil.formatPraiseCount(ChannelProgramDetailWholeListFragment.this.channelDetail.getPariseCount()));
            }
        }

        public void bindComment(ChannelProgramDetailBean bean) {
            // getContext() returns null once the fragment is detached, so a bind that arrives late
            // does nothing.
            if (bean != null && ChannelProgramDetailWholeListFragment.this.getContext() != null && ChannelProgramDetailWholeListFragment.this.getContext().getResources() != null) {
                Drawable drawable = ChannelProgramDetailWholeListFragment.this.getContext().getResources()
                        .getDrawable(com.tencent.qqlive.player.meizu.R.drawable.mz_video_detail_ic_comment_nor);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    commentView.setCompoundDrawables(null, drawable, null, null);
                    commentView.setCompoundDrawablePadding(iconPadding);
                }
                // formatCount is also used by CommentHolder, so both displays show the count the
                // same way.
                commentView.setText(CommonUtil.formatCount(bean.getCommentCount()));
            }
        }

        public void bindIntroduction(ChannelProgramDetailBean bean) {
            if (bean != null) {
                // The introduction is bound hidden (GONE). Setting the text does not make it
                // visible.
                introductionView.setVisibility(View.GONE);
                introductionView.setText(getIntroduction(bean));
            }
        }

        /**
         * The partner block shows only when the bean has a partner with at least one URL. The buy
         * button text, the title with its max width, the subtitle and the score are then set.
         */
        public void bindO2o(ChannelProgramDetailBean bean) {
            if (o2oLayout != null) {
                if (bean == null) {
                    o2oLayout.setVisibility(View.GONE);
                } else {
                    ParterBean parterObject = bean.getParterObject();
                    if (parterObject == null) {
                        o2oLayout.setVisibility(View.GONE);
                    } else if (parterObject.getHttpUrl() == null && parterObject.getSchemaUrl() == null) {
                        o2oLayout.setVisibility(View.GONE);
                    } else {
                        o2oLayout.setVisibility(View.VISIBLE);
                        buyTicketView.setText(ChannelProgramDetailWholeListFragment.this.getString(com.tencent.qqlive.player.meizu.R.string.vb_buyticket));
                        o2oTitleView.setText(parterObject.getTitle());
                        o2oTitleView.setMaxWidth(o2oTextMaxWidth);
                        o2oSubTitleView.setText(parterObject.getSubTitle());
                        o2oScoreView.setText(parterObject.getScore());
                        // Any exception while loading or applying the font file is only printed,
                        // so the score keeps the typeface it already had.
                        try {
                            // The font is loaded from a fixed system path; if the file is missing,
                            // the exception is caught below.
                            Typeface typeface = Typeface.createFromFile("/system/fonts/SFDIN-Medium.otf");
                            o2oScoreView.setTypeface(typeface);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Maps cp codes "2", "3", "4", "6", "7" and "8" to source name strings; any other code
         * gives an empty string.
         */
        public String getCopyrightText(String cp) {
            Resources resources = ChannelProgramDetailWholeListFragment.this.getResources();
            String format = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_copyright_info);
            String sourceName = null;
            if (StringUtils.equals(cp, "4")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_iqiyi_video);
            } else if (StringUtils.equals(cp, "6")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_tudou_video);
            } else if (StringUtils.equals(cp, "2")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_letv_video);
            } else if (StringUtils.equals(cp, "3")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_sohu_video);
            } else if (StringUtils.equals(cp, "7")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_youku_video);
            } else if (StringUtils.equals(cp, "8")) {
                sourceName = resources.getString(com.tencent.qqlive.player.meizu.R.string.vb_online_player_tencent_video);
            }
            // The format string receives exactly one argument, the source name.
            return sourceName != null ? String.format(format, sourceName) : "";
        }

        // number of "\b" characters needed to push the text to the right edge
        private int getPaddingCount(TextPaint paint, String text) {
            // Worked example: a 1080 px screen with introPaddingLR 48 gives an available width of
            // 1080 - 96 = 984. With text 400 px wide and a pad width of 10, the count is (984 -
            // 400) / 20 = 29.
            int availableWidth = (int) ChannelProgramDetailWholeListFragment.this.resourceHelper.getScreenWidth() - introPaddingLR * 2;
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            int width = rect.width();
            int padWidth = (int) paint.measureText("\b");
            // A zero-width pad character returns 0 and avoids dividing by zero. Text wider than
            // the available width gives a negative count, and the caller's loop then adds no
            // padding.
            return padWidth != 0 ? (availableWidth - width) / (padWidth * 2) : 0;
        }
    }

    private TextView commentCountText;

    boolean needReload;

    private boolean isRecommendLoading;


    /**
     * Keeps only a non-null result. A null result leaves the earlier channelDetail in place and
     * posts no 501 message.
     */
    public class ChannelDetailFutureListener implements FutureListener<ChannelProgramDetailBean> {
        @Override
        public void onFutureDone(Future<ChannelProgramDetailBean> future) {
            // get() is called twice. The second call must still return the same non-null value
            // that passed this check.
            if (future.get() != null) {
                ChannelProgramDetailWholeListFragment.this.channelDetail = future.get();
                Message message = new Message();
                message.what = MSG_REFRESH_UI;
                ChannelProgramDetailWholeListFragment.this.handler.sendMessage(message);
            }
        }
    }


    private TextView headerTitleView;




    /**
     * Refreshes the collected and subscribed flags of a detail on a worker thread.
     */
    private class BehaviorInfoJob implements Job {
        private ChannelProgramDetailBean detail;

        public BehaviorInfoJob(ChannelProgramDetailBean detail) {
            this.detail = detail;
        }


        @Override
        public Object run(JobContext jc) {
            return fetchBehaviorInfo(jc);
        }

        /**
         * Fills the same parameters as the loader's fillBehaviorStatus: the self channel id or
         * "0", the cp id, and the cp vid, aid and column id with empty strings for missing values.
         */
        public ChannelProgramDetailBean fetchBehaviorInfo(JobContext jc) {

            if (detail != null) {
                final RequestManagerBusiness.SourceType channelSource = RequestManagerBusiness.SourceType.MZ_MIX;

                // 获取behavior_info详情的参数
                String selfId = "0";
                if (detail.isSelfChannel()) {
                    selfId = detail.getSelfChannelId();
                }
                int cpId = detail.getCpId();
                String cpVid = detail.getCpVid();
                if (StringUtils.isEmpty(cpVid)) {
                    cpVid = "";
                }
                String cpAid = detail.getCpAid();
                if (StringUtils.isEmpty(cpAid)) {
                    cpAid = "";
                }
                String cpColumnId = detail.getCpColumnId();
                if (StringUtils.isEmpty(cpColumnId)) {
                    cpColumnId = "";
                }
                // This uses the fragment's token field as it stands when the job runs. Unlike the
                // loader, the job does not check login state or detail source and does not retry
                // on an invalid token.
                ResultBaseBean behaviorInfoBean = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(channelSource,
                        token, selfId, cpId, cpVid, cpAid, cpColumnId, 0, null);

                if (behaviorInfoBean != null) {
                    DataStatusBean statusBean = behaviorInfoBean.mStatus;
                    // Only status "1" means the data holds a BehaviorInfoBean. Any other status
                    // leaves the detail flags unchanged.
                    if (statusBean != null && StringUtils.equals(statusBean.getStatus(), "1")) {
                        BehaviorInfoBean behaviorInfo = (BehaviorInfoBean)behaviorInfoBean.mData;
                        if (behaviorInfo != null) {
                            detail.setCollected(behaviorInfo.isCollected());
                            detail.setmSubscribe(behaviorInfo.isSubscribed());
                        }
                    }
                }
            }

            // The same detail object is returned, updated in place. The result is null when the
            // job was built with null.
            return detail;
        }
    }


    /**
     * Loads a program detail for the MZ_MIX source. The ids are resolved first, then the server
     * detail, then the behavior flags.
     */
    private static class ChannelProgramDetailLoader extends ResultLoader<ResultChannelProgramDetailBean> {

        private String channelType;
        private String aid;
        private String vid;
        private String cpCode = "";
        private boolean forceRefresh;
        private RequestManagerBusiness.SourceType sourceType;
        private String columnId;
        private String preferredVid;
        private boolean loggedIn;
        private String loginToken;

        /**
         * pvid is the item vid argument; fetchChannelDetail uses it instead of vid when it is set
         * and not "0".
         */
        public ChannelProgramDetailLoader(Context context, String sourceType,
                String channelType, String aid, String vid, String pvid, String columnId, boolean forceRefresh) {
            super(context);
            // Only the MZ_MIX source string sets sourceType. Any other value leaves it null, and
            // fetchChannelDetail then only logs and returns null.
            if (RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType().equals(sourceType)) {
                this.sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
                this.cpCode = "" + MZConstantEnumEntity.CpEnum.MEIZU.getmCp();
            }
            this.channelType = channelType;
            this.aid = aid;
            this.vid = vid;
            this.preferredVid = pvid;
            this.columnId = columnId;
            this.forceRefresh = forceRefresh;
        }

        @Override
        public ResultChannelProgramDetailBean loadInBackground() {
            return loadDetail();
        }

        public ResultChannelProgramDetailBean loadDetail() {
            OAuthToken oAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
            // Only a valid token marks the load as logged in. Otherwise loginToken keeps its
            // earlier value, which is null on a fresh loader.
            if (oAuthToken != null && oAuthToken.isValid()) {
                this.loginToken = oAuthToken.getAccessToken();
                this.loggedIn = true;
            }

            // The detail must be fetched first. fillBehaviorStatus reads its ids and the mIfLogin
            // flag that fetchChannelDetail sets.
            ResultChannelProgramDetailBean detailBean = fetchChannelDetail();
            detailBean = fillBehaviorStatus(detailBean);
            return detailBean;
        }

        public ResultChannelProgramDetailBean fillBehaviorStatus(ResultChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                DataStatusBean statusBean = detailBean.mStatus;
                if (statusBean != null && StringUtils.equals(statusBean.getStatus(), "1")) {
                    ChannelProgramDetailBean detail = detailBean.mChannelProgramDetail;

                    if (detail != null) {
                        final RequestManagerBusiness.SourceType channelSource = RequestManagerBusiness.SourceType.MZ_MIX;

                        // mIfLogin is set only when fetchChannelDetail got a detail. Logged-in
                        // users get their collected and subscribed flags from the server. Others
                        // get only the collected flag, taken from the local database.
                        if (detailBean.mIfLogin) {
                            // getDetailSource must be non-null here.
                            if (detail.getDetailSource().equals(channelSource.getmSourceType())) {
                                // 获取behavior_info详情的参数
                                String selfId = "0";
                                if (detail.isSelfChannel()) {
                                    selfId = detail.getSelfChannelId();
                                }
                                int cpId = detail.getCpId();
                                String cpVid = detail.getCpVid();
                                if (StringUtils.isEmpty(cpVid)) {
                                    cpVid = "";
                                }
                                String cpAid = detail.getCpAid();
                                if (StringUtils.isEmpty(cpAid)) {
                                    cpAid = "";
                                }
                                String cpColumnId = detail.getCpColumnId();
                                if (StringUtils.isEmpty(cpColumnId)) {
                                    cpColumnId = "";
                                }
                                ResultBaseBean behaviorInfoBean = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(channelSource,
                                        loginToken, selfId, cpId, cpVid, cpAid, cpColumnId, 0, null);

                                if (behaviorInfoBean != null) {
                                    DataStatusBean statusBean2 = behaviorInfoBean.mStatus;
                                    if (statusBean2 != null && StringUtils.equals(statusBean2.getStatus(), "1")) {
                                        BehaviorInfoBean behaviorInfo = (BehaviorInfoBean)behaviorInfoBean.mData;
                                        if (behaviorInfo != null) {
                                            detail.setCollected(behaviorInfo.isCollected());
                                            detail.setmSubscribe(behaviorInfo.isSubscribed());
                                        }
                                    } else if (statusBean2 != null && StringUtils.equals(statusBean2.getStatus(), "5")) {
                                        Log.d("CPDWLF_NEW", "getBehaviorInfo invalid Token");
                                        OAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(true);
                                        if (token != null && token.isValid()) {
                                            detailBean.mToken = token.getAccessToken();
                                            detailBean.mIfLogin = true;
                                            behaviorInfoBean = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(channelSource,
                                                    detailBean.mToken, selfId, cpId, cpVid, cpAid, cpColumnId, 0, null);

                                            if (behaviorInfoBean != null) {
                                                DataStatusBean statusBean3 = behaviorInfoBean.mStatus;
                                                if (statusBean3 != null && StringUtils.equals(statusBean3.getStatus(), "1")) {
                                                    BehaviorInfoBean behaviorInfo = (BehaviorInfoBean)behaviorInfoBean.mData;
                                                    if (behaviorInfo != null) {
                                                        detail.setCollected(behaviorInfo.isCollected());
                                                        detail.setmSubscribe(behaviorInfo.isSubscribed());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without login, collected is true exactly when the local database
                            // holds at least one matching record. Subscribe is left as it is.
                            if(ChannelDbHelper.getInstance().countDetail(detail) > 0) {
                                detail.setCollected(true);
                            } else {
                                detail.setCollected(false);
                            }
                        }
                    }
                }
            }

            return detailBean;
        }


        /**
         * Resolves aid, vid and columnId, then requests the detail. The result is null for other
         * sources or when the request returns nothing.
         */
        public ResultChannelProgramDetailBean fetchChannelDetail() {
            ResultChannelProgramDetailBean detailBean = null;
            if (this.sourceType == RequestManagerBusiness.SourceType.MZ_MIX) {
                // if vid is specified, format to the preferred vid
                if (!StringUtils.isEmpty(preferredVid) && !StringUtils.equals(preferredVid, "0")) {
                    this.vid = preferredVid;
                }
                // With still no vid, the last vid is looked up locally, but only for users who are
                // not logged in. An empty or "0" result keeps the current vid.
                if (StringUtils.isEmpty(vid) || StringUtils.equals(vid, "0")) {
                    String queryVid = null;
                    if (!loggedIn) {
                        queryVid = ChannelDbHelper.getInstance().queryVid(1, null, aid, vid, channelType, sourceType.getmSourceType());
                    }
                    if (StringUtils.isEmpty(queryVid) || StringUtils.equals(queryVid, "0")) {
                        // still empty or "0", keep the vid
                    } else {
                        vid = queryVid;
                    }
                    Log.d("CPDWLF_NEW", "ResultChannelProgramDetailBean->run queryVid=" + queryVid);
                }
                // From here on aid, vid and columnId are never empty. Missing values become "0".
                if (StringUtils.isEmpty(vid)) {
                    vid = "0";
                }
                if (StringUtils.isEmpty(aid)) {
                    aid = "0";
                }
                if (StringUtils.isEmpty(columnId)) {
                    columnId = "0";
                }
                Log.d("CPDWLF_NEW", "ResultChannelProgramDetailBean->run mCurrentChannelType=" + channelType + " mCurrentAid=" + aid
                        + " mCurrentVid=" + vid + " mIfLogin=" + loggedIn);

                //服务器数据是转换过之后的数据请求直接跟进aid获取数据
                if (!forceRefresh && CommonUtil2.isNonNumeric(aid) && CommonUtil2.isNonNumeric(vid)) {
                    forceRefresh = true;
                }
                if (!forceRefresh) {
                    // Conversion uses cp 32 with the other ids and counts set to "0" and 0.
                    ResultBaseBean convertIdResultBean = RequestManagerBusiness.getInstance().convertMZIdToProxyId
                            (sourceType, 32, aid, vid, "0", "0", 0L, 0L, 0, null);
                    // If the conversion fails, the ids stay as they were. If it succeeds with no
                    // data, all three fall back to "0".
                    if (convertIdResultBean != null) {
                        DataStatusBean statusBean = convertIdResultBean.mStatus;
                        if (statusBean != null && StringUtils.equals(statusBean.getStatus(), "1")) {
                            MZProxyIdV3Entity idEntity = (MZProxyIdV3Entity)convertIdResultBean.mData;
                            if (idEntity != null) {
                                aid = idEntity.getCpAid();
                                if (StringUtils.isEmpty(aid)) {
                                    aid = "0";
                                }
                                columnId = idEntity.getColumnId();
                                if (StringUtils.isEmpty(columnId)) {
                                    columnId = "0";
                                }
                                vid = idEntity.getCpVid();
                                if (StringUtils.isEmpty(vid)) {
                                    vid = "0";
                                }
                            } else {
                                aid = "0";
                                vid = "0";
                                columnId = "0";
                            }
                        }
                    }
                }

                VideoPlayListItemBean videoPlayListBean = null;
                // A valid aid without a valid vid picks the vid from the album play list. If that
                // item has no vid, "0" is used.
                if (CommonUtil2.isValid(aid) && !CommonUtil2.isValid(vid)) {
                    //if vid is empty and first request vid is non empty sync to local
                    videoPlayListBean = fetchAlbumPlayList();
                    if (videoPlayListBean != null) {
                        vid = StringUtils.isEmpty(videoPlayListBean.getItemVid()) ? "0" : videoPlayListBean.getItemVid();
                    }
                }

                // The detail is requested with the final column id, aid and vid.
                detailBean = RequestManagerBusiness.getInstance().getChannelProgramDetailProxy(sourceType,
                        columnId, aid, vid, 0, null);
                if (detailBean != null) {
                    DataStatusBean statusBean = detailBean.mStatus;
                    if (statusBean != null && StringUtils.equals(statusBean.getStatus(), "1")) {
                        ChannelProgramDetailBean detail = detailBean.mChannelProgramDetail;
                        if (detail != null) {
                            if (StringUtils.isEmpty(detail.getVid())) {
                                detail.setVid("0");
                            }
                            if(StringUtils.isEmpty(detail.getmFilterTYpe())){
                                detail.setmFilterTYpe("0");
                            }
                            // The vid actually requested is stored as the item vid, which later
                            // chooses the start video.
                            detail.setmItemVid(vid);

                            // The play list item is stored with the program title only when it was
                            // fetched during this load.
                            if (videoPlayListBean != null) {
                                videoPlayListBean.setVideoTitle(detail.getVideoProgramTitle());
                                PlayPositionDbHelper.getInstance().insertOrUpdateByVideoPlayListItem(videoPlayListBean);
                            }
                            // Login state reaches the result only when a detail is present.
                            detailBean.mIfLogin = loggedIn;
                            detailBean.mToken = loginToken;
                        }

                        // adSource is static, so every instance of the fragment shares it and the
                        // last successful load wins. It is set whenever the status is "1", even
                        // when the detail itself is null.
                        adSource = detailBean.mDataUrl;
                    }
                }
            } else {
                if (sourceType != null) {
                    Log.d("CPDWLF_NEW", "LoadChannelProgramDetailJob->run mCurrentSourceType.getmSourceType()=" + sourceType.getmSourceType());
                } else {
                    Log.d("CPDWLF_NEW", "LoadChannelProgramDetailJob->run mCurrentSourceType is null");
                }
            }

            // This runs after every load, whatever the source or the result.
            RequestManagerBusiness.getInstance().getInitTDVipBean(false);

            return detailBean;
        }


        /**
         * Requests the album play list with cp 32 and the login token; no response or a status
         * other than "1" gives null.
         */
        private VideoPlayListItemBean fetchAlbumPlayList() {
            VideoPlayListItemBean videoPlayListBean = null;
            // 获取专辑播放列表
            ResultBaseBean resultBaseBean = RequestManagerBusiness.getInstance().getAlbumPlayListProxy(sourceType, 32, aid, loginToken);
            if (resultBaseBean != null) {
                DataStatusBean statusBean = resultBaseBean.mStatus;
                if (statusBean != null && StringUtils.equals(statusBean.getStatus(), "1")) {
                    videoPlayListBean = (VideoPlayListItemBean)resultBaseBean.mData;
                }
            }

            return videoPlayListBean;
        }
    }


    /**
     * Loads the star vote list for an album on a worker thread.
     */
    private class VoterListJob implements Job {

        public ChannelProgramDetailBean detail;

        public VoterListJob(ChannelProgramDetailBean detail) {
            this.detail = detail;
        }

        @Override
        public Object run(JobContext jc) {
            return loadVoterList(jc);
        }

        public MZStarVoteDeatilListV3Entity loadVoterList(JobContext jc) {
            MZStarVoteDeatilListV3Entity voterList = null;
            if (detail != null) {
                // getDetailSource must be non-null here. Only MZ_MIX details have a voter list.
                if (detail.getDetailSource().equals(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                    final RequestManagerBusiness.SourceType channelSource = RequestManagerBusiness.SourceType.MZ_MIX;

                    String proxyId = detail.getCpAid();
                    String contentEnum = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
                    if (StringUtils.isEmpty(proxyId)) {
                        proxyId = "0";
                    }
                    // A missing aid becomes "0" and is never requested, so the job returns null.
                    if (!StringUtils.isEmpty(proxyId) && !"0".equals(proxyId)) {
                        voterList = RequestManagerBusiness.getInstance().getVoterList(channelSource, proxyId, contentEnum, null);
                    }
                }
            }
            return voterList;
        }
    }


    /**
     * Drives playback of the program's play list.
     */
    public class VideoPlaybackHelper {

        /** The start index of play list, which is used to get play list */
        public int playIndex;
        /**
         * Compared in onDataLoaded with the total video count of a sort-list load.
         */
        public int maxRetry;
        private boolean autoPlay;
        private boolean keepPlaying;
        /**
         * Module index of the sort list to restore. applyConfig, onVideoClick and selectTab set
         * it, and it goes with every list request.
         */
        private int pendingPosition;

        /** The start vid of play list, which is used to get play list */
        private String defaultVid;
        /**
         * Key of this helper's entry in OnlineDetailDataManager, returned by updateEntry; every
         * event and request for this helper uses it.
         */
        public String videoId;
        private int progress = 0;
        private String currentSourceId;
        private boolean isInitialized;
        private String sourceUrl;
        public int itemCount;
        /**
         * Index within the page of the item to play; playIndex holds the page.
         */
        public int lastPosition;
        /**
         * Set from playQuality, 1 for the list helper and 0 for the sort helper. It goes to
         * goToPlayVideo2 as videoType, where 1 enables the TV-style check.
         */
        private int quality;

        public void configure(String cpVid, String cpAid, String cpColumnId, String cpChannelType, String channelType,
                              String sourceType, String nextVid, String pastVid, String sourceId, boolean isLive,
                              int playQuality, int page, boolean playAfter, int totalCount,
                              int playPosition, boolean playContinue, boolean isStarted, int startIndex, String startVid,
                              String videoSourceId, int videoIndex, String defaultSourceId, boolean autoSwitch,
                              int switchDelay, String dataSource) {
            sourceUrl = dataSource;
            quality = playQuality;
            // createPlayer must run before applyConfig, because applyConfig ends in playInitial,
            // which needs the videoId that createPlayer sets. The last argument passed here is
            // defaultSourceId.
            createPlayer(cpVid, cpAid, cpColumnId, cpChannelType, channelType,
                    sourceType, nextVid, pastVid, sourceId, isLive,
                    playQuality, page, playAfter, totalCount, defaultSourceId);
            applyConfig(playPosition, playContinue, isStarted, startIndex, startVid,
                    videoSourceId, videoIndex, defaultSourceId, autoSwitch, switchDelay);
        }

        private void createPlayer(String cpVid, String cpAid, String cpColumnId, String cpChannelType, String channelType,
                                  String sourceType, String nextVid, String pastVid, String sourceId, boolean isLive,
                                  int quality, int page, boolean playAfter, int totalCount, String dataSource) {
            videoId = OnlineDetailDataManager.getInstance().updateEntry(cpVid, cpAid, cpColumnId, cpChannelType,
                    channelType, sourceType, nextVid, pastVid, sourceId, isLive,
                    quality, page, playAfter, totalCount, dataSource);
            // The entry for videoId is marked for reload right after it is created or updated.
            OnlineDetailDataManager.ProgramDetailEntry entry = OnlineDetailDataManager.getInstance().findEntry(videoId);
            if (entry != null) {
                entry.needsLoad = true;
            }
        }

        private void applyConfig(int playPosition, boolean playContinue, boolean isStarted,
                                 int startIndex, String startVid, String sourceId,
                                 int videoIndex, String defaultSourceId, boolean autoSwitch, int switchDelay) {
            autoPlay = playContinue;
            pendingPosition = startIndex;
            currentSourceId = defaultSourceId;
            playIndex = videoIndex;
            keepPlaying = autoSwitch;
            progress = switchDelay;
            lastPosition = playPosition;
            // The helper has no channelType field, so this writes the fragment's channelType.
            channelType = startVid;
            defaultVid = "0";
            isInitialized = false;
            // The saved play page is used only when one exists (not -1), the fragment is not
            // restoring from saved state and the float window is off. In that case the list starts
            // by page with vid "0". Otherwise it starts from sourceId.
            if (OnlineDetailDataManager.getInstance().getCurrentPage() != -1 && !fromSavedState && !PlayerConfig.floatEnabled) {
                // For example, a saved current page 3 starts the list at page 3 with vid "0".
                playIndex = OnlineDetailDataManager.getInstance().getCurrentPage();
            } else {
                defaultVid = sourceId;
            }
            // Details that are not real videos always start from sourceId, whatever the saved page
            // says.
            if(channelDetail != null && channelDetail.isNotRealVideo()){
                defaultVid = sourceId;
            }
            playInitial();
        }

        /**
         * Play initial
         */
        public void playInitial() {
            updatePlayback(playIndex, defaultVid, "INIT");
        }

        /**
         * Play by specified position
         * @param pos      The position
         * @param order    The request order
         * @param sourceId The source id
         */
        public void playAt(int pos, String order, String sourceId) {
            currentSourceId = sourceId;
            // Vid "0" makes the position alone choose where the list starts.
            updatePlayback(pos, "0", order);
        }

        /**
         * Update playback
         *
         * @param pos   The start position to play
         * @param vid   The start vid to play
         * @param order The request order
         */
        public void updatePlayback(int pos, String vid, String order) {

            // The list is requested with a reset when nothing is cached for videoId yet or when
            // restoring from saved state. Otherwise the cached data is extended.
            boolean needReset = !OnlineDetailDataManager.getInstance().hasEntryItems(videoId) || fromSavedState;
            // The request goes to the shared manager with this helper's key, start position and
            // vid, source id, reset flag, pending module, source URL and order.
            OnlineDetailDataManager.getInstance().requestVideoList(videoId, pos, vid, currentSourceId, needReset, pendingPosition, sourceUrl, order);

        }

    }

    // ---- called by ChannelProgramDetailActivity ----

    /** The player asks for playback: plays the current video as goToPlayVideo does. */
    public void startAutoPlay() {
        goToPlayVideo();
    }

    /** Redraws the header rows (after the comment input or a menu closed). */
    public void refreshHeadView() {
        refreshCurrentVideo();
    }

    /** A new intent reached the Activity: reads its extras and plays the program they name. */
    public void onNewExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        // The extras are parsed first; startReloadDetail then rewrites the fragment's own
        // arguments for an album request with this aid and reloads.
        handleArguments(extras);
        startReloadDetail(extras.getString("aid"));
    }
}
