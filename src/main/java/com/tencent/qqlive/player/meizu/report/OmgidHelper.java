/*
 * Holds the two ids used in statistics reports and sends custom key-value events through
 * StatService. The omgid comes from the OMGIDSdk dispatch callback and the GUID from the
 * RequestManagerBusiness cache. Both are stored in static fields that stay null until their fetch
 * completes, and each fetch then runs the caller's Runnable. A newly received omgid is also
 * persisted through BeanCache, but the write is skipped when the same id was saved recently. Each
 * report method picks an event name, logs the properties and passes them unchanged to
 * StatService.trackCustomKVEvent.
 */
package com.tencent.qqlive.player.meizu.report;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.bean.OmgidBean;
import com.meizu.media.video.base.util.BeanCache;
import com.tencent.odk.StatService;
import com.tencent.omgid.OMGIDSdk;
import com.tencent.omgid.OnOmgEntityDispatchCallback;
import com.tencent.qqlive.player.meizu.TencentApplication;

import java.util.Properties;

public class OmgidHelper {
    public static final String ODK_APPKEY = "YOUR_ODK_APPKEY";
    public static final String ODK_CHANNEL = "8019";

    private static OmgidHelper sInstance;
    private static final String TAG = "OmgidHelper";

    /**
     * Static, so every caller sees the same values. Each stays null until getOmgidFromSDK or
     * getGuidFromMZ succeeds.
     */
    private static String OMGID = null;
    private static String GUID = null;

    private OMGIDSdk omgidSdk;
    private Context mContext;

    private final static String LAUNCH_EVENT = "boss_app_action";

    private final static String MZ_SEARCH_CLICK_EVENT = "mz_search_click";
    private final static String MZ_SEARCH_SHOW_EVENT = "mz_search_show";
    private final static String MZ_FEATURED_CLICK_EVENT = "mz_featured_click";
    private final static String MZ_FEATURED_SHOW_EVENT = "mz_featured_show";
    private final static String MZ_FEATURED_BANNER_CLICK_EVENT = "mz_featured_banner_click";
    private final static String MZ_FEATURED_BANNER_SHOW_EVENT = "mz_featured_banner_show";
    private final static String MZ_DISCOVERY_CLICK_EVENT = "mz_discovery_click";
    private final static String MZ_DISCOVERY_SHOW_EVENT = "mz_discovery_show";

