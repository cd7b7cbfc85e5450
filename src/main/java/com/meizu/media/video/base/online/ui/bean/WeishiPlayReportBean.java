/*
 * Holds one play-report record with an id, video type, play count, source and an extra content
 * string, and renders it as a colon-separated report string. Equality ignores count, so two
 * records that differ only in count are equal.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.util.ReportUtil;

public class WeishiPlayReportBean{
    public String id; // 唯一id
    public String videoType;//视频类型
    public int count;
    public String source; //来源
    public String sContent;

    public WeishiPlayReportBean(String id, String videoType, int count, String source, String sContent){
        this.id = id;
        this.videoType = videoType;
        this.count = count;
        this.source = source;
        this.sContent = sContent;
    }

    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }
        else if(o != null && o instanceof WeishiPlayReportBean){
            WeishiPlayReportBean bean = (WeishiPlayReportBean)o;
            return StringUtils.equals(id, bean.id) &&
                    StringUtils.equals(videoType, bean.videoType) &&
                    StringUtils.equals(source, bean.source) &&
                    StringUtils.equals(sContent, bean.sContent);
        }
        return false;
    }

    public String getWeishiReportStr(){
        StringBuilder sb = new StringBuilder();
        // Joins the fields in the order id, videoType, count, source, sContent, separated by ":".
        // Only sContent goes through ReportUtil.formatValue. For example, "a", "v", 3, "s" gives
        // "a:v:3:s:" followed by the formatted sContent. A null among the first four fields
        // appears as "null".
        sb.append(id).append(":").append(videoType).append(":").append(count).append(":").append(source).append(":")
                .append(ReportUtil.formatValue(sContent));
        return sb.toString();
    }
}
