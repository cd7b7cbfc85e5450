/*
 * Turns a list of episode beans into list or grid cells in one of two layouts, chosen by the mode
 * value set through setMode. Mode 1 builds a row with title, optional thumbnail, tags and a cache
 * check box. Mode 10 builds a compact numbered cell with grid edge lines. Any other mode reports
 * no items. channelIndex picks where dimensions and styles come from and whether cache selection
 * shows; channels 2 and 5 read per-episode selection from DataChangeHelper. Selection and enabled
 * flags are looked up in OnlineDetailDataManager using the albums key and source fields that
 * setChannel, setEpisodes and setSelectedSource store. Every cell forwards clicks to the
 * registered OnEpisodeClickListener.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.player.floatwindow.PlayerResources;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.DataChangeHelper;
import com.meizu.media.video.base.util.MultiChoiceActionMode;
import com.meizu.media.video.base.util.imageutil.GlideImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.ArrayList;

/**
 * The dimension fields below are filled once in the constructor, but updateItemLayout overwrites
 * itemWidth, tvItemHeight and imgWidth/imageHeight on mode-10 binds, so later mode-1 binds read
 * whatever the last mode-10 bind left there.
 */
public class AlbumAdapter extends BaseAdapter {

    /**
     * Used for inflating cells, reading resources and as the Glide context; it is kept for the
     * adapter's whole life.
     */
    private Context context = null;

    /**
     * Both layouts call this with the bound position and the bean from getAlbum, which can be null
     * if the position was past the list when the cell was bound.
     */
    public interface OnEpisodeClickListener {
        void onEpisodeClick(int position, ChannelProgramDetailVideoItemBean videoinfo);
    }

    /**
     * When null, cell clicks are consumed and nothing happens.
     */
    private OnEpisodeClickListener listener;
    /**
     * Starts at -1, so getCount returns 0 until setMode sets 1 or 10.
     */
    private int displayMode = -1;
    /**
     * Only 2, 3 and 5 are tested anywhere; every other value, including the default 1, takes the
     * plain detail-page branches.
     */
    private int channelIndex = 1;
    /**
     * Set by the constructor or setSelectMode and handed to updateItemLayout on every mode-10
     * bind; changing it does not redraw anything by itself.
     */
    private boolean selectMode = false;
    /**
     * Key passed to every OnlineDetailDataManager lookup; it stays null until setChannel or
     * setEpisodes runs.
     */
    private String albums;
    /**
     * Held by reference as given to setEpisodes, so changes the caller makes to that list show up
     * once notifyDataSetChanged runs.
     */
    private ArrayList<ChannelProgramDetailVideoItemBean> episodes;
    /**
     * Here it serves only as a source of pixel sizes for the non-player channels.
     */
    private MultiChoiceActionMode choiceMode;
    /**
     * Negative means selection is read by sourceType; zero or more sends lookups through the
     * per-source calls in isEpisodeSelected and isEpisodeEnabled.
     */
    private int selectedSource = -1;
    /**
     * Passed with albums to OnlineDetailDataManager; set by setChannel.
     */
    private int sourceType;
    private int leftPadding;
    private int rightPadding;
    private int varietyItemHeight;
    private int subTitleTopMargin;
    private int itemWidth;
    private int tvItemHeight;
    private int imgWidth;
    private int imageHeight;
    /**
     * Loaded once and reused as the placeholder for every thumbnail load.
     */
    private Drawable placeholderBackground;

    /**
     * Caches the views of a mode-1 row and is stored as the row's tag, so recycled rows skip
     * findViewById. The plain tag and icon set is used for channels other than 3 and 5, and the
     * player set for 3 and 5. getView writes every visibility on each bind, so a recycled row
     * keeps no state from its last episode.
     */
    class VarietyItemHolder {
        ShapedImageView image;
        RelativeLayout content;
        TextView title;
        TextView vipTag;
        TextView trailerTag;
        TextView wholeTag;
        ImageView cachedIcon;
        ImageView cachingIcon;
        ImageView forbidCacheIcon;
        TextView playerVipTag;
        TextView playerTrailerTag;
        TextView playerWholeTag;
        ImageView playerCachedIcon;
        ImageView playerCachingIcon;
        ImageView playerForbidCacheIcon;
        CheckBox checkBox;
        View divider;
    }

   /**
    * Caches a mode-10 cell. The four edge views are the cell's grid lines, switched on and off by
    * updateDividers, and cacheSelector marks cells chosen for caching.
    */
   class TvItemHolder {
        FrameLayout itemContainer;
        FrameLayout itemFrame;
        TextView vipTag;
        TextView trailerTag;
        TextView wholeTag;
        ImageView cachedIcon;
        ImageView cachingIcon;
        ImageView forbidCacheIcon;
        TextView episodeButton;
        CheckBox cacheSelector;
        View startView;
        View endView;
        View topView;
        View bottomView;
    }

