// Stand-in for the host video app's content provider (authority com.meizu.media.video), which is
// outside this app. Serves playHistory, favorties, playPosition and report_cache from SQLite
// (schema in com.meizu.media.video.base.db.dbhelper.DatabaseHelper; URIs in ProviderContracts).
package com.meizu.media.video.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.meizu.media.video.base.db.dbhelper.DatabaseHelper;

public class VideoProvider extends ContentProvider {
    public static final String AUTHORITY = "com.meizu.media.video";
    private static final String[] TABLES = {DatabaseHelper.TABLE_PLAY_HISTORY, DatabaseHelper.TABLE_FAVORITES,
            DatabaseHelper.TABLE_PLAY_POSITION, DatabaseHelper.TABLE_REPORT_CACHE};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(AUTHORITY, TABLES[i], i);
            MATCHER.addURI(AUTHORITY, TABLES[i] + "/#", 100 + i);
        }
    }

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = DatabaseHelper.getInstance(getContext());
        return true;
    }

    private int match(Uri uri) {
        int m = MATCHER.match(uri);
        if (m < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return m;
    }

    private static String withId(Uri uri, int m, String selection) {
        if (m < 100) {
            return selection;
        }
        String byId = "id = " + ContentUris.parseId(uri);
        return selection == null || selection.length() == 0 ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int m = match(uri);
        Cursor c = helper.getReadableDatabase().query(TABLES[m % 100], projection, withId(uri, m, selection),
                selectionArgs, null, null, sortOrder, uri.getQueryParameter("limit"));
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + TABLES[match(uri) % 100];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int m = match(uri);
        long id = helper.getWritableDatabase().insert(TABLES[m % 100], null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + TABLES[m % 100]), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int m = match(uri);
        int n = helper.getWritableDatabase().delete(TABLES[m % 100], withId(uri, m, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int m = match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int n = db.update(TABLES[m % 100], values, withId(uri, m, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }
}
