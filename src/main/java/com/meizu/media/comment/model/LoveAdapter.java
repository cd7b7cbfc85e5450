/*
 * RecyclerView adapter for a list of LoveBean items, where each bean's display type picks both the
 * row layout and how the row is bound. Type 0 rows show a user's name and a circular avatar with
 * an optional badge. Any other type shows a tips row with the bean's display title. The adapter
 * keeps its own list, which setItems refills in place.
 */
package com.meizu.media.comment.model;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.LoveBean;
import com.meizu.media.comment.util.ImageUtils;
import com.meizu.media.comment.view.CircleTransformation;
import com.meizu.media.comment.view.CommentImageView;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LoveAdapter extends RecyclerView.Adapter {

    private List<LoveBean> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((CommentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    /**
     * Inflates through CommentViewHolder.create. getItemViewType feeds the bean's display type in
     * here, so the same 0/other split must hold in bindItem, or a row would look up views its
     * layout lacks.
     */
    public CommentViewHolder createItemHolder(ViewGroup parent, int displayType) {

        int layoutId = 0;
        // Type 0 maps to the user layout; any other type maps to the tips layout.
        switch (displayType) {
            case 0:
                layoutId = R.layout.layout_comment_love_item;
                break;
            default:
                layoutId = R.layout.layout_comment_love_item_tips;
                break;
        }
        return CommentViewHolder.create(LayoutInflater.from(parent.getContext()), parent, layoutId);
    }

    public void bindItem(CommentViewHolder holder, int position) {

        if (items != null) {
            LoveBean bean = items.get(position);
            switch (bean.getDisplayType()) {
                case 0:
                    TextView nickName = (TextView) holder.findView(R.id.tv_comment_love_item_name);
                    nickName.setText(bean.getUserName());
                    CommentImageView icon = (CommentImageView) holder.findView(R.id.iv_comment_love_item_icon);
                    //头像+V
                    if (!TextUtils.isEmpty(bean.getXb())) {
                        icon.setDrawableSub(R.drawable.mz_ic_content_avatar_mark_v_tiny_light_nor);
                    } else {
                        icon.setDrawableSub(-1);
                    }
                    // A user id of 0 loads the avatar from getIcon, and any other id loads it from
                    // getUserIcon. Both use the default user icon as placeholder and a circle
                    // crop.
                    long mid = bean.getUserId();
                    ImageUtils.loadImage(holder.getRootView().getContext(), icon, mid == 0 ? bean.getIcon() : bean.getUserIcon(), R.drawable.mz_comment_user_icon_default, CircleTransformation.INSTANCE);
                    break;
                default:
                    TextView tips = (TextView) holder.findView(R.id.tv_comment_love_item_tips);
                    tips.setText(bean.getDisplayTitle());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns null for a negative or too-large index instead of throwing, e.g. index 3 on a 3-item
     * list gives null.
     */
    public final LoveBean getItem(int i) {
        return items == null || i < 0 || i >= items.size() ? null : items.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getDisplayType();
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the argument are not
     * seen. No change notification is sent here.
     */
    public void setItems(List<LoveBean> itemList) {
        items.clear();
        items.addAll(itemList);
    }

}
