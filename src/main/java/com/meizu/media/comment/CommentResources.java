/*
 * Gathers the comment module's resource ids into nested holder classes, each field copying one
 * field of the generated R class, so callers write CommentResources.holder.name instead of using R
 * directly. Several holders cover the same resource type under different names (ColorRes,
 * ColorResources and color; IdRes, IdResources and id; and so on). Some ids appear in more than
 * one holder with the same value. Because every field reads R, renaming or deleting a resource in
 * XML breaks compilation here first. The class serves only as a namespace.
 */
package com.meizu.media.comment;

/**
 * The comment module's resource ids, under the holder names its classes use. Every value is the
 * id that aapt generates in com.meizu.media.comment.R from res/values/comment.xml and the layouts.
 */
public final class CommentResources {
    /**
     * Private, so the class cannot be instantiated and all access goes through the static nested
     * holders.
     */
    private CommentResources() {
    }

    /**
     * Holds a single array id, which a caller resolves through Resources, for example with
     * getStringArray or obtainTypedArray depending on the item type of the array.
     */
    public static final class ArrayResources {
        public static final int report_choice_item = R.array.report_choice_item;
    }

    /**
     * Holds the same theme attribute id as attr.commentViewTheme, since both read
     * R.attr.commentViewTheme, so the two names are interchangeable. An attribute id is resolved
     * against the current theme, for example with Theme.resolveAttribute; it is not passed
     * straight to getColor or getDrawable.
     */
    public static final class AttrRes2 {
        public static final int commentViewTheme = R.attr.commentViewTheme;
    }

    /**
     * A second home of img_border_bg, equal to color.img_border_bg because both copy the same R
     * field.
     */
    public static final class ColorRes {
        public static final int img_border_bg = R.color.img_border_bg;
    }

    /**
     * Mostly pairs of a day id (plain name or _day suffix) and a _night id. A colour meant for
     * both modes needs both fields here and both entries in the XML colour resources.
     */
    public static final class ColorResources {
        public static final int color_comment_header_bg_day = R.color.color_comment_header_bg_day;
        public static final int color_comment_header_bg_night = R.color.color_comment_header_bg_night;
        public static final int color_comment_header_title_day = R.color.color_comment_header_title_day;
        public static final int color_comment_header_title_night = R.color.color_comment_header_title_night;
        public static final int color_comment_loading_text_day = R.color.color_comment_loading_text_day;
        public static final int color_comment_loading_text_night = R.color.color_comment_loading_text_night;
        public static final int comment_title_text_color = R.color.comment_title_text_color;
        public static final int comment_title_text_color_night = R.color.comment_title_text_color_night;
        public static final int header_bar_disable_color = R.color.header_bar_disable_color;
        public static final int header_bar_disable_color_night = R.color.header_bar_disable_color_night;
        /**
         * Of the mz_comment_sdk_ colours, only content_bg has a night partner here; black_40,
         * white and white_20 have none.
         */
        public static final int mz_comment_sdk_black_40 = R.color.mz_comment_sdk_black_40;
        public static final int mz_comment_sdk_content_bg = R.color.mz_comment_sdk_content_bg;
        public static final int mz_comment_sdk_content_bg_night = R.color.mz_comment_sdk_content_bg_night;
        public static final int mz_comment_sdk_white = R.color.mz_comment_sdk_white;
        public static final int mz_comment_sdk_white_20 = R.color.mz_comment_sdk_white_20;
        /**
         * Has no day partner in this holder, unlike most of its neighbours.
         */
        public static final int night_mode_bg_color = R.color.night_mode_bg_color;
        public static final int praise_view_like_bg_color = R.color.praise_view_like_bg_color;
        public static final int praise_view_like_bg_color_night = R.color.praise_view_like_bg_color_night;
        public static final int praise_view_like_text_color = R.color.praise_view_like_text_color;
        public static final int praise_view_like_text_color_night = R.color.praise_view_like_text_color_night;
        public static final int praise_view_normal_text_color = R.color.praise_view_normal_text_color;
        public static final int praise_view_normal_text_color_night = R.color.praise_view_normal_text_color_night;
        /**
         * status_bar_default_color comes in three variants here: plain, _dark and _night.
         */
        public static final int status_bar_default_color = R.color.status_bar_default_color;
        public static final int status_bar_default_color_dark = R.color.status_bar_default_color_dark;
        public static final int status_bar_default_color_night = R.color.status_bar_default_color_night;
        public static final int tool_bar_input_normal_tip_color = R.color.tool_bar_input_normal_tip_color;
        public static final int tool_bar_input_normal_tip_color_night = R.color.tool_bar_input_normal_tip_color_night;
        public static final int tool_bar_input_warning_tip_color = R.color.tool_bar_input_warning_tip_color;
        public static final int tool_bar_input_warning_tip_color_night = R.color.tool_bar_input_warning_tip_color_night;
        /**
         * user_name_unclickable_color and its night form also exist in the lowercase color holder
         * with identical values.
         */
        public static final int user_name_unclickable_color = R.color.user_name_unclickable_color;
        public static final int user_name_unclickable_color_night = R.color.user_name_unclickable_color_night;
    }

