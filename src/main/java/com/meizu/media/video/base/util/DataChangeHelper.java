/*
 * Has its own instance, separate from CacheManager.getInstance(), so selections and listeners made
 * through one are not seen through the other.
 */
package com.meizu.media.video.base.util;

/** CacheManager's episode selection under the name the album screens use. */
public class DataChangeHelper extends CacheManager {
    private static final DataChangeHelper INSTANCE = new DataChangeHelper();

    public static DataChangeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A new array in selection order.
     */
    public Object[] getSelectedData() {
        return getSelectedItems();
    }

    public boolean isSelecting() {
        return isSelectionEnabled();
    }
}
