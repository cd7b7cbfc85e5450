/*
 * Stores and reads per-video playback state (position, times, audio and subtitle tracks, source)
 * through the content provider at PlayPositionContract.CONTENT_URI, with each row matched by its
 * videoTitle column. A single shared instance holds a static ContentResolver, set up lazily from
 * AppContextHolder if init was not called. Reads run on the caller's thread, while writes are
 * wrapped in an InsertTask and handed to ServiceUtils. Before each write the table is trimmed by
 * lastAccess so that roughly the 1000 most recent rows remain.
 */
package com.meizu.media.video.base.db.dbhelper.history;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.common.utils.ServiceUtils.Task;
import com.meizu.media.common.utils.ServiceUtils.TaskContext;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.db.dbhelper.ProviderContracts;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayPositionEntity;
import com.meizu.media.video.base.online.ui.bean.VideoPlayListItemBean;

public class PlayPositionDbHelper {
    /**
     * Shared by every call and set once; null until init runs, either directly or through
     * getInstance.
     */
    private static ContentResolver resolver = null;

    private static PlayPositionDbHelper instance = null;

    private String tag = "PlayPositionDBHelper";

    private PlayPositionDbHelper() {

    }

    public static synchronized void init(Context context) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        if (instance == null) {
            instance = new PlayPositionDbHelper();
        }

    }

    /**
     * Calls init only when either static is still null, using the application context from
     * AppContextHolder.
     */
    public static PlayPositionDbHelper getInstance() {
        if (resolver == null || instance == null) {
            Context context = AppContextHolder.getContext();
            init(context);
        }
        return instance;
    }


    /**
     * Returns null for a null title, a null cursor or no matching row, and otherwise the first
     * matching row. If the query throws, it returns the blank entity built at the start rather
     * than null.
     */
    public PlayPositionEntity queryItemFromPlayPosition(String videoTitle) {
        Cursor cursor = null;
        PlayPositionEntity historyEntity = new PlayPositionEntity();
        if (videoTitle == null) return null;
        try {
            String[] selectionArgs = { videoTitle };
            String selection = "videoTitle" + " = ? ";
            cursor = resolver.query(ProviderContracts.PlayPositionContract.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                historyEntity = readEntity(cursor);
            } else {
                return null;
            }

        } catch (Exception e) {
            Log.d(tag, "video queryItemFromPlayPosition Exception: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(tag, "video queryItemFromPlayPosition historyEntity:" + historyEntity.toString());
        return historyEntity;

    }

    /**
     * Reads columns by name from the cursor's current row, so the caller must have positioned the
     * cursor first.
     */
    private PlayPositionEntity readEntity(Cursor cursor) {
        PlayPositionEntity entity = new PlayPositionEntity();
        entity.setAudioTrack(cursor.getInt(cursor.getColumnIndex("audioTrack")));
        entity.setBtime(cursor.getInt(cursor.getColumnIndex("bTime")));
        entity.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        entity.setEtime(cursor.getInt(cursor.getColumnIndex("eTime")));
        entity.setLastAccess(cursor.getLong(cursor.getColumnIndex("lastAccess")));
        entity.setPlaySource(cursor.getInt(cursor.getColumnIndex("playSource")));
        entity.setPlaySubSource(cursor.getInt(cursor.getColumnIndex("playSubSource")));
        entity.setBtime(cursor.getInt(cursor.getColumnIndex("bTime")));
        entity.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
        entity.setSubtitleTrack(cursor.getInt(cursor.getColumnIndex("subtitleTrack")));
        entity.setVideoTitle(cursor.getString(cursor.getColumnIndex("videoTitle")));
        return entity;
    }

    /**
     * Rows are read newest first. When there are more than 1000, position 1000 is the 1001st
     * newest row, and every row with a strictly smaller lastAccess is deleted. Example: with 1200
     * rows, the 199 rows older than that one are removed, and rows that tie with its lastAccess
     * are kept. Failures are logged and do not stop the write that follows.
     */
    private void clearOverPlayHistory() {
        Cursor cursor = null;
        try {
            String order = "lastAccess" + " desc";
            cursor = resolver.query(ProviderContracts.PlayPositionContract.CONTENT_URI, null, null, null, order);
            if (cursor != null) {
                if (cursor.getCount() > 1000) {
                    cursor.moveToPosition(1000);
                    StringBuilder delWhere = new StringBuilder();
                    delWhere.append("lastAccess");
                    delWhere.append(" < ");
                    delWhere.append(cursor.getLong(cursor.getColumnIndex("lastAccess")));

                    int deleteCount = resolver.delete(ProviderContracts.PlayPositionContract.CONTENT_URI, delWhere.toString(), null);
                    Log.d(tag, "clearOverPlayHistory deleteCount=" + deleteCount);
                }
            }
        } catch (Exception e) {
            Log.d(tag, "clear PlayHistory Fail!!!" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The entity is cloned so later changes by the caller do not reach the queued task. If cloning
     * fails, the original object is queued instead.
     */
    public void insertOrUpdatePlayHistory(PlayPositionEntity bean) {
        try {
            bean = bean.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(tag, "insertOrUpdatePlayHistory: ", e);
        }
        ServiceUtils.getInstance().submit(new InsertTask(bean, null));
    }

    /**
     * Upserts on videoTitle. An existing row has all its columns overwritten, and the return value
     * is the updated row count. Otherwise a row is inserted and the return value is its new id,
     * cast to int. Returns 0 if anything throws.
     */
    private int upsertEntity(PlayPositionEntity entity) {
        Cursor cursor = null;
        // Trimming runs before the lookup, so the row about to be written is never counted toward
        // the limit.
        clearOverPlayHistory();
        int count = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("audioTrack", entity.getAudioTrack());
            values.put("bTime", entity.getBtime());
            values.put("duration", entity.getDuration());
            values.put("eTime", entity.getEtime());
            values.put("lastAccess", entity.getLastAccess());
            values.put("playSource", entity.getPlaySource());
            values.put("playSubSource", entity.getPlaySubSource());
            values.put("position", entity.getPosition());
            values.put("subtitleTrack", entity.getSubtitleTrack());
            values.put("videoTitle", entity.getVideoTitle());

            String[] selectionArgs = { entity.getVideoTitle() };
            String selection = "videoTitle" + " = ? ";

            cursor = resolver.query(ProviderContracts.PlayPositionContract.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                Log.d(tag, "video insertOrUpdatePlayHistory update values:" + values.toString());
                count = resolver.update(ProviderContracts.PlayPositionContract.CONTENT_URI, values, selection, selectionArgs);
            } else {
                Log.d(tag, "video insertOrUpdatePlayHistory insert values:" + values.toString());
                Uri getUri = resolver.insert(ProviderContracts.PlayPositionContract.CONTENT_URI, values);
                count = (int) ContentUris.parseId(getUri);
            }
        } catch (Exception e) {
            Log.e(tag, "video insertOrUpdatePlayHistory Exception:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Carries at most one of each payload. In run, the list-item bean is handled before the
     * entity, and each calls clearOverPlayHistory on its own.
     */
    private class InsertTask implements Task<Void> {
        PlayPositionEntity entity;

        VideoPlayListItemBean bean;

        public InsertTask(PlayPositionEntity bean, VideoPlayListItemBean vbean) {
            this.entity = bean;
            this.bean = vbean;
        }

        @Override
        public Void run(TaskContext context) {
            if (this.bean != null) {
                upsertBean(this.bean);
            }
            if (this.entity != null) {
                upsertEntity(this.entity);
            }
            return null;
        }

    }

    /**
     * The task only inserts. Playback state already saved under the same title is not overwritten
     * by list-item data.
     */
    public void insertOrUpdateByVideoPlayListItem(VideoPlayListItemBean bean) {
        ServiceUtils.getInstance().submit(new InsertTask(null, bean));
    }

    /**
     * Returns 0 for a null bean or an existing title, and otherwise the new row id cast to int.
     * The title is cast to String both for the stored value and for the selection argument.
     */
    private int upsertBean(VideoPlayListItemBean bean) {
        int count = 0;
        Cursor cursor = null;
        if (null == bean) {
            return count;
        }
        clearOverPlayHistory();
        try {
            ContentValues values = new ContentValues();
            values.put("audioTrack", bean.getAudioTrack());
            values.put("bTime", bean.getBtime());
            values.put("duration", bean.getDuration());
            values.put("eTime", bean.getEtime());
            values.put("lastAccess", bean.getLastAccess());
            values.put("playSource", bean.getPlaySource());
            values.put("playSubSource", bean.getPlaySubSource());
            values.put("position", bean.getPosition());
            values.put("subtitleTrack", bean.getSubtitleTrack());
            values.put("videoTitle", (String) bean.getVideoTitle());

            String[] selectionArgs = { (String) bean.getVideoTitle() };
            String selection = "videoTitle" + " = ? ";

            cursor = resolver.query(ProviderContracts.PlayPositionContract.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                // An existing record is left unchanged
            } else {
                Log.d(tag, "video insertOrUpdateByVideoPlayListItem insert values:" + values.toString());
                Uri getUri = resolver.insert(ProviderContracts.PlayPositionContract.CONTENT_URI, values);
                count = (int) ContentUris.parseId(getUri);
            }
        } catch (Exception e) {
            Log.e(tag, "video insertOrUpdateByVideoPlayListItem Exception:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
