/*
 * Describes one membership combo offered for purchase: current and original prices, name, icon,
 * id, number, validity days, remark and a recommend flag. Prices are BigDecimal so amounts keep
 * exact decimal digits, while number and validityDay stay strings. MemberComboDataBean holds a
 * list of these plus a default one.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.math.BigDecimal;

public class MemberComboBean {
    /**
     * May be null until set. Compare prices with compareTo rather than equals, because BigDecimal
     * equals also checks scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal price;
    private String name;
    private boolean recommend;
    private String icon;
    private BigDecimal originalPrice;
    private String id;
    private String number;
    private String validityDay;
    private String remark;

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getValidityDay() {
        return validityDay;
    }

    public void setValidityDay(String validityDay) {
        this.validityDay = validityDay;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
