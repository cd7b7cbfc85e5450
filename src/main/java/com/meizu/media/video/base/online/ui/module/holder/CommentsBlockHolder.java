/*
 * Shows a block of comments under the shared header. bindData expects a List of comments, makes
 * the container visible and feeds the list to a CommentListAdapter that is created once and reused
 * across binds. Item clicks from the adapter are forwarded as onTemplateClick to the listener
 * field, and setCommentCount writes a formatted total into the count view.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.CommentListAdapter;
import com.meizu.media.video.base.util.CommonUtil2;

import java.util.List;

public class CommentsBlockHolder extends BaseHeaderHolder {
    private ListView listView;
    public View container;
    private OnCommentClickListener listener;
    private TextView countView;
    private CommentListAdapter adapter;

    @Override
    public void getLayoutId() {
        super.getLayoutId();
    }

    @Override
    public void bindData(Object entity, int position) {
        if (entity == null) return;
        // The entity is cast without a type check, so any non-List entity throws
        // ClassCastException.
        List comments = (List) entity;
        // An empty list changes nothing and leaves whatever visibility an earlier bind set.
        if (comments.size() > 0) {
            container.setVisibility(View.VISIBLE);
            // With fewer than six comments the subtitle is hidden, and no code here shows it again
            // on a later bind with more comments.
            if (comments.size() < 6)
                subtitleView.setVisibility(View.GONE);
            // Later binds only replace the items of the existing adapter and its listener.
            if (adapter == null) {
                adapter = new CommentListAdapter(itemView.getContext());
                adapter.setListener(new CommentListAdapter.OnCommentActionListener() {

                    @Override
                    public void onItemClick(TemplateContentBean bean) {
                        if (listener != null) {
                            listener.onTemplateClick(bean);
                        }
                    }

                    // Secondary clicks and text clicks are deliberately left empty, so only item
                    // clicks reach the listener.
                    @Override
                    public void onItemSecondaryClick(TemplateContentBean bean) {
                    }

                    @Override
                    public void onTextClick(String text) {
                    }
                });
            }
            adapter.setItems(comments);
            listView.setAdapter(adapter);
        }
    }

    public void setCommentCount(ChannelProgramDetailBean bean) {
        countView.setText(formatCommentCount(bean.getCommentCount()));
    }

    private String formatCommentCount(int count) {
        // A count of 0 or less gives the plain label, while a count of 25 gives
        // CommonUtil2.formatCountLocalized(25) followed by the count suffix.
        return count <= 0 ? "评论" : CommonUtil2.formatCountLocalized(count) + "条评论";
    }

    public static interface OnCommentClickListener extends OnHeaderClickListener {
        void onTemplateClick(TemplateContentBean bean);
    }

    protected CommentsBlockHolder(View itemView) {
        super(itemView);
    }
}
