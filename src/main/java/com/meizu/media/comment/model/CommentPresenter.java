/*
 * Drives the comment list and reply-detail screens: it reads business identifiers and page configs
 * from a Bundle, pages comment or reply data in from DataRepository, and keeps the raw pages plus
 * locally inserted items. After each change it rebuilds a flat CommentBean list for the view. User
 * actions from the view (clicks, long clicks, sends, likes, reports, deletes) become repository
 * calls, and the callback inner classes update the shared state and the view. The loading and
 * sending flags allow one fetch and one send at a time, queued timeout tasks retry an empty first
 * load, and changes are broadcast to other CommentListener owners. destroy() unregisters the
 * listener, cancels posted tasks and drops the activity and view.
 */
package com.meizu.media.comment.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.PageConfig;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.data.Callback2;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.data.RequestCache;
import com.meizu.media.comment.data.ThreadHelper;
import com.meizu.media.comment.entity.CommentBaseEntity;
import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.entity.SubCommentEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;
import com.meizu.media.comment.util.BundleJsonUtils;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentListUtils;
import com.meizu.media.comment.util.CommentLog;
import com.meizu.media.comment.util.ImageUrlBuilder;
import com.meizu.media.comment.util.SoftInputMethodUtils;
import com.meizu.media.comment.view.CommentToolBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 评论主功能主控制类
 */
public class CommentPresenter {
    /**
     * 标识MVP View
     */
    private CommentListContract.CommentListView view;
    /**
     * 当前的Android Activity, 注意不要导致内存泄漏
     */
    private Activity activity;
    /**
     * 标识对应的页面类型
     */
    private int pageType;
    /**
     * 当前评论列表已加载到的位置
     */
    private int offset = 0;
    /**
     * 评论总数
     */
    private int total = Integer.MAX_VALUE;
    /**
     * 业务类型
     */
    private int businessType;
    /**
     * 业务子类型
     */
    private int businessSubtype;
    /**
     * 业务dId
     */
    private String businessId;
    /**
     * 素材ID
     */
    private long materielId;
    /**
     * 评论来源
     */
    private int source;
    /**
     * 传入的Bundle
     */
    private Bundle extras;
    /**
     * 额外的参数
     */
    private Map<String, Object> extraParams;
    /**
     * 加载一页的数据
     */
    private final int pageSize = 10;
    /**
     * 加载评论数据 互斥信号量
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * 发送评论 互斥信号量
     */
    private AtomicBoolean sending = new AtomicBoolean(false);
    /**
     * 存储当前评论列表的每页的数据实体（未转成给View显示的CommentBean评论实体）
     */
    private List<CommentEntity> commentPages;
    /**
     * 存储当前子评论列表的每页的数据实体（未转成给View显示的CommentBean评论实体）
     */
    private List<SubCommentEntity> subCommentPages;
    /**
     * 暂时插入评论列表的数据实体
     */
    private List<CommentItemEntity> commentItems = new ArrayList<>();
    /**
     * 暂时插入子评论列表的数据实体
     */
    private List<SubCommentItemEntity> subCommentItems = new ArrayList<>();
    /**
     * 当前子评论界面的评论信息实体
     */
    private CommentItemEntity parentComment;
    /**
     * 当前子评论列表中点击回复的子评论信息实体
     */
    private SubCommentItemEntity replyTarget;
    /**
     * 当前评论列表中"查看全部评论"项对应bean的引用
     */
    private CommentBean allCommentBean;
    /**
     * 监听评论数据变化的key
     */
    private Object listenerKey = new Object();
    /**
     * 上次存储的删除的评论ID列表
     */
    private List<Long> deletedIds = null;
    /**
     * 列表实际显示评论的数量
     */
    private int displayedCount;
    /**
     * 列表总共评论的数量
     */
    private int totalCount;
    /**
     * 评论是否已全部加载
     */
    private boolean hasMore;
    /**
     * 列表偏移（"全部评论"|"Z楼评论"跳转偏移）
     */
    private int listOffset;
    /**
     * 页面开始时间
     */
    private long startTime;
    /**
     * 延时执行的任务
     */
    private List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * 当前评论列表查看评论的配置
     */
    private PageConfig pageConfig;
    /**
     * 当前子评论列表查看评论的配置
     */
    private PageConfig subPageConfig;
    /**
     * 子评论页面对应的评论ID
     */
    private long parentCommentId;
    /**
     * 最后所用用户的ID
     */
    private long lastUserId;
    /**
     * 评论统计管理者
     */
    private CommentStatistics stats;
    /**
     * 评论超时后的处理任务
     */
    private List<LoadTimeoutTask> timeoutTasks = new ArrayList<>();
    /**
     * 当前在执行的评论超时后的下一阶段处理
     */
    private LoadTimeoutTask currentTimeoutTask = null;

    /**
     * Reads the business identifiers, parent comment id and page configs from the Bundle, which
     * must be non-null, and may call setInputHint on the view. Construction also registers the
     * shared-data listener, records the current user for later login checks, reports an exposure
     * and queues the load timeout tasks.
     */
    public CommentPresenter(Activity activity, CommentListContract.CommentListView view, int pageType, Bundle bundle) {
        this.activity = activity;
        this.view = view;
        commentPages = new ArrayList<>();
        subCommentPages = new ArrayList<>();
        this.pageType = pageType;
        // materielId starts at 0 and is replaced by the value each successful page response
        // carries.
        materielId = 0;
        businessType = bundle.getInt("business_type");
        businessSubtype = bundle.getInt("business_subtype");
        businessId = bundle.getString("business_id");
        parentCommentId = bundle.getLong("id");
        source = bundle.getInt("source");
        // A source of 0 or below falls back to the business type, e.g. source 0 with business type
        // 3 gives source 3.
        source = source > 0 ? source : businessType;
        extras = bundle.getBundle("extra_comment");
        if (extras != null) {
            // extraParams stays null when the Bundle carries no extra_comment bundle, and it is
            // passed as it is to addComment.
            extraParams = BundleJsonUtils.bundleToMap(extras);
        }
        // removeComment appends to this same list, and isDeletedId reads it while building lists
        // so that removed ids are filtered out.
        deletedIds = RequestCache.getInstance().loadList(businessType, businessSubtype, businessId);
        pageConfig = bundle.getParcelable("comment_page_config");
        if (CommentLog.enabled) {
            CommentLog.debug("CommentPresenter", "comment page config:" + (pageConfig != null ? pageConfig.toString() : ""));
        }
        // A default config is used when the Bundle has none, so the page falls back to
        // PageConfig's defaults instead of failing on later reads.
        if (pageConfig == null) {
            pageConfig = new PageConfig();
        }
        subPageConfig = bundle.getParcelable("sub_comment_page_config");
        if (CommentLog.enabled) {
            CommentLog.debug("CommentPresenter", "subComment page config:" + (subPageConfig != null ? subPageConfig.toString() : ""));
        }
        if (subPageConfig == null) {
            subPageConfig = new PageConfig();
        }
        // Only the full comment page (type 1) uses the configured add-button text as the input
        // hint.
        if (this.pageType == 1 && pageConfig != null && pageConfig.isShowToolBarAddBtn()) {
            view.setInputHint(pageConfig.getToolBarAddBtnText());
        }
        // Registering this early means events from other owners reach this presenter from the
        // start; listenerKey marks this owner so notifyListeners can skip it.
        registerListener();
        // LoginCheckTask compares the user id against this value after a resume to detect a login
        // switch.
        lastUserId = getLoginUserId();
        stats = new CommentStatistics();
        stats.reportExposure(businessType, businessSubtype, this.pageType);
        // Page types 0 and 1 watch comment pages for the timeouts, and any other type watches
        // reply pages. This only queues the tasks; none is posted until runNextTimeout runs after
        // a 401 response.
        scheduleTimeouts(this.pageType == 0 || this.pageType == 1);
    }

    /**
     * 设置Title相关的标题、图标、文字颜色
     */
    public void refreshTitleBar() {
        // Page type 1 takes its title from pageConfig and type 2 from subPageConfig; a non-empty
        // configured title overrides the default string resource, and any other page type leaves
        // the title bar unchanged.
        switch (pageType) {
            case 1:
                // The boolean from isNightMode picks the night or day icon. Dialog pages use the
                // close icon instead of back.
                boolean isNight = CommentManager.getInstance().isNightMode();
                int titleResId = CommentResources.string.mz_comment_sdk_comment;
                int iconRes = isNight ? CommentResources.drawable.mz_comment_titlebar_ic_back_night : CommentResources.drawable.mz_comment_titlebar_ic_back;
                String title = activity.getResources().getString(titleResId);
                if (pageConfig != null) {
                    if (pageConfig.isDialog()) {
                        iconRes = isNight ? CommentResources.drawable.mz_comment_titlebar_ic_close_night : CommentResources.drawable.mz_comment_titlebar_ic_close;
                    }
                    if (!TextUtils.isEmpty(pageConfig.getPageTitle())) {
                        title = pageConfig.getPageTitle();
                    }
                }
                view.showTitle(title, activity.getResources().getDrawable(iconRes), pageConfig != null && pageConfig.isDialog());
                break;
            // Reply-detail page: the same icon rule as case 1, but driven by subPageConfig and the
            // reply-detail title.
            case 2:
                boolean nightMode = CommentManager.getInstance().isNightMode();
                int resId = CommentResources.string.comment_title_reply_detail;
                int iconId = nightMode ? CommentResources.drawable.mz_comment_titlebar_ic_back_night : CommentResources.drawable.mz_comment_titlebar_ic_back;
                String replyTitle = activity.getResources().getString(resId);
                if (subPageConfig != null) {
                    if (subPageConfig.isDialog()) {
                        iconId = nightMode ? CommentResources.drawable.mz_comment_titlebar_ic_close_night : CommentResources.drawable.mz_comment_titlebar_ic_close;
                    }
                    if (!TextUtils.isEmpty(subPageConfig.getPageTitle())) {
                        replyTitle = subPageConfig.getPageTitle();
                    }
                }
                view.showTitle(replyTitle, activity.getResources().getDrawable(iconId), subPageConfig != null && subPageConfig.isDialog());
                break;
            default:
                break;
        }
    }

