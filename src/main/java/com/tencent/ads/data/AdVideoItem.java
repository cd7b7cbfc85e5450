/*
 * Describes the playable media of a video ad. It is either one ad's stream, identified by vid and
 * format, or a combined streaming item built from a list of URLs and a total duration. After
 * construction, setters add cache state (a local save path and a cache flag), the file size and
 * the codec format and rate.
 */
package com.tencent.ads.data;

import java.io.Serializable;
import java.util.ArrayList;

/** The playable media of one video ad: its URLs (or a cached file) and format. */
public class AdVideoItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String vid;
    private String fmt;
    private int duration;
    /**
     * savePath is only meaningful alongside isCache. Neither is set by a constructor.
     */
    private String savePath;
    private ArrayList<String> urlList;
    private boolean isCache;
    private long fileSize;
    private int codeFormat;
    private int codeRate;
    /**
     * isStreaming starts false for single-ad items and takes whatever value is passed for combined
     * ones.
     */
    private boolean isStreaming;

    /**
     * This single-ad form leaves urlList null and duration zero until the setters fill them.
     */
    public AdVideoItem(String vid, String fmt) {
        this.vid = vid;
        this.fmt = fmt;
    }

    /** A combined item: all ads' streams played as one. */
    public AdVideoItem(boolean isStreaming, ArrayList<String> urlList, int duration) {
        this.isStreaming = isStreaming;
        this.urlList = urlList;
        this.duration = duration;
    }

    public String getVid() { return vid; }
    public String getFmt() { return fmt; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    public ArrayList<String> getUrlList() { return urlList; }
    public void setUrlList(ArrayList<String> urlList) { this.urlList = urlList; }
    public boolean isCache() { return isCache; }
    public void setIsCache(boolean isCache) { this.isCache = isCache; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public int getCodeFormat() { return codeFormat; }
    public void setCodeFormat(int codeFormat) { this.codeFormat = codeFormat; }
    public int getCodeRate() { return codeRate; }
    public void setCodeRate(int codeRate) { this.codeRate = codeRate; }
    public boolean isStreaming() { return isStreaming; }
    public void setIsStreaming(boolean b) { this.isStreaming = b; }
}
