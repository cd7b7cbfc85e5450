/*
 * Handles channel subscriptions: it reports subscribe actions to stats, refreshes the shared set
 * of subscribed user-channel ids in ConstansBean from the server, and updates that set locally and
 * broadcasts an event when a subscription changes. A lazily created singleton holds the context
 * that the stats calls use.
 */
package com.meizu.media.video.base.online.data;

import android.content.Context;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;

import java.util.Collection;

public class SubscribeBusiness {
    private static final String TAG = "SubscribeBusiness";

    private static SubscribeBusiness sInstance;
    private Context mContext;

    /**
     * Keeps the first context given; later calls with another context are ignored.
     */
    public static void createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SubscribeBusiness(context);
        }
    }

    public static SubscribeBusiness getInstance() {
        if (sInstance == null) {
            createInstance(AppContextHolder.getAppContext());
        }
        return sInstance;
    }

    private SubscribeBusiness(Context context) {
        mContext = context;
    }


    /**
     * Only reports to stats; the label has the form channelCode-cpId, such as "c-42" for channel
     * "c" and cpId "42".
     */
    public void subscribe(String channelCode, String cpId, boolean flag, int trend_position, String fromLastChannelCode, String fromLastItemCode, String lastSmartId){
        StatsProxy.getInstance().reportShare(mContext, cpId, channelCode, flag, channelCode + "-" + cpId, trend_position, fromLastChannelCode, fromLastItemCode, lastSmartId);
    }

    /**
     * Synchronized because it clears and refills the shared id set. Nothing is fetched while that
     * set is null. It returns true only when the response status is "5".
     */
    public synchronized boolean getSubscribeList(String cpId) {
        boolean isSubscribe = false;
        if (ConstansBean.selfChannelSubscribeIds != null) {
            ResultBaseBean allIds = RequestManagerBusiness.getInstance().getSubscribeIds(RequestManagerBusiness.SourceType.MZ_MIX,
                    MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent(), cpId, 0, null);
            if (allIds != null) {
                if (allIds.mData != null) {
                    ConstansBean.selfChannelSubscribeIds.clear();
                    ConstansBean.selfChannelSubscribeIds.addAll((Collection) allIds.mData);
                }
                if (StringUtils.equals(allIds.mStatus.getStatus(), "5")) {
                    isSubscribe = true;
                }
            }
        }
        return isSubscribe;
    }

    /**
     * The local id set changes only for the user-channel code; cpId must parse as a long, or
     * parseLong throws. The change event is posted for every channel.
     */
    public void notifySubscribe(String channelCode, String cpId, boolean flag){
        if(!StringUtils.equals(channelCode, MZConstantEnumEntity.ContentEnum.ALBUM.getmContent())
                    && StringUtils.equals(channelCode, MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent())){
            if(flag){
                ConstansBean.selfChannelSubscribeIds.add(Long.parseLong(cpId));
            }else{
                ConstansBean.selfChannelSubscribeIds.remove(Long.parseLong(cpId));
            }
        }
        EventCast.getInstance().post("OnSubscribeChangedEvent", channelCode, cpId, flag);
    }
}
