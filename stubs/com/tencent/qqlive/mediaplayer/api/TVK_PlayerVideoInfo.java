// Stand-in for the Tencent video player SDK (com.tencent.qqlive.mediaplayer, TVK_* API), which is not available.
// Plain stand-in: what to play (play type, vid, cid) and the report parameters.
package com.tencent.qqlive.mediaplayer.api;

import java.util.Map;

public class TVK_PlayerVideoInfo {
    private final int playType;
    private final String vid;
    private final String cid;
    private Map<String, String> reportInfoMap;

    public TVK_PlayerVideoInfo(int playType, String vid, String cid) {
        this.playType = playType;
        this.vid = vid;
        this.cid = cid;
    }

    public int getPlayType() {
        return playType;
    }

    public String getVid() {
        return vid;
    }

    public String getCid() {
        return cid;
    }

    public void setReportInfoMap(Map<String, String> map) {
        reportInfoMap = map;
    }
}
