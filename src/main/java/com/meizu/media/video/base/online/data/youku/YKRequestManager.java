package com.meizu.media.video.base.online.data.youku;

public class YKRequestManager {
    private String proxyRequestParamJsonStr;

    public String getProxyRequestParamJsonStr() {
        return proxyRequestParamJsonStr;
    }

    public void setProxyRequestParamJsonStr(String proxyRequestParamJsonStr) {
        this.proxyRequestParamJsonStr = proxyRequestParamJsonStr;
    }

    public static YKRequestManager getInstance() {
        return null;
    }

    public String getLoginFromYK(String arg0) {
        return null;
    }

    public String getReportFromYK(String arg0) {
        return null;
    }
}
