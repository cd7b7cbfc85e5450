/*
 * A plain bean mirroring one favourites row, plus display and routing fields that the table lacks.
 * ChannelDbHelper fills only aid, vid and detailSource, to build a probe that FavoritesDao counts.
 * isRealSelfChannel is the only method with logic: it combines the selfChannel flag with columnId.
 */
package com.meizu.media.video.base.db.dbhelper.tableDto;

/** One row of the host app's favourites table (content://com.meizu.media.video/favorties). */
public class FavoritesEntity {
    private String aid;
    private String vid;
    private String cid;
    /**
     * cpAid, cpVid and cpCoulumnId have no column in the favorties table that DatabaseHelper
     * creates. The spelling cpCoulumnId is also part of the getter and setter names, so callers
     * depend on it.
     */
    private String cpAid;
    private String cpVid;
    private String cpCoulumnId;
    private String mediaDataType;
    /**
     * mediaType is not a table column. mediaDataType is the stored one.
     */
    private String mediaType;
    private String detailSource;
    private String chanelProgramName;
    /**
     * programTitle is not stored. chanelProgramName is the name column, spelled as in the schema.
     */
    private String programTitle;
    private String imageUrl;
    private String label1;
    private String label2;
    private String label3;
    private String label4;
    /**
     * labelList has no column. The table stores label1 to label4 separately.
     */
    private String labelList;
    private String account;
    /**
     * Maps to an INTEGER column whose default is 0, the same as this field's Java default.
     */
    private int status;
    private String columnId;
    private int cpId;
    /**
     * The schema stores this as isProxyId, an INTEGER with default 0. Here it is a boolean that
     * starts false.
     */
    private boolean proxyId;
    /**
     * selfChannel and preFromPage have no column in the favourites table.
     */
    private boolean selfChannel;
    private String preFromPage;

    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getCpAid() { return cpAid; }
    public void setCpAid(String cpAid) { this.cpAid = cpAid; }
    public String getCpVid() { return cpVid; }
    public void setCpVid(String cpVid) { this.cpVid = cpVid; }
    public String getCpCoulumnId() { return cpCoulumnId; }
    public void setCpCoulumnId(String cpCoulumnId) { this.cpCoulumnId = cpCoulumnId; }
    public String getMediaDataType() { return mediaDataType; }
    public void setMediaDataType(String mediaDataType) { this.mediaDataType = mediaDataType; }
    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
    public String getDetailSource() { return detailSource; }
    public void setDetailSource(String detailSource) { this.detailSource = detailSource; }
    public String getChanelProgramName() { return chanelProgramName; }
    public void setChanelProgramName(String chanelProgramName) { this.chanelProgramName = chanelProgramName; }
    public String getProgramTitle() { return programTitle; }
    public void setProgramTitle(String programTitle) { this.programTitle = programTitle; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getLabel1() { return label1; }
    public void setLabel1(String label1) { this.label1 = label1; }
    public String getLabel2() { return label2; }
    public void setLabel2(String label2) { this.label2 = label2; }
    public String getLabel3() { return label3; }
    public void setLabel3(String label3) { this.label3 = label3; }
    public String getLabel4() { return label4; }
    public void setLabel4(String label4) { this.label4 = label4; }
    public String getLabelList() { return labelList; }
    public void setLabelList(String labelList) { this.labelList = labelList; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getColumnId() { return columnId; }
    public void setColumnId(String columnId) { this.columnId = columnId; }
    public int getCpId() { return cpId; }
    public void setCpId(int cpId) { this.cpId = cpId; }
    public boolean isProxyId() { return proxyId; }
    public void setProxyId(boolean proxyId) { this.proxyId = proxyId; }
    public boolean isSelfChannel() { return selfChannel; }
    public void setSelfChannel(boolean selfChannel) { this.selfChannel = selfChannel; }
    public String getPreFromPage() { return preFromPage; }
    public void setPreFromPage(String preFromPage) { this.preFromPage = preFromPage; }

    /** A self channel with a real column id (not empty, not "0"). */
    public boolean isRealSelfChannel() {
        // Requires selfChannel and a columnId other than null, empty or "0". For example,
        // selfChannel true with "12" gives true, with "0" or "" gives false, and selfChannel false
        // always gives false.
        return selfChannel && columnId != null && columnId.length() > 0 && !"0".equals(columnId);
    }
}
