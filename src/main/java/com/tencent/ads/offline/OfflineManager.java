/*
 * Keeps the most recent offline ad response in static state and turns it into an OfflineResponse
 * for plays of cached videos. onGetResponse stores a response and update() asks AdService to fetch
 * a new one. getAdResponse copies the ids, items and tickers of the stored response into a new
 * response for the caller. All state is static and guarded by the class lock, except in update(),
 * which touches none of it.
 */
package com.tencent.ads.offline;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdService;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

/**
 * Offline CPD ads: the last offline response fetched while online is kept and served to plays of
 * cached videos; update() fetches a new one, addPlayRound() counts plays of an order.
 */
public class OfflineManager {
    /**
     * There is only one stored response for the whole process. A new call to onGetResponse
     * replaces it.
     */
    private static AdResponse lastResponse;
    private static int playRound;

    public static synchronized void onGetResponse(AdResponse response) {
        lastResponse = response;
    }

    /**
     * This method is not synchronized. It returns without doing anything when there is no request
     * or Utils.CONTEXT is not set.
     */
    public static void update(AdRequest request) {
        if (request == null || Utils.CONTEXT == null) return;
        AdService.getInstance().loadOfflineAd(Utils.CONTEXT, request);
    }

    /**
     * playRound goes up by one on each call.
     */
    public static synchronized void addPlayRound(int lcount) {
        playRound++;
    }

    /** The kept offline ads for this request, or a response with error 101 when there are none. */
    public static synchronized OfflineResponse getAdResponse(AdRequest request) {
        // With no request, the ad type defaults to 1.
        OfflineResponse r = new OfflineResponse(request, null, null, request == null ? 1 : request.getAdType());
        AdItem[] items = lastResponse == null ? null : lastResponse.getAdItemArray();
        // An empty item array is treated the same as no stored response: the caller gets error 101
        // and no items.
        if (items == null || items.length == 0) {
            r.setErrorCode(new ErrorCode(101, "no offline ad."));
            return r;
        }
        // The arrays and the ticker list are passed by reference, so every response built from the
        // same stored one shares them.
        r.setAid(lastResponse.getAid());
        r.setOaid(lastResponse.getOaid());
        r.setAdItemArray(items);
        r.setTickerInfoList(lastResponse.getTickerInfoList());
        return r;
    }
}
