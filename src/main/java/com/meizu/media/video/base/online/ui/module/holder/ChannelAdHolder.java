/*
 * Shows a single ad inside a list. bindData or bind stores the ad configuration entity, and
 * initViews starts an asynchronous load through the ad data loader. The success callback builds an
 * AdView, places it in the ad container and reports an impression. The item stays GONE until a
 * load succeeds, and the loading flag keeps a second request from starting while one is pending.
 * onLayoutChanged reloads only when its margin pair changes, and closing the ad hides the item and
 * adds the entity to ConstansBean.sRemovedAd.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.AdView;
import com.meizu.advertise.api.a_2;
import com.meizu.advertise.api.d;
import com.meizu.advertise.api.e;
import com.meizu.advertise.api.g;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.MultiChoiceActionMode;
import com.meizu.media.video.base.widget.TabPagerFragment;

public class ChannelAdHolder extends TabPagerFragment {
    private static final String TAG = ChannelAdHolder.class.getSimpleName();
    private MZConfigAdEntity adEntity;
    /**
     * Handle returned by the loader, kept so getLayoutId can call a() on it, and null until the
     * first load starts.
     */
    private d adRequest;
    /**
     * True from the moment a request is issued until one of the three loader callbacks runs, and
     * initViews does nothing while it is true.
     */
    private boolean loading;
    private MultiChoiceActionMode dimens = MultiChoiceActionMode.getInstance();
    /**
     * Last margin key seen by onLayoutChanged, null at first so the first call always triggers a
     * load.
     */
    private String layoutKey;
    private boolean pvReported;
    private MzAdBean adBean;

    public ChannelAdHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layouts.vb_channelprogramdetailvideo_list_ad, parent, false));
        // Initial side inset for the item, with the bottom padding forced to 0.
        int spacing = this.dimens.getDimensionPixelSize(ResourceIds.DimenIds.vb_content_spacing);
        this.itemView.setPadding(spacing, this.itemView.getPaddingTop(), spacing, 0);
        // Hidden until an ad loads, so a slot with no ad takes no space in the list.
        this.itemView.setVisibility(View.GONE);
    }

    @Override
    public void bindData(Object entity, int position) {
        // Other entity types are ignored, and the previous ad entity and view stay as they were.
        if (entity instanceof MZConfigAdEntity) {
            this.adEntity = (MZConfigAdEntity) entity;
            initViews();
        }
    }

    /**
     * adBean is assigned after bindData has already started the load, and the impression report
     * reads the field only when the success callback runs.
     */
    public void bind(Object entity, int position, MzAdBean adBean) {
        bindData(entity, position);
        this.adBean = adBean;
    }

    public void onLayoutChanged(int bottomMargin, int topMargin) {
        // Reload the ad only when the layout key changes
        String key = bottomMargin + "-" + topMargin;
        if (!key.equals(layoutKey)) {
            layoutKey = key;
            initViews();
        }
    }

    private void initViews() {
        // No request is made when there is no entity, when CommonUtil2.isAdRemoved reports the
        // entity, or when a request is already pending.
        if (adEntity != null && !CommonUtil2.isAdRemoved(adEntity) && !loading) {
            loading = true;
            adRequest = AdManager.getAdDataLoader().a(adEntity.getAdId(), new e() {
                @Override
                public void a(a_2 ad) {
                    // Clearing the flag first lets a later layout change or bind start another
                    // load.
                    loading = false;
                    Log.d(TAG, "AdManager.getAdDataLoader().load onSuccess");
                    itemView.setVisibility(View.VISIBLE);
                    int spacing = dimens.getDimensionPixelSize(ResourceIds.DimenIds.vb_content_spacing);
                    int topBottomPadding = dimens.getDimensionPixelSize(ResourceIds.DimenIds.vb_channel_program_detail_ad_top_bottom_padding);
                    AdView adView = AdView.a(itemView.getContext());
                    adView.setPadding(spacing, topBottomPadding, spacing, topBottomPadding);
                    adView.a(ad);
                    adView.a(new AdCloseCallback());
                    FrameLayout frameLayout = (FrameLayout) itemView.findViewById(ResourceIds.Ids.channel_detail_ad_container);
                    // Clearing the container first means a reload that succeeds replaces the old
                    // AdView instead of stacking a second one.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                    // The side inset moves from the item to the AdView so it is not applied twice,
                    // and the top padding is kept.
                    itemView.setPadding(0, itemView.getPaddingTop(), 0, 0);
                    pvReported = false;
                    if (!pvReported) {
                        StatsProxy.getInstance().reportAd(AppContextHolder.getContext(),"ad_pv", adBean, null, "v_ad_show");
                        pvReported = true;
                    }
                }

                @Override
                public void a(String info) {
                    // On failure only the flag is cleared, so the item keeps its current
                    // visibility and a slot that never loaded stays hidden.
                    loading = false;
                    Log.d(TAG, "AdManager.getAdDataLoader().load onFailure: " + info);
                }

                @Override
                public void a(long errorCode) {
                    // A no-ad result is handled like a failure: the flag is cleared and the
                    // visibility is left unchanged.
                    loading = false;
                    Log.d(TAG, "AdManager.getAdDataLoader().load onNoAd: " + errorCode);
                }
            });
        }
    }

    /**
     * Calls a() on the handle of the last request started, and does nothing before the first load.
     */
    public void getLayoutId() {
        if (adRequest != null)
            adRequest.a();
    }

    /**
     * Attached to each AdView; only the click and close callbacks do more than log.
     */
    class AdCloseCallback implements g {
        @Override
        public void a(String info) {
            Log.d(TAG, "AdCloseCallback onError, " + info);
        }

        @Override
        public void a() {
            Log.d(TAG, "AdCloseCallback onLoadFinished");
        }

        @Override
        public void a(long errorCode) {
            Log.d(TAG, "AdCloseCallback onNoAd, " + errorCode);
        }

        @Override
        public void b() {
            Log.d(TAG, "AdCloseCallback onExposure");
        }

        @Override
        public void c() {
            Log.d(TAG, "AdCloseCallback onClick");
            if(adBean != null){
                // The third argument "0" marks an ordinary click, while the close path reports the
                // same "ad_click" event with "1".
                StatsProxy.getInstance().reportAd(AppContextHolder.getContext(), "ad_click", adBean, "0", "v_ad_click");
            }
        }

        // The ad was closed: hide it and remember it as removed
        @Override
        public void d() {
            if(adBean != null){
                StatsProxy.getInstance().reportAd(AppContextHolder.getContext(), "ad_click", adBean, "1", "v_ad_click");
            }
            // Hiding the item frees its space in the list, and the entity is then added to the
            // shared ConstansBean.sRemovedAd set.
            itemView.setVisibility(View.GONE);
            ConstansBean.sRemovedAd.add(adEntity);
        }
    }
}