    /**
     * 加载下一页评论数据
     *
     * @param loadType 加载类型
     */
    public void loadComments(final int loadType) {
        // No request is made once offset has reached total, or after destroy() has cleared the
        // view; total starts at Integer.MAX_VALUE, so the first call always passes.
        if (view != null && offset < total) {
            // compareAndSet lets only one fetch run at a time. The callbacks clear the flag on
            // success and on error, so a call made while a request is pending is dropped, not
            // queued.
            if (loading.compareAndSet(false, true)) {
                // Requests at most pageSize items and no more than remain: with total 23 and
                // offset 20, Math.min(3, 10) asks for 3. Before the first response total is
                // Integer.MAX_VALUE, so the difference is huge and 10 is used.
                final int pageSizeTemp = Math.min(total - offset, pageSize);
                switch (pageType) {
                    // Page types 0 and 1 fetch top-level comments, and type 2 fetches the replies
                    // of parentCommentId.
                    case 0:
                    case 1:
                        /**
                         * 加载评论列表
                         */
                        DataRepository.getInstance().fetchCommentList(businessType, businessSubtype, businessId, materielId, offset, pageSizeTemp,
                                new CommentLoadCallback(loadType));
                        break;
                    case 2:
                        /**
                         * 加载子评论列表
                         */
                        DataRepository.getInstance().fetchSubCommentList(businessType, businessSubtype, businessId, materielId, parentCommentId, offset, pageSizeTemp,
                                new SubCommentLoadCallback(loadType));
                        break;
                    default:
                        break;
                }
                // loadType 1 shows the loading state, 2 (timeout retry) changes nothing, and any
                // other value shows the loading tips.
                if (loadType == 1) {
                    view.setLoading(true);
                } else if (loadType != 2) {
                    view.showLoading();
                }
            }
        }
    }

    /**
     * 销毁当前活动,以便释放内存
     */
    public void destroy() {
        // The listener and posted tasks are removed before the view is nulled. Afterwards
        // loadComments does nothing, and callbacks that check view skip their view updates.
        unregisterListener();
        cancelPendingTasks();
        cancelTimeouts();
        activity = null;
        view = null;
    }

    /**
     * 评论列表点击事件的触发响应
     *
     * @param clickType 点击类型
     * @param item     点击数据
     * @return 是否响应事件
     */
    public boolean onItemClick(int clickType, CommentBean item) {
        // Returns false without acting when hideKeyboardIfShowing refuses the click; every other
        // path returns true, even when no action was taken.
        boolean isConsume = true;
        if (!hideKeyboardIfShowing()) {
            if (CommentLog.enabled) {
                CommentLog.debug("CommentPresenter", "click item of type: " + clickType + ", but soft keyboard is showing!!!");
            }
            return false;
        }
        switch (clickType) {
            case 1:  //点赞
                // sendPraise clears isClickLoveEnable and PraiseCallback sets it back, so repeated
                // taps while a like request is pending are ignored.
                if (item.isClickLoveEnable()) {
                    int displayType = item.getDisplayType();
                    // Display types 1 and 4 carry a CommentItemEntity and are liked as comments
                    // (type 1, reply id 0). Display type 2 carries a reply and is liked with the
                    // parent comment's id and the reply's id (type 2).
                    if (displayType == 1 || displayType == 4) {
                        CommentItemEntity commentItemEntity = item.getCommentItemEntity();
                        if (commentItemEntity != null) {
                            long commentId = commentItemEntity.getId();
                            // The entity's commentId is sent as targetId and its id as commentId;
                            // the current praise id tells PraiseCallback whether this is a like or
                            // an unlike.
                            sendPraise(commentItemEntity, item, commentItemEntity.getCommentId(), commentId, 0, 1, commentItemEntity.getFlymeVersion(), commentItemEntity.getPraiseId());
                        }
                    } else if (displayType == 2) {
                        SubCommentItemEntity subCommentItemEntity = item.getSubCommentItemEntity();
                        if (subCommentItemEntity != null) {
                            // When parentComment is null, comment id 0 is sent.
                            long commentId = parentComment != null ? parentComment.getId() : 0L;
                            long replyId = subCommentItemEntity.getId();
                            sendPraise(subCommentItemEntity, item, subCommentItemEntity.getReplyId(), commentId, replyId, 2, subCommentItemEntity.getFlymeVersion(), subCommentItemEntity.getPraiseId());
                        }
                    }
                }
                break;
            // Opens the user center only when the item has a user name and a user id other than
            // -1; the name-click statistic is reported either way.
            case 8:
                if (!TextUtils.isEmpty(item.getUserName()) && item.getUserId() != -1) {
                    CommentManager.getInstance().openUserCenter(activity, item.getUserId(), item.getUserName(), businessType, businessSubtype);
                }
                stats.reportClickName(pageType, businessType, businessSubtype);
                break;
            case 12:
                // Uses the referenced user's id and name from the reply, guarded by the item's own
                // user name being non-empty and a ref user id other than -1.
                if (!TextUtils.isEmpty(item.getUserName()) && item.getSubCommentItemEntity() != null && item.getSubCommentItemEntity().getRefUserId() != -1L) {
                    CommentManager.getInstance().openUserCenter(activity, item.getSubCommentItemEntity().getRefUserId(), item.getSubCommentItemEntity().getRefFlyme(), businessType, businessSubtype);
                }
                stats.reportClickName(pageType, businessType, businessSubtype);
                break;
            // Same check and action as the name click, but it reports a head click.
            case 0:
                if (!TextUtils.isEmpty(item.getUserName()) && item.getUserId() != -1) {
                    CommentManager.getInstance().openUserCenter(activity, item.getUserId(), item.getUserName(), businessType, businessSubtype);
                }
                stats.reportClickHead(pageType, businessType, businessSubtype);
                break;
            case 5:
                view.showDeleteDialog(item);
                break;
            case 7:  //检测登录回复
                // The tapped comment becomes parentComment and replyTarget is cleared, so
                // sendSubComment replies to the comment itself. A user who is not logged in only
                // triggers the account-changed notification.
                if (CommentDataUtils.isUserLogin()) {
                    parentComment = item.getCommentItemEntity();
                    replyTarget = null;
                    view.setToolBarEditHint(String.format(activity.getString(CommentResources.string.tool_bar_add_reply_comment),
                            parentComment.getNickName()));
                    view.postInputFocus(true);
                } else {
                    CommentManager.getInstance().notifyAccountChanged(true);
                }
                break;
            case 3:
                // Opens the full comment page as a sheet when pageConfig is a dialog, otherwise as
                // a separate page, passing both configs on.
                if (pageConfig != null && pageConfig.isDialog()) {
                    CommentSheetDialog sheetDialog = CommentSheetDialog.create(activity, businessType, businessSubtype, businessId,
                            source, extras, pageConfig, subPageConfig);
                    view.showSheet(sheetDialog);
                } else {
                    CommentManager.getInstance().openCommentPage(activity, businessType, businessSubtype, businessId,
                            source, extras, pageConfig, subPageConfig);
                }
                break;
            case 2:
            case 6:
                // The item-click statistic is reported before branching on page type, so it counts
                // for both branches.
                stats.reportClickItem(pageType, businessType, businessSubtype);
                if (pageType == 2) {
                    // On the reply page a tap makes the tapped reply the replyTarget, which
                    // sendSubComment and createSubCommentItem then read. A bean without a reply
                    // clears the target and leaves the hint unchanged.
                    replyTarget = item.getSubCommentItemEntity();
                    if (replyTarget != null) { //回复子评论
                        view.setToolBarEditHint(String.format(activity.getString(CommentResources.string.tool_bar_add_reply_comment),
                                replyTarget.getNickName()));
                    }
                    /**
                     * 如果用户未登录,不直接弹出输入软键盘
                     */
                    if (CommentDataUtils.isUserLogin()) {
                        view.postInputFocus(true);
                    } else {
                        CommentManager.getInstance().notifyAccountChanged(true);
                    }
                    return true;
                } else {
                    CommentItemEntity itemEntity = item.getCommentItemEntity();
                    // Only comments marked content-clickable open their reply page;
                    // createCommentItem builds local comments with contentClickable false, so they
                    // cannot be opened.
                    if (itemEntity != null && itemEntity.isContentClickable()) {
                        long commentId = itemEntity.getId();
                        //进入子评论界面
                        if (subPageConfig != null) {
                            if (subPageConfig.isDialog()) { //对话框形式
                                CommentSheetDialog sheetDialog = CommentSheetDialog.create(activity,
                                        businessType, businessSubtype, businessId, commentId, source, extras, subPageConfig);
                                view.showSubSheet(sheetDialog);
                            } else { //普通Activity形式
                                CommentManager.getInstance().openCommentH5Page(activity, businessType, businessSubtype, businessId, commentId, source, extras, subPageConfig);
                            }
                        } else {
                            if (CommentLog.enabled) {
                                CommentLog.debug("CommentPresenter", "enter sub comment failed. sub page config is null!!");
                            }
                        }
                    }
                }
                return isConsume;
            case 9:
                stats.reportClickMore(pageType, businessType, businessSubtype);
                break;
            case 4:
                // The details page opens only when praiseCount exceeds praiseCount2, e.g. 5
                // against 3; with 3 against 3 nothing happens. The local materielId shadows the
                // field and takes the comment's own value.
                CommentItemEntity commentItemEntity = item.getCommentItemEntity();
                if (commentItemEntity != null) {
                    long commentId = commentItemEntity.getId();
                    long materielId = commentItemEntity.getMaterielId();
                    if (commentItemEntity.getPraiseCount() > commentItemEntity.getPraiseCount2()) {
                        //当评论有个人点赞记录才跳转
                        Intent reportIntent = new Intent(activity, CommentH5Activity.class);
                        reportIntent.putExtra("commentpage_type", 5);
                        reportIntent.putExtra("business_id", businessId);
                        reportIntent.putExtra("business_subtype", businessSubtype);
                        reportIntent.putExtra("business_type", businessType);
                        reportIntent.putExtra("id", commentId);
                        reportIntent.putExtra("materiel_id", materielId);
                        activity.startActivity(reportIntent);
                    }
                }
                break;
            case 11:  //打开发表评论界面
                // A user who is not logged in only triggers the account-changed notification. The
                // literal hint is used only when pageConfig is null.
                if (!CommentDataUtils.isUserLogin()) {
                    CommentManager.getInstance().notifyAccountChanged(true);
                } else {
                    String hint = pageConfig != null ? pageConfig.getPublishCommentText() : "添加评论";
                    CommentManager.getInstance().openPublishComment(activity, businessType, businessSubtype,
                            businessId, materielId, source, hint, extras);
                }
                break;
            default:
                break;
        }
        return isConsume;
    }

