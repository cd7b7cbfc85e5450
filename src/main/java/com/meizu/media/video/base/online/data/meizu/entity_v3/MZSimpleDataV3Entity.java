/*
 * Plain mutable record of one content item: seventeen fields, each with one getter and one setter
 * and no other logic, so every value is exactly what the last setter stored and null before any
 * set. Three fields hold nested enum types of MZConstantEnumEntity, newest holds
 * MZNewestObjectEntity items, and everything else is kept as a string, including the flag and the
 * score.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import java.util.ArrayList;

public class MZSimpleDataV3Entity {
    /**
     * Kept as text rather than a boolean; nothing here parses or checks it, so whatever value
     * arrives is stored unchanged.
     */
    private String urlOpenFlag;
    private String schemalUrl;
    private MZConstantEnumEntity.OpenTypeEnum openType;
    private MZConstantEnumEntity.ContentEnum contentEnum;
    /**
     * A string kept alongside the typed fields; no method here reads, parses or updates it from
     * them, so it can disagree with them.
     */
    private String rspJson;
    private String imageTitle;
    /**
     * Text, not a number; no numeric check is made, so "" or a non-numeric value is stored as is.
     */
    private String score;
    private String aid;
    private String vid;
    private String columnId;
    private String title;
    /**
     * A concrete ArrayList whose reference the setter stores and the getter returns, so later
     * changes the caller makes to that list show through getNewest.
     */
    private ArrayList<MZNewestObjectEntity> newest;
    private String markLabel;
    private String imageUrl;
    private String url;
    /**
     * A plain String rather than one of the MZConstantEnumEntity enums used by openType,
     * contentEnum and cpSource, so nothing limits it to known values.
     */
    private String templateEnum;
    private MZConstantEnumEntity.CpEnum cpSource;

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

    public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
        this.openType = openType;
    }

    public MZConstantEnumEntity.ContentEnum getContentEnum() {
        return contentEnum;
    }

    public void setContentEnum(MZConstantEnumEntity.ContentEnum contentEnum) {
        this.contentEnum = contentEnum;
    }

    public String getRspJson() {
        return rspJson;
    }

    public void setRspJson(String rspJson) {
        this.rspJson = rspJson;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<MZNewestObjectEntity> getNewest() {
        return newest;
    }

    public void setNewest(ArrayList<MZNewestObjectEntity> newest) {
        this.newest = newest;
    }

    public String getMarkLabel() {
        return markLabel;
    }

    public void setMarkLabel(String markLabel) {
        this.markLabel = markLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTemplateEnum() {
        return templateEnum;
    }

    public void setTemplateEnum(String templateEnum) {
        this.templateEnum = templateEnum;
    }

    public MZConstantEnumEntity.CpEnum getCpSource() {
        return cpSource;
    }

    public void setCpSource(MZConstantEnumEntity.CpEnum cpSource) {
        this.cpSource = cpSource;
    }
}
