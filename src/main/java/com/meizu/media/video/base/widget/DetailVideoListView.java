/*
 * A LinearLayout widget for choosing episodes: an optional row of scrolling filter tabs sits above
 * a list or grid of episode items, and a progress or empty view fills the space while no items are
 * available. setDetailParams registers an entry with OnlineDetailDataManager, which returns
 * cacheKey, and then starts a load through applyParams and loadContent. Results come back through
 * dataListener, which registerDataListener hands to the manager. The listener posts messages to
 * handler, which rebuilds the tabs with setScrollTabView and the items with setContentView on the
 * handler's looper thread. cacheKey, viewType, currentTab, adapter and listView are shared across
 * these steps, and viewType picks the layout margins, the styling and what an item click does.
 */
package com.meizu.media.video.base.widget;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.common.widget.ScrollingTabContainerView;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.AppResources.ColorRes2;
import com.meizu.media.video.base.AppResources.Dimen;
import com.meizu.media.video.base.AppResources.DrawableRes2;
import com.meizu.media.video.base.AppResources.IdRes2;
import com.meizu.media.video.base.AppResources.LayoutRes2;
import com.meizu.media.video.base.AppResources.style;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailEpisodesAdapter;
import com.meizu.media.video.base.util.CacheManager;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;

import java.util.ArrayList;

/**
 * tab切换，选集区域widget
 *
 */
public class DetailVideoListView<T> extends LinearLayout{

    private static final String TAG = "DetailVideoListView";
    /**
     * Key returned by updateEntry in createViewKey. Every data callback is compared against it, so
     * results for other entries are ignored, and every lookup in the manager uses it.
     */
    private String cacheKey;
    private Context context;
    private ViewGroup rootView;
    private FrameLayout tabContainer;
    private FrameLayout contentContainer;
    /**
     * Recreated by every loadContent as a GridView or a ListView, depending on isGridMode.
     * setContentView casts it to the matching type, so isGridMode must keep its value between
     * loadContent and the later content build.
     */
    private AbsListView listView;
    /**
     * Points at listView once grid content has been built. applyParams clears it, so
     * onConfigurationChanged only touches a grid produced for the current parameters.
     */
    private GridView gridView;
    private OnItemListener itemListener;
    private ChannelProgramDetailEpisodesAdapter adapter;
    private View divider;
    private DimenHelper dimens;
    /**
     * Grid column count, taken from the count argument of setDetailParams.
     */
    private int columnCount;
    private boolean noTabs;
    private boolean isGridMode;
    /**
     * Chooses the layout and the behaviour. With 1 and 3, clicks select playback and play-position
     * changes are followed. Other values start a download on click. With 3 and 5, tabs and grid
     * use player styling. With 2 and 5, the empty view shows messages specific to the content,
     * with a retry.
     */
    private int viewType;
    /**
     * Filled from the pageSize argument of setDetailParams. It is stored as the tag of any tab
     * view built here, passed to onRetry, and chooses between the two empty-view messages (1
     * versus any other value).
     */
    private int detailType;
    private String sourceType;
    private String filterType;
    private String subFilterType;

