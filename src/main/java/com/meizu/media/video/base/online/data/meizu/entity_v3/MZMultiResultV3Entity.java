/*
 * Wraps one section of a result: a category list, a title, a column theme, a moduleId, related
 * flags, guide links and a list of scroll items. The type parameter T appears in declarations such
 * as MZMultiResultV3Entity<List<MZBannerDataV3Entity>> in MZListViewResultV3Entity. The accessors
 * only read and write the fields listed here.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.GuideLinkEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZColumnThemeEntity;
import java.util.List;

public class MZMultiResultV3Entity<T> {
    /**
     * category is a raw List, so its elements come back as Object and callers must cast them to
     * the type they expect. A wrong cast fails only where the element is used, with
     * ClassCastException.
     */
    private List category;
    private String title;
    private MZColumnThemeEntity theme;
    /**
     * moduleId is a primitive long, so an unset value reads as 0.
     */
    private long moduleId;
    private List<MZRelatedFlagV3Entity> relateds;
    private List<GuideLinkEntity> guideLinks;
    private List<MZSimpleDataV3Entity> scrollTypeDataList;

    public List getCategory() {
        return category;
    }

    public void setCategory(List category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MZColumnThemeEntity getTheme() {
        return theme;
    }

    public void setTheme(MZColumnThemeEntity theme) {
        this.theme = theme;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public List<MZRelatedFlagV3Entity> getRelateds() {
        return relateds;
    }

    public void setRelateds(List<MZRelatedFlagV3Entity> relateds) {
        this.relateds = relateds;
    }

    public List<GuideLinkEntity> getGuideLinks() {
        return guideLinks;
    }

    public void setGuideLinks(List<GuideLinkEntity> guideLinks) {
        this.guideLinks = guideLinks;
    }

    public List<MZSimpleDataV3Entity> getScrollTypeDataList() {
        return scrollTypeDataList;
    }

    public void setScrollTypeDataList(List<MZSimpleDataV3Entity> scrollTypeDataList) {
        this.scrollTypeDataList = scrollTypeDataList;
    }
}
