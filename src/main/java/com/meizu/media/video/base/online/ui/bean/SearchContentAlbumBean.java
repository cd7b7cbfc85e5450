/*
 * Carries one album hit from a search result: identifiers, source and link fields, display text
 * and image, flags, a sort value, and two lists of programs and labels. Callers fill it through
 * setters and read it back through getters. Nothing is derived or checked, so any field left unset
 * stays null, false or zero. The only conversion is the int overload of setSrc, which turns a
 * number into the string held in src.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class SearchContentAlbumBean {
    private String key;
    /**
     * Null until setVideoList is called; getVideoList returns this same list object, so edits made
     * through it change the bean's contents.
     */
    private ArrayList<ChannelProgramItemBean> videoList;
    private String vid;
    private String mediaType;
    private String detailSource;
    private String behavior;
    private String url;
    private String realVid;
    /**
     * Like videoList, this list is held by reference and is null until set; the bean never copies
     * or sorts it.
     */
    private ArrayList<LabelBean> labelList;
    /**
     * The three if-flags start false, so a bean whose flag setters are never called reads false
     * for each of them.
     */
    private boolean ifTvStyle;
    private boolean ifAllJump;
    private boolean ifAllAPI;
    /**
     * A plain int that defaults to 0; the bean applies no ordering of its own based on it.
     */
    private int sort;
    private String feeType;
    private String aid;
    private String cid;
    /**
     * Kept as a String, not a boolean, so the bean does no parsing and whoever reads it compares
     * the text.
     */
    private String needJump;
    private String src;
    private String srcName;
    private String programTitle;
    private String linkUrl;
    private String imageUrl;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ArrayList<ChannelProgramItemBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<ChannelProgramItemBean> videoList) {
        this.videoList = videoList;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getDetailSource() {
        return detailSource;
    }

    public void setDetailSource(String detailSource) {
        this.detailSource = detailSource;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRealVid() {
        return realVid;
    }

    public void setRealVid(String realVid) {
        this.realVid = realVid;
    }

    public ArrayList<LabelBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<LabelBean> labelList) {
        this.labelList = labelList;
    }

    public boolean isIfTvStyle() {
        return ifTvStyle;
    }

    public void setIfTvStyle(boolean ifTvStyle) {
        this.ifTvStyle = ifTvStyle;
    }

    public boolean isIfAllJump() {
        return ifAllJump;
    }

    public void setIfAllJump(boolean ifAllJump) {
        this.ifAllJump = ifAllJump;
    }

    public boolean isIfAllAPI() {
        return ifAllAPI;
    }

    public void setIfAllAPI(boolean ifAllAPI) {
        this.ifAllAPI = ifAllAPI;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getNeedJump() {
        return needJump;
    }

    public void setNeedJump(String needJump) {
        this.needJump = needJump;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Stores the number as its decimal text, so 7 becomes "7"; getSrc therefore returns a String
     * whichever overload set it.
     */
    public void setSrc(int src) {
        this.src = String.valueOf(src);
    }
}
