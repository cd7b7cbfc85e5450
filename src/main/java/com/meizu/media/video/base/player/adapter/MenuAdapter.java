/*
 * Adapts a list of player menu entries to rows of up to four text cells, for a RecyclerView of
 * player menu options. Callers fill it with MenuItem2 entries through setItems, where header rows
 * (title=true) start a group and the rows after them hold that group's options or single labels.
 * bindViewHolder styles each row and tags every clickable view with its position.
 * applyLayoutParams then sizes the row from the orientation flag and a locale-derived list mode.
 * onClick turns a tapped view back into an option index, updates the shared selection state in the
 * items, and reports the tap to the MenuItemListener.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Used only for the LayoutInflater; colors, strings and drawables come from ScaledResources
     * through getResources() instead.
     */
    private Context context;
    /**
     * Holds header rows and option rows of every group in display order; a row's index here is the
     * tag stored on its views and read back in onClick.
     */
    private ArrayList<MenuItem2> items = new ArrayList<>();
    private MenuItemListener listener;
    /**
     * Orientation flag read by bindViewHolder (an icon row hides its second cell) and by
     * applyLayoutParams (icon and grid row heights).
     */
    private boolean horizontal = false;
    /**
     * Set from the locale on each setItems call; it decides which menu types get list-row or
     * grid-row sizing in applyLayoutParams.
     */
    private boolean listMode = false;
    /**
     * Assigned in inflateViewHolder, so binding and layout code depend on at least one holder
     * having been created, which RecyclerView does before its first bind.
     */
    private DimenHelper dimenHelper;

    /**
     * Group kinds; the same type is shared by a group's header row and its option rows, which is
     * how indexOfType and updateSelection find the rows of one group.
     */
    public enum MenuType {
        MENU_ICON, MENU_SPEED, MENU_TIME, MENU_PLAY, MENU_SCREEN,
        MENU_AUDIO_TRACK, MENU_SUBTITLE_TRACK, MENU_DLNA, MENU_BITRATE, MENU_DECODEMODE
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a MenuViewHolder.
        bindViewHolder((MenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Receives the group type and the option index (0 to 3 for cell taps, or the row's offset
     * under its header for whole-row taps) after the adapter has already updated its own state.
     */
    public interface MenuItemListener {
        void onMenuItemClick(View view, MenuType type, int index);
    }

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public void setListener(MenuItemListener listener) {
        this.listener = listener;
    }


    /**
     * Fields are filled by inflateViewHolder, not by the constructor, so a holder built any other
     * way has null views.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        TextView firstText;
        TextView secondText;
        TextView thirdText;
        TextView fourthText;
        LinearLayout menuLayout;
        View divider;

        public MenuViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItems(ArrayList<MenuItem2> items) {
        // The list is kept by reference, so onClick and updateSelection change the caller's
        // MenuItem2 objects in place.
        this.items = items;
        listMode = CommonUtil.isChineseLocale();
        this.notifyDataSetChanged();
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        this.notifyDataSetChanged();
    }


    /**
     * One menu row: either a header showing label only, or an entry that either has options (shown
     * across up to four cells) or a single label with a selected flag.
     */
    public static class MenuItem2 {
        MenuType type;
        String label;
        ArrayList<String> options;
        boolean selected;
        boolean title;
        boolean enabled = false;
        boolean favorite = false;
        /**
         * -1 means no option is highlighted, since the bind loop compares it with option indexes
         * starting at 0.
         */
        int selectedIndex = -1;

        /**
         * Header-row constructor: no options, never selected, and selectedIndex stays -1.
         */
        public MenuItem2(MenuType type, String label) {
            this.type = type;
            this.title = true;
            this.selected = false;
            this.label = label;
            this.options = null;
        }

        /**
         * Option-row constructor; selectedIndex, enabled and favorite are copied from the
         * StreamInfo, which must not be null: enabled from requiresLogin and favorite from ready.
         */
        public MenuItem2(MenuType type, boolean selected, String label, ArrayList<String> options, PlaybackManager.StreamInfo info) {
            this.type = type;
            this.title = false;
            this.selected = selected;
            this.label = label;
            this.options = options;
            this.selectedIndex = info.selectedIndex;
            this.enabled = info.requiresLogin;
            this.favorite = info.ready;
        }
    }

    public MenuViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        // Inflated without a parent, so the root view gets its layout params from the
        // RecyclerView; applyLayoutParams only changes params of child views.
        View view = LayoutInflater.from(context).inflate(R.layout.vb_player_menu_item_new,null);
        MenuViewHolder menuViewHolder = new MenuViewHolder(view);

        menuViewHolder.menuLayout = (LinearLayout) view.findViewById(R.id.menu_ly_id);
        menuViewHolder.itemLayout = (ConstraintLayout) view.findViewById(R.id.menu_itmely_id);
        menuViewHolder.firstText = (TextView) view.findViewById(R.id.tv);
        menuViewHolder.secondText = (TextView) view.findViewById(R.id.tv1);
        menuViewHolder.thirdText = (TextView) view.findViewById(R.id.tv2);
        menuViewHolder.fourthText = (TextView) view.findViewById(R.id.tv3);
        menuViewHolder.divider = view.findViewById(R.id.menu_divider);
        dimenHelper = DimenHelper.getInstance();
        return menuViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base class value, so all rows share one view type and any holder can be
        // rebound as a header or an option row.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void bindViewHolder(MenuViewHolder menuViewHolder, int position){
        // Guards against a null list or a stale position once the list has been replaced with a
        // shorter one.
        if (items == null || position >= items.size()) {
            return;
        }
        MenuItem2 item = items.get(position);
        boolean title = item.title;
        // Holders are recycled between headers and option rows, so visibility and compound
        // drawables are reset first; each branch below then changes only what it needs.
        menuViewHolder.firstText.setVisibility(View.VISIBLE);
        menuViewHolder.secondText.setVisibility(View.VISIBLE);
        menuViewHolder.thirdText.setVisibility(View.VISIBLE);
        menuViewHolder.fourthText.setVisibility(View.VISIBLE);
        menuViewHolder.firstText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        menuViewHolder.secondText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        menuViewHolder.thirdText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        menuViewHolder.fourthText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (title) {
            // setTextSize(float) takes scaled pixels (sp), so headers show at 10sp, icon rows at
            // 12sp and other rows at 14sp.
            menuViewHolder.firstText.setTextSize(10);
            menuViewHolder.firstText.setTextColor(getResources().getColor(R.color.vb_more_filtertitle_text_color));
            menuViewHolder.firstText.setText(item.label);
            // Tag -1 on every view makes onClick return before reading items, so taps on a header
            // do nothing.
            menuViewHolder.itemLayout.setTag(-1);
            menuViewHolder.itemLayout.setClickable(false);
            menuViewHolder.firstText.setTag(-1);
            menuViewHolder.secondText.setTag(-1);
            menuViewHolder.thirdText.setTag(-1);
            menuViewHolder.fourthText.setTag(-1);
            menuViewHolder.secondText.setText("");
            menuViewHolder.thirdText.setText("");
            menuViewHolder.fourthText.setText("");
            // Headers always show their divider; option rows below pick INVISIBLE or GONE.
            menuViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            // The divider keeps its space (INVISIBLE) on the last row and on a row directly above
            // the next header, and is removed (GONE) between rows of the same group; for example,
            // with rows [title, a, b, title, c], a is GONE, b INVISIBLE, c INVISIBLE.
            if (position == getItemCount() - 1 || (position + 1) < getItemCount() && items.get(position + 1).title) {
                menuViewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                menuViewHolder.divider.setVisibility(View.GONE);
            }
            final ArrayList<String> options = item.options;
            boolean enable = item.selected;
            if (options != null) {
                // With 3 options the fourth cell is removed; with 2 or fewer the third cell stays
                // laid out but is blanked here, unless it is filled again for MENU_PLAY or
                // MENU_SCREEN below.
                if (options.size() < 4) {
                    menuViewHolder.fourthText.setVisibility(View.GONE);
                }
                if (options.size() < 3) {
                    menuViewHolder.thirdText.setText("");
                }

            }

            if (item.type == MenuType.MENU_ICON) {
                if (horizontal) {
                    menuViewHolder.secondText.setVisibility(View.GONE);
                }
                menuViewHolder.firstText.setTextSize(12);
                menuViewHolder.secondText.setTextSize(12);
                menuViewHolder.thirdText.setTextSize(12);
                menuViewHolder.fourthText.setTextSize(12);
                // Each cell gets its icon as the top compound drawable; the left, right and bottom
                // slots are read back from the cell, which the reset above cleared to null.
                Drawable download = getResources().getDrawable(R.drawable.ic_player_download);
                Drawable definition = getResources().getDrawable(R.drawable.mz_video_player_ic_bitrate);
                Drawable collect = getResources().getDrawable(R.drawable.mz_video_player_ic_favorite_nor);
                Drawable collected = getResources().getDrawable(R.drawable.mz_video_player_ic_favorite_sel);
                Drawable share = getResources().getDrawable(R.drawable.mz_video_player_ic_share);
                // Alpha runs 0 to 255, so 204 draws these icons at 80% opacity.
                download.setAlpha(204);
                definition.setAlpha(204);
                collect.setAlpha(204);
                share.setAlpha(204);
                menuViewHolder.firstText.setCompoundDrawablesWithIntrinsicBounds(menuViewHolder.firstText.getCompoundDrawables()[0], download,
                    menuViewHolder.firstText.getCompoundDrawables()[2], menuViewHolder.firstText.getCompoundDrawables()[0]);
                menuViewHolder.secondText.setCompoundDrawablesWithIntrinsicBounds(menuViewHolder.secondText.getCompoundDrawables()[0], definition,
                    menuViewHolder.secondText.getCompoundDrawables()[2], menuViewHolder.secondText.getCompoundDrawables()[0]);
                menuViewHolder.thirdText.setCompoundDrawablesWithIntrinsicBounds(menuViewHolder.thirdText.getCompoundDrawables()[0], collect,
                    menuViewHolder.thirdText.getCompoundDrawables()[2], menuViewHolder.thirdText.getCompoundDrawables()[0]);
                menuViewHolder.fourthText.setCompoundDrawablesWithIntrinsicBounds(menuViewHolder.fourthText.getCompoundDrawables()[0], share,
                    menuViewHolder.fourthText.getCompoundDrawables()[2], menuViewHolder.fourthText.getCompoundDrawables()[0]);
                menuViewHolder.firstText.setCompoundDrawablePadding(dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_icon_padding));
                menuViewHolder.secondText.setCompoundDrawablePadding(dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_icon_padding));
                menuViewHolder.thirdText.setCompoundDrawablePadding(dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_icon_padding));
                menuViewHolder.fourthText.setCompoundDrawablePadding(dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_icon_padding));
                // A favorited item replaces the third cell's top icon with the filled version,
                // overriding the outline icon set just above.
                if (item.favorite) {
                    menuViewHolder.thirdText.setCompoundDrawablesWithIntrinsicBounds(menuViewHolder.thirdText.getCompoundDrawables()[0], collected,
                        menuViewHolder.thirdText.getCompoundDrawables()[2], menuViewHolder.thirdText.getCompoundDrawables()[0]);
                }
            } else {
                menuViewHolder.firstText.setTextSize(14);
                menuViewHolder.secondText.setTextSize(14);
                menuViewHolder.thirdText.setTextSize(14);
                menuViewHolder.fourthText.setTextSize(14);
            }
            // Rows with options show each option in its own cell; rows without options fall to the
            // else branch and act as one selectable label.
            if (options != null && options.size() > 0) {
                // All cells are reset to the normal color first, so only the cell whose index
                // equals selectedIndex ends up highlighted after the loop.
                menuViewHolder.firstText.setTextColor(getResources().getColor(R.color.vb_text_normal_color));
                menuViewHolder.secondText.setTextColor(getResources().getColor(R.color.vb_text_normal_color));
                menuViewHolder.thirdText.setTextColor(getResources().getColor(R.color.vb_text_normal_color));
                menuViewHolder.fourthText.setTextColor(getResources().getColor(R.color.vb_text_normal_color));
                // Only indexes 0 to 3 have a cell; a fifth or later option is ignored.
                for (int i = 0; i < options.size(); i++) {

                    boolean checked = item.selectedIndex == i;
                    if (i == 0) {
                        menuViewHolder.firstText.setText(options.get(i));
                        if (checked) {
                            menuViewHolder.firstText.setTextColor(getResources().getColor(R.color.vb_text_selected_color));
                        }
                    } else if (i == 1) {
                        menuViewHolder.secondText.setText(options.get(i));
                        if (checked) {
                            menuViewHolder.secondText.setTextColor(getResources().getColor(R.color.vb_text_selected_color));
                        }
                    } else if (i == 2) {
                        // When favorite is set the third cell shows the cancel-favorite string in
                        // the selected color, whatever the option text at index 2.
                        if (item.favorite) {
                            menuViewHolder.thirdText.setText(getResources().getString(R.string.vb_menu_cancel_favorite));
                            menuViewHolder.thirdText.setTextColor(getResources().getColor(R.color.vb_text_selected_color));
                        } else {
                            menuViewHolder.thirdText.setText(options.get(i));
                        }

                        if (checked) {
                            menuViewHolder.thirdText.setTextColor(getResources().getColor(R.color.vb_text_selected_color));
                        }
                    } else if (i == 3) {
                        menuViewHolder.fourthText.setText(options.get(i));
                        if (checked) {
                            menuViewHolder.fourthText.setTextColor(getResources().getColor(R.color.vb_text_selected_color));
                        }
                    }
                }
                // With fewer than three options, play and screen rows put the original-label text
                // in the third cell but hide it; INVISIBLE keeps its layout space, so the visible
                // cells keep the same widths as in rows with a third cell.
                if (options.size() < 3 && (item.type == MenuType.MENU_PLAY || item.type == MenuType.MENU_SCREEN)){
                    menuViewHolder.thirdText.setText(getResources().getString(R.string.vb_player_menu_original));
                    menuViewHolder.thirdText.setVisibility(View.INVISIBLE);
                }
                // The row position is the tag onClick uses to find this item; the cell's view id
                // supplies the option index.
                menuViewHolder.firstText.setTag(position);
                menuViewHolder.secondText.setTag(position);
                menuViewHolder.thirdText.setTag(position);
                menuViewHolder.fourthText.setTag(position);
                menuViewHolder.firstText.setOnClickListener(this);
                menuViewHolder.secondText.setOnClickListener(this);
                menuViewHolder.thirdText.setOnClickListener(this);
                menuViewHolder.fourthText.setOnClickListener(this);
                // Whole-row clicks are turned off here, so in option rows only the individual
                // cells respond.
                menuViewHolder.itemLayout.setClickable(false);

                // the first icon is dimmed and not clickable while the item is disabled
                if (item.type == MenuType.MENU_ICON) {
                    if (item.enabled) {
                        menuViewHolder.firstText.setAlpha(1.0F);
                    } else {
                        menuViewHolder.firstText.setAlpha(0.3F);
                        menuViewHolder.firstText.setOnClickListener(null);
                    }
                }
            } else {
                // Single-label rows put all text in the first cell and make the whole row the
                // click target, tagged with its position for onClick.
                menuViewHolder.firstText.setText(item.label);
                menuViewHolder.secondText.setText("");
                menuViewHolder.thirdText.setText("");
                menuViewHolder.fourthText.setText("");

                menuViewHolder.firstText.setClickable(false);
                menuViewHolder.itemLayout.setOnClickListener(this);
                menuViewHolder.itemLayout.setTag(position);

                // The selected flag here is the one updateSelection sets, so exactly the last
                // tapped row of a group is highlighted.
                if (enable) {
                    menuViewHolder.firstText.setTextColor(getResources().getColor(R.color.vb_text_selected_color));
                } else {
                    menuViewHolder.firstText.setTextColor(getResources().getColor(R.color.vb_text_normal_color));
                }
            }
            menuViewHolder.menuLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // Runs for both headers and option rows, after text and visibility are set, since it sets
        // the row's height and margins from the type and the current flags.
        applyLayoutParams(menuViewHolder, title, item.type);
    }

    private Resources getResources() {
        return ScaledResources.getResources();
    }

    /**
     * Picks row height, horizontal item margin and first-cell text margin: headers get the title
     * height and text margin with no item margin; icon rows get the icon height; other rows get
     * either list height with list margin, or grid height with grid margin.
     */
    private void applyLayoutParams(MenuViewHolder viewHolder, boolean title, MenuType item) {
        LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) viewHolder.itemLayout.getLayoutParams();
        ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams) viewHolder.firstText.getLayoutParams();
        LinearLayout.LayoutParams divLayoutParams = (LinearLayout.LayoutParams) viewHolder.divider.getLayoutParams();

        //divider
        int dividerMarginVertical = dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_diver_margin_start_end);
        // Both branches read the same dimension, so the divider's start margin does not change
        // with orientation.
        int dividerMargin = horizontal ? dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_diver_margin_start_end) : dividerMarginVertical;
        int itemMargin;
        int height;
        int textMargin;

        if (!title) {
            //item
            itemMargin = dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_grid_margin_start_end);
            // Grid margin is the default for every non-header row; list rows replace it below.
            itemMargin = horizontal ? dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_grid_margin_start_end) : itemMargin;
            textMargin = 0;
            if (item == MenuType.MENU_ICON) {
                height = dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_icon_item_vertical_height);
                height = horizontal ? dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_icon_item_horizontal_height) : height;
            } else {
                // In list mode only audio track, subtitle track, decode mode, DLNA and screen rows
                // use list sizing, and all other types use grid sizing; outside list mode every
                // type but speed and time uses list sizing, for example MENU_BITRATE is a grid row
                // in list mode and a list row otherwise.
                if (listMode) {
                    if (item == MenuType.MENU_AUDIO_TRACK || item == MenuType.MENU_SUBTITLE_TRACK || item == MenuType.MENU_DECODEMODE
                        || item == MenuType.MENU_DLNA || item == MenuType.MENU_SCREEN) {
                        height = dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_list_item_height);
                        itemMargin = dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_list_item_margin_start);
                        height = horizontal ? dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_list_item_height) : height;
                        itemMargin = horizontal ? dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_list_item_margin_start) : itemMargin;
                    } else {
                        height = dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_grid_item_vertical_height);
                        height = horizontal ? dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_grid_item_horizontal_height) : height;
                    }
                } else {
                    if (item != MenuType.MENU_SPEED && item != MenuType.MENU_TIME) {
                        height = dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_list_item_height);
                        itemMargin = dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_list_item_margin_start);
                        height = horizontal ? dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_list_item_height) : height;
                        itemMargin = horizontal ? dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_list_item_margin_start) : itemMargin;
                    } else {
                        height = dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_grid_item_vertical_height);
                        height = horizontal ? dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_grid_item_horizontal_height) : height;
                    }
                }
            }
        } else {
            //title
            height = dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_title_height);
            textMargin = dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_title_margin_start);
            height = horizontal ? dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_title_height) : height;
            textMargin = horizontal ? dimenHelper.getDimensionPixelSize(R.dimen.vb_player_more_title_margin_start) : textMargin;
            itemMargin = 0;
        }
        // Written back on every bind because a recycled holder may still carry a header's or
        // another type's height and margins.
        itemLayoutParams.height = height;
        itemLayoutParams.leftMargin = itemMargin;
        itemLayoutParams.rightMargin = itemMargin;
        viewHolder.itemLayout.setLayoutParams(itemLayoutParams);

        //divider
        divLayoutParams.leftMargin = dividerMargin;
        // Divider is inset only on the start side and runs to the end edge.
        divLayoutParams.rightMargin = 0;
        viewHolder.divider.setLayoutParams(divLayoutParams);

        //text
        textLayoutParams.leftMargin = textMargin;
        textLayoutParams.rightMargin = textMargin;
        viewHolder.firstText.setLayoutParams(textLayoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int index = 0;
        // Every clickable view gets an Integer tag in bindViewHolder, and header views carry -1 so
        // they are ignored below.
        final int pos = (int) v.getTag();
        if (listener == null || items == null || pos == -1) {
            return;
        }
        MenuItem2 item = items.get(pos);
        if (item == null) {
            return;
        }
        if (id == R.id.menu_itmely_id){
            // A whole-row tap maps to the row's offset below its group header; for a header at 3
            // and a tap on row 5, index is 5 - 3 - 1 = 1. With no header of that type, indexOfType
            // gives 0 and the index is pos - 1.
            index = pos - indexOfType(item.type) - 1;
        }else if(id == R.id.tv){
            index = 0;
        }else if(id == R.id.tv1){
            index = 1;
        }else if(id == R.id.tv2){
            index = 2;
        }else if(id == R.id.tv3){
            index = 3;
        }

        // Icon rows always notify the listener, even when the index matches an already highlighted
        // option; they have no selection bookkeeping.
        if (item.type == MenuType.MENU_ICON){
            ArrayList<String> options = item.options;
            if (options != null && options.size() > 0) {
                // A tap on the cell whose option text is the favorite string toggles favorite and
                // mirrors it into PlaybackManager.locked, but only when the network flags are not
                // the mobile type; on mobile networks the state is left as is and the listener is
                // still called.
                if(StringUtils.equals(options.get(index),getResources().getString(R.string.vb_player_menu_favorite))){
                    if (!CommonUtil.isMobileType(CommonUtil.getNetworkFlags(AppContextHolder.getAppContext()))) {
                        item.favorite = !item.favorite;
                        PlaybackManager.getInstance().locked = item.favorite;
                        this.notifyDataSetChanged();
                    }
                }
            }
            listener.onMenuItemClick(v, item.type, index);
        }else {
            // Ends as item.selected for rows without options; for rows with options each loop pass
            // computes the same value, so select becomes whether index equals the current
            // selectedIndex.
            boolean select = item.selected;
            final ArrayList<String> options = item.options;
            if (options != null && options.size() > 0) {
                for (int i = 0; i < options.size(); i++) {
                    select = item.selectedIndex == index;
                }
            }
            // A tap on the option or row that is already selected does nothing; otherwise the
            // selection is stored first so the rebind and the listener both see the new state.
            if (!select){
                updateSelection(item.type, pos, index);
                this.notifyDataSetChanged();
                listener.onMenuItemClick(v, item.type, index);
            }
        }
    }

    /**
     * Finds the first header row of the given type and returns its index, or 0 when there is none
     * or the list is empty.
     */
    private int indexOfType(MenuType type) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).type == type && items.get(i).title) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Marks exactly the row at position item as selected within the type's group, clears the rest,
     * and writes the same selectedIndex into every row of that type, header included; for example,
     * tapping option 2 in row 5 of the speed group leaves every speed row with selectedIndex 2 and
     * only row 5 selected.
     */
    private void updateSelection(MenuType type, int item, int index) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).type == type) {
                    items.get(i).selected = (i == item);
                    items.get(i).selectedIndex = index;
                }
            }
        }
    }
}
