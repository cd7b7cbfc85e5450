/*
 * Owns the download-task database, opening it through a version-12 helper whose upgrade steps add
 * columns one version at a time. Table layout, queries and row writes are handed to
 * DownloadTask.DownloadTaskDao; this class supplies the open database and picks the thread. Each
 * write method starts a new background thread and returns at once, so writes finish in no fixed
 * order relative to one another or to later reads, while queryTasksBySourceType runs on the
 * caller's thread. init must run first, since the database field depends on the context it stores.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meizu.media.common.utils.DbEntity;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.cache.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class DownloadDBManager {
    private static final String TAG = "DownloadDBManager";

    /**
     * Set by init just before the constructor runs, because the database field initializer below
     * reads it.
     */
    private static Context appContext;
    private static DownloadDBManager instance;

    private static final String tableName = DownloadTask.DownloadTaskDao.getTableName();

    /**
     * Opened as part of construction, so the first init call creates or upgrades the database on
     * the calling thread.
     */
    private final SQLiteDatabase database = new DownloadDbHelper(appContext).getWritableDatabase();

    private DownloadDBManager() {
    }

    /**
     * Only the first call has any effect; later contexts are ignored and the existing instance and
     * database are kept.
     */
    public synchronized static void init(final Context context) {
        if (instance == null) {
            appContext = context;
            instance = new DownloadDBManager();
        }
    }

    /**
     * The parameter is passed to init, so it is used only if no instance exists yet.
     */
    public static DownloadDBManager getInstance(Context appContext) {
        init(appContext);
        return instance;
    }

    /**
     * Returns true as soon as the thread is started; the outcome of the delete is not reported
     * back.
     */
    public boolean deleteTask(final long id) {
        new Thread() {
            @Override
            public void run() {
                DownloadTask.DownloadTaskDao.deleteTask(database, id);
            }
        }.start();

        return true;
    }

    /**
     * Deletes all the given tasks in one transaction on a background thread; a task that fails to
     * delete is logged by title, the rest still go, and the transaction is committed either way.
     */
    public void deleteTasks(final ArrayList<DownloadTask> downloadTasks) {
        new Thread() {
            @Override
            public void run() {
                database.beginTransaction();
                try {
                    for (DownloadTask task : downloadTasks) {
                        if (!DownloadTask.DownloadTaskDao.deleteTask(database, task.rowId)) {
                            Log.w(TAG, "删除缓存任务：" + task.title + " 失败");
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        }.start();
    }

    /**
     * 获取SourceType == type的下载任务
     *
     * @param fac  DownloadTask的Factory类
     * @param type SourceType
     * @return 下载任务列表
     */
    public List<DownloadTask> queryTasksBySourceType(final DbEntity.Factory<DownloadTask> fac, int type) {
        // Only rows flagged isProxyId=1 match, and rows carried through the version-12 upgrade
        // hold the default 0; a type of 3 is bound as the string "3" to source_type.
        return DownloadTask.DownloadTaskDao.query(database, fac, "source_type=? and isProxyId=1", new String[]{Integer.toString(type)}, null, null, null);
    }

    /**
     * 插入或更新下载任务
     *
     * @param downloadTasks 下载任务
     */
    public void saveTasks(final List<DownloadTask> downloadTasks, final boolean notifyChange) {
        new Thread() {
            @Override
            public void run() {
                Log.i(TAG, "insertOrReplace 1");
                DownloadTask.DownloadTaskDao.saveTasks(database, downloadTasks, notifyChange);
            }
        }.start();
    }

    /**
     * 插入或更新下载任务
     *
     * @param entry 下载任务
     */
    public void saveTask(final DownloadTask entry) {

        new Thread() {
            @Override
            public void run() {
                Log.i(TAG, "insertOrReplace 2  entry = " + entry);
                // A null entry is logged and then skipped.
                if (entry != null) {
                    DownloadTask.DownloadTaskDao.saveTask(database, entry);
                }
            }
        }.start();
    }

    /**
     * New databases get the current table straight from createTable; onUpgrade runs only for older
     * files.
     */
    private static final class DownloadDbHelper extends SQLiteOpenHelper {
        public DownloadDbHelper(Context context) {
            super(context, "download_task.db", null, 12);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DownloadTask.DownloadTaskDao.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Steps are cumulative: every block whose bound is at least the old version runs, in
            // order. Upgrading from version 9 runs the blocks for 9, 10 and 11, which set the
            // compatibility flag and add the formate and isProxyId columns.
            if (oldVersion <= 1) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "downloaded_size INTEGER;");
            }

            if (oldVersion <= 2) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN temp_file TEXT;");
            }

            if (oldVersion <= 3) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "source_type INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "thumb_url TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "mmsid TEXT;");
            }

            if (oldVersion <= 4) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "source_type_str TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "channel_type TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "aid TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "vid TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "item_vid TEXT;");
            }

            if (oldVersion <= 5) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "albumName TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "style TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "cid TEXT;");
                // SQLite evaluates both right-hand sides from the old row, so vid and item_vid
                // exchange their values in every row.
                db.execSQL("UPDATE " + tableName + " SET item_vid = vid,vid=item_vid");
            }

            if (oldVersion <= 6) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "sort INTEGER DEFAULT -1;");
            }
            if (oldVersion <= 7) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "seconds INTEGER DEFAULT 0;");
            }
            if (oldVersion <= 8) {

                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "isSelfChannel INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "selfChannelId TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "selfChannelCategoryId TEXT;");
            }
            Log.d(TAG, "DownloadDBManager oldVersion: " + oldVersion);
            if (oldVersion <= 9) {
                // This step changes no schema; it only stores a "needcheck" flag in the
                // "compatible" preferences for other code to act on.
                AppContextHolder.getContext().getSharedPreferences("compatible", Context.MODE_PRIVATE).edit().putBoolean("needcheck", true).apply();
            }

            if (oldVersion <= 10) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "formate TEXT;");
            }

            if (oldVersion <= 11) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "isProxyId INTEGER DEFAULT 0;");
            }
        }
    }

}
