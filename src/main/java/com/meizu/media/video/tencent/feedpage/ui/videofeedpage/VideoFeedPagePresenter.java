/*
 * Runs a vertically scrolling video feed. It fetches feed pages on RxJava's io scheduler, keeps
 * them in one shared list, and inserts configured ads into that list. It then tells the bound view
 * when to show progress, an error or a new selection. refresh and loadMore load the first page,
 * showEmpty puts a newer page above a seen marker, and hideEmpty adds the next page at the end
 * when the network is not mobile. Each of these paths ends in loadAds, which passes ad ids to the
 * ad loader. Playback of a bound item goes through the FeedPageManager singleton. The
 * isPlayingFeed and isFromDetail flags coordinate onBind, openDetail, onRecycle and onDetach.
 */
package com.meizu.media.video.tencent.feedpage.ui.videofeedpage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdLoadListener;
import com.meizu.advertise.api.AdManager;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.observable.RecommendObservables;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.VideoFeedpageBean;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DeviceUtils2;
import com.meizu.media.video.base.util.ShareHelper;
import com.meizu.media.video.tencent.feedpage.FeedPageManager;
import com.meizu.media.video.tencent.feedpage.callback.FeedPageCallbacks;
import com.meizu.media.video.tencent.player.online.OnlinePlayerMethods;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;
import com.tencent.qqlive.player.meizu.TencentApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller side of the feed page contract. Every response is observed on the Android main
 * thread, so the fields below are only changed from that thread by the Rx callbacks.
 */
public class VideoFeedPagePresenter implements FeedPageCallbacks.FeedPageController {
    /**
     * Receives every UI callback from this class. It is set once in the constructor.
     */
    private final FeedPageCallbacks.FeedPagePresenter view;
    /**
     * Every feed and ad subscription made here is added to this container so they can be disposed
     * together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Guards loadMore so only one first-page request is pending at a time. onNext, onError and
     * onComplete each reset it.
     */
    private boolean isRefreshing = false;
    /**
     * Guards hideEmpty the same way for appended pages. Every outcome of that request clears it
     * again.
     */
    private boolean isLoadingMore = false;
    /**
     * Set after onBind starts playback. It decides whether onBind stops the current video, and
     * whether onRecycle and onDetach act on FeedPageManager.
     */
    private boolean isPlayingFeed = false;
    /**
     * Set by openDetail. The next onRecycle then resets the linkage state instead of pausing and
     * detaching the player.
     */
    private boolean isFromDetail = false;
    /**
     * The list returned by the loader is adopted and then changed in place. Ads and seen markers
     * are inserted into it, and getItems hands out this same reference, so the view sees every
     * change.
     */
    private List<VideoFeedpageBean> feedList;
    /**
     * Item chosen through selectItem. It replaces the first entry of the next first-page response,
     * and the later page loads clear it.
     */
    private VideoFeedpageBean headBean;
    /**
     * Starts at 0. It is incremented before each showEmpty or hideEmpty request, even if that
     * request fails. loadMore sends the current value unchanged.
     */
    private int pageIndex = 0;
    /**
     * Reset to zero at the start of each ad request. notifyAdsLoaded subtracts it from the item
     * count.
     */
    private int loadedAdCount = 0;
    /**
     * Read once from the application context and sent with every feed request.
     */
    private String deviceId;

    /**
     * Registers itself with the view through accept before any request can start, so callbacks
     * from the view always reach this instance.
     */
    public VideoFeedPagePresenter(FeedPageCallbacks.FeedPagePresenter view) {
        this.view = view;
        this.view.accept(this);
        deviceId = DeviceUtils2.getDeviceId2(TencentApplication.getContext());
    }

    @Override
    public void selectItem(VideoFeedpageBean item) {
        // Only stores the item. It takes effect when the next loadMore response arrives.
        headBean = item;
    }

    @Override
    public boolean isPlaying() {
        // Looks only at whether feedList holds at least one entry, ads and markers included. The
        // error paths of showEmpty use it to choose between showError and selectPage(0).
        return feedList != null && feedList.size() > 0;
    }

