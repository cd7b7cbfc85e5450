/*
 * Loads the users who praised one comment, page by page, and turns all pages fetched so far into
 * display rows for a LoveDetailView. The constructor reads ids and counts from the Bundle.
 * loadPraises then asks DataRepository for the next page. PraiseResponseCallback stores each good
 * page, takes offset and total from the response, rebuilds the full row list and pushes it to the
 * view with a new title. buildLoveList puts the current user's row first when no page lists them,
 * and adds a count tip row once everything is loaded. detach clears the view and activity, so
 * later callbacks skip all UI work.
 */
package com.meizu.media.comment.model;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.LoveBean;
import com.meizu.media.comment.data.Callback2;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.PraiseEntity;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentListUtils;
import com.meizu.media.comment.util.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class LoveDetailPresenter {
    private LoveDetailContract.LoveDetailView view;
    private Bundle arguments;
    private long commentId;
    private int businessType;
    private int businessSubType;
    private String businessId;
    private String flymeVersion;
    private long materielId;
    private int offset;
    /**
     * Starts at Integer.MAX_VALUE so the first loadPraises passes the offset >= total check before
     * any response has set the real total.
     */
    private int total = Integer.MAX_VALUE;
    /**
     * Each good page is added here and never removed. buildLoveList walks all of them each time to
     * rebuild the rows.
     */
    private List<PraiseEntity> praiseEntities = new ArrayList<PraiseEntity>();
    private Activity activity;
    private int praiseCount;
    private long pageStartTime;
    /**
     * Set once, from the first page that carries parentInfo, and kept after that.
     */
    private CommentItemEntity parentComment;
    private PraiseEntity.PraiseInfo myPraiseInfo;
    private CommentStatistics statistics;

    /**
     * arguments is used without a null check, so it must be non-null. The title is shown here only
     * when praise_count is above zero, and then activity must be non-null.
     */
    public LoveDetailPresenter(LoveDetailContract.LoveDetailView view, Bundle arguments, Activity activity) {
        this.view = view;
        this.arguments = arguments;
        this.activity = activity;
        commentId = this.arguments.getLong("id");
        materielId = this.arguments.getLong("materiel_id");
        businessType = this.arguments.getInt("business_type");
        businessSubType = this.arguments.getInt("business_subtype");
        businessId = this.arguments.getString("business_id");
        flymeVersion = this.arguments.getString("flyme_version");
        praiseCount = this.arguments.getInt("praise_count");
        statistics = new CommentStatistics();
        if (this.view != null && praiseCount > 0) {
            this.view.setTitle(String.format(this.activity.getResources().getString(R.string.comment_title_love_detail),CommentDataUtils.formatCount(praiseCount)));
        }
    }

    /**
     * Does nothing when the view is detached or offset has reached total. The request size is the
     * smaller of what remains and 10. Before any response, total minus 0 caps at 10, and with
     * total 23 and offset 20 the size is 3.
     */
    public void loadPraises(int pageSize) {
        if (view == null || offset >= total) return;
        int size = Math.min((total - offset), 10);
        view.showLoading();
        DataRepository.getInstance().fetchPraiseList(businessType, businessSubType, businessId, materielId, commentId, flymeVersion, offset, size, new PraiseResponseCallback());
    }

    /**
     * Rebuilds every row from scratch on each call, so the view always gets the whole list rather
     * than just the new page.
     */
    private List<LoveBean> buildLoveList() {
        List<LoveBean> values = new ArrayList<LoveBean>();
        boolean hasMyPraise = false;
        for(PraiseEntity entity : praiseEntities) {
            PraiseEntity.Value value = entity.value;
            // The current user's own praise record is built only when parentComment is first
            // captured and a uid above 0 is present. A login after that point does not add it.
            if(parentComment == null && value.parentInfo != null) {
                parentComment = value.parentInfo;
                long userId = getCurrentUserId();
                if(userId > 0) {
                    boolean hasPriased = CommentListUtils.hasPraised(parentComment, userId);
                    // 当前用户已点赞时记录自己的点赞信息，保证自己出现在列表中
                    if(parentComment.getPraiseId() > 0 || hasPriased) {
                        myPraiseInfo = new PraiseEntity.PraiseInfo();
                        myPraiseInfo.userId = userId;
                        myPraiseInfo.userName = getCurrentUserName();
                        myPraiseInfo.createTime = System.currentTimeMillis();
                    }
                }
            }
            // Each praise record becomes a type-0 row whose avatar URL is built from the user id.
            // The flag notes whether the current user appears in any page.
            for(PraiseEntity.PraiseInfo praiseInfo : value.praiseInfo) {
                LoveBean loveBean = new LoveBean();
                loveBean.setDisplayType(0);
                loveBean.setUserName(praiseInfo.userName);
                loveBean.setUserId(praiseInfo.userId);
                loveBean.setUserIcon(ImageUrlBuilder.buildImageUrl(String.valueOf(praiseInfo.userId), null));
                loveBean.setXb(praiseInfo.xb);
                loveBean.setIcon(praiseInfo.icon);
                values.add(loveBean);
                if (hasMyPraise == false && myPraiseInfo != null && praiseInfo.userId == myPraiseInfo.userId) {
                    hasMyPraise = true;
                }
            }
        }
        // Puts the current user's row first, once, when no fetched page includes them.
        if(hasMyPraise == false && myPraiseInfo != null) {
            LoveBean loveBean = new LoveBean();
            loveBean.setDisplayType(0);
            loveBean.setUserName(myPraiseInfo.userName);
            loveBean.setUserId(myPraiseInfo.userId);
            loveBean.setUserIcon(ImageUrlBuilder.buildImageUrl(String.valueOf(myPraiseInfo.userId), null));
            values.add(0, loveBean);
        }
        if(parentComment != null) {
            // The tip row uses getPraiseCount2, while onSuccess puts getPraiseCount in the title.
            int parentPraiseCount = parentComment.getPraiseCount2();
            // 全部加载完毕后追加点赞数提示条目
            if(offset >= total && parentPraiseCount > 0) {
                LoveBean loveBean = new LoveBean();
                loveBean.setDisplayType(1);
                loveBean.setDisplayTitle(String.format(this.activity.getResources().getString(R.string.comment_love_detail_tips),CommentDataUtils.formatCount(parentPraiseCount)));
                values.add(loveBean);
            }
        }
        return values;
    }

    /**
     * Only type-0 user rows with a non-empty name and an id above 0 open the user center. A null
     * bean or the type-1 tip row does nothing.
     */
    public void onLoveItemClick(LoveBean loveBean) {
        if(loveBean != null && loveBean.getDisplayType() == 0) {
            if(!TextUtils.isEmpty(loveBean.getUserName()) && loveBean.getUserId() > 0) {
                CommentManager.getInstance().openUserCenter(activity, loveBean.getUserId(), loveBean.getUserName(), businessType, businessSubType);
            }
        }
    }

    private class PraiseResponseCallback implements Callback2<PraiseEntity> {
        @Override
        public void onSuccess(PraiseEntity entity, int ret) {
            if(view != null) {
                if(entity != null && entity.code == 200) {
                    // The response's offset is used as the next request's start. For example,
                    // offset 10 with total 23 makes the next loadPraises ask for min(13, 10) = 10
                    // rows from 10.
                    if(offset <= total) {
                        PraiseEntity.Value value = entity.value;
                        total = value.total;
                        offset = value.offset;
                        praiseEntities.add(entity);
                        List<LoveBean> loveBeanList = buildLoveList();
                        // Falls back to a count of 0 in the title when no page has carried
                        // parentInfo yet.
                        int topCount = parentComment != null ? parentComment.getPraiseCount() : 0;
                        view.setTitle(String.format(LoveDetailPresenter.this.activity.getResources().getString(R.string.comment_title_love_detail),CommentDataUtils.formatCount(topCount)));
                        view.showLoveList(loveBeanList);
                    }
                } else {
                    view.showErrorCode(ret);
                }
                // Runs after both the success and the error-code branch, so loading is always
                // hidden once a response arrives while attached.
                view.hideLoading();
            }
        }

        @Override
        public void onError(int ret) {
            if (view != null) {
                view.hideLoading();
                view.showErrorCode(ret);
            }
        }
    }

    /**
     * Must be called before reportDuration, otherwise the start time is sent as 0.
     */
    public void markStartTime() {
        pageStartTime = System.currentTimeMillis();
    }

    public void reportDuration() {
        statistics.reportLikePage(businessType,businessSubType,pageStartTime, System.currentTimeMillis());
    }

    public void detach() {
        view = null;
        activity = null;
    }

    /**
     * Returns 0 when no account listener is set, which buildLoveList treats as no logged-in user.
     */
    private long getCurrentUserId() {
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        return listener != null ? listener.getUid() : 0;
    }

    private String getCurrentUserName() {
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        return listener != null ? listener.getName() : "";
    }
}
