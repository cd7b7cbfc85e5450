/*
 * Describes one item of a content template. It holds the template name and index, link and
 * open-flag strings, a VIP flag, a column id, a play list, a subtitle, and a set of c-prefixed
 * content fields. Everything is plain storage through setters and getters, except the Object
 * overload of setcUrl, which turns its argument into text. The public isProxyId field is read and
 * written directly rather than through accessors.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class TemPlateContentItemBean {
    public boolean isProxyId;
    private String template;
    /**
     * A plain int that is 0 when unset; the bean never checks it against any list length.
     */
    private int templateIndex;
    private String urlOpenFlag;
    private String schemalUrl;
    private boolean vip;
    private String columnId;
    /**
     * Held by reference and null until set; getPlayList returns this same list.
     */
    private ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList;
    private String subTitle;
    /**
     * These seven fields share one declaration and are reached only through the c-prefixed
     * accessors below.
     */
    private String cBehavior, cMediaType, cAid, cVid, cTitle, cImageUrl, cUrl;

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

    public String getUrlOpenFlag() {
        return urlOpenFlag;
    }

    public void setUrlOpenFlag(String urlOpenFlag) {
        this.urlOpenFlag = urlOpenFlag;
    }

    public String getSchemalUrl() {
        return schemalUrl;
    }

    public void setSchemalUrl(String schemalUrl) {
        this.schemalUrl = schemalUrl;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> getPlayList() {
        return playList;
    }

    public void setPlayList(ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList) {
        this.playList = playList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setcBehavior(String behavior) {
        cBehavior = behavior;
    }

    public void setcMediaType(String mediaType) {
        cMediaType = mediaType;
    }

    public String getcMediaType() {
        return cMediaType;
    }

    public void setcAid(String aid) {
        cAid = aid;
    }

    public void setcVid(String vid) {
        cVid = vid;
    }

    public void setcTitle(String title) {
        cTitle = title;
    }

    public void setcImageUrl(String imageUrl) {
        cImageUrl = imageUrl;
    }

    /**
     * Calls toString on the argument, so a StringBuilder holding abc stores "abc"; a null argument
     * stays null instead of failing. A call whose argument is typed String picks the String
     * overload instead.
     */
    public void setcUrl(Object url) {
        cUrl = url == null ? null : url.toString();
    }

    public void setcUrl(String url) {
        cUrl = url;
    }

    public String getcBehavior() {
        return cBehavior;
    }

    public String getcVid() {
        return cVid;
    }

    public String getcAid() {
        return cAid;
    }

    public String getcTitle() {
        return cTitle;
    }

    public String getcImageUrl() {
        return cImageUrl;
    }
}
