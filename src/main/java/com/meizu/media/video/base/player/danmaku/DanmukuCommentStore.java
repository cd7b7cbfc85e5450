/*
 * Keeps one string per type_id in the SQLite table danmuku_comment, in database "danmuku" at
 * version 1, behind a single lazily created instance that uses the application context.
 * saveComment writes by updating matching rows and inserting only when none matched. getComment
 * reads the first matching row, and deleteComment reports whether any row was removed. All three
 * calls share the one writable database opened when the instance is built.
 */
package com.meizu.media.video.base.player.danmaku;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meizu.media.video.base.AppContextHolder;

public class DanmukuCommentStore {

    private SQLiteDatabase database;

    private DanmukuDbHelper helper;

    private static DanmukuCommentStore instance;

    /**
     * Synchronized so concurrent first callers build only one store and open only one database.
     */
    public static synchronized DanmukuCommentStore getInstance() {
        if(instance == null){
            instance = new DanmukuCommentStore(AppContextHolder.getContext());
        }
        return instance;
    }

    private DanmukuCommentStore(Context context) {
        helper = new DanmukuDbHelper(context);
        // Opens the database right away, so the first getInstance call may create the file and run
        // onCreate on the calling thread.
        database = helper.getWritableDatabase();
    }

    public String getComment(String typeId) {

        String result = null;
        Cursor cursor = null;
        try {
            String[] point = { typeId };

            cursor = database.rawQuery("select * from danmuku_comment where type_id = ?", point);
            // A type_id with no row leaves result null, and if several rows match, only the first
            // one is read.
            if((cursor != null) && (cursor.getCount() != 0)){
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("danmuku_str"));
            }

        } catch (Exception e) {
            // Query errors are printed and swallowed, so callers get null exactly as for a missing
            // row.
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return result;
    }

    public void saveComment(String hash, String data){

        ContentValues values = new ContentValues(2);
        values.put("type_id", hash);
        values.put("danmuku_str", data);

        // Works as an upsert: with no row for hash the update returns 0 and the insert follows,
        // and saving the same hash again replaces danmuku_str in place.
        int count = database.update("danmuku_comment", values, " type_id = ? ", new String[] { hash });
        if (count == 0) {
            // "type_id" is passed as the null-column hack that SQLiteDatabase.insert uses when the
            // values are empty.
            database.insert("danmuku_comment", "type_id", values);
        }
    }

    public boolean deleteComment(String hash){

        String[] point = { hash };
        int count = database.delete("danmuku_comment", " type_id = ?", point);
        // True only if at least one row with this type_id existed and was deleted.
        return count!=0;
    }

    private class DanmukuDbHelper extends SQLiteOpenHelper {

        private Context context;

        public DanmukuDbHelper(Context context) {
            super(context, "danmuku", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is an integer primary key and gets its value automatically, and nothing makes
            // type_id unique.
            db.execSQL("create table if not exists danmuku_comment(id integer primary key, type_id TEXT, danmuku_str TEXT )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

}
