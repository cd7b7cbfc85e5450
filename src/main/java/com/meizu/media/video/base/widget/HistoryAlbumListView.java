/*
 * Shows one key's album list as an optional strip of filter tabs above a ListView, and fills the
 * list when the shared HistoryAlbumData source reports data. loadAlbumList clears the content
 * area, shows a spinner, creates a fresh ListView and asks HistoryAlbumData for the current tab's
 * videos. futureListener accepts a report only when it matches this view's key and loadTag and no
 * albums are shown yet, then hands it to mHandler. The handler clears the content area, builds the
 * tab strip, and then fills the list. The tab strip sets the list's top margin, and the list must
 * already exist from loadAlbumList. Choosing a tab stores its position and tag as the new page and
 * filter, then loads again, so key, currentTabPosition, mSelectedTag, adapter and listView are
 * state shared by all of these paths.
 */
package com.meizu.media.video.base.widget;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.FragmentTransaction;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.common.widget.ScrollingTabContainerView;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.HistoryAlbumData;
import com.meizu.media.video.base.online.ui.HistoryAlbumData.FilterGroup;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramVideoAlbumBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramAlbumAdapter;
import com.meizu.media.video.base.util.CacheManager;
import com.meizu.media.video.base.util.DimenHelper;

import java.util.ArrayList;

public class HistoryAlbumListView extends LinearLayout {
    static final String TAG = "HistoryAlbumListView";
    private String key;
    private Context context;
    private AbsListView listView;
    private ViewGroup mRootView;
    private FrameLayout mTabContainer;
    private View mDivider;
    private FrameLayout contentContainer;
    private ChannelProgramAlbumAdapter adapter;
    private OnItemListener itemListener;
    private DimenHelper dimens;
    private String mSelectedTag, channelId, loadTag;
    private String mSourceType, mSortKey;

