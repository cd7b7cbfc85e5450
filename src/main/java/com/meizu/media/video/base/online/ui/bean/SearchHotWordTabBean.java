/*
 * Groups the hot search words shown under one tab with that tab's name. The list is stored and
 * returned by reference, and both fields stay null until set.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class SearchHotWordTabBean {
    private List<SearchHistoryOrAssociationBean> hotWords;
    private String tabName;

    public List<SearchHistoryOrAssociationBean> getHotWords() {
        return hotWords;
    }

    public void setHotWords(List<SearchHistoryOrAssociationBean> hotWords) {
        this.hotWords = hotWords;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
