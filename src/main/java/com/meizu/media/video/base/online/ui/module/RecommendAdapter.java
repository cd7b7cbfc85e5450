/*
 * Feeds a list of recommended items in which some entries carry ad data. getView sends ad entries
 * to getAdView, which builds a new ad row on each call. Ordinary entries are filled through a
 * ViewHolder whose sizes and paddings come from the dimensions cached by updateDimens. Both kinds
 * of row report a view statistic once per bean, guarded by the bean's isUpReport flag. The item
 * list is shared mutable state: when an ad row cannot be built or its close callback runs, the
 * bean is removed from items and the adapter notifies the list.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.advertise.api.AdView;
import com.meizu.advertise.api.g;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be set through setItems before the adapter is attached, because getCount and getBean
     * dereference it; ad entries can be removed from it while the list is shown.
     */
    private List<TemplateContentBean> items;
    /**
     * Source passed with each recommendation view report.
     */
    private String sourceTag;
    private int itemUpDownMargin;
    private int itemLeftMargin;
    private int itemRightMargin;
    private int infoLeftMargin;
    private int infoRightMargin;
    private int nameBottomPadding;
    private int descRightPadding;
    private int coverWidth;
    private int coverHeight;
    private DimenHelper dimens;
    /**
     * One placeholder shared by every cover while its image loads.
     */
    private ColorDrawable placeholderDrawable;

    public void setItems(List<TemplateContentBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public TemplateContentBean getBean(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an ad entry is removed.
        return position;
    }

    class ViewHolder {
        ShapedImageView coverImage;
        TextView title;
        TextView desc;
        View root;
        View infoContainer;
        View divider;
        View thumb;
        TextView tagLabel;
    }

    /**
     * Listener attached to each ad view; it holds the ad's bean so that its stats and its removal
     * refer to that entry.
     */
    private class AdCloseCallback implements g {
        private TemplateContentBean bean;

        public AdCloseCallback(TemplateContentBean bean) {
            this.bean = bean;
        }

        /**
         * The first four callbacks only log; only c and d act on the bean and the list.
         */
        @Override
        public void a() {
            Log.d("", "" + "AdCloseCallback onLoadFinished");
        }

        @Override
        public void a(long time) {
            Log.d("", "" + "AdCloseCallback onNoAd, " + time);
        }

        @Override
        public void a(String message) {
            Log.d("", "" + "AdCloseCallback onError, " + message);
        }

        @Override
        public void b() {
            Log.d("", "" + "AdCloseCallback onExposure");
        }

        @Override
        public void c() {
            Log.d("", "" + "AdCloseCallback onClick");
            // When a bean is held, c reports an ad_click stat with flag "0".
            if (bean != null) {
                //add stats
                StatsProxy.getInstance().reportAd(context, "ad_click", bean.getAdBean(), "0", "v_ad_click");
            }
        }

        @Override
        public void d() {
            Log.d("", "" + "AdCloseCallback onClose");
            // d reports ad_click with flag "1" and records the ad entity in the shared removed-ad
            // set, then drops the bean from the list and redraws it.
            if (bean != null) {
                StatsProxy.getInstance().reportAd(context,
                        "ad_click", bean.getAdBean(), "1", "v_ad_click");

                ConstansBean.sRemovedAd.add(bean.getmAdEntity());
            }
            items.remove(bean);
            notifyDataSetChanged();
        }
    }

    /**
     * Dimensions are read once here and again in refresh, so rows always bind the cached values.
     */
    public RecommendAdapter(Context context) {
        this.context = context;
        placeholderDrawable = new ColorDrawable(context.getResources().getColor(
                com.meizu.media.video.base.AppResources.ColorRes2.vb_image_background_color));
        dimens = DimenHelper.getInstance();
        updateDimens();
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateContentBean bean = getBean(position);
        // Ad entries skip the holder path and never reuse convertView.
        if (bean != null && bean.getAdData() != null) {
            return getAdView(position, convertView, parent);
        }
        ViewHolder holder;
        // A recycled view is reused only when its id is the recommend root, so a view of another
        // layout, such as an ad row, is never read as a ViewHolder.
        if (convertView == null || convertView.getId() != com.meizu.media.video.base.AppResources.IdRes2.item_recommend_root) {
            convertView = LayoutInflater.from(context).inflate(
                    com.meizu.media.video.base.AppResources.LayoutRes2.vb_channelprogramdetail_recommend_item, parent, false);
            holder = new ViewHolder();
            holder.coverImage = (ShapedImageView) convertView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.recommend_thumb_1);
            holder.title = (TextView) convertView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.item_recommend_title);
            holder.desc = (TextView) convertView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.item_recommend_desc);
            holder.root = convertView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.item_recommend_root);
            holder.divider = convertView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.recommend_divider);
            holder.infoContainer = convertView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.item_recommend_info);
            holder.thumb = convertView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.recommend_thumb);
            holder.tagLabel = (TextView) convertView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.template_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sizes and paddings are applied again on every bind, recycled rows included, so values
        // changed by refresh reach views that already exist.
        bindHolder(holder);

        if (bean != null) {
            holder.title.setText(bean.getcTitle());
            holder.desc.setText(bean.getSubTitle());
        }
        // The VIP tag is hidden explicitly otherwise, because a recycled row may still show it
        // from an earlier bean.
        if (bean != null && bean.isVip()) {
            holder.tagLabel.setVisibility(View.VISIBLE);
            holder.tagLabel.setText(context.getResources().getText(com.meizu.media.video.base.AppResources.StringRes2.vb_label_vip));
            holder.tagLabel.setBackgroundResource(com.meizu.media.video.base.AppResources.DrawableRes2.vb_label_text_vip_color_detail);
        } else {
            holder.tagLabel.setVisibility(View.GONE);
        }
        if (bean != null) {
            // Covers are loaded rounded at the cached cover size, with the 4dp corner radius.
            ImageLoader.loadRounded(context, bean.getcImageUrl(), holder.coverImage,
                    placeholderDrawable, coverWidth, coverHeight,
                    dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_corners_radius_4dp));
            reportRecommendUba(bean);
        }
        return convertView;
    }

    /**
     * Recomputes the cached sizes before notifying, so the redraw binds the new values.
     */
    public void refresh() {
        updateDimens();
        notifyDataSetChanged();
    }

    private void updateDimens() {
        coverWidth = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_recommend_item_cover_width);
        coverHeight = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_recommend_item_cover_height);
        itemLeftMargin = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_recommend_list_item_left_margin);
        itemRightMargin = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_recommend_list_item_right_margin);
        itemUpDownMargin = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_recommend_list_item_updown_margin);

        infoLeftMargin = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_recommend_list_item_info_left_margin);
        infoRightMargin = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_recommend_list_item_info_right_margin);
        nameBottomPadding = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_recommend_item_name_bottom_padding);
        descRightPadding = dimens.getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_recommend_item_name_bottom_padding);
    }

    private void bindHolder(ViewHolder holder) {
        holder.coverImage.setSize(coverWidth, coverHeight);
        // The thumb gets equal top and bottom margins, and the divider is aligned with the info
        // block's left padding.
        int marginTopBottom = itemUpDownMargin;
        RelativeLayout.LayoutParams itemLytParam = (RelativeLayout.LayoutParams) holder.thumb.getLayoutParams();
        if (itemLytParam != null) {
            itemLytParam.setMargins(0, marginTopBottom, 0, marginTopBottom);
        }
        holder.root.setPadding(itemLeftMargin, 0, itemRightMargin, 0);
        holder.infoContainer.setPadding(infoLeftMargin, 0, infoRightMargin, 0);

        itemLytParam = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
        if (itemLytParam != null) {
            itemLytParam.leftMargin = infoLeftMargin;
        }

        itemLytParam = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
        if (itemLytParam != null) {
            itemLytParam.bottomMargin = nameBottomPadding;
        }
        holder.desc.setPadding(0, 0, descRightPadding, 0);
    }

    private void reportRecommendUba(TemplateContentBean bean) {
        // Reports at most once per bean: the flag is set before reporting, and only recommended
        // beans with UBA data qualify.
        if (bean.isRecommend() && !bean.isUpReport() && bean.getRecommendUBAData() != null) {
            bean.setIsUpReport(true);
            String targetId = "";
            // Example: an album bean with aid "12" yields the target "12:" followed by the ALBUM
            // content string; any other media type uses the vid and the VIDEO string.
            if (LSUtil.ifAlbum(bean.getcMediaType())) {
                targetId = bean.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
            } else {
                targetId = bean.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
            }
            StatsProxy.getInstance().reportRecommendView(context, bean.getRecommendUBAData(), sourceTag, targetId);
        }
    }

    private View getAdView(int position, View convertView, ViewGroup parent) {
        View returnView;
        TemplateContentBean bean = getBean(position);
        final com.meizu.advertise.api.b_2 ad = bean.getAdData();
        // When no ad view is obtained, the entry is dropped and an empty View is returned, so this
        // position still gets a row until the change notification redraws the list.
        AdView mHolder = AdView.a(parent.getContext());
        if (mHolder == null) {
            items.remove(bean);
            notifyDataSetChanged();
            returnView = new View(parent.getContext());
        } else {
            // A new ad layout is inflated on every call; convertView is not reused for ads.
            returnView = LayoutInflater.from(context).inflate(
                    com.meizu.media.video.base.AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_ad, null);
            ViewGroup mRoot = (ViewGroup) returnView;
            View mAdView = returnView;
            // The ad view is inserted as the second child of the inflated layout.
            mRoot.addView(mHolder, 1);
            View divider1 = mAdView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.ad_divider1);
            View divider2 = mAdView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.ad_divider2);
            // Both dividers are stored as tags on the row under their own ids, and both start
            // hidden.
            mAdView.setTag(com.meizu.media.video.base.AppResources.IdRes2.ad_divider1, divider1);
            mAdView.setTag(com.meizu.media.video.base.AppResources.IdRes2.ad_divider2, divider2);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            // The close callback is attached before the ad data is handed over.
            mHolder.a(new AdCloseCallback(bean));
            mHolder.a(ad);
            // The ad report is sent once per bean, after which the isUpReport flag marks it as
            // done.
            if (!bean.isUpReport()) {
                StatsProxy.getInstance().reportAd(context, "", bean.getAdBean(), null, "");
                bean.setIsUpReport(true);
            }
            if (mAdView == null) {
                Log.e("", "");
            }
        }
        return returnView;
    }

}