    /**
     * Channels 3 and 5 take their sizes from PlayerResources; the rest take them from choiceMode.
     * The placeholder drawable is read last, from this adapter's own context.
     */
    public AlbumAdapter(Context context, int channelIndex, boolean isSelectMode) {
        this.context = context;
        this.channelIndex = channelIndex;
        this.selectMode = isSelectMode;
        choiceMode = MultiChoiceActionMode.selectAll();
        if (this.channelIndex == 3 || channelIndex == 5) {
            leftPadding = PlayerResources.getInstance().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_episodes_variety_item_leftPaddingNum);
            rightPadding = PlayerResources.getInstance().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_episodes_variety_item_rightPaddingNum);
            varietyItemHeight = ((PlayerResources) PlayerResources.getInstance()).getDimensionPx(ResourceIds.ColorIds.vb_episodes_variety_item_height_player);
            subTitleTopMargin = ((PlayerResources) PlayerResources.getInstance()).getDimensionPx(ResourceIds.ColorIds.vb_episodes_variety_item_content_subTitle_TopMarginNum);
            itemWidth = PlayerResources.getInstance().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_episodes_tv_item_width);
            tvItemHeight = ((PlayerResources) PlayerResources.getInstance()).getDimensionPx(ResourceIds.ColorIds.vb_player_episodes_tv_item_height);
            imgWidth = PlayerResources.getInstance().getDimensionPixelSize(ResourceIds.ColorIds.vb_episodes_variety_item_img_width);
            imageHeight = ((PlayerResources) PlayerResources.getInstance()).getDimensionPx(ResourceIds.ColorIds.vb_episodes_variety_item_img_height);
        }else {
            leftPadding = choiceMode
                    .getPixelSize(ResourceIds.ColorIds.vb_episodes_variety_item_leftPaddingNum);
            rightPadding = choiceMode
                    .getPixelSize(ResourceIds.ColorIds.vb_episodes_variety_item_rightPaddingNum);
            varietyItemHeight =choiceMode
                    .getPixelSize(ResourceIds.ColorIds.vb_episodes_variety_item_height);
            subTitleTopMargin = choiceMode
                    .getPixelSize(ResourceIds.ColorIds.vb_episodes_variety_item_content_subTitle_TopMarginNum);
            itemWidth = choiceMode
                    .getPixelSize(ResourceIds.ColorIds.vb_episodes_tv_item_width);
            tvItemHeight = choiceMode
                    .getPixelSize(ResourceIds.ColorIds.vb_episodes_tv_item_height);
            imgWidth = choiceMode
                    .getPixelSize(ResourceIds.ColorIds.vb_episodes_variety_item_img_width);
            imageHeight = choiceMode
                    .getPixelSize(ResourceIds.ColorIds.vb_episodes_variety_item_img_height);
        }
        placeholderBackground = this.context.getResources().getDrawable(ResourceIds.Colors.vb_image_background_color);
    }

    /**
     * Replaces any earlier listener; passing null turns clicks off.
     */
    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Returns the list size only in modes 1 and 10. For example, mode 1 with 12 episodes gives
        // 12, mode 10 with a null list gives 0, and mode 2 gives 0 whatever the list holds.
        if ((displayMode == 1 || displayMode == 10)
                && (null != episodes) && (episodes.size() > 0)){
            return episodes.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null for any position at or past getCount, and always returns null outside modes 1
     * and 10. With 5 episodes, position 5 gives null. The position must not be negative, because
     * ArrayList.get would throw.
     */
    public ChannelProgramDetailVideoItemBean getAlbum(int position) {
        if ((displayMode == 1 || displayMode == 10)
                && (null != episodes) && (getCount() != 0) && (position < getCount())) {
            return episodes.get(position);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    /**
     * The id is the position itself, so an item's id changes when earlier items are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Only stores the flag; it takes effect on the next mode-10 bind.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Works only in mode 10. It sizes the outer container to itemWidth by itemHeight and the inner
     * frame to itemWidth by tvItemHeight, then sets the check box margins. Channels 3 and 5 make
     * container and frame the same height with no right margin. Other channels add the grid
     * spacing to the container, so with a cell height of 40 and a spacing of 8 the container is 48
     * tall and the frame 40. The shared size fields are rewritten here on every call.
     */
    public void updateItemLayout(boolean selectMode,TvItemHolder holder){
        if (displayMode == 10) {
            AppContextHolder.getContext().getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_widget_cache_tv_player_checkbox_vertical_width_height);
            AppContextHolder.getContext().getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_widget_cache_tv_player_checkbox_vertical_width_height);
            int itemHeight;
            int checkBoxRightMargin;
            int checkBoxBottomMargin;
            if (channelIndex == 3 || channelIndex == 5) {
                itemWidth = PlayerResources.getInstance().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_episodes_tv_item_width);
                tvItemHeight = ((PlayerResources) PlayerResources.getInstance()).getDimensionPx(ResourceIds.ColorIds.vb_player_episodes_tv_item_height);
                imgWidth = choiceMode.getPixelSize(ResourceIds.ColorIds.vb_episodes_variety_item_img_width);
                imageHeight = choiceMode.getPixelSize(ResourceIds.ColorIds.vb_episodes_variety_item_img_height);
                if(selectMode){
                    AppContextHolder.getContext().getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_widget_cache_tv_player_checkbox_horizontal_width_height);
                    AppContextHolder.getContext().getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_widget_cache_tv_player_checkbox_horizontal_width_height);
                }
                checkBoxBottomMargin = ((PlayerResources) PlayerResources.getInstance()).getDimensionPx(ResourceIds.ColorIds.vb_player_widget_cache_tv_player_checkbox_magrinbottom);
                itemHeight = tvItemHeight;
                checkBoxRightMargin = 0;
            }else {
                itemWidth = choiceMode.getPixelSize(ResourceIds.ColorIds.vb_episodes_tv_item_width);
                tvItemHeight = choiceMode.getPixelSize(ResourceIds.ColorIds.vb_episodes_tv_item_height);
                itemHeight = tvItemHeight + context.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_channelprogram_detail_video_grid_view_player_spacing);
                checkBoxRightMargin = PlayerResources.getInstance().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_widget_cache_tv_detail_checkbox_magrinright);
                checkBoxBottomMargin = ((PlayerResources) PlayerResources.getInstance()).getDimensionPx(ResourceIds.ColorIds.vb_player_widget_cache_tv_detail_checkbox_magrinbottom);
            }

            // Each cast requires the view to sit inside a FrameLayout; any other parent type
            // throws ClassCastException.
            FrameLayout.LayoutParams layoutParams;

            if (holder.itemContainer != null) {
                layoutParams = (FrameLayout.LayoutParams) holder.itemContainer.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.width = itemWidth;
                    layoutParams.height = itemHeight;
                }
                holder.itemContainer.setLayoutParams(layoutParams);
            }
            if (holder.itemFrame != null) {
                layoutParams = (FrameLayout.LayoutParams) holder.itemFrame.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.width = itemWidth;
                    layoutParams.height = tvItemHeight;
                    holder.itemFrame.setLayoutParams(layoutParams);
                }
            }
            if (holder.cacheSelector != null) {
                layoutParams = (FrameLayout.LayoutParams) holder.cacheSelector.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.rightMargin = checkBoxRightMargin;
                    layoutParams.bottomMargin = checkBoxBottomMargin;
                }
                holder.cacheSelector.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Only stores the source; cells pick it up the next time they are bound, so the caller must
     * trigger a redraw.
     */
    public void setSelectedSource(int source) {
        selectedSource = source;
    }

    /**
     * Binds a recycled or new view for the current mode. In any other mode the incoming view is
     * returned untouched, but getCount is 0 then, so the list does not ask for one.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (displayMode == 1) {
            VarietyItemHolder holder = null;
            LinearLayout.LayoutParams layoutParams;
            // Inflating with a null root means the row's own top-level layout params are not taken
            // from the list. The holder is built once per inflated view and kept as its tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        ResourceIds.Layouts.vb_channelprogramdetail_episodes_variety_item, null, false);
                holder = new VarietyItemHolder();
                holder.image = (ShapedImageView) view.findViewById(ResourceIds.Ids.chanelprogramdetail_episodes_variety_item_image);
                holder.content = (RelativeLayout) view.findViewById(ResourceIds.Ids.chanelprogramdetail_episodes_variety_item_content);
                holder.title = (TextView) view.findViewById(ResourceIds.Ids.chanelprogramdetail_episodes_variety_item_content_title);
                holder.vipTag = (TextView) view.findViewById(ResourceIds.Ids.vip_tag);
                holder.trailerTag = (TextView) view.findViewById(ResourceIds.Ids.trailer_tag);
                holder.wholeTag = (TextView) view.findViewById(ResourceIds.Ids.whole_tag);
                holder.cachedIcon = (ImageView) view.findViewById(ResourceIds.Ids.cached_id);
                holder.cachingIcon = (ImageView) view.findViewById(ResourceIds.Ids.caching_id);
                holder.forbidCacheIcon = (ImageView) view.findViewById(ResourceIds.Ids.forbid_cache_id);
                //player video
                holder.playerVipTag = (TextView) view.findViewById(ResourceIds.Ids.player_vip_tag);
                holder.playerTrailerTag = (TextView) view.findViewById(ResourceIds.Ids.player_trailer_tag);
                holder.playerWholeTag = (TextView) view.findViewById(ResourceIds.Ids.player_whole_tag);
                holder.playerCachedIcon = (ImageView) view.findViewById(ResourceIds.Ids.player_cached_id);
                holder.playerCachingIcon = (ImageView) view.findViewById(ResourceIds.Ids.player_caching_id);
                holder.playerForbidCacheIcon = (ImageView) view.findViewById(ResourceIds.Ids.player_forbid_cache_id);
                holder.checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
                holder.divider = view.findViewById(ResourceIds.Ids.channelprogramdetail_item_divider);
                view.setTag(holder);
            } else {
                holder = (VarietyItemHolder) view.getTag();
            }
            // Guards against a recycled view that carries no holder tag; such a view is returned
            // unbound.
            if (holder != null) {

                // For channels other than 3 and 5 the content's left margin equals the divider
                // padding; channels 3 and 5 use a separate content padding instead.
                int padding = choiceMode.getPixelSize(ResourceIds.ColorIds.vb_video_list_divider_detail_padding);
                int margin_left = padding;
                if (channelIndex == 3 || channelIndex == 5) {
                    margin_left = this.context.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_video_list_content_padding_type3);
                }
                layoutParams = (LinearLayout.LayoutParams) holder.content.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.height = varietyItemHeight;
                    layoutParams.leftMargin = margin_left;
                }
                holder.content.setLayoutParams(layoutParams);

                // Channel 5 indents the divider on the left only and channel 3 on both sides.
                // Other channels start it past the thumbnail: with padding 16 and imgWidth 120 the
                // left margin is 16 + 16 + 120 = 152. For channels 3 and 5, padding is reloaded
                // from context resources here and that value is also used for the row padding
                // below.
                layoutParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
                if(layoutParams != null){
                    if (channelIndex == 3 || channelIndex == 5) {
                        padding = this.context.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_video_list_divider_detail_padding);
                        if (channelIndex == 5) {
                            layoutParams.setMargins(padding, 0, 0, 0);
                        } else {
                            layoutParams.setMargins(padding, 0, padding, 0);
                        }
                    }else {
                        layoutParams.setMargins(margin_left + padding + imgWidth, 0, padding, 0);
                    }
                }

                view.findViewById(ResourceIds.Ids.chanelprogramdetail_episodes_variety_item).setPadding(padding,
                        0, padding, 0);

                // Declared final so both click listeners can capture it; it is null when the
                // position is beyond the list.
                final ChannelProgramDetailVideoItemBean episodesEntity = getAlbum(position);
                if (episodesEntity != null) {
                    holder.title.setText(episodesEntity.getTitle());
                    // Every flag starts as GONE, and only the set matching the channel is
                    // computed, so the other set stays hidden after binding.
                    int videoTagVisibility = android.view.View.GONE;
                    int downloadImageVisibility = android.view.View.GONE;
                    int downloadingImageVisibility = android.view.View.GONE;
                    int trialVisibility = android.view.View.GONE;
                    int holeVisibility = android.view.View.GONE;
                    //player video
                    int videoTagPlayerVisibility = android.view.View.GONE;
                    int downloadImagePlayerVisibility = android.view.View.GONE;
                    int downloadingImagePlayerVisibility = android.view.View.GONE;
                    int trialPlayerVisibility = android.view.View.GONE;
                    int holePlayerVisibility = android.view.View.GONE;
                    // Channels 3 and 5 show the player tag set and load no thumbnail. VIP wins
                    // over trailer and whole: a bean that is both prevue and VIP shows only the
                    // VIP tag.
                    if (channelIndex == 3 || channelIndex == 5) {
                        trialPlayerVisibility = episodesEntity.isPrevue() ? android.view.View.VISIBLE : android.view.View.GONE;
                        holePlayerVisibility = episodesEntity.isWhole() ? android.view.View.VISIBLE : android.view.View.GONE;

                        downloadImagePlayerVisibility = episodesEntity.isCached() ? android.view.View.VISIBLE : android.view.View.GONE;
                        downloadingImagePlayerVisibility = episodesEntity.isCaching() ? android.view.View.VISIBLE : android.view.View.GONE;

                        if (episodesEntity.isVip()) {
                            videoTagPlayerVisibility = android.view.View.VISIBLE;

                            trialPlayerVisibility = android.view.View.GONE;
                            holePlayerVisibility = android.view.View.GONE;
                        }

                        holder.divider.setVisibility(View.VISIBLE);
                    }else {
                        trialVisibility = episodesEntity.isPrevue() ? android.view.View.VISIBLE : android.view.View.GONE;
                        holeVisibility = episodesEntity.isWhole() ? android.view.View.VISIBLE : android.view.View.GONE;

                        downloadImageVisibility = episodesEntity.isCached() ? android.view.View.VISIBLE : android.view.View.GONE;
                        downloadingImageVisibility = episodesEntity.isCaching() ? android.view.View.VISIBLE : android.view.View.GONE;

                        if (episodesEntity.isVip()) {
                            videoTagVisibility = android.view.View.VISIBLE;

                            trialVisibility = android.view.View.GONE;
                            holeVisibility = android.view.View.GONE;
                        }

                        holder.divider.setVisibility(View.VISIBLE);
                        holder.image.setVisibility(View.VISIBLE);

                        // Sets the image to the same size passed to the loader, so the rounded
                        // bitmap fits the view.
                        holder.image.getLayoutParams().width = imgWidth;
                        holder.image.getLayoutParams().height = imageHeight;

                        // The last argument is passed straight to the loader as 0.
                        GlideImageLoader.loadRounded(this.context, episodesEntity.getIcon(), holder.image, placeholderBackground, imgWidth, imageHeight , 0);
                    }
                    holder.vipTag.setVisibility(videoTagVisibility);
                    holder.trailerTag.setVisibility(trialVisibility);
                    holder.wholeTag.setVisibility(holeVisibility);

                    holder.playerVipTag.setVisibility(videoTagPlayerVisibility);
                    holder.playerTrailerTag.setVisibility(trialPlayerVisibility);
                    holder.playerWholeTag.setVisibility(holePlayerVisibility);

                    holder.cachedIcon.setVisibility(downloadImageVisibility);
                    holder.playerCachedIcon.setVisibility(downloadImagePlayerVisibility);
                    holder.cachingIcon.setVisibility(downloadingImageVisibility);
                    holder.playerCachingIcon.setVisibility(downloadingImagePlayerVisibility);
                    //player video vip
                    int marginRight = choiceMode.getPixelOffset(ResourceIds.ColorIds.vb_episodes_variety_player_vip_margin_right);
                    int marginLeft = choiceMode.getPixelOffset(ResourceIds.ColorIds.vb_episodes_variety_player_vip_margin_left);
                    if (channelIndex == 5) {
                        marginLeft = marginRight;
                        marginRight = 0;
                    }
                    layoutParams = (LinearLayout.LayoutParams) holder.playerVipTag.getLayoutParams();
                    if(layoutParams != null){
                        layoutParams.setMargins(marginLeft, 0, marginRight, 0);
                    }

                    layoutParams = (LinearLayout.LayoutParams) holder.playerCachedIcon.getLayoutParams();
                    if(layoutParams != null){
                        layoutParams.setMargins(marginLeft, 0, marginRight, 0);
                    }

                    layoutParams = (LinearLayout.LayoutParams) holder.playerCachingIcon.getLayoutParams();
                    if(layoutParams != null){
                        layoutParams.setMargins(marginLeft, 0, marginRight, 0);
                    }
                }

                // When the data manager reports the episode as not enabled, the title is set
                // enabled. Otherwise it is enabled only if the episode is selected; for example,
                // an enabled but unselected episode gets a disabled title.
                boolean isSelected = false;
                boolean isEnable;
                if (episodesEntity != null) {
                    isSelected = isEpisodeSelected(position);
                }
                if (!isEpisodeEnabled(position)) {
                    isEnable = true;
                } else {
                    isEnable = isSelected;
                }
                int forbidDownloadVisibility = android.view.View.GONE;
                int forbidDownloadPlayerVisibility = android.view.View.GONE;
                // Channels 2 and 5 show cache selection. Margins are reset to 0 first so a
                // recycled row never keeps values from another channel, and channel 5 then applies
                // its player margins and styles. The casts and direct writes require LinearLayout
                // and RelativeLayout parents and params that are not null.
                if (channelIndex == 2 || channelIndex == 5) {
                    layoutParams = (LinearLayout.LayoutParams) holder.checkBox.getLayoutParams();
                    RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    titleParams.leftMargin = 0;
                    if (channelIndex == 5) {
                        holder.checkBox.setBackgroundResource(ResourceIds.DimenIds.vb_player_cache_checbox_seletor);
                        holder.divider.setBackgroundColor(this.context.getResources().getColor(ResourceIds.Colors.vb_video_list_divider_color));
                        holder.title.setTextAppearance(this.context, ResourceIds.StyleIds.vb_Video_Online_Episode_list_Variety);
                        layoutParams.rightMargin = this.context.getResources().getDimensionPixelOffset(ResourceIds.ColorIds.vb_player_widget_cache_checkbox_magrinright);
                        titleParams.leftMargin = this.context.getResources().getDimensionPixelOffset(ResourceIds.ColorIds.vb_player_widget_cache_item_title_magrinleft);
                    }
                    holder.title.setLayoutParams(titleParams);
                    holder.checkBox.setLayoutParams(layoutParams);
                    // The check box is offered only for beans that are neither present locally nor
                    // downloading and that allow download. It shows checked, with a highlighted
                    // row, only while DataChangeHelper is in selecting mode and holds this bean.
                    if (episodesEntity != null && !episodesEntity.isExistOrDownload() && episodesEntity.isAllownDownload()) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setEnabled(true);
                        Log.d("@@@", "@@@ episodesEntity.vid=" + episodesEntity.vid+" position="+position);
                        if (DataChangeHelper.getInstance().isSelecting()&&DataChangeHelper.getInstance().isSelected(episodesEntity)) {
                            holder.checkBox.setActivated(true);
                            holder.checkBox.setChecked(true);
                            if(channelIndex==5){
                                view.findViewById(
                                        ResourceIds.Ids.chanelprogramdetail_episodes_variety_item).setBackgroundResource(
                                        ResourceIds.Colors.vb_player_list_item_choose_bg);
                            }else{
                                view.findViewById(
                                        ResourceIds.Ids.chanelprogramdetail_episodes_variety_item).setBackgroundResource(
                                        ResourceIds.Colors.vb_list_item_choose_bg);
                            }
                        } else {
                            holder.checkBox.setActivated(false);
                            holder.checkBox.setChecked(false);
                            view.findViewById(ResourceIds.Ids.chanelprogramdetail_episodes_variety_item)
                                    .setBackgroundResource(ResourceIds.Colors.transparent);
                        }
                        // The listener only toggles the bean in DataChangeHelper. No view changes
                        // here; the row highlight is recomputed on the next bind.
                        holder.checkBox.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                DataChangeHelper.getInstance().toggleSelection(episodesEntity);
                            }
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the box's space, so titles stay aligned
                        // with rows that do show one.
                        holder.checkBox.setVisibility(View.INVISIBLE);
                        holder.checkBox.setEnabled(false);
                        view.findViewById(ResourceIds.Ids.chanelprogramdetail_episodes_variety_item)
                                .setBackgroundResource(ResourceIds.Colors.transparent);
                        // An episode that allows download but is excluded above shows no forbid
                        // icon. One that does not allow download, or a null bean, shows the player
                        // icon on channel 5 and the plain icon on channel 2.
                        if (episodesEntity != null && episodesEntity.isAllownDownload()) {
                            forbidDownloadVisibility = View.GONE;
                            forbidDownloadPlayerVisibility = View.GONE;
                        } else if(channelIndex == 5){
                            forbidDownloadVisibility = View.GONE;
                            forbidDownloadPlayerVisibility = View.VISIBLE;
                        }else {
                            forbidDownloadVisibility = View.VISIBLE;
                            forbidDownloadPlayerVisibility = View.GONE;
                        }
                    }
                } else if (channelIndex == 3) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.checkBox.setEnabled(false);
                    holder.title.setTextAppearance(this.context,
                            ResourceIds.StyleIds.vb_Video_Online_Episode_list_Variety);
                    holder.divider.setBackgroundColor(this.context.getResources().getColor(ResourceIds.Colors.vb_video_list_divider_color));
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.checkBox.setEnabled(false);
                }
                // For channels other than 2 and 5 both forbid icons stay at the GONE default.
                holder.forbidCacheIcon.setVisibility(forbidDownloadVisibility);
                holder.playerForbidCacheIcon.setVisibility(forbidDownloadPlayerVisibility);
                holder.title.setEnabled(isEnable);
                holder.title.setSelected(isSelected);
                // A new listener is made on every bind, so a recycled row always reports its
                // current position and bean.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (AlbumAdapter.this.listener != null) {
                            AlbumAdapter.this.listener.onEpisodeClick(position,
                                    episodesEntity);
                        }
                    }
                });
            }
        } else if (displayMode == 10) {

            TvItemHolder tvItemHolder = null;
            // Logs a start timestamp for each mode-10 bind; the matching end time is logged after
            // the visibilities are applied.
            Log.d("ChannelProgramDetailEpisodesAdapter", "onConfigurationChanged getView position="+position + " starttime="+System.currentTimeMillis());
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(
                        ResourceIds.Layouts.vb_channelprogramdetail_episodes_tv_item, null, false);
                tvItemHolder = new TvItemHolder();
                tvItemHolder.itemContainer = (FrameLayout) view.findViewById(
                        ResourceIds.Ids.chanelprogramdetail_episodes_tv_item_ly);
                tvItemHolder.itemFrame = (FrameLayout) view.findViewById(
                        ResourceIds.Ids.chanelprogramdetail_episodes_tv_item);
                tvItemHolder.episodeButton = (TextView) view.findViewById(ResourceIds.Ids.chanelprogramdetail_episodes_tv_item_button);
                tvItemHolder.vipTag = (TextView) view.findViewById(ResourceIds.Ids.vip_tag);
                tvItemHolder.trailerTag = (TextView) view.findViewById(ResourceIds.Ids.trailer_tag);
                tvItemHolder.wholeTag = (TextView) view.findViewById(ResourceIds.Ids.whole_tag);
                tvItemHolder.cachedIcon = (ImageView) view.findViewById(ResourceIds.Ids.tv_cached_id);
                tvItemHolder.cachingIcon = (ImageView) view.findViewById(ResourceIds.Ids.tv_caching_id);
                tvItemHolder.forbidCacheIcon = (ImageView) view.findViewById(ResourceIds.Ids.tv_forbid_cache_id);
                // The holder keeps the same tag views as a mode-1 row, but the cache icons use the
                // tv-specific ids.
                tvItemHolder.cacheSelector = (CheckBox) view.findViewById(ResourceIds.Ids.cache_seletor);
                tvItemHolder.startView = view.findViewById(ResourceIds.Ids.start_view);
                tvItemHolder.endView = view.findViewById(ResourceIds.Ids.end_view);
                tvItemHolder.topView = view.findViewById(ResourceIds.Ids.top_view);
                tvItemHolder.bottomView = view.findViewById(ResourceIds.Ids.bottom_view);
                view.setTag(tvItemHolder);
            } else {
                tvItemHolder = (TvItemHolder) view.getTag();
            }
            // Size and edge lines are set on every bind, before the data, because a recycled cell
            // may come from another position or from sizes read earlier.
            updateItemLayout(selectMode, tvItemHolder);
            updateDividers(tvItemHolder, position);
            final ChannelProgramDetailVideoItemBean episodesEntity = getAlbum(position);
            if (episodesEntity != null) {
                // The cell shows the bean's progression text rather than its title.
                tvItemHolder.episodeButton.setText(episodesEntity.getProgression());
                //downloaded cache vip trailer whole
                int downloadVisibility = View.GONE;
                int downloadingVisibility = View.GONE;
                int trialVisibility = View.GONE;
                int holeVisibility = View.GONE;
                int videoTagVisibility = android.view.View.GONE;
                if (episodesEntity.isCached()) {
                    downloadVisibility = View.VISIBLE;
                }
                if (episodesEntity.isCaching()) {
                    downloadingVisibility = View.VISIBLE;
                }
                if (episodesEntity.isPrevue()) {
                    trialVisibility = View.VISIBLE;
                }
                if (episodesEntity.isWhole()) {
                    holeVisibility = View.VISIBLE;
                }
                // As in mode 1, VIP hides trailer and whole, so at most one of the three tags
                // shows, while cached and caching icons are independent.
                if (episodesEntity.isVip()) {
                    videoTagVisibility = android.view.View.VISIBLE;
                    trialVisibility = android.view.View.GONE;
                    holeVisibility = android.view.View.GONE;
                }
                tvItemHolder.vipTag.setVisibility(videoTagVisibility);
                tvItemHolder.trailerTag.setVisibility(trialVisibility);
                tvItemHolder.wholeTag.setVisibility(holeVisibility);
                tvItemHolder.cachedIcon.setVisibility(downloadVisibility);
                tvItemHolder.cachingIcon.setVisibility(downloadingVisibility);
            }
            // For channels other than 2 and 5, isEnable ends up true when the episode is not
            // enabled and otherwise equals isSelected. For channels 2 and 5 it starts false and
            // only the cache branch below can change it.
            boolean isSelected = false;
            boolean isEnable = false;
            boolean episodeEnabled = false;
            if (episodesEntity != null) {
                isSelected = isEpisodeSelected(position);
                if (channelIndex != 2 && channelIndex != 5) {
                    isEnable = isSelected;
                }
            }
            if (isEpisodeEnabled(position)) {
                episodeEnabled = true;
            } else if (channelIndex != 2 && channelIndex != 5) {
                isEnable = true;
            }

            // Channels 3 and 5 use the player backgrounds; all others use the detail-page
            // backgrounds.
            if (channelIndex != 3 && channelIndex != 5) {
                tvItemHolder.vipTag.setBackgroundResource(ResourceIds.DimenIds.vb_label_text_vip_color_detail);
                tvItemHolder.trailerTag.setBackgroundResource(ResourceIds.DimenIds.vb_video_text_trailer_whole_detail);
                tvItemHolder.wholeTag.setBackgroundResource(ResourceIds.DimenIds.vb_video_text_trailer_whole_detail);
                tvItemHolder.cachedIcon.setBackgroundResource(ResourceIds.DimenIds.vb_video_tv_download_bg_detail);
                tvItemHolder.cachingIcon.setBackgroundResource(ResourceIds.DimenIds.vb_video_tv_download_bg_detail);
            }else {
                tvItemHolder.vipTag.setBackgroundResource(ResourceIds.Colors.vb_label_text_vip_color);
                tvItemHolder.trailerTag.setBackgroundResource(ResourceIds.Colors.vb_video_text_trailer_whole_color);
                tvItemHolder.wholeTag.setBackgroundResource(ResourceIds.Colors.vb_video_text_trailer_whole_color);
                tvItemHolder.cachedIcon.setBackgroundResource(ResourceIds.DimenIds.vb_video_tv_download_bg);
                tvItemHolder.cachingIcon.setBackgroundResource(ResourceIds.DimenIds.vb_video_tv_download_bg);
            }
            int forbidDownloadVisibility = android.view.View.GONE;
            int cacheSelectionVisibility = android.view.View.GONE;
            // Without cache selection, the VIP tag's selected state just follows episode
            // selection.
            if (channelIndex != 2 && channelIndex != 5) {
                if (channelIndex == 3) {
                    tvItemHolder.episodeButton.setTextAppearance(this.context, ResourceIds.StyleIds.vb_Video_Online_Variety_Episode_Tv);
                    tvItemHolder.episodeButton.setBackgroundResource(ResourceIds.DimenIds.vb_video_online_player_play_episodes_tv_bg_style);
                }
                if (episodesEntity != null && isEpisodeSelected(position)) {
                    tvItemHolder.vipTag.setSelected(true);
                } else {
                    tvItemHolder.vipTag.setSelected(false);
                }
            } else {
                if (channelIndex == 5) {
                    // Channel 5 uses the played color only for an enabled, unselected episode;
                    // every other case gets the 60 percent white color.
                    if (episodeEnabled && !isSelected) {
                        tvItemHolder.episodeButton.setTextColor(this.context.getResources().getColor(ResourceIds.Colors.vb_video_player_episodes_tv_content_played_color));
                    } else {
                        tvItemHolder.episodeButton.setTextColor(this.context.getResources().getColor(ResourceIds.Colors.vb_video_white_60_color));
                    }
                    tvItemHolder.episodeButton.setBackgroundResource(ResourceIds.DimenIds.vb_video_online_player_cached_episodes_tv_bg_style);
                    tvItemHolder.forbidCacheIcon.setBackgroundResource(ResourceIds.DimenIds.vb_video_tv_forbid_download_bg);
                } else {
                    // Channel 2 picks the text color in order: selected first, then enabled, then
                    // normal.
                    if (isSelected) {
                        tvItemHolder.episodeButton.setTextColor(this.context.getResources().getColor(ResourceIds.Colors.vb_channelprogramdetail_episodes_text_tv_select_color));
                    } else if (episodeEnabled) {
                        tvItemHolder.episodeButton.setTextColor(this.context.getResources().getColor(ResourceIds.Colors.vb_channelprogramdetail_episodes_text_tv_enable_color));
                    } else {
                        tvItemHolder.episodeButton.setTextColor(this.context.getResources().getColor(ResourceIds.Colors.vb_channelprogramdetail_episodes_text_tv_normal_color));
                    }
                    tvItemHolder.episodeButton.setBackgroundResource(ResourceIds.DimenIds.vb_video_online_cache_episodes_tv_bg_style);
                    tvItemHolder.forbidCacheIcon.setBackgroundResource(ResourceIds.DimenIds.vb_video_detail_forbid_download_bg);
                }

                // An eligible cell is enabled and shows the selector only while it is chosen in
                // the active selection. A cell that is not eligible is always disabled. For
                // example, a bean already downloaded that allows download is disabled and shows no
                // forbid icon, while one that does not allow download shows it.
                if (episodesEntity != null && !episodesEntity.isExistOrDownload() && episodesEntity.isAllownDownload()) {
                    if (DataChangeHelper.getInstance().isSelecting()&&DataChangeHelper.getInstance().isSelected(episodesEntity)) {
                        isEnable = true;
                        tvItemHolder.vipTag.setSelected(true);
                        cacheSelectionVisibility = View.VISIBLE;
                    } else {
                        tvItemHolder.vipTag.setSelected(false);
                    }
                }else {
                    isEnable = false;
                    tvItemHolder.vipTag.setSelected(false);

                    if (episodesEntity == null || !episodesEntity.isAllownDownload()) {
                        forbidDownloadVisibility = View.VISIBLE;
                    }
                }
            }
            // All computed states are applied together here; the defaults leave the forbid icon
            // and selector hidden for channels without cache selection.
            tvItemHolder.forbidCacheIcon.setVisibility(forbidDownloadVisibility);
            tvItemHolder.episodeButton.setEnabled(isEnable);
            tvItemHolder.episodeButton.setSelected(isSelected);
            tvItemHolder.cacheSelector.setVisibility(cacheSelectionVisibility);
            Log.d("ChannelProgramDetailEpisodesAdapter", "onConfigurationChanged getView position="+position +"   endtime="+System.currentTimeMillis());
            // Recreated on each bind, as in mode 1, so the captured position and bean match the
            // current data.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (AlbumAdapter.this.listener != null) {
                        AlbumAdapter.this.listener
                                .onEpisodeClick(position, episodesEntity);
                    }
                }
            });
        }

        return view;
    }

    /**
     * With no source chosen, selection is looked up by sourceType and position; otherwise by the
     * chosen source and position.
     */
    private boolean isEpisodeSelected(int position) {
        if (selectedSource < 0) {
            return OnlineDetailDataManager.getInstance().isSelected(albums, sourceType, position);
        } else {
            return OnlineDetailDataManager.getInstance().isSelectedInSource(albums, selectedSource, position);
        }
    }

    /**
     * When a source is chosen, the position is first mapped to that source's index, but the
     * enabled lookup still passes sourceType.
     */
    private boolean isEpisodeEnabled(int position) {
        int i = position;
        if (selectedSource >=0) {
            i = OnlineDetailDataManager.getInstance().getSourceIndex(albums, selectedSource, position);
        }
        return OnlineDetailDataManager.getInstance().isEnabled(albums, sourceType, i);
    }

    /**
     * Channels 3 and 5 draw grid lines. Every cell shows its start edge and bottom edge, first-row
     * cells show their top edge, and a cell that ends a row or the list also shows its end edge.
     * With 10 items, position 6 gets start, end and top because (6 + 1) % 7 is 0. Position 9 is
     * the last item, so it gets start and end but no top. A single item shows all four edges.
     * Other channels hide all four lines.
     */
    private void updateDividers(TvItemHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Cells whose layout lacks any of the four edge views are left as they are.
        if (holder.startView == null ||holder.endView == null || holder.topView == null || holder.bottomView== null) {
            return;
        }

        // items are laid out in rows of seven
        final boolean isTopPosition = position < 7; //top view
        int count = getCount();
        int startVisibility = android.view.View.GONE;
        int endVisibility = android.view.View.GONE;
        int topVisibility = android.view.View.GONE;
        int bottomVisibility = android.view.View.VISIBLE;

        if (channelIndex == 3 || channelIndex == 5) {
            if (position == 0) {
                if (count == 1) {
                    endVisibility = android.view.View.VISIBLE;
                    startVisibility = android.view.View.VISIBLE;
                    topVisibility = android.view.View.VISIBLE;
                } else {
                    startVisibility = android.view.View.VISIBLE;
                    topVisibility = android.view.View.VISIBLE;
                }
            } else if (position == (count - 1) || (position + 1) % 7 == 0) {
                endVisibility = android.view.View.VISIBLE;
                startVisibility = android.view.View.VISIBLE;

                if (isTopPosition) {
                    topVisibility = android.view.View.VISIBLE;
                }
            } else {
                startVisibility = android.view.View.VISIBLE;
                if (isTopPosition) {
                    topVisibility = android.view.View.VISIBLE;
                }
            }
        } else {
            bottomVisibility = android.view.View.GONE;
        }

        holder.startView.setVisibility(startVisibility);
        holder.endView.setVisibility(endVisibility);
        holder.topView.setVisibility(topVisibility);
        holder.bottomView.setVisibility(bottomVisibility);

    }

    /**
     * Stores the lookup key and source, then the list, and redraws, so the first bind after this
     * already uses the new key.
     */
    public void setEpisodes(String albums, int sourceType,
                            ArrayList<ChannelProgramDetailVideoItemBean> episodes) {
        this.setChannel(albums, sourceType);

        this.episodes = episodes;
        notifyDataSetChanged();
    }

    /**
     * Re-marks downloaded state on the current list in place, then redraws so the cached icons and
     * cache eligibility are recomputed.
     */
    public void refresh() {
        CommonUtil2.markDownloadedVideos(this.episodes);
        notifyDataSetChanged();
    }

    /**
     * Only stores the key and source type; cells already shown keep old state until the next
     * notify.
     */
    public void setChannel(String albums, int sourceType) {
        this.albums = albums;
        this.sourceType = sourceType;
    }

    /**
     * Does not redraw. getCount reads the mode directly, so the caller should notify, or call
     * setEpisodes, after switching modes.
     */
    public void setMode(int mode) {
        displayMode = mode;
    }
}
