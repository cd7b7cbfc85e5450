/*
 * Shows a horizontal-style list of recommended videos, each with a reflected, rounded cover image,
 * a title and a subtitle, in one of two layout modes. The mode comes from isFullWidth through
 * getItemViewType, and updateLayout turns it into image, blur and radius sizes that are stored in
 * adapter fields. bindViewHolder must run updateLayout before loading the image, because the
 * loader reads those shared fields. A "more" item shows a fixed image with no text. A statistics
 * report is sent when position 0 is bound, if a recommend bean has been set.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.player.mode2.RecommendItem;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.util.imageutil.GlideImageLoader;
import com.meizu.media.video.base.util.imageutil.ImageReflection;
import com.meizu.media.video.base.widget.ShapedImageView;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class BitrateMenuAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every holder and overwritten on each updateLayout call, so they always hold the
     * sizes of the mode laid out most recently, not of a particular row.
     */
    private int radius;
    private int imageWidth;
    private int imageHeight;
    private int titleTextSize;
    private int blurHeight;
    private ScaledResources resources;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<RecommendItem> items;
    /**
     * True selects view type 1 (scaled full-width sizes, 12 dp title, no subtitle); false selects
     * type 0 (plain sizes, 14 dp title).
     */
    private boolean isFullWidth;
    /**
     * Needed both for hasItems to report true and for the position-0 statistics report; it is
     * never cleared here.
     */
    private ResultPersonaliseRecommendBean<?> recommendBean;
    /**
     * Both point at the views of the last holder created only, since createHolder reassigns them
     * each time.
     */
    private LinearLayout contentLayout;
    private FrameLayout itemRoot;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((BitrateMenuAdapter.RecommendViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    public BitrateMenuAdapter(Context context, ArrayList<RecommendItem> items) {
        // Kept as ScaledResources because the full-width branch of updateLayout needs
        // getScaledDimension.
        this.resources = (ScaledResources) ScaledResources.getResources();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * With refresh false the list is swapped without a redraw, so the caller must notify the
     * adapter itself before the new rows show.
     */
    public void setItems(ArrayList<RecommendItem> items, boolean refresh) {
        this.items = items;
        if(refresh) {
            this.notifyDataSetChanged();
        }

    }

    public void setRecommendBean(ResultPersonaliseRecommendBean<?> bean) {
        this.recommendBean = bean;
    }

    public void setFullWidth(boolean fullWidth) {
        this.isFullWidth = fullWidth;
        // Every position's view type depends on this flag, so the whole list must be rebound.
        this.notifyDataSetChanged();
    }

    public boolean hasItems() {
        // Requires all three: a bean, a list, and at least one item; an empty list gives false
        // even when the bean is set.
        return this.recommendBean != null && this.items != null && this.items.size() > 0;
    }

    public BitrateMenuAdapter.RecommendViewHolder createHolder(ViewGroup parent, int viewType) {
        Log.d("VideoRecommendAdapter", "video onCreateViewHolder viewType = " + viewType);
        itemRoot = (FrameLayout)this.inflater.inflate(ResourceIds.Layouts.vb_video_player_recommend_item, (ViewGroup)null);
        contentLayout = (LinearLayout)itemRoot.findViewById(ResourceIds.Ids.recommend_item_content_layout);
        BitrateMenuAdapter.RecommendViewHolder viewHolder = new BitrateMenuAdapter.RecommendViewHolder(itemRoot);
        viewHolder.image = (ShapedImageView)itemRoot.findViewById(ResourceIds.Ids.recommend_item_image);
        viewHolder.title = (TextView)itemRoot.findViewById(ResourceIds.Ids.recommend_item_title);
        viewHolder.subtitle = (TextView)itemRoot.findViewById(ResourceIds.Ids.recommend_item_subtitle);
        // View type 0 means normal mode, so a parent laid out while isFullWidth is false gets the
        // unscaled sizes here.
        this.updateLayout(viewHolder, viewType == 0);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return this.isFullWidth?1:0;
    }

    public void bindViewHolder(BitrateMenuAdapter.RecommendViewHolder viewHolder, int position) {
        // An empty or missing list leaves the recycled holder untouched.
        if(this.items != null && this.items.size() != 0) {
            // Clears the previous drawable so a recycled holder does not show another row's cover
            // while the new one loads.
            viewHolder.image.setImageDrawable((Drawable)null);
            // Must come before the image load below, which passes imageWidth, imageHeight, radius
            // and blurHeight as set by this call.
            this.updateLayout(viewHolder, this.getItemViewType(position) == 0);
            if(!this.items.get(position).isMore()) {
                GlideImageLoader.loadReflected(this.context, this.items.get(position).getImageUrl(), viewHolder.image, new ColorDrawable(this.context.getResources().getColor(ResourceIds.Colors.vb_image_background_color)), this.imageWidth, this.imageHeight, this.radius, ImageReflection.ReflectionMode.Invert, this.blurHeight);
                viewHolder.title.setText(this.items.get(position).getTitle());
                viewHolder.title.setVisibility(this.items.get(position).getTitle().isEmpty()?View.GONE:View.VISIBLE);
                viewHolder.subtitle.setText(this.items.get(position).getSubtitle());
                // Shown only when there is subtitle text and the list is in normal mode; this
                // overrides the visibility updateLayout just set.
                viewHolder.subtitle.setVisibility(!this.items.get(position).getSubtitle().isEmpty() && !this.isFullWidth?View.VISIBLE:View.GONE);
                Log.d("VideoRecommendAdapter", "video onBindViewHolder item:" + this.items.get(position).getTitle() + ";" + this.items.get(position).getSubtitle());
                // The flag lives on the holder, so a holder that has already reported at position
                // 0 will not report again when it is rebound there.
                if(this.recommendBean != null && !viewHolder.reported && position == 0) {
                    StatsProxy.getInstance().reportRecommend(this.context, this.recommendBean, "\u672c\u5730\u64ad\u653e\u63a8\u8350\u9875");
                    viewHolder.reported = true;
                }
            } else {
                Log.d("VideoRecommendAdapter", "video onBindViewHolder more");
                // The "more" row gets a fixed drawable with rounded corners and both text views
                // hidden.
                GlideImageLoader.loadResId(this.context, viewHolder.image, Integer.valueOf(ResourceIds.DimenIds.video_player_recommend_item_more), this.imageWidth, this.imageHeight);
                viewHolder.image.setupRoundRect(this.radius);
                viewHolder.subtitle.setVisibility(View.GONE);
                viewHolder.title.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return this.items != null?this.items.size():0;
    }

    /**
     * Normal mode reads plain pixel dimensions; full-width mode reads scaled ones. When context is
     * null, the full-width branch keeps whatever sizes the previous call left.
     */
    private void updateLayout(BitrateMenuAdapter.RecommendViewHolder viewHolder, boolean isNormal) {
        if(isNormal) {
            this.imageWidth = this.resources.getDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_image_width);
            this.imageHeight = this.resources.getDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_image_height);
            this.blurHeight = this.resources.getDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_blur_height);
            this.radius = this.resources.getDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_radius);
            this.titleTextSize = 14;
        } else {
            if(this.context != null) {
                this.imageWidth = this.resources.getScaledDimension(ResourceIds.ColorIds.vb_video_player_recommend_image_F_width);
                this.imageHeight = this.resources.getScaledDimension(ResourceIds.ColorIds.vb_video_player_recommend_image_F_height);
                this.blurHeight = this.resources.getScaledDimension(ResourceIds.ColorIds.vb_video_player_recommend_blur_F_height);
                this.radius = this.resources.getScaledDimension(ResourceIds.ColorIds.vb_video_player_recommend_F_radius);
            }

            this.titleTextSize = 12;
        }

        LinearLayout rowContentLayout = (LinearLayout)viewHolder.itemView.findViewById(ResourceIds.Ids.recommend_item_content_layout);
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams)rowContentLayout.getLayoutParams();
        if(contentParams != null) {
            // The content area's height follows blurHeight, the same value passed to the loader as
            // the blur height.
            contentParams.height = this.blurHeight;
        }

        // Reassigning the params makes the view lay out again with the new height.
        rowContentLayout.setLayoutParams(contentParams);
        viewHolder.image.setSize(this.imageWidth, this.imageHeight);
        viewHolder.image.setVisibility(View.VISIBLE);
        // The text is 14 or 12 dp. The padding of 12 is
        // in pixels.
        viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)this.titleTextSize);
        // Caps both text lines at the image width so text never runs wider than the cover.
        viewHolder.title.setMaxWidth(this.imageWidth);
        viewHolder.title.setPadding(12, 0, 12, 0);
        viewHolder.title.setVisibility(View.VISIBLE);
        viewHolder.subtitle.setMaxWidth(this.imageWidth);
        viewHolder.subtitle.setPadding(12, 0, 12, 0);
        viewHolder.subtitle.setVisibility(isNormal?View.VISIBLE:View.GONE);
    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public ShapedImageView image;
        public TextView title;
        public TextView subtitle;
        /**
         * Set once this holder has sent the position-0 report.
         */
        public boolean reported;

        public RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }
}