    /**
     * 发送点赞请求
     *
     * @param entity      评论/回复实体
     * @param bean        处理数据
     * @param targetId    评论或回复的ID
     * @param commentId   评论ID
     * @param replyId     回复ID
     * @param type        点赞类型
     * @param flymeVersion flyme版本ID
     * @param praiseId    点赞区分码
     */
    private void sendPraise(final CommentBaseEntity entity, final CommentBean bean, final long targetId,
                            long commentId, long replyId, final int type, final String flymeVersion, final long praiseId) {
        // The reported id is the comment id for type 1 and the reply id for any other type.
        stats.reportLikeClick(pageType, businessType, businessSubtype, businessId,
                (type == 1) ? commentId : replyId);
        // Disabling the like button before the request blocks a second request for the same bean
        // until PraiseCallback re-enables it on success, failure or error.
        bean.setClickLoveEnable(false);
        // A positive praiseId means the item is already liked, so PraiseCallback receives true and
        // reverses the counts instead of adding to them.
        DataRepository.getInstance().praiseComment(businessType, businessSubtype, businessId, materielId, targetId,
                commentId, replyId, type, flymeVersion, praiseId, new PraiseCallback(entity, bean, targetId, praiseId > 0));
    }

    /**
     * 隐藏软键盘
     *
     * @return 可以继续响应点击事件时返回true;否则为false
     */
    private boolean hideKeyboardIfShowing() {
        // Despite the variable name, a true result lets onItemClick and onItemLongClick go on, and
        // false makes them return false.
        boolean inputShowing = false;
        int state = SoftInputMethodUtils.getSoftInputState(activity);
        // A click may proceed only for state 2, or for state 3 when postInputFocus(false) reports
        // true. Every other state still calls postInputFocus(false) and refuses the click.
        if (state != 3) {
            view.postInputFocus(false);
            if (state == 2) {
                inputShowing = true;
            }
        } else {
            inputShowing = view.postInputFocus(false);
        }
        return inputShowing;
    }

    /**
     * 错误处理
     *
     * @param entity   响应实体
     * @param httpCode 响应码
     */
    private void handleError(CommonEntity entity, final int httpCode) {
        // Does nothing after destroy(). The three listed response codes show the server's message
        // in an alert, or a fixed string when the message is empty; any other code, or a null
        // entity, goes through showNetworkError with the HTTP code.
        if (view != null) {
            if (entity != null) {
                if (entity.code == 198005 || entity.code == 1014848 || entity.code == 1004848) {
                    String msg = TextUtils.isEmpty(entity.message) ? activity.getResources().getString(
                            CommentResources.string.operate_too_fast_dialog_tips) : entity.message;
                    view.showAlertDialog(msg);
                } else {
                    showNetworkError(httpCode);
                }
            } else {
                showNetworkError(httpCode);
            }
        }
    }

    /**
     * 更新点赞信息
     *
     * @param praisedId  赞ID
     * @param entity     评论/回复对应的实体
     * @param bean       评论对应的bean
     * @param praisedAlr 是否已经点赞
     */
    private void updatePraiseState(long praisedId, CommentBaseEntity entity, CommentBean bean, boolean praisedAlr) {
        //更新评论的点赞数
        entity.setPraiseCount(praisedAlr ? entity.getPraiseCount() - 1 : entity.getPraiseCount() + 1);
        //更新评论bean的点赞数
        bean.setLoveNum(praisedAlr ? bean.getLoveNum() - 1 : bean.getLoveNum() + 1);
        // An unlike (praisedAlr true) subtracts one from the entity and bean counts and sets
        // praiseId to 0. A like adds one and stores the server's praise id: count 4 becomes 5 and
        // praiseId becomes the response id.
        bean.setLoved(!praisedAlr);
        // 更新评论的点赞ID
        entity.setPraiseId(praisedAlr ? 0L : praisedId);
        /**
         * 更新点赞数
         * 1.如果用户登录了就更新，用户自己的点赞记录；
         * 2.如果用户没有登录就更新游客的点赞数。
         */
        CommentItemEntity itemEntity = bean.getCommentItemEntity();
        long userId = getLoginUserId();
        // Guests (user id 0 or below) change praiseCount2 directly, and logged-in users change the
        // per-user praise record through CommentListUtils. Reply beans built by toSubCommentBean
        // carry no CommentItemEntity, so a reply like changes only the counts above.
        if (userId <= 0 && itemEntity != null) {
            itemEntity.setPraiseCount2(praisedAlr ? itemEntity.getPraiseCount2() - 1 : itemEntity.getPraiseCount2() + 1);
        }
        if (itemEntity != null && userId > 0) {
            if (praisedAlr) {
                CommentListUtils.removePraise(itemEntity, userId);
            } else {
                CommentListUtils.addPraise(itemEntity, userId);
            }
        }
        if (view != null) {
            view.refreshPraise(bean);
        }
        // Event 3 is sent for a like and event 4 for an unlike, so other registered owners can
        // apply the same change.
        notifyListeners(praisedAlr ? 4 : 3, entity);
    }

    /**
     * 显示网路，错误
     *
     * @param httpCode Http 响应码
     */
    private void showNetworkError(final int httpCode) {
        if (view != null) {
            // With a network available, HTTP 400, 500 and 502 show the server-exception text and
            // every other code shows the network-exception text. With no network, the view's own
            // no-network dialog is shown.
            if (CommentDataUtils.isNetworkAvailable(activity)) {
                if (httpCode == 400 || httpCode == 500
                        || httpCode == 502) {
                    view.showAlertDialog(activity.getResources().getString(
                            CommentResources.string.server_exception_dialog_tips));
                } else {
                    view.showAlertDialog(activity.getResources().getString(
                            CommentResources.string.network_exception_dialog_tips));
                }
            } else {
                view.showNoNetworkDialog();
            }
        }
    }

    /**
     * 评论列表长按事件的触发响应
     *
     * @param clickType 长按类型
     * @param item     长按数据
     * @param view     长按View
     * @return 是否响应事件
     */
    public boolean onItemLongClick(int clickType, CommentBean item, View view) {
        // Only long-click type 2 opens the comment menu. The parameter named view shadows the
        // field, so this.view is the MVP view.
        boolean isConsume = true;
        if (!hideKeyboardIfShowing()) {
            if (CommentLog.enabled) {
                CommentLog.debug("CommentPresenter", "long click item of type: " + clickType + ", but soft keyboard is showing!!!");
            }
            return false;
        }
        switch (clickType) {
            case 2:
                this.view.showCommentMenu(item, view);
                break;
            default:
                break;
        }
        return isConsume;
    }

    /**
     * 发表评论
     *
     * @param toolBar 评论输入框界面
     * @param content 评论内容
     */
    public void sendComment(CommentToolBar toolBar, String content) {
        // A user who is not logged in only triggers the account-changed notification; the typed
        // text is not sent.
        if (!CommentDataUtils.isUserLogin()) {
            CommentManager.getInstance().notifyAccountChanged(true);
            if (CommentLog.enabled) {
                CommentLog.debug("CommentPresenter", "onSendComment() of is not login!!!");
            }
        } else {
            if (view != null) {
                // One flag covers both comment and reply sends. SendCommentCallback clears it, and
                // the catch below clears it when addComment rejects the input by throwing.
                if (sending.compareAndSet(false, true)) {
                    try {
                        // Top-level comments are sent with 0 and an empty string as the fixed
                        // arguments, plus the Bundle-derived extraParams; the callback records
                        // star 0.
                        DataRepository.getInstance().addComment(businessType, businessSubtype, businessId, materielId, content, source, 0, "", extraParams, new SendCommentCallback(false, content, 0, toolBar));
                    } catch (IllegalArgumentException e) {
                        // Resetting the flag here is required; otherwise compareAndSet would
                        // refuse every later send.
                        sending.set(false);
                        if (view != null) {
                            view.showAlertDialog(activity.getResources().getString(
                                    CommentResources.string.input_exception_dialog_tips));
                        }
                    }
                }
            }
        }
    }

    /**
     * 发表子评论
     *
     * @param toolBar 评论输入框界面
     * @param content 评论内容
     */
    public void sendSubComment(CommentToolBar toolBar, String content) {
        if (!CommentDataUtils.isUserLogin()) {
            CommentManager.getInstance().notifyAccountChanged(true);
            if (CommentLog.enabled) {
                CommentLog.debug("CommentPresenter", "onSendSubComment() of is not login!!!");
            }
        } else {
            // A reply needs parentComment, which a comment click or buildReplyList sets. Without
            // it nothing is sent and the sending flag is untouched.
            if (view != null && parentComment != null) {
                if (sending.compareAndSet(false, true)) {
                    long replyId = 0L;
                    String refFlyme = null;
                    long refUserId = 0L;
                    // With no replyTarget the reply goes to the parent comment itself, with reply
                    // id 0, no ref name and ref user id 0.
                    if (replyTarget != null) { //回复评论的子评论
                        replyId = replyTarget.getReplyId();
                        refFlyme = replyTarget.getNickName();
                        refUserId = replyTarget.getUserId();
                    }
                    if (parentComment != null) {
                        String flymeId = parentComment.getFlymeVersion();
                        // The parent's commentId and flyme version are sent to identify the
                        // thread; the parent's id field is not used here.
                        long commentId = parentComment.getCommentId();
                        try {
                            DataRepository.getInstance().addReply(businessType, businessSubtype, businessId, materielId, commentId, content, flymeId,
                                    replyId, refFlyme, refUserId, new SendCommentCallback(true, content, 0, toolBar));
                        } catch (IllegalArgumentException e) {
                            sending.set(false);
                            if (view != null) {
                                view.showAlertDialog(activity.getResources().getString(
                                        CommentResources.string.input_exception_dialog_tips));
                            }
                        }
                    }
                }
            }
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The comment-bar click is reported on every focus gain, whether or not a soft input
            // dialog follows.
            stats.reportClickCommentBar(businessType, businessSubtype, pageType);
            /**
             * 以对话框形式展示的页面获得焦点时通知界面
             */
            if (pageType == 1 && pageConfig != null && pageConfig.isDialog()) {
                // Focus shows the soft input dialog only on a dialog page of the matching type.
                if (view != null) {
                    view.showSoftInputDialog();
                }
            } else if (pageType == 2 && subPageConfig != null && subPageConfig.isDialog()) {
                if (view != null) {
                    view.showSoftInputDialog();
                }
            }
        }
    }

    /**
     * 复制评论
     *
     * @param bean 评论数据实体
     */
    public void copyComment(CommentBean bean) {
        CommentDataUtils.copyToClipboard(bean.getContent());
    }

