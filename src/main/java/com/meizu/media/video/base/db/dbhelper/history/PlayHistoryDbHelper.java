/*
 * Saves, queries and deletes play-history rows through a ContentResolver bound to
 * PlayHistoryContract.CONTENT_URI, using one lazily created shared instance. A save starts at add,
 * which passes a SaveTask and the callback to ServiceUtils.execute. The task calls upsert, which
 * first trims the table to its newest rows. It then builds a match clause with buildWhere and
 * either updates the matching rows or inserts a new one, and the outcome reaches the callback in
 * ResultSyncBean.mTotalCount. The queries turn each cursor row back into an entity with
 * readEntity, and deleteList sends one delete per entity in a single applyBatch call.
 */
package com.meizu.media.video.base.db.dbhelper.history;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.common.utils.ServiceUtils.Task;
import com.meizu.media.common.utils.ServiceUtils.TaskContext;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.db.dbhelper.ProviderContracts.PlayHistoryContract;
import com.meizu.media.video.base.db.dbhelper.WhereClause;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.data.PlayHistorySyncBean;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryDbHelper{
    private String tag = "PlayHistoryDBHelper";
    /**
     * Taken from the context given to the constructor; every read and write in this class goes
     * through it.
     */
    private ContentResolver resolver;
    /**
     * Set only by init, and once set it is never replaced.
     */
    private static PlayHistoryDbHelper instance;
    public PlayHistoryDbHelper(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Synchronized so that two first calls cannot build two instances; a later call with another
     * context is ignored.
     */
    public static synchronized void init(Context context) {
        if(instance == null){
            instance = new PlayHistoryDbHelper(context);
        }
     }
    public static PlayHistoryDbHelper getInstance(){
        // The null check runs outside the lock, and init repeats it inside, so at most one
        // instance is built; the fallback uses the context held by AppContextHolder.
        if (instance == null) {
            init(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * 删除超过存储上限的记录
     */
    private void clearOverPlayHistory() {
        Cursor cursor = null;
        try{
            // Newest first, so the row at index 1000 is the 1001st newest. With 1005 rows of
            // distinct lastAccess values, the rows at indexes 1001 to 1004 are deleted and 1001
            // rows remain, because the cut row itself fails the strict "<". Rows that share the
            // cut row's timestamp are also kept.
            cursor = resolver.query(PlayHistoryContract.CONTENT_URI, null, null, null, "lastAccess desc");
            if(cursor != null ){
                if(cursor.getCount() > 1000){
                    cursor.moveToPosition(1000);
                    long lastAccess = cursor.getLong(cursor.getColumnIndex("lastAccess"));
                    int deleteCount = resolver.delete(PlayHistoryContract.CONTENT_URI, "lastAccess < ?", new String[]{"" + lastAccess});
                    Log.d(tag,"clearOverPlayHistory deleteCount="+deleteCount);
                }
            }
        }catch (Exception e){
            Log.d(tag,"clear PlayHistory Fail!!!"+e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * 创建查询条件 where 语句
     * @param entity 实体类
     * @param isSyn 为 true 时只匹配该账号的记录
     * @return com.meizu.media.video.base.db.dbhelper.WhereClause
     */
    public WhereClause buildWhere(PlayHistoryEntity entity, boolean isSyn){
        WhereClause whereEntity = new WhereClause();
        List<String> whereArgs = new ArrayList<String>();
        String where;
        // For playSource 1 a row is matched by detailSource plus aid when cpAid is non-empty,
        // otherwise plus vid. Every other source is matched by video title alone.
        if (entity.getPlaySource() == 1) {
            whereArgs.add(entity.getDetailSource());
            if(!StringUtils.isEmpty(entity.getCpAid())){
                where = "detailSource = ? and " + "aid" + " = ? ";
                whereArgs.add(entity.getCpAid());
            }else{
                where = "detailSource = ? and " + "vid" + " = ? ";
                whereArgs.add(entity.getVid());
            }
        } else {
            where = "videoTitle = ? ";
            whereArgs.add(entity.getVideoTitle());
        }
        where += " and cpId = ? ";
        whereArgs.add("" + entity.getCpId());
        // A null account matches only rows whose account is null. With an account, isSyn true
        // matches only that account's rows, while false also accepts rows with no account.
        // Example: source 2, title "X", cpId 3, account "a", isSyn false gives "videoTitle = ? and
        // cpId = ? and ( account = ? or account is null )" with args [X, 3, a].
        if(entity.getAccount()==null){
            where+= " and account is null ";
        }else{
            if(isSyn){
                where+= " and account = ? ";
            }else{
                where+= " and ( account = ? or account is null ) ";
            }
            whereArgs.add(entity.getAccount());
        }
        Log.d(tag, "getSQLWhereEntity where=" + where);
        whereEntity.setSelection(where);
        whereEntity.setSelectionArgs(whereArgs.toArray(new String[whereArgs.size()]));
        return whereEntity;
    }

    public ContentValues toContentValues(final PlayHistoryEntity entity){
        ContentValues values = new ContentValues();
        values.put("cid", entity.getCid());
        values.put("duration", entity.getDuration());
        values.put("imageUrl", entity.getImageUrl());
        values.put("itemVid", entity.getItemVid());
        values.put("lastAccess", entity.getLastAccess());
        values.put("playSource", entity.getPlaySource());
        values.put("playSubSource", entity.getPlaySubSource());
        values.put("playUri", entity.getPlayUri());
        values.put("position", entity.getPosition());
        // The aid column is filled from cpAid and the vid column from cpVid; cpVid is also written
        // to its own column below.
        values.put("aid", entity.getCpAid());
        values.put("vid", entity.getCpVid());
        values.put("videoTitle", entity.getVideoTitle());
        values.put("channelType", entity.getChannelType());
        values.put("detailSource", entity.getDetailSource());
        // Status is written only when it is nonzero, so an update carrying status 0 leaves the
        // stored status unchanged.
        if(entity.getStatus()!=0){
            values.put("status", entity.getStatus());
        }
        // An empty account is left out, so an inserted row keeps a null account, which is the case
        // buildWhere matches with "account is null".
        if(!TextUtils.isEmpty(entity.getAccount())){
            values.put("account", entity.getAccount());
        }
        values.put("startposition", entity.getStartposition());
        values.put("cpIdStr", entity.getCpIdStr());
        values.put("cpVid", entity.getCpVid());
        values.put("rate", entity.getRate());
        // isVip is stored as a Boolean value, and readEntity reads it back as an int, treating any
        // nonzero value as true.
        values.put("isVip", entity.isVip());
        values.put("cpId", entity.getCpId());
        // Stored as 1 or 0; readEntity treats only 1 as true.
        values.put("isProxyId", entity.isProxyId()?1:0);
        return values;
    }

    /**
     *
     * @param syncBean 上传同步
     * @param entity todb后数据实体
     * @param cb 回调
     * @return 始终返回 0
     */
    public int add(final PlayHistorySyncBean syncBean,final PlayHistoryEntity entity, ResultCallback<ResultSyncBean<PlayHistoryEntity, Object>> cb) {
        // Returns before the save happens; the real outcome reaches cb as the ResultSyncBean built
        // by SaveTask.
        ServiceUtils.getInstance().execute(new SaveTask(syncBean,entity), cb);
        return 0;
    }

    /**
     * Holds the sync bean and entity of one add call until the task runs.
     */
    private class SaveTask implements Task {
        PlayHistorySyncBean bean;
        PlayHistoryEntity entity;
        public SaveTask(PlayHistorySyncBean bean,PlayHistoryEntity entity){
            this.bean=bean;
            this.entity=entity;
        }

        @Override
        public Object run(TaskContext context) {
            return buildResult(context);
        }

        /**
         * mData carries the sync bean and mParam the entity. mTotalCount is set only when the
         * entity is non-null and otherwise keeps its default.
         */
        public ResultSyncBean<PlayHistoryEntity, Object> buildResult(ServiceUtils.TaskContext context) {
            ResultSyncBean resultSyncBean = new ResultSyncBean<>();
            resultSyncBean.mData = bean;
            resultSyncBean.mParam = entity;
            if (entity != null) {
                resultSyncBean.mTotalCount =
                        PlayHistoryDbHelper.this.upsert(entity);
            }
            return resultSyncBean;
        }
    }

    /**
     * 更新或者插入
     */
    private int upsert(PlayHistoryEntity entity) {
        // Stays 0 when anything in the try block throws.
        int rtnState = 0;
        Cursor cursor = null;
        try {
            // The trim runs before every save, so the table is cut back to its newest rows each
            // time a record is written.
            clearOverPlayHistory();
            ContentValues values = toContentValues(entity);
            // isSyn is true, so a signed-in entry matches only rows of its own account, and an
            // entry without an account matches only rows without one.
            WhereClause queryWhereEntity = buildWhere(entity, true);
            cursor=resolver.query(PlayHistoryContract.CONTENT_URI,null,queryWhereEntity.getSelection(),queryWhereEntity.getSelectionArgs(),null);
            if(cursor!=null&&cursor.getCount()>0){
                // Here the result is the number of rows updated.
                rtnState = resolver.update(PlayHistoryContract.CONTENT_URI,values,queryWhereEntity.getSelection(),queryWhereEntity.getSelectionArgs());
            }else{
                // Here the result is the new row id taken from the returned URI, so mTotalCount
                // holds either a row count or an id. If insert yields no URI, parseId throws and 0
                // is returned.
                rtnState = (int)ContentUris.parseId(resolver.insert(PlayHistoryContract.CONTENT_URI, values));
            }
        }catch (Exception e){
            e.printStackTrace();;
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return rtnState;
    }



    /**
     *
     * @param cpId 根据cpId 查询播放历史记录
     */
    public ArrayList<PlayHistoryEntity> queryByCpId(int cpId) {
        // Stays null, not empty, when nothing matches or the query fails.
        ArrayList<PlayHistoryEntity> data = null;
        Cursor cursor = null;
        try {
            WhereClause queryWhereEntity = new WhereClause();
            // Only play sources 1, 2 and 5 are returned.
            String playSource = "( playSource = 1 or playSource = 2 or playSource = 5 )";
            String account = null;
            // An empty Flyme account name counts as signed out, so only rows with no account are
            // selected.
            if (!TextUtils.isEmpty(MzAccountBaseManager.getInstance().getFlymeName())) {
                account = MzAccountBaseManager.getInstance().getFlymeName();
            }
            if (account == null) {
                // cpId is an int and is written straight into the clause instead of being bound as
                // an argument.
                queryWhereEntity.setSelection(playSource + " and account is null and cpId = " + cpId);
            } else {
                queryWhereEntity.setSelection(playSource + " and (account = ? or account is null) and cpId = " + cpId);
                queryWhereEntity.setSelectionArgs(new String[]{account});
            }
            Log.d(tag, " queryAllPlayHistory whereEntity=" + queryWhereEntity.toString());
            cursor=resolver.query(PlayHistoryContract.CONTENT_URI,null,queryWhereEntity.getSelection(),queryWhereEntity.getSelectionArgs(),"lastAccess desc");
            if(cursor!=null&&cursor.getCount()>0){
                data=new ArrayList<>();
                while (cursor.moveToNext()) {
                    data.add(readEntity(cursor));
                }
            }
        } catch (Exception e) {
        } finally {
            if(cursor!=null){
                cursor.close();
            }

        }
        return data;
    }

    /**
     *
     * @return 查询播放历史中所有的视频记  含剧集
     */
    public ArrayList<PlayHistoryEntity> queryVideoPlayHistory() {
        ArrayList<PlayHistoryEntity> data = null;
        Cursor cursor = null;
        try {
            // SQL gives AND higher precedence than OR, so this selects every source 2 row plus the
            // source 5 rows whose playUri is not null.
            String where = "playSource = 2 or playSource = 5 and playUri not null ";
            cursor=resolver.query(PlayHistoryContract.CONTENT_URI,null,where,null, "lastAccess desc");
            if(cursor!=null&&cursor.getCount()>0){
                data=new ArrayList<PlayHistoryEntity>();
                while (cursor.moveToNext()) {
                    data.add(readEntity(cursor));
                }
            }
        } catch (Exception e) {
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return data;
    }


    /**
     * 查询最新的itemvid
     */
    public String queryLatestItemVid(PlayHistoryEntity entity) {
        // Returned unchanged when no row matches or the query fails.
        String itemVid = "";
        Cursor cursor = null;
        try {
            // isSyn is false, so rows of the entity's account and rows with no account are both
            // candidates.
            WhereClause queryWhereEntity = buildWhere(entity,false);
            cursor=resolver.query(PlayHistoryContract.CONTENT_URI,
                    new String[]{"itemVid"},
                    queryWhereEntity.getSelection(),
                    queryWhereEntity.getSelectionArgs(),
                    " lastAccess desc limit 0,1 ");
            if(cursor!=null&&cursor.getCount()>0){
                while (cursor.moveToNext()) {
                    itemVid = cursor.getString(cursor.getColumnIndex("itemVid"));
                }
            }
        }catch (Exception e){
            Log.d(tag," e.toString()="+e.toString());
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return itemVid;
    }

    /**
     * Returns the number of batch results, which is one per operation and not the number of rows
     * actually deleted; it is 0 if the batch throws.
     */
    public int deleteList(List<?> list) {
        int count = 0;
        List<String> whereArgs = new ArrayList<String>();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            // Null elements and elements of any other type are skipped.
            if (o != null && o instanceof PlayHistoryEntity) {
                PlayHistoryEntity entity = (PlayHistoryEntity)o;
                String where = "";
                where+="(";
                // Unlike buildWhere, source 1 also matches channelType, and the choice between aid
                // and vid depends on channelType being "1" rather than on cpAid.
                if (entity.getPlaySource() == 1) {
                    where += "detailSource = ? and channelType = ? and ";
                    whereArgs.add(entity.getDetailSource());
                    whereArgs.add(entity.getChannelType());
                    if(StringUtils.equals(entity.getChannelType(),"1")){
                        where += "aid = ? ";
                        whereArgs.add(entity.getCpAid());
                    }else{
                        where += "vid = ? ";
                        whereArgs.add(entity.getVid());
                    }
                } else {
                    where += "videoTitle = ? ";
                    whereArgs.add(entity.getVideoTitle());
                }
                where+= " and cpId = ? ";
                whereArgs.add("" + entity.getCpId());
                where+= " and ( account = ? or account is null ) ";
                whereArgs.add(entity.getAccount());
                where+=")";
                ops.add(ContentProviderOperation
                        .newDelete(PlayHistoryContract.CONTENT_URI)
                        .withSelection(
                                where,
                                whereArgs
                                        .toArray(new String[whereArgs.size()])
                        ).build());
                // Cleared after each operation is built, so every delete gets only its own
                // entity's arguments.
                whereArgs.clear();
            }
        }
        try {
            ContentProviderResult[] results = resolver.applyBatch("com.meizu.media.video", ops);
            if (results != null) {
                count = results.length;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Expects a cursor that has every column read here; the callers query with a null projection,
     * which returns all columns.
     */
    private PlayHistoryEntity readEntity(Cursor c) {
        PlayHistoryEntity entity = new PlayHistoryEntity();
        entity.setId(c.getInt(c.getColumnIndex("id")));
        entity.setCid(c.getString(c.getColumnIndex("cid")));
        entity.setDuration(c.getLong(c.getColumnIndex("duration")));
        entity.setImageUrl(c.getString(c.getColumnIndex("imageUrl")));
        entity.setItemVid(c.getString(c.getColumnIndex("itemVid")));
        entity.setLastAccess(c.getLong(c.getColumnIndex("lastAccess")));
        entity.setPlaySource(c.getInt(c.getColumnIndex("playSource")));
        entity.setPlaySubSource(c.getInt(c.getColumnIndex("playSubSource")));
        entity.setPlayUri(c.getString(c.getColumnIndex("playUri")));
        entity.setPosition(c.getInt(c.getColumnIndex("position")));
        entity.setAid(c.getString(c.getColumnIndex("aid")));
        entity.setVid(c.getString(c.getColumnIndex("vid")));
        entity.setVideoTitle(c.getString(c.getColumnIndex("videoTitle")));
        entity.setChannelType(c.getString(c.getColumnIndex("channelType")));
        entity.setDetailSource(c.getString(c.getColumnIndex("detailSource")));
        entity.setStatus(c.getInt(c.getColumnIndex("status")));
        entity.setAccount(c.getString(c.getColumnIndex("account")));
        entity.setStartposition(c.getInt(c.getColumnIndex("startposition")));
        entity.setCpIdStr(c.getString(c.getColumnIndex("cpIdStr")));
        entity.setCpVid(c.getString(c.getColumnIndex("cpVid")));
        entity.setRate(c.getInt(c.getColumnIndex("rate")));
        entity.setVip(c.getInt(c.getColumnIndex("isVip"))!=0?true:false);
        entity.setCpId(c.getInt(c.getColumnIndex("cpId")));
        entity.setProxyId(c.getInt(c.getColumnIndex("isProxyId"))!=1?false:true);
        // toContentValues stored cpAid in aid and cpVid in vid, so for proxy rows those values are
        // copied back. For other rows cpVid comes from its own column and cpAid is not set.
        if(entity.isProxyId()){
            entity.setCpAid(entity.getAid());
            entity.setCpVid(entity.getVid());
        }
        return entity;
    }
}
