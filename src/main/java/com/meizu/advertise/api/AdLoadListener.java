package com.meizu.advertise.api;

/**
 * 广告加载结果状态监听
 */
public interface AdLoadListener {

    /**
     * 加载超时
     *
     * @param time 时长
     */
    void onTimeout(long time);

    /**
     * 获取广告数据失败
     *
     * @param errMsg 错误信息
     */
    void onError(String errMsg);

    /**
     * 获取广告数据成功
     *
     * @param adData 广告数据实体
     */
    void onAdLoaded(AdData[] adData);
}
