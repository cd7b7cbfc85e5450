/*
 * Shows recommended videos in a RecyclerView as rounded, blurred thumbnails with a title and
 * subtitle. Each holder is drawn either in a normal grid size or in a smaller single-column size,
 * chosen through singleColumn. applyStyle styles each holder when it is created and again on every
 * bind. It also stores the image size, radius and blur height in adapter fields that later image
 * requests read. Items flagged auto-play show a fixed drawable and no text instead of a loaded
 * image. Binding position 0 on a holder that has not yet reported sends one recommendation stats
 * event, labelled with the page title chosen by setLocal.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.player.data.RemotePlayExtras;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.util.imageutil.ImageUtils;
import com.meizu.media.video.base.widget.ShapedImageView;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class RecommendAdapter extends  RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private FrameLayout itemLayout;
    private RelativeLayout contentLayout;
    /**
     * Written only by applyStyle and read by image loads, these hold the values from the most
     * recent applyStyle call, whichever holder it was for.
     */
    private int imageWidth;
    private int imageHeight;
    private int radius;
    private int blurHeight;
    private int titleTextSize;
    private boolean singleColumn;
    /**
     * Needed by hasData and by the first-item stats report; binding works without it.
     */
    private ResultPersonaliseRecommendBean<?> recommendBean;
    private String pageTitle;
    private boolean isLocal = false;
    private DimenHelper dimens;
    /**
     * The cast requires ScaledResources.getResources() to return a ScaledResources instance.
     */
    private ScaledResources resources = (ScaledResources) ScaledResources.getResources();

    private ArrayList<RemotePlayExtras> items;

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public ShapedImageView image;
        public TextView title;
        public TextView subtitle;
        /**
         * Kept per holder, so a holder reports the first item only once even when it is rebound.
         */
        public boolean loaded;

        public RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }

    public RecommendAdapter(Context context, ArrayList<RemotePlayExtras> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        dimens = DimenHelper.getInstance();
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecommendViewHolder(parent, viewType);
    }

    /**
     * With notify false the list is swapped without a refresh, which is left to the caller.
     */
    public void setItems(ArrayList<RemotePlayExtras> items, boolean notify) {
        this.items = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setRecommendBean(ResultPersonaliseRecommendBean<?> recommendBean){
        this.recommendBean = recommendBean;
    }

    /**
     * Changes the view type of every row, and the full refresh makes RecyclerView rebind rows with
     * holders of the new type.
     */
    public void setSingleColumn(boolean single) {
        singleColumn = single;
        notifyDataSetChanged();
    }

    /**
     * True only when both the stats bean and a non-empty list are present.
     */
    public boolean hasData () {
        return recommendBean != null && items != null && items.size() > 0;
    }

    public RecommendViewHolder createRecommendViewHolder(ViewGroup parent, int viewType) {
        Log.d("VideoRecommendAdapter", "video onCreateViewHolder viewType = " + viewType);
        itemLayout = (FrameLayout) inflater.inflate(AppResources.LayoutRes2.vb_video_player_recommend_item, null);
        contentLayout = (RelativeLayout) itemLayout.findViewById(AppResources.IdRes2.recommend_item_content_layout);
        RecommendViewHolder holder = new RecommendViewHolder(itemLayout);
        holder.image = (ShapedImageView) itemLayout.findViewById(AppResources.IdRes2.recommend_item_image);
        holder.title = (TextView) itemLayout.findViewById(AppResources.IdRes2.recommend_item_title);
        holder.subtitle = (TextView) itemLayout.findViewById(AppResources.IdRes2.recommend_item_subtitle);
        // View type 0 means normal size. The subtitle is treated as shown here, so its top margin
        // is set once; binding may hide it later.
        applyStyle(holder, viewType == 0, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        bindRecommendViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so switching singleColumn changes all rows at once.
        return singleColumn ? 1 : 0;
    }

    public void bindRecommendViewHolder(RecommendViewHolder holder, int position) {
        if(items == null || items.size() == 0){
            return;
        }
        // Cleared first so a recycled holder does not keep the previous item's image.
        holder.image.setImageDrawable(null);
        // load image by ImageLoader
        boolean showSubtitle = false;
        if(!items.get(position).isAutoPlay()) {
            // The request uses imageWidth, imageHeight, radius and blurHeight as the last
            // applyStyle call left them. For this holder applyStyle runs only after the load has
            // started.
            ImageLoader.loadRoundedModeTinted(context,items.get(position).getSource(), holder.image,
                    new ColorDrawable(context.getResources().getColor(AppResources.ColorRes2.vb_image_background_color)),
                    imageWidth, imageHeight, radius, ImageUtils.ScaleMode.Invert, blurHeight, 0x4C000000);

            // load title
            holder.title.setText(items.get(position).getExtraInfo());
            holder.title.setVisibility(items.get(position).getExtraInfo().isEmpty() ? View.GONE : View.VISIBLE);

            holder.subtitle.setText(items.get(position).getLabel());
            showSubtitle = !items.get(position).getLabel().isEmpty();
            // force hide subtitle in single column mode
            if (singleColumn) {
                showSubtitle = false;
            }
            Log.d("VideoRecommendAdapter", "video onBindViewHolder item:" + items.get(position).getExtraInfo() + ";" + items.get(position).getLabel());

            //starts report first item
            if (recommendBean != null && !holder.loaded && position == 0) {
                // Because the flag is on the holder, a different holder later bound to position 0
                // reports again.
                StatsProxy.getInstance().reportRecommend(context, recommendBean, pageTitle);
                holder.loaded = true;
            }
        }else{
            Log.d("VideoRecommendAdapter", "video onBindViewHolder more");
            // Auto-play entries load a fixed drawable resource at the current image size and round
            // it with the same radius, and their title is hidden.
            ImageLoader.loadResource(context,holder.image, AppResources.DrawableRes2.video_player_recommend_item_more, imageWidth, imageHeight);
            holder.image.setupRoundRect(radius);
            holder.title.setVisibility(View.GONE);
        }
        // Restyles for this row's type. showSubtitle stays false for auto-play rows, empty labels
        // and single-column mode.
        applyStyle(holder, getItemViewType(position)==0, showSubtitle);
        // Needed because applyStyle makes the title visible; this hides it again for auto-play
        // rows and empty titles.
        holder.title.setVisibility(!items.get(position).isAutoPlay() && !items.get(position).getExtraInfo().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size(): 0;
    }

    /**
     * Normal size uses the base image, blur and radius dimensions with a 13 dip title. The other
     * size uses the F dimensions with a 10 dip title. In that branch the image fields and the
     * subtitle color change only when context is non-null; otherwise the earlier values remain.
     */
    private void applyStyle(RecommendViewHolder holder, boolean isNormalSize, boolean showSubtitle) {
        int subtitleColor = resources.getColor(AppResources.ColorRes2.vb_recomment_block_subtitle_color);
        int padding = dimens.getPixelSize(AppResources.Dimen.vb_video_player_recommend_title_padding_start_end);
        int animMarginTop = dimens.getPixelSize(AppResources.Dimen.vb_video_player_recommend_subtitle_margin_top);
        if (isNormalSize) {
            imageWidth = dimens.getPixelSize(AppResources.Dimen.vb_video_player_recommend_image_width);
            imageHeight = dimens.getPixelSize(AppResources.Dimen.vb_video_player_recommend_image_height);
            blurHeight = dimens.getPixelSize(AppResources.Dimen.vb_video_player_recommend_blur_height);
            radius = dimens.getPixelSize(AppResources.Dimen.vb_video_player_recommend_radius);
            titleTextSize = 13;
        } else {
            if (context != null) {
                imageWidth = dimens.getPixelSize(AppResources.Dimen.vb_video_player_recommend_image_F_width);
                imageHeight = dimens.getPixelSize(AppResources.Dimen.vb_video_player_recommend_image_F_height);
                blurHeight = dimens.getPixelSize(AppResources.Dimen.vb_video_player_recommend_blur_F_height);
                radius = dimens.getPixelSize(AppResources.Dimen.vb_video_player_recommend_F_radius);
                subtitleColor = context.getResources().getColor(AppResources.ColorRes2.vb_recomment_block_subtitle_F_color);
            }
            padding = dimens.getPixelSize(AppResources.Dimen.vb_video_player_recommend_title_F_padding_start_end);
            titleTextSize = 10;
        }

        RelativeLayout rowContentLayout = (RelativeLayout) holder.itemView.findViewById(AppResources.IdRes2.recommend_item_content_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rowContentLayout.getLayoutParams();
        if(layoutParams != null){
            // The content layout is made as tall as the blur height passed to the image loader.
            layoutParams.height = blurHeight;
        }
        rowContentLayout.setLayoutParams(layoutParams);

        if (showSubtitle) {
            //设置推荐内容标题与之间间隔
            LinearLayout.LayoutParams subtitleLayoutParams = (LinearLayout.LayoutParams) holder.subtitle.getLayoutParams();
            // The top margin is set only when the subtitle is shown; a hidden subtitle keeps its
            // earlier margin.
            subtitleLayoutParams.topMargin = animMarginTop;
            holder.subtitle.setLayoutParams(subtitleLayoutParams);
        }
        holder.image.setSize(imageWidth, imageHeight);
        holder.image.setVisibility(View.VISIBLE);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
        // Title and subtitle are both capped at the image width so their text stays within the
        // thumbnail's width.
        holder.title.setMaxWidth(imageWidth);
        holder.title.setPadding(padding,0,padding,0);
        holder.title.setVisibility(View.VISIBLE);
        holder.subtitle.setTextColor(subtitleColor);
        holder.subtitle.setMaxWidth(imageWidth);
        holder.subtitle.setPadding(padding,0,padding,0);
        holder.subtitle.setVisibility(showSubtitle ? View.VISIBLE : View.GONE);

    }

    /**
     * Picks one of two fixed page titles, used only as the label of the first-item stats report.
     * If it is never called, that report gets a null title.
     */
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
        if (this.isLocal) {
            pageTitle = "\u672c\u5730\u64ad\u653e\u63a8\u8350\u9875";
        } else {
            pageTitle = "\u5728\u7ebf\u64ad\u653e\u63a8\u8350\u9875";
        }
    }
}
