/*
 * Shows a list of comment beans in a RecyclerView, where each bean's display type picks both the
 * layout built in createCommentViewHolder and the branch that fills it in bindViewHolder. Views
 * are filled from the bean, the night-mode flag and the theme colour of CommentManager. User
 * actions are wrapped in small listener objects that hold an integer code and a bean, and are then
 * passed to the CommentFilter or CommentItemListener the caller set. Expand and collapse state is
 * written back onto the bean, so a row rebound later shows the same state. The list is replaced
 * through setBeans, and single rows are updated through refreshItem, removeBean and refreshLove,
 * which uses the attached RecyclerView kept between onAttachedToRecyclerView and
 * onDetachedFromRecyclerView.
 */
package com.meizu.media.comment.model;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meizu.common.widget.EmptyView;
import com.meizu.common.widget.PraiseView;
import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.callback.CommentFilter;
import com.meizu.media.comment.callback.CommentItemListener;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentListUtils;
import com.meizu.media.comment.util.ImageUtils;
import com.meizu.media.comment.view.CircleTransformation;
import com.meizu.media.comment.view.CommentExpandableTextView;
import com.meizu.media.comment.view.CommentImageView;
import com.meizu.media.comment.view.CommentLoveUserIconView;
import com.meizu.media.comment.view.SubCommentLayout;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的Adapter，包括评论头部（数量和添加评论），评论列表，评论分割线，评论底部(更多评论)，没有评论提示
 */

public class CommentRecyclerAdapter extends RecyclerView.Adapter {

    private final String TAG = "CommentRecyclerAdapter";
    private Context context;
    /**
     * Backing list owned by the adapter, whose indices are the positions used by getItemViewType,
     * bindViewHolder and the refresh methods; setBeans copies the caller's entries into it, but
     * the beans themselves are shared and get mutated, for example their expanded flag.
     */
    private List<CommentBean> beans = new ArrayList<>();
    /**
     * Receives the events of every ItemClickListener, ExpandStateListener and
     * SubCommentClickListener; while null, clicks are dropped and canExpand returns true without
     * asking anyone.
     */
    private CommentFilter clickListener;
    /**
     * While null, long clicks are still consumed, because ItemLongClickListener returns true
     * regardless.
     */
    private CommentItemListener longClickListener;
    /**
     * Set on attach and cleared on detach; the type 7 branch checks it for null, and refreshLove
     * reads its header count.
     */
    private MzRecyclerView recyclerView;
    /**
     * Width of a type 1 or 2 content view, 0 until a posted task reads it after layout; until then
     * setTextWithState receives 0.
     */
    private int contentWidth;
    /**
     * Same lazily measured width, kept separately for the type 4 layout, which has its own content
     * view.
     */
    private int loveContentWidth;

