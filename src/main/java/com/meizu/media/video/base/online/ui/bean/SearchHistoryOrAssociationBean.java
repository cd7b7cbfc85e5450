/*
 * Carries one row of a search history or suggestion list, which is either plain search text or an
 * ad, along with an order, ad data objects and a reported flag. Its equals lets a list lookup
 * treat two rows as the same either by their text or by their ad.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.advertise.api.AdData;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;

public class SearchHistoryOrAssociationBean {
    private String searchContent;
    private MzAdBean adBean;
    private int order;
    private AdData mAdData;    //广告实体
    private MZConfigAdEntity mAdEntity;   //自己配置的广告实体
    private boolean isReport;
    public SearchHistoryOrAssociationBean(){

    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public MzAdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(MzAdBean adBean) {
        this.adBean = adBean;
    }

    public AdData getmAdData() {
        return mAdData;
    }

    public void setmAdData(AdData mAdData) {
        this.mAdData = mAdData;
    }

    public MZConfigAdEntity getmAdEntity() {
        return mAdEntity;
    }

    public void setmAdEntity(MZConfigAdEntity mAdEntity) {
        this.mAdEntity = mAdEntity;
    }

    public boolean isReport() {
        return isReport;
    }

    public void setReport(boolean report) {
        isReport = report;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean equals(Object o) {
        boolean contentEqual=false;
        boolean adBeanEqual=false;
        // Two rules decide equality. When this row has no adBean, rows match by searchContent
        // alone, and the other row's adBean is not checked. When both rows have an adBean, they
        // match by adBean.equals. For example, this row with adBean null and text "abc" equals any
        // row whose text is "abc".
        if(o instanceof SearchHistoryOrAssociationBean){
            contentEqual=adBean==null
                    && StringUtils.equals(this.searchContent,((SearchHistoryOrAssociationBean) o).searchContent);

            adBeanEqual=(adBean!=null && ((SearchHistoryOrAssociationBean) o).adBean!=null)
                        && adBean.equals(((SearchHistoryOrAssociationBean) o).adBean);
            return contentEqual || adBeanEqual;
        }
        // For null or an object of another type, this falls back to Object.equals, which compares
        // references and cannot hold here, so the result is false.
        return super.equals(o);
    }
}
