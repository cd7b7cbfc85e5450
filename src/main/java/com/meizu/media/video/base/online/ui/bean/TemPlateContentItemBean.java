package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class TemPlateContentItemBean {
    public boolean isProxyId;
    private String template;
    private int templateIndex;
    private String urlOpenFlag;
    private String schemalUrl;
    private boolean vip;
    private String columnId;
    private ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList;
    private String subTitle;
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

    public void setcBehavior(String arg0) {
        cBehavior = arg0;
    }

    public void setcMediaType(String arg0) {
        cMediaType = arg0;
    }

    public String getcMediaType() {
        return cMediaType;
    }

    public void setcAid(String arg0) {
        cAid = arg0;
    }

    public void setcVid(String arg0) {
        cVid = arg0;
    }

    public void setcTitle(String arg0) {
        cTitle = arg0;
    }

    public void setcImageUrl(String arg0) {
        cImageUrl = arg0;
    }

    public void setcUrl(Object arg0) {
        cUrl = arg0 == null ? null : arg0.toString();
    }

    public void setcUrl(String arg0) {
        cUrl = arg0;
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
