/*
 * Makes TD requests: it fetches and parses a download-status record, and it authenticates an open
 * id while keeping any Set-Cookie values from the reply. URLs come from TDPropertities, which
 * signs them with a timestamp in seconds, and JsonUtils parses the bodies into entity types. Each
 * method returns null when the URL, the response body or the parse yields nothing. A single
 * instance is created lazily through getInstance, falling back to the context from
 * AppContextHolder.
 */
package com.meizu.media.video.base.online.data.tudou;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.http.HttpResponse;
import com.meizu.media.common.utils.HttpUtils;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.common.utils.RequestParam;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.tudou.entity.TDBaseEntity;
import com.meizu.media.video.base.online.data.tudou.entity.TDDownloadStatusEntity;
import com.meizu.media.video.base.online.data.tudou.entity.TDOpenIdEntity;

import java.util.List;
import java.util.Map;

public class TDRequestManager {

    private static TDRequestManager sInstance;
    private Context mContext;
    private String TAG = "TDRequestManager";

    private TDRequestManager(Context context) {
        mContext = context;
    }

    public static synchronized void createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TDRequestManager(context);
        }
    }

    public static TDRequestManager getInstance() {
        if (sInstance == null) {
            createInstance(AppContextHolder.getContext());
        }
        return sInstance;
    }

    public String doHttpPost(String url, List<RequestParam> postDatas) {
        return HttpUtils.requestString( "POST", url, postDatas, null, null, false);
    }

    public String doHttpGet(String urlTemplate) {
        return HttpUtils.requestString( "GET", urlTemplate, null, null, null, false);
    }

    public TDDownloadStatusEntity getTDDownloadStatus(String id) {

        // A timestamp in seconds, matching the unit TDPropertities signs and puts into the URL.
        long timestamp = System.currentTimeMillis()/1000;
        String url = TDPropertities.getTDDownloadStatusUrl(id, timestamp);

        String jsonStr = null;
        // A null URL means the signing settings could not be loaded, so no request is made and the
        // method returns null.
        if (url!=null){
            jsonStr = doHttpGet(url);
        }

        TDDownloadStatusEntity entity = null;
        if (!StringUtils.isEmpty(jsonStr)){
            entity = JsonUtils.parse(jsonStr, new TypeReference<TDDownloadStatusEntity>() {});
         }

        return entity;
    }

    public TDBaseEntity<TDOpenIdEntity> getOpenIdString(String openId) {
        String url = TDPropertities.getOpenIdString(openId);
        HttpResponse response = null;
        if (url!=null){
            // Uses HttpUtils.request rather than requestString so the response headers, needed for
            // the cookie below, stay available.
            response = HttpUtils.request( "POST", url, null, null, null);
        }
        String jsonStr =null;
        if (response!=null){
            jsonStr  = response.getBody();
            Log.d(TAG, "getOpenIdString jsonStr length="+(jsonStr != null ? jsonStr.length() : 0));
        }

        TDOpenIdEntity tdOpenIdEntity = null;
        if (!StringUtils.isEmpty(jsonStr)){
            tdOpenIdEntity = JsonUtils.parse(jsonStr, new TypeReference<TDOpenIdEntity>() {});
        }
        TDBaseEntity<TDOpenIdEntity> tDBaseEntity = null;
        // The base entity exists only when the body parsed, which guarantees that the cookie block
        // below can call setCookie on it.
        if(tdOpenIdEntity != null){
            tDBaseEntity = new TDBaseEntity<TDOpenIdEntity>();
            tDBaseEntity.setBody(tdOpenIdEntity);
        }
        if(tdOpenIdEntity != null && response != null){
            Map<String,List<String>> map = response.getHeaders();

            if(map.containsKey("Set-Cookie")){
                List<String> list = map.get("Set-Cookie");
                // Set-Cookie values are joined with commas in header order, so ["a=1", "b=2"]
                // becomes "a=1,b=2"; an empty list yields an empty string, which is still stored.
                StringBuffer sb = new StringBuffer();
                if(list != null && list.size() > 0){
                    for(int i = 0 ;i < list.size();i++){
                        sb.append(list.get(i));
                        if (i < list.size()-1){
                            sb.append(",");
                        }
                    }
                }
                String cookieStr = sb.toString();

                // cookies are session data, so only their size is logged
                Log.d(TAG, "cookieStr length="+cookieStr.length());
                tDBaseEntity.setCookie(cookieStr);
            }
        }

        return tDBaseEntity;
    }


}
