/*
 * Builds one row of the download list as a vertical stack: a group header, the download entry, and
 * a thin divider line added in code. Callers fill the public views directly. setHeader,
 * setItemOnClickListener and setGroupHeaderClickListener switch the header and the entry on or
 * off. Both setHeader and setItemOnClickListener change the entry's visibility, so whichever runs
 * last decides it. The header's count padding comes from a dimension that is re-read after
 * configuration changes.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meizu.media.common.widget.FixedSizeImageView;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.DimenHelper;

/**
 * 下载列表的条目视图，含分组头部
 */

public class DownloadListItem extends LinearLayout {

    /**
     * Public so that callers can fill these views directly; all are looked up once in initView.
     */
    public TextView downloadName;
    public TextView downloadState;
    public ProgressBar downloadProgress;
    public TextView sizeView;
    public TextView speedView;
    public FixedSizeImageView iconView;
    public View groupHeader;
    public TextView groupNameView;

    private DimenHelper displayHelper;

    private TextView childCount;
    /**
     * Top padding for the count text in the vertical header layout, cached from resources.
     */
    private int headerPadding;

    public DownloadListItem(Context context) {
        super(context);
        initView(context);
    }

    public DownloadListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        setOrientation(VERTICAL);
        displayHelper = DimenHelper.getInstance();
        headerPadding = displayHelper.getDimensionPixelSize(AppResources.Dimen.vb_local_video_group_header_vertical_padding);
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflate with this view as root attaches the layout and returns this view, so groupItem
        // and itemView are both this row and each lookup searches the whole row.
        final View groupItem = inflater.inflate(AppResources.LayoutRes2.vb_local_video_item_group, this);
        groupHeader = groupItem.findViewById(AppResources.IdRes2.group_header);
        groupNameView = (TextView) groupItem.findViewById(AppResources.IdRes2.group_name);
        childCount = (TextView) groupItem.findViewById(AppResources.IdRes2.child_count);
        final View itemView = inflater.inflate(AppResources.LayoutRes2.vb_download_list_item, this);
        downloadState = (TextView) itemView.findViewById(AppResources.IdRes2.download_state);
        downloadProgress = (ProgressBar) itemView.findViewById(AppResources.IdRes2.download_progress);
        sizeView = (TextView) itemView.findViewById(AppResources.IdRes2.download_size);
        speedView = (TextView) itemView.findViewById(AppResources.IdRes2.download_speed_bps);
        iconView = (FixedSizeImageView) itemView.findViewById(AppResources.IdRes2.icon);
        downloadName = (TextView) itemView.findViewById(AppResources.IdRes2.download_name);
        // The divider is added last, so it sits below both inflated layouts; its side margins
        // match the content spacing.
        final View line = new View(context);
        line.setId(AppResources.IdRes2.vb_line);
        line.setBackgroundColor(0xffe6e6e6);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, displayHelper.getDimensionPixelSize(AppResources.Dimen.vb_list_item_divider_1px));
        params.rightMargin = params.leftMargin = displayHelper.getDimensionPixelSize(AppResources.Dimen.vb_content_spacing);
        line.setLayoutParams(params);
        addView(line);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-read because the dimension may resolve to a different value in the new configuration;
        // it takes effect on the next setHeader call.
        headerPadding = displayHelper.getDimensionPixelSize(AppResources.Dimen.vb_local_video_group_header_vertical_padding);
    }

    /**
     * An orientation of -1 hides the header and changes nothing else. Horizontal places name and
     * count side by side, marks the expand icon selected, hides the thumbnail and shows the entry.
     * Vertical stacks them, pads the count by headerPadding, shows the thumbnail and hides the
     * entry.
     */
    public void setHeader(String name, String count, int textAppear, int orientation) {
        if (orientation != -1) {
            groupHeader.setVisibility(VISIBLE);
            groupNameView.setText(name);
            childCount.setTextAppearance(getContext(), textAppear);
            childCount.setText(count);
            ((LinearLayout) findViewById(AppResources.IdRes2.group_name_count)).setOrientation(orientation);
            findViewById(AppResources.IdRes2.expand_icon).setSelected(orientation == LinearLayout.HORIZONTAL);
            if (orientation == LinearLayout.HORIZONTAL) {
                findViewById(AppResources.IdRes2.group_thumb).setVisibility(GONE);
                findViewById(AppResources.IdRes2.child_count).setPadding(0, 0, 0, 0);
                findViewById(AppResources.IdRes2.download_list_item).setVisibility(VISIBLE);
            } else {
                findViewById(AppResources.IdRes2.child_count).setPadding(0, headerPadding, 0, 0);
                findViewById(AppResources.IdRes2.group_thumb).setVisibility(VISIBLE);
                findViewById(AppResources.IdRes2.download_list_item).setVisibility(GONE);
            }
        } else {
            groupHeader.setVisibility(GONE);
        }
    }

    /**
     * The tag is stored on the entry view for the listener to read, and passing a null listener
     * also hides the entry.
     */
    public void setItemOnClickListener(OnClickListener listener, Object tag) {
        View item = findViewById(AppResources.IdRes2.download_list_item);
        if (item != null) {
            item.setTag(tag);
            item.setOnClickListener(listener);
            if (listener != null) {
                item.setVisibility(VISIBLE);
            } else {
                item.setVisibility(GONE);
            }
        }
    }

    /**
     * A null listener hides the header, which replaces any visibility set earlier by setHeader.
     */
    public void setGroupHeaderClickListener(OnClickListener listener){
        groupHeader.setOnClickListener(listener);
        if (listener != null) {
            groupHeader.setVisibility(VISIBLE);
        } else {
            groupHeader.setVisibility(GONE);
        }
    }


}
