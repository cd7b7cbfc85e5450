/*
 * Gives code a Java name for each resource id it reads, grouped into nested holders, each field
 * taking its value from the R class of this same package. Each value is an id, not the resource
 * itself: it must go to Resources, a Theme, a LayoutInflater or findViewById to get the size,
 * color, drawable, text, view or layout behind it. A holder's name does not always match the kind
 * of id inside, so the kind is noted on each holder below.
 */
package com.meizu.media.video.base;

/** Resource ids the code reads through named holders; each is the id aapt gives in the generated R. */
public final class ResourceIds {
    /**
     * Private so the outer class is never instantiated; it only groups the holders.
     */
    private ResourceIds() {}

    /**
     * Holds an attribute id, which names a theme attribute rather than a value. What it yields
     * depends on the theme of the Context it is resolved against.
     */
    public static final class Attrs {
        /**
         * Resolving it with Theme.resolveAttribute into a TypedValue gives the style the current
         * theme sets; a theme that sets none makes resolveAttribute return false.
         */
        public static final int actionBarStyle = R.attr.actionBarStyle;
    }

    /**
     * Every entry here is an R.dimen id; none is an R.color id. Resolve with
     * getDimensionPixelSize, which rounds, or getDimensionPixelOffset, which truncates: a
     * dimension of 10.6 px gives 11 and 10 respectively, while getDimension returns the float
     * 10.6.
     */
    public static final class ColorIds {
        /**
         * Passing one of these ids straight to a setter that expects pixels uses the id number as
         * a size; resolve it first.
         */
        public static final int mz_action_bar_default_height_appcompat = R.dimen.mz_action_bar_default_height_appcompat;
        public static final int mz_action_bar_default_height_appcompat_split = R.dimen.mz_action_bar_default_height_appcompat_split;
        public static final int vb_channelprogram_detail_video_grid_view_player_spacing = R.dimen.vb_channelprogram_detail_video_grid_view_player_spacing;
        public static final int vb_common_status_bar_height = R.dimen.vb_common_status_bar_height;
        public static final int vb_episodes_tv_item_height = R.dimen.vb_episodes_tv_item_height;
        public static final int vb_episodes_tv_item_width = R.dimen.vb_episodes_tv_item_width;
        public static final int vb_episodes_variety_item_content_subTitle_TopMarginNum = R.dimen.vb_episodes_variety_item_content_subTitle_TopMarginNum;
        public static final int vb_episodes_variety_item_height = R.dimen.vb_episodes_variety_item_height;
        public static final int vb_episodes_variety_item_height_player = R.dimen.vb_episodes_variety_item_height_player;
        public static final int vb_episodes_variety_item_img_height = R.dimen.vb_episodes_variety_item_img_height;
        public static final int vb_episodes_variety_item_img_width = R.dimen.vb_episodes_variety_item_img_width;
        public static final int vb_episodes_variety_item_leftPaddingNum = R.dimen.vb_episodes_variety_item_leftPaddingNum;
        public static final int vb_episodes_variety_item_rightPaddingNum = R.dimen.vb_episodes_variety_item_rightPaddingNum;
        public static final int vb_episodes_variety_player_vip_margin_left = R.dimen.vb_episodes_variety_player_vip_margin_left;
        public static final int vb_episodes_variety_player_vip_margin_right = R.dimen.vb_episodes_variety_player_vip_margin_right;
        public static final int vb_list_divider_padding = R.dimen.vb_list_divider_padding;
        public static final int vb_play_btn_radius = R.dimen.vb_play_btn_radius;
        public static final int vb_player_episodes_tv_item_height = R.dimen.vb_player_episodes_tv_item_height;
        public static final int vb_player_episodes_tv_item_width = R.dimen.vb_player_episodes_tv_item_width;
        public static final int vb_player_episodes_variety_item_leftPaddingNum = R.dimen.vb_player_episodes_variety_item_leftPaddingNum;
        public static final int vb_player_episodes_variety_item_rightPaddingNum = R.dimen.vb_player_episodes_variety_item_rightPaddingNum;
        public static final int vb_player_more_filtergrid_child_title_margin = R.dimen.vb_player_more_filtergrid_child_title_margin;
        public static final int vb_player_more_filtergrid_selected_img_right_margin = R.dimen.vb_player_more_filtergrid_selected_img_right_margin;
        public static final int vb_player_more_filtertitle_layout_height = R.dimen.vb_player_more_filtertitle_layout_height;
        public static final int vb_player_more_filtertitle_margin = R.dimen.vb_player_more_filtertitle_margin;
        public static final int vb_player_more_gridviewitem_layout_height = R.dimen.vb_player_more_gridviewitem_layout_height;
        public static final int vb_player_widget_cache_checkbox_magrinright = R.dimen.vb_player_widget_cache_checkbox_magrinright;
        public static final int vb_player_widget_cache_item_title_magrinleft = R.dimen.vb_player_widget_cache_item_title_magrinleft;
        public static final int vb_player_widget_cache_tv_detail_checkbox_magrinbottom = R.dimen.vb_player_widget_cache_tv_detail_checkbox_magrinbottom;
        public static final int vb_player_widget_cache_tv_detail_checkbox_magrinright = R.dimen.vb_player_widget_cache_tv_detail_checkbox_magrinright;
        public static final int vb_player_widget_cache_tv_player_checkbox_horizontal_width_height = R.dimen.vb_player_widget_cache_tv_player_checkbox_horizontal_width_height;
        public static final int vb_player_widget_cache_tv_player_checkbox_magrinbottom = R.dimen.vb_player_widget_cache_tv_player_checkbox_magrinbottom;
        public static final int vb_player_widget_cache_tv_player_checkbox_vertical_width_height = R.dimen.vb_player_widget_cache_tv_player_checkbox_vertical_width_height;
        public static final int vb_video_list_content_padding_type3 = R.dimen.vb_video_list_content_padding_type3;
        public static final int vb_video_list_divider_detail_padding = R.dimen.vb_video_list_divider_detail_padding;
        public static final int vb_video_player_recommend_F_radius = R.dimen.vb_video_player_recommend_F_radius;
        public static final int vb_video_player_recommend_blur_F_height = R.dimen.vb_video_player_recommend_blur_F_height;
        public static final int vb_video_player_recommend_blur_height = R.dimen.vb_video_player_recommend_blur_height;
        public static final int vb_video_player_recommend_image_F_height = R.dimen.vb_video_player_recommend_image_F_height;
        public static final int vb_video_player_recommend_image_F_width = R.dimen.vb_video_player_recommend_image_F_width;
        public static final int vb_video_player_recommend_image_height = R.dimen.vb_video_player_recommend_image_height;
        public static final int vb_video_player_recommend_image_width = R.dimen.vb_video_player_recommend_image_width;
        public static final int vb_video_player_recommend_radius = R.dimen.vb_video_player_recommend_radius;
    }

