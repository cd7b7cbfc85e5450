/*
 * Holds the data for one recommendation block: its name, an ad flag, two related entry objects,
 * the item list it shows and a second list for changing items, plus theme, guide links and module
 * id. Besides plain accessors, its only logic checks whether either related entry carries a given
 * category type.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.utilslibrary.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendBlockBean{
    /**
     * Starts as an empty string rather than null, so a block that is never named still returns ""
     * from getBlockName.
     */
    private String blockName="";
    private boolean isAd;
    private RelatedBean relatedObj=null;
    private RelatedBean relatedFootObj=null;

    private ArrayList<TemplateContentBean> blockItemList=null;
    /**
     * changeItemList and hasChangeData are set separately, and nothing here keeps the flag in step
     * with whether this list is null or empty.
     */
    private ArrayList<TemplateContentBean> changeItemList=null;
    private boolean hasChangeData=false;
    private ColumnThemeBean theme;
    private List<GuideLinkBean> guideLinks;
    private long moduleId;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    public RelatedBean getRelatedObj() {
        return relatedObj;
    }

    public void setRelatedObj(RelatedBean relatedObj) {
        this.relatedObj = relatedObj;
    }

    public RelatedBean getRelatedFootObj() {
        return relatedFootObj;
    }

    public void setRelatedFootObj(RelatedBean relatedFootObj) {
        this.relatedFootObj = relatedFootObj;
    }

    public ArrayList<TemplateContentBean> getBlockItemList() {
        return blockItemList;
    }

    public void setBlockItemList(ArrayList<TemplateContentBean> blockItemList) {
        this.blockItemList = blockItemList;
    }

    public ArrayList<TemplateContentBean> getChangeItemList() {
        return changeItemList;
    }

    public void setChangeItemList(ArrayList<TemplateContentBean> changeItemList) {
        this.changeItemList = changeItemList;
    }

    public boolean isHasChangeData() {
        return hasChangeData;
    }

    public void setHasChangeData(boolean hasChangeData) {
        this.hasChangeData = hasChangeData;
    }

    public ColumnThemeBean getTheme() {
        return theme;
    }

    public void setTheme(ColumnThemeBean theme) {
        this.theme = theme;
    }

    public List<GuideLinkBean> getGuideLinks() {
        return guideLinks;
    }

    public void setGuideLinks(List<GuideLinkBean> guideLinks) {
        this.guideLinks = guideLinks;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * 判断是否含有某种categorytype的关联入口
     */
    public boolean ifHasSpecialCategoryType(String categoryType){
        // The result is an OR over both related objects, so a match on either relatedObj or
        // relatedFootObj is enough, and with both null it stays false. For example, relatedObj
        // with type "x", relatedFootObj null and query "x" returns true. Each object that is
        // present is compared with StringUtils.equals.
        boolean isExist=false;
        if(relatedObj!=null){
            isExist|=StringUtils.equals(relatedObj.getcCategoryType(),categoryType);
        }
        if(relatedFootObj!=null){
            isExist|=StringUtils.equals(relatedFootObj.getcCategoryType(),categoryType);
        }
        return isExist;
    }
}
