package com.meizu.media.video.base.online.data.youku;

import com.meizu.media.video.base.online.data.youku.entity.YKBaseEntity;
import com.meizu.media.video.base.online.data.youku.entity.YKLoginItemEntity;

public class YKRequestManager {
    private static final YKRequestManager INSTANCE = new YKRequestManager();
    private String proxyRequestParamJsonStr;

    public String getProxyRequestParamJsonStr() {
        return proxyRequestParamJsonStr;
    }

    public void setProxyRequestParamJsonStr(String proxyRequestParamJsonStr) {
        this.proxyRequestParamJsonStr = proxyRequestParamJsonStr;
    }

    public static YKRequestManager getInstance() {
        return INSTANCE;
    }

    public YKBaseEntity<YKLoginItemEntity> getLoginFromYK(String arg0) {
        return null;
    }

    public String getReportFromYK(String arg0) {
        return null;
    }
}