    /**
     * Color ids: resolve with Context.getColor, or Resources.getColor with a Theme on API 23 and
     * later. If a resource is a selector, getColorStateList returns all its states while getColor
     * returns only its default color.
     */
    public static final class Colors {
        /**
         * This is the package's own R.color.transparent, a different id from
         * android.R.color.transparent, so swapping the two changes which resource is read.
         */
        public static final int transparent = R.color.transparent;
        public static final int vb_channelprogramdetail_episodes_text_tv_enable_color = R.color.vb_channelprogramdetail_episodes_text_tv_enable_color;
        public static final int vb_channelprogramdetail_episodes_text_tv_normal_color = R.color.vb_channelprogramdetail_episodes_text_tv_normal_color;
        public static final int vb_channelprogramdetail_episodes_text_tv_select_color = R.color.vb_channelprogramdetail_episodes_text_tv_select_color;
        public static final int vb_image_background_color = R.color.vb_image_background_color;
        public static final int vb_label_text_vip_color = R.color.vb_label_text_vip_color;
        public static final int vb_list_item_choose_bg = R.color.vb_list_item_choose_bg;
        public static final int vb_more_filtertitle_bg_color = R.color.vb_more_filtertitle_bg_color;
        public static final int vb_more_filtertitle_text_color = R.color.vb_more_filtertitle_text_color;
        public static final int vb_player_list_item_choose_bg = R.color.vb_player_list_item_choose_bg;
        public static final int vb_text_normal_color = R.color.vb_text_normal_color;
        public static final int vb_text_selected_color = R.color.vb_text_selected_color;
        public static final int vb_video_color = R.color.vb_video_color;
        public static final int vb_video_list_divider_color = R.color.vb_video_list_divider_color;
        public static final int vb_video_player_episodes_tv_content_played_color = R.color.vb_video_player_episodes_tv_content_played_color;
        public static final int vb_video_text_trailer_whole_color = R.color.vb_video_text_trailer_whole_color;
        public static final int vb_video_white_60_color = R.color.vb_video_white_60_color;
        public static final int vb_white_60_color = R.color.vb_white_60_color;
    }

