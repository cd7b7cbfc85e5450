/*
 * Holds one titled group of keyword strings, as listed by MZHotWordSimpleDataEntity; the keyword
 * list is kept by the reference passed in.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZHotWordTabDataEntity {
    private List<String> keyWord;
    private String title;

    public List<String> getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(List<String> keyWord) {
        this.keyWord = keyWord;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
