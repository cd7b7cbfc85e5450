package com.tencent.ads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ads.ADEvent;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.data.DownloadItem;
import com.tencent.ads.plugin.RichMediaAdView;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.AppConfigController;
import com.tencent.ads.service.ImageLoad;
import com.tencent.ads.service.LoadService;
import com.tencent.ads.service.RichMediaLoadService;
import com.tencent.ads.utility.RichMediaCache;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AdView extends FrameLayout implements RichMediaAdView {
	
	protected Context mContext;
	
	protected int mAdType = -1;
	protected AdListener mAdListener;
	protected AdResponse mAdResponse;
	protected int mCurrentAdItemIndex;
	
	private ViewGroup mAnchor = null;
	private AdItem mFirstAdItem;
	private ErrorCode mErrorCode = null;
	
	private boolean isAdLoadSuc;
	private boolean isPlayed;
	private boolean isFeedsVideoAdBeenRecord;
	private boolean cIsTestUser;
	private boolean cIsTrueViewAllowed;
	private boolean cIsShowDetailButton;
	private boolean cIsFullScreen;
	private boolean mIsCurAdTrueView;
	
	private boolean mIsTVApp = false;
	private boolean mIsMiniView = false;
	private boolean mIsAdSelectorReady;
	private boolean mPostWKEventDelay = false;

	private int cDetailShowTime;
	private int mAdWKDuration;
	private int mAdTotalDuration;
	private int mAdPlayedDuration;
	
	private AdRequest mAdRequest;
	private AdConfig mAdConfig;
	private AppConfigController mAppConfigController;
	private AppAdConfig mAppAdConfig;
	private AdMonitor mAdMonitor;
	
	private ArrayList<AdItem> mEmptyAdList;
	
	private AdSelectorView mAdSelectorView = null;
	private CountDownView mCountDownUI;
	private CountDownView mAdSelectorCountDownUI;
	private AdSelectorCountDownRunnable mAdSelectorCountDownRunnable;
	
	public enum VideoType {
		NORMAL,
		WARNER,
		HBO
	}
	
	private boolean checkAdSelectorReady() {
		boolean result = false;
		if (mAdResponse == null) {
			return result;
		}
		
		if (mAppConfigController != null) {
			if (mAppConfigController.isAdSelectorDisabled()) {
				return result;
			}
		}
		
		if (mAdConfig != null) {
			if (!mAdConfig.isAdSelectorEnabled()) {
				return result;
			}
		}
		
		AdItem[] adItemArray = mAdResponse.getAdItemArray();
		
		// The selector is used only for ad type 3 with 2 or 3 items, and every item must have a
		// selector image.
		if (mAdType != 3
				|| !mAdResponse.isAdSelector()
				|| adItemArray.length < 2
				|| adItemArray.length > 3) {
			return result;
		}
		
		boolean adFail = false;
		for (int i = 0; i < adItemArray.length; i++) {
			if (null == adItemArray[i].getAdSelectorImage()) {
				adFail = true;
			}
			// The oid of every item is recorded, even when an image is missing and the selector is
			// reported not ready.
			mAdMonitor.adSelector.oidList.add(String.valueOf(adItemArray[i].getOid()));
		}
		if (adFail) {
			SLog.w("ADSELECTOR", "AdSelector loading failed");
			result = false;
		} else {
			mAdMonitor.adSelector.isExist = true;
			result = true;
		}
		
		return result;
	}
	
	public void setMiniView(boolean isMiniView) {
		if(isMiniView) {
			mIsMiniView = true ;
			hide() ;
		} else {
			mIsMiniView = false ;
			show() ;
		}
	}
		
	public void attachTo(ViewGroup anchor) {
		SLog.d("AdView", "attachTo");
		// A WK event held back earlier is posted on the next attach, whether or not re-anchoring
		// happens.
		if (mPostWKEventDelay) {
			SLog.d("AdView", "post WK Event delay");
			callbackApp(0, 0, true);
			mPostWKEventDelay = false;
		}
		// The view is re-anchored only when it has no anchor yet or its parent is not that anchor.
		// A repeated attach to the same parent skips the event and showUI.
		if (mAnchor == null || getParent() != mAnchor) {
			mAnchor = anchor;
			Context anchorContext = anchor.getRootView().getContext();
			// An Activity context always replaces the stored one. Any other context is used only
			// when none is stored.
			if (mContext == null || anchorContext instanceof Activity ) {
				mContext = getValidContext(anchorContext);
			}
			ADEvent event = new ADEvent();
			event.setID(2);
			HashMap<Integer, Object> message = new HashMap<Integer, Object>();
			message.put(0, null);
			event.setMessage(message);
			callbackApp(event);
			
			showUI();
		}
	}
	
	public int getAdPlayedDuration() {
		return mAdPlayedDuration;
	}
	
	public int getVideoDuration() {
		return mAdResponse != null ? mAdResponse.getVideoDuration() : 0;
	}
	
	public boolean isSpecialVideo() {
		return getVideoType() != VideoType.NORMAL;
	}
	
	public boolean isWarnerVideo() {
		return getVideoType() == VideoType.WARNER;
	}
	
	public boolean isHBOVideo() {
		return getVideoType() == VideoType.HBO;
	}
	
	/*
	 * video type from the numeric ad flag of the response: 1 is Warner, 2 is HBO
	 */
	public VideoType getVideoType() {
		VideoType videoType = VideoType.NORMAL;
		if (mAdResponse != null) {
			String adFlag = mAdResponse.getAdFlag();
			if (Utils.isNumeric(adFlag)) {
				switch (Integer.parseInt(adFlag)) {
					case 1:
						videoType = VideoType.WARNER;
						break;
					case 2:
						videoType = VideoType.HBO;
						break;
					default:
						break;
				}
			}
		}
		return videoType;
	}
		
	private void handleAdResponse(AdResponse adResponse) {
		if (null == adResponse) {
			return;
		}

		mAdResponse = adResponse;
		AdItem[] adItemArray = mAdResponse.getAdItemArray();
		SLog.d("AdView", "original adItemArray length: " + adItemArray.length);
		if (adItemArray != null && adItemArray.length > 0) {
			mFirstAdItem = adItemArray[0];
		}
		
		// keep only ads that have a video item
		adItemArray = getValidAd(adItemArray);

		boolean isStreaming = false;
		if (adItemArray.length > 0) {
			AdVideoItem firstAdVideoItem = adItemArray[0].getAdVideoItem();
			isStreaming = (null != firstAdVideoItem && firstAdVideoItem.isStreaming());
		}
		SLog.d("AdView", "valid adItemArray length: " + adItemArray.length);

		// These flags are reset before the empty check, so a response with no video ads still
		// counts as loaded.
		isAdLoadSuc = true;
		isPlayed = false;
		isFeedsVideoAdBeenRecord = false;
		SLog.v("ad load suc");
		mAdResponse.setAdItemArray(adItemArray);
			
		if (adItemArray.length == 0) {
			mErrorCode = new ErrorCode(101, "no ad for this vid.");
			fireFailedEvent();
			return;
		}
		
		// For ad type 1 with a previd, a replay of the same vid within the configured interval
		// gets no ads. With an interval of 300, a last play later than now minus 300000 ms fails
		// with 210.
		if (mAdType == 1 
				&& mAdRequest.getPrevid() != null) {
			boolean isLive = (getAdRequest()!=null && getAdRequest().getLive() == 1);
			AdPlayController.AdPlayInfo adPlayInfo = AdPlayController.getInstance().getLastPlayedInfo(getAdRequest().getVid());
			if (null != adPlayInfo) {
				int interval = (isLive ? AdConfig.getInstance().getLiveVidPlayInterval() : AdConfig.getInstance().getVidPlayInterval());
				Date lastPlayedDate = adPlayInfo.getLastPlayedDate();
				if(lastPlayedDate.compareTo(new Date(System.currentTimeMillis() - interval*1000)) > 0) {
					SLog.d("AdView", "User is vip with Ad.");
					mErrorCode = new ErrorCode(210, "no ad for continued play.");
					fireFailedEvent();
					return;
				}
			}
		}
				
		// Test users skip the same-ad interval, amount and VIP filters. Played ads are removed
		// before the amount cap, so the cap applies to the ads that remain.
		if (!cIsTestUser) {
			adItemArray = removePlayedAd(adItemArray);
			SLog.d("AdView", "removePlayedAd adItemArray length: " + adItemArray.length);
			mAdResponse.setAdItemArray(adItemArray);
			if (adItemArray.length == 0) {
				mErrorCode = new ErrorCode(602, "No proper ad due to same ad interval control.");
				fireFailedEvent();
				return;
			}
			
			adItemArray = checkAdAmount(adItemArray);
			SLog.d("AdView", "checkAdAmount adItemArray length: " + adItemArray.length);
			mAdResponse.setAdItemArray(adItemArray);
			if (adItemArray.length == 0) {
				mErrorCode = new ErrorCode(604, "MaxAdAmount is 0.");
				fireFailedEvent();
				return;
			}
			
			if (isTencentVideoVip() && !isVip() && adItemArray.length > 0) {
				SLog.d("AdView", "User is vip with Ad.");
				mErrorCode = new ErrorCode(230, "User is vip with Ad.");
				fireFailedEvent();
				return;
			}
		}
		
		getAppInstallState(adItemArray);
		downloadRichMediaFodder(adItemArray);
		
		// isTrueview
		mIsCurAdTrueView = checkTrueView(adItemArray);
		if (mIsCurAdTrueView) {
			if (adItemArray.length > 0) {
				mAdMonitor.trueView.isExist =  true;
				mAdMonitor.trueView.oid = String.valueOf(adItemArray[0].getOid());
				mAdMonitor.trueView.adDuration =  adItemArray[0].getDuration();
			}
		}
		if (mAdResponse.isAdSelector()) {
			mIsAdSelectorReady = checkAdSelectorReady();
		}
		
		for (int i = 0; i < adItemArray.length; i++) {
			AdItem adItem = adItemArray[i];
			// WK durations count both in the total and in the WK duration.
			mAdTotalDuration += adItem.getDuration();
			if (AdParam.AD_TYPE_SPONSOR_VALUE.equals(adItem.getType())) {
				mAdWKDuration += adItem.getDuration();
			}
		}

		SLog.d("AdView", "mAdTotalDuration=" + mAdTotalDuration + ",WK=" + mAdWKDuration);

		mAdMonitor.setAdQualityArray(mAdResponse.getMediaItemStats());
		
		// -99 means the app config sets no detail show time, so the click show time from AdConfig
		// is used.
		cDetailShowTime = (mAppAdConfig.getAdDetailShowTime() != -99) ?
                                    mAppAdConfig.getAdDetailShowTime():(mAdConfig.getClickShowTime());
		
		cIsShowDetailButton = mAppAdConfig.isShowAdDetailButton()
				&& mAdConfig.isOpenClick();
		
		initAdView();
		
		// Without a selector the video items go to the listener now. With a selector they go out
		// only after an option is picked in adOptionSelected.
		if (!mAdResponse.isAdSelector()) {
			informCurrentAdIndex(0);
			AdVideoItem[] adVideoItemArray = null;
			// A streaming first ad is played as one combined item: the first ad's URL list with
			// the summed duration of all ads.
			if (isStreaming) {
				// create combined adVideoItem
				AdVideoItem firstAdVideoItem = adItemArray[0].getAdVideoItem();
				AdVideoItem combinedAdVideoItem = new AdVideoItem(true, firstAdVideoItem.getUrlList(), mAdTotalDuration);
				adVideoItemArray = new AdVideoItem[]{combinedAdVideoItem};
			} else {
				adVideoItemArray = new AdVideoItem[adItemArray.length];
				for (int i = 0; i < adVideoItemArray.length; i++) {
					adVideoItemArray[i] = adItemArray[i].getAdVideoItem();
				}
			}
			
			SLog.d("AdView", "mAdListener.onReceiveAd");
			mAdMonitor.setStartFbt();
			
			if (null != mAdListener) {
				mAdListener.onReceiveAd(adVideoItemArray, adResponse.getType());
			}
		} else {
			if (null != mAdListener && mAdResponse.isAdSelector() && mIsAdSelectorReady ) {
				SLog.d("AdView", "mAdListener.onReceiveAdSelector");
				mAdListener.onReceiveAdSelector(adResponse.getType());
			} else if (null != mAdListener && mAdResponse.isAdSelector() && !mIsAdSelectorReady ) {
				// The response asks for a selector but it is not ready, so message 1100 is sent to
				// the handler.
				mHandler.sendEmptyMessage(1100);
			}
		}

	}
	
	/**
	 * to determine which apk is installed in the family ads.
	 */
    private void getAppInstallState(AdItem[] adItemArray) {
        if (!Utils.isEmpty(adItemArray)) {
            AdMonitor.ApkState apkState = null;
            for (AdItem item : adItemArray) {
                if (item != null && item.isDownload()) {
                    DownloadItem downloadItem = item.getDownloadItem();
                    if (downloadItem != null && !TextUtils.isEmpty(downloadItem.pname)) {
                        int version = Utils.getAppVersion(mContext, downloadItem.pname);
                        String isInstalled;
                        // Version -1 maps to "1". An installed version at or above versionCode
                        // maps to "-1", and a lower one to "0".
                        if (version == -1) {
                            isInstalled = "1";
                        } else if (version >= downloadItem.versionCode) {
                            isInstalled = "-1";
                        } else {
                            isInstalled = "0";
                        }

                        // The first download ad creates the state, and later ones are merged into
                        // it.
                        if (apkState == null) {
                            apkState = new AdMonitor.ApkState();
                            apkState.oid = String.valueOf(item.getOid());
                            apkState.pkg = downloadItem.pname;
                            apkState.state = isInstalled;
                            apkState.version = String.valueOf(downloadItem.versionCode);
                        } else {
                            AdMonitor.ApkState newApkState = new AdMonitor.ApkState();
                            newApkState.oid = String.valueOf(item.getOid());
                            newApkState.pkg = downloadItem.pname;
                            newApkState.state = isInstalled;
                            newApkState.version = String.valueOf(downloadItem.versionCode);
                            apkState.merge(newApkState);
                        }
                    }
                }
            }

            if (apkState != null && mAdMonitor != null) {
                mAdMonitor.setApkState(apkState);
            }
        }
    }
	
	private void adOptionSelected(int index, boolean dismiss) {
		SLog.d("AdView", "AdSelector option " + index + " selected");
		if (dismiss) dismissAdSelectorUI();
		
		// The index is not range-checked against the current array.
		AdItem chosenAdItem = mAdResponse.getAdItemArray()[index];
		mAdMonitor.adSelector.playOid = String.valueOf(chosenAdItem.getOid());
		
		// The chosen ad replaces the whole list, so totals are reset to that ad alone and no WK
		// time remains.
		mAdTotalDuration = chosenAdItem.getDuration();
		mAdWKDuration = 0;
		if (mCountDownUI != null) {
			// Milliseconds are rounded up to whole seconds. 15200 ms gives ceil 16, plus 0.1 gives
			// 16.1, and the cast gives 16.
			mCountDownUI.postSetCountDownValue((int) (Math.ceil((double)mAdTotalDuration / 1000) + 0.1));
		}
		
		AdItem[] adItemArray = new AdItem[] {chosenAdItem};
		mAdResponse.setAdItemArray(adItemArray);
		
		informCurrentAdIndex(0);
		boolean isStreaming = false;
		AdVideoItem[] adVideoItemArray = null;
		AdVideoItem firstAdVideoItem = chosenAdItem.getAdVideoItem();
		isStreaming = (null != firstAdVideoItem && firstAdVideoItem.isStreaming());
		if (isStreaming) {
			// create combined adVideoItem
			AdVideoItem combinedAdVideoItem = new AdVideoItem(true, chosenAdItem.getAdVideoItem().getUrlList(), mAdTotalDuration);
			adVideoItemArray = new AdVideoItem[]{combinedAdVideoItem};
		} else {
			adVideoItemArray = new AdVideoItem[] {chosenAdItem.getAdVideoItem()};
		}

		SLog.d("AdView", "calling mAdListener.onReceiveAd() from AdSelector");
		mAdMonitor.setStartFbt();
		if (null != mAdListener) {
			mAdListener.onReceiveAd(adVideoItemArray, mAdType);
		}
		
	}
	
	private void userDisabledAdSelector() {
		// The selector is disabled through the app controller, and the first option is played.
		mAppConfigController.setAdSelectorDisabled();
		adOptionSelected(0, true);
	}
	
	private void showAdSelectorUI() {
		SLog.d("AdView", "showing ad selector ui");
		
		mCountDownUI.postSetVisibility(GONE);
		mAdSelectorView.postSetVisibility(VISIBLE);
		mAdSelectorCountDownUI.postSetVisibility(VISIBLE);
		
		// show countdown for ad selector
		mAdSelectorCountDownRunnable = new AdSelectorCountDownRunnable(mAdConfig.getAdSelectorDuration() * 1000);
		new Thread(mAdSelectorCountDownRunnable).start();
		
		// While the selector is shown the view is not clickable. dismissAdSelectorUI restores this
		// from the full-screen rule.
		setClickable(false);
		post(new Runnable() {
			public void run() {
				AdView.this.setVisibility(VISIBLE);
			}
		});
	}
	
	private void dismissAdSelectorUI() {
		SLog.d("AdView", "dismissing ad selector ui");
		
		mCountDownUI.postSetVisibility(VISIBLE);
		
		mAdSelectorCountDownUI.postSetVisibility(GONE);
		mAdSelectorView.postSetVisibility(GONE);
		
		if (null != mAdSelectorCountDownRunnable) {
			mAdSelectorCountDownRunnable.stop();
			mAdSelectorCountDownRunnable = null;
		}
		
		setClickable(isFullScreenClickableAd());
	}

	private boolean checkTrueView(AdItem[] adItemArray) {
		// True view needs a non-VIP user, permission, a non-TV app and exactly one ad that is true
		// view and not WK.
		return !isVip()
				&& cIsTrueViewAllowed
				&& !mIsTVApp
				&& adItemArray.length == 1
				&& adItemArray[0].isTrueview()
				&& !adItemArray[0].getType().equalsIgnoreCase("WK");
	}
	
	/*
	 * if mix ad
	 */
	private boolean checkMixAds() {
		boolean isCurVipAd = false;
		boolean isNextVipAd = true;
		boolean isMixAds = false;
		// At index 0 there is no previous ad, so the result is false. Otherwise it is true when
		// the previous and current ads differ in their VIP-commend flag.
		if(mCurrentAdItemIndex >= 1) {
			isCurVipAd = mAdResponse.getAdItemArray()[mCurrentAdItemIndex-1].isVipCommendAd();
			isNextVipAd = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isVipCommendAd();
			isMixAds = isCurVipAd ^ isNextVipAd;
		}
		return isMixAds;
	}
	
	/*
	 * check if it is vip commend ad
	 */
	private boolean checkVipCommend() {
		boolean isVipCommend = false;
		// The index is checked against the array length before access, so an index past the end
		// gives false.
		if(mAdResponse != null 
				&& mAdResponse.getAdItemArray().length > mCurrentAdItemIndex
				&& mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isVipCommendAd()) {
			isVipCommend = true;
		}
		return isVipCommend;
	}
	
	/*
	 * get PostVip adItems
	 */
	private AdItem [] getPostVipCommendAd() {
		List<AdItem> postVipCommendAdLst = new ArrayList<AdItem>();
		if(mAdResponse != null) {
			AdItem adItems [] = mAdResponse.getAdItemArray();
			int length = adItems.length;
			for(int i=0;i<length;i++){
				if(adItems[i].isVipCommendAd()) {
					postVipCommendAdLst.add(adItems[i]);
				}
			}
		}
		
		AdItem [] postVipCommendAdArray = new AdItem[]{};
		return postVipCommendAdLst.toArray(postVipCommendAdArray);
	}
	
	private boolean isFullScreenClickableAd() {
		boolean defaultResult = false;
		
		// Offline CPD requests are never full-screen clickable.
		if (null != mAdRequest && mAdRequest.isOfflineCPD()) {
			return defaultResult;
		}
		
		try {
			SLog.v("AdView", "mcgi fullscreen: " + mAppAdConfig.isSupportFullscreenClick());
			if (mAppAdConfig.isSupportFullscreenClick() && mAdResponse!= null && null != mAdResponse.getAdItemArray()) {
				SLog.v("AdView", "silverlight fullscreen: " + cIsFullScreen + "\norder fullscreen: "
						+ mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isFullScreenClickable());
				if (mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isFullScreenClickable() && cIsFullScreen && !checkVipCommend()) {
					defaultResult = true;
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return defaultResult;
	}
	
	private void checkDownloadAd() {
		if(isDownloadAd()) {
			DownloadItem downloadItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDownloadItem();
			// The logo is fetched only for download type 2.
			if (downloadItem.type == 2){
				downloadAppLogo(downloadItem);
			}
		}
	}
	
	private boolean isDownloadAd() {
		try {
			// An index outside the array is caught and reported as not a download ad.
			if(mAdResponse != null && null != mAdResponse.getAdItemArray()) {
				return mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isDownload();
			}
		}catch(Exception e) {
			return false;
		}
		
		return false;
	}
	
	private static boolean isDownloadAd(AdResponse adResponse, int adIndex) {
		try {
			if(adResponse != null && null != adResponse.getAdItemArray()) {
				return adResponse.getAdItemArray()[adIndex].isDownload();
			}
		}catch(Exception e) {
			return false;
		}
		
		return false;
	}
	
	private void downloadAppLogo(final DownloadItem item) {
		String url = item.appLogoUrl;
		SLog.d("AdView", "downloadAppLogo url: " + url);
		if(!TextUtils.isEmpty(url))
		{
			final ImageLoad load = new ImageLoad(url);
			load.setLoadListener(new ImageLoad.LoadListener(){
				public void onReceived(Bitmap b) {	
					// A canceled load or a null bitmap leaves the item's logo as it was.
					if(!load.isCanceled()) {
						if(b != null) {
							SLog.d("AdView", "downloadAppLogo done");
							item.logoBitmap = b;
						}
					}
				}
			});
			LoadService.getInstance().loadImage(load);
		}
	}
	
	private boolean isVip() {
		boolean isVip = false;
		
		if (null != mAdResponse) {
			// The response VIP flag "1" wins. Otherwise pu 3 with offline CPD counts as VIP.
			if ("1".equals(mAdResponse.getIsVip())) {
				isVip = true;
			} else if (null != mAdRequest) {
				isVip = (mAdRequest.getPu() == 3 && mAdRequest.isOfflineCPD());
			}
		}
		return isVip;
	}
	
	private boolean isTencentVideoVip() {
		boolean isVip = false;
		
		if (null != mAdRequest) {
			int pu = mAdRequest.getPu();
			// pu 2, or pu 3 with offline CPD, counts as a Tencent Video VIP regardless of the
			// response.
			isVip = (pu == 2 || (pu == 3 && mAdRequest.isOfflineCPD()));
		}
		return isVip;
	}

	/**
	 * keep the ads that have a video item, the WK ads after the others;
	 * ads with oid==1 and no video item are collected in mEmptyAdList
	 *
	 * @return ads with a video item
	 */
	private AdItem[] getValidAd(AdItem[] rawAdItemArray) {
		// create different adItemArray
		ArrayList<AdItem> adItemArrayPre = new ArrayList<AdItem>();
		ArrayList<AdItem> adItemArrayWK = new ArrayList<AdItem>();
		// The empty-ad list is rebuilt on each call and holds only oid-1 ads without a video item.
		mEmptyAdList = new ArrayList<AdItem>();
		// lcount is counted separately for WK ads and for the other ads
		int contWK = 1;
		int contPre = 1;
		for (AdItem adItem : rawAdItemArray) {
			if (AdParam.AD_TYPE_SPONSOR_VALUE.equals(adItem.getType())){
				adItem.setLcount(contWK);
				contWK++;
			}else{
				adItem.setLcount(contPre);
				contPre++;
			}
			
			if (null != adItem.getAdVideoItem()) {
				if (AdParam.AD_TYPE_SPONSOR_VALUE.equals(adItem.getType())) {
					adItemArrayWK.add(adItem);
				} else {
					adItemArrayPre.add(adItem);
				}
			} else if (1 == adItem.getOid()) {
				mEmptyAdList.add(adItem);
			}
		}
		
		// Non-WK ads keep their order and come first, then all WK ads.
		if (!adItemArrayWK.isEmpty()) {
			adItemArrayPre.addAll(adItemArrayWK);
		}
		return adItemArrayPre.toArray(new AdItem[adItemArrayPre.size()]);
	}

	private void downloadRichMediaFodder(AdItem[] adItemArray) {
		// Rich media is fetched only for ad types 1, 3 and 4, skipping null items, oid 1 and zips
		// already cached.
		if ((mAdType == 1 || mAdType == 4 || mAdType == 3)
				&& !Utils.isEmpty(adItemArray)) {
			for (int i = 0; i < adItemArray.length; i++) {
				if (adItemArray[i] == null) {
					continue;
				}

				if (adItemArray[i].getOid() != 1 &&
						!TextUtils.isEmpty(adItemArray[i].getRichMediaZip())) {
					if( !RichMediaCache.isInCache(adItemArray[i].getRichMediaZip())){
						RichMediaLoadService.get().loadRichMedia(adItemArray[i].getRichMediaZip());
					}
				}
			}
		}

	}
	
	private AdItem[] removePlayedAd(AdItem[] adItemArray) {
		final int sameAdInterval = mAppAdConfig.getMaxSameAdInterval();
		SLog.d("AdView", "MaxSameAdInterval: " + sameAdInterval);

		// -99 turns off the same-ad interval filter.
		if (sameAdInterval != -99) {
			List<AdItem> adItemList = new ArrayList<AdItem>();
			for (AdItem item : adItemArray) {
				if (!isPlayedAd(item.getOid(), sameAdInterval)) {
					adItemList.add(item);
				}
			}
			adItemArray = adItemList.toArray(new AdItem[adItemList.size()]);
		}
		return adItemArray;
	}

	/**
	 * check whether ad in interval, return true if in interval, otherwise return false.
	 * @param interval  interval in second
	 */
	private boolean isPlayedAd(long oid, int interval) {
		long adPlayedTime = mAppConfigController.getAdPlayedTime(oid);
		long currentTime = System.currentTimeMillis();
		long diff = currentTime - adPlayedTime;
		// Counts as played only when the last play time is in the past and at most interval
		// seconds ago. For interval 600, a play 599999 ms ago is in the interval.
		boolean inInterval = diff > 0 && diff <= (interval * 1000);
		return inInterval;
	}
	
	private AdItem[] checkAdAmount(AdItem[] adItemArray) {
		final int maxAdAmount = mAppAdConfig.getMaxAdAmount();
		SLog.d("AdView", "MaxAdAmount: " + maxAdAmount);

		// -99 or a negative amount leaves the array as it is. 0 empties it, which fails with 604.
		// With a max of 2 and 4 ads, the first 2 are kept.
		if (maxAdAmount != -99
				&& adItemArray.length > maxAdAmount && maxAdAmount >= 0) {
			AdItem[] tmpAdItemArray = new AdItem[maxAdAmount];
			System.arraycopy(adItemArray, 0, tmpAdItemArray, 0, maxAdAmount);
			adItemArray = tmpAdItemArray;
		}
		return adItemArray;
	}

}
