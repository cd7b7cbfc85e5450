/*
 * Describes one group of combos: a title, its provider as CpEnum, its ComboTypeEnum kind, a
 * description and remark, the combo entries as MZComboInfoEntity, and a list of
 * MzVipIconItemEntity icons. All state is held by reference and returned unchanged, and each list
 * is null until set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZComboDataEntity {
    private String title;
    /**
     * CpEnum.changeCpEnum builds this from an int id; an unknown id such as 3 yields the constant
     * with code 32, never null.
     */
    private MZConstantEnumEntity.CpEnum cpSource;
    /**
     * Carries no code, so only name() or ordinal() identifies the kind.
     */
    private MZConstantEnumEntity.ComboTypeEnum comboType;
    private String description;
    private List<MZComboInfoEntity> dataList;
    private List<MzVipIconItemEntity> vipIcons;
    private String remark;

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

    public MZConstantEnumEntity.ComboTypeEnum getComboType() {
        return comboType;
    }

    public void setComboType(MZConstantEnumEntity.ComboTypeEnum comboType) {
        this.comboType = comboType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<MZComboInfoEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZComboInfoEntity> dataList) {
        this.dataList = dataList;
    }

    public List<MzVipIconItemEntity> getVipIcons() {
        return vipIcons;
    }

    public void setVipIcons(List<MzVipIconItemEntity> vipIcons) {
        this.vipIcons = vipIcons;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
