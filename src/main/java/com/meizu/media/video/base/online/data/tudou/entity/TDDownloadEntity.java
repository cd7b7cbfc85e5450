/*
 * Mutable record of one item's download state: an item_code string and isdownload held as a boxed
 * Integer.
 */
package com.meizu.media.video.base.online.data.tudou.entity;

public class TDDownloadEntity {
    private String item_code;
    /**
     * A boxed Integer rather than an int, so it is null when unset; unboxing that null into an int
     * throws NullPointerException.
     */
    private Integer isdownload;

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public Integer getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(Integer isdownload) {
        this.isdownload = isdownload;
    }
}
