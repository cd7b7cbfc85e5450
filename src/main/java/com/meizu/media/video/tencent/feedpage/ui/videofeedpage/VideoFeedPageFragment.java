/*
 * Runs a vertical feed of video items where one item at a time plays inline, and moves playback to
 * the neighbouring item when the user swipes or when the player reports a start. The fragment is
 * the view side of a presenter pair: it builds a VideoFeedPagePresenter in onCreate, keeps
 * whatever controller arrives through accept, and the controller drives it through initialize,
 * updateRange, showError, showProgress and the other view callbacks. The adapter reports row
 * actions through itemListener, which routes them to playItem, onItemFocused, openDetail or
 * openPlayer. The touch listener, the scroll listener and the player lifecycle callback share
 * playingPosition, playing, skipNextScroll, scrollUp and the pending flags. playAdjacent only
 * picks and highlights a row and sets pendingPlay, and the scroll listener starts playback once
 * scrolling goes idle.
 */
package com.meizu.media.video.tencent.feedpage.ui.videofeedpage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.online.ui.bean.VideoFeedpageBean;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.base.widget.GridDividerDecoration;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.meizu.media.video.tencent.feedpage.FeedPageManager;
import com.meizu.media.video.tencent.feedpage.callback.FeedPageCallbacks;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;
import com.tencent.qqlive.player.meizu.R;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.RecyclerView;
import flyme.support.v7.widget.RecyclerViewItemAnimator;

import java.util.List;

public class VideoFeedPageFragment extends BaseRecyclerFragment implements FeedPageCallbacks.FeedPagePresenter {
    private static final String TAG = "VideoFeedPageFragment";
    /**
     * 7,200,000 ms is two hours (7,200,000 / 3,600,000 = 2); onResume refreshes when the last
     * content update is older than this.
     */
    private static final long EXPIRED_TIME = 7200000L;
    private FeedPageCallbacks.FeedPageController presenter;
    private PtrPullRefreshLayout pullRefreshLayout;
    private LinearLayoutManager layoutManager;
    private FeedPageAdapter adapter;
    /**
     * currentPosition, currentHolder and currentBean hold the row that playAdjacent chose; the
     * scroll listener plays it when scrolling goes idle.
     */
    private int currentPosition;
    private FeedPageAdapter.ItemViewHolder currentHolder;
    private VideoFeedpageBean currentBean;
    /**
     * Built from the fragment arguments in initArguments and selected in onCreate when isDiscovery
     * is set.
     */
    private VideoFeedpageBean discoveryBean;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Adapter position of the row last passed to playItem; onStart sets it to -1 so that the next
     * playAdjacent cannot match it.
     */
    private int playingPosition = 0;
    /**
     * Refreshed on every onScrolled; playAdjacent snapshots it into lastFirstVisiblePosition so
     * onScrolled can tell when the top row has changed.
     */
    private int firstVisiblePosition = -1;
    private int lastFirstVisiblePosition = -1;
    /**
     * 0 means no drag start has been recorded; the first ACTION_MOVE of a gesture stores its y and
     * ACTION_UP resets it.
     */
    private float touchStartY = 0;
    /**
     * Minimum vertical drag in pixels, read from a dimension in onCreate, for a release to switch
     * to the neighbouring item.
     */
    private int scrollDistance;
    private boolean isDiscovery = false;
    /**
     * Set when playAdjacent steps over an ad or position row; while set, the next change of top
     * row in onScrolled calls playAdjacent again, and the focused row is not shifted down by one.
     */
    private boolean skipNextScroll = false;
    /**
     * Direction of the last swipe; true when the finger moved up, which moves the feed toward
     * later items.
     */
    private boolean scrollUp = false;
    /**
     * Set when scrollToPosition targets a row below the visible ones; the next scroll state change
     * scrolls to pendingScrollPosition again, which is now laid out and can be aligned to the top.
     */
    private boolean pendingScroll;
    private int pendingScrollPosition;
    private boolean playing = false;
    private boolean refreshed;
    /**
     * Time of the last content update: initialize and updateRange set it, not onResume; 0 means
     * nothing has loaded yet.
     */
    private long lastResumeTime;
    /**
     * True while the last visible row is within the last two rows of the adapter, so
     * presenter.hideEmpty runs once per entry into that zone rather than on every scroll step.
     */
    private boolean loadingMore = false;
    /**
     * Set by the player start callback when a non-video row sits at the top; the next idle scroll
     * state runs playAdjacent.
     */
    private boolean pendingHolderUpdate=false;
    /**
     * Set by playAdjacent; the next idle scroll state plays currentBean in currentHolder with
     * force set.
     */
    private boolean pendingPlay=false;

