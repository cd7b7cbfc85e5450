/*
 * A mutable record of one thread's share of a download: its URL, start and end positions, and how
 * much of that share is complete. These are the values ThreadDao inserts, updates and returns.
 */
package com.meizu.media.utilslibrary.model;

public class ThreadInfo {
    private int threadId;
    private String url;
    /**
     * Positions and sizes are int, so offsets beyond Integer.MAX_VALUE cannot be held.
     */
    private int startPos;
    private int endPos;
    private int completeSize;

    /**
     * Leaves every int at 0 and url null until the setters fill them in.
     */
    public ThreadInfo() {

    }

    public ThreadInfo(int threadId, String url, int startPos, int endPos, int completeSize) {
        this.threadId = threadId;
        this.url = url;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = completeSize;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(int completeSize) {
        this.completeSize = completeSize;
    }

    @Override
    public String toString() {
        // Lists all five fields, for use in logging.
        return "ThreadInfo [threadId=" + threadId + ", url=" + url + ", startPos="
                + startPos + ", endPos=" + endPos + ", completeSize=" + completeSize + "]";
    }
}
