/*
 * Shows a horizontal, paged strip of episodes inside a detail-page header. A VideoListAdapter
 * renders the items held by a VideoListConverter pager, and load-more header and footer views
 * appear while the pager reports earlier or later pages. When a scroll settles at either end, the
 * holder asks the pager for the next page index and hands it to the VideoPlaybackHelper as
 * LOAD_NEXT or LOAD_PREV. The reloaded list comes back through bindVideoListState or
 * bindVideoList, which restores the scroll position and refreshes the end views. A play-whole
 * button follows the first item flagged whole and shows when that item is off screen or mostly
 * scrolled past the left edge. setPager and setLoadParams must be called before a list is bound or
 * scrolled, because the scroll listener, bindVideoList and item binding use both.
 */
package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.module.holder.HeaderViewHolder;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.VideoListConverter;
import com.meizu.media.video.base.widget.BaseItemViewHolder;
import com.meizu.media.video.tencent.online.ui.module.channeldetail.widget.HistoryAlbumProxyListView;
import com.meizu.media.video.base.widget.RightDividerDecoration;
import com.tencent.qqlive.player.meizu.R;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Works as a header-style holder: bindItem only updates the title texts, and the episode list
 * itself arrives later through bindVideoList or bindVideoListState.
 */
public class ChannelDetailVideoListHolder extends HeaderViewHolder {
    public MzRecyclerView videoListView;

    private TextView emptyText;
    private TextView playWholeText;
    private View playWholeLayout;
    
    private VideoListAdapter adapter;
    private RightDividerDecoration itemDecoration;
    /**
     * The adapter reads this list for every count and bind; bindVideoList replaces it with each
     * new page set.
     */
    public List<ChannelProgramDetailVideoItemBean> videoList;
    private LoadMoreHolder footerHolder;
    private LoadMoreHolder headerHolder;
    private int itemWidthSmall;
    private int itemHeightSmall;
    private int itemWidthLarge;
    private int itemHeightLarge;
    private int listPaddingLeft;
    private int itemSpacingLarge;
    private int itemSpacingSmall;
    private int paddingTop;
    private int itemPaddingTopBottom;
    private int itemPaddingLeftRight;
    private int itemTextSpacing;
    /**
     * Fixed at construction; it picks the item layout, item sizes, text size and divider width,
     * and decides whether the play-whole layout height is set.
     */
    private boolean isLargeLayout;

    private String guideTitle;
    private String moreTitle;

    // 正片所在的Item序号
    private int currentIndex = -1;
    /**
     * Set together with currentIndex by findWholeIndex; while false, the scroll listener leaves
     * the play-whole layout at its last visibility.
     */
    private boolean hasWholeItem = false;

    /**
     * 当前播放的position
     */
    private int playingIndex = -1;
    /**
     * Pixel threshold read on first use; -1 means it has not been loaded yet.
     */
    private int playWholeDistance = -1;
    private int moreHeight;

    /**
     * Set by the play-whole button so that the next scrollToPlaying animates instead of jumping;
     * scrollToPlaying clears it once used.
     */
    private boolean smoothScrollPending = false;
    /**
     * Last position scrollToPlaying moved to; -1 until the first call, which lets the first jump
     * land one item early.
     */
    private int lastScrollIndex = -1;
    private ChannelProgramDetailWholeListFragment.VideoPlaybackHelper loadParams;
    private VideoListConverter pager;
    /**
     * First item of the list at the moment a previous page was requested; after the LOAD_PREV
     * reload it is used to keep the same episode in view.
     */
    private ChannelProgramDetailVideoItemBean pendingPrevItem;
    private OnVideoItemListener videoItemListener;

    public interface OnVideoItemListener extends OnHeaderClickListener {
        void onVideoItemClick(RecyclerView parent, View view, int position, long id);
        void onEmptyTextClick();
    }