    /**
     * image_border_1dp also sits in dimen, and both read R.dimen.image_border_1dp. A dimension id
     * yields a size through Resources.getDimension or getDimensionPixelSize, which convert the XML
     * units to pixels for the current screen density.
     */
    public static final class DimenRes {
        public static final int image_border_1dp = R.dimen.image_border_1dp;
    }

    /**
     * The same default user icon id as drawable.mz_comment_user_icon_default.
     */
    public static final class DrawableRes {
        public static final int mz_comment_user_icon_default = R.drawable.mz_comment_user_icon_default;
    }

    /**
     * Day/night drawable pairs. The back and close pairs also appear in drawable with the same
     * ids. The rating-bar night name starts with mz_comment_ while its day name starts with mc_,
     * so a search by one prefix misses the other.
     */
    public static final class DrawableResources {
        public static final int mc_ratingbar_big_full_light = R.drawable.mc_ratingbar_big_full_light;
        public static final int mz_comment_ratingbar_big_full_light_night = R.drawable.mz_comment_ratingbar_big_full_light_night;
        public static final int mz_comment_titlebar_ic_back = R.drawable.mz_comment_titlebar_ic_back;
        public static final int mz_comment_titlebar_ic_back_night = R.drawable.mz_comment_titlebar_ic_back_night;
        public static final int mz_comment_titlebar_ic_close = R.drawable.mz_comment_titlebar_ic_close;
        public static final int mz_comment_titlebar_ic_close_night = R.drawable.mz_comment_titlebar_ic_close_night;
    }

    /**
     * Three view ids named one, two and three. Each is found with findViewById on a view tree that
     * contains it; an id absent from the searched tree gives null.
     */
    public static final class IdRes {
        public static final int iv_comment_view_item_love_user_icon_on_one = R.id.iv_comment_view_item_love_user_icon_on_one;
        public static final int iv_comment_view_item_love_user_icon_on_three = R.id.iv_comment_view_item_love_user_icon_on_three;
        public static final int iv_comment_view_item_love_user_icon_on_two = R.id.iv_comment_view_item_love_user_icon_on_two;
    }

    /**
     * View ids, several of which (et_comment_view_tips, lv_comment_view_tips, view_comment_view,
     * view_comment_view_header, view_empty_simple) are repeated in the id holder with the same
     * values.
     */
    public static final class IdResources {
        public static final int comment_header = R.id.comment_header;
        public static final int comment_header_close = R.id.comment_header_close;
        public static final int comment_header_title = R.id.comment_header_title;
        public static final int comment_tool_bar = R.id.comment_tool_bar;
        public static final int commit_view_footer_refreshing = R.id.commit_view_footer_refreshing;
        public static final int copy = R.id.copy;
        public static final int et_comment_view_tips = R.id.et_comment_view_tips;
        public static final int et_publish_comment = R.id.et_publish_comment;
        public static final int fragment_container = R.id.fragment_container;
        public static final int input_layout = R.id.input_layout;
        public static final int lv_comment_ly = R.id.lv_comment_ly;
        public static final int lv_comment_view_round = R.id.lv_comment_view_round;
        public static final int lv_comment_view_tips = R.id.lv_comment_view_tips;
        public static final int lv_comment_view_tv = R.id.lv_comment_view_tv;
        public static final int rb_publish_comment = R.id.rb_publish_comment;
        public static final int report = R.id.report;
        public static final int rv_comment_view_content = R.id.rv_comment_view_content;
        public static final int tv_publish_comment_alert = R.id.tv_publish_comment_alert;
        public static final int view_comment_view = R.id.view_comment_view;
        public static final int view_comment_view_header = R.id.view_comment_view_header;
        public static final int view_empty_simple = R.id.view_empty_simple;
        public static final int view_publish_comment_header = R.id.view_publish_comment_header;
        /**
         * webView_empty_view and webView_rootView keep the capital V of their XML names, because
         * each field must name its R field exactly.
         */
        public static final int webView_empty_view = R.id.webView_empty_view;
        public static final int webView_rootView = R.id.webView_rootView;
    }

