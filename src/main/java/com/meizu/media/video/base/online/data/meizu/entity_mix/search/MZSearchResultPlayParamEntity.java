/*
 * Holds values tied to one search result: a stat id and serial number, an int type, int mzCid and
 * cpId, a string cpObjId, a title and an imei. Each sits behind a getter and setter that store
 * values unchanged.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

public class MZSearchResultPlayParamEntity {
    private long statId;
    private String statSerialNumber;
    /**
     * type, mzCid and cpId are ints that read 0 until set, so 0 and an unset value look the same.
     * Here type is an int, while MZSearchParam keeps type as a string.
     */
    private int type;
    private int mzCid;
    private int cpId;
    private String cpObjId;
    private String title;
    private String imei;

    public long getStatId() {
        return statId;
    }

    public void setStatId(long statId) {
        this.statId = statId;
    }

    public String getStatSerialNumber() {
        return statSerialNumber;
    }

    public void setStatSerialNumber(String statSerialNumber) {
        this.statSerialNumber = statSerialNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMzCid() {
        return mzCid;
    }

    public void setMzCid(int mzCid) {
        this.mzCid = mzCid;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public String getCpObjId() {
        return cpObjId;
    }

    public void setCpObjId(String cpObjId) {
        this.cpObjId = cpObjId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
