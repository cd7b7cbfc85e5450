/*
 * Constant copies of ids in this package's generated R, grouped as R groups them, so code
 * elsewhere can reach these resources through one class.
 */
package com.meizu.media.common;

/** Resource ids of the common widgets, taken from the generated R of this package. */
public final class CommonResources {
    /**
     * The nested classes are lower-case to match the names of R's own nested classes.
     */
    public static final class string {
        public static final int more_label = R.string.more_label;
    }

    public static final class dimen {
        public static final int header_grid_view_holder_text_paddingtop = R.dimen.header_grid_view_holder_text_paddingtop;
    }

    public static final class drawable {
        public static final int media_tab_transparent_holo = R.drawable.media_tab_transparent_holo;
        public static final int media_tab_transparent_light_holo = R.drawable.media_tab_transparent_light_holo;
    }

    public static final class layout {
        public static final int media_custom_title_view = R.layout.media_custom_title_view;
        public static final int media_radio_button = R.layout.media_radio_button;
    }

    public static final class id {
        public static final int media_list_tab = R.id.media_list_tab;
        public static final int media_special_view_container = R.id.media_special_view_container;
        public static final int media_subtitle_text = R.id.media_subtitle_text;
        public static final int media_title_container = R.id.media_title_container;
        public static final int media_title_icon = R.id.media_title_icon;
        public static final int media_title_text = R.id.media_title_text;
    }

    public static final class styleable {
        /**
         * DrawableStateProxyView is the attribute array, and DrawableStateProxyView_sourceViewId
         * is the index of sourceViewId within it, as in any generated styleable pair.
         */
        public static final int[] DrawableStateProxyView = R.styleable.DrawableStateProxyView;
        public static final int DrawableStateProxyView_sourceViewId = R.styleable.DrawableStateProxyView_sourceViewId;
    }
}
