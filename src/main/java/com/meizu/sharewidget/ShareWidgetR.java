/*
 * Gathers resource identifiers from the generated R class into nested holder classes grouped by
 * kind, so callers write ShareWidgetR.Group.name. Each field copies the matching R field when its
 * holder class is initialised. The one exception is the Theme styleable array, which is written
 * out as literal ints. Nothing here keeps state or runs logic, so every value is only as correct
 * as the R entry it copies. Group names don't always match the resource type: Color2 holds
 * drawable IDs, and Styleable mixes int arrays with int indices.
 */
package com.meizu.sharewidget;

public final class ShareWidgetR {

    /**
     * Holds attribute resource IDs. Each one is a key, not a value: to get the colour or style
     * that a theme assigns, resolve the ID through a Theme or a TypedArray.
     */
    public static final class Attr2 {
        public static final int mzPagerSpacing = R.attr.mzPagerSpacing;
        public static final int mzPagerWidth = R.attr.mzPagerWidth;

        public static final int mzShareViewStyle = R.attr.mzShareViewStyle;
        /**
         * summaryColor, titleColor, bgColor and itemTxtColor share names with the ShareViewGroup_*
         * indices in Styleable. By the Android styleable convention, those indices give each
         * attribute's position within the ShareViewGroup array.
         */
        public static final int summaryColor = R.attr.summaryColor;
        public static final int titleColor = R.attr.titleColor;
        public static final int bgColor = R.attr.bgColor;
        public static final int itemTxtColor = R.attr.itemTxtColor;
    }

    /**
     * Despite the class name, every field here is read from R.drawable, so each value is a
     * drawable ID. Load it with a drawable getter such as getDrawable, not with a colour getter.
     */
    public static final class Color2 {
        /**
         * The selector drawables come in pairs, a base name and a _dark variant, and the same
         * holds for the transition selectors.
         */
        public static final int gridview_selector = R.drawable.gridview_selector;
        public static final int gridview_selector_dark = R.drawable.gridview_selector_dark;
        public static final int gridview_selector_transition = R.drawable.gridview_selector_transition;
        public static final int gridview_selector_transition_dark = R.drawable.gridview_selector_transition_dark;
        public static final int light = R.drawable.light;
        public static final int mz_card_bg_light_pressed = R.drawable.mz_card_bg_light_pressed;
        public static final int mz_card_bg_light_activated = R.drawable.mz_card_bg_light_activated;
        public static final int mz_card_new_bg_dark_pressed = R.drawable.mz_card_new_bg_dark_pressed;
        public static final int mz_card_bg_light_normal = R.drawable.mz_card_bg_light_normal;
        public static final int mz_card_new_bg_light_activated = R.drawable.mz_card_new_bg_light_activated;
        public static final int mz_card_new_bg_light_pressed = R.drawable.mz_card_new_bg_light_pressed;
        public static final int mz_gradient_background = R.drawable.mz_gradient_background;
        public static final int mz_shareview_background_transparent = R.drawable.mz_shareview_background_transparent;
        public static final int dark = R.drawable.dark;
        public static final int mz_titlebar_background_bottom_gradient_bg_cover = R.drawable.mz_titlebar_background_bottom_gradient_bg_cover;
        /**
         * The square check-button drawables are separate IDs for on, off, on-disabled and
         * off-disabled, next to a single multiple-check drawable.
         */
        public static final int mz_shareview_check_button_square_off_disable = R.drawable.mz_shareview_check_button_square_off_disable;
        public static final int mz_titlebar_background_bottom_divide_gradient_bg_cover = R.drawable.mz_titlebar_background_bottom_divide_gradient_bg_cover;
        public static final int mz_shareview_check_button_square_on_disable = R.drawable.mz_shareview_check_button_square_on_disable;
        public static final int mz_popup_ic_pengyouquan = R.drawable.mz_popup_ic_pengyouquan;
        public static final int mz_shareview_check_multiple = R.drawable.mz_shareview_check_multiple;
        public static final int mz_shareview_check_button_square_on = R.drawable.mz_shareview_check_button_square_on;
        public static final int mz_shareview_check_button_square_off = R.drawable.mz_shareview_check_button_square_off;
    }

