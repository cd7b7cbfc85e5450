/*
 * Static helpers for external storage checks, zip extraction, recursive deletion, sorting files by
 * modification time, reading files, streams and URLs into strings, writing streams to files,
 * decoding bitmaps scaled down to the screen width, and closing resources quietly. Most helpers
 * swallow failures and return null or false instead of throwing; the close helpers return the
 * caught Throwable. unZipFile resolves each entry through getRealFileName and confines it with
 * isInsideDirectory. fromFileToBitmap relies on getOptions for its sample size.
 */
package com.tencent.ads.utility;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 进行IO操作
 * 
 */
public class AdIO {

	private static final String TAG = "AdIO";
	
	/**
	 * 检查SD是否存在
	 * @return true 表示存在
	 */
	public static boolean isSDCardExist() {
		boolean isAvailable = false;
		try {
			isAvailable = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState());
		} catch (Exception e) {
			SLog.e(e.getMessage());
		}
		return isAvailable;
	}
	
	
	/**
	 * 检查SD卡是否存在且可写入
	 * @return true 表示可以正常读写
	 */
	public static boolean isSDCardExistAndCanWrite() {
		boolean isAvailable = false;
		try {
			// True only when storage is mounted and its root directory reports writable.
			isAvailable = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())
                    && Environment
                            .getExternalStorageDirectory().canWrite();
		} catch (Exception e) {
			SLog.e(e.getMessage());
		}
		return isAvailable;
	}
	
	/**
	 * 对zip文件进行解压缩
	 * 
	 * @param zipFileName
	 * @param outputDirectory
	 * @return 是否成功解压缩
	 */
	public static boolean unZipFile(String zipFileName, File outputDirectory) {
        // Returns true once every entry has been processed without an exception; entries skipped
        // for resolving outside outputDirectory do not count as failures.
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(zipFileName) && outputDirectory != null) { 
			if (!outputDirectory.exists()) {  
				// mkdir creates only the last path level, so outputDirectory's parent must already
				// exist.
				outputDirectory.mkdir();  
			}
			int count = -1;
			int BUFFER = 1024;  
			byte data[] = new byte[BUFFER]; 
			BufferedInputStream is = null;
			BufferedOutputStream os = null;
			ZipFile zipfile = null;
			try {
				zipfile = new ZipFile(zipFileName);  
				Enumeration<?> e = zipfile.entries();  
				while (e.hasMoreElements()) {  
					ZipEntry entry = (ZipEntry) e.nextElement();
					if (!entry.isDirectory()) {
						// Checked twice: first the raw entry name, then the path rebuilt by
						// getRealFileName, because re-decoding can change the name. For example,
						// entry "../x.txt" canonicalizes outside the output directory and is
						// skipped.
						if (!isInsideDirectory(outputDirectory, new File(outputDirectory, entry.getName()))) {
							continue;
						}
						File outFile = getRealFileName(
								outputDirectory.getAbsolutePath(), 
								entry.getName());
						if (outFile == null || !isInsideDirectory(outputDirectory, outFile)) {
							continue;
						}
						// A stream pair is opened per entry; is and os are kept in outer variables
						// so finally can close the pair if copying throws.
						os = new BufferedOutputStream(
								new FileOutputStream(outFile));
						is = new BufferedInputStream(zipfile.getInputStream(entry));
						while ((count = is.read(data, 0, BUFFER)) != -1) {					
							os.write(data, 0, count);
						}
						is.close();
						os.close();
					} else {
						String dir = outputDirectory+File.separator+entry.getName();
						String dirTemp =null;
						// Turns the path's characters back into ISO-8859-1 bytes and decodes those
						// bytes as GB2312, the same conversion getRealFileName applies to file
						// entries.
						dirTemp = new String(dir.getBytes("8859_1"), "GB2312");
						File fileTemp = new File(dirTemp);
						if (!isInsideDirectory(outputDirectory, fileTemp)) {
							continue;
						}
						fileTemp.mkdir();
					}
				}
				zipfile.close();
				isSuccess = true;
			} catch (Throwable e) {
				
			} finally {
				close(is);
				close(os);
		        if (zipfile != null) {
		        	try {
		        		zipfile.close();
		        	} catch (Throwable e2) { }
		        }
			}
        }
        
        return isSuccess;
	}
	
	/**
	 * Canonical paths resolve ".." and symlinks before the comparison. The appended separator
	 * stops a sibling such as "/data/out2" from matching base "/data/out".
	 */
	private static boolean isInsideDirectory(File directory, File target) throws IOException {
		String base = directory.getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}
	
	/**
	 * 删除文件
	 * 
	 * @param file
	 */
	public static void deleteFile(File file) {
		// Deletes depth first, because File.delete fails on a non-empty directory; the results of
		// delete are not checked.
		if (file != null) {
			if (file.exists()) {                     
				if (file.isFile()) {       
					file.delete();   
				} else if (file.isDirectory()) {     
					File files[] = file.listFiles();     
					if (!Utils.isEmpty(files)) { 
						for (int i = 0; i < files.length; i++) { 
							deleteFile(files[i]);      
						}
					}

					file.delete();   
				}
			}       
		}
	}
	
	/**
	 * 根据文件名，获取真实的File实例
	 * @param outpath
	 * @param filename
	 * @return
	 */
	public static File getRealFileName(String outpath, String filename) {
		// Splits on "/" and re-decodes each component as GB2312. It creates the parent directories
		// as a side effect. Example: outpath "/o", filename "a/b/c.txt" creates /o/a/b and returns
		// /o/a/b/c.txt. A single-component name is used as is, without re-decoding. Returns null
		// when either argument is empty.
		File file = null;
		if (!TextUtils.isEmpty(outpath)
				&& !TextUtils.isEmpty(filename)) {
			String[] dirs = filename.split("/");
			file = new File(outpath);
			// A name of only "/" splits into zero parts, so neither branch runs and the File for
			// outpath itself is returned.
			if (dirs.length == 1) {
				file = new File(file, dirs[0]);
			} else if (dirs.length > 1) {
				for (int i = 0; i < dirs.length-1; i++) {
					String dirInfo = dirs[i];
					try {
						dirInfo = new String(dirInfo.getBytes("8859_1"), "GB2312");
					} catch (UnsupportedEncodingException e) { }
					file = new File(file, dirInfo);
				}
				
				if (!file.exists()) {
					file.mkdirs();
				}
				
				String subDirInfo = dirs[dirs.length-1];
				try {
					subDirInfo = new String(subDirInfo.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) { }
				file = new File(file, subDirInfo);
			}
		}
		
		return file;
	}
	
	
	/**
	 * 根据修改时间进行文件排序
	 * @param files
	 */
	public static void sortFileByModifyTime(ArrayList<File> files) {
		// Selection sort, oldest first, O(n²). Times are read once up front, and flags mark files
		// already placed. Only a strictly smaller time replaces the candidate, so ties keep their
		// original order. Example: times [30,10,20] give indices 1, 2, 0.
		if (files != null && files.size() >= 2) {
			// 使用选择法进行排序
			// 获取修改时间
			long[] times = new long[files.size()];
			int pos = 0;
			for (File file : files) {
				long time = file.lastModified();
				times[pos] = time;
				pos++;
			}
			
			// 排序
			ArrayList<File> tempFiles = new ArrayList<File>(times.length);
			boolean[] flags = new boolean[times.length];
			while(tempFiles.size() < times.length){
	            int pos0 = 0;
	            // Advances pos0 to the first index not yet placed, which serves as the starting
	            // candidate.
	            for(int j = 0; j < flags.length && flags[j]; j++){
	                pos0++;
	            }
	            long temp = times[pos0];
	            int pos1 = pos0;
	            for(int j = pos0+1; j < times.length; j++){
	                if(!flags[j] && times[j] < temp){
	                    temp = times[j];
	                    pos1 = j;
	                }
	            }
	            flags[pos1] = true;
	            tempFiles.add(files.get(pos1));
			}
			
			// The list is refilled in place so the caller's own list ends up sorted.
			files.clear();
			files.addAll(tempFiles);
		}
	}
	
	
	/**
	 * 根据修改时间进行文件排序
	 * @param files
	 */
	public static void sortFileByModifyTime(File[] files) {
		// Same selection sort as the list version, writing the result back into the caller's
		// array.
		if (files != null && files.length >= 2) {
			// 使用选择法进行排序
			// 获取修改时间
			long[] times = new long[files.length];
			int pos = 0;
			for (File file : files) {
				long time = file.lastModified();
				times[pos] = time;
				pos++;
			}
			
			// 排序
			File[] tempFiles = new File[times.length];
			boolean[] flags = new boolean[times.length];
			for(int i = 0; i < times.length; i++){
	            int pos0 = 0;
	            for(int j = 0; j < flags.length && flags[j]; j++){
	                pos0++;
	            }
	            long temp = times[pos0];
	            int pos1 = pos0;
	            for(int j = pos0+1; j < times.length; j++){
	                if(!flags[j] && times[j] < temp){
	                    temp = times[j];
	                    pos1 = j;
	                }
	            }
	            flags[pos1] = true;
	            tempFiles[i] = files[pos1];
			}
			
			for (int i = 0, size = tempFiles.length; i < size; i++) {
				files[i] = tempFiles[i];
			}
		}
	}
	
	/**
	 * 检查文件是否存在
	 * @param filePath
	 * @return true: 存在，false:不存在
	 */
	public static boolean isFileExist(String filePath) {
		return TextUtils.isEmpty(filePath) ? false : new File(filePath).exists();
	}
	
	/**
	 * 文件转换为字符串
	 * @param file
	 * @return
	 */
	public static String file2String(String file) {
		// Line breaks are dropped and lines are joined; the platform default charset is used.
		// Returns null for an empty path or on any read error, discarding any content already
		// read.
		String ret = null;
		if (!TextUtils.isEmpty(file)) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				StringBuilder sb = new StringBuilder();
				String buffer = reader.readLine();
				while (buffer != null) {
					sb.append(buffer);
					buffer = reader.readLine();
				}
				ret = sb.toString();
			} catch (Throwable e) {
			} finally {
				close(reader);
			}
		}
		return ret;
  }
	
	/**
	 * 从url中获取流
	 * @param urlString
	 * @return
	 */
	public static InputStream fetchUrl(String urlString) {
		// Connect and read timeouts are 60 s each. The body stream is returned only for HTTP 200,
		// otherwise null. The caller must close the stream, as fetchText does.
		try {
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);
			connection.connect();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return connection.getInputStream();
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * 将InputStream流转为成String
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static String readInputStreamAsString(InputStream is) throws IOException {
		// Line breaks are stripped and the default charset is used; the stream is not closed here.
		InputStreamReader inputStreamReader = new InputStreamReader(is);
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(inputStreamReader);
		String read = reader.readLine();
		while (read != null) {
			builder.append(read);
			read = reader.readLine();
		}
		return builder.toString();
	}
	
	/**
	 * 从url上获取text
	 * @param urlString
	 * @return
	 */
	public static String fetchText(String urlString) {
		String result = null;
		InputStream is = fetchUrl(urlString);
		if (is != null) {
			try {
				result = readInputStreamAsString(is);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				close(is);
			}
		}
		return result;
	}
	
	
	/**
	 * 从文件中获取bitmap
	 * @param filename
	 * @return
	 */
	public static Bitmap fromFileToBitmap(String filename) {
		// Returns null if the file is missing, or if decoding runs out of memory or rejects the
		// options.
		SLog.d(TAG, "fromFileToBitmap: " + filename);
		Bitmap bitmap = null;
		File bmpFile = new File(filename);
		if(bmpFile.exists()){
			try {
				bitmap = BitmapFactory.decodeFile(filename, getOptions(filename));
			} catch (OutOfMemoryError outOfMemoryError) {

			} catch (IllegalArgumentException e) {

			}
		}
		return bitmap;
	}
	
	/**
	 * 将inputstream转换成string
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	public static String inputStream2String(InputStream inputStream)
			throws Exception {
		// Reads to end of stream in 4 KB chunks and decodes the whole buffer as UTF-8; the stream
		// is left open.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024 * 4];
		int len = 0;
		while ((len = inputStream.read(buff, 0, buff.length)) != -1) {
			baos.write(buff, 0, len);
		}
		return new String(baos.toByteArray(), "UTF-8");
	}
	
	/**
	 * 将string转换成inputstream
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public static InputStream string2InputStream(String in) throws Exception {
		// Encodes with the platform default charset.
		return new ByteArrayInputStream(in.getBytes());
	}
	
	/**
	 * 将InputStream写入文件
	 * @param inputStream
	 * @param distPath 目标文件路径
	 * @return  目标文件，写入失败时为null
	 */
	public static File inputStream2File(InputStream inputStream, String distPath) {
		// Returns null for an empty path or if any read or write fails. The source stream is not
		// closed here.
		File distFile = null;
		if (!TextUtils.isEmpty(distPath)) {
			distFile = new File(distPath);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(distFile);
				byte[] buffer = new byte[8 * 1024];
				int len;
				while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
			} catch (Throwable e) {
				distFile = null;
			} finally {
				close(fos);
			}
		}
		
		return distFile;
	}
	
	/**
	 * 设置BitmapFactor类
	 * @param path
	 */
	private static BitmapFactory.Options getOptions(String path) {
		// Decodes bounds only first, then raises inSampleSize by one each time the target width,
		// doubled each step, is still below the image width. Example: screen 720, image 2000: 720
		// becomes 1440 with size 2, then 2880 with size 3.
		BitmapFactory.Options options = null;
		if (!TextUtils.isEmpty(path)) {
			int width = Utils.sWidth;
			options = new BitmapFactory.Options(); 
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// If bounds cannot be read, inSampleSize stays at the default.
			if (options.outHeight > 0 && options.outWidth > 0) {
				options.inSampleSize = 1;
				int owidth = options.outWidth;
				while (owidth > width) {
					width = width << 1;
					options.inSampleSize++;
				}
		    }
	        // Reset so the caller's decodeFile with these options produces pixels, not just
	        // bounds.
	        options.inJustDecodeBounds = false;
		}
		
		return options;
	}
	
	/**
	 * 关闭流
	 * @param c
	 */
	public static Throwable close(Closeable c) {
		// Returns the exception from close instead of throwing it; returns null on success or for
		// null input. closeConnection and closeCursor follow the same contract.
		if (c != null) {
			try {
				c.close();
			} catch (Throwable e) {
				return e;
			}
		}
		
		return null;
	}
	
	/**
	 * 关闭连接
	 * @param conn
	 */
	public static Throwable closeConnection(HttpURLConnection conn) {
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Throwable e) {
				return e;
			}
		}
		
		return null;
	}
	
	/**
	 * 关闭Cursor
	 * @param cursor
	 * @return
	 */
	public static Throwable closeCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Throwable e) {
				return e;
			}
		}
		
		return null;
	}
}
