/*
 * Splits cached lives data between two blob caches that live in one SQLite file under the app's
 * files directory. Offline LivesRequests go to the cache named c0 and every other request to c1.
 * Each cache is opened lazily on first use and opened again after close. Reads through execSync
 * are wrapped so that the cached bytes are also deserialized with Java serialization into a bean
 * on the returned LivesCacheResponse. Trimming is split by store: count limits apply only to c1
 * and age limits only to c0.
 */
package com.tencent.ads.common.dataservice.lives.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ads.common.dataservice.Request;
import com.tencent.ads.common.dataservice.RequestHandler;
import com.tencent.ads.common.dataservice.cache.CacheResponse;
import com.tencent.ads.common.dataservice.cache.CacheService;
import com.tencent.ads.common.dataservice.cache.impl.BlobCacheResponse;
import com.tencent.ads.common.dataservice.cache.impl.BlobCacheService;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.utility.SLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;

/*
 * 缓存lives数据
 */
public class LivesCacheService implements CacheService {
    
    private static final String TAG = LivesCacheService.class.getSimpleName();
    
    class MyBlobCacheService extends BlobCacheService {
        
        public MyBlobCacheService(SQLiteDatabase db, String name) {
            super(db, name);
        }

        @Override
        public BlobCacheResponse execSync(Request request) {
            CacheResponse response = super.execSync(request);
            return response.result() == null ? new LivesCacheResponse(response.time(), null, null, null) : makeResponse(request, response);
        }
    }
    
    private Context context;
    private MyBlobCacheService cache0;// 离线请求的缓存
    private MyBlobCacheService cache1;// 其他请求的缓存
    
    public LivesCacheService(Context context) {
        this.context = context;
    }

    /**
     * Closes and forgets both caches; a later call that needs one reopens it through cache0() or
     * cache1().
     */
    public synchronized void close() {
        if(cache0!=null) {
            cache0.close();
            cache0 = null;
        }
        if(cache1!=null) {
            cache1.close();
            cache1 = null;
        }
    }
    
    /**
     * 只清除cache1中的数据
     */
    public int trimToCount(int count) {
        int affectedCount = 0;
        // Reads the field directly, so a cache that was never opened is not opened just to be
        // trimmed and counts as 0 affected rows.
        if(cache1!=null) {
            affectedCount += cache1.trimToCount(count);
        }
        return affectedCount;
    }

    /**
     * 只清除cache0中的数据
     */
    public int trimToTime(long time) {
        int affectedCount = 0;
        // Same rule as trimToCount, applied to the offline cache only.
        if(cache0!=null) {
            affectedCount += cache0.trimToTime(time);
        }
        return affectedCount;
    }

    /**
     * Lazily opens the database and builds the offline cache; synchronized so concurrent callers
     * share one instance. If opening fails, the error is logged and the cache is built with a null
     * database.
     */
    private synchronized BlobCacheService cache0() {
        if(cache0==null) {
            File f = getCacheFile(context);
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openOrCreateDatabase(f, null);
            } catch(Exception e) {
                SLog.e(TAG, "cannot open database "+(f==null?"":f.getAbsolutePath()), e);
                db = null;
            }
            cache0 = new MyBlobCacheService(db, "c0");
        }
        return cache0;
    }
    
    /**
     * Same as cache0() but under the name c1; each cache opens its own connection to the same
     * file.
     */
    private synchronized BlobCacheService cache1() {
        if(cache1==null) {
            File f = getCacheFile(context);
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openOrCreateDatabase(f, null);
            } catch(Exception e) {
                SLog.e(TAG, "cannot open database "+(f==null?"":f.getAbsolutePath()), e);
                db = null;
            }
            cache1 = new MyBlobCacheService(db, "c1");
        }
        return cache1;
    }
    
    /**
     * Returns files-dir/ad_cache/lview.db, creating the directory if needed, or null when context
     * is null. The do/while(false) only serves as a block that break can leave.
     */
    public static File getCacheFile(Context context) {
        File f = null;
        do {
            if(context==null) {
                break;
            }
            String dir = context.getFilesDir()+File.separator+"ad_cache"+File.separator;
            f = new File(dir);
            if(!f.exists()) {
                f.mkdirs();
            }
            f = new File(dir, "lview.db");

        } while(false);
        
        return f;
    }
    
    /**
     * Routes only LivesRequests whose isOffline() is true to cache0; every other request,
     * including non-Lives ones, goes to cache1.
     */
    private CacheService getCache(Request request) {
        BlobCacheService ch = null;
        do {
            if(request instanceof LivesRequest){
                LivesRequest lr = (LivesRequest)request;
                if(lr.isOffline()) {
                    ch = cache0();
                    break;
                }
            }
            ch = cache1();
        } while(false);
        
        return ch;
    }

    @Override
    public Object get(Request request) {
        CacheService ch = getCache(request);
        return ch.get(request);
    }

    @Override
    public long getTime(Request request) {
        CacheService ch = getCache(request);
        return ch.getTime(request);
    }

    @Override
    public long size() {
        // Opens both caches if needed and sums their sizes.
        return cache0().size() + cache1().size();
    }

    @Override
    public boolean put(Request request, Object data, long time) {
        CacheService ch = getCache(request);
        return ch.put(request, data, time);
    }

    @Override
    public boolean touch(Request request, long time) {
        CacheService ch = getCache(request);
        return ch.touch(request, time);
    }

    @Override
    public void remove(Request request) {
        if(SLog.isDebug()) SLog.d(TAG, "lview cache delete "+request.url());
        CacheService ch = getCache(request);
        ch.remove(request);
    }

    @Override
    public void clear() {
        SLog.i(TAG, "mapi cache clear");
        // Opens both caches if needed so that each one gets cleared.
        cache0().clear();
        cache1().clear();
    }

    @Override
    public void exec(Request request,
            RequestHandler<Request, CacheResponse> handler) {
        CacheService ch = getCache(request);
        ch.exec(request, handler);
    }

    @Override
    public CacheResponse execSync(Request request) {
        CacheService ch = getCache(request);
        return ch.execSync(request);
    }

    @Override
    public void abort(Request request,
            RequestHandler<Request, CacheResponse> handler, boolean allow) {
        CacheService ch = getCache(request);
        ch.abort(request, handler, allow);
    }
    
    /**
     * Reads one Java-serialized object from the bytes; any failure, such as bad data or an unknown
     * class, is logged and gives null.
     */
    protected Object parseBean(byte[] data) {
        Object bean = null;
        do {
            try {
                ByteArrayInputStream bin =  new ByteArrayInputStream(data);
                ObjectInputStream oin = new ObjectInputStream(bin);
                Object obj = oin.readObject();
                bean = obj;
            } catch (Throwable e) {
                SLog.e(TAG, "deserialize object from bytes failed", e);
                bean = null;
            }
            break;
        } while(false);
        
        return bean;
    }

    /**
     * Keeps the raw bytes even when deserialization fails, leaving only the bean null. If the
     * cached result is not a byte array, the response carries the thrown error and no data.
     */
    protected LivesCacheResponse makeResponse(Request request, CacheResponse response) {
        LivesCacheResponse res = null;
        do {
            byte[] data = null;
            Object bean = null;
            try {
                data = (byte[])response.result();
                bean = parseBean(data);
                res = new LivesCacheResponse(response.time(), data, null, bean);
            } catch(Throwable e) {
                res = new LivesCacheResponse(response.time(), null, e, null);
            }
        } while(false);
        
        return res;
    }
}
