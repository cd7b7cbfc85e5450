/*
 * A facade singleton that sends callers to three stores: LocalVideoHelper for cached videos,
 * ReportCacheDBManager for queued reports and PlayHistoryDbHelper for play history. Each store's
 * return value is passed through unchanged. The two history queries are wrapped in a fresh
 * ResultBean whose mData is the query result.
 */
package com.meizu.media.video.base.db;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.db.dbhelper.history.PlayHistoryDbHelper;
import com.meizu.media.video.base.db.dbhelper.history.ReportCacheDBManager;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.db.dbhelper.tableDto.ReportCacheEntity;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.task.store.LocalVideoHelper;

import java.util.ArrayList;
import java.util.List;

/** One entry point to the local stores for callers outside the db package. */
public class VideoDataManager {
    private static VideoDataManager sInstance;
    /**
     * Created lazily by reports() and then shared by every report call. Read it only through that
     * synchronized accessor, so that two threads cannot each create a manager.
     */
    private ReportCacheDBManager reportCache;

    public static synchronized VideoDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoDataManager();
        }
        return sInstance;
    }

    /**
     * Builds a new helper on every call, bound to the context from AppContextHolder, so nothing
     * about local videos is kept between calls.
     */
    private LocalVideoHelper localVideos() {
        return new LocalVideoHelper(AppContextHolder.getContext());
    }

    /**
     * Locks on this instance. Together with the null check, this makes the first report call
     * create the manager exactly once.
     */
    private synchronized ReportCacheDBManager reports() {
        if (reportCache == null) {
            reportCache = new ReportCacheDBManager();
        }
        return reportCache;
    }

    /** Keys of the cached and downloading videos of the given channel types (see LocalVideoHelper). */
    public ArrayList<String> getStringIds(int[] channelIds) {
        return localVideos().getCachedKeys(channelIds);
    }

    public int deleteByIds(ArrayList<Integer> ids) {
        return localVideos().deleteByIds(ids);
    }

    public List<ReportCacheEntity> getReportCaches() {
        // Returns the store's list as it is. Its order and size are whatever queryLatest gives.
        return reports().queryLatest();
    }

    public int addReportCache(ReportCacheEntity entity) {
        return reports().upsert(entity);
    }

    public int deleteReportCache(long id) {
        return reports().deleteWithId(id);
    }

    /** The local play history of videos and episodes, newest first; mData is null when there is none. */
    public ResultBean<PlayHistoryEntity> getAllPlayHistory() {
        ResultBean<PlayHistoryEntity> result = new ResultBean<PlayHistoryEntity>();
        // Only mData is set. Every other ResultBean field keeps its default.
        result.mData = PlayHistoryDbHelper.getInstance().queryVideoPlayHistory();
        return result;
    }

    /** The local play history of one cp, newest first; mData is null when there is none. */
    public ResultBean<PlayHistoryEntity> getPlayHistoryById(int cpId) {
        ResultBean<PlayHistoryEntity> result = new ResultBean<PlayHistoryEntity>();
        result.mData = PlayHistoryDbHelper.getInstance().queryByCpId(cpId);
        return result;
    }
}
