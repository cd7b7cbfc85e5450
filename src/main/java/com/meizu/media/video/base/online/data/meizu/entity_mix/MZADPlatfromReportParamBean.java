/*
 * Collects fourteen report parameters as public string fields with no accessors, so callers read
 * and write them directly. Values such as ts and version are held as text, and each starts null.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZADPlatfromReportParamBean {
    public String content_id;
    public String content_type;
    public String display_type;
    public String imei;
    public String mzos;
    public String plan_id;
    public String platform_id;
    public String position_id;
    public String request_id;
    public String sn;
    public String ts;
    public String uid;
    public String unit_id;
    public String version;
}