    /**
     * Handles the release of a drag over the list: while a video plays, a long enough drag
     * switches to the adjacent item and a short one snaps back to the playing row.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            final float y = ev.getY();
            Log.d(TAG, "video onTouch() ev=" + ev.getAction());
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // ACTION_DOWN is not handled, so the drag start comes from the first move
                    // event of the gesture.
                    if (touchStartY == 0) {
                        touchStartY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Positive when the finger moved up. Example: start 900, release 600 gives dY
                    // 300; with scrollDistance 200, scrollUp is true and playAdjacent(true) runs.
                    float dY = touchStartY - y;
                    touchStartY = 0;
                    List<VideoFeedpageBean> data = presenter.getItems();
                    // A feed with a single item has no neighbour, so the release is left to the
                    // list's normal handling.
                    if(data!=null&&data.size()==1){
                        break;
                    }
                    if (playing) {
                        if (Math.abs(dY) >= scrollDistance) {
                            scrollUp = dY > 0;
                            playAdjacent(scrollUp);
                        } else {
                            scrollToPosition(recyclerView, playingPosition);
                        }
                        // Returning true keeps the RecyclerView from handling this release itself,
                        // so its own fling does not compete with the scroll started here.
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Finishes deferred scrolling and playback when the scroll state changes, and watches the end
     * of the list while scrolling down.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            // Consumed on any scroll state change, not just idle: the first change after the far
            // scroll re-runs scrollToPosition for the row that is now visible.
            if (pendingScroll) {
                pendingScroll = false;
                scrollToPosition(recyclerView, pendingScrollPosition);
            }
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                if (pendingHolderUpdate) {
                    playAdjacent(scrollUp);
                    pendingHolderUpdate=false;
                }
                if(pendingPlay){
                    if (currentHolder != null) {
                        // Playback chosen by playAdjacent starts here, after the list has settled,
                        // with force set.
                        playItem(currentBean, currentHolder.getPlayerRoot(),currentPosition,true);
                    }
                    pendingPlay=false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            RecyclerView.Adapter iAdapter = view.getAdapter();
            if (iAdapter == null)
                return;
            LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // Continues a step over a skipped ad or position row once the top row has actually
            // changed.
            if (skipNextScroll && firstVisiblePosition != lastFirstVisiblePosition) {
                playAdjacent(scrollUp);
            }

            if (dy > 0) {
                int visibleItemCount = view.getChildCount();
                int totalItemCount = iAdapter.getItemCount();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                if (visibleItemCount > 0) {
                    // Example: 20 items with the last visible row at 18 gives 18 > 17 and enters
                    // the zone; the last visible row at 17 gives 17 > 17, which is false, and
                    // leaves it.
                    if (lastItemPosition > totalItemCount - 3) {
                        if (!loadingMore) {
                            presenter.hideEmpty();
                        }
                        loadingMore = true;
                    } else {
                        loadingMore = false;
                    }
                }
            }
        }
    };

    /**
     * The bundle carries the keys that initArguments reads, such as isDiscovery and the feedpage
     * item fields.
     */
    public static VideoFeedPageFragment newInstance(Bundle args) {
        VideoFeedPageFragment fragment = new VideoFeedPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is set only through accept; the checks below and elsewhere cover the
        // case where no controller has been handed back.
        new VideoFeedPagePresenter(this);
        // isDiscovery is set only by initArguments; if that has not run by now, it is still false
        // and no item is selected.
        if (isDiscovery && presenter != null) {
            presenter.selectItem(discoveryBean);
        }
        // Sets a flag on the shared VideoPlayerData singleton, so it is visible beyond this
        // fragment.
        VideoPlayerData.getInstance().isLinkage = true;
        scrollDistance = DimenHelper.getInstance().getDimensionPixelSize(R.dimen.feedpage_scroll_distance);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses an already inflated root, so a view that is created again keeps the same layout
        // and the list inside it.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.video_feedpage_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // recyclerView, progressContainer and emptyView are fields of the base fragment, read here
        // after super has run.
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setClipToPadding(false);
        recyclerView.setSelector(com.meizu.common.R.color.transparent);
        TextView textView = (TextView) progressContainer.findViewById(R.id.media_progress_text);
        textView.setTextColor(getResources().getColor(R.color.white_40_color));
        RecyclerViewItemAnimator itemAnimator = new RecyclerViewItemAnimator(recyclerView);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnTouchListener(touchListener);
        // Cached for playAdjacent, which uses it when the guessed row has no view holder.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        pullRefreshLayout = (PtrPullRefreshLayout) view.findViewById(R.id.refreshLayout);
        pullRefreshLayout.setRefreshText("下拉刷新", "释放刷新", "智能推荐中");
        // Pulling is disabled, but the refresh listener is still registered below.
        pullRefreshLayout.setEnablePull(false);
        pullRefreshLayout.setRingColor(getResources().getColor(R.color.video_color));
        pullRefreshLayout.setOnPullRefreshListener(new com.meizu.ptrpullrefreshlayout.a.a_2() {
            @Override
            public void a() {
                presenter.showEmpty();
            }
        });
        // Tapping refresh in the empty or error view asks the presenter for more items.
        emptyView.setOnRefrshClickListener(new VideoEmptyView.OnRefreshClickListener() {
            @Override
            public void onRefreshClick() {
                presenter.loadMore();
            }
        });
        setupRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerOutData.getInstance().setVipFree(false);
        if (AppConfig.statsEnabled) {
            StatsProxy.getInstance().reportPage(getActivity(), "视频联播页");
        }
        // Refreshes only when something has loaded (time not 0) and it is stale. Example: content
        // loaded at T and resumed at T plus two hours plus 1 ms triggers refresh.
        if (lastResumeTime != 0 && lastResumeTime + EXPIRED_TIME < System.currentTimeMillis()) {
            if (presenter != null) {
                presenter.refresh();
            }
        }
        if (presenter != null) {
            // Runs on every resume, after any refresh.
            presenter.onInitialized();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.statsEnabled) {
            StatsProxy.getInstance().reportExit(getActivity(), "视频联播页");
        }
        if (adapter != null) {
            adapter.resetUpReportFlags();
        }
        if (presenter != null) {
            // The presenter gets onRecycle on every pause; the adapter's report flags are reset
            // first.
            presenter.onRecycle();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playing = false;
        isDiscovery = false;
        pendingScroll = false;
        // The posting code checks handler for null, so no new delayed scrolls are posted after
        // destroy.
        handler = null;
        if (presenter != null) {
            presenter.onDetach();
        }
        presenter = null;
    }

    private void setupRecyclerView() {
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.addItemDecoration(new GridDividerDecoration(0));
    }

    @Override
    protected void initArguments(Bundle arguments) {
        if (arguments != null) {
            isDiscovery = arguments.getBoolean("isDiscovery", false);
            if (isDiscovery) {
                discoveryBean = new VideoFeedpageBean();
                discoveryBean.setTitle(arguments.getString("feedpageTitle"));
                discoveryBean.setImageUrl(arguments.getString("feedpageImgUrl"));
                discoveryBean.setCpVid(arguments.getString("feedpageCpvid"));
                discoveryBean.setId(arguments.getString("feedpageId"));
                discoveryBean.setUrl(arguments.getString("feedpageUrl"));
                discoveryBean.setKey(arguments.getString("feedpageKey"));
                discoveryBean.setCp(arguments.getBoolean("feedpageIscp"));
                discoveryBean.setRsqJson(arguments.getString("feedpageRsqJson"));
                discoveryBean.setNeedPlay(true);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            // First load of the feed; the presenter answers through initialize or updateRange.
            presenter.loadMore();
        }
    }

    @Override
    public void initialize() {
        lastResumeTime = System.currentTimeMillis();
        progressContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        hideLoading();
        if (adapter == null) {
            adapter = new FeedPageAdapter(getActivity(), itemListener);
            recyclerView.setAdapter(adapter);
        }
        if (presenter != null) {
            adapter.setItems(presenter.getItems(), true);
        }
    }

    @Override
    public void updateRange(int positionStart, int itemCount) {
        lastResumeTime = System.currentTimeMillis();
        progressContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new FeedPageAdapter(getActivity(), itemListener);
            recyclerView.setAdapter(adapter);
        }
        // Unlike initialize, this does not check presenter for null before reading its items.
        adapter.setItems(presenter.getItems(), false);
    }

    @Override
    public void selectPage(int size) {
        hideLoading();
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (!CommonUtil.isNetworkConnected(getActivity())) {
            Toast.makeText(context, context.getString(R.string.feedpage_pull_refresh_network_err), Toast.LENGTH_SHORT).show();
        } else if (size > 0) {
            Toast.makeText(context, context.getString(R.string.feedpage_update_tips, size), Toast.LENGTH_SHORT).show();
        } else if (adapter != null && adapter.getItemCount() != 0) {
            Toast.makeText(context, context.getString(R.string.feedpage_update_complete), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.feedpage_pull_refresh_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError() {
        // Skipped while the presenter reports playback, so an error does not hide the list around
        // a playing video.
        if (presenter == null || !presenter.isPlaying()) {
            progressContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyView.showError(-1, R.color.white_80_color);
            selectPage(0);
        }
    }

    @Override
    public void showProgress() {
        if (emptyView != null) {
            emptyView.hide();
        }
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetry() {
        // onRetry and onScrollEnd toggle the adapter's load-complete flag, false to retry and true
        // at the end.
        if (adapter != null) {
            adapter.setLoadComplete(false);
        }
    }

    @Override
    public void onScrollEnd() {
        if (adapter != null) {
            adapter.setLoadComplete(true);
        }
    }

    @Override
    public void hideLoading() {
        if (pullRefreshLayout != null && pullRefreshLayout.c()) {
            pullRefreshLayout.d();
            // Reports the single stats event unless refreshed is set, in which case it only clears
            // the flag.
            if (!refreshed) {
                StatsProxy.getInstance().reportSingle("视频联播页");
            } else {
                refreshed = false;
            }
        }
    }

    @Override
    public void accept(FeedPageCallbacks.FeedPageController presenter) {
        this.presenter = presenter;
    }

    /**
     * Aligns destPosition with the top of the list in one of three ways. Example with rows 4 to 6
     * laid out: dest 5 gives i = 1 and scrolls by that child's top; dest 2 smooth-scrolls to the
     * position; dest 9 smooth-scrolls and sets pendingScroll so the scroll listener realigns it.
     */
    private void scrollToPosition(RecyclerView recyclerView, int destPosition) {
        if (recyclerView == null)
            return;
        int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int endPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // Negative targets, such as firstVisiblePosition - 1 from the top row, are clamped to 0.
        if (destPosition < 0) {
            destPosition = 0;
        }
        if (destPosition < firstPosition) {
            recyclerView.smoothScrollToPosition(destPosition);
        } else if (destPosition <= endPosition) {
            int i = destPosition - firstPosition;
            if (i >= 0 && i < recyclerView.getChildCount()) {
                View child = recyclerView.getChildAt(i);
                recyclerView.smoothScrollBy(0, child.getTop());
            }
        } else {
            recyclerView.smoothScrollToPosition(destPosition);
            pendingScrollPosition = destPosition;
            pendingScroll = true;
        }
    }

    /**
     * Starts playback of bean in the video container at position; force is passed through to
     * presenter.onBind.
     */
    private void playItem(final VideoFeedpageBean bean, ViewGroup video, final int position, boolean force) {
        if (presenter == null)
            return;
        // Moving to another row first turns the previously playing row back into a static frame.
        if (playing && playingPosition != position) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(playingPosition);
            if (vh instanceof FeedPageAdapter.ItemViewHolder) {
                ((FeedPageAdapter.ItemViewHolder) vh).showStatic();
            }
        }
        // Player lifecycle events are handled against playingPosition at the time they arrive, not
        // the position passed here.
        FeedPageManager.getInstance().setLifecycleCallback(new FeedPageCallbacks.LifecycleCallback() {
            @Override
            public void onStart() {
                if (presenter != null) {
                    List<VideoFeedpageBean> data = presenter.getItems();
                    // Advances unless the last item is playing. Example: 5 items with
                    // playingPosition 3 advances to the next; playingPosition 4 stops the player.
                    if (data != null && playingPosition < data.size() - 1) {
                        pendingHolderUpdate=false;
                        if (recyclerView != null) {
                            RecyclerView.ViewHolder ci = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition);
                            // A footer, ad or position row at the top cannot play, so the list
                            // scrolls two rows past it and playAdjacent waits for the idle state
                            // through pendingHolderUpdate.
                            if (ci instanceof FeedPageAdapter.FooterViewHolder ||
                                    ci instanceof FeedPageAdapter.AdViewHolder ||
                                    ci instanceof FeedPageAdapter.SeePositionViewHolder) {
                                pendingHolderUpdate = true;
                                // -1 never equals a row position, so the later playAdjacent cannot
                                // skip its work as already playing.
                                playingPosition = -1;
                                scrollToPosition(recyclerView, firstVisiblePosition + 2);
                            }
                        }
                        if (!pendingHolderUpdate) {
                            scrollUp = true;
                            playAdjacent(true);
                        }
                    } else {
                        FeedPageManager.getInstance().stop();
                    }
                }
            }

            @Override
            public void onStop() {
                // When playback stops, the playing row goes back to its image with the play icon
                // and no loading or background.
                if (recyclerView != null) {
                    RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(playingPosition);
                    if (vh instanceof FeedPageAdapter.ItemViewHolder) {
                        FeedPageAdapter.ItemViewHolder holder = (FeedPageAdapter.ItemViewHolder) vh;
                        holder.showImage();
                        holder.showPlayIcon();
                        holder.hideLoading();
                        holder.hideBg();
                    }
                }
            }

            @Override
            public void onPause() {
                // Same as onStop but leaves the background showing.
                if (recyclerView != null) {
                    RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(playingPosition);
                    if (vh instanceof FeedPageAdapter.ItemViewHolder) {
                        FeedPageAdapter.ItemViewHolder holder = (FeedPageAdapter.ItemViewHolder) vh;
                        holder.showImage();
                        holder.showPlayIcon();
                        holder.hideLoading();
                    }
                }
            }
        });
        playingPosition = position;
        if (adapter != null) {
            adapter.setPlayingPosition(playingPosition);
        }
        // playing is passed before it is set below, so onBind sees whether something was already
        // playing.
        presenter.onBind(getActivity(), bean, video, position, playing, force);
        playing = true;
        // Clears any pending step over an ad or position row, since a row is now playing.
        skipNextScroll = false;
    }

    /**
     * 找到item的上或下一个
     */
    private void playAdjacent(boolean up) {
        // Works from firstVisiblePosition rather than from playingPosition.
        if (presenter == null) {
            return;
        }
        lastFirstVisiblePosition = firstVisiblePosition;
        int guessedFocusedPosition = firstVisiblePosition;
        int targetPosition = firstVisiblePosition;
        // Example: top row 3 with up true and skipNextScroll false gives focused 4 and target 3;
        // with up false, focused 3 and target 4. The target is the neighbour that is dimmed, not
        // the row that plays.
        if (!skipNextScroll && up) {
            guessedFocusedPosition++;
        }
        if (up) {
            targetPosition = guessedFocusedPosition - 1;
        } else {
            targetPosition = guessedFocusedPosition + 1;
        }

        // Nothing to do when the guessed row already plays.
        if (playingPosition != guessedFocusedPosition) {
            RecyclerView.ViewHolder currentHolderTmp = recyclerView.findViewHolderForAdapterPosition(guessedFocusedPosition);
            RecyclerView.ViewHolder nextHolder = recyclerView.findViewHolderForAdapterPosition(targetPosition);
            //如果currentHolder为空，根据头位置取两个holder
            if (currentHolderTmp == null) {
                int first = layoutManager.findFirstVisibleItemPosition();
                guessedFocusedPosition = first;
                currentHolderTmp = recyclerView.findViewHolderForAdapterPosition(first);
                nextHolder = recyclerView.findViewHolderForAdapterPosition(first + 1);
            }
            if (currentHolderTmp != null) {
                if (currentHolderTmp instanceof FeedPageAdapter.FooterViewHolder ||
                        currentHolderTmp instanceof FeedPageAdapter.AdViewHolder||
                        currentHolderTmp instanceof FeedPageAdapter.SeePositionViewHolder) {
                    // A footer stops the step; an ad or position row flips the target so the
                    // scroll moves past it. Example: up with an ad at 4 targets 5, and the top row
                    // change then calls playAdjacent again.
                    if (!(currentHolderTmp instanceof FeedPageAdapter.FooterViewHolder)) {
                        if (up) {
                            targetPosition = guessedFocusedPosition + 1;
                        } else {
                            targetPosition = guessedFocusedPosition - 1;
                        }
                        // At the top of the list going down there is nothing to step to, so no
                        // continuation is armed.
                        if (firstVisiblePosition != 0 || up) {
                            skipNextScroll = true;
                        }
                        if (nextHolder == null || nextHolder instanceof FeedPageAdapter.FooterViewHolder ||
                                nextHolder instanceof FeedPageAdapter.AdViewHolder||
                                nextHolder instanceof FeedPageAdapter.SeePositionViewHolder) {
                        } else {
                            FeedPageAdapter.ItemViewHolder nextViewHolder = (FeedPageAdapter.ItemViewHolder) nextHolder;
                            nextViewHolder.showBg();
                            nextViewHolder.showStatic();
                        }
                        scrollToPosition(recyclerView, targetPosition);
                    }
                    return;
                }
                List<VideoFeedpageBean> data = presenter.getItems();
                VideoFeedpageBean bean = null;
                if (data != null) {
                    // Relies on adapter positions matching indexes in the presenter's item list;
                    // bean stays null if the list is null.
                    bean = data.get(guessedFocusedPosition);
                }
                if (nextHolder == null || nextHolder instanceof FeedPageAdapter.FooterViewHolder ||
                        nextHolder instanceof FeedPageAdapter.AdViewHolder||
                        nextHolder instanceof FeedPageAdapter.SeePositionViewHolder) {
                } else {
                    FeedPageAdapter.ItemViewHolder nextViewHolder = (FeedPageAdapter.ItemViewHolder) nextHolder;
                    nextViewHolder.showBg();
                    nextViewHolder.showStatic();
                }
                // The cast relies on footer, ad and position rows having returned above.
                currentHolder = (FeedPageAdapter.ItemViewHolder) currentHolderTmp;
                // While stepping over a skipped row the list is already moving, so no extra scroll
                // is started.
                if (!skipNextScroll) {
                    scrollToPosition(recyclerView, guessedFocusedPosition);
                }
                currentHolder.showPlaying();
                skipNextScroll = false;
                // Playback itself is left to the scroll listener, which starts it once scrolling
                // is idle.
                pendingPlay=true;
                currentBean=bean;
                currentPosition=guessedFocusedPosition;
            }
        }
    }

    private void onItemFocused(VideoFeedpageBean data, ViewGroup video, final int position) {
        // With nothing playing, dims every other visible row, using the background for items and
        // the mask for ads, so the chosen row stands out.
        if (!playing) {
            if (recyclerView != null) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int endPosition = linearLayoutManager.findLastVisibleItemPosition();
                int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
                for (int i = startPosition; i <= endPosition; i++) {
                    RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
                    if (position == i) {
                    } else {
                        if (vh instanceof FeedPageAdapter.ItemViewHolder) {
                            FeedPageAdapter.ItemViewHolder holder = (FeedPageAdapter.ItemViewHolder) vh;
                            holder.showBg();
                        }
                        if (vh instanceof FeedPageAdapter.AdViewHolder) {
                            FeedPageAdapter.AdViewHolder holder = (FeedPageAdapter.AdViewHolder) vh;
                            holder.showMask();
                        }
                    }
                }
            }
        }
        if (handler != null) {
            // The row is aligned to the top 100 ms later, while playItem below starts playback
            // without force right away.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToPosition(recyclerView, position);
                }
            }, 100);
        }
        playItem(data, video, position, false);
    }

    /**
     * Dispatches row actions by actionType: 1 plays with force, 2 and 3 focus and play, 4 opens
     * the detail page, 5 opens the player; other values do nothing.
     */
    private FeedPageCallbacks.PageLayoutCallback itemListener = new FeedPageCallbacks.PageLayoutCallback() {
        @Override
        public void onLayoutChanged(int actionType, final int position, ViewGroup playerRoot, View infoLayout) {
            if (presenter != null) {
                List<VideoFeedpageBean> data = presenter.getItems();
                VideoFeedpageBean bean = null;
                if (data != null) {
                    bean = data.get(position);
                }
                if (actionType == 1) {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollToPosition(recyclerView, position);
                            }
                        }, 100);
                    }
                    playItem(bean, playerRoot, position, true);
                } else if (actionType == 2) {
                    onItemFocused(bean, playerRoot, position);
                } else if (actionType == 3) {
                    onItemFocused(bean, playerRoot, position);
                } else if (actionType == 4) {
                    if (recyclerView != null) {
                        // Action 4 first turns the playing row static and removes the dimming from
                        // all visible item rows.
                        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(playingPosition);
                        if (vh instanceof FeedPageAdapter.ItemViewHolder) {
                            ((FeedPageAdapter.ItemViewHolder) vh).showStatic();
                        }
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int endPosition = linearLayoutManager.findLastVisibleItemPosition();
                        int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        for (int i = startPosition; i <= endPosition; i++) {
                            vh = recyclerView.findViewHolderForAdapterPosition(i);
                            if (vh instanceof FeedPageAdapter.ItemViewHolder) {
                                FeedPageAdapter.ItemViewHolder holder = (FeedPageAdapter.ItemViewHolder) vh;
                                holder.hideBg();
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.reset();
                    }
                    if (playing) {
                        // The shared play state is reset only if a video was playing.
                        FeedPageManager.getInstance().resetPlayState();
                    }
                    // playing is passed before being cleared, so openDetail learns whether
                    // playback was running.
                    presenter.openDetail(getActivity(), bean, playing, infoLayout);
                    playing = false;
                } else if (actionType == 5) {
                    presenter.openPlayer(getActivity(), bean);
                }
            }
        }

        @Override
        public void onShow() {

        }
    };
}
