/*
 * Keeps a process-wide SQLite database, custom_folder.db, with one table of folder directories.
 * The table is described by CustomFolderEntity's annotations and created through its tableInfo.
 * init must run before the database exists; it is synchronized, and later calls keep the first
 * instance. The database is opened writable inside the constructor, so the first init call does
 * disk work on the calling thread.
 */
package com.meizu.media.video.base.task.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meizu.media.common.utils.DbEntity;
import com.meizu.media.common.utils.Logger;

public class CustomFolderDb {

    private final static String tableName = CustomFolderEntity.tableInfo.getTableName();
    private static CustomFolderDb instance = null;

    private final SQLiteDatabase    database;

    public static synchronized void init(Context context) {
        if(instance == null) {
            instance = new CustomFolderDb(context);
        }
    }

    private static final class CustomFolderDbHelper extends SQLiteOpenHelper {

        public CustomFolderDbHelper( Context context ) {
            super(context, "custom_folder.db", null, 2);
        }

        @Override
        public void onCreate( SQLiteDatabase db ) {
            CustomFolderEntity.tableInfo.createTables(db);
        }

        /**
         * Any version change drops every table and recreates it, so stored directories are lost on
         * upgrade.
         */
        @Override
        public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
            CustomFolderEntity.tableInfo.dropTables(db);
            onCreate(db);
        }
    }

    private CustomFolderDb( final Context context ) {
        CustomFolderDbHelper helper = new CustomFolderDbHelper(context);
        database = helper.getWritableDatabase();
    }

    @DbEntity.Table(tableName = "custom_folder")
    public static class CustomFolderEntity extends DbEntity {
        public static final Logger tableInfo = new Logger(CustomFolderEntity.class);

        @DbEntity.Column(columnName = "directory", notNull = true)
        public String directory;

        /**
         * Renders e.g. directory "/sdcard/Movies" as "directory: /sdcard/Movies"; a null directory
         * prints as "null".
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("directory: ").append(directory);
            return builder.toString();
        }
    }

}