    /**
     * A single layout id, kept apart from LayoutResources and layout, which hold other layouts.
     * Passing it to LayoutInflater.inflate builds that layout's view tree.
     */
    public static final class LayoutRes2 {
        public static final int layout_comment_item_love_user_icon_view = R.layout.layout_comment_item_love_user_icon_view;
    }

    /**
     * Layout ids for the comment pages. None of these six is repeated in the layout or LayoutRes2
     * holders.
     */
    public static final class LayoutResources {
        public static final int activity_comment = R.layout.activity_comment;
        public static final int activity_publish_comment = R.layout.activity_publish_comment;
        public static final int activity_small_commenth5 = R.layout.activity_small_commenth5;
        public static final int layout_comment_view = R.layout.layout_comment_view;
        public static final int layout_comment_view_refreshing_foot_tips = R.layout.layout_comment_view_refreshing_foot_tips;
        public static final int layout_fragment_webview = R.layout.layout_fragment_webview;
    }

    /**
     * A menu resource id, turned into menu items with MenuInflater.inflate.
     */
    public static final class MenuResources {
        public static final int comment_pop_menu = R.menu.comment_pop_menu;
    }

    /**
     * String ids that partly overlap the string holder. The error and empty tips match it, while
     * cancel, the two delete strings, report_choice_title and the time formats exist only here.
     */
    public static final class StringResources {
        public static final int cancel = R.string.cancel;
        public static final int comment_delete = R.string.comment_delete;
        public static final int comment_delete_title = R.string.comment_delete_title;
        public static final int input_exception_dialog_tips = R.string.input_exception_dialog_tips;
        public static final int network_exception_dialog_tips = R.string.network_exception_dialog_tips;
        public static final int network_exception_no_content_tips = R.string.network_exception_no_content_tips;
        public static final int no_network_dialog_tips = R.string.no_network_dialog_tips;
        public static final int no_network_dialog_tips_operate = R.string.no_network_dialog_tips_operate;
        public static final int no_network_no_content_tips = R.string.no_network_no_content_tips;
        public static final int operate_too_fast_dialog_tips = R.string.operate_too_fast_dialog_tips;
        public static final int report_choice_title = R.string.report_choice_title;
        public static final int server_exception_dialog_tips = R.string.server_exception_dialog_tips;
        public static final int server_exception_no_content_tips = R.string.server_exception_no_content_tips;
        /**
         * The time strings are ids only. Any format arguments come from their XML text and are
         * filled in by Resources.getString(id, args).
         */
        public static final int time_format_hours_ago = R.string.time_format_hours_ago;
        public static final int time_format_minute_ago = R.string.time_format_minute_ago;
        public static final int time_format_minutes_ago = R.string.time_format_minutes_ago;
        public static final int time_just_now = R.string.time_just_now;
        public static final int tips_no_content = R.string.tips_no_content;
        public static final int tips_no_reply_content = R.string.tips_no_reply_content;
    }

    /**
     * Dialog styles for day and night. The same two ids are also in the style holder.
     */
    public static final class StyleResources {
        public static final int CommentAlertDialogDay = R.style.CommentAlertDialogDay;
        public static final int CommentAlertDialogNight = R.style.CommentAlertDialogNight;
    }

