package com.meizu.advertise.api;

/**
 * 广告加载接口；<br/>
 * 用来加载adId广告，返回的广告结果为{@link com.meizu.advertise.api.AdData}
 */
public interface AdLoader {

    /**
     * @param adIds    广告Id列表
     * @param listener 异步加载监听
     */
    AdRequest loadAds(String[] adIds, AdLoadListener listener);

}