    /**
     * 举报评论
     *
     * @param type 举报类型
     * @param bean 评论数据实体
     */
    public void reportComment(CommentBean bean, int type) {
        // Display type 1 reports the bean's own comment, type 4 reports parentComment, and type 2
        // reports the bean's reply; any other display type sends nothing.
        int displayType = bean.getDisplayType();
        if (displayType == 1 || displayType == 4) {
            /**
             * 根据展现类型获取评论实体
             */
            CommentItemEntity itemEntity = displayType == 1 ? bean.getCommentItemEntity() : parentComment;
            if (itemEntity != null) {
                //评论id
                long id = itemEntity.getId();
                // Report type 6 is sent as 9, and every other type is sent unchanged.
                int reportType = type == 6 ? 9 : type;
                String mVer = itemEntity.getFlymeVersion();
                // Kind 1 marks a comment report; ReportCallback(1) later notifies listeners with
                // the bean's CommentItemEntity.
                DataRepository.getInstance().reportComment(businessType, businessSubtype, businessId, materielId,
                        id, 1, reportType, mVer, new ReportCallback(1, bean));
            }
        } else if (displayType == 2) {
            SubCommentItemEntity itemEntity = bean.getSubCommentItemEntity();
            if (itemEntity != null) {
                //子评论id
                long id = itemEntity.getId();
                int reportType = type == 6 ? 9 : type;
                String mVer = itemEntity.getFlymeVersion();
                DataRepository.getInstance().reportComment(businessType, businessSubtype, businessId, materielId,
                        id, 2, reportType, mVer, new ReportCallback(2, bean));
            }
        }
    }

    /**
     * 删除评论
     *
     * @param bean 评论数据实体
     */
    public void deleteComment(CommentBean bean) {
        // The delete statistic is reported before the request, so it counts attempts, not
        // confirmed deletions. Top-level deletes send the comment's commentId with reply id 0 and
        // type 1.
        stats.reportDelete(businessType, businessSubtype);
        int displayType = bean.getDisplayType();
        if (displayType == 1) {
            CommentItemEntity commentItem = bean.getCommentItemEntity();
            if (commentItem != null) {
                long commentId = commentItem.getCommentId();
                String flymeVer = commentItem.getFlymeVersion();
                // RefreshCommentCallback removes the entity locally only after the server answers
                // with code 200.
                DataRepository.getInstance().deleteComment(businessType, businessSubtype, businessId, materielId,
                        commentId, 0L, 1, flymeVer, new RefreshCommentCallback(commentItem, 1));
            }
        } else if (displayType == 2) {
            SubCommentItemEntity subComment = bean.getSubCommentItemEntity();
            if (subComment != null && parentComment != null) {
                long commentId = parentComment.getCommentId();
                long replyId = subComment.getReplyId();
                String flymeVer = subComment.getFlymeVersion();
                DataRepository.getInstance().deleteComment(businessType, businessSubtype, businessId, materielId,
                        commentId, replyId, 2, flymeVer, new RefreshCommentCallback(subComment, 2));
            }
        }
    }

    /**
     * 移除指定评论
     *
     * @param entity 评论实体
     * @return 评论bean
     */
    private CommentBean removeComment(CommentBaseEntity entity) {
        // Pages are searched by the entity's id. When that finds nothing, or the id is 0 as on
        // locally created items, the pending lists are searched by commentId or replyId together
        // with the flyme version.
        long id = entity.getId();
        long commentId = 0L;
        if (entity instanceof CommentItemEntity) {
            commentId = ((CommentItemEntity) entity).getCommentId();
        } else if (entity instanceof SubCommentItemEntity) {
            commentId = ((SubCommentItemEntity) entity).getReplyId();
        }
        int count = 0;
        if (id > 0) {
            count = removeFromPages(id);
        }
        if (count <= 0) {
            count = removeFromPending(commentId, entity.getFlymeVersion());
        }
        // displayedCount drops by one per call, while totalCount drops by every copy removed: a
        // comment found in both the normal and hot list of a page gives count 2, so totalCount
        // falls by 2.
        if (count > 0) {
            displayedCount--;
            totalCount -= count;
        }
        // The recorded id makes buildCommentList and buildReplyList skip the item if it appears
        // again in page data. The same id is never added twice.
        if (commentId > 0) {
            if (!deletedIds.contains(commentId)) {
                deletedIds.add(commentId);
            }
        }
        CommentBean bean = null;
        if (view != null) {
            // The view may hold several beans for the same item. All are removed, and the last one
            // is returned so the caller can notify listeners with its entity.
            List<CommentBean> commentBeans = view.getComments(id, commentId, entity.getFlymeVersion());
            if (commentBeans != null && commentBeans.size() > 0) {
                for (final CommentBean tmp : commentBeans) {
                    bean = tmp;
                    view.removeBean(tmp);
                }
            }
            // When no comment rows remain, paging is reset, local inserts are cleared, and the
            // first page is fetched again. Otherwise only the view-all entry's count text is
            // rewritten and refreshed.
            if (displayedCount <= 0) {
                resetState(true);
                loadComments(0);
            } else {
                if (allCommentBean != null) {
                    /**
                     * 更新"全部评论"界面显示
                     */
                    String title = String.format(
                            activity.getString(CommentResources.string.commit_view_into_all_comment),
                            String.valueOf(totalCount));
                    allCommentBean.setDisplayTitle(title);
                    view.refreshComment(allCommentBean);
                }
            }
        }
        return bean;
    }

    /**
     * 从尚未提交到服务器刷新的缓存列表移除指定评论
     *
     * @param commentId 评论ID
     * @param flyme     Flyme版本ID
     * @return 已移除数量
     */
    private int removeFromPending(long commentId, String flyme) {
        int count = 0;
        // Comments are searched first, and the reply list only when no comment matched, so at most
        // one item is removed and the result is 0 or 1.
        int i = CommentListUtils.findCommentIndexByIdAndVersion(commentItems, commentId, flyme);
        if (i >= 0) {
            commentItems.remove(i);
            count++;
        } else {
            i = CommentListUtils.findSubCommentIndexByIdAndVersion(subCommentItems, commentId, flyme);
            if (i >= 0) {
                subCommentItems.remove(i);
                count++;
            }
        }
        return count;
    }

    /**
     * 从已经缓存的列表移除指定评论
     *
     * @param replyId 评论/回复实体ID
     * @return 已经移除数量
     */
    private int removeFromPages(long replyId) {
        int size, count;
        boolean found = false;
        int i, index;
        CommentEntity page;
        List<CommentItemEntity> commentItems, hotCommentItems;
        SubCommentEntity subPage;
        List<SubCommentItemEntity> subCommentItems, hotSubCommentItems;
        // Comment pages come first. The id is removed from each page's normal and hot lists, and
        // the scan stops at the first page whose normal list held it; the result then counts the
        // lists it was removed from on that scan, 1 or 2.
        size = commentPages != null ? commentPages.size() : 0;
        if (size > 0) {
            count = 0;
            for (i = 0; i < size; i++) {
                page = commentPages.get(i);
                commentItems = page.value.comments;
                index = CommentListUtils.findCommentIndexById(commentItems, replyId);
                if (index >= 0) {
                    commentItems.remove(index);
                    count++;
                    found = true;
                }
                hotCommentItems = page.value.hotComment;
                index = CommentListUtils.findCommentIndexById(hotCommentItems, replyId);
                if (index >= 0) {
                    hotCommentItems.remove(index);
                    count++;
                }
                if (found) {
                    return count;
                }
            }
        }
        // Reply pages are searched the same way when no comment page's normal list held the id. 0
        // is returned when no normal list held it.
        size = subCommentPages != null ? subCommentPages.size() : 0;
        if (size <= 0) {
            return 0;
        }
        count = 0;
        for (i = 0; i < size; i++) {
            subPage = subCommentPages.get(i);
            subCommentItems = subPage.value.replys;
            index = CommentListUtils.findSubCommentIndexById(subCommentItems, replyId);
            if (index >= 0) {
                subCommentItems.remove(index);
                count++;
                found = true;
            }
            hotSubCommentItems = subPage.value.hotReplys;
            index = CommentListUtils.findSubCommentIndexById(hotSubCommentItems, replyId);
            if (index >= 0) {
                hotSubCommentItems.remove(index);
                count++;
            }
            if (found) {
                return count;
            }
        }
        return 0;
    }

    /**
     * 发送评论文字到发评界面
     *
     * @param text 评论文字
     */
    public void sendCommentText(String text) {
        // The bar click is reported before the login check, so it also counts users who are then
        // asked to log in. Logged-in users get the publish page with the text in the position
        // where onItemClick passes its hint.
        stats.reportClickCommentBar(businessType, businessSubtype, pageType);
        if (!CommentDataUtils.isUserLogin()) {
            CommentManager.getInstance().notifyAccountChanged(true);
        } else {
            CommentManager.getInstance().openPublishComment(activity, businessType, businessSubtype,
                    businessId, materielId, source, text, extras);
        }
    }

    /**
     * 标志开始时间
     */
    public void markStartTime() {
        // reportDuration reports nothing while startTime is still 0, so this must run before it.
        startTime = System.currentTimeMillis();
    }

    /**
     * 恢复时检查登录用户是否变化
     */
    public void onResume() {
        // Posts a single login check three seconds later; if the user changed by then, the list
        // reloads from the first page.
        scheduleLoginCheck();
    }

    /**
     * 暂停时取消未完成的UI任务
     */
    public void onPause() {
        // Cancels login checks posted since the last resume; timeout tasks are not touched here.
        cancelPendingTasks();
    }

    /**
     * 延时检查登录用户是否变化
     */
    private void scheduleLoginCheck() {
        // The task is tracked in pendingTasks so that cancelPendingTasks can remove it from
        // ThreadHelper.
        LoginCheckTask task = new LoginCheckTask(1);
        ThreadHelper.postDelayed(task, LoginCheckTask.DELAY);
        pendingTasks.add(task);
    }

    /**
     * 登录用户变化时重新加载评论
     */
    private class LoginCheckTask implements Runnable {
        /**
         * Checks left, counting this one. With 1, as onResume uses, an unchanged user ends the
         * chain after a single check.
         */
        private int remaining; //剩余次数
        private static final long DELAY = 3 * 1000L;

        LoginCheckTask(int remaining) {
            this.remaining = remaining;
        }

        @Override
        public void run() {
            // Runs only while checks remain and the presenter is not destroyed. A changed user id
            // resets paging, clears local inserts only if a user was logged in before, and loads
            // the first page.
            if (remaining > 0 && view != null) {
                final long uid = getLoginUserId();
                if (uid != lastUserId) {
                    resetState(lastUserId > 0);
                    lastUserId = uid;
                    loadComments(0);
                } else {
                    // An unchanged user uses up one check, and a follow-up is posted only while
                    // checks remain: starting at 3 gives checks at 3, 6 and 9 seconds.
                    remaining -= 1;
                    if (remaining > 0) {
                        LoginCheckTask task = new LoginCheckTask(remaining);
                        ThreadHelper.postDelayed(task, DELAY);
                        pendingTasks.add(task);
                    }
                }
            }
            // The finished task removes itself, so pendingTasks holds only tasks that are still
            // posted.
            pendingTasks.remove(this);
        }
    }