    /**
     * Styleable data for CommentViewStyle. The int[] lists the attribute ids, and each
     * CommentViewStyle_ constant is an index into the TypedArray that obtainStyledAttributes
     * returns for that array. An index is valid only with its own array, and the TypedArray should
     * be recycled after reading.
     */
    public static final class StyleableResources {
        /**
         * Shares the array object held by R.styleable, since only the reference is copied, so
         * writing into it would also change R.styleable.CommentViewStyle.
         */
        public static final int[] CommentViewStyle = R.styleable.CommentViewStyle;
        /**
         * Index of the pageType attribute within CommentViewStyle's array. Read it with the
         * TypedArray getter that matches the attribute's format, passing a default that is used
         * when the layout omits the attribute.
         */
        public static final int CommentViewStyle_mz_comment_sdk_pageType = R.styleable.CommentViewStyle_mz_comment_sdk_pageType;
        /**
         * showHeaderBar and showToolBar are further indices into the same array.
         */
        public static final int CommentViewStyle_mz_comment_sdk_showHeaderBar = R.styleable.CommentViewStyle_mz_comment_sdk_showHeaderBar;
        public static final int CommentViewStyle_mz_comment_sdk_showToolBar = R.styleable.CommentViewStyle_mz_comment_sdk_showToolBar;
    }

    /**
     * The same attribute id as AttrRes2.commentViewTheme.
     */
    public static final class attr {
        public static final int commentViewTheme = R.attr.commentViewTheme;
    }

    /**
     * Colour ids. The theme and trybtn colours come one per name suffix (brower, ebook, read,
     * shortvideo, video), and the text colours come in day/night pairs.
     */
    public static final class color {
        public static final int color_theme_brower = R.color.color_theme_brower;
        public static final int color_theme_ebook = R.color.color_theme_ebook;
        public static final int color_theme_read = R.color.color_theme_read;
        public static final int color_theme_shortvideo = R.color.color_theme_shortvideo;
        /**
         * Changing this id changes CommentConfig's default themeColor and the result of
         * getDefaultThemeColor, since both read it.
         */
        public static final int color_theme_video = R.color.color_theme_video;
        public static final int color_trybtn_bg_brower = R.color.color_trybtn_bg_brower;
        public static final int color_trybtn_bg_ebook = R.color.color_trybtn_bg_ebook;
        public static final int color_trybtn_bg_read = R.color.color_trybtn_bg_read;
        public static final int color_trybtn_bg_shortvideo = R.color.color_trybtn_bg_shortvideo;
        public static final int color_trybtn_bg_video = R.color.color_trybtn_bg_video;
        public static final int empty_text_color = R.color.empty_text_color;
        public static final int empty_text_color_night = R.color.empty_text_color_night;
        public static final int expandable_text_view_more_color = R.color.expandable_text_view_more_color;
        public static final int expandable_text_view_more_color_night = R.color.expandable_text_view_more_color_night;
        public static final int img_border_bg = R.color.img_border_bg;
        public static final int sub_comment_content_text_color = R.color.sub_comment_content_text_color;
        public static final int sub_comment_content_text_color_night = R.color.sub_comment_content_text_color_night;
        public static final int sub_comment_title_text_color = R.color.sub_comment_title_text_color;
        public static final int sub_comment_title_text_color_night = R.color.sub_comment_title_text_color_night;
        public static final int user_name_unclickable_color = R.color.user_name_unclickable_color;
        public static final int user_name_unclickable_color_night = R.color.user_name_unclickable_color_night;
    }

    /**
     * Dimension ids, read through Resources.getDimensionPixelSize or getDimension.
     * image_border_1dp also appears in DimenRes with the same value.
     */
    public static final class dimen {
        public static final int comment_sdk_dialog_default_peek_height = R.dimen.comment_sdk_dialog_default_peek_height;
        public static final int comment_sdk_dialog_min_peek_height = R.dimen.comment_sdk_dialog_min_peek_height;
        public static final int image_border_1dp = R.dimen.image_border_1dp;
        public static final int mz_comment_sdk_empty_big_height = R.dimen.mz_comment_sdk_empty_big_height;
        public static final int mz_comment_sdk_empty_bottom_margin = R.dimen.mz_comment_sdk_empty_bottom_margin;
        public static final int mz_comment_sdk_empty_small_height = R.dimen.mz_comment_sdk_empty_small_height;
    }

