/*
 * Holds one recommend block: an album list, dataKey, dataType, pageContext, a hasNextPage flag and
 * a title. It carries the same album list, pageContext and hasNextPage trio as MZAlbumListV3Entity
 * but is a separate class, so code handling both reads each one's accessors.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

public class MZRecommendV3Entity {
    private ArrayList<MZAlbumV3Entity> albumList;
    private String dataKey;
    private String dataType;
    private String pageContext;
    /**
     * Defaults to false, so a block whose flag was never set reports no next page.
     */
    private boolean hasNextPage;
    private String title;

    public ArrayList<MZAlbumV3Entity> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<MZAlbumV3Entity> albumList) {
        this.albumList = albumList;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getPageContext() {
        return pageContext;
    }

    public void setPageContext(String pageContext) {
        this.pageContext = pageContext;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
