/*
 * Describes one content item as used throughout the list, play list and recommendation types. It
 * holds identity fields, display text and images, open and template strings, a ContentEnum, and a
 * CpEnum source with its cp ids. It also holds play addresses, newest markers, a movie id, a
 * column id, and vip and certificate flags. MZRecSimpleDataYouku extends it with a click log URL.
 * Every accessor reads or writes one field directly, and nothing is derived, validated or copied.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZSimpleDataEntity {
    /**
     * A plain string here, while MZPlayAddressEntity types its open type as OpenTypeEnum, so code
     * moving values between them must convert.
     */
    private String openType;
    private MZConstantEnumEntity.ContentEnum contentEnum;
    private String id;
    /**
     * A primitive long that reads 0 until set, whereas MZPlayListItemEntity keeps its sign as a
     * String.
     */
    private long sign;
    private boolean vip;
    /**
     * A list of MZNewestObjectEntity markers, each a NewestEnum with a data string. It is null
     * until set and stored by reference, so later changes to the passed list show through.
     */
    private ArrayList<MZNewestObjectEntity> newest;
    private String title;
    private String imageUrl;
    private String url;
    /**
     * Same element type as the addresses list in MZPlayListItemEntity; it is stored by reference
     * and may be null.
     */
    private ArrayList<MZPlayAddressEntity> addresses;
    private String templateEnum;
    private String description;
    private String urlOpenFlag;
    private String schemalUrl;
    private String albumId;
    /**
     * Typed as CpEnum, while cpAid, cpVid and cpColumnId beside it stay strings; nothing checks
     * that they belong to the same source.
     */
    private MZConstantEnumEntity.CpEnum cpSource;
    private String cpAid;
    private String cpVid;
    private String cpColumnId;
    private String parterObj;
    /**
     * A primitive long, so an unset movie id reads 0, while id, albumId and columnId are strings
     * that stay null until set.
     */
    private long movieId;
    private String columnId;
    /**
     * Defaults to false, as does vip; both are primitives and cannot represent an unknown state.
     */
    private boolean certificate;

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public MZConstantEnumEntity.ContentEnum getContentEnum() {
        return contentEnum;
    }

    public void setContentEnum(MZConstantEnumEntity.ContentEnum contentEnum) {
        this.contentEnum = contentEnum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSign() {
        return sign;
    }

    public void setSign(long sign) {
        this.sign = sign;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public ArrayList<MZNewestObjectEntity> getNewest() {
        return newest;
    }

    public void setNewest(ArrayList<MZNewestObjectEntity> newest) {
        this.newest = newest;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public ArrayList<MZPlayAddressEntity> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<MZPlayAddressEntity> addresses) {
        this.addresses = addresses;
    }

    public String getTemplateEnum() {
        return templateEnum;
    }

    public void setTemplateEnum(String templateEnum) {
        this.templateEnum = templateEnum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public MZConstantEnumEntity.CpEnum getCpSource() {
        return cpSource;
    }

    public void setCpSource(MZConstantEnumEntity.CpEnum cpSource) {
        this.cpSource = cpSource;
    }

    public String getCpAid() {
        return cpAid;
    }

    public void setCpAid(String cpAid) {
        this.cpAid = cpAid;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public String getCpColumnId() {
        return cpColumnId;
    }

    public void setCpColumnId(String cpColumnId) {
        this.cpColumnId = cpColumnId;
    }

    public String getParterObj() {
        return parterObj;
    }

    public void setParterObj(String parterObj) {
        this.parterObj = parterObj;
    }

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public boolean isCertificate() {
        return certificate;
    }

    public void setCertificate(boolean certificate) {
        this.certificate = certificate;
    }
}
