/*
 * Holds a list of albums with a hasNextPage flag and a pageContext string. hasNextPage defaults to
 * false, so an entity never given a value reports no next page, and the list is returned by
 * reference.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

public class MZAlbumListV3Entity {
    private ArrayList<MZAlbumV3Entity> albumList;
    private boolean hasNextPage;
    private String pageContext;

    public ArrayList<MZAlbumV3Entity> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<MZAlbumV3Entity> albumList) {
        this.albumList = albumList;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getPageContext() {
        return pageContext;
    }

    public void setPageContext(String pageContext) {
        this.pageContext = pageContext;
    }
}