    private OmgidHelper(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so two first callers cannot both build an instance. The first context passed is
     * kept, and later ones are ignored.
     */
    public synchronized static void createInstance(Context context) {
        if(sInstance == null) {
            sInstance = new OmgidHelper(context);
        }
    }

    public static OmgidHelper getInstance() {
        // This check is unsynchronized. When no instance exists yet, it falls back to the
        // application-wide context.
        if (sInstance == null) {
            createInstance(TencentApplication.getContext());
        }
        return sInstance;
    }

    private OMGIDSdk getOMGIDSdk() {
        // Built on first use and then reused, so the same SDK object registers the dispatch
        // callback and later unregisters it.
        if (omgidSdk == null)
            omgidSdk = OMGIDSdk.getInstance(mContext, "YOUR_OMGID_APP_ID", "", "", "", "");
        return omgidSdk;
    }

    public String getOmgid(){
        return OMGID;
    }

    public void getOmgidFromSDK(final Runnable callback) {
        getOMGIDSdk().initOmgId(new OnOmgEntityDispatchCallback() {

            @Override
            public void onDispatchCallback(int errorCode, String omgId,
                                           String otherId) {
                // Only a zero error code stores the id, unregisters the callback, persists the id
                // and runs the caller's Runnable. Any other code is only logged, and the callback
                // is not unregistered.
                if (errorCode == 0) {
                    OMGID = omgId;
                    getOMGIDSdk().unregisterIdDispatchCallBack();
                    checkAndSaveOmgid();
                    callback.run();
                }
                Log.d(TAG, "onDispatchCallback errorCode=" + errorCode + " omgId=" + omgId + " otherId=" + otherId);
            }
        });
    }

    private void checkAndSaveOmgid() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                OmgidBean omgidBean = BeanCache.getOmgidBean();
                boolean needSaveOmgid = true;
                if (omgidBean != null) {
                    // Example: a bean saved within the window with the same omgid skips the write.
                    // A bean with a zero last time, one older than the window, or one holding a
                    // different id is replaced by a new bean with the current OMGID.
                    if (omgidBean.getLastTime() > 0 && System.currentTimeMillis() - omgidBean.getLastTime() < 604800000L) {
                        if (StringUtils.equals(omgidBean.getOmgid(), OMGID)) {
                            // saved within the last week and omgid not changed, no need save.
                            needSaveOmgid = false;
                        }
                    }
                }
                if (needSaveOmgid) {
                    omgidBean = new OmgidBean();
                    omgidBean.setOmgid(OMGID);
                    BeanCache.saveOmgidBean(omgidBean);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void getGuidFromMZ(final Runnable callback) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return RequestManagerBusiness.getInstance().getGuidFromCache(RequestManagerBusiness.SourceType.MZ_MIX);
            }
            @Override
            protected void onPostExecute(String guid) {
                // Runs on the main thread after the cache lookup. A null from the cache leaves
                // GUID null, and the callback still runs.
                GUID = guid;
                Log.d(TAG, "Guid = "+ guid);
                callback.run();
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String getGUID() {
        return GUID;
    }

    public void odkInit() {
        StatService.init(mContext, ODK_APPKEY, ODK_CHANNEL);
    }

    /**
     * Sends whatever event name it is given, unlike the report methods below, which choose from
     * the fixed names.
     */
    public void okdEvent(String eventName, Properties properties) {
        StatService.trackCustomKVEvent(mContext, eventName, properties);
    }

    public void reportLaunchApp(Properties properties) {
        Log.d(TAG, "reportLaunchApp s=" + LAUNCH_EVENT + " properties=" + (properties == null ? "" : properties.toString()));
        StatService.trackCustomKVEvent(mContext, LAUNCH_EVENT, properties);
    }

    public void reportRecommendShow(Properties properties, String pageName) {
        String propertiesToString = "";
        if (properties != null){
            propertiesToString = properties.toString();
        }
        // The page name picks the event, and discovery is the fallback for any other name.
        // "FeaturedBanner" gives mz_featured_banner_show, "Featured" gives mz_featured_show,
        // "Search" gives mz_search_show, and "Home" gives mz_discovery_show.
        String omgSource = MZ_DISCOVERY_SHOW_EVENT;
        if(StringUtils.equals(pageName,"FeaturedBanner")){
            omgSource = MZ_FEATURED_BANNER_SHOW_EVENT;
        } else if(StringUtils.equals(pageName,"Featured")) {
            omgSource = MZ_FEATURED_SHOW_EVENT;
        } else  if(StringUtils.equals(pageName,"Search")) {
            omgSource = MZ_SEARCH_SHOW_EVENT;
        }
        Log.d(TAG, "reportRecommend s=" + omgSource + " properties=" + propertiesToString);
        StatService.trackCustomKVEvent(mContext,omgSource,properties);
    }

    public void reportRecommendClick(Properties properties, String pageName) {
        String propertiesToString = "";
        if (properties != null){
            propertiesToString = properties.toString();
        }
        // Same page-to-event mapping as reportRecommendShow, using the click event names. The
        // properties, which may be null, are passed to StatService as given.
        String omgSource = MZ_DISCOVERY_CLICK_EVENT;
        if(StringUtils.equals(pageName,"FeaturedBanner")){
            omgSource = MZ_FEATURED_BANNER_CLICK_EVENT;
        } else if(StringUtils.equals(pageName,"Featured")) {
            omgSource = MZ_FEATURED_CLICK_EVENT;
        } else  if(StringUtils.equals(pageName,"Search")) {
            omgSource = MZ_SEARCH_CLICK_EVENT;
        }
        Log.d(TAG, "reportRecommend s=" + omgSource + " properties=" + propertiesToString);
        StatService.trackCustomKVEvent(mContext, omgSource, properties);
    }

}
