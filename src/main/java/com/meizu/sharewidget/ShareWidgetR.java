package com.meizu.sharewidget;

/**
 * Resource ids are static final int constants, so Java copies their values into each caller at
 * compile time. After a value changes, callers must be recompiled or they keep the old id. Every
 * value must match the id the packaged resources assign to that name.
 */
public final class ShareWidgetR {

    /**
     * The same ids reappear in the Styleable arrays. Changing one here without changing the
     * matching array entry makes the attribute reads disagree.
     */
    public static final class Attr2 {
        public static final int mzPagerSpacing = 2130772181;
        public static final int mzPagerWidth = 2130772180;

        public static final int mzShareViewStyle = 2130772715;
        public static final int summaryColor = 2130772599;
        public static final int titleColor = 2130772598;
        public static final int bgColor = 2130772601;
        public static final int itemTxtColor = 2130772600;
    }

    /**
     * The values here lie in the same numeric range as the R.drawable ids, not a separate color
     * range.
     */
    public static final class Color2 {
        public static final int gridview_selector = 2130837634;
        public static final int gridview_selector_dark = 2130837635;
        public static final int gridview_selector_transition = 2130837636;
        public static final int gridview_selector_transition_dark = 2130837637;
        public static final int light = 2130837698;
        public static final int mz_card_bg_light_pressed = 2130837967;
        public static final int mz_card_bg_light_activated = 2130837965;
        public static final int mz_card_new_bg_dark_pressed = 2130837973;
        public static final int mz_card_bg_light_normal = 2130837966;
        public static final int mz_card_new_bg_light_activated = 2130837974;
        public static final int mz_card_new_bg_light_pressed = 2130837975;
        public static final int mz_gradient_background = 2130838052;
        public static final int mz_shareview_background_transparent = 2130838292;
        public static final int dark = 2130837612;
        public static final int mz_titlebar_background_bottom_gradient_bg_cover = 2130838467;
        public static final int mz_shareview_check_button_square_off_disable = 2130838294;
        public static final int mz_titlebar_background_bottom_divide_gradient_bg_cover = 2130838465;
        public static final int mz_shareview_check_button_square_on_disable = 2130838296;
        public static final int mz_popup_ic_pengyouquan = 2130838179;
        public static final int mz_shareview_check_multiple = 2130838297;
        public static final int mz_shareview_check_button_square_on = 2130838295;
        public static final int mz_shareview_check_button_square_off = 2130838293;
    }

    public static final class Dimen2 {
        public static final int activity_horizontal_margin = 2131493089;
        public static final int activity_vertical_margin = 2131493090;
        public static final int fab_margin = 2131493140;
        public static final int mz_shareview_corners_radius = 2131493904;
        public static final int mz_banner_view_pager_width = 2131493608;
        public static final int mz_banner_viewpager_item_min_width = 2131493610;
        public static final int mz_banner_view_gradient_bg_height = 2131493605;
        public static final int mz_banner_viewpager_height = 2131493609;
        public static final int mz_banner_viewpager_item_round_corner = 2131493611;
        public static final int mz_banner_view_pager_spacing = 2131493607;
        public static final int mz_banner_view_gradient_bg_scrolly_max = 2131493606;
        public static final int mz_banner_viewpager_left_offset = 2131493612;
        public static final int mz_banner_view_advert_translate_x = 2131493604;
        public static final int mz_banner_viewpager_on_page_height = 2131493613;
        public static final int mz_banner_viewpager_padding_top = 2131493615;
        public static final int mz_banner_viewpager_padding_right = 2131493614;
        public static final int share_item_vertical_spacing = 2131493985;
        public static final int share_page_full_height = 2131493986;
        public static final int share_page_no_subtitle_height = 2131493987;
        public static final int share_page_one_line_full_height = 2131493988;
        public static final int share_page_one_line_no_subtitle_height = 2131493989;
        public static final int share_page_padding_left = 2131493990;
        public static final int share_page_padding_right = 2131493991;
        public static final int share_page_parallel_space_padding_left = 2131493992;
        public static final int share_page_parallel_space_padding_right = 2131493993;

    }

