/*
 * Describes one section wrapper: a title, id, count, theme, category list, and related and guide
 * links. MZListViewResultEntity uses it around its banner, extension, navigation and content
 * lists. All state is mutable and set field by field, and nothing links count to the length of any
 * list.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZMultiResultEntity<T> {
    /**
     * A raw List, so elements come back typed only as Object and readers must cast to whatever was
     * stored.
     */
    private List category;
    private String title;
    private MZColumnThemeEntity theme;
    private List<MZRelatedFlagEntity> relateds;
    private List<GuideLinkEntity> guideLinks;
    private int count;
    private String id;
    /**
     * Separate from relateds: a single related entry that may be set, left null, or differ from
     * every element of relateds.
     */
    private MZRelatedFlagEntity related;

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

    public List<MZRelatedFlagEntity> getRelateds() {
        return relateds;
    }

    public void setRelateds(List<MZRelatedFlagEntity> relateds) {
        this.relateds = relateds;
    }

    public List<GuideLinkEntity> getGuideLinks() {
        return guideLinks;
    }

    public void setGuideLinks(List<GuideLinkEntity> guideLinks) {
        this.guideLinks = guideLinks;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MZRelatedFlagEntity getRelated() {
        return related;
    }

    public void setRelated(MZRelatedFlagEntity related) {
        this.related = related;
    }
}
