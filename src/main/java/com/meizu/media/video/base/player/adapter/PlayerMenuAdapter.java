/*
 * Backs a grouped settings menu, such as play, screen, audio track or bitrate, with one flat list
 * of MenuItem2 rows. A title row starts each group, and selectable entry rows follow it, all
 * sharing its MenuType. Binding styles title rows as headers tagged -1 and entry rows as clickable
 * items tagged with their position. Tapping an unselected entry makes it the only selected row of
 * its type, redraws the list, and reports to the listener the entry's index counted from just
 * after its group's title.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class PlayerMenuAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Starts as an empty list, so getItemCount works before setItems is called.
     */
    private ArrayList<MenuItem2> items = new ArrayList();
    private OnMenuItemClickListener listener;
    private Context context;
    private int selectedIndex = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((PlayerMenuAdapter.MenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    public PlayerMenuAdapter(Context context) {
        this.context = context;
    }

    // Index of the title row of the given menu type, or 0 if there is none
    private int findTitleIndex(PlayerMenuAdapter.MenuType type) {
        int n = 0;
        if(this.items != null && this.items.size() > 0) {
            for(int i = 0; i < this.items.size(); ++i) {
                // The first title row of the type wins; the search stops there.
                if(this.items.get(i).type == type && this.items.get(i).isTitle) {
                    n = i;
                    break;
                }
            }
        }

        return n;
    }

    private void updateSelection(PlayerMenuAdapter.MenuType type, int index) {
        if(this.items != null && this.items.size() > 0) {
            for(int i = 0; i < this.items.size(); ++i) {
                // Only rows of this type change; the row at index becomes selected, and every
                // other row of the type, its title included, is cleared.
                if(this.items.get(i).type == type) {
                    this.items.get(i).selected = i == index;
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Title rows carry tag -1, so taps on them end here.
        if(this.listener != null && this.items != null && ((Integer)view.getTag()).intValue() != -1) {
            int index = ((Integer)view.getTag()).intValue();
            // Converts the absolute position into a position within the group. For rows [title A,
            // a0, a1, title B, b0], tapping b0 at 4 gives 4 - 3 - 1 = 0.
            index = index - this.findTitleIndex(this.items.get(index).type) - 1;
            // Tapping the already-selected entry does nothing: no redraw and no callback.
            if(!this.items.get(((Integer)view.getTag()).intValue()).selected) {
                this.updateSelection(this.items.get(((Integer)view.getTag()).intValue()).type, ((Integer)view.getTag()).intValue());
                this.notifyDataSetChanged();
                this.listener.onItemClick(view, this.items.get(((Integer)view.getTag()).intValue()).type, index);
            }
        }

    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<MenuItem2> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public PlayerMenuAdapter.MenuViewHolder createHolder(ViewGroup parent, int viewType) {
        RelativeLayout v = (RelativeLayout)LayoutInflater.from(this.context).inflate(ResourceIds.Layouts.vb_player_menu_item, (ViewGroup)null);
        PlayerMenuAdapter.MenuViewHolder viewHolder = new PlayerMenuAdapter.MenuViewHolder(v);
        viewHolder.container = (RelativeLayout)v.findViewById(ResourceIds.Ids.player_menu_item);
        viewHolder.title = (TextView)v.findViewById(ResourceIds.Ids.menu_name);
        viewHolder.selectedIcon = (ImageView)v.findViewById(ResourceIds.Ids.menu_item_selected);
        viewHolder.divider = v.findViewById(ResourceIds.Ids.menu_divider);
        // Records the inflated title height so entry rows can restore it after this holder has
        // been bound as a title row, whose height is changed in updateLayoutParams.
        viewHolder.entryTextHeight = viewHolder.title.getLayoutParams().height;
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so any holder can be rebound as either a title or an
        // entry.
        return super.getItemViewType(position);
    }

    public void bindViewHolder(PlayerMenuAdapter.MenuViewHolder holder, int position) {
        if(this.items != null && position < this.items.size()) {
            boolean isTitle = this.items.get(position).isTitle;
            if(isTitle) {
                holder.divider.setVisibility(View.GONE);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.title.setSelected(false);
                holder.title.setTextSize(12);
                holder.title.setTextColor(this.getResources().getColor(ResourceIds.Colors.vb_more_filtertitle_text_color));
                holder.title.setText(this.items.get(position).text);
                holder.container.setBackgroundColor(this.context.getResources().getColor(ResourceIds.Colors.vb_more_filtertitle_bg_color));
                // Clickability is turned off, and the -1 tag also makes onClick return early even
                // though a holder reused from an entry row keeps this adapter as its listener.
                holder.container.setTag(Integer.valueOf(-1));
                holder.container.setClickable(false);
            } else {
                // The divider is visible unless this is the last row or the next row is a title.
                // For [title, e1, e2, title, e3], e1 gets a divider, while e2 and e3 get an
                // invisible one, which still takes up space.
                if(position != this.getItemCount() - 1 && (position + 1 >= this.getItemCount() || !this.items.get(position + 1).isTitle)) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.INVISIBLE);
                }

                // Reset first so a recycled holder drops the previous row's icon; the selected
                // branch below shows it again.
                holder.selectedIcon.setVisibility(View.INVISIBLE);
                holder.title.setTextSize(14);
                holder.title.setText(this.items.get(position).text);
                holder.container.setOnClickListener(this);
                holder.container.setTag(Integer.valueOf(position));
                holder.container.setBackgroundColor(Color.TRANSPARENT);
                if(this.items.get(position).selected) {
                    holder.title.setSelected(true);
                    holder.title.setTextColor(this.getResources().getColor(ResourceIds.Colors.vb_text_selected_color));
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.title.setSelected(false);
                    holder.title.setTextColor(this.getResources().getColor(ResourceIds.Colors.vb_text_normal_color));
                    holder.selectedIcon.setVisibility(View.INVISIBLE);
                }
            }

            // Called after styling because title and entry rows need different heights and
            // margins, and a recycled holder may have been the other kind.
            this.updateLayoutParams(holder, isTitle);
        }

    }

    private Resources getResources() {
        // Returns the ScaledResources instance, which updateLayoutParams casts back to reach
        // getScaledDimension.
        return ScaledResources.getResources();
    }

    private void updateLayoutParams(PlayerMenuAdapter.MenuViewHolder holder, boolean isTitle) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.container.getLayoutParams();
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)holder.title.getLayoutParams();
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams)holder.selectedIcon.getLayoutParams();
        RelativeLayout.LayoutParams line = (RelativeLayout.LayoutParams)holder.divider.getLayoutParams();
        if(!isTitle) {
            if(params != null) {
                params.height = ((ScaledResources)this.getResources()).getScaledDimension(ResourceIds.ColorIds.vb_player_more_gridviewitem_layout_height);
            }

            if(textParams != null) {
                textParams.height = holder.entryTextHeight;
                MarginLayoutParamsCompat.setMarginStart(textParams, this.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_more_filtergrid_child_title_margin));
                // The end margin adds the icon's right margin so the entry text does not overlap
                // the selection icon.
                MarginLayoutParamsCompat.setMarginEnd(textParams, this.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_more_filtergrid_child_title_margin) + this.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_more_filtergrid_selected_img_right_margin));
            }

            if(imgParams != null) {
                MarginLayoutParamsCompat.setMarginEnd(imgParams, this.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_more_filtergrid_selected_img_right_margin));
            }

            if(line != null) {
                MarginLayoutParamsCompat.setMarginStart(line, this.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_list_divider_padding));
                MarginLayoutParamsCompat.setMarginEnd(line, this.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_list_divider_padding));
            }
        } else {
            // Title rows set left and right margins directly rather than start and end margins.
            if(textParams != null) {
                textParams.height = this.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_more_filtertitle_layout_height);
                textParams.leftMargin = this.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_more_filtertitle_margin);
                textParams.rightMargin = this.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_more_filtertitle_margin);
            }

            if(params != null) {
                params.height = this.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_player_more_filtertitle_layout_height);
            }
        }

        // All four params are reassigned so the changed heights and margins take effect on
        // relayout.
        holder.container.setLayoutParams(params);
        holder.title.setLayoutParams(textParams);
        holder.selectedIcon.setLayoutParams(imgParams);
        holder.divider.setLayoutParams(line);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView title;
        ImageView selectedIcon;
        View divider;
        int entryTextHeight;

        public MenuViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * The position is relative to the group's title row, as computed in onClick, not the
         * adapter position.
         */
        void onItemClick(View view, PlayerMenuAdapter.MenuType type, int position);
    }

    /**
     * The three-argument constructor builds a selectable entry, and the two-argument one builds a
     * group title that is never selected.
     */
    public static class MenuItem2 {
        public boolean isTitle = false;
        public PlayerMenuAdapter.MenuType type;
        public boolean selected = false;
        public String text;

        public MenuItem2(PlayerMenuAdapter.MenuType type, boolean selected, String text) {
            this.type = type;
            this.isTitle = false;
            this.selected = selected;
            this.text = text;
        }

        public MenuItem2(PlayerMenuAdapter.MenuType type, String text) {
            this.type = type;
            this.isTitle = true;
            this.selected = false;
            this.text = text;
        }
    }

    /**
     * Rows that share a value form one group: its title is found with findTitleIndex, and
     * updateSelection keeps at most one entry in it selected.
     */
    public static enum MenuType {
        MENU_PLAY,
        MENU_SCREEN,
        MENU_AUDIO_TRACK,
        MENU_SUBTITLE_TRACK,
        MENU_DLNA,
        MENU_BITRATE,
        MENU_DECODEMODE
    }
}
