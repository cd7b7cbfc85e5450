/*
 * Restyles the stock checkbox preference row when its view is created. The checkbox in the widget
 * frame loses its default button drawable and takes a drawable as its background instead, sized to
 * wrap content with a right margin taken from resources. The row's own left padding is dropped and
 * moved onto the row's second child, so the indent comes from that child rather than from the row.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.meizu.media.video.base.AppResources;

/**
* Description: 定制右侧勾选图标样式及左侧内边距的CheckBoxPreference
*/
public class CheckBoxPreference extends android.preference.CheckBoxPreference{
    /**
     * Held from the constructor; onCreateView reads the side padding through it, while the right
     * margin is read through getContext().
     */
    private Context context;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        if (view != null) {
            ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
            if (widgetFrame != null) {
                //注意获取的是view，所以这里调用CheckBox自身的方法
                CheckBox checkBox = (CheckBox) widgetFrame.getChildAt(0);
                // With the button drawable cleared, the background set on the next line is the
                // only image the checkbox draws, so it alone has to show the checked state.
                checkBox.setButtonDrawable(null);
                checkBox.setBackgroundResource(AppResources.DrawableRes2.mz_btn_check_multiple_color_tomato);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.rightMargin = getContext().getResources().
                            getDimensionPixelSize(AppResources.Dimen.mz_preference_checkbox_margin_right);
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
            }
            // The casts assume the row is a ViewGroup whose child at index 1 is also a ViewGroup;
            // if there is no such child, the result is null and the padding changes below are
            // skipped.
            ViewGroup currentLayout = (ViewGroup) ((ViewGroup) view).getChildAt(1);

            if (currentLayout != null) {
                view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                LinearLayout.LayoutParams currentLayoutParams = (LinearLayout.LayoutParams) currentLayout.getLayoutParams();
                if(currentLayoutParams != null){
                    currentLayoutParams.leftMargin = 0;
                }
                currentLayout.setPadding(context.getResources().getDimensionPixelSize(
                        AppResources.Dimen.preference_item_padding_side), 0, 0, 0);
            }
        }
        return view;
    }
}
