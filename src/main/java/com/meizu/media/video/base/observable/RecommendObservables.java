/*
 * Wraps blocking calls on the RequestManagerBusiness singleton in RxJava Observables. Each factory
 * uses Observable.defer, so no request runs when the Observable is built; it runs once per
 * subscription, on the subscribing thread unless the caller adds subscribeOn. Loaders built on
 * SafeSubscribeSource turn a null result into plain completion and an exception into onError. The
 * feed loader also writes its provider items into the shared ConstansBean.searchContentBeans map
 * and into BeanCache. The ad loader chains the vip-state check before the config request, so the
 * two run in that order.
 */
package com.meizu.media.video.base.observable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchStatDataEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.ResultSearchContentBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.bean.VideoFeedpageBean;
import com.meizu.media.video.base.util.BeanCache;
import com.meizu.media.video.base.util.DiscoveryConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RecommendObservables {

    /**
     * Emits the recommendation bean for one program, or completes with no item when the request
     * returns null.
     */
    public static Observable<ResultPersonaliseRecommendBean<TemplateContentBean>> loadChannelProgramRecommend(
            final RequestManagerBusiness.SourceType sourceType, final String channelId, final String programId,
            final String detailSource, final int page, final String keyword) {
        return Observable.defer(new Callable<ObservableSource<? extends ResultPersonaliseRecommendBean<TemplateContentBean>>>() {
            @Override
            public ObservableSource<? extends ResultPersonaliseRecommendBean<TemplateContentBean>> call() throws Exception {
                return Observable.create(new SafeSubscribeSource<ResultPersonaliseRecommendBean<TemplateContentBean>>() {
                    @Override
                    ResultPersonaliseRecommendBean<TemplateContentBean> load() {
                        return fetch();
                    }

                    private ResultPersonaliseRecommendBean<TemplateContentBean> fetch() {
                        return RequestManagerBusiness.getInstance().getChannelProgramDetailRecommendProxy(sourceType, channelId, programId, detailSource, page, keyword);
                    }
                });
            }
        });
    }

    /**
     * Emits the feed page list, and before that mirrors each provider item into the cached search
     * bean for the current discovery tag.
     */
    public static Observable<List<VideoFeedpageBean>> loadVideoFeedpage(final int feedType, final int page, final int pageSize, final String cids, final int isUpdate) {
        return Observable.defer(new Callable<ObservableSource<? extends List<VideoFeedpageBean>>>() {
            @Override
            public ObservableSource<? extends List<VideoFeedpageBean>> call() throws Exception {
                return Observable.create(new SafeSubscribeSource<List<VideoFeedpageBean>>() {
                    @Override
                    List<VideoFeedpageBean> load() {
                        return fetch();
                    }

                    private List<VideoFeedpageBean> fetch() {
                        // A null list skips the cache update and is returned as is, so
                        // SafeSubscribeSource calls onComplete rather than passing a result.
                        List<VideoFeedpageBean> tempList = RequestManagerBusiness.getInstance().getVideoFeedpageData(feedType, page, pageSize, cids, isUpdate);
                        if (tempList != null) {
                            // The tag picks which entry of the static searchContentBeans map is
                            // read and written, so all feed pages under one tag share one search
                            // bean.
                            String tag = DiscoveryConstants.getDiscoveryTag();
                            ResultSearchContentBean searchBean = null;
                            if (ConstansBean.searchContentBeans.containsKey(tag)
                                    )
                                searchBean = ConstansBean.searchContentBeans.get(tag);
                            else {
                                searchBean = new ResultSearchContentBean();
                                searchBean.mVideo = new ArrayList<ChannelProgramItemBean>();
                                // A new bean is registered in the map before it is filled, so
                                // later calls under the same tag find it and keep appending to it.
                                ConstansBean.searchContentBeans.put(tag, searchBean);
                            }


                            // Items are appended to mVideo, so entries from earlier calls stay in
                            // the list. Items whose isCp() is false are neither mirrored nor given
                            // a key.
                            for (VideoFeedpageBean videoFeedpageBean : tempList) {
                                if (videoFeedpageBean.isCp()) {
                                    ChannelProgramItemBean channelProgramItemBean = new ChannelProgramItemBean();
                                    channelProgramItemBean.setProgramTitle(videoFeedpageBean.getTitle());
                                    channelProgramItemBean.setVid(videoFeedpageBean.getId());
                                    channelProgramItemBean.setUrl(videoFeedpageBean.getUrl());
                                    channelProgramItemBean.setBehavior("4");
                                    channelProgramItemBean.setMediaType("2");
                                    channelProgramItemBean.setDetailSource(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
                                    channelProgramItemBean.setImageUrl(videoFeedpageBean.getImageUrl());
                                    channelProgramItemBean.setLinkUrl(videoFeedpageBean.getUrl());
                                    // Example: with tag T and vid 42, the item key is T_video_42.
                                    channelProgramItemBean.setKey(tag + "_video_" + channelProgramItemBean.getVid());
                                    searchBean.mVideo.add(channelProgramItemBean);
                                    // Joining the tag and the item key with the fixed separator
                                    // string lets the feed entry point to its copy in the search
                                    // bean. Example: T, then the separator, then T_video_42.
                                    String key = tag + "◆◆分割◆◆" + channelProgramItemBean.getKey();
                                    videoFeedpageBean.setKey(key);
                                }
                            }
                            // These defaults leave the status, the stat entity and every list
                            // non-null in the bean that gets saved.
                            if (searchBean.mStatus == null) {
                                searchBean.mStatus = new DataStatusBean();
                            }

                            if (searchBean.mVideo == null) {
                                searchBean.mVideo = new ArrayList<ChannelProgramItemBean>();
                            }

                            if (searchBean.mAlbum == null) {
                                searchBean.mAlbum = new ArrayList<>();
                            }

                            if (searchBean.mSpecial == null) {
                                searchBean.mSpecial = new ArrayList<>();
                            }

                            if (searchBean.mStar == null) {
                                searchBean.mStar = new ArrayList<>();
                            }

                            if (searchBean.mSearchStatDataEntity == null)
                                searchBean.mSearchStatDataEntity = new MZSearchStatDataEntity();

                            if (searchBean.mIds == null) {
                                searchBean.mIds = new ArrayList<>();
                            }

                            // The bean is keyed by the tag and then persisted through BeanCache;
                            // setVideo is handed the bean's own list.
                            searchBean.setKey(tag);
                            searchBean.setVideo(searchBean.mVideo);
                            BeanCache.saveResultSearchContent(searchBean);
                        }
                        return tempList;
                    }
                });
            }
        });
    }

    /**
     * Emits the cached vip status once. When that status is negative the init call runs first, but
     * the emitted value is still the one read before it, so a negative number reaches the
     * subscriber.
     */
    public static Observable<Integer> loadTdVipState() {
        return Observable.defer(new Callable<ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> call() throws Exception {
                int tdvipStatus = RequestManagerBusiness.getInstance().getCacheTDVip();
                if (tdvipStatus < 0) {
                    RequestManagerBusiness.getInstance().getInitTDVipBean(false);
                }
                return Observable.just(tdvipStatus);
            }
        });
    }

    /**
     * Emits exactly one config entity per subscription and never null.
     */
    public static Observable<MZConfigEntity> loadMzConfig() {
        return Observable.defer(new Callable<ObservableSource<? extends MZConfigEntity>>() {
            @Override
            public ObservableSource<? extends MZConfigEntity> call() throws Exception {
                // The ad config cache is looked up first in the static ConstansBean.sAdConfig.
                // When that is empty it is read from the private video_recommend_sp preferences,
                // and the result, possibly null, is passed to getMZConfig as its cache argument.
                String adConfigCache = ConstansBean.sAdConfig;
                SharedPreferences preferences = AppContextHolder.getContext().getSharedPreferences("video_recommend_sp", Context.MODE_PRIVATE);
                if (StringUtils.isEmpty(adConfigCache) && preferences != null) {
                    adConfigCache = preferences.getString("video_config_ad_cache", null);
                }
                MZConfigEntity result = RequestManagerBusiness.getInstance().getMZConfig(RequestManagerBusiness.SourceType.MZ_MIX, null, adConfigCache);
                // A null response becomes an empty MZConfigEntity, so downstream code such as
                // loadMzConfigAds always receives an item.
                if (result == null) {
                    return Observable.just(new MZConfigEntity());
                } else {
                    // The in-memory copy is refreshed when it was empty or when the response asks
                    // to be cached. Only the second case also writes the preferences,
                    // asynchronously through apply().
                    if (StringUtils.isEmpty(ConstansBean.sAdConfig) || result.isNeedCached()) {
                        // The chained assignment stores the same JSON in the static field and in
                        // json.
                        String json = ConstansBean.sAdConfig = JSON.toJSONString(result);
                        if (result.isNeedCached() && preferences != null) {
                            preferences.edit().putString("video_config_ad_cache", json).apply();
                        }
                    }
                    return Observable.just(result);
                }
            }
        });
    }

    /**
     * The vip status value is discarded; the chain only makes the vip check finish before the
     * config request starts. Since each step emits one item, one subscription yields one ads list,
     * which is empty when the config has none.
     */
    public static Observable<List<MZConfigAdEntity>> loadMzConfigAds() {
        return loadTdVipState().flatMap(new Function<Integer, ObservableSource<MZConfigEntity>>() {
            @Override
            public ObservableSource<MZConfigEntity> apply(Integer status) throws Exception {
                return loadMzConfig();
            }
        }).flatMap(new Function<MZConfigEntity, ObservableSource<List<MZConfigAdEntity>>>() {
            @Override
            public ObservableSource<List<MZConfigAdEntity>> apply(MZConfigEntity config) throws Exception {
                List<MZConfigAdEntity> ads = config.getAds();
                if (ads == null) {
                    ads = new ArrayList<MZConfigAdEntity>();
                }
                return Observable.just(ads);
            }
        });
    }

}
