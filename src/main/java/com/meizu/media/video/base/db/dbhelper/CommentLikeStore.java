/*
 * Keeps the user's likes and saved comment text in one SQLite table, comment_liked, with a
 * behavior column that tells like rows from comment rows. A single shared instance opens the
 * writable database once, and each public method runs its statement directly on the caller's
 * thread. Likes are keyed by the content type joined to a key, comments by the bare key. Comment
 * rows are capped near 100: each getComment first trims the oldest ones, so the cap is applied on
 * read, not on save.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

import java.util.Map;

/**
 * 存储用户的喜欢和评论信息
 */
public class CommentLikeStore {
    /**
     * Lazily created under the class lock in getInstance; one open database then serves all
     * callers for the life of the process.
     */
    private static CommentLikeStore instance;
    private SQLiteDatabase database;
    private CommentLikeDbHelper dbHelper;
    //保存的最大评论数目
    private final int maxRecords = 100;
    //behavior type
    private final String likeBehavior = "TYPE_LIKE";
    /**
     * Stored in the behavior column; every query and delete of comment rows filters on this value,
     * so likes and comments are read separately.
     */
    private final String commentBehavior = "TYPE_COMMENT_STR";

    public static synchronized CommentLikeStore getInstance() {
        if (instance == null) {
            instance = new CommentLikeStore(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * Calling getWritableDatabase here creates the table or runs the version upgrade on first use,
     * before any method can query.
     */
    private CommentLikeStore(Context context) {
        dbHelper = new CommentLikeDbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Upserts a like row: an update by type_id is tried first and an insert runs only when no row
     * matched, so repeated calls keep one row per key and refresh change_time. For key "42" the
     * type_id is the type's string form followed by "_42".
     */
    public void setLiked(MZConstantEnumEntity.ContentEnum type, String key) {
        ContentValues values = new ContentValues(4);
        values.put("type_id", type + "_" + key);
        values.put("liked", true);
        values.put("behavior", likeBehavior);
        values.put("change_time", System.currentTimeMillis());
        int updated = database.update("comment_liked", values, "type_id = ?", new String[]{
                type + "_" + key
        });
        if (updated == 0) {
            database.insert("comment_liked", "type_id", values);
        }
    }

    /**
     * Returns true only when a like row exists for the composite key and its liked column reads as
     * 1; no row, or a query error that is printed and swallowed, gives false.
     */
    public boolean isLiked(MZConstantEnumEntity.ContentEnum type, String key) {
        Cursor cursor = null;
        String[] selectionArgs = new String[1];
        selectionArgs[0] = type + "_" + key;
        boolean liked = false;
        try {
            cursor = database.rawQuery("select * from comment_liked where behavior = '" + likeBehavior + "' and type_id = ?", selectionArgs);
            if ((cursor != null) && (cursor.getCount() != 0)) {
                cursor.moveToFirst();
                int intliked = cursor.getInt(cursor.getColumnIndex("liked"));
                // The true stored by setLiked is read back as the integer 1.
                liked = intliked == 1 ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return liked;
    }

    /**
     * Returns the comment text saved under the bare key, or null when there is none or the query
     * fails.
     */
    public String getComment(String key) {
        // Trimming runs before the lookup, so an old comment past the cap can be deleted here and
        // then reported as missing.
        trimComments();
        Cursor cursor = null;
        String[] selectionArgs = new String[1];
        selectionArgs[0] = key;
        String commentStr = null;
        try {
            cursor = database.rawQuery("select * from comment_liked where behavior = '" + commentBehavior + "' and type_id = ?", selectionArgs);
            if ((cursor != null) && (cursor.getCount() != 0)) {
                cursor.moveToFirst();
                commentStr = cursor.getString(cursor.getColumnIndex("comment_str"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commentStr;
    }

    /**
     * Same update-then-insert upsert as setLiked, but keyed by the bare key and with liked false;
     * saving again replaces the text and refreshes change_time, which keeps the comment among the
     * newest during trimming.
     */
    public void saveComment(String key, String comment) {
        ContentValues values = new ContentValues(5);
        values.put("type_id", key);
        values.put("liked", false);
        values.put("behavior", commentBehavior);
        values.put("change_time", System.currentTimeMillis());
        values.put("comment_str", comment);
        int updated = database.update("comment_liked", values, " type_id = ? ", new String[]{
                key
        });
        if (updated == 0) {
            database.insert("comment_liked", "type_id", values);
        }
    }

    /**
     * Deletes only comment rows for the key, leaving a like row alone; returns whether any row was
     * removed.
     */
    public boolean deleteComment(String key) {
        String where = " behavior = '" + commentBehavior + "'" + " AND " + "type_id = ?";
        String[] whereArgs = {
                key
        };
        int count = database.delete("comment_liked", where, whereArgs);
        return count != 0;
    }

    /**
     * Finds the 100th newest comment and deletes comment rows strictly older than it. With 130
     * comments the query returns the newest 100, the last of these gives the cutoff time, and the
     * 30 older rows go; rows sharing the cutoff time are kept, so slightly more than 100 can
     * remain. Below 100 comments nothing is deleted.
     */
    private void trimComments() {

        Cursor cursor = null;
        try {
            String selectSql = "SELECT  * from comment_liked where behavior = '" + commentBehavior + "' ORDER BY change_time  DESC LIMIT " + String.valueOf(maxRecords);
            cursor = database.rawQuery(selectSql, null);
            if ((cursor != null) && cursor.getCount() >= maxRecords) {
                cursor.moveToLast();
                long lastTime = cursor.getLong(cursor.getColumnIndex("change_time"));
                if (lastTime != 0) {
                    database.execSQL("DELETE FROM comment_liked WHERE change_time < " + lastTime
                            + " AND behavior = '" + commentBehavior + "'");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Opens the database file "comment" at schema version 2; as an inner class it can read the
     * store's behavior constants during migration.
     */
    private class CommentLikeDbHelper extends SQLiteOpenHelper {
        private Context context;

        public CommentLikeDbHelper(Context context) {
            super(context, "comment", null, 2);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Fresh installs get the full version-2 schema at once, so onUpgrade only runs for
            // databases created at version 1.
            db.execSQL("create table if not exists comment_liked(id integer primary key, type_id text, liked boolean, "
                            + " behavior TEXT, change_time LONG, comment_str TEXT "
                            + " )"
            );
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // Version 1 held only likes: after the columns are added, every existing row is marked
            // as a like stamped with the upgrade time, then comments kept in the "savedComment"
            // preferences are copied in as comment rows.
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE comment_liked ADD COLUMN behavior TEXT;");
                db.execSQL("ALTER TABLE comment_liked ADD COLUMN change_time LONG;");
                db.execSQL("ALTER TABLE comment_liked ADD COLUMN comment_str TEXT;");

                db.execSQL("UPDATE comment_liked SET behavior = '" + likeBehavior + "' , change_time = " + System.currentTimeMillis());

                SharedPreferences preferences = context.getSharedPreferences("savedComment", Context.MODE_PRIVATE);
                Map<String, ?> map = preferences.getAll();
                if (map != null) {
                    for (Map.Entry<String, ?> entry : map.entrySet()) {
                        ContentValues values = new ContentValues();
                        values.put("type_id", entry.getKey());
                        values.put("liked", false);
                        values.put("behavior", commentBehavior);
                        values.put("change_time", System.currentTimeMillis());
                        values.put("comment_str", entry.getValue().toString());
                        db.insert("comment_liked", "type_id", values);
                    }
                }
                // The preferences are emptied once copied, using the synchronous commit.
                preferences.edit().clear().commit();
            }
        }
    }
}
