/*
 * Stores and reads video play history through a content provider, with one shared singleton
 * holding the ContentResolver. Saving a record runs on a background task: it trims the table to
 * the newest 1000 rows, then updates the row matching the video, cpId and account, or inserts a
 * new row. Reads filter by playSource, cpId and account and return rows newest first by
 * lastAccess, mapping each cursor row back to an entity. Deletion builds one delete per entity and
 * applies them as a single provider batch.
 */
package com.meizu.media.video.base.db.dbhelper.cache;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.media.common.utils.DefaultTaskPolicy;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.db.dbhelper.MediaUris;
import com.meizu.media.video.base.db.dbhelper.WhereClause;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.data.PlayHistorySyncBean;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryDBHelper {
    /**
     * Lazily created singleton, set by initInstance or on first getInstance.
     */
    private static PlayHistoryDBHelper instance;
    /**
     * Resolver taken from the context given at construction, used for every query, insert, update,
     * delete and batch in this class.
     */
    private ContentResolver resolver;
    private String TAG = "PlayHistoryDBHelper";

    public PlayHistoryDBHelper(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Synchronized so that concurrent first calls create only one helper.
     */
    public synchronized static void initInstance(Context context) {
        if (instance == null) {
            instance = new PlayHistoryDBHelper(context);
        }
    }

    public static PlayHistoryDBHelper getInstance() {
        if (instance == null) {
            // Falls back to the application context when no caller has initialised the helper yet.
            initInstance(AppContextHolder.getContext());
        }
        return instance;
    }

    // 只保留最近的 1000 条播放记录
    private void clearOverPlayHistory() {
        Cursor cursor = null;
        try {
            // Sorting newest first puts the rows to keep at the front of the cursor.
            cursor = resolver.query(MediaUris.PlayHistory.CONTENT_URI, null, null, null, "lastAccess desc");
            if (cursor != null) {
                if (cursor.getCount() > 1000) {
                    // Position 1000 is the 1001st newest row; for example, with 1500 rows every
                    // row older than this one is deleted. Rows whose lastAccess equals this cutoff
                    // are kept because the delete uses a strict less-than.
                    cursor.moveToPosition(1000);
                    long minLastAccess = cursor.getLong(cursor
                            .getColumnIndex("lastAccess"));
                    int count = resolver.delete(MediaUris.PlayHistory.CONTENT_URI, "lastAccess < ?", new String[] { minLastAccess + ""});
                    Log.d(TAG, "clearOverPlayHistory deleteCount=" + count);
                }
            }
        } catch (Exception e) {
            // Trimming failures are only logged, so a save still goes ahead.
            Log.d(TAG, "clear PlayHistory Fail!!!" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /*
     * 根据视频构建搜索实体
     */
    public WhereClause buildWhereEntity(PlayHistoryEntity entity, boolean isTestAccount) {
        WhereClause whereClause = new WhereClause();
        ArrayList<String> params = new ArrayList<String>();
        StringBuilder clause = new StringBuilder();
        // playSource 1 identifies a video by detailSource plus aid, or plus vid when aid is empty;
        // any other source matches on videoTitle. Example: source 1, empty aid, cpId 3, account
        // "u", isTestAccount false gives "detailSource = ? and vid = ?  and cpId = ?  and (
        // account = ? or account is null ) " with args [detailSource, vid, "3", "u"].
        if (entity.getPlaySource() == 1) {
            params.add(entity.getDetailSource());
            if (StringUtils.isEmpty(entity.getAid())) {
                clause.append("detailSource = ? and ").append("vid").append(" = ? ");
                params.add(entity.getVid());
            } else {
                clause.append("detailSource = ? and ").append("aid").append(" = ? ");
                params.add(entity.getAid());
            }
        }else{
            clause.append("videoTitle = ? ");
            params.add(entity.getVideoTitle());
        }
        clause.append(" and cpId = ? ");
        params.add(entity.getCpId() + "");

        // A null account matches only rows without an account and adds no argument, so the args
        // stay aligned with the placeholders.
        if (entity.getAccount() == null) {
            clause.append(" and account is null ");
        } else {
            // With true, only that account's rows match; with false, rows saved without an account
            // match too.
            if (isTestAccount) {
                clause.append(" and account = ? ");
            } else {
                clause.append(" and ( account = ? or account is null ) ");
            }
            params.add(entity.getAccount());
        }

        Log.d(TAG, "getSQLWhereEntity where=" + clause.toString());
        whereClause.setSelection(clause.toString());
        whereClause.setSelectionArgs(params.toArray(new String[params.size()]));

        return whereClause;
    }

    public ContentValues toContentValues(PlayHistoryEntity entity) {
        ContentValues cv = new ContentValues();
        cv.put("cid", entity.getCid());
        cv.put("duration", entity.getDuration());
        cv.put("imageUrl", entity.getImageUrl());
        cv.put("itemVid", entity.getItemVid());
        cv.put("lastAccess", entity.getLastAccess());
        cv.put("playSource", entity.getPlaySource());
        cv.put("playSubSource", entity.getPlaySubSource());
        cv.put("playUri", entity.getPlayUri());
        cv.put("position",
                entity.getPosition());
        // The aid and vid columns are filled from cpAid and cpVid; cursorToEntity copies them back
        // into cpAid and cpVid when isProxyId is set.
        cv.put("aid", entity.getCpAid());
        cv.put("vid", entity.getCpVid());
        cv.put("videoTitle", entity.getVideoTitle());
        cv.put("channelType", entity.getChannelType());
        cv.put("detailSource", entity.getDetailSource());

        // A status of 0 is not written, so an update leaves the stored status unchanged.
        if(entity.getStatus() != 0){
            cv.put("status", entity.getStatus());
        }

        // An empty or null account is not written, so an update keeps the stored account.
        if(!TextUtils.isEmpty(entity.getAccount())) {
            cv.put("account", entity.getAccount());
        }

        cv.put("startposition", entity.getStartposition());
        cv.put("cpIdStr", entity.getCpIdStr());
        cv.put("cpVid", entity.getCpVid());
        cv.put("rate", entity.getRate());
        cv.put("isVip", entity.isVip());
        cv.put("cpId", entity.getCpId());
        // The flag is stored as 1 or 0, and cursorToEntity reads it back as true only for 1.
        cv.put("isProxyId", entity.isProxyId()?1:0);

        return cv;
    }

    /**
     * 在后台任务中插入或更新播放记录
     */
    public int syncPlayHistory(PlayHistorySyncBean syncBean, PlayHistoryEntity entity,FutureResult<ResultSyncBean<PlayHistoryEntity, Object>> futureResult) {
        // The return value is always 0 and says nothing about the save; the ResultSyncBean reaches
        // the caller through futureResult once the task has run.
        DefaultTaskPolicy.getInstance().execute(new SyncTask(syncBean,entity),futureResult);
        return 0;
    }


    /**
     * Background job that carries one sync request; it captures the bean and the entity at
     * construction and runs insertOrUpdate off the caller's thread.
     */
    private  class  SyncTask implements DefaultTaskPolicy.Job  {
        PlayHistorySyncBean syncBean;
        PlayHistoryEntity entity;

        @Override
        public Object run(DefaultTaskPolicy.TaskContext taskContext){
            return doSync(taskContext);
        }

        public SyncTask(PlayHistorySyncBean syncBean, PlayHistoryEntity entity) {
            this.syncBean = syncBean;
            this.entity = entity;
        }

        /**
         * The result echoes the sync bean and the entity back to the caller. mTotalCount holds the
         * updated row count or the new row id; it is left unset when entity is null.
         */
        public ResultSyncBean<PlayHistoryEntity, Object> doSync(DefaultTaskPolicy.TaskContext taskContext) {
            ResultSyncBean bean = new ResultSyncBean();
            bean.mData = syncBean;
            bean.mParam = entity;

            if (entity != null) {
                bean.mTotalCount = insertOrUpdate(entity);
            }

            return bean;
        }

    }

    private int insertOrUpdate(PlayHistoryEntity entity) {
        // Trimming runs before every save, so the table is capped on each write.
        clearOverPlayHistory();
        int result = 0;
        Cursor cursor = null;
        try {
            ContentValues values = toContentValues(entity);
            // Passing true matches the exact account only, so an anonymous row is never
            // overwritten with an account's data.
            WhereClause whereClause = buildWhereEntity(entity, true);
            String where = whereClause.getSelection();
            String[] selectionParams = whereClause.getSelectionArgs();
            cursor = resolver.query(MediaUris.PlayHistory.CONTENT_URI, null, where, selectionParams, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Every row the query matched is updated, and the number of rows changed is
                // returned.
                result = resolver.update(MediaUris.PlayHistory.CONTENT_URI, values, where, selectionParams);
            } else {
                // On insert the result is the new row id parsed from the returned URI, not a
                // count. A failed insert throws here and is caught, leaving 0.
                result = (int) ContentUris.parseId(resolver.insert(MediaUris.PlayHistory.CONTENT_URI, values));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public ArrayList<PlayHistoryEntity> queryAllPlayHistory(int cpId) {
        ArrayList<PlayHistoryEntity> listResult = null;
        Cursor cursor = null;
        try {
            WhereClause whereClause = new WhereClause();
            // An empty account name is treated as no account, so only anonymous rows are shown.
            String currentFlymeName = !TextUtils.isEmpty(MzAccountBaseManager.getInstance().getFlymeName()) ? MzAccountBaseManager.getInstance().getFlymeName() : null;
            if (currentFlymeName == null) {
                // cpId is an int joined into the SQL, so only the account name needs a bound
                // argument.
                whereClause.setSelection("( playSource = 1 or playSource = 2 or playSource = 5 )"
                        + " and account is null and cpId = " + cpId);
            } else {
                whereClause.setSelection("( playSource = 1 or playSource = 2 or playSource = 5 )"
                        + " and (account = ? or account is null) and cpId = " + cpId);
                whereClause.setSelectionArgs(new String[]{currentFlymeName});
            }
            Log.d(TAG, " queryAllPlayHistory whereEntity=" + whereClause.toString());
            cursor = resolver.query(MediaUris.PlayHistory.CONTENT_URI, null, whereClause.getSelection(), whereClause.getSelectionArgs(), "lastAccess desc");
            // Returns null, not an empty list, when nothing matches or the query throws, because
            // the catch block is empty.
            if (cursor != null && cursor.getCount() > 0) {
                listResult = new ArrayList<PlayHistoryEntity>();
                while (cursor.moveToNext()) {
                    listResult.add(cursorToEntity(cursor));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listResult;
    }

    /**
     * 按最后访问时间倒序查询播放记录，无结果时返回 null
     */
    public ArrayList<PlayHistoryEntity> queryProxyPlayHistory() {
        ArrayList<PlayHistoryEntity> listResult = null;
        Cursor cursor = null;
        try {
            // Without a bound argument, any failure leaves the result null.
            cursor = resolver.query(MediaUris.PlayHistory.CONTENT_URI, null, "playSource = 2 or playSource = 5 and playUri not null ", null, "lastAccess desc");
            if (cursor != null && cursor.getCount() > 0) {
                listResult = new ArrayList<PlayHistoryEntity>();
                while (cursor.moveToNext()) {
                    listResult.add(cursorToEntity(cursor));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listResult;
    }

    /*
        查询该视频最近一条播放记录的 itemVid
     */
    public String queryLastItemVid(PlayHistoryEntity queryEntity) {
        String result = "";
        Cursor cursor = null;
        try {

            Uri uri = MediaUris.PlayHistory.CONTENT_URI;
            // Passing false also matches rows saved without an account, so anonymous history can
            // supply the last episode.
            WhereClause whereClause = buildWhereEntity(queryEntity, false);
            String[] projection = {"itemVid"};
            // The LIMIT is appended to the sort order, so at most one row, the newest, is read.
            // The result stays "" when nothing matches or the query fails.
            cursor = resolver.query(uri, projection, whereClause.getSelection(), whereClause.getSelectionArgs(), " lastAccess desc limit 0,1 ");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex("itemVid"));
                }
            }
        } catch (Exception e) {
            Log.d(TAG, " e.toString()=" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 删除播放记录
     */
    public int deletePlayHistory(List<?> historyList) {
        int delectRows = 0;

        ArrayList<String> params = new ArrayList<String>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Null elements and objects that are not PlayHistoryEntity are skipped without adding an
        // operation.
        for (int index = 0; index < historyList.size(); index++) {
            Object historyObject = historyList.get(index);
            if (historyObject != null) {
                if (historyObject instanceof PlayHistoryEntity) {
                    PlayHistoryEntity entity = (PlayHistoryEntity) historyObject;
                    StringBuilder toStringBuilder = new StringBuilder();
                    toStringBuilder.append("").append("(");
                    // For playSource 1 the key column depends on channelType: "1" uses aid,
                    // anything else uses vid. This differs from buildWhereEntity, which decides by
                    // whether aid is empty.
                    if (entity.getPlaySource() == 1) {
                        toStringBuilder.append("detailSource = ? and channelType = ? and ");
                        params.add(entity.getDetailSource());
                        params.add(entity.getChannelType());
                        if (StringUtils.equals(entity.getChannelType(), "1")) {
                            toStringBuilder.append("aid = ? ");
                            params.add(entity.getAid());
                        } else {
                            toStringBuilder.append("vid = ? ");
                            params.add(entity.getVid());
                        }
                    }else{
                        toStringBuilder.append("videoTitle = ? ");
                        params.add(entity.getVideoTitle());
                    }
                    toStringBuilder.append(" and cpId = ? ");
                    params.add(entity.getCpId() + "");

                    // Deletes also remove matching rows saved without an account.
                    toStringBuilder.append(" and ( account = ? or account is null ) ");
                    params.add(entity.getAccount());
                    toStringBuilder.append(")");
                    final ContentProviderOperation operation = ContentProviderOperation
                            .newDelete(MediaUris.PlayHistory.CONTENT_URI)
                            .withSelection(
                                    toStringBuilder.toString(),
                                    params.toArray(new String[params.size()])).build();
                    // The argument list is shared across loop passes and cleared after each build,
                    // so every operation gets only its own arguments.
                    params.clear();
                    operations.add(operation);
                }
            }
        }

        try {
            // All deletes go to the provider in one batch. An empty input list sends an empty
            // batch.
            final ContentProviderResult[] results = resolver.applyBatch(
                    "com.meizu.media.video", operations);
            // The result is the number of operations applied, one per entity, not the number of
            // rows deleted. It stays 0 when the batch throws.
            delectRows = results == null ? 0 : results.length;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

        return delectRows;
    }

    private PlayHistoryEntity cursorToEntity(Cursor cursor) {
        PlayHistoryEntity entity = new PlayHistoryEntity();
        // getColumnIndex returns -1 for a missing column and the getter then throws, so callers
        // must query with a projection that includes every column read here. Both callers pass a
        // null projection.
        entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entity.setCid(cursor.getString(cursor.getColumnIndex("cid")));
        entity.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        entity.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
        entity.setItemVid(cursor.getString(cursor.getColumnIndex("itemVid")));
        entity.setLastAccess(cursor.getLong(cursor.getColumnIndex("lastAccess")));
        entity.setPlaySource(cursor.getInt(cursor.getColumnIndex("playSource")));
        entity.setPlaySubSource(cursor.getInt(cursor.getColumnIndex("playSubSource")));
        entity.setPlayUri(cursor.getString(cursor.getColumnIndex("playUri")));
        entity.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
        entity.setAid(cursor.getString(cursor.getColumnIndex("aid")));
        entity.setVid(cursor.getString(cursor.getColumnIndex("vid")));
        entity.setVideoTitle(cursor.getString(cursor.getColumnIndex("videoTitle")));
        entity.setChannelType(cursor.getString(cursor.getColumnIndex("channelType")));
        entity.setDetailSource(cursor.getString(cursor.getColumnIndex("detailSource")));
        entity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        entity.setAccount(cursor.getString(cursor.getColumnIndex("account")));
        entity.setStartposition(cursor.getInt(cursor.getColumnIndex("startposition")));
        entity.setCpIdStr(cursor.getString(cursor.getColumnIndex("cpIdStr")));
        entity.setCpVid(cursor.getString(cursor.getColumnIndex("cpVid")));
        entity.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
        entity.setVip(cursor.getInt(cursor.getColumnIndex("isVip")) != 0);
        entity.setCpId(cursor.getInt(cursor.getColumnIndex("cpId")));
        entity.setProxyId(cursor.getInt(cursor.getColumnIndex("isProxyId")) == 1);
        // For proxy ids, cpAid and cpVid are rebuilt from the aid and vid columns, reversing the
        // mapping in toContentValues. This replaces the cpVid value read just above.
        if(entity.isProxyId()){
            entity.setCpAid(entity.getAid());
            entity.setCpVid(entity.getVid());
        }
        return entity;
    }


}
