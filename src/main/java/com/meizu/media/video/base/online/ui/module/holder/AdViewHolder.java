/*
 * Shows one ad from the advertise SDK inside a list item and reports show, click and dismiss
 * stats. The item stays hidden until showAd builds a fresh AdView, binds the AdData, attaches
 * AdEventListener and puts the view into the ad container. bindAd stores the MzAdBean before
 * binding, which is what lets the stats calls run, since each is skipped while adBean is null.
 * bindAdIfChanged rebinds only when the position key differs from the last one it bound.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.advertise.api.AdCallbackHost;
import com.meizu.advertise.api.AdController;
import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdView;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources.Dimen;
import com.meizu.media.video.base.AppResources.IdRes2;
import com.meizu.media.video.base.AppResources.LayoutRes2;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.BaseItemViewHolder;

public class AdViewHolder extends BaseItemViewHolder {
    private final static String TAG = AdViewHolder.class.getSimpleName();
    /**
     * Shared DimenHelper instance used to read the spacing dimensions.
     */
    private DimenHelper utils = DimenHelper.getInstance();
    private MzAdBean adBean;
    private MZConfigAdEntity adEntity;
    private boolean adShown;
    private String lastPosition;
    private AdController adController;

    /**
     * Inflates the ad item layout with horizontal content spacing and starts it hidden until an ad
     * is shown.
     */
    public AdViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes2.vb_channelprogramdetailvideo_list_ad,
                parent, false));
        int padding = utils.getDimensionPixelSize(Dimen.vb_content_spacing);
        itemView.setPadding(padding, itemView.getPaddingTop(), padding, 0);
        itemView.setVisibility(View.GONE);
    }

    @Override
    public void bindItem(Object item, int position) {
        // Anything that is not AdData is ignored, and the item stays as it was.
        if (item instanceof AdData) {
            showAd((AdData) item);
        }
    }

    public void bindAd(Object item, int position, MzAdBean mzAdBean) {
        adBean = mzAdBean;
        bindItem(item, position);
    }

    public void bindAdIfChanged(AdData adData, int parentPosition, int position) {
        // The key joins both positions with a dash. For example, parentPosition 2 and position 0
        // give "2-0", and a second call with the same pair does not rebuild the ad view.
        String adPos = parentPosition + "-" + position;
        if (!adPos.equals(lastPosition)) {
            lastPosition = adPos;
            showAd(adData);
        }
    }

    private void showAd(AdData adData) {
        itemView.setVisibility(View.VISIBLE);
        int padding = utils.getDimensionPixelSize(Dimen.vb_content_spacing);
        int topBottomPadding = utils.getDimensionPixelSize(Dimen.vb_channel_program_detail_ad_top_bottom_padding);
        AdView adView = AdView.create(itemView.getContext());
        // If the SDK cannot create a view, the item is hidden again and nothing is reported.
        if ( adView == null ) {
            itemView.setVisibility(View.GONE);
            return;
        }
        adView.setPadding(padding, 0, padding, topBottomPadding);
        adView.bindAdData(adData);
        adView.setAdListener(new AdEventListener() );
        FrameLayout layout = (FrameLayout) itemView.
                findViewById(IdRes2.channel_detail_ad_container);
        // The container is cleared first, so rebinding replaces the previous ad instead of
        // stacking views.
        layout.removeAllViews();
        layout.addView(adView);
        // The horizontal spacing moves from the item to the ad view itself, which got the same
        // padding above.
        itemView.setPadding(0, itemView.getPaddingTop(), 0, 0);
        adShown = false;
        if (!adShown && adBean != null) {
            StatsProxy.getInstance().reportAd(AppContextHolder.getAppContext(), "ad_pv", adBean, null, "v_ad_show");
            adShown = true;
        }
    }

    /**
     * SDK callbacks. Most only log; click and dismiss also report stats.
     */
    class  AdEventListener implements AdCallbackHost {

        @Override
        public void onLoadFinished() {
            Log.d(TAG, "AdCloseCallback onLoadFinished");
        }

        @Override
        public void onNoAd(long time) {
            Log.d(TAG, "AdCloseCallback onNoAd, " + time );
        }

        @Override
        public void onError(String errorMessage) {
            Log.d(TAG, "AdCloseCallback onError, "+errorMessage);
        }

        @Override
        public void onExposed() {
            Log.d(TAG, "AdCloseCallback onExposure");
        }

        @Override
        public void onClick3() {
            Log.d(TAG, "AdCloseCallback onClick");
            if (adBean != null) {
                StatsProxy.getInstance().reportAd(
                        AppContextHolder.getAppContext(), "ad_click", adBean, "0", "v_ad_click");

            }
        }

        @Override
        public void dismiss() {
            // Dismissal is reported under the same click event, then the item is hidden and
            // adEntity is added to the shared ConstansBean.sRemovedAd collection.
            if (adBean != null) {
                StatsProxy.getInstance().reportAd(
                        AppContextHolder.getAppContext(), "ad_click", adBean, "1", "v_ad_click");
            }
            itemView.setVisibility(View.GONE);
            ConstansBean.sRemovedAd.add(adEntity);
        }
    };

    public void release() {
        if (adController != null) {
            adController.release();
        }
    }
}
