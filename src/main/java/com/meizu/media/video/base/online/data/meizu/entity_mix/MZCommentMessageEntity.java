/*
 * Bundles a comment message: content id, title and type, device and version strings, the comment
 * text, a video id and title, a provider video id, the provider as CpEnum, and a provider content
 * id. Ids come in pairs, one plain and one prefixed cp, the latter alongside the provider held in
 * cpId.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZCommentMessageEntity {
    /**
     * Primitive long, 0 when unset, while the cp-prefixed cpContentId is text.
     */
    private long contentId;
    private String contentTitle;
    private String imei;
    private String sn;
    private String version;
    /**
     * An int, whereas ContentEnum keeps its codes as strings; ContentEnum.fromName accepts
     * String.valueOf of an int, so 2 gives VIDEO.
     */
    private int contentType;
    private String commentContent;
    private String vid;
    private String videoTitle;
    private String cpVid;
    /**
     * Held as CpEnum; getmCp() gives its int id, for example 32, and changeCpEnum goes back from
     * the int.
     */
    private MZConstantEnumEntity.CpEnum cpId;
    private String cpContentId;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public MZConstantEnumEntity.CpEnum getCpId() {
        return cpId;
    }

    public void setCpId(MZConstantEnumEntity.CpEnum cpId) {
        this.cpId = cpId;
    }

    public String getCpContentId() {
        return cpContentId;
    }

    public void setCpContentId(String cpContentId) {
        this.cpContentId = cpContentId;
    }
}
