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

    /** The same as loadAds, under the name some callers use. */
    default AdRequest load(String[] adIds, AdLoadListener listener) {
        return loadAds(adIds, listener);
    }

    /** Short form for one ad id, reporting to a one-ad listener. */
    default d a(String adId, final e listener) {
        return loadAds(new String[] {adId}, new AdLoadListener() {
            @Override
            public void onTimeout(long time) {
                listener.a(time);
            }

            @Override
            public void onError(String errMsg) {
                listener.a(errMsg);
            }

            @Override
            public void onAdLoaded(AdData[] adData) {
                if (adData != null && adData.length > 0 && adData[0] instanceof a_2) {
                    listener.a((a_2) adData[0]);
                } else {
                    listener.a(0L);
                }
            }
        });
    }

}
