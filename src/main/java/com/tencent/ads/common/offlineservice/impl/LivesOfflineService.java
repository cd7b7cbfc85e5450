/*
 * Prefetches ad data for videos marked for offline viewing and loads their creative video files
 * into the local cache. update(OfflineVideoInfo) builds an ad-type 9 request for one video and
 * hands it to the shared DefaultLivesService only when that request's cached copy is older than
 * the configured refresh interval, with this object as the handler whose callbacks only log.
 * createRequest takes user identity from AdStore and the current network type, marks the request
 * as offline with off_cache=1, and attaches scFetcher so the service can load material files for
 * type 9.
 */
package com.tencent.ads.common.offlineservice.impl;

import android.os.SystemClock;

import com.tencent.ads.common.dataservice.lives.LivesFodderFetcher;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.common.dataservice.lives.LivesRequestHandler;
import com.tencent.ads.common.dataservice.lives.LivesResponse;
import com.tencent.ads.common.dataservice.lives.impl.BasicLivesRequest;
import com.tencent.ads.common.dataservice.lives.impl.DefaultLivesService;
import com.tencent.ads.common.offlineservice.OfflineService;
import com.tencent.ads.common.offlineservice.OfflineVideoInfo;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.CreativeItem;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.utility.FileCache;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.io.File;
import java.util.List;
import java.util.Map;

public class LivesOfflineService implements LivesRequestHandler, OfflineService {
	private static final String TAG = LivesOfflineService.class.getSimpleName();

	private DefaultLivesService lview;

	public LivesOfflineService(DefaultLivesService lview) {
		this.lview = lview;
	}

	/**
	 * Interval is in hours; a non-positive config value falls back to INTERVAL, so 0 becomes 2 h =
	 * 2*60*60*1000 = 7,200,000 ms, and the request runs only when more than that has passed since
	 * the cached time. The skip log shows the age in whole minutes, e.g. 5,400,000 ms prints as
	 * 90min.
	 */
	@Override
	public void update(OfflineVideoInfo offlineVinfo) {
		try {
			BasicLivesRequest request = createRequest(9, offlineVinfo);
			long lastTime = lview.cache().getTime(request);
			long interval = System.currentTimeMillis() - lastTime;
			float offlineUpdateTime = AdConfig.getInstance()
					.getOfflineUpdateTime();
			if (offlineUpdateTime <= 0) {
				offlineUpdateTime = INTERVAL;
			}
			float allInterval = offlineUpdateTime * 60 * 60 * 1000;
			if (interval > allInterval) {
				lview.exec(request, this);
			} else {
				if (SLog.isDebug()) {
					SLog.d(TAG, "offline update cancel ("
							+ request.adTypeString() + "," + interval / 60000
							+ "min" + ") " + request.url());
				}
			}
		} catch (Throwable t) {
			// Catching Throwable here keeps one failing video from stopping the loop in
			// update(List).
			SLog.e(TAG, "update failed: " + offlineVinfo, t);
		}
	}

	@Override
	public void update(List<OfflineVideoInfo> videos) {
		for (OfflineVideoInfo v : videos) {
			update(v);
		}
	}

	private BasicLivesRequest createRequest(int adType,
			OfflineVideoInfo offlineVinfo) {
		AdRequest adRequest = new AdRequest(offlineVinfo.getVid(),
				offlineVinfo.getCid(), adType);
		adRequest.setUin(AdStore.getInstance().getUin());
		adRequest.setPu(AdStore.getInstance().getPu());
		adRequest.setLoginCookie(AdStore.getInstance().getLoginCookie());
		adRequest.setGuid(AdStore.getInstance().getGuid());

		// Wi-Fi is checked before 3G, so a device reporting both is sent as 1; any other network
		// state becomes 3.
		if (SystemUtil.isWifiConnected()) {
			adRequest.setOffline(1);
		} else if (SystemUtil.is3G()) {
			adRequest.setOffline(2);
		} else {
			adRequest.setOffline(3);
		}

		// This local shadows the field of the same name, so inside this method lview is the new
		// request, not the service.
		BasicLivesRequest lview = new BasicLivesRequest(adType);
		lview.setOffline(true);

		Map<String, String> params = AdPing.getLViewMap(adRequest, true);
		params.put("off_cache", "1");
		lview.setParams(params);
		lview.setMonitor(adRequest.getAdMonitor());
		lview.setRequestId(adRequest.getRequestId());

		if (adType == 9) {
			lview.setFodder(scFetcher);
		}


		return lview;
	}

	private static final int INTERVAL = 2;// hr

	@Override
	public void onRequestStart(LivesRequest request) {
		if (SLog.isDebug()) {
			SLog.d(TAG, "offline update start (" + request.adTypeString() + ") "
					+ request.url());
		}
	}

	@Override
	public void onRequestFinish(LivesRequest request, LivesResponse response) {
		if (SLog.isDebug()) {
			SLog.d(TAG, "offline update success (" + request.adTypeString()
					+ ") " + request.url());
		}
	}

	@Override
	public void onRequestFailed(LivesRequest request, LivesResponse response) {
		if (SLog.isDebug()) {
			SLog.d(TAG, "offline update fail (" + request.adTypeString() + ") "
					+ request.url() + "      " + response.error());
		}
	}

	/**
	 * Runs over every ad item except oid 1 and tries to load each creative's valid material file
	 * from FileCache. Cost is set to -1 first, so it stays -1 when the load returns null and
	 * becomes elapsed milliseconds on success. Always returns null.
	 */
	private final LivesFodderFetcher scFetcher = new LivesFodderFetcher() {
		@Override
		public ErrorCode fetch(VideoInfo vinfo) {
			AdItem[] items = vinfo.getAdItem();
			if (items.length > 0) {
				for (AdItem item : items) {
					if (item.getOid() == 1L) {
						continue;
					}
					CreativeItem[] creatives = item.getCreativeItems();
					if (creatives == null || creatives.length == 0) {
						continue;
					}
					for(CreativeItem creative : creatives) {
						CreativeItem.MaterialItem mi = creative.getValidMaterialItem();
						if(mi==null) {
							continue;
						}
						mi.setCost(-1);
						String u = mi.getUrl();
						String md5 = mi.getMd5();
						long start = SystemClock.elapsedRealtime();
						
						File f = FileCache.loadVideo(u, md5);
						if(f!=null) {
							mi.setFile(f);
							long cost = SystemClock.elapsedRealtime() - start;
							mi.setCost(cost);
						}
					}
				}
			}
			return null;
		}
	};
}
