/*
 * Groups membership combos under one heading: a title, description and remark, a combo type and CP
 * source from MZConstantEnumEntity, a list of VIP icons, a list of MemberComboBean options and a
 * default option. MemberVipComboBean holds a list of these groups.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import java.util.List;

public class MemberComboDataBean {
    private List<MemberVipIconBean> vipIconList;
    private String remark;
    private String description;
    /**
     * Enum-typed, so only ComboTypeEnum constants or null can be stored.
     */
    private MZConstantEnumEntity.ComboTypeEnum comboType;
    /**
     * Held separately from dataList; nothing here checks that the default is one of the list's
     * entries.
     */
    private MemberComboBean defaultData;
    private List<MemberComboBean> dataList;
    private String title;
    /**
     * Enum-typed, so only CpEnum constants or null can be stored.
     */
    private MZConstantEnumEntity.CpEnum cpSource;

    public List<MemberVipIconBean> getVipIconList() {
        return vipIconList;
    }

    public void setVipIconList(List<MemberVipIconBean> vipIconList) {
        this.vipIconList = vipIconList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public MZConstantEnumEntity.ComboTypeEnum getComboType() {
        return comboType;
    }

    public void setComboType(MZConstantEnumEntity.ComboTypeEnum comboType) {
        this.comboType = comboType;
    }

    public MemberComboBean getDefaultData() {
        return defaultData;
    }

    public void setDefaultData(MemberComboBean defaultData) {
        this.defaultData = defaultData;
    }

    public List<MemberComboBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<MemberComboBean> dataList) {
        this.dataList = dataList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MZConstantEnumEntity.CpEnum getCpSource() {
        return cpSource;
    }

    public void setCpSource(MZConstantEnumEntity.CpEnum cpSource) {
        this.cpSource = cpSource;
    }

    public void setCpSource(String cpSource) {
    }
}
