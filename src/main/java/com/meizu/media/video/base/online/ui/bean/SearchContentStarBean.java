/*
 * Holds one person entry from a search result: an id, a title, an image, and two lists, works and
 * labels. Values pass through getters and setters unchanged, and the lists stay null until they
 * are set.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class SearchContentStarBean {
    /**
     * Returned as the same object the setter received, so adding to it changes this bean.
     */
    private ArrayList<ChannelProgramItemBean> works;
    private ArrayList<LabelBean> labelList;
    private String vid;
    private String programTitle;
    private String imageUrl;

    public ArrayList<ChannelProgramItemBean> getWorks() {
        return works;
    }

    public void setWorks(ArrayList<ChannelProgramItemBean> works) {
        this.works = works;
    }

    public ArrayList<LabelBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<LabelBean> labelList) {
        this.labelList = labelList;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
