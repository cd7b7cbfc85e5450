/*
 * Pairs a filter name with its value as two independent mutable strings; MZPlayListEntity keeps a
 * list of these, and neither field is validated or defaulted.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZFilterObjectEntity {
    private String filterName;
    private String filterValue;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }
}
