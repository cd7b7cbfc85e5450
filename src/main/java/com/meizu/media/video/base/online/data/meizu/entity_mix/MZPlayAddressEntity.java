/*
 * Describes one play address for a video: a CpEnum source, its cpVid and cpAid strings, an
 * OpenTypeEnum, a download flag, a URL, a duration, and start and end time strings.
 * MZSimpleDataEntity and MZPlayListItemEntity each keep lists of these.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZPlayAddressEntity {
    private MZConstantEnumEntity.CpEnum cp;
    private String cpVid;
    private MZConstantEnumEntity.OpenTypeEnum openType;
    /**
     * A primitive boolean, so it reads false until set and cannot record an absent value.
     */
    private boolean download;
    private String url;
    /**
     * An int that defaults to 0; its unit is not fixed here, and the start and end time strings
     * are never compared with it.
     */
    private int duration;
    private String startTime;
    private String endTime;
    /**
     * Both cpAidStr and cpAid are strings stored independently, and nothing keeps them equal.
     */
    private String cpAidStr;
    private String cpAid;

    public MZConstantEnumEntity.CpEnum getCp() {
        return cp;
    }

    public void setCp(MZConstantEnumEntity.CpEnum cp) {
        this.cp = cp;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
        this.openType = openType;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCpAidStr() {
        return cpAidStr;
    }

    public void setCpAidStr(String cpAidStr) {
        this.cpAidStr = cpAidStr;
    }

    public String getCpAid() {
        return cpAid;
    }

    public void setCpAid(String cpAid) {
        this.cpAid = cpAid;
    }
}
