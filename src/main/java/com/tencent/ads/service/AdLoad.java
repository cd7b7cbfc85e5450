/*
 * Turns one AdRequest into a filled AdResponse. doRequest builds the response, runs a VideoInfo
 * lookup for ids, ad items and video duration, and turns empty ids, a too-short video or a null
 * item array into AdException error codes. It then dispatches on the ad type to a per-type loader:
 * the pause, corner, barrage, player-widget and super-corner loaders fetch pictures or files
 * through FileCache, getIvbAd only checks for an empty order, and types 1, 3 and 4 attach an
 * AdVideoItem to each item, either inline or through getvMind. Ids and timings go into the
 * request's AdMonitor as each step finishes, and -1 is stored before a timed step so that a
 * failure leaves that sentinel. A flag set by cancel is checked once, after the item lookup, and
 * makes doRequest return null.
 */
package com.tencent.ads.service;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.data.CacheHit;
import com.tencent.ads.data.CreativeItem;
import com.tencent.ads.data.LinkageInfo;
import com.tencent.ads.data.VidInfo;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.offline.OfflineResponse;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.AdVideoCache;
import com.tencent.ads.utility.FileCache;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AdLoad {

    /**
     * Only stored for callers through the getter and setter; cancel clears it.
     */
    private AdRequestListener requestListener;

    /**
     * Copied from the request. It selects OfflineResponse over AdResponse, suppresses the empty-id
     * error, skips getvMind and stops cancel from setting the cancel flag.
     */
    private boolean isOffLineCPD;

    /**
     * Set by cancel, except in offline CPD mode, and read once in doRequest after the item lookup.
     * Nothing in this class resets it, so a canceled instance stays canceled.
     */
    private boolean canceledStatus = false;

    /**
     * Captured from the request at construction. doRequest reads vid from the request again after
     * the VideoInfo lookup and overwrites this field when that value is non-null.
     */
    private String vid, cid;

    private AdRequest req;

    /**
     * Ad type from the request. doRequest branches on it: values 1, 3 and 4 take the video path,
     * and values that no branch handles produce a null response.
     */
    private int type;

    /**
     * Receives the ids, timings and error codes of each step. It is the request's own monitor, so
     * the request sees everything written here.
     */
    private AdMonitor monitor;

    /**
     * Only stored and returned here; defaults to true.
     */
    private boolean isTimeLimit = true;

    /**
     * Written to monitor timings before a timed step, so a step that throws or is skipped reports
     * -1 instead of a duration.
     */
    private static final long ERROR_TIME = -1;

    /**
     * Snapshots vid, cid, type, monitor and the offline CPD flag. The request must be non-null,
     * because its getters are called directly.
     */
    public AdLoad(AdRequest req) {
        this.req = req;
        this.vid = req.getVid();
        this.cid = req.getCid();
        this.type = req.getAdType();
        this.monitor = req.getAdMonitor();
        isOffLineCPD = req.isOfflineCPD();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * start to request Ad.
     *
     * @return null if canceled or the ad type is not handled; an AdResponse instance otherwise
     * @throws com.tencent.ads.service.AdException if any error occurs on getting the Ad from server.
     */
    public AdResponse doRequest() {
        // Movie and cover ids are recorded first, so a request that fails later still carries them
        // in the monitor.
        monitor.setMovieId(req.getVid());
        monitor.setCoverid(req.getCid());

        SLog.d("CPD->" + isOffLineCPD);

        AdResponse response = null;
        if (isOffLineCPD) {
            response = new OfflineResponse(req, null, null, type);
        } else {
            response = new AdResponse(req, null, null, type);
        }
        // The response is attached to the request before any lookup, so the request holds it even
        // when an AdException is thrown below.
        req.setAdResponse(response);
        req.setLviewRequested(true);

        // Preset to -1. The real value is written only on the VideoInfo error path or after the
        // cancel check.
        monitor.setAid2oid(ERROR_TIME);

        // The two timestamps bracket only the VideoInfo construction, and that span is what later
        // reaches setAid2oid.
        long aid2oidStart = System.currentTimeMillis();
        VideoInfo info = new VideoInfo(req);
        long aid2oidEnd = System.currentTimeMillis();

        if (req.getVid() != null) {
            vid = req.getVid();
            response.setVid(vid);
        }
        // An error reported by VideoInfo aborts at once; tpid then comes from the request's stored
        // request info.
        ErrorCode errorcode = info.getErrorCode();
        if (errorcode != null) {
            monitor.setAid2oid(aid2oidEnd - aid2oidStart);
            response.setTpid(req.getSingleRequestInfo("tpid"));
            throw new AdException(errorcode);
        }

        String aid = info.getAid();
        String oaid = info.getOaid();
        String videoDuration = info.getVideoDuration();
        String isVip = info.isVip();
        String adFlag = info.getAdFlag();
        String tpid = info.getTpid();

        response.setAid(aid);
        response.setOaid(oaid);

        // Type 1 sorts its ticker infos by their natural order. A registered ad listener gets the
        // list filtered with the live flag (getLive() == 1) and is then detached, so a second
        // doRequest on the same request does not notify it again.
        if (type == 1) {
            ArrayList<AdTickerInfo> tickerInfoList = info.getTickerInfoList();
            Collections.sort(tickerInfoList);
            response.setTickerInfoList(tickerInfoList);

            if (req.getAdListener() != null) {
                ArrayList<AdTickerInfo> tickerInfo = AdResponse.getFilterredTickerInfoList(response.getTickerInfoList(), req.getLive() == 1);
                req.getAdListener().onGetTickerInfoList(tickerInfo);
                req.setAdListener(null);
            }
        } else if (type == 9) {
            response.setAnchorRuleItems(info.getAnchorRuleItems());
        }

        response.setIsVip(isVip);
        response.setAdFlag(adFlag);
        //如果tpid不为空，设置tpid
        if (!TextUtils.isEmpty(tpid)) {
            req.addRequestInfoMap("tpid", tpid);
            monitor.setTpid(tpid);
            response.setTpid(tpid);
        } else {
            // Without a tpid from VideoInfo, the response reuses the one the request already
            // stores.
            response.setTpid(req.getSingleRequestInfo("tpid"));
        }

        req.setAid(aid);
        monitor.setAid(aid);

        // errorOid is true only when aid and oaid are both null or empty.
        boolean errorOid = false;
        if (!TextUtils.isEmpty(aid) || !TextUtils.isEmpty(oaid)) {
            errorOid = false;
        } else {
            errorOid = true;
        }

        ErrorCode errorCodeType = null;
        // In offline CPD mode missing ids are not an error. Otherwise pu 2 or 6 (see isVip) yields
        // code 200, and any other pu yields 201.
        if (!isOffLineCPD && errorOid) {
            if (isVip() == true) {
                errorCodeType = new ErrorCode(200, "User is vip.");
            } else {
                errorCodeType = new ErrorCode(201, "transform adid from video vid failed.");
            }
        }

        // handle MinVideoDurationForAd
        int minVideoDuration = AppAdConfig.getInstance().getMinVideoDurationForAd();
        SLog.d("MinVideoDuration: " + minVideoDuration);

        // A missing or non-numeric duration becomes 0, and 0 turns off the short-video check
        // below.
        int duration = 0;
        if (Utils.isNumeric(videoDuration)) {
            duration = Integer.parseInt(videoDuration);
        }
        response.setVideoDuration(duration);
        monitor.setVideoDuration(duration);
        // Example: with a minimum of 30 and a duration of 15, types 1, 3 and 4 get error 605. A
        // duration of 0 or an earlier id error skips this check, so the id error wins.
        if ((type == 1 || type == 3 || type == 4) && (minVideoDuration != AppAdConfig.NOT_SET) && (duration > 0 && duration < minVideoDuration) && (errorCodeType == null)) {
            errorCodeType = new ErrorCode(605, "The duration of current video is shorter than the MinVideoDurationForAd.");
        }

        /***
         * handle MinVideoDurationForAd end
         */

        if (!"21".equals(aid) && Utils.isNumeric(info.getVid2aid())) {
            monitor.setVid2aid(Long.parseLong(info.getVid2aid()));
        }

        AdItem[] items = info.getAdItem();
        response.setAdItemArray(items);

        response.setAdSelector(info.isAdSlector());

        // A null item array is fatal even in offline CPD mode. It is checked before the id and
        // duration errors are thrown, so 202 takes precedence over 200, 201 and 605.
        if (items == null) {
            throw new AdException(new ErrorCode(202, "transform oid from adid failed."));
        }
        // The id or duration error is raised only after the null-items check, with the items
        // already set on the response that the request holds.
        if (errorCodeType != null) {
            response.setAdItemArray(items);
            throw new AdException(errorCodeType);
        }

        // Cancellation is honoured only here. A cancel that arrives during the later image or
        // video loading does not stop that loading.
        if (isCanceled()) {
            SLog.d("cancel after Lview");
            return null;
        }

        monitor.setAid2oid(aid2oidEnd - aid2oidStart);
        monitor.setMerge(String.valueOf(info.getMerged()));

        // soid is read from the query of the first item's report URL, which requires items[0] and
        // its report item to be non-null.
        if (items.length > 0) {
            String soid = Utils.getValueFromLink(items[0].getReportItem().getUrl(), "soid");
            monitor.setSoid(soid);
        }

        // Each branch may replace the response or throw AdException. Type 6 uses getIvbAd on the
        // TV app and getCornerAd elsewhere.
        if (type == 2) {
            response = getPauseAd(response, items);
        } else if (type == 6) {
            response = (AdSetting.getApp() == AdSetting.APP.TV) ? getIvbAd(response, items) : getCornerAd(response, items);
        } else if (type == 5 || type == 8) {
            response = getIvbAd(response, items);
        } else if (type == 7) {
            response = getBarrageAd(response, items);
        } else if (type == 10 || type == 11) {
            response = getPlayerWidgetAd(response, items);
        } else if (type == 9) {
            response = getSuperCornerAd(response, items);
        } else if (type == 1 || type == 3 || type == 4) {

            // Linkage images are prefetched on a separate thread that is started without a join,
            // so doRequest does not wait for them.
            if (type == 1 && Utils.isLinkageInfoInAditems(items)) {
                new PreLoadLinkageAdThread(items).start();
            }

            boolean offlineCPM = req.isOfflineCPM();

            // Items are resolved inline when there is an HLS URL, when the result is merged, or
            // when the request is offline CPM. Otherwise requests that are not offline CPD go
            // through getvMind, and offline CPD ones keep the items as VideoInfo returned them.
            if (!TextUtils.isEmpty(info.getHlsUrl()) || info.getMerged() == 1 || offlineCPM) {
                // In offline CPM mode this list collects only cache-hit items; in any other mode
                // it stays null and is never touched.
                ArrayList<AdItem> adItemList = null;
                if (offlineCPM) {
                    adItemList = new ArrayList<AdItem>();
                }

                String oid2url = info.getOid2url();
                // oid2url is the reported value when it is numeric, 0 when the adaptor setting is
                // 3, and -1 otherwise.
                if (Utils.isNumeric(oid2url)) {
                    monitor.setOid2url(Long.parseLong(oid2url));
                } else if (AdConfig.getInstance().getAdaptor() == 3) {
                    monitor.setOid2url(0L);
                } else {
                    monitor.setOid2url(ERROR_TIME);
                }
                if (isOffLineCPD && response instanceof OfflineResponse) {
                    ((OfflineResponse) response).setWithVMind(true);
                }

                String fmt = req.getFmt();
                boolean enableCache = AdConfig.getInstance().isEnableVideoCache();
                String codeFormatStr = info.getId();
                String codeRateStr = info.getBr();

                // Code format and rate default to 0 when the VideoInfo strings are not numeric.
                int codeFormat = 0;
                if (Utils.isNumeric(codeFormatStr)) {
                    codeFormat = Integer.parseInt(codeFormatStr);
                }
                int codeRate = 0;
                if (Utils.isNumeric(codeRateStr)) {
                    codeRate = Integer.parseInt(codeRateStr);
                }

                // With an HLS URL every item shares one single-URL list, and the cache check below
                // is bypassed.
                boolean isStreaming = false;
                ArrayList<String> streamingList = null;
                if (!TextUtils.isEmpty(info.getHlsUrl())) {
                    isStreaming = true;
                    streamingList = new ArrayList<String>();
                    streamingList.add(info.getHlsUrl());
                }

                // Null items and items without a vid are skipped and get no AdVideoItem.
                for (AdItem item : items) {
                    if (item == null) {
                        continue;
                    }
                    String vid = item.getVid();
                    if (vid == null) {
                        continue;
                    }
                    String savePath = AdVideoCache.getCacheFileName(vid, fmt, false);
                    AdVideoItem resultItem = null;
                    boolean isCache = false;
                    // A non-null cache file name is treated as a hit, and the local file becomes
                    // the item's only URL. A miss uses getVideoFileName as the save target, with
                    // either the item's own URLs or the shared HLS list.
                    if (!isStreaming && enableCache && savePath != null) {
                        resultItem = new AdVideoItem(vid, fmt);
                        resultItem.setDuration(item.getDuration());
                        resultItem.setSavePath(savePath);
                        ArrayList<String> urlList = new ArrayList<String>();
                        urlList.add(savePath);
                        resultItem.setUrlList(urlList);
                        resultItem.setIsCache(true);
                        isCache = true;
                        if (offlineCPM) {
                            adItemList.add(item);
                        }
                    } else {
                        savePath = AdVideoCache.getVideoFileName(vid, fmt, false);
                        resultItem = new AdVideoItem(vid, fmt);
                        resultItem.setFileSize(item.getFileSize());
                        resultItem.setSavePath(savePath);
                        if (isStreaming) {
                            resultItem.setUrlList(streamingList);
                        } else {
                            resultItem.setUrlList(item.getUrlList());
                        }
                        resultItem.setCodeFormat(codeFormat);
                        resultItem.setCodeRate(codeRate);
                        resultItem.setIsCache(false);
                        resultItem.setIsStreaming(isStreaming);
                    }
                    item.setAdVideoItem(resultItem);
                    // Cache-hit statistics are not recorded for offline CPM requests.
                    CacheHit cacheHit = new CacheHit(vid, fmt, isCache);
                    if (!offlineCPM) {
                        monitor.getVideoCacheStat().addCacheHit(cacheHit);
                    }

                }
                // Offline CPM responses keep only the cached items, so every miss is dropped from
                // the response; with no hits the array is empty.
                if (offlineCPM) {
                    AdItem[] offlineAdItems = new AdItem[adItemList.size()];
                    adItemList.toArray(offlineAdItems);
                    response.setAdItemArray(offlineAdItems);
                }

                // Selector images are loaded for the full items array, even when offline CPM
                // trimmed the response's array.
                if (response.isAdSelector()) {
                    loadAdSelectorImages(items);
                }

            } else if (!isOffLineCPD && !offlineCPM) {
                response = getvMind(videoDuration, response, items);
            }
        } else {
            // Unhandled types return null, the same result as a canceled request.
            response = null;
        }
        return response;
    }

    /**
     * Attaches a selector image to each item that has a real order and an image URL, and does
     * nothing when either config disables the selector. A missing URL or failed load is logged and
     * skipped rather than aborting, and the time of the whole loop is stored as oid2img.
     */
    private void loadAdSelectorImages(AdItem[] items) {
        if (!AdConfig.getInstance().isAdSelectorEnabled() || AppConfigController.getInstance().isAdSelectorDisabled()) {
            return;
        }

        long oid2img;
        long oid2imgStart = System.currentTimeMillis();
        monitor.setOid2img(ERROR_TIME);

        for (int i = 0; i < items.length; i++) {
            AdItem item = items[i];
            // An oid of 1 marks an empty order throughout this class, so such items carry no
            // image.
            if (item.getOid() == 1) {
                SLog.w("ADSELECTOR", "empty order in AdSelector Ad items");
                continue;
            }
            String url = item.getAdSelectorImgUrl();
            if (url == null) {
                SLog.w("ADSELECTOR", "AdSelector order without image url for oid: " + item.getOid());
                continue;
            }

            // No md5 is passed here, unlike the other image loads in this class.
            Bitmap bitmap = FileCache.loadImage(url, null);
            if (bitmap != null) {
                item.setAdSelectorImage(bitmap);
            } else {
                SLog.w("ADSELECTOR", "Failed loading AdSelector image for oid: " + item.getOid());
            }
        }

        long oid2imgEnd = System.currentTimeMillis();
        oid2img = oid2imgEnd - oid2imgStart;
        monitor.setOid2img(oid2img);
    }

    /**
     * Resolves playable video for each item. Cache hits get the local file, and all misses are
     * looked up together through one VidInfo call. Items whose vid is absent from the returned URL
     * list keep no AdVideoItem, and it throws 203 only when the lookup returns nothing and no item
     * hit the cache.
     */
    private AdResponse getvMind(String videoDuration, AdResponse response, AdItem[] items) {

        int len = items.length;
        ArrayList<String> vids = new ArrayList<String>();
        String fmt = req.getFmt();

        boolean hasCache = false;
        boolean enableCache = AdConfig.getInstance().isEnableVideoCache();

        for (int ii = 0; ii < len; ++ii) {
            AdItem item = items[ii];
            String vid = item.getVid();
            if (vid == null)
                continue;
            String savePath = AdVideoCache.getCacheFileName(vid, fmt, false);
            boolean isCache = false;
            if (enableCache && savePath != null) {
                AdVideoItem resultItem = new AdVideoItem(vid, fmt);
                resultItem.setDuration(item.getDuration());
                resultItem.setSavePath(savePath);
                ArrayList<String> urlList = new ArrayList<String>();
                urlList.add(savePath);
                resultItem.setUrlList(urlList);
                resultItem.setIsCache(true);
                item.setAdVideoItem(resultItem);
                isCache = true;
                hasCache = true;
            } else {
                vids.add(vid);
            }
            CacheHit cacheHit = new CacheHit(vid, fmt, isCache);
            monitor.getVideoCacheStat().addCacheHit(cacheHit);
        }

        // The lookup and its -1 preset happen only when at least one vid missed the cache; when
        // every item hits, oid2url is left untouched.
        if (vids.size() > 0) {
            long oid2url;
            long oid2urlStart = System.currentTimeMillis();
            monitor.setOid2url(ERROR_TIME);
            // Example: misses v1 and v2 become the single key "v1|v2".
            String vid = TextUtils.join("|", vids);
            VidInfo info = new VidInfo(req, vid);
            long oid2urlEnd = System.currentTimeMillis();

            ArrayList<VidInfo.UrlItem> urlList = info.getUrlItemList();
            // A non-empty result records the timing. An empty result is tolerated when some item
            // hit the cache, which leaves the uncached items without video.
            if (urlList != null && urlList.size() != 0) {
                oid2url = oid2urlEnd - oid2urlStart;
                monitor.setOid2url(oid2url);

                String format = info.getCodeFormat();
                String rate = info.getCodeRate();

                int codeFormat = 0;
                if (Utils.isNumeric(format)) {
                    codeFormat = Integer.parseInt(format);
                }
                int codeRate = 0;
                if (Utils.isNumeric(rate)) {
                    codeRate = Integer.parseInt(rate);
                }

                // Each item is matched to the first URL entry with an equal vid. An item with a
                // null vid matches nothing, because equals(null) is false.
                for (int ii = 0; ii < len; ++ii) {
                    // iterate on id
                    AdItem item = items[ii];
                    String id = item.getVid();

                    Iterator<VidInfo.UrlItem> it = urlList.iterator();
                    while (it.hasNext()) {
                        VidInfo.UrlItem url = it.next();
                        if (url.getVid().equals(id)) {
                            AdVideoItem resultItem = new AdVideoItem(id, fmt);
                            resultItem.setFileSize(url.getFileSize());
                            String savePath = AdVideoCache.getVideoFileName(id, fmt, false);
                            resultItem.setSavePath(savePath);
                            resultItem.setUrlList(url.getUrlList());
                            resultItem.setCodeFormat(codeFormat);
                            resultItem.setCodeRate(codeRate);
                            resultItem.setDuration(item.getDuration());
                            resultItem.setIsCache(false);

                            item.setAdVideoItem(resultItem);
                            break;
                        }
                    }
                }
            } else if (!hasCache) {
                throw new AdException(new ErrorCode(203, "transform ad video vid from oid failed."));
            }
        }

        // set items to response
        response.setAdItemArray(items);

        // Selector images load after video resolution, so their time is not part of oid2url.
        if (response.isAdSelector()) {
            loadAdSelectorImages(items);
        }

        return response;
    }

    /**
     * Only examines the first item, so the array must be non-empty. An oid of 1 sends an empty
     * ping, records oid 1 and throws 101; otherwise the response is returned without loading
     * anything, with oid2img at -1.
     */
    public AdResponse getIvbAd(AdResponse response, AdItem[] items) {

        AdItem item = items[0];

        if (item.getOid() == 1) {
            // no ad, call AdMonitor here
            AdPing.doEmptyPing(response, item);
            monitor.addOid("1");
            throw new AdException(new ErrorCode(101, "no ad for this vid."));
        }

        monitor.setOid2img(ERROR_TIME);

        return response;
    }

    /**
     * Loads the first URL of the first item through FileCache with its md5 and stores it as the
     * pause image. An empty order throws 101, and a missing URL list or a failed load throws 220.
     * oid2img stays -1 unless the image loads.
     */
    public AdResponse getPauseAd(AdResponse response, AdItem[] items) {
        String pictureUrl = null;
        long oid2img = ERROR_TIME;

        AdItem item = items[0];

        if (item.getOid() == 1) {
            // no ad, call AdMonitor here
            AdPing.doEmptyPing(response, item);
            monitor.addOid("1");
            throw new AdException(new ErrorCode(101, "no ad for this vid."));
        }
        monitor.setOid2img(ERROR_TIME);
        long oid2imgStart = System.currentTimeMillis();

        // get img
        ArrayList<String> urlList = item.getUrlList();
        if (urlList != null && urlList.size() > 0) {
            pictureUrl = urlList.get(0);
            Bitmap imageFile = FileCache.loadImage(pictureUrl, item.getMd5());
            long oid2imgEnd = System.currentTimeMillis();

            if (imageFile != null) {
                oid2img = oid2imgEnd - oid2imgStart;
                monitor.setOid2img(oid2img);
                item.setPauseAdImage(imageFile);
                response.setAdItemArray(items);
                return response;
            }
        }

        throw new AdException(new ErrorCode(220, "Failed loading ad image or video failed."));
    }

    /**
     * Same flow as getPauseAd, except the bitmap is stored with setCornerAdImage.
     */
    public AdResponse getCornerAd(AdResponse response, AdItem[] items) {
        String pictureUrl = null;
        long oid2img = ERROR_TIME;

        AdItem item = items[0];

        if (item.getOid() == 1) {
            // no ad, call AdMonitor here
            AdPing.doEmptyPing(response, item);
            monitor.addOid("1");
            throw new AdException(new ErrorCode(101, "no ad for this vid."));
        }
        monitor.setOid2img(ERROR_TIME);
        long oid2imgStart = System.currentTimeMillis();

        // get img
        ArrayList<String> urlList = item.getUrlList();
        if (urlList != null && urlList.size() > 0) {
            pictureUrl = urlList.get(0);
            Bitmap imageFile = FileCache.loadImage(pictureUrl, item.getMd5());
            long oid2imgEnd = System.currentTimeMillis();

            if (imageFile != null) {
                oid2img = oid2imgEnd - oid2imgStart;
                monitor.setOid2img(oid2img);
                item.setCornerAdImage(imageFile);
                response.setAdItemArray(items);
                return response;
            }
        }

        throw new AdException(new ErrorCode(220, "Failed loading ad image or video failed."));
    }

    /**
     * Same flow again, with the bitmap stored through setAdImage. Only items[0] is examined,
     * though the whole array is returned.
     */
    public AdResponse getBarrageAd(AdResponse response, AdItem[] items) {
        String pictureUrl = null;
        long oid2img = ERROR_TIME;

        AdItem item = items[0];

        if (item.getOid() == 1) {
            // no ad, call AdMonitor here
            AdPing.doEmptyPing(response, item);
            monitor.addOid("1");
            throw new AdException(new ErrorCode(101, "no ad for this vid."));
        }
        monitor.setOid2img(ERROR_TIME);
        long oid2imgStart = System.currentTimeMillis();

        // get img
        ArrayList<String> urlList = item.getUrlList();
        if (urlList != null && urlList.size() > 0) {
            pictureUrl = urlList.get(0);
            Bitmap imageFile = FileCache.loadImage(pictureUrl, item.getMd5());
            long oid2imgEnd = System.currentTimeMillis();
            if (imageFile != null) {
                oid2img = oid2imgEnd - oid2imgStart;
                monitor.setOid2img(oid2img);
                item.setAdImage(imageFile);
                response.setAdItemArray(items);
                return response;
            }
        }

        throw new AdException(new ErrorCode(220, "Failed loading ad image or video failed."));
    }

    /**
     * Takes the first item of each of two layer types, video loading and progress bar, and loads
     * each one's image separately, so one layer failing does not fail the other. Each layer's
     * outcome goes to the monitor as an oid, a load time and any error code; it throws 101 only
     * when neither layer survives.
     */
    public AdResponse getPlayerWidgetAd(AdResponse response, AdItem[] items) {

        String pictureUrl_loading = null;
        String pictureUrl_progressBar = null;
        AdItem item_loading = null;
        AdItem item_progressBar = null;
        // Later items of a type already found are ignored.
        for (AdItem item : items) {

            // video loading layer
            if (AdParam.AD_TYPE_VIDEO_LOADING.equals(item.getType()) && item_loading == null) {
                item_loading = item;
            }

            // progress bar layer
            else if (AdParam.AD_TYPE_PROGRESS_BAR.equals(item.getType()) && item_progressBar == null) {
                item_progressBar = item;
            }
        }

        if (item_loading != null) {
            // 无广告
            if (item_loading.getOid() == 1) {
                monitor.addOid("1");
                monitor.addErrorCode(String.valueOf(item_loading.getOid()), new ErrorCode(101, "no ad for this vid."));
            } else {
                monitor.addOid(String.valueOf(item_loading.getOid()));

                ArrayList<String> urlList = item_loading.getUrlList();
                // An item with no URL list stays in the result without an image.
                if (urlList != null && urlList.size() > 0) {
                    pictureUrl_loading = urlList.get(0);
                    long oid2img_1 = System.currentTimeMillis();
                    Bitmap imageFile_loading = FileCache.loadImage(pictureUrl_loading, item_loading.getMd5());
                    long oid2img_2 = System.currentTimeMillis();
                    monitor.addOid2img((oid2img_2 - oid2img_1));

                    if (imageFile_loading != null) {
                        item_loading.setAdImage(imageFile_loading);
                    } else {
                        monitor.addErrorCode(String.valueOf(item_loading.getOid()), new ErrorCode(220, "Failed loading ad image or video failed."));
                        // Nulling the item drops this layer from the response.
                        item_loading = null;
                    }
                }
            }
        }
        if (item_progressBar != null) {
            // 无广告
            if (item_progressBar.getOid() == 1) {
                monitor.addOid("1");
                monitor.addErrorCode(String.valueOf(item_progressBar.getOid()), new ErrorCode(101, "no ad for this vid."));
            } else {
                monitor.addOid(String.valueOf(item_progressBar.getOid()));

                // progress bar
                ArrayList<String> urlList = item_progressBar.getUrlList();
                if (urlList != null && urlList.size() > 0) {
                    pictureUrl_progressBar = urlList.get(0);
                    long oid2img_1 = System.currentTimeMillis();
                    Bitmap imageFile_progressBar = FileCache.loadImage(pictureUrl_progressBar, item_progressBar.getMd5());
                    long oid2img_2 = System.currentTimeMillis();
                    monitor.addOid2img((oid2img_2 - oid2img_1));

                    if (imageFile_progressBar != null) {
                        item_progressBar.setAdImage(imageFile_progressBar);
                    } else {
                        monitor.addErrorCode(String.valueOf(item_progressBar.getOid()), new ErrorCode(220, "Failed loading ad image or video failed."));
                        item_progressBar = null;
                    }

                }
            }
        }

        if (item_loading == null && item_progressBar == null) {
            // 全部文件下载失败
            throw new AdException(new ErrorCode(101, "no ad for this vid."));
        }

        // Empty-order layers are still returned, and allEmpty stays true only if every kept layer
        // has oid 1. Example: an empty loading layer plus a progress bar whose image failed keeps
        // one item and still records "101,101".
        boolean allEmpty = true;
        List<AdItem> item_InputAdItems = new ArrayList<AdItem>();
        if (item_loading != null) {
            item_InputAdItems.add(item_loading);
            allEmpty = (item_loading.getOid() == 1) ? (true && allEmpty) : false;
        }

        if (item_progressBar != null) {
            item_InputAdItems.add(item_progressBar);
            allEmpty = (item_progressBar.getOid() == 1) ? (true && allEmpty) : false;
        }

        if (allEmpty) {
            // 无广告的错误，记录入monitor
            monitor.setErrorCode("101,101");
        }

        response.setAdItemArray(item_InputAdItems.toArray(new AdItem[item_InputAdItems.size()]));
        return response;
    }

    /**
     * Checks items[0] for an empty order, then loads a video file for each creative's valid
     * material in every item. An item without creatives throws 220 at once, and 220 is also thrown
     * if no material file loaded at all. A single loaded file anywhere is enough for the whole
     * array to be returned.
     */
    public AdResponse getSuperCornerAd(AdResponse response, AdItem[] items) {
        long oid2img = ERROR_TIME;
        boolean canDisplay = false;

        AdItem item = items[0];

        if (item.getOid() == 1) {
            // no ad, call AdMonitor here
            AdPing.doEmptyPing(response, item);
            monitor.addOid("1");
            throw new AdException(new ErrorCode(101, "no ad for this vid."));
        }
        monitor.setOid2img(ERROR_TIME);

        // get image
        if (items.length > 0) {

            long startTime = System.currentTimeMillis();
            for (AdItem sitem : items) {
                CreativeItem[] creativeItems = sitem.getCreativeItems();

                if (creativeItems == null || creativeItems.length == 0) {
                    throw new AdException(new ErrorCode(220, "Failed loading ad image or video failed."));
                }

                for (CreativeItem creativeItem : creativeItems) {
                    CreativeItem.MaterialItem materialItem = creativeItem.getValidMaterialItem();
                    if (materialItem != null) {
                        File file = FileCache.loadVideo(materialItem.getUrl(), materialItem.getMd5());
                        if (file != null) {
                            materialItem.setFile(file);
                            canDisplay = true;
                        }
                    }
                }

            }

            long endTime = System.currentTimeMillis();

            if (canDisplay == false) {
                throw new AdException(new ErrorCode(220, "Failed loading ad image or video failed."));
            }

            oid2img = endTime - startTime;
            monitor.setOid2img(oid2img);
        } else {
            throw new AdException(new ErrorCode(101, "no ad for this vid."));
        }

        response.setAdItemArray(items);
        return response;
    }

    /**
     * pu values 2 and 6 count as VIP; a null request counts as not VIP.
     */
    private boolean isVip() {
        return !(req == null) && (req.getPu() == 2 || req.getPu() == 6);
    }

    public AdRequestListener getAdRequestListener() {
        return requestListener;
    }

    public void setRequestListener(AdRequestListener listener) {
        this.requestListener = listener;
    }

    /**
     * Offline CPD requests cannot be canceled through the flag; the listener is cleared in every
     * mode.
     */
    public void cancel() {
           if (!isOffLineCPD) {
                canceledStatus = true;
           }
        this.requestListener = null;
    }

    public boolean isCanceled() {
        return canceledStatus;
    }

    public String getVid() {
        return this.vid;
    }

    public String getCid() {
        return this.cid;
    }

    public int getType() {
        return this.type;
    }

    public AdRequest getAdRequest() {
        return req;
    }

    public String getRequestId() {
        return req != null ? req.getRequestId() : "no request id";
    }

    public void setTimeLimit(boolean isTimeLimit) {
        this.isTimeLimit = isTimeLimit;
    }

    public boolean isTimeLimit() {
        return this.isTimeLimit;
    }
    
    /**
     * Warms the image cache for each item's linkage image on its own thread. Items without linkage
     * info are skipped, and nobody waits for the thread to finish.
     */
    private static class PreLoadLinkageAdThread extends Thread {
        
        private AdItem[] adList;

        public PreLoadLinkageAdThread(AdItem[] adList) {
            this.adList = adList;
        }

        @Override
        public void run() {
            if (this.adList == null || this.adList.length < 1) {
                return;
            }

            //pre load all linkage infos
            for (AdItem ai : adList) {
                LinkageInfo linkageInfo = ai.getLinkageInfo();
                if (linkageInfo != null) {
                    // The return value is ignored; the fetch is made only for what FileCache does
                    // with it.
                    FileCache.fetchImageSynchronizedByImgUrl(linkageInfo.getImageUrl(), linkageInfo.getImageMd5());
                }
            }
        }
    }
}
