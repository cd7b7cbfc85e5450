/*
 * Eagerly created singleton that reads a cached request JSON from BeanCache, sends report GET
 * requests through HttpUtils.requestString and declares a login call typed
 * YKBaseEntity<YKLoginItemEntity>. It holds no state of its own, so each call reads BeanCache or
 * the network afresh.
 */
package com.meizu.media.video.base.online.data.youku;

import com.meizu.media.common.utils.HttpUtils;
import com.meizu.media.video.base.online.data.youku.entity.YKBaseEntity;
import com.meizu.media.video.base.online.data.youku.entity.YKLoginItemEntity;
import com.meizu.media.video.base.util.BeanCache;

public class YKRequestManager {
    /**
     * Built when the class loads, so getInstance always returns this same non-null object without
     * any locking.
     */
    private static final YKRequestManager INSTANCE = new YKRequestManager();

    /** The URL-encoded request JSON (guid, pid, utdid) that ExtRequestHelper.sendYkRequest stored; null when none is stored. */
    public String getProxyRequestParamJsonStr() {
        return BeanCache.getReqJson();
    }

    public static YKRequestManager getInstance() {
        return INSTANCE;
    }

    public YKBaseEntity<YKLoginItemEntity> getLoginFromYK(String arg0) {
        return null;
    }

    /** Sends the report to its URL; the reply body, or null when it fails. */
    public String getReportFromYK(String reportUrl) {
        return HttpUtils.requestString("GET", reportUrl, null, null, null, false);
    }
}
