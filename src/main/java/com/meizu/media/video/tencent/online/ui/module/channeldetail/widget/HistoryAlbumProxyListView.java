/*
 * Shows a paged album list backed by HistoryAlbumManager, with a scrolling tab strip when the
 * album group has more than one page entity. loadAlbum gets a key from the manager and calls
 * reloadList, which builds a new ListView with a loading footer and asks the manager for a page.
 * The manager answers through albumListener, which posts a LoadMessage to handler so the tabs and
 * list are rebuilt on the thread that created this view. Scrolling to the end requests more
 * albums, which are appended through msgMore. register must be called before loading, or no
 * results reach this view.
 */
package com.meizu.media.video.tencent.online.ui.module.channeldetail.widget;

import android.app.ActionBar;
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

import com.meizu.common.widget.LoadingView;
import com.meizu.media.common.widget.ScrollingTabContainerView;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumPageV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.util.CacheManager;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.meizu.media.video.tencent.online.ui.module.channeldetail.ChannelDetailAdapter;
import com.meizu.media.video.tencent.online.ui.module.channeldetail.HistoryAlbumManager;
import com.tencent.qqlive.player.meizu.R;

import java.util.ArrayList;

public class HistoryAlbumProxyListView extends LinearLayout {

	/**
	 * Message codes read by handler: msgContent builds the first page, msgNotifyData refreshes the
	 * adapter, msgClear calls adapter.refresh() and msgMore appends albums.
	 */
	private final int msgContent = 1;
	private final int msgNotifyData = 2;
	private final int msgClear = 3;
	private final int msgMore = 4;
	private Context context;
	
	/**
	 * Passed to each new ChannelDetailAdapter; setupLoad resets it to false.
	 */
	private boolean detailFirstFlag = false;
	private boolean hasMultipleTabs = false;
	/**
	 * Set by loadAlbum and reported by isLoaded.
	 */
	private boolean initialized;

	private FrameLayout tabContainer; // 如果有tab需要添加到这个容器
	private View divider;
	private FrameLayout contentContainer;
	private ViewGroup rootView;
	private View footerView;
	private ScrollingTabContainerView tabView = null;

	private ChannelDetailAdapter adapter;
	private ListView listView;
	private DimenHelper sizeHelper;

	/**
	 * When null, callbacks with any tag are accepted; otherwise albumListener only handles
	 * callbacks whose tag equals it. It is also passed to every manager load request.
	 */
	private String loadTag = null;
	private String channelId;
	private String pageKey;
	/**
	 * Group key returned by the manager. All lookups and loads use it, and callbacks carrying
	 * another key are dropped.
	 */
	private String loadKey;
	private String filterTag;
	private String sortOrder;
	
	private int currentIndex;
	private int currentPage;
	private String currentFilter;
	/**
	 * Index of the selected tab page. It is set by setupLoad, by tab selection and by each
	 * accepted callback, and it is sent with every load request.
	 */
	private int currentTabPage = 0;

	private OnItemListener itemListener;

	public HistoryAlbumProxyListView(Context context) {
		super(context);
		initView(context);
	}

	public HistoryAlbumProxyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HistoryAlbumProxyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setmOnItemListener(OnItemListener l) {
		this.itemListener = l;
	}

	/**
	 * Inflates the layout into this view and keeps its containers. The footer is inflated without
	 * a parent so that reloadList can attach it to each new ListView, and its animation is started
	 * only once, here.
	 */
	public void initView(Context context) {
		this.context = context;
		sizeHelper = DimenHelper.getInstance();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (ViewGroup) inflater.inflate(R.layout.vb_detail_videolist_item, this);
		tabContainer = (FrameLayout) rootView.findViewById(R.id.detail_video_list_item_tab);
		divider = findViewById(R.id.detail_video_divider);
		contentContainer = (FrameLayout) rootView.findViewById(R.id.detail_video_list_item_content);
		
		footerView = inflater.inflate(R.layout.vb_video_footer_progress_container, null);
		LoadingView footerProgress = (LoadingView) footerView.findViewById(R.id.video_footer_progressbar);
		footerProgress.startAnimator();
	}

	/**
	 * Must be paired with unregister; the manager holds albumListener until it is removed.
	 */
	public void register() {
		HistoryAlbumManager.getInstance().addListener(albumListener);
	}
	
