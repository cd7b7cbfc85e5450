/*
 * A queued report whose fields are public and mutable. The three-argument constructor makes an
 * entity that is not yet stored, with id 0 and retry 0.
 */
package com.meizu.media.video.base.db.dbhelper.tableDto;

/**
 * A queued report (content://com.meizu.media.video/report_cache). Natural order is the store's
 * query order: sort descending, then id descending.
 */
public class ReportCacheEntity implements Comparable<ReportCacheEntity> {
    public int id;
    public int type;
    public int retry;
    public int sort;
    public String content;

    public ReportCacheEntity(int id, int type, int retry, int sort, String content) {
        this.id = id;
        this.type = type;
        this.retry = retry;
        this.sort = sort;
        this.content = content;
    }

    public ReportCacheEntity(int sort, int type, String content) {
        this(0, type, 0, sort, content);
    }

    @Override
    public int compareTo(ReportCacheEntity other) {
        if (sort != other.sort) {
            // Examples: sort 5 comes before sort 3, and on equal sort, id 9 comes before id 4.
            // Comparing explicitly avoids the overflow that subtracting extreme values could
            // cause.
            return sort > other.sort ? -1 : 1;
        }
        return id == other.id ? 0 : (id > other.id ? -1 : 1);
    }
}
