/*
 * Keeps one mutable list of ids, for the most recently requested business key only.
 */
package com.meizu.media.comment.data;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于缓存重复请求的数据，仅保留最近一次请求的key对应的数据。
 */
public class RequestCache {
    private SparseArray<List<Long>> cache = new SparseArray<>();

    public static RequestCache getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static RequestCache instance = new RequestCache();
    }

    private RequestCache() {
    }

    public List<Long> loadList(int businessType, int businessSubType, String businessId){
        int key = buildKey(businessType, businessSubType, businessId);
        List<Long> list = cache.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Clearing first drops every other key. Loading type 1, then type 2, then type 1 again
        // returns a fresh empty list on the last call.
        cache.clear();
        cache.put(key, list);
        return list;
    }

    private int buildKey(int businessType, int businessSubType, String businessId) {
        return (businessId + "-" + businessType + "-" +businessSubType).hashCode();
    }
}
