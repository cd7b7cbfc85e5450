package com.meizu.media.video.base.util;

/** CacheManager's episode selection under the name the album screens use. */
public class DataChangeHelper extends CacheManager {
    public static DataChangeHelper getInstance() {
        return (DataChangeHelper) CacheManager.getInstance();
    }

    public Object[] getSelectedData() {
        return getSelectedItems();
    }

    public boolean isSelecting() {
        return isSelectionEnabled();
    }
}
