/*
 * Exposes a few generated resource ids as constants in nested holders: the item icon width, the
 * item name and icon views, and the pager item layout.
 */
package com.meizu.sharewidget;

/** Resource ids of the share grid, from the generated R. */
public final class WidgetResources {
    /**
     * The private constructor stops the holder from being instantiated.
     */
    private WidgetResources() {
    }

    public static final class dimen {
        public static final int item_icon_width = R.dimen.item_icon_width;
    }

    public static final class id {
        public static final int item_app_name = R.id.item_app_name;
        public static final int item_app_icon = R.id.item_app_icon;
    }

    public static final class layout {
        public static final int item_share_view_pager = R.layout.item_share_view_pager;
    }
}
