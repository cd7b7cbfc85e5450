/*
 * Shows up to five recommended items in a ListView below the shared header, ending with a "view
 * all" footer. The constructor sets up the list, title and footer once and keeps the block hidden.
 * bindData reveals the block for a ChannelProgramDetailBean and loads its recommendation list into
 * a reused RecommendAdapter. setClickListener stores one listener that gets footer clicks through
 * onClick2 and item clicks through onTemplateClick.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.RecommendAdapter;

import java.util.List;

public class RecommendBlockHolder extends BaseHeaderHolder {
    private ListView listView;
    public RecommendAdapter adapter;
    private OnRecommendClickListener listener;
    private View footerView;

    public RecommendBlockHolder(View view) {
        super(view);
        // Stays hidden until bindData receives a ChannelProgramDetailBean.
        view.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(ResourceIds.Ids.list);
        listView.setDivider(null);
        // A transparent selector together with the null divider leaves list rows with no press
        // highlight and no separators.
        listView.setSelector(new ColorDrawable(0));
        // Default title, replaced in bindData when the bean carries a non-empty title.
        titleView.setText("相关推荐");
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        if (layoutParams != null) layoutParams.bottomMargin = 0;
        subtitleView.setVisibility(View.GONE);
        footerView = LayoutInflater.from(context).inflate(ResourceIds.Layouts.vb_recommend_block_item_footer, listView, false);
        footerView.findViewById(ResourceIds.Ids.divider).setVisibility(View.GONE);
        footerView.findViewById(ResourceIds.Ids.recommend_block_item_footer_title2).setVisibility(View.GONE);
        TextView footerView1 = (TextView) footerView.findViewById(ResourceIds.Ids.recommend_block_item_footer_title);
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) footerView1.getLayoutParams();
        // The footer height is set only when the title view has margin params.
        if (layoutParams1 != null) {
            layoutParams1.topMargin = dimens.getDimensionPixelSize(ResourceIds.DimenIds.vb_channeldetail_recommend_footer_margin_top);
            footerView.getLayoutParams().height = dimens.getDimensionPixelSize(ResourceIds.DimenIds.vb_recomment_block_foot_height);
        }
        footerView1.setVisibility(View.VISIBLE);
        footerView1.setText("查看全部");
        footerView1.setTextColor(context.getResources().getColor(ResourceIds.Colors.vb_video_color));
        footerView1.setBackgroundResource(ResourceIds.Drawables.vb_recommend_item_footer_text_bg);
        footerView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick2(v);
                }
            }
        });
        // isSelectable false keeps the footer row from being a selectable list item, so its text
        // view alone handles taps.
        listView.addFooterView(footerView, null, false);
        // Applies the header container padding at construction time.
        getLayoutId();
    }

    @Override
    public void getLayoutId() {
        super.getLayoutId();
    }

    @Override
    public void bindData(Object entity, int position) {
        // instanceof is already false for null, so both checks reject the same inputs.
        if (entity == null || !(entity instanceof ChannelProgramDetailBean)) return;
        ChannelProgramDetailBean bean = (ChannelProgramDetailBean) entity;
        // The block is shown even when the bean has no recommendations, and then the list keeps
        // whatever an earlier bind put in it.
        itemView.setVisibility(View.VISIBLE);
        if (adapter == null)
            adapter = new RecommendAdapter(itemView.getContext());
        if (bean.getRecommendBean() != null
            && bean.getRecommendBean().itemBeanList != null
            && bean.getRecommendBean().itemBeanList.size() > 0) {
            List list = bean.getRecommendBean().itemBeanList;
            // Show at most five recommendations
            if (list.size() > 5) list = list.subList(0, 5);
            adapter.setItems(list);
            adapter.setSourceTag("详情播放页");
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        // No header views are added to this ListView, so the click position equals
                        // the adapter position passed to getBean.
                        listener.onTemplateClick(adapter.getBean(position));
                    }
                }
            });
            adapter.notifyDataSetChanged();
            String title = bean.getRecommendBean().title;
            if (!StringUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    /**
     * Stores the typed listener and also registers it as the header listener, and the cast selects
     * the base overload instead of calling this method again.
     */
    public void setClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
        setClickListener((OnHeaderClickListener) listener);
    }

    public static interface OnRecommendClickListener extends OnHeaderClickListener {
        void onTemplateClick(TemplateContentBean bean);
    }
}
