/*
 * Media title bar view that inflates its own layout and switches among three display modes: a
 * plain title with optional subtitle, a row of radio-button tabs, and a drop-down style that shows
 * a title together with tabs. mTitleMode gates the setters: tab methods return early in plain
 * mode, and setTitle, setSubtitle and their visibility setters do nothing in tab mode, so the
 * mode-switching methods assign the mode before touching views. Tabs are rebuilt from a list of
 * strings into radio buttons separated by dividers, and tabIds keeps each tab's view id in list
 * order so selection indices and checked ids can be converted both ways. A single tab is collapsed
 * into a plain title, and a pending flag restores tab mode once a later list has more than one
 * entry. Every other method uses the child views that init looks up, so init has to run first.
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

import com.meizu.common.widget.SelectionButton;
import com.meizu.media.common.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NewCustomTitleView extends CustomTitleView {
    private final static int TITLE_MODE_NORMAL_TITLE = 0;
    private final static int TITLE_MODE_TAB_TITLE    = 1;
    private final static int TITLE_MODE_DROP_DOWN_TITLE = 2;
    /**
     * Starts in plain mode, so tab calls made before a mode-switching method are ignored.
     */
    private int mTitleMode = TITLE_MODE_NORMAL_TITLE;

    private ImageView iconView3;

    private TextView titleText2;
    private TextView subtitleText2;
    private TabRadioGroup tabGroup2;
    private SelectionButton selectionButton;
    private ImageView backIconView;
    private View titleClickContainer;
    private View normalTitleContainer;
    private View tabTitleContainer;
    private ViewGroup specialViewContainer2;
    private OnClickListener titleClickListener2;
    // icon
    private Drawable icon;
    // back icon
    private Drawable backMenuDrawable;
    private Drawable backDrawable;
    private boolean backIconSlidable;

    // tab
    private List<Integer> tabIds = new ArrayList<Integer>();
    /**
     * Cleared while setTabSelection checks a button in code, so the tab listener only reports
     * changes the user makes.
     */
    private boolean tabListenerEnabled2 = true;
    private Context context3;
    /**
     * Set when a one-entry tab list turned tab mode into title mode; the next setTabs call with
     * two or more titles uses it to switch back.
     */
    private boolean pendingTabTitleSwitch;

    public NewCustomTitleView(Context context) {
        super(context);
    }

    public NewCustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewCustomTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context) {
        context3 = context;
        mTitleMode = TITLE_MODE_NORMAL_TITLE;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to the view, so each findViewById
        // below searches the newly added children.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.new_media_custom_title_view, this);
        iconView3 = (ImageView) viewGroup.findViewById(R.id.media_title_icon);
        try {
            // The shadow setter is looked up reflectively, so if ImageView lacks it the view still
            // builds and only a stack trace is printed.
            Method setWithShadowMethod = ImageView.class.getDeclaredMethod("setWithShadow",
                    boolean.class);
            setWithShadowMethod.invoke(iconView3, true);
        } catch(Exception ex) {
            // just in case, should not be here.
            ex.printStackTrace();
        }
        backIconView = (ImageView) viewGroup.findViewById(R.id.back_icon);
        titleText2 = (TextView) viewGroup.findViewById(R.id.media_title_text);
        subtitleText2 = (TextView) viewGroup.findViewById(R.id.media_subtitle_text);
        tabGroup2 = (TabRadioGroup) viewGroup.findViewById(R.id.media_list_tab);
        selectionButton = (SelectionButton) viewGroup.findViewById(R.id.selection_button);
        titleClickContainer = viewGroup.findViewById(R.id.icon_container);
        normalTitleContainer = viewGroup.findViewById(R.id.normal_title_container);
        tabTitleContainer = viewGroup.findViewById(R.id.tab_title_container);
        specialViewContainer2 = (ViewGroup) viewGroup.findViewById(R.id.media_special_view_container);

        // Drawables are loaded only when either is missing, so a later init call keeps the pair
        // already held.
        if (backMenuDrawable == null || backDrawable == null) {
            backMenuDrawable = getResources().getDrawable(R.drawable.mz_ic_ab_back_menu_light);
            backDrawable = getResources().getDrawable(R.drawable.mz_ic_ab_back_light);
        }

        // set default value
        setTitleClickListener(titleClickListener2);

        if (icon != null) {
            iconView3.setImageDrawable(icon);
        }

        setBackIconSlidable(backIconSlidable);
    }

    public void setBackIconSlidable(boolean draggable) {
        backIconSlidable = draggable;
        // A slidable back icon shows the menu-style drawable; otherwise the plain back arrow is
        // shown.
        backIconView.setImageDrawable(backIconSlidable ? backMenuDrawable : backDrawable);
    }

    public void setBackIconVisible(boolean visible) {
        // INVISIBLE keeps the icon's space in the layout, unlike setIconVisible, which uses GONE
        // and lets neighbours move in.
        backIconView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    @Deprecated
    public void onClick(View v) {
        // do nothing.
    }

    @Override
    public void setIcon(Drawable icon) {
        // The drawable is kept in a field as well as on the view so init can apply it again.
        this.icon = icon;
        iconView3.setImageDrawable(icon);
    }

    @Override
    public void setIcon(int drawableResId) {
        this.icon = getResources().getDrawable(drawableResId);
        iconView3.setImageDrawable(this.icon);
    }

    @Override
    public void setIconVisible(boolean visible) {
        iconView3.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleSize(float size) {
        titleText2.setTextSize(size);
    }

    @Override
    public void setTitleColor(int color) {
        titleText2.setTextColor(color);
    }

    @Override
    @Deprecated
    public void setTabTitles(List<String> tabTitles) {
        // do nothing
    }

    public void setNormalTitle(String title, String subTitle) {
        // The mode is set before setTitle so the title is not dropped by the tab-mode check inside
        // it; the subtitle is cleared, which hides it.
        mTitleMode = TITLE_MODE_NORMAL_TITLE;
        tabTitleContainer.setVisibility(View.GONE);
        normalTitleContainer.setVisibility(View.VISIBLE);
        setTitle(title);
        setSubtitle(null);
    }

    public void setNormalTitle(int titleResId, int subTitleResId) {
        mTitleMode = TITLE_MODE_NORMAL_TITLE;
        tabTitleContainer.setVisibility(View.GONE);
        normalTitleContainer.setVisibility(View.VISIBLE);
        setTitle(titleResId);
        setSubtitle(null);
    }

    public void setTabTitle(List<String> tabTitles, int tabIndex, TabChangedListener tabChangedListener) {
        // After this, setTitle and setSubtitle are ignored until another mode is chosen; if the
        // list has one entry, setTabs changes the mode to drop-down and shows that entry as the
        // title.
        mTitleMode = TITLE_MODE_TAB_TITLE;
        tabTitleContainer.setVisibility(View.VISIBLE);
        normalTitleContainer.setVisibility(View.GONE);
        setTabs(tabTitles);
        setTabSelection(tabIndex);
        setTabChangedListener(tabChangedListener);
    }

    public void setArrowTabTitle(List<String> tabTitles, String title, String subTitle, int tabIndex, TabChangedListener tabChangedListener) {
        // Both containers are shown, and tabs use the two-line style only when titles and a title
        // string are both non-null.
        mTitleMode = TITLE_MODE_DROP_DOWN_TITLE;
        tabTitleContainer.setVisibility(View.VISIBLE);
        normalTitleContainer.setVisibility(View.VISIBLE);
        setTitle(title);
        setSubtitle(null);
        setTabs(tabTitles, tabTitles != null && title != null);
        setTabSelection(tabIndex);
        setTabChangedListener(tabChangedListener);
        // The title is width-capped only when two or more tabs share the bar with it.
        if (tabTitles != null && tabTitles.size() > 1) {
            applyMaxTitleWidth();
        }
    }

    public void setArrowTabTitle(List<String> tabTitles, int titleResId, int subTitleResId, int tabIndex, TabChangedListener tabChangedListener) {
        mTitleMode = TITLE_MODE_DROP_DOWN_TITLE;
        tabTitleContainer.setVisibility(View.VISIBLE);
        normalTitleContainer.setVisibility(View.VISIBLE);
        setTitle(titleResId);
        setSubtitle(null);
        setTabs(tabTitles);
        setTabSelection(tabIndex);
        setTabChangedListener(tabChangedListener);
        if (tabTitles != null && tabTitles.size() > 1) {
            applyMaxTitleWidth();
        }
    }

    private void applyMaxTitleWidth() {
        // we should set a max width for title text views,
        int maxWidth = getResources().getDimensionPixelOffset(R.dimen.new_media_custom_title_max_width);
        titleText2.setMaxWidth(maxWidth);
    }

    public static boolean isBlank(String str) {
        // Whitespace-only text counts as blank, so a title of "   " hides the title view.
        return str == null || str.trim().length() == 0;
    }

    public void setTabs(List<String> tabTitles) {
        setTabs(tabTitles, false);
    }

    public void setTabs(List<String> tabTitles, boolean doubleLineTab) {
        // In plain mode the tab group stays untouched, so old tabs and ids remain until a tab mode
        // rebuilds them.
        if (mTitleMode == TITLE_MODE_NORMAL_TITLE) {
            // if current mode is normal title mode, then the tab view should be invisible,
            // we should not set things to disturb.
            return;
        }
        // A null or empty list hides the tab group and leaves the previous buttons and tabIds in
        // place.
        if (tabTitles == null || tabTitles.size() == 0) {
            setTabVisible(false);
            return;
        } else {
            setTabVisible(true);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context3);

        // Ids and views are cleared together so tabIds stays aligned with the buttons added below.
        tabIds.clear();
        tabGroup2.removeAllViews();
        boolean first = true;
        for (String tabTitle : tabTitles) {
            // A divider goes before every tab but the first, so three titles give five children:
            // tab, divider, tab, divider, tab.
            if (!first) {
                View separators = layoutInflater.inflate(R.layout.topbar_divider, null);
                // LinearLayout.LayoutParams takes pixels, so the divider is 2 pixels wide and 50
                // pixels high.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, 50);
                tabGroup2.addView(separators, params);
            }
            // The id comes from the title text, so rebuilding with the same titles gives the same
            // ids.
            int tabId = Math.abs(tabTitle.hashCode());
            RadioButton radioButton = (RadioButton) layoutInflater
                    .inflate(R.layout.media_radio_button, null);
            radioButton.setId(tabId);
            radioButton.setText(tabTitle);
            // Two-line tabs get a smaller text size and a fixed colour resource; other tabs keep
            // the inflated layout's style.
            if (doubleLineTab) {
                radioButton.setTextSize(14);
                radioButton.setTextColor(getResources().getColor(R.color.media_delete_tip_count));
            }
            tabIds.add(tabId);
            RadioGroup.LayoutParams tabParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            tabGroup2.addView(radioButton, tabParams);
            tabGroup2.getTabScroller().addTabView(radioButton);
            first = false;
        }

        // One tab is shown as a title instead of a tab row; with two or more, a pending switch
        // from an earlier single tab is undone.
        if (tabTitles.size() == 1) {
            collapseSingleTab();
        } else {
            if (pendingTabTitleSwitch) {
                // The title is cleared while the mode is still drop-down, because setTitle ignores
                // calls made in tab mode.
                setTitle(null);
                mTitleMode = TITLE_MODE_TAB_TITLE;
                pendingTabTitleSwitch = false;
            }
        }
    }

    private void collapseSingleTab() {
        if (mTitleMode == TITLE_MODE_NORMAL_TITLE) {
            return;
        }
        // In drop-down mode only the tab row is hidden since a title is already set; in tab mode
        // the mode first changes to drop-down so setTitle accepts the sole tab's text.
        switch (mTitleMode) {
            case TITLE_MODE_DROP_DOWN_TITLE:
                // hide tab view, show single item title
                setTabVisible(false);
                break;
            case TITLE_MODE_TAB_TITLE:
                // convert to title mode, and hide tab view
                mTitleMode = TITLE_MODE_DROP_DOWN_TITLE;
                // Child 0 is always a radio button here, since dividers are only added before the
                // second and later tabs.
                RadioButton radioButton = (RadioButton) tabGroup2.getChildAt(0);
                if (radioButton != null) {
                    setTitle(radioButton.getText().toString());
                    pendingTabTitleSwitch = true;
                }
                setTabVisible(false);
                break;
        }
    }

    private void setTabVisible(boolean visible) {
        // The group's visibility is left alone in plain mode, where the tab container is already
        // GONE.
        if (mTitleMode != TITLE_MODE_NORMAL_TITLE) {
            tabGroup2.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTabSelection(int index) {
        if (mTitleMode == TITLE_MODE_NORMAL_TITLE) {
            return;
        }
        tabListenerEnabled2 = false;
        final int count = tabGroup2.getChildCount();
        // With no children the selection is skipped, but the flag is still reset below.
        if (count > 0) {
            // the group also holds dividers, so clamp against the tab count
            if (index < 0 || index >= tabIds.size()) {
                // An out-of-range index falls back to the first tab, e.g. index 4 with three tabs
                // selects tab 0.
                index = 0;
            }
            int buttonId = tabGroup2.getCheckedRadioButtonId();
            // The group is checked only if the wanted tab is not already checked, so a repeated
            // call changes nothing.
            if (tabIds.indexOf(buttonId) != index) {
                tabGroup2.check(tabIds.get(index));
            }
            // The scroller is asked to reveal the tab even when no check change was needed.
            tabGroup2.getTabScroller().scrollToTab(index);
        }
        tabListenerEnabled2 = true;
    }

    @Override
    public void setTabChangedListener(TabChangedListener listener) {
        if (mTitleMode != TITLE_MODE_NORMAL_TITLE) {
            RadioGroup.OnCheckedChangeListener checkedChangeListener = null;
            if (listener != null) {
                // The checked id is turned back into a list index through tabIds; an id not in the
                // list gives -1.
                checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (tabListenerEnabled2) {
                            int index = tabIds.indexOf(checkedId);
                            listener.onTabSelected(index);
                        }
                    }
                };
            }
            // Passing null removes any earlier listener from the group.
            tabGroup2.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    @Override
    @Deprecated
    public void setTabTitleVisible(boolean visible) {
        // do nothing
    }

    @Override
    public void setTitle(String title) {
        // In tab mode the title view is left unchanged, so text set before the switch stays.
        if (mTitleMode != TITLE_MODE_TAB_TITLE) {
            titleText2.setText(title);
            setTitleVisible(!isBlank(title));
        }
    }

    @Override
    public void setTitle(int stringResId) {
        if (mTitleMode != TITLE_MODE_TAB_TITLE) {
            // Resource ids of zero or below are treated as no title, which clears and hides the
            // view.
            if (stringResId > 0) {
                titleText2.setText(stringResId);
            } else {
                titleText2.setText(null);
            }
            setTitleVisible(stringResId > 0);
        }
    }

    @Override
    public void setTitleVisible(boolean visible) {
        if (mTitleMode != TITLE_MODE_TAB_TITLE) {
            titleText2.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setSubtitle(String subtitle) {
        if (mTitleMode != TITLE_MODE_TAB_TITLE) {
            subtitleText2.setText(subtitle);
            // Visibility follows the text, so a null or blank subtitle hides the view.
            setSubtitleVisible(!isBlank(subtitle));
        }
    }

    @Override
    public void setSubtitle(int stringResId) {
        if (mTitleMode != TITLE_MODE_TAB_TITLE) {
            if (stringResId > 0) {
                subtitleText2.setText(stringResId);
            } else {
                subtitleText2.setText(null);
            }
            // As in setTitle(int), an id of zero or below clears and hides the subtitle.
            setSubtitleVisible(stringResId > 0);
        }
    }

    @Override
    public void setSubtitleVisible(boolean visible) {
        if (mTitleMode != TITLE_MODE_TAB_TITLE) {
            subtitleText2.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTitleClickListener(OnClickListener listener) {
        // A null listener clears the container's listener but leaves the stored one, so a later
        // init reattaches the last non-null listener.
        if (listener != null) {
            titleClickListener2 = listener;
        }
        titleClickContainer.setOnClickListener(listener);
    }

    @Override
    public void setTitleClickEnable(boolean enable) {
        titleClickContainer.setClickable(enable);
    }

    @Override
    public void setSpecialView(View view) {
        // The container holds at most one special view; any previous one is removed first, and
        // null hides the container.
        if (specialViewContainer2.getChildCount() > 0) {
            specialViewContainer2.removeAllViews();
        }
        if (view == null) {
            specialViewContainer2.setVisibility(View.GONE);
        } else {
            specialViewContainer2.addView(view);
            specialViewContainer2.setVisibility(View.VISIBLE);
        }
    }

    public SelectionButton getSelectionButton() {
        // Returns the selection button from the inflated layout; it is null until init has run.
        return selectionButton;
    }

}
