/*
 * Feeds an AdapterView with episode rows of one program, drawing either a variety row (image,
 * title, tags) or a TV cell (a numbered button) depending on the item type set through
 * setItemType. The display mode given to the constructor picks between two dimension sets (modes 3
 * and 5 use the player set) and decides whether cache-selection checkboxes appear (modes 2 and 5),
 * their state read from CacheManager. Current and enabled state for each row come from
 * OnlineDetailDataManager, keyed by the programId, stageIndex and periodIndex held here. Callers
 * must set the item type and hand over episodes through setEpisodes before rows appear, because
 * getCount stays zero until both are in place. Row clicks go to the registered
 * OnEpisodeClickListener.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.util.CacheManager;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.ArrayList;

public class ChannelProgramDetailEpisodesAdapter extends BaseAdapter {
    /**
     * Only this value and ITEM_TYPE_TV produce rows; any other itemType makes getCount return zero
     * and getEpisode return null.
     */
    public static final int ITEM_TYPE_VARIETY = 1;
    public static final int ITEM_TYPE_TV = 10;
    private Context context = null;
    private ArrayList<ChannelProgramDetailVideoItemBean> episodes;
    /**
     * Starts at -1, matching neither item type, so the adapter shows nothing until setItemType is
     * called.
     */
    private int itemType = -1;
    /**
     * Modes 3 and 5 take the player dimension set and the narrower player layout, modes 2 and 5
     * show cache selection, and mode 3 applies player styles without a checkbox; any other value
     * follows the default branches.
     */
    private int displayMode = 1;

    /**
     * Forwarded to layoutTvItem as its isPlayerFullScreen argument on every TV bind, so a change
     * shows on the next getView.
     */
    private boolean editMode = false;

    private DimenHelper dimensions;
    /**
     * Pixel sizes resolved once in the constructor; layoutTvItem rewrites tvItemWidth,
     * tvItemHeight and, in modes 3 and 5, imgWidth and imgHeight, which variety rows also read.
     */
    private int leftPadding;
    private int rightPadding;
    private int itemHeight;
    private int subTitleTopMargin;
    private int tvItemWidth;
    private int tvItemHeight;
    private int imgWidth;
    private int imgHeight;
    private int cornerRadius;

    /**
     * Placeholder passed to ImageLoader.loadRounded for each variety image.
     */
    private Drawable imageBackground;

    private OnEpisodeClickListener clickListener;

    // external state
    private String programId;
    /**
     * Keys the OnlineDetailDataManager lookups together with programId; set only through
     * setChannel or setEpisodes.
     */
    private int stageIndex;
    /**
     * A negative value means no period is set, so isEpisodeSelected and isEpisodeEnabled use the
     * plain position; zero or more switches both to period-based lookups.
     */
    private int periodIndex = -1;

    /**
     * The mode decides which DimenHelper accessor fills the size fields: getDimen for the default
     * modes, getPlayerDimen for modes 3 and 5.
     */
    public ChannelProgramDetailEpisodesAdapter(Context context, int mode, boolean editMode) {
        this.context = context;
        this.displayMode = mode;
        this.editMode = editMode;
        dimensions = DimenHelper.getInstance();
        if (this.displayMode != 3 && this.displayMode != 5) {
            leftPadding = dimensions.getDimen(R.dimen.vb_episodes_variety_item_leftPaddingNum);
            rightPadding = dimensions.getDimen(R.dimen.vb_episodes_variety_item_rightPaddingNum);
            itemHeight = dimensions.getDimen(R.dimen.vb_episodes_variety_item_height);
            subTitleTopMargin = dimensions.getDimen(R.dimen.vb_episodes_variety_item_content_subTitle_TopMarginNum);
            tvItemWidth = dimensions.getDimen(R.dimen.vb_episodes_tv_item_width);
            tvItemHeight = dimensions.getDimen(R.dimen.vb_episodes_tv_item_height);
            imgWidth = dimensions.getDimen(R.dimen.vb_episodes_variety_item_img_width);
            imgHeight = dimensions.getDimen(R.dimen.vb_episodes_variety_item_img_height);
        } else {
            // 其余模式
            leftPadding = dimensions.getPlayerDimen(R.dimen.vb_player_episodes_variety_item_leftPaddingNum);
            rightPadding = dimensions.getPlayerDimen(R.dimen.vb_player_episodes_variety_item_rightPaddingNum);
            itemHeight = dimensions.getPlayerDimen(R.dimen.vb_episodes_variety_item_height_player);
            subTitleTopMargin = dimensions.getPlayerDimen(R.dimen.vb_episodes_variety_item_content_subTitle_TopMarginNum);
            tvItemWidth = dimensions.getPlayerDimen(R.dimen.vb_player_episodes_tv_item_width);
            tvItemHeight = dimensions.getPlayerDimen(R.dimen.vb_player_episodes_tv_item_height);
            imgWidth = dimensions.getPlayerDimen(R.dimen.vb_episodes_variety_item_img_width);
            imgHeight = dimensions.getPlayerDimen(R.dimen.vb_episodes_variety_item_img_height);
        }
        // Taken from the regular set in every mode, so rounded images keep the same corner radius
        // whatever the mode.
        cornerRadius = dimensions.getDimen(R.dimen.vb_corners_radius_4dp);
        // A color resource read through getDrawable yields a plain color drawable used as the
        // image background.
        imageBackground = context.getResources().getDrawable(R.color.vb_image_background_color);
    }

    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        // Returns the list size only when the item type is one of the two known ones and the list
        // is non-null and non-empty; a null list gives 0 rather than throwing.
        if ((itemType == ITEM_TYPE_VARIETY || itemType == ITEM_TYPE_TV) && episodes != null && episodes.size() > 0) {
            return episodes.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getEpisode(position);
    }

    /**
     * Returns null for a position at or past getCount, for an unknown item type and for a missing
     * list; getView and the click listener both rely on that null.
     */
    public ChannelProgramDetailVideoItemBean getEpisode(int position) {
        if ((itemType == ITEM_TYPE_VARIETY || itemType == ITEM_TYPE_TV) && episodes != null && getCount() != 0
                && position < getCount()) {
            return episodes.get(position);
        }
        return null;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, as getItemId shows.
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only stores the flag; no redraw is requested, so the new value applies when rows are next
     * bound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    // 根据是否为全屏播放及当前模式，布局TV Item View的外观
    public void layoutTvItem(boolean isPlayerFullScreen, TvItemHolder viewHolder) {
        if (itemType != ITEM_TYPE_TV) {
            return;
        }
        int checkboxW = 10;
        int checkboxH = 10;
        checkboxW = checkboxH = AppContextHolder.getContext().getResources()
                .getDimensionPixelSize(R.dimen.vb_player_widget_cache_tv_player_checkbox_vertical_width_height);
        checkboxW = checkboxH = AppContextHolder.getContext().getResources()
                .getDimensionPixelSize(R.dimen.vb_player_widget_cache_tv_player_checkbox_vertical_width_height);
        int checkboxRight = 5;
        int checkboxBottom = 3;
        int bg_w = tvItemWidth;
        int bg_h = tvItemHeight;
        // Default modes make the container taller than the cell by the grid spacing, while modes 3
        // and 5 give both the same size.
        if (displayMode != 3 && displayMode != 5) {
            tvItemWidth = dimensions.getDimen(R.dimen.vb_episodes_tv_item_width);
            tvItemHeight = dimensions.getDimen(R.dimen.vb_episodes_tv_item_height);
            bg_w = tvItemWidth;
            // With a cell height of 100 px and a spacing of 12 px, the container gets 112 px and
            // the inner item layout 100 px.
            bg_h = tvItemHeight
                    + dimensions.getDimen(R.dimen.vb_channelprogram_detail_video_grid_view_player_spacing);

            checkboxRight = dimensions.getDimen(R.dimen.vb_player_widget_cache_tv_detail_checkbox_magrinright);
            checkboxBottom = dimensions.getDimen(R.dimen.vb_player_widget_cache_tv_detail_checkbox_magrinbottom);
        } else {
            // These assignments also change imgWidth and imgHeight, which the variety branch of
            // getView reads for its image and divider margins.
            tvItemWidth = dimensions.getPlayerDimen(R.dimen.vb_player_episodes_tv_item_width);
            tvItemHeight = dimensions.getPlayerDimen(R.dimen.vb_player_episodes_tv_item_height);
            imgWidth = dimensions.getPlayerDimen(R.dimen.vb_episodes_variety_item_img_width);
            imgHeight = dimensions.getPlayerDimen(R.dimen.vb_episodes_variety_item_img_height);

            bg_w = tvItemWidth;
            bg_h = tvItemHeight;

            if (isPlayerFullScreen) {
                checkboxW = dimensions
                        .getPlayerDimen(R.dimen.vb_player_widget_cache_tv_player_checkbox_horizontal_width_height);
                checkboxH = dimensions
                        .getPlayerDimen(R.dimen.vb_player_widget_cache_tv_player_checkbox_horizontal_width_height);
            }

            checkboxRight = dimensions.getPlayerDimen(R.dimen.vb_player_widget_cache_tv_player_checkbox_magrinright);
            checkboxBottom = dimensions.getPlayerDimen(R.dimen.vb_player_widget_cache_tv_player_checkbox_magrinbottom);
        }

        if (viewHolder.container != null) {
            // The cast requires the container's layout params to be FrameLayout.LayoutParams, so
            // its parent in the inflated layout has to be a FrameLayout; the same holds for
            // itemLayout and selector below.
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) viewHolder.container.getLayoutParams();
            if (p != null) {
                p.width = bg_w;
                p.height = bg_h;
            }
            viewHolder.container.setLayoutParams(p);
        }

        if (viewHolder.itemLayout != null) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) viewHolder.itemLayout.getLayoutParams();
            if (p != null) {
                p.width = tvItemWidth;
                p.height = tvItemHeight;
                viewHolder.itemLayout.setLayoutParams(p);
            }
        }

        if (viewHolder.selector != null) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) viewHolder.selector.getLayoutParams();
            if (p != null) {
                p.rightMargin = checkboxRight;
                p.bottomMargin = checkboxBottom;
            }
            viewHolder.selector.setLayoutParams(p);
        }
    }

    /**
     * Only stores the index; callers need a notifyDataSetChanged for rows already on screen to
     * switch to period-based lookups.
     */
    public void setPeriodIndex(int index) {
        periodIndex = index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (itemType == ITEM_TYPE_VARIETY) {
            VarietyItemHolder holder = null;
            if (convertView == null) {
                // Inflated without a parent, with a holder stored as the view's tag so recycled
                // views skip the findViewById calls.
                convertView = (LayoutInflater.from(context))
                        .inflate(R.layout.vb_channelprogramdetail_episodes_variety_item, null, false);

                holder = new VarietyItemHolder();

                holder.image = (ShapedImageView) convertView
                        .findViewById(R.id.chanelprogramdetail_episodes_variety_item_image);
                holder.content = (RelativeLayout) convertView
                        .findViewById(R.id.chanelprogramdetail_episodes_variety_item_content);
                holder.title = (TextView) convertView
                        .findViewById(R.id.chanelprogramdetail_episodes_variety_item_content_title);
                holder.playerMark = (LinearLayout) convertView.findViewById(R.id.player_mark);
                holder.vipTag = (TextView) convertView.findViewById(R.id.vip_tag);
                holder.trailerTag = (TextView) convertView.findViewById(R.id.trailer_tag);
                holder.wholeTag = (TextView) convertView.findViewById(R.id.whole_tag);
                holder.cachedIcon = (ImageView) convertView.findViewById(R.id.cached_id);
                holder.cachingIcon = (ImageView) convertView.findViewById(R.id.caching_id);
                holder.forbidCacheIcon =
                        (ImageView) convertView.findViewById(R.id.forbid_cache_id);

                holder.playerVipTag = (TextView) convertView.findViewById(R.id.player_vip_tag);
                holder.playerTrailerTag = (TextView) convertView.findViewById(R.id.player_trailer_tag);
                holder.playerWholeTag = (TextView) convertView.findViewById(R.id.player_whole_tag);
                holder.playerCachedIcon = (ImageView) convertView.findViewById(R.id.player_cached_id);
                holder.playerCachingIcon =
                        (ImageView) convertView.findViewById(R.id.player_caching_id);
                holder.playerForbidCacheIcon =
                        (ImageView) convertView.findViewById(R.id.player_forbid_cache_id);

                holder.checkBox = (CheckBox) convertView.findViewById(android.R.id.checkbox);
                holder.divider = convertView.findViewById(R.id.channelprogramdetail_item_divider);

                convertView.setTag(holder);
            } else {
                holder = (VarietyItemHolder) convertView.getTag();
            }
            // The tag can be missing if a recycled view came from another layout, so binding is
            // skipped in that case.
            if (holder != null) {

                // layout
                int list_padding =
                        dimensions.getDimen(R.dimen.vb_video_list_divider_detail_padding);

                LinearLayout.LayoutParams contentP =
                        (LinearLayout.LayoutParams) holder.content.getLayoutParams();
                int margin = 0;
                // Default modes indent the content by the padding, while modes 3 and 5 set the
                // margin to zero.
                if (displayMode != 3 && displayMode != 5) {
                    margin = list_padding;
                } else {
                    margin = 0;
                }
                if (contentP != null) {
                    contentP.height = itemHeight;
                    contentP.leftMargin = margin;
                }
                holder.content.setLayoutParams(contentP);
                LinearLayout.LayoutParams dividerlinear = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
                if (dividerlinear != null) {
                    if (displayMode != 3 && displayMode != 5) {
                        // The divider starts past the image: with a padding of 16 px and an image
                        // width of 120 px the left margin is 16 + 16 + 120 = 152 px, and the right
                        // margin is 16 px.
                        dividerlinear.setMargins(margin + list_padding + imgWidth, 0, list_padding, 0);
                    } else {
                        // Modes 3 and 5 read the padding straight from resources instead of
                        // DimenHelper, and that value also feeds the row padding set below.
                        list_padding = context.getResources()
                                .getDimensionPixelSize(R.dimen.vb_video_list_divider_detail_padding);
                        dividerlinear.setMargins(list_padding, 0, list_padding, 0);
                    }
                }

                convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item)
                        .setPadding(list_padding, 0, list_padding, 0);

                // content
                ChannelProgramDetailVideoItemBean episodesEntity = getEpisode(position);
                // showTag decides whether playerMark shows in any mode; bodanShowTag is set only
                // in modes 3 and 5 and is read in the mode 5 title block.
                boolean showTag = false;
                boolean bodanShowTag = false;
                final ChannelProgramDetailVideoItemBean episode = episodesEntity;
                if (episodesEntity != null) {
                    holder.title.setText(episodesEntity.getTitle());
                    // onlyshowTag
                    int vipVisibility = View.GONE;
                    // Every visibility starts as GONE on each bind, so a recycled row never keeps
                    // a tag from the episode it showed before.
                    int cachedIconVisibility = View.GONE;
                    int cachingIconVisibility = View.GONE;
                    int prevueVisibility = View.GONE;
                    int wholeVisibility = View.GONE;
                    int bodanWholeVisibility = View.GONE;
                    int bodanPrevueVisibility = View.GONE;
                    int bodanVipVisibility = View.GONE;
                    int bodanCachedIconVisibility = View.GONE;
                    int bodanCachingIconVisibility = View.GONE;

                    // Default modes drive the plain tag views and load the image, while modes 3
                    // and 5 drive the player* variants and leave the image view as the layout
                    // declares it.
                    if (displayMode != 3 && displayMode != 5) {
                        if (episodesEntity.isPrevue()) {
                            prevueVisibility = View.VISIBLE;
                            showTag = true;
                        }
                        if (episodesEntity.isWhole()) {
                            wholeVisibility = View.VISIBLE;
                            showTag = true;
                        }
                        if (episodesEntity.isCached()) {
                            cachedIconVisibility = View.VISIBLE;
                            showTag = true;
                        }
                        if (episodesEntity.isCaching()) {
                            cachingIconVisibility = View.VISIBLE;
                            showTag = true;
                        }
                        // VIP overrides the trailer and whole tags: an episode that is both VIP
                        // and prevue shows only the VIP tag, though cached and caching icons still
                        // show.
                        if (episodesEntity.isVip()) {
                            vipVisibility = View.VISIBLE;
                            prevueVisibility = View.GONE;
                            wholeVisibility = View.GONE;
                            showTag = true;
                        }
                        holder.image.setVisibility(View.VISIBLE);
                        holder.image.getLayoutParams().width = imgWidth;
                        holder.image.getLayoutParams().height = imgHeight;
                        ImageLoader.loadRounded(context, episodesEntity.getIcon(), holder.image,
                                imageBackground, imgWidth, imgHeight, cornerRadius);
                    } else {
                        if (episodesEntity.isPrevue()) {
                            bodanPrevueVisibility = View.VISIBLE;
                            bodanShowTag = true;
                            showTag = true;
                        }
                        if (episodesEntity.isWhole()) {
                            bodanWholeVisibility = View.VISIBLE;
                            bodanShowTag = true;
                            showTag = true;
                        }
                        if (episodesEntity.isCached()) {
                            bodanCachedIconVisibility = View.VISIBLE;
                            bodanShowTag = true;
                            showTag = true;
                        }
                        if (episodesEntity.isCaching()) {
                            bodanCachingIconVisibility = View.VISIBLE;
                            bodanShowTag = true;
                            showTag = true;
                        }
                        // The same VIP rule applied to the player-mode tags.
                        if (episodesEntity.isVip()) {
                            bodanVipVisibility = View.VISIBLE;
                            bodanPrevueVisibility = View.GONE;
                            bodanWholeVisibility = View.GONE;
                            bodanShowTag = true;
                            showTag = true;
                        }
                    }

                    // playerMark is visible when any tag or icon was switched on in either branch.
                    if (!showTag) {
                        holder.playerMark.setVisibility(View.GONE);
                    } else {
                        holder.playerMark.setVisibility(View.VISIBLE);
                    }
                    holder.vipTag.setVisibility(vipVisibility);
                    holder.trailerTag.setVisibility(prevueVisibility);
                    holder.wholeTag.setVisibility(wholeVisibility);

                    holder.playerVipTag.setVisibility(bodanVipVisibility);
                    holder.playerTrailerTag.setVisibility(bodanPrevueVisibility);
                    holder.playerWholeTag.setVisibility(bodanWholeVisibility);
                    holder.cachedIcon.setVisibility(cachedIconVisibility);
                    holder.playerCachedIcon.setVisibility(bodanCachedIconVisibility);
                    holder.cachingIcon.setVisibility(cachingIconVisibility);
                    holder.playerCachingIcon.setVisibility(bodanCachingIconVisibility);

                    // The same scaled right margin goes to every player tag, to the forbid-cache
                    // icon and to playerMark.
                    int margin_right = dimensions.getScaledDimen(R.dimen.vb_episodes_variety_player_vip_margin_right);
                    LinearLayout.LayoutParams vltp = (LinearLayout.LayoutParams) holder.playerWholeTag.getLayoutParams();
                    if (vltp != null) {
                        vltp.setMargins(0, 0, margin_right, 0);
                    }

                    LinearLayout.LayoutParams vp2 = (LinearLayout.LayoutParams) holder.playerVipTag.getLayoutParams();
                    if (vp2 != null) {
                        vp2.setMargins(0, 0, margin_right, 0);
                    }

                    LinearLayout.LayoutParams v3 = (LinearLayout.LayoutParams) holder.playerCachedIcon.getLayoutParams();
                    if (v3 != null) {
                        v3.setMargins(0, 0, margin_right, 0);
                    }
                    LinearLayout.LayoutParams v4 = (LinearLayout.LayoutParams) holder.playerCachingIcon.getLayoutParams();
                    if (v4 != null) {
                        v4.setMargins(0, 0, margin_right, 0);
                    }
                    LinearLayout.LayoutParams v5 = (LinearLayout.LayoutParams) holder.playerForbidCacheIcon
                            .getLayoutParams();
                    if (v5 != null) {
                        v5.setMargins(0, 0, margin_right, 0);
                    }

                    LinearLayout.LayoutParams v6 = (LinearLayout.LayoutParams) holder.playerTrailerTag
                            .getLayoutParams();
                    if (v6 != null) {
                        v6.setMargins(0, 0, margin_right, 0);
                    }

                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.playerMark
                            .getLayoutParams();
                    if (rp != null) {
                        rp.setMargins(0, 0, margin_right, 0);
                    }
                }
                // state
                boolean enabled = false;
                boolean selected = false;
                if (episodesEntity != null) {
                    selected = isEpisodeSelected(position);
                    enabled = selected;
                }
                if (!isEpisodeEnabled(position)) {
                    enabled = true;
                }
                int forbidCacheIconVisible = View.GONE;
                int playerForbidCacheIconVisible = View.GONE;
                // Modes 2 and 5 show the cache-selection checkbox; mode 5 also applies the player
                // checkbox, divider and title styles.
                if (displayMode == 2 || displayMode == 5) {
                    RelativeLayout.LayoutParams titleParam =
                            (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
                    LinearLayout.LayoutParams checkBoxParam =
                            (LinearLayout.LayoutParams) holder.checkBox.getLayoutParams();
                    if (displayMode == 5) {
                        holder.checkBox.setBackgroundResource(R.drawable.vb_player_cache_checbox_seletor);

                        holder.divider.setBackgroundColor(context.getResources()
                                .getColor(R.color.vb_video_list_divider_color));

                        holder.title.setTextAppearance(context, R.style.vb_Video_Online_Episode_list_Variety);
                        int titleLeft = context.getResources()
                                .getDimensionPixelOffset(R.dimen.vb_player_widget_cache_item_title_magrinleft);
                        if (bodanShowTag) {
                            titleLeft = context.getResources().getDimensionPixelOffset(
                                    R.dimen.vb_player_widget_cache_item_title_showtag_magrinleft);
                        }
                    }
                    holder.title.setLayoutParams(titleParam);
                    holder.checkBox.setLayoutParams(checkBoxParam);
                    // The checkbox turns INVISIBLE, keeping its space, when there is no episode,
                    // the episode already exists or is downloading, or downloading is not allowed;
                    // only the first and last cases add the forbid-cache icon, the plain one in
                    // mode 2 and the player one in mode 5.
                    if (episodesEntity == null || episodesEntity.isExistOrDownload()
                            || !episodesEntity.isAllownDownload()) {
                        holder.checkBox.setVisibility(View.INVISIBLE);
                        holder.checkBox.setEnabled(false);
                        convertView
                                .findViewById(R.id.chanelprogramdetail_episodes_variety_item)
                                .setBackgroundResource(R.color.transparent);
                        if (episodesEntity == null || !episodesEntity.isAllownDownload()) {
                            if (displayMode == 2) {
                                forbidCacheIconVisible = View.VISIBLE;
                            } else {
                                playerForbidCacheIconVisible = View.VISIBLE;
                            }
                        }
                    } else {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setEnabled(true);
                        Log.d("@@@", "@@@ episodesEntity.vid=" + episodesEntity.vid + " position="
                                + position);
                        // The checkbox is activated and unchecked when CacheManager has selection
                        // enabled and holds this episode, and the reverse otherwise.
                        if (CacheManager.getInstance().isSelectionEnabled()
                                && CacheManager.getInstance().isSelected(episodesEntity)) {
                            holder.checkBox.setActivated(true);
                            holder.checkBox.setChecked(false);
                            // 去掉选中状态
                            convertView
                                    .findViewById(R.id.chanelprogramdetail_episodes_variety_item)
                                    .setBackgroundResource(R.color.transparent);
                        } else {
                            holder.checkBox.setActivated(false);
                            holder.checkBox.setChecked(true);
                            // 去掉选中状态
                            convertView
                                    .findViewById(R.id.chanelprogramdetail_episodes_variety_item)
                                    .setBackgroundResource(R.color.transparent);
                        }
                        // A new listener is attached on every bind, capturing this row's episode,
                        // so a recycled checkbox always toggles the episode now shown.
                        holder.checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CacheManager.getInstance().toggleSelection(episode);
                            }
                        });
                    }
                } else if (displayMode == 3) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.checkBox.setEnabled(false);
                    holder.title.setTextAppearance(context,
                            R.style.vb_Video_Online_Episode_list_Variety);
                    holder.divider.setBackgroundColor(context.getResources()
                            .getColor(R.color.vb_video_list_divider_color));
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.checkBox.setEnabled(false);
                }
                // Both forbid icons are set on every bind; they stay GONE unless the cache branch
                // above turned one on.
                holder.forbidCacheIcon.setVisibility(forbidCacheIconVisible);
                holder.playerForbidCacheIcon.setVisibility(playerForbidCacheIconVisible);
                holder.title.setEnabled(enabled);
                holder.title.setSelected(selected);
                // The listener captures the position and the episode, which is null when
                // getEpisode found nothing, and is a no-op until setOnEpisodeClickListener has
                // been called.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onEpisodeClick(position, episode);
                        }
                    }
                });
            }

        } else if (itemType == ITEM_TYPE_TV) {
            // The TV branch: a numbered button in a frame with tag views and a cache selector.
            TvItemHolder holder = null;

            Log.d("ChannelProgramDetailEpisodesAdapter",
                    "onConfigurationChanged getView position=" + position + " starttime="
                            + System.currentTimeMillis());
            if (convertView == null) {
                convertView = (LayoutInflater.from(context)).inflate(
                        R.layout.vb_channelprogramdetail_episodes_tv_item, null, false);

                holder = new TvItemHolder();

                holder.container =
                        (FrameLayout) convertView.findViewById(R.id.chanelprogramdetail_episodes_tv_item_ly);
                holder.itemLayout =
                        (FrameLayout) convertView.findViewById(R.id.chanelprogramdetail_episodes_tv_item);
                holder.button = (TextView) convertView
                        .findViewById(R.id.chanelprogramdetail_episodes_tv_item_button);
                holder.vipTag = (TextView) convertView.findViewById(R.id.vip_tag);
                holder.trailerTag = (TextView) convertView.findViewById(R.id.trailer_tag);
                holder.wholeTag = (TextView) convertView.findViewById(R.id.whole_tag);
                holder.cachedIcon = (ImageView) convertView.findViewById(R.id.tv_cached_id);
                holder.cachingIcon = (ImageView) convertView.findViewById(R.id.tv_caching_id);
                holder.forbidCacheIcon =
                        (ImageView) convertView.findViewById(R.id.tv_forbid_cache_id);
                holder.selector = (CheckBox) convertView.findViewById(R.id.cache_seletor);
                holder.startView = convertView.findViewById(R.id.start_view);
                holder.endView = convertView.findViewById(R.id.end_view);
                holder.topView = convertView.findViewById(R.id.top_view);
                holder.bottomView = convertView.findViewById(R.id.bottom_view);

                convertView.setTag(holder);
            } else {
                holder = (TvItemHolder) convertView.getTag();
            }
            // Layout sizes are recomputed on every bind from the current mode, with editMode
            // passed as the full-screen flag.
            layoutTvItem(editMode, holder);

            // content
            bindTvItem(holder, position);

            ChannelProgramDetailVideoItemBean episodesEntity = getEpisode(position);
            final ChannelProgramDetailVideoItemBean episode = episodesEntity;
            int forbidCacheIconVisible = View.GONE;
            if (episodesEntity != null) {

                // The button shows the episode's progression text.
                holder.button.setText(episodesEntity.getProgression());
                // onlyshowTag
                int vipVisibility = View.GONE;
                int cachedIconVisibility = View.GONE;
                int cachingIconVisibility = View.GONE;
                int prevueVisibility = View.GONE;
                int wholeVisibility = View.GONE;

                if (episodesEntity.isCached()) {
                    cachedIconVisibility = View.VISIBLE;
                }
                if (episodesEntity.isCaching()) {
                    cachingIconVisibility = View.VISIBLE;
                }
                if (episodesEntity.isPrevue()) {
                    prevueVisibility = View.VISIBLE;
                }
                if (episodesEntity.isWhole()) {
                    wholeVisibility = View.VISIBLE;
                }
                // VIP again overrides the trailer and whole tags; the cached and caching icons are
                // independent.
                if (episodesEntity.isVip()) {
                    vipVisibility = View.VISIBLE;
                    prevueVisibility = View.GONE;
                    wholeVisibility = View.GONE;
                }

                holder.vipTag.setVisibility(vipVisibility);
                holder.trailerTag.setVisibility(prevueVisibility);
                holder.wholeTag.setVisibility(wholeVisibility);

                holder.cachedIcon.setVisibility(cachedIconVisibility);
                holder.cachingIcon.setVisibility(cachingIconVisibility);

            }
            // state
            boolean enabled = false;
            boolean selected = false;
            if (episodesEntity != null) {
                // Same rule as the variety rows: enabled follows selected, then turns true for
                // positions isEpisodeEnabled rejects.
                selected = isEpisodeSelected(position);
                enabled = selected;

            }
            if (!isEpisodeEnabled(position)) {
                enabled = true;
            }
            // Cache modes reset enabled to false; the cache block below sets it true only for
            // episodes selected in CacheManager.
            if (displayMode == 2 || displayMode == 5) {
                enabled = false;
            }

            int checkBoxVisible = View.GONE;

            // A new rounded drawable in the VIP label color is built on every bind and set as the
            // VIP tag background in every display mode.
            float[] mRadii = new float[]{6.0F, 6.0F, 12.0F, 12.0F, 6.0F, 6.0F, 6.0F, 6.0F};
            GradientDrawable drawable = ImageLoader.createCornerRadii(mRadii);
            drawable.setColor(context.getResources().getColor(R.color.vb_label_text_vip_color));
            if (displayMode == 2) {
                holder.vipTag.setBackground(drawable);
            } else if (displayMode == 5) {
                holder.vipTag.setBackground(drawable);
            } else {
                holder.vipTag.setBackground(drawable);
            }
            // Mode 5 uses fixed player colors and background, while mode 2 colors the text by the
            // current-episode state.
            if (displayMode == 2 || displayMode == 5) {
                if (displayMode == 5) {
                    holder.button.setTextColor(context.getResources()
                            .getColor(R.color.vb_white_80_color));
                    holder.button.setBackgroundResource(R.drawable.vb_video_online_player_cached_episodes_tv_bg_style);
                } else {
                    if (selected) {
                        holder.button.setTextColor(context.getResources()
                                .getColor(
                                        R.color.vb_channelprogramdetail_episodes_text_tv_select_color));
                    } else {
                        holder.button.setTextColor(context.getResources()
                                .getColor(
                                        R.color.vb_channelprogramdetail_episodes_text_tv_normal_color));
                    }
                    holder.button.setBackgroundResource(R.drawable.vb_video_online_cache_episodes_tv_bg_style);
                }

                // Episodes that cannot be cached stay disabled, with the forbid icon shown when
                // there is no episode or downloading is not allowed; otherwise the button is
                // enabled, and the selector shown, only when CacheManager has selection enabled
                // and holds this episode.
                if (episodesEntity == null || episodesEntity.isExistOrDownload()
                        || !episodesEntity.isAllownDownload()) {
                    enabled = false;
                    holder.vipTag.setSelected(false);
                    if (episodesEntity == null || !episodesEntity.isAllownDownload()) {
                        forbidCacheIconVisible = View.VISIBLE;
                    }
                } else {
                    if (CacheManager.getInstance().isSelectionEnabled()
                            && CacheManager.getInstance().isSelected(episodesEntity)) {
                        enabled = true;
                        checkBoxVisible = View.VISIBLE;
                        holder.vipTag.setSelected(true);
                    } else {
                        holder.vipTag.setSelected(false);
                    }
                }
            } else if (displayMode == 3) {
                // Mode 3 applies the player text style and background, and the VIP tag's selected
                // state follows the current episode.
                holder.button.setTextAppearance(context, R.style.vb_Video_Online_Variety_Episode_Tv);
                holder.button
                        .setBackgroundResource(R.drawable.vb_video_online_player_play_episodes_tv_bg_style);
                if (episodesEntity != null && isEpisodeSelected(position)) {
                    holder.vipTag.setSelected(true);
                } else {
                    holder.vipTag.setSelected(false);
                }
            } else {
                // Other modes only mirror the current-episode state onto the VIP tag.
                if (episodesEntity != null && isEpisodeSelected(position)) {
                    holder.vipTag.setSelected(true);
                } else {
                    holder.vipTag.setSelected(false);
                }
            }
            holder.forbidCacheIcon.setVisibility(forbidCacheIconVisible);
            holder.button.setEnabled(enabled);
            holder.button.setSelected(selected);
            // The current episode's button gets the bold face and every other button the medium
            // face.
            Typeface tf = selected ? Typeface.create("SFDIN-bold", Typeface.NORMAL) :
                    Typeface.create("SFDIN-Medium", Typeface.NORMAL);
            holder.button.setTypeface(tf);
            // checkBoxVisible becomes VISIBLE only in the cache-mode branch for a
            // CacheManager-selected episode, so the selector is hidden in every other case.
            holder.selector.setVisibility(checkBoxVisible);
            Log.d("ChannelProgramDetailEpisodesAdapter",
                    "onConfigurationChanged getView position=" + position + "   endtime="
                            + System.currentTimeMillis());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onEpisodeClick(position, episode);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * With no period set, asks whether the position is current within programId and stageIndex;
     * with a period set, asks by periodIndex instead, and stageIndex is not passed.
     */
    private boolean isEpisodeSelected(int position) {
        return periodIndex < 0 ?
                OnlineDetailDataManager.getInstance().isCurrentPosition(programId, stageIndex,
                        position)
                : OnlineDetailDataManager.getInstance().isSamePlayPosition(programId, periodIndex,
                position);
    }

    /**
     * With a period set, the position is first mapped to its index in the entry; otherwise it is
     * used as is (position 4 stays 4). The result is then checked with containsSimilarKey under
     * programId and stageIndex.
     */
    private boolean isEpisodeEnabled(int position) {
        int realIndex = periodIndex >= 0 ? OnlineDetailDataManager.getInstance()
                .getPositionInEntry(programId, periodIndex, position)
                : position;
        return OnlineDetailDataManager.getInstance().containsSimilarKey(programId, stageIndex,
                realIndex);
    }

    private void bindTvItem(TvItemHolder holder, int position) {
    }

    /**
     * Stores the ids, keeps the caller's list itself, and redraws; later changes to that list show
     * after the next notifyDataSetChanged.
     */
    public void setEpisodes(String protramId, int stageIndex,
                            ArrayList<ChannelProgramDetailVideoItemBean> episodes) {
        setChannel(protramId, stageIndex);
        this.episodes = episodes;
        notifyDataSetChanged();
    }

    /**
     * Passes the current list to CommonUtil.updateDownloadStatus, then redraws so the rows reflect
     * the result.
     */
    public void release() {
        CommonUtil.updateDownloadStatus(episodes);
        notifyDataSetChanged();
    }

    /**
     * Only stores the keys; no redraw is requested.
     */
    public void setChannel(String protramId, int stageIndex) {
        this.programId = protramId;
        this.stageIndex = stageIndex;
    }

    /**
     * Only stores the type without a redraw; it has to be set before rows are drawn, since both
     * getCount and getView branch on it.
     */
    public void setItemType(int type) {
        this.itemType = type;
    }

    /**
     * Holds a variety row's views, looked up once at inflation and reused through the view tag.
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
        LinearLayout playerMark;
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
     * Holds a TV cell's views, looked up once at inflation; layoutTvItem resizes container,
     * itemLayout and selector.
     */
    class TvItemHolder {
        FrameLayout container;
        FrameLayout itemLayout;
        TextView vipTag;
        TextView trailerTag;
        TextView wholeTag;
        ImageView cachedIcon;
        ImageView cachingIcon;
        ImageView forbidCacheIcon;
        TextView button;
        CheckBox selector;
        View startView;
        View endView;
        View topView;
        View bottomView;
    }

    /**
     * Receives the clicked adapter position and its episode, which can be null when the position
     * has no episode.
     */
    public interface OnEpisodeClickListener {
        void onEpisodeClick(int position, ChannelProgramDetailVideoItemBean episode);
    }
}
