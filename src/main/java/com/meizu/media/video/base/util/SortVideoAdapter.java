package com.meizu.media.video.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of a detail list in display order, each with the page it came from and its index in
 * that page; looked up by list position or by the video itself.
 */
public class SortVideoAdapter {
    public static class SortVideoItem {
        public final Object video;
        public final int page;
        public final int index;
        public final int position;

        public SortVideoItem(Object video, int page, int index, int position) {
            this.video = video;
            this.page = page;
            this.index = index;
            this.position = position;
        }
    }

    private final List<SortVideoItem> items = new ArrayList<>();

    /** Appends one page of videos. */
    public void addPage(int page, List<?> videos) {
        for (int i = 0; i < videos.size(); i++) {
            items.add(new SortVideoItem(videos.get(i), page, i, items.size()));
        }
    }

    public void clear() {
        items.clear();
    }

    public int getCount() {
        return items.size();
    }

    /** The item at a list position, or null when out of range. */
    public SortVideoItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public SortVideoItem findSortItem(Object video) {
        for (SortVideoItem item : items) {
            if (item.video == video || (item.video != null && item.video.equals(video))) {
                return item;
            }
        }
        return null;
    }
}
