/*
 * Holds one super-corner ad placement: the ad and creative, the anchor that gives start time and
 * repeat interval, the rule type, a layout rectangle, report targets, and mutable play flags.
 * AdSuperCornerView reads the creative, rule type and interval from it in setPlayInfo, and writes
 * the showing flag and status back while it plays. The anchor must be set before getIntervalTime
 * is called.
 */
package com.tencent.ads.view.wsj;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AnchorRuleItem;
import com.tencent.ads.data.CreativeItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.data.ReportItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayInfo
{
    private AdItem adItem;
    private CreativeItem creative;
    private String anchorRuleType;// 投放类型
    private long creativeDuration;// creative的时长
    private AnchorRuleItem.Anchor anchor;
    private long beginTime;
    private long endTime;
    /**
     * Status code: isPlaying matches 1 and isPlayFinish matches 2; AdSuperCornerView.resumeAd
     * writes 0.
     */
    private int status;
    private boolean isShowing;// 是否正在展示
    private boolean inTimeSection;// 时间节点是否在规定的展示时间范围内
    private String link;
    private String reportUrl;
    private ReportItem reportItem;
    /**
     * These lists start empty and are never replaced, so their getters never return null.
     */
    private List<ReportItem> reportOtherItems = new ArrayList<ReportItem>();
    private List<ReportItem> reportSdkItems = new ArrayList<ReportItem>();
    private List<ReportClickItem> reportClickItems = new ArrayList<ReportClickItem>();
    
    private AdSuperCornerView superCornerView;
    /**
     * Layout position and size, stored exactly as set.
     */
    private float x, y;
    private float width, height;

    public PlayInfo()
    {
    }
    
    public void setAdItem(AdItem adItem)
    {
        this.adItem = adItem;
    }
    
    public AdItem getAdItem()
    {
        return adItem;
    }
    
    public void setCreative(CreativeItem creative)
    {
        this.creative = creative;
        // A null creative leaves the previous duration in place.
        if (creative != null)
        {
            this.creativeDuration = creative.getDuration();
        }
    }
    
    public void setAnchorRuleType(String anchorRuleType)
    {
        this.anchorRuleType = anchorRuleType;
    }
    
    public void setAnchor(AnchorRuleItem.Anchor anchor)
    {
        this.anchor = anchor;
        // Anchor must be non-null; its begin value is copied once, so beginTime changes only when
        // a new anchor is set.
        this.beginTime = anchor.getBegin();
    }
    
    public CreativeItem getCreative()
    {
        return this.creative;
    }
    
    public void setCreativeDuration(long duration)
    {
        this.creativeDuration = duration;
    }
    
    public long getCreativeDuration()
    {
        return this.creativeDuration;
    }
    
    public AnchorRuleItem.Anchor getAnchor()
    {
        return this.anchor;
    }
    
    public long getBeginTime()
    {
        return this.beginTime;
    }
    
    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }
    
    public long getEndTime()
    {
        return this.endTime;
    }
    
    public long getIntervalTime()
    {
        // Reads through to the anchor on each call; throws NullPointerException if setAnchor was
        // never called.
        return this.anchor.getInterval();
    }
    
    public void setPlayStatus(int status)
    {
        this.status = status;
    }
    
    public int getPlayStatus()
    {
        return this.status;
    }
    
    public boolean isPlaying()
    {
        return status == 1;
    }
    
    public boolean isPlayFinish()
    {
        return status == 2;
    }
    
    public boolean isWhole()
    {
        // Only the exact string "1" counts as whole-course placement; null or any other value
        // gives false.
        return anchorRuleType != null
                ? "1".equals(anchorRuleType)
                : false;
    }
    
    public void setShowing(boolean isShowing)
    {
        this.isShowing = isShowing;
    }
    
    public boolean isShowing()
    {
        return this.isShowing;
    }
    
    public void setInTimeSection(boolean inTimeSection)
    {
        this.inTimeSection = inTimeSection;
    }
    
    public boolean isInTimeSection()
    {
        return this.inTimeSection;
    }
    
    public String getAnchorRuleType()
    {
        return anchorRuleType;
    }
    
    public void setSuperCornerView(AdSuperCornerView superCornerView)
    {
        this.superCornerView = superCornerView;
    }
    
    public AdSuperCornerView getSuperCornerView()
    {
        return this.superCornerView;
    }
    
    public void setLink(String link)
    {
        this.link = link;
    }
    
    public String getLink()
    {
        return link;
    }
    
    public void setReportUrl(String reportUrl)
    {
        this.reportUrl = reportUrl;
    }
    
    public String getReportUrl()
    {
        return this.reportUrl;
    }
    
    public void setReportItem(ReportItem reportItem)
    {
        this.reportItem = reportItem;
    }
    
    public ReportItem getReportItem()
    {
        return this.reportItem;
    }
    
    public List<ReportItem> getReportOtherItems()
    {
        // Returns the live list, so changes made by callers show up in this object.
        return this.reportOtherItems;
    }
    
    public List<ReportClickItem> getReportClickItems()
    {
        return this.reportClickItems;
    }
    
    public List<ReportItem> getReportSdkItems()
    {
        return this.reportSdkItems;
    }
    
    public void addReportOtherItems(ReportItem[] reportOtherItems)
    {
        // Appends in array order and keeps duplicates; a null array leaves the list unchanged.
        if (reportOtherItems != null)
        {
            this.reportOtherItems.addAll(Arrays.asList(reportOtherItems));
        }
    }
    
    public void addReportClickItems(ReportClickItem[] reportClickItems)
    {
        // Same rule for click reports: array order kept, duplicates allowed, null ignored.
        if (reportClickItems != null)
        {
            this.reportClickItems.addAll(Arrays.asList(reportClickItems));
        }
    }
    
    public void addReportSdkItems(ReportItem[] reportSdkItems)
    {
        // Same rule for SDK reports: array order kept, duplicates allowed, null ignored.
        if (reportSdkItems != null)
        {
            this.reportSdkItems.addAll(Arrays.asList(reportSdkItems));
        }
    }

    public float getX()
    {
        return x;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public float getY()
    {
        return y;
    }

    public void setY(float y)
    {
        this.y = y;
    }

    public float getWidth()
    {
        return width;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    public float getHeight()
    {
        return height;
    }

    public void setHeight(float height)
    {
        this.height = height;
    }
}