    private int currentPage, currentIndex;
    private String currentFilter;
    private final int MSG_LOAD_CONTENT = 1;
    private final int MSG_NOTIFY_DATA = 2;
    private final int MSG_CLEAR_ADAPTER = 3;
    private boolean mIsDetail = false;
    private boolean hasMultipleTabs = false;
    private ScrollingTabContainerView mScrollTabView = null;
    /**
     * Runs when HistoryAlbumData finishes a load. A null loadTag accepts any sortKey, and a set
     * one must equal it. A null or empty adapter lets a later report rebuild the view, so a page
     * still showing the spinner can be filled by the next report. The work is posted as
     * MSG_LOAD_CONTENT, so the view changes happen on mHandler's thread and not on the caller's
     * thread.
     */
    HistoryAlbumData.DataDoneListener futureListener = new HistoryAlbumData.DataDoneListener() {
        @Override
        public void onDataDone(String key, int currentPage, String itemVid, String filterType, boolean detailFirst, int index, int totalOfLoaded, int totalOfNeedLoad, String sortKey) {
            Log.d(TAG, "@@@ onFutureDone key="+key+" currentPage="+currentPage+" itemVid="+itemVid+" filterType="+filterType+" detailFirst="+detailFirst);

            if ((loadTag == null || loadTag.equals(sortKey)) && (StringUtils.equals(key, HistoryAlbumListView.this.key))) {
                if (adapter == null || adapter.getCount() == 0) {
                    AlbumLoadResult result = new AlbumLoadResult();
                    result.key = key;
                    result.page = currentPage;
                    result.itemVid = itemVid;
                    result.filterType = filterType;
                    result.detailFirst = detailFirst;
                    result.index = index;
                    // Storing the reported page here makes the next loadAlbumList and every album
                    // click use that page.
                    currentTabPosition = result.page;
                    Message msg = new Message();
                    msg.what = MSG_LOAD_CONTENT;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * Callbacks to the host. isActive decides whether a posted load result may change the view at
     * all.
     */
    public interface OnItemListener {
        public void onPageRequested(int page);

        public void onAlbumClicked(ChannelProgramVideoAlbumBean album, String key, int page, int index, boolean clickable);

        public void onTabChanged(int position);

        public void onDataChanged();

        boolean isActive();
    }

    public void setmOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public HistoryAlbumListView(Context context) {
        super(context);
        init(context);
    }

    public HistoryAlbumListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public HistoryAlbumListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the shared layout into this view and keeps the tab frame, the divider and the
     * content frame, which every later method uses.
     */
    public void init(Context context) {
        this.context = context;
        dimens = DimenHelper.getInstance();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = (ViewGroup) inflater.inflate(AppResources.LayoutRes2.vb_detail_videolist_item, this);
        mTabContainer = (FrameLayout) mRootView.findViewById(AppResources.IdRes2.detail_video_list_item_tab);
        mDivider = findViewById(AppResources.IdRes2.detail_video_divider);
        contentContainer = (FrameLayout) mRootView.findViewById(AppResources.IdRes2.detail_video_list_item_content);
    }

    /**
     * Each call throws away the old list and adapter, so setContentView must run after it, because
     * it casts and fills this new ListView. The fromPreviousData argument is not read.
     */
    public void loadAlbumList(boolean fromPreviousData) {
        contentContainer.setVisibility(View.VISIBLE);
        contentContainer.removeAllViews();
        showLoadingView();
        listView = new ListView(context);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setClipToPadding(false);
        adapter = null;
        // Calling equals on the MZ_MIX string means a null mSourceType is handled. Any value other
        // than MZ_MIX, null included, becomes LS.
        if (RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType().equals(mSourceType)) {
            mSourceType = RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType();
        } else {
            mSourceType = RequestManagerBusiness.SourceType.LS.getmSourceType();
        }
        // The request uses the current tab position, the selected filter tag and loadTag. Its
        // answer comes back through futureListener.
        HistoryAlbumData.getInstance().getVideoList(key, currentTabPosition, channelId, mSortKey, mSelectedTag, loadTag);
    }

    /**
     * Adds a centered spinner to the content frame without clearing it first. Callers either
     * cleared it before or want the spinner added on top.
     */
    private void showLoadingView() {
        // 加载进度
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_video_progress_view, contentContainer, false);
        view.setMinimumHeight(dimens.getDimensionPixelSize(AppResources.Dimen.vb_load_progress_height));
        view.findViewById(AppResources.IdRes2.media_progressContainer).setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressLayoutParams.gravity = Gravity.CENTER;
        contentContainer.addView(view, progressLayoutParams);
    }

    private int mTopMargin = 0;

    /**
     * Shows tabs only when the key's filter group has two or more filter names. Otherwise it hides
     * the tab frame and the divider and leaves tab_height at 0.
     */
    public void setScrollTabView(int currentPageIndex) {
        Log.d(TAG, "video setScrollTabView()");
        FilterGroup group = HistoryAlbumData.getInstance().findFilterGroup(key);
        int tab_height = 0;
        if (group != null) {
            ArrayList<String> names = group.getFilterNames();
            int divide_height = dimens.getDimensionPixelSize(AppResources.Dimen.vb_divider_height);
            if (names != null && names.size() > 1) {
                mTabContainer.setVisibility(View.VISIBLE);
                mDivider.setVisibility(View.VISIBLE);
                View child = mTabContainer.getChildAt(0);
                if (child != null && child.getTag() != null) {
                    int tempRes = (Integer) child.getTag();
                }
                // An existing tab strip is reused and its current height is read. Only a new strip
                // gets the fixed height from vb_channelprogramdetail_tab_height.
                if (child != null && child instanceof ScrollingTabContainerView) {
                    mScrollTabView = (ScrollingTabContainerView) child;
                    tab_height = mScrollTabView.getHeight();
                } else {
                    mScrollTabView = new ScrollingTabContainerView(context, null, false);
                    int padding = dimens.getDimensionPixelSize(AppResources.Dimen.vb_content_spacing);
                    mScrollTabView.setPadding(padding, 0, padding, 0);
                    tab_height = dimens.getDimensionPixelSize(AppResources.Dimen.vb_channelprogramdetail_tab_height);
                    mTabContainer.setBackgroundColor(getResources().getColor(AppResources.ColorRes2.vb_channeldetail_sub_tab_background_color));
                    mScrollTabView.setTabIndicatorDrawable(getResources().getDrawable(AppResources.DrawableRes2.vb_video_tab_selected_normal));
                    mScrollTabView.setHeight(tab_height);
                    mTabContainer.removeAllViews();
                    mTabContainer.addView(mScrollTabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 19));
                    FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tab_height);
                    vp.topMargin = mTopMargin;
                    mTabContainer.setLayoutParams(vp);
                }
                // Tabs are added only while the strip is empty, so calling this again for a new
                // page does not add the names a second time. Null names are skipped, so a tab's
                // position can differ from its index in names.
                if (mScrollTabView.getTabItemCount() == 0) {
                    int tabspace = dimens.getDimensionPixelSize(AppResources.Dimen.vb_similar_tabPadding);
                    int size = names.size();
                    for (int i = 0; i < size; i++) {
                        String tabName = names.get(i);
                        if (tabName != null) {
                            Tab tab = mScrollTabView.newTab();

                            View tabView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_channelprogramdetail_videolist_tab_item, null, false);
                            TextView titleView = (TextView) tabView.findViewById(AppResources.IdRes2.channelprogramdetail_videolist_tab_item_text);
                            titleView.setText(tabName);
                            titleView.setPadding(tabspace, 0, tabspace, 0);
                            tab.setCustomView(tabView);
                            tab.setTabListener(mTabListener);
                            tab.setTag(tabName);
                            mScrollTabView.addTab(tab, false);
                        }
                    }
                }
                // Marks the tab for the page being shown.
                mScrollTabView.setTabSelected(currentPageIndex);
            } else {
                tab_height = divide_height = 0;
                mTabContainer.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
            }
        } else {
            mTabContainer.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
        // Pushes the list below the tab strip. For example, with mTopMargin 0 and a 40px tab
        // strip, the list starts 40px down. With no tabs it starts at 0.
        if (listView != null) {
            FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vp.setMargins(0, mTopMargin + tab_height, 0, 0);
            listView.setPadding(0, 0, 0, 0);
            listView.setLayoutParams(vp);
        }
    }

    /**
     * The only handler that acts is onTabSelected. It uses the tab's position as the page and the
     * tab's tag, which is its display name, as the filter sent to the next request.
     */
    private ActionBar.TabListener mTabListener = new ActionBar.TabListener() {
        @Override
        public void onTabUnselected(Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabSelected(Tab tab, FragmentTransaction ft) {
            int newPage = tab.getPosition();
            currentTabPosition = newPage;
            mSelectedTag = (String) tab.getTag();
            loadAlbumList(false);
            if (itemListener != null) {
                itemListener.onTabChanged(newPage);
            }
        }

        @Override
        public void onTabReselected(Tab tab, FragmentTransaction ft) {
        }
    };

    /**
     * Records the requested page, index and filter. It then picks one of three outcomes: the album
     * list, a spinner when detailFirst is set and the list is still empty, or the empty view.
     */
    public void setContentView(int currentPageIndex, int currentIndex, String filterType, boolean detailFirst) {
        currentPage = currentPageIndex;
        this.currentIndex = currentIndex;
        currentFilter = filterType;
        Log.d(TAG, "@@@ setContentView page=" + currentPageIndex + " index=" + currentIndex + " filter=" + filterType + " mKey = " + key);
        FilterGroup group = HistoryAlbumData.getInstance().findFilterGroup(key);
        if (group != null) {
            ArrayList<String> names = group.getFilterNames();
            if (names != null && names.size() > 1) {
                // This flag is only ever set to true here and is never reset.
                hasMultipleTabs = true;
            }
            ArrayList<ChannelProgramVideoAlbumBean> list = group.getAlbumList(currentPageIndex, filterType);
            if (list != null && list.size() > 0) {
                // Relies on the ListView that loadAlbumList created. A new adapter is made on
                // every call, so old rows are never reused across pages.
                ListView listView = (ListView) this.listView;
                listView.setDivider(null);
                adapter = new ChannelProgramAlbumAdapter(context, mIsDetail);
                listView.setAdapter(adapter);
                adapter.setAlbums(key, currentPageIndex, list);
                contentContainer.addView(listView);
                adapter.setListener(adapterListener);
                // Scrolls to the remembered item only when the page shown is the shared current
                // page and the index is within range. For example, with index 5 and 10 albums it
                // scrolls to row 5. With index 12 it does not scroll.
                if (currentPageIndex == HistoryAlbumData.getInstance().currentPage) {
                    int index = HistoryAlbumData.getInstance().currentIndex;
                    if (index >= 0 && index < adapter.getCount()) {
                        listView.smoothScrollToPosition(index);
                    }
                }
            } else if (detailFirst) {
                // Clearing the adapter keeps futureListener's gate open, so the next data report
                // for this key can fill the page.
                adapter = null;
                showLoadingView();
            } else {
                setEmptyView();
            }
        } else {
            setEmptyView();
        }
    }

    /**
     * On a result it refreshes the rows and tells the host that the data changed. On an error only
     * code 2 is passed on, and every other code is ignored.
     */
    CacheManager.Callback2 dataListener = new CacheManager.Callback2() {

        @Override
        public void onResult(Object obj, boolean fromCache) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (itemListener != null) {
                itemListener.onDataChanged();
            }
        }

        @Override
        public void onError(int errorCode) {
            switch (errorCode) {
                case 2:
                    if (itemListener != null) {
                        itemListener.onDataChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Adds an empty view showing the network_exception image on top of the content frame's current
     * children.
     */
    public void setEmptyView() {
        VideoEmptyView view = new VideoEmptyView(context);
        FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentContainer.addView(view, vp);
        view.setVisibility(View.VISIBLE);
        view.showEmptyImage(AppResources.DrawableRes2.network_exception);
        view.setOnRefrshClickListener(null);
    }

    /**
     * Carries the fields of one onDataDone report from the callback thread to mHandler.
     */
    public static class AlbumLoadResult {
        public String key;
        public int page;
        public int index;
        public String itemVid;
        public String filterType;
        public boolean detailFirst;
        public boolean retryOnEmpty;
    }

    /**
     * Created with no Looper argument, so it runs messages on the thread that built this view.
     * MSG_LOAD_CONTENT is ignored while the host is missing or inactive.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_CONTENT:
                    if (msg.obj != null) {
                        AlbumLoadResult result = (AlbumLoadResult) msg.obj;
                        if (itemListener != null && itemListener.isActive()) {
                            // Removes the spinner or any old list before the tabs and content are
                            // rebuilt. The tabs go first because setScrollTabView sets the list's
                            // margins.
                            contentContainer.removeAllViews();
                            setScrollTabView(result.page);
                            setContentView(result.page, result.index, result.filterType, result.detailFirst);
                        }
                    }
                    break;

                case MSG_NOTIFY_DATA:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_CLEAR_ADAPTER:
                    if (adapter != null) {
                        adapter.refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private int currentTabPosition = 0;
    /**
     * The adapter's first argument shadows the field of the same name, and it is forwarded as the
     * album's index. The page comes from the view's own currentTabPosition field.
     */
    ChannelProgramAlbumAdapter.AlbumClickListener adapterListener = new ChannelProgramAlbumAdapter.AlbumClickListener() {
        @Override
        public void onAlbumClick(int currentTabPosition, ChannelProgramVideoAlbumBean album) {
            if (itemListener != null) {
                itemListener.onAlbumClicked(album, key, HistoryAlbumListView.this.currentTabPosition, currentTabPosition, true);
            }

        }

    };

    /**
     * Set before loading so that only data reports whose sortKey matches this tag are accepted.
     */
    public void setLoadTag(String tag) {
        loadTag = tag;
    }

    /**
     * Asks the host for page 1 when refresh is tapped.
     */
    private VideoEmptyView.OnRefreshClickListener emptyViewListener = new VideoEmptyView.OnRefreshClickListener() {
        @Override
        public void onRefreshClick() {
            if (itemListener != null) {
                itemListener.onPageRequested(1);
            }
        }
    };
}
