/*
 * Builds an ad creative from an XML node: its id, its duration, its media materials and three
 * lists of report URLs, each read by walking child nodes with XmlParser paths. Report entries
 * without a URL or a numeric timing or type field are dropped, so those arrays hold only
 * well-formed items. Callers get the playable media through getValidMaterialItem, which caches the
 * first material whose URL ends in ".mp4". isReady then reports whether that material has a local
 * file attached through MaterialItem.setFile. The no-arg constructor and the setters let the same
 * object be filled without XML.
 */
package com.tencent.ads.data;

import com.tencent.ads.utility.Utils;
import com.tencent.ads.utility.XmlParser;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class CreativeItem implements Serializable {

    private static final long serialVersionUID = -5421507154338727278L;

    private String id;
    private long duration;
    private MaterialItem[] materialItems;
    /**
     * Filled lazily by getValidMaterialItem. It is not recomputed when setMaterialItems replaces
     * the list, so an earlier choice stays until setValidMaterialItem overwrites it.
     */
    private MaterialItem validMaterialItem;
    private ReportItem[] reportOtherItems;
    private ReportItem[] reportSdkItems;
    private ReportClickItem[] reportClickItems;

    public CreativeItem() {

    }

    /**
     * Duration stays 0 when its text is missing or fails Utils.isNumeric. The valid material is
     * not chosen here; it is chosen on the first getValidMaterialItem call.
     */
    public CreativeItem(Node node) {
        this.id = XmlParser.getNodeTextValue(node, "creative/id");
        String tDuration = XmlParser.getNodeTextValue(node, "creative/duration");
        if (Utils.isNumeric(tDuration)) {
            this.duration = Long.valueOf(tDuration);
        }

        // Each matched material node becomes a MaterialItem, in document order and with no
        // filtering. Materials without a URL are kept here and only passed over later by
        // getValidMaterialItem.
        List<MaterialItem> materialItemTmpList = new ArrayList<MaterialItem>();
        ArrayList<Node> materialNodeList = XmlParser.getNodeList(node, "creative/material[*]");
        for (Node tNode : materialNodeList) {
            MaterialItem item = new MaterialItem(tNode);
            materialItemTmpList.add(item);
        }
        materialItems = materialItemTmpList.toArray(new MaterialItem[materialItemTmpList.size()]);

        this.reportOtherItems = parseReportUrlOther(node);
        this.reportSdkItems = parseReportUrlSdk(node);
        this.reportClickItems = parseReportClickUrl(node);
    }

    /**
     * An entry is kept only when url is present and reporttime is non-null and numeric; otherwise
     * it is skipped. For example, three report nodes where one lacks a url give a two-element
     * array, and no matching nodes give an empty array.
     */
    private ReportItem[] parseReportUrlOther(Node node) {
        ArrayList<Node> reportNodeList = XmlParser.getNodeList(node, "creative/reportUrlOther/reportitem[*]");
        ArrayList<ReportItem> reportTempList = new ArrayList<ReportItem>();
        for (Node reportNode : reportNodeList) {
            String url = XmlParser.getNodeTextValue(reportNode, "reportitem/url");
            String reporttime = XmlParser.getNodeTextValue(reportNode, "reportitem/reporttime");
            if (url != null && reporttime != null && Utils.isNumeric(reporttime)) {
                ReportItem reportItem = new ReportItem(url, Integer.parseInt(reporttime));
                reportTempList.add(reportItem);
            }
        }
        return reportTempList.toArray(new ReportItem[reportTempList.size()]);
    }

    /**
     * Applies the same keep-or-skip rule as parseReportUrlOther to the reportUrlSDK element; the
     * result goes to reportSdkItems, separate from reportOtherItems.
     */
    private ReportItem[] parseReportUrlSdk(Node node) {
        ArrayList<Node> reportNodeList = XmlParser.getNodeList(node, "creative/reportUrlSDK/reportitem[*]");
        ArrayList<ReportItem> reportTempList = new ArrayList<ReportItem>();
        for (Node reportNode : reportNodeList) {
            String url = XmlParser.getNodeTextValue(reportNode, "reportitem/url");
            String reporttime = XmlParser.getNodeTextValue(reportNode, "reportitem/reporttime");
            if (url != null && reporttime != null && Utils.isNumeric(reporttime)) {
                ReportItem reportItem = new ReportItem(url, Integer.parseInt(reporttime));
                reportTempList.add(reportItem);
            }
        }
        return reportTempList.toArray(new ReportItem[reportTempList.size()]);
    }

    /**
     * A click report needs a url plus numeric reporttype and clicktype. Both numbers are parsed
     * with Integer.parseInt and stored through setters on a fresh ReportClickItem.
     */
    private ReportClickItem[] parseReportClickUrl(Node node) {
        ArrayList<Node> reportNodeList = XmlParser.getNodeList(node, "creative/clickReportUrlOther/reportitem[*]");
        ArrayList<ReportClickItem> reportTempList = new ArrayList<ReportClickItem>();
        for (Node reportNode : reportNodeList) {
            String url = XmlParser.getNodeTextValue(reportNode, "reportitem/url");
            String reportType = XmlParser.getNodeTextValue(reportNode, "reportitem/reporttype");
            String clickType = XmlParser.getNodeTextValue(reportNode, "reportitem/clicktype");
            if (url != null && reportType != null && Utils.isNumeric(reportType)
                    && Utils.isNumeric(clickType)) {
                ReportClickItem reportItem = new ReportClickItem();
                reportItem.setClickType(Integer.parseInt(clickType));
                reportItem.setReportType(Integer.parseInt(reportType));
                reportItem.setUrl(url);
                reportTempList.add(reportItem);
            }
        }
        return reportTempList.toArray(new ReportClickItem[reportTempList.size()]);
    }

    public String getId() {
        return id;
    }

    public long getDuration() {
        return duration;
    }

    public MaterialItem[] getMaterialItems() {
        return materialItems;
    }

    /**
     * Returns the cached choice when one is set. Otherwise it scans materialItems in order and
     * caches the first item whose URL ends with ".mp4"; the match is case-sensitive, so ".MP4"
     * does not qualify. If nothing matches, the field stays null and the scan repeats on every
     * later call. A null materialItems returns null without scanning.
     */
    public MaterialItem getValidMaterialItem() {
        if (this.validMaterialItem != null) {
            return this.validMaterialItem;
        }

        if (materialItems != null) {
            for (MaterialItem item : materialItems) {
                if (item.getUrl() != null
                        && item.getUrl().endsWith(".mp4")) {
                    this.validMaterialItem = item;
                    break;
                }
            }
            return this.validMaterialItem;
        }
        return null;
    }

    public ReportItem[] getReportOtherItems() {
        return reportOtherItems;
    }

    public ReportItem[] getReportSdkItems() {
        return reportSdkItems;
    }

    public ReportClickItem[] getReportClickItems() {
        return reportClickItems;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMaterialItems(MaterialItem[] materialItems) {
        this.materialItems = materialItems;
    }

    public void setValidMaterialItem(MaterialItem validMaterialItem) {
        this.validMaterialItem = validMaterialItem;
    }

    public void setReportOtherItems(ReportItem[] reportOtherItems) {
        this.reportOtherItems = reportOtherItems;
    }

    public void setReportClickItems(ReportClickItem[] reportClickItems) {
        this.reportClickItems = reportClickItems;
    }

    public void setReportSdkItems(ReportItem[] reportSdkItems) {
        this.reportSdkItems = reportSdkItems;
    }

    /**
     * True only when an mp4 material exists and a File has been attached to it. Because file is
     * transient, a deserialized CreativeItem reports false until setFile is called again.
     */
    public boolean isReady() {
        return (getValidMaterialItem() != null && getValidMaterialItem().getFile() != null);
    }

    /**
     * Describes one media file. Width and height stay 0 when missing or non-numeric in the XML,
     * and cost is never read from XML; it is only set through setCost.
     */
    public static class MaterialItem implements Serializable {

        private static final long serialVersionUID = -3666387565756973350L;

        private String url;
        private String md5;
        private int width;
        private int height;
        private long cost;

        /**
         * Local copy of the media. It is excluded from serialization, so it must be reattached
         * after the object is restored.
         */
        private transient File file;

        public MaterialItem(String url, String md5, int width, int height) {
            this.url = url;
            this.md5 = md5;
            this.width = width;
            this.height = height;
        }

        public MaterialItem(Node node) {
            this.url = XmlParser.getNodeTextValue(node, "material/url");
            this.md5 = XmlParser.getNodeTextValue(node, "material/md5");

            String tWidth = XmlParser.getNodeTextValue(node, "material/width");
            if (Utils.isNumeric(tWidth)) {
                this.width = Integer.valueOf(tWidth);
            }

            String tHeight = XmlParser.getNodeTextValue(node, "material/height");
            if (Utils.isNumeric(tHeight)) {
                this.height = Integer.valueOf(tHeight);
            }
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public void setCost(long cost) {
            this.cost = cost;
        }

        public long getCost() {
            return this.cost;
        }
    }
}
