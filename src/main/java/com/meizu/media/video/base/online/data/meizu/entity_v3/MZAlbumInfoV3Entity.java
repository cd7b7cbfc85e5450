/*
 * Pairs a dataKey and pageContext with two lists, page items and albums, in a mutable bean. Its
 * accessors only read or write fields, and both lists are kept by reference and are null until
 * set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

public class MZAlbumInfoV3Entity {
    private String dataKey;
    private String pageContext;
    /**
     * Each MZAlbumPageV3Entity here carries its own dataKey, so the page items' keys and this
     * object's dataKey are independent strings.
     */
    private ArrayList<MZAlbumPageV3Entity> albumPageItemList;
    private ArrayList<MZAlbumV3Entity> albumList;

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getPageContext() {
        return pageContext;
    }

    public void setPageContext(String pageContext) {
        this.pageContext = pageContext;
    }

    public ArrayList<MZAlbumPageV3Entity> getAlbumPageItemList() {
        return albumPageItemList;
    }

    public void setAlbumPageItemList(ArrayList<MZAlbumPageV3Entity> albumPageItemList) {
        this.albumPageItemList = albumPageItemList;
    }

    public ArrayList<MZAlbumV3Entity> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<MZAlbumV3Entity> albumList) {
        this.albumList = albumList;
    }
}
