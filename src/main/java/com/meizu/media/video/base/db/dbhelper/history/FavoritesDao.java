/*
 * Stores favorite videos through the app's content provider and keys each one either by column id
 * or by a source, type, provider, media id and account match. insertOrUpdate drives the main path:
 * it first trims the table to its newest entries, then counts rows matching the entity's key and
 * either updates them or inserts a new row. buildWhere turns that key into a selection with
 * ordered arguments, and update, countFavorites and batchDelete all use it, so they match rows the
 * same way. Most methods catch errors and return a default count or id instead of throwing.
 */
package com.meizu.media.video.base.db.dbhelper.history;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.db.dbhelper.ProviderContracts;
import com.meizu.media.video.base.db.dbhelper.WhereClause;
import com.meizu.media.video.base.db.dbhelper.DatabaseHelper;
import com.meizu.media.video.base.db.dbhelper.tableDto.FavoritesEntity;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDao {

	private DatabaseHelper dbHelper;
	private ContentResolver resolver;
	private Context context;

	private String tag = "FavoritesDBHelper";

	public FavoritesDao(Context context) {
		if (dbHelper == null)
			dbHelper = DatabaseHelper.getInstance(context);
		this.context = context;
		this.resolver = this.context.getContentResolver();
	}

	// 单独的插入方法
	public int insert(FavoritesEntity favorite) {

		// Stays -1 when favorite is null or the provider throws SQLException; otherwise it is the
		// row id parsed from the URI the provider returns.
		int id = -1;

		if (favorite != null) {
			try {
				ContentValues values = new ContentValues();
				values.put("aid", favorite.getCpAid());
				values.put("vid", favorite.getCpVid());
				values.put("cid", favorite.getCid());
				values.put("mediaDataType",
						favorite.getMediaDataType());

				values.put("detailSource",
						favorite.getDetailSource());

				values.put("chanelProgramName",
						favorite.getChanelProgramName());

				values.put("imageUrl", favorite.getImageUrl());

				values.put("label1", favorite.getLabel1());
				values.put("label2", favorite.getLabel2());
				values.put("label3", favorite.getLabel3());
				values.put("label4", favorite.getLabel4());

				values.put("account", favorite.getAccount());

				values.put("status", favorite.getStatus());
				values.put("columnId", favorite.getColumnId());
				values.put("cpId", favorite.getCpId());
				// The boolean is stored as the integer 1 or 0.
				values.put("isProxyId",
						favorite.isProxyId() ? 1 : 0);

				id = (int) ContentUris.parseId(resolver
						.insert(ProviderContracts.FavoritesContract.CONTENT_URI, values));
			} catch (SQLException e) {
			}
		}

		return id;
	}

	// 根据唯一性，插入或更新一条记录
	public int insertOrUpdate(FavoritesEntity favorite) {
		Log.d(tag, "insertOrUpdateFavorites");
		// 先查看防数据库有没有
		int count = 0;
		int debug = 0;
		clearOverflow();
		// Passing true requires an exact account match, so a row with a null account does not
		// count as a match for a favorite that has an account.
		count = countFavorites(favorite, true);
		if (count > 0) {
			// 更新
			debug = update(favorite);
		} else {
			// insert
			debug = insert(favorite);
		}
		// The meaning depends on the branch: the number of rows updated, or the new row id (-1 on
		// failure) after an insert.
		return debug;
	}

	// 收藏超过1000条时，删除较旧的记录
	private void clearOverflow() {
		Cursor cursor = null;
		try {
			cursor = resolver.query(
					ProviderContracts.FavoritesContract.CONTENT_URI,
					null, null, null, "id desc");
			// Trimming only happens once the table holds more than 1000 rows.
			if (cursor != null && cursor.getCount() > 1000) {
				// Rows are sorted newest id first, so position 999 is the 1000th newest, and
				// deleting every id at or below it keeps the 999 newer rows. With ids 1 to 1005
				// and no gaps, position 999 holds id 6, so ids 1 to 6 are removed.
				cursor.moveToPosition(1000 - 1);
				int minId = cursor.getInt(cursor
						.getColumnIndex("id"));

				int count = this.resolver.delete(
						ProviderContracts.FavoritesContract.CONTENT_URI,
						"id <= ?",
						new String[] { "" + minId });
				Log.d(tag, "clearOverFavorite deleteCount=" + count);
			}
		} catch (Exception e) {
			// A failure here is only logged, so the insert or update that follows still runs.
			Log.d(tag, "clear Favorite Fail!!!" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private WhereClause buildWhere(FavoritesEntity favorite, boolean hasAccount) {
		String where = null;
		ArrayList<String> whereValuesList = new ArrayList<String>();
		WhereClause whereClause = new WhereClause();

		if (favorite != null) {
			// Self channel favorites are matched by column id alone, and the other fields are
			// ignored.
			if (favorite.isRealSelfChannel()) {
				where = "columnId = ? ";
				whereValuesList.add(favorite.getColumnId());
			} else {
				// Arguments are appended in the same order as their placeholders in the selection,
				// so the id and account values must come after these three.
				whereValuesList.add(favorite.getDetailSource());
				whereValuesList.add(favorite.getMediaDataType());
				whereValuesList.add("" + favorite.getCpId());

				// 如果是有aid的类型的，aid专辑其中的子节目即可以是aid ，也可以是vid
				// 如果是有vid 的类型，cid 为单一。
				if (StringUtils.equals(favorite.getMediaDataType(),
						"1")) {
					where = "detailSource = ? and mediaDataType = ? and cpId = ? and "
							+ "aid = ? ";
					// Media type "1" matches on aid, and any other type matches on vid.
					whereValuesList.add(favorite.getAid());
				} else {
					where = "detailSource = ? and mediaDataType = ? and cpId = ? and "
							+ "vid = ? ";
					whereValuesList.add(favorite.getVid());
				}

				// A null account adds no argument, so the argument count depends on this branch.
				// With hasAccount false, a favorite that has an account also matches rows whose
				// account is null.
				if (favorite.getAccount() == null) {
					where += " and account is null ";
				} else {

					if (hasAccount) {
						where += " and account = ? ";
					} else {
						where += " and ( account = ? or account is null ) ";
					}

					whereValuesList.add(favorite.getAccount());
				}
			}

		}
		// When favorite is null, the selection stays null and the argument array is empty.
		Log.d(tag, "getWhereByFavoritesEntity" + " where=" + where);
		whereClause.setSelection(where);
		whereClause.setSelectionArgs(whereValuesList.toArray(new String[whereValuesList
				.size()]));

		return whereClause;
	}

	// 单独的更新方法
	public int update(FavoritesEntity favorite) {

		int id = -1;

		if (favorite != null) {
			try {

				ContentValues values = new ContentValues();
				values.put("aid", favorite.getCpAid());
				values.put("vid", favorite.getCpVid());
				values.put("cid", favorite.getCid());
				values.put("mediaDataType",
						favorite.getMediaDataType());
				values.put("detailSource",
						favorite.getDetailSource());
				values.put("chanelProgramName",
						favorite.getChanelProgramName());

				values.put("imageUrl", favorite.getImageUrl());

				values.put("label1", favorite.getLabel1());
				values.put("label2", favorite.getLabel2());
				values.put("label3", favorite.getLabel3());
				values.put("label4", favorite.getLabel4());

				// An empty account and a zero status are left out, so the stored values are kept
				// rather than overwritten.
				if (!TextUtils.isEmpty(favorite.getAccount())) {
					values.put("account", favorite.getAccount());
				}

				if (favorite.getStatus() != 0) {
					values.put("status", favorite.getStatus());
				}

				values.put("columnId", favorite.getColumnId());
				values.put("cpId", favorite.getCpId());
				values.put("isProxyId",
						favorite.isProxyId() ? 1 : 0);

				WhereClause where = buildWhere(favorite, true);

				// Returns the number of rows changed. buildWhere is called with true, so only rows
				// with the same account are updated.
				id = resolver.update(ProviderContracts.FavoritesContract.CONTENT_URI,
						values, where.getSelection(), where.getSelectionArgs());
			} catch (SQLException e) {
			}
		}

		return id;
	}

	public int countFavorites(FavoritesEntity favorite, boolean wrap) {
		int result = 0;
		Cursor cursor = null;
		try {
			WhereClause whereClause = buildWhere(favorite, wrap);
			cursor = resolver.query(ProviderContracts.FavoritesContract.CONTENT_URI, null,
					whereClause.getSelection(), whereClause.getSelectionArgs(),
					null);
			if (cursor != null && cursor.getCount() > 0) {
				// Any query exception leaves the result at 0, which insertOrUpdate treats as no
				// existing row, so it inserts.
				result = cursor.getCount();
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
		}

		return result;
	}

	public int countByColumnId(String columnId) {
		int result = 0;
		Cursor cursor = null;
		try {
			// Counts rows with the given column id, whatever their account or other fields.
			cursor = resolver.query(
					ProviderContracts.FavoritesContract.CONTENT_URI, null, "columnId = ? ",
					new String[] { columnId }, null);
			if (cursor != null && cursor.getCount() > 0) {
				result = cursor.getCount();
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
		}

		return result;
	}

	public int batchDelete(List<FavoritesEntity> mFavoritesArray) {
		int result = 0;
		long startTime= System.currentTimeMillis();
		Log.d(tag, "batchDelete start: "+startTime);
		try {

			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			for(FavoritesEntity obj : mFavoritesArray){
				
				// Passing false widens the account test, so a delete also removes matching rows
				// that have no account.
				WhereClause where = buildWhere(obj,false);
				
				operations.add(ContentProviderOperation
						.newDelete(ProviderContracts.FavoritesContract.CONTENT_URI)
						.withSelection(where.getSelection(),
								where.getSelectionArgs()).build());
				
			}
			// All deletes go to the provider authority as one batch; if applyBatch throws, result
			// stays 0.
			ContentProviderResult[] results = resolver.applyBatch(
					"com.meizu.media.video", operations);

			if(null != results){
				// This counts the results returned, one per operation and so one per entity, not
				// the rows those operations deleted.
				result = results.length;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			long endTime= System.currentTimeMillis();

			Log.d(tag, "batchDelete end: "+endTime+", 耗时："+(endTime-startTime));
		}

		return result;
	}
}
