/*
 * Title bar that inflates an icon, a title, a subtitle, a RadioGroup of tabs and a container for
 * one extra view into itself. Each tab is a RadioButton whose id is set to its index. The group's
 * checked id is therefore the tab index that reaches TabChangedListener. setTabSelection turns the
 * listener off while it checks a tab from code, so only user choices are reported. Clicks on the
 * icon or the title container pass through onClick, which forwards them only when title clicks are
 * enabled and a listener is set.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meizu.media.common.CommonResources;

import java.util.List;

/**
 * 导航栏，包括图标、标题、副标题控件、LIST_TAB控件
 */
public class CustomTitleView extends LinearLayout implements View.OnClickListener{
    private ImageView titleIcon;
    private TextView titleText;
    private TextView subtitleText;
    private RadioGroup tabGroup;
    private ViewGroup specialViewContainer;
    private OnClickListener titleClickListener;
    /**
     * Defaults to false, so title clicks are ignored until setTitleClickEnable(true) is called.
     */
    private boolean titleClickEnabled;

    private Context context;

    public interface TabChangedListener {
        void onTabSelected(int tabIndex);
    }

    /**
     * i is the checked button's id, which equals its index once setTabTitles has run; it is not
     * reported while tabListenerEnabled is false.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (tabListenerEnabled && tabChangedListener != null) {
                tabChangedListener.onTabSelected(i);
            }
        }
    };

    /**
     * Becomes false only for the duration of setTabSelection.
     */
    private boolean tabListenerEnabled = true;
    private TabChangedListener tabChangedListener;

    public CustomTitleView(Context context) {
        super(context);
        init(context);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The icon and the whole title container share this view as their click listener, so both pass
     * the same enabled check in onClick.
     */
    public void init(Context context) {
        this.context = context;
        ViewGroup container = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                CommonResources.layout.media_custom_title_view, this);

        titleIcon = (ImageView) container.findViewById(CommonResources.id.media_title_icon);
        titleText = (TextView) container.findViewById(CommonResources.id.media_title_text);
        subtitleText = (TextView) container.findViewById(CommonResources.id.media_subtitle_text);
        tabGroup = (RadioGroup) container.findViewById(CommonResources.id.media_list_tab);
        specialViewContainer = (ViewGroup) container.findViewById(CommonResources.id.media_special_view_container);
        tabGroup.setOnCheckedChangeListener(checkedChangeListener);
        titleIcon.setOnClickListener(this);
        container.findViewById(CommonResources.id.media_title_container).setOnClickListener(this);
    }

    public void setIcon(Drawable drawable) {
        titleIcon.setImageDrawable(drawable);
    }

    public void setIcon(int resId) {
        titleIcon.setImageResource(resId);
    }

    public void setIconVisible(boolean visible) {
        titleIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resid){
        titleText.setText(resid);
    }

    public void setTitleSize(float size) {
        titleText.setTextSize(size);
    }

    public void setTitleColor(int color){
        titleText.setTextColor(color);
    }

    public void setTitleVisible(boolean visible){
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleClickListener(OnClickListener onClickListener){
        titleClickListener = onClickListener;
    }

    public void setTitleClickEnable(boolean enabled){
        this.titleClickEnabled = enabled;
    }

    public void setSubtitle(String subtitle) {
        subtitleText.setText(subtitle);
    }

    public void setSubtitle(int resid){
        subtitleText.setText(resid);
    }

    public void setSubtitleVisible(boolean visible) {
        subtitleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null hides the tab group and switches to the plain transparent background. Otherwise buttons
     * are only added, never removed, and extras are hidden. For example, 2 existing buttons and 3
     * titles inflate one more, and a later call with 1 title hides buttons 1 and 2. An empty list
     * hides every button but still applies the light background and does not hide the group.
     */
    public void setTabTitles(List<String> tabTitles) {
        if (tabTitles == null) {
            tabGroup.setVisibility(View.GONE);
            this.setBackgroundResource(CommonResources.drawable.media_tab_transparent_holo);
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            int tabCount = tabTitles.size();
            // Inflating with tabGroup as the root attaches each new button to the group.
            while (tabGroup.getChildCount() < tabCount) {
                layoutInflater.inflate(CommonResources.layout.media_radio_button, tabGroup);
            }

            RadioButton tab;
            int radioButtonCount = tabGroup.getChildCount();
            for (int i = 0; i < radioButtonCount; i++) {
                tab = (RadioButton) tabGroup.getChildAt(i);
                // Ids are reassigned to the index on every call, which keeps checked id and tab
                // index equal.
                tab.setId(i);
                if (i < tabCount) {
                    tab.setVisibility(View.VISIBLE);
                    tab.setText(tabTitles.get(i));
                } else {
                    tab.setVisibility(View.GONE);
                }
            }
            this.setBackgroundResource(CommonResources.drawable.media_tab_transparent_light_holo);
        }
    }

    public void setTabTitleVisible(boolean visible){
        tabGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The child count includes hidden buttons, so an index is valid up to the number of inflated
     * buttons. Anything outside that falls back to 0: with 3 buttons, tab 5 selects tab 0.
     */
    public void setTabSelection(int tab) {
        tabListenerEnabled = false;
        int childCount = tabGroup.getChildCount();
        if (childCount > 0) {
            if (tab < 0 || tab >= childCount) {
                tab = 0;
            }

            // If the tab is already checked, the check call is skipped.
            if (tabGroup.getCheckedRadioButtonId() != tab) {
                tabGroup.check(tab);
            }
        }
        tabListenerEnabled = true;
    }

    public void setTabChangedListener(TabChangedListener listener) {
        tabChangedListener = listener;
    }

    /**
     * Any earlier view is removed first, so the container holds at most one view; null also hides
     * it.
     */
    public void setSpecialView(View view) {
        if(specialViewContainer.getChildCount() > 0){
            specialViewContainer.removeAllViews();
        }
        if(view == null){
            specialViewContainer.setVisibility(View.GONE);
        } else {
            specialViewContainer.addView(view);
            specialViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * v is the icon or the title container, whichever was clicked.
     */
    @Override
    public void onClick(View v) {
        if(titleClickEnabled && titleClickListener != null){
            titleClickListener.onClick(v);
        }
    }
}