    public CommentRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(CommentFilter listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(CommentItemListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Returns 0 when no account listener is registered; callers count only a positive id as a
     * signed-in user.
     */
    private long getCurrentUserId() {
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        return listener != null ? listener.getUid() : 0;
    }

    /**
     * 根据类型创建ViewHolder
     */
    public CommentViewHolder createCommentViewHolder(ViewGroup viewGroup, int type) {
        // Stays 0 for any type outside 0 to 9, and that 0 is passed to CommentViewHolder.create
        // unchanged; types 1 and 2 share one layout.
        int layout = 0;
        switch (type) {

            case 0: // 头部
                layout = CommentResources.layout.layout_comment_view_item_header;
                break;
            case 1:
            case 2: // 评论
                layout = CommentResources.layout.layout_comment_view_item_normal;
                break;
            case 3: // 分割线
                layout = CommentResources.layout.layout_comment_view_item_divider;
                break;
            case 4:
                layout = CommentResources.layout.layout_comment_view_item_reply;
                break;
            case 5: // 底部(更多评论)
                layout = CommentResources.layout.layout_comment_view_item_footer;
                break;
            case 6: // 没有评论提示
                layout = CommentResources.layout.layout_comment_view_item_empty;
                break;
            case 7:
                layout = CommentResources.layout.layout_comment_view_item_bottom;
                break;
            case 8:
                layout = CommentResources.layout.layout_comment_view_item_middle;
                break;
            case 9:
                layout = CommentResources.layout.layout_comment_view_item_empty_simple;
                break;
        }
        // Inflates with the parent's context rather than the context field held by the adapter.
        return CommentViewHolder.create(LayoutInflater.from(viewGroup.getContext()), viewGroup, layout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which is the bean's display type, so it maps
        // straight onto the cases above.
        return createCommentViewHolder(parent, viewType);
    }

    /**
     * Span that draws in a settable colour, black until setColor is called, with no underline; its
     * onClick does nothing, so bindViewHolder subclasses it to forward taps.
     */
    public class ColorClickableSpan extends ClickableSpan {

        private int color = Color.BLACK;
        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link colour and underline first; the two calls after it
            // override both.
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false); //去掉下划线
        }
    }

    /**
     * Fills the holder for the bean at position, choosing the branch by the bean's display type;
     * types with no case here (for example 8) get only the default root click.
     */
    public void bindViewHolder(CommentViewHolder holder, int position) {
        CommentBean comment = beans.get(position);
        if (holder != null && holder.getRootView() != null) {
            // Default root click with code 10; the type 1, 2 and 4 branches replace it with their
            // own codes, while the header, footer, empty and bottom rows keep it.
            holder.getRootView().setOnClickListener(new ItemClickListener(10, comment));
        }
        // Read once per bind, so a night-mode change shows only on rows bound after it.
        final boolean nightMode = CommentManager.getInstance().isNightMode();
        // Both like drawables are created fresh on every bind; VectorDrawableCompat.create returns
        // null when the resource cannot be loaded, hence the checks before tinting.
        final VectorDrawableCompat likePress = VectorDrawableCompat.create(context.getResources(),
                CommentResources.drawable.mz_comment_ic_like_press, context.getTheme());
        final VectorDrawableCompat likeNormal = VectorDrawableCompat.create(context.getResources(),
                CommentResources.drawable.mz_comment_ic_like_normal, context.getTheme());
        final Resources resources = context.getResources();

        if (likeNormal != null) {
            // The unpressed tint depends on night mode, while the pressed tint below always
            // follows the theme colour.
            likeNormal.setTint(nightMode ? resources.getColor(CommentResources.ColorResources.praise_view_like_bg_color_night) :
                    resources.getColor(CommentResources.ColorResources.praise_view_like_bg_color));
        }

        if (likePress != null) {
            likePress.setTint(context.getResources().getColor(CommentManager.getInstance().getThemeColor()));
        }

        switch (comment.getDisplayType()) {
            case 2:
            case 1: // 评论
                // Views of the normal comment layout, shared by display types 1 and 2.
                final CommentExpandableTextView contentView = (CommentExpandableTextView) holder.findView(CommentResources.id.view_comment_view_item_content);
                final TextView authorTextView = (TextView) holder.findView(CommentResources.id.author_tv);
                final TextView nameView = (TextView) holder.findView(CommentResources.id.tv_comment_view_item_user_name);
                final CommentImageView icon = (CommentImageView) holder.findView(CommentResources.id.iv_comment_view_item_user_icon);
                final TextView timeTextView = (TextView) holder.findView(CommentResources.id.tv_comment_view_item_time);
                final TextView commentCountView = (TextView) holder.findView(CommentResources.id.tv_comment_view_item_reply_num);
                final TextView praiseCountView = (TextView) holder.findView(CommentResources.id.tv_comment_view_item_love_num);
                final PraiseView praiseView = (PraiseView) holder.findView(CommentResources.id.iv_comment_view_item_love_icon);
                final SubCommentLayout subCommentLayout = (SubCommentLayout) holder.findView(CommentResources.id.view_comment_view_item_sub_item);
                final TextView deleteCommentView = (TextView) holder.findView(CommentResources.id.tv_comment_view_item_comment_delete);

                long userId = getCurrentUserId();
                // Shown only to a signed-in user on their own comment; with no account, uid 0
                // fails the > 0 test, so a comment whose userId is also 0 still hides the button.
                deleteCommentView.setVisibility(userId > 0 && comment.getUserId() == userId ?
                        View.VISIBLE : View.GONE);
                final RatingBar ratingBar = (RatingBar) holder.findView(CommentResources.id.rb_comment_view_item_star);

                // Rounded background with a 2-pixel stroke in the theme colour for the author
                // label, built again on each bind.
                final GradientDrawable authorDrawable = ImageUtils.createRoundedDrawable(4f);
                authorDrawable.setStroke(2, context.getResources().getColor(CommentManager.getInstance().getThemeColor()));

                // Measures once; post runs after layout, so binds that happen before it completes
                // may each post a task, and the last to run sets the width.
                if (contentWidth == 0) {
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            contentWidth = contentView.getWidth();
                        }
                    });
                }
                //设置评论内容
                contentView.setExpandListener(new ExpandStateListener(comment));
                // State 1 when the bean is flagged expanded, else 0; ExpandStateListener keeps
                // that flag current, so a recycled row restores the state.
                contentView.setTextWithState(comment.getContent(), contentWidth, ((comment.isExpanded()) ? 1 : 0));

