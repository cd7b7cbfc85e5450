/*
 * Shows a list of comment entries in a header-style holder: bindItem hands the list to a lazily
 * created TemplateAdapter on the ListView and passes item clicks to the comment listener, while
 * setCommentCount fills the count label on its own.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.TemplateAdapter;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.List;

public class CommentsViewHolder extends HeaderViewHolder {
    private ListView listView;

    private TemplateAdapter adapter;

    /**
     * Receives item clicks forwarded from the adapter; while null, those clicks are dropped.
     */
    private OnCommentItemClickListener listener3;

    public View container;

    private TextView countView;

    protected CommentsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void updateHeaderPadding() {
        super.updateHeaderPadding();
    }

    @Override
    public void bindItem(Object item, int position) {
        // Null or empty input returns before anything is touched, so the container keeps its
        // current visibility.
        if (item == null) {
            return;
        }
        List<TemplateContentBean> list = (List<TemplateContentBean>) item;
        if (list.size() <= 0) {
            return;
        }

        container.setVisibility(View.VISIBLE);
        // Fewer than six entries hides the subtitle; nothing in this method shows it again.
        if(list.size() < 6){
            subtitleView.setVisibility(View.GONE);
        }

        // The adapter and its listener are built once and reused on later binds; only the list is
        // swapped.
        if (adapter == null) {
            adapter = new TemplateAdapter(itemView.getContext());
            adapter.setActionListener(new TemplateAdapter.OnTemplateActionListener() {
                @Override
                public void onItemClick(TemplateContentBean bean) {
                    if (listener3 != null) {
                        listener3.onItemClick(bean);
                    }
                }

                // Subscribe and purchase actions are ignored here.
                @Override
                public void onSubscribe(TemplateContentBean bean) {

                }

                @Override
                public void onMovieBuy(String playId) {

                }
            });
        }
        adapter.setTemplateList(list);
        listView.setAdapter(adapter);
    }

    public void setCommentCount(ChannelProgramDetailBean detailBean){
        countView.setText(formatCommentCount(detailBean.getCommentCount()));
    }

    private String formatCommentCount(int commentCount) {
        // A count of zero or below gives the bare label; a count of 12 gives CommonUtil's
        // formatting of 12 followed by the suffix.
        return commentCount <= 0 ? "评论" : (CommonUtil.formatCount(commentCount) + "条评论");
    }

    public interface OnCommentItemClickListener extends OnHeaderClickListener {
        void onItemClick(TemplateContentBean bean);
    }

}
