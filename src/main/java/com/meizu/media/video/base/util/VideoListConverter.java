/*
 * Flattens a channel's paged video sections, taken from the OnlineDetailDataManager entry for
 * channelId, into one list around a chosen section. It also maps between flat positions and
 * (section, index) pairs and picks which section to load next. syncSections is run lazily from
 * isEmpty, so any method that reads sections relies on isEmpty having been called first.
 * expandRange sets startIndex, endIndex, rangeValid and reachedEnd, and these drive hasPrevious,
 * hasNext and findPrefetchIndex.
 */
package com.meizu.media.video.base.util;

import android.util.Log;

import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager.FilterPageData;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager.ProgramDetailEntry;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;

import java.util.ArrayList;
import java.util.List;

public class VideoListConverter {
    private String channelId;
    private List<ChannelProgramDetailVideoItemBean> items;

    /**
     * Inclusive bounds of the sections currently flattened into items.
     */
    private int startIndex;
    private int endIndex;
    private ProgramDetailEntry channelData;
    private List<FilterPageData> sections;
    /**
     * Becomes false when either scan in expandRange stops at a section with no videos, meaning the
     * loaded run is bounded by an unloaded section.
     */
    private boolean rangeValid;
    private boolean reachedEnd;

    /**
     * A section number together with an item's index inside that section's videos.
     */
    public static class Position {
        public Position(int section, int index) {
            this.section = section;
            this.index = index;
        }

        public int section;
        public int index;
    }

    public VideoListConverter(String channelId) {
        this.channelId = channelId;
        this.items = new ArrayList<ChannelProgramDetailVideoItemBean>();
    }

    /**
     * Example with sections [loaded, loaded, empty, loaded, loaded] and sectionIndex 4: the
     * downward scan sets start to 4, then 3, then stops at 2 and marks the range invalid. The
     * upward scan ends at 4, so reachedEnd is true and items holds sections 3 and 4. If the chosen
     * section is itself empty, both bounds stay on it and items ends up empty.
     */
    public void expandRange(int sectionIndex) {
        if (isEmpty() || sectionIndex < 0 || sectionIndex > sections.size() - 1) {
            return;
        }

        rangeValid = true;
        startIndex = sectionIndex;
        endIndex = sectionIndex;
        for (int i = sectionIndex; i >= 0; --i) {
            FilterPageData section = sections.get(i);
            if (section.videos == null || section.videos.size() <= 0) {
                rangeValid = false;
                break;
            }
            startIndex = i;
        }

        for (int i = sectionIndex; i < sections.size(); i++) {
            FilterPageData section = sections.get(i);
            if (section.videos == null || section.videos.size() <= 0) {
                rangeValid = false;
                break;
            }
            endIndex = i;
        }
        reachedEnd = (endIndex == sections.size() - 1);

        Log.d("VideoListDataConverter", "init " + sectionIndex+ " [" + startIndex + " - " + endIndex + "]");

        List<ChannelProgramDetailVideoItemBean> list = new ArrayList<ChannelProgramDetailVideoItemBean>();
        for (int i = startIndex; i <= endIndex; ++i) {
            FilterPageData section = sections.get(i);
            if (section != null && section.videos != null && section.videos.size() > 0) {
                list.addAll(section.videos);
            }
        }
        items = list;
    }

    /**
     * Returns 0 for an out-of-range currentIndex and -1 when there is no data. Otherwise it
     * returns the next section if that section has no videos. Failing that, it returns the
     * previous section, but caps it at section - 1. Example: section 3 and currentIndex 4 with
     * section 5 loaded gives prevIndex 3, which is at least 3, so the result is 2.
     */
    public int findNextIndex(int section, int currentIndex) {
        if (isEmpty()) {
            return -1;
        }
        int count = sections.size();
        if (count <= currentIndex || currentIndex < 0) {
            return 0;
        }

        int nextIndex = currentIndex + 1;
        int prevIndex = currentIndex - 1;

        // Next section not loaded yet
        if (nextIndex < count) {
            FilterPageData nextSection = sections.get(nextIndex);
            if (nextSection.videos == null || nextSection.videos.size() == 0) {
                return nextIndex;
            }
        }

        return (prevIndex >= section) ? (section - 1) : prevIndex;
    }

