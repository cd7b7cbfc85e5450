package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.math.BigDecimal;

/**
 * One combo entry: id, name and number strings, a current and an original price, a validity
 * string, an icon, a remark, and flags marking it recommended or default.
 */
public class MZComboInfoEntity {
    private String id;
    private String name;
    private String number;
    /**
     * BigDecimal keeps decimal prices exact, so 19.90 stays 19.90 rather than the nearest double;
     * compare with compareTo, since equals also checks scale and treats 19.9 and 19.90 as
     * different. Null when unset.
     */
    private BigDecimal price;
    /**
     * Text, not a number, so any arithmetic on it needs parsing first.
     */
    private String validityDay;
    private String icon;
    private BigDecimal originalPrice;
    private String remark;
    private boolean recommend;
    /**
     * A field cannot be named default, a Java keyword; the accessors expose it as isDefault and
     * setDefault, and it reads false when unset.
     */
    private boolean mDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getValidityDay() {
        return validityDay;
    }

    public void setValidityDay(String validityDay) {
        this.validityDay = validityDay;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isDefault() {
        return mDefault;
    }

    public void setDefault(boolean mDefault) {
        this.mDefault = mDefault;
    }
}