    /**
     * True in landscape for view types 3 and 5. applyParams resets it, setContentView and
     * onConfigurationChanged update it, and new adapters receive it.
     */
    private boolean horizontal = false;
    /**
     * Set to true in setContentView when the entry has more than one filter value. It moves tab
     * and grid top padding for view types 3 and 5.
     */
    private boolean hasTabs = false;
    private ScrollingTabContainerView tabContainerView = null;
    /**
     * When non-null, onDataLoaded accepts only callbacks that carry an equal tag. The same value
     * is forwarded with every getVideoList request.
     */
    private String loadTag = null;
    /**
     * Removes itself on its first layout change, so each registration triggers exactly one call.
     * The height passed on is the tab view's height as measured by that layout pass.
     */
    View.OnLayoutChangeListener  layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v != null) {
                v.removeOnLayoutChangeListener(this);
                setVideoListViewLayoutParams(v.getHeight());
            }
        }
    };

    /**
     * Carries one load result from a data callback to the handler. The handler reads page, index,
     * itemVid and fromPlay to build content, and key, page and index when detailFirst asks to
     * store the play position.
     */
    public static class ListItemData {
        public String key;
        public int page;
        public String itemVid;
        public String filterType;
        public boolean detailFirst;
        public int index;
        public boolean fromPlay;
        public int extraInt;
        public boolean extraFlag;
        public String extraText;
    }

    OnlineDetailDataManager.DetailDataListener dataListener = new OnlineDetailDataManager.DetailDataListener() {

        @Override
        public void onDataLoaded(String key, int page, String itemVid, String filterType, boolean detailFirst, int index, int viewType, int subType, String loadTag) {
            Log.d(TAG, "@@@ onFutureDone key=" + key + " currentPage=" + page + " itemVid=" + itemVid +
                    " filterType=" + filterType + " detailFirst=" + detailFirst);
            // A result is accepted when the load tag matches (or none is set) and the key is ours.
            // The view type must also match, unless nothing is shown yet. Example: a result for
            // view type 2 still fills a type-1 view whose adapter is null or has no items.
            if ((DetailVideoListView.this.loadTag == null || DetailVideoListView.this.loadTag.equals(loadTag)) && StringUtils.equals(key, cacheKey) &&
                    (DetailVideoListView.this.viewType == viewType || DetailVideoListView.this.adapter == null || DetailVideoListView.this.adapter.getCount() == 0)) {
                ListItemData itemData = new ListItemData();
                itemData.key = key;
                itemData.page = page;
                itemData.itemVid = itemVid;
                itemData.filterType = filterType;
                itemData.detailFirst = detailFirst;
                itemData.index = index;

                // Stored before posting, so tab-driven requests and click reports that happen
                // afterwards use the page that was just loaded.
                currentTab = itemData.page;
                // View work is posted to the handler instead of being done here, so it runs on the
                // handler's looper thread whichever thread calls back.
                Message message = new Message();
                message.what = msgLoadContent;
                message.obj = itemData;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onCurrentPositionChanged(String key, int page, int index, boolean ifPageChange) {
            Log.d(TAG, "@@@ onPlayChange key=" + key + " currentPage=" + page + " index=" + index + " ifPageChange=" + ifPageChange + " mViewType=" + viewType);
            // Only view types 1 and 3 follow playback. A page change rebuilds content for the new
            // page with fromPlay set, so an empty page shows progress rather than the empty view.
            // A move within the same page only refreshes the adapter.
            if (viewType == 1 || viewType == 3) {
                if (StringUtils.equals(cacheKey, key) && ifPageChange) {
                    ListItemData itemData = new ListItemData();
                    itemData.key = key;
                    itemData.page = page;
                    itemData.itemVid = null;
                    itemData.detailFirst = false;
                    itemData.index = index;
                    itemData.fromPlay = true;

                    currentTab = itemData.page;
                    Message message = new Message();
                    message.what = msgLoadContent;
                    message.obj = itemData;
                    handler.sendMessage(message);
                } else if (StringUtils.equals(cacheKey, key) && !ifPageChange) {
                    Message message = new Message();
                    message.what = msgNotifyData;
                    handler.sendMessage(message);
                }
            }
        }
    };

    /**
     * Host callbacks. isReady gates the content rebuild in the handler. onRetry comes from the
     * empty view's refresh button, and onTabSelected2 is called after a tab's own reload has
     * started.
     */
    public interface OnItemListener {
        void onItemClick(ChannelProgramDetailVideoItemBean bean, String key, int page, int index, boolean clickByUser);

        void onContentChanged();

        void onTabSelected2(int position);

        void onRetry(int detailType);

        boolean isReady();
    }

    /**
     * Message codes for handler: build content for a result, refresh the adapter, release the
     * adapter, and show the reload list.
     */
    private final int msgLoadContent = 1;
    private final int msgNotifyData = 2;
    private final int msgRefreshTabs = 3;
    private final int msgShowList = 4;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case msgLoadContent:
                    if (msg.obj != null) {
                        ListItemData itemData = (ListItemData) msg.obj;
                        if (itemListener != null) {
                            // If the host is not ready, the current views are left unchanged. A
                            // detailFirst result still stores its play position, with false as the
                            // last argument, whereas user clicks pass true.
                            if (itemListener.isReady()) {
                                // Clears the progress view added by loadContent before the tabs
                                // and the new list or empty view are put in place.
                                contentContainer.removeAllViews();
                                setScrollTabView(itemData.page);
                                setContentView(itemData.page, itemData.index, itemData.itemVid, itemData.fromPlay);
                            }
                            if (itemData.detailFirst) {
                                OnlineDetailDataManager.getInstance().setCurrentPlayPosition(itemData.key, itemData.page, itemData.index, false);
                            }
                        }
                    }
                    break;
                case msgNotifyData:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case msgRefreshTabs:
                    // Posted by refreshAdapterAsync, so the adapter release runs on the handler
                    // thread after any cached videos have been loaded.
                    if (adapter != null) {
                        adapter.release();
                    }
                    break;
                case msgShowList:
                    // Used only when needReloadDetail is set, in place of a manager request. The
                    // list comes straight from getVideoItems.
                    contentContainer.removeAllViews();
                    setContentListView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Page index used for requests and reported with clicks. applyParams, both data callbacks and
     * tab selection update it.
     */
    private int currentTab = 0;
    /**
     * currentPage, currentIndex and currentItemVid keep the last arguments of setContentView, so
     * that refreshView can rebuild the same content.
     */
    private int currentPage;
    private int currentIndex;
    private String currentItemVid;
    /**
     * Vertical offset of the tab row and the list. applyParams and setTopOffset set it.
     */
    private int topMargin = 0;

    public void setmOnItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }

    public DetailVideoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DetailVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailVideoListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the layout with this widget as parent, so the tab container, divider and content
     * container all belong to this view's tree. Each is looked up once here.
     */
    public void init(Context context) {
        this.context = context;
        dimens = DimenHelper.getInstance();
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(LayoutRes2.vb_detail_videolist_item, this);

        tabContainer = (FrameLayout) rootView.findViewById(IdRes2.detail_video_list_item_tab);
        divider = (View) findViewById(IdRes2.detail_video_divider);
        contentContainer = (FrameLayout) rootView.findViewById(IdRes2.detail_video_list_item_content);
    }

    /**
     * Without this registration, manager results never reach dataListener; unregisterDataListener
     * undoes it.
     */
    public void registerDataListener() {
        OnlineDetailDataManager.getInstance().addListener(dataListener);
    }

    public void unregisterDataListener() {
        OnlineDetailDataManager.getInstance().removeListener(dataListener);
    }

    /**
     * Extra request value forwarded to getVideoList on every load.
     */
    private String extra = null;

    /**
     * Prepares the view for an entry and starts loading. pageSize is used both as detailType and
     * as an entry parameter, count becomes the grid column count, and subFilterType is also passed
     * to the entry as its init extra. isLoaded returns true once this completes.
     */
    public void setDetailParams(String pkey, String channelId, String videoType,
            String albumId, String albumTitle, String sortKey, String filterKey, String initFilterKey, String initSubFilterKey,
            boolean asc, int pageSize, int page, boolean initDetail, int moduleIndex, int count, boolean isGridMode,
            boolean needReload, int viewType, String sourceType,
            String filterType, int currentTab, String subFilterType, boolean noTabs, int topMargin, String extra) {
        this.extra = extra;
        this.detailType = pageSize;
        // Must run before applyParams, which checks for cached items and requests data under
        // cacheKey.
        createViewKey(pkey, channelId, videoType, albumId, albumTitle,
                sortKey, filterKey, initFilterKey, initSubFilterKey, asc, pageSize, page, initDetail, moduleIndex, subFilterType);
        applyParams(count, isGridMode, needReload, viewType, sourceType, filterType, currentTab, subFilterType, noTabs, topMargin);
        detailLoaded = true;
    }

    private void createViewKey(String pkey, String channelId, String videoType,
                               String albumId, String albumTitle,
                               String sortKey, String filterKey, String initFilterKey, String initSubFilterKey,
                               boolean asc, int pageSize, int page, boolean initDetail, int sortIndex, String initExtra) {
        cacheKey = OnlineDetailDataManager.getInstance().updateEntry(pkey, channelId, videoType, albumId, albumTitle,
                sortKey, filterKey, initFilterKey, initSubFilterKey, asc, pageSize, page, initDetail, sortIndex, initExtra);
    }

    /**
     * -1 shows videos page by page. A value of 0 or more shows that sort module's videos and maps
     * click positions back to entry positions with getPositionInEntry. The value is also given to
     * each adapter as its period index.
     */
    private int moduleIndex = -1;

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    /**
     * When true, loadContent shows the manager's getVideoItems list and makes no request. Clicks
     * in types 1 and 3 then post a RefreshModuleUiEvent instead of changing the play position.
     */
    private boolean needReloadDetail = false;

    public void setIfNeedReloadDetail(boolean needReloadDetail) {
        this.needReloadDetail = needReloadDetail;
    }

    private void applyParams(int columnCount, boolean isGridMode,
                             boolean needReload, int viewType, String sourceType,
                             String filterType, int currentTab, String subFilterType, boolean noTabs, int topMargin) {
        this.columnCount = columnCount;
        this.isGridMode = isGridMode;
        this.viewType = viewType;
        this.sourceType = sourceType;
        this.filterType = filterType;
        this.currentTab = currentTab;
        this.subFilterType = subFilterType;
        this.noTabs = noTabs;
        this.topMargin = topMargin;
        this.horizontal = false;
        // Dropping the old grid means onConfigurationChanged has no grid to adjust until
        // setContentView builds one again.
        gridView = null;

        // Paired with removeCallback in release.
        CacheManager.getInstance().addCallback(cacheCallback);
        // A request is forced only when the manager holds no items for cacheKey and needReload is
        // false. Example: no cached items and needReload false gives loadContent(true); cached
        // items give loadContent(false) whatever needReload is.
        boolean refresh = OnlineDetailDataManager.getInstance().hasEntryItems(cacheKey) ? false : !needReload;
        loadContent(refresh);
    }

    /**
     * 释放资源
     */
    public void release() {
        CacheManager.getInstance().removeCallback(cacheCallback);
        CacheManager.getInstance().cleanup();
    }

    @SuppressWarnings("deprecation")
    public void loadContent(boolean needRequest) {
        contentContainer.setVisibility(View.VISIBLE);
        contentContainer.removeAllViews();
        showProgress();

        // The two branches differ only in that footer and header dividers are turned off for list
        // views of types other than 1 and 3.
        if (viewType != 1 && viewType != 3) {
            if (isGridMode) {
                listView = new GridView(context);
            } else {
                listView = new ListView(context);
                ((ListView) listView).setFooterDividersEnabled(false);
                ((ListView) listView).setHeaderDividersEnabled(false);
            }
            listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            listView.setClipToPadding(false);

        } else {
            if (isGridMode) {
                listView = new GridView(context);
            } else {
                listView = new ListView(context);
            }
            listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            listView.setClipToPadding(false);
        }

        // Clearing the adapter makes hasContent false and lets onDataLoaded accept results for any
        // view type until new content is built.
        adapter = null;
        // Normalises sourceType: a value equal to the MZ_MIX source type is kept, and every other
        // value becomes the LS source type.
        if (RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType()
                .equals(sourceType)) {
            sourceType = RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType();
        } else {
            sourceType = RequestManagerBusiness.SourceType.LS.getmSourceType();
        }
        if (needReloadDetail) {
            Message message = new Message();
            message.what = msgShowList;
            handler.sendMessage(message);
        } else {
            // Results come back asynchronously through dataListener, keyed by cacheKey and checked
            // against loadTag.
            OnlineDetailDataManager.getInstance().getVideoList(cacheKey, currentTab, filterType, subFilterType, needRequest, viewType, extra, loadTag);
        }
    }

    /**
     * Types 3 and 5 get player-coloured progress text. Type 1 is centred at wrap size. Other types
     * keep the layout params generated when the view was inflated against contentContainer.
     */
    private void showProgress() {
        View progressView = LayoutInflater.from(context).inflate(LayoutRes2.vb_video_progress_view, contentContainer, false);
        progressView.setMinimumHeight(dimens.getDimensionPixelSize(Dimen.vb_load_progress_height));
        progressView.findViewById(IdRes2.media_progressContainer).setVisibility(View.VISIBLE);
        if ((viewType == 3 || viewType == 5)) {
            ((TextView)progressView.findViewById(IdRes2.media_progress_text)).setTextColor(getResources().getColor(ColorRes2.vb_video_loading_cp_tip_color));
        }
        if (viewType == 1) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            contentContainer.addView(progressView, layoutParams);
        } else {
            contentContainer.addView(progressView);
        }
    }

    /**
     * Shows one tab per filter value when the entry has more than one and noTabs is false, reusing
     * the existing tab view when its tag equals detailType. Otherwise tabs and divider are hidden
     * with height 0. Finally the list is offset by the tab height, unless that step is left to the
     * layout listener.
     */
    public void setScrollTabView(final int currentPage) {
        Log.d(TAG, "video setScrollTabView()");
        boolean skipLayout = false;
        int height = 0;
        OnlineDetailDataManager.ProgramDetailEntry entry = OnlineDetailDataManager.getInstance().findEntry(cacheKey);
        if (entry != null) {
            final ArrayList<String> titles = entry.getFilterValues();
            dimens.getDimensionPixelSize(Dimen.vb_divider_height);
            if (!noTabs && titles != null && titles.size() > 1) {
                tabContainer.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                View childView = tabContainer.getChildAt(0);
                boolean mismatchType = false;
                // A tag different from detailType forces a new tab view. Example: a row built
                // while detailType was 1 is replaced once detailType becomes 2.
                if (childView != null && childView.getTag() != null) {
                    mismatchType = ((int)childView.getTag()) != detailType;
                }
                if (childView != null && childView instanceof ScrollingTabContainerView && !mismatchType) {
                    tabContainerView = (ScrollingTabContainerView) childView;
                    // In the reuse branch, player types use the player tab height only when
                    // hasTabs is set; otherwise they use the variety-list tab height.
                    height = dimens.getDimensionPixelOffset(Dimen.vb_video_tv_varietylist_tab_height);
                    if (viewType == 3 || viewType == 5) {
                        if (hasTabs) {
                            height = dimens.getDimensionPixelOffset(Dimen.vb_video_tv_varietylist_player_tab_height);
                        }
                        divider.setBackgroundColor(getResources().getColor(ColorRes2.vb_video_list_divider_color));
                    } else {
                        divider.setBackgroundColor(getResources().getColor(ColorRes2.vb_video_list_detail_divider_color));
                        // the list is laid out once the tab view has its height
                        tabContainerView.addOnLayoutChangeListener(layoutChangeListener);
                        skipLayout = true;
                    }
                } else {
                    // Builds a new tab view sized and styled by view type. Its tag records
                    // detailType for the reuse check above.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) divider.getLayoutParams();
                    tabContainerView = new ScrollingTabContainerView(context, null, false);
                    tabContainerView.setTag(detailType);
                    if (viewType == 3 || viewType == 5) {
                        int padding = 0;
                        if (horizontal) {
                            padding = dimens.getDimensionPixelOffset(Dimen.vb_pagertitle_left_padding_horizontal);
                        } else {
                            padding = dimens.getDimensionPixelOffset(Dimen.vb_pagertitle_left_margin);
                        }
                        int topMarginValue = 0;
                        // The handler calls this before setContentView, which is what sets
                        // hasTabs, so the first build in this view's life gets no extra top
                        // padding.
                        if (hasTabs) {
                            topMarginValue = dimens.getDimensionPixelOffset(Dimen.vb_video_online_top_margin);
                        }
                        tabContainerView.setPadding(padding, topMarginValue, padding, dimens.getDimensionPixelOffset(Dimen.vb_pagertitle_bottom_padding));
                        height = dimens.getDimensionPixelOffset(Dimen.vb_video_tv_varietylist_player_tab_height);
                        divider.setBackgroundColor(getResources().getColor(ColorRes2.vb_video_list_divider_color));
                        tabContainerView.setTabIndicatorDrawable(getResources().getDrawable(DrawableRes2.vb_video_tab_selected));
                    } else {
                        int padding = dimens.getDimensionPixelSize(Dimen.vb_content_spacing);
                        divider.setBackgroundColor(getResources().getColor(ColorRes2.vb_video_list_detail_divider_color));
                        tabContainerView.setPadding(padding, 0, padding, dimens.getDimensionPixelOffset(Dimen.vb_pagertitle_bottom_padding));
                        height = dimens.getDimensionPixelSize(Dimen.vb_channelprogramdetail_tab_height);
                        tabContainerView.setTabIndicatorDrawable(getResources().getDrawable(DrawableRes2.vb_video_tab_selected_normal));
                    }
                    if (lp != null) {
                        // Places the divider directly below the tab row, using the tab height as
                        // its top margin.
                        lp.topMargin = height;
                        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        lp.height = dimens.getDimensionPixelOffset(Dimen.vb_divider_height);
                        divider.setLayoutParams(lp);
                    }
                    tabContainerView.setTabIndicatorWidth(getResources().getDimensionPixelSize(Dimen.vb_video_tv_varietylist_tabindicator_width));
                    tabContainerView.setHeight(height);
                    tabContainer.removeAllViews();
                    tabContainer.addView(tabContainerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 19f));
                    // The tab container takes exactly the tab height and is pushed down by
                    // topMargin.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                    layoutParams.topMargin = topMargin;
                    tabContainer.setLayoutParams(layoutParams);
                }
                // Tabs are filled only when the tab view is empty, so a reused view keeps its tabs
                // and only changes its selection. Null titles get no tab.
                if (tabContainerView.getTabItemCount() == 0) {
                        int tabPadding = dimens.getDimensionPixelSize(Dimen.vb_similar_tabPadding);
                        for (int i = 0; i < titles.size(); i++) {
                            String title = titles.get(i);
                            if (title != null) {
                                ActionBar.Tab tab = tabContainerView.newTab();
                                View tabView = LayoutInflater.from(context)
                                        .inflate(
                                                LayoutRes2.vb_channelprogramdetail_videolist_tab_item, null, false);
                                TextView textView = (TextView) tabView.findViewById(IdRes2.channelprogramdetail_videolist_tab_item_text);
                                textView.setText(title);
                                if (viewType == 3
                                        || viewType == 5) {
                                    // Player types replace the default horizontal tab padding and
                                    // use the player tab text style.
                                    tabPadding = dimens.getDimensionPixelOffset(Dimen.vb_similar_horizontal_tabPadding);
                                    textView.setTextAppearance(context, style.vb_Video_Online_Episode_player_tab);
                                }
                                textView.setPadding(tabPadding, 0, tabPadding, 0);
                                tab.setCustomView(tabView);
                                tab.setTabListener(tabListener);
                                // Tabs are added unselected; the selection is applied once, for
                                // currentPage, after the loop.
                                tabContainerView.addTab(tab, false);
                            }
                        }
                    }
                tabContainerView.setTabSelected(currentPage);
            } else {
                tabContainer.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                height = 0;
            }
        } else {
            tabContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            height = 0;
        }
        if (!skipLayout) {
            setVideoListViewLayoutParams(height);
        }
    }

    /**
     * Moves the list below the tab row. Types 1, 3 and 5 use a top margin: for 3, topMargin 20 and
     * height 48 give a margin of 68. Type 1 also moves its padding into margins, so paddingTop 10
     * gives 78. Type 2 uses height alone. Other types add topMargin+height as top padding, and
     * because loadContent disabled clipToPadding, content scrolls under the tab row.
     */
    private void setVideoListViewLayoutParams(int height) {
        //设置listview 的配置
            if (listView != null) {
                if (viewType == 1 || viewType == 3 || viewType == 5) {
                    FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    if (viewType == 1) {
                        scrollParams.setMargins(listView.getPaddingLeft(), listView.getPaddingTop() + height + topMargin, listView.getPaddingRight(), listView.getPaddingBottom());
                        listView.setPadding(0, 0, 0, 0);
                    } else {
                        scrollParams.setMargins(0, topMargin + height, 0, 0);
                        listView.setPadding(0, 0, 0, 0);
                    }
                    listView.setLayoutParams(scrollParams);
                } else if (viewType == 2) {
                    FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    scrollParams.setMargins(0, height, 0, 0);
                    listView.setLayoutParams(scrollParams);
                    listView.setPadding(0, 0, 0, 0);
                } else {
                    listView.setPadding(listView.getPaddingLeft(), topMargin + height, listView.getPaddingRight(), 0);
                }
            }
    }

    /**
     * Updates the existing layout params in place for the tab row, the divider and, for type 1,
     * the list. A msgNotifyData is posted afterwards.
     */
    public void setTopOffset(int offset) {
        topMargin = offset;
        if (tabContainer != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = topMargin;
            }
        }
        if (divider != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) divider.getLayoutParams();
            if (layoutParams != null) {
                int dividerHeight = (int)context.getResources().getDimension(Dimen.vb_divider_height);
                // The divider ends where the offset begins. Example: an offset of 100 with a 2 px
                // divider gives a top margin of 98. getDimension is truncated to int.
                layoutParams.topMargin = topMargin - dividerHeight;
            }
        }
        if (viewType == 1 && listView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
            if (layoutParams != null) {
                int height = 0;
                if (tabContainer != null && tabContainer.getVisibility() == View.VISIBLE) {
                    // For type 1 with tabs visible, the list sits below the tab height plus the
                    // offset; otherwise it sits at the offset alone.
                    height = dimens.getDimensionPixelSize(Dimen.vb_channelprogramdetail_tab_height) + offset;
                } else {
                    height = offset;
                }
                layoutParams.topMargin = height;
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(msgNotifyData);
        }
    }

    /**
     * Only types 3 and 5 recompute padding. Every type still posts msgNotifyData. The top padding
     * choice follows the same rules as setContentView's grid branch, using viewType, horizontal
     * and hasTabs.
     */
    public void onConfigurationChanged(boolean isHorizontal) {
        Log.d(TAG, "video onConfigurationChanged isHorizontal = " + isHorizontal);
        if (viewType == 3 || viewType == 5) {
            int horizontalPadding = 0;
            int bottom = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_padding_bottom);
            int horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_padding_top);
            horizontal = isHorizontal;
            int left = dimens.getDimensionPixelOffset(Dimen.vb_channelprogramdetail_video_list_padding);
            if (horizontal) {
                horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_padding_horizontal_top);
                left = dimens.getDimensionPixelOffset(Dimen.vb_pagertitle_left_padding_horizontal);
                horizontalPadding = dimens.getDimensionPixelOffset(Dimen.vb_player_channelprogramdetail_video_list_horizontal_padding);
            } else {
                left = dimens.getDimensionPixelOffset(Dimen.vb_pagertitle_left_margin);
                horizontalPadding = dimens.getDimensionPixelOffset(Dimen.vb_player_channelprogramdetail_video_list_vertical_padding);
            }

            if (adapter != null) {
                adapter.setEditMode(horizontal);
            }
            int pagerTitleTopMargin = 0;
            if (hasTabs) {
                pagerTitleTopMargin = dimens.getDimensionPixelOffset(Dimen.vb_video_online_top_margin);
            }
            // Type 5 always uses the cache side padding. Its top padding is the grid top padding
            // with tabs and 0 without, whatever the orientation.
            if (viewType == 5) {
                horizontalPadding = dimens.getDimensionPixelOffset(Dimen.vb_player_widget_cache_tv_padding);
                if (hasTabs) {
                    horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_padding_top);
                } else {
                    horizontalTop = 0;
                }

            } else {
                if (horizontal) {
                    if (hasTabs) {
                        horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_padding_top);
                    } else {
                        horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_no_tab_padding_horizontal_top);
                    }
                } else {
                    if (hasTabs) {
                        horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_player_widget_cache_top_tab_padding);
                    } else {
                        horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_no_tab_padding_top);
                    }
                }
            }

            if (isGridMode) {
                if (gridView != null) {
                    gridView.setPadding(horizontalPadding, horizontalTop, horizontalPadding, bottom);
                    // Setting the adapter again makes the grid rebuild its item views after
                    // setEditMode has changed the adapter's mode.
                    gridView.setAdapter(adapter);
                }
            }

            if (tabContainerView != null) {
                tabContainerView.setPadding(left, pagerTitleTopMargin, left, dimens.getDimensionPixelOffset(Dimen.vb_pagertitle_bottom_padding));
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(msgNotifyData);
        }
    }

    /**
     * Stores its arguments for refreshView, looks up the entry and builds a new adapter in the
     * existing list or grid. If the page is empty, it shows progress when needProgress is set and
     * the empty view otherwise. A missing entry always gives the empty view.
     */
    public void setContentView(int page, int index, String itemVid, boolean needProgress) {
        currentPage = page;
        currentIndex = index;
        currentItemVid = itemVid;

        Log.d(TAG, "@@@ setContentView page=" + page + " index=" + index + " itemVid=" + itemVid);

        OnlineDetailDataManager.ProgramDetailEntry entry = OnlineDetailDataManager.getInstance().findEntry(cacheKey);

        if (entry != null) {
            ArrayList<String> titles = entry.getFilterValues();
            if (titles != null && titles.size() > 1) {
                hasTabs = true;
            }
            ArrayList<ChannelProgramDetailVideoItemBean> list = null;
            // A negative moduleIndex pages through the entry using itemVid. Otherwise the sort
            // module's full list is used.
            if (moduleIndex < 0) {
                list = entry.getVideosByPage(page, itemVid);
            } else {
                list = entry.getSortModuleVideos(moduleIndex);
            }
            if (list != null && list.size() > 0) {

                // Grid padding starts from the detail defaults. Player types 3 and 5 then override
                // padding, bottom and top from the current orientation and hasTabs, and also set
                // horizontal for the adapter.
                if (isGridMode) {
                    gridView = (GridView) listView;
                    int horizontalPadding = dimens.getDimensionPixelSize(Dimen.vb_channelprogramdetail_video_list_padding);
                    int bottom = dimens.getDimensionPixelSize(Dimen.vb_channelprogram_detail_video_grid_view_padding_horizontal_bottom);
                    int horizontalTop = dimens.getDimensionPixelSize(Dimen.vb_channelprogram_detail_video_grid_view_padding_horizontal_top);
                    int spacing = dimens.getDimensionPixelSize(Dimen.vb_channelprogram_detail_video_grid_view_spacing);
                    if (viewType == 3 || viewType == 5) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            horizontal = true;
                            horizontalPadding = dimens.getDimensionPixelOffset(Dimen.vb_player_channelprogramdetail_video_list_horizontal_padding);
                            bottom = dimens.getDimensionPixelSize(Dimen.vb_channelprogram_detail_video_grid_view_padding_bottom);
                        } else {
                            horizontal = false;
                            horizontalPadding = dimens.getDimensionPixelOffset(Dimen.vb_player_channelprogramdetail_video_list_vertical_padding);
                            bottom = dimens.getDimensionPixelSize(Dimen.vb_channelprogram_detail_video_grid_view_padding_horizontal_bottom);
                        }
                        if (viewType == 5) {
                            if (hasTabs) {
                                horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_padding_top);
                            } else {
                                horizontalTop = 0;
                            }
                        } else {
                            if (horizontal) {
                                if (hasTabs) {
                                    horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_padding_top);
                                } else {
                                    horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_no_tab_padding_horizontal_top);
                                }
                            } else {
                                if (hasTabs) {
                                    horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_player_widget_cache_top_tab_padding);
                                } else {
                                    horizontalTop = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_no_tab_padding_top);
                                }
                            }
                        }
                    }

                    // The adapter is created after horizontal is updated, so its layout mode
                    // matches the current orientation.
                    adapter = new ChannelProgramDetailEpisodesAdapter(context,viewType, horizontal);
                    adapter.setPeriodIndex(moduleIndex);
                    gridView.setPadding(horizontalPadding, horizontalTop, horizontalPadding, bottom);
                    gridView.setSelector(ColorRes2.transparent);
                    gridView.setNumColumns(columnCount);
                    if (viewType == 5 || viewType == 3) {
                        spacing = dimens.getDimensionPixelOffset(Dimen.vb_channelprogram_detail_video_grid_view_player_spacing);
                    }
                    gridView.setVerticalSpacing(spacing);
                    gridView.setClipToPadding(false);
                    gridView.setAdapter(adapter);
                    // Grid items use item type 10 and list items use 1. The episodes are set after
                    // the adapter is attached.
                    adapter.setItemType(10);
                    adapter.setEpisodes(cacheKey, page, list);
                    contentContainer.addView(gridView);

                    adapter.setOnEpisodeClickListener(adapterItemListener);
                } else {
                    // The local variable shadows the field and relies on loadContent having
                    // created a ListView, which it does when isGridMode is false.
                    ListView listView = (ListView) this.listView;
                    listView.setDivider(null);
                    if (viewType == 3
                            || viewType == 5) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            horizontal = true;
                        } else {
                            horizontal = false;
                        }
                    }
                    adapter = new ChannelProgramDetailEpisodesAdapter(context, viewType, horizontal);
                    adapter.setPeriodIndex(moduleIndex);
                    listView.setAdapter(adapter);
                    adapter.setItemType(1);
                    adapter.setEpisodes(cacheKey, page, list);
                    contentContainer.addView(listView);
                    adapter.setOnEpisodeClickListener(adapterItemListener);
                }
            } else {
                if (needProgress) {
                    adapter = null;
                    showProgress();
                } else {
                    setEmptyView();
                }
            }
        } else {
            setEmptyView();
        }
    }

    /**
     * Builds the reload-mode list from getVideoItems as page 0. Like the list branch of
     * setContentView, it assumes listView is a ListView.
     */
    public void setContentListView() {
        ArrayList<ChannelProgramDetailVideoItemBean> list = OnlineDetailDataManager.getInstance().getVideoItems();
        if (list != null && list.size() > 0) {
            ListView listView = (ListView) this.listView;
            listView.setDivider(null);
            if (viewType == 3
                    || viewType == 5) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    horizontal = true;
                } else {
                    horizontal = false;
                }
            }
            adapter = new ChannelProgramDetailEpisodesAdapter(context, viewType, horizontal);
            adapter.setPeriodIndex(moduleIndex);
            listView.setAdapter(adapter);
            adapter.setItemType(1);
            adapter.setEpisodes(cacheKey, 0, list);
            contentContainer.addView(listView);
            adapter.setOnEpisodeClickListener(adapterItemListener);
        } else {
            setEmptyView();
        }
    }

    /**
     * For types 1 and 3, a click either posts a module refresh event, when needReloadDetail is
     * set, or reports the click and stores the play position under currentTab. Other types start a
     * download for items not yet cached that allow downloading.
     */
    ChannelProgramDetailEpisodesAdapter.OnEpisodeClickListener adapterItemListener = new ChannelProgramDetailEpisodesAdapter.OnEpisodeClickListener() {

        @Override
        public void onEpisodeClick(int position, ChannelProgramDetailVideoItemBean bean) {
            if (viewType == 1 || viewType == 3){
                if(moduleIndex >= 0) {
                    // Module positions are converted to entry positions, so the host and the
                    // manager see the index within the whole entry.
                    position = OnlineDetailDataManager.getInstance().getPositionInEntry(cacheKey, moduleIndex, position);
                }
                if (needReloadDetail && bean != null) {
                    // Null aid or vid is sent as "0", so the event always carries two strings.
                    String aid = bean.getAid();
                    if (aid == null) {
                        aid = "0";
                    }
                    String vid = bean.getVid();
                    if (vid == null) {
                        vid = "0";
                    }
                    Log.d("Alex","click currentBean.vid = " + vid);
                    EventCast.getInstance().post("RefreshModuleUiEvent", aid, vid);
                } else {
                    if (itemListener != null)
                        itemListener.onItemClick(null, cacheKey, currentTab, position, true);
                    OnlineDetailDataManager.getInstance().setCurrentPlayPosition(cacheKey, currentTab, position, true);
                }
            } else {
                if (bean != null && !bean.isExistOrDownload() && bean.isAllownDownload()) {
                    CacheManager.getInstance().download(bean);
                }
            }
        }
    };

    /**
     * Attached to the empty view only for view types 2 and 5 while the network is connected; it
     * passes detailType so the host knows which content to retry.
     */
    private VideoEmptyView.OnRefreshClickListener emptyRetryListener = new VideoEmptyView.OnRefreshClickListener() {
        @Override
        public void onRefreshClick() {
            if (itemListener != null) {
                itemListener.onRetry(detailType);
            }
        }
    };

    /**
     * When the first content child is already a list or grid, only the tab selection is refreshed.
     * Otherwise, for example while a progress view is showing, tabs and content are rebuilt from
     * the stored page, index and itemVid, with no progress fallback, so empty data shows the empty
     * view.
     */
    public void refreshView() {
        boolean needFresh = true;
        if (contentContainer.getChildCount() > 0) {
            View view = contentContainer.getChildAt(0);
            if ((view instanceof GridView) || (view instanceof ListView)) {
                needFresh = false;
            }
        }

        Log.d(TAG, "video refreshView needFresh = " + needFresh);
        if (tabContainerView != null) {
            tabContainerView.setTabSelected(currentPage);
        }
        if (needFresh) {
            contentContainer.removeAllViews();
            setScrollTabView(currentPage);
            setContentView(currentPage, currentIndex, currentItemVid, false);
        }
    }

    /**
     * When the flag is set, cached videos are loaded on a new thread, and the adapter release is
     * then posted to handler so it does not run on that thread. With update false, no message is
     * posted.
     */
    public void refreshAdapterAsync(final boolean update) {
        if (ConstansBean.mIsFisrtOrCachedVideoNotify) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.loadCachedVideos();
                    if (update && handler != null) {
                        handler.sendEmptyMessage(msgRefreshTabs);
                    }
                }
            }).start();
        } else {
            if (update && handler != null) {
                handler.sendEmptyMessage(msgRefreshTabs);
            }
        }
    }

    /**
     * Adds a full-size empty view on top of whatever contentContainer holds. With network, types 2
     * and 5 show a message for episodes (detailType 1) or for other content, plus a retry. All
     * other cases show the network image with no refresh listener.
     */
    public void setEmptyView() {
        VideoEmptyView emptyView = new VideoEmptyView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        contentContainer.addView(emptyView, params);

        VideoEmptyView.OnRefreshClickListener refreshClickListener = null;

        if (CommonUtil.isNetworkConnected(context)) {
            if (viewType == 2 || viewType == 5) {
                if (detailType == 1) {
                    if (viewType == 2) {
                        emptyView.setActionButtonText(AppResources.StringRes2.vb_no_episodes);
                    } else if (viewType == 5 ) {
                        emptyView.showError(AppResources.StringRes2.vb_no_episodes , AppResources.ColorRes2.vb_video_color);
                    }
                } else {
                    if (viewType == 2) {
                        emptyView.setActionButtonText(AppResources.StringRes2.vb_no_behind_scenes);
                    } else if(viewType == 5 ) {
                        emptyView.showError(AppResources.StringRes2.vb_no_behind_scenes , AppResources.ColorRes2.vb_video_color);
                    }
                }
                refreshClickListener = emptyRetryListener;
            }else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showEmptyImage(AppResources.DrawableRes2.network_exception);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmptyImage(AppResources.DrawableRes2.network_exception);

        }

        emptyView.setOnRefrshClickListener(refreshClickListener);
    }

    /**
     * Selecting a tab resets both filters to "0", reloads that page from the manager without
     * forcing a request, and only then tells the host.
     */
    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {

        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
            int position = tab.getPosition();
            currentTab = position;
            filterType = "0";
            subFilterType = "0";
            loadContent(false);
            if (itemListener != null) {
                itemListener.onTabSelected2(position);
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {

        }

    };

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * False while loading, after loadContent has dropped the adapter, and when the built page is
     * empty.
     */
    public boolean hasContent() {
        return adapter != null && adapter.getCount() > 0;
    }


    /**
     * Should be set before a load starts; onDataLoaded compares incoming tags with this value.
     */
    public void setLoadTag(String tag) {
        loadTag = tag;
    }

    /**
     * Set to true at the end of setDetailParams; nothing in this class sets it back to false.
     */
    private boolean detailLoaded = false;

    public boolean isLoaded() {
        return detailLoaded;
    }


    /**
     * Registered in applyParams and removed in release. Any cached item change refreshes the
     * adapter and notifies the host, but of the state changes only the value 2 reaches the host.
     */
    CacheManager.Callback2 cacheCallback = new CacheManager.Callback2() {

        @Override
        public void onItemChanged(Object bean, boolean cache) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (itemListener != null) {
                itemListener.onContentChanged();
            }
        }

        @Override
        public void onStateChanged(int viewtype) {
            switch (viewtype) {
            case 2:
                if (itemListener != null) {
                    itemListener.onContentChanged();
                }
                break;
            default:
                break;
            }
        }

    };

}
