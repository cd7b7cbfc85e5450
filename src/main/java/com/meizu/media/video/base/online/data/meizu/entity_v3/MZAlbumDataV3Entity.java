/*
 * Groups one album's identifiers, flags, titles and nested entities into a single mutable bean:
 * introduction, album info, feature and recommend lists, video info and other video modules. Every
 * accessor only reads or writes its own field, with no checks or derived values. The class has no
 * constructor logic, so references start null, booleans false and pariseCount zero until a setter
 * runs.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import java.util.ArrayList;

public class MZAlbumDataV3Entity {
    private String columnId;
    private String aid;
    private String vid;
    private boolean vip;
    private String cid;
    private String title;
    private boolean collected;
    /**
     * Kept under the name pariseCount. The int starts at 0, so an unset count and a real zero look
     * the same to callers.
     */
    private int pariseCount;
    private String videoTitle;
    private String subDescription;
    /**
     * This flag and detailActivityData below are set separately. Nothing here makes the flag true
     * only when the data is non-null, so callers check both.
     */
    private boolean detailActivityFlag;
    private MZDetailActivityV3Entity detailActivityData;
    private String subTitle;
    private MZIntroductionV3Entity introduction;
    private MZAlbumInfoV3Entity albumInfo;
    /**
     * Both lists are stored and returned by reference. A caller that adds to the list from
     * getFeatureList or getRecommendList changes this entity's content, and either list is null if
     * never set.
     */
    private ArrayList<MZVideoV3Entity> featureList;
    private ArrayList<MZAlbumV3Entity> recommendList;
    private MZVideoInfoV3Entity videoInfo;
    private MZModuleListV3Entity otherVideoInfo;
    /**
     * Enum reference with no default; it stays null until setVideoShowTypeEnum is called, so a
     * switch on it needs a null check first or it throws NullPointerException.
     */
    private MZConstantEnumEntity.VideoShowTypeEnum videoShowTypeEnum;
    /**
     * download and subscribe both default to false, so an entity whose setters were never called
     * reads as neither.
     */
    private boolean download;
    private boolean subscribe;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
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

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getPariseCount() {
        return pariseCount;
    }

    public void setPariseCount(int pariseCount) {
        this.pariseCount = pariseCount;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getSubDescription() {
        return subDescription;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public boolean isDetailActivityFlag() {
        return detailActivityFlag;
    }

    public void setDetailActivityFlag(boolean detailActivityFlag) {
        this.detailActivityFlag = detailActivityFlag;
    }

    public MZDetailActivityV3Entity getDetailActivityData() {
        return detailActivityData;
    }

    public void setDetailActivityData(MZDetailActivityV3Entity detailActivityData) {
        this.detailActivityData = detailActivityData;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public MZIntroductionV3Entity getIntroduction() {
        return introduction;
    }

    public void setIntroduction(MZIntroductionV3Entity introduction) {
        this.introduction = introduction;
    }

    public MZAlbumInfoV3Entity getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(MZAlbumInfoV3Entity albumInfo) {
        this.albumInfo = albumInfo;
    }

    public ArrayList<MZVideoV3Entity> getFeatureList() {
        return featureList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes made through the caller's
     * reference show through getFeatureList.
     */
    public void setFeatureList(ArrayList<MZVideoV3Entity> featureList) {
        this.featureList = featureList;
    }

    public ArrayList<MZAlbumV3Entity> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<MZAlbumV3Entity> recommendList) {
        this.recommendList = recommendList;
    }

    public MZVideoInfoV3Entity getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(MZVideoInfoV3Entity videoInfo) {
        this.videoInfo = videoInfo;
    }

    public MZModuleListV3Entity getOtherVideoInfo() {
        return otherVideoInfo;
    }

    public void setOtherVideoInfo(MZModuleListV3Entity otherVideoInfo) {
        this.otherVideoInfo = otherVideoInfo;
    }

    public MZConstantEnumEntity.VideoShowTypeEnum getVideoShowTypeEnum() {
        return videoShowTypeEnum;
    }

    public void setVideoShowTypeEnum(MZConstantEnumEntity.VideoShowTypeEnum videoShowTypeEnum) {
        this.videoShowTypeEnum = videoShowTypeEnum;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
