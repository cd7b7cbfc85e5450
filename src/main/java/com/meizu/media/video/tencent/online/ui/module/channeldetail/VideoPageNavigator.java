/*
 * Tracks which pages of one detail entry's episode list are loaded and rebuilds the inherited
 * SortVideoAdapter list from them. selectPage records a page only when OnlineDetailDataManager
 * already holds its videos, keeps the page numbers sorted, then clears the list and re-adds every
 * loaded page in ascending order. Entry data is looked up again by key on every call, so only page
 * numbers and the selected page are kept here. The load helpers and the next/previous page methods
 * work out what to fetch from the lowest and highest loaded page numbers.
 */
package com.meizu.media.video.tencent.online.ui.module.channeldetail;

import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.util.SortVideoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode list of one detail key as the pages loaded so far (from OnlineDetailDataManager),
 * around the selected page: which pages are loaded, which one to load next or before, and where a
 * video sits in the shown list.
 */
public class VideoPageNavigator extends SortVideoAdapter {
    private final String key;
    /**
     * Loaded page numbers, ascending and without duplicates; getPages hands out this list itself,
     * so callers see later changes.
     */
    private final List<Integer> pages = new ArrayList<>();
    /**
     * Last page passed to selectPage; getNextPage and getPrevPage return it while no page is
     * loaded yet.
     */
    private int selectedPage;

    public VideoPageNavigator(String key) {
        this.key = key;
    }

    private OnlineDetailDataManager.ProgramDetailEntry entry() {
        return OnlineDetailDataManager.getInstance().findEntry(key);
    }

    private int pageCount() {
        OnlineDetailDataManager.ProgramDetailEntry entry = entry();
        // Zero when the entry or its filterPages is missing, which makes isSinglePage true and
        // hasNextPage false.
        return entry == null || entry.filterPages == null ? 0 : entry.filterPages.size();
    }

    private List<ChannelProgramDetailVideoItemBean> videosOf(int page) {
        OnlineDetailDataManager.ProgramDetailEntry entry = entry();
        return entry == null ? null : entry.getVideosByPage(page, null);
    }

    /** Makes page the shown one and rebuilds the list from the loaded pages in page order. */
    public void selectPage(int page) {
        selectedPage = page;
        // A page with no videos yet still becomes selected but is not recorded, so calling
        // selectPage again after it loads adds it.
        if (videosOf(page) != null && !pages.contains(page)) {
            pages.add(page);
            java.util.Collections.sort(pages);
        }
        // Rebuilding from scratch keeps page order: selecting 3 and then 1 shows page 1's videos
        // before page 3's.
        clear();
        for (int p : pages) {
            List<ChannelProgramDetailVideoItemBean> videos = videosOf(p);
            if (videos != null) {
                addPage(p, videos);
            }
        }
    }

    public boolean isSinglePage() {
        return pageCount() <= 1;
    }

    public boolean hasPage(int page) {
        return pages.contains(page);
    }

    public List<Integer> getPages() {
        return pages;
    }

    /** The page next to current (after, else before) that is not loaded yet, or -1. */
    public int findLoadPage(int current, int page) {
        // The requested page wins when unloaded; otherwise the neighbours of current are tried.
        // With pageCount 5: pages {2} and (2,2) give 3, pages {2,3} give 1, and pages {1,2,3} give
        // -1.
        if (!hasPage(page)) {
            return page;
        }
        if (current + 1 < pageCount() && !hasPage(current + 1)) {
            return current + 1;
        }
        if (current - 1 >= 0 && !hasPage(current - 1)) {
            return current - 1;
        }
        return -1;
    }

    /** page when it is loaded and holds index, else -1. */
    public int findCachedPage(int current, int index, int page) {
        List<ChannelProgramDetailVideoItemBean> videos = videosOf(page);
        return hasPage(page) && videos != null && index >= 0 && index < videos.size() ? page : -1;
    }

    public ChannelProgramDetailVideoItemBean getVideo(int page, int index) {
        List<ChannelProgramDetailVideoItemBean> videos = videosOf(page);
        return videos != null && index >= 0 && index < videos.size() ? videos.get(index) : null;
    }

    public ChannelProgramDetailVideoItemBean findVideoBean(int page, int index) {
        return getVideo(page, index);
    }

    public int getNextPage() {
        // With pages {2,3}, next is 4 and previous is 1.
        return pages.isEmpty() ? selectedPage : pages.get(pages.size() - 1) + 1;
    }

    public int getPrevPage() {
        return pages.isEmpty() ? selectedPage : pages.get(0) - 1;
    }

    public boolean hasNextPage() {
        // With pageCount 5 and page 4 as the highest loaded page, next is 5, so this is false.
        return getNextPage() < pageCount();
    }

    public boolean hasPrevPage() {
        return getPrevPage() >= 0;
    }

    public int indexOfItem(ChannelProgramDetailVideoItemBean video) {
        SortVideoItem item = findSortItem(video);
        return item == null ? -1 : item.position;
    }

    /** List position of the video at index of page, or 0. */
    public int getScrollPosition(int page, int index) {
        // Linear scan of the shown rows; a miss returns 0, the same as the first row.
        for (int i = 0; i < getCount(); i++) {
            SortVideoItem item = getItem(i);
            if (item.page == page && item.index == index) {
                return i;
            }
        }
        return 0;
    }

    public List<ChannelProgramDetailVideoItemBean> getItems() {
        List<ChannelProgramDetailVideoItemBean> list = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            // The cast holds for rows added by selectPage, which only adds
            // ChannelProgramDetailVideoItemBean lists.
            list.add((ChannelProgramDetailVideoItemBean) getItem(i).video);
        }
        return list;
    }
}
