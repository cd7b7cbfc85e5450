/*
 * Process-wide holder for values the host app supplies to the ad code, such as user identifiers,
 * device type, an intercept list and offline videos. It also holds the one preloaded ad item that
 * AdService.preLoadAd writes. getPreLoadAd returns that item only when it is valid for a given
 * request. Only getInstance is synchronized; the other accessors read and write plain fields.
 * omgid is fetched lazily through a host-registered AsyncDataGetter.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ads.common.offlineservice.OfflineVideoInfo;
import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK给广告模块的依赖数据的单例。
 * 
 */
public class AdStore {

    private static AdStore mAdStore = null;

    private String uin = "";
    private int pu = -1;
    private String skey = "";
    private String openid = "";
    private String consumerid = "";
    private String appid = "";
    /**
     * Static, so the device value is shared process-wide and setDevice writes it through any
     * instance; defaults to 1.
     */
    private static int device = 1;
    /**
     * Set together with isWhiteList by setInterceptList, which stores the caller's list reference
     * as given.
     */
    private List<String> mInterceptList;
    /**
     * Only the latest preload result is kept; each setPreLoadAd overwrites it, whether it holds a
     * response or an error.
     */
    private LoadAdItem loadAdItem = null;
    private AsyncDataGetter dataGetter;

    private boolean isOS;
    private boolean isWhiteList;
    private String loginCookie;
    private String mid = "";
    private String guid;
    private String omgid;

    private List<OfflineVideoInfo> offlineVideoList;

    public AdStore() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取AdStore单例。 <br/>
     * 该单例为类级别的内置锁。
     * 
     * @return AdStore
     */
    public static synchronized AdStore getInstance() {
        // Created lazily on first call, under the class lock held by this synchronized method.
        if (mAdStore == null) {
            mAdStore = new AdStore();
        }
        return mAdStore;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        AdStore.device = device;
    }

    public void setUin(String qq) {
        this.uin = qq;
    }

    public String getUin() {
        return uin;
    }

    public void setPu(int pu) {
        this.pu = pu;
    }

    public int getPu() {
        return pu;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSkey() {
        return skey;
    }

    public void setOpenId(String openid) {
        this.openid = openid;
    }

    public String getOpenId() {
        return openid;
    }

    public void setConsumerId(String consumerid) {
        this.consumerid = consumerid;
    }

    public String getConsumerId() {
        return consumerid;
    }

    public void setAppId(String appid) {
        this.appid = appid;
    }

    public String getAppId() {
        return appid;
    }

    public void setInterceptList(List<String> list, boolean isWhiteList) {
        this.mInterceptList = list;
        this.isWhiteList = isWhiteList;
    }

    public List<String> getInterceptList() {
        return mInterceptList;
    }

    public boolean isWhiteList() {
        return isWhiteList;
    }

    public LoadAdItem getPreLoadAd(AdRequest request) {
        LoadAdItem result = null;
        // The stored item is returned only when isValidAd accepts the request, and it stays stored
        // after being returned.
        if (null != loadAdItem && loadAdItem.isValidAd(request))
            result = loadAdItem;
        return result;
    }

    public void setPreLoadAd(LoadAdItem adItem) {
        loadAdItem = adItem;
    }

    public boolean hasPreLoadAd(AdRequest request) {
        return getPreLoadAd(request) != null;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public boolean isOS() {
        return isOS;
    }

    public void setOS(boolean isOS) {
        this.isOS = isOS;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Parameters are initialised on the caller's thread, while the crash time is written on a new
     * thread. The catch covers only this setup, not failures inside the thread.
     */
    public void setCrashTime(Context ctx) {
        try {
            Utils.initParams(ctx);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    AdPlayController.getInstance().setCrashTime();
                }
            }).start();
        } catch (Throwable th) {
            // donothing
        }
    }

    public void setOfflineVideoList(List<OfflineVideoInfo> list) {
        this.offlineVideoList = list;
    }

    public void addOfflineVideoList(List<OfflineVideoInfo> list) {
        // A null or empty list is a no-op, and the target list is created on first use.
        if (list == null || list.size() == 0)
            return;
        if (offlineVideoList == null) {
            offlineVideoList = new ArrayList<OfflineVideoInfo>();
        }

        // Merges entries, skipping any whose vid and cid both equal an existing entry. Entries
        // added earlier in the same call count as existing, so duplicates within the input are
        // dropped too.
        for (OfflineVideoInfo info : list) {
            boolean exist = false;
            for (OfflineVideoInfo info2 : offlineVideoList) {
                if (info2.getVid().equals(info.getVid()) && info2.getCid().equals(info.getCid())) {
                    exist = true;
                    break;
                }
            }
            if (!exist)
                offlineVideoList.add(info);
        }
    }

    public List<OfflineVideoInfo> getOfflineVideoList() {
        return offlineVideoList;
    }

    public void setDataGetter(AsyncDataGetter dataGetter) {
        this.dataGetter = dataGetter;
    }

    public String getOmgid() {
        // A non-empty omgid is cached; while it is null or empty, every call asks the getter again
        // if one is registered.
        if (TextUtils.isEmpty(omgid) && dataGetter != null) {
            omgid = dataGetter.getOmgId();
        }
        return omgid;
    }
    
    /**
     * 异步数据接口.
     */
    public interface AsyncDataGetter {
        
        /**
         * omgid
         */
        public String getOmgId();
    }
}