	public void unregister(){
		HistoryAlbumManager.getInstance().removeListener(albumListener);
	}
	
	/**
	 * The key must be resolved first, because setupLoad calls reloadList, which loads with
	 * loadKey.
	 */
	public void loadAlbum(int currentPageIndex, String pageKey, String itemVid, String filterType, String index, String sort, int topOffset){
		resolveKey(pageKey, itemVid, sort);
		setupLoad(currentPageIndex, pageKey, itemVid, filterType, index, sort, topOffset);
		initialized = true;
	}

	private void resolveKey(String pageKey, String itemVid, String sort) {
		loadKey = HistoryAlbumManager.getInstance().initAlbumKey(pageKey, itemVid, sort);
	}

	/**
	 * Stores the paging state and registers dataListener with CacheManager, then starts a load.
	 * The sort sent to the manager is "0" here, whatever sortOrderV3 holds.
	 */
	private void setupLoad(int currentPage, String pageKey, String itemVid, String filterType, String index, String sortOrderV3, int topOffset) {
		currentTabPage = currentPage;
		this.pageKey = pageKey;
		this.channelId = itemVid;
		this.topOffset = topOffset;

		this.detailFirstFlag = false;
		this.filterTag = filterType;
		this.sortOrder = "0";
		CacheManager.getInstance().addCallback(dataListener);
		reloadList(!HistoryAlbumManager.getInstance().hasAlbums(loadKey));
	}

