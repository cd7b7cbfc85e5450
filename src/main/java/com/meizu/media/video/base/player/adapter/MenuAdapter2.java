/*
 * Drives a RecyclerView menu built from titled groups. The flat item list holds, for each
 * MenuType, a title row followed by that type's option rows. Binding styles title rows as small,
 * non-clickable headers and option rows as clickable entries, with a check icon on the selected
 * ones. A click on an unselected option moves the selection within its type, redraws the whole
 * list, and reports the option's index counted from just below its group's title. The list given
 * to setItems is kept by reference, so selection changes made here show in the caller's list.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class MenuAdapter2 extends RecyclerView.Adapter<MenuAdapter2.MenuViewHolder>
        implements View.OnClickListener {
    private ArrayList<MenuItem2> items = new ArrayList<>();
    private OnMenuItemClickListener listener;
    private Context context;
    private int selectedPosition = -1;

    public enum MenuType {
        MENU_PLAY,
        MENU_SCREEN,
        MENU_AUDIO_TRACK,
        MENU_SUBTITLE_TRACK,
        MENU_DLNA,
        MENU_BITRATE,
        MENU_DECODEMODE
    }

    /**
     * One menu row. The two-argument constructor makes a group title that starts unselected, and
     * the three-argument one makes an option row.
     */
    public static class MenuItem2 {
        public MenuType type;
        public boolean isTitle = false;
        public boolean selected = false;
        public String text;

        public MenuItem2(MenuType type, boolean selected, String text) {
            this.type = type;
            this.isTitle = false;
            this.selected = selected;
            this.text = text;
        }

        public MenuItem2(MenuType type, String text) {
            this.type = type;
            this.isTitle = true;
            this.selected = false;
            this.text = text;
        }
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView selectedIcon;
        View divider;
        RelativeLayout container;

        public MenuViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View view, MenuType type, int position);
    }

    public MenuAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Scans linearly for the title row of the given type and returns its index, or 0 when there is
     * none, in which case onClick counts from the first row. With items [PLAY title, opt, opt,
     * SCREEN title, opt, opt], SCREEN gives 3.
     */
    private int findTitleIndex(MenuType type) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); ++i) {
                if (items.get(i).type == type && items.get(i).isTitle) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        bindMenuViewHolder(holder, position);
    }

    /**
     * Sets selected on every row of the type, true only at the clicked position. Title rows of
     * that type become false, since their tag of -1 means a click never passes their index.
     */
    private void updateSelection(MenuType type, int position) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); ++i) {
                if (items.get(i).type == type) {
                    items.get(i).selected = (i == position);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Binding stores the adapter position as the container's tag and -1 for title rows, so
        // clicks on titles stop here.
        if (listener == null || items == null ||  (Integer)view.getTag() == -1) {
            return;
        }
        int position = (Integer) view.getTag();
        // Converts the flat position into an index within its group. With the SCREEN title at 3, a
        // click on row 5 gives newpos = 5 - 3 - 1 = 1, the group's second option.
        int newpos = position - findTitleIndex(items.get(position).type)-1;
        // Clicking the option that is already selected does nothing. Otherwise the selection is
        // updated and the list redrawn before the callback, so the listener already sees the new
        // state in items.
        if (!items.get(position).selected) {
            updateSelection(items.get(position).type, position);
            notifyDataSetChanged();
            listener.onItemClick(view, items.get(position).type, newpos);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object itself, not a copy.
     */
    public void setItems(ArrayList<MenuItem2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_player_menu_item,null);
        // The four child views are looked up once per holder so binding avoids repeated
        // findViewById calls.
        MenuViewHolder holder = new MenuViewHolder(layout);
        holder.container = (RelativeLayout) layout.findViewById(AppResources.IdRes2.player_menu_item);
        holder.title = (TextView) layout.findViewById(AppResources.IdRes2.menu_name);
        holder.selectedIcon = (ImageView) layout.findViewById(AppResources.IdRes2.menu_item_selected);
        holder.divider = layout.findViewById(AppResources.IdRes2.menu_divider);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only calls the base method, so every row has one view type and title and option rows
        // reuse each other's holders. Binding must therefore reset every property either branch
        // touches.
        return super.getItemViewType(position);
    }

    public void bindMenuViewHolder(MenuViewHolder holder, int position) {
        // Positions beyond the end of the list are ignored.
        if (items == null || position >= items.size()) {
            return;
        }
        boolean isTitle = items.get(position).isTitle;
        // A title row turns clicks off and stores -1 as its tag. Because holders are shared, both
        // branches set the text size, color, background, tag and icon so nothing carries over from
        // the holder's previous row.
        if(isTitle){
            holder.divider.setVisibility(View.GONE);
            holder.selectedIcon.setVisibility(View.GONE);
            holder.title.setSelected(false);
            holder.title.setTextSize(12.0F);
            holder.title.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_more_filtertitle_text_color));
            holder.title.setText(items.get(position).text);
            holder.container.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes2.vb_more_filtertitle_bg_color));
            holder.container.setTag(-1);
            holder.container.setClickable(false);
        }else{
            //是否显示分割线
            if (position == getItemCount() - 1 || (position + 1 < getItemCount() && items.get(position + 1).isTitle)) {//不绘制最后一个、和下面是title的分割线
                // INVISIBLE, unlike GONE, keeps the divider's space in the layout.
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.selectedIcon.setVisibility(View.INVISIBLE);
            holder.title.setTextSize(14.0F);
            holder.title.setText(items.get(position).text);
            // The adapter itself handles the click, and the tag set next tells onClick which row
            // was tapped.
            holder.container.setOnClickListener(this);
            holder.container.setTag(position);
            holder.container.setBackgroundColor(Color.TRANSPARENT);
            // The selected flag sets three things together: the title's selected state, its text
            // color and the check icon.
            if (items.get(position).selected) {
                holder.title.setSelected(true);
                holder.title.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_selected_color));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.title.setSelected(false);
                holder.title.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_text_normal_color));
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
        // The row's title flag is passed as the second argument, choosing the header sizes over
        // the option sizes.
        applyLayoutParams(holder, isTitle);
    }

    private android.content.res.Resources getResources() {
        return ScaledResources.getResources();
    }

    /**
     * Option rows get a scaled height and start and end margins. The title's end margin adds the
     * icon's margin so the text leaves room for the check icon. Title rows get a fixed header
     * height on both title and container, plus left and right title margins. Params a branch
     * doesn't change are set back unchanged. The cast on the height line requires
     * ScaledResources.getResources() to return a ScaledResources instance.
     */
    private void applyLayoutParams(MenuViewHolder holder, boolean isEnd) {
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
        RelativeLayout.LayoutParams selectedIconLayoutParams = (RelativeLayout.LayoutParams) holder.selectedIcon.getLayoutParams();
        RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();

        if(!isEnd){
            if (containerLayoutParams != null) {
                containerLayoutParams.height = ((ScaledResources)getResources()).getScaledDimension((AppResources.Dimen.vb_player_more_gridviewitem_layout_height));
            }
            if (titleLayoutParams != null) {
                MarginLayoutParamsCompat.setMarginStart(titleLayoutParams, (getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_more_filtergrid_child_title_margin)));
                MarginLayoutParamsCompat.setMarginEnd(titleLayoutParams, (getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_more_filtergrid_child_title_margin)
                        + getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_more_filtergrid_selected_img_right_margin)));
            }
            if (selectedIconLayoutParams != null) {
                MarginLayoutParamsCompat.setMarginEnd(selectedIconLayoutParams, (getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_more_filtergrid_selected_img_right_margin)));
            }
            if (dividerLayoutParams != null) {
                MarginLayoutParamsCompat.setMarginStart(dividerLayoutParams, (getResources().getDimensionPixelSize(AppResources.Dimen.vb_list_divider_padding)));
                MarginLayoutParamsCompat.setMarginEnd(dividerLayoutParams, (getResources().getDimensionPixelSize(AppResources.Dimen.vb_list_divider_padding)));
            }
        }else{
            if (titleLayoutParams != null) {
                titleLayoutParams.height = (getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_more_filtertitle_layout_height));
                titleLayoutParams.leftMargin = (getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_more_filtertitle_margin));
                titleLayoutParams.rightMargin = (getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_more_filtertitle_margin));
            }
            if (containerLayoutParams != null) {
                containerLayoutParams.height = (getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_more_filtertitle_layout_height));
            }
        }

        holder.container.setLayoutParams(containerLayoutParams);
        holder.title.setLayoutParams(titleLayoutParams);
        holder.selectedIcon.setLayoutParams(selectedIconLayoutParams);
        holder.divider.setLayoutParams(dividerLayoutParams);
    }

    @Override
    public int getItemCount() {
        // Reads items without a null check, so items must stay non-null; the field starts as an
        // empty list.
        return items.size();
    }
}