    /**
     * Drawable ids, several of them in day/night pairs. The back, close and default user icons
     * repeat ids also found in DrawableResources and DrawableRes.
     */
    public static final class drawable {
        public static final int comment_sdk_mz_content_pic_no_comment_nor_light = R.drawable.comment_sdk_mz_content_pic_no_comment_nor_light;
        public static final int comment_sdk_reply_num_bg = R.drawable.comment_sdk_reply_num_bg;
        public static final int comment_sdk_reply_num_bg_night = R.drawable.comment_sdk_reply_num_bg_night;
        public static final int mz_comment_ic_like_normal = R.drawable.mz_comment_ic_like_normal;
        public static final int mz_comment_ic_like_press = R.drawable.mz_comment_ic_like_press;
        public static final int mz_comment_no_network_bg = R.drawable.mz_comment_no_network_bg;
        public static final int mz_comment_titlebar_ic_back = R.drawable.mz_comment_titlebar_ic_back;
        public static final int mz_comment_titlebar_ic_back_night = R.drawable.mz_comment_titlebar_ic_back_night;
        public static final int mz_comment_titlebar_ic_close = R.drawable.mz_comment_titlebar_ic_close;
        public static final int mz_comment_titlebar_ic_close_night = R.drawable.mz_comment_titlebar_ic_close_night;
        public static final int mz_comment_user_icon_default = R.drawable.mz_comment_user_icon_default;
        public static final int mz_ic_content_avatar_mark_v_tiny_light_nor = R.drawable.mz_ic_content_avatar_mark_v_tiny_light_nor;
        public static final int mz_ic_empty_view_no_network = R.drawable.mz_ic_empty_view_no_network;
        public static final int mz_ic_empty_view_refresh = R.drawable.mz_ic_empty_view_refresh;
    }

    /**
     * View ids. R.id holds one integer per name across all layouts, so a name declared in several
     * layouts gives a single id, and findViewById returns a matching view from the tree it
     * searches.
     */
    public static final class id {
        public static final int all_comment = R.id.all_comment;
        public static final int author_tv = R.id.author_tv;
        public static final int comment_emptyToast = R.id.comment_emptyToast;
        public static final int comment_empty_button = R.id.comment_empty_button;
        public static final int comment_empty_view = R.id.comment_empty_view;
        public static final int content_panel = R.id.content_panel;
        public static final int empty_image = R.id.empty_image;
        public static final int empty_title = R.id.empty_title;
        public static final int et_comment_view_tips = R.id.et_comment_view_tips;
        public static final int fl_comment_view_item_love_user_icons = R.id.fl_comment_view_item_love_user_icons;
        public static final int iv_comment_header_close = R.id.iv_comment_header_close;
        public static final int iv_comment_view_item_love_icon = R.id.iv_comment_view_item_love_icon;
        public static final int iv_comment_view_item_user_icon = R.id.iv_comment_view_item_user_icon;
        /**
         * The line_, ly_ and tv_ ids come in one/two/three sets. Their names are just distinct
         * identifiers, and R imposes no order on them.
         */
        public static final int line_one = R.id.line_one;
        public static final int line_three = R.id.line_three;
        public static final int line_two = R.id.line_two;
        public static final int lv_comment_view_tips = R.id.lv_comment_view_tips;
        public static final int ly_one = R.id.ly_one;
        public static final int ly_three = R.id.ly_three;
        public static final int ly_two = R.id.ly_two;
        public static final int rb_comment_view_item_star = R.id.rb_comment_view_item_star;
        public static final int rl_comment_view_root = R.id.rl_comment_view_root;
        public static final int rv_comment_love_content = R.id.rv_comment_love_content;
        public static final int tv_comment_header_action = R.id.tv_comment_header_action;
        public static final int tv_comment_header_title = R.id.tv_comment_header_title;
        public static final int tv_comment_view_item_comment_delete = R.id.tv_comment_view_item_comment_delete;
        public static final int tv_comment_view_item_header_publish = R.id.tv_comment_view_item_header_publish;
        public static final int tv_comment_view_item_header_publish_layout = R.id.tv_comment_view_item_header_publish_layout;
        public static final int tv_comment_view_item_header_title = R.id.tv_comment_view_item_header_title;
        public static final int tv_comment_view_item_love_num = R.id.tv_comment_view_item_love_num;
        public static final int tv_comment_view_item_love_tips = R.id.tv_comment_view_item_love_tips;
        public static final int tv_comment_view_item_reply_num = R.id.tv_comment_view_item_reply_num;
        public static final int tv_comment_view_item_time = R.id.tv_comment_view_item_time;
        public static final int tv_comment_view_item_user_name = R.id.tv_comment_view_item_user_name;
        public static final int tv_commit_view_item_footer_into_all_comments = R.id.tv_commit_view_item_footer_into_all_comments;
        public static final int tv_one = R.id.tv_one;
        public static final int tv_three = R.id.tv_three;
        public static final int tv_two = R.id.tv_two;
        public static final int view_bottom = R.id.view_bottom;
        public static final int view_comment_view = R.id.view_comment_view;
        public static final int view_comment_view_header = R.id.view_comment_view_header;
        public static final int view_comment_view_item_content = R.id.view_comment_view_item_content;
        public static final int view_comment_view_item_sub_item = R.id.view_comment_view_item_sub_item;
        public static final int view_empty_simple = R.id.view_empty_simple;
        public static final int view_place_holder = R.id.view_place_holder;
    }