    /**
     * Inflates the layout without attaching it and sets the list up as an unclipped horizontal
     * strip with item, button and scroll listeners; updateHeaderPadding runs last so sizes and
     * dividers exist before the first bind.
     */
    public ChannelDetailVideoListHolder(ViewGroup parent, boolean isLargeLayout) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.channelprogramdetailvideo_list_videochoise, parent,
                false));

        this.isLargeLayout = isLargeLayout;
        emptyText = (TextView) itemView.findViewById(R.id.video_empty_text);
        videoListView = (MzRecyclerView) itemView.findViewById(R.id.video_list);
        playWholeLayout = itemView.findViewById(R.id.play_whole_layout);
        playWholeText = (TextView) itemView.findViewById(R.id.tv_play_whole);

        videoListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        videoListView.setClipToPadding(false);

        videoListView.setSelector(context.getResources().getDrawable(R.color.translucent_background));

        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoItemListener != null) {
                    videoItemListener.onEmptyTextClick();
                }
            }
        });

        playWholeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the whole item as playing before the listener runs, and the pending flag
                // makes the scroll that follows smooth; the listener gets a null view and id 0
                // here, unlike item taps.
                playingIndex = currentIndex;
                smoothScrollPending = true;
                refreshPlayWholeState();
                if (videoItemListener != null) {
                	videoItemListener.onVideoItemClick(videoListView, null, currentIndex, 0);
                }

                StatsProxy.getInstance().reportTag2("详情播放页");
            }
        });

        videoListView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (videoItemListener != null) {
                	videoItemListener.onVideoItemClick(parent, view, position, id);
                }
            }
        });
        videoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Visibility is tracked only while the list has a whole item.
                if (hasWholeItem) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                    int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                    Log.d("Javine", "first = " + firstItem + ", last = " + lastItem + ", childCount = "
                            + linearLayoutManager.getChildCount());
                    // If the whole item is in view and is the first visible child, the button
                    // shows only while that child's right edge is left of the threshold. For
                    // example, with a threshold of 100px, an edge at 60 shows the button and an
                    // edge at 150 hides it. Any other visible position hides the button, and an
                    // off-screen whole item on either side shows it.
                    if (currentIndex >= firstItem && currentIndex <= lastItem) {
                        if (currentIndex == firstItem && linearLayoutManager.getChildCount() > 0) {
                            View footView = linearLayoutManager.getChildAt(0);
                            setPlayWholeVisible(isWithinPlayWholeDistance(footView));
                        } else {
                            setPlayWholeVisible(false);
                        }
                    } else {
                        setPlayWholeVisible(true);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (recyclerView.getAdapter() != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int count = recyclerView.getAdapter().getItemCount();
                    int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                    int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int childCount = recyclerView.getChildCount();

                    // Pages are requested only once scrolling has settled and children are laid
                    // out. count is decremented in place, so with 20 items the test is lastItem ==
                    // 19; when both ends are visible, as with a short list, the end check wins.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && childCount > 0) {
                        if (lastItem == --count) {
                            String vid;
                            // An index of -1 is skipped, so no load is requested; otherwise the
                            // vid for that page index is resolved before the playback helper is
                            // told to load it.
                            int index = pager.getNextIndex();
                            Log.d("mVideoListView", "Load Next: " + index);
                            if (index != -1) {
                                vid = OnlineDetailDataManager.getInstance().getPlayVid(loadParams.videoId, index);
                                loadParams.updatePlayback(index, vid, "LOAD_NEXT");
                            }
                        } else if (firstItem == 0) {
                            String vid;
                            // Recorded before the previous index is checked, so it is set even
                            // when no request follows; bindVideoList clears it only after a
                            // LOAD_PREV reload at position 0.
                            pendingPrevItem = videoList.get(0);
                            int index = pager.getPreviousIndex();
                            Log.d("mVideoListView", "Load Prev: " + index);
                            if (index != -1) {
                                vid = OnlineDetailDataManager.getInstance().getPlayVid(loadParams.videoId, index);
                                loadParams.updatePlayback(index, vid, "LOAD_PREV");
                            }
                        }

                    }
                }
            }
        });

        updateHeaderPadding();
        itemView.findViewById(R.id.item_header_right_arrow).setVisibility(View.VISIBLE);
    }

    public void setLoadParams(ChannelProgramDetailWholeListFragment.VideoPlaybackHelper loadParams) {
        this.loadParams = loadParams;
    }

    public void setPager(VideoListConverter pager) {
        this.pager = pager;
    }

    /**
     * 是否在指定的区域内
     * 
     * @param view 待判断的View
     * @return true 在部分区域内
     */
    private boolean isWithinPlayWholeDistance(View view) {
        if (playWholeDistance < 0) {
            playWholeDistance = utils.getDimensionPixelSize(R.dimen.vb_detail_play_whole_layout_enough_distance);
        }

        // A null view counts as outside the distance, which hides the button.
        return view != null && view.getRight() < playWholeDistance;
    }

    @Override
    public void bindItem(Object item, int position) {
        // The item must be a ChannelProgramDetailBean; only the header texts change here, not the
        // list.
        updateHeader((ChannelProgramDetailBean) item);
    }

    @Override
    public void updateHeaderPadding() {
        super.updateHeaderPadding();

        // Every call re-reads all dimensions, and later item and load-more bindings use the latest
        // values.
        paddingTop = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_padding_top);
        listPaddingLeft = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_padding_left);
        itemSpacingLarge = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_item_spacing1);
        itemSpacingSmall = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_item_spacing2);
        itemWidthLarge = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_width1);
        itemWidthSmall = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_width2);
        itemHeightLarge = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_height1);
        itemHeightSmall = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_height2);
        moreHeight = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_more_height);
        itemPaddingTopBottom = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_item2_padding_TB);
        itemPaddingLeftRight = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_item2_padding_LR);
        itemTextSpacing = utils.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_item2_text_spacing);

        // The bottom padding of 1 is set in both branches below as well.
        videoListView
                .setPadding(utils.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, 1);
        // On a tablet, this left padding replaces the one set just above. The
        // bottom padding of 1 is kept in both cases.
        if (CommonUtil.isTablet()) {
            videoListView.setPadding(utils.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_pad_left),
                    0, 0, 1);
        }

        // The large layout pairs the large item height with the small spacing, and the small
        // layout does the reverse. The decoration is added only once and only its width changes
        // afterwards, so repeated calls do not stack dividers.
        if (isLargeLayout) {
            if (itemDecoration == null) {
                itemDecoration = new RightDividerDecoration(context, itemSpacingSmall);
                videoListView.addItemDecoration(itemDecoration);
            }
            itemDecoration.setDividerWidth(itemSpacingSmall);
            ViewGroup.LayoutParams lp = videoListView.getLayoutParams();
            if (lp != null) {
                lp.height = itemHeightLarge;
            }
        } else {
            if (itemDecoration == null) {
                itemDecoration = new RightDividerDecoration(context, itemSpacingLarge);
                videoListView.addItemDecoration(itemDecoration);
            }
            itemDecoration.setDividerWidth(itemSpacingLarge);
            ViewGroup.LayoutParams lp = videoListView.getLayoutParams();
            if (lp != null) {
                lp.height = itemHeightSmall;
            }
            
            // Only the small layout resizes the play-whole layout, matching it to the small item
            // height.
            ViewGroup.LayoutParams playLayoutParams = playWholeLayout.getLayoutParams();
            playLayoutParams.height = itemHeightSmall;
        }
    }

    public void updateHeader(ChannelProgramDetailBean item) {
        // The episode-count text applies only in the large layout when cid is "2" or "4". For
        // example, a count of 30 gives "30 集全" when ended and "更新到 30 集" otherwise.
        if (isLargeLayout && item != null && ("2".equals(item.getCid()) || "4".equals(item.getCid()))) {
            if (item.isEnd()) {
                String titleText = item.getCurrentCount() + " 集全";
                subtitleView.setText(titleText);
            } else {
                String titleText = "更新到 " + item.getCurrentCount() + " 集";
                subtitleView.setText(titleText);
            }

        } else {
            subtitleView.setText("全部");
        }
        titleView.setText("选集");
        // Shows the empty text and hides the subtitle until bindVideoList receives a non-empty
        // list and reverses both.
        emptyText.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.INVISIBLE);
    }

    /**
     * The defaults are kept for any missing or empty title in the video info; the subtitle stays
     * hidden until a non-empty list is bound.
     */
    public void bindTitles(ChannelProgramDetailBean item) {
        // 获取 筛选条件标题和更多标题
        guideTitle = "选集";
        moreTitle = "查看全部";
        if ((item != null && item.getVideoInfo() != null)) {
            String title = item.getVideoInfo().getVideoListTitle();
            if (!StringUtils.isEmpty(title)) {
                moreTitle = title;
            }
            title = item.getVideoInfo().getGuidTitle();
            if (!StringUtils.isEmpty(title)) {
                guideTitle = title;
            }
        }
        titleView.setText(guideTitle);
        subtitleView.setText(moreTitle);
        subtitleView.setVisibility(View.INVISIBLE);
    }

    private boolean isCurrentPlaying() {
        // False while no whole item is known, even if playingIndex is also -1.
        return currentIndex != -1 && currentIndex == playingIndex;
    }

    /**
     * Sets hasWholeItem as a side effect, so callers must store the result in currentIndex to keep
     * the two consistent. For example, if currentIndex is 3 and item 3 is still whole, it returns
     * 3 even when item 1 is whole as well.
     */
    private int findWholeIndex(List<ChannelProgramDetailVideoItemBean> videoList) {
        // The previous whole index is kept if it still points at a whole item. Otherwise the first
        // whole item wins. When none is found the result is -1, and hasWholeItem is cleared.
        if (currentIndex >= 0 && currentIndex < videoList.size()
                && videoList.get(currentIndex).isWhole()) {
            hasWholeItem = true;
            return currentIndex;
        }
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).isWhole()) {
                hasWholeItem = true;
                return i;
            }
        }

        hasWholeItem = false;
        return -1;
    }

    private void refreshPlayWholeState() {
        boolean selected = isCurrentPlaying();
        // setSelected is called only when the state actually changes.
        if (playWholeText.isSelected() != selected)
            playWholeText.setSelected(selected);
    }

    /**
     * Each visibility change also re-syncs the selected state, so the button reflects the playing
     * item when it reappears.
     */
    private void setPlayWholeVisible(boolean visible) {
        if (visible) {
            playWholeLayout.setVisibility(View.VISIBLE);
        } else {
            playWholeLayout.setVisibility(View.GONE);
        }
        refreshPlayWholeState();
    }

    /**
     * The adapter and both load-more holders are created on the first call and reused on later
     * binds; data decides how the scroll position is restored.
     */
    public void bindVideoList(List<ChannelProgramDetailVideoItemBean> list, HistoryAlbumProxyListView.LoadMessage data) {
        videoList = list;

        if (adapter == null) {
            adapter = new VideoListAdapter();
            videoListView.setAdapter(adapter);
        }

        if (headerHolder == null) {
            View header = LayoutInflater.from(context).inflate(R.layout.vb_channelprogramdetail_videolist_load_more,
                    null);
            headerHolder = new LoadMoreHolder(header);
        }

        if (footerHolder == null) {
            View footer = LayoutInflater.from(context).inflate(R.layout.vb_channelprogramdetail_videolist_load_more,
                    null);
            footerHolder = new LoadMoreHolder(footer);
        }

        if (list != null && list.size() > 0) {
            currentIndex = findWholeIndex(list);
            // Jumps to the playing episode only when this list belongs to the detail the data
            // manager currently shows.
            if (data.extraEnabled && loadParams != null && loadParams.videoId != null && loadParams.videoId.equals(OnlineDetailDataManager.getInstance().currentDetailKey)) {
                scrollToPlaying();
            } else if (!data.extraEnabled) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) videoListView.getLayoutManager();
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                // After a previous page is prepended, the strip still sits at position 0.
                // Scrolling to the old first item minus one keeps that episode in view with one
                // earlier item before it. For example, if the pager now places the old first item
                // at 20, the list scrolls to 19; an index of 0 stays 0.
                if(firstItem == 0) {
                    if(pendingPrevItem != null  && "LOAD_PREV".equals(data.extraName)) {
                        int index = pager.indexOfItem(pendingPrevItem);
                        if(index != 0) {
                            index = index-1;
                        }
                        videoListView.scrollToPosition(index);
                        pendingPrevItem = null;
                    }
                } 
            }

            // Both end views are removed first so a rebind never adds them twice; each is re-added
            // only while the pager reports more items in that direction.
            videoListView.removeFooterView(footerHolder);
            videoListView.removeHeaderView(headerHolder);

            if (pager.hasNext()) {
                videoListView.addFooterView(footerHolder);
            }

            if (pager.hasPrevious()) {
                videoListView.addHeaderView(headerHolder);
            }

            emptyText.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            // For a null or empty list only the empty text changes; currentIndex, the end views
            // and the subtitle keep their earlier state.
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void refreshVideoList() {
        // videoList must be an ArrayList for this cast; the download flags are refreshed in place
        // before the redraw.
        CommonUtil.updateDownloadStatus((ArrayList<ChannelProgramDetailVideoItemBean>) videoList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToPlaying() {
        // Maps the data manager's current page and index to a list position through the pager,
        // records that position as playing and scrolls there.
        int sectionIndex = OnlineDetailDataManager.getInstance().getCurrentPage();
        int itemIndex = OnlineDetailDataManager.getInstance().getCurrentIndex();
        int position = pager.indexOfSectionItem(sectionIndex, itemIndex);
        this.playingIndex = position;
        refreshPlayWholeState();
        if (smoothScrollPending) {
            smoothScrollPending = false;
            videoListView.smoothScrollToPosition(position);
        } else if (lastScrollIndex != position) {
            if(lastScrollIndex < 0 && position > 0){
                videoListView.scrollToPosition(position-1);
            } else {
                videoListView.scrollToPosition(position);
            }
        }
        lastScrollIndex = position;
        // Redraws so that item binding restyles the playing episode.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * viewType is ignored, so every row is a VideoItemHolder built from the layout chosen by
     * isLargeLayout.
     */
    private class VideoListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createVideoHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindVideoHolder((BaseItemViewHolder) holder, position);
        }

        public void bindVideoHolder(BaseItemViewHolder holder, int position) {
            // An empty list leaves the holder unbound instead of indexing into it.
            if (videoList != null && videoList.size() > 0) {
                holder.bindItem(videoList.get(position), position);
            }
        }

        public BaseItemViewHolder createVideoHolder(ViewGroup parent, int viewType) {
            int layout = isLargeLayout ? R.layout.vb_channelprogramdetailvideo_list_head_video_item
                    : R.layout.vb_channelprogramdetailvideo_list_head_video_item2;
            View view = LayoutInflater.from(context).inflate(layout, parent, false);
            VideoItemHolder holder = new VideoItemHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            if (videoList == null) {
                return 0;
            }
            return videoList.size();
        }

    }

    /**
     * Binds one episode: its size, title, tag badges and the playing or normal styling.
     */
    private class VideoItemHolder extends BaseItemViewHolder {
        TextView titleView;
        TextView vipTagView;
        TextView trailerTagView;
        TextView wholeTagView;
        ImageView cachedTagView;
        ImageView cachingTagView;

        public VideoItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(com.meizu.common.R.id.title);
            vipTagView = (TextView) itemView.findViewById(R.id.vip_tag);
            trailerTagView = (TextView) itemView.findViewById(R.id.trailer_tag);
            wholeTagView = (TextView) itemView.findViewById(R.id.whole_tag);
            cachedTagView = (ImageView) itemView.findViewById(R.id.cached_tag);
            cachingTagView = (ImageView) itemView.findViewById(R.id.caching_tag);
        }

        @Override
        public void bindItem(Object item, int position) {
            // Sizes come from the latest updateHeaderPadding values. The large layout shows the
            // progression at 14dp; the small one shows the title at 12dp with padding and extra
            // line spacing.
            ChannelProgramDetailVideoItemBean info = (ChannelProgramDetailVideoItemBean) item;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (isLargeLayout) {
                if (params != null) {
                    params.width = itemWidthLarge;
                    params.height = itemHeightLarge;
                }
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                titleView.setText(info.getProgression());
            } else {
                if (params != null) {
                    params.width = itemWidthSmall;
                    params.height = itemHeightSmall;
                }
                titleView.setPadding(itemPaddingTopBottom, 0, itemPaddingLeftRight, 0);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                titleView.setText(info.getTitle());
                titleView.setLineSpacing(itemTextSpacing, 1);
            }

            int prevueVisibility = info.isPrevue() ? View.VISIBLE : View.GONE;
            int wholeVisibility = info.isWhole() ? View.VISIBLE : View.GONE;
            // The VIP tag takes precedence, and the trailer and whole tags stay hidden while it
            // shows.
            if (info.isVip()) {
                vipTagView.setVisibility(View.VISIBLE);
                prevueVisibility = View.GONE;
                wholeVisibility = View.GONE;
            } else {
                vipTagView.setVisibility(View.GONE);
            }
            trailerTagView.setVisibility(prevueVisibility);
            wholeTagView.setVisibility(wholeVisibility);

            if (info.isCached()) {
                cachedTagView.setVisibility(View.VISIBLE);
            } else {
                cachedTagView.setVisibility(View.GONE);
            }

            if (info.isCaching()) {
                cachingTagView.setVisibility(View.VISIBLE);
            } else {
                cachingTagView.setVisibility(View.GONE);
            }

            String playVid = OnlineDetailDataManager.getInstance().getCurrentPlayKey();
            // Without a pager, the highlight and typeface are not applied, so a recycled view
            // keeps its previous styling.
            if(pager == null) {
            	return;
            }
            ChannelProgramDetailVideoItemBean playInfo = pager
                    .getVideoItem(loadParams.playIndex, loadParams.lastPosition);
            String fontFamily = "sans-serif-medium";

            // An item is highlighted when the playing detail matches this list and its vid equals
            // the pager item at the helper's playIndex and lastPosition; binding it also moves
            // playingIndex to this adapter position.
            if (loadParams.videoId.equals(playVid)
                    && playInfo != null
                    && info.vid.equals(playInfo.vid)) {
                playingIndex = position;
                titleView.setTextColor(Color.WHITE);
                itemView.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.vb_video_btn_episode_select_detail));
                if(isLargeLayout) {
                	fontFamily = "SFDIN-bold";
                }
            } else {
                // Items the pager cannot locate keep whatever background and text colour the
                // recycled view already had.
                if (pager.findPosition(info) != null) {
                    itemView.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.vb_video_btn_episode_normal_detail));
                    if(isLargeLayout) {
                    	fontFamily = "SFDIN-Medium";
                    }
                    titleView.setTextColor(0xe6000000);
                }
            }
            
            // The font is medium by default; only the large layout switches to a bold or medium
            // variant depending on whether the item is playing.
            Typeface typeface = Typeface.create(fontFamily, Typeface.NORMAL);
            titleView.setTypeface(typeface);
        }
    }

    /**
     * Serves as both the header and the footer load-more view; its height matches the item height
     * so the strip keeps a steady height.
     */
    private class LoadMoreHolder extends BaseItemViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // The view is inflated without a parent, so it may have no layout params; wrap-content
            // params are created in that case.
            if (params == null) {
                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
            if (isLargeLayout) {
                params.height = itemHeightLarge;
            } else {
                params.height = itemHeightSmall;
            }
            itemView.setLayoutParams(params);
        }

        @Override
        public void bindItem(Object item, int position) {
        }
    }

    /**
     * Of the three states, only the error state enables the empty text, so only then can a tap
     * reach onEmptyTextClick.
     */
    public void showError() {
        itemView.setVisibility(View.VISIBLE);
        emptyText.setEnabled(true);
        emptyText.setText(context.getResources().getString(R.string.vb_video_list_error));
        emptyText.setTextColor(context.getResources().getColor(R.color.vb_video_color));
    }

    public void showEmpty() {
        // The empty state hides the whole holder, not just the list.
        itemView.setVisibility(View.GONE);
        emptyText.setEnabled(false);
        emptyText.setText(context.getResources().getString(R.string.vb_no_video_list));
        emptyText.setTextColor(0x4c000000);
    }

    public void showLoading() {
        itemView.setVisibility(View.VISIBLE);
        emptyText.setEnabled(false);
        emptyText.setText(context.getResources().getString(R.string.vb_video_list_loading));
        emptyText.setTextColor(0x4c000000);
    }

    public void bindVideoListState(HistoryAlbumProxyListView.LoadMessage data) {
        itemView.setVisibility(View.VISIBLE);
        // Rebinds from the pager's current items, so the pager must already be set.
        bindVideoList(pager.getItems(), data);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnVideoItemListener videoItemListener) {
        this.videoItemListener = videoItemListener;
        // The same listener also receives header clicks through the base class.
        super.setOnHeaderClickListener(videoItemListener);
    }
}
