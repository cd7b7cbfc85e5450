/*
 * Serializes file access per path, so only one operation on a given path string runs at a time,
 * whether it reads or writes. A shared ReentrantLock guards the set of paths in use. An operation
 * that finds its path in the set waits on the interned path string; the owner removes the path and
 * calls notifyAll on that same string when done. Woken waiters start over, so one claims the path
 * and the rest wait again. The cache methods wrap JCE struct encoding and decoding around the
 * plain file helpers.
 */
package com.tencent.qqlive.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.route.ProtocolPackage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SyncFileUtil {
    /**
     * Guards only the paths set; it is not held during file I/O or while waiting.
     */
    private static final Lock lock = new ReentrantLock();
    /**
     * Paths with an operation in progress; entries are compared by string content, so two
     * spellings of the same file count as different paths.
     */
    private static final Set<String> paths = new HashSet();

    public static boolean writeFile(byte[] value, String path) {
        boolean ret = false;
        if (value != null && !TextUtils.isEmpty(path)) {
			// Interning makes equal path strings the same object, so all callers on one path wait
			// and notify on one monitor.
			String fileName = path.intern();
			lock.lock();
            if(paths.contains(fileName)) {
                try {
                    synchronized(fileName) {
                        // The lock is released only once this caller holds the path's monitor, so
                        // the owner's notifyAll cannot come before the wait and be lost.
                        lock.unlock();
                        fileName.wait();
                    }
                    // The call starts over instead of going ahead, because several waiters wake
                    // together and only one may claim the path; an interrupt skips this and false
                    // is returned.
                    ret = writeFile(value, path);
                }catch (InterruptedException e) {
                }
            }else {
                try {
                    paths.add(fileName);
                }
                finally {
                    lock.unlock();
                }
                try {
                    ret = FileUtils.write2File(value, path);
                }
                finally {
					
                    // This runs in finally, so a failed write still frees the path, and the path
                    // leaves the set before notifyAll so woken waiters find it free when they
                    // check again.
                    lock.lock();
					try{
						paths.remove(fileName);
					}
					finally{
						lock.unlock();
					}
                    synchronized(fileName) {
                        fileName.notifyAll();
                    }
                }
            }
        }

        return ret;
    }

    public static String readFile(String path) {
        String ret = "";
        if (!TextUtils.isEmpty(path)) {
            String fileName = path.intern();
			lock.lock();
            // Reads also claim the path, so two reads of one file run one after the other; an
            // interrupt while waiting returns an empty string.
            if(paths.contains(fileName)) {
                try {
                    synchronized(fileName) {
                        lock.unlock();
                        fileName.wait();
                    }
                    ret = readFile(path);
                }catch (InterruptedException e) {
                }
            }else {
                try {
					paths.add(fileName);
                }
                finally {
                    lock.unlock();
                }

                try {
                    ret = FileUtils.read(path);
                }
                finally {
                    lock.lock();
					try{
						paths.remove(fileName);
					}
					finally{
						lock.unlock();
					}
                    synchronized(fileName) {
                        fileName.notifyAll();
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 同步从文件读取jce对象
     * 
     * @param jce 需要读取的jce对象，不能为null
     * @param path 从某个文件路径读取，不能为空
     * @return 读取成功为true，否则为false
     */
    public static boolean readCache(JceStruct jce, String path) {
        boolean ret = false;
        if (jce != null && !TextUtils.isEmpty(path)) {
            String fileName = path.intern();
			lock.lock();
            // The same claim, wait and retry scheme as writeFile, with readFromCache as the
            // guarded step and false on interrupt.
            if(paths.contains(fileName)) {
                try {
                    synchronized(fileName) {
                        lock.unlock();
                        fileName.wait();
                    }
                    ret = readCache(jce, path);
                }catch (InterruptedException e) {
                }
            }else {

                try {
                    paths.add(fileName);
                }
                finally {
                    lock.unlock();
                }

                try {
                    ret = readFromCache(jce, path);
                }
                finally {
                    lock.lock();
					try{
						paths.remove(fileName);
					}
					finally{
						lock.unlock();
					}
                    synchronized(fileName) {
                        fileName.notifyAll();
                    }
                }
            }
        }

        return ret;
    }
    /**
     * 同步把jce对象写到文件中
     * 
     * @param jce 需要写入的jce对象，不能为空
     * @param path 写到某个文件路径，不能为空
     * @return 成功返回true，否则返回false
     */
    public static boolean writeCache(JceStruct jce, String path) {
        boolean ret = false;
        if (jce != null && !TextUtils.isEmpty(path)) {
            String fileName = path.intern();
			lock.lock();
            // The same scheme again, guarding writeToCache.
            if(paths.contains(fileName)) {
                try {
                    synchronized(fileName) {
                        lock.unlock();
                        fileName.wait();
                    }
                    ret = writeCache(jce, path);
                }catch (InterruptedException e) {
                }
            }else {
                try {
                    paths.add(fileName);
                }
                finally {
                    lock.unlock();
                }

                try {
                    ret = writeToCache(jce, path);
                }
                finally {
                    lock.lock();
					try{
						paths.remove(fileName);
					}
					finally{
						lock.unlock();
					}
                    synchronized(fileName) {
                        fileName.notifyAll();
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 从文件读取jce对象
     * 
     * @param jce 需要读取的jce对象，不能为null
     * @param path 从某个文件路径读取，不能为空
     * @return 读取成功为true，否则为false
     */
    public static boolean readFromCache(JceStruct jce, String path) {
        boolean ret = false;
        if (jce != null && !TextUtils.isEmpty(path)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // readFile already returns true only for a non-empty stream, and the size check
            // repeats that condition.
            if(FileUtils.readFile(path, byteArrayOutputStream)) {
                if(byteArrayOutputStream.size() > 0) {
                    try {
                        JceInputStream input = new JceInputStream(byteArrayOutputStream.toByteArray());
                        input.setEncoding("utf-8");
                        // The struct passed in is filled in place; any decoding exception makes
                        // the result false.
                        jce.readFrom(input);
                        ret = true;
                    }catch (Exception e) {
                        e.printStackTrace();
                    }finally{
                    	try {
							byteArrayOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 把jce对象写到文件中
     * 
     * @param jce 需要写入的jce对象，不能为空
     * @param path 写到某个文件路径，不能为空
     * @return 成功返回true，否则返回false
     */
    public static boolean writeToCache(JceStruct jce, String path) {
        boolean result = false;

        if (jce != null && !TextUtils.isEmpty(path)) {
            try {
                byte[] bytes = ProtocolPackage.jceStructToUTF8Byte(jce);
                // Null or empty encoded bytes leave the file untouched and return false; encoding
                // exceptions are logged under the ProtocolPackage tag.
                if (bytes != null && bytes.length > 0) {
                    result = FileUtils.write2File(bytes, path);
                }
            }catch (Exception e) {
                Log.e("ProtocolPackage",e.toString());
            }
        }
        return result;
    }
}
