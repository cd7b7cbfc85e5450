/*
 * Holds one ad order as it is parsed from a server reply, cached and later shown. The fields cover
 * its identity, its playable media (vid, URLs, size, md5, or a nested AdVideoItem), its report and
 * click URLs, and app-open or download details. They also cover voice (DSR) data and several
 * display flags. The four Bitmap fields are transient, so an item restored from serialization has
 * no images until they are set again. Array and list setters store the caller's reference, and
 * getters hand that same object back.
 */
package com.tencent.ads.data;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad order of a response: its id and type, media, images, report URLs and click behaviour.
 * Images are loaded at run time and not kept when the item is cached.
 */
public class AdItem implements Serializable {
    /**
     * The serialized form is pinned to version 1, so cached items stay readable only while the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /** Voice (DSR) ad data: what the viewer says and how sure the recognizer must be. */
    public static class DsrInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public enum Action { OPEN_LANDING_PAGE, DOWNLOAD_APP, OPEN_APP, NONE }

        /**
         * A recognized phrase triggers no action unless action is set to something other than
         * NONE.
         */
        public Action action = Action.NONE;
        public float confidence;
        public String text;
    }

    /** 1 marks an empty order (no ad to show). */
    private long oid;
    private String type;
    private String vid;
    private int duration;
    private long fileSize;
    private String md5;
    private ArrayList<String> urlList;
    private int lcount;
    private long expiredTime;
    /**
     * The transient image fields are null after deserialization, even when they were set before
     * caching.
     */
    private transient Bitmap adImage;
    private transient Bitmap pauseAdImage;
    private transient Bitmap cornerAdImage;
    private transient Bitmap adSelectorImage;
    /**
     * The selector image URL is serialized while the selector bitmap is not, so a restored item
     * still knows where to load its image from.
     */
    private String adSelectorImgUrl;
    private AdVideoItem adVideoItem;
    /**
     * The creative and anchor-binding arrays are stored by reference. Changing an element through
     * one holder changes it for every holder.
     */
    private CreativeItem[] creativeItems;
    private AnchorBindingItem[] anchorBindingItems;
    private ReportItem reportItem;
    /**
     * The three report arrays (other, SDK and click) are separate from the main reportItem, and
     * each one may be null if never set.
     */
    private ReportItem[] reportUrlOther;
    private ReportItem[] reportSdkItem;
    private ReportClickItem[] reportClickItems;
    private String clickUrl;
    private String clickTextDesc;
    private String openUrlType;
    private boolean openAppEnable;
    private String openAppScheme;
    private String openAppPackage;
    private String openAppName;
    private DownloadItem downloadItem;
    private AdShareInfo shareInfo;
    private boolean useSafeInterface;
    private String dspName;
    private DsrInfo dsrInfo;
    private String richMediaUrl;
    private String richMediaZip;
    private boolean richMediaAd;
    private boolean skipRichMediaAd;
    private boolean trueview;
    private boolean fullScreenClickable;
    private boolean vipCommendAd;
    private boolean blurBgAd;
    private String noClick;
    private LinkageInfo linkageInfo;
    private String controlParams;
    private String title;

    public long getOid() { return oid; }
    public void setOid(long oid) { this.oid = oid; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public ArrayList<String> getUrlList() { return urlList; }
    public void setUrlList(ArrayList<String> urlList) { this.urlList = urlList; }
    public int getLcount() { return lcount; }
    public void setLcount(int lcount) { this.lcount = lcount; }
    public long getExpiredTime() { return expiredTime; }
    public void setExpiredTime(long expiredTime) { this.expiredTime = expiredTime; }
    public Bitmap getAdImage() { return adImage; }
    public void setAdImage(Bitmap b) { this.adImage = b; }
    public Bitmap getPauseAdImage() { return pauseAdImage; }
    public void setPauseAdImage(Bitmap b) { this.pauseAdImage = b; }
    public Bitmap getCornerAdImage() { return cornerAdImage; }
    public void setCornerAdImage(Bitmap b) { this.cornerAdImage = b; }
    public Bitmap getAdSelectorImage() { return adSelectorImage; }
    public void setAdSelectorImage(Bitmap b) { this.adSelectorImage = b; }
    public String getAdSelectorImgUrl() { return adSelectorImgUrl; }
    public void setAdSelectorImgUrl(String url) { this.adSelectorImgUrl = url; }
    public AdVideoItem getAdVideoItem() { return adVideoItem; }
    public void setAdVideoItem(AdVideoItem item) { this.adVideoItem = item; }
    public CreativeItem[] getCreativeItems() { return creativeItems; }
    public void setCreativeItems(CreativeItem[] items) { this.creativeItems = items; }
    public AnchorBindingItem[] getAnchorBindingItems() { return anchorBindingItems; }
    public void setAnchorBindingItems(AnchorBindingItem[] items) { this.anchorBindingItems = items; }
    public ReportItem getReportItem() { return reportItem; }
    public void setReportItem(ReportItem item) { this.reportItem = item; }
    public ReportItem[] getReportUrlOther() { return reportUrlOther; }
    public void setReportUrlOther(ReportItem[] items) { this.reportUrlOther = items; }
    public ReportItem[] getReportSdkItem() { return reportSdkItem; }
    public void setReportSdkItem(ReportItem[] items) { this.reportSdkItem = items; }
    public ReportClickItem[] getReportClickItems() { return reportClickItems; }
    public void setReportClickItems(ReportClickItem[] items) { this.reportClickItems = items; }
    public String getClickUrl() { return clickUrl; }
    public void setClickUrl(String clickUrl) { this.clickUrl = clickUrl; }
    public String getClickTextDesc() { return clickTextDesc; }
    public String getOpenUrlType() { return openUrlType; }
    public boolean isOpenAppEnable() { return openAppEnable; }
    public String getOpenAppScheme() { return openAppScheme; }
    public String getOpenAppPackage() { return openAppPackage; }
    public String getOpenAppName() { return openAppName; }
    public DownloadItem getDownloadItem() { return downloadItem; }
    public void setDownloadItem(DownloadItem item) { this.downloadItem = item; }
    /**
     * There is no separate download flag: an item counts as a download ad exactly when a
     * DownloadItem has been attached.
     */
    public boolean isDownload() { return downloadItem != null; }
    public AdShareInfo getShareInfo() { return shareInfo; }
    public boolean useSafeInterface() { return useSafeInterface; }
    public String getDspName() { return dspName; }
    public DsrInfo getDsrInfo() { return dsrInfo; }
    public String getRichMediaUrl() { return richMediaUrl; }
    public String getRichMediaZip() { return richMediaZip; }
    public boolean isRichMediaAd() { return richMediaAd; }
    public void setRichMediaAd(boolean b) { this.richMediaAd = b; }
    public boolean isSkipRichMediaAd() { return skipRichMediaAd; }
    public boolean isTrueview() { return trueview; }
    public boolean isFullScreenClickable() { return fullScreenClickable; }
    public boolean isVipCommendAd() { return vipCommendAd; }
    public void setVipCommendAd(boolean b) { this.vipCommendAd = b; }
    public boolean isBlurBgAd() { return blurBgAd; }
    public void setBlurBgAd(boolean b) { this.blurBgAd = b; }
    /**
     * Only isClicked reads noClick. "Y" in any case, or "1", gives false; null, "N" or any other
     * value gives true. For example, "y" gives false and "0" gives true.
     */
    public void setNoClick(String noClick) { this.noClick = noClick; }

    /** Whether a click on the ad counts: no_click "Y" (or "1") turns clicks off. */
    public boolean isClicked() { return !("Y".equalsIgnoreCase(noClick) || "1".equals(noClick)); }
    public LinkageInfo getLinkageInfo() { return linkageInfo; }
    public String getControlParams() { return controlParams; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
