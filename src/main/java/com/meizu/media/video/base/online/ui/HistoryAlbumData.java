/*
 * Caches album lists per named filter group for a program's history view and loads missing ones on
 * a single background worker. getVideoList resolves the key against filterGroups and submits a
 * GetJob to requestLoader. The job serves the requested filter page from cache, or fetches it
 * through RequestManagerBusiness and rebuilds the group's FilterItem list. resultListener then
 * unpacks the returned bean and passes it to every registered DataDoneListener via notifyDataDone.
 * The singleton's public position fields (current and pending) are read by callers and written by
 * the worker job; groups are only added to filterGroups from outside this class.
 */
package com.meizu.media.video.base.online.ui;

import com.meizu.media.common.utils.TaskFuture;
import com.meizu.media.common.utils.ResultCallback;
import android.content.Context;
import android.util.Log;

import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.common.utils.ServiceUtils.Task;
import com.meizu.media.common.utils.ServiceUtils.TaskContext;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZFilterObjectEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramVideoAlbumBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramHistoryVideoListBean;
import com.meizu.media.video.base.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class HistoryAlbumData {
	private final String TAG = "HistoryAlbumData";

	private static HistoryAlbumData sInstance;

	/**
	 * Creates the instance only on the first call; later calls keep the existing instance and
	 * ignore the passed context.
	 */
	public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new HistoryAlbumData(context);
        }
    }
	
	/**
	 * The null check runs without the lock and falls back to the synchronized init with the
	 * application context from AppContextHolder, so the first caller need not call init itself.
	 */
	public static HistoryAlbumData getInstance() {
		if(sInstance == null)
			init(AppContextHolder.getContext());
		return sInstance;
	}

	public int version = 2;
	/**
	 * context对象
	 */
	private Context context;

	//当前请求到的结果filter信息的实体列表
    public List<FilterGroup> filterGroups = new ArrayList<>();

    /**
     * Linear scan that returns the first non-null group whose name matches; an empty list or no
     * match yields null, which callers treat as "no cached group for this key".
     */
    public FilterGroup findFilterGroup(String name) {
        if (filterGroups != null && filterGroups.size() > 0) {
          for (FilterGroup filterGroup : filterGroups) {
              if (filterGroup != null && filterGroup.matchesName(name)) {
                  return filterGroup;
              }
          }
        }
        return null;
    }

	//预处理的当前currentPage和currentIndex (注意，这个currentIndex是根据相应的filter从0到index的)
	public int currentPage = 0;
	/**
	 * Written by GetJob only after a fetch that located the requested album, so these fields hold
	 * the last position confirmed by the server.
	 */
	public int currentIndex = 0;
	public String currentKey;
    /**
     * -1 means no pending position; when a cached FilterItem whose filterIndex equals pendingPage
     * is read, loadData overwrites its currentIndex with pendingIndex, and neither field is reset
     * there.
     */
    public int pendingPage = -1;
    public int pendingIndex = -1;

    /**
     * True only when key, page and index all match the last position stored by GetJob.
     */
    public boolean isCurrent(String key, int page, int index) {
        Log.d("Javine", "HistoryAlbumData: mPage = " + currentPage + ", index = " + currentIndex);
        boolean keyEquals = StringUtils.equals(currentKey, key);
        boolean pageEquals = currentPage == page;
        boolean indexEquals = currentIndex == index;
        return keyEquals && pageEquals && indexEquals;
    }

	/**
	 * 构造函数
	 *
	 * @param context
	 */

	private HistoryAlbumData(Context context) {
		this.context = context;
	}

	/**
	 * 普通get请求工作者
	 */

	private TaskExecutor requestLoader = new TaskExecutor(ServiceUtils.getDefault(), 1, false, 0, false);
	/**
	 * Receives the fields that resultListener copies out of
	 * ResultChannelProgramHistoryVideoListBean, in the same order.
	 */
	public interface DataDoneListener {
		void onDataDone(final String key, final int page, final String itemVid, final String filterType, boolean detailFirst, final int  mCurrentIndex, final int isSelectDown, final int videoType, final String tag);
	}

	/**
	 * get请求结果监听者
	 */
	private ResultCallback<ResultChannelProgramHistoryVideoListBean>
	resultListener = new ResultCallback<ResultChannelProgramHistoryVideoListBean>() {

		// Unpacks the finished job's bean and forwards each field; a null result ends here and no
		// listener is called.
		@Override
		public void onFutureDone(TaskFuture<ResultChannelProgramHistoryVideoListBean> future) {

			final ResultChannelProgramHistoryVideoListBean bean = future.get();
			if (bean != null) {
				String key = bean.mKey;
				int page = bean.mCurrentPage;
				String itemVid = bean.mItemVid;
				String filterType = bean.mFilterType;
				boolean detailFirst = bean.mDetailFirst;
				int mCurrentIndex = bean.mCurrentIndex;
				int isSelectDown = bean.mIsSelectDown;
				int videoFee = bean.mVideoType;
				String tag = bean.mTag;
				notifyDataDone(key, page, itemVid, filterType, detailFirst, mCurrentIndex, isSelectDown, videoFee,tag);
			}
		}
	};

	/**
	 * 异步请求视频列表，返回实际使用的key
	 */
	public synchronized String getVideoList(String key, int page, String programId, String albumId, String filterType, String tag) {
		// With a known group the job gets the program and album ids so it can fetch; the returned
		// name equals the key because matchesName compares the two directly.
		FilterGroup filterGroup = findFilterGroup(key);
		String groupName;
		if (filterGroup != null) {
			groupName = filterGroup.name;
			requestLoader.submit(new GetJob(groupName, page, programId, albumId, filterType, tag), resultListener);
		} else {
			Log.d(TAG, "getVideoList bean is null, please use initParam first");
			// Without a group the ids are null and loadData will again find no group, so listeners
			// receive a bean holding only key, page, filter type and tag.
			requestLoader.submit(new GetJob(key, page, null, null, filterType, tag), resultListener);
			groupName = key;
		}
		return groupName;
	}

	/**
	 * One request, capturing the arguments so the worker thread reads fixed values rather than
	 * later changes made by the caller.
	 */
	private class GetJob implements Task {

		private String key;

        private String albumId;
        private String programId;
        RequestManagerBusiness.SourceType sourceType;
        private int page;
        private String filterType;
        private String tag;
		
		public GetJob(String key, int page, String programId, String albumId, String filterType, String tag) {
			this.key = key;
            this.albumId = albumId;
            this.programId = programId;
            this.sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
            this.page = page;
            this.filterType = filterType;
            this.tag =  tag;
		}

		/**
		 * Returns the bean built by loadData, which becomes the future's result read in
		 * resultListener.onFutureDone.
		 */
		@Override
		public Object run(TaskContext taskContext) {
			final ResultChannelProgramHistoryVideoListBean dataResult =loadData(taskContext);
			if (dataResult != null)
				return dataResult;
			
			return null;
		}

        /**
         * Builds the result bean; it first tries the group's cached FilterItem for the page and
         * only calls the server when that item has no albums.
         */
        public ResultChannelProgramHistoryVideoListBean loadData(TaskContext taskContext) {
            ResultChannelProgramHistoryVideoListBean bean = new ResultChannelProgramHistoryVideoListBean();
            bean.mKey = key;
            bean.mCurrentPage = page;
            bean.mFilterType = filterType;
            bean.mTag = tag;

            FilterGroup filterGroup = findFilterGroup(key);
            if (filterGroup != null) {
                ArrayList<ChannelProgramVideoAlbumBean> videoList = null;
                FilterItem filterItem = null;
                // getFilterItem matches on filterIndex, so a page with no stored item leaves
                // videoList null and forces a fetch.
                filterItem = filterGroup.getFilterItem(page);
                if (filterItem != null) {
                    videoList = filterItem.albums;
                    // 待定的页命中时，使用待定的index
                    if (filterItem.filterIndex == pendingPage) {
                        filterItem.currentIndex = pendingIndex;
                    }

                    bean.mCurrentPage = filterItem.filterIndex;
                    bean.mCurrentIndex = filterItem.currentIndex;
                }
                // An empty cached list counts the same as a missing one, so a page stored without
                // albums is fetched again.
                if (videoList == null || videoList.size() == 0) {
                    // An empty filter type is sent as "0", the same value the code below treats as
                    // the default filter.
                    if (StringUtils.isEmpty(filterType)) {
                        filterType = "0";
                    }
                    ResultChannelProgramHistoryVideoListBean dataResult = RequestManagerBusiness.getInstance()
                            .getChannelProgramDetailAlbumHistoryList(programId, albumId, filterType, 0, null);
                    if (dataResult != null) {

                        videoList = dataResult.mVideoList;

                        int tempCurrentPage = bean.mCurrentPage;
                        int tempCurrentIndex = dataResult.mCurrentIndex;
                        Log.d("Javine", "GetJob: mPage = " + tempCurrentPage + ", index = " + tempCurrentIndex);

                        // The position is resolved only when the server gave a non-negative index
                        // and a real album id (not empty, not "0").
                        if (tempCurrentIndex >= 0 && !StringUtils.isEmpty(albumId) && !StringUtils.equals(albumId, "0")) {
                            tempCurrentPage = dataResult.mCurrentPage;
                            int albumsize = 0;
                            if (dataResult.mVideoList != null) {
                                albumsize =dataResult. mVideoList.size();
                            }
                            // Clamps an index past the end; e.g. index 12 with 10 albums becomes
                            // 0, and the scan below then moves it to the album whose id matches.
                            if (tempCurrentIndex >= albumsize) {
                                tempCurrentIndex = 0;
                                Log.d("@@@", "dataResult.mCurrentIndex =" + dataResult.mCurrentIndex);
                            }
                            if (dataResult.mVideoList != null && dataResult.mVideoList.size() > 0) {
                                // If the album at the server's index is not the requested one, the
                                // list is searched for it; when no entry matches, the clamped
                                // index is kept.
                                ChannelProgramVideoAlbumBean bean1 = dataResult.mVideoList.get(tempCurrentIndex);
                                if (bean1 == null || !StringUtils.equals(bean1.getAlbumId(), albumId)) {
                                    int sizes = dataResult.mVideoList.size();
                                    for (int i = 0; i < sizes; i++) {
                                        ChannelProgramVideoAlbumBean b = dataResult.mVideoList.get(i);
                                        if (b != null && StringUtils.equals(b.getAlbumId(), albumId)) {
                                            tempCurrentIndex = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Shared fields updated from the worker thread; isCurrent compares
                            // against them.
                            currentIndex = tempCurrentIndex;
                            currentPage = tempCurrentPage;
                            currentKey = key;
                        }

                        // The fetched filter types replace the group's items in place, so the list
                        // must exist before items are appended.
                        if (filterGroup.filters == null) {
                            filterGroup.filters = new ArrayList<>();
                        }
                        ArrayList<MZFilterObjectEntity> filterTypes = dataResult.mFiterTypes;
                        int filterSize = 0;
                        if (filterTypes != null && filterTypes.size() > 0) {
                            filterSize = filterTypes.size();
                            filterGroup.hasFilterTypes = true;
                        }
                        // For a non-default filter the page is taken from the server even when the
                        // album branch above was skipped, and mItemVid is set to "0".
                        if (!StringUtils.isEmpty(filterType) && !StringUtils.equals(filterType, "0") && dataResult != null) {
                            tempCurrentPage = dataResult.mCurrentPage;
                            bean.mItemVid = "0";
                        }
                        // Keeps the page within the filter count; e.g. page 5 with 3 filter types
                        // becomes 0, and with no filter types every page becomes 0.
                        if (tempCurrentPage >= filterSize) {
                            tempCurrentPage = 0;
                        }
                        bean.mCurrentPage = tempCurrentPage;
                        bean.mCurrentIndex = tempCurrentIndex;
                        filterGroup.filterCount = filterSize;

                        // One FilterItem per filter type is created or updated; only the item at
                        // the chosen page receives the fetched albums and index, so the other
                        // pages stay empty and are fetched when requested.
                        for (int index = 0; index < filterSize; ++index) {
                            String temp = "";

                            String value = "0";
                            if (filterTypes != null && filterTypes.size() > 0) {
                                temp = filterTypes.get(index).getFilterName();
                                value = filterTypes.get(index).getFilterValue();
                            }

                            //第一次进来，需要把filterIndex放进去
                            FilterItem item = filterGroup.getFilterItem(index);
                            if (item == null) {
                                FilterItem filterItem1 = new FilterItem();
                                filterItem1.filterName = temp;
                                filterItem1.filterValue = value;
                                filterItem1.filterIndex = index;
                                if (tempCurrentPage == index) {
                                    filterItem1.currentIndex = tempCurrentIndex;
                                    if (dataResult != null) {
                                        filterItem1.albums = dataResult.mVideoList;
                                    }
                                }
                                filterGroup.filters.add(filterItem1);
                            } else {
                                item.filterName = temp;
                                item.filterValue = value;
                                item.filterIndex = index;
                                if (tempCurrentPage == index) {
                                    item.currentIndex = tempCurrentIndex;
                                    if (dataResult != null) {
                                        item.albums = dataResult.mVideoList;
                                    }
                                }
                            }
                        }

                        // With no filter types no FilterItem is stored, so the fetched albums are
                        // not cached and the next request for this group fetches again.
                        if(filterSize == 0){
                            filterGroup.hasItems = false;
                        }
                    }
                }
            }

            return bean;
        }
	}

	
	/**
	 * Listeners are kept in registration order; addDataDoneListener skips null and
	 * already-registered listeners.
	 */
	private ArrayList<DataDoneListener> listeners = new ArrayList();

	public void addDataDoneListener(DataDoneListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeDataDoneListener(DataDoneListener listener) {
		listeners.remove(listener);
	}

	/**
	 * One filter tab of a group: filterIndex is its position among the server's filter types,
	 * albums its cached list and currentIndex the selected album within that list.
	 */
	public class FilterItem {
        public String filterName;
        public int filterIndex;
        public ArrayList<ChannelProgramVideoAlbumBean> albums;
        public int currentIndex;
        public String filterValue;
	}

    /**
     * Keyed by name through matchesName; filterCount and hasFilterTypes reflect the last fetch
     * that returned data.
     */
    public class FilterGroup {
	    public String name;
        public ArrayList<FilterItem> filters;
        int filterCount;
        /**
         * Returns null rather than an empty list when there are no items, and skips null items.
         */
        public ArrayList<String> getFilterNames() {
            ArrayList<String> l = null;
            if (this.filters != null && this.filters.size() > 0) {
                l = new ArrayList<>();
                for (FilterItem filterItem : this.filters) {
                    if (filterItem != null) {
                        l.add(filterItem.filterName);
                    }
                }
            }
            return l;
        }

        /**
         * A filter value other than empty or "0" selects by value alone and returns null when
         * nothing matches; otherwise the index is used, first as a list position and then by
         * scanning filterIndex.
         */
        public ArrayList<ChannelProgramVideoAlbumBean> getAlbumList(int fileterIndex, String fileterValue) {
            ArrayList<ChannelProgramVideoAlbumBean> l = null;
            if (this.filters != null && this.filters.size() > 0) {
                if(!StringUtils.isEmpty(fileterValue) && !StringUtils.equals(fileterValue,"0")) {
                    for(FilterItem item : this.filters) {
                        if (item != null && StringUtils.equals(item.filterValue, fileterValue)) {
                            return item.albums;
                        }
                    }
                    return null;
                }
                boolean find= false;
                // Fast path when items sit at their own index; e.g. with items indexed 0 and 2
                // stored at positions 0 and 1, asking for 2 misses here and the scan below finds
                // it.
                if(fileterIndex >= 0 && fileterIndex < this.filters.size()) {
                    FilterItem filterItem = this.filters.get(fileterIndex);
                    if(filterItem != null && filterItem.filterIndex == fileterIndex) {
                        l = filterItem.albums;
                        find = true;
                    }
                }
                if(!find) {
                    for(FilterItem item : this.filters) {
                        if (item != null && item.filterIndex == fileterIndex) {
                            l = item.albums;
                            break;
                        }
                    }
                }
            }
            return l;
        }

        /**
         * Same lookup as the index path of getAlbumList, returning the item itself; null when no
         * item has that filterIndex.
         */
        public FilterItem getFilterItem(int fileterIndex){
            FilterItem filterItem = null;
            if (this.filters != null && this.filters.size() > 0) {
                boolean find= true;
                if(fileterIndex < 0 || fileterIndex >= this.filters.size()) {
                    filterItem = null;
                    find = false;
                }else {
                    filterItem = this.filters.get(fileterIndex);
                    if(filterItem == null || filterItem.filterIndex != fileterIndex)
                        find = false;
                }
                if(!find) {
                    for (FilterItem item : this.filters) {
                        if (item != null && item.filterIndex == fileterIndex) {
                            return  item;
                        }
                    }
                }
            }
            return filterItem;
        }

        /**
         * Only cleared in loadData, when a fetch returns no filter types.
         */
        public boolean hasItems;
        public boolean matchesName(String keyName) {
            return StringUtils.equals(name,keyName);
        }
        /**
         * Set when a fetch returns at least one filter type; nothing in this class resets it.
         */
        public boolean hasFilterTypes;
    }

	/**
	* 通知所有监听者数据已加载完成
	* @param page 当前页
	* @param filterType filter type
	*/
	private void notifyDataDone(final String key, final int page, final String itemVid, final String filterType, final boolean detailFirst, final int  mCurrentIndex, final int isSelectDown, final  int videoFee, final String tag) {
		// Calls each non-null listener in order on the thread that runs resultListener.
		Log.d(TAG,"@@@ notifyDataDone currentPage=" + page +" itemVid=" +itemVid + " filterType="+filterType + " detailFirst="+detailFirst);
		if(listeners != null && listeners.size() > 0){
			for (final DataDoneListener l : listeners){
				if(l != null)
					l.onDataDone(key, page, itemVid, filterType, detailFirst, mCurrentIndex, isSelectDown, videoFee, tag);
			}
		}
	}
}
