/*
 * Mirrors the nested layout, id and drawable classes of this package's R, so that callers writing
 * MediaResources.id.back_icon and the like get exactly the corresponding R value.
 */
package com.meizu.media.res;

/** Resource ids of the media search view, taken from the generated R of this package. */
public final class MediaResources {
    public static final class layout {
        public static final int media_custom_search_view = R.layout.media_custom_search_view;
    }

    public static final class id {
        public static final int back_icon = R.id.back_icon;
        public static final int cancel = R.id.cancel;
        public static final int ic_layout = R.id.ic_layout;
        public static final int query_text = R.id.query_text;
    }

    public static final class drawable {
        public static final int mz_ic_ab_back_light = R.drawable.mz_ic_ab_back_light;
        public static final int mz_ic_ab_back_menu_light = R.drawable.mz_ic_ab_back_menu_light;
    }
}
