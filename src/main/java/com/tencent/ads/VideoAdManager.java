/*
 * Drives one ad session. loadAd checks a request, records its metrics on the request's monitor,
 * cancels any earlier load and starts a new one whose listener fills videoAds. getAd hands out a
 * stored ad by type, informAdExposure sends the impression pings for a shown ad, and destroy
 * reports unshown ads, cancels the load and saves cookies. adLoad and videoAds are the shared
 * state that each accepted loadAd replaces, and a cancelled load's late response is ignored
 * because the listener checks the load it was created for.
 */
package com.tencent.ads;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdCookie;
import com.tencent.ads.service.AdLoad;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdRequestListener;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdService;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.PingService;
import com.tencent.ads.service.ReportEvent;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 广告业务管理类
 */
public class VideoAdManager {
	/**
	 * log标记
	 */
	private static final String TAG = "VideoAdManager";
	/**
	 * 记录广告加载对象
	 */
	private AdLoad adLoad;
	/**
	 * 记录广告列表
	 */
	private List<VideoAd> videoAds;

	/**
	 * 构造方法
	 */
	public VideoAdManager() {
		videoAds = new ArrayList<VideoAd>();
		// 引用Hack类，供patch注入使用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 加载广告
	 * 
	 * @param request
	 */
	public void loadAd(final AdRequest request) {
		SLog.d(TAG, "loadAd: " + request);
		if (request == null) {
			SLog.e(TAG, "You can't load ad with null request param.");
			return;
		}
		// 监测平台
		final AdMonitor monitor = request.getAdMonitor();
		monitor.init();
		monitor.setRequestId(request.getRequestId());
		monitor.setOtherInfo(request.getRequestInfoMap());
		monitor.setPreLoad(false);
		monitor.setStartReqTime(System.currentTimeMillis());
		markOffline(request);
		monitor.setAdType(request.getAdType(), false);
		monitor.setTpid(request.getSingleRequestInfo("tpid"));

		/**
		 * 1. checkPlayModeForAd() 调用视频状态检查 2. checkAdRequest()
		 * 调用广告请求检查，为空则检查通过
		 */
		ErrorCode errorCode = AdService.getInstance().checkPlayModeForAd(
				request);
		// The request check runs only when the play-mode check passed, so at most one error code
		// is reported.
		if (errorCode == null) {
			errorCode = AdService.getInstance().checkAdRequest(request);
		}

		// On rejection, any earlier load and its stored ads are left untouched.
		if (errorCode != null) {
			AdPing.doStepPing100(request, errorCode.getCode()); // Ping——Request Failed
			monitor.setErrorCode(errorCode);
			AdPing.doMonitorPing(monitor); // Ping——广告监测
			return;
		}

		// 取消之前请求,清除旧广告数据
		if (adLoad != null) {
			AdService.getInstance().cancelRequest(adLoad);
			videoAds.clear();
		}

		// The listener captures currentLoad, so a late callback is matched to its own load even
		// after adLoad has been replaced.
		final AdLoad currentLoad = new AdLoad(request);
		adLoad = currentLoad;
		adLoad.setRequestListener(new AdRequestListener() {

			public void onResponse(AdResponse response) {
				SLog.i(TAG, "ad load success: " + (response.getAdItemArray() == null ? 0
						: response.getAdItemArray().length));

				// Drops a response that arrives after cancellation or has no item array.
				if (currentLoad.isCanceled() || response.getAdItemArray() == null) {
					return;
				}

				// 判断广告类型是否可播放
				boolean vipFlagTemp = true; // vip广告标志位
				AdItem[] adItemArray = response.getAdItemArray();
				for (AdItem adItem : adItemArray) {
					if (adItem.getOid() != 1) {
						vipFlagTemp = false;
						break;
					}
				}

				// 是vip，广告不可播放
				if (isAppVip(request) && !isAdVip(request, response)
						&& response.getAdItemArray().length > 0 && !vipFlagTemp) {
					SLog.w(TAG, "User is vip with Ad.");
					ErrorCode errorCode = new ErrorCode(
							230, "User is vip with Ad.");
					monitor.setErrorCode(errorCode);
					AdPing.doStepPing200(
							response.getAdItemArray().length > 0 ? (response
									.getAdItemArray()[0]) : null, request,
							errorCode.getCode());
					AdPing.doMonitorPing(monitor);
					return;
				}

				// 将响应的广告放入广告库
				for (AdItem adItem : response.getAdItemArray()) {
					if (adItem != null) {
						VideoAd vAd = new VideoAd(adItem);
						vAd.setAdResponse(response);
						videoAds.add(vAd);
					}
				}

			}

			public void onFailed(ErrorCode errorCode) {
				SLog.w(TAG, errorCode.toString());

				// A failure only records its error code on the monitor; nothing is pinged here.
				if (currentLoad.isCanceled()
						|| currentLoad.getAdRequest() == null
						|| currentLoad.getAdRequest().getAdMonitor() == null) {
					return;
				}
				currentLoad.getAdRequest().getAdMonitor().setErrorCode(errorCode);
			}
		});
		AdService.getInstance().doRequest(adLoad);
	}

	/**
	 * 标记用户当前网络，供广告请求其他数据拼接
	 * 
	 * @param request
	 */
	private void markOffline(AdRequest request) {
		// Only play mode 2 gets a network code; other requests are left unchanged.
		if (request == null || request.getPlayMode() != 2) {
			return;
		}
		// 离线播放网络类型标识（1：wifi网络 ;2 ：2G/3G网络;3：无网络）
		if (SystemUtil.isWifiConnected()) {
			request.setOffline(1);
		} else if (SystemUtil.is3G()) {
			request.setOffline(2);
		} else {
			// Only the no-network case also copies the video duration into the monitor.
			request.getAdMonitor().setVideoDuration(request.getVideoDura());
			request.setOffline(3);
		}
	}

	/**
	 * 获取广告实例
	 * 
	 * @param adType
	 */
	public VideoAd getAd(int adType) {
		SLog.d(TAG, "getAd: type-" + adType);
		VideoAd ad = null;
		// Only the first ad of the requested type is examined, because of the break below.
		for (VideoAd vAd : videoAds) {
			if (vAd.getAdType() != adType) {
				continue;
			}
			// An empty ad (oid 1) makes the method return null and sends an empty ping at the
			// configured percentage: nextInt(100) gives 0 to 99, so a percent of 20 pings on 20 of
			// those 100 values.
			if (vAd.getAdItem().getOid() == 1) {
				// empty ad
				int v = new Random().nextInt(100);
				int percent = AdConfig.getInstance().getEmptyPingPercent();
				SLog.d(TAG, "getAd - random v: " + v + ", percent: " + percent);
				if (v < percent) {
					AdPing.doEmptyPing(vAd.getAdResponse(), vAd.getAdItem());
				}
			} else {
				ad = vAd;
			}
			break;
		}
		return ad;
	}

	/**
	 * 告知应用自己内部广告对象，此广告已经曝光
	 * 
	 * @param vad
	 */
	public void informAdExposure(VideoAd vad) {
		SLog.d(TAG, "informAdExposure: " + vad);
		// The flag is set before any check, so destroy does not report this ad as unplayed even
		// when the pings below are skipped.
		vad.setExposure(true);
		AdItem item = vad.getAdItem();
		if (item == null) {
			SLog.w(TAG, "doExposurePing fail because adItem is null");
			return;
		}
		ReportItem ri = item.getReportItem();

		AdResponse response = vad.getAdResponse();

		if (response == null) {
			SLog.w(TAG, "doExposurePing(inner ping) fail because response is null");
			return;
		}

		ri.setPinged(true);
		ReportEvent event = new ReportEvent();

		// The main impression ping carries the response parameters plus t=0, asks for encrypted
		// data and includes the request ID.
		event.setLivep(true);
		Map<String, String> map = AdPing.getPingMap(response, item.getLcount());
		map.put("t", "0");

		event.setUrl(ri.getUrl());
		event.setData(map);
		event.setNeedEncryptData(true);
		event.reqId = vad.getRequestId(); //添加renderlivep事件中带上请求id
		PingService.getInstance().doPing(event);

		// other ping
		ReportItem[] other = item.getReportUrlOther();
		// Each extra report URL gets a plain ping through doUrlPing.
		if (other != null) {
			for (ReportItem rep : other) {
				doUrlPing(rep);
			}
		}

		// MMA SDK ping
		if (AdConfig.getInstance().isUseMma()
				&& AppAdConfig.getInstance().isUseMma()) {
			ReportItem[] reports = item.getReportSdkItem();
			if (reports != null) {
				for (ReportItem mItem : reports) {
					if (mItem != null) {
						mItem.setPinged(true);
						String mmaUrl = mItem.getUrl();
						if (TextUtils.isEmpty(mmaUrl)) {
							mItem.setPinged(true);
						} else {
							// 开始MMA监测上报
							AdPing.doMmaPing(mmaUrl);
						}
					}
				}
			}
		}
	}

	/**
	 * Exposure Url Ping
	 * 
	 * @param reportItem
	 */
	private void doUrlPing(ReportItem reportItem) {
		if (reportItem == null) {
			return;
		}
		// The data map is empty, so only the URL itself is requested.
		Map<String, String> map = new HashMap<String, String>();
		String url = reportItem.getUrl();
		reportItem.setPinged(true);
		ReportEvent event = new ReportEvent();
		event.setUrl(url);
		event.setData(map);
		PingService.getInstance().doPing(event);
	}

	/**
	 * 监测平台Ping处理
	 */
	private void handlerMonitorPing() {
		// Without a load there is no monitor, so nothing is reported.
		if (adLoad == null || adLoad.getAdRequest() == null) {
			return;
		}

		// 监测平台
		AdMonitor monitor = adLoad.getAdRequest().getAdMonitor();

		/**
		 * 将未曝光的广告列表加入监测平台
		 */
		for (VideoAd vad : videoAds) {
			// Shown ads and empty ads (oid 1) are skipped; every other stored ad is logged with
			// error 301 under its oid.
			if (vad.isExposure()) {
				continue;
			}

			AdItem item = vad.getAdItem();
			if (item == null || item.getOid() == 1) {
				continue;
			}
			monitor.addErrorCode(String.valueOf(vad.getAdItem().getOid()),
					new ErrorCode(301,
							"ad not played."));
		}

		// The collected codes are applied to the monitor before it is sent.
		monitor.updateErrorCode();
		AdPing.doMonitorPing(monitor);
	}

	/**
	 * 判断广告类型（涉及到第三方）与用户是否匹配
	 * 
	 * @param requestParam
	 * @param adResponse
	 * @return
	 */
	private boolean isAdVip(AdRequest requestParam, AdResponse adResponse) {
		if (adResponse != null) {
			// A response flagged "1" is a VIP one; otherwise only a pu 3 request for offline CPD
			// counts, and a null response gives false.
			if ("1".equals(adResponse.getIsVip())) {
				return true;
			} else {
				if (requestParam != null) {
					if (requestParam.getPu() == 3
							&& requestParam.isOfflineCPD()) {
						return true;
					}
				}
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 判断播放器类型与用户是否匹配
	 * 
	 * @param requestParam
	 */
	private boolean isAppVip(AdRequest requestParam) {
		if (requestParam != null) {
			// pu 2 alone, or pu 3 with offline CPD, marks the user as VIP; a null request is not
			// VIP.
			int pu = requestParam.getPu();
			if (pu == 2
					|| (pu == 3 && requestParam
							.isOfflineCPD())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 销毁广告管理实例方法
	 * */
	public void destroy() {
		SLog.d(TAG, "destroy");
		// Reporting runs before the load is cancelled, while adLoad and videoAds still hold this
		// session's data.
		handlerMonitorPing();

		if (adLoad != null && adLoad.getAdRequest() != null) {
			AdPing.doMonitorPing(adLoad.getAdRequest().getAdMonitor());
		}

		if (adLoad != null) {
			AdService.getInstance().cancelRequest(adLoad);
		}

		// Cookies are saved on a separate thread only on API level 9 and above; if starting the
		// thread fails, the error is logged and ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				new Thread(new Runnable() {
					public void run() {
						AdCookie.getInstance().saveCookie();
					}
				}).start();
			} catch (Throwable e) {
				SLog.e(TAG, e.getMessage());
			}
		}
	}
}