    /**
     * Layout ids inflated through LayoutInflater. None of them is repeated in LayoutResources or
     * LayoutRes2, so each layout has exactly one holder name.
     */
    public static final class layout {
        public static final int activity_comment_love = R.layout.activity_comment_love;
        public static final int layout_comment_empty_view = R.layout.layout_comment_empty_view;
        public static final int layout_comment_view_item_bottom = R.layout.layout_comment_view_item_bottom;
        public static final int layout_comment_view_item_divider = R.layout.layout_comment_view_item_divider;
        public static final int layout_comment_view_item_empty = R.layout.layout_comment_view_item_empty;
        public static final int layout_comment_view_item_empty_simple = R.layout.layout_comment_view_item_empty_simple;
        public static final int layout_comment_view_item_footer = R.layout.layout_comment_view_item_footer;
        public static final int layout_comment_view_item_header = R.layout.layout_comment_view_item_header;
        public static final int layout_comment_view_item_middle = R.layout.layout_comment_view_item_middle;
        public static final int layout_comment_view_item_normal = R.layout.layout_comment_view_item_normal;
        public static final int layout_comment_view_item_reply = R.layout.layout_comment_view_item_reply;
        public static final int layout_dialog_comment = R.layout.layout_dialog_comment;
        public static final int layout_dialog_sub_comment = R.layout.layout_dialog_sub_comment;
        public static final int layout_item_sub_comment_view = R.layout.layout_item_sub_comment_view;
    }

    /**
     * String ids. The error and empty tips duplicate StringResources with equal values. A name
     * such as comment_view_item_reply_format takes arguments only if its XML text has
     * placeholders, which getString(id, args) fills.
     */
    public static final class string {
        public static final int comment_no_love_tips = R.string.comment_no_love_tips;
        public static final int comment_no_network = R.string.comment_no_network;
        public static final int comment_retry = R.string.comment_retry;
        public static final int comment_server_timeout = R.string.comment_server_timeout;
        public static final int comment_setup_network = R.string.comment_setup_network;
        public static final int comment_title_reply_detail = R.string.comment_title_reply_detail;
        public static final int comment_view_into_all_comment_2 = R.string.comment_view_into_all_comment_2;
        public static final int comment_view_item_all_comment = R.string.comment_view_item_all_comment;
        public static final int comment_view_item_all_reply = R.string.comment_view_item_all_reply;
        public static final int comment_view_item_hot_comment = R.string.comment_view_item_hot_comment;
        public static final int comment_view_item_hot_reply = R.string.comment_view_item_hot_reply;
        public static final int comment_view_item_reply_format = R.string.comment_view_item_reply_format;
        public static final int commit_love_tips = R.string.commit_love_tips;
        public static final int commit_view_into_all_comment = R.string.commit_view_into_all_comment;
        public static final int expandable_text_view_more = R.string.expandable_text_view_more;
        public static final int input_exception_dialog_tips = R.string.input_exception_dialog_tips;
        public static final int mz_comment_sdk_comment = R.string.mz_comment_sdk_comment;
        public static final int network_exception_dialog_tips = R.string.network_exception_dialog_tips;
        public static final int network_exception_no_content_tips = R.string.network_exception_no_content_tips;
        public static final int no_network_dialog_tips = R.string.no_network_dialog_tips;
        public static final int no_network_dialog_tips_operate = R.string.no_network_dialog_tips_operate;
        public static final int no_network_no_content_tips = R.string.no_network_no_content_tips;
        public static final int no_one_like_tips = R.string.no_one_like_tips;
        public static final int operate_too_fast_dialog_tips = R.string.operate_too_fast_dialog_tips;
        public static final int server_exception_dialog_tips = R.string.server_exception_dialog_tips;
        public static final int server_exception_no_content_tips = R.string.server_exception_no_content_tips;
        public static final int sub_comment_load_all_text = R.string.sub_comment_load_all_text;
        public static final int tips_no_content = R.string.tips_no_content;
        public static final int tips_no_reply_content = R.string.tips_no_reply_content;
        public static final int tool_bar_add_comment = R.string.tool_bar_add_comment;
        public static final int tool_bar_add_reply_comment = R.string.tool_bar_add_reply_comment;
        public static final int tourist_love_tips = R.string.tourist_love_tips;
    }

