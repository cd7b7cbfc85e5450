/*
 * Public-field result holding a generic item list, hasMoreData, pageContext, several recom_ and
 * source_ string descriptors, a title, a type and an int status.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class ResultPersonaliseRecommendBean<T> {
    public String dataKey;
    public String dataType;
    public boolean hasMoreData;
    public List<T> itemBeanList;
    public String pageContext;
    public String proto_ver;
    public String recom_id;
    public String recom_type;
    public String recom_ver;
    public String source_id;
    public String source_id_type;
    public int status;
    public String title;
    public String type;
}
