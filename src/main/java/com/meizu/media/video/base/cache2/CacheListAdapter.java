/*
 * Turns cached videos and active download tasks into rows of a ListView. setData wraps single
 * cached items (actionType 0), download tasks (1) and runs of cached items from one album or self
 * channel (3) in TaskRequest entries, sorts them with TaskRequestComparator and gives each a
 * stable id. addDownloadItem moves a finished download into the cached rows. getView binds each
 * row through a reused ViewHolder and adds section headers where the row type changes.
 * State-button and start/pause-all clicks go to the TaskStateListener, and the public editMode and
 * groupEnabled flags are read on every bind.
 */
package com.meizu.media.video.base.cache2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.widget.AnimCheckBox;
import com.meizu.common.widget.CircularProgressButton;
import com.meizu.media.common.image.ImageJob;
import com.meizu.media.common.utils.DrawableCache;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.download.api.TaskStateListener;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.TaskRequestComparator;
import com.meizu.media.video.base.util.CheckBoxUtils;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CacheListAdapter extends BaseAdapter implements
		View.OnClickListener, AbsListView.OnScrollListener {
	private final String logTag = "------CacheList";
	Context context;

	/**
	 * Rows in display order, null until setData or addDownloadItem first runs; getCount reports 0
	 * while it is null.
	 */
	private List<TaskRequest> items;
	private DrawableCache commonUtils;
	private DimenHelper dimenUtils;
	/**
	 * When false, cached items are never grouped and no section headers or start/pause-all control
	 * appear. addDownloadItem also rejects items that do not belong to the first row's album or
	 * channel.
	 */
	public boolean groupEnabled = true;
	private Drawable placeholder;
	private int imageWidth;
	private int imageHeight;
	private int imageRadius;
	private ListView listView;
	/**
	 * While true, rows show checkboxes, group arrows are hidden, download rows get no state button
	 * and the start/pause-all control is hidden.
	 */
	public boolean editMode = false;

	private LayoutInflater inflater;
	private TaskStateListener listener;

	/**
	 * Keys join a type prefix ("0" cached, "1" download), rowId, title and albumName with dashes;
	 * getItemId looks ids up here.
	 */
	private HashMap<String, Long> stableIds = new HashMap<String, Long>();
	/**
	 * Only grows, so a key that disappears and later returns gets a new id rather than its old
	 * one.
	 */
	private long idCounter = 0;

	/**
	 * Dimensions are loaded once here and again through reload or initInstance; the placeholder
	 * colour is shown while thumbnails load.
	 */
	public CacheListAdapter(Context context) {
		this.context = context;
		this.commonUtils = DrawableCache.getInstance();
		this.dimenUtils = DimenHelper.getInstance();

		this.placeholder = new ColorDrawable(context.getResources().getColor(
				AppResources.ColorRes2.vb_image_background_color));

		inflater = LayoutInflater.from(context);
		loadDimens();
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * The items list is cleared and refilled in place, so any reference to it sees the new
	 * contents.
	 */
	public void setData(List<CachedItem> cacheItems,
			List<DownloadTask> tasksInfo) {

		if (items == null) {
			items = new ArrayList<TaskRequest>();
		} else {
			items.clear();
		}

		if (cacheItems != null && cacheItems.size() > 0) {
			List<CachedItem> list = null;
			CachedItem cachedItem;
			CachedItem nextCashedItem;
			final int length = cacheItems.size();

			for (int i = 0; i < length; i++) {
				cachedItem = cacheItems.get(i);

				// The last element has no successor to compare with, so it is placed alone. It
				// becomes a one-element group when grouping is on, albumName is non-empty, and it
				// is not a non-self-channel item whose albumName equals its title; otherwise it is
				// a single row.
				if (i == length - 1) {
					if (groupEnabled && !(cachedItem.isSelfChannel == 0 && StringUtils.equals(cachedItem.albumName, cachedItem.title))
							&& !StringUtils.isEmpty(cachedItem.albumName)) {

						list = new ArrayList<CachedItem>();
						list.add(cachedItem);
						items.add(new TaskRequest(list));
					} else {
						items.add(new TaskRequest(cachedItem));
					}
					break;
				}

				// A group starts if this item and the next share a non-empty aid (both
				// non-self-channel), or albumName is non-empty and differs from title, or the item
				// is a self channel. For example, aids x, x, y give a group of the first two, and
				// then the last item is handled alone.
				nextCashedItem = cacheItems.get(i + 1);
				// collect consecutive items of the same album or self channel into one group entry
				if (((cachedItem.isSelfChannel == 0
						&&  !StringUtils.isEmpty(cachedItem.aid) && !StringUtils.isEmpty(nextCashedItem.aid)
						&& StringUtils.equals(cachedItem.aid, nextCashedItem.aid))
						|| (!StringUtils.equals(cachedItem.albumName, cachedItem.title)
								&& !StringUtils.isEmpty(cachedItem.albumName))
								|| cachedItem.isSelfChannel != 0) && groupEnabled) {

					// The while loop advances i itself, so the outer for skips the absorbed items.
					// If the group reaches the last element, the outer loop ends without a
					// separate last-item pass.
					int startPos = i;
					int count = 1;
					while (true){
						// The run grows while neighbours share an aid as non-self-channel items,
						// or share a selfChannelId as self-channel items (isSelfChannel == 1).
						if (StringUtils.equals(cachedItem.aid, nextCashedItem.aid) && cachedItem.isSelfChannel == 0 && nextCashedItem.isSelfChannel == 0){
							count++;
							cachedItem = cacheItems.get(++i);
						} else if (cachedItem.isSelfChannel == 1 && nextCashedItem.isSelfChannel == 1 && StringUtils.equals(cachedItem.selfChannelId, nextCashedItem.selfChannelId)) {
							count++;
							cachedItem = cacheItems.get(++i);
						} else {
							break;
						}
						if (i >= cacheItems.size() - 1) {
							break;
						}
						nextCashedItem = cacheItems.get(i + 1);
					}
					// subList gives a view backed by cacheItems rather than a copy, so the group's
					// children share storage with the caller's list.
					list = cacheItems.subList(startPos, startPos + count);
					items.add(new TaskRequest(list));
				} else {
					items.add(new TaskRequest(cachedItem));
				}
			}
		}

		if (tasksInfo != null && tasksInfo.size() > 0) {
			int index = 0;
			// Tasks are inserted at indices 0, 1, … so they precede the cached rows in their given
			// order; the final order is whatever the comparator decides.
			for (DownloadTask item : tasksInfo) {
				items.add(index++, new TaskRequest(item));
			}
		}

		long time = System.currentTimeMillis();
		Collections.sort(items, TaskRequestComparator.getInstance());
		long cost = System.currentTimeMillis() - time;
		Log.i(logTag, "sort:" + items.size() + "items cost time:" + cost);

		// Every entry, including each child of a group, gets an id from a counter that only
		// grows. A key seen again on a later call keeps its id; keys no longer listed are dropped.
		HashMap<String, Long> oldIds = stableIds;
		stableIds = new HashMap<String, Long>();
		for (TaskRequest entry : items) {
			if (entry.actionType == 0) {
				keepId(oldIds, "0-" + entry.task.rowId + "-" + entry.task.title + "-" + entry.task.albumName);
			} else if (entry.actionType == 1) {
				keepId(oldIds, "1-" + entry.taskInfo.rowId + "-" + entry.taskInfo.title + "-" + entry.taskInfo.albumName);
			} else if (entry.actionType == 3) {
				// Group children are keyed with the cached prefix, but getItemId gives a group row
				// the negated rowId of its first child instead.
				for (CachedItem cacheItem: entry.taskList) {
					keepId(oldIds, "0-" + cacheItem.rowId + "-" + cacheItem.title + "-" + cacheItem.albumName);
				}
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Reuses the id from the previous setData for an unchanged key; otherwise takes the next
	 * counter value.
	 */
	private void keepId(HashMap<String, Long> oldIds, String key) {
		Long id = oldIds.get(key);
		stableIds.put(key, id != null ? id : new Long(idCounter++));
	}

	/**
	 * Replaces the download row for a finished task with its cached item, merging it into a
	 * matching group when grouping is on. Null arguments are ignored.
	 */
	public void addDownloadItem(DownloadTask task, CachedItem cacheItem) {
		if (task == null || cacheItem == null) {
			return;
		}

		// Ungrouped, the list holds one album's items. The new item is dropped unless it matches
		// the first row's isSelfChannel and either shares a non-empty aid or shares a
		// selfChannelId.
		if (!groupEnabled && items != null && items.size() > 0 && items.get(0) != null && items.get(0).task != null) {
			CachedItem checkItem = items.get(0).task;
			if (cacheItem.isSelfChannel != checkItem.isSelfChannel ||
					(cacheItem.isSelfChannel == 0 && (StringUtils.isEmpty(cacheItem.aid) || !StringUtils.equals(cacheItem.aid, checkItem.aid)))
							|| (cacheItem.isSelfChannel == 1 && (!StringUtils.equals(cacheItem.selfChannelId, checkItem.selfChannelId)))
			) {
				return;
			}
		}

		if (items == null) {
			items = new ArrayList<TaskRequest>();
		}

		// The download key is retired, and the cached key always gets a fresh id even if it
		// already had one.
		stableIds.remove("1-" + task.rowId + "-" + task.title + "-" + task.albumName);
		stableIds.put("0-" + cacheItem.rowId + "-" + cacheItem.title + "-" + cacheItem.albumName, new Long(idCounter++));

		for (TaskRequest entry : items) {
			if (entry.actionType == 1) {
				// Only the first download row whose mmsid equals cpVid is removed. Breaking right
				// after the removal stops the for-each iterator before it can throw
				// ConcurrentModificationException.
				if (StringUtils.equals(entry.taskInfo.mmsid, cacheItem.cpVid)) {
					items.remove(entry);
					break;
				}
			}
		}

		// A single row is used when albumName equals title or grouping is off; otherwise the item
		// joins a group.
		if (StringUtils.equals(cacheItem.albumName, cacheItem.title) || !groupEnabled)
			items.add(new TaskRequest(cacheItem));
		else {
			TaskRequest foundItem = null;

			for (TaskRequest entry : items) {
				if (entry.actionType == 3
						&& entry.taskList != null) {

					CachedItem checkItem = entry.taskList.get(0);

					// A group matches when both are non-self-channel with the same aid, or the new
					// item is a self channel with the same selfChannelId as the group's first
					// child. A matching standalone row is not merged.
					if (checkItem != null && ((checkItem.isSelfChannel == cacheItem.isSelfChannel &&
							cacheItem.isSelfChannel == 0 && StringUtils.equals(checkItem.aid, cacheItem.aid)) ||
							(cacheItem.isSelfChannel == 1 && StringUtils.equals(checkItem.selfChannelId, cacheItem.selfChannelId)))
							) {
						foundItem = entry;
						break;
					}
				}
			}

			if (foundItem == null) {
				List<CachedItem> list = new ArrayList<CachedItem>();
				list.add(cacheItem);
				items.add(new TaskRequest(list));
			} else {
				// The group gets a new list instead of being added to in place, which also leaves
				// the subList view built by setData untouched.
				List<CachedItem> list = new ArrayList<CachedItem>();
				list.addAll(foundItem.taskList);
				list.add(cacheItem);
				foundItem.taskList = list;
			}
		}

		Collections.sort(items, TaskRequestComparator.getInstance());
		notifyDataSetChanged();
	}

	/**
	 * These sizes are sent with every thumbnail request and applied to the image view in
	 * applyPadding.
	 */
	public void loadDimens() {
		imageWidth = dimenUtils
				.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_img_width);
		imageHeight = dimenUtils
				.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_img_height);
		imageRadius = context
				.getResources()
				.getDimensionPixelSize(
						AppResources.Dimen.vb_image_corners_radius_big);
	}

	/**
	 * Runs on every bind and reads each size from DimenHelper again, so new dimensions show up on
	 * the next bind without re-inflating rows.
	 */
	private void applyPadding(View convertView) {

		ViewHolder holder = (ViewHolder) convertView.getTag();
		int paddingItemData   = dimenUtils
				.getDimensionPixelSize(AppResources.Dimen.vb_cache_list_padding);
		int vb_cache_item_button_right_margin = dimenUtils
				.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_button_right_margin);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.header.getLayoutParams();
		int header_top = dimenUtils
				.getDimensionPixelSize(AppResources.Dimen.vb_cache_header_top);
		int header_buttom = dimenUtils
				.getDimensionPixelSize(AppResources.Dimen.vb_cache_header_bottom);

		holder.header.setPadding(vb_cache_item_button_right_margin, header_top, vb_cache_item_button_right_margin,
				header_buttom);

		int paddingItemTop = dimenUtils
				.getDimensionPixelSize(AppResources.Dimen.vb_cache_data_top);
		View data = convertView
				.findViewById(AppResources.IdRes2.cache_item_data);
		data.setPadding(paddingItemData, paddingItemTop,
				paddingItemData, paddingItemTop);

		int dividerRight = paddingItemData;

		// The divider's left inset adds the item padding to its own margin, while its right inset
		// is just the item padding.
		int dividerLeft = dimenUtils
				.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_divider_left_margin)
				+ paddingItemData;

		params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();

		if (params != null) {
			params.leftMargin = dividerLeft;
			params.rightMargin = dividerRight;
		}

		holder.image.setSize(imageWidth, imageHeight);

		params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
		if (params != null) {
			params.topMargin = dimenUtils
					.getDimensionPixelSize(AppResources.Dimen.vb_cache_data_top);
		}
		int imageLinearHeight = dimenUtils
				.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_img_linear_height);
		params = (LinearLayout.LayoutParams) holder.imageLinear1.getLayoutParams();
		if (params != null) {
			params.width = dimenUtils
					.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_img_linear1_width);
			params.height = imageLinearHeight;
		}
		params = (LinearLayout.LayoutParams) holder.imageLinear2.getLayoutParams();

		if (params != null) {
			params.width = dimenUtils
					.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_img_linear2_width);
			params.height = imageLinearHeight;
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.info
				.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.leftMargin = dimenUtils
					.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_text_field_left_margin);
			// The text field keeps room on the right only while rightItems is visible, so getView
			// must set that visibility before calling this.
			if (holder.rightItems.getVisibility() == View.VISIBLE)
				layoutParams.rightMargin = dimenUtils
						.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_text_field_right_margin);
			else
				layoutParams.rightMargin = 0;

		}

		layoutParams = (android.widget.RelativeLayout.LayoutParams) holder.stateButton
				.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = dimenUtils
					.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_button_width);
			layoutParams.height = dimenUtils
					.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_button_height);
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Returns null outside 0..size-1, which lets getView look at position - 1 and position + 1
	 * without bounds checks.
	 */
	public TaskRequest getEntry(int position) {
		if (items == null || position < 0 || position >= items.size())
			return null;
		return items.get(position);
	}

	@Override
	public Object getItem(int postion) {
		return getEntry(postion);
	}

	@Override public boolean hasStableIds() {
		return true;
	}

	@Override
	public long getItemId(int position) {
		// The test reads as (groupEnabled && actionType != 0) || task == null. A group whose first
		// child has rowId 42 gets id -42; download and cached rows use stableIds. A missing key or
		// an empty group falls back to the position.
		TaskRequest request = getEntry(position);
		if (request != null) {
			if (groupEnabled && request.actionType != 0 || request.task == null) {
				if (request.actionType == 3 && request.taskList != null) {
					if (request.taskList.size() > 0)
						return -request.taskList.get(0).rowId;
				} else if (request.actionType == 1 && request.taskInfo != null) {
					String taskKey = "1-" + request.taskInfo.rowId + "-" + request.taskInfo.title + "-" + request.taskInfo.albumName;
					Long mStableId = stableIds.get(taskKey);
					if (mStableId != null) {
						return mStableId.longValue();
					}
				}
			} else {
				String taskKey = "0-" + request.task.rowId + "-" + request.task.title + "-" + request.task.albumName;
				Long mStableId = stableIds.get(taskKey);
				if (mStableId != null) {
					return mStableId.longValue();
				}
			}
		}
		return position;
	}

	/**
	 * Despite its name, this matches the mmsid of download rows. It returns the first matching
	 * index, or -1 when nothing matches or the list is empty.
	 */
	public int findPositionByPath(String mmsid) {
		if (items == null || items.size() <= 0) {
			return -1;
		}

		int position = -1;

		for (TaskRequest item : items) {
			position++;
			if (item.actionType == 1) {

				if (StringUtils.equals(item.taskInfo.mmsid, mmsid)) {
					return position;
				}
			}
		}
		return -1;
	}

	/**
	 * Matches download rows by sourceUrl and returns the first index, or -1.
	 */
	public int findPositionByUrl(String url) {
		if (items == null || items.size() <= 0) {
			return -1;
		}

		int position = -1;

		for (TaskRequest item : items) {
			position++;
			if (item.actionType == 1) {

				if (StringUtils.equals(item.taskInfo.sourceUrl, url)) {
					return position;
				}
			}
		}
		return -1;
	}

	/**
	 * Reloads sizes and rebinds visible rows, so new dimensions apply to every row.
	 */
	public void reload() {
		loadDimens();
		notifyDataSetChanged();
	}

	/** Takes the display helper again (after a configuration change) and reloads the sizes. */
	public void initInstance() {
		dimenUtils = DimenHelper.getInstance();
		loadDimens();
	}

	/** Drops the cached thumbnails; rows load them again when rebound. */
	public void trimMemory() {
		commonUtils.evictAll();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		TaskRequest item = getEntry(position);
		// Inflates a row once and caches its child views in a ViewHolder tag; recycled rows skip
		// every findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(
					com.meizu.media.video.base.R.layout.vb_cachelist_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(AppResources.IdRes2.cachelist_item_name);
			holder.speed = (TextView) convertView
					.findViewById(AppResources.IdRes2.cachelist_item_speed_bps);
			holder.size = (TextView) convertView
					.findViewById(AppResources.IdRes2.cachelist_item_size);
			holder.stateButton = (CircularProgressButton) convertView
					.findViewById(AppResources.IdRes2.cachelist_item_state_btn);
			holder.checkBox = (AnimCheckBox) convertView
					.findViewById(android.R.id.checkbox);
			holder.arrow = convertView.findViewById(AppResources.IdRes2.cachelist_item_arrow);
			holder.image = (ShapedImageView) convertView
					.findViewById(AppResources.IdRes2.cache_item_img);
			holder.imageLinear1 = convertView
					.findViewById(AppResources.IdRes2.cache_item_img_header_linear1);
			holder.imageLinear2 = convertView
					.findViewById(AppResources.IdRes2.cache_item_img_header_linear2);
			holder.divider = convertView
					.findViewById(AppResources.IdRes2.cache_item_divider);
			holder.info = convertView
					.findViewById(AppResources.IdRes2.cachelist_item_info);
			holder.imageContainer = convertView
					.findViewById(AppResources.IdRes2.cache_item_img_container);
			holder.rightItems = convertView
					.findViewById(AppResources.IdRes2.cache_item_rightitems);
			holder.stateButton.setIdleText(context
					.getString(AppResources.StringRes2.vb_downloading_continue));
			holder.stateButton.setErrorText(context
					.getString(AppResources.StringRes2.vb_downloading_re_download));
			holder.stateButton.setCompleteText(context
					.getString(AppResources.StringRes2.vb_succeed_content));
			holder.stateButton
					.setProgressCenterIcon(context.getResources().getDrawable(
							AppResources.DrawableRes2.cache_pause));
			holder.stateButton.setText(context
					.getString(AppResources.StringRes2.vb_downloading_continue));
			holder.stateButton.setAllCaps(false);
			holder.header = convertView.findViewById(AppResources.IdRes2.cachelist_item_header);
			holder.headerText = (TextView) convertView
					.findViewById(AppResources.IdRes2.cachelist_item_header_textview);
			holder.startPauseAll = (TextView) convertView
					.findViewById(AppResources.IdRes2.cachelist_start_pause_all);
			holder.headerLine = convertView.findViewById(AppResources.IdRes2.cache_header_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows keep the previous row's visibility, listener and tag, so these are reset
		// before binding; otherwise a cached row could still report an old download task on click.
		holder.checkBox.setVisibility(View.GONE);
		holder.size.setVisibility(View.GONE);
		holder.speed.setVisibility(View.GONE);
		holder.stateButton.setVisibility(View.GONE);

		holder.stateButton.setTag(null);
		holder.stateButton.setOnClickListener(null);
		holder.image.setVisibility(View.VISIBLE);

		holder.stateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenUtils
				.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_button_text_size));
		holder.title
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenUtils
						.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_title_text_size));
		holder.size
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenUtils
						.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_sub_text_size));
		holder.speed
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenUtils
						.getDimensionPixelSize(AppResources.Dimen.vb_cache_item_sub_text_size));

		if (editMode) {
			holder.rightItems.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.GONE);
		} else {
			if (item != null && item.actionType == 3) {
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				holder.arrow.setVisibility(View.GONE);
			}
			if (item != null && item.actionType == 0)
				holder.rightItems.setVisibility(View.GONE);
			else
				holder.rightItems.setVisibility(View.VISIBLE);
		}
		// Called after rightItems' visibility is set, because applyPadding sizes the text margin
		// from it.
		applyPadding(convertView);

		TaskRequest prevItem = getEntry(position - 1);
		TaskRequest nextItem = getEntry(position + 1);
		if (!groupEnabled) {
			holder.header.setVisibility(View.GONE);
			holder.headerText.setText("");
			holder.headerLine.setVisibility(View.GONE);
		} else {
			// The first row always gets a header for its own type, and only a download first row
			// carries the start/pause-all control.
			if (item != null && position == 0){
				holder.headerLine.setVisibility(View.VISIBLE);
				holder.header.setVisibility(View.VISIBLE);
				switch (item.actionType) {
				case 0:
				case 3:
					holder.startPauseAll.setVisibility(View.GONE);
					holder.headerText.setText(context.getResources().getString(
							AppResources.StringRes2.vb_hasDownload));
					break;
				case 1:
					holder.headerText
							.setText(context.getResources().getString(
									AppResources.StringRes2.vb_downloading_header_text));
					updateStartPauseAll(holder);
					holder.startPauseAll.setOnClickListener(this);
					break;
				default:
					holder.header.setVisibility(View.GONE);
					holder.headerText.setText("");
					break;
				}
			} else if (item != null && prevItem != null
				&& prevItem.actionType != item.actionType
				&& prevItem.actionType == 1) {
				holder.headerLine.setVisibility(View.VISIBLE);
				holder.header.setVisibility(View.VISIBLE);
				holder.startPauseAll.setVisibility(View.GONE);

				switch (item.actionType) {
					case 0:
					case 3:
						holder.headerText.setText(context.getResources().getString(
								AppResources.StringRes2.vb_hasDownload));
						break;
					case 1:
						holder.headerText
								.setText(context.getResources().getString(
										AppResources.StringRes2.vb_downloading_header_text));
						break;
					default:
						holder.header.setVisibility(View.GONE);
						holder.headerText.setText("");
						break;
				}
			} else {
				holder.header.setVisibility(View.GONE);
				holder.headerText.setText("");
				holder.headerLine.setVisibility(View.GONE);
			}
		}

		holder.divider.setVisibility(View.GONE);
		if (item != null) {
			switch (item.actionType) {
				case 1:
					holder.stateButton.setTag(item.taskInfo);

					holder.imageLinear1.setVisibility(View.GONE);
					holder.imageLinear2.setVisibility(View.GONE);
					holder.stateButton.setOnClickListener(this);
					bindDownloadItem(holder, item);

					break;
				case 0:
					if (item.task != null) {
						holder.title.setText(item.task.title);
						holder.imageLinear1.setVisibility(View.GONE);
						holder.imageLinear2.setVisibility(View.GONE);

						String size = item.task.fileSize;
						// fileSize and seconds are stored as strings: null becomes 0 and hides the
						// field, and a non-numeric value makes parseLong/parseInt throw
						// NumberFormatException.
						final long fileSize = size != null ? Long.parseLong(size)
								: 0;
						String formatedSize = null;
						if (fileSize > 0) {
							formatedSize = VideoUtils.formatSize(fileSize);
							holder.size.setVisibility(View.VISIBLE);
							holder.size.setText(formatedSize);
						} else {
							holder.size.setVisibility(View.GONE);
						}

						int seconds = item.task.seconds != null ? Integer
								.parseInt(item.task.seconds) : 0;
						String formatedTime = null;
						if (seconds > 0) {
							formatedTime = formatDuration(Integer
									.parseInt(item.task.seconds));
							holder.speed.setVisibility(View.VISIBLE);
							holder.speed.setText(formatedTime);
						} else {
							holder.speed.setVisibility(View.GONE);
						}

						loadThumbnail(position, holder.image);
					}
					break;
				case 3:
					// The group title is the first non-empty albumName among its children, falling
					// back to the first child's title. This assumes taskList has at least one
					// element.
					int children = item.taskList.size();
					holder.imageLinear1.setVisibility(View.GONE);
					holder.imageLinear2.setVisibility(View.GONE);
					holder.size.setVisibility(View.VISIBLE);
					holder.size.setText(String.format(context.getResources()
							.getString(AppResources.StringRes2.vb_video_count), children));
					String albumName = null;
					int tempPosition = 0;
					while (StringUtils.isEmpty(albumName)
							&& tempPosition < item.taskList.size()) {
						albumName = item.taskList.get(tempPosition).albumName;
						tempPosition++;
					}
					if (StringUtils.isEmpty(albumName)) {
						albumName = item.taskList.get(0).title;
					}
					holder.title.setText(albumName);
					loadThumbnail(position, holder.image);
					break;
			}
		}

		if (listView != null)
			CheckBoxUtils.setItemChecked(listView, convertView, editMode);
		return convertView;
	}

	/**
	 * Picks the thumbnail URL by row type, with a group using its first child's icon. It returns
	 * null on every path, so callers get no job handle back.
	 */
	protected ImageJob loadThumbnail(int position, ImageView image) {
		if (position >= getCount()) {
			return null;
		}

		String imgUrl = null;

		TaskRequest item = getEntry(position);
		if (item == null)
			return null;

		switch (item.actionType) {
		case 0: {
			imgUrl = item.task.icon;
			break;
		}
		case 1: {
			imgUrl = item.taskInfo.thumbUrl;
			break;
		}
		case 3: {
			imgUrl = item.taskList.get(0).icon;
			break;
		}
		}
		ImageLoader.loadRounded(context, imgUrl, image, placeholder,
				imageWidth, imageHeight, imageRadius);
		return null;
	}

	public void updateStartPauseAll(ViewHolder holder) {
		if (holder == null || items == null) {
			return;
		}

		// The control appears only outside edit mode, with grouping on, when the first row is a
		// download task.
		if (editMode == true || !groupEnabled || items.size() == 0
				|| items.get(0).taskInfo == null) {
			holder.startPauseAll.setVisibility(View.GONE);
			return;
		}

		boolean startAll = true;

		// any paused (3) or failed (4) task among the leading download tasks offers "start all"
		for (TaskRequest item : items) {
			// Stops at the first row without a download task, so only the leading run of downloads
			// is examined.
			if (item.taskInfo == null)
				break;
			int state = item.taskInfo.state;
			if (state == 4 || state == 3) {
				startAll = false;
				break;
			}
		}

		holder.startPauseAll.setVisibility(View.VISIBLE);
		// The tag is the flag later passed to onStartPauseAll: true when no leading task is in
		// state 3 or 4 (labelled pause-all), false otherwise.
		holder.startPauseAll.setTag(startAll);

		if (startAll) {
			holder.startPauseAll
					.setText(AppResources.StringRes2.vb_downloading_pause_all);
		} else {
			holder.startPauseAll
					.setText(AppResources.StringRes2.vb_downloading_start_all);
		}
	}

	public void bindDownloadItem(ViewHolder holder, TaskRequest item) {
		if (editMode == false) {
			holder.stateButton.setVisibility(View.VISIBLE);
		}

		holder.speed.setVisibility(View.VISIBLE);
		// indexOf finds the row's position for the thumbnail; at -1 the thumbnail load is skipped.
		int index = items.indexOf(item);
		final DownloadTask task = item.taskInfo;
		String state = null;
		state = getStateText(context, task.state, task.error);
		// While downloading (state 2), a positive retryCount replaces the state text and is
		// formatted as a speed, long or short form depending on NetworkUtils.enabled.
		if (task.state == 2 && task.retryCount > 0) {
			state = NetworkUtils.enabled ? VideoUtils.formatSpeed(task.retryCount) : VideoUtils.formatSpeedShort(task.retryCount);
		}

		String percent = null;
		int progress = 0;
		if (task.fileSize == 0 || task.downloadedSize == 0) {
			holder.size.setVisibility(View.GONE);
		} else {
			// Example: 50 MiB downloaded of 200 MiB gives 25. Values above 100 are clamped, and a
			// zero size on either side hides the size field.
			progress = (int) (task.downloadedSize * 100 / task.fileSize);
			if (progress > 100) {
				progress = 100;
			}
			holder.size.setVisibility(View.VISIBLE);
		}

		// For a 200 MiB file at 25%, bytesToUnit gives 200.0, times 25/100 is 50.0, which
		// formatSize turns into "50", followed by "/" and the formatted total. percent stays null
		// until something has been downloaded.
		if (task.downloadedSize > 0)
			percent = formatSize(bytesToUnit(task.fileSize) * progress / 100)
					+ "/" + VideoUtils.formatSize(task.fileSize);

		holder.title.setText(task.title);
		if (index != -1)
			loadThumbnail(index, holder.image);
		holder.speed.setText(state);
		holder.size.setText(percent);

		// animate the state button if it was just clicked or the entry asks for it
		boolean animation = false;
		// The animation plays once: both flags are cleared at the end of this method.
		if (holder.showAnimation || item.consumed) {
			animation = true;
		} else {
			animation = false;
		}
		Log.i(logTag, task.title + " showAnimation:" + animation);
		holder.stateButton.cancelAllAnimation();
		switch (task.state) {
		case 0:
		case 1:
			// An unfinished task never shows a full ring (capped at 99) and always shows at least
			// 1 so the ring is visible.
			if (progress >= 100) {
				progress = 99;
			}
			holder.stateButton.setProgress(progress > 0 ? progress : 1, animation);
			holder.stateButton.setState(CircularProgressButton.State.PROGRESS,
					animation, false);
			break;
		case 2:
			if (progress >= 100) {
				progress = 99;
			}
			holder.stateButton.setProgress(progress > 0 ? progress : 1, animation);
			holder.stateButton.setState(CircularProgressButton.State.PROGRESS,
					animation, false);
			break;
		case 3:
		// States 3 and 6 show the idle "continue" button, 5 shows complete, and 4 and 7 show the
		// error button with progress -1. Any other state leaves the button as it was.
		case 6:
			holder.stateButton.setProgress(0, animation);
			holder.stateButton.setState(CircularProgressButton.State.IDLE,
					animation, false);
			break;
		case 5:
			holder.stateButton.setProgress(100, animation);
			holder.stateButton.setState(
					CircularProgressButton.State.COMPLETE, animation, false);
			break;
		case 4:
		case 7:
			holder.stateButton.setProgress(-1, animation);
			holder.stateButton.setState(CircularProgressButton.State.ERROR, animation,
					false);
			break;
		}
		holder.showAnimation = false;
		item.consumed = false;
	}

	/**
	 * States without a case, including 0, use the waiting text; for state 4 the error code picks
	 * out-of-space (1), file-missing (7), prohibited (8) or a general failure.
	 */
	public static String getStateText(Context context, int state, int error) {

		int resId = AppResources.StringRes2.vb_waiting_for_download;
		switch (state) {
		case 1:
			resId = AppResources.StringRes2.vb_waiting_for_download;
			break;
		case 2:
			resId = AppResources.StringRes2.vb_downloading_header_text;
			break;
		case 3:
			resId = AppResources.StringRes2.vb_paused_notif;
			break;
		case 4:
			switch (error) {
			case 1:
				resId = AppResources.StringRes2.vb_failed_notif_out_of_space;
				break;
			case 8:
				resId = AppResources.StringRes2.vb_failed_notif_prohibited;
				break;
			case 7: {
				resId = AppResources.StringRes2.vb_download_file_miss;
				break;
			}
			default:
				resId = AppResources.StringRes2.vb_failed_notif;
			}
			break;
		case 5:
			resId = AppResources.StringRes2.vb_hasDownload;
			break;
		case 6:
			resId = AppResources.StringRes2.vb_download_removed;
			break;
		default:
			break;
		}
		return context.getString(resId);
	}

	/**
	 * Above 100 the value is rounded to a whole number ("150.6" becomes "151"). Between 10 and 100
	 * one decimal is kept unless it is zero. Up to 10 two decimals are kept, with trailing zeros
	 * trimmed ("5.50" becomes "5.5", "5.00" becomes "5").
	 */
	private String formatSize(float size) {
		String s = null;
		if (size > 100) {
			s = new DecimalFormat("000").format(size);
		} else if (size > 10) {
			s = new DecimalFormat("00.0").format(size);
			if (s != null && s.endsWith(".0")) {
				s = s.substring(0, s.length() - 2);
			}
		} else {
			s = new DecimalFormat("0.00").format(size);
			if (s != null) {
				if (s.endsWith(".00")) {
					s = s.substring(0, s.length() - 3);
				} else if (s.endsWith("0")) {
					s = s.substring(0, s.length() - 1);
				}
			}
		}
		return s;
	}

	/**
	 * Under an hour it gives mm:ss, for example 125 becomes "02:05"; otherwise h:mm:ss, for
	 * example 3725 becomes "1:02:05".
	 */
	private String formatDuration(int second) {
		int hours = second / 3600;
		int minutes = (second % 3600) / 60;
		int seconds = second % 60;
		if (second < 3600) {
			return String.format("%02d:%02d", minutes, seconds);
		} else {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
	}

	/**
	 * Scales a byte count down to kilobytes or megabytes depending on its magnitude.
	 */
	private float bytesToUnit(long size) {
		// Below 1024 the value is returned as is. Up to 1024*1024 it is whole kilobytes by integer
		// division (5000 gives 4.0); above that it is fractional megabytes (3145728 gives 3.0).
		return size < 1024 ? size
				: (size / 1024 > 1024 ? size / 1024 / 1024f : size / 1024);
	}

	public void release() {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public class ViewHolder {
		TextView title;
		TextView speed;
		TextView size;
		AnimCheckBox checkBox;
		CircularProgressButton stateButton;
		View arrow;
		View header;
		TextView headerText;
		TextView startPauseAll;
		View headerLine;
		ShapedImageView image;
		View imageLinear1;
		View imageLinear2;
		View divider;
		View info;
		View imageContainer;
		View rightItems;
		/**
		 * Set by onClick on the row whose state button was pressed and cleared by bindDownloadItem
		 * after one animated bind.
		 */
		boolean showAnimation = false;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == AppResources.IdRes2.cachelist_item_state_btn) {
			if (listener == null || v.getTag() == null){
				return;
			}
			// The tag was set in getView to the row's DownloadTask, and only download rows carry
			// one.
			DownloadTask task = (DownloadTask)v.getTag();
			listener.onTaskChanged(task);

			// mark the row so the next bind animates the state change
			Object holder = ((View)v.getParent().getParent().getParent()).getTag();
			// The holder is found three parents above the button, which depends on the nesting in
			// vb_cachelist_item; the instanceof check skips anything that is not a ViewHolder.
			if (holder != null && holder instanceof ViewHolder) {
				((ViewHolder)holder).showAnimation = true;
				Log.i(logTag, "onClick:" + task.title + ((ViewHolder)holder).showAnimation);
			}
		} else if (vId == AppResources.IdRes2.cachelist_start_pause_all) {
			if (listener == null || v.getTag() == null){
				return;
			}

			// The flag comes from updateStartPauseAll, which stores it on this view's tag.
			boolean startAll = (Boolean)v.getTag();
			listener.onStartPauseAll(startAll);
		}
	}

	/**
	 * Without a listener, both click handlers return without doing anything.
	 */
	public void setListener(TaskStateListener listener) {
		this.listener = listener;
	}

}
