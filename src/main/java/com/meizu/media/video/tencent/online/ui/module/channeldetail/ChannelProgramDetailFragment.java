package com.meizu.media.video.tencent.online.ui.module.channeldetail;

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

public class ChannelProgramDetailFragment extends LoaderListFragment implements
        LoaderManager.LoaderCallbacks,
        OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {

    private static String sLastValue;

    private boolean fromSavedState;
    private boolean isNetworkAvailable;
    private String shareTitle;
    private String aid;
    private String pageTitle;
    private ChannelProgramDetailBean channelDetail;
    private MZCommentDataListEntity commentDataList;
    private MZStarVoteDeatilListV3Entity starVoteDetail;
    private ActionBar actionBar;
    private View rootView;
    private VideoDetailScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * This is the one-line height of the input area and the base that the extra lines are added
     * to.
     */
    int baseInputHeight;
    private View commentEditView;
    private FrameLayout.LayoutParams commentEditLayoutParams;
    private CommentEditText commentEditText;
    private Button sendButton;
    private TextView remainCountView;
    private View commentBar;
    private InputMethodManager inputMethodManager;
    private View loadingView;
    private VideoEmptyView emptyView;
    private DetailPanel detailPanel;
    private ChannelVideoListHolder detailAdapter;
    private CommentAdapter.EmptyHolder pageDataManager;
    private CommentAdapter.RecommendBlockHolder recommendHolder;
    private SortVideoAdapter networkHelper;
    private AlbumDataManager headerHelper;
    private String channelId2;
    private String adSource;
    private PageConfig commentViewConfig;
    private PageConfig commentDialogConfig;
    private int commentHeight;
    private RelativeLayout.LayoutParams editLayoutParams;
    private HeaderAdapter headerAdapter;
    private CommentHolder commentAdapter;
    private StarVoteHolder commentAdapter2;
    private List<SortModuleHolder> episodeHolders;
    private CommentAdapter.CommentsBlockHolder commentCountBinder;
    private CommentAdapter.ChannelAdHolder firstSectionAdapter;
    private CommentAdapter.ChannelAdHolder secondSectionAdapter;
    private CommentAdapter.ChannelAdHolder fallbackAdHolder;
    private View commentLayout;
    private CommentView commentView;
    private CommentToolBar commentToolBar;
    private CommentSheetDialog commentSheetDialog;
    private boolean loggedIn;
    private String token;
    private boolean firstAdLoaded;
    private boolean secondAdLoaded;
    private boolean adReady;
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
    boolean allFinished;
    private String channelId;
    private String preFromPage;
    private String channelType;
    private String columnId;
    private String programId;
    private String channelName;
    private String channelProgramName;
    private String videoId;
    private boolean onlyCurrentVideo;
    private boolean finishOnBack;
    private boolean isCurrentPlaying;
    private boolean isLoading = false;
    private boolean hasDetailPlayed = false;
    private JobExecutor dataLoader = new JobExecutor(
            DefaultTaskPolicy.getDefault(), 1, false, 0, false);
    private boolean autoPlayFirst = true;
    private boolean isAutoRefresh = false;
    private final a.a.b.a_2 compositeSubscription = new a.a.b.a_2();
    private boolean isPageAttached = false;

    /**
     * When not logged in, the token request is started and the comment is still submitted in the
     * same click. The IME is then hidden.
     */
    View.OnClickListener sendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!loggedIn) {
                loadUserToken(true, false, false);
            }
            addComment(commentEditText.getText()
                    .toString());
            hideIme();
            updatePlayerState(false, false);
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

            if (lineCount > 3) {
                remainCountView.setVisibility(View.VISIBLE);
                if (s != null) {
                    // The counter reads length over a fixed 140, for example "57/140".
                    remainCountView.setText(new StringBuilder()
                            .append(s.length())
                            .append("/")
                            .append(140)
                            .toString());
                }
                // The counter switches colour from 130 characters on, 10 short of the 140 shown.
                if (s != null && s.length() >= 130) {
                    remainCountView.setTextColor(getResources().getColor
                            (com.tencent.qqlive.player.meizu.R.color.vb_comment_time_liked_text_color));
                } else {
                    remainCountView.setTextColor(getResources().getColor
                            (com.tencent.qqlive.player.meizu.R.color.vb_video_empty_text_color));
                }
            } else {
                remainCountView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only cp source changes are handled, and only when the panel exists and the extra is present.
     * Other actions are just logged.
     */
    ChannelProgramDetailWholeAbstractActivity.OnBroadcastReceiverChangedListener broadcastListener =
            new ChannelProgramDetailWholeAbstractActivity.OnBroadcastReceiverChangedListener() {
        @Override
        public void onBroadcastReceiverChanged(Intent intent) {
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
                        detailPanel.setCpSource(cpSource);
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
            refreshActionBar();
        }
    };

    private final int MSG_BASE;
    private final int MSG_NONE;
    private final int MSG_REFRESH_UI;
    private final int MSG_COMMENT_ERROR;
    private final int MSG_COMMENT_LIKE;
    private final int MSG_LOGIN_CHANGE;
    private final int MSG_ADD_COMMENT;
    private final int MSG_COMMENT_TOAST;
    private final int MSG_PLAY_CHANGED_UI;
    private final int MSG_VIDEO_LIST_REFRESH;
    private final int MSG_SUBSCRIBE;
    private final int MSG_STAR_VOTE;
    private final int MSG_COMMENT_COUNT;
    private final int MSG_VIDEO_LIST_DATA;
    private final int MSG_COLLECT_STATE;
    private final int MSG_SORT_VIDEO_LIST;
    private final int MSG_SORT_PLAY_ITEM_CHANGED;
    private final int MSG_RECOMMEND_LIST;
    private final int MSG_HISTORY_LIST;
    private final int MSG_LIST_REFRESH;
    private final int MSG_VIDEO_PLAY_CHANGED;

    Handler handler;
    private FutureResult<ResultSyncBean<ChannelProgramDetailBean, Object>> detailFuture;
    OnlineDetailDataManager.PlayPositionListener dataChangeListener;
    private MzAccountBaseManager.OnLoginCallBack loginCallback;
    private BroadcastReceiver loginReceiver;
    private CommentListenerManager.CommentTokenListener commentTokenListener;
    private CommentListener commentListener;
    private boolean detailReady;
    private ChannelVideoListHolder.VideoListListener detailPresenter;
    private CommentAdapter.EmptyHolder.OnEmptyActionListener emptyActionListener;
    private CommentAdapter.RecommendBlockHolder.OnRecommendClickListener recommendClickListener;
}