    /**
     * Mixed holder: the first five entries and vb_recomment_block_foot_height are R.dimen ids, and
     * all the others are R.drawable ids. Each must go to the matching getter; asking getDimension
     * for a drawable id throws Resources.NotFoundException.
     */
    public static final class DimenIds {
        public static final int mz_list_category_1_title_content_padding_right = R.dimen.mz_list_category_1_title_content_padding_right;
        public static final int vb_channel_program_detail_ad_top_bottom_padding = R.dimen.vb_channel_program_detail_ad_top_bottom_padding;
        public static final int vb_channeldetail_recommend_footer_margin_top = R.dimen.vb_channeldetail_recommend_footer_margin_top;
        public static final int vb_channeldetail_tab_filterLayout_padding_padport_left = R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left;
        public static final int vb_content_spacing = R.dimen.vb_content_spacing;
        /**
         * Drawable id: it needs getDrawable or ContextCompat.getDrawable, not getColor.
         */
        public static final int vb_label_text_vip_color_detail = R.drawable.vb_label_text_vip_color_detail;
        public static final int vb_player_cache_checbox_seletor = R.drawable.vb_player_cache_checbox_seletor;
        /**
         * A dimension id among the drawable entries.
         */
        public static final int vb_recomment_block_foot_height = R.dimen.vb_recomment_block_foot_height;
        public static final int vb_video_detail_forbid_download_bg = R.drawable.vb_video_detail_forbid_download_bg;
        public static final int vb_video_online_cache_episodes_tv_bg_style = R.drawable.vb_video_online_cache_episodes_tv_bg_style;
        public static final int vb_video_online_player_cached_episodes_tv_bg_style = R.drawable.vb_video_online_player_cached_episodes_tv_bg_style;
        public static final int vb_video_online_player_play_episodes_tv_bg_style = R.drawable.vb_video_online_player_play_episodes_tv_bg_style;
        public static final int vb_video_text_trailer_whole_detail = R.drawable.vb_video_text_trailer_whole_detail;
        public static final int vb_video_tv_download_bg = R.drawable.vb_video_tv_download_bg;
        public static final int vb_video_tv_download_bg_detail = R.drawable.vb_video_tv_download_bg_detail;
        public static final int vb_video_tv_forbid_download_bg = R.drawable.vb_video_tv_forbid_download_bg;
        public static final int video_player_recommend_item_more = R.drawable.video_player_recommend_item_more;
    }

    /**
     * All R.dimen ids, read the same way as ColorIds.
     */
    public static final class Dimens {
        public static final int vb_play_more_filtergrid_child_title_left_margin = R.dimen.vb_play_more_filtergrid_child_title_left_margin;
        public static final int vb_play_more_filtergrid_child_title_right_margin = R.dimen.vb_play_more_filtergrid_child_title_right_margin;
        public static final int vb_player_more_item_ly_height = R.dimen.vb_player_more_item_ly_height;
        public static final int vb_video_list_divider_padding_left = R.dimen.vb_video_list_divider_padding_left;
        public static final int vb_video_list_divider_padding_right = R.dimen.vb_video_list_divider_padding_right;
        public static final int vb_video_list_item_hight = R.dimen.vb_video_list_item_hight;
        public static final int vb_video_list_text_padding_left = R.dimen.vb_video_list_text_padding_left;
        public static final int vb_video_list_text_padding_right = R.dimen.vb_video_list_text_padding_right;
    }

