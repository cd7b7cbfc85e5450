/*
 * Serializable record of one played video for the play history, holding source codes, position and
 * duration, display data and provider ids. The static create factory fills the playback fields.
 * Its equals and hashCode decide when two records count as the same history entry. For play source
 * 1 the match rests on channel type, detail source and a provider id; for every other source it
 * rests on the video title. hashCode uses the same fields in each branch, so records that compare
 * equal also hash alike.
 */
package com.meizu.media.video.base.db.dbhelper.tableDto;

import com.meizu.media.utilslibrary.StringUtils;

import java.io.Serializable;

public class PlayHistoryEntity implements Serializable {

    private boolean isVip;
    private int rate;
    private String account;
    private String imei;
    //id
    private int mId;
    //播放的源
    private int playSource;
    //播放的子源
    private int playSubSource;
    //播放的位置
    private int position;
    //时长
    private long duration;
    /**
     * Not set by a same-named argument anywhere here; create fills it from its startTime argument.
     */
    private long lastAccess;
    //播放时间
    private long realPlaytime;
    //播放路径
    private String playUri;
    //视频的名字
    private String videoTitle;
    //视频的图片地址
    private String imageUrl;
    //cid
    private String cid;
    //专辑的id
    private String aid;
    //视频的id
    private String vid;
    //播放id
    private String itemVid;
    //频道类型
    private String channelType;
    //播放来源
    private String detailSource;
    private int startposition;
    //cpid
    private int cpId;
    /**
     * Compared in equals for play source 1 when both channel types are "1".
     */
    private String cpAid;
    private String cpColumnId;
    private String cpIdStr;
    /**
     * Compared in equals for play source 1 when both channel types are "2".
     */
    private String cpVid;
    private int from;
    /**
     * Starts false and changes only through setProxyId.
     */
    private boolean isProxyId = false;
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }


    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getPlaySource() {
        return playSource;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public int getPlaySubSource() {
        return playSubSource;
    }

    public void setPlaySubSource(int playSubSource) {
        this.playSubSource = playSubSource;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public long getRealPlaytime() {
        return realPlaytime;
    }

    public void setRealPlaytime(long realPlaytime) {
        this.realPlaytime = realPlaytime;
    }

    public String getPlayUri() {
        return playUri;
    }

    public void setPlayUri(String playUri) {
        this.playUri = playUri;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public String getItemVid() {
        return itemVid;
    }

    public void setItemVid(String itemVid) {
        this.itemVid = itemVid;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getDetailSource() {
        return detailSource;
    }

    public void setDetailSource(String detailSource) {
        this.detailSource = detailSource;
    }

    /**
     * Reads and writes the same mId field as getId and setId, so either pair gives the same value.
     */
    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getStartposition() {
        return startposition;
    }

    public void setStartposition(int startposition) {
        this.startposition = startposition;
    }

    public String getCpIdStr() {
        return cpIdStr;
    }

    public void setCpIdStr(String cpIdStr) {
        this.cpIdStr = cpIdStr;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }


    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }


    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    /**
     * Same effect as setVip; both write isVip.
     */
    public void setIsVip(boolean vip) {
        isVip = vip;
    }

    public String getCpAid() {
        return cpAid;
    }

    public void setCpAid(String cpAid) {
        this.cpAid = cpAid;
    }

    public String getCpColumnId() {
        return cpColumnId;
    }

    public void setCpColumnId(String cpColumnId) {
        this.cpColumnId = cpColumnId;
    }

    public boolean isProxyId() {
        return isProxyId;
    }

    public void setProxyId(boolean proxyId) {
        isProxyId = proxyId;
    }

    /**
     * For play source 1, two records match only when channel type and detail source agree and one
     * of two id checks passes. With channel type "1" the cpAid values must agree, and with channel
     * type "2" the cpVid values must agree; any other channel type yields false. Example: both
     * records have source 1, type "1", detail source "a" and cpAid "x", so they are equal whatever
     * their titles. For other sources a match needs the same title together with either the same
     * source or both sources in {2, 5}.
     */
    @Override
    public boolean equals(Object o) {
        boolean result;
        // A null or non-PlayHistoryEntity argument goes to Object.equals, which compares
        // references and so returns false here.
        if (o instanceof PlayHistoryEntity) {
            boolean isSame = this.getPlaySource() == ((PlayHistoryEntity) o).getPlaySource();
            // The provider-id branch runs only when both sources are 1. Source 1 against any other
            // source falls to the title branch, where the source check and the 2/5 rule both fail,
            // so the result is false.
            if (isSame && this.getPlaySource() == 1) {
                boolean isAidSameChannel = StringUtils.equals(this.getChannelType(), "1") && StringUtils.equals(((PlayHistoryEntity) o).getChannelType(), "1") && StringUtils.equals(this.getCpAid(), ((PlayHistoryEntity) o).getCpAid());
                boolean isVidSame = StringUtils.equals(this.getChannelType(), "2") && StringUtils.equals(((PlayHistoryEntity) o).getChannelType(), "2") && StringUtils.equals(this.getCpVid(), ((PlayHistoryEntity) o).getCpVid());
                // Both alternatives below require this check, so a shared channel type and detail
                // source are needed before either id comparison counts.
                boolean isSameDetailSource = StringUtils.equals(this.getChannelType(), ((PlayHistoryEntity) o).getChannelType()) && StringUtils.equals(this.getDetailSource(), ((PlayHistoryEntity) o).getDetailSource());
                result = (isSameDetailSource && isAidSameChannel) || (isSameDetailSource && isVidSame);
            } else {
                // Here isSame already holds the playSource comparison, so this narrows it to same
                // source plus same title.
                isSame = isSame && StringUtils.equals(this.getVideoTitle(), ((PlayHistoryEntity) o).getVideoTitle());
                // sources 5 and 2 are treated as interchangeable when the titles match
                isSame = isSame || (((PlayHistoryEntity) o).getPlaySource() == 5 || ((PlayHistoryEntity) o).getPlaySource() == 2) && (this.playSource == 5 || this.playSource == 2) && StringUtils.equals(this.getVideoTitle(), ((PlayHistoryEntity) o).getVideoTitle());
                result = isSame;
            }
        } else {
            result = super.equals(o);
        }
        return result;
    }

    /**
     * Source 1 hashes channel type and detail source, which equal records always share. Example: a
     * null channel type with detail source "d" gives 31 * 0 + "d".hashCode(). Other sources hash
     * only the title, which also covers the cross-source 2/5 match, since both sides then hash
     * their titles.
     */
    @Override
    public int hashCode() {
        if (playSource == 1) {
            return 31 * (channelType == null ? 0 : channelType.hashCode()) + (detailSource == null ? 0 : detailSource.hashCode());
        }
        return videoTitle == null ? 0 : videoTitle.hashCode();
    }

    /**
     * Fills the playback, display, id and provider fields, storing startTime as lastAccess. The
     * id, startposition, status, account, imei, rate, cpIdStr, from, isVip and isProxyId fields
     * keep their defaults of 0, null or false until set separately.
     */
    public static PlayHistoryEntity create(int playSource, int playSubSource, int position, long duration, long startTime, long realPlaytime, String playUri, String videoTitle, String imageUrl, String cid, String aid, String vid, String itemVid, String channelType, String detailSource, int cpId, String cpVid, String cpAid, String cpColumnId){
        PlayHistoryEntity entity = new PlayHistoryEntity();
        entity.setPlaySource(playSource);
        entity.setPlaySubSource(playSubSource);
        entity.setPosition(position);
        entity.setDuration(duration);
        entity.setLastAccess(startTime);
        entity.setRealPlaytime(realPlaytime);
        entity.setPlayUri(playUri);
        entity.setVideoTitle(videoTitle);
        entity.setImageUrl(imageUrl);
        entity.setCid(cid);
        entity.setAid(aid);
        entity.setVid(vid);
        entity.setItemVid(itemVid);
        entity.setChannelType(channelType);
        entity.setDetailSource(detailSource);
        entity.setCpId(cpId);
        entity.setCpVid(cpVid);
        entity.setCpAid(cpAid);
        entity.setCpColumnId(cpColumnId);
        return entity;
    }
}
