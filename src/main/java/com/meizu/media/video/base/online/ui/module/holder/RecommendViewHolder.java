/*
 * Header holder for a "related recommendations" block. A ListView shows at most five recommended
 * items with a "view all" footer. bindItem copies up to five beans from the detail bean into items
 * and shows them through a RecommendAdapter created once. insertAd then places ad entries into
 * that same items list by each ad's configured position. One OnRecommendItemClickListener receives
 * header, footer and item clicks.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.advertise.api.AdData;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppResources.ColorRes2;
import com.meizu.media.video.base.AppResources.Dimen;
import com.meizu.media.video.base.AppResources.IdRes2;
import com.meizu.media.video.base.AppResources.LayoutRes2;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.RecommendAdapter;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendViewHolder extends HeaderViewHolder {

    private ListView listView;
    private View footerView;
    private OnRecommendItemClickListener listener2;

    public RecommendAdapter adapter;

    /**
     * Cleared by dispose; this class adds nothing to it.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Working copy of the shown items; insertAd changes this list, not the bean's own list.
     */
    List<TemplateContentBean> items;

    public RecommendViewHolder(View itemView) {
        super(itemView);
        // Hidden until bindItem receives a ChannelProgramDetailBean.
        itemView.setVisibility(View.GONE);
        listView = (ListView) itemView.findViewById(IdRes2.list);
        listView.setDivider(null);
        titleView.setText("相关推荐");
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.bottomMargin = 0;
        }
        subtitleView.setVisibility(View.GONE);

        footerView = LayoutInflater.from(context).inflate(
                LayoutRes2.vb_recommend_block_item_footer, listView, false);
        footerView.findViewById(IdRes2.divider).setVisibility(View.GONE);
        footerView.findViewById(IdRes2.recommend_block_item_footer_title).setVisibility(View.GONE);
        TextView footerTextView =
                (TextView) footerView.findViewById(IdRes2.recommend_block_item_footer_title2);
        layoutParams = (ViewGroup.MarginLayoutParams) footerTextView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.bottomMargin = layoutParams.topMargin =
                    utils.getDimensionPixelSize(Dimen.vb_channeldetail_recommend_footer_margin_top);
        }
        footerTextView.setVisibility(View.VISIBLE);
        footerTextView.setText("查看全部");
        footerTextView.setTextColor(context.getResources().getColor(ColorRes2.vb_video_color));
        // The footer's "view all" text reports through onHeaderClick, the same callback as the
        // header's right layout.
        footerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onHeaderClick(v);
                }
            }
        });

        // Passing false for isSelectable keeps the footer out of item selection, so it never
        // reaches onItemClick2.
        listView.addFooterView(footerView, null, false);
        updateHeaderPadding();
    }

    @Override
    public void updateHeaderPadding() {
        super.updateHeaderPadding();
    }

    @Override
    public void bindItem(Object item, int position) {
        if(item != null && item instanceof ChannelProgramDetailBean){
            ChannelProgramDetailBean bean = (ChannelProgramDetailBean)item;
            itemView.setVisibility(View.VISIBLE);
            // The holder becomes visible even if the bean has no recommendations, in which case
            // the list is left unbound.
            if(adapter == null){
                adapter = new RecommendAdapter(itemView.getContext());
            }
            if (bean.getRecommendBean() != null && bean.getRecommendBean().itemBeanList != null && bean.getRecommendBean().itemBeanList.size() > 0){
                List<TemplateContentBean> mBean = bean.getRecommendBean().itemBeanList;
                items = new ArrayList<>();
                // Caps the block at five. For example, eight beans give items with the first five,
                // and three beans give all three.
                int size = mBean.size() <= 5 ? mBean.size() : 5;
                for (int i = 0; i < size; i++) {
                    items.add(mBean.get(i));
                }
                adapter.setItems(items);

                adapter.setSourceTag("详情播放页");

                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener2 != null) {
                            // Positions come from the ListView; the footer is not selectable, so
                            // only rows resolve to beans here.
                            listener2.onItemClick2(adapter.getBean(position));
                        }
                    }
                });
                adapter.notifyDataSetChanged();

                String title = bean.getRecommendBean().title;
                // The bean's title replaces the default heading only when it is not empty.
                if (!StringUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        }
    }

    public void insertAd(MZConfigAdEntity adEntity, AdData adData, boolean initAd) {
        // Nothing is inserted until bindItem has filled the adapter, or when the ad is missing or
        // listed by CommonUtil.isRemovedAd.
        if (adapter == null || adapter.getCount() <= 0) return;
        if (adEntity == null || adData == null) return;
        if (CommonUtil.isRemovedAd(adEntity)) return;

        // With initAd, earlier ad entries are removed from items before the new one is added.
        if (initAd) {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    TemplateContentBean adbean = items.get(i);
                    if (adbean != null && adbean.getAdBean() != null) {
                        items.remove(adbean);
                    }
                }
            }
        }

        TemplateContentBean bean = new TemplateContentBean();

        // The stats bean carries the ad type and id, with the column id and ad position as
        // strings, plus a fixed page name.
        MzAdBean adinfo = new MzAdBean(adEntity.getAdType(),
                adEntity.getAdId(),
                "" + adEntity.getColumnId(),
                "" + adEntity.getAdPosition(), "详情播放相关视频页");
        bean.setAdBean(adinfo);
        bean.setmAdData(adData);
        bean.setmAdEntity(adEntity);

        int pos = adEntity.getAdPosition();
        if (items != null) {
            // A position past the end appends instead of throwing. For example, with five items,
            // pos 7 appends at index 5 and pos 2 inserts before the third item.
            if (pos > items.size()) {
                items.add(bean);
            } else {
                items.add(pos, bean);
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void setOnHeaderClickListener(OnRecommendItemClickListener listener) {
        // Stored twice so that item clicks (onItemClick2), footer clicks and base header clicks
        // all reach the same listener.
        listener2 = listener;
        super.setOnHeaderClickListener(listener);
    }

    public void dispose() {
        // clear disposes everything held but leaves the container usable for later additions.
        disposables.clear();
    }

    public interface OnRecommendItemClickListener extends OnHeaderClickListener {
        void onItemClick2(TemplateContentBean bean);
    }
}
