/*
 * Mutable holder for one program item: vid and aid identifiers, a link and an image URL, several
 * source descriptors, a VIP flag, an int data status and a template name with its index. Every
 * field is reached through a get/set pair that stores or returns the value unchanged. Nothing is
 * checked or derived except in the int overload of setSrc. Boolean and int fields start at false
 * and 0, and every string starts at null.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ProgramItemBean {
    private String behavior;
    private String url;
    private String vid;
    private String imageUrl;
    private boolean vip;
    private String mediaType;
    private String aid;
    private String detailSource;
    private String src;
    private String srcName;
    /**
     * Kept as a String, not a boolean, so readers compare its text.
     */
    private String needJump;
    private String dataSource;
    private int dataStatus;
    private String cpSource;
    private String template;
    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit index of 0.
     */
    private int templateIndex;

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

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getDetailSource() {
        return detailSource;
    }

    public void setDetailSource(String detailSource) {
        this.detailSource = detailSource;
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

    public String getNeedJump() {
        return needJump;
    }

    public void setNeedJump(String needJump) {
        this.needJump = needJump;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getCpSource() {
        return cpSource;
    }

    public void setCpSource(String cpSource) {
        this.cpSource = cpSource;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    /**
     * Stores the decimal text of the number so src stays a String: setSrc(5) makes getSrc return
     * "5". A String argument binds to setSrc(String) instead, and so does a bare null, since null
     * cannot be an int.
     */
    public void setSrc(int src) {
        this.src = String.valueOf(src);
    }
}
