/*
 * Holds the app-wide state behind program detail pages: a keyed cache of detail entries with their
 * filter pages, plus the current detail and play positions. A caller first registers an entry
 * through updateEntry, whose key comes from getNewKey, then asks requestVideoList to load that
 * entry's episodes. Each request becomes a VideoListTask on a TaskExecutor. Its loadVideoData
 * reuses a cached FilterPageData, or fetches and rebuilds the pages from the network or from the
 * stored program detail. videoListCallback then records first and second positions and passes the
 * result to every DetailDataListener. Positions are written through setCurrentPlayPosition or
 * setDetailPosition, which also broadcast play changes. All of these methods read and write the
 * same fields, and only some of them are synchronized.
 */
package com.meizu.media.video.base.online.ui;

import com.meizu.media.common.utils.TaskFuture;
import android.content.Context;
import android.util.Log;

import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness.SourceType;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZFilterObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoPageV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailSortModuleItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailVideoListBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnlineDetailDataManager {
	
	/**
	 * Created lazily by init. getInstance falls back to the application context from
	 * AppContextHolder when init was never called.
	 */
	private static OnlineDetailDataManager sInstance;
    
    /**
     * Only the first call builds the instance, so a later call with another context is ignored and
     * the first context stays.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
        	sInstance = new OnlineDetailDataManager(context);
        }
    }

    /**
     * The null check runs outside the lock. init checks again under the class lock, so a race can
     * still create only one instance.
     */
    public static OnlineDetailDataManager getInstance() {
        if (sInstance == null) {
            init(AppContextHolder.getContext());
        }
        return sInstance;
    }
    
    private Context appContext;
    
    private final String logTag = "OnlineDataConstant";

	/**
	 * Together with cachedEntry, a one-slot memo for findEntryCached: the key of the last lookup
	 * and the entry it found.
	 */
	private String lastQueryKey;
	private ProgramDetailEntry cachedEntry;
	/**
	 * Video list of the page that the last finished VideoListTask settled on. It is written on the
	 * task's thread and returned as-is by getVideoItems.
	 */
	private ArrayList<ChannelProgramDetailVideoItemBean> detailVideoItems;
	/**
	 * Title from the most recent load result. videoListCallback overwrites it on every completed
	 * load, even with null.
	 */
	private String detailTitle;
	/**
	 * Key of the detail page being shown. resetDetail, setCurrentPlayPosition and
	 * setDetailPosition change it.
	 */
	public String currentDetailKey;
	/**
	 * Last program detail fetched by a VideoListTask. Later tasks reuse it while its aid and vid
	 * match their own, and the loaders read the video info and module data from it.
	 */
	public ChannelProgramDetailBean channelProgramDetail;
	public int version = 2;
	
    /**
     * Every entry registered for a detail key. Lookups scan it front to back and stop at the first
     * match. resetDetail prunes it.
     */
    public List<ProgramDetailEntry> detailEntries = new ArrayList<ProgramDetailEntry>();

	/**
	 * Play position. It changes only when a position setter runs with ifPlay true. isCurrentPlay
	 * and the getters use it while the player controller is playing.
	 */
	public int currentPlayPage = 0;
	public int currentPlayIndex = 0;
	/**
	 * Detail position in page and index form. -1 means no position is set; resetDetail and
	 * resetIfDifferent restore that value.
	 */
	public int detailPage = -1;
	public int detailIndex = -1;
	/**
	 * Positions for the first load of a videoType 1 list (first) and of any other type (second).
	 * videoListCallback fills them only while they are -1. setCurrentPlayPosition updates them
	 * afterwards when its key equals firstKey or secondKey.
	 */
	public int firstPage = -1;
	public int firstIndex = -1;
	public int secondPage = -1;
	public int secondIndex = -1;
	/**
	 * Sort-module position. FilterPageData.findPosition writes both sortPageIndex and sortIndex,
	 * setDetailPosition writes sortPageIndex, and an ifPlay call also writes sortIndex.
	 */
	public int sortIndex = -1;
	public int sortPageIndex = -1;
	/**
	 * Index inside the sort module, paired with sortPageIndex. isSamePlayPosition compares both.
	 */
	public int videoIndex = -1;

	public String firstKey;
	public String secondKey;
	public String currentPlayKey;
	/**
	 * Positions already played since the last resetDetail, each stored as a buildKey string such
	 * as "k_0_3". Duplicates are skipped.
	 */
	private ArrayList<String> similarKeys = new ArrayList<String>();
	/**
	 * When false, the next ifPlay position update skips addSimilarKey once and sets this back to
	 * true.
	 */
	public boolean firstSetPosition = true;
	/** Cleared by the detail page before it records a new play position. */
	public boolean positionPending;

	/**
	 * Runs every VideoListTask submitted by requestVideoList. Each result comes back through
	 * videoListCallback.
	 */
	private TaskExecutor videoListRequester;
	/**
	 * Listeners are called in the order they were added. Null entries are skipped when notifying.
	 */
	private ArrayList<DetailDataListener> listeners;

	private OnlineDetailDataManager(Context context) {
		appContext = context;
		// The executor takes the default ServiceUtils service and the settings shown; requests go
		// to it in submission order.
		videoListRequester = new TaskExecutor(ServiceUtils.getDefault(), 1, false, 0, false);
		listeners = new ArrayList<DetailDataListener>();
	}
	
	/**
	 * onDataLoaded fires after each finished video-list load. onCurrentPositionChanged fires after
	 * a position setter runs with ifPlay true.
	 */
	public static interface DetailDataListener {
		public void onDataLoaded(String key, int currentPage, String filterKey, String filterType,
				boolean detailFirst, int currentIndex, int isSelectDown, int videoType, String tag);
		public void onCurrentPositionChanged(String key, int currentPage, int currentPosition,
				boolean pageChanged);
	}

	/**
	 * Receives each finished VideoListTask. A null result is dropped and no listener is told.
	 */
	private ResultCallback<ResultChannelProgramDetailVideoListBean> videoListCallback = new ResultCallback<ResultChannelProgramDetailVideoListBean>() {

		@Override
		public void onFutureDone(TaskFuture<ResultChannelProgramDetailVideoListBean> future) {
			ResultChannelProgramDetailVideoListBean callBack = future.get();
			if (callBack != null) {
				String key = callBack.mKey;
				int currentPage = callBack.mCurrentPage;
				String filterKey = callBack.mItemVid;
				String filterType = callBack.mFilterType;
				boolean detailFirst = callBack.mDetailFirst;
				int currentIndex = callBack.mCurrentIndex;

				// Only the first completed load after a reset sets first* or second*. Example:
				// after resetDetail, a videoType 1 load with page 0 and index 4 sets firstPage 0
				// and firstIndex 4. A later videoType 1 load leaves them unchanged because neither
				// is -1 any more.
				if (callBack.mVideoType == 1) {
					if (firstIndex == -1 || firstPage == -1) {
						firstKey = key;
						firstIndex = currentIndex;
						firstPage = currentPage;
					}
				} else {
					if (secondIndex == -1 || secondPage == -1) {
						secondKey = key;
						secondIndex = currentIndex;
						secondPage = currentPage;
					}
				}
				
				detailTitle = callBack.mTitle;

				// Listeners receive the page and index that loadVideoData chose. These can differ
				// from the request, because the chosen filter page or the located vid may change
				// them.
				notifyDataDone(key, currentPage, filterKey, filterType, detailFirst, currentIndex,
						callBack.mIsSelectDown, callBack.mVideoType, callBack.mTag);
			}
		}
	};

	public ArrayList<ChannelProgramDetailVideoItemBean> getVideoItems() {
		return detailVideoItems;
	}

	/**
	 * When the key changes, all detail, first, second and sort positions go back to -1; the same
	 * key keeps them. similarKeys is always cleared. Entries are pruned: with ifPlay false every
	 * non-null entry goes. With ifPlay true only entries whose key equals currentPlayKey survive.
	 * Example: entries "a", "b" with currentPlayKey "b" and ifPlay true leave just "b". Null slots
	 * are never removed.
	 */
	public synchronized void resetDetail(String keyDetail, boolean ifPlay) {
		if (!StringUtils.equals(keyDetail, currentDetailKey)) {
			currentDetailKey = keyDetail;

			detailPage = -1;
			detailIndex = -1;
			firstPage = -1;
			firstIndex = -1;
			secondPage = -1;
			secondIndex = -1;
			sortPageIndex = -1;
			sortIndex = -1;
		}

		if (similarKeys != null)
			similarKeys.clear();

		if (detailEntries != null) {
			Log.d(logTag, "initDetailSimilarData begin mChannelProgramDetailVideoList.size()="
					+ detailEntries.size() + " onlinePlaying=" + ifPlay);
			// Removal goes through the iterator, because calling remove on the list during a
			// for-each would throw ConcurrentModificationException.
			for (Iterator<ProgramDetailEntry> iterator = detailEntries.iterator(); iterator.hasNext();) {
				ProgramDetailEntry temp = iterator.next();
				if (temp != null) {
					if (!ifPlay) {
						iterator.remove();
					} else {
						if (!StringUtils.equals(currentPlayKey, temp.key))
							iterator.remove();
					}

					Log.d(logTag, "initDetailSimilarData mCurrentPlayKey=" + currentPlayKey
							+ " callBack.mKey=" + temp.key);
				}
			}

			Log.d(logTag, "initDetailSimilarData end mChannelProgramDetailVideoList.size()="
					+ detailEntries.size());
		}
	}

	/**
	 * Appends without a duplicate check. updateEntry looks the key up before calling this, which
	 * keeps one entry per key for entries added that way.
	 */
	public void addDetailEntry(ProgramDetailEntry temp) {
		if (temp != null) {
			if (detailEntries == null)
				detailEntries = new ArrayList<ProgramDetailEntry>();
			detailEntries.add(temp);
		}
	}

	/**
	 * A linear scan that returns the first non-null entry whose key matches, or null when the list
	 * is empty or nothing matches.
	 */
	public synchronized ProgramDetailEntry findEntry(String key) {
		if (detailEntries != null && detailEntries.size() > 0) {
			for (Iterator<ProgramDetailEntry> iterator = detailEntries.iterator(); iterator.hasNext();) {
				ProgramDetailEntry temp = iterator.next();
				if (temp != null && temp.matchesKey(key))
					return temp;
			}
		}

		return null;
	}

	/**
	 * Returns the memo only when the key is the same and an entry was found before. A miss is
	 * never memoised, so a key with no entry is searched again on each call.
	 */
	public ProgramDetailEntry findEntryCached(String keyDetail) {
		if (StringUtils.equals(keyDetail, lastQueryKey) && cachedEntry != null)
			return cachedEntry;

		lastQueryKey = keyDetail;
		cachedEntry = findEntry(keyDetail);

		return cachedEntry;
	}

	/**
	 * True when the current detail key has no entry, or when its entry's videoType is 1.
	 */
	public boolean needsRefresh() {
		ProgramDetailEntry entry = findEntry(currentDetailKey);
		return entry == null || entry.videoType == 1;
	}

	/**
	 * Setting pageSize to 1 makes getEntryVideoCount report 1 for this key from then on. Returns 1
	 * if the entry exists, otherwise 0.
	 */
	public int markEntryWatched(String key) {
		ProgramDetailEntry entry = findEntry(key);
		if (entry != null) {
			entry.pageSize = 1;
			return 1;
		}
		return 0;
	}

	/** The filter value of page of the entry for key, or null. */
	public String getFilterValue2(String key, int page) {
		ProgramDetailEntry entry = findEntry(key);
		if (entry != null && entry.filterPages != null) {
			for (FilterPageData data : entry.filterPages) {
				if (data != null && data.pageIndex == page) {
					return data.filterValue;
				}
			}
		}
		return null;
	}

	/**
	 * videoCount is the number of filters found by the last load of this entry. A pageSize of 1
	 * overrides it with 1. An unknown key gives 0.
	 */
	public int getEntryVideoCount(String key) {
		ProgramDetailEntry entry = findEntry(key);
		if (entry != null) {
			return (entry.pageSize == 1) ? 1 : entry.videoCount;
		}
		return 0;
	}

	/**
	 * True only when the entry exists and has at least one filter page.
	 */
	public boolean hasEntryItems(String key) {
		ProgramDetailEntry entry = findEntry(key);
		if (entry != null)
			return entry.hasFilterPages();
		return false;
	}

	/**
	 * Always moves the detail position, and also the first or second position when keyDetail
	 * equals that key. The play position and the listeners are involved only when ifPlay is true.
	 */
	public void setCurrentPlayPosition(String keyDetail, int currentPage, int position, boolean ifPlay) {
		Log.d(logTag, "setCurrentPlayPosition key=" + keyDetail + " page=" + currentPage + " index="
				+ position + " ifPlay=" + ifPlay);
		Log.d(logTag, "setCurrentPlayPosition mCurrentDetailKey=" + currentDetailKey
				+ " mCurrentDetailPage=" + detailPage + " mCurrentDetailIndex=" + detailIndex);
		Log.d(logTag, "setCurrentPlayPosition mCurrentPlayKey=" + currentPlayKey + " mCurrentPlayPage="
				+ currentPlayPage + " mCurrentPlayIndex=" + currentPlayIndex);

		currentDetailKey = keyDetail;

		detailPage = currentPage;
		detailIndex = position;

		if (StringUtils.equals(keyDetail, firstKey)) {
			firstPage = currentPage;
			firstIndex = position;
		}

		if (StringUtils.equals(keyDetail, secondKey)) {
			secondPage = currentPage;
			secondIndex = position;
			// Besides returning the index inside the sort module, this call sets sortPageIndex and
			// sortIndex through FilterPageData.findPosition when the position falls inside a
			// module.
			videoIndex = getVideoIndexInEntry(keyDetail, position);
		}

		if (ifPlay) {

			String tempKey = currentPlayKey;
			int tempPage = currentPlayPage;
			int tempIndex = currentPlayIndex;

			Log.d(logTag, "@@@ setCurrentPlayPosition mCurrentPlayKey=" + tempKey + " mCurrentPlayPage="
					+ tempPage + " mCurrentPlayIndex=" + tempIndex);

			// Only the page number is compared, so switching to another key on the same page still
			// reports false. Example: the old play page is 0 and the new page is 1, so pageChanged
			// is true.
			boolean pageChanged = false;
			if (tempPage != currentPage)
				pageChanged = true;

			currentPlayKey = keyDetail;
			currentPlayPage = currentPage;
			currentPlayIndex = position;
			detailPage = currentPage;
			detailIndex = position;

			// Records this position in similarKeys unless an earlier step cleared
			// firstSetPosition, in which case it is skipped this once and the flag is set back.
			if (firstSetPosition)
				addSimilarKey(keyDetail, currentPlayPage, currentPlayIndex);
			else
				firstSetPosition = true;

			Log.d(logTag, "@@@ setCurrentPlayPosition mCurrentPlayKey=" + currentPlayKey + " mCurrentPlayPage="
					+ currentPlayPage + " mCurrentPlayIndex=" + currentPlayIndex);

			// Listeners get the values that were just stored, not the caller's arguments.
			if (listeners != null && listeners.size() > 0) {
				for (Iterator<DetailDataListener> iterator = listeners.iterator(); iterator.hasNext();) {
					DetailDataListener listener = iterator.next();
					if (listener != null)
						listener.onCurrentPositionChanged(currentPlayKey, currentPlayPage, currentPlayIndex,
								pageChanged);
				}
			}
		}
	}

	/**
	 * currentPosition is used as a page number. getFilterPage with no filterKey tries the slot at
	 * that position first, then scans for a matching pageIndex. If neither matches, it still
	 * returns the slot at that position when one exists. Without an entry or a page the result is
	 * "0".
	 */
	public String getPlayVid(String keyDetail, int currentPosition) {
		String filterKey = "0";

		ProgramDetailEntry entry = findEntry(keyDetail);
		if (entry != null) {
			OnlineDetailDataManager.FilterPageData data = entry.getFilterPage(currentPosition, null);
			if (data != null)
				return data.filterValue;
		}

		return filterKey;
	}

	/**
	 * Builds the same string that containsSimilarKey builds, so the two must stay in step.
	 * contains keeps each position listed once.
	 */
	public void addSimilarKey(String keyDetail, int currentPage, int position) {
		String tempKey = buildKey(keyDetail, currentPage, position);
		if (similarKeys == null)
			similarKeys = new ArrayList<String>();

		if (!similarKeys.contains(tempKey))
			similarKeys.add(tempKey);
	}

	/**
	 * Joins the parts with underscores. Example: ("k", 2, 5) gives "k_2_5".
	 */
	public String buildKey(String keyDetail, int currentPage, int position) {
		String tempKey = keyDetail + "_" + currentPage + "_" + position;
		return tempKey;
	}

	public boolean isCurrentPlay(String keyDetail, int currentPage, int position) {
		if (StringUtils.equals(currentPlayKey, keyDetail) && currentPlayPage == currentPage
				&& currentPlayIndex == position)
			return true;
		return false;
	}

	/**
	 * While the player controller is playing, the play position decides. Otherwise the key, page
	 * and index are compared with the detail position.
	 */
	public boolean isCurrentPosition(String keyDetail, int currentPage, int position) {
		boolean ifPlaying = isPlayerPlaying();
		if (ifPlaying)
			return isCurrentPlay(keyDetail, currentPage, position);
		else if (StringUtils.equals(currentDetailKey, keyDetail) && (detailPage == currentPage)
				&& (detailIndex == position)) {
			return true;
		}
		return false;
	}

	/**
	 * Turns a (sort module, index in module) pair into an index across all videos of the entry's
	 * first filter page. Example: module sizes 10 and 8, page 1, index 3 gives 13. Without an
	 * entry or pages, pageIndex is returned unchanged.
	 */
	public int getPositionInEntry(String keyDetail, int page, int pageIndex) {
		int indexInJP = pageIndex;
		ProgramDetailEntry entry = findEntryCached(keyDetail);
		if (entry != null && entry.filterPages != null && entry.filterPages.size() > 0) {
			OnlineDetailDataManager.FilterPageData firstFilter = entry.filterPages.get(0);
			if (firstFilter != null)
				indexInJP = firstFilter.countVideosBefore(page, pageIndex);
		}
		return indexInJP;
	}

	/**
	 * The reverse of getPositionInEntry, using the same first filter page. It returns 0 when the
	 * entry or its pages are missing.
	 */
	public int getVideoIndexInEntry(String keyDetail, int videoIndex) {
		int videoIndexInFilter = 0;

		ProgramDetailEntry entry = findEntryCached(keyDetail);
		if (entry != null && entry.filterPages != null && entry.filterPages.size() > 0) {
			OnlineDetailDataManager.FilterPageData firstFilter = entry.filterPages.get(0);
			if (firstFilter != null)
				return firstFilter.findPosition(videoIndex);
		}

		return videoIndexInFilter;
	}

	/**
	 * Compares the key with currentDetailKey and the pair with the stored sortPageIndex and
	 * videoIndex, whether or not anything is playing.
	 */
	public boolean isSamePlayPosition(String keyDetail, int sortPageIndex, int videoIndex) {
		isPlayerPlaying();
		if (StringUtils.equals(currentDetailKey, keyDetail)
				&& (this.sortPageIndex == sortPageIndex) && (this.videoIndex == videoIndex)) {
			return true;
		}
		return false;
	}

	/**
	 * The caller gives a sort-module position. The detail position is kept flattened, with page
	 * fixed at 0 and the index made absolute by getPositionInEntry. With ifPlay the same flattened
	 * values become the play position and listeners are told, always with pageChanged false.
	 */
	public void setDetailPosition(String keyDetail, int sortPageIndex, int videoIndex, boolean ifPlay) {
		this.sortPageIndex = sortPageIndex;
		this.videoIndex = videoIndex;
		// Reads sortModules from the first filter page through findEntryCached, so that page must
		// already be loaded for the index to be flattened.
		this.detailIndex = getPositionInEntry(keyDetail, sortPageIndex, videoIndex);
		this.detailPage = 0;
		currentDetailKey = keyDetail;

		if (ifPlay) {
			sortIndex = sortPageIndex;
			currentPlayIndex = detailIndex;
			currentPlayPage = 0;
			currentPlayKey = keyDetail;

			// detailPage is 0 at this point, so the stored similar key has the form key_0_index.
			if (firstSetPosition)
				addSimilarKey(keyDetail, detailPage, currentPlayIndex);
			else
				firstSetPosition = true;

			Log.d(logTag, "@@@ setCurrentPlayPosition mCurrentPlayKey=" + currentPlayKey + " mCurrentPlayPage="
					+ currentPlayPage + " mCurrentPlayIndex=" + currentPlayIndex);

			if (listeners != null && listeners.size() > 0) {
				for (Iterator<DetailDataListener> iterator = listeners.iterator(); iterator.hasNext();) {
					DetailDataListener listener = iterator.next();
					if (listener != null)
						listener.onCurrentPositionChanged(currentPlayKey, currentPlayPage, currentPlayIndex,
								false);
				}
			}
		}
	}

	/**
	 * Looks up the string that addSimilarKey would have stored for the same arguments.
	 */
	public boolean containsSimilarKey(String keyDetail, int currentPage, int position) {
		boolean ifSimilar = false;

		if (similarKeys != null) {
			String tempKey = buildKey(keyDetail, currentPage, position);
			ifSimilar = similarKeys.contains(tempKey);
		}

		return ifSimilar;
	}

	/**
	 * While playing, the play key is returned, even if another detail page is shown. Otherwise the
	 * detail key is returned.
	 */
	public String getCurrentPlayKey() {
		boolean ifPlaying = isPlayerPlaying();
		return ifPlaying ? currentPlayKey : currentDetailKey;
	}

	public String getCurrentDetailKey() {
		return currentDetailKey;
	}

	/**
	 * Play values are used only when playing and the shown detail is the one playing. This way a
	 * paused or different detail page reports its own position. getCurrentIndex follows the same
	 * rule.
	 */
	public int getCurrentPage() {
		boolean ifPlaying = isPlayerPlaying();
		return (ifPlaying && StringUtils.equals(currentDetailKey, currentPlayKey)) ? currentPlayPage : detailPage;
	}

	public int getCurrentIndex() {
		boolean ifPlaying = isPlayerPlaying();
		return (ifPlaying && StringUtils.equals(currentDetailKey, currentPlayKey)) ? currentPlayIndex : detailIndex;
	}

	public int getDetailPage() {
		return detailPage;
	}

	public int getDetailIndex() {
		return detailIndex;
	}

	public int getSortPageIndex() {
		return sortPageIndex;
	}

	/**
	 * Builds an entry key. For channelType "9" the key has six fields:
	 * source|type|subType|tag|vid|position. The vid is blanked when a real tag is given, and an
	 * empty subType becomes "0". Example: ("1", "9", "", "v", "", 20, 3) gives "1|9|0|0|v|3".
	 * Other channels add pageSize as a seventh field. Unless the source is "6", the tag becomes
	 * "0" and the type is blanked.
	 */
	public String getNewKey(String detailSourceType, String channelType, String channelSubType,
			String vid, String tag, int pageSize, int position) {
		String videoKey = null;
		Log.d(logTag, "getNewKey detailSourceStr=" + detailSourceType + " channelType="
				+ channelType + "" + channelSubType + "" + vid + " filterType=" + tag + " requestNum="
				+ position);
		if (StringUtils.equals(channelType, "9")) {
			if (StringUtils.isEmpty(tag) || StringUtils.equals(tag, "0")) {
				tag = "0";
			} else
				vid = "";
			if (StringUtils.isEmpty(channelSubType))
				channelSubType = "0";
			videoKey = detailSourceType + "|" + channelType + "|" + channelSubType + "|" + tag + "|" + vid
					+ "|" + position;
		} else {
			if (!StringUtils.equals(detailSourceType, "6")) {
				// Example: ("1", "2", "0", "v", "x", 20, 3) gives "1|||0|v|3|20". Here the subType
				// was "0", so the vid is kept and the type and subType are blanked. With a real
				// subType, the vid is blanked and the subType is kept.
				if (StringUtils.isEmpty(channelSubType) || StringUtils.equals(channelSubType, "0")) {
					tag = "0";
					channelType = "";
					channelSubType = "";
				} else {
					tag = "0";
					vid = "";
					channelType = "";
				}
			}
			videoKey = detailSourceType + "|" + channelType + "|" + channelSubType + "|" + tag + "|" + vid
					+ "|" + position + "|" + pageSize;
		}
		Log.d(logTag, "getNewKey key=" + videoKey);
		return videoKey;
	}

	public synchronized String updateEntry(String detailSource, String channelType,
			String channelSubType, String vid, String aid, String extraKey, String cp, String columnId,
			String subtitle, boolean completed, int status, int pageSize, boolean cached, int requestNum,
			String tag) {
		// The arguments go to getNewKey in the order its parameters expect, so the key depends on
		// exactly these values.
		String key = getNewKey(detailSource, channelType, channelSubType, vid, tag, status, pageSize);
		ProgramDetailEntry entry = findEntry(key);

		// One entry per key: a new key gets a fresh entry appended to detailEntries, and a known
		// key has its existing entry overwritten in place. Both paths store the same key.
		if (entry == null) {
			entry = new OnlineDetailDataManager.ProgramDetailEntry();
			entry.update(detailSource, channelType, channelSubType, vid, aid, extraKey, cp, columnId,
					subtitle, completed, status, pageSize, cached, requestNum, key);
			addDetailEntry(entry);
		} else
			entry.update(detailSource, channelType, channelSubType, vid, aid, extraKey, cp, columnId,
					subtitle, completed, status, pageSize, cached, requestNum, key);

		return key;
	}

	/**
	 * keyDetail must not be null, since equals is called on it. Returns false, leaving positions
	 * alone, only when this key is the one playing and the controller is playing. Otherwise the
	 * detail position is cleared to -1 and true is returned.
	 */
	public boolean resetIfDifferent(String keyDetail) {
		boolean ifNeedLoad = true;

		if (keyDetail.equals(currentPlayKey) && isPlayerPlaying()) {
			ifNeedLoad = false;
		} else {
			detailPage = -1;
			detailIndex = -1;
		}

		return ifNeedLoad;
	}

	public synchronized String getVideoList(String keyDetail, int position, String currentAid, String tag,
			boolean detailFirst, int selectDown, String detailSourceStr, String channelType) {
		// Arguments are passed on by position. currentAid becomes the filterKey, tag becomes the
		// filterType, detailSourceStr becomes the tag and channelType becomes the extra.
		String key = requestVideoList(keyDetail, position, currentAid, tag, detailFirst, selectDown,
				detailSourceStr, channelType);
		return key;
	}

	private boolean isPlayerPlaying() {
		PlaybackManager manager = PlaybackManager.getInstance();
		return manager.isControllerPlaying();
	}

	public void addListener(DetailDataListener mListener) {
		if (listeners != null)
			listeners.add(mListener);
	}

	public void removeListener(DetailDataListener mListener) {
		if (listeners != null)
			listeners.remove(mListener);
	}

    /**
     * Returns the entry's key at once; the list arrives later through videoListCallback and
     * onDataLoaded. The key is looked up again inside the task, so an entry removed before the
     * task runs produces a result holding only the request fields.
     */
    public synchronized String requestVideoList(String keyDetail, int currentPage, String filterKey, String filterType, boolean detailFirst, int selectDown, String tag, String extra) {

        ProgramDetailEntry entry = findEntry(keyDetail);

        String key = keyDetail;

        if (entry != null) {
            key = entry.key;
            VideoListTask task = new VideoListTask(key, entry.detailSource, entry.channelType, entry.aid, entry.vid,
                    entry.extraKey, entry.cpId, entry.columnId, entry.subtitle,
                    entry.title, entry.completed, entry.videoType, entry.pageSize, entry.cached,
                    entry.sortIndex, currentPage, filterKey, filterType, detailFirst, selectDown, tag, extra);

            videoListRequester.submit(task, videoListCallback);
        } else {
            // Without an entry, the task is built with empty fields. Its sourceType then falls
            // back to the default branch, and loadVideoData finds no entry and loads nothing.
            Log.d(logTag, "getVideoList bean is null, please use initParam first");

            VideoListTask task = new VideoListTask(key, null, null, null, null,
                    null, null, null, null,
                    null, false, 0, 0, false,
                    0, currentPage, filterKey, filterType, detailFirst, selectDown, tag, extra);
            videoListRequester.submit(task, videoListCallback);
        }

        return key;
    }

	public String getDetailTitle() {
		return detailTitle;
	}

	/**
	 * 数据加载完成
	 */
	private void notifyDataDone(String key, int currentPage, String filterKey, String filterType,
			boolean detailFirst, int currentIndex, int isSelectDown, int videoType, String tag) {
		Log.d(logTag, "@@@ notifyDataDone currentPage=" + currentPage + "" + filterKey + " filterType="
				+ filterType + " detailFirst=" + detailFirst);

		// Each non-null listener receives the same values, in the order the listeners were added.
		if (listeners != null && listeners.size() > 0) {
			for (Iterator<DetailDataListener> iterator = listeners.iterator(); iterator.hasNext();) {
				DetailDataListener listener = iterator.next();
				if (listener != null)
					listener.onDataLoaded(key, currentPage, filterKey, filterType, detailFirst,
							currentIndex, isSelectDown, videoType, tag);
			}
		}
	}
	
	/**
	 * A snapshot of one entry's request fields, taken at submit time. run still reads and writes
	 * the manager's shared fields: channelProgramDetail, currentPlayPage, detailVideoItems and the
	 * entry's filter pages.
	 */
	private class VideoListTask implements ServiceUtils.Task{
		
		private String key;
		private String detailSource;
		RequestManagerBusiness.SourceType sourceType;
		private String channelType;
		private String aid;
		private String vid;
		private String extraKey;
		public String cpId;
		public String columnId;
		private String subtitle;
		private String title;
		private boolean completed;
		private int videoType;
		private int pageSize;
		private boolean cached;
		private int sortIndex;
		private int page;
		private String filterKey;
		private String filterType;
		private boolean detailFirst;
		private int selectDown;
		private String tag;
		private String extra;

		@Override
		public Object run(ServiceUtils.TaskContext context) {
			return loadVideoData(context);
		}
		
		public VideoListTask(String key,String detailSource,String channelType,String aid,String vid, 
				String extraKey,String cp,String columnId,String subtitle,String title,
				boolean completed,int videoType,int pageSize,boolean cached,int sortIndex,
				int page,String filterKey,String filterType,boolean detailFirst,int selectDown,String tag,String extra){
		
			this.key = key;
			this.detailSource = detailSource;
			// detailSource is matched against three source types. Anything else, null included,
			// maps to the fallback type.
			if(StringUtils.equals(detailSource, SourceType.MZ_MIX.getmSourceType())){
				sourceType = SourceType.MZ_MIX;
			}else if(StringUtils.equals(detailSource, SourceType.TUDOU.getmSourceType())){
				sourceType = SourceType.TUDOU;
			}else if(StringUtils.equals(detailSource, SourceType.YOUKU.getmSourceType())){
				sourceType = SourceType.YOUKU;
			}else {
				sourceType = SourceType.LS;
			}
			
			this.channelType = channelType;
			this.aid = aid;
			this.vid = vid;
			this.extraKey = extraKey;
			this.cpId = cp;
			this.columnId = columnId;
			this.subtitle = subtitle;
			this.title = title;
			this.completed = completed;
			this.videoType = videoType;
			this.pageSize = pageSize;
			this.cached = cached;
			this.sortIndex = sortIndex;
			this.page = page;
			this.filterKey = filterKey;
			this.filterType = filterType;
			this.detailFirst = detailFirst;
			this.selectDown = selectDown;
			this.extra = extra;
			this.tag = tag;
		}
		
        /**
         * Fills a result with the request values, then tries the entry's cached filter page,
         * matched by filterKey or else by page. If no cached videos are found, it refreshes the
         * program detail, picks a loader, locates filterKey in the new list and rebuilds the
         * filter pages. In every case with an entry, detailVideoItems ends up holding the chosen
         * page's videos.
         */
        public ResultChannelProgramDetailVideoListBean loadVideoData(ServiceUtils.TaskContext context) {

    		ResultChannelProgramDetailVideoListBean callBack = new ResultChannelProgramDetailVideoListBean();
    		callBack.mKey = key;
    		callBack.mCurrentPage = page;
    		callBack.mItemVid = filterKey;
    		callBack.mFilterType = filterType;
    		callBack.mDetailFirst = detailFirst;
    		callBack.mIsSelectDown = selectDown;
    		callBack.mVideoType = videoType;
    		// mTag carries the extra value, not the tag field.
    		callBack.mTag = extra;

    			ProgramDetailEntry entry = findEntry(key);
    			if (entry != null) {
                    ArrayList<ChannelProgramDetailVideoItemBean> videoList = null;
    				FilterPageData filterData = entry.getFilterPage(page, filterKey);
    				if (filterData != null) {
    					videoList = filterData.videos;

    					// A cached page that is the one being shown takes the current detail
    					// index, so listeners reopen it at the remembered video.
    					if (filterData.pageIndex == detailPage)
    						filterData.videoIndexInPage = detailIndex;

    					callBack.mCurrentPage = filterData.pageIndex;
    					callBack.mCurrentIndex = filterData.videoIndexInPage;

    					// A cached page's own filter value replaces the requested filterType when
    					// the entry has filters and that value is set and not "0". "0" or empty
    					// becomes "", so later branches see no filter.
    					if (entry.hasFilters && !StringUtils.isEmpty(filterData.filterValue)
    							&& !StringUtils.equals(filterData.filterValue, "0"))
    						filterType = filterData.filterValue;

    					if (StringUtils.isEmpty(filterType) || StringUtils.equals(filterType, "0"))
    						filterType = "";
    				}

    				if (videoList == null || videoList.size() == 0) {

    					// The stored detail is fetched again only when none exists, or when this
    					// task's non-null aid or vid differs from it. Each result that is not null
    					// and holds a detail replaces the shared one.
    					if (channelProgramDetail == null
    							|| (aid != null && !StringUtils.equals(channelProgramDetail.getAid(), aid))
    							|| (vid != null && !StringUtils.equals(channelProgramDetail.getVid(), vid))) {
    						// formatId turns null, "" or "null" into "0" before the request.
    						// isValidId then spots "0" and takes the aid from the fetched detail
    						// instead.
    						aid = formatId(aid);
    						vid = formatId(vid);
    						ResultChannelProgramDetailBean result = RequestManagerBusiness
    								.getInstance()
    								.getChannelProgramDetailProxy(sourceType, "0", aid, vid, 0, null);
    						if (result != null) {
    							channelProgramDetail = result.mChannelProgramDetail;
    							if (channelProgramDetail != null) {
    								if (!isValidId(aid))
    									aid = channelProgramDetail.getAid();
    							}
    						}
    					}

    					ResultChannelProgramDetailVideoListBean result = null;

    					// Type "9" uses the channel's own list. videoType 0 builds the list from
    					// the detail's modules. Anything else goes through the paged or filtered
    					// loaders; isPageListEnabled always selects the filtered one.
    					if("9".equals(channelType)){//自频道
    						result = loadSelfChannelVideos();
    					}else if(videoType == 0){
    						result = loadModuleVideos();
    					}else{
    						if(isPageListEnabled()){
    							String columnId = "";
    							String cpId = "";

    							if(channelProgramDetail != null && channelProgramDetail.getVideoInfo() != null) {
    								cpId = channelProgramDetail.getVideoInfo().getDataKey();
    								columnId = channelProgramDetail.getCpColumnId();
    							}

    							result = loadFilteredVideos(sourceType, columnId, cpId, filterType);
    						}else {
    							result = loadPagedVideos(sourceType, aid, vid, "0");
    						}
    					}

    					if (result != null) {
    						videoList = result.mVideoList;

    						callBack.mTitle = result.mTitle;

    						int currentIndex = 0;
    						// The requested vid is located only for a real filterKey. The result's
    						// own index is trusted if it is in range and points at that vid;
    						// otherwise the list is scanned. Example: index 7 in a 5-item list
    						// resets to 0, then the scan finds the vid at 2. No match leaves 0.
    						if (!StringUtils.isEmpty(filterKey) && !StringUtils.equals(filterKey, "0")) {
    							currentIndex = result.mCurrentIndex;
    							if (result.mVideoList == null || currentIndex >= result.mVideoList.size()) {
    								Log.d("@@@", "dataResult.mCurrentIndex =" + result.mCurrentIndex);
    								currentIndex = 0;
    							}

    							if (result.mVideoList != null && result.mVideoList.size() > 0) {

    								ChannelProgramDetailVideoItemBean page0VideoItemBean = result.mVideoList
    										.get(currentIndex);

    								if (page0VideoItemBean != null && StringUtils.equals(page0VideoItemBean.getVid(), filterKey)) {
    								} else {
    									if (page0VideoItemBean != null)
    										Log.d("@@@", "videoItemBean.getVid() =" + page0VideoItemBean.getVid() + ""
    												+ filterKey);
    									int size = result.mVideoList.size();
    									for (int i = 0; i < size; i++) {
    										ChannelProgramDetailVideoItemBean videoItemBean = result.mVideoList
    												.get(i);
    										if (videoItemBean != null && StringUtils.equals(videoItemBean.getVid(), filterKey)) {
    											currentIndex = i;
    											break;
    										}
    									}

    								}
    							}
    						}

    						if (sortIndex == 0) {
    							int total = result.mTotal;
    						}

    							// Filter i maps to the page at index i. getFilterPage with no
    							// filterKey may hand back the slot at that position even if its
    							// pageIndex differs; it is then renamed to page i. Only the page
    							// whose filterValue equals the result's filter type receives the
    							// videos, index and filterKey. Example: filters "a", "b" with type
    							// "b" fill page 1 and set mCurrentPage to 1.
    							if (entry.filterPages == null)
    								entry.filterPages = new ArrayList<OnlineDetailDataManager.FilterPageData>();
    							ArrayList<MZFilterObjectEntity> filters = result.mFiterTypes;
    							String resultFilterType = result.mFiterType;
    							int videoCount = 0;

    							callBack.mFilterType = result.mFiterType;

    							if (filters != null && filters.size() > 0) {
    								videoCount = filters.size();

    								entry.hasFilters = true;
    								int size = videoCount;
    								for (int i = 0; i < size; i++) {
    									String filterName = "";
    									String filterValue = "";

    									if (filters.get(i) != null) {
    										filterName = filters.get(i).getFilterName();
    										filterValue = filters.get(i).getFilterValue();
    									}

    									FilterPageData data = entry.getFilterPage(i, null);
    									if (data == null) {
    										data = new FilterPageData();
    										data.filterName = filterName;
    										data.filterValue = filterValue;
    										data.pageIndex = i;

    										if (StringUtils.equals(resultFilterType, filterValue)) {
    											callBack.mCurrentPage = i;
    											data.videoIndexInPage = currentIndex;
    											data.filterKey = filterKey;
    											data.videos = result.mVideoList;
    											data.sortModules = result.mSortModuleList;
    										}

    										entry.filterPages.add(data);
    									} else {
    										data.filterName = filterName;
    										data.filterValue = filterValue;
    										data.pageIndex = i;

    										if (StringUtils.equals(resultFilterType, filterValue)) {
    											callBack.mCurrentPage = i;
    											data.videoIndexInPage = currentIndex;
    											data.filterKey = filterKey;
    											data.videos = result.mVideoList;
    											data.sortModules = result.mSortModuleList;
    										}
    									}
    								}

    							}
    							
    							callBack.mCurrentIndex = currentIndex;
    							// videoCount is the number of filters, not of videos. When the
    							// result has no filters it stays 0 and needsLoad is cleared.
    							entry.videoCount = videoCount;

    							if (videoCount == 0)
    								entry.needsLoad = false;
    						}
    					}

    				// The page chosen above, read back by page and filterKey. temp is null when no
    				// page matches, and detailVideoItems is still replaced by it.
    				int page = callBack.mCurrentPage;
    				ArrayList<ChannelProgramDetailVideoItemBean> temp = entry.getVideosByPage(page, filterKey);

    				CommonUtil.loadCachedVideos();
    				CommonUtil.updateDownloadStatus(temp);
    				detailVideoItems = temp;
    		}

    		return callBack;
        }

    	/**
    	 * videoList must not be null, since its size is read. Each video gets one PlayItem
    	 * carrying the same aid and vid. A missing video type becomes OTHER, and a completed video
    	 * gets ext type 1.
    	 */
    	private ArrayList<ChannelProgramDetailVideoItemBean> toVideoItems(ArrayList<MZVideoV3Entity> videoList) {
    		ArrayList<ChannelProgramDetailVideoItemBean> videoItems = new ArrayList<ChannelProgramDetailVideoItemBean>();
    		for(int i = 0;i < videoList.size();i++){
    			MZVideoV3Entity temp = videoList.get(i);
    			ChannelProgramDetailVideoItemBean videoItem = new ChannelProgramDetailVideoItemBean();
    			videoItem.setTitle(temp.getTitle());
    			videoItem.setAid(temp.getAid());
    			videoItem.setVid(temp.getVid());
    			videoItem.setVideoType(temp.getVideoType() == null ? MZConstantEnumEntity.VideoAlbumTypeEnum.OTHER.getType() : temp.getVideoType().getType());
    			videoItem.setIcon(temp.getImageUrl());
    			videoItem.setProgression(temp.getSortStr());
    			videoItem.setVip(temp.isVip());
    			videoItem.setReportUrl(temp.getReportUrl());
    			videoItem.setPlayIndex(0);
    			videoItem.setAllownDownload(temp.isDownload());

    			videoItem.setVideoExtType(temp.isCompleted() ? 1 : 0);

    			ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
    			ChannelProgramDetailVideoItemBean.PlayItem playItem = new ChannelProgramDetailVideoItemBean.PlayItem();
    			playItem.aid = temp.getAid();
    			playItem.vid = temp.getVid();
    			playItem.duration = temp.getDuration();
    			playItem.contentType = "2";
    			playItem.url = temp.getLinkUrl();
    			playItem.ifDownload = temp.isDownload();

    			playItem.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(SourceType.MZ_MIX, temp.getOpenType());

    			// The cp written on each play item depends on whether the shared sCpBean has an
    			// r_cp of 32; with no sCpBean the second value is used.
    			if(ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32)
    				playItem.cp = ConstantBusiness.CpSourceContant.changeCpSource(SourceType.MZ_MIX, MZConstantEnumEntity.CpEnum.TENCENT);
    			else
    				playItem.cp = ConstantBusiness.CpSourceContant.changeCpSource(SourceType.MZ_MIX, MZConstantEnumEntity.CpEnum.YOUKU);

    			playList.add(playItem);
    			videoItem.setPlayList(playList);
    			videoItems.add(videoItem);
    		}
    		return videoItems;
    	}
        
        /**
         * 自频道视频
         */
        private ResultChannelProgramDetailVideoListBean loadSelfChannelVideos(){
            
            // A single filter with value "0" makes loadVideoData build exactly one filter page and
            // put the whole list on it.
            ArrayList<MZFilterObjectEntity> selectFilterTypes = new ArrayList<MZFilterObjectEntity>();
            MZFilterObjectEntity temp = new MZFilterObjectEntity();
            temp.setFilterName("");
            temp.setFilterValue("0");
            selectFilterTypes.add(temp);
            
            // This writes the manager's currentPlayPage, not a field of the task.
            currentPlayPage = 0;
            ResultChannelProgramDetailVideoListBean result = null;
            
            String tempCpId = cpId;
            String tempColumnId = columnId;
            // Empty cp and column ids are sent as "0".
            if(StringUtils.isEmpty(cpId))
                tempCpId = "0";
            
            if(StringUtils.isEmpty(columnId))
                tempColumnId = "0";
            
            result = RequestManagerBusiness
                    .getInstance()
                    .getSelfChannelVideoList(sourceType, tempCpId, tempColumnId, 0, pageSize);
            
            if(result != null){
                result.mFiterType = "0";
                result.mFiterTypes = selectFilterTypes;
                ArrayList<ChannelProgramDetailVideoItemBean> videoList = result.mVideoList;
                if(videoList != null && videoList.size() > 0){
                    int size = videoList.size(); 
                    for(int i = 0;i < size;i++){
                        ChannelProgramDetailVideoItemBean videoItem = videoList.get(i);
                        if(videoItem == null)
                            continue;
                        // Each video takes its aid and vid from its first play item, so later vid
                        // matching in loadVideoData uses the played ids. Items without play items
                        // keep their own ids.
                        if(videoItem.getPlayList() != null && videoItem.getPlayList().size() > 0){
                            ChannelProgramDetailVideoItemBean.PlayItem playItem = (ChannelProgramDetailVideoItemBean.PlayItem) videoItem.getPlayList().get(0);
                            videoItem.setAid(playItem.aid);
                            videoItem.setVid(playItem.vid);
                        }
                    }
                }
            }
            
            return result;
        }
        
        /**
         * 从播放模块数据预填充到播放列表，包括视频列表数据，筛选数据，到播放模块
         */
        private ResultChannelProgramDetailVideoListBean loadModuleVideos(){
            
            // Status "1" is set up front, so a result is returned even when the stored detail has
            // no video module; its video list and filters then stay null.
            ResultChannelProgramDetailVideoListBean result = new ResultChannelProgramDetailVideoListBean(); 
            DataStatusBean status  = new DataStatusBean();  
            status.setStatus("1");
            result.mStatus = status;
            
            if(channelProgramDetail != null && channelProgramDetail.getVideoModule() != null){
                result.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
                result.mSortModuleList = new ArrayList<ChannelProgramDetailSortModuleItemBean>();
                ArrayList<MZModuleItemV3Entity> list = channelProgramDetail.getVideoModule().getVideoListData();
                if(list != null){
                    for(int i = 0;i < list.size();i++){
                        MZModuleItemV3Entity temp = list.get(i);
                        // Every module must have a non-null video list. mTotal adds up the module
                        // sizes, and each module becomes one sort module over the same converted
                        // items it adds to the flat list.
                        result.mTotal += temp.getVideoList().size();
                        ArrayList<ChannelProgramDetailVideoItemBean> videoList = toVideoItems(temp.getVideoList());
                        result.mVideoList.addAll(videoList);
                        ChannelProgramDetailSortModuleItemBean sortModule = new ChannelProgramDetailSortModuleItemBean();
                        sortModule.mTitle = temp.getTitle();
                        sortModule.mVideoList = videoList;
                        result.mSortModuleList.add(sortModule);
                    }
                }

                result.mCurrentIndex = 0;
                result.mCurrentPage = 0;
                // One "0" filter, so loadVideoData keeps the flat list and the sort modules on
                // page 0. countVideosBefore and findPosition later map positions through them.
                result.mFiterTypes = new ArrayList<MZFilterObjectEntity>();
                MZFilterObjectEntity temp = new MZFilterObjectEntity();
                temp.setFilterValue("0");
                temp.setFilterName("0");
                result.mFiterTypes.add(temp);
                result.mFiterType =  "0";
            }
            
            return result;
        }
        
        /**
         * 按分页列表加载视频，filterType 为 "-1" 时直接使用详情中的视频列表
         */
		private ResultChannelProgramDetailVideoListBean loadFilteredVideos(SourceType sourceType,
				String columnId, String cpId, String filterType) {
			// Each page item of the stored detail becomes one filter. When there are none, a
			// single current page with context "0" stands in. currentPlayPage becomes the index of
			// the last page flagged as current.
			ResultChannelProgramDetailVideoListBean result = null;
			MZVideoInfoV3Entity videoList = channelProgramDetail == null ? null : channelProgramDetail
					.getVideoInfo();
			List<MZVideoPageV3Entity> mRemoveRepeateList = videoList == null ? null : videoList
					.getVideoPageItemList();

			if (mRemoveRepeateList == null) {
				mRemoveRepeateList = new ArrayList<MZVideoPageV3Entity>();
				MZVideoPageV3Entity vuidEntity = new MZVideoPageV3Entity();
				vuidEntity.setCurrentPage(true);
				vuidEntity.setPageContext("0");
				mRemoveRepeateList.add(vuidEntity);
			}

			ArrayList<MZFilterObjectEntity> mFiterTypes = new ArrayList<MZFilterObjectEntity>();

			MZVideoPageV3Entity videoFilter = null;
			int index = 0;
			int size = mRemoveRepeateList.size();
			for (int i = 0; i < size; i++) {
				MZVideoPageV3Entity temp = mRemoveRepeateList.get(i);
				MZFilterObjectEntity filterObject = new MZFilterObjectEntity();
				filterObject.setFilterName(temp.getTitle());
				filterObject.setFilterValue(temp.getPageContext());

				mFiterTypes.add(filterObject);

				if (temp.isCurrentPage()) {
					currentPlayPage = index;
					videoFilter = temp;
				}
				index++;
			}

			String tempCpId = cpId;
			String tempColumnId = columnId;
			String tempFilterType = filterType;

			// An empty filterType and an empty columnId are sent as "0". cpId is passed through as
			// given.
			if (StringUtils.isEmpty(filterType))
				tempFilterType = "0";
			if (StringUtils.isEmpty(columnId))
				tempColumnId = "0";

			// "-1" uses the video list already inside the stored detail; that list must not be
			// null. The filter type then comes from the current page, or stays null when no page
			// was flagged. Any other value is requested from the network, and the requested type
			// is copied onto the result.
			if (tempFilterType.equals("-1")) {
				result = new ResultChannelProgramDetailVideoListBean();
				if (channelProgramDetail != null) {
					MZVideoInfoV3Entity tempVideoList = channelProgramDetail.getVideoInfo();
					if (tempVideoList != null)
						result.mVideoList = toVideoItems(tempVideoList.getVideoList());
				}

				DataStatusBean status = new DataStatusBean();
				status.setStatus("1");
				result.mStatus = status;

				if (videoFilter != null)
					result.mFiterType = videoFilter.getPageContext();
			} else {
				result = RequestManagerBusiness.getInstance()
						.getChannelProgramDetailVideoListProxy(sourceType, tempColumnId,
								tempCpId, tempFilterType, "0", "0", "0", 0, null);
				if (result != null)
					result.mFiterType = tempFilterType;
			}

			// The filters are attached only to a non-null result, so a failed request leaves the
			// entry's filter pages as they were.
			if (result != null) {
				if (channelProgramDetail != null && channelProgramDetail.getVideoInfo() != null)
					result.mTitle = channelProgramDetail.getVideoInfo().getGuidTitle();
				result.mFiterTypes = mFiterTypes;
			}
			
			return result;
		}

        /**
         * 按 aid/vid 加载视频，详情中已有全部数据时直接使用
         */
		private ResultChannelProgramDetailVideoListBean loadPagedVideos(SourceType sourceType, String aid,String vid,String filterType){
            // A single "0" filter, as in loadSelfChannelVideos. The result always reports filter
            // type "0", so loadVideoData puts the list on page 0.
            ArrayList<MZFilterObjectEntity> selectFilterTypes = new ArrayList<MZFilterObjectEntity>();
			MZFilterObjectEntity selectFilterType = new MZFilterObjectEntity();
			selectFilterType.setFilterName("");
			selectFilterType.setFilterValue("0");
			selectFilterTypes.add(selectFilterType);

			currentPlayPage = 0;
			ResultChannelProgramDetailVideoListBean result = null;
			final String tempAid = formatId(aid);
			final String tempVid = formatId(vid);
			final String tempFilterType = formatId(filterType);

			// When the stored detail says it holds all data, its list is converted locally with
			// status "1". Otherwise the list is requested with the formatted aid, vid and filter.
			if (channelProgramDetail != null && channelProgramDetail.getVideoInfo() != null
					&& channelProgramDetail.getVideoInfo().isAllData()) {
				MZVideoInfoV3Entity videoListData = channelProgramDetail.getVideoInfo();

				result = new ResultChannelProgramDetailVideoListBean();

				result.mVideoList = toVideoItems(videoListData.getVideoList());

				DataStatusBean status = new DataStatusBean();
				status.setStatus("1");
				result.mStatus = status;
			} else {
				result = RequestManagerBusiness.getInstance()
						.getChannelProgramDetailVideoListProxy(sourceType, "0", "0", "0",
								tempAid, tempVid, tempFilterType, 0, null);
			}

			if (result != null) {
				result.mFiterType = "0";
				result.mFiterTypes = selectFilterTypes;

				if (channelProgramDetail != null && channelProgramDetail.getVideoInfo() != null) {
					String title = channelProgramDetail.getVideoInfo().getGuidTitle();
					result.mTitle = title;
				}
			}

			return result;
		}
	}
	
	/**
	 * One registered detail request. It holds the parameters that VideoListTask copies, and the
	 * filter pages that loads fill in.
	 */
	public class ProgramDetailEntry {

		public String key;
		public String detailSource;
		public String channelType;
		public String aid;
		public String vid;
		public String extraKey;
		public String cpId;
		public String columnId;
		String subtitle;
		String title;
		boolean completed;
		int videoType;
		int pageSize;
		boolean cached;
		int sortIndex;
		RequestManagerBusiness.SourceType sourceType;
		int videoCount;
		/**
		 * Slot i normally holds the page whose pageIndex is i, as built by loadVideoData. The
		 * positional fast paths in the lookups rely on this.
		 */
		public ArrayList<FilterPageData> filterPages;
		public boolean hasFilters;
		/**
		 * Cleared when a load returned no filters.
		 */
		public boolean needsLoad = true;

		/**
		 * The parameters are stored as given. The source type here knows only one named type;
		 * every other value gets the fallback type.
		 */
		public void update(String detailSource, String channelType, String aid, String vid, String extraKey, String cpId, String columnId, String subtitle, String title, boolean completed,
				int videoType, int pageSize, boolean cached, int sortIndex, String key) {
			this.detailSource = detailSource;
			this.channelType = channelType;

			this.aid = aid;
			this.vid = vid;

			this.extraKey = extraKey;
			this.cpId = cpId;
			this.columnId = columnId;
			this.subtitle = subtitle;
			this.title = title;
			this.completed = completed;
			this.pageSize = pageSize;
			this.cached = cached;
			this.sortIndex = sortIndex;
			this.key = key;
			this.videoType = videoType;

			if (StringUtils.equals(this.detailSource, SourceType.MZ_MIX.getmSourceType())) {
				sourceType = SourceType.MZ_MIX;
			} else {
				sourceType = SourceType.LS;
			}
		}

		public boolean matchesKey(String keyDetail) {
			return StringUtils.equals(key, keyDetail);
		}

		/**
		 * A real filterKey selects the page holding that key. Otherwise the slot at position page
		 * is tried, then a scan for a matching pageIndex. Unlike getFilterPage, a slot whose
		 * pageIndex differs is not returned, so the result is null.
		 */
		public ArrayList<ChannelProgramDetailVideoItemBean> getVideosByPage(int page, String filterKey) {
			ArrayList<ChannelProgramDetailVideoItemBean> videoList = null;
			if (filterPages != null && filterPages.size() > 0) {
				if (!StringUtils.isEmpty(filterKey) && !StringUtils.equals(filterKey, "0")) {
					for (Iterator<FilterPageData> iterator = filterPages.iterator(); iterator.hasNext();) {
						FilterPageData filterData = iterator.next();
						if (filterData != null && StringUtils.equals(filterData.filterKey, filterKey)) {
							videoList = filterData.videos;
							return videoList;
						}
					}
				} else {
					boolean found = false;

					if (page >= 0 && page < filterPages.size()) {
						FilterPageData filterData = filterPages.get(page);
						if (filterData != null && filterData.pageIndex == page) {
							videoList = filterData.videos;
							found = true;
						}
					}

					if (!found) {
						for (Iterator<FilterPageData> iterator = filterPages.iterator(); iterator.hasNext();) {
							FilterPageData filterData = iterator.next();
							if (filterData != null && filterData.pageIndex == page) {
								videoList = filterData.videos;
								return videoList;
							}
						}
					}
				}
			}
			return videoList;
		}

		/**
		 * Despite the name, returns each page's filterName in list order, or null when there are
		 * no pages.
		 */
		public ArrayList<String> getFilterValues() {
			ArrayList<String> filterNames = null;
			if (filterPages != null && filterPages.size() > 0) {
				filterNames = new ArrayList<String>();
				for (Iterator<FilterPageData> iterator = filterPages.iterator(); iterator.hasNext();) {
					FilterPageData filterData = iterator.next();
					if (filterData != null)
						filterNames.add(filterData.filterName);
				}
			}
			return filterNames;
		}

		public boolean hasFilterPages() {
			return filterPages != null && filterPages.size() > 0;
		}

		/**
		 * page must be non-negative; the bounds check covers only the upper end. The slot at that
		 * position is used without checking its pageIndex.
		 */
		public ArrayList<ChannelProgramDetailSortModuleItemBean> getSortModules(int page) {
			return (filterPages != null && filterPages.size() > page) ? filterPages.get(page).sortModules
					: null;
		}

		/**
		 * Same matching as getVideosByPage. When no pageIndex matches, the slot at that position
		 * is still returned if it exists. A filterKey with no match gives null.
		 */
		public FilterPageData getFilterPage(int page, String filterKey) {
			FilterPageData filterData = null;
			if (filterPages != null && filterPages.size() > 0) {
				if (!StringUtils.isEmpty(filterKey) && !StringUtils.equals(filterKey, "0")) {
					for (Iterator<FilterPageData> iterator = filterPages.iterator(); iterator.hasNext();) {
						filterData = iterator.next();
						if (filterData != null && StringUtils.equals(filterData.filterKey, filterKey)) {
							return filterData;
						}
					}
				} else {
					boolean found = false;

					if (page >= 0 && page < filterPages.size()) {
						filterData = filterPages.get(page);
						if (filterData != null && filterData.pageIndex == page) {
							found = true;
						}
					}

					if (!found) {
						for (Iterator<FilterPageData> iterator = filterPages.iterator(); iterator.hasNext();) {
							FilterPageData pageData = iterator.next();
							if (pageData != null && pageData.pageIndex == page) {
								return pageData;
							}
						}
					}
					// 未找到匹配页时返回按位置取到的页
					return filterData;
				}
			}
			return null;
		}

		/**
		 * -1 when no page matches or the matched page has no videos, so callers can treat an empty
		 * page like a missing one.
		 */
		public int getFilterPageIndex(int page, String filterKey) {

			FilterPageData filterData = getFilterPage(page, filterKey);
			if (filterData != null) {
				if (filterData.videos != null && filterData.videos.size() > 0)
					return filterData.pageIndex;
				else
					return -1;
			}
			return -1;
		}

		/**
		 * Always reads the first filter page's sort modules, and negative page numbers are clamped
		 * to 0. Returns null when the pages, the modules or that module are missing.
		 */
		public ArrayList<ChannelProgramDetailVideoItemBean> getSortModuleVideos(int page) {
			if (page < 0)
				page = 0;
			if (filterPages != null && filterPages.size() > 0) {
				FilterPageData filterData = filterPages.get(0);
				ArrayList<ChannelProgramDetailSortModuleItemBean> list = filterData.sortModules;
				if (list != null && list.size() > page) {
					ChannelProgramDetailSortModuleItemBean mSortModuleItemBean = list.get(page);
					if (mSortModuleItemBean != null)
						return mSortModuleItemBean.mVideoList;
				}
			}

			return null;
		}
	}

	/**
	 * One filter tab of an entry. videos is the flat list, and sortModules splits the same videos
	 * into groups. The two methods below convert between a flat index and a group position.
	 */
	public class FilterPageData {
		public ArrayList<ChannelProgramDetailVideoItemBean> videos;
		public ArrayList<ChannelProgramDetailSortModuleItemBean> sortModules;
		public String filterName;
		public String filterValue;
		public String filterKey;
		public int pageIndex;
		public int videoIndexInPage;

		/**
		 * Adds the sizes of all groups before page. Example: group sizes 10, 8 and 6 with page 2
		 * and videoPos 4 give 22. A page past the end is clamped to the last group. Null groups
		 * count as empty. With no groups, videoPos comes back unchanged.
		 */
		public int countVideosBefore(int page, int videoPos) {
			int positionInSort = videoPos;
			if (sortModules != null && videos != null) {
				if (page >= sortModules.size())
					page = sortModules.size() - 1;

				for (int i = 0; i < page; i++) {
					ChannelProgramDetailSortModuleItemBean sortData = sortModules.get(i);
					if (sortData == null || sortData.mVideoList == null)
						continue;

					positionInSort += sortData.mVideoList.size();
				}

			}
			return positionInSort;
		}

		/**
		 * Subtracts group sizes until videoPos fits, then returns the index inside that group. It
		 * also writes the manager's sortPageIndex and sortIndex. Example: sizes 10 and 8 with
		 * videoPos 13 give group 1 and index 3. If no group fits, 0 is returned and the indices
		 * stay unchanged.
		 */
		public int findPosition(int videoPos) {
			int pos = 0;
			if (sortModules != null && videos != null) {
				if (videoPos >= videos.size())
					videoPos = videos.size() - 1;

				for (int i = 0; i < sortModules.size(); i++) {
					ChannelProgramDetailSortModuleItemBean sortData = sortModules.get(i);
					if (sortData == null || sortData.mVideoList == null)
						continue;

					if (videoPos < sortData.mVideoList.size()) {
						sortPageIndex = i;
						sortIndex = i;
						pos = videoPos;
						break;

					} else {
						videoPos -= sortData.mVideoList.size();
					}
				}
			}
			return pos;
		}

	}

	/** An id as the cache keys use it: null, "" and "null" become "0", others are trimmed. */
	private static String formatId(String id) {
		// Example: "  7 " gives "7".
		if (id == null || id.trim().length() == 0 || "null".equals(id.trim())) {
			return "0";
		}
		return id.trim();
	}

	/** A real id: not empty and not "0". */
	private static boolean isValidId(String id) {
		return id != null && id.length() > 0 && !"0".equals(id);
	}

	/** Episode lists are fetched page by page. */
	private static boolean isPageListEnabled() {
		return true;
	}
}
