/*
 * Keeps a persistent list of download records in one random-access file under the download
 * directory, reached through getInstance, which rebuilds the shared instance when the file is
 * missing or no file is open. The constructor creates or opens the file, writes a fresh header
 * when the file is shorter than 50 bytes, and loads the key-to-address index when the header
 * matches. getRecords reads each indexed record, caches it by address, and returns those whose
 * saved file exists. deleteRecord removes entries and schedules saveIndex on the main thread,
 * which rewrites the index and trims the file.
 */
package com.meizu.media.video.base.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.meizu.media.video.base.download.DownloadConfig;
import com.meizu.media.video.base.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用使用的缓存文件类
 * 
 * */
public class DataFileCache {
	private static final String baseDir = DownloadConfig.downloadDirPath + "/";
	/**
	 * Shared across instances; the constructor closes any previously open file before opening a
	 * new one, so only the latest instance's handle stays open.
	 */
	private static RandomAccessFile file;
	private static DataFileCache	instance;
	
	/**
	 * Maps "type_title" keys to the byte offset of each record, and serves as the lock for
	 * loadIndex, saveIndex, deleteRecord and getRecords.
	 */
	private Map<String,Integer> index;//key,address
	
	/**
	 * Read from offset 20 in the constructor and written back to the same offset by saveIndex.
	 */
	private static int idIndex=0;
	private static Handler handler;
	/**
	 * True until the first getRecords call; only that call prunes index entries whose saved file
	 * is gone.
	 */
	private boolean initialLoad = true;
	
	private DataFileCache(String name) {
		initialLoad = true;
		try {
			File datatf = new File(baseDir);
			// A plain file at the directory path would make mkdir fail, so it is removed first.
			if (datatf.exists() && datatf.isFile()) {
				datatf.delete();
			}
			if (!datatf.exists()) {
				datatf.mkdir();
			}
			index  = new HashMap<String, Integer> (); 
			if( handler == null ){
				handler = new Handler(Looper.getMainLooper());
			}
			if ( file!=null ){
				file.close();
			}
			// Opening in "rw" mode creates the file if it does not exist.
			file = new RandomAccessFile(baseDir + name, "rw");
			Log.d("DataFileOld", "datafile path is:"+baseDir + name);
			// Layout: int header at 0, version at 10, id counter at 20, then the entry count at 50
			// followed by UTF key and int address pairs; records start at 100 KB.
			if (file.length() < 50) { // 第一次创建数据文件
				file.seek(0);

				file.writeInt(11358209);

				file.seek(10);
				file.writeInt(2);

				file.seek(50);
				file.writeInt(0);

				// The count at 50 ends up as -10000, so on a fresh file the loop in loadIndex runs
				// zero times.
				file.seek(50);
				file.writeInt(-10000);

			}
			file.seek(0);
			int header =  file.readInt();
			Log.d("DataFileOld", "file Header is " + header);
			file.seek(10);
			int version =  file.readInt();
			Log.d("DataFileOld", "version is " + version);
			
			file.seek(20);
			idIndex = file.readInt();
			Log.d("DataFileOld", "IDINDEX is "+idIndex);
			// Only a matching header loads the index; otherwise the index stays empty and
			// getRecords returns nothing.
			if( header == 11358209 ){						//Check header of the file
				loadIndex();
			}
		} catch (FileNotFoundException e) {
			Log.e("DataFileOld", "File " + baseDir + name + "create failed");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("DataFileOld", e.toString());
		}
	}
	/**
	 * Returns the existing instance unless the data file is missing, is a directory, or no file is
	 * open yet, in which case a new one is built.
	 */
	public static DataFileCache getInstance() {
		File f = new File(baseDir + ".downloadedlists");
		if (!f.exists() || f.isDirectory() || file == null) {
			instance = new DataFileCache(".downloadedlists");
		}
		return instance;
	}