    /**
     * Holds one drawable id; DimenIds holds most of the drawable ids the code reads.
     */
    public static final class Drawables {
        public static final int vb_recommend_item_footer_text_bg = R.drawable.vb_recommend_item_footer_text_bg;
    }

    /**
     * View ids for findViewById. One name maps to one id across all layouts, so the same id can
     * sit in several layouts. A lookup returns the first match below the view it is called on, or
     * null when that hierarchy lacks it.
     */
    public static final class Ids {
        public static final int bottom_view = R.id.bottom_view;
        public static final int cache_seletor = R.id.cache_seletor;
        public static final int cached_id = R.id.cached_id;
        public static final int caching_id = R.id.caching_id;
        public static final int chanelprogramdetail_episodes_tv_item = R.id.chanelprogramdetail_episodes_tv_item;
        public static final int chanelprogramdetail_episodes_tv_item_button = R.id.chanelprogramdetail_episodes_tv_item_button;
        public static final int chanelprogramdetail_episodes_tv_item_ly = R.id.chanelprogramdetail_episodes_tv_item_ly;
        public static final int chanelprogramdetail_episodes_variety_item = R.id.chanelprogramdetail_episodes_variety_item;
        public static final int chanelprogramdetail_episodes_variety_item_content = R.id.chanelprogramdetail_episodes_variety_item_content;
        public static final int chanelprogramdetail_episodes_variety_item_content_title = R.id.chanelprogramdetail_episodes_variety_item_content_title;
        public static final int chanelprogramdetail_episodes_variety_item_image = R.id.chanelprogramdetail_episodes_variety_item_image;
        public static final int channel_detail_ad_container = R.id.channel_detail_ad_container;
        public static final int channelprogramdetail_item_divider = R.id.channelprogramdetail_item_divider;
        public static final int divider = R.id.divider;
        public static final int end_view = R.id.end_view;
        public static final int forbid_cache_id = R.id.forbid_cache_id;
        public static final int item_header_container = R.id.item_header_container;
        public static final int item_header_right_arrow = R.id.item_header_right_arrow;
        public static final int item_header_text = R.id.item_header_text;
        public static final int item_header_title = R.id.item_header_title;
        /**
         * The package's own R.id.list, a different id from android.R.id.list; lookups that use the
         * platform id won't find a view tagged with this one.
         */
        public static final int list = R.id.list;
        public static final int menu_divider = R.id.menu_divider;
        public static final int menu_item_selected = R.id.menu_item_selected;
        public static final int menu_name = R.id.menu_name;
        public static final int more_item_divider = R.id.more_item_divider;
        public static final int more_item_name = R.id.more_item_name;
        /**
         * The player_ entries are ids separate from the same names without the prefix, e.g.
         * player_cached_id and cached_id, so code must use the one the inflated layout carries.
         */
        public static final int player_cached_id = R.id.player_cached_id;
        public static final int player_caching_id = R.id.player_caching_id;
        public static final int player_forbid_cache_id = R.id.player_forbid_cache_id;
        public static final int player_menu_item = R.id.player_menu_item;
        public static final int player_more_item_ly = R.id.player_more_item_ly;
        public static final int player_trailer_tag = R.id.player_trailer_tag;
        public static final int player_vip_tag = R.id.player_vip_tag;
        public static final int player_whole_tag = R.id.player_whole_tag;
        public static final int recommend_block_item_footer_title = R.id.recommend_block_item_footer_title;
        public static final int recommend_block_item_footer_title2 = R.id.recommend_block_item_footer_title2;
        public static final int recommend_item_content_layout = R.id.recommend_item_content_layout;
        public static final int recommend_item_image = R.id.recommend_item_image;
        public static final int recommend_item_subtitle = R.id.recommend_item_subtitle;
        public static final int recommend_item_title = R.id.recommend_item_title;
        public static final int start_view = R.id.start_view;
        public static final int top_view = R.id.top_view;
        public static final int trailer_tag = R.id.trailer_tag;
        /**
         * The tv_ entries are likewise separate ids from cached_id, caching_id and
         * forbid_cache_id.
         */
        public static final int tv_cached_id = R.id.tv_cached_id;
        public static final int tv_caching_id = R.id.tv_caching_id;
        public static final int tv_forbid_cache_id = R.id.tv_forbid_cache_id;
        public static final int video_item_divider = R.id.video_item_divider;
        public static final int video_item_title = R.id.video_item_title;
        public static final int vip_tag = R.id.vip_tag;
        public static final int whole_tag = R.id.whole_tag;
    }

