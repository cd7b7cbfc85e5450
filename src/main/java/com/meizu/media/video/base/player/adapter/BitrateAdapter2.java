/*
 * Feeds a list view with three fixed bitrate choices whose labels come from ScaledResources, and
 * marks one row as selected with an icon. A row's child views are looked up once and kept in a
 * holder on the view's tag. Every bind re-applies dimension-based heights and margins before it
 * sets the text, the check icon and the divider. A click only reports the row's position to the
 * registered listener. The adapter never changes selectedIndex itself, so the marked row stays the
 * one given to the constructor.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;

public class BitrateAdapter2 extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Built in the field initializer, so the labels are resolved through ScaledResources before
     * the constructor body runs. This order fixes the positions 0, 1 and 2 that the listener
     * receives.
     */
    private String[] labels = { getLabel(AppResources.StringRes2.vb_menu_rate_h_preferred), getLabel(AppResources.StringRes2.vb_menu_rate_s_preferred), getLabel(AppResources.StringRes2.vb_menu_rate_l_preferred)};
    private OnBitrateSelectedListener listener;
    /**
     * Position whose row shows the check icon; a value outside 0 to 2 leaves every row unmarked.
     */
    private int selectedIndex = 0;

    public BitrateAdapter2(Context context, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        inflater = LayoutInflater.from(context);
    }

    public void setOnBitrateSelectedListener(OnBitrateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With the three labels from the initializer this returns 3.
        return labels == null ? 0 : labels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than a label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        final BitrateViewHolder holder;
        // A new row is inflated without a parent and its child views are looked up once; a
        // recycled row reuses the holder stored in its tag.
        if(convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutRes2.vb_player_menu_item,null);
            holder = new BitrateViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(AppResources.IdRes2.player_menu_item);
            holder.title = (TextView) convertView.findViewById(AppResources.IdRes2.menu_name);
            holder.selectedIcon = (ImageView) convertView.findViewById(AppResources.IdRes2.menu_item_selected);
            holder.divider = convertView.findViewById(AppResources.IdRes2.menu_divider);
            convertView.setTag(holder);
        } else {
            holder = (BitrateViewHolder) convertView.getTag();
        }
        // Runs on every bind, for new and recycled rows alike, so each row picks up the current
        // scaled dimensions.
        applyLayoutParams(holder);
        int visibility = View.GONE;
        if (selectedIndex == position) {
            visibility = View.VISIBLE;
        }
        holder.selectedIcon.setVisibility(visibility);
        if (labels != null) {
            holder.title.setText(labels[position]);
            // With three labels this is position 2, the last row, which hides its divider so no
            // line is drawn under the end of the list.
            if (position + 1 == labels.length) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        // A new listener is attached on each bind so that a recycled row reports its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBitrateSelected(position);
                }
            }
        });
        return convertView;
    }

    public static interface OnBitrateSelectedListener {
        public void onBitrateSelected(int position);
    }

    /**
     * Labels and sizes both come from ScaledResources instead of the adapter's context.
     */
    private String getLabel(int resId) {
        return getResources().getString(resId);
    }

    private android.content.res.Resources getResources() {
        return ScaledResources.getResources();
    }

    private class BitrateViewHolder {
        TextView title;
        ImageView selectedIcon;
        View divider;
        RelativeLayout container;
    }

    /**
     * Changes the existing layout params of the four child views in place, then sets them back so
     * the views lay out again. Title and divider get equal left and right margins, while the icon
     * gets only a right margin.
     */
    private void applyLayoutParams(final BitrateViewHolder holder) {
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
        RelativeLayout.LayoutParams selectedIconLayoutParams = (RelativeLayout.LayoutParams) holder.selectedIcon.getLayoutParams();
        RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();

        if (containerLayoutParams != null) {
            containerLayoutParams.height = getResources().getDimensionPixelOffset(AppResources.Dimen.vb_player_widget_cache_pop_bitrate_item_height);
        }
        if (titleLayoutParams != null) {
            titleLayoutParams.leftMargin = getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_widget_cache_pop_bitrate_item_title_tv_margin);
            titleLayoutParams.rightMargin = getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_widget_cache_pop_bitrate_item_title_tv_margin);
        }
        if (selectedIconLayoutParams != null) {
            selectedIconLayoutParams.rightMargin = getResources().getDimensionPixelOffset(AppResources.Dimen.vb_player_widget_cache_pop_bitrate_item_seleted_img_margin);
        }
        if (dividerLayoutParams != null) {
            dividerLayoutParams.leftMargin = getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_widget_cache_pop_bitrate_item_diver_margin);
            dividerLayoutParams.rightMargin = getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_widget_cache_pop_bitrate_item_diver_margin);
        }

        holder.container.setLayoutParams(containerLayoutParams);
        holder.title.setLayoutParams(titleLayoutParams);
        holder.selectedIcon.setLayoutParams(selectedIconLayoutParams);
        holder.divider.setLayoutParams(dividerLayoutParams);
    }
}
