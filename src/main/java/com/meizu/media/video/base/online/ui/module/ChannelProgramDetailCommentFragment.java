/*
 * Shows the comment list for a program detail screen, with a bottom input bar for posting a
 * comment and a like action on each comment. The list is paged through a support Loader:
 * onCreateLoader builds a CommentListLoader from contentId, contentType and the lastPostTime
 * cursor, and onCommentsLoaded fills the adapter and advances that cursor so the next
 * restartLoader call continues from it. Posting and liking run off the main thread through
 * CommentBusiness and ServiceUtils, and their callbacks report back by sending messages to
 * CommentHandler, which touches views only while the fragment is added. An OAuth token fetched by
 * fetchUserToken gates the input box, and the shared oauthToken and loginVerified fields decide
 * whether a touch opens the editor and whether send is re-enabled after a failure. Drafts are kept
 * in CommentLikeStore under a key built from the account name and the detail's aid, written on
 * pause or collapse and read back when a token becomes ready.
 */
package com.meizu.media.video.base.online.ui.module;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.widget.CompleteToast;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ResultLoader;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.common.utils.TaskFuture;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.db.dbhelper.CommentLikeStore;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.BaseFragment;
import com.meizu.media.video.base.widget.CommentEditText;
import com.meizu.media.video.base.widget.ResizeFrameLayout;

import flyme.support.v7.app.ActionBar;

/**
 * 视频详情播放评论页
 */
