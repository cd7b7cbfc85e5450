/*
 * Bundles search query values: a keyword and type, int paging values, and other text and numeric
 * fields. Each sits behind a getter and setter that store and return values unchanged. Nothing
 * here builds a request from them or checks that required fields are set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

public class MZSearchParam {
    private String keyword;
    private String type;
    /**
     * pageSize and pageNum are ints that default to 0 and have no range checks, so 0 or negative
     * values pass through as given.
     */
    private int pageSize;
    private int pageNum;
    private String support;
    private String imei;
    /**
     * accessToken is held as plain text, with no masking.
     */
    private String accessToken;
    /**
     * vip is a string here, unlike the boolean vip in MZVideoDataEntity, so its meaning depends on
     * whatever text callers store.
     */
    private String vip;
    /**
     * stat and platform are ints that read 0 until set; statId is a long and statSerialNumber a
     * string, all independent of one another.
     */
    private int stat;
    private String version;
    private long statId;
    private String statSerialNumber;
    private int platform;
    private String product;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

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

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
