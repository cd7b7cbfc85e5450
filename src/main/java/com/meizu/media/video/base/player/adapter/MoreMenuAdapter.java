/*
 * Binds a list of menu label strings to rows, each holding a label and a divider, and reports taps
 * to an OnMenuClickListener as the row position. Rows are reused through a view holder kept in the
 * view's tag. Each bind sets the text, the colour, divider visibility and the click handler, then
 * resizes the row. Sizes come from the shared ScaledResources rather than from the context passed
 * in. Only the row labelled with the download string changes its colour, depending on
 * useWhiteText.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;

import java.util.ArrayList;

public class MoreMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<String> items;
    private OnMenuClickListener listener;
    /**
     * Affects only the download row. When true, that row uses the same 60%-white colour as the
     * other rows. When false, it uses ARGB 0x33ffffff, which is white at alpha 0x33 (about 20%
     * opaque), so it looks dimmer.
     */
    private boolean useWhiteText = true;

    public interface OnMenuClickListener {
        void onMenuClick(int position);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's list is kept by reference rather than copied, so later edits to it show up on
     * the next refresh. A null list gives a count of zero.
     */
    public MoreMenuAdapter(Context context, ArrayList<String> menuItems, boolean useWhiteText) {
        this.items = menuItems;
        this.useWhiteText = useWhiteText;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Caches the row's views in the tag so reused rows skip findViewById.
     */
    private class MoreViewHolder {
        TextView nameText;
        RelativeLayout container;
        View divider;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the position itself, not the label, so callers must read labels from their own list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MoreViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.Layouts.vb_player_more_item, null);
            holder = new MoreViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(ResourceIds.Ids.player_more_item_ly);
            holder.nameText = (TextView) convertView.findViewById(ResourceIds.Ids.more_item_name);
            holder.divider = convertView.findViewById(ResourceIds.Ids.more_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (MoreViewHolder) convertView.getTag();
        }
        if (items != null) {
            holder.nameText.setText(items.get(position));
        }
        // 初始化文本颜色
        if (StringUtils.equals(items.get(position), AppContextHolder.getContext().getResources().getString(ResourceIds.Strings.vb_menu_download))) {
            if (useWhiteText) {
                holder.nameText.setTextColor(getResources().getColor(ResourceIds.Colors.vb_white_60_color));
            } else {
                holder.nameText.setTextColor(0x33ffffff);
            }
        } else {
            holder.nameText.setTextColor(getResources().getColor(ResourceIds.Colors.vb_white_60_color));
        }
        // The last row hides its divider with INVISIBLE, which keeps the divider's space so every
        // row keeps the same height. With 3 items, only position 2 hides it.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The handler is set again on every bind because a reused row may have shown another
        // position. The listener is read at tap time, so setting it after binding still works.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(position);
                }

            }
        });
        // Runs on every bind, including reused rows, so sizes always follow the current scaled
        // resources.
        applyLayoutParams(holder);
        return convertView;
    }

    /**
     * Sets the container height from the scaled dimension and the label and divider margins in
     * pixels. Each params object is written back with setLayoutParams so the new values are laid
     * out. The cast requires getResources to return a ScaledResources.
     */
    private void applyLayoutParams(MoreViewHolder holder) {
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
        if (containerParams != null) {
            containerParams.height = ((ScaledResources) getResources()).getScaledDimension(ResourceIds.Dimens.vb_player_more_item_ly_height);
        }
        if (nameParams != null) {
            nameParams.leftMargin = getResources().getDimensionPixelSize(ResourceIds.Dimens.vb_play_more_filtergrid_child_title_left_margin);
            nameParams.rightMargin = getResources().getDimensionPixelSize(ResourceIds.Dimens.vb_play_more_filtergrid_child_title_right_margin);

        }
        if (dividerParams != null) {
            dividerParams.leftMargin = getResources().getDimensionPixelSize(ResourceIds.Dimens.vb_video_list_divider_padding_left);
            dividerParams.rightMargin = getResources().getDimensionPixelSize(ResourceIds.Dimens.vb_video_list_divider_padding_right);

        }

        holder.nameText.setLayoutParams(nameParams);
        holder.container.setLayoutParams(containerParams);
        holder.divider.setLayoutParams(dividerParams);
    }

    /**
     * Taken from ScaledResources rather than from the inflater's context, so sizes follow its
     * scaling.
     */
    private Resources getResources() {
        return ScaledResources.getResources();
    }

}