public class ChannelProgramDetailCommentFragment extends BaseFragment implements View.OnClickListener,
        View.OnTouchListener, OnNetWorkChangeEvent, ChannelProgramDetailWholeAbstractActivity.ControlListener,
        CommentAdapter.LoadMoreListener, CommentAdapter.CommentLikeListener {

    private static String TAG = "ChannelProgramDetailCommentFragment";

    /**
     * Video the list query and the posts are tied to; the update_comment receiver refreshes it
     * from channelDetail, and its vid is what MSG_COMMENT_ADDED compares against to decide whether
     * a new comment belongs in this list.
     */
    private ChannelProgramDetailVideoItemBean currentVideoBean;

    private CommentListLoader commentLoader;                                        // 评论列表加载器
    private CommentAdapter commentAdapter;                                          // 评论适配器
    /**
     * Sent with list, post and like requests; loadCommentList skips the request while it is empty,
     * and sendComment and likeComment overwrite it with "0" when it is empty or the content is
     * wareless, which also changes later list queries.
     */
    private String contentId;
    private int contentType;
    /**
     * Paging cursor: 0 asks for the first page and is what refreshComments resets to; after each
     * non-empty page it becomes the post time of the last comment returned.
     */
    private long  lastPostTime;                                                    // 最后一条评论的发布时间

    /**
     * Layout of the bottom input bar; afterTextChanged and setEditMode change its height and
     * reapply it to commentEditView.
     */
    private FrameLayout.LayoutParams commentLayoutParams;

    /**
     * Read from the "position" argument and passed unchanged into each CommentListLoader.
     */
    private int position;
    private View commentEditView;// 头部可编辑布局
    private CommentEditText commentEditText; // 评论输入框
    private Button sendButton;// 发送按钮
    private ChannelProgramDetailBean channelDetail;
    private int topMargin; //listView 上MARGIN
    private DimenHelper headerHelper;
    /**
     * Set to the split action bar height in onCreateView; it is the one-line height of the input
     * bar and the bottom margin initViews gives the list.
     */
    private int commentHeight = 0; // 评论编辑框高度
    /**
     * List footer that shows a spinner while onLoadMore fetches the next page; onCommentsLoaded
     * hides it again.
     */
    private View footerProgressView;
    /**
     * refreshComments does nothing until this is true, and onLoadMore clears it while a page
     * request is running, so a refresh cannot restart a load that is already in progress.
     */
    private boolean loaded = false; //评论列表之前有没有获取获取成功
    private InputMethodManager inputMethodManager;//输入

    // OAuth2认证Token
    private String oauthToken;
    /**
     * Set when onExpand arrives before the fragment is added; onActivityCreated then calls
     * onExpand again to start the deferred load.
     */
    private boolean pendingLoad;
    /**
     * Time of the last resize that happened while the player was playing; the resize listener
     * ignores height changes less than one second after it.
     */
    private long lastResizeTime = 0l;

    private TextView commentCountView;

    /**
     * Counts token re-fetches after a post comes back with state 3; it is only incremented here,
     * so at most two such retries happen per fragment instance.
     */
    private int retryCount = 0;
    /**
     * True once a token fetch with invalidate succeeded; onClick starts a token refresh while it
     * is false, and the failure handler re-enables send only when it is true and a token is held.
     */
    private boolean loginVerified = false;

    /**
     * Its bottom margin is copied onto the input box in edit mode.
     */
    private View rightItemsView;
    /**
     * Height changes of this root view drive MSG_RESIZE_SCROLL through the listener installed in
     * onCreateView.
     */
    private ResizeFrameLayout resizeRootView;

    private final String sourceCode7000 = "7000";
    private final String sourceCode7001 = "7001";
    private final String sourceCode7003 = "7003";
    private final String sourceCode7004 = "7004";
    private final String sourceCode7005 = "7005";
    private final String sourceCode7006 = "7006";
    private final String sourceCode7007 = "7007";

    public ChannelProgramDetailCommentFragment() {
        super();
    }

    /**
     * Untyped loader callback: casts the result to MZCommentDataListEntity and forwards it to
     * onCommentsLoaded.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCommentsLoaded(loader, (MZCommentDataListEntity) data);
    }

    /**
     * Ignores the bundle and builds the query from fields. cpVid is the plain vid when both the
     * detail and its current video are wareless, otherwise the video's cpVid, falling back to "0"
     * when that is empty or when there is no current video; e.g. a non-wareless video with an
     * empty cpVid is queried with "0".
     */
    @Override
    public Loader<MZCommentDataListEntity> onCreateLoader(int id, Bundle args) {
        String cpVid = "0";
        // 无线视频，速点：vid;其他竞对：cpVid
        if (channelDetail != null && channelDetail.isWareless() && channelDetail.getCurrentVideoBean() != null
                && channelDetail.getCurrentVideoBean().isWareless) {
            if (currentVideoBean != null) {
                cpVid = currentVideoBean.vid;
            }
        } else if (currentVideoBean != null) {
            cpVid = currentVideoBean.getCpVid();
            if (StringUtils.isEmpty(cpVid)) {
                cpVid = "0";
            }
        }

        // Without a detail the provider id defaults to 0; albumId is always passed as "0".
        int cpId = channelDetail != null ? channelDetail.getCpId() : 0;
        commentLoader = new CommentListLoader(getActivity(), contentId, lastPostTime, contentType, position, "0", cpVid,cpId);
        return commentLoader;
    }

    public void onCommentsLoaded(Loader<MZCommentDataListEntity> loader, MZCommentDataListEntity result) {
        // The second argument is true only for the first page, and it must be read here before the
        // cursor is advanced further down.
        commentAdapter.updateComments(result, lastPostTime == 0L);
        loaded = true;
        progressContainer.setVisibility(View.GONE);

        // Moves the cursor to the post time of the last comment in this page so the next
        // restartLoader continues after it. On an empty page while the adapter holds fewer
        // comments than the detail reports (say 20 of 50), the cursor goes back to 0 so the next
        // load starts from the first page.
        if (result != null && result.getNewCommentList() != null && result.getNewCommentList().size() > 0) {
            lastPostTime = ((MZCommentDataEntity) result.getNewCommentList().get(result.getNewCommentList().size() - 1)).getPostTime();
        } else if (channelDetail != null && commentAdapter.getCount() < channelDetail.getCommentCount()) {
            lastPostTime = 0;
        }
        // With no rows the empty view shows either the no-comment text or a network error,
        // depending on whether the device is connected at this moment.
        if(commentAdapter!=null && commentAdapter.getCount()==0) {
            if(CommonUtil.isNetworkConnected(getActivity()))
                emptyView.showText(getResources().getString(R.string.vb_no_comment));
            else
                emptyView.showNetworkError();
            listView.setVisibility(View.GONE);
        }else {
            emptyView.hide();
            listView.setVisibility(View.VISIBLE);
        }
        footerProgressView.setVisibility(View.GONE);
        loadDelayed();
        // The server's total replaces the detail's comment count before the title is rebuilt; a
        // null result leaves the old count.
        if (result != null && channelDetail != null) {
            channelDetail.setCommentCount((int) result.getTotalCount());
        }
        updateCommentTitle();
    }

    /**
     * Builds the title from the detail's count, e.g. 12 gives "评论 12" and 0 gives "评论", and hands
     * it to the host activity's showError; nothing happens when the host is another activity type
     * or there is no detail.
     */
    private void updateCommentTitle() {
        if (channelDetail != null && getActivity() instanceof ChannelProgramDetailWholeAbstractActivity) {
            String strTitle = channelDetail.getCommentCount() > 0 ? "评论 " + channelDetail.getCommentCount() : "评论";
            ((ChannelProgramDetailWholeAbstractActivity)(getActivity())).showError(strTitle);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Nothing to do
    }

    /**
     * Static nested loader, so it holds no reference to the fragment; every query parameter is
     * copied in at construction and used in loadInBackground.
     */
    private static class CommentListLoader extends ResultLoader {

        String contentId;
        long lastPostTime;
        int contentType;
        /**
         * Each request asks for up to 100 comments; offset keeps its default of 0 and paging
         * relies on lastPostTime.
         */
        int pageSize = 100;
        int offset;
        int position;
        String albumId;
        String cpVid;
        int cpId;
        @Override
        public MZCommentDataListEntity loadInBackground() {
            return loadCommentList();
        }

        public CommentListLoader(Context context, String contentId, long lastPostTime, int contentType, int position, String albumId, String cpVid,int cpId) {
            super(context);
            this.contentId = contentId;
            this.contentType = contentType;
            this.lastPostTime = lastPostTime;
            this.position = position;
            this.albumId = albumId;
            this.cpVid = cpVid;
            this.cpId = cpId;
        }

        /**
         * Returns null when contentId is empty, when there is no response or status, or when the
         * status is not "1"; onCommentsLoaded treats null like an empty page.
         */
        public MZCommentDataListEntity loadCommentList() {
            MZCommentDataListEntity result = null;
            if (!StringUtils.isEmpty(contentId)) {
                ResultBaseBean response = RequestManagerBusiness.getInstance().getCommentList(
                        RequestManagerBusiness.SourceType.MZ_MIX, null, contentId, contentType, lastPostTime, offset,
                        pageSize,albumId,cpVid,cpId);
                if (response != null && response.mStatus != null
                        && CommonUtil.isEqualOrBothEmpty(response.mStatus.getStatus(), "1")) {
                    result = (MZCommentDataListEntity) response.mData;
                }
            }
            return result;
        }
    }

    /**
     * Sets the list's top margin to topMargin and its bottom margin to commentHeight, the height
     * the input bar is added with at the bottom of the same FrameLayout, so the last rows stay
     * above the bar. Also centers the empty view's content panel vertically and clears the
     * progress padding; onConfigurationChanged runs it again.
     */
    @Override
    protected void initViews() {
        headerHelper.setHeight(R.dimen.vb_channelprogramdetailtab_headImage_height);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
        if (lp != null) {
            lp.topMargin = topMargin;
            lp.bottomMargin = commentHeight;
        }
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
        if (lp2 != null) {
        }
        RelativeLayout.LayoutParams contentPanelLayoutParams = (RelativeLayout.LayoutParams)emptyView.findViewById(R.id.content_panel).getLayoutParams();
        if(contentPanelLayoutParams != null) {
            contentPanelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        }
        progressContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void setupActionBar(ActionBar actionBar) {
        // Nothing to do
    }

    @Override
    protected void initLoader2() {
        // Nothing to do
    }

    /**
     * Returns the fragment arguments as they are; onCreateLoader does not read them.
     */
    @Override
    protected Bundle createLoaderArgs() {
        return getArguments();
    }

    /**
     * Only "position" is read; without that key the field keeps 0.
     */
    @Override
    protected void initArguments(Bundle arguments) {
        if (arguments.containsKey("position")) {
            position = arguments.getInt("position");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadDelayed() {
        // Nothing to do
    }

    /**
     * After re-running initViews it restores the visible state: an empty view over a detail with
     * zero comments keeps the no-comment text; otherwise the empty view is hidden and either the
     * spinner is shown (no rows yet) or the adapter refreshes. The hint is reloaded from resources
     * for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initViews();
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE && channelDetail != null
                && channelDetail.getCommentCount() == 0) {
            emptyView.showText(getResources().getString(R.string.vb_no_comment));
            listView.setVisibility(View.GONE);
        } else if (null != emptyView) {
            emptyView.hide();
            if (commentAdapter == null || commentAdapter.getCount()==0) {
                progressContainer.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else {
                commentAdapter.refresh();
            }
        }

        if (commentEditText != null) {
            commentEditText.setHint(getResources().getString(R.string.vb_add_comment));
        }
    }



    /**
     * Starts a token fetch without invalidation and shows the spinner until the first page
     * arrives; the list load itself starts through onExpand, replayed here if it came before
     * attachment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reloadComments(false);

        progressContainer.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if (pendingLoad) {
            onExpand();
        }
    }

    /**
     * Resets the adapter and unregisters the EventCast receivers that onCreate registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentAdapter != null) {
            commentAdapter.onReset();
        }
        EventCast.getInstance().unregister(this);
    }

    /**
     * Main-thread receiver for the "update_comment" tag: takes the detail's current video,
     * rebuilds the title and forces a reload from the first page, which refreshComments still
     * skips while loaded is false.
     */
    @Receiver(posterType = PosterType.MAIN, tag ="update_comment")
    public void updateComment() {
        Log.d("COMMENT2", "CPDCF updateComment");
        if (isAdded() && null != channelDetail) {
            currentVideoBean = channelDetail.getCurrentVideoBean();
            updateCommentTitle();
            refreshComments(true);
        }
    }

    /**
     * Builds the input bar from its own layout and adds it at the bottom of the root FrameLayout
     * with the split action bar height, wires the adapter as the list's adapter and scroll
     * listener, adds the loading footer, and installs the resize listener that feeds
     * MSG_RESIZE_SCROLL.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        headerHelper = DimenHelper.getInstance();
        // 增加评论需求添加代码
        commentEditView = inflater.inflate(R.layout.vb_comment_edit, null);

        commentHeight = CommonUtil.getSplitActionBarHeight(getActivity());
        commentLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                commentHeight);
        commentLayoutParams.gravity = Gravity.BOTTOM;
        ((FrameLayout) rootView).addView(commentEditView, commentLayoutParams);

        commentEditText = (CommentEditText) commentEditView
                .findViewById(R.id.comment_edit);
        sendButton = (Button) commentEditView.findViewById(R.id.comment_send);
        commentCountView = (TextView) commentEditView.findViewById(R.id.comment_edit_count);
        rightItemsView = commentEditView.findViewById(R.id.comment_right_items);

        sendButton.setOnClickListener(this);


        commentAdapter = new CommentAdapter(getActivity());
        commentAdapter.setLikeListener(this);
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(commentAdapter);
        listView.setDivider(null);
        commentAdapter.setLoadMoreListener(this);

        commentEditText.setOnTouchListener(this);
        commentEditText.addTextChangedListener(textWatcher);

        commentEditText.setOnKeyPreImeListener(new CommentEditText.OnKeyPreImeListener() {
            @Override
            public void onKeyPreIme() {
                updateInputState(false, false);
            }
        });

        footerProgressView = inflater.inflate(R.layout.vb_video_progress_container, null);
        listView.addFooterView(footerProgressView);
        // The footer's inner spinner is made visible once, so later only the footer's own
        // visibility needs toggling.
        footerProgressView.findViewById(R.id.media_progressContainer).setVisibility(View.VISIBLE);

        footerProgressView.setVisibility(View.GONE);
        // Fetched from the application context once and reused by onTouch and hideKeyboard.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        emptyView.hide();


        resizeRootView = (ResizeFrameLayout) rootView.findViewById(R.id.comment_root_view);
        resizeRootView.setOnResizeListener(new ResizeFrameLayout.OnResizeListener() {

            // Reacts only to height changes. While the player is playing it stamps lastResizeTime
            // and posts show=false, so further changes within one second are dropped. Otherwise it
            // posts show=true when the height grew, e.g. 800 to 1200, and false when it shrank.
            @Override
            public void onResize(int preW, int preH, int w2, int h2) {
                boolean show = false;
                if (h2 != preH) {
                    boolean grown = preH < h2;
                    if (Math.abs(System.currentTimeMillis() - lastResizeTime) > 1000) {
                        if (PlayerOutData.getInstance().isPlaying()) {
                            lastResizeTime = System.currentTimeMillis();
                        } else {
                            show = grown;
                        }
                        // The result is sent through the handler so edit mode is switched in
                        // CommentHandler rather than inside the resize callback.
                        Message msg = new Message();

                        msg.obj = show;
                        msg.what = MSG_RESIZE_SCROLL;
                        handler.sendMessage(msg);
                    }

                }
            }
        });
        return rootView;
    }

    @Override
    protected void inflateContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(
                R.layout.vb_channelprogramdetail_commentfragment,
                container, false);
    }


    /**
     * This class overrides initLoader2 with no body, so the base-class version is called directly
     * here; before attachment the call is deferred through pendingLoad.
     */
    @Override
    public void onExpand() {
        if (isAdded()) {
            pendingLoad = false;
            super.initLoader2();
        } else {
            pendingLoad = true;
        }
    }

    @Override
    public void onCollapse() {
        saveDraft();
    }

    /**
     * Restores the text from CommentBusiness's saved comment for this detail and reapplies the
     * layout for the current editing flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        restoreDraft();
        StatsProxy.getInstance().reportToggle(getActivity(), "详情播放评论页", false);
    }

    /**
     * The login listener added here is removed in onPause, while the EventCast registration lasts
     * until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MzAccountBaseManager.getInstance().addOnLoginCallBackListener(loginCallback);
        EventCast.getInstance().register(this);
    }

    /**
     * On login it refetches the token with invalidation; on logout it clears loginVerified and the
     * token, so the next touch on the input starts a new token fetch.
     */
    MzAccountBaseManager.OnLoginCallBack loginCallback = new MzAccountBaseManager.OnLoginCallBack() {
        @Override
        public void OnLoginChange() {
            Log.i(TAG, "OnLoginChange");
            if (MzAccountBaseManager.getInstance().isLogin()) {
                reloadComments(true);
            } else {
                loginVerified = false;
                oauthToken = null;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(loginCallback);
        saveDraft();
        StatsProxy.getInstance().reportBool(getActivity(), "详情播放评论页", false);
    }

    /**
     * Non-empty text is stored as the draft and empty text deletes the stored draft; with no input
     * view nothing happens.
     */
    private void saveDraft() {
        if (commentEditText!=null && commentEditText.getText().length() > 0) {
            saveCommentDraft(commentEditText.getText().toString());
        }
        else
        if (commentEditText!=null && commentEditText.getText().length() == 0) {
            clearDraft();
        }
    }

    private void restoreDraft() {
        if (commentEditText != null) {
            commentEditText.setText(CommentBusiness.getInstance().getSavedComment(channelDetail));
            setEditMode(editing);
        }
    }

    /** Adapter回调，主要处理点赞逻辑 **/
    @Override
    public void onLikeClick(CommentAdapter.CommentItem item) {
        if (item != null) {
            likeComment(item);
        }
    }


    /**
     * Message codes handled by CommentHandler; background callbacks send these so that view
     * updates happen on the handler's looper.
     */
    private final int MSG_COMMENT_ADDED = 0x5001;
    private final int MSG_COMMENT_FAILED = 0x5002;
    private final int MSG_LIKED = 0x5003;
    private final int MSG_DB_UPDATE = 0x5004;
    private final int MSG_TOKEN_READY = 0x5005;
    private final int MSG_LOGIN_RETRY = 0x5006;
    private final int MSG_RESIZE_SCROLL = 0x5007;

    /**
     * Created with the looper of the thread that constructs the fragment; every background
     * callback in this class reaches the views through it.
     */
    Handler handler = new CommentHandler();

    private class CommentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the fragment is detached are dropped, since every case
            // below uses views, resources or the activity.
            if (!isAdded() || getActivity() == null) {
                return;
            }
            switch (msg.what) {

                // Success of a post. The bundle carries the vid and cpVid the server echoed, and
                // obj carries the comment text. If either matches the current video's vid the
                // comment is added to this list; otherwise it went to another video and only a
                // success toast is shown. In both cases the box and the stored draft are cleared.
                case MSG_COMMENT_ADDED:
                    String vid = null;
                    String cpVid = null;
                    if (msg.getData() != null) {
                        vid = msg.getData().getString("vid");
                        cpVid = msg.getData().getString("cpVid");
                    }

                    if (currentVideoBean != null && (currentVideoBean.vid.equals(vid)
                            || currentVideoBean.vid.equals(cpVid))) {
                        String comment = (String) msg.obj;
                        if (commentAdapter != null) {
                            listView.setVisibility(View.VISIBLE);
                            // addComment returns a list position, which is selected so the new
                            // comment scrolls into view.
                            listView.setSelection(commentAdapter.addComment(comment));
                        }
                        EventCast.getInstance().post("ChannelProgramDetail_AddCommentEvent", comment);

                        //更改评论数
                        getParentFragment();
                        // The count and title are bumped locally instead of reloading the list.
                        channelDetail.setCommentCount(channelDetail.getCommentCount() + 1);
                        updateCommentTitle();
                    }
                    else {
                        CompleteToast.makeText(AppContextHolder.getAppContext(),getResources().
                                getString(R.string.vb_add_comment_success),0).show();
                    }
                    emptyView.hide();
                    commentEditText.setText("");
                    clearDraft();

                    break;
                // Shows the server's error text if there is any. Send is re-enabled only when the
                // login was verified and a token is held; otherwise it stays disabled until a new
                // token fetch succeeds.
                case MSG_COMMENT_FAILED:
                    if (getActivity() != null) {
                        String msgText = (String) msg.obj;
                        if (!StringUtils.isEmpty(msgText)) {
                            CommonUtil.showMessageDialog(getActivity(), msgText, false);
                        }
                        if (loginVerified && !StringUtils.isEmpty(oauthToken)) {
                            sendButton.setEnabled(true);
                        } else {
                            sendButton.setEnabled(false);
                        }
                    }
                    break;
                // Redraws the rows after likeComment updated the item's count and state, then
                // broadcasts the like.
                case MSG_LIKED:
                    if (commentAdapter != null) {
                        commentAdapter.notifyDataSetChanged();
                    }
                    EventCast.getInstance().post("ChannelProgramDetail_LikeCommentEvent");
                    break;
                // Marks the content as liked: channel type "1" records the album by aid, anything
                // else records the video by vid.
                case MSG_DB_UPDATE:
                    if (channelDetail != null) {
                        if (StringUtils.equals(channelDetail.getChannelType(), "1")) {
                            CommentLikeStore.getInstance().setLiked(MZConstantEnumEntity.ContentEnum.ALBUM,channelDetail.getAid());
                        } else {
                            CommentLikeStore.getInstance().setLiked(MZConstantEnumEntity.ContentEnum.VIDEO,channelDetail.getVid());
                        }
                    }
                    break;
                // Fills an empty input with the stored draft and switches to the one-line layout;
                // text the user has already typed is left alone.
                case MSG_TOKEN_READY:
                    if (commentEditText != null && commentEditText.getText().length() == 0) {
                        commentEditText.setText(loadDraft());
                        setEditMode(false);
                    }
                    break;
                // Sent after a re-authentication triggered by post state 3; resends whatever text
                // is still in the box.
                case MSG_LOGIN_RETRY:
                    if (commentEditText != null && commentEditText.getText().length() > 0) {
                        sendComment(commentEditText.getText().toString());
                    }

                    break;
                // obj is the Boolean the resize listener computed; it becomes the new edit mode.
                case MSG_RESIZE_SCROLL:
                    if (editing) {
                        updateInputState(false, false);
                    }
                    setEditMode((Boolean) msg.obj);
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Posts only when push content is enabled, the text is non-empty and a detail exists. The text
     * is normalised with trimBlankLines and rejected with a dialog when nothing but newlines and
     * spaces remains; send is disabled before the request so further taps cannot post again while
     * it runs.
     */
    private void sendComment(final String comment) {
        if(CommonUtil.isPushContentEnabled(getActivity())) {
            if (comment.length() != 0 && channelDetail != null) {

                // Example: "\n\n  \n" becomes "  \n", and removing newlines and spaces leaves "",
                // so the dialog is shown instead of posting.
                String newComment = trimBlankLines(comment);
                // 再次校验，输入内容为换行与空白时不提交
                String tempText = newComment.replaceAll("\n", "");
                tempText = tempText.replaceAll(" ", "");
                if (newComment.length() == 0 || tempText.length() == 0) {
                    CommonUtil.showMessageDialog(getActivity(), "请输入评论内容", false);
                } else {
                    sendButton.setEnabled(false);
                    // Prefers the detail's temporary video bean and falls back to
                    // currentVideoBean.
                    final ChannelProgramDetailVideoItemBean tmpBean = channelDetail!=null && channelDetail.getCurrentVideoBeanKeyTemp()!=null
                            ?channelDetail.getCurrentVideoBeanKeyTemp():currentVideoBean;

                    final String vid;
                    String cpVid = "0";
                    String cpContentId;
                    String videoTitle = null;
                    final int cpId = channelDetail.getCpId();

                    // For wareless content the bean's vid is sent as cpVid while vid, cpContentId
                    // and the contentId field become "0"; otherwise vid, cpVid and cpAid come from
                    // the bean, with "0" for empty values.
                    if (tmpBean != null) {
                        if (channelDetail.isWareless() && tmpBean.isWareless) {
                            vid = "0";
                            contentId = "0";
                            cpVid = tmpBean.vid;
                            cpContentId = "0";
                        } else {
                            vid = tmpBean.vid;
                            cpVid = tmpBean.getCpVid();
                            if (StringUtils.isEmpty(cpVid)) {
                                cpVid = "0";
                            }

                            cpContentId = tmpBean.getCpAid();
                            if (StringUtils.isEmpty(cpContentId)) {
                                cpContentId = "0";
                            }
                        }
                        videoTitle = tmpBean.title;
                        Log.d("COMMENT2", "评论给：" + videoTitle);
                    } else {
                        vid = "0";
                        cpContentId = "0";
                    }
                    if (StringUtils.isEmpty(contentId)) {
                        contentId = "0";
                    }

                    // Only an all-digit contentId is parsed, e.g. "123" gives 123 and "abc" gives
                    // 0.
                    long contentId2 = 0l;
                    if (CommonUtil.isDigits(contentId)) {
                        contentId2 = Long.parseLong(contentId);
                    }

                    MZCommentMessageEntity commentMessageEntity = new MZCommentMessageEntity();
                    commentMessageEntity.setContentId(contentId2);
                    commentMessageEntity.setContentTitle(channelDetail.getShownTitle());
                    commentMessageEntity.setImei(CommonUtil.getUniqueId(getActivity()));
                    commentMessageEntity.setSn(CommonUtil.readSerialNumber());
                    commentMessageEntity.setVersion(CommonUtil.getVideoVersionName(getActivity()));
                    commentMessageEntity.setContentType(contentType);
                    commentMessageEntity.setCommentContent(newComment);

                    commentMessageEntity.setVid(vid);
                    commentMessageEntity.setVideoTitle(videoTitle);
                    commentMessageEntity.setCpVid(cpVid);
                    commentMessageEntity.setCpId(MZConstantEnumEntity.CpEnum.changeCpEnum(cpId));
                    commentMessageEntity.setCpContentId(cpContentId);

                    // State 1 becomes MSG_COMMENT_ADDED with the echoed vid and cpVid, state 2
                    // becomes MSG_COMMENT_FAILED with the error text, and state 3 clears
                    // loginVerified and refetches the token with invalidate and retry, whose
                    // success posts MSG_LOGIN_RETRY to resend. Any other state sends nothing, and
                    // send stays disabled.
                    CommentBusiness.getInstance().addComment(commentMessageEntity,
                            new CommentBusiness.CommentListener() {
                                @Override
                                public void onCommentResult(int state, String msg, String errorMsg, String vid, String cpVid) {
                                    int what = 0;
                                    Message m = new Message();
                                    switch (state) {
                                        case 1:
                                            what = MSG_COMMENT_ADDED;
                                            Bundle b = new Bundle();
                                            b.putString("vid", vid);
                                            b.putString("cpVid", cpVid);
                                            m.what = what;
                                            m.obj = msg;
                                            m.setData(b);
                                            handler.sendMessage(m);

                                            break;
                                        case 2:
                                            what = MSG_COMMENT_FAILED;
                                            m.what = what;
                                            m.obj = errorMsg;
                                            handler.sendMessage(m);
                                            break;
                                        case 3:
                                            loginVerified = false;
                                            if (retryCount < 2) {
                                                retryCount++;
                                                fetchUserToken(true, false, true);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }

            }
        }
    }

    /**
     * Collapses each run of newlines into one and drops a single leading newline; trailing
     * newlines and spaces are kept. The loop is needed because one pass only halves a run:
     * "\n\na\n\n\nb" becomes "\na\n\nb", then "\na\nb", and finally "a\nb".
     */
    private String trimBlankLines(String text) {
        String newText = text;
        while (newText.contains("\n\n")) {
            newText = newText.replaceAll("\n\n", "\n");
        }
        if (newText.startsWith("\n")) {
            newText = newText.replaceFirst("\n", "");
        }
        return newText;
    }

    /**
     * Background like request submitted through ServiceUtils; requestLike sends the comment id,
     * cpVid and the content enum to the like service.
     */
    private class CommentPostTask implements ServiceUtils.Task {
        private String commentId;
        private String vid;
        private String cpVid;
        private int contentEnum;
        private String contentId;
        private int contentType;
        public CommentPostTask(String commentId, String vid, String cpVid,int contentEnum, String contentId, int contentType) {
            this.commentId = commentId;
            this.vid = vid;
            this.cpVid = cpVid;
            this.contentEnum = contentEnum;
            this.contentId = contentId;
            this.contentType = contentType;
        }

        @Override
        public Object run(ServiceUtils.TaskContext jc) {
            return requestLike(jc);
        }

        /**
         * Obtains a praise-behaviour token first and signs the request parameters with it before
         * calling addLikeProxy. When no token comes back it returns a new ResultBaseBean instead,
         * which the callback counts as failure unless its mData equals "SUCCESS".
         */
        public ResultBaseBean<String> requestLike(ServiceUtils.TaskContext jc) {
            ResultBaseBean<String> response = null;
            // 通过我要评论的loader中token匹配规则来生成token
            ResultBaseBean result = RequestManagerBusiness.getInstance().getCommentToken(
                    RequestManagerBusiness.SourceType.MZ_MIX, MZConstantEnumEntity.BehaviorTypeEnum.PARISE.getmBehaviorType(),
                    CommonUtil.getUniqueId(getActivity()), CommonUtil.readSerialNumber(), null);
            if (result != null && !StringUtils.isEmpty((CharSequence) result.mData)) {
                CommonUtil.buildSignedParams((String) result.mData, getActivity());
                  response = RequestManagerBusiness.getInstance()
                          .addLikeProxy(RequestManagerBusiness.SourceType.MZ_MIX,
                                            this.cpVid,
                                            contentEnum,
                                            this.commentId,
                                            null);

            } else {
                response = new ResultBaseBean<String>();
            }
            return response;
        }

    }

    /**
     * Acts only on an item whose likeState is -1 and whose commentId is non-zero, and only with a
     * detail present and push content enabled. likeState is set to 0 before submitting, so repeat
     * taps during the request return at the first check. On "SUCCESS" the count goes up by one,
     * likeState becomes 1, the rows are redrawn and the like is stored; on failure only a log line
     * is written and likeState is left at 0.
     */
    public void likeComment(final CommentAdapter.CommentItem commentItem) {
        if (commentItem != null) {
            if (commentItem.likeState != -1 || commentItem.commentId == 0 || channelDetail == null) {
				return;
			}
            if (!CommonUtil.isPushContentEnabled(getActivity())) {
                return;
            }

            // 评论所属的视频 videoId
            String vid = "0";
            String cpVid = "0";
            if (null != currentVideoBean) {
                vid = currentVideoBean.vid;
                cpVid = currentVideoBean.getCpVid();
            }

            int addLikeContentType = contentType;
            String addLikeContentID = contentId;

            // When the life app is installed, the comment itself becomes the liked content: its id
            // is the content id and the COMMENT enum value is the content type.
            if (CommonUtil.isLifeAppInstalled(getActivity())) {
                addLikeContentID = String.valueOf(commentItem.commentId);
                addLikeContentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.COMMENT.getmContent());
            }

            if (StringUtils.isEmpty(contentId)) {
                contentId = "0";
            }


            // For wareless detail the video's vid moves into cpVid and vid and the contentId field
            // become "0", as in sendComment.
            if(channelDetail.isWareless()) {
                this.contentId = "0";
                cpVid = vid;
                vid = "0";
            }


            commentItem.likeState = 0;
            ServiceUtils.getInstance().submit(new CommentPostTask(String.valueOf(commentItem.commentId), vid, cpVid,Integer.parseInt(MZConstantEnumEntity.ContentEnum.COMMENT.getmContent()), addLikeContentID, addLikeContentType),
                    new ResultCallback<ResultBaseBean<String>>() {
                        @Override
                        public void onFutureDone(TaskFuture<ResultBaseBean<String>> future) {
                            if (null != future.get() && StringUtils.equals(future.get().mData, "SUCCESS")) {
                                commentItem.praiseCount += 1;
                                commentItem.likeState = 1;
                                handler.sendEmptyMessage(MSG_LIKED);
                                CommentLikeStore.getInstance().setLiked(MZConstantEnumEntity.ContentEnum.COMMENT,
                                        String.valueOf(commentItem.commentId));
                            } else {
                                Log.e(TAG, commentItem.content + " :addLikeProxy failed");
                            }

                        }
                    });
        }
    }

    /**
     * Handles only the input box. Without a token every touch is consumed and a release starts a
     * token fetch with an account check. With a token, a release while not editing focuses the
     * box, restarts input and shows the keyboard. While editing it returns false so the box
     * handles the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.comment_edit) {
            if (StringUtils.isEmpty(oauthToken)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    fetchUserToken(true, true, false);
                }

            } else if (event.getAction() == MotionEvent.ACTION_UP && !editing && commentEditText != null) {
                commentEditText.requestFocus();
                inputMethodManager.restartInput(commentEditText);
                inputMethodManager.showSoftInput(commentEditText,
                        InputMethodManager.SHOW_IMPLICIT);
                updateInputState(true, true);
                return true;
            } else if (editing) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Loads the next page only while the detail reports more comments than the adapter holds, e.g.
     * 250 against 100, or when there is no detail; restartLoader reuses the current lastPostTime
     * as the cursor.
     */
    @Override
    public void onLoadMore() {
        if (channelDetail == null || (channelDetail.getCommentCount() > commentAdapter.getCount())) {
            if (isAdded()) {
                loaded = false;
                footerProgressView.setVisibility(View.VISIBLE);
                getLoaderManager().restartLoader(0, createLoaderArgs(), this);
            }
        }
    }

    /**
     * Runs on the thread-pool executor. invalidate asks for a fresh token and lets the result
     * update loginVerified; checkAccount runs a forced login check first; retry picks
     * MSG_LOGIN_RETRY instead of MSG_TOKEN_READY on success. A missing or invalid token leaves
     * oauthToken empty, and when invalidate is set without checkAccount, loginVerified takes the
     * result of a forced login check.
     */
    public void fetchUserToken(final boolean invalidate, final boolean checkAccount, final boolean retry) {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return requestToken((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleToken((OAuthToken) result);
            }

            protected OAuthToken requestToken(Void... params) {
                if (checkAccount) {
                    MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                }
                Log.d(TAG, "OnLoadUserOAuthToken : ifNeedCheckAccount" + checkAccount + " ifRetry:" + retry + " invalidate:" + invalidate);
                return MzAccountBaseManager.getInstance().getUserOAuthToken(invalidate);
            }

            protected void handleToken(OAuthToken result) {
                if (result != null && result.isValid()) {
                    oauthToken = result.getToken();
                    if (invalidate) {
                        loginVerified = true;
                    }
                    if (retry) {
                        handler.sendEmptyMessage(MSG_LOGIN_RETRY);
                    } else {
                        handler.sendEmptyMessage(MSG_TOKEN_READY);
                    }
                } else {
                    oauthToken = "";
                    if (invalidate) {
                        loginVerified = false;
                    }
                    if (!checkAccount && invalidate) {
                        loginVerified = MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Only fetches a token, without account check or retry; its success posts MSG_TOKEN_READY, and
     * no list request is made here.
     */
    public void reloadComments(boolean invalidate) {
        fetchUserToken(invalidate, false, false);
    }

    /** 网络状态变化回调 */
    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent,boolean networkAvailable) {
        if (networkAvailable) {
            refreshComments(false);
        }
    }

    /**
     * Needs a finished load (loaded true). A forced refresh, a missing adapter, or an empty
     * adapter while the detail reports comments resets the cursor to the first page, shows the
     * spinner and restarts the loader.
     */
    public void refreshComments(boolean forcedUpdate) {
        if (loaded && (forcedUpdate || commentAdapter == null || (commentAdapter.getCount() == 0
                && channelDetail != null && channelDetail.getCommentCount() != 0))) {
            lastPostTime = 0;
            emptyView.hide();
            progressContainer.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            getLoaderManager().restartLoader(0, createLoaderArgs(), this);
        }
    }

    /**
     * When the login is not yet verified a token fetch starts, but the send runs right away with
     * the current state; the keyboard is then hidden.
     */
    @Override
    public void onClick(View v) {
       int id = v.getId();
        if (id == R.id.comment_send) {
            if (!loginVerified) {
                reloadComments(false);
            }
            sendComment(commentEditText.getText().toString());
            hideKeyboard();//隐藏
            updateInputState(false, false);

        }
    }


    /**
     * Set by setEditMode and cleared by hideKeyboard; onTouch and MSG_RESIZE_SCROLL read it.
     */
    private boolean editing = false; //支持编辑状了的
    /**
     * Does nothing until the list and the input method manager exist; clears editing as well as
     * focus.
     */
    public void hideKeyboard() {
        if (null != listView && inputMethodManager != null) {
            editing = false;
            inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
            commentEditText.clearFocus();
        }
    }

    /**
     * Visible line count (1 to 3) the bar was last sized for, so the bar is resized only when that
     * count changes.
     */
    private int lineCount = 0;
    /**
     * Keeps the send button, bar height and character counter in step with the text.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // Nothing to do
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Nothing to do
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            // Text changes after detachment are ignored, since the rest uses resources and views.
            if (!isAdded()) {
                return;
            }
            if (editLayoutParams == null) {
                editLayoutParams = (RelativeLayout.LayoutParams) commentEditText.getLayoutParams();
            }

           // The bar grows for at most three lines; more lines scroll inside the box.
           int lines = commentEditText.getLineCount();
            int effectiveLines = lines;
           if (lines > 3) {
               effectiveLines = 3;
            }

            // Send is enabled only when something other than newlines and spaces remains after
            // trimBlankLines, the same test sendComment applies.
            if (s != null && s.length() > 0) {
                String newStr = trimBlankLines(s.toString());
                String tempStr = newStr.replaceAll("\n", "");
                tempStr = tempStr.replaceAll(" ", "");

                if (newStr.length() == 0 || tempStr.length() == 0) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            } else if (sendButton.isEnabled()) {
                sendButton.setEnabled(false);
            }

            if (effectiveLines != lineCount) {
                lineCount = effectiveLines;

                // One line uses commentHeight; each extra line adds text size plus line spacing.
                // Example: text size 42, spacing 6, commentHeight 144 and three lines give 48 * 2
                // + 144 = 240.
                float textSize = commentEditText.getTextSize() + commentEditText.getLineSpacingExtra();
                if (lineCount == 1) {
                    commentLayoutParams.height = commentHeight;
                } else {
                    commentLayoutParams.height = (int) (textSize
                            * (lineCount - 1) + commentHeight);
                }
                commentEditView.setLayoutParams(commentLayoutParams);
            }

            // Past three raw lines a counter against 140 is shown, switching colour from 130
            // characters on, e.g. 135 characters show "135/140" in the highlight colour.
            if (s != null && lines > 3) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(s.length() + "/" + "140");
                if (s.length() >= 130) {
                    commentCountView.setTextColor(getResources().
                            getColor(R.color.vb_comment_time_liked_text_color));
                }else {
                    commentCountView.setTextColor(getResources().getColor(R.color.vb_video_empty_text_color));
                }
            } else {
                commentCountView.setVisibility(View.GONE);
            }
        }
    };
    RelativeLayout.LayoutParams editLayoutParams;
    private void updateInputState(boolean editing, boolean showKeyboard) {
    }

    /**
     * Edit mode lets the box wrap up to three lines with the cursor at the end, sizes the bar
     * through the watcher and anchors the box to the bottom. Leaving it strips trailing blanks,
     * restores the one-line bar, hides the counter and centers a one-line box.
     */
    private void setEditMode(boolean editMode) {
        editing = editMode;
        if (editMode) {
            // Reset to 1 so the watcher call below resizes the bar only when the text needs more
            // than one line.
            lineCount = 1;

            commentEditText.setSelection(commentEditText.length());
            textWatcher.afterTextChanged(commentEditText.getText());

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commentEditText.getLayoutParams();
            RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) rightItemsView.getLayoutParams();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (lp0 != null) {
                    lp.bottomMargin = lp0.bottomMargin;
                }
            }
            commentEditText.setMaxLines(3);
        } else {

            commentEditText.clearFocus();
            int length = commentEditText.length();
            String tailStr;
            //空行与空格删除
            if (length > 0) {
                // Walks back over trailing spaces and newlines, e.g. "abc \n" with length 5 stops
                // at length 3 and keeps "abc"; text made only of blanks ends at length 0 and
                // becomes empty.
                tailStr = commentEditText.getText().subSequence(length - 1, length).toString();
                while ((tailStr.equals(" ") || tailStr.equals("\n")) && length > 0) {
                    length--;
                    if (length > 0) {
                        tailStr = commentEditText.getText().subSequence(length - 1, length).toString();
                    }
                }
            }
                // setText runs the text watcher again, which can update the send button and the
                // counter.
                commentEditText.setText(commentEditText.getText().subSequence(0, length));


            commentLayoutParams.height = commentHeight;
            commentCountView.setVisibility(View.GONE);

            commentEditView.setLayoutParams(commentLayoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commentEditText.getLayoutParams();
            if (lp != null) {
                lp.height = commentEditText.getLineHeight();
                lp.bottomMargin = 0;
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
            }

            commentEditText.setMaxLines(1);
            // Posted so the scroll back to the start runs after the current message, once the new
            // text and line limit have been applied.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    commentEditText.scrollTo(0, 0);
                }
            });
        }

    }

    /**
     * The key joins the account name, the ContentEnum value (ALBUM for channel type "1", VIDEO
     * otherwise) and the detail's aid with underscores. Nothing is saved without a detail or an
     * account name, and the store is written only when the text differs from the stored draft.
     */
    private void saveCommentDraft(String comment) {
        String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
        if (channelDetail != null && !StringUtils.isEmpty(flymeName)) {
            String key;
            if (StringUtils.equals(channelDetail.getChannelType(), "1")) {
                key = flymeName + "_" + MZConstantEnumEntity.ContentEnum.ALBUM+"_"+channelDetail.getAid();
            } else {
                key = flymeName + "_" + MZConstantEnumEntity.ContentEnum.VIDEO+"_"+channelDetail.getAid();
            }
            String draft = loadDraft();
            if (!StringUtils.equals(comment, draft)) {
                CommentLikeStore.getInstance().saveComment(key, comment);
            }
        }
    }

    /**
     * Uses the same key as saveCommentDraft; returns null without a detail or an account name.
     */
    private String loadDraft() {
        String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
        String comment = null;
        if (channelDetail != null && !StringUtils.isEmpty(flymeName)) {
            String key;
            if (StringUtils.equals(channelDetail.getChannelType(), "1")) {
                key = flymeName + "_" + MZConstantEnumEntity.ContentEnum.ALBUM+"_"+channelDetail.getAid();
            } else {
                key = flymeName + "_" + MZConstantEnumEntity.ContentEnum.VIDEO+"_"+channelDetail.getAid() ;
            }
            comment = CommentLikeStore.getInstance().getComment(key);
        }
        return comment;
    }

    /**
     * Deletes the draft under the same key; the three draft methods must build the key identically
     * or a saved draft can no longer be found or removed.
     */
    private void clearDraft() {
        String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
        if (channelDetail != null && !StringUtils.isEmpty(flymeName)) {
            String key;
            if (StringUtils.equals(channelDetail.getChannelType(), "1")) {
                key = flymeName + "_" + MZConstantEnumEntity.ContentEnum.ALBUM+"_"+channelDetail.getAid();
            } else {
                key = flymeName + "_" + MZConstantEnumEntity.ContentEnum.VIDEO+"_"+channelDetail.getAid();
            }
            CommentLikeStore.getInstance().deleteComment(key);
        }
    }

}