    /**
     * 取消所有延后执行的任务
     * 比如:取消退出登录时的用户信息更新任务
     */
    private void cancelPendingTasks() {
        // Callbacks are removed before the list is cleared, so posted checks do not run after
        // pause or destroy.
        for (final Runnable task : pendingTasks) {
            ThreadHelper.removeCallbacks(task);
        }
        pendingTasks.clear();
    }

    /**
     * 报告停留时间
     */
    public void reportDuration() {
        if (startTime > 0) {
            // Reports the time from markStartTime to now, both in milliseconds since the epoch.
            stats.reportDetailPage(pageType, businessType, businessSubtype, startTime, System.currentTimeMillis());
        }
    }

    /**
     * 上报统计
     */
    public void reportReportClick() {
        stats.reportReport(businessType, businessSubtype);
    }

    /**
     * 设置评论配置
     *
     * @param pageConfig 评论配置
     */
    public void setPageConfig(PageConfig pageConfig) {
        // A null config is ignored, so pageConfig keeps its earlier value.
        if (pageConfig != null) {
            this.pageConfig = pageConfig;
        }
    }

    /**
     * 设置子评论配置
     *
     * @param subPageConfig 子评论配置
     */
    public void setSubPageConfig(PageConfig subPageConfig) {
        if (subPageConfig != null) {
            this.subPageConfig = subPageConfig;
        }
    }

    /**
     * 恢复当前页面状态
     *
     * @param clearItems 是否清理数据缓存
     */
    private void resetState(boolean clearItems) {
        // total goes back to Integer.MAX_VALUE, so the next load takes the first page again and
        // loadComments' offset < total check passes.
        displayedCount = 0;
        totalCount = 0;
        total = Integer.MAX_VALUE;
        offset = 0;
        commentPages.clear();
        subCommentPages.clear();
        // Local inserts survive unless clearItems is true, while parentComment and replyTarget are
        // always dropped. hasMore, listOffset and deletedIds are left as they are.
        if (clearItems) {
            commentItems.clear();
            subCommentItems.clear();
        }
        parentComment = null;
        replyTarget = null;
    }

    /**
     * 创建插入评论列表的评论实体项
     *
     * @param content     评论内容
     * @param star        评论打星数
     * @param commentId   评论ID
     * @param materielId2 素材ID
     * @return 评论实体
     */
    private CommentItemEntity createCommentItem(String content, int star, long commentId, long materielId2) {
        // Builds a comment from the current account with id 0 and flyme version "0", so
        // removeComment finds it through the pending list by commentId instead of by id.
        AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
        CommentItemEntity entity = new CommentItemEntity();
        entity.setCommentId(commentId);
        entity.setBusinessType(businessType);
        entity.setPraiseCount2(0);
        entity.setReplyCount(0);
        entity.setId(0);
        entity.setMaterielId(materielId2);
        entity.setFlymeVersion("0");
        entity.setNickName(accountInfoListener.getName());
        entity.setUserId(accountInfoListener.getUid());
        entity.setContent(content);
        entity.setCreateTime(System.currentTimeMillis() / 1000);
        entity.setPraiseCount(0);
        entity.setContentClickable(false);
        // The star is stored as text; toCommentBean parses it back and shows 0 if parsing fails.
        entity.setStar(String.valueOf(star));
        // Inserted at index 0, so the newest local comment comes first; buildCommentList places
        // this list right after the hot regions.
        commentItems.add(0, entity);
        return entity;
    }

    /**
     * 创建插入子评论列表的评论实体项
     *
     * @param content     子评论内容
     * @param star        子评论打星数
     * @param replyId     子评论ID
     * @param materielId2 素材ID
     * @return 子评论实体
     */
    private SubCommentItemEntity createSubCommentItem(String content, int star, long replyId, long materielId2) {
        SubCommentItemEntity entity = new SubCommentItemEntity();
        entity.setReplyId(replyId);
        entity.setMaterielId(materielId2);
        // Parent id and flyme version come from parentComment; without a parent they keep the
        // entity's defaults.
        if (parentComment != null) {
            entity.setParentId(parentComment.getId());
            entity.setFlymeVersion(parentComment.getFlymeVersion());
        }
        // replyTarget is used up here: the next send goes to the parent comment again unless
        // another reply is tapped.
        if (replyTarget != null) {
            entity.setRefFlyme(replyTarget.getNickName());
            entity.setRefReplyId(replyTarget.getReplyId());
            entity.setRefUserId(replyTarget.getUserId());
            replyTarget = null;
        }
        entity.setId(0);
        AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
        // Name and user id are filled only when an account listener is registered.
        if (accountInfoListener != null) {
            entity.setNickName(accountInfoListener.getName());
            entity.setUserId(accountInfoListener.getUid());
        }
        entity.setContent(content);
        entity.setCreateTime(System.currentTimeMillis() / 1000);
        entity.setPraiseCount(0);
        // Newest first; buildReplyList places this list after the hot reply regions.
        subCommentItems.add(0, entity);
        return entity;
    }

    /**
     * 将评论实体项转化为CommentBean评论显示数据项
     *
     * @param entity 评论实体项
     * @return 评论显示数据项
     */
    private CommentBean toCommentBean(CommentItemEntity entity) {
        int star;
        CommentBean bean = new CommentBean();
        bean.setUserId(entity.getUserId());
        // The avatar URL is built from the user id with the w100h100 size argument.
        bean.setUserIcon(ImageUrlBuilder.buildImageUrl(String.valueOf(entity.getUserId()), "w100h100"));
        // With no praise user ids the bean is marked tourist-only and shows praiseCount2;
        // otherwise it shows praiseCount.
        if (TextUtils.isEmpty(entity.getPraiseUIds())) {
            bean.setOnlyTrourist(true);
            bean.setLoveNum(entity.getPraiseCount2());
        } else {
            bean.setOnlyTrourist(false);
            bean.setLoveNum(entity.getPraiseCount());
        }
        bean.setUserName(entity.getNickName());
        bean.setReplyNum(entity.getReplyCount());
        // Create times are stored in seconds and formatted from milliseconds, hence the multiply
        // by 1000.
        bean.setDisplayTime(CommentDataUtils.formatTime(activity, entity.getCreateTime() * 1000));
        bean.setContent(entity.getContent());
        bean.setCommentItemEntity(entity);
        // A positive praiseId means the current user has liked the item.
        bean.setLoved(entity.getPraiseId() > 0);
        bean.setExpanded(entity.isExpanded());
        bean.setXb(entity.getXb());
        bean.setIcon(entity.getIcon());
        // A star that is not a valid integer shows as 0, and an empty star leaves the bean's star
        // unset.
        if (!TextUtils.isEmpty(entity.getStar())) { //评分情况
            star = 0;
            try {
                star = Integer.parseInt(entity.getStar());
            } catch (Exception e) {
                // nothing
            }
            bean.setStar(star);
        }
        return bean;
    }

    /**
     * 将子评论实体项转化为CommentBean子评论显示数据项
     *
     * @param entity 子评论实体项
     * @return 子评论显示数据项
     */
    private CommentBean toSubCommentBean(SubCommentItemEntity entity) {
        CommentBean bean = new CommentBean();
        bean.setUserId(entity.getUserId());
        bean.setUserIcon(ImageUrlBuilder.buildImageUrl(String.valueOf(entity.getUserId()), "w100h100"));
        bean.setLoveNum(entity.getPraiseCount());
        bean.setUserName(entity.getNickName());
        bean.setDisplayTime(CommentDataUtils.formatTime(activity, entity.getCreateTime() * 1000));
        bean.setContent(entity.getContent());
        bean.setSubCommentItemEntity(entity);
        bean.setXb(entity.getXb());
        bean.setLoved(entity.getPraiseId() > 0);
        String refFlyme = entity.getRefFlyme();
        // The referenced name is shown only when it differs from the parent author's nickname, or
        // when there is no parent, so replies aimed at the parent author show no target name.
        if (parentComment == null || !TextUtils.equals(refFlyme, parentComment.getNickName())) {
            bean.setFlowName(entity.getRefFlyme());
        }
        // Marks replies whose author is the parent comment's author; with no parent, none are
        // marked.
        bean.setShowLouZhuIcon(parentComment != null && entity.getUserId() == parentComment.getUserId());
        return bean;
    }

    /**
     * 处理当前用户添加多个赞到不同评论或同评论中的多个子评论
     *
     * @param item 评论实体
     * @return 增加自己点赞计数后的评论实体
     */
    private CommentItemEntity applyPraiseState(CommentItemEntity item) {
        // Only items with a positive praiseId get the current user added to their praise record;
        // null or unliked items are returned as passed.
        if (item != null) {
            if (item.getPraiseId() > 0) { //增加本地的点赞状态
                return CommentListUtils.addPraise(item, getLoginUserId());
            }
        }
        return item;
    }