	/**
	 * Rewrites the id counter and the whole index from offset 50, then truncates the file past the
	 * last record; once the write position reaches 89 KB (91136 bytes), the count at 50 is
	 * rewritten with the entries written so far and the rest are left out of the file.
	 */
	private void saveIndex() {
		int count = 0;
		
		synchronized (index) {			
			try {
				file.seek(20);
				file.writeInt(idIndex);
				file.seek(50);
				file.writeInt(index.size());
				long st = SystemClock.elapsedRealtime();
				for (Map.Entry<String,Integer> set:index.entrySet()){
					if (file.getFilePointer() < 1024 * 89) {
						file.writeUTF(set.getKey());
						file.writeInt(set.getValue());
						Log.d("DataFileOld", "write index:"+set.toString());
						count++;
					} else {
						Log.e("DataFileOld", "索引空间已满,写入失败.成功写入" + count
								+ "条记录" + file.getFilePointer());
						file.seek(50);
						file.writeInt(count);
						break;
					}
				
				}
				long et = SystemClock.elapsedRealtime();
				Log.i("DataFileOld", "索引写入成功,耗时" + (et - st) + "毫秒,共写入"
						+ index.size() + "条数据" + "--当前索引位置:" + file.getFilePointer());
				
				// 根据最大记录地址调整文件长度
				int newour = getValidLength();
				// A result of 0 means the addresses do not reach the expected record area, so the
				// length is left unchanged.
				if (newour > 0) {
					file.setLength(newour);
					Log.i("DataFileOld", "文件大小为:" + newour);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取数据文件的有效长度：最大记录地址加一条记录的空间，不满足条件时返回0
	 */
	private int getValidLength(){
		// The largest address must be at least 102400 plus 2048 for each other entry; for example
		// three entries with maximum 106496 meet 102400 + 2*2048 and give 108544, while an empty
		// index gives 0.
		int max = 0;
		for (Map.Entry<String,Integer> set:index.entrySet()){
			max = Math.max(max, set.getValue().intValue());
		}

		if(max >= 1024*100 + (index.size()-1)*2048)
			max += 2048;
		else 
			max = 0;		
		return max;
	}
	
	/**
	 * Reads the count at 50 and that many key/address pairs; addresses below 102400 would fall in
	 * the header and index area, so those entries are logged and skipped.
	 */
	private void loadIndex() {
		synchronized (index) {
			index.clear();
			try {
				file.seek(50);
				int size = file.readInt();
				for (int i = 0; i < size; i++) {
					String key = file.readUTF();
					int value = file.readInt();
					if (value >= 1024 * 100) {
						index.put(key, value);
					} else {
						Log.e("DataFileOld", "记录出错，title: " + key + ", address: " + value);
					}
				}
				Log.i("DataFileOld", "索引读入" + index.size() + "条数据");
			} catch (IOException e) {
				e.printStackTrace();
			} catch ( NullPointerException e ){
				e.printStackTrace();
				File f = new File(baseDir);
				if ( f != null ){
					boolean ret = f.exists();
					Log.e("DataFileOld", "mFile为空，" + baseDir + "   exists:" + ret + "    " +
							"canWrite:" + f.canWrite() + "    isDirectory:" + f.isDirectory());
				}
			}
		}
	}

	/**
	 * 删除指定类型和标题的记录，并延时保存索引。
	 * */
	public void  deleteRecord(String type, String title) {
			synchronized (index) {
				if(type != null && title != null) {
					String key = type + "_" + title;
					Integer address = index.get(key);				
					if(address != null) {
						index.remove(key);
						recordCache.remove(address);				
                        // Removing any pending save before posting a new one means a burst of
                        // deletes within 500 ms produces a single saveIndex run.
                        handler.removeCallbacks(saveTask);
                        handler.postDelayed(saveTask,500);
       				Log.d("DataFileOld", "删除记录:"+title+" "+address+" 成功");
  					}
					// An unknown key returns here without logging; only null arguments reach the
					// failure log.
					return;
				}
			}
			Log.e("DataFileOld", "DeleteRecord failed,");
			return;
	    }
	
	/**
	 * 读取一条记录。
	 */
	private Map<String,String> readRecord(int address) {
		// A record is a UTF "[START]" marker, then "key[:]value" lines, then "[END]"; splitting at
		// the last "[:]" turns "savefile[:]/sdcard/a.mp4" into key savefile and value
		// /sdcard/a.mp4.
		try {
			file.seek(address);
			String line = file.readUTF();
			if (line.equals("[START]")) {
				Map<String,String> myrec = new HashMap<String,String>();
				while (!(line = file.readUTF()).equals("[END]")) {
					int splitIndex = line.lastIndexOf("[:]");
					// A line with no separator or an empty key aborts the whole record, which is
					// then returned as null and not cached.
					if (splitIndex > 0 && line.length() > splitIndex) {
						myrec.put(line.substring(0,splitIndex), line.substring(splitIndex
										+ "[:]".length()));
					} else {
						Log.e("DataFileOld", line+"-----"+myrec.toString());
						return null;
					}

				}
				recordCache.put(address, myrec);
				return myrec;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}
	/**
	 * Parsed records keyed by file address, filled by readRecord and cleared per entry by
	 * deleteRecord.
	 */
	SparseArray<Map<String,String>> recordCache = new SparseArray<Map<String,String>>();
	/**
	 * Runs saveIndex on the main looper thread when posted through the shared handler.
	 */
	Runnable saveTask = new Runnable(){
		public void run(){
			saveIndex();
		}
	};
	/**
	 * 读取所有记录。
	 * */
	public List<Map<String,String>> getRecords() {
		// Only records whose "savefile" path exists are returned; records lacking that key or
		// failing to parse are logged and left out.
		List<Map<String,String>> ret = new ArrayList<Map<String,String>>();
		if (index != null) {
			synchronized (index) {
				List<Map<String,String>> ri = new ArrayList<Map<String,String>>();							
				for (Map.Entry<String,Integer> set:index.entrySet()){
					Map<String,String> one = recordCache.get(set.getValue().intValue());
					if ( one == null ){
						one = readRecord(set.getValue().intValue());	
					}
					String savePath=null;
					if (one != null && (savePath=one.get("savefile"))!=null) {
						if(savePath!=null){
							File file = new File(savePath);
							if(file.exists()){
								ret.add(one);
							} else{
								Log.e("DataFileOld", "file not file"+savePath);
								// On the first call only, a missing file whose path lies under the
								// app root or a known storage directory is marked for deletion;
								// one on any other path stays in the index, though it is still not
								// returned.
								if (initialLoad){
									boolean found = false;
									if (savePath.startsWith(NetworkUtils.ConfigKeys.rootDir)) {
										found = true;
									} else {
										// 根据文件名称匹配内置存储卡目录和外置存储卡目录
										List<String> storages = NetworkUtils.getStorageDirs();
										for (String s : storages) {
											if (savePath.startsWith(s)) {
												found = true;
												break;
											}
										}
									}
									if (found) {
										ri.add(one);
									}
								}
							}
						} 
					} else{
						Log.e("DataFileOld", "get Record failed:"+set.getKey());
					}
				}
				// Deletion waits until iteration ends because deleteRecord removes from the index
				// being iterated; it re-locks index, which Java monitors allow, and needs the
				// record's type and title to rebuild the key.
				if (ri != null && ri.size() > 0) {
					for (Map<String, String> old : ri){
						if (old.get("type") != null && old.get("title") != null) {
							deleteRecord(old.get("type"), old.get("title"));
						}
					}
				}
			}	
			if(initialLoad)
				initialLoad = false;
		}
		return ret;
	}

}
