/*
 * Keeps a local cache of report records (type, retry count, sort key, content) through the content
 * provider at ReportCacheContract.CONTENT_URI. Callers insert or update records with upsert, fetch
 * a batch with queryLatest and remove each handled record with deleteWithId. The resolver comes
 * from AppContextHolder when the manager is built. If no context was available then, every method
 * returns its empty result (-1, null or 0) without touching the provider.
 */
package com.meizu.media.video.base.db.dbhelper.history;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.db.dbhelper.ProviderContracts;
import com.meizu.media.video.base.db.dbhelper.tableDto.ReportCacheEntity;

import java.util.ArrayList;
import java.util.List;

public class ReportCacheDBManager {

    private ContentResolver resolver = null;

    public ReportCacheDBManager() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            resolver = context.getContentResolver();
        }
    }

    /**
     * Builds the where clause by joining the numeric id into the string. Returns -1 for a negative
     * id or a missing resolver, and otherwise the provider's delete count.
     */
    public int deleteWithId(long id) {
        if (id < 0  || null == resolver) {
            Log.e("ReportCacheDBManager", "deleteWithId mDatabase is null");
            return -1;
        }
        String where = "id" + " = " + id;
        return resolver.delete(ProviderContracts.ReportCacheContract.CONTENT_URI, where, null);
    }

    /**
     * Asks for at most 100 rows through a "limit" query parameter on the URI, ordered by sort and
     * then id, both descending, so higher sort keys come first. Returns null rather than an empty
     * list when nothing is found or the query throws.
     */
    public List<ReportCacheEntity> queryLatest() {
        List<ReportCacheEntity> entities = null;
        Cursor cursor = null;
        try {
            if (resolver == null) {
                return entities;
            }
            int queryLimit = 100;
            Uri uri = ProviderContracts.ReportCacheContract.CONTENT_URI.buildUpon()
                    .appendQueryParameter("limit", String.valueOf(queryLimit)).build();
            String order = "sort" + " desc, " + "id" + " desc";
            cursor = resolver.query(uri, null, null, null, order);
            if (cursor != null && cursor.getCount() > 0) {
                entities = readEntities(cursor);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entities;
    }

    /**
     * An id above 0 selects an update, but only if a row with that id exists. Otherwise, or for an
     * id of 0 or less, a new row is inserted. The id is never put into the values, so an insert
     * always gets a provider-assigned id. Returns the number of rows updated, the new id cast to
     * int, or 0.
     */
    public int upsert(ReportCacheEntity entity) {
        int ret = 0;
        Cursor cursor = null;
        try {
            if (resolver == null || entity == null) {
                return ret;
            }
            String selection = null;
            if (entity.id > 0) {
                selection = "id" + " = " + entity.id;
                cursor = resolver.query(ProviderContracts.ReportCacheContract.CONTENT_URI, null, selection, null, null);
            }
            boolean update = cursor != null && cursor.getCount() > 0;
            ContentValues values = toContentValues(entity);
            if (update) {
                ret = resolver.update(ProviderContracts.ReportCacheContract.CONTENT_URI, values, selection, null);
            } else {
                Uri uri = resolver.insert(ProviderContracts.ReportCacheContract.CONTENT_URI, values);
                ret = (int) ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Reads the cursor's current row. Returns null if the cursor is empty or a column read throws.
     */
    private ReportCacheEntity readEntity(Cursor cursor) {
        ReportCacheEntity entity = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int retry = cursor.getInt(cursor.getColumnIndex("retry"));
                int sort = cursor.getInt(cursor.getColumnIndex("sort"));
                String content =
                        cursor.getString(cursor.getColumnIndex("content"));
                entity = new ReportCacheEntity(id, type, retry, sort, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Walks from the cursor's current position forward. A fresh query cursor starts before the
     * first row, so every row is visited. Rows that fail to read are skipped, and an exception
     * keeps what was gathered so far. Returns null if nothing was read.
     */
    private List<ReportCacheEntity> readEntities(Cursor cursor) {
        List<ReportCacheEntity> ents = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    ReportCacheEntity entity = readEntity(cursor);
                    if (entity != null) {
                        if (ents == null) {
                            ents = new ArrayList<ReportCacheEntity>();
                        }
                        ents.add(entity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ents;
    }

    /**
     * Leaves out id, so the same values serve both for inserts and for updates selected by id.
     */
    private ContentValues toContentValues(ReportCacheEntity entity) {
        ContentValues values = new ContentValues();
        values.put("type", entity.type);
        values.put("retry", entity.retry);
        values.put("sort", entity.sort);
        values.put("content", entity.content);
        return values;
    }
}