    /**
     * 构造评论页面的显示列表
     *
     * @return 评论显示列表
     */
    private List<CommentBean> buildCommentList() {
        // Two passes: first all lists are grouped so every page's hot list precedes the normal
        // lists, then rows are emitted with section titles and a closing entry. Pages A and B,
        // each with hot comments, give [A.hot, B.hot, local, A.comments, B.comments].
        List<CommentBean> sourceList = new ArrayList<>();
        int pageCount = commentPages.size();
        List<List<CommentItemEntity>> allCommentLst = new ArrayList<>();
        int hotRegionCount = 0; //热评区个数
        int hotLength;
        List<CommentItemEntity> hotCommentList;
        List<CommentItemEntity> commentList;
        List<CommentItemEntity> items;
        int size;
        CommentBean bean;
        for (int i = 0; i < pageCount; i++) { //先将所有评论项(包括热评)收集起来
            CommentEntity.Value pageValue = commentPages.get(i).value;
            hotCommentList = pageValue.hotComment;
            hotLength = hotCommentList != null ? hotCommentList.size() : 0;
            if (hotLength > 0) { //将热评收集起来
                allCommentLst.add(hotRegionCount, hotCommentList); //热评放在所有普评的前面
                hotRegionCount += 1;
            }
            commentList = pageValue.comments;
            if (commentList != null && commentList.size() > 0) { //将普评收集起来
                allCommentLst.add(commentList);
            }
        }
        int productPageSize = 0; //本地插入的评论条数
        if (commentItems.size() > 0) {
            // 添加到所有热评之后
            allCommentLst.add(hotRegionCount, commentItems);
            productPageSize = commentItems.size();
        }
        int removedCount = 0; //本地移除的评论总数
        int pageCommentCount = 0; //已显示的评论条数
        boolean hotHasAdd = false, allTitleAdded = false;  //热评标签已经添加
        for (int i = 0; i < allCommentLst.size(); i++) {
            items = allCommentLst.get(i);
            int hotPage = 0;
            // Only indexes below hotRegionCount hold hot lists; the local list sits at
            // hotRegionCount and counts as a normal list.
            if (hotRegionCount > 0 && i < hotRegionCount) {
                hotPage = 1;
            }
            size = items.size();
            for (int j = 0; j < size; j++) {
                CommentItemEntity entity = items.get(j);
                /**
                 * 过滤本地已删除的评论
                 */
                if (!isDeletedId(entity.getCommentId())) {
                    if (hotPage > 0) {
                        // The hot title is added once, before the first hot comment that was not
                        // deleted, so a page whose hot comments were all deleted shows no hot
                        // title.
                        if (!hotHasAdd) {
                            CommentBean hotItem = new CommentBean();
                            hotItem.setDisplayType(0); //设置评论展示为区域标题(热评、全部评论、Z楼回复等)
                            if (pageType == 0) {
                                hotItem.setDisplayTitle(activity.getResources().getString(CommentResources.string.mz_comment_sdk_comment));
                            } else {
                                hotItem.setDisplayTitle(activity.getResources().getString(CommentResources.string.comment_view_item_hot_comment));
                            }
                            sourceList.add(hotItem);
                            hotHasAdd = true;
                        }
                    }
                    if (hotPage <= 0) {
                        if (!allTitleAdded) {
                            CommentBean allItem = new CommentBean();
                            // On the mini page (type 0) with a hot section, the normal section
                            // gets display type 8 and no title text; any other page type gets the
                            // all-comments title.
                            if (pageType == 0) {
                                //当评论页没有热评时候显示“评论”字样
                                if (hotHasAdd) {
                                    allItem.setDisplayType(8);
                                } else {
                                    allItem.setDisplayType(0);//设置评论展示为区域标题(热评、评论等)
                                    allItem.setDisplayTitle(activity.getResources().getString(CommentResources.string.mz_comment_sdk_comment));
                                }
                            } else {
                                allItem.setDisplayType(0);//设置评论展示为区域标题(热评、全部评论、Z楼回复等)
                                allItem.setDisplayTitle(activity.getResources().getString(CommentResources.string.comment_view_item_all_comment));
                            }
                            sourceList.add(allItem);
                            // listOffset is the index of the normal-section title, which the list
                            // scrolls to after a comment is sent or received from another owner.
                            listOffset = sourceList.size() - 1;
                            allTitleAdded = true;
                        }
                    }
                    pageCommentCount += 1;
                    bean = toCommentBean(entity);
                    bean.setDisplayType(1);
                    /**
                     * 附带的回复
                     */
                    if (entity.getReplyDetailVOs() != null) {
                        // Each attached reply becomes its own bean, held inside the comment bean
                        // rather than added as a separate row.
                        List<SubCommentItemEntity> subCommentItems = entity.getReplyDetailVOs();
                        List<CommentBean> subBeans = new ArrayList<>();
                        for (final SubCommentItemEntity subItem : subCommentItems) {
                            subBeans.add(toSubCommentBean(subItem));
                        }
                        bean.setSubComments(subBeans);
                    }
                    sourceList.add(bean);
                } else {
                    //已过滤的数量
                    removedCount += 1;
                }
            }
        }
        // totalCount is the server total plus local inserts minus filtered items: total 40 with 2
        // local comments and 1 deleted id gives 41. displayedCount counts only comment rows, not
        // titles or closing entries.
        totalCount = total + productPageSize - removedCount;
        displayedCount = pageCommentCount;
        /**
         * 添加"查看全部评论"或已全部加载项
         */
        if (sourceList.size() > 0) {
            if (pageType == 0) {
                // The mini page asks the view whether to add the view-all entry for this total.
                // Its title shows totalCount, or a text without a count when totalCount is 0 or
                // below, and the first row gets the publish button settings.
                if (view.canShowItem(total)) {
                    CommentBean firstComment = sourceList.get(0);
                    CommentBean viewAll = new CommentBean();
                    setPublishText(firstComment);
                    viewAll.setDisplayType(5);
                    viewAll.setDisplayTitle(
                            totalCount > 0 ? String.format(activity.getString(CommentResources.string.commit_view_into_all_comment), CommentDataUtils.formatCount(totalCount)) :
                                    activity.getString(CommentResources.string.comment_view_into_all_comment_2));
                    sourceList.add(viewAll);
                    // Kept so that removeComment can rewrite its count after a delete.
                    allCommentBean = viewAll; //保存该衍生的评论实体项的引用
                } else {
                    // Without the view-all entry, hasMore decides whether a display type 7 entry
                    // ends the list.
                    if (hasMore) {
                        CommentBean loadMore = new CommentBean();
                        loadMore.setDisplayType(7);
                        sourceList.add(loadMore);
                    }
                }
            } else {
                if (hasMore) {
                    CommentBean loadMore = new CommentBean();
                    loadMore.setDisplayType(7);
                    sourceList.add(loadMore);
                }
            }
        } else {
            // An empty list first gets a section title, but only on the mini page or a
            // dialog-style page. It then always gets an empty-state entry: display type 9 on the
            // mini page and 6 elsewhere.
            if (shouldShowEmptyHint()) {
                /**
                 * 评论列表为空的时候显示区域标题
                 */
                CommentBean publish = new CommentBean();
                publish.setDisplayType(0);
                if (pageType == 0) {
                    publish.setDisplayTitle(activity.getResources().getString(CommentResources.string.mz_comment_sdk_comment));
                } else {
                    publish.setDisplayTitle(activity.getResources().getString(CommentResources.string.comment_view_item_all_comment));
                }
                /**
                 * 迷你评论时添加发表评论文字
                 */
                setPublishText(publish);
                sourceList.add(publish);
            }
            CommentBean empty = new CommentBean();
            if (pageType == 0) {
                empty.setDisplayType(9);
                empty.setDisplayTitle(activity.getResources().getString(CommentResources.string.tips_no_content));
            } else {
                empty.setDisplayType(6);
                empty.setDisplayTitle(activity.getResources().getString(CommentResources.string.tips_no_content));
            }
            /**
             *  迷你评论或者对话框形式的评论页，使用小的空页面
             */
            if (pageType == 0
                    || (pageType == 1 && pageConfig != null && pageConfig.isDialog())) {
                empty.setSmallEmpty(true);
            }
            sourceList.add(empty);
        }
        return sourceList;
    }

    /**
     * 确定当前是否需要显示空提示信息
     *
     * @return 需要展示返回true, 反之false
     */
    private boolean shouldShowEmptyHint() {
        // True for the mini page, and for any page type whose pageConfig is a dialog.
        if (pageType == 0) {
            return true; //迷你评论显示
        }
        if (pageConfig != null && pageConfig.isDialog()) {
            return true; //对话框形式显示
        }
        return false;
    }

    /**
     * 构造Z楼回复页面的显示列表
     *
     * @return Z楼回复页面的显示列表
     */
    private List<CommentBean> buildReplyList() {
        // Uses the same grouping as buildCommentList, over reply pages: all hot reply lists first,
        // then the local replies, then the normal lists. The header row is the parent comment from
        // the first reply page.
        List<CommentBean> sourceList = new ArrayList<>();
        List<List<SubCommentItemEntity>> allSubCommentLst = new ArrayList<>();
        int hotRegionCount = 0; //热评区个数
        int hotLength;
        List<SubCommentItemEntity> hotItems;
        List<SubCommentItemEntity> items;
        CommentBean bean;
        int productPageSize = 0;  //本地插入的回复条数
        for (int i = 0; i < subCommentPages.size(); i++) { //先将热评和普评收集起来
            SubCommentEntity subCommentPage = subCommentPages.get(i);
            hotItems = subCommentPage.value.hotReplys;
            hotLength = hotItems != null ? hotItems.size() : 0;
            if (hotLength > 0) { //将热评收集起来
                allSubCommentLst.add(hotRegionCount, hotItems);
                hotRegionCount += 1;
            }
            items = subCommentPage.value.replys;
            if (items != null && items.size() > 0) { //将普评收集起来
                allSubCommentLst.add(items);
            }
        }
        if (subCommentItems != null && subCommentItems.size() > 0) { //本地
            allSubCommentLst.add(hotRegionCount, subCommentItems);
            productPageSize = subCommentItems.size();
        }

        if (subCommentPages.size() > 0) {
            /**
             * 获取子评论父亲评论实体项
             */
            parentComment = subCommentPages.get(0).value.parentInfo;
            // The parent is passed through applyPraiseState so the current user's like appears in
            // its praise record, then shown as display type 4.
            if (parentComment != null) {
                bean = toCommentBean(applyPraiseState(parentComment));
                bean.setDisplayType(4);
                sourceList.add(bean);
            }

        }
        int pageCommentCount, removedCount = 0;
        boolean hotHasAdd = false, allTitleAdded = false;  //热评标签已经添加
        pageCommentCount = 0;
        // last is 1 when a parent header was added and 0 otherwise; the separator is inserted at
        // that index later.
        int last = sourceList.size();
        for (int i = 0; i < allSubCommentLst.size(); i++) {
            items = allSubCommentLst.get(i);
            int hotPage = 0;
            if (i < hotRegionCount && hotRegionCount > 0) {
                hotPage = 1;
            }
            for (final SubCommentItemEntity item : items) {
                /**
                 * 过滤本地已删除的回复
                 */
                if (!isDeletedId(item.getReplyId())) {
                    if (hotPage > 0) {
                        if (!hotHasAdd) {
                            CommentBean hotItem = new CommentBean();
                            hotItem.setDisplayType(0);//设置评论展示为区域标题(热评、全部评论、Z楼回复等)
                            hotItem.setDisplayTitle(activity.getResources().getString(CommentResources.string.comment_view_item_hot_reply));
                            sourceList.add(hotItem);
                            hotHasAdd = true;
                        }
                    }
                    if (hotPage <= 0) {
                        if (!allTitleAdded) {
                            CommentBean allItem = new CommentBean();
                            allItem.setDisplayType(0);//设置评论展示为区域标题(热评、全部评论、Z楼回复等)
                            allItem.setDisplayTitle(activity.getResources().getString(CommentResources.string.comment_view_item_all_reply));
                            sourceList.add(allItem);
                            listOffset = sourceList.size() - 1;
                            allTitleAdded = true;
                        }
                    }
                    bean = toSubCommentBean(item);
                    bean.setDisplayType(2);
                    sourceList.add(bean);
                    pageCommentCount += 1;
                } else {
                    removedCount += 1;
                }
            }
        }
        //有回复且有头部时，在头部之后插入分隔项
        if (pageCommentCount > 0 && last > 0) {
            // Inserting the separator after the header shifts every later row by one, so
            // listOffset is moved by one as well.
            bean = new CommentBean();
            bean.setDisplayType(3);
            sourceList.add(last, bean);
            listOffset += 1;
        }
        // Counted the same way as in buildCommentList: server total plus local replies minus
        // filtered ones.
        totalCount = total + productPageSize - removedCount;
        displayedCount = pageCommentCount;
        // An empty reply list gets no empty-state row, unlike the comment list.
        if (sourceList.size() > 0) {
            if (hasMore) {
                CommentBean loadMore = new CommentBean();
                loadMore.setDisplayType(7);
                sourceList.add(loadMore);
            }
        }
        return sourceList;
    }

