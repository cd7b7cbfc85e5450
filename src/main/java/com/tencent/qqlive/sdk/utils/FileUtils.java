/*
 * Resolves an app storage root, builds the user info cache path under it, and reads, writes and
 * deletes files with plain java.io streams. The root is the app's external files directory when
 * external storage is mounted, and the internal cache directory otherwise. Errors are printed and
 * turned into false, empty or default results rather than thrown. Both writers replace an existing
 * file by deleting it before creating a new one.
 */
package com.tencent.qqlive.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件操作类
 * 
 */
public class FileUtils {

	/*判断SD卡是否挂载*/
	private static boolean isSDCardExist() {
		boolean isSDCard = false;
		try {
			isSDCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSDCard;
	}
	
	private static String getRootPath(Context context){
		String rootPath;
		// Each branch falls back to a public storage directory if the app directory cannot be
		// resolved; those fallback paths have no trailing separator, unlike the first choices.
		if (FileUtils.isSDCardExist()) {
			try {
				rootPath = context.getExternalFilesDir("").getAbsolutePath()+File.separator;
			} catch (Exception e) {
				e.printStackTrace();
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}			
		} else {
			try {
				rootPath = context.getCacheDir().getAbsolutePath()+File.separator;
			} catch (Exception e) {
				e.printStackTrace();
				rootPath = Environment.getDataDirectory().getPath();
			}
		}
		return rootPath;
	}
	
	/*获取信息缓存文件地址*/
	public static String getVipInfoCachePath(Context context, String appid){
		// The directory is created before the path is returned, so callers can write straight
		// away; for appid "123" the file name ends in cache/123userinfo.cache.
		String path = getRootPath(context)+"/cache";
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}		
		String filePathString = path+"/"+appid+"userinfo.cache";
		return filePathString;
	}
	
	/**
	 * 根据文件名读取文件数据
	 * 
	 * @param filePath 文件地址
	 * @param byteArrayOutputStream 放置文件数据的stream指针，必须非空,读取成功后，stream会有内容
	 * @return 成功true，否则false
	 */
	public static boolean readFile(String filePath, ByteArrayOutputStream byteArrayOutputStream) {
		boolean result = false;
		File temp = new File(filePath);
		if (byteArrayOutputStream != null && temp.exists()) {
			FileInputStream fileinput = null;
			try {
				fileinput = new FileInputStream(temp);
				byte[] tmp = new byte[4096];
				while (true) {
					int readLen = fileinput.read(tmp);
					if (-1 == readLen) {
						break;
					}
					byteArrayOutputStream.write(tmp, 0, readLen);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fileinput != null) {
					try {
						fileinput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Success is judged by the stream's total size, so an empty file gives false, and
			// bytes already in the stream before the call also count.
			if (byteArrayOutputStream.size() > 0) {
				result = true;
			}
		}
		return result;
	}
	
	public static boolean deleteFile(String filePath) {
		File temp = new File(filePath);
		// Directories and missing paths return false without deleting anything.
		if (temp.exists() && temp.isFile()) {
			return temp.delete();
		} else {
			return false;
		}
	}

	/**
	 * 写入文件
	 * 
	 * @param buffer 需要写入的内容
	 * @param fileName 指定写入文件路径
	 * @return 是否写入成功
	 */
	public static boolean write2File(byte[] buffer, String fileName) {
		if (buffer == null) {
			return false;
		}

		// An empty buffer still yields a newly created empty file and a result of true.
		File f = new File(fileName);
		if (f.exists())
			deleteFile(fileName);
		FileOutputStream outputstream = null;
		try {
			f.createNewFile();
			outputstream = new FileOutputStream(f);
			outputstream.write(buffer);
			return true;
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
			return false;
		} catch (IOException io) {
			io.printStackTrace();
			return false;
		} finally {
			if (outputstream != null) {
				try {
					outputstream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 写数据到文本文件中
	 */
	public static boolean write(String filePath, String data){
		File file  = new File(filePath);
		if(file.exists()){
			file.delete();
		}
		FileWriter fw = null;
		try {
			file.createNewFile();
			// FileWriter uses the platform default charset, and read decodes with the same
			// charset.
			fw = new FileWriter(file);
			fw.write(data);
		} catch (IOException e) {
			return false;
		}finally{
			if(fw != null){
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * 读文件中的数据
	 */
	public static String read(String filePath){
		File file = new File(filePath);
		if (!file.exists()){
			return "";
		}
		String ret = "";
		BufferedReader br = null;
		FileReader fr = null;
		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			// Only the first line is returned; for an empty file readLine gives null, and that
			// null is returned as is.
			ret = br.readLine();
		} catch (IOException e) {
			return "";
		}finally{
			if (br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fr != null){
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
}
