/*
 * Feeds a RecyclerView with a list of video entries, inline ad entries and a "last seen" marker
 * row, followed by one extra footer row that shows either a loading indicator or a load-complete
 * message. setItems stores the list and records when it arrived, getItemViewType maps each
 * position to one of four view types, and onBindViewHolder sets up the matching holder. The fields
 * playing and playingPosition hold the playback state that all binds share: dispatchAction sets
 * them and passes an action code, the position and the item's player container to the listener. Ad
 * callbacks remove a closed ad from the same list and refresh the whole view.
 */
package com.meizu.media.video.tencent.feedpage.ui.videofeedpage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.advertise.api.AdCallbackHost;
import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdView;
import com.meizu.common.widget.LoadingView;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.VideoFeedpageBean;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.FringeUtils;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.tencent.feedpage.callback.FeedPageCallbacks;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;

import flyme.support.v7.widget.PopupMenu;
import flyme.support.v7.widget.RecyclerView;

import java.util.List;

public class FeedPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept as given and changed in place: ad binds and ad close callbacks
     * remove entries from it directly.
     */
    private List<VideoFeedpageBean> items;

    private Context context;
    private FeedPageCallbacks.PageLayoutCallback listener;
    private boolean loadComplete;
    private boolean playing = false;//当前页面是否处于原生播放状态
    /**
     * -1 means no row is playing; during a bind it is compared with the bound position to pick the
     * one row whose player is attached again.
     */
    private int playingPosition = -1;

    /**
     * Time in milliseconds of the last setItems call; the seen-marker row offers its refresh
     * prompt only within two hours of this time.
     */
    private long dataSetTime;

    /**
     * listener may be null; dispatchAction then does nothing and the click handlers return early.
     */
    public FeedPageAdapter(Context context,
                           FeedPageCallbacks.PageLayoutCallback listener) {
        this.context = context;
        this.listener = listener;
        this.playing = false;
    }

    /**
     * When autonotify is false the caller must notify the view itself; the timestamp is refreshed
     * either way.
     */
    public void setItems(List<VideoFeedpageBean> items, boolean autonotify) {
        this.items = items;
        if (autonotify) {
            notifyDataSetChanged();
        }
        dataSetTime = System.currentTimeMillis();
    }

    /**
     * Clears the playback state, so later binds stop dimming rows and no longer attach a player to
     * any row.
     */
    public void reset(){
        playing = false;
        playingPosition = -1;
    }
    /**
     * Changes only the position; the playing flag keeps its current value.
     */
    public void setPlayingPosition(int position) {
        playingPosition = position;
    }

    /**
     * Action codes as used here: 1 when a bind starts or restores playback, 2 for an image tap and
     * 3 for a play-icon tap. Codes 4 (title) and 5 (share) go to the listener directly and do not
     * mark the page as playing.
     */
    private void dispatchAction(ItemViewHolder holder,
                                int action,
                                int position) {

        if (listener == null) {
            return;
        }

        // The holder's look and the shared state are updated before the listener call, so the
        // container it receives already shows the loading state and later binds treat this row as
        // the active one.
        this.playing = true;

        holder.showPlaying();
        playingPosition = position;
        listener.onLayoutChanged(action, position, holder.getPlayerRoot(), null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, 2 or 3, including 0, gets a video item holder.
        if (viewType == 1){
            return new FooterViewHolder(parent);
        }else if (viewType == 2) {
            return new SeePositionViewHolder(parent);
        }else if (viewType == 3) {
            return new AdViewHolder(parent);
        } else {
            return new ItemViewHolder(parent);
        }
    }

    // 1: footer, 2: last seen position marker, 3: ad, 0: video item
    @Override
    public int getItemViewType(int position) {
        // The footer slot is the extra position that getItemCount adds, and it is checked first
        // because items.get(items.size()) would throw; e.g. with 5 items the count is 6 and
        // position 5 is the footer.
        if (position == items.size()){
            return 1;
        }
        VideoFeedpageBean info = items.get(position);
        // The seen flag is checked before the ad flag, so a bean with both flags set is shown as a
        // marker row.
        if (info.isSeenFlag()) {
            return 2;
        }
        if(info.isAdview()){
            return 3;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is computed again from the data, and the holder cast below depends on it
        // matching what onCreateViewHolder built.
        int type = getItemViewType(position);
        if (type == 1){
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            if (loadComplete){
                holder.showLoadComplete();
            }else {
                holder.showLoading();
            }
        }else{
            Context c = viewHolder.itemView.getContext();
            final VideoFeedpageBean item = items.get(position);
            if(type == 3){
                AdViewHolder holder = (AdViewHolder)viewHolder;
                AdData ad = item.getmAdData();
                // When the holder has no ad view, the entry is taken out of the shared list and
                // the whole list is refreshed instead of being bound.
                if (holder.adView == null) {
                    items.remove(item);
                    notifyDataSetChanged();
                } else {
                    // The mask stays over the ad while this entry is flagged to play or while any
                    // video plays; it is removed only when neither holds.
                    if (!item.isNeedPlay() && !playing) {
                        holder.hideMask();
                    } else {
                        holder.showMask();
                    }
                    holder.dividerView.setVisibility(View.GONE);
                    holder.secondDividerView.setVisibility(View.GONE);
                    // A new callback is made on each bind and tied to this bean, so a later close
                    // removes the bean now shown in this holder.
                    holder.adView.setAdListener(new AdCallback(item));
                    holder.adView.bindAdData(ad);
                    // The impression is reported once per bean, until resetUpReportFlags clears
                    // the flag.
                    if(!item.isUpReport()) {
                        StatsProxy.getInstance().reportAd(context, "ad_pv", item.getAdBean(), null, "v_ad_show");

                        item.setIsUpReport(true);
                    }
                }
            } else if (item.isSeenFlag()) {
                SeePositionViewHolder holder = (SeePositionViewHolder) viewHolder;
                final long currentTime = System.currentTimeMillis();
                // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours; e.g. a marker bound three
                // hours after setItems hides its refresh layout.
                if (currentTime - dataSetTime < 2 * 60 * 60 * 1000) {
                    holder.refreshLayout.setVisibility(View.VISIBLE);
                    // A new click handler is set on each bind; it checks for a null listener at
                    // click time, not at bind time.
                    holder.refreshText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onShow();
                            }
                        }
                    });
                } else {
                    holder.refreshLayout.setVisibility(View.GONE);
                }
            } else {
                final ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // A flagged item is first reset to its static look and then switched to the
                // playing look by dispatchAction, which also hands the player container to the
                // listener.
                if (item.isNeedPlay()) {
                    holder.showStatic();
                    holder.hideBg();
                    dispatchAction(holder, 1, position);
                } else {
                    // showStatic empties playerRoot, so a recycled holder never keeps a player
                    // view from another position.
                    holder.showStatic();
                    if (!item.isNeedPlay() && !playing) {
                        holder.hideBg();
                    } else if (playing) {
                        // The active row has to be dispatched again because showStatic just
                        // removed its player views; every other row gets the background view over
                        // it while a video plays.
                        if (playingPosition == position) {
                            dispatchAction(holder, 1, position);
                            holder.hideBg();
                        } else {
                            holder.showBg();
                        }
                    } else {
                        holder.hideBg();
                    }
                }

                // The handlers capture the position at bind time and are set again on each bind,
                // so they follow the holder's current item after it is recycled.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchAction(holder, 2, position);
                    }
                });
                holder.playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchAction(holder, 3, position);
                    }
                });
                holder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.popupMenu.show();
                    }
                });
                // The menu is built once per holder, but its listener is replaced on each bind so
                // the share action carries the current position.
                holder.popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning false without a listener leaves the menu click unhandled;
                        // other menu items return true and do nothing.
                        if (listener == null) {
                            return false;
                        }

                        if (item.getItemId() == R.id.action_share){
                            listener.onLayoutChanged(5,
                                                       position,
                                                       holder.getPlayerRoot(),
                                                       null);
                        }
                        return true;
                    }
                });

                // A title tap sends code 4 and passes playerRoot as both view arguments; unlike
                // the image taps, it does not mark the page as playing.
                holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLayoutChanged(4, position,
                                                       holder.getPlayerRoot(),
                                                       holder.getPlayerRoot());
                        }
                    }
                });

                holder.titleText.setText(item.getTitle());
                // The page background color is the placeholder while the image loads, and the
                // holder's 16:9 size is passed to the loader.
                ColorDrawable colorDrawable = new ColorDrawable(c.getResources().getColor(R.color.feedpage_bg_color));
                String url = item.getImageUrl();
                ImageLoader.loadRounded(c, url, holder.image, colorDrawable, holder.screenWidth, holder.imageHeight, 0);
                // The flag is set before the report call, so each bean is reported once until
                // resetUpReportFlags clears the flags.
                if(!item.isUpReport()) {
                    item.setIsUpReport(true);
                    StatsProxy.getInstance().reportItem(TencentApplication.getContext(), "视频联播页", item.getTitle(), position, item.getRsqJson());
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so no footer shows without content; otherwise one slot is
        // added for the footer.
        if(items==null||items.size()==0) {
            return 0;
        }
        return  items.size() + 1;
    }

    /**
     * The view is notified only when the value really changes, which avoids a full refresh on
     * repeated calls with the same value.
     */
    public void setLoadComplete(boolean complete){

        if (complete != loadComplete){
            loadComplete = complete;
            notifyDataSetChanged();
        }
    }

    /**
     * Lets each bean report its impression again on its next bind; the view is not notified here.
     */
    public void resetUpReportFlags() {
        if(items != null) {
            for(VideoFeedpageBean item : items) {
                item.setIsUpReport(false);
            }
        }
    }

    /**
     * Footer row with two states, loading and load complete; only the complete state shows the
     * blank spacer below the text.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder{

        private View progressBar;
        private TextView progressText;
        private View auxiliaryView;

        public FooterViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()) //
                    .inflate(R.layout.video_feedpage_footer_progresss, parent, false));
            progressBar = itemView.findViewById(R.id.feedpage_footer_progressbar);
            progressText = (TextView) itemView.findViewById(R.id.feedpage_footer_progresstext);
            progressText.setTextColor(parent.getContext().getResources().getColor(R.color.feedpage_loading_textcolor));


            //一次推荐结束的辅助view，内容为空，目的是使底部留白
            auxiliaryView = itemView.findViewById(R.id.auxiliary_id);
            initAuxiliaryLayout();
        }

        public void showLoading(){
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            auxiliaryView.setVisibility(View.GONE);
            progressText.setText(R.string.feedpage_loading_text);
        }

        public void showLoadComplete(){
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(R.string.feedpage_update_complete);
            auxiliaryView.setVisibility(View.VISIBLE);
        }

        /**
         * The spacer height is the window height minus the height of one item (16:9 image, title
         * row, item padding, back background), the footer's progress row and the notch height.
         * E.g. a width of 1080 gives an image height of 1080 * 9 / 16 = 607 after integer
         * division.
         */
        private void initAuxiliaryLayout(){
            int screenWidth = PhoneUtils.getScreenWidth();
            int screenHeight = PhoneUtils.getWindowHeight();

            // The cast assumes the spacer's parent gives it margin layout params; sizes set here
            // take effect at the next layout pass.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) auxiliaryView
                    .getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight - screenWidth * 9 / 16                             //图的高度
                                  - DimenHelper.getInstance().getDimensionPixelSize(R.dimen.feedpage_title_ly_height)           //图对应的文字的区域高度
                                  - DimenHelper.getInstance().getDimensionPixelSize(R.dimen.feedpage_item_padding)              //每个item之间的高度
                                  - DimenHelper.getInstance().getDimensionPixelSize(R.dimen.feedpage_back_bg_height)            //图的角下背景高度
                                  - DimenHelper.getInstance().getDimensionPixelSize(R.dimen.feedpage_load_progress_height)      //加载更多区域高度
                                  - FringeUtils.getFringeHeight(TencentApplication.getContext()); //刘海屏高度

        }
    }

    /**
     * Holder for one video entry: its root is sized to the screen width at a 16:9 ratio, and it
     * switches between a static look (image and play icon) and a playing look (loading view, no
     * play icon).
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        private FrameLayout rootLayout;
        private FrameLayout imageLayout;
        private RelativeLayout playerRoot;
        private RelativeLayout titleLayout;
        private ShapedImageView image;
        private ImageView playIcon;
        private LoadingView loadingView;
        private TextView titleText;
        private ImageButton moreButton;
        private PopupMenu popupMenu;
        private View bgView;

        private int screenWidth;
        private int imageHeight;

        public ItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()) //
                    .inflate(R.layout.video_feedpage_adapter, parent, false));
            bindViews(parent);
            initLayout();
        }

        private void bindViews(ViewGroup parent) {
            rootLayout = (FrameLayout)itemView.findViewById(R.id.root_ly);
            imageLayout = (FrameLayout) itemView.findViewById(R.id.feedpage_image_ly);
            playerRoot = (RelativeLayout) itemView.findViewById(R.id.feedpage_player_root);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.feedpage_title_ly);
            image = (ShapedImageView) itemView.findViewById(R.id.feedpage_image);
            playIcon = (ImageView) itemView.findViewById(R.id.feedpage_playicon);
            loadingView = (LoadingView) itemView.findViewById(R.id.loading);
            titleText = (TextView) itemView.findViewById(R.id.feedpage_title);
            moreButton = (ImageButton) itemView.findViewById(R.id.feedpage_more);
            bgView = itemView.findViewById(R.id.feedpage_bg);

            // The popup is anchored to the more button and filled from the feed menu resource
            // once, when the holder is created.
            popupMenu = new PopupMenu(parent.getContext(), moreButton);
            popupMenu.getMenuInflater().inflate(R.menu.vb_menu_feedpage, popupMenu.getMenu());
        }

        /**
         * The root gets height = width * 9 / 16, e.g. 1080 gives 607. The background view is
         * taller by the title row and the item padding, so it covers the whole item and not just
         * the image.
         */
        private void initLayout() {
            screenWidth = PhoneUtils.getScreenWidth();
            imageHeight = screenWidth * 9 / 16;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)rootLayout.getLayoutParams();
            lp.width = screenWidth;
            lp.height = imageHeight;

            lp = (ViewGroup.MarginLayoutParams)bgView.getLayoutParams();
            lp.width = screenWidth;
            lp.height = imageHeight + DimenHelper.getInstance().getDimensionPixelSize(R.dimen.feedpage_title_ly_height) + DimenHelper.getInstance().getDimensionPixelSize(R.dimen.feedpage_item_padding);

        }

        /**
         * Removes whatever the listener put into playerRoot, then shows the image and play icon
         * and hides the loading view.
         */
        public void showStatic(){
            playerRoot.removeAllViews();
            showImage();
            hideLoading();
            showPlayIcon();
        }

        /**
         * The image stays visible under the player container while the loading view replaces the
         * play icon.
         */
        public void showPlaying(){
            hideBg();
            showImage();
            hidePlayIcon();
            showLoading();
        }

        /**
         * isShown also checks the parent views, so the visibility call can also run when only a
         * parent is hidden.
         */
        public void showImage(){
            if (imageLayout != null && !imageLayout.isShown()){
                imageLayout.setVisibility(View.VISIBLE);
            }
        }

        public void hideImage(){
            if (imageLayout != null && imageLayout.isShown()){
                imageLayout.setVisibility(View.GONE);
            }
        }

        public void showPlayIcon(){
            if (playIcon != null){
                playIcon.setVisibility(View.VISIBLE);
            }
        }

        public void hidePlayIcon(){
            if (playIcon != null){
                playIcon.setVisibility(View.GONE);
            }
        }

        public void showLoading(){
            if (loadingView != null){
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        public void hideLoading(){
            if (loadingView != null){
                loadingView.setVisibility(View.GONE);
            }
        }

        /**
         * The background view is the dimming layer placed over rows that are not playing.
         */
        public void showBg(){
            if (bgView != null && !bgView.isShown()){
                bgView.setVisibility(View.VISIBLE);
            }
        }

        public void hideBg(){
            if (bgView != null){
                bgView.setVisibility(View.GONE);
            }
        }

        /**
         * Container passed to the listener, which may add player views to it; showStatic clears
         * it.
         */
        public RelativeLayout getPlayerRoot(){
            return playerRoot;
        }
    }

    /**
     * Marker row for the last seen position; its refresh layout is shown or hidden on each bind by
     * how old the data is.
     */
    public static class SeePositionViewHolder extends RecyclerView.ViewHolder{
        private View refreshLayout;
        private View refreshText;
        public SeePositionViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_feedpage_seepositon, parent, false));
            refreshLayout = itemView.findViewById(R.id.feedpage_refresh_layout);
            refreshText = itemView.findViewById(R.id.feedpage_refresh_text);
        }
    }

    /**
     * Ad row: the ad view is created in code and added to the inflated container, and a mask layer
     * can be placed over it.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder{
        private AdView adView;
        private View dividerView;
        private View secondDividerView;
        private ViewGroup adContainer;
        private RelativeLayout maskLayout;
        /**
         * Taken once per holder and used only for the bottom padding below.
         */
        private DimenHelper dimenUtil = DimenHelper.getInstance();

        public AdViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()) //
                    .inflate(R.layout.vb_discovery_ad, parent, false));
            adContainer = (ViewGroup) itemView.findViewById(R.id.ad_container);
            dividerView = itemView.findViewById(com.meizu.common.R.id.divider);
            secondDividerView = itemView.findViewById(com.meizu.creator.commons.R.id.divider1);
            initAdView(parent.getContext());
            initPadding();
        }

        private void initAdView(Context context) {
            adView = AdView.create(context);
            if (adContainer != null) {
                if (adContainer.getParent() != null) {
                    ((ViewGroup) adContainer.getParent()).removeAllViews();
                }
                adContainer.addView(adView);
            }
            // One mask view per holder, made once and reused; it is added to and removed from the
            // container as the playback state changes.
            maskLayout = new RelativeLayout(context);
            maskLayout.setBackgroundResource(R.color.black_60_color);
            // New holders start with the mask shown, and the first bind then decides whether it
            // stays.
            showMask();
        }

        public void hideMask() {
            if (adContainer != null) {
                adContainer.removeView(maskLayout);
            }
        }

        /**
         * A view can have only one parent and adding one that still has a parent throws, so the
         * mask is detached first. Added last and filling the container, it draws over the ad view.
         */
        public void showMask() {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                       RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (adContainer != null) {
                if (maskLayout.getParent() != null) {
                    ((ViewGroup) maskLayout.getParent()).removeView(maskLayout);
                }
                adContainer.addView(maskLayout, layoutParams);
            }
        }

        /**
         * Only a bottom padding is set, taken from a dimension resource.
         */
        private void initPadding() {
            adView.setPadding(0, 0, 0, dimenUtil.getDimensionPixelSize(R.dimen.vb_discovery_ad_marginbottom));
        }

    }

    /**
     * A non-static inner class, so it can reach the adapter's context, its item list and
     * notifyDataSetChanged.
     */
    private class AdCallback implements AdCallbackHost {

        private VideoFeedpageBean bean;
        public AdCallback(VideoFeedpageBean bean) {
            this.bean = bean;
        }
        @Override
        public void onLoadFinished() {
            Log.d("VideoFeedPageAdapter", "AdCloseCallback onLoadFinished");

        }

        @Override
        public void onExposure() {
            Log.d("VideoFeedPageAdapter", "AdCloseCallback onExposure");
        }


        /**
         * A click reports the ad click event with "0"; onClose reports the same event with "1".
         */
        @Override
        public void onClick() {
            Log.d("VideoFeedPageAdapter", "AdCloseCallback onClick");
            if (bean != null) {
                StatsProxy.getInstance().reportAd(context, "ad_click", bean.getAdBean(), "0", "v_ad_click");
            }
        }

        @Override
        public void onClose() {
            Log.d("VideoFeedPageAdapter", "AdCloseCallback onClose");
            if (bean != null) {
                // The bean is removed from the shared list, and its ad entity is added to
                // ConstansBean.sRemovedAd. The list refresh below runs even when bean is null.
                StatsProxy.getInstance().reportAd(context, "ad_click", bean.getAdBean(), "1", "v_ad_click");
                items.remove(bean);
                ConstansBean.sRemovedAd.add(bean.getmAdEntity());
            }
            notifyDataSetChanged();

        }

        @Override
        public void onError(String message) {
            Log.d("VideoFeedPageAdapter", "AdCloseCallback onError, " + message);
        }


        /**
         * Only logs the time value it receives; the row stays in the list.
         */
        @Override
        public void onNoAd(long time) {

            Log.d("VideoFeedPageAdapter", "AdCloseCallback onNoAd, " + time);
        }


    }

}
