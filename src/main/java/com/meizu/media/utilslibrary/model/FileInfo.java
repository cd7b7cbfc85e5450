/*
 * A serializable description of one download task: the task id, source URL, target file name and
 * paths, total length, and bytes completed so far.
 */
package com.meizu.media.utilslibrary.model;

import java.io.Serializable;

public class FileInfo implements Serializable {
    private int taskId = 0;
    private int length = 0;
    private int completeSize = 0;
    private String url;
    private String fileName;
    private String downloadPath;
    private String filePath;

    /**
     * The argument order differs from the field order: the three strings come before length and
     * completeSize.
     */
    public FileInfo(int taskId, String url, String fileName, String downloadPath, String filePath, int length, int completeSize) {
        this.taskId = taskId;
        this.url = url;
        this.fileName = fileName;
        this.downloadPath = downloadPath;
        this.filePath = filePath;
        this.length = length;
        this.completeSize = completeSize;
    }

    /**
     * completeSize and filePath have no getters or setters here; toString is the only place they
     * are read.
     */
    public int getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return this.url;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    @Override
    public String toString() {
        // The labels use m-prefixed names and call taskId "mId", so the text does not match the
        // field names exactly.
        return "FileInfo [mId = " + taskId + ", mUrl = " + url + ", mFileName = " + fileName
                + ", mLength = " + length + ", mCompleteSize = " + completeSize
                + ", mDownloadPath = " + downloadPath + ", mFilePath = " + filePath + "]";
    }
}
