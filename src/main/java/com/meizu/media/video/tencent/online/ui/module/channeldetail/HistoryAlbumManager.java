/*
 * Singleton that caches pages of episode albums grouped by key and loads them through a
 * TaskExecutor. A caller registers a group with initAlbumKey, then queues an AlbumListLoadTask
 * with loadAlbumPage or loadMoreAlbums. The task fills the group's AlbumPage list from
 * RequestManagerBusiness, using detailBean for the page list, and its result bean reaches every
 * AlbumDataListener through loadCallback and notifyDataDone. The task also writes the shared
 * selection fields that matchesAlbum reads while list rows are drawn. At most three groups are
 * kept, and the oldest is evicted first.
 */
package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import android.content.Context;
import android.util.Log;

import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.common.utils.TaskFuture;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumPageV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.proxy.ResultChannelProgramHistoryAlbumProxyBean;
import com.meizu.media.video.base.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class HistoryAlbumManager {
    private final String logTag = "HistoryAlbumData";
    /**
     * matchesAlbum reads this selection state: album key, page index and item index.
     * setCurrentAlbum, setCurrentIndex and the load task write it, together with the parallel
     * currentKey, currentPage and currentIndex fields.
     */
    public String albumKey;
    public int currentPageKeyIndex;
    public int currentIndexValue;
    /**
     * These stay -1 until setCurrentAlbum or a load task assigns a page and an index.
     */
    public int currentPage = -1;
    public int currentIndex = -1;

    public String currentKey;

    /**
     * Must be set before any load that fetches from the server, because the task reads its history
     * album page list and dataKey.
     */
    public ChannelProgramDetailBean detailBean;

    /**
     * Every submitted task shares this completion callback. It unpacks the result bean and passes
     * its fields to notifyDataDone.
     */
    private ResultCallback<ResultChannelProgramHistoryAlbumProxyBean> loadCallback;
    private TaskExecutor taskLoader;
    private ArrayList<AlbumDataListener> listeners;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new HistoryAlbumManager(context);
        }
    }

    /**
     * If init was not called first, this initializes lazily with the application context from
     * AppContextHolder.
     */
    public static HistoryAlbumManager getInstance() {
        if (instance == null) {
            init(AppContextHolder.getContext());
        }

        return instance;
    }

    private static HistoryAlbumManager instance;
    private Context context;

    private HistoryAlbumManager(Context context) {
        this.context = context;
        // All load tasks are submitted here. Their results arrive through loadCallback rather than
        // as return values of the load methods.
        taskLoader = new TaskExecutor(ServiceUtils.getInstance(), 1, false, 0, false);
        listeners = new ArrayList<AlbumDataListener>();
        loadCallback = new ResultCallback<ResultChannelProgramHistoryAlbumProxyBean>() {
            @Override
            public void onFutureDone(TaskFuture<ResultChannelProgramHistoryAlbumProxyBean> future) {
                // 返回数据
                ResultChannelProgramHistoryAlbumProxyBean voiceSearchResult = future.get();
                // A null result skips notification, so listeners hear nothing for that load.
                if (voiceSearchResult != null) {
                    String moduleId = voiceSearchResult.mKey;
                    int currentPage = voiceSearchResult.mCurrentPage;
                    String itemVid = voiceSearchResult.mItemVid;
                    String filterType = voiceSearchResult.mFilterType;
                    boolean detailFirst = voiceSearchResult.mDetailFirst;
                    int currentSelectIndex = voiceSearchResult.mCurrentIndex;
                    int isSelectDown = voiceSearchResult.mIsSelectDown;
                    int videoType = voiceSearchResult.mVideoType;
                    boolean isLoadMore = voiceSearchResult.mIsLoadMore;
                    String tag = voiceSearchResult.mTag;
                    notifyDataDone(moduleId, currentPage, itemVid, filterType, detailFirst, currentSelectIndex, isSelectDown, videoType, isLoadMore, tag);
                }
            }
        };
    }

    /**
     * Cached groups, oldest first. addGroup evicts from the front.
     */
    public List<AlbumPageGroup> groups = new ArrayList<AlbumPageGroup>();

    int maxGroups = 2;

    /**
     * Holds the pages for one key, each page holding a list of albums. The load task fills
     * pageCount and hasMorePages from the fetched page list.
     */
    public class AlbumPageGroup {
        public String key;
        RequestManagerBusiness.SourceType sourceType;
        public ArrayList<AlbumPage> pages;
        int pageCount;
        public boolean hasMorePages = true;

        /**
         * Every group uses the MZ_MIX source type, whatever the key.
         */
        public void setKey(String key) {
            this.key = key;
            this.sourceType = RequestManagerBusiness.SourceType.MZ_MIX ;
        }

        /**
         * If filterType is neither empty nor "0", this returns the albums of the page whose title
         * equals it. Otherwise it finds the page by pageIndex: first at position currentPage, then
         * by scanning. Returns null if nothing matches. Example: filterType "0", currentPage 2,
         * pages stored out of order; the scan returns the page whose pageIndex is 2.
         */
        public ArrayList<MZAlbumV3Entity> getAlbums(int currentPage, String filterType) {
            ArrayList<MZAlbumV3Entity> albums = null;

            if (pages != null && pages.size() > 0) {
                boolean ret = false;
                if (!StringUtils.isEmpty(filterType) && !StringUtils.equals(filterType, "0")) {
                    for (AlbumPage page : pages) {
                        if (page != null) {
                            if (StringUtils.equals(page.title, filterType)) {
                                return page.albums;
                            }
                        }
                    }
                } else {
                    if (currentPage >= 0 && currentPage < pages.size()) {
                        AlbumPage page = pages.get(currentPage);
                        if (page != null && page.pageIndex == currentPage) {
                            albums = page.albums;
                            ret = true;
                        }
                    }

                    if (!ret) {
                        for (AlbumPage page : pages) {
                            if (page != null) {
                                if (page.pageIndex == currentPage) {
                                    return page.albums;
                                }
                            }
                        }
                    }
                }
            }

            return albums;
        }

        /**
         * Defaults to true. Only a page sitting at position currentPage with a matching pageIndex
         * supplies its own hasMoreData; pages at other positions are not searched.
         */
        public boolean hasMore(int currentPage) {
            boolean more = true;

            if (pages != null) {
                if (currentPage >= 0 && currentPage < pages.size()) {
                    AlbumPage page = pages.get(currentPage);
                    if (page != null) {
                        if (page.pageIndex == currentPage) {
                            more = page.hasMoreData;
                        }
                    }
                }
            }

            return more;
        }

        /**
         * Tries position currentPage first, then scans by pageIndex. If the scan finds nothing,
         * the page at that position is still returned even though its pageIndex differs. Null
         * comes back only when currentPage is out of range or there are no pages.
         */
        public AlbumPage getPage(int currentPage) {
            AlbumPage aPage = null;
            if (pages != null && pages.size() > 0) {
                boolean ret = false;
                if (currentPage >= 0 && currentPage < pages.size()) {
                    AlbumPage page = pages.get(currentPage);
                    aPage = page;
                    if (page != null) {
                        if (page.pageIndex == currentPage) {
                            ret = true;
                        }
                    }
                }

                if (!ret) {
                    for (AlbumPage page : pages) {
                        if (page != null) {
                            if (page.pageIndex == currentPage) {
                                return page;
                            }
                        }
                    }
                }
            }

            return aPage;
        }

        /**
         * Builds entities that carry only the title and dataKey of each non-null page. Returns
         * null when the group has no pages.
         */
        public ArrayList<MZAlbumPageV3Entity> getPageEntities() {
            ArrayList<MZAlbumPageV3Entity> pageList = null;
            if (pages != null && pages.size() > 0) {
                pageList = new ArrayList<MZAlbumPageV3Entity>();
                for (AlbumPage page : pages) {
                    if (page != null) {
                        MZAlbumPageV3Entity pe = new MZAlbumPageV3Entity();

                        pe.setTitle(page.title);
                        pe.setDataKey(page.dataKey);

                        pageList.add(pe);
                    }
                }
            }
            return pageList;
        }

        public boolean hasPages() {
            return pages != null && pages.size() > 0;
        }

        public boolean matchesKey(String key) {
            return StringUtils.equals(this.key, key);
        }
    }

    /**
     * One page of albums. It holds its titles, the pageContext token for requesting the next
     * chunk, the hasMoreData flag and the item index remembered as selected.
     */
    public class AlbumPage {
        public String title;
        public String fullTitle;
        public String pageContext;
        public String dataKey;
        public int pageIndex;
        public int currentIndex;
        public boolean hasMoreData;
        public ArrayList<MZAlbumV3Entity> albums;
    }

    /**
     * The oldest group is evicted only when more than maxGroups are already held, so the list
     * reaches three entries. Example: with A, B and C held, adding D removes A and leaves B, C and
     * D. Null groups are ignored.
     */
    public void addGroup(AlbumPageGroup group) {
        if (group != null) {
            if (groups == null) {
                groups = new ArrayList<AlbumPageGroup>();
            }

            if (groups.size() > maxGroups) {
                groups.remove(0);
            }

            groups.add(group);
        }
    }

    /**
     * Searches in insertion order and returns the first group whose key equals key, or null.
     */
    public AlbumPageGroup findGroup(String key) {
        if (groups != null) {
            if (groups.size() > 0) {
                for (AlbumPageGroup group : groups) {
                    if (group != null) {
                        if (group.matchesKey(key)) {
                            return group;
                        }
                    }
                }
            }
        }

        return null;
    }

    public boolean hasAlbums(String key) {
        AlbumPageGroup group = null;

        group = findGroup(key);

        if (group != null) {
            return group.hasPages();
        }

        return false;
    }

    /**
     * Sets both parallel sets of selection fields. matchesAlbum reads only albumKey,
     * currentPageKeyIndex and currentIndexValue.
     */
    public void setCurrentAlbum(String key, int currentPage, int currentIndex) {
        currentKey = key;
        this.currentPage = currentPage;
        this.currentIndex = currentIndex;

        albumKey = key;
        currentPageKeyIndex = currentPage;
        currentIndexValue = currentIndex;
    }

    /**
     * Moves the selection within the current page and leaves the key and page unchanged.
     */
    public void setCurrentIndex(int currentIndex) {
        currentIndexValue = currentIndex;
        this.currentIndex = currentIndex;
    }

    public boolean matchesAlbum(String key, int currentPage, int currentIndex) {
        return StringUtils.equals(this.albumKey, key) && (this.currentPageKeyIndex == currentPage) && (this.currentIndexValue == currentIndex);
    }

    /**
     * The group key is the keyword repeated around a pipe, so "abc" becomes "abc|abc". Callers
     * must use this derived key, as returned by initAlbumKey, with the load methods and with the
     * adapter.
     */
    private String newKey(String keyword) {
        String key = keyword + "|" + keyword;
        Log.d(logTag, "getNewKey key=" + key);
        return key;
    }

    /**
     * Creates a group for the keyword if none exists and returns its key. An existing group keeps
     * its cached pages. sourceType and type are not used here.
     */
    public synchronized String initAlbumKey(String keyword, String sourceType, String type) {
        String key = newKey(keyword);
        AlbumPageGroup group = findGroup(key);
        if (group == null) {
            AlbumPageGroup ag = new AlbumPageGroup();
            ag.setKey(key);
            addGroup(ag);
        } else {
            group.setKey(key);
        }

        return key;
    }

    /**
     * With a known group, the given requestKey and pageContext go to the task. Without one, "0" is
     * passed for both; the task then finds no group and reports only the key, tag and loadMore
     * flag. Returns the group's key, or the argument unchanged.
     */
    public synchronized String loadAlbumPage(String key, String requestKey, String pageContext, int currentPage, String itemVid, String tag) {
        AlbumPageGroup group = findGroup(key);

        Log.d("Alden", "getAlbumList, currentPage = " + currentPage);
        
        if (group != null) {
            key = group.key;
            AlbumListLoadTask task = new AlbumListLoadTask(key,requestKey, pageContext, currentPage, itemVid, false, tag);
            taskLoader.submit(task, loadCallback);
        } else {
            Log.d(logTag, "getAlbumList bean is null, please use initParam first");
            
            AlbumListLoadTask task = new AlbumListLoadTask(key, "0", "0", currentPage, null, false, tag);
            taskLoader.submit(task, loadCallback);
        }

        return key;
    }

    /**
     * Queues an append for the page at currentPage and does nothing for an unknown key. The task
     * fetches only if that page already has albums, hasMoreData is true and a pageContext is
     * stored.
     */
    public synchronized String loadMoreAlbums(String key, String requestKey, int currentPage, String tag) {
        AlbumPageGroup group = findGroup(key);

        if (group != null) {
            key = group.key;
            AlbumListLoadTask task = new AlbumListLoadTask(key, requestKey, null, currentPage, null, true, tag);
            taskLoader.submit(task, loadCallback);
        }

        return key;
    }

    /**
     * Every registered listener receives every load result, whichever key it belongs to.
     */
    public void addListener(AlbumDataListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(AlbumDataListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Runs through taskLoader. It reads and writes the group's pages and the manager's selection
     * fields.
     */
    private class AlbumListLoadTask implements ServiceUtils.Task {
        private String albumKey;
        RequestManagerBusiness.SourceType sourceType;
        private String requestKey;
        private String firstPageContext;
        private int pageIndex;
        private boolean loadMore = false;
        
        private String tag;
        private String filterValue;

        /**
         * itemVid is stored as filterValue: the album id to locate and select after loading.
         */
        public AlbumListLoadTask(String albumKey,String requestKey,String firstPageContext, int pageIndex, String itemVid, boolean loadMore, String tag) {
            this.albumKey = albumKey;
            this.sourceType = RequestManagerBusiness.SourceType.MZ_MIX ;
            this.requestKey = requestKey;
            this.firstPageContext = firstPageContext;
            this.pageIndex = pageIndex;
            this.loadMore = loadMore;
            this.filterValue = itemVid;
            this.tag = tag;
        }

        @Override
        public Object run(ServiceUtils.TaskContext tc) {
            return load(tc);
        }

        /**
         * Two paths. If the requested page already has cached albums, only a loadMore request
         * fetches more, using the stored pageContext. Otherwise the first chunk is fetched and the
         * whole page list is rebuilt. The returned bean carries the key, tag, loadMore flag and
         * the resolved page and item indexes.
         */
        public ResultChannelProgramHistoryAlbumProxyBean load(ServiceUtils.TaskContext context) {
            // 处理数据

            ResultChannelProgramHistoryAlbumProxyBean retBean = new ResultChannelProgramHistoryAlbumProxyBean();

            retBean.mKey = albumKey;
            retBean.mTag = tag;

            boolean hasMorePages = true;

            // For an unknown key nothing is loaded, and the bean holds only the key, tag and
            // loadMore flag.
            AlbumPageGroup group = findGroup(albumKey);
            if (group != null) {
                hasMorePages = group.hasMorePages;
                
                ArrayList<MZAlbumV3Entity> albums = null;
                AlbumPage currentAlbumPage = group.getPage(pageIndex);

                if (currentAlbumPage != null) {
                    albums = currentAlbumPage.albums;

                    // currentPage and currentIndex here are the manager's selection fields. When
                    // this page is the selected one, its remembered index is refreshed from them
                    // before being reported.
                    if (currentAlbumPage.pageIndex == currentPage) {
                        currentAlbumPage.currentIndex = currentIndex;
                    }

                    retBean.mCurrentPage = currentAlbumPage.pageIndex;
                    retBean.mCurrentIndex = currentAlbumPage.currentIndex;
                }

                if (albums == null || albums.size() == 0) {
                    // 没有缓存数据，从服务器上获取
                    ResultChannelProgramHistoryAlbumProxyBean voiceSearchResult = RequestManagerBusiness.getInstance().getHistoryAlbumListProxy(requestKey, firstPageContext, 0, null);
                    if (voiceSearchResult != null) {
                        // The page list comes from detailBean rather than from the response.
                        // currentDataKey below is the dataKey of the page that the detail bean
                        // points at.
                        voiceSearchResult.mPageList = detailBean.getHistoryAlbum().getAlbumPageItemList();
                        
                        //重用group内pages
                        if(group.pages == null){
                            group.pages = new ArrayList<AlbumPage>();
                        }
                        
                        ArrayList<AlbumPage> pages = group.pages;
                        
                        String currentDataKey = detailBean.getHistoryAlbum().getDataKey();//分类对应的dataKey
                        
                        int pageCount = 0;

                        ArrayList<MZAlbumPageV3Entity> pList = voiceSearchResult.mPageList;
                        int cPage = pageIndex;
                        
                        AlbumPage targetPage = null;

                        if (pList != null) {
                            //没有pageList 手动添加
                            if(pList.size() == 0){
                                MZAlbumPageV3Entity pageEntity = new MZAlbumPageV3Entity();
                                pageEntity.setDataKey(currentDataKey);
                                pageEntity.setTitle("first");
                                pList.add(pageEntity);
                            }
                            pageCount = pList.size();
                        }
                        
                        group.pageCount = pageCount;

                        // For each entry, the one whose dataKey equals requestKey becomes cPage,
                        // which receives the fetched albums. The one matching currentDataKey
                        // becomes the manager's selected page. Example: dataKeys d0, d1, d2 with
                        // requestKey d1 and currentDataKey d2 give cPage 1 and currentPageKeyIndex
                        // 2. If no entry matches requestKey, cPage stays at pageIndex.
                        for (int i = 0; i < pageCount; i++) {
                            MZAlbumPageV3Entity pe = pList.get(i);
                            String title = pe.getTitle();
                            String t = pe.getTitle();
                            // 找到当前要加载的页的index
                            if (requestKey.equals(pe.getDataKey())) {
                                voiceSearchResult.mCurrentPage = i;
                                retBean.mCurrentPage = i;
                                cPage = i;
                                pageIndex = cPage;
                            }
                            
                            //找到dataKey一样的项
                            if(currentDataKey.equals(pe.getDataKey())){
                                currentPageKeyIndex = i;
                                currentPage = i;
                            }

                            // getPage can return the page at position i even when its pageIndex
                            // differs. That page is then overwritten with entry i's values.
                            AlbumPage aPage = group.getPage(i);
                            if (aPage == null) {
                                aPage = new AlbumPage();
                                aPage.title = title;
                                aPage.fullTitle = t;
                                aPage.pageIndex = i;
                                aPage.dataKey = pe.getDataKey();
                                pages.add(aPage);
                            } else {
                                aPage.title = title;
                                aPage.fullTitle = t;
                                aPage.pageIndex = i;
                                aPage.dataKey = pe.getDataKey();
                            }

                            // Fetched items are appended to any albums already on the page. The
                            // page's pageContext and hasMoreData are replaced with the response's
                            // values.
                            if (cPage == i) {
                                if (aPage.albums != null) {
                                    aPage.albums.addAll(voiceSearchResult.mVideoList);
                                } else {
                                    aPage.albums = voiceSearchResult.mVideoList;
                                }

                                aPage.pageContext = voiceSearchResult.pageContext;

                                aPage.hasMoreData = voiceSearchResult.hasMoreData;
                                
                                targetPage = aPage;
                            }
                        }

                        int itemVidIndex = -1;

                        //如果有选集
                        if (!StringUtils.isEmpty(filterValue) && !StringUtils.equals(filterValue, "0") && targetPage != null) {
                            if (cPage == currentPageKeyIndex) {
                                //找到选集index
                                itemVidIndex = indexOfAlbum(targetPage.albums, filterValue);
                                ResultChannelProgramHistoryAlbumProxyBean vasSearchResult = voiceSearchResult;

                                //没有找到选集，需要查找继续加载下一页
                                while (itemVidIndex < 0 && vasSearchResult != null && vasSearchResult.hasMoreData && vasSearchResult.pageContext != null) {
                                    // 没选集，重新加载数据
                                    vasSearchResult = RequestManagerBusiness.getInstance().getHistoryAlbumListProxy(requestKey, vasSearchResult.pageContext, 0, null);
                                    if (vasSearchResult != null) {
                                        targetPage.albums.addAll(vasSearchResult.mVideoList);
                                    }
                                    
                                    itemVidIndex = indexOfAlbum(targetPage.albums, filterValue);
                                }

                                // When the loop ended on a null response, the first response
                                // supplies the page's pageContext and hasMoreData.
                                if (vasSearchResult == null) {
                                    vasSearchResult = voiceSearchResult;
                                }

                                // The selection is updated even if the id was not found, in which
                                // case the item index becomes -1.
                                currentIndexValue = itemVidIndex;
                                HistoryAlbumManager.this.albumKey = albumKey;
                                currentIndex = itemVidIndex;
                                currentKey = albumKey;

                                // Only positive indexes are stored on the page. Index 0 leaves
                                // targetPage.currentIndex unchanged.
                                if (itemVidIndex > 0) {
                                    targetPage.currentIndex = itemVidIndex;
                                }

                                targetPage.pageContext = vasSearchResult.pageContext;
                                targetPage.hasMoreData = vasSearchResult.hasMoreData;
                            }

                            // Whenever an album id was given and a target page exists, the page's
                            // title is reported as the filter type, even if the search above was
                            // skipped.
                            retBean.mFilterType = targetPage.fullTitle;
                        }

                        // This is -1 unless the id was found during this load, and it replaces any
                        // index set earlier from the cached page.
                        retBean.mCurrentIndex = itemVidIndex;
                        
                        // An empty or missing page list marks the group as having no more pages.
                        if (pageCount == 0) {
                            hasMorePages = false;
                        }

                        group.hasMorePages = hasMorePages;
                    }
                } else {
                    // With cached albums and loadMore false, nothing is fetched, and the bean
                    // reports the cached page's indexes.
                    if (loadMore) {
                        if (currentAlbumPage.hasMoreData && currentAlbumPage.pageContext != null) {
                            ResultChannelProgramHistoryAlbumProxyBean vasSearchResult = RequestManagerBusiness.getInstance().getHistoryAlbumListProxy(requestKey, currentAlbumPage.pageContext, 0, null);
                            Log.d("Alden", "loadMore data");
                            if (vasSearchResult != null) {
                                // Appends the next chunk in place and advances the stored
                                // pageContext, so repeated loadMore calls move forward through the
                                // list.
                                currentAlbumPage.albums.addAll(vasSearchResult.mVideoList);
                                currentAlbumPage.hasMoreData = vasSearchResult.hasMoreData;
                                currentAlbumPage.pageContext = vasSearchResult.pageContext;
                            }
                        }
                    }
                }
            }
            
            retBean.mIsLoadMore = loadMore;
            return retBean;
        }
    }

    /**
     * moduleId is the group key, currentPage is the resolved page index, and currentSelectIndex is
     * the found item index or -1.
     */
    public interface AlbumDataListener {
        void onDataDone(String moduleId, int currentPage, String itemVid, String filterType, boolean detailFirst, int currentSelectIndex, int isSelectDown, int videoType, boolean isLoadMore, String tag);
    }

    /**
     * Returns the position of the first non-null album whose aid equals itemVid. Returns -1 if
     * there is none, or if the list is null or empty.
     */
    private int indexOfAlbum(List<MZAlbumV3Entity> albums, String itemVid) {
        int index = -1;

        if (albums != null && albums.size() > 0) {
            int count = albums.size();
            for (int i = 0; i < count; i++) {
                MZAlbumV3Entity album = albums.get(i);

                if (album != null) {
                    if (StringUtils.equals(album.getAid(), itemVid)) {
                        index = i;
                        break;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Calls each non-null listener in registration order with the unpacked result fields.
     */
    private void notifyDataDone(String moduleId, int currentPage, String itemVid, String filterType, boolean detailFirst, int currentSelectIndex, int isSelectDown, int videoType, boolean isLoadMore, String tag) {
        Log.d(logTag, "@@@ notifyDataDone currentPage=" + currentPage + " itemVid=" + itemVid + " filterType=" + filterType + " detailFirst=" + detailFirst);

        if (listeners != null && listeners.size() > 0) {
            for (AlbumDataListener listener : listeners) {
                if (listener != null)
                    listener.onDataDone(moduleId, currentPage, itemVid, filterType, detailFirst, currentSelectIndex, isSelectDown, videoType, isLoadMore, tag);
            }
        }
    }

}
