/*
 * Owns the SQLite schema of the local database. A process-wide singleton opens video.db, and when
 * the file is first created onCreate builds the four tables. Every table has an autoincrement
 * integer id. Flag columns such as status and isProxyId default to 0, so inserts may leave them
 * out.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The tables behind content://com.meizu.media.video/... (ProviderContracts): play history,
 * favourites (path "favorties"), play positions and queued reports.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "video.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and as
     * written onUpgrade changes no table.
     */
    public static final int DB_VERSION = 1;

    public static final String TABLE_PLAY_HISTORY = "playHistory";
    /**
     * The table name must stay spelled as it is. Databases that already exist were created under
     * this name.
     */
    public static final String TABLE_FAVORITES = "favorties";
    public static final String TABLE_PLAY_POSITION = "playPosition";
    public static final String TABLE_REPORT_CACHE = "report_cache";

    private static DatabaseHelper sInstance;

    /**
     * Keeps the application context rather than the caller's, so an activity passed in here is not
     * retained. The first call decides the context for the whole process.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // playHistory stores the app's own aid and vid alongside the cp fields (cpId, cpIdStr,
        // cpVid) and resume data such as position, startposition, duration and lastAccess.
        db.execSQL("CREATE TABLE " + TABLE_PLAY_HISTORY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT,"
                + " duration INTEGER, imageUrl TEXT, itemVid TEXT, lastAccess INTEGER, playSource INTEGER,"
                + " playSubSource INTEGER, playUri TEXT, position INTEGER, aid TEXT, vid TEXT, videoTitle TEXT,"
                + " channelType TEXT, detailSource TEXT, status INTEGER DEFAULT 0, account TEXT,"
                + " startposition INTEGER, cpIdStr TEXT, cpVid TEXT, rate INTEGER, isVip INTEGER DEFAULT 0,"
                + " cpId INTEGER, isProxyId INTEGER DEFAULT 0)");
        // The favourites columns follow FavoritesEntity only in part. Fields such as cpAid,
        // programTitle and selfChannel have no column here.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, aid TEXT, vid TEXT,"
                + " cid TEXT, mediaDataType TEXT, detailSource TEXT, chanelProgramName TEXT, imageUrl TEXT,"
                + " label1 TEXT, label2 TEXT, label3 TEXT, label4 TEXT, account TEXT, status INTEGER DEFAULT 0,"
                + " columnId TEXT, cpId INTEGER, isProxyId INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_PLAY_POSITION + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " audioTrack INTEGER, bTime INTEGER, duration INTEGER, eTime INTEGER, lastAccess INTEGER,"
                + " playSource INTEGER, playSubSource INTEGER, position INTEGER, subtitleTrack INTEGER,"
                + " videoTitle TEXT)");
        // retry and sort default to 0. ReportCacheEntity orders its rows by sort and then by id,
        // both descending.
        db.execSQL("CREATE TABLE " + TABLE_REPORT_CACHE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " retry INTEGER DEFAULT 0, sort INTEGER DEFAULT 0, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
