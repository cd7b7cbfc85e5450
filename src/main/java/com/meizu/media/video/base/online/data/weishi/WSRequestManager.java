package com.meizu.media.video.base.online.data.weishi;

public class WSRequestManager {

    public static WSRequestManager getInstance() {
        return null;
    }

    public String getPlayVideoReportFromWS(Object arg0, String arg1, String arg2, String arg3, String arg4) {
        return null;
    }

    public String getTokenFromWS(String arg0, String arg1) {
        return null;
    }

    public String getWSPlayAddressFromWS(String arg0, String arg1, String arg2, String arg3, String arg4) {
        return null;
    }
}