    /**
     * Style ids. The two dialog styles repeat StyleResources, and ActivityThemeHelper sets
     * CommentTheme or CommentTheme_Translucent on the comment activities.
     */
    public static final class style {
        public static final int CommentAlertDialogDay = R.style.CommentAlertDialogDay;
        public static final int CommentAlertDialogNight = R.style.CommentAlertDialogNight;
        /**
         * applyTheme applies this full-page theme and applyTransparentTheme applies the
         * translucent one below. Either must be set before the activity's content view.
         */
        public static final int CommentTheme = R.style.CommentTheme;
        public static final int CommentTheme_Translucent = R.style.CommentTheme_Translucent;
        public static final int mz_comment_sdk_bottom_sheet_style = R.style.mz_comment_sdk_bottom_sheet_style;
    }

    /**
     * Styleable arrays, each with its index constants. As in StyleableResources, an index such as
     * CommentTextView_mz_comment_sdk_selected is valid only against the TypedArray obtained for
     * CommentTextView.
     */
    public static final class styleable {
        /**
         * These array references are shared with R.styleable, just as in StyleableResources.
         */
        public static final int[] CommentImageView = R.styleable.CommentImageView;
        public static final int CommentImageView_mz_comment_sdk_current_src = R.styleable.CommentImageView_mz_comment_sdk_current_src;
        public static final int CommentImageView_mz_comment_sdk_mask = R.styleable.CommentImageView_mz_comment_sdk_mask;
        public static final int CommentImageView_mz_comment_sdk_src_sets = R.styleable.CommentImageView_mz_comment_sdk_src_sets;
        public static final int[] CommentTextView = R.styleable.CommentTextView;
        public static final int CommentTextView_mz_comment_sdk_background_sets = R.styleable.CommentTextView_mz_comment_sdk_background_sets;
        public static final int CommentTextView_mz_comment_sdk_current_background = R.styleable.CommentTextView_mz_comment_sdk_current_background;
        public static final int CommentTextView_mz_comment_sdk_selected = R.styleable.CommentTextView_mz_comment_sdk_selected;
        public static final int CommentTextView_mz_comment_sdk_selected_color = R.styleable.CommentTextView_mz_comment_sdk_selected_color;
        public static final int CommentTextView_mz_comment_sdk_unselected_color = R.styleable.CommentTextView_mz_comment_sdk_unselected_color;
        public static final int[] CommentViewTheme = R.styleable.CommentViewTheme;
        public static final int CommentViewTheme_mz_comment_sdk_theme_custom = R.styleable.CommentViewTheme_mz_comment_sdk_theme_custom;
        public static final int CommentViewTheme_mz_comment_sdk_theme_default = R.styleable.CommentViewTheme_mz_comment_sdk_theme_default;
        public static final int[] DrawableItem = R.styleable.DrawableItem;
        public static final int DrawableItem_mz_comment_sdk_drawable = R.styleable.DrawableItem_mz_comment_sdk_drawable;
        public static final int DrawableItem_mz_comment_sdk_name = R.styleable.DrawableItem_mz_comment_sdk_name;
        public static final int[] MzRecyclerView = R.styleable.MzRecyclerView;
        public static final int MzRecyclerView_listSelectors = R.styleable.MzRecyclerView_listSelectors;
    }
}
