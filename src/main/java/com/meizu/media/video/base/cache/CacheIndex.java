/*
 * Keeps a disk index that maps a "cp_cpVid" key to the byte offset of a cached video record inside
 * one random-access data file, and returns the records whose video files still exist. getInstance
 * opens or reopens the file. The constructor writes a header if needed and loads the key-to-offset
 * table through loadIndex. getValidItems walks that table, reading records with readItem into the
 * itemsByAddress cache. removeItem drops keys and schedules flushIndex on a main-thread Handler,
 * which rewrites the table and trims the file. flushIndex, loadIndex and getValidItems lock on
 * addressIndex, while dataFile, handler and idIndex are static and shared by every instance.
 */
package com.meizu.media.video.base.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.meizu.media.video.base.download.DownloadConfig;
import com.meizu.media.video.base.download.DownloadManager;
import com.meizu.media.video.base.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheIndex {

    /**
     * 首次获取记录时，清理文件已被删除的记录
     */
    private boolean needsCleanup = true;
    /**
     * Directory holding the data file; the trailing slash lets a bare file name be appended, as in
     * filePath + ".cachedlists".
     */
    private static final String filePath = DownloadConfig.downloadDirPath
            + "/";
    private static CacheIndex instance = null;
    /**
     * Static so that a new instance built by getInstance can close the handle opened by the
     * previous one before reopening; while it is null, getInstance builds a new instance.
     */
    private static RandomAccessFile dataFile = null;
    /**
     * Created once on the main Looper, so saveTask, and with it flushIndex, runs on the main
     * thread.
     */
    private static Handler handler = null;
    /**
     * Read from header offset 20 when the file is opened and written back to the same offset on
     * every flush.
     */
    private static int idIndex = 0;

    /**
     * Runs flushIndex when the main-thread handler fires it.
     */
    Runnable saveTask = new Runnable() {

        @Override
        public void run() {
            flushIndex();
        }

    };

    /**
     * 以记录的起始地址为键，缓存已读取的CachedItem
     */
    SparseArray<CachedItem> itemsByAddress = new SparseArray<CachedItem>();

    /**
     * key为cp_cpVid，value为记录的起始地址
     */
    private Map<String, Integer> addressIndex;

    /**
     * Makes sure filePath is a directory, deleting a plain file in its place first, then opens the
     * data file read-write. It writes a fresh header when the file is shorter than 50 bytes, reads
     * the header back, and loads the index only if the magic value matches. I/O failures are only
     * logged and leave addressIndex empty.
     */
    private CacheIndex(String filename) {
        super();
        this.needsCleanup = true;
        try {
            File mf = new File(filePath);
            if (mf.exists() && mf.isFile()) {
                mf.delete();
            }
            if (!mf.exists()) {
                mf.mkdir();
            }
            addressIndex = new HashMap<String, Integer>();
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (dataFile != null) {
                dataFile.close();
            }
            dataFile = new RandomAccessFile(filePath + filename, "rw");
            Log.d("DataFile", "datafile path is:" + (filePath + filename));
            // 设置文件头(magic,int) 大小:4
            if (dataFile.length() < 50) {
                // Header fields sit at fixed offsets: magic at 0, version at 10, the idIndex slot
                // at 20 and the entry count at 50, with the key table starting right after the
                // count, at 54.
                dataFile.seek(0);
                int magic = 11358209;
                dataFile.writeInt(magic);
                // 设置版本(int) 大小:4
                dataFile.seek(10);
                int version = 3;
                dataFile.writeInt(version);
                // 设置数据个数,int 大小:4
                dataFile.seek(50);
                int count = 0;
                dataFile.writeInt(count);

                // The count just written as 0 is overwritten with -100000 at the same offset;
                // loadIndex reads this back as a negative count, so its loop reads no entries for
                // a new file.
                dataFile.seek(50);
                dataFile.writeInt(-100000);
            }

            dataFile.seek(0);
            int ft_magic = dataFile.readInt();
            Log.d("DataFile", "file Header is " + ft_magic);
            dataFile.seek(10);
            int version = dataFile.readInt();
            Log.d("DataFile", "version is " + version);
            dataFile.seek(20);
            idIndex = dataFile.readInt();
            Log.d("DataFile", "IDINDEX is " + idIndex);

            // With any other magic value the table is not read and addressIndex stays empty.
            if (ft_magic == 11358209) {
                loadIndex();
            }
        } catch (FileNotFoundException e) {
            Log.e("DataFile", "File " + filePath + filename + "create failed");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DataFile", e.toString());
        }
    }

    /**
     * 获取 CacheIndex的实例
     * 
     * @return
     */
    public static CacheIndex getInstance() {

        // 数据文件不存在或尚未打开时重新创建实例

        File mf = new File(filePath + ".cachedlists");
        // A new instance is built when the data file is missing, has become a directory, or no
        // handle is open; otherwise the existing instance and its loaded index are reused.
        if (!mf.exists() || mf.isDirectory() || dataFile == null) {
            instance = new CacheIndex(".cachedlists");
        }
        return instance;
    }

    /**
     * flush缓存中的addressIndex到文件中
     */
    private void flushIndex() {
        // Rewrites idIndex and the whole key table from offset 50: the count first, then one
        // writeUTF key followed by an int address per entry. Holding the addressIndex lock keeps
        // getValidItems and loadIndex from touching the map mid-write.
        synchronized (addressIndex) {
            try {
                dataFile.seek(20);
                dataFile.writeInt(idIndex);
                dataFile.seek(50);
                int size = addressIndex.size();
                dataFile.writeInt(size);
                long startTime = SystemClock.elapsedRealtime();
                int index = 0;
                Iterator<Map.Entry<String, Integer>> i = addressIndex
                        .entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<String, Integer> e = i.next();

                    // The table must stay below offset 459776. Once the pointer reaches it, the
                    // count is rewritten to the number of entries already stored and the method
                    // returns without trimming the file, so loadIndex will see only those entries.
                    if (dataFile.getFilePointer() >= 459776) {
                        Log.e("DataFile", "索引空间已满,写入失败." + "成功写入" + index
                                + "条记录" + dataFile.getFilePointer());
                        dataFile.seek(50);
                        dataFile.writeInt(index);
                        return;

                    }

                    dataFile.writeUTF(e.getKey());
                    dataFile.writeInt(e.getValue());
                    Log.d("DataFile", "write index:" + e.toString());
                    index++;

                }
                long time = SystemClock.elapsedRealtime() - startTime;
                Log.i("DataFile", "索引写入成功,耗时" + time + "毫秒,共写入"
                        + addressIndex.size() + "条数据--当前索引位置:"
                        + dataFile.getFilePointer());
                // A result of 0 leaves the file length untouched.
                int length = calcFileLength();
                if (length > 0) {
                    dataFile.setLength(length);
                    Log.i("DataFile", "文件大小为:" + length);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the highest record address plus one 2048-byte slot, but only when that address is at
     * least 512000 + (n - 1) * 2048 for n entries; otherwise returns 0. Example: 3 entries with a
     * highest address of 520192 give a threshold of 516096, so the length is 522240. An empty map
     * gives a threshold of 509952 against a highest address of 0, so 0 is returned.
     */
    private int calcFileLength() {
        int length = 0;
        int start = 0;
        for (Map.Entry<String, Integer> e : addressIndex.entrySet()) {
            start = Math.max(start, e.getValue());
        }

        if (start >= 512000 + (addressIndex.size() - 1) * 2048) {
            length = start + 2048;
        }
        return length;
    }

    /**
     * Replaces addressIndex with the table stored at offset 50: an int count followed by that many
     * UTF key and int address pairs, the same layout flushIndex writes. A read failure keeps the
     * entries loaded before it.
     */
    private void loadIndex() {
        synchronized (addressIndex) {
            addressIndex.clear();
            try {
                dataFile.seek(50);
                int count = dataFile.readInt();
                for (int i = 0; i < count; i++) {
                    String key = dataFile.readUTF();
                    int value = dataFile.readInt();
                    // Only addresses of 512000 or more are accepted; lower ones are logged and
                    // dropped.
                    if (value >= 512000) {
                        addressIndex.put(key, value);
                    } else {
                        Log.e("DataFile", "记录出错，title: " + key + ", address: "
                                + value);
                    }

                }
                Log.i("DataFile", "索引读入" + addressIndex.size() + "条数据");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
                File mf = new File(filePath);
                if (mf != null) {
                    Log.e("DataFile", "mFile为空，" + filePath + "   exists:"
                            + mf.exists() + "    canWrite:" + mf.canWrite()
                            + "    isDirectory:" + mf.isDirectory());
                }
            }

        }
    }

    /**
     * 删除该数据在索引中的标记
     * 
     * @param cachedItem
     * @return
     */
    public boolean removeItem(CachedItem cachedItem) {
        // Returns false without any change when the item, its cp or its cpVid is null, or when its
        // key is not in the index.
        if (cachedItem == null || cachedItem.cp == null
                || cachedItem.cpVid == null) {
            if (cachedItem != null && cachedItem.cp != null
                    && cachedItem.title != null) {
            }

            return false;
        }
        // Same key form as CachedItem.cpCpVid: cp "3" and cpVid "abc" give "3_abc".
        String cp_cpvid = cachedItem.cp + "_" + cachedItem.cpVid;
        Integer address = addressIndex.get(cp_cpvid);

        if (address != null) {
            addressIndex.remove(cp_cpvid);
            itemsByAddress.remove(address);
            // Cancelling before posting restarts the 500 ms delay on each removal, so a burst of
            // removals ends in a single flush.
            handler.removeCallbacks(saveTask);
            handler.postDelayed(saveTask, 500);
            // After the index change, the matching finished download is also removed through
            // DownloadManager, which does nothing while it has no delegate.
            Log.d("DataFile", "删除记录:" + cachedItem.title + " " + address + " 成功");
            // 同时删除对应的下载记录
            DownloadManager.getInstance().removeFinishedTask(cachedItem);
            return true;
        }
        return false;
    }

    /**
     * Parses one record at the given address: a UTF "[START]" marker, then UTF "key[:]value"
     * strings up to a UTF "[END]" marker. The pairs are turned into a CachedItem through its map
     * constructor and cached in itemsByAddress. Returns null and caches nothing when the start
     * marker is missing, a pair is malformed or reading fails.
     */
    private CachedItem readItem(int address) {
        CachedItem item = null;
        try {
            dataFile.seek(address);
            String value = dataFile.readUTF();
            if (value.equals("[START]")) {
                Map<String, String> values = new HashMap<String, String>();
                while (!(value = dataFile.readUTF()).equals("[END]")) {
                    int index = value.lastIndexOf("[:]");
                    // Splits at the last "[:]", so "title[:]Foo" gives key "title" and value
                    // "Foo"; a string with no separator or with an empty key ends the parse with
                    // null.
                    if (index > 0 && value.length() > index) {
                        values.put(value.substring(0, index),
                                value.substring(index + "[:]".length()));
                    } else {
                        Log.e("DataFile", value + "-----" + values.toString());
                        return null;
                    }
                }

                item = new CachedItem(values);
                itemsByAddress.put(address, item);

            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return item;
    }

    /**
     * 获取当前数据库中所有文件都存在，并可使用的记录
     */
    public List<CachedItem> getValidItems() {
        // Returns the indexed items whose saveFile exists on disk. Records come from
        // itemsByAddress or are read with readItem; unreadable records and ones without saveFile
        // are logged and left out. Returns an empty list when addressIndex was never created.
        List<CachedItem> resultLists = new ArrayList<CachedItem>();
        List<CachedItem> alCI = new ArrayList<CachedItem>();
        if (null == addressIndex)
            return resultLists;
        synchronized (addressIndex) {
            // A ConcurrentModificationException during the walk sets the flag again and restarts
            // the loop.
            boolean exceptionExit = true;
            // 遍历过程中索引被修改时重新遍历
            while (exceptionExit) {
                try {
                    exceptionExit = false;
                    for (Map.Entry<String, Integer> e : addressIndex.entrySet()) {
                        CachedItem item = itemsByAddress.get(e.getValue());
                        if (item == null) {
                            item = readItem(e.getValue());
                        }
                        if (item != null && item.saveFile != null) {
                            String saveFile = item.saveFile;
                            if (new File(saveFile).exists()) {
                                resultLists.add(item);
                            } else {

                                Log.e("DataFile", "file not file" + saveFile);
                                // Only on the first call: an item whose missing file lies under
                                // NetworkUtils.ConfigKeys.rootDir or one of the storage dirs is
                                // marked for removal; missing files elsewhere are just skipped.
                                if (needsCleanup) {
                                    boolean needRemove = false;
                                    if (saveFile
                                            .startsWith(NetworkUtils.ConfigKeys.rootDir)) {
                                        needRemove = true;
                                    } else {
                                        List<String> dirs = NetworkUtils
                                                .getStorageDirs();
                                        for (String dir : dirs) {
                                            if (saveFile.startsWith(dir)) {
                                                needRemove = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (needRemove) {
                                        alCI.add(item);
                                    }
                                }
                                continue;
                            }
                        } else {
                            Log.e("DataFile", "get Record failed:" + e.getKey());
                        }

                    }
                } catch (ConcurrentModificationException e) {
                    exceptionExit = true;
                }
            }

            // Removal waits until the walk ends, since removeItem changes addressIndex; items
            // without cp or cpVid are skipped because removeItem would reject them anyway.
            if (alCI != null && alCI.size() > 0) {
                for (CachedItem c : alCI) {
                    if (c.cp != null && c.cpVid != null) {
                        removeItem(c);
                    }
                }
            }

        }
        // Cleared after the first call, so later calls only filter and never remove entries.
        if (needsCleanup) {
            needsCleanup = false;
        }
        return resultLists;

    }

}
