/*
 * Shows a vertical list of program titles, highlights the selected row, and reports clicks through
 * SelectListener. Items are copied into the adapter's own list at construction and by updateItems.
 * selectPosition changes the highlight asynchronously: it posts a message to a handler, which
 * stores the index and refreshes the list. Each bound row gets margins and a scaled height from
 * the player's ScaledResources.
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

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter{

	private LayoutInflater inflater = null;
	private ArrayList<VideoPlayerData.ProgramSlot> items = new ArrayList<VideoPlayerData.ProgramSlot>();
	private int selectedPosition = -1;
	private final int itemType = 1;
	private SelectListener selectListener;
	
	public interface SelectListener {
		void onItemSelected(int position);
	}
	
	public void setSelectListener(SelectListener listener){
		selectListener = listener;
	}
	
	/**
	 * Copies the elements of the given list; unlike updateItems, it does not call
	 * notifyDataSetChanged, because nothing is displayed yet.
	 */
	public VideoListAdapter(Context context,int position,ArrayList<VideoPlayerData.ProgramSlot> items) {
		selectedPosition = position;
		if(this.items != null) {
			if (this.items.size()>0) {
				this.items.clear();
			}
			this.items.addAll(items);
		}
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the contents and the selection together, so one refresh shows both.
	 */
	public void updateItems(int position,ArrayList<VideoPlayerData.ProgramSlot> items) {
		selectedPosition = position;
		if(this.items != null) {
			if (this.items.size()>0) {
				this.items.clear();
			}
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the ProgramSlot.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResources.LayoutRes2.vb_player_vertical_listview_item, null);
			holder = new VideoViewHolder();
			holder.titleView = (TextView) convertView.findViewById(AppResources.IdRes2.video_item_title);
			holder.divider = convertView.findViewById(AppResources.IdRes2.video_item_divider);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder)convertView.getTag();
		}
		
		// Set again on every bind because a recycled row now stands for a different position; the
		// click reports the position captured here.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectListener != null){
					selectListener.onItemSelected(position);
				}
			}
		});
		
		applyLayoutParams(holder);

		// The guard only matters for an empty list, where getCount already returns zero.
		if(items != null && items.size()>0) {
			VideoPlayerData.ProgramSlot item = items.get(position);
			holder.titleView.setText(item.info.title);
		}
		
		
		if(selectedPosition == position) {
			holder.titleView.setSelected(true);
		} else {
			holder.titleView.setSelected(false);
		}

		return convertView;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the adapter, so the
	 * selection change and refresh run there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg!=null){
				Bundle bundle = msg.getData();
				switch(msg.what){
					case 1:
						// The bundle key must match the one selectPosition writes.
						selectedPosition = bundle.getInt("selectPosition");
						notifyDataSetChanged();
						break;
				}
			}
		}
	};

	/**
	 * Returns before the selection changes; the highlight moves only when the handler processes
	 * message 1.
	 */
	public void selectPosition(int position){
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putInt("selectPosition", position);
		msg.setData(bundle);
		if(handler != null){
			handler.sendMessage(msg);
		}
	}
	
	private Resources getPlayerResources() {
		return ScaledResources.getResources();
	}
	
	private class VideoViewHolder {
		TextView titleView;
		View divider;
	}

	/**
	 * Sets left and right margins for the title and the divider. Only the title height comes from
	 * the scaled dimension; the margins use plain pixel sizes.
	 */
	private void applyLayoutParams(VideoViewHolder holder){
		LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
		LinearLayout.LayoutParams dividerLp = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
		
		if (titleLp != null) {
			titleLp.leftMargin = getPlayerResources().getDimensionPixelSize(AppResources.Dimen.vb_video_list_text_padding_left);
			titleLp.rightMargin = getPlayerResources().getDimensionPixelSize(AppResources.Dimen.vb_video_list_text_padding_right);
			titleLp.height = ((ScaledResources) getPlayerResources()).getScaledDimension(AppResources.Dimen.vb_video_list_item_hight);
		} 
		if(dividerLp !=null){
			dividerLp.leftMargin = getPlayerResources().getDimensionPixelSize(AppResources.Dimen.vb_video_list_divider_padding_left);
			dividerLp.rightMargin = getPlayerResources().getDimensionPixelSize(AppResources.Dimen.vb_video_list_divider_padding_right);
		}
		
		holder.titleView.setLayoutParams(titleLp);
		holder.divider.setLayoutParams(dividerLp);
	}
}