    /**
     * Holds dimension resource IDs. Each int is the ID, not a size; Resources.getDimension or
     * getDimensionPixelSize turns it into a value for the current display density.
     */
    public static final class Dimen2 {
        public static final int activity_horizontal_margin = R.dimen.activity_horizontal_margin;
        public static final int activity_vertical_margin = R.dimen.activity_vertical_margin;
        public static final int fab_margin = R.dimen.fab_margin;
        public static final int mz_shareview_corners_radius = R.dimen.mz_shareview_corners_radius;
        public static final int mz_banner_view_pager_width = R.dimen.mz_banner_view_pager_width;
        public static final int mz_banner_viewpager_item_min_width = R.dimen.mz_banner_viewpager_item_min_width;
        public static final int mz_banner_view_gradient_bg_height = R.dimen.mz_banner_view_gradient_bg_height;
        public static final int mz_banner_viewpager_height = R.dimen.mz_banner_viewpager_height;
        public static final int mz_banner_viewpager_item_round_corner = R.dimen.mz_banner_viewpager_item_round_corner;
        public static final int mz_banner_view_pager_spacing = R.dimen.mz_banner_view_pager_spacing;
        public static final int mz_banner_view_gradient_bg_scrolly_max = R.dimen.mz_banner_view_gradient_bg_scrolly_max;
        public static final int mz_banner_viewpager_left_offset = R.dimen.mz_banner_viewpager_left_offset;
        public static final int mz_banner_view_advert_translate_x = R.dimen.mz_banner_view_advert_translate_x;
        public static final int mz_banner_viewpager_on_page_height = R.dimen.mz_banner_viewpager_on_page_height;
        public static final int mz_banner_viewpager_padding_top = R.dimen.mz_banner_viewpager_padding_top;
        public static final int mz_banner_viewpager_padding_right = R.dimen.mz_banner_viewpager_padding_right;
        public static final int share_item_vertical_spacing = R.dimen.share_item_vertical_spacing;
        /**
         * The four page-height IDs cover each pairing of full or one-line layout with or without a
         * subtitle, so code that chooses a height has to test both conditions.
         */
        public static final int share_page_full_height = R.dimen.share_page_full_height;
        public static final int share_page_no_subtitle_height = R.dimen.share_page_no_subtitle_height;
        public static final int share_page_one_line_full_height = R.dimen.share_page_one_line_full_height;
        public static final int share_page_one_line_no_subtitle_height = R.dimen.share_page_one_line_no_subtitle_height;
        public static final int share_page_padding_left = R.dimen.share_page_padding_left;
        public static final int share_page_padding_right = R.dimen.share_page_padding_right;
        public static final int share_page_parallel_space_padding_left = R.dimen.share_page_parallel_space_padding_left;
        public static final int share_page_parallel_space_padding_right = R.dimen.share_page_parallel_space_padding_right;

    }

    /**
     * Holds view IDs from R.id for findViewById. The lookup returns null when the searched view
     * hierarchy does not contain that ID, so an ID only finds a view if it is part of the inflated
     * layout.
     */
    public static final class Id {
        public static final int share_layout_main = R.id.share_layout_main;
        public static final int second_title_view = R.id.second_title_view;
        public static final int share_layout_parent = R.id.share_layout_parent;
        public static final int share_viewpager = R.id.share_viewpager;
        public static final int share_layout = R.id.share_layout;
        public static final int item_name = R.id.item_name;
        public static final int main_share_page = R.id.main_share_page;
        public static final int gridview_container = R.id.gridview_container;
        public static final int share_widget = R.id.share_widget;
        public static final int share_title = R.id.share_title;
        public static final int mz_banner_view_gradient_bg = R.id.mz_banner_view_gradient_bg;
        public static final int mz_banner_view_gradient_bg_parent = R.id.mz_banner_view_gradient_bg_parent;
        public static final int parallel_space_list = R.id.parallel_space_list;
        public static final int item_container = R.id.item_container;
        public static final int item_image = R.id.item_image;
        public static final int share_summary = R.id.share_summary;
        public static final int icon_image = R.id.icon_image;
        public static final int point_view = R.id.point_view;
        public static final int parallel_space_share_title = R.id.parallel_space_share_title;
        public static final int parallel_space_share = R.id.parallel_space_share;
        public static final int checkbox_view = R.id.checkbox_view;
    }

    /**
     * Holds layout resource IDs from R.layout, suitable for LayoutInflater.inflate.
     */
    public static final class Layout2 {
        public static final int parallel_space_share_item = R.layout.parallel_space_share_item;
        public static final int share_grid_fragment = R.layout.share_grid_fragment;
        public static final int mz_banner_view_gradient_background = R.layout.mz_banner_view_gradient_background;
        public static final int share_grid_item = R.layout.share_grid_item;
        public static final int app_common_layout = R.layout.app_common_layout;
    }

