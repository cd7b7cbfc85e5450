/*
 * Lazily created singleton shared across screens that holds two program detail beans and the
 * selected album as a key, page and index triple. setSelected records all three,
 * setSelectedPosition changes only the index, and isSelected requires all three to match,
 * comparing keys with StringUtils.equals.
 */
package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.utilslibrary.StringUtils;

/**
 * Holds the program shown on the detail screen and which past-episode album is selected
 * (key of the list, page of the list, index in the page).
 */
public class AlbumDataManager {
    private static AlbumDataManager sInstance;

    public ChannelProgramDetailBean currentDetail;
    public ChannelProgramDetailBean channelProgramDetail;
    public String selectedKey;
    public int selectedPage;
    /**
     * -1 means no row is selected, so isSelected fails for every real index until a selection is
     * made.
     */
    public int selectedIndex = -1;

    public static synchronized AlbumDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new AlbumDataManager();
        }
        return sInstance;
    }

    public void setSelected(String key, int page, int index) {
        selectedKey = key;
        selectedPage = page;
        selectedIndex = index;
    }

    /** Selects a row of the current page. */
    public void setSelectedPosition(int index) {
        selectedIndex = index;
    }

    public boolean isSelected(String key, int page, int index) {
        return StringUtils.equals(selectedKey, key) && selectedPage == page && selectedIndex == index;
    }
}
