/*
 * Keeps a table of favorite video records through the content provider at MediaUris.Favorites.URI,
 * using the resolver for every read and write. insertOrUpdate first trims the table to its newest
 * rows, then counts rows matching the entity with an exact account match to choose between update
 * and insert. buildWhere turns one entity into a selection and argument array, which update, count
 * and batchDelete all share. Provider errors are caught: insert and update return -1, while count
 * and batchDelete return 0.
 */
package com.meizu.media.video.base.db.dbhelper.cache;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.db.dbhelper.DatabaseHelper;
import com.meizu.media.video.base.db.dbhelper.MediaUris;
import com.meizu.media.video.base.db.dbhelper.WhereClause;
import com.meizu.media.video.base.db.dbhelper.tableDto.FavoritesEntity;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDbHelper {
    private String TAG = "FavoritesDBHelper";
    private DatabaseHelper dbHelper;
    private Context context;
    private ContentResolver resolver;
    
    public FavoritesDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = DatabaseHelper.getInstance(context);
        }
        this.context = context;
        // Each method goes through this resolver, so it must be set before any of them runs.
        this.resolver = this.context.getContentResolver();
    }
    
    public int insert(FavoritesEntity t) {
        int resultInt = -1;
        if (t != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("aid", t.getCpAid());
                values.put("vid", t.getCpVid());
                values.put("cid", t.getCid());
                values.put("mediaDataType", t.getMediaDataType());
                values.put("detailSource", t.getDetailSource());
                values.put("chanelProgramName", t.getChanelProgramName());
                values.put("imageUrl", t.getImageUrl());
                values.put("label1", t.getLabel1());
                values.put("label2", t.getLabel2()); 
                values.put("label3", t.getLabel3());
                values.put("label4", t.getLabel4());
                values.put("account", t.getAccount());
                values.put("status", t.getStatus());
                values.put("columnId", t.getColumnId());
                values.put("cpId", t.getCpId());
                // The boolean flag is stored as the integer 1 or 0.
                values.put("isProxyId", t.isProxyId() ? 1 : 0);
                Uri uri = resolver.insert(MediaUris.Favorites.URI, values);
                // The new row id is parsed from the returned row URI and then narrowed to int.
                long id = ContentUris.parseId(uri);
                resultInt = (int) id;
            } catch (SQLException e) {
            }
        }
        // Stays -1 when t is null or the provider throws SQLException.
        return resultInt;
    }

    public int insertOrUpdate(FavoritesEntity t) {
        Log.d(TAG, "insertOrUpdateFavorites");
        // Trimming runs before every insert or update, which keeps the table capped at about 1000
        // rows.
        trimFavorites();
        // An exact account match is used, so a row stored with a null account does not count as a
        // match for an entity with account "a", and a new row is inserted instead.
        int index = count(t, true);
        return index > 0 ? update(t) : insert(t);
    }

    /**
     * 剪枝处理
     */
    private void trimFavorites() {
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaUris.Favorites.URI, null, null, null, "id desc");
            // Example: with 1005 rows sorted by id descending, position 999 holds the 1000th
            // newest id. Deleting every id at or below it removes that row and the 5 older ones,
            // leaving 999 so the coming insert brings the total back to 1000.
            if (cursor != null && cursor.getCount() > 1000) {
                cursor.moveToPosition(999);
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int deleteCount = resolver.delete(MediaUris.Favorites.URI, "id <= ?",
                        new String[] {"" + id});
                Log.d(TAG, "clearOverFavorite deleteCount=" + deleteCount);
            }
        } catch (Exception e) {
            // A failed trim is only logged, so insertOrUpdate still goes on to write.
            Log.d(TAG, "clear Favorite Fail!!!" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * A null entity leaves the selection null and the argument array empty.
     */
    private WhereClause buildWhere(FavoritesEntity t, boolean accountEqual) {
        WhereClause clause = new WhereClause();

        String where = null;
        ArrayList<String> whereListWithTariff = new ArrayList<String>();

        if (t != null) {
            // Self-channel entities are matched by columnId alone, with no account condition.
            if (t.isRealSelfChannel()) {
                where = "columnId = ? ";
                whereListWithTariff.add(t.getColumnId());
            } else {
                // Arguments are added in the same order as the placeholders: detailSource,
                // mediaDataType, cpId, then aid or vid, then account.
                whereListWithTariff.add(t.getDetailSource());
                whereListWithTariff.add(t.getMediaDataType());
                whereListWithTariff.add(t.getCpId() + "");
                // Media type "1" is matched on aid; every other type is matched on vid.
                if (StringUtils.equals(t.getMediaDataType(), "1")) {
                    where = "detailSource = ? and "
                            + "mediaDataType = ? and "
                            + "cpId = ? and "
                            + "aid = ? ";
                    whereListWithTariff.add(t.getAid());
                } else {
                    where = "detailSource = ? and "
                            + "mediaDataType = ? and "
                            + "cpId = ? and "
                            + "vid = ? ";
                    whereListWithTariff.add(t.getVid());
                }
                // A null account adds "account is null" and no argument, so only rows without an
                // account match.
                if (t.getAccount() == null) {
                    where += (" and account is null ");
                } else {
                    // When accountEqual is false, rows with the same account or with no account
                    // both match; batchDelete uses this looser form.
                    if (accountEqual) {
                        where += (" and account = ? ");
                    } else {
                        where += (" and ( account = ? or account is null ) ");
                    }
                    whereListWithTariff.add(t.getAccount());
                }
            }
        }

        Log.d(TAG, "getWhereByFavoritesEntity where=" + where);
        clause.setSelection(where);
        clause.setSelectionArgs(whereListWithTariff.toArray(new String[whereListWithTariff.size()]));
        return clause;
    }

    public int update(FavoritesEntity t) {
        int resultInt = -1;
        if (t != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("aid", t.getCpAid());
                values.put("vid", t.getCpVid());
                values.put("cid", t.getCid());
                values.put("mediaDataType", t.getMediaDataType());
                values.put("detailSource", t.getDetailSource());
                values.put("chanelProgramName", t.getChanelProgramName());
                values.put("imageUrl", t.getImageUrl());
                values.put("label1", t.getLabel1());
                values.put("label2", t.getLabel2());
                values.put("label3", t.getLabel3());
                values.put("label4", t.getLabel4());
                // An empty or null account is left out of the values, so an update does not
                // overwrite the stored account with nothing.
                if (!TextUtils.isEmpty(t.getAccount())) {
                    values.put("account", t.getAccount());
                }
                // A status of 0 is likewise not written, which keeps the row's current status.
                if (t.getStatus() != 0) {
                    values.put("status", t.getStatus());
                }
                values.put("columnId", t.getColumnId());
                values.put("cpId", t.getCpId());
                values.put("isProxyId", t.isProxyId() ? 1 : 0);
                // Rows are selected with an exact account match, the same rule insertOrUpdate used
                // to decide on the update.
                WhereClause whereC = buildWhere(t, true);
                int updateCount = resolver.update(MediaUris.Favorites.URI, values, whereC.getSelection(),
                        whereC.getSelectionArgs());
                // This is the number of rows changed, which is 0 when nothing matched.
                resultInt = updateCount;
            } catch (SQLException e) {
            }
        }
        return resultInt;
    }

    public int count(FavoritesEntity t, boolean accountEqual) {
        Cursor cursor = null;
        int count = 0;
        try {
            WhereClause whereC = buildWhere(t, accountEqual);
            cursor = resolver.query(MediaUris.Favorites.URI, null, whereC.getSelection(),whereC.getSelectionArgs(),null);
            // The count is the size of the matching cursor; it stays 0 for a null cursor or any
            // exception.
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }
    
    /**
     * Counts rows with the given columnId, whatever their account or other fields.
     */
    public int countByColumnId(String columnId) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = resolver.query(MediaUris.Favorites.URI, null, "columnId = ? ", new String[]{columnId},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public int batchDelete(List<FavoritesEntity> list) {
        long st = System.currentTimeMillis();
        Log.d(TAG, "batchDelete start: " + st);
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            WhereClause whereC;
            // Each entity becomes one delete operation with the looser account match, so rows
            // saved without an account are removed too.
            for (FavoritesEntity t:list) {
                whereC = buildWhere(t, false);
                operations.add(ContentProviderOperation
                        .newDelete(MediaUris.Favorites.URI)
                        .withSelection(whereC.getSelection(),whereC.getSelectionArgs())
                        .build());
            }
            // All deletes are applied in one batch against the "com.meizu.media.video" authority.
            ContentProviderResult[] results = resolver.applyBatch("com.meizu.media.video", operations);
            if (results != null) {
                // This is the number of results, one for each operation, rather than the number of
                // rows deleted; an empty list gives 0.
                return results.length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the elapsed time is logged even when the batch throws.
            long et = System.currentTimeMillis();
            Log.d(TAG, "batchDelete end: " + et + ", 耗时：" + (et - st));
        }
        return 0;
    }
}
