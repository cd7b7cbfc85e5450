/*
 * Shows the episode list. It copies PlayerSettings.Item entries into its own list and puts each
 * item's video.title in a row, and the row at selectedPosition is marked with setSelected so
 * styles based on the selected state can highlight it. The selection changes at once through
 * setItems, or later through selectPosition, which sends a message to a Handler that stores the
 * new position and refreshes. Taps are only reported as positions to OnItemSelectListener; a tap
 * does not change the selection here.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.player.mode2.PlayerSettings;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;

import java.util.ArrayList;

/**
 * 该类用来控制 剧集 listview 里面的adapter.
 *
 */
public class VideoListAdapter2 extends BaseAdapter {
    private final int itemViewType = 1;
    private LayoutInflater inflater = null;
    /**
     * This list belongs to the adapter, and incoming lists are copied into it. Because of that,
     * later changes to a caller's list do not show until setItems is called again.
     */
    private ArrayList<PlayerSettings.Item> items = new ArrayList<>();

    private OnItemSelectListener itemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public interface OnItemSelectListener {
        void onSelect(int position);
    }

    /**
     * -1 means nothing is selected, since no row position is below 0.
     */
    private int selectedPosition = -1;
    /**
     * The default Handler constructor binds to the Looper of the thread that creates the adapter,
     * so the adapter must be built on a thread that has one. Only what == 1 is handled: it reads
     * "selectPosition" from the bundle, then refreshes. Other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case 1: {
                        selectedPosition = bundle.getInt("selectPosition");
                        notifyDataSetChanged();
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * items starts empty here, so the clear is a no-op. list must not be null, because addAll
     * throws NullPointerException on null.
     */
    public VideoListAdapter2(final Context context, int selectPosition, ArrayList<PlayerSettings.Item> list) {
        this.selectedPosition = selectPosition;
        if (items != null && items.size() > 0) {
            items.clear();
        }
        items.addAll(list);
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the contents and the selection together and refreshes on the caller's thread,
     * unlike selectPosition, which defers the change to the handler.
     */
    public void setItems(int selectPosition, ArrayList<PlayerSettings.Item> list) {
        this.selectedPosition = selectPosition;
        if (items != null && items.size() > 0) {
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView titleText;
        View divider;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.Layouts.vb_player_vertical_listview_item, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(ResourceIds.Ids.video_item_title);
            holder.divider = convertView.findViewById(ResourceIds.Ids.video_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set again on every bind because a reused row may have shown a different position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectListener != null) {
                    itemSelectListener.onSelect(position);
                }
            }
        });
        applyLayoutParams(holder);
        if (items != null && items.size() > 0) {
            holder.titleText.setText(items.get(position).video.title);
        }
        // Both branches are needed because a reused row may still carry the selected state of
        // another position. With selectedPosition 2, only row 2 ends up selected.
        if (selectedPosition == position) {
            holder.titleText.setSelected(true);
        } else {
            holder.titleText.setSelected(false);
        }
        return convertView;
    }

    /**
     * Asynchronous: selectedPosition keeps its old value until the handler runs, so a getView call
     * before then still highlights the old row. For example, selectPosition(4) sends what 1 with
     * selectPosition=4, and the handler then sets 4 and refreshes.
     */
    public void selectPosition(int position) {
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("selectPosition", position);
        message.setData(bundle);
        if (handler != null) {
            handler.sendMessage(message);
        }
    }


    private Resources getResources() {
        return ScaledResources.getResources();
    }

    /**
     * Sets the title margins in pixels and its height from the scaled dimension, then the divider
     * margins. The params are written back so the new sizes take effect on reused rows too.
     */
    private void applyLayoutParams(ViewHolder holder) {
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) holder.titleText.getLayoutParams();
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
        if (titleParams != null) {
            titleParams.leftMargin = getResources().getDimensionPixelSize(ResourceIds.Dimens.vb_video_list_text_padding_left);
            titleParams.rightMargin = getResources().getDimensionPixelSize(ResourceIds.Dimens.vb_video_list_text_padding_right);
            titleParams.height = ((ScaledResources) getResources()).getScaledDimension(ResourceIds.Dimens.vb_video_list_item_hight);
        }
        if (dividerParams != null) {
            dividerParams.leftMargin = getResources().getDimensionPixelSize(ResourceIds.Dimens.vb_video_list_divider_padding_left);
            dividerParams.rightMargin = getResources().getDimensionPixelSize(ResourceIds.Dimens.vb_video_list_divider_padding_right);
        }
        holder.titleText.setLayoutParams(titleParams);
        holder.divider.setLayoutParams(dividerParams);

    }
}
