/*
 * An SQLite helper that stores one row per URL and thread id, holding the thread's byte range and
 * the bytes done so far, and implements ThreadDao over it. A row is inserted once per thread,
 * complete_size is then updated as that thread progresses, and all rows for a URL are deleted
 * together. Every method is synchronized on the helper, so calls from several download threads run
 * one at a time.
 */
package com.meizu.media.utilslibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meizu.media.utilslibrary.download.dao.ThreadDao;
import com.meizu.media.utilslibrary.model.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/** Progress of each download thread (byte range) of a URL, kept in download_threads.db. */
public class DownloadDatabase extends SQLiteOpenHelper implements ThreadDao {
    private static final String TABLE = "thread_info";

    public DownloadDatabase(Context context) {
        super(context, "download_threads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nothing prevents two rows with the same url and thread_id; existsThread is the check
        // available before insertThread.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                + " url TEXT, start_pos INTEGER, end_pos INTEGER, complete_size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void insertThread(ThreadInfo info) {
        ContentValues values = new ContentValues();
        values.put("thread_id", info.getThreadId());
        values.put("url", info.getUrl());
        values.put("start_pos", info.getStartPos());
        values.put("end_pos", info.getEndPos());
        values.put("complete_size", info.getCompleteSize());
        getWritableDatabase().insert(TABLE, null, values);
    }

    @Override
    public synchronized void deleteThreads(String url) {
        getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    @Override
    public synchronized void updateCompleteSize(String url, int threadId, int completeSize) {
        ContentValues values = new ContentValues();
        values.put("complete_size", completeSize);
        getWritableDatabase().update(TABLE, values, "url = ? AND thread_id = ?",
                new String[]{url, String.valueOf(threadId)});
    }

    @Override
    public synchronized boolean existsThread(String url, int threadId) {
        Cursor c = getReadableDatabase().query(TABLE, null, "url = ? AND thread_id = ?",
                new String[]{url, String.valueOf(threadId)}, null, null, null);
        try {
            // True when at least one row matches.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    @Override
    public synchronized List<ThreadInfo> getThreads(String url) {
        List<ThreadInfo> list = new ArrayList<ThreadInfo>();
        // Ordered by thread_id, so the list follows thread order; an unknown URL gives an empty
        // list.
        Cursor c = getReadableDatabase().query(TABLE, null, "url = ?", new String[]{url}, null, null, "thread_id");
        try {
            while (c.moveToNext()) {
                // The constructor takes thread id, url, start, end and complete size in that
                // order, matching the columns insertThread writes.
                list.add(new ThreadInfo(c.getInt(c.getColumnIndex("thread_id")), c.getString(c.getColumnIndex("url")),
                        c.getInt(c.getColumnIndex("start_pos")), c.getInt(c.getColumnIndex("end_pos")),
                        c.getInt(c.getColumnIndex("complete_size"))));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