                String flowName = comment.getFlowName();
                // Typeface is set on every bind, whichever branch fills the name below.
                nameView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));

                // A flow name differing from the user name gives a two-part reply label: the first
                // span sends code 8 and the second code 12; otherwise the plain name gets code 8
                // on the whole view.
                if (!TextUtils.isEmpty(flowName) && !TextUtils.equals(flowName, comment.getUserName())) {

                    CommentDataUtils.setReplyText(comment.getUserName(), flowName, nameView,
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    new ItemClickListener(8, comment).onClick(widget);
                                }
                            },
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    new ItemClickListener(12, comment).onClick(widget);
                                }
                            }
                    );
                } else {
                    //设置评论用户名
                    nameView.setText(comment.getUserName());
                    // The title colour is set only in this plain-name branch; in the reply branch
                    // the look comes from setReplyText and its spans.
                    nameView.setTextColor(context.getResources().getColor(nightMode ? CommentResources.ColorResources.comment_title_text_color_night : CommentResources.ColorResources.comment_title_text_color));
                    nameView.setOnClickListener(new ItemClickListener(8, comment));
                }

                // Author label text and stroke both use the theme colour.
                authorTextView.setTextColor(context.getResources().getColor(CommentManager.getInstance().getThemeColor()));
                authorTextView.setBackground(authorDrawable);

                // Whether the author label shows is decided by isShowLouZhuIcon alone.
                if (comment.isShowLouZhuIcon()) {
                    authorTextView.setVisibility(View.VISIBLE);
                } else {
                    authorTextView.setVisibility(View.GONE);
                }

                //设置评论时间
                timeTextView.setText(comment.getDisplayTime());
                //设置二级评论数
                commentCountView.setText(String.format(context.getString(CommentResources.string.comment_view_item_reply_format), CommentDataUtils.formatCount(comment.getReplyNum())));
                // Background only when there is at least one reply; passing null removes any
                // background set by an earlier bind of this view.
                int background = nightMode ? CommentResources.drawable.comment_sdk_reply_num_bg_night : CommentResources.drawable.comment_sdk_reply_num_bg;
                commentCountView.setBackgroundDrawable(comment.getReplyNum() > 0 ? context.getResources().getDrawable(background) : null);

                //设置评论点赞数
                praiseCountView.setText(CommentDataUtils.formatCount(comment.getLoveNum()));

                // Gets the reply count, the comment author's id and the sub-comment list.
                subCommentLayout.setSubCommentValue(comment.getReplyNum(), comment.getUserId(), comment.getSubComments());
                //设置评论用户头像
                ImageUtils.loadImage(context, icon, comment.getUserId() == 0 ? comment.getIcon() : comment.getUserIcon(), CommentResources.drawable.mz_comment_user_icon_default, CircleTransformation.INSTANCE);

                // A badge drawable is set when getXb is non-empty, and -1 is passed otherwise.
                if (!TextUtils.isEmpty(comment.getXb())) {
                    icon.setDrawableSub(CommentResources.drawable.mz_ic_content_avatar_mark_v_tiny_light_nor);
                } else {
                    icon.setDrawableSub(-1);
                }

                // setState runs with animation off and no callback here; refreshLove is where
                // animation is turned on around setState.
                praiseView.setAnimationPerform(false);
                praiseView.setPraiseCallBack(null);
                praiseView.setBackgroundDrawable(likePress, likeNormal);
                praiseView.setState(comment.isLoved() ? PraiseView.Stage.PRAISED : PraiseView.Stage.CANCEL);

                // Unloved icons are dimmed to 0.45, or 0.25 in night mode. Loved icons show
                // at 1, or 0.5 in that mode.
                if (!comment.isLoved()) {
                    praiseView.setAlpha(nightMode ? 0.25f : 0.45f);
                } else {
                    praiseView.setAlpha(nightMode ? 0.5f : 1f);
                }

                // Rating bar only for a positive star value, dimmed to half alpha at night.
                if (comment.getStar() > 0) {
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setRating(comment.getStar());
                    ratingBar.setAlpha(nightMode ? 0.5f : 1f);
                } else {
                    ratingBar.setVisibility(View.GONE);
                }

                final int unLovedColor = nightMode ? context.getResources().getColor(CommentResources.ColorResources.praise_view_like_text_color_night) :
                        context.getResources().getColor(CommentResources.ColorResources.praise_view_like_text_color);
                final int lovedColor = context.getResources().getColor(CommentManager.getInstance().getThemeColor());
                final int normalTextColor = nightMode ? context.getResources().getColor(CommentResources.ColorResources.praise_view_normal_text_color_night) : context.getResources().getColor(CommentResources.ColorResources.praise_view_normal_text_color);
                // The count uses the theme colour when loved and the normal night or day colour
                // when not.
                praiseCountView.setTextColor(comment.isLoved() ? lovedColor : normalTextColor);

                //设置点击监听
                icon.setOnClickListener(new ItemClickListener(0, comment));
                // Count and icon both send code 1; the sub-comment layout sends 6 as a whole, and
                // its items go through SubCommentClickListener.
                praiseCountView.setOnClickListener(new ItemClickListener(1, comment));
                praiseView.setOnClickListener(new ItemClickListener(1, comment));
                subCommentLayout.setOnClickListener(new ItemClickListener(6, comment));
                subCommentLayout.setSubCommentClickListener(new SubCommentClickListener(comment));
                holder.getRootView().setOnLongClickListener(new ItemLongClickListener(2, comment));
                // Root click code 2 replaces the default 10 set at the top; long click also uses
                // code 2, and delete sends 5.
                holder.getRootView().setOnClickListener(new ItemClickListener(2, comment));
                deleteCommentView.setOnClickListener(new ItemClickListener(5, comment));
                break;
            // Footer row; its root keeps code 10, and the text link sends code 3.
            case 5: // 底部(更多评论)
                final TextView viewAllView = (TextView) holder.findView(CommentResources.id.tv_commit_view_item_footer_into_all_comments);
                viewAllView.setText(comment.getDisplayTitle());
                // Colours from the host bridge take priority over the comment style colour.
                if (CommentManager.getInstance().getHostBridge() != null) {
                    viewAllView.setTextColor(CommentManager.getInstance().isNightMode() ? CommentManager.getInstance().getHostBridge().getMoreCommentColorNight() :
                            CommentManager.getInstance().getHostBridge().getMoreCommentColor());
                } else {
                    viewAllView.setTextColor(context.getResources().getColor(CommentManager.getInstance().getThemeColor()));
                }
                viewAllView.setOnClickListener(new ItemClickListener(3, comment));
                break;
            case 0: // 头部
                final TextView commentCountTv = (TextView) holder.findView(CommentResources.id.tv_comment_view_item_header_title);
                final TextView publishCommentTv = (TextView) holder.findView(CommentResources.id.tv_comment_view_item_header_publish);
                // The publish text and its container share one visibility flag; the container, not
                // the text, carries the click with code 11.
                final FrameLayout publishCommentLayout = (FrameLayout) holder.findView(CommentResources.id.tv_comment_view_item_header_publish_layout);

                commentCountTv.setText(comment.getDisplayTitle());
                publishCommentTv.setVisibility(comment.isShowPublishComment() ? View.VISIBLE : View.GONE);
                publishCommentLayout.setVisibility(comment.isShowPublishComment() ? View.VISIBLE : View.GONE);
                publishCommentLayout.setOnClickListener(new ItemClickListener(11, comment));
                publishCommentTv.setTextColor(publishCommentTv.getResources().getColor(CommentManager.getInstance().getThemeColor()));
                // Falls back to the default add-comment string only when the bean's text is null;
                // an empty string shows as empty.
                publishCommentTv.setText(comment.getPublishCommentText() != null ? comment.getPublishCommentText() : context.getText(CommentResources.string.tool_bar_add_comment));
                break;

            case 6: // 没有评论提示
                final EmptyView emptyView = (EmptyView) holder.findView(CommentResources.id.et_comment_view_tips);
                emptyView.setTitle(comment.getDisplayTitle());
                // Sets height and bottom margin from the bean's small flag and the screen
                // orientation.
                applyEmptyLayout(emptyView, comment);
                emptyView.setAlpha(nightMode ? 0.5f : 1f);
                // The title is white in night mode and 40% black otherwise. The whole view
                // is also dimmed to 0.5 in that mode.
                int titleColor = nightMode ? CommentResources.ColorResources.mz_comment_sdk_white : CommentResources.ColorResources.mz_comment_sdk_black_40;
                emptyView.setTitleColor(emptyView.getResources().getColor(titleColor));
                break;

            case 9:
                final TextView emptyCommentTv = (TextView) holder.findView(CommentResources.id.view_empty_simple);
                // Simple empty row, showing only the title.
                emptyCommentTv.setText(comment.getDisplayTitle());

                break;

            case 7:
                // Nothing changes while detached; a negative first position also leaves the
                // visibility as it was.
                if (recyclerView != null) {
                    final View bottomView = holder.getRootView().findViewById(CommentResources.id.view_bottom);
                    final int firstPosition = recyclerView.getFirstPosition();
                    // Shown once the list is scrolled; at position 0 it hides only when the first
                    // child's top is at or below 0, e.g. top 0 gives GONE and top -12 gives
                    // VISIBLE.
                    if (firstPosition > 0) {
                        bottomView.setVisibility(View.VISIBLE);
                    } else if (firstPosition == 0) {
                        View view = recyclerView.getChildAtExt(0);
                        if (view != null && view.getTop() >= 0) {
                            bottomView.setVisibility(View.GONE);
                        } else {
                            bottomView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            case 4: // 带点赞信息的评论
                // Views of the reply layout for type 4; it has a love tips line and a row of icons
                // of users who liked the comment.
                final CommentExpandableTextView loveContentView = (CommentExpandableTextView) holder.findView(CommentResources.id.view_comment_view_item_content);
                final CommentLoveUserIconView iconsLayout = (CommentLoveUserIconView) holder.findView(CommentResources.id.fl_comment_view_item_love_user_icons);
                final TextView loveNameView = (TextView) holder.findView(CommentResources.id.tv_comment_view_item_user_name);
                final CommentImageView loveIcon = (CommentImageView) holder.findView(CommentResources.id.iv_comment_view_item_user_icon);
                final TextView loveTimeView = (TextView) holder.findView(CommentResources.id.tv_comment_view_item_time);
                final TextView lovePraiseCountView = (TextView) holder.findView(CommentResources.id.tv_comment_view_item_love_num);
                final TextView praiseTipsView = (TextView) holder.findView(CommentResources.id.tv_comment_view_item_love_tips);
                final PraiseView praiseViewIcon = (PraiseView) holder.findView(CommentResources.id.iv_comment_view_item_love_icon);
                final RatingBar loveRatingBar = (RatingBar) holder.findView(CommentResources.id.rb_comment_view_item_star);

                if (!TextUtils.isEmpty(comment.getXb())) {
                    loveIcon.setDrawableSub(CommentResources.drawable.mz_ic_content_avatar_mark_v_tiny_light_nor);
                } else {
                    loveIcon.setDrawableSub(-1);
                }

                // Same lazy measurement as contentWidth, kept in its own field.
                if (loveContentWidth == 0) {
                    loveContentView.post(new Runnable() {
                        @Override
                        public void run() {
                            loveContentWidth = loveContentView.getWidth();
                        }
                    });
                }

                // Always passes state 1 and sets no expand listener, so the bean's expanded flag
                // is not used here.
                loveContentView.setTextWithState(comment.getContent(), loveContentWidth, 1);

                loveNameView.setText(comment.getUserName());

                // Name colour is set only when the user centre cannot be opened; otherwise this
                // bind sets none.
                if (!CommentManager.getInstance().canOpenUserCenter()) {
                    loveNameView.setTextColor(context.getResources().getColor(nightMode ? CommentResources.ColorResources.user_name_unclickable_color_night :
                            CommentResources.ColorResources.user_name_unclickable_color));
                }

                loveTimeView.setText(comment.getDisplayTime());
                lovePraiseCountView.setText(CommentDataUtils.formatCount(comment.getLoveNum()));
                // Count click sends code 1, like the icon click further down.
                lovePraiseCountView.setOnClickListener(new ItemClickListener(1, comment));
                // As in the normal branch, state is applied without animation.
                praiseViewIcon.setAnimationPerform(false);
                praiseViewIcon.setPraiseCallBack(null);
                praiseViewIcon.setState(comment.isLoved() ? PraiseView.Stage.PRAISED : PraiseView.Stage.CANCEL);
                praiseViewIcon.setBackgroundDrawable(likePress, likeNormal);

                if (!comment.isLoved()) {
                    praiseViewIcon.setAlpha(nightMode ? 0.25f : 0.45f);
                } else {
                    praiseViewIcon.setAlpha(nightMode ? 0.5f : 1f);
                }

                final int unLikeColor = nightMode ? context.getResources().getColor(CommentResources.ColorResources.praise_view_like_text_color_night) :
                        context.getResources().getColor(CommentResources.ColorResources.praise_view_like_text_color);
                final int normalColor = nightMode ? context.getResources().getColor(CommentResources.ColorResources.praise_view_normal_text_color_night) : context.getResources().getColor(CommentResources.ColorResources.praise_view_normal_text_color);
                lovePraiseCountView.setTextColor(comment.isLoved() ? unLikeColor : normalColor);

                //设置评论用户头像
                ImageUtils.loadImage(context, loveIcon, comment.getUserId() == 0 ? comment.getIcon() : comment.getUserIcon(), CommentResources.drawable.mz_comment_user_icon_default, CircleTransformation.INSTANCE);

                // Tips text: a fixed string when the praise count is 0 or less, otherwise the
                // formatted love count, using the tourist wording when isOnlyTrourist is true.
                final CommentItemEntity loveItemEntity = comment.getCommentItemEntity();

                if (loveItemEntity.getPraiseCount() <= 0) {
                    praiseTipsView.setText(CommentResources.string.comment_no_love_tips);
                } else {
                    if (comment.isOnlyTrourist()) {
                        praiseTipsView.setText(String.format(context.getString(CommentResources.string.tourist_love_tips),
                                CommentDataUtils.formatCount(comment.getLoveNum())));
                    } else {
                        praiseTipsView.setText(String.format(context.getString(CommentResources.string.commit_love_tips),
                                CommentDataUtils.formatCount(comment.getLoveNum())));
                    }
                }

                // Icons show only when praiseCount is larger than praiseCount2, e.g. 5 and 5 give
                // INVISIBLE, which keeps the space, with images cleared; 5 and 2 show the icons.
                if (loveItemEntity.getPraiseCount() - loveItemEntity.getPraiseCount2() <= 0) {
                    iconsLayout.setVisibility(View.INVISIBLE);
                    iconsLayout.setImages(null, null);
                } else {
                    iconsLayout.setVisibility(View.VISIBLE);
                    String uids = loveItemEntity.getPraiseUIds();
                    String[] uidsList = null;
                    if (!TextUtils.isEmpty(uids)) {
                        // Ids are split on commas; empty or null ids pass a null array to
                        // setImages.
                        uidsList = uids.split(",");
                    }
                    iconsLayout.setImages(context, uidsList);
                }

                if (comment.getStar() > 0) {
                    loveRatingBar.setVisibility(View.VISIBLE);
                    loveRatingBar.setRating(comment.getStar());
                    loveRatingBar.setAlpha(nightMode ? 0.5f : 1f);
                } else {
                    loveRatingBar.setVisibility(View.GONE);
                }
                // Root long click sends 2 and root click 7; avatar 0, name 8, praise icon 1, and
                // both the icon row and the tips send 4.
                holder.getRootView().setOnLongClickListener(new ItemLongClickListener(2, comment));
                holder.getRootView().setOnClickListener(new ItemClickListener(7, comment));
                loveIcon.setOnClickListener(new ItemClickListener(0, comment));
                loveNameView.setOnClickListener(new ItemClickListener(8, comment));
                praiseViewIcon.setOnClickListener(new ItemClickListener(1, comment));
                iconsLayout.setOnClickListener(new ItemClickListener(4, comment));
                praiseTipsView.setOnClickListener(new ItemClickListener(4, comment));
                break;
        }
    }

    /**
     * Small height plus the bottom margin when the bean asks for a small view or the screen is
     * landscape, else the big height with no margin; e.g. portrait with small false gives big
     * height and margin 0.
     */
    private void applyEmptyLayout(EmptyView emptyView, CommentBean bean) {
        boolean smallMode = bean.getSmallEmpty();
        boolean landscape = emptyView.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        int margin = emptyView.getResources().getDimensionPixelSize(
                CommentResources.dimen.mz_comment_sdk_empty_bottom_margin);
        int height = (smallMode || landscape) ?
                emptyView.getResources().getDimensionPixelSize(
                        CommentResources.dimen.mz_comment_sdk_empty_small_height) :
                emptyView.getResources().getDimensionPixelSize(
                        CommentResources.dimen.mz_comment_sdk_empty_big_height);
        // Changes the existing layout params in place; the cast needs the empty view to be the
        // item root inside the RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)emptyView
                .getLayoutParams();
        params.height = height;
        params.bottomMargin = (smallMode || landscape) ? margin : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder.
        bindViewHolder((CommentViewHolder) holder,position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast means the adapter must be attached to the extended recycler view type; any
        // other RecyclerView throws ClassCastException.
        this.recyclerView = (MzRecyclerView) recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's display type doubles as the view type, so holders are recycled only between
        // beans of the same type.
        return beans.get(position).getDisplayType();
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void refreshItem(CommentBean bean) {
        // indexOf uses equals and refreshes only the first match; a bean not in the list does
        // nothing.
        int position = beans.indexOf(bean);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void removeBean(CommentBean bean) {
        int position = beans.indexOf(bean);
        if (position >= 0) {
            // Removing by object drops the first equal element, which is the same one indexOf
            // found.
            beans.remove(bean);
            notifyItemRemoved(position);
        }
    }

    /**
     * Updates the row on screen in place, with animation on for the state change, instead of
     * rebinding; the position adds the attached view's header count, e.g. index 3 with one header
     * gives 4, and a row off screen is skipped since its next bind reads the bean.
     */
    public void refreshLove(CommentBean bean, RecyclerView rv) {
        RecyclerView.ViewHolder viewHolder = rv.findViewHolderForAdapterPosition(beans.indexOf(bean) + recyclerView.getHeaderViewsCount());
        if (viewHolder != null) {
            final PraiseView praiseView = (PraiseView) ((CommentViewHolder) viewHolder).findView(CommentResources.id.iv_comment_view_item_love_icon);
            final TextView praiseCountView = (TextView) ((CommentViewHolder) viewHolder).findView(CommentResources.id.tv_comment_view_item_love_num);
            final CommentLoveUserIconView iconsLayout = (CommentLoveUserIconView) ((CommentViewHolder) viewHolder).findView(CommentResources.id.fl_comment_view_item_love_user_icons);

            // Each view is checked for null before use, since the row found may be of any layout.
            if (praiseCountView != null) {
                final boolean nightMode = CommentManager.getInstance().isNightMode();
                final int unLikeColor = nightMode ? context.getResources().getColor(CommentResources.ColorResources.praise_view_like_text_color_night)
                        : context.getResources().getColor(CommentResources.ColorResources.praise_view_like_text_color);
                final int lovedColor = context.getResources().getColor(CommentManager.getInstance().getThemeColor());
                final int normalTextColor = nightMode ? context.getResources().getColor(CommentResources.ColorResources.praise_view_normal_text_color_night)
                        : context.getResources().getColor(CommentResources.ColorResources.praise_view_normal_text_color);
                // Same loved and normal colour rule as bindViewHolder, recomputed from the current
                // night mode.
                praiseCountView.setTextColor(bean.isLoved() ? lovedColor : normalTextColor);

                praiseCountView.setText(CommentDataUtils.formatCount(bean.getLoveNum()));
            }

            if (praiseView != null) {
                // Animation is on only for this one setState, then off again, so later plain binds
                // do not animate.
                praiseView.setAnimationPerform(true);
                praiseView.setState(bean.isLoved() ? PraiseView.Stage.PRAISED : PraiseView.Stage.CANCEL);
                praiseView.setAnimationPerform(false);
                // Unliked icons get 0.45 here whatever the night mode.
                if (!bean.isLoved()) {
                    // Praised icons get full alpha here, whatever the night mode.
                    praiseView.setAlpha(0.45f);
                } else {
                    praiseView.setAlpha(1f);
                }
            }

            // Tips and icons are refreshed only when the row has the icon layout and the bean has
            // an item entity; the icon rule matches bindViewHolder, but the tips always use the
            // non-tourist wording.
            if (iconsLayout != null && bean.getCommentItemEntity() != null) {
                final CommentItemEntity itemEntity = bean.getCommentItemEntity();
                final TextView praiseTipsView = (TextView) ((CommentViewHolder) viewHolder).findView(CommentResources.id.tv_comment_view_item_love_tips);
                if (itemEntity.getPraiseCount() <= 0) {
                    praiseTipsView.setText(CommentResources.string.comment_no_love_tips);
                } else {
                    praiseTipsView.setText(String.format(context.getString(CommentResources.string.commit_love_tips), CommentDataUtils.formatCount(bean.getLoveNum())));
                }

                if (itemEntity.getPraiseCount() - itemEntity.getPraiseCount2() <= 0) {
                    iconsLayout.setVisibility(View.INVISIBLE);
                    iconsLayout.setImages(null, null);
                } else {
                    iconsLayout.setVisibility(View.VISIBLE);
                    String uids = itemEntity.getPraiseUIds();
                    String[] uidsList = null;
                    if (!TextUtils.isEmpty(uids)) {
                        uidsList = uids.split(",");
                    }
                    iconsLayout.setImages(context, uidsList);
                }
            }
        }
    }

    /**
     * Passes the backing list to CommentListUtils; the adapter is not notified here.
     */
    public List<CommentBean> filterComments(long id, long commentId, String flymeVersion) {
        return CommentListUtils.filterComments(beans, id, commentId, flymeVersion);
    }

    /**
     * Calls no notify method, so the caller has to notify the adapter afterwards; a null argument
     * makes addAll throw.
     */
    public void setBeans(List<CommentBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
    }

    /**
     * Holds the code and bean fixed at bind time and forwards them on click; the result of
     * onItemClick is ignored here.
     */
    class ItemClickListener implements View.OnClickListener {
        private int type;
        private CommentBean commentBean;

        ItemClickListener(int type, CommentBean bean) {
            this.commentBean = bean;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(type, commentBean);
            }
        }
    }

    private class ItemLongClickListener implements View.OnLongClickListener {
        private int type;
        private CommentBean commentBean;

        ItemLongClickListener(int type, CommentBean bean) {
            this.commentBean = bean;
            this.type = type;
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(type, commentBean, v);
            }
            // Returns true even with no listener, so the long press is consumed and no click
            // follows.
            return true;
        }
    }

    /**
     * Mirrors expand state onto the bean and both of its entities, which bindViewHolder reads back
     * on the next bind.
     */
    private class ExpandStateListener implements CommentExpandableTextView.ExpandListener {

        private CommentBean commentBean;

        public ExpandStateListener(CommentBean commentBean) {
            this.commentBean = commentBean;
        }

        @Override
        public boolean canExpand(boolean copy) {
            // Flags are set before the listener is asked, so they stay true even if onItemClick
            // returns false.
            commentBean.setExpanded(true);
            if (commentBean.getCommentItemEntity() != null) {
                commentBean.getCommentItemEntity().setExpanded(true);
            }
            if (commentBean.getSubCommentItemEntity() != null) {
                commentBean.getSubCommentItemEntity().setExpanded(true);
            }
            // For a non-copy expand with a listener, code 9 decides the result; otherwise
            // expansion is allowed.
            if (!copy) {
                if (clickListener != null) {
                    return clickListener.onItemClick(9, commentBean);
                }
            }

            return true;
        }

        @Override
        public boolean canCollapse() {
            // Collapse is always allowed and clears the same three flags.
            commentBean.setExpanded(false);
            if (commentBean.getCommentItemEntity() != null) {
                commentBean.getCommentItemEntity().setExpanded(false);
            }
            if (commentBean.getSubCommentItemEntity() != null) {
                commentBean.getSubCommentItemEntity().setExpanded(false);
            }
            return true;
        }
    }

    /**
     * Two paths: tapping a sub-comment sends that sub-comment with code 8, and tapping the content
     * sends the parent with code 6, the same code the layout click uses.
     */
    private class SubCommentClickListener implements SubCommentLayout.SubCommentClickListener {

        private CommentBean commentBean;

        public SubCommentClickListener(CommentBean commentBean) {
            this.commentBean = commentBean;
        }

        @Override
        public void onCommentClick(CommentBean comment) {
            if (clickListener != null) {
                clickListener.onItemClick(8, comment);
            }
        }

        @Override
        public void onContentClick() {
            if (clickListener != null) {
                clickListener.onItemClick(6, commentBean);
            }
        }
    }
}
