/*
 * One checked item's result: its key, album and video ids, two int codes replaceType and status,
 * and an optional MZCheckEntity with the details to show.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZCheckResultListItemEntity {
    private String cpKey;
    /**
     * Album and video ids are text here, while MZCheckParamListItemEntity holds them as Long and
     * long, so comparing the two needs a conversion such as String.valueOf.
     */
    private String aid;
    private String vid;
    /**
     * Both ints read 0 when unset; no enum here gives their codes meaning.
     */
    private int replaceType;
    private int status;
    private MZCheckEntity checkEntity;

    public String getCpKey() {
        return cpKey;
    }

    public void setCpKey(String cpKey) {
        this.cpKey = cpKey;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getReplaceType() {
        return replaceType;
    }

    public void setReplaceType(int replaceType) {
        this.replaceType = replaceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MZCheckEntity getCheckEntity() {
        return checkEntity;
    }

    public void setCheckEntity(MZCheckEntity checkEntity) {
        this.checkEntity = checkEntity;
    }
}