    public int findPrefetchIndex(int section, int index, int prefetchIndex) {
        int position = indexOfSectionItem(section, index);
        // Looks forward when the item is within the last five flat positions and more sections
        // remain. Example: with 20 items, position 15 or later qualifies.
        if (!reachedEnd && position >= items.size() - 5) {
            return findNextIndex(section, prefetchIndex);
        }

        if (position > 5) {
            return -1;
        }
        int prevIndex = prefetchIndex - 1;
        return (prevIndex >= section) ? (section - 1) : prevIndex;
    }

    public ChannelProgramDetailVideoItemBean getVideoItem(int section, int index) {
        if (isEmpty()) {
            return null;
        }

        if (sections.size() <= section || section < 0) {
            return null;
        }

        FilterPageData sectionItem = sections.get(section);
        if (sectionItem != null
                && sectionItem.videos != null
                && sectionItem.videos.size() > index) {
            return sectionItem.videos.get(index);
        }
        return null;
    }

    /**
     * Matches by vid, and the first match across sections wins. The returned index counts only
     * items whose vid is non-null.
     */
    public Position findPosition(ChannelProgramDetailVideoItemBean item) {
        if (isEmpty() || item == null) {
            return null;
        }

        int section = -1;
        for (FilterPageData pageData : sections) {
            section ++;
            if (pageData.videos == null) {
                continue;
            }
            int index = -1;
            for (ChannelProgramDetailVideoItemBean videoItem : pageData.videos) {
                if (videoItem.vid == null) {
                    continue;
                }
                index ++;
                if (videoItem.vid.equals(item.vid)) {
                    return new Position(section, index);
                }
            }
        }
        return null;
    }

    public Position findPositionAt(int itemIndex) {
        if (items == null || itemIndex < 0 || itemIndex > items.size() - 1) {
            return null;
        }
        ChannelProgramDetailVideoItemBean item = items.get(itemIndex);
        return findPosition(item);
    }

    /**
     * Compares by vid, skips null entries and vids, and returns the first matching flat index or
     * -1.
     */
    public int indexOfItem(ChannelProgramDetailVideoItemBean item) {
        if (item == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            ChannelProgramDetailVideoItemBean bean = items.get(i);
            if (bean == null || bean.vid == null) {
                continue;
            }
            if (bean.vid.equals(item.vid)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfSectionItem(int section, int index) {
        return indexOfItem(getVideoItem(section, index));
    }

    public boolean hasItemsInSection(int section) {
        if (isEmpty()) {
            return false;
        }
        if (section < 0 || section > sections.size() - 1) {
            return false;
        }
        FilterPageData sectionItem = sections.get(section);
        return sectionItem != null && sectionItem.videos != null && sectionItem.videos.size() != 0;
    }

    public boolean hasPrevious() {
        // With a valid range this is always false; it is true only when a scan stopped at an empty
        // section and the range does not start at section 0.
        return !isRangeValid() && startIndex != 0;
    }

    public boolean hasNext() {
        return !isRangeValid() && !isEmpty() && endIndex != sections.size() - 1;
    }

    public int getPreviousIndex() {
        return hasPrevious() ? startIndex - 1 : -1;
    }

    public int getNextIndex() {
        return hasNext() ? endIndex + 1 : -1;
    }

    public List<ChannelProgramDetailVideoItemBean> getItems() {
        return items;
    }

    public boolean isRangeValid() {
        return rangeValid;
    }

    /**
     * channelData is kept once found. sections is taken only while it is null or empty, so after
     * that the same list reference stays in use.
     */
    private void syncSections() {
        if (channelData == null) {
            channelData = OnlineDetailDataManager.getInstance().findEntry(channelId);
        }

        if ((sections == null || sections.size() == 0) && channelData != null) {
            sections = channelData.filterPages;
        }
    }

    public boolean isEmpty() {
        syncSections();
        return channelData == null || sections == null || sections.size() == 0;
    }
}