    /**
     * Inside ShareWidgetR, this nested class hides java.lang.String. Code in the outer class that
     * means text must therefore write java.lang.String in full. Its fields are string resource
     * IDs, and getString turns them into text.
     */
    public static final class String {
        public static final int action_settings = R.string.action_settings;
        public static final int file_selected_number = R.string.file_selected_number;
        public static final int mz_share_view_title = R.string.mz_share_view_title;
        public static final int mz_share_view_checkbox_text = R.string.mz_share_view_checkbox_text;
        public static final int wechat_pengyouquan = R.string.wechat_pengyouquan;
        public static final int weibo_app = R.string.weibo_app;
        public static final int wechat_shoucang = R.string.wechat_shoucang;
        public static final int wechat_friends = R.string.wechat_friends;

    }

    /**
     * Holds style resource IDs from R.style, including day and night variants of both the
     * share-view widget styles and the share themes.
     */
    public static final class Style {
        public static final int Widget_Flyme_ShareView_Day = R.style.Widget_Flyme_ShareView_Day;

        public static final int Widget_Flyme_ShareView_Night = R.style.Widget_Flyme_ShareView_Night;

        public static final int Animation_ShareWidget_ShowAtBottom = R.style.Animation_ShareWidget_ShowAtBottom;
        public static final int Theme_Flyme_Share_Day = R.style.Theme_Flyme_Share_Day;
        public static final int Theme_Flyme_Share_Day_NavigationBar = R.style.Theme_Flyme_Share_Day_NavigationBar;
        public static final int Theme_Flyme_Share_Night = R.style.Theme_Flyme_Share_Night;
        public static final int Theme_Flyme_Share_Night_NavigationBar = R.style.Theme_Flyme_Share_Night_NavigationBar;
        public static final int Widget_Flyme_ShareView_CheckBox = R.style.Widget_Flyme_ShareView_CheckBox;
    }

    /**
     * Styleable data in the usual Android form. The int[] fields are arrays, and each Name_attr
     * int is a position in an array for reading a TypedArray, not a resource ID.
     */
    public static final class Styleable {
        /**
         * Unlike the other arrays here, Theme is thirty literal ints rather than a reference to R,
         * so its contents are fixed in this source. Because the field is final, the reference
         * can't change, but any caller can still reassign its elements.
         */
        public static final int[] Theme = new int[]{2130772686, 2130772687, 2130772688, 2130772689, 2130772690,
                2130772691, 2130772692, 2130772693, 2130772694, 2130772695, 2130772696, 2130772697, 2130772698,
                2130772699, 2130772700, 2130772701, 2130772702, 2130772703, 2130772704, 2130772705, 2130772706,
                2130772707, 2130772708, 2130772709, 2130772710, 2130772711, 2130772712, 2130772713, 2130772714,
                2130772715};
        /**
         * Theme_mzShareViewStyle is taken from R.styleable, whereas the Theme array above is a
         * literal. An index read from R is only meaningful against the array it was generated for.
         */
        public static final int Theme_mzShareViewStyle = R.styleable.Theme_mzShareViewStyle;

        /**
         * The BannerViewPager indices do not read the BannerViewPager array while initialising, so
         * declaring them before the array declared below causes no ordering issue.
         */
        public static final int BannerViewPager_mzPagerWidth = R.styleable.BannerViewPager_mzPagerWidth;
        /**
         * Assigning the array shares the same int[] object as R.styleable.ShareViewGroup and makes
         * no copy, so a write through either name is seen through both.
         */
        public static final int[] ShareViewGroup = R.styleable.ShareViewGroup;
        /**
         * The four ShareViewGroup_* ints are positions in the ShareViewGroup array. They are meant
         * for TypedArray getters after obtainStyledAttributes has been called with that array.
         */
        public static final int ShareViewGroup_titleColor = R.styleable.ShareViewGroup_titleColor;
        public static final int ShareViewGroup_summaryColor = R.styleable.ShareViewGroup_summaryColor;
        public static final int ShareViewGroup_itemTxtColor = R.styleable.ShareViewGroup_itemTxtColor;
        public static final int ShareViewGroup_bgColor = R.styleable.ShareViewGroup_bgColor;
        public static final int BannerViewPager_mzPagerSpacing = R.styleable.BannerViewPager_mzPagerSpacing;
        /**
         * Shares the R.styleable.BannerViewPager array object, as ShareViewGroup does above. The
         * mzPagerWidth and mzPagerSpacing indices point into this array.
         */
        public static final int[] BannerViewPager = R.styleable.BannerViewPager;
    }

}