    /**
     * Layout ids for LayoutInflater.inflate. Passing the parent with attachToRoot false keeps the
     * root's layout params without adding the view to that parent.
     */
    public static final class Layouts {
        public static final int vb_channelprogramdetail_episodes_tv_item = R.layout.vb_channelprogramdetail_episodes_tv_item;
        public static final int vb_channelprogramdetail_episodes_variety_item = R.layout.vb_channelprogramdetail_episodes_variety_item;
        public static final int vb_channelprogramdetailvideo_list_ad = R.layout.vb_channelprogramdetailvideo_list_ad;
        public static final int vb_player_menu_item = R.layout.vb_player_menu_item;
        public static final int vb_player_more_item = R.layout.vb_player_more_item;
        public static final int vb_player_vertical_listview_item = R.layout.vb_player_vertical_listview_item;
        public static final int vb_recommend_block_item_footer = R.layout.vb_recommend_block_item_footer;
        public static final int vb_video_player_recommend_item = R.layout.vb_video_player_recommend_item;
    }

    /**
     * String ids, read with getString, which picks the text for the current locale. A string with
     * format arguments is filled through getString(id, args).
     */
    public static final class Strings {
        public static final int mc_cancel_button_text = R.string.mc_cancel_button_text;
        public static final int mc_yes = R.string.mc_yes;
        public static final int mz_wif_setting_dialog_message = R.string.mz_wif_setting_dialog_message;
        public static final int mz_wif_setting_dialog_set = R.string.mz_wif_setting_dialog_set;
        public static final int vb_menu_download = R.string.vb_menu_download;
        public static final int vb_mz_permission_setting_dialog_message = R.string.vb_mz_permission_setting_dialog_message;
        public static final int vb_mz_permission_setting_dialog_set = R.string.vb_mz_permission_setting_dialog_set;
    }

    /**
     * Style ids, usable as a defStyleRes when building a view or as a theme. Where a style holds
     * text attributes, it can also be applied with setTextAppearance.
     */
    public static final class StyleIds {
        public static final int vb_Video_ButtonRipple = R.style.vb_Video_ButtonRipple;
        public static final int vb_Video_Online_Episode_list_Variety = R.style.vb_Video_Online_Episode_list_Variety;
        public static final int vb_Video_Online_Variety_Episode_Tv = R.style.vb_Video_Online_Variety_Episode_Tv;
    }

    /**
     * Styleable data for obtainStyledAttributes: ActionBar is the array of attribute ids to read,
     * and ActionBar_height is an index into the returned TypedArray, not a resource id. The
     * TypedArray must be recycled after use.
     */
    public static final class Styleables {
        /**
         * The same array object as R.styleable.ActionBar, not a copy; writing into it changes what
         * R holds.
         */
        public static final int[] ActionBar = R.styleable.ActionBar;
        /**
         * Example: getDimensionPixelSize(ResourceIds.Styleables.ActionBar_height, 0) on the
         * TypedArray reads the height, and gives 0 when the styled attributes set none.
         */
        public static final int ActionBar_height = R.styleable.ActionBar_height;
    }
}
