/*
 * Mutable holder that extends ContentItemBean with a column report bean, a reported flag, ad data
 * in two forms, a raw response JSON string and a position. Each field is read and written only
 * through a plain getter and setter, with no checks or copies, so callers share the stored
 * references.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.advertise.api.AdData;

public class TemplateFocusBean extends ContentItemBean {
    private ColumnReportBean columnReportBean;
    /**
     * Starts false, and changes only through setIsUpReport.
     */
    private boolean isUpReport;// 是否上报过
    private AdData adData;// 广告数据
    private MzAdBean adBean;
    /**
     * Kept as a raw string and never parsed in this class.
     */
    private String rspJson;
    /**
     * Defaults to 0, and setPosition accepts any int without a range check.
     */
    private int mPosition;

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public boolean isUpReport() {
        return isUpReport;
    }
    public void setIsUpReport(boolean isUpReport) {
        this.isUpReport = isUpReport;
    }
    public ColumnReportBean getColumnReportBean() {
        return columnReportBean;
    }
    public void setColumnReportBean(ColumnReportBean columnReportBean) {
        this.columnReportBean = columnReportBean;
    }

    public AdData getAdData() {
        return adData;
    }
    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public MzAdBean getAdBean() {
        return adBean;
    }
    public void setAdBean(MzAdBean adBean) {
        this.adBean = adBean;
    }

    public String getRspJson() {
        return rspJson;
    }

    public void setRspJson(String rspJson) {
        this.rspJson = rspJson;
    }


}