    @Override
    public List<VideoFeedpageBean> getItems() {
        // Returns the live list, which may be null before the first load.
        return feedList;
    }

    @Override
    public void refresh() {
        // Clears the existing list in place so a view holding the same reference sees it empty at
        // once. The clear happens even if loadMore then returns early because a request is already
        // pending.
        if (feedList != null) {
            feedList.clear();
            hideProgress();
        }
        loadMore();
    }

    @Override
    public void loadMore() {
        // Requests the first page with start offset 0 and a page size argument of 8. A second call
        // while a request is pending does nothing.
        if (!isRefreshing) {
            view.showProgress();
            // Set before subscribing so that a re-entrant call from the view cannot start a second
            // request.
            isRefreshing = true;
            Disposable subscribe = RecommendObservables.loadVideoFeedpage(2, 0, 8, deviceId, pageIndex)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<List<VideoFeedpageBean>>() {
                        @Override
                        public void onNext(List<VideoFeedpageBean> list) {
                            isRefreshing = false;
                            handleList(list);
                        }
                        @Override
                        public void onError(Throwable throwable) {
                            isRefreshing = false;
                            view.showError();
                        }

                        @Override
                        public void onComplete() {
                            isRefreshing = false;
                            view.showError();
                        }

                        private void handleList(List<VideoFeedpageBean> list) {
                            if (list != null) {
                                // Replaces the previous list rather than merging with it.
                                feedList = list;
                                if (headBean != null && !feedList.isEmpty()) {//存在头条视频，那么得到的列表去除头一个数据，将头条视频放在第一位
                                    // Example: with a head item H and a response [A, B, C], the
                                    // list becomes [H, B, C].
                                    feedList.remove(0);
                                    feedList.add(0, headBean);
                                }
                                // The swap keeps the size, so count equals the number of items
                                // received.
                                int count = list.size();
                                if (list.size() > 0) {
                                    view.selectPage(list.size());
                                }
                                if (feedList.size() > 0) {
                                    // Passes isShowProgress true, so once ads are handled
                                    // notifyAdsLoaded selects page count minus loadedAdCount. With
                                    // isAppend false, config positions count from the top of the
                                    // list.
                                    loadAds(false, count, count, true);
                                } else {
                                    // An empty response is reported as an error and no ad request
                                    // is made.
                                    view.showError();
                                }
                            }
                        }
                    });
            compositeDisposable.add(subscribe);
        }
    }

    @Override
    public void showEmpty() {
        // Uses the current size, which includes ads and the seen marker, as the start offset of
        // the request.
        int requestId = (feedList != null) ? feedList.size() : 0;
        pageIndex = pageIndex + 1;
        headBean = null;//清除头视频
        // Fetches a newer page that is put above the existing items, not an empty state.
        Disposable subscribe = RecommendObservables.loadVideoFeedpage(2, requestId, 8, deviceId, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<VideoFeedpageBean>>() {
                    @Override
                    public void onNext(List<VideoFeedpageBean> list) {
                        handleList(list);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // If no items are loaded, the view shows an error; otherwise page 0 is
                        // selected and the current content stays visible.
                        if (!isPlaying()) view.showError(); else view.selectPage(0);
                    }

                    @Override
                    public void onComplete() {
                        if (!isPlaying()) view.showError(); else  view.selectPage(0);
                    }

                    private void handleList(List<VideoFeedpageBean> list) {
                        view.hideLoading();
                        if (list != null && list.size() >= 1) {
                            int count = list.size();
                            if (feedList != null) {
                                // Drops the earlier seen marker, so the list never holds more than
                                // one.
                                removeSeenItems();
                                //先插入一位已看过的分隔标记
                                VideoFeedpageBean hideBean = new VideoFeedpageBean();
                                hideBean.setSeenFlag(true);
                                // The marker goes in at index 0 first and the new page goes in
                                // front of it. Example: old [X, Y] and new [A, B] give [M, X, Y],
                                // then [A, B, M, X, Y], and updateRange(0, 3) covers A, B and M.
                                feedList.add(0, hideBean);
                                feedList.addAll(0, list);
                                view.updateRange(0, list.size() + 1);
                            } else {
                                 // With no list yet, the response is adopted as is and no marker
                                 // is added.
                                 feedList = list;
                            }

                            // Ad positions are absolute here because isAppend is false. With
                            // isShowProgress true, the view is notified after the ads are
                            // inserted.
                            loadAds(false, count, count, true);
                            if (list.size() > 0) {
                                view.selectPage(list.size());
                            }
                        } else {
                            // An empty or null page selects page 0 and leaves the list as it is.
                            view.selectPage(0);
                        }
                    }
                });
        compositeDisposable.add(subscribe);
    }

    @Override
    public void hideEmpty() {
        // Appends the next page, but only when no append is pending and the network flags do not
        // report a mobile connection. On mobile the call does nothing at all.
        if (!isLoadingMore && !CommonUtil.isMobileType(CommonUtil.getNetworkFlags(TencentApplication.getContext()))) {
            headBean = null;//清除头视频
            isLoadingMore = true;
            view.onRetry();
            // As in showEmpty, the current size, ads included, becomes the start offset.
            int requestId = (feedList != null) ? feedList.size() : 0;
            pageIndex = pageIndex + 1;
            // The first argument is 1 here, against 2 in the other two page loads.
            Disposable subscribe = RecommendObservables.loadVideoFeedpage(1, requestId, 8, deviceId, pageIndex)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<List<VideoFeedpageBean>>() {
                        @Override
                        public void onNext(List<VideoFeedpageBean> list) {
                            handleList(list);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            isLoadingMore = false;
                            view.showError();
                            view.onScrollEnd();
                        }

                        @Override
                        public void onComplete() {
                            isLoadingMore = false;
                            view.showError();
                            view.onScrollEnd();
                        }

                        private void handleList(List<VideoFeedpageBean> list) {
                            // Cleared before the list is handled so that the view's next scroll
                            // can trigger another append.
                            isLoadingMore = false;
                            if (list != null && list.size() >= 1) {
                                int count = list.size();
                                if (feedList != null) {
                                    int oldSize = feedList.size();
                                    feedList.addAll(list);
                                    // oldSize becomes the ad offset, so a config position of 3
                                    // with 10 existing items inserts at index 13. isShowProgress
                                    // false means no page is selected afterwards.
                                    loadAds(true, oldSize, count, false);
                                } else {
                                    feedList = list;
                                    // With no existing list, the page is adopted and ad positions
                                    // stay absolute.
                                    loadAds(false, count, count, false);
                                }
                            } else {
                                // An empty page tells the view that the end of the feed has been
                                // reached.
                                view.onScrollEnd();
                            }
                        }
                    });
            compositeDisposable.add(subscribe);
        }
    }

    /**
     * Fetches the ad configs and keeps those that are not removed and whose type matches the feed
     * video list type. It then builds a comma-separated id string and an id-to-config map and
     * passes both on. If the config list is null, neither step runs and progress is not reset. A
     * failure resets progress and notifies the view without ads.
     */
    private void loadAds(final boolean isAppend, final int offset,
                         final int count, final boolean isShowProgress) {
        Disposable subscribe = RecommendObservables.loadMzConfigAds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MZConfigAdEntity>>() {
                    @Override
                    public void accept(List<MZConfigAdEntity> list) throws Exception {
                        if (list != null) {
                            // A new map is built on each call, so configs from an earlier request
                            // never carry over.
                            Map<String, MZConfigAdEntity> mzAdsStringCache = new HashMap<>();
                            if (mzAdsStringCache.size() > 0) {
                                mzAdsStringCache.clear();
                            }
                            StringBuilder adIds = new StringBuilder();
                            for (MZConfigAdEntity adEntity : list) {
                                if (!CommonUtil.isRemovedAd(adEntity)) {
                                    String adType = adEntity.getAdType();
                                    // The null check comes before the comparison. The constant's
                                    // type string is the receiver of equals.
                                    if (adType != null && MZConstantEnumEntity.ConfigAdEnum.FEED_PAGE_VIDEOLIST.getmType().equals(adType)) {
                                        if (adIds.length() > 0) {
                                            adIds.append(",");
                                        }
                                        adIds.append(adEntity.getAdId());
                                        // A repeated ad id appears twice in the id string but only
                                        // once in the map, where the later config wins.
                                        mzAdsStringCache.put(adEntity.getAdId(), adEntity);//存放本地
                                    }
                                }
                            }
                            requestAdsAndShow(adIds.toString(), mzAdsStringCache, isAppend, offset, count, isShowProgress);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgress();
                        notifyAdsLoaded(isShowProgress, count);
                    }
                });
        compositeDisposable.add(subscribe);
    }

    /**
     * Asks the ad loader for the listed ids and inserts each matching ad into feedList. Every
     * outcome, including an empty id string, a timeout and an error, ends with exactly one
     * hideProgress and notifyAdsLoaded call, so the view is always told once.
     */
    private void requestAdsAndShow(String adIds, final Map<String, MZConfigAdEntity> adsStringCache,
                                   final boolean isAppend, final int offset, final int count,
                                   final boolean isShowProgress) {
        // Reset before any ad is inserted, so notifyAdsLoaded subtracts zero unless this count is
        // raised later.
        loadedAdCount = 0;
        if (StringUtils.isEmpty(adIds)) {
            hideProgress();
            notifyAdsLoaded(isShowProgress, count);
        } else {
            String[] adIdLists = adIds.split(",");
            // split on a string made only of commas returns an empty array, which this check sends
            // to the no-ad branch.
            if (adIdLists.length > 0) {
                AdManager.getAdDataLoader().load(adIdLists, new AdLoadListener() {
                    @Override
                    public void onAdLoaded(AdData[] adDataArray) {
                        for (int i = 0; i < adDataArray.length; i++) {
                            Log.d("VideoFeedPagePresenter", "AdManager.getAdDataLoader().load DISCOVERY onSuccess" + adDataArray[i]);
                            String mzid = adDataArray[i].getMzid();
                            // Only returned ads whose mzid matches a config kept by loadAds are
                            // inserted; any others are ignored.
                            if (adsStringCache.containsKey(mzid)) {
                                AdData adData = adDataArray[i];
                                MZConfigAdEntity cacheEntity = adsStringCache.get(mzid);
                                if (cacheEntity != null) {
                                    // The column and position numbers are turned into strings by
                                    // concatenation.
                                    MzAdBean mzAdBean = new MzAdBean(cacheEntity.getAdType(), cacheEntity.getAdId(), cacheEntity.getColumnId() + "",
                                            cacheEntity.getAdPosition() + "", "视频联播页");
                                    VideoFeedpageBean video = new VideoFeedpageBean();
                                    video.setAdBean(mzAdBean);
                                    video.setmAdData(adData);
                                    video.setmAdEntity(cacheEntity);
                                    video.setAdview(true);
                                    int adPosition = cacheEntity.getAdPosition();
                                       // In append mode, the config position is relative to the
                                       // newly added page, so the old list size is added to it.
                                       if (isAppend) adPosition += offset;
                                    // Positions past the end add the ad at the tail. Example: with
                                    // 8 items, position 3 inserts at index 3 and position 12 goes
                                    // last. Each insert shifts the items after it, so ads are
                                    // placed in the order the loader returns them.
                                    if (adPosition > feedList.size()) {
                                        feedList.add(video);
                                    } else {
                                       feedList.add(adPosition, video);
                                    }
                                }
                            }

                        }
                        hideProgress();
                        notifyAdsLoaded(isShowProgress, count);
                    }

                    @Override
                    public void onTimeout(long time) {
                        Log.d("VideoFeedPagePresenter", "AdManager.getAdDataLoader().load DISCOVERY onNoAd >>> " + time);
                        hideProgress();
                        notifyAdsLoaded(isShowProgress, count);
                    }

                    @Override
                    public void onError(String message) {
                        Log.d("VideoFeedPagePresenter", "AdManager.getAdDataLoader().load DISCOVERY onFailure >>> " + message);
                        hideProgress();
                        notifyAdsLoaded(isShowProgress, count);
                    }
                });
            } else {
                hideProgress();
                notifyAdsLoaded(isShowProgress, count);
            }
        }
    }

    @Override
    public void openPlayer(Context context, VideoFeedpageBean videoFeedpageBean) {
        if (context != null && videoFeedpageBean != null) {
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                String videoId = videoFeedpageBean.isCp() ? "0" : videoFeedpageBean.getId();
                PlayerOutData.getInstance().setVipFree(true);
                ShareHelper.getInstance().share(context, videoFeedpageBean.getTitle(),
                        videoFeedpageBean.getTitle(),
                        videoFeedpageBean.getImageUrl(),
                        "2",
                        "0",
                        videoId,
                        String.valueOf(ConstantBusiness.CpSourceContant.getCp(RequestManagerBusiness.SourceType.MZ_MIX, videoFeedpageBean.getCpSource())),
                        "视频联播页",
                        videoFeedpageBean.getUrl());
            }
        }


    }

    @Override
    public void openDetail(final Activity activity, VideoFeedpageBean feedBean,
                           final boolean isCloseFeed, View headImageView) {
        if (activity != null && feedBean != null) {
            // new Handler() binds to the calling thread's looper, so this must run on a looper
            // thread. Posting makes the teardown run after startActivity below has been called.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (isCloseFeed) {
                        FeedPageManager.getInstance().onPause();
                        FeedPageManager.getInstance().detachView();
                        FeedPageManager.getInstance().release();//关闭视频联播页面
                    }
                }
            });
            StatsProxy.getInstance().reportItemFlag(activity, "视频联播页",
                    feedBean.getTitle(), feedBean.position, feedBean.getRsqJson(), false);
            // Makes the next onRecycle clear the linkage state rather than pause a player that may
            // already be released.
            isFromDetail = true;
            Intent intent = new Intent();
            // cp items carry a RemotePlayBean with a single play item built from cpVid. Other
            // items are described by plain extras keyed on the item id.
            if (feedBean.isCp()) {//cp视频
                String sourceType = RequestManagerBusiness.SourceType.YOUKU.getmSourceType();
                RemotePlayBean remotePlayBean = new RemotePlayBean();
                remotePlayBean.setmPreFromPage(CommonUtil.joinNonEmpty("视频联播页"));
                remotePlayBean.setmFromPage("播放页");
                remotePlayBean.setVideoType(1);
                remotePlayBean.setmAid("0");
                remotePlayBean.setmVid(feedBean.getId());
                remotePlayBean.setmItemVid(feedBean.getId());
                remotePlayBean.setImageUrl(feedBean.getImageUrl());
                remotePlayBean.setmDataUrl(feedBean.getUrl());
                remotePlayBean.setmLinkUrl(feedBean.getUrl());
                remotePlayBean.setNeedDownload(false);
                remotePlayBean.setDataType(1);
                remotePlayBean.setmChannelType("2");
                remotePlayBean.setDetailFirst(true);
                remotePlayBean.setmDetailSource(sourceType);
                // The detail key is derived from the source type, the channel type and the item's
                // cpVid.
                remotePlayBean.setmKey(OnlineDetailDataManager.getInstance().getNewKey(sourceType, remotePlayBean.getmChannelType(), "", feedBean.getCpVid(), "", -1, 100));
                remotePlayBean.setFromSearch(false);
                remotePlayBean.setDetailVideo(true);
                remotePlayBean.setVideoTitle(feedBean.getTitle());
                remotePlayBean.setCp("8");
                remotePlayBean.setIfpull(false);
                remotePlayBean.setmSearchKey(feedBean.getKey());
                ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playItems = new ArrayList<>();
                ChannelProgramDetailVideoItemBean.PlayItem playItem = new ChannelProgramDetailVideoItemBean.PlayItem();
                playItem.cp = "8";
                playItem.vid = feedBean.getCpVid();
                playItem.ifDownload = false;
                playItem.openType = "4";
                playItem.contentType = "2";
                playItems.add(playItem);
                remotePlayBean.setPlayList(playItems);

                intent.putExtra("isFromFeedpage", true);
                intent.putExtra("isWareless", false);
                intent.putExtra("isProxyId", true);

                // cpVid and rsqJson are only added when cpVid is non-empty and not "0".
                if (!StringUtils.isEmpty(feedBean.getCpVid())
                        && !StringUtils.equals("0", feedBean.getCpVid())) {
                    intent.putExtra("cpVid", feedBean.getCpVid());
                    intent.putExtra("rsqJson", feedBean.getRsqJson());
                }
                intent.putExtra("remotePlayBean", remotePlayBean);
            } else {
                intent.putExtra("channelProgramName", feedBean.getTitle());
                intent.putExtra("channelType", "2");
                intent.putExtra("aid", "0");
                intent.putExtra("vid", feedBean.getId());
                intent.putExtra("itemVid", feedBean.getId());
                intent.putExtra("sourceTypeStr", RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
                if (!StringUtils.isEmpty(feedBean.getCpVid())
                        && !StringUtils.equals("0", feedBean.getCpVid())) {
                    intent.putExtra("cpVid", feedBean.getCpVid());
                    intent.putExtra("rsqJson", feedBean.getRsqJson());
                }
            }

            // Both branches pass on the current mobile-network confirmation flags.
            intent.putExtra("isConfirmMobile", VideoUtils.isConfirmMobile);
            intent.putExtra("isWifiToMobileConfirm", VideoUtils.isWifiToMobileConfirm);
            intent.putExtra("preFromPage", CommonUtil.joinNonEmpty("视频联播页"));
            intent.putExtra("headImg", feedBean.getImageUrl());

            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, headImageView, "headImage").toBundle();
            // The activity is resolved from the action string, and no component is named.
            intent.setAction("com.tencent.qqlive.player.meizu.action.tencentplugin");
            activity.startActivity(intent, options);
        }
    }

    /**
     * 去除已经看过的item
     */
    private void removeSeenItems() {
        if (feedList != null) {
            // Matches are collected first and then removed in one removeAll, because removing
            // during the for-each would throw ConcurrentModificationException.
            List<VideoFeedpageBean> seenItems = new ArrayList<>();
            for (VideoFeedpageBean feedpageBean : feedList) {//遍历之前feedlist
                if (feedpageBean.isSeenFlag()) {
                    seenItems.add(feedpageBean);
                }
            }
            if (seenItems.size() > 0) {
                feedList.removeAll(seenItems);
            }
        }
    }

    private void hideProgress() {
        // Ends the progress state by calling initialize on the view.
        if (view != null) {
            view.initialize();
        }
    }

    private void notifyAdsLoaded(boolean isShowProgress, int count) {
        // Only first-page loads pass isShowProgress true, and a count of zero is skipped. Example:
        // 8 items with loadedAdCount 0 select page 8.
        if (isShowProgress && count > 0) {
            view.selectPage(count - loadedAdCount);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onBind(final Context context, final VideoFeedpageBean videoFeedpageBean,
                       final ViewGroup visibleView, final int position,
                       final boolean isHeader, final boolean isShow) {
        if (videoFeedpageBean != null) {
            if (VideoPlayerService.getInstance().isPlaying()) {//播放服务占用时先停止，停止后重新绑定
                VideoPlayerService.getInstance().setFeedCallback(new FeedPageCallbacks.SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        onBind(context, videoFeedpageBean, visibleView, position, isHeader, isShow);
                    }
                });
                OnlinePlayerMethods.getInstance().notifyStop();
            } else {
                StatsProxy.getInstance().reportItemFlag(context, "视频联播页",
                        videoFeedpageBean.getTitle(), videoFeedpageBean.position, videoFeedpageBean.getRsqJson(), isShow);
                String sourceType = RequestManagerBusiness.SourceType.YOUKU.getmSourceType();
                RemotePlayBean remotePlayBean = new RemotePlayBean();
                // This bean records a different previous-page label from the one openDetail uses.
                remotePlayBean.setmPreFromPage(CommonUtil.joinNonEmpty("发现频道页"));
                remotePlayBean.setmFromPage("播放页");
                remotePlayBean.setmAid("0");
                remotePlayBean.setmVid(videoFeedpageBean.getCpVid());
                remotePlayBean.setmItemVid(videoFeedpageBean.getCpVid());
                remotePlayBean.setImageUrl(videoFeedpageBean.getImageUrl());
                remotePlayBean.setmDataUrl(videoFeedpageBean.getUrl());
                remotePlayBean.setmLinkUrl(videoFeedpageBean.getUrl());
                remotePlayBean.setDataType(1);
                remotePlayBean.setmChannelType("2");
                remotePlayBean.setDetailFirst(true);
                remotePlayBean.setmDetailSource(sourceType);
                remotePlayBean.setmKey(OnlineDetailDataManager.getInstance().getNewKey(sourceType, remotePlayBean.getmChannelType(), "",
                        videoFeedpageBean.getCpVid(), "", -1, 100));
                remotePlayBean.setFromSearch(false);
                remotePlayBean.setDetailVideo(true);
                remotePlayBean.setVideoTitle(videoFeedpageBean.getTitle());
                remotePlayBean.setCp("8");
                remotePlayBean.setIfpull(false);
                remotePlayBean.setmSearchKey(videoFeedpageBean.getKey());
                // Unlike the bean built in openDetail, this one also sets the no-ad flag.
                remotePlayBean.setNoAdvVideo(true);
                remotePlayBean.setNeedDownload(false);
                ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playItems = new ArrayList<>();
                ChannelProgramDetailVideoItemBean.PlayItem playItem = new ChannelProgramDetailVideoItemBean.PlayItem();
                playItem.cp = "8";
                playItem.vid = videoFeedpageBean.getCpVid();
                playItem.ifDownload = false;
                playItem.openType = "4";
                playItem.contentType = "2";
                playItems.add(playItem);
                remotePlayBean.setPlayList(playItems);
                FeedPageManager.getInstance().attachView(context, visibleView, 5);

                // For non-header items, the first bind sets up the controls and later binds stop
                // the previous video; both then show the control layer. Header items only stop the
                // previous video.
                if (!isHeader) {
                    if (!isPlayingFeed) {
                        FeedPageManager.getInstance().initControls();
                    } else {
                        FeedPageManager.getInstance().stop();
                    }
                    FeedPageManager.getInstance().showControlLayer();
                } else {
                    FeedPageManager.getInstance().stop();
                }
                FeedPageManager.getInstance().play(remotePlayBean);
                // Set after play so onRecycle and onDetach know a feed video is attached.
                isPlayingFeed = true;
            }
        }
    }

    @Override
    public void onInitialized() {
        // Turns on the shared linkage flag each time the view initializes. The control layer is
        // shown again only if a feed video was started.
        VideoPlayerData.getInstance().isLinkage = true;
        if (isPlayingFeed) {
            FeedPageManager.getInstance().showControlLayer();
        }
    }

    @Override
    public void onRecycle() {
        // Does nothing until onBind has started playback.
        if (isPlayingFeed) {
            if (isFromDetail) {
                // After openDetail, the flags are reset without touching FeedPageManager, which
                // the posted task may already have released.
                VideoPlayerData.getInstance().isLinkage = false;
                isPlayingFeed = false;
                isFromDetail = false;
            } else {
                // Otherwise the player is paused and detached while isPlayingFeed stays true, so a
                // later onDetach still releases it.
                FeedPageManager.getInstance().onPause();
                FeedPageManager.getInstance().detachView();
            }
        }
    }

    @Override
    public void onDetach() {
        // The player is released only if a feed video was started. The linkage flag and
        // isPlayingFeed are cleared in every case.
        if (isPlayingFeed) {
            FeedPageManager.getInstance().release();
        }
        VideoPlayerData.getInstance().isLinkage = false;
        isPlayingFeed = false;
    }
}