    /**
     * 如果当前是迷你评论页面,设置发表评论文字和标签
     *
     * @param bean 评论对象
     */
    private void setPublishText(CommentBean bean) {
        // Only the mini page (type 0) copies the publish button flag and text into the bean.
        if (pageConfig != null) {
            if (pageType == 0) {
                bean.setShowPublishComment(pageConfig.isShowPublishCommentButton());
                bean.setPublishCommentText(pageConfig.getPublishCommentText());
            }
        }
    }

    /**
     * 检测评论/子评论id是否被删除过，也就是本地暂时存在，云端尚未同步
     *
     * @param replyId 虚拟存储ID
     * @return 如果已经被删除，返回true; 否则为false
     */
    private boolean isDeletedId(long replyId) {
        // Ids of 0 or below are never treated as deleted. The scan is linear, and id == replyId
        // unboxes the Long, so values compare by number.
        if (replyId <= 0 || deletedIds == null || deletedIds.size() <= 0) {
            return false;
        }
        for (int i = 0, size = deletedIds.size(); i < size; i++) {
            Long id = deletedIds.get(i);
            if (id != null && id == replyId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前登录用户的id
     *
     * @return 用户id
     */
    private long getLoginUserId() {
        AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
        // Returns 0 when no account listener is registered; the class treats 0 or below as a
        // guest.
        return accountInfoListener != null ? accountInfoListener.getUid() : 0;
    }

    /**
     * 检测指定用户是否当前用户
     *
     * @param bean 用户数据
     * @return 如果不是自己，返回true; 否则为false
     */
    public boolean isNotSelf(CommentBean bean) {
        final long uid = getLoginUserId();
        // Returns false for guests and for the user's own items: uid 0 always gives false.
        return uid > 0 && bean.getUserId() != uid;
    }

    /**
     * 通知监听者评论数据变化
     *
     * @param eventId 事件ID
     * @param entity  评论数据实体
     */
    private void notifyListeners(final int eventId, CommentBaseEntity entity) {
        // Other owners receive a clone when cloning succeeds and the same entity otherwise. The
        // presenter's own listenerKey is skipped, so it never handles its own events.
        if (entity == null) {
            return;
        }
        CommentBaseEntity target = entity;
        //clone
        try {
            target = (CommentBaseEntity) entity.clone();
        } catch (Throwable t) {
            // nothing to do.
        }
        Map<Object, List<CommentListener>> listenerMap = CommentManager.getInstance().getListenersByOwner();
        for (final Object owner : listenerMap.keySet()) {
            if (owner == listenerKey) {
                continue;
            }
            // Each owner's list is copied under the map's lock before calling, so listeners that
            // change their lists during a call do not disturb this loop.
            Object[] snapshot = copyListeners(listenerMap, owner);
            if (snapshot == null) {
                continue;
            }
            for (int i = 0; i < snapshot.length; i++) {
                // The original entity's type picks the method; anything that is not a
                // CommentItemEntity goes to onSubCommentChanged.
                if (entity instanceof CommentItemEntity) {
                    //评论变化数据变化
                    ((CommentListener) snapshot[i]).onCommentChanged(eventId, businessType, businessSubtype, businessId, source, (CommentItemEntity) target, pageType);
                } else {
                    //回复数据变化
                    ((CommentListener) snapshot[i]).onSubCommentChanged(eventId, businessType, businessSubtype, businessId, source, (SubCommentItemEntity) target, pageType);
                }
            }
        }
    }

    /**
     * 复制评论监听器列表副本
     *
     * @param listenerMap 监听器表
     * @param owner       监听器所属的key
     * @return 监听器列表副本
     */
    private Object[] copyListeners(Map<Object, List<CommentListener>> listenerMap, Object owner) {
        // Synchronizes on the map object itself. null tells the caller the owner has no listeners
        // and is skipped.
        synchronized (listenerMap) {
            final List<CommentListener> listeners = listenerMap.get(owner);
            if (listeners == null || listeners.size() <= 0) {
                return null;
            }
            return listeners.toArray();
        }
    }

    /**
     * 注册评论数据变化监听器
     */
    private void registerListener() {
        // listenerKey is a private Object, so no other presenter shares this owner slot.
        CommentManager.getInstance().addCommentListener(listenerKey, commentListener);
    }

    /**
     * 移除评论数据变化监听器
     */
    private void unregisterListener() {
        CommentManager.getInstance().removeCommentListener(listenerKey, commentListener);
    }

    /**
     * 评论数据变化响应
     */
    private CommentListener commentListener = new CommentListener() {

        @Override
        public void onCommentChanged(int eventId, int businessType, int businessSubtype, String businessId, int source, CommentItemEntity item, int st) {
            // Handles events sent by other owners through notifyListeners; only event 1 (added)
            // and event 2 (deleted) change this presenter.
            switch (eventId) {
                case 1: //添加评论局部刷新
                    // The other page's new comment goes to the top of the local inserts; the list
                    // is rebuilt and scrolled to the normal-section title.
                    commentItems.add(0, item);
                    List<CommentBean> sourceList = buildCommentList();
                    /**
                     * 更新本地评论显示信息项
                     */
                    view.showComments(sourceList);
                    view.scrollToPosition(listOffset + view.getHeaderViewsCount());
                    break;
                case 2: //删除评论局部刷新
                    // removeComment also records the id, so later builds filter the item out.
                    removeComment(item);
                    break;
                default:
                    break;
            }
        }

        // Reply events from other owners are ignored.
        @Override
        public void onSubCommentChanged(int eventId, int businessType, int businessSubtype, String businessId, int source, SubCommentItemEntity item, int st) {
        }
    };

    /**
     * 评论加载超时任务
     */
    private class LoadTimeoutTask implements Runnable {
        /**
         * Milliseconds to wait after runNextTimeout posts this task.
         */
        private long delay;  //加载评论数据超时设置的延时时间
        //是否评论页面（否则为子评论页面）
        private boolean isCommentPage;

        LoadTimeoutTask(long delayMillis, boolean isCommentPage) {
            delay = delayMillis;
            this.isCommentPage = isCommentPage;
        }

        @Override
        public void run() {
            // Reloads with loadType 2 only if still no page of the matching kind is loaded.
            // loadType 2 neither shows the loading state nor the loading tips.
            if (isCommentPage && (commentPages == null || commentPages.size() == 0)) {
                loadComments(2);
            } else if (!isCommentPage && (subCommentPages == null || subCommentPages.size() == 0)) {
                loadComments(2);
            }
            // Once this task has run, cancelTimeouts has nothing posted to remove.
            currentTimeoutTask = null;
        }
    }

    /**
     * 超时控制
     */
    private void scheduleTimeouts(boolean isCommentPage) {
        // Queues three retries with delays of 3, 4 and 5 seconds. runNextTimeout posts them one at
        // a time, each timed from the 401 response that posts it.
        timeoutTasks.add(new LoadTimeoutTask(3000L, isCommentPage));
        timeoutTasks.add(new LoadTimeoutTask(4000L, isCommentPage));
        timeoutTasks.add(new LoadTimeoutTask(5000L, isCommentPage));
    }

    /**
     * 继续执行超时任务
     */
    private synchronized void runNextTimeout() {
        // Posts the next queued task and remembers it for cancelTimeouts; once the queue is empty,
        // further 401s post nothing. Three 401 responses in a row retry after 3 s, then 4 s, then
        // 5 s.
        if (timeoutTasks.size() > 0) {
            final LoadTimeoutTask task = timeoutTasks.remove(0);
            ThreadHelper.postDelayed(task, task.delay);
            currentTimeoutTask = task;
        }
    }

    /**
     * 取消超时时钟
     */
    private synchronized void cancelTimeouts() {
        // Removes the posted task, if any, and empties the queue, so after a successful load or
        // destroy() no further retries happen.
        if (currentTimeoutTask != null) {
            ThreadHelper.removeCallbacks(currentTimeoutTask);
        }
        timeoutTasks.clear();
    }

    /**
     * 评论获取回调
     */
    private class CommentLoadCallback implements Callback2<CommentEntity> {
        private int loadType;

        public CommentLoadCallback(int loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onSuccess(CommentEntity response, int statusCode) {
            // After destroy() only the loading flag is cleared. The offset < total check drops a
            // page that arrives after paging already reached the end.
            if (view != null) {
                if (response != null && response.code == 200 && offset < total) {
                    // total is still Integer.MAX_VALUE only before the first accepted page.
                    if (total == Integer.MAX_VALUE) {
                        /**
                         * 首次加载成功时通知
                         */
                        CommentManager.getInstance().getDataCache();
                    }
                    CommentEntity.Value value = response.value;
                    materielId = value.materielId;
                    total = value.total;
                    // Paging state comes from the server: the response's offset is where the next
                    // request starts, and total bounds loadComments.
                    offset = value.offset;
                    hasMore = offset >= total;
                    // The raw page is kept and the whole list rebuilt from all pages plus local
                    // inserts, so the view always receives a complete list, not a delta.
                    commentPages.add(response);  //加载到内存中
                    List<CommentBean> sourceList = buildCommentList();
                    // On the full comment page, a logged-in user gets input focus according to the
                    // show-keyboard-on-enter setting.
                    if (CommentDataUtils.isUserLogin()) {
                        if (pageConfig != null && pageType == 1) {
                            final boolean showKeyboard = pageConfig.isShowSoftKeyBoardOfEnter();
                            view.postInputFocus(showKeyboard);
                        }
                    }
                    view.showComments(sourceList);
                    if (loadType == 1) {
                        stats.reportRefreshCount(pageType, businessType, businessSubtype);
                    }
                    // An accepted page stops the timeout retries.
                    cancelTimeouts();
                } else {
                    view.showErrorCode(statusCode);
                }
                // Checks the HTTP status whether or not the page was accepted; a 401 while no page
                // is loaded posts the next timeout retry.
                if (statusCode == 401 && (commentPages == null || commentPages.size() == 0)) {
                    runNextTimeout();
                }
                view.setLoading(false);
            }
            // loading is cleared last, even after destroy(), so the next loadComments can run.
            loading.set(false);
        }

        @Override
        public void onError(int httpCode) {
            // Errors here never post a timeout retry; only a 401 in onSuccess does.
            if (view != null) {
                view.setLoading(false);
                view.showErrorCode(httpCode);
            }
            loading.set(false);
        }
    }

    /**
     * 子评论获取回调
     */
    private class SubCommentLoadCallback implements Callback2<SubCommentEntity> {
        private int loadType;

        public SubCommentLoadCallback(int loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onSuccess(SubCommentEntity response, int statusCode) {
            if (view != null) {
                // Same paging update as CommentLoadCallback, but the list is rebuilt by
                // buildReplyList, which also sets parentComment from the first reply page.
                if (response != null && response.code == 200 && offset < total) {//正常处理
                    SubCommentEntity.Value value = response.value;
                    materielId = value.materielId;
                    total = value.total;
                    offset = value.offset;

                    hasMore = offset >= total;
                    subCommentPages.add(response);
                    List<CommentBean> sourceList = buildReplyList();
                    if (parentComment != null) {
                        boolean shouldShowSoftInput = true;
                        String parentFlyme = parentComment.getNickName();
                        // The input hint names the selected reply's author when one is set, and
                        // the parent comment's author otherwise.
                        String replyFlyme = replyTarget != null ? replyTarget.getNickName() : parentFlyme;
                        /**
                         * 更新输入框中回复对象的名字
                         */
                        view.setToolBarEditHint(
                                String.format(activity.getString(CommentResources.string.tool_bar_add_reply_comment), replyFlyme));
                        List<SubCommentItemEntity> replys = value.replys;
                        // The keyboard comes up automatically only when the parent reports no
                        // replies, this page returned none, and either the sub page config's login
                        // flag or the user's login is set.
                        boolean noReplies = parentComment.getReplyCount() == 0;
                        //评论没有回复时，自动弹出键盘
                        if (noReplies && view != null) {
                            boolean subPageLogin = subPageConfig != null && subPageConfig.isLogin();
                            // 用户已登录
                            boolean userLogin = CommentDataUtils.isUserLogin();
                            //无回复
                            boolean repliesNull = replys == null;
                            boolean repliesEmpty = replys != null && replys.size() <= 0;
                            if ((subPageLogin || userLogin) && (repliesNull || repliesEmpty)) {
                                shouldShowSoftInput = true;
                            } else {
                                shouldShowSoftInput = false;
                            }
                        } else {
                            shouldShowSoftInput = false;
                        }
                        // A full-page sub config never takes the automatic path. There, and
                        // whenever the automatic rule is false, focus follows
                        // isShowSoftKeyBoardOfEnter.
                        if (!subPageConfig.isFullPage() && shouldShowSoftInput) {
                            view.postInputFocus(true);
                        } else {
                            /**
                             * 按配置决定是否弹出键盘
                             */
                            view.postInputFocus(subPageConfig.isShowSoftKeyBoardOfEnter());
                        }
                    }
                    cancelTimeouts();
                    if (loadType == 1) {
                        stats.reportRefreshCount(pageType, businessType, businessSubtype);
                    }
                    view.showComments(sourceList);
                } else { //操作有误
                    view.showErrorCode(statusCode);
                }
                // Same 401 retry rule as for comment pages, checked against reply pages.
                if (statusCode == 401 && (subCommentPages == null || subCommentPages.size() == 0)) {
                    runNextTimeout();
                }
                view.setLoading(false);
            }
            loading.set(false);
        }

        @Override
        public void onError(int httpCode) {
            loading.set(false);
            if (view != null) {
                view.setLoading(false);
                view.showErrorCode(httpCode);
            }
        }
    }

    /**
     * 举报回调
     */
    private class ReportCallback implements Callback2<CommonEntity> {
        private int type; //数据类型
        private CommentBean bean; //评论显示数据项

        public ReportCallback(int type, CommentBean bean) {
            this.type = type;
            this.bean = bean;
        }

        @Override
        public void onSuccess(CommonEntity response, int statusCode) {
            // A 200 shows a fixed hint, notifies other owners with event 5, and reports success.
            // Any other code goes to handleError only while the view exists, and a null response
            // goes to showNetworkError.
            if (response != null) {
                if (response.code == 200) {
                    if (view != null) {
                        view.showHint("举报成功");
                    }
                    // type 1 carries a comment and type 2 a reply, matching the kind reportComment
                    // passes.
                    CommentBaseEntity entity = type == 1 ? bean.getCommentItemEntity() : bean.getSubCommentItemEntity();
                    notifyListeners(5, entity);
                    stats.reportReportSuccess(businessType, businessSubtype);
                } else if (view != null) {
                    handleError(response, statusCode);
                }
            } else {
                showNetworkError(statusCode);
            }
        }

        @Override
        public void onError(int statusCode) {
            showNetworkError(statusCode);
        }
    }

    /**
     * 删除评论或指定子评论回调
     */
    private class RefreshCommentCallback implements Callback2<CommonEntity> {
        private CommentBaseEntity entity; //需要删除的评论或子评论数据实体
        private int type;  //数据元素类型

        public RefreshCommentCallback(CommentBaseEntity entity, int type) {
            this.entity = entity;
            this.type = type;
        }

        @Override
        public void onSuccess(CommonEntity response, int statusCode) {
            if (response != null) {
                if (response.code == 200) {
                    // Other owners get event 2 with the entity from the removed bean; no event is
                    // sent when the view held no matching bean or was already destroyed.
                    CommentBean removed = removeComment(entity);
                    if (removed != null) {
                        CommentBaseEntity target = type == 1 ? removed.getCommentItemEntity() :
                                removed.getSubCommentItemEntity();
                        notifyListeners(2, target);
                    }
                } else {
                    handleError(response, statusCode);
                }
            } else {
                showNetworkError(statusCode);
            }
        }

        @Override
        public void onError(int statusCode) {
            showNetworkError(statusCode);
        }
    }

    /**
     * 点赞回调
     */
    private class PraiseCallback implements Callback2<CommonEntity> {
        //评论/回复实体
        private CommentBaseEntity entity;
        //评论显示数据项
        private CommentBean bean;
        //是否已经点赞
        private boolean praisedAlr;
        private long targetId;

        public PraiseCallback(CommentBaseEntity entity, CommentBean bean, long targetId, boolean praisedAlr) {
            this.bean = bean;
            this.praisedAlr = praisedAlr;
            this.entity = entity;
            this.targetId = targetId;
        }

        @Override
        public void onSuccess(CommonEntity response, int statusCode) {
            if (view != null) {
                // A 200 applies the like or unlike locally with the praise id from the response;
                // anything else goes to handleError and leaves the counts unchanged.
                if (response != null && response.code == 200) {
                    long id = response.value.id;
                    updatePraiseState(id, entity, bean, praisedAlr);
                } else {
                    handleError(response, statusCode);
                }
            }
            // The button is re-enabled on every path, including after destroy().
            bean.setClickLoveEnable(true);
        }

        @Override
        public void onError(int statusCode) {
            bean.setClickLoveEnable(true);
            showNetworkError(statusCode);
        }
    }

    /**
     * 发送评论回调
     */
    private class SendCommentCallback implements Callback2<CommonEntity> {

        /**
         * 是否是子评论
         */
        private boolean isSubComment;
        /**
         * 评论内容
         */
        private String content;
        /**
         * 评论星级
         */
        private int star;
        /**
         * 评论输入栏
         */
        private CommentToolBar toolBar;

        public SendCommentCallback(boolean isSubComment, String content, int star, CommentToolBar toolBar) {
            this.isSubComment = isSubComment;
            this.content = content;
            this.star = star;
            this.toolBar = toolBar;
        }

        @Override
        public void onSuccess(CommonEntity response, int statusCode) {
            if (view != null) {
                if (response != null) {
                    // On success the input is cleared and closed, the new item is built locally,
                    // and the list is rebuilt and scrolled to the normal-section title.
                    if (response.code == 200 && response.value != null) {
                        if (toolBar != null) {
                            toolBar.clearText();
                            toolBar.dismissInput();

                        }
                        // The returned id becomes the local item's commentId or replyId, while its
                        // id stays 0.
                        long id = response.value.id;
                        long materielId = response.value.materialId;
                        List<CommentBean> sourceList;
                        CommentBaseEntity entity;
                        //评论类型处理/回复(子评论)类型
                        if (isSubComment) {
                            // A sent item is shown from local data built from the reply's id, with
                            // no reload. star is 0 from both send methods, so the star is "0".
                            entity = createSubCommentItem(content, star, id, materielId);
                            sourceList = buildReplyList();
                            if (parentComment != null) {
                                String nickName = parentComment.getNickName();
                                // createSubCommentItem used up replyTarget, so the hint goes back
                                // to the parent's author.
                                view.setToolBarEditHint(
                                        String.format(activity.getString(CommentResources.string.tool_bar_add_reply_comment), nickName));
                            }
                        } else {
                            entity = createCommentItem(content, star, id, materielId);
                            sourceList = buildCommentList();
                        }
                        view.showComments(sourceList);
                        view.scrollToPosition(listOffset + view.getHeaderViewsCount());
                        //隐藏输入对话框
                        view.hideSoftInputDialog();
                        stats.reportSendComment(businessType, businessSubtype, businessId, true, !isSubComment);
                        // Other owners get event 1 with the new entity; a comment page that
                        // receives it inserts the comment too.
                        notifyListeners(1, entity);
                    } else {
                        handleError(response, statusCode);
                        // Failures still report a send statistic marked unsuccessful; the last
                        // argument is true for top-level comments.
                        stats.reportSendComment(businessType, businessSubtype, businessId, false, !isSubComment);
                    }
                } else {
                    showNetworkError(statusCode);
                    stats.reportSendComment(businessType, businessSubtype, businessId, false, !isSubComment);
                }
            }
            // sending is cleared on every path, including after destroy(), so the next send is
            // accepted.
            sending.set(false);
        }

        @Override
        public void onError(int statusCode) {
            showNetworkError(statusCode);
            stats.reportSendComment(businessType, businessSubtype, businessId, false, !isSubComment);
            sending.set(false);
        }
    }
}
