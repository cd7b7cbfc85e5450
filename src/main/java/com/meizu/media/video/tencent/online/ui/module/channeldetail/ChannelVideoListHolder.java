/*
 * Shows an episode-selection strip: a header with title and subtitle, a horizontally scrolling
 * RecyclerView of episode items, and a status text that stands in for the list while it is
 * loading, empty or failed. Paging and lookups go through the injected navigator, and page loads
 * go through the injected request, so setRequest and setNavigator must be called before the list
 * is scrolled or bound. When scrolling stops at either end, the scroll listener asks the request
 * for the next or previous page. The caller then calls refreshVideos or bindVideos, which swaps in
 * the list, restores the scroll position and re-attaches the load-more header and footer.
 * isHorizontal is fixed at construction and picks the style and size of every item.
 */
package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import com.meizu.media.video.tencent.online.ui.module.channeldetail.widget.HistoryAlbumProxyListView;
import com.meizu.media.video.base.online.ui.module.holder.BaseHeaderHolder;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.module.CommentAdapter;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.SortVideoAdapter;
import com.meizu.media.video.base.widget.DetailVideoListView;
import com.meizu.media.video.base.widget.SpacingItemDecoration;
import com.meizu.media.video.base.widget.TabPagerFragment;
import com.tencent.qqlive.player.meizu.R;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChannelVideoListHolder extends BaseHeaderHolder {
    /**
     * Log tag for the page-load messages written by the scroll listener.
     */
    private final static String TAG = "mVideoListView";

    /**
     * onHeaderClick fires when the status text is tapped; onItemClick2 passes on the list's item
     * taps with the position MzRecyclerView reports.
     */
    public interface VideoListListener extends BaseHeaderHolder.OnHeaderClickListener {
        void onHeaderClick();

        void onItemClick2(RecyclerView parent, View view, int position, long id);
    }

    /**
     * Both holders are created once, in bindVideos, and reused; each is attached only while the
     * navigator reports another page on its side.
     */
    private LoadMoreHolder footerHolder;
    private LoadMoreHolder headerHolder;

    /**
     * The adapter reads this field on every count and bind, so the list shows whatever list was
     * last assigned here once the adapter is notified.
     */
    public List<ChannelProgramDetailVideoItemBean> videoList;
    private VideoListAdapter adapter;
    private VideoListListener listener;

    private int paddingTop;
    private int paddingLeft;
    /**
     * itemSpacing2 is used in horizontal mode and itemSpacing1 otherwise, while width and height
     * use suffix 1 for horizontal and 2 otherwise.
     */
    private int itemSpacing1;
    private int itemSpacing2;
    private int listItemWidth1;
    private int listItemWidth2;
    private int listItemHeight1;
    private int listItemHeight2;
    private int moreHeight;
    private int item2PaddingTB;
    private int item2PaddingLR;
    private int item2TextSpacing;
    private TextView emptyText;
    public MzRecyclerView videoListView;
    private SpacingItemDecoration itemDecoration;

    private boolean isHorizontal;
    private String guideTitle;
    private String moreTitle;

    private VideoPageNavigator navigator;
    private ChannelProgramDetailWholeListFragment.VideoPlaybackHelper request;
    /**
     * Holds the first item at the moment a previous page is requested, so that bindVideos can
     * scroll back to it after the new items arrive; it is cleared after that use.
     */
    private ChannelProgramDetailVideoItemBean lastFirstItem;

    public void setRequest(ChannelProgramDetailWholeListFragment.VideoPlaybackHelper request) {
        this.request = request;
    }

    public void setNavigator(VideoPageNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Wiring order matters: videoListView must be found before getLayoutId runs, because
     * getLayoutId pads the list and adds its decoration.
     */
    public ChannelVideoListHolder(ViewGroup parent, boolean isHorizontal) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.channelprogramdetailvideo_list_videochoise, parent, false));
        this.isHorizontal = isHorizontal;

        emptyText = (TextView) itemView.findViewById(R.id.video_empty_text);
        videoListView = (MzRecyclerView) itemView.findViewById(R.id.video_list);

        // The layout manager is always horizontal; isHorizontal only changes how each item looks.
        videoListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // With clipToPadding off, items scroll into the left padding instead of being cut at its
        // edge.
        videoListView.setClipToPadding(false);
        videoListView.setSelector(context.getResources().getDrawable(R.color.translucent_background));

        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeaderClick();
                }
            }
        });

        videoListView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick2(parent, view,  position, id);
                }
            }
        });

        videoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Before the first bindVideos there is no adapter, so no page is requested.
                if (recyclerView.getAdapter() != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = recyclerView.getChildCount();
                    // Ends are checked only when scrolling comes to rest, so each stop requests at
                    // most one page.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Without children, both find*VisibleItemPosition calls return -1; with an
                        // item count of 0, last == itemCount - 1 would then be -1 == -1, and this
                        // guard stops a load from an empty list.
                        if (visibleItemCount > 0) {
                            // Example: with 30 items, coming to rest with position 29 visible asks
                            // the navigator for the next page.
                            if (lastVisibleItem == itemCount - 1) {
                                // 最后一个可见的item是否是adapter的最后一个item
                                int iLoadPage = navigator.getNextPage();
                                Log.d(TAG, "Load Next: " + iLoadPage);
                                // A page number of -1 means there is nothing to load, so no
                                // request is made.
                                if (iLoadPage != -1) {
                                    // The filter value is looked up for the same video id and page
                                    // number that is then passed to playAt.
                                    String filterValue2 = OnlineDetailDataManager.getInstance().getFilterValue2(request.videoId, iLoadPage);
                                    request.playAt(iLoadPage, "LOAD_NEXT", filterValue2);
                                }
                            } else if (firstVisibleItem == 0) {
                                // Recorded before the request so that bindVideos can find this
                                // item again after a "LOAD_PREV" load.
                                lastFirstItem = videoList.get(0);
                                int iLoadPage = navigator.getPrevPage();
                                Log.d(TAG, "Load Prev: " + iLoadPage);
                                if (iLoadPage != -1) {
                                    String filterValue2 = OnlineDetailDataManager.getInstance().getFilterValue2(request.videoId, iLoadPage);
                                    request.playAt(iLoadPage, "LOAD_PREV", filterValue2);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Loads the dimensions and applies padding, decoration and list height for the chosen
        // mode.
        getLayoutId();
        itemView.findViewById(R.id.item_header_right_arrow).setVisibility(View.VISIBLE);
    }

    @Override
    public void bindData(Object item, int position) {
        // The item must be a ChannelProgramDetailBean; any other type fails the cast.
        bindProgram((ChannelProgramDetailBean) item);
    }

    /**
     * Reads all dimensions, then sets list padding, divider width and list height for the mode.
     * The decoration is added only the first time, so repeated calls update its width instead of
     * stacking another decoration.
     */
    @Override
    public void getLayoutId() {
        super.getLayoutId();
        paddingTop = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_padding_top);
        paddingLeft = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_padding_left);
        itemSpacing1 = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing1);
        itemSpacing2 = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing2);
        listItemWidth1 = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_width1);
        listItemWidth2 = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_width2);
        listItemHeight1 = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_height1);
        listItemHeight2 = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_height2);
        moreHeight = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_more_height);
        item2PaddingTB = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_item2_padding_TB);
        item2PaddingLR = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_item2_padding_LR);
        item2TextSpacing = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_item2_text_spacing);

        // The 1px bottom padding is passed to both setPadding calls below.
        int bottom = 1;
        videoListView.setPadding(dimens.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, bottom);
        // When CommonUtil2.isTablet() is true, this left padding replaces the one set just
        // above.
        if (CommonUtil2.isTablet()) {
            videoListView.setPadding(dimens.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_pad_left), 0, 0, bottom);
        }

        if (isHorizontal) {
            if (itemDecoration == null) {
                itemDecoration = new SpacingItemDecoration(context, itemSpacing2);
                videoListView.addItemDecoration(itemDecoration);
            }
            itemDecoration.setDividerWidth(itemSpacing2);
            ViewGroup.LayoutParams layoutParams = videoListView.getLayoutParams();
            // The height is changed only when the list already has layout params; otherwise its
            // height is left as is.
            if (layoutParams != null) {
                layoutParams.height = listItemHeight1;
            }
        } else {
            if (itemDecoration == null) {
                itemDecoration = new SpacingItemDecoration(context, itemSpacing1);
                videoListView.addItemDecoration(itemDecoration);
            }
            itemDecoration.setDividerWidth(itemSpacing1);
            ViewGroup.LayoutParams layoutParams = videoListView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = listItemHeight2;
            }
        }
    }


    /**
     * Only in horizontal mode, and only for cid "2" or "4", the subtitle shows the episode count:
     * with count 40, a finished show reads "40 集全" and an ongoing one "更新到 40 集". Every other case
     * reads "全部".
     */
    public void bindProgram(ChannelProgramDetailBean bean) {
        if (isHorizontal && bean != null && ("2".equals(bean.getCid()) || "4".equals(bean.getCid()))) {
            if (bean.isEnd()) {
                String num =bean.getCurrentCount() + " 集全";
                subtitleView.setText(num);
            } else {
                String num ="更新到 " + bean.getCurrentCount() + " 集";
                subtitleView.setText(num);
            }
        } else {
            subtitleView.setText("全部");
        }
        titleView.setText("选集");
        // The subtitle stays hidden and the status text shown until bindVideos gets a non-empty
        // list.
        emptyText.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.INVISIBLE);
    }


    /**
     * Each default title is replaced only by a non-empty value from the video info; a null bean or
     * null info keeps both defaults.
     */
    public void bindVideoInfo(ChannelProgramDetailBean bean) {
        guideTitle = "选集";
        moreTitle = "查看全部";
        if (bean != null && bean.getVideoInfo() != null) {
            String s = bean.getVideoInfo().getVideoListTitle();
            if (!StringUtils.isEmpty(s)) {
                moreTitle = s;
            }
            String s1 = bean.getVideoInfo().getGuidTitle();
            if (!StringUtils.isEmpty(s1)) {
                guideTitle = s1;
            }
        }
        titleView.setText(guideTitle);
        subtitleView.setText(moreTitle);
        subtitleView.setVisibility(View.INVISIBLE);
    }


    /**
     * Stores the list, creates the adapter and the load-more holders once, then restores the
     * scroll position, re-attaches header and footer, and switches between list and status text.
     */
    public void bindVideos(List<ChannelProgramDetailVideoItemBean> list, HistoryAlbumProxyListView.LoadMessage message) {
        videoList = list;
        if (adapter == null) {
            adapter = new VideoListAdapter();
            videoListView.setAdapter(adapter);
        }

        if (headerHolder == null) {
            View loadMorePrevView = LayoutInflater.from(context).inflate(R.layout.vb_channelprogramdetail_videolist_load_more, null);
            headerHolder = new LoadMoreHolder(loadMorePrevView);
        }
        if (footerHolder == null) {
            View loadMoreNextView = LayoutInflater.from(context).inflate(R.layout.vb_channelprogramdetail_videolist_load_more, null);
            footerHolder = new LoadMoreHolder(loadMoreNextView);
        }

        if (list != null && list.size() > 0) {
            // When the load message is flagged and the request is for the video the data manager
            // currently shows, the list jumps to the playing episode; the null check keeps equals
            // from being called on a null id.
            if (message.extraEnabled && request != null && request.videoId != null && request.videoId.equals(OnlineDetailDataManager.getInstance().currentDetailKey)) {
                initViews();
            } else if (!message.extraEnabled && ((LinearLayoutManager) videoListView.getLayoutManager()).findFirstVisibleItemPosition() == 0 &&
                    lastFirstItem != null && "LOAD_PREV".equals(message.extraName)) {
                int scrollPosition = navigator.indexOfItem(lastFirstItem);
                videoListView.scrollToPosition(scrollPosition);
                lastFirstItem = null;
            }

            // Removing both first keeps repeated binds from adding a second header or footer.
            videoListView.removeFooterView(footerHolder);
            videoListView.removeHeaderView(headerHolder);
            if (navigator.hasNextPage()) {
                videoListView.addFooterView(footerHolder);
            }
            if (navigator.hasPrevPage()) {
                videoListView.addHeaderView(headerHolder);
            }

            emptyText.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            // On an empty or null list only the status text is shown; header, footer and subtitle
            // are left as they were.
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {
        // videoList must be an ArrayList here, otherwise the cast fails; the adapter is then
        // refreshed so the download marks are drawn.
        CommonUtil2.markDownloadedVideos((ArrayList<ChannelProgramDetailVideoItemBean>) videoList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls to the position the navigator gives for the data manager's current page and index,
     * then redraws so the playing item is highlighted.
     */
    public void initViews() {
        int targetPage = OnlineDetailDataManager.getInstance().getCurrentPage();
        int index = OnlineDetailDataManager.getInstance().getCurrentIndex();
        int scrollPosition = navigator.getScrollPosition(targetPage, index);
        videoListView.scrollToPosition(scrollPosition);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 显示加载失败时的信息
    public void showError() {
        itemView.setVisibility(View.VISIBLE);
        // Enabled so that a tap on the error text reaches onHeaderClick; the empty and loading
        // states disable it, so taps on their text do nothing.
        emptyText.setEnabled(true);
        emptyText.setText(context.getResources().getString(R.string.vb_video_list_error));
        emptyText.setTextColor(context.getResources().getColor(R.color.vb_video_color));
    }

    // 显示空信息
    public void showEmpty() {
        // The empty state hides the whole holder; refreshVideos and the other states make it
        // visible again.
        itemView.setVisibility(View.GONE);
        emptyText.setEnabled(false);
        emptyText.setText(context.getResources().getString(R.string.vb_no_video_list));
        // Translucent black, with an alpha of 0x4C out of 0xFF.
        emptyText.setTextColor(0x4C000000);
    }

    // 显示loading信息
    public void getActionBar() {
        // Shows the loading text with taps disabled.
        itemView.setVisibility(View.VISIBLE);
        emptyText.setEnabled(false);
        emptyText.setText(context.getResources().getString(R.string.vb_video_list_loading));
        emptyText.setTextColor(0x4C000000);
    }

    /**
     * Makes the holder visible again, since showEmpty may have hidden it, and rebinds the
     * navigator's current items.
     */
    public void refreshVideos( HistoryAlbumProxyListView.LoadMessage message) {
        itemView.setVisibility(View.VISIBLE);
        bindVideos(navigator.getItems(), message);
    }

    /**
     * Does nothing before bindVideos has created the adapter.
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(VideoListListener listener) {
        this.listener = listener;
        // The same listener also serves as the base class's header click listener.
        super.setClickListener(listener);
    }

    /**
     * Has a single view type and reads the outer videoList directly, so its count is 0 while that
     * list is null.
     */
    private class VideoListAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TabPagerFragment) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TabPagerFragment createHolder(ViewGroup parent, int viewType) {
            // The item layout follows isHorizontal.
            int layoutId = (isHorizontal) ? R.layout.vb_channelprogramdetailvideo_list_head_video_item
                    : R.layout.vb_channelprogramdetailvideo_list_head_video_item2;
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new VideoItemHolder(view);
        }

        public void bindHolder(TabPagerFragment holder, int position) {
            // Items are bound only while the list is non-empty.
            if (videoList != null && videoList.size() > 0) {
                holder.bindData(videoList.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return videoList == null ? 0 : videoList.size();
        }
    }

    private class VideoItemHolder extends TabPagerFragment {
        TextView titleView;
        TextView trailerTag;
        TextView vipTag;
        TextView wholeTag;
        ImageView cachedTag;
        ImageView cachingTag;
        public VideoItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(android.support.design.R.id.title);
            vipTag = (TextView) itemView.findViewById(R.id.vip_tag);
            trailerTag = (TextView) itemView.findViewById(R.id.trailer_tag);
            wholeTag = (TextView) itemView.findViewById(R.id.whole_tag);
            cachedTag = (ImageView) itemView.findViewById(R.id.cached_tag);
            cachingTag = (ImageView) itemView.findViewById(R.id.caching_tag);
        }

        @Override
        public void bindData(Object item, int position) {
            ChannelProgramDetailVideoItemBean video = (ChannelProgramDetailVideoItemBean) item;

            // Size, text and colors are set on every bind, because recycled views keep whatever
            // the last bind left on them.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (isHorizontal) {
                if (params != null) {
                    params.width = listItemWidth1;
                    params.height = listItemHeight1;
                }
                // Horizontal items show the progression at 13dip; the others show the title at
                // 12dip with padding and extra line spacing.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                titleView.setText(video.getProgression());
            } else {
                if (params != null) {
                    params.width = listItemWidth2;
                    params.height = listItemHeight2;
                }
                // Left padding takes item2PaddingTB and right padding takes item2PaddingLR; top
                // and bottom are 0.
                titleView.setPadding(item2PaddingTB, 0, item2PaddingLR, 0);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                titleView.setText(video.getTitle());
                // Adds item2TextSpacing pixels between lines, with a multiplier of 1.
                titleView.setLineSpacing(item2TextSpacing, 1);
            }

            // Both visibilities are worked out first so that the vip branch can override them
            // together.
            int trailerTagVisibility = video.isPrevue() ? View.VISIBLE : View.GONE;
            int wholeTagVisibility = video.isWhole() ? View.VISIBLE : View.GONE;
            if (video.isVip()) {
                vipTag.setVisibility(View.VISIBLE);
                trailerTagVisibility = wholeTagVisibility = View.GONE; // vip不显示预告whole
            } else {
                vipTag.setVisibility(View.GONE);
            }
            trailerTag.setVisibility(trailerTagVisibility);
            wholeTag.setVisibility(wholeTagVisibility);

            // The cached and caching marks are set separately, so both can show at once.
            if (video.isCached()) {
                cachedTag.setVisibility(View.VISIBLE);
            } else {
                cachedTag.setVisibility(View.GONE);
            }
            if (video.isCaching()) {
                cachingTag.setVisibility(View.VISIBLE);
            } else {
                cachingTag.setVisibility(View.GONE);
            }

            String playKey = OnlineDetailDataManager.getInstance().getCurrentPlayKey();

            // With no navigator, text color and background are left as they were.
            if (navigator != null) {
                ChannelProgramDetailVideoItemBean findVideoBean = navigator.findVideoBean(request.playIndex, request.lastPosition);
                // The item is drawn as selected, with white text and the selected background, only
                // when the playing key equals the request's video id and the entry at
                // playIndex/lastPosition has this item's vid.
                if (request.videoId.equals(playKey) && findVideoBean != null && video.vid.equals(findVideoBean.vid)) {
                    titleView.setTextColor(Color.WHITE);
                    itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vb_video_btn_episode_select_detail));
                } else {
                    // Otherwise only items the navigator maps to a sort item are restyled: normal
                    // background, and grey text when the data manager records their page and index
                    // as the current position, black otherwise.
                    SortVideoAdapter.SortVideoItem item2 = navigator.findSortItem(video);
                    if (item2 != null) {
                        itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vb_video_btn_episode_normal_detail));
                        boolean isRecorded = OnlineDetailDataManager.getInstance().isCurrentPosition(request.videoId, item2.page, item2.index);
                        if (isRecorded) {
                            titleView.setTextColor(0x4C000000);
                        } else {
                            titleView.setTextColor(Color.BLACK);
                        }
                    }
                }
            }
        }
    }

    /**
     * Its height matches the items of the current mode. bindVideos inflates its view with a null
     * parent, so there are no layout params yet and wrap-content params are created here.
     */
    private class LoadMoreHolder extends TabPagerFragment {
        public LoadMoreHolder(View itemView) {
            super(itemView);

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (isHorizontal) {
                params.height = listItemHeight1;
            } else {
                params.height = listItemHeight2;
            }
            itemView.setLayoutParams(params);
        }

        /**
         * Has no per-position data, so there is nothing to bind.
         */
        @Override
        public void bindData(Object item, int position) {

        }
    }
}
