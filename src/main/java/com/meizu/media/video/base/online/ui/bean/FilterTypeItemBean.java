/*
 * Describes one filter group: a list of FilterTypeSubItemBean choices, a type key, cid, type and a
 * cpValue flag. ConstansBean.filter maps strings to lists of these, and ConstansBean.order holds
 * another such list.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class FilterTypeItemBean {
    /**
     * Held as a concrete ArrayList and returned by the getter itself, so a caller that modifies it
     * changes this bean's list.
     */
    private ArrayList<FilterTypeSubItemBean> typeItemList;
    private String typeKey;
    private String cid;
    private boolean cpValue;
    private String type;

    public ArrayList<FilterTypeSubItemBean> getTypeItemList() {
        return typeItemList;
    }

    public void setTypeItemList(ArrayList<FilterTypeSubItemBean> typeItemList) {
        this.typeItemList = typeItemList;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public boolean isCpValue() {
        return cpValue;
    }

    public void setCpValue(boolean cpValue) {
        this.cpValue = cpValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