	/**
	 * Event 2 only forwards onDataChanged to itemListener. A data change first redraws the
	 * adapter's rows and then forwards.
	 */
	CacheManager.Callback2 dataListener = new CacheManager.Callback2() {
		@Override
		public void onStateChanged(int event) {
			switch (event) {
				case 2:
					if (itemListener != null) {
						itemListener.onDataChanged();
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onDataChanged(Object data, boolean mData) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			if (itemListener != null){
				itemListener.onDataChanged();
			}
		}
	};
	
	/**
	 * Removes the callback that setupLoad added.
	 */
	public void removeDataListener() {
		CacheManager.getInstance().removeCallback(dataListener);
	}

	/**
	 * Clears the content and shows a spinner, then builds a fresh ListView that is not yet added
	 * to contentContainer. setContentView adds it once albums arrive. The adapter is dropped so
	 * that the next non-more callback counts as a first page.
	 */
	public void reloadList(boolean showProgress) {
		contentContainer.setVisibility(View.VISIBLE);
		contentContainer.removeAllViews();
		showProgress();

		listView = new ListView(context);
		listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setClipToPadding(false);
		
		listView.setOnScrollListener(new ListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so with 20 albums the count is 21 and the load
				// fires when position 20 is visible at a scroll state change.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					HistoryAlbumManager.getInstance().loadMoreAlbums(loadKey, filterTag, currentTabPage, loadTag);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
		
		adapter = null;
		// A view can have only one parent, so the footer is detached from the previous list before
		// it is added to the new one.
		if (footerView.getParent() instanceof ViewGroup) {
			((ViewGroup) footerView.getParent()).removeViewInLayout(footerView);
		}
		footerView.setVisibility(View.VISIBLE);
		listView.addFooterView(footerView, null, false);
		HistoryAlbumManager.getInstance().loadAlbumPage(loadKey, filterTag, sortOrder, currentTabPage, channelId, loadTag);
	}

	/**
	 * Adds a centred spinner over the content. It stays until contentContainer is cleared by
	 * reloadList or by a msgContent message.
	 */
	private void showProgress() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View progressView = inflater.inflate(R.layout.vb_video_progress_view, contentContainer, false);
		progressView.setMinimumHeight(sizeHelper.getDimensionPixelSize(R.dimen.vb_load_progress_height));
		progressView.findViewById(R.id.media_progressContainer).setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flp.gravity = Gravity.CENTER;
		contentContainer.addView(progressView, flp);
	}

	/**
	 * Tabs are shown only when the group has two or more page entities; otherwise the strip and
	 * divider are hidden and tabHeight stays 0. An existing ScrollingTabContainerView child is
	 * reused, and tabs are added only when it has none, so repeated calls don't duplicate them.
	 * The list is then placed below the offset and strip: topOffset 100 with tabHeight 48 gives a
	 * top margin of 148.
	 */
	public void setScrollTabView(int page) {
		Log.d("HistoryAlbumListView", "video setScrollTabView()");
		int tabHeight = 0;
		HistoryAlbumManager.AlbumPageGroup group = HistoryAlbumManager.getInstance().findGroup(loadKey);
		if (group == null){
			tabContainer.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			ArrayList<MZAlbumPageV3Entity> entities = group.getPageEntities();
			
			int dividerVolume = sizeHelper.getDimensionPixelSize(R.dimen.vb_divider_height);
			if (entities == null || entities.size() <= 1) {
				tabContainer.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			} else {
				tabContainer.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				View temp = tabContainer.getChildAt(0);
				int tab_style = 0;
				if (temp != null && temp.getTag() != null) {
					tab_style = (Integer) temp.getTag();
				}
				if (temp == null || !(temp instanceof ScrollingTabContainerView)) {
					tabView = new ScrollingTabContainerView(context, null, false);
					int paddingLength = sizeHelper.getDimensionPixelSize(R.dimen.vb_content_spacing);
					tabView.setPadding(paddingLength, 0, paddingLength, 0);
					tabHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_channelprogramdetail_tab_height);
					tabContainer.setBackgroundColor(getResources().getColor(R.color.vb_channeldetail_sub_tab_background_color));
					tabView.setTabIndicatorDrawable(getResources().getDrawable(R.drawable.vb_video_tab_selected_normal));
					tabView.setHeight(tabHeight);
					tabContainer.removeAllViews();
					tabContainer.addView(tabView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 19));
					FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
					flp.topMargin = topOffset;
					tabContainer.setLayoutParams(flp);
				} else {
					tabView = (ScrollingTabContainerView) temp;
					// getHeight returns 0 before the strip has been laid out, so the list margin
					// then leaves out the tab height.
					tabHeight = tabView.getHeight();
				}
				if (tabView.getTabItemCount() == 0) {
					// 只在还没有tab时添加
					int tabPadding = sizeHelper.getDimensionPixelSize(R.dimen.vb_similar_tabPadding);
					for (int i = 0; i < entities.size(); i++) {
						MZAlbumPageV3Entity entity = entities.get(i);
						if (entity == null) {
							continue;
						}
						ActionBar.Tab tab = tabView.newTab();
						View customeView = LayoutInflater.from(context).inflate(R.layout.vb_channelprogramdetail_videolist_tab_item, null, false);
						TextView tabTextView = (TextView) customeView.findViewById(R.id.channelprogramdetail_videolist_tab_item_text);
						tabTextView.setText(entity.getTitle());
						tabTextView.setPadding(tabPadding, 0, tabPadding, 0);
						tab.setCustomView(customeView);
						tab.setTabListener(tabListener);
						// The data key stored here becomes filterTag when this tab is selected.
						tab.setTag(entity.getDataKey());
						tabView.addTab(tab, false);
					}
				}
				tabView.setTabSelected(page);
			}
		}
		
		if (listView != null) {
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			flp.setMargins(0, topOffset + tabHeight, 0, 0);
			listView.setPadding(0, 0, 0, 0);
			listView.setLayoutParams(flp);
		}
	}

	private int topOffset = 0;