    /**
     * View ids used to find views in the share layouts. Each value has to be unique, since a
     * lookup by id returns whichever view carries it.
     */
    public static final class Id {
        public static final int share_layout_main = 2131821141;
        public static final int second_title_view = 2131821143;
        public static final int share_layout_parent = 2131821140;
        public static final int share_viewpager = 2131821147;
        public static final int share_layout = 2131821139;
        public static final int item_name = 2131821138;
        public static final int main_share_page = 2131821146;
        public static final int gridview_container = 2131821152;
        public static final int share_widget = 2131820781;
        public static final int share_title = 2131821142;
        public static final int mz_banner_view_gradient_bg = 2131821084;
        public static final int mz_banner_view_gradient_bg_parent = 2131821083;
        public static final int parallel_space_list = 2131821151;
        public static final int item_container = 2131821136;
        public static final int item_image = 2131821153;
        public static final int share_summary = 2131821144;
        public static final int icon_image = 2131821137;
        public static final int point_view = 2131821148;
        public static final int parallel_space_share_title = 2131821150;
        public static final int parallel_space_share = 2131821149;
        public static final int checkbox_view = 2131821145;
    }

    public static final class Layout2 {
        public static final int parallel_space_share_item = 2130903272;
        public static final int share_grid_fragment = 2130903278;
        public static final int mz_banner_view_gradient_background = 2130903225;
        public static final int share_grid_item = 2130903279;
        public static final int app_common_layout = 2130903084;
    }

    public static final class String {
        public static final int action_settings = 2131361813;
        public static final int file_selected_number = 2131361829;
        public static final int mz_share_view_title = 2131361979;
        public static final int mz_share_view_checkbox_text = 2131361978;
        public static final int wechat_pengyouquan = 2131362033;
        public static final int weibo_app = 2131362037;
        public static final int wechat_shoucang = 2131362035;
        public static final int wechat_friends = 2131362032;

    }

    public static final class Style {
        public static final int Widget_Flyme_ShareView_Day = 2131559210;

        public static final int Widget_Flyme_ShareView_Night = 2131559211;

        public static final int Animation_ShareWidget_ShowAtBottom = 2131558598;
        public static final int Theme_Flyme_Share_Day = 2131558869;
        public static final int Theme_Flyme_Share_Day_NavigationBar = 2131558870;
        public static final int Theme_Flyme_Share_Night = 2131558871;
        public static final int Theme_Flyme_Share_Night_NavigationBar = 2131558872;
        public static final int Widget_Flyme_ShareView_CheckBox = 2131559209;
    }

    public static final class Styleable {
        /**
         * Attribute ids in ascending order, as TypedArray lookups through obtainStyledAttributes
         * expect. Its last (30th) entry equals Attr2.mzShareViewStyle, so Theme_mzShareViewStyle
         * must stay 29.
         */
        public static final int[] Theme = new int[]{2130772686, 2130772687, 2130772688, 2130772689, 2130772690,
                2130772691, 2130772692, 2130772693, 2130772694, 2130772695, 2130772696, 2130772697, 2130772698,
                2130772699, 2130772700, 2130772701, 2130772702, 2130772703, 2130772704, 2130772705, 2130772706,
                2130772707, 2130772708, 2130772709, 2130772710, 2130772711, 2130772712, 2130772713, 2130772714,
                2130772715};
        /**
         * Position in Theme, not a resource id. Adding or removing an entry before the last moves
         * this index.
         */
        public static final int Theme_mzShareViewStyle = 29;

        /**
         * Index into BannerViewPager, declared further down. Changing that array's order changes
         * what this index reads.
         */
        public static final int BannerViewPager_mzPagerWidth = 0;
        /**
         * Holds Attr2 titleColor, summaryColor, itemTxtColor and bgColor in that order. The
         * ShareViewGroup_* indices below point into this order, e.g. itemTxtColor is 2130772600 at
         * index 2.
         */
        public static final int[] ShareViewGroup = new int[]{2130772598, 2130772599, 2130772600, 2130772601};
        /**
         * Indices 0 to 3 must match the order of ShareViewGroup above. Reading index 3 gives
         * bgColor only while that array keeps four entries in this order.
         */
        public static final int ShareViewGroup_titleColor = 0;
        public static final int ShareViewGroup_summaryColor = 1;
        public static final int ShareViewGroup_itemTxtColor = 2;
        public static final int ShareViewGroup_bgColor = 3;
        public static final int BannerViewPager_mzPagerSpacing = 1;
        /**
         * Entries equal Attr2.mzPagerWidth and Attr2.mzPagerSpacing, in ascending order. That
         * order is why BannerViewPager_mzPagerWidth is 0 and BannerViewPager_mzPagerSpacing is 1.
         */
        public static final int[] BannerViewPager = new int[]{2130772180, 2130772181};
    }

}
