/*
 * Stores one value per request URL together with a timestamp the caller supplies. Reads go either
 * directly through get and getTime or through the DataService contract, where execSync combines
 * time and value into a BlobCacheResponse. The constructor creates the table if it is missing,
 * with the URL as primary key, so a repeated put replaces the row. Every method runs on the
 * caller's thread and checks first for a null database, returning its empty answer in that case.
 */
package com.tencent.ads.common.dataservice.cache.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ads.common.dataservice.Request;
import com.tencent.ads.common.dataservice.RequestHandler;
import com.tencent.ads.common.dataservice.cache.CacheResponse;
import com.tencent.ads.common.dataservice.cache.CacheService;
import com.tencent.ads.utility.SLog;

/**
 * A cache of byte blobs in one SQLite table: key (the request URL), time and value. With no
 * database (it failed to open) every read misses and every write fails.
 */
public class BlobCacheService implements CacheService {
    private static final String TAG = "BlobCacheService";
    private final SQLiteDatabase db;
    private final String table;

    public BlobCacheService(SQLiteDatabase db, String table) {
        this.db = db;
        this.table = table;
        if (db != null) {
            // The table name goes straight into the SQL text, so it must be a plain identifier.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (k TEXT PRIMARY KEY, t INTEGER, v BLOB)");
        }
    }

    @Override
    public Object get(Request key) {
        if (db == null) return null;
        Cursor c = db.query(table, new String[] {"v"}, "k=?", new String[] {key.url()}, null, null, null);
        try {
            // The primary key allows at most one row per URL.
            return c.moveToFirst() ? c.getBlob(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public long getTime(Request key) {
        if (db == null) return -1;
        Cursor c = db.query(table, new String[] {"t"}, "k=?", new String[] {key.url()}, null, null, null);
        try {
            // -1 marks both a missing key and a missing database.
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    @Override
    public boolean touch(Request key, long time) {
        if (db == null) return false;
        ContentValues v = new ContentValues();
        v.put("t", time);
        // Updates only an existing row, so touching an absent key returns false and adds nothing.
        return db.update(table, v, "k=?", new String[] {key.url()}) > 0;
    }

    /** Stores value (a byte[]) under the request's URL, stamped with time. */
    @Override
    public boolean put(Request key, Object value, long time) {
        // Values other than byte[] are refused, which keeps the cast in execSync valid.
        if (db == null || !(value instanceof byte[])) return false;
        ContentValues v = new ContentValues();
        v.put("k", key.url());
        v.put("t", time);
        v.put("v", (byte[]) value);
        // CONFLICT_REPLACE overwrites a row with the same key; a return of -1 from the insert
        // means it failed.
        return db.insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @Override
    public void remove(Request key) {
        if (db != null) db.delete(table, "k=?", new String[] {key.url()});
    }

    @Override
    public void clear() {
        if (db != null) db.delete(table, null, null);
    }

    @Override
    public long size() {
        if (db == null) return 0;
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Keeps the newest count entries; returns how many were deleted. */
    public int trimToCount(int count) {
        if (db == null) return 0;
        // Example: rows stamped 5, 9 and 7 with count 2 keep 9 and 7, delete the row at 5, and
        // return 1.
        return db.delete(table, "k NOT IN (SELECT k FROM " + table + " ORDER BY t DESC LIMIT ?)",
                new String[] {String.valueOf(count)});
    }

    /** Deletes entries stamped before time; returns how many. */
    public int trimToTime(long time) {
        if (db == null) return 0;
        // The comparison is strict, so a row stamped exactly at time survives.
        return db.delete(table, "t < ?", new String[] {String.valueOf(time)});
    }

    public void close() {
        if (db != null && db.isOpen()) db.close();
    }

    @Override
    public void exec(Request request, RequestHandler<Request, CacheResponse> handler) {
        // Start and the outcome callback both run on the calling thread before exec returns.
        handler.onRequestStart(request);
        CacheResponse r = execSync(request);
        // Failure covers both a miss and a read error, since both leave result null.
        if (r.result() != null) {
            handler.onRequestFinish(request, r);
        } else {
            handler.onRequestFailed(request, r);
        }
    }

    @Override
    public CacheResponse execSync(Request request) {
        try {
            return new BlobCacheResponse(getTime(request), (byte[]) get(request), null);
        } catch (Exception e) {
            SLog.e(TAG, "cache read failed", e);
            // Any exception, SQLite errors included, becomes a response that carries it, with time
            // -1 and no value.
            return new BlobCacheResponse(-1, null, e);
        }
    }

    @Override
    public void abort(Request request, RequestHandler<Request, CacheResponse> handler, boolean mayInterrupt) {
        // reads complete at once; nothing to abort
    }
}
