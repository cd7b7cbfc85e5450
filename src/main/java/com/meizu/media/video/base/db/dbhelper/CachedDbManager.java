/*
 * Keeps a SQLite table of downloaded video records, stored in a ".cached" database file inside the
 * download directory, and answers lookups from the download and playback code. A lazily built
 * singleton opens the database through a private helper that creates or upgrades the schema in a
 * transaction, and on first creation imports records from two older list files. Lookups run
 * through queryRecords or queryRecord, and list results then pass through filterExistingRecords,
 * which hides rows whose files are gone. While firstQuery is still true, it also schedules their
 * removal on a background thread. The last playlist match is kept in lastItem until deleteRecords
 * removes a matching record, and close() clears the singleton so the next getInstance builds a new
 * manager.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meizu.media.utilslibrary.FileHelper;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.download.DownloadConfig;
import com.meizu.media.video.base.download.DownloadManager;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.CacheIndex;
import com.meizu.media.video.base.cache.DataFileCache;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean.PlayItem;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.SDCardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CachedDbManager {
	private SQLiteDatabase database;
	/**
	 * Download directory with a trailing slash; the database file and the legacy list files are
	 * resolved against it.
	 */
	private static final String cachePath = DownloadConfig.downloadDirPath + "/";
	private static CachedDbManager instance;
	private CacheDbHelper dbHelper;
	/**
	 * Last record found by getVideoByPlayList, matched again by constantCp and cpVid before any
	 * query is run.
	 */
	private CachedItem lastItem = null;
	/**
	 * Cleared after the first queryByChannelIds or queryByCpVids call; only while it is true does
	 * filterExistingRecords delete stale rows from the database.
	 */
	private boolean firstQuery = true;

	/**
	 * Locks on the class so that concurrent first callers build one manager; after close() sets
	 * instance to null, the next call builds a fresh one.
	 */
	public static CachedDbManager getInstance() {
		if (instance == null) {
			synchronized(CachedDbManager.class) {
				if (instance == null) {
					instance = new CachedDbManager();
				}
			}
		}
		return instance;
	}

	private CachedDbManager(){
		Log.i("CachedDBManger", "CachedDBManger 构造 mPath = " + cachePath);
		dbHelper = new CacheDbHelper(AppContextHolder.getContext());
		database = dbHelper.getWritableDatabase();
		// A plain file sitting at the directory path is deleted first, otherwise mkdirs could not
		// create the directory.
		File f = new File(cachePath);
		if(f.exists() && f.isFile()){
			f.delete();
			Log.e("CachedDBManger", cachePath + "是文件");
		}
		if(!f.exists()){
			boolean result = f.mkdirs();
			Log.e("CachedDBManger", cachePath + "文件不存在,创建,result:" + result);
			if(!result && instance != null){
				instance.close();
				Log.e("CachedDBManger", "创建文件夹失败,不明原因:"+cachePath);
				return ;
			}
		}
		Log.i("CachedDBManger", "获取新的数据库对象");
		// created is set only by onCreate, which runs when the opened file reports version 0, so
		// legacy lists are imported only into a brand-new database.
		if(dbHelper.created) {
			migrateLegacyLists();
		}
	}

	/**
	 * Imports the pending queue and the finished records into the table, swapping vid and itemVid
	 * in each record and setting rowId to 0 before upserting.
	 */
	public void migrateLegacyLists() {
		File cachedLists = new File(cachePath + ".cachedlists");
		if(cachedLists.exists()) {
			List<CachedItem> queue = CacheIndex.getInstance().getValidItems();
			for(CachedItem ci : queue) {//修改itemVid和Vid
				ci.rowId = 0;
				String temp = ci.vid;
				ci.vid  = ci.itemVid;
				ci.itemVid = temp;
			}
			if(queue!=null&&queue.size()>0){
				CachedItem.Table.upsertAll(database, queue);
			}
			// Each list file is deleted once its records are stored, so the import is not repeated
			// on a later creation.
			cachedLists.delete();
		}
		File downloadedLists = new File(cachePath + ".downloadedlists");
		if(downloadedLists.exists()) {
			List<Map<String, String>> finished =  DataFileCache.getInstance().getRecords();
			if(finished!=null&&finished.size()>0){
				List<CachedItem> finishedQueue = new ArrayList<CachedItem>();
				for(Map<String, String> map : finished) {
					CachedItem item = new CachedItem(map);
					item.rowId = 0;
					String temp = item.vid;
					item.vid = item.itemVid;
					item.itemVid = temp;
					// An existing .mp4 file is renamed with "letv" appended unless that name is
					// already taken; saveFile takes the new name only in that case.
					if(item.saveFile!=null&&item.saveFile.endsWith(".mp4")){
						File tempFileNew = new File(item.saveFile);
						File tempFileOld = new File(item.saveFile+"letv");
						if(tempFileNew.exists()&&!tempFileOld.exists()){
							tempFileNew.renameTo(tempFileOld);
							item.saveFile = item.saveFile+"letv";
						}
					}
					finishedQueue.add(item);
				}
				CachedItem.Table.upsertAll(database, finishedQueue);
				Log.i("CachedDBManger", "CachedDBManger : 从旧文件取增加记录 ：" + finishedQueue.size()); 
			}
			downloadedLists.delete();
		}
		DownloadManager.getInstance().refreshUI();
	}

	/**
	 * Runs the upsert on a new thread. If the database file is missing, the helper is replaced, so
	 * getWritableDatabase creates a new file with a fresh schema before the write.
	 */
	public void insertOrSyncRecord(final CachedItem item) {
		new Thread() {
			@Override
			public void run() {
				Log.i("CachedDBManger", "insertOrSyncRecord:"+item.toString());
				File f = new File(cachePath + ".cached/");
				if(f == null || !f.exists()){
					dbHelper = null;
				}
				if(dbHelper == null){
					dbHelper = new CacheDbHelper(AppContextHolder.getContext());
				}
				if(dbHelper != null){
					database = dbHelper.getWritableDatabase();
				}
				CachedItem.Table.upsert(database, item);
			}
		}.start();
	}

	/**
	 * A null query selects every row. On any exception an empty list is returned and the singleton
	 * is closed, so the next getInstance reopens the database.
	 */
	private List<CachedItem> queryRecords(String query, String[] args, String orderBy) {
		List<CachedItem> result = null;
		try{
			Cursor cursor = database.query(CachedItem.Table.getTableName(), CachedItem.Table.getColumns(), query, args, null, null, orderBy);
			result = CachedItem.Table.readAll(cursor, CachedItem.FACTORY, true);
		}catch (Exception e){
			Log.e("CachedDBManger", "数据库文件IO错误");
			e.printStackTrace();
			result = new ArrayList<CachedItem>();
			if(instance != null){
				instance.close();
			}
		}
		return result;
	}

	/**
	 * Returns the first matching row. The row is discarded when its saveFile names a missing file,
	 * but rows with a null saveFile are returned as they are.
	 */
	private CachedItem queryRecord(String query, String[] args) {
		CachedItem result = null;
		try{
			Cursor cursor = database.query(CachedItem.Table.getTableName(), CachedItem.Table.getColumns(), query, args, null, null, null);
			result = CachedItem.Table.readOne(cursor, CachedItem.FACTORY, true);
		}catch (Exception e){
			Log.e("CachedDBManger", "数据库文件IO错误");
			e.printStackTrace();
			if(instance!=null){
				instance.close();
			}
		}
		if(result != null && result.saveFile != null && !new File(result.saveFile).exists()){
			Log.e("CachedDBManger", result.title + " : 文件不存在");
			result = null;
		}
		return result;
	}

	/**
	 * For example, {1, 3} becomes "(cp=1 or cp=3)". Null or empty input selects all rows; results
	 * are sorted by isSelfChannel, selfChannelId, aid, then title.
	 */
	public List<CachedItem> queryByChannelIds(int[] channelIds) {
		String query = null;
		if(channelIds != null && channelIds.length > 0){
			query = "(";
			for(int i = 0;i<channelIds.length;i++){
				query = query + "cp=" + channelIds[i] ;
				if(i != channelIds.length - 1){
					query = query + " or ";
				}else{
					query = query + ")";
				}
			}
		}
		List<CachedItem> result = queryRecords(query, null, "isSelfChannel , selfChannelId, aid , title");//排序
		filterExistingRecords(result);
		if(firstQuery){
			firstQuery = false;
		}
		return result;
	}


	/**
	 * For example, ["1_a", "2_b"] becomes "(cp_cpVid=? or cp_cpVid=?)", with the keys bound as
	 * arguments; null or empty input selects all rows.
	 */
	public List<CachedItem> queryByCpVids(ArrayList<String> cp_vid) {
		String query = null;
		String[] args = null;
		if(cp_vid != null && cp_vid.size() > 0){
			query = "(";
			args = new String[cp_vid.size()];
			for(int i = 0;i<cp_vid.size();i++){
				query = query + "cp_cpVid=?";
				args[i] = cp_vid.get(i);
				if(i != cp_vid.size() - 1){
					query = query + " or ";
				}else{
					query = query + ")";
				}
			}
		}
		List<CachedItem> result = queryRecords(query, args, "isSelfChannel , selfChannelId, aid , title");//排序
		filterExistingRecords(result);
		if(firstQuery){
			firstQuery = false;
		}
		return result;
	}

	/**
	 * Removes entries from the caller's list in place. Null items and items with no saveFile are
	 * kept.
	 */
	private void filterExistingRecords(List<CachedItem> items) {
		List<CachedItem> deleted = new ArrayList<CachedItem>();
		List<CachedItem> removed = new ArrayList<CachedItem>();
		boolean isMounted = SDCardHelper.getInstance().isStorageMounted();
		for(CachedItem item : items) {
			if(item == null || item.saveFile == null) {
				continue;
			}
			String filePath = item.saveFile;
			// A path can be checked only if storage is mounted or the path lies under rootDir.
			// Other items are hidden from the result but stay in the database.
			if(isMounted || filePath.startsWith(NetworkUtils.ConfigKeys.rootDir)) {
				if(!new File(filePath).exists()){
					Log.e("CachedDBManger",item.title+"file not found"+filePath);
					removed.add(item);
					boolean isSd = false;
					if(!filePath.startsWith(NetworkUtils.ConfigKeys.rootDir)) {
						for(String dir: NetworkUtils.getStorageDirs()){
							if(filePath.startsWith(dir)) {
								isSd = true;
								break;
							}
						}
					} else {
						isSd = true;
					}
					if(isSd){//仅从数据库删除位于已知存储目录下的记录
						deleted.add(item);
					}
				}
			} else {
				removed.add(item);
			}
		}
		if(removed.size() > 0) {
			items.removeAll(removed);
			if(this.firstQuery && deleted.size() > 0) {
				removeRecordsFromDb(deleted);
			}
		}
	}

	/**
	 * Deletes by rowId, inside one transaction, on a new thread; three items give "_id in
	 * (?,?,?)". If the database file is gone, only the singleton is cleared and nothing is
	 * deleted.
	 */
	public void removeRecordsFromDb(final List<CachedItem> removed) {
		new Thread() {
			@Override
			public void run() {
				Log.i("CachedDBManger", "removeRecordsFromDb " + removed.size());
				File f = new File(cachePath + ".cached/");
				if(!f.exists()){
					instance = null;
					return;
				}
				database.beginTransaction();
				StringBuilder ids = new StringBuilder();
				String[] idArgs = new String[removed.size()];
				int j = 0;
				for(CachedItem item : removed) {
					if(ids.length() > 0) {
						ids.append(',');
					}
					ids.append('?');
					idArgs[j++] = String.valueOf(item.rowId);
				}

				String querys = "_id in (" + ids.toString() + ") ";
				int result = database.delete(CachedItem.Table.getTableName(), querys, idArgs);
				database.setTransactionSuccessful();
				database.endTransaction();
				Log.i("CachedDBManger", "removeRecordsFromDb:  result " + result);
			}
		}.start();
	}
	
	/**
	 * Returns self-channel rows (isSelfChannel "1") for one channel id, sorted by title, with
	 * missing files filtered out.
	 */
	public List<CachedItem> queryBySelfChannel(String self_channel_id){
		List<CachedItem> result = queryRecords("selfChannelId = ? and isSelfChannel = ? ",
				new String[]{self_channel_id,"1"}, "title");//排序
		filterExistingRecords(result);
		return result;
	}
	
	/**
	 * Matches only rows whose isSelfChannel is 0 or null, so self-channel records with the same
	 * aid are left out.
	 */
	public List<CachedItem> queryByAid(String aid){
		List<CachedItem> result = queryRecords("aid = ? and (isSelfChannel = ? or isSelfChannel is null)",
				new String[]{aid,"0"}, "title");//排序
		filterExistingRecords(result);
		return result;
	}

	/**
	 * Files and directories are removed from disk only when NetworkUtils.enabled is set, but every
	 * record is removed from the finished tasks and from the database either way.
	 */
	public void deleteRecords(List<CachedItem> items) {
		Log.i("CachedDBManger", "deleteRecords size:"+items.size());
		for(CachedItem item : items) {
			if(NetworkUtils.enabled && item.saveFile != null) {
				File file = new File(item.saveFile);
				if(file.exists()) {
					boolean result = false;

					if(file.isDirectory()){
						result = FileHelper.deleteDirectory(file);
					}else if(file.isFile()){
						result = file.delete();
					}
					Log.i("CachedDBManger", "deleteRecord:" + item.title + " Result:" + result);
				}
			}
			DownloadManager.getInstance().removeFinishedTask(item);
			// Clears lastItem when it matches a deleted record, so getVideoByPlayList cannot
			// return it again.
			if(lastItem != null && StringUtils.equals(item.constantCp ,lastItem.constantCp)
					&& StringUtils.equals(item.cpVid, lastItem.cpVid)){
				lastItem = null;
			}
		}
		removeRecordsFromDb(items);
	}
	
	
	/**
	 * For special cps any matching record counts as cached; otherwise its saveFile must exist on
	 * disk.
	 */
	public boolean isVideoCached(ArrayList<PlayItem> fullList, String packageId){
		CachedItem item = getVideoByPlayList(fullList, packageId);
		if(CommonUtil.isSpecialCp()){//特殊cp处理
			if(item!=null){
				return true;
			}
		}
		if(item != null){
			Log.d("CachedDBManger", "video isVideoCached saveFile = " + item.saveFile);
			if(item.saveFile != null && new File(item.saveFile).exists()){
				return true;
			}
		}
		return false;
	} 
	
	/**
	 * Key example: a PlayItem whose cp maps to 2 through fromCpCode, with vid "abc", gives
	 * "2_abc". Items whose cp maps to -1, or whose vid is null, are skipped.
	 */
	public CachedItem getVideoByPlayList(ArrayList<PlayItem> fullList, String packageId){
		if(fullList != null && lastItem != null){
			for(PlayItem item : fullList){
				if(StringUtils.equals(item.cp , lastItem.constantCp) && StringUtils.equals(item.vid, lastItem.cpVid)){
					Log.d("CachedDBManger", "getVideoByPlayList 取上一次数据：" + packageId);
					return lastItem;
				}
			}
		}
		
		List<String> cp_vid = new ArrayList<String>();
		if(fullList != null){
			for(PlayItem item : fullList){
				int cp = CommonUtil.fromCpCode(item.cp);
				if(cp != -1 && item.vid != null){
					cp_vid.add(cp + "_" + item.vid);
				}
			}
		}
		// packageId is always appended last, because queryByKeys binds the final argument to the
		// title match rather than to cp_cpVid.
		cp_vid.add(packageId);
		CachedItem result = null;
		if(cp_vid.size() > 0){
			result = queryByKeys(cp_vid);
			Log.d("CachedDBManger", "getVideoByPlayList CachedItem = " + result);
			if(result != null){
				lastItem = result;
				Log.d("CachedDBManger", "getVideoByPlayList : return:" + lastItem.toString());
			}
		}
		return result;
	}

	
	/**
	 * Builds one placeholder fewer than there are keys. For example, ["2_abc", "3_def", "Title"]
	 * gives "cp_cpVid in (?,?) or (cpVid isnull and title = ?)".
	 */
	private CachedItem queryByKeys(List<String> cp_vid_pids) {
		CachedItem result = null;
		if(cp_vid_pids != null && cp_vid_pids.size() != 0) {
			String[] args = cp_vid_pids.toArray(new String[cp_vid_pids.size()]);
			StringBuilder querys = new StringBuilder();
			// 最后一个参数用于按标题匹配
			for(int i =0 ;i < (cp_vid_pids.size())-1 ;i++) {
				if(querys.length() > 0) {
					querys.append(',');
				}
				querys.append('?');
			}
			result = queryRecord("cp_cpVid  in (" + querys.toString() + ")  or (cpVid isnull  and title = ? ) ",
					args);
		}
		return result;
	}
	
	public CachedItem getVideo(String cp_cpVid){
		CachedItem item = null;
		Log.d("CachedDBManger", "video getVideo cp_cpVid = " + cp_cpVid);
		// Treats the first character as the cp and everything from index 2 as cpVid. For example,
		// "2_abc" gives cp "2" and cpVid "abc"; strings of three characters or fewer return null.
		if(cp_cpVid != null && cp_cpVid.length() > 3){
			item = queryRecord("cp = ? and cpVid=? ", new String[]{cp_cpVid.substring(0, 1), cp_cpVid.substring(2)});
		}
		return item;
	}
	

	/**
	 * Also nulls instance, so the next getInstance constructs a new manager and helper.
	 */
	public void close() {
		if (database != null){
			database.close();
			database = null;
		}
		instance = null;
	}

	/**
	 * Overrides getWritableDatabase, so the database file lives at cachePath plus ".cached" rather
	 * than the default database folder.
	 */
	private static final class CacheDbHelper extends SQLiteOpenHelper {

		private final String dbName = ".cached";

		private final int version = 6;

		/**
		 * Set by onCreate and read by the manager's constructor to decide whether to import the
		 * legacy lists.
		 */
		public boolean created = false;

		/**
		 * Set while a database is being opened, so a re-entrant open throws instead of looping.
		 */
		private boolean opening = false;
		private SQLiteDatabase database;

		public CacheDbHelper(Context context) {
			super(context, ".cached", null, 6);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			CachedItem.Table.createTable(db);
			db.execSQL("create unique index cp_cpVid on " + CachedItem.Table.getTableName() + "(cp_cpVid)" );
			created = true;
		}

		/**
		 * Each block adds its columns only if they are absent. Upgrading from version 3, for
		 * example, runs the steps for versions 4, 5 and 6. Errors are printed, and the caller
		 * still sets version 6.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				if (oldVersion < 2) {
					// 添加 排序字段 sort
					if (!checkColumnExists(db, CachedItem.Table.getTableName(), "sort")) {
						db.execSQL("ALTER TABLE " + CachedItem.Table.getTableName() + " ADD COLUMN sort TEXT DEFAULT '-1';");
					}
				}
				//数据库更新添加文件大小和影片时长
				if (oldVersion < 3) {
					if (!checkColumnExists(db, CachedItem.Table.getTableName(), "file_size")) {
						db.execSQL("ALTER TABLE " + CachedItem.Table.getTableName() + " ADD COLUMN file_size TEXT DEFAULT '0';");
					}
					if (!checkColumnExists(db, CachedItem.Table.getTableName(), "seconds")) {
						db.execSQL("ALTER TABLE " + CachedItem.Table.getTableName() + " ADD COLUMN seconds TEXT DEFAULT '0';");
					}
				}
				//数据库更新添加视频频道
				if(oldVersion < 4){
					if (!checkColumnExists(db, CachedItem.Table.getTableName(), "isSelfChannel")) {
						db.execSQL("ALTER TABLE " + CachedItem.Table.getTableName() + " ADD COLUMN isSelfChannel INTEGER DEFAULT 0;");
					}
					if (!checkColumnExists(db, CachedItem.Table.getTableName(), "selfChannelId")) {
						db.execSQL("ALTER TABLE " + CachedItem.Table.getTableName() + " ADD COLUMN selfChannelId TEXT;");
					}
					if (!checkColumnExists(db, CachedItem.Table.getTableName(), "selfChannelCategoryId")) {
						db.execSQL("ALTER TABLE " + CachedItem.Table.getTableName() + " ADD COLUMN selfChannelCategoryId TEXT;");
					}
				}
				if (oldVersion < 5) {
					if (!checkColumnExists(db, CachedItem.Table.getTableName(), "formate")) {
						db.execSQL("ALTER TABLE " + CachedItem.Table.getTableName() + " ADD COLUMN formate TEXT;");
					}
				}
				if (oldVersion < 6) {
					if (!checkColumnExists(db, CachedItem.Table.getTableName(), "isProxyId")) {
						db.execSQL("ALTER TABLE " + CachedItem.Table.getTableName() + " ADD COLUMN isProxyId INTEGER DEFAULT 0;");
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public SQLiteDatabase getWritableDatabase() {
			synchronized (this) {
				return openDatabase(true);
			}
		}

		/**
		 * Returns the held database if it is open and writable. Otherwise it recreates the
		 * directory, opens the file, and runs onCreate or onUpgrade in a transaction before
		 * setting the version. On failure it closes the new handle and rethrows.
		 */
		private SQLiteDatabase openDatabase(boolean writable){
			SQLiteDatabase db = null;
			if(database!=null&&database.isOpen()&&!database.isReadOnly()){
				return database;
			}
			if (opening) {
				throw new IllegalStateException("getWritableDatabase called recursively");
			}
			try {
				opening = true;
				if (dbName == null) {
					db = SQLiteDatabase.create(null);
				} else {
					try {
						File f = new File(cachePath);
						if(f.exists() && f.isFile()){
							f.delete();
							Log.e("CachedDBManger", cachePath + "是文件");
						}
						if(!f.exists()){
							boolean result = f.mkdirs();
							Log.e("CachedDBManger", cachePath + "文件不存在,创建,result:" + result);
							if(!result && instance != null){
								instance.close();
								Log.e("CachedDBManger", "创建文件夹失败,不明原因:"+cachePath);
							}
						}
					} catch (Exception e) {
					}
					db = SQLiteDatabase.openOrCreateDatabase(getDbPath(dbName), null);
					// Falls back to an in-memory database.
					if (db == null){
						db = SQLiteDatabase.create(null);
					}
				}
				int version = db.getVersion();
				if (version != this.version) {
					db.beginTransaction();
					try {
						if (version == 0) {
							onCreate(db);
						} else {
							onUpgrade(db, version, this.version);
						}
						db.setVersion(this.version);
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}
				onOpen(db);
			} catch (Throwable e) {
				opening = false;
				if (db != null) {
					db.close();
				}
				throw e;
			}
			opening = false;
			// Any earlier handle is closed before the new one replaces it.
			if(this.database!=null){
				try {//关闭之前的数据库
					this.database.close();
				}catch (Exception e){}
			}
			this.database = db;
			return db;
		}

		private String getDbPath(String name) {
			return cachePath + name;
		}

		/**
		 * 检查表字段是否存在
		 * @param db        数据库
		 * @param tableName 表名
		 * @param cName     字段名
		 * @return 字段是否存在
		 */
		private boolean checkColumnExists(SQLiteDatabase db, String tableName, String cName) {

			boolean result = false;
			Cursor cursor = null;
			try {
				// Reads the column names from a one-row select, which works on an empty table too.
				// Any error yields false, so the caller then tries to add the column.
				cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
				if (cursor != null && cursor.getColumnIndex(cName) != -1) {
					result = true;
				}
			} catch (Exception e) {
               Log.e("CachedDBManger","checkColumnExists"+e.getMessage());
			} finally {
				if (null != cursor && !cursor.isClosed()) {
					cursor.close();
				}
			}

			return result;
		}
	}
}
