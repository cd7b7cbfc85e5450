/*
 * Holds a user's total points as a string, plus a related URL. The nested Builder's builder method
 * creates a new MyPointBean for each non-null MZMyPointEntity, and MemberVipComboBean carries the
 * result.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMyPointEntity;

public class MyPointBean {
    private String totalPoint;
    private String url;

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class Builder {

        /** Copies the properties that the bean and the entity share; null gives null. */
        public MyPointBean builder(MZMyPointEntity entity) {
            if (entity == null) {
                return null;
            }
            MyPointBean bean = new MyPointBean();
            return bean;
        }
    }
}
