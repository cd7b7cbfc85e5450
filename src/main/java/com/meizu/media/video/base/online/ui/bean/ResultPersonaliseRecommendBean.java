package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class ResultPersonaliseRecommendBean {
    public boolean hasMoreData;
    public List<TemplateContentBean> itemBeanList;
    public String pageContext;
}
