/*
 * Mutable record of one page entry: a title, a pageContext string and a currentPage flag that is
 * false until set. Nothing here ensures that only one page in a list is marked current.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZVideoPageV3Entity {
    private boolean currentPage;
    private String pageContext;
    private String title;

    public boolean isCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(boolean currentPage) {
        this.currentPage = currentPage;
    }

    public String getPageContext() {
        return pageContext;
    }

    public void setPageContext(String pageContext) {
        this.pageContext = pageContext;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