	/**
	 * Updates the margins already in place rather than building new layout params. The divider
	 * sits one divider height above the offset: topOffset 100 and a 2 px divider give 98. The list
	 * sits below the tab strip only while the strip is visible.
	 */
	public void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
		if (tabContainer != null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.topMargin = this.topOffset;
			}
		}
		if (divider != null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) divider.getLayoutParams();
			if (layoutParams != null) {
				int d = (int) context.getResources().getDimension(R.dimen.vb_divider_height);
				layoutParams.topMargin = this.topOffset - d;
			}
		}
		if (listView != null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
			if (layoutParams != null) {
				int tabHeight = 0;
				if (tabContainer != null && tabContainer.getVisibility() == View.VISIBLE) {
					tabHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_channelprogramdetail_tab_height);
				}
				layoutParams.topMargin = topOffset + tabHeight;
			}
		}
	}

	/**
	 * Fills the list for one page from the manager's group, or shows the empty view when the group
	 * is missing. The footer is removed once the group reports no more data for the page. It uses
	 * the ListView made by reloadList, so it needs a prior reloadList, and it adds that list to
	 * contentContainer, which the caller must have cleared.
	 */
	public void setContentView(int page, int index, String filter, boolean showProgress) {
		this.currentPage = page;
		this.currentIndex = index;
		this.currentFilter = filter;
		Log.d("HistoryAlbumListView", "@@@ setContentView page=" + page + " index=" + index + " filter=" + filter + " mKey = " + loadKey);
		HistoryAlbumManager.AlbumPageGroup group = HistoryAlbumManager.getInstance().findGroup(loadKey);
		if (group == null){
			setEmptyView();
		} else {
			ArrayList<MZAlbumPageV3Entity> groupEntities = group.getPageEntities();
			if (groupEntities != null && groupEntities.size() > 1) {
				hasMultipleTabs = true;
			}
			if (!group.hasMore(page)) {
				if (listView != null){
					listView.removeFooterView(footerView);
				}
			}
			ArrayList<MZAlbumV3Entity> albums = group.getAlbums(page, filter);
			if (albums != null && albums.size() > 0) {
				ListView listView = this.listView;
				listView.setDivider(null);
				adapter = new ChannelDetailAdapter(context, detailFirstFlag);
				listView.setAdapter(adapter);
				adapter.setAlbums(loadKey, page, albums);
				contentContainer.addView(listView);
				adapter.setOnAlbumClickListener(adapterListener);
				// The manager's remembered page and row. The list scrolls only on that page, and
				// only when the row is within the adapter's count.
				int pageIndex = HistoryAlbumManager.getInstance().currentPageKeyIndex;
				int positionIndex = HistoryAlbumManager.getInstance().currentIndexValue;
				if (page == pageIndex) {
					if (positionIndex >= 0 && positionIndex < adapter.getCount()) {
						listView.smoothScrollToPosition(positionIndex);
					}
				}
			} else {
				// LoadMessage.showProgress is never set by albumListener, so an empty page from a
				// callback always shows the empty view.
				if (showProgress) {
					adapter = null;
					showProgress();
				} else {
					setEmptyView();
				}
			}
		}
	}

	/**
	 * Forwards a row click with currentTabPage as the position.
	 */
	ChannelDetailAdapter.OnAlbumClickListener adapterListener = new ChannelDetailAdapter.OnAlbumClickListener() {
		@Override
		public void onAlbumClick(int index, MZAlbumV3Entity album) {
			if (itemListener != null) {
				itemListener.onAlbumLoad(album, loadKey, currentTabPage,  index, true);
			}
		}
	};

	/**
	 * Appends a further page to the existing adapter. Nothing is appended when no adapter exists
	 * yet, but the footer is still removed when the page has no more data.
	 */
	public void setMoreContentView(int page, String filter) {
		HistoryAlbumManager.AlbumPageGroup group = HistoryAlbumManager.getInstance().findGroup(loadKey);
		if (group != null){
			ArrayList<MZAlbumV3Entity> albums = group.getAlbums(page, filter);
			if (albums != null && adapter != null && albums.size() > 0)
				adapter.setAlbums(loadKey, page, albums);
			if (!group.hasMore(page) && listView != null){
				listView.removeFooterView(footerView);
			}
		}
	}

	/**
	 * Does nothing unless adapterData is true. When the first-or-cached flag is set, cached videos
	 * are loaded on a new thread first; msgClear is then posted so adapter.refresh runs on the
	 * handler's thread, not on the worker.
	 */
	public void scheduleRefresh(boolean adapterData) {
		if (ConstansBean.mIsFisrtOrCachedVideoNotify) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					CommonUtil.loadCachedVideos();
					if (adapterData && handler != null) {
						handler.sendEmptyMessage(msgClear);
					}
				}
			}).start();
		} else {
			if (adapterData && handler != null) {
				handler.sendEmptyMessage(msgClear);
			}
		}
	}

	/**
	 * Adds the empty view on top of whatever contentContainer holds without clearing it. Its
	 * refresh button reports retry code 1 to itemListener.
	 */
	public void setEmptyView() {
		VideoEmptyView emptyView = new VideoEmptyView(context);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		contentContainer.addView(emptyView, flp);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.showEmptyImage(R.drawable.network_exception);
		emptyView.setOnRefrshClickListener(emptyRetryListener);
	}

	/**
	 * False both before the first page arrives and after reloadList drops the adapter.
	 */
	public boolean hasData(){
		return adapter != null && adapter.getCount() > 0;
	}
	
	private VideoEmptyView.OnRefreshClickListener emptyRetryListener = new VideoEmptyView.OnRefreshClickListener() {
		@Override
		public void onRefreshClick() {
			if (itemListener != null) {
				itemListener.onRetry(1);
			}
		}
	};

	public interface OnItemListener {
		public void onDataChanged();
		public void onRetry(int retry_code);
		public void onAlbumLoad(MZAlbumV3Entity entity, String loadKey, int position, int index, boolean show);
		public void onTabSelected3(int position);
		public boolean isAttached();
	}

	/**
	 * Carrier passed as Message.obj from albumListener to handler. Only key, page, itemVid,
	 * filterType, detailFirst, index and loadMore are filled there.
	 */
	public static class LoadMessage {
		public String key;
		public int page;
		public String itemVid;
		public String filterType;
		public boolean detailFirst;
		public int index;
		public boolean showProgress;
		public boolean loadMore;
		/** Page the load is for, and how the detail list shows it: 1 data, 2 error, 3 empty, 4 page change failed. */
		public int currentPage;
		public int extraFlag;
		/** The list may be extended (INIT/MORE loads); extraName is the load type. */
		public boolean extraEnabled;
		public String extraName;
		public boolean ifPageChange;
	}

	/**
	 * Filters callbacks by tag and then by key, and records the page as currentTabPage. A
	 * load-more result becomes msgMore. Any other result becomes msgContent only while the adapter
	 * is missing or empty; otherwise what stays 0 and handler ignores the message.
	 */
	HistoryAlbumManager.AlbumDataListener albumListener = new HistoryAlbumManager.AlbumDataListener() {
		@Override
		public void onDataDone(String key, int page, String itemVid, String filterType, boolean detailFirst, int index, int requestWay, int error, boolean loadMore, String tag) {
			Log.d("HistoryAlbumListView", "@@@ onFutureDone key=" + key + " currentPage=" + page + " itemVid=" + itemVid + " filterType=" + filterType + " detailFirst=" + detailFirst);
			if (loadTag == null || loadTag.equals(tag)) {
				if (StringUtils.equals(key, loadKey)) {
					LoadMessage msg = new LoadMessage();
					msg.key = key;
					msg.page = page;
					msg.itemVid = itemVid;
					msg.filterType = filterType;
					msg.detailFirst = detailFirst;
					msg.index = index;
					msg.loadMore = loadMore;
					currentTabPage = msg.page;
					Message message = new Message();
					message.obj = msg;
					if (loadMore) {
						message.what = msgMore;
					} else {
						if (adapter == null || adapter.getCount() == 0) {
							message.what = msgContent;
						}
					}
					handler.sendMessage(message);
				}
			}
		}
	};

	/**
	 * msgContent and msgMore are skipped when itemListener is missing or reports it is not
	 * attached. For msgContent the content is cleared, then tabs are built before the list,
	 * because setScrollTabView sets the list's top margin from the tab height before
	 * setContentView adds the list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (message == null){
				return;
			}
			switch (message.what) {
			case msgContent:
				if (message.obj == null) {
					break;
				}
				LoadMessage msg = (LoadMessage) message.obj;
				if (itemListener == null || !itemListener.isAttached()) {
					break;
				}
				contentContainer.removeAllViews();
				setScrollTabView(msg.page);
				setContentView(msg.page, msg.index, msg.filterType, msg.showProgress);
				break;
			case msgMore:
				if (message.obj != null) {
					LoadMessage msgMd = (LoadMessage) message.obj;
					if (itemListener != null && itemListener.isAttached()) {
						setMoreContentView(msgMd.page, msgMd.filterType);
					}
				}
				break;
			case msgNotifyData:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case msgClear:
				if (adapter != null) {
					adapter.refresh();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Selecting a tab switches the page to its position and the filter to its data key, then
	 * reloads the list from scratch and reports the position.
	 */
	private ActionBar.TabListener tabListener = new ActionBar.TabListener() {
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			int position = tab.getPosition();
			currentTabPage = position;
			filterTag = (String) tab.getTag();
			reloadList(false);
			if (itemListener != null){
				itemListener.onTabSelected3(position);
			}
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}
	};

	/**
	 * Should be set before loading, because albumListener compares every callback's tag with it.
	 */
	public void setLoadTag(String tag) {
		this.loadTag = tag;
	}

	/**
	 * True once loadAlbum has run; nothing here resets it.
	 */
	public boolean isLoaded() {
		return initialized;
	}
}
