/*
 * Backs a list of bitrate labels and marks one row as selected. The adapter keeps its own list,
 * which setBitrates clears and refills, and every setter calls notifyDataSetChanged. Each row's
 * height is set again on every bind, from a scaled dimension in horizontal mode or a plain pixel
 * size otherwise.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;

import java.util.ArrayList;

public class BitrateAdapter extends BaseAdapter{

	private LayoutInflater inflater = null;
	private ArrayList<String> bitrates = new ArrayList<String>();
	private int selectedIndex = 0;
	private boolean horizontal = false;
	
	public BitrateAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		notifyDataSetChanged();
	}
	
	/**
	 * Copies the given elements into the adapter's own list, so later changes to the caller's list
	 * do not show until this is called again; the argument must not be null.
	 */
	public void setBitrates(int selectedIndex,ArrayList<String> bitrates) {
		this.selectedIndex = selectedIndex;
		if(this.bitrates != null) {
			if (this.bitrates.size()>0) {
				this.bitrates.clear();
			}
			this.bitrates.addAll(bitrates);
		}
		notifyDataSetChanged();
	}
	
	public void setHorizontal(boolean isHorizontal) {
		horizontal = isHorizontal;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bitrates == null ? 0 : bitrates.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the label string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BitrateViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResources.LayoutRes2.vb_player_bitrate_listview_item, null);
			holder = new BitrateViewHolder();
			holder.label = ((TextView) convertView.findViewById(AppResources.IdRes2.bitrate_tv));
			convertView.setTag(holder);
		} else {
			holder = (BitrateViewHolder)convertView.getTag();
		}
		
		// Recycled rows may have been sized for the other orientation, so the height is set again
		// on each bind.
		applyItemHeight(holder);

		if(bitrates != null && bitrates.size()>0) {
			String bitrate = bitrates.get(position);
			holder.label.setText(bitrate);
		}
		
		// An index outside the list, such as -1, leaves every row unselected.
		if(selectedIndex == position) {
			holder.label.setSelected(true);
		} else {
			holder.label.setSelected(false);
		}

		return convertView;
	}
	
	/**
	 * The label's layout params must be LinearLayout.LayoutParams, or the cast fails.
	 */
	private void applyItemHeight(BitrateViewHolder holder){
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
		if (horizontal) {
			layoutParams.height = ((ScaledResources) ScaledResources.getResources()).getScaledDimension(AppResources.Dimen.vb_player_bitrate_item_horizontal_height);
		} else {
			layoutParams.height = ScaledResources.getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_bitrate_item_vertical_height);
		}
		holder.label.setLayoutParams(layoutParams);
	}
	
	private class BitrateViewHolder {
		TextView label;
	}
	
}
