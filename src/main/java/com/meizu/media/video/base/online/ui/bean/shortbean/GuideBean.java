/*
 * Holds two int codes, a data type and a guide type, plus a needShow flag. The bean gives the
 * codes no meaning, and unset values read as 0 and false.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

public class GuideBean {
    private int dataType;
    private boolean needShow;
    private int guideType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public int getGuideType() {
        return guideType;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }
}
