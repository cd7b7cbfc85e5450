/*
 * Feeds a list of comments in which the first hotCommentCount entries are hot comments and the
 * rest are new ones, binding each row through a recycled ViewHolder. updateComments fills or
 * resets the list from a page of server data. addComment inserts a freshly posted comment at the
 * head of the new section. When a row is bound, its like state is looked up once in
 * CommentLikeStore and then cached on the item. Taps on the like button go to CommentLikeListener
 * with the tapped item. The adapter also serves as the list's scroll listener and asks
 * LoadMoreListener for more data when the last row is visible. systemTime, taken from the page
 * data, is the "now" used for each item's relative time text.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.image.ImageJob;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.db.dbhelper.CommentLikeStore;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter implements OnClickListener,
        OnScrollListener {

    /**
     * Hot entries come first, then new ones; the list stays null until the first update or add.
     */
    private List<CommentItem> comments;

    private Context context;

    /**
     * Read by the CommentItem constructor, so it must be set before items are built; 0 means no
     * page has loaded yet.
     */
    private long systemTime;

    private Drawable defaultAvatar;

    /**
     * When true, each bind re-reads the like state from the store, not only for items that were
     * never queried.
     */
    private boolean forceLikeRefresh;

    private LoadMoreListener loadMoreListener;

    private CommentLikeListener likeListener;

    private int imageWidth;

    private int imageHeight;

    private DimenHelper dimenHelper;

    private LayoutInflater inflater;

    /**
     * Count of leading hot entries. It is the insertion index for posted comments and the boundary
     * for the divider and header rules in getView, and it returns to 0 on a reset.
     */
    private int hotCommentCount;

    public void setForceLikeRefresh(boolean forceLikeRefresh) {
        this.forceLikeRefresh = forceLikeRefresh;
    }

    /**
     * Re-reads the avatar size before redrawing, so rows bound after this call pick up current
     * dimension values.
     */
    public void refresh() {
        updateImageSize();
        notifyDataSetChanged();
    }

    public interface CommentLikeListener {
        public void onLikeClick(CommentItem item);
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    /**
     * Content is JSON for one comment. Null, empty or unparsable content adds nothing, but the
     * list is still created. Inserting at hotCommentCount puts the comment at the top of the new
     * section: with 3 hot comments it lands at index 3. The return value is that index even when
     * nothing was inserted.
     */
    public int addComment(String content) {
        if (comments == null) {
            comments = new ArrayList<CommentItem>();
        }
        if (content != null && (!content.equals(""))) {
            MZCommentDataEntity entity = JsonUtils.parseObject(content,
                    new TypeReference<MZCommentDataEntity>() {
                    });
            if (entity != null) {
                // With no page loaded yet, the post's own time serves as "now", so its relative
                // time is computed against itself.
                if (systemTime == 0) {
                    systemTime = entity.getPostTime();
                }
                CommentItem item = new CommentItem(entity);
                comments.add(hotCommentCount, item);
                notifyDataSetChanged();
            }
        }
        return hotCommentCount;
    }

    public void setLikeListener(CommentLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are never clickable as a whole; only the like button inside a row reacts to taps.
        return false;
    }

    public CommentAdapter(Context context) {
        this.context = context;
        dimenHelper = DimenHelper.getInstance();
        defaultAvatar = context.getResources().getDrawable(
                AppResources.DrawableRes2.comment_user_default);
        inflater = LayoutInflater.from(context);
        updateImageSize();
    }

    /**
     * A reset clears the rows and hotCommentCount and is the only time the hot list is read, so
     * later pages append only new comments. For example, a reset page with 2 hot and 10 new gives
     * 12 rows with hotCommentCount 2, and a next page of 10 makes 22. A null dataList on reset
     * leaves an empty list.
     */
    public void updateComments(MZCommentDataListEntity dataList, boolean isReset) {
        if (comments == null) {
            comments = new ArrayList<CommentItem>();
        } else {
            if (isReset && comments.size() > 0) {
                comments.clear();
            }
        }
        if (isReset) {
            hotCommentCount = 0;
        }
        if (dataList != null) {
            // Set before the items below are built, so their time text uses this page's server
            // time; every page overwrites it, not only a reset.
            systemTime = dataList.getSystemTime();
            if (dataList.getHotCommentList() != null && isReset) {
                hotCommentCount = dataList.getHotCommentList().size();
                for (MZCommentDataEntity dataEntity : dataList
                        .getHotCommentList()) {
                    CommentItem item = new CommentItem(dataEntity);
                    comments.add(item);
                }
            }
            if (dataList.getNewCommentList() != null) {
                for (MZCommentDataEntity dataEntity : dataList
                        .getNewCommentList()) {
                    CommentItem item = new CommentItem(dataEntity);
                    comments.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateImageSize() {
        imageWidth = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_img_width);
        imageHeight = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_img_width);
    }

    @Override
    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    public CommentItem getComment(int position) {
        // Returns null for a negative or out-of-range position or an empty adapter, and getView
        // then binds nothing but the layout params.
        return position >= 0 && comments != null && position < comments.size() ? comments
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutRes2.vb_comment_item, null);
            holder = new ViewHolder();
            holder.avatarView = (ShapedImageView) convertView
                    .findViewById(AppResources.IdRes2.comment_user_icon);
            holder.likeButton = convertView.findViewById(AppResources.IdRes2.comment_like);
            holder.contentView = (TextView) convertView
                    .findViewById(AppResources.IdRes2.comment_content);
            holder.likeCountView = (TextView) convertView
                    .findViewById(AppResources.IdRes2.comment_like_count);
            holder.nameView = (TextView) convertView.findViewById(AppResources.IdRes2.comment_user_name);
            holder.timeView = (TextView) convertView.findViewById(AppResources.IdRes2.comment_time);
            holder.headerText = (TextView) convertView
                    .findViewById(AppResources.IdRes2.comment_item_header_text);
            holder.headerLayout = convertView.findViewById(AppResources.IdRes2.comment_item_header);
            holder.crownView = (ImageView) convertView.findViewById(AppResources.IdRes2.comment_user_crown);
            holder.divider = convertView.findViewById(AppResources.IdRes2.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentItem item = getComment(position);
        if (item != null) {
            // The last hot row and the last row overall get no divider. For example, with
            // hotCommentCount 2, row 1 has none, and the header on row 2 separates the sections.
            if (position == hotCommentCount - 1 || position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            }
            else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // The header sits above the first new comment. position != 0 keeps it off when there
            // are no hot comments, because hotCommentCount is then 0.
            if (position == hotCommentCount && position != 0) {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.headerText.setText("以上为最热评论");
            }
            else {
                holder.headerLayout.setVisibility(View.GONE);
            }
            holder.avatarView.setSize(imageWidth, imageHeight);
            loadAvatar(position, holder.avatarView);
            holder.likeButton.setOnClickListener(this);
            holder.contentView.setText(item.content);
            holder.nameView.setText(item.userName);
            holder.timeView.setText(item.timeText);
            holder.likeButton.setTag(item);
            // likeState 0 means the item was never queried. Querying only then caches the answer
            // on the item across rebinds, unless forceLikeRefresh asks for a fresh read.
            if (item.likeState == 0 || forceLikeRefresh) {
                boolean like = CommentLikeStore.getInstance().isLiked(
                        MZConstantEnumEntity.ContentEnum.COMMENT, String.valueOf(item.commentId));
                int likeState = like ? 1 : -1;
                // An item shown as unliked that the store now reports as liked gains one like
                // locally, so a count of 5 shows 6 without reloading the page.
                if (item.likeState == -1 && likeState == 1) {
                    item.praiseCount++;
                }
                item.likeState = likeState;
            }
            if (item.likeState == 1) {
                if (holder.likeButton.getBackground() != null
                        && holder.likeButton.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animation = (AnimationDrawable) holder.likeButton.getBackground();
                    // A running animation is left alone so the click animation can finish; a
                    // stopped one jumps to its last frame, showing the liked look at once.
                    if (!animation.isRunning() ) {
                        animation.stop();
                        animation.selectDrawable(animation.getNumberOfFrames() - 1);
                    }
                }
                // Disabling the button stops a liked comment from being liked again.
                holder.likeButton.setEnabled(false);
                holder.likeCountView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_comment_time_liked_text_color));
                // A liked comment always shows a count of at least 1.
                if (item.praiseCount == 0) {
                    item.praiseCount = 1;
                }
            } else {
                // Setting the background again resets a recycled row that last showed a liked
                // item, and the animation is then rewound to frame 0.
                holder.likeButton.setBackgroundResource(AppResources.DrawableRes2.mz_fa_smiling_face);
                if (holder.likeButton.getBackground() != null
                        && holder.likeButton.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animation = (AnimationDrawable) holder.likeButton
                            .getBackground();
                    animation.stop();
                    animation.selectDrawable(0);
                }
                holder.likeButton.setEnabled(true);
                holder.likeCountView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_comment_time_text_color));
            }
            holder.likeCountView.setText(CommonUtil
                    .formatCount(item.praiseCount));
            if (item.isVip) {
                holder.crownView.setVisibility(View.VISIBLE);
            }
            else {
                holder.crownView.setVisibility(View.GONE);
            }
            // A count of 0 is hidden rather than shown as zero.
            if (item.praiseCount > 0) {
                holder.likeCountView.setVisibility(View.VISIBLE);
            }
            else {
                holder.likeCountView.setVisibility(View.GONE);
            }
        }
        // Runs for every row, including ones whose item is null.
        applyLayoutParams(holder);
        return convertView;
    }

    /**
     * Always returns null; ImageLoader binds the image into the view itself.
     */
    protected ImageJob loadAvatar(int position, final ImageView avatarView) {
        if (position < getCount()) {
            CommentItem item = getComment(position);
            if (item != null) {
                // A corner radius of half the width rounds the avatar.
                ImageLoader.loadRounded(context, item.avatar, avatarView,
                        defaultAvatar, imageWidth, imageHeight, imageWidth / 2);
            }
        }
        return null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires on every scroll state change while the last row is visible, so onLoadMore can be
        // called several times for the same end of list and must cope with repeats.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClick(View v) {
        // The tag is the CommentItem that getView attached to this button.
        if (v.getId() == AppResources.IdRes2.comment_like
                && v.getTag() != null && v.getTag() instanceof CommentItem) {
            if (likeListener != null) {
                CommentItem item = (CommentItem) v.getTag();
                // The animation runs only for an unliked item with a non-zero id; stop before
                // start restarts it from the first frame.
                if (item != null && item.likeState == -1 && item.commentId != 0) {
                    //添加动画效果
                    if (v.getBackground() != null
                            && v.getBackground() instanceof Animatable) {
                        Animatable drawable = (Animatable) v.getBackground();
                        drawable.stop();
                        drawable.start();
                    }
                }
                // The listener is called for any tagged item, liked or not, and it decides what to
                // do.
                likeListener.onLikeClick(item);
            }
        }
    }

    /**
     * Child views found once per inflated row and stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        ShapedImageView avatarView;

        TextView contentView;

        TextView nameView;

        TextView timeView;

        TextView likeCountView;

        TextView headerText;

        View likeButton;

        View headerLayout;

        ImageView crownView;

        View divider;
    }

    /**
     * An inner class rather than a static one, because its constructor reads the adapter's
     * systemTime to build timeText.
     */
    public class CommentItem {
        public long commentId;
        public String avatar;
        public String userName;
        public String timeText;
        public String content;
        public int praiseCount;
        // 0: 未查询, 1: 已赞, -1: 未赞
        public int likeState = 0;
        long postTime;
        boolean isVip;

        public CommentItem(MZCommentDataEntity data) {
            if (data != null) {
                commentId = data.getCommentId();
                userName = data.getUserName();
                content = data.getContent();
                avatar = data.getAvatar();
                praiseCount = data.getPraiseCount();
                postTime = data.getPostTime();
                // The relative time is fixed when the item is built; it does not change if
                // systemTime changes later.
                timeText = CommonUtil.formatRelativeTime(postTime, systemTime);
                isVip = data.isVIP();
            }
        }
    }

    /**
     * Empty hook; calling it has no effect on the adapter.
     */
    public void onReset() {

    }

    /**
     * Margins and sizes are set in code on every bind from DimenHelper values. The casts require
     * that the like button, content and divider sit in LinearLayout parents and the avatar in a
     * RelativeLayout parent; any other parent throws ClassCastException.
     */
    private void applyLayoutParams(ViewHolder holder) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.likeButton.getLayoutParams();
        if(params != null){
            params.width = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_like_btn_width);
            params.height = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_like_btn_height);
        }
        LayoutParams avatarViewParams = holder.avatarView.getLayoutParams();
        if(avatarViewParams != null){
            ((RelativeLayout.LayoutParams)avatarViewParams).leftMargin = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_img_left_margin);
            ((RelativeLayout.LayoutParams)avatarViewParams).rightMargin = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_img_right_margin);
            // On a tablet, the avatar's left margin changes. The content and
            // divider margins below are shifted by the same difference (padport_left minus
            // img_left_margin) so that the text stays aligned with the avatar.
            if(CommonUtil.isTablet()){
                ((RelativeLayout.LayoutParams)avatarViewParams).leftMargin = dimenHelper.getPixelSize(AppResources.Dimen.vb_channeldetail_tab_filterLayout_padding_padport_left);
            }
        }
        LayoutParams contentViewParams = holder.contentView.getLayoutParams();
        if(contentViewParams != null){
            ((LinearLayout.LayoutParams)contentViewParams).rightMargin = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_content_right_margin);
            ((LinearLayout.LayoutParams)contentViewParams).leftMargin = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_content_left_margin);
            ((LinearLayout.LayoutParams)contentViewParams).bottomMargin = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_content_bottom_margin);
            // On a tablet, with content left 60, padport left 24 and image left 16, the left
            // margin becomes 60 + 24 - 16 = 68.
            if(CommonUtil.isTablet()){
                ((LinearLayout.LayoutParams)contentViewParams).leftMargin = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_content_left_margin) + dimenHelper.getPixelSize(AppResources.Dimen.vb_channeldetail_tab_filterLayout_padding_padport_left) - dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_img_left_margin);
            }
        }
        LayoutParams dividerParams = holder.divider.getLayoutParams();
        if(dividerParams != null){
            ((LinearLayout.LayoutParams)dividerParams).rightMargin = dimenHelper.getPixelSize(AppResources.Dimen.vb_content_spacing);
            ((LinearLayout.LayoutParams)dividerParams).leftMargin = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_content_left_margin);
            // The divider's left edge follows the same formula as the content, so it lines up
            // under the text.
            if(CommonUtil.isTablet()){
                ((LinearLayout.LayoutParams)dividerParams).leftMargin = dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_content_left_margin) + dimenHelper.getPixelSize(AppResources.Dimen.vb_channeldetail_tab_filterLayout_padding_padport_left) - dimenHelper.getPixelSize(AppResources.Dimen.vb_comment_img_left_margin);
            }
        }
    }
}
