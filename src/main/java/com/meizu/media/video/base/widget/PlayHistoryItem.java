/*
 * Builds one play-history row on DragItemLayout: it inflates its layout into itself, keeps
 * references to the child views and applies sizes from DimenHelper. Setters fill in the title,
 * position text, source icon, VIP badge and image size. An AnimCheckBox update listener widens the
 * title's end margin as the checkbox animates in, so the title stays clear of it. applyDimens
 * resets that margin, but it keeps the fully widened value while isAnimating is set.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.widget.AnimCheckBox;
import com.meizu.media.common.widget.DragItemLayout;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.DimenHelper;

public class PlayHistoryItem extends DragItemLayout {

    /**
     * Created lazily and kept, so repeated initViews calls reuse one inflater.
     */
    private LayoutInflater inflater;
    private LinearLayout container;
    private ShapedImageView icon, iconForeground;
    private FrameLayout iconLayout;
    private TextView titleView, positionView, rankSubscript;
    private ImageView fromIcon;
    private View divider;
    private DimenHelper dimenHelper;
    /**
     * Current end margin of the title, recomputed from checkbox animation progress.
     */
    private int rightMargin;

    private AnimCheckBox checkBox;
    /**
     * Loaded in applyDimens; used for the row's end padding and as the base of the title margin.
     */
    private int paddingEnd;
    /**
     * Set whenever the checkbox progress is not 0, so it stays true while the checkbox is fully
     * shown; applyDimens reads it.
     */
    private boolean isAnimating;
    private LinearLayout subtitleLayout;

    public PlayHistoryItem(Context context) {
        super(context);
        // Must run first: applyDimens and the checkbox listener use the views and dimenHelper set
        // here.
        initViews(context);
        applyDimens();
        checkBox.setUpdateListner(new AnimCheckBox.UpdateListener() {

            @Override
            public void getUpdateTransition(float progress) {
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) titleView.getLayoutParams();
                // With paddingEnd 16 and checkbox width 40: progress 0 gives 16, 0.5 gives 44, 1
                // gives 72.
                rightMargin = (int) (paddingEnd + progress * (paddingEnd + checkBox.getWidth()));
                if (params != null) {
                    params.rightMargin = rightMargin;
                    // Both the absolute right margin and the relative end margin are set, so the
                    // margin also holds in right-to-left layouts.
                    MarginLayoutParamsCompat.setMarginEnd(params, rightMargin);
                }
                titleView.setLayoutParams(params);
                isAnimating = progress != 0;
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        dimenHelper = DimenHelper.getInstance();
        // Inflating with this as root attaches the layout and returns the root, so the lookups
        // below search the whole row.
        container = (LinearLayout) inflater
                .inflate(AppResources.LayoutRes2.vb_player_history_item, this);
        icon = (ShapedImageView) container.findViewById(AppResources.IdRes2.playhistory_icon);
        iconForeground = (ShapedImageView) container
                .findViewById(AppResources.IdRes2.playhistory_image_foregound);
        iconLayout = (FrameLayout) container
                .findViewById(AppResources.IdRes2.playhistory_icon_layout);
        titleView = (TextView) container.findViewById(AppResources.IdRes2.video_title);
        subtitleLayout = (LinearLayout) container
                .findViewById(AppResources.IdRes2.video_history_subtitle);
        fromIcon = (ImageView) container.findViewById(AppResources.IdRes2.video_history_from);
        positionView = (TextView) container.findViewById(AppResources.IdRes2.video_positon);
        divider = container.findViewById(AppResources.IdRes2.divider);
        // The checkbox is found by the platform android.R.id.checkbox id.
        checkBox = (AnimCheckBox) container.findViewById(android.R.id.checkbox);
        rankSubscript = (TextView) container.findViewById(AppResources.IdRes2.template_item_rankSubscript);
    }

    /**
     * Public so the sizes can be applied again; every value comes from DimenHelper.
     */
    public void applyDimens() {
        RelativeLayout.LayoutParams imageLayoutParams =
                (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
        int paddingStart = dimenHelper
                .getDimen(AppResources.Dimen.vb_favorites_listview_leftPaddingNum);
        int imageLayoutPaddingEnd = dimenHelper
                .getDimen(AppResources.Dimen.vb_personal_center_history_img_right);
        paddingEnd = dimenHelper.getDimen(AppResources.Dimen.vb_favorites_listview_rightPaddingNum);
        if (imageLayoutParams != null) {
            imageLayoutParams.setMargins(0, 0, imageLayoutPaddingEnd, 0);
            MarginLayoutParamsCompat.setMarginEnd(imageLayoutParams, imageLayoutPaddingEnd);
        }
        int itemMinHeight = dimenHelper.getDimen(AppResources.Dimen.vb_playhistory_item_height);
        View item = container.findViewById(AppResources.IdRes2.item);
        // Start and end padding are relative, so they swap sides in right-to-left layouts.
        ViewCompat.setPaddingRelative(item, paddingStart, 0, paddingEnd, 0);
        container.findViewById(AppResources.IdRes2.item).setMinimumHeight(itemMinHeight);
        int subtitleLayoutTopMargin = dimenHelper
                .getDimen(AppResources.Dimen.vb_playhistory_griditem_subtitle_margin_top);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) subtitleLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = subtitleLayoutTopMargin;
        }
        int fromIconPaddingEnd =
                dimenHelper.getDimen(AppResources.Dimen.vb_playhistory_griditem_subtitle_tv_right);
        ViewCompat.setPaddingRelative(fromIcon, 0, 0, fromIconPaddingEnd, 0);
        int dividerMarginStart =
                dimenHelper.getDimen(AppResources.Dimen.vb_playhistory_ablum_width) + paddingEnd;
        RelativeLayout.LayoutParams dividerParams =
                (RelativeLayout.LayoutParams) divider.getLayoutParams();
        if (dividerParams != null) {
            dividerParams.setMargins(dividerMarginStart, 0, 0, 0);
            MarginLayoutParamsCompat.setMarginStart(dividerParams, dividerMarginStart);
        }
        RelativeLayout.LayoutParams checkParams =
                (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
        if (checkParams != null) {
            checkParams.rightMargin = dimenHelper
                    .getDimen(AppResources.Dimen.vb_list_item_checkbox_right_padding);
            MarginLayoutParamsCompat.setMarginEnd(checkParams,
                    dimenHelper.getDimen(AppResources.Dimen.vb_list_item_checkbox_right_padding));
        }
        // Resets the title margin, but while the checkbox is shown it uses 2 * paddingEnd +
        // checkbox width, matching the listener's value at progress 1.
        rightMargin = 0;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        if (params != null) {
            params.rightMargin = rightMargin;
            MarginLayoutParamsCompat.setMarginEnd(params, rightMargin);
            if (isAnimating) {
                params.rightMargin = paddingEnd + paddingEnd + checkBox.getWidth();
                MarginLayoutParamsCompat.setMarginEnd(params, paddingEnd + paddingEnd + checkBox
                        .getWidth());
            }
        }
    }

    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    public void setPlayPositon(int color, String text) {
        // The color goes to the title view; the text goes to the position view.
        titleView.setTextColor(color);
        positionView.setText(text);
    }

    /**
     * GONE also removes the icon's space from the subtitle row.
     */
    public void setFromTv(boolean isVisiable) {
        if (isVisiable) {
            fromIcon.setVisibility(View.VISIBLE);
        } else {
            fromIcon.setVisibility(View.GONE);
        }
    }

    public void setVip(boolean isVisiable){
        if (isVisiable) {
            rankSubscript.setVisibility(View.VISIBLE);
        } else {
            rankSubscript.setVisibility(View.GONE);
        }
    }

    /**
     * The image and its foreground layer get the same size, so they stay aligned.
     */
    public void setImageSize(int width, int height){
        icon.setSize(width, height);
        iconForeground.setSize(width, height);
    }

    public ShapedImageView getImageView(){
        return icon;
    }

    public ShapedImageView getImageForeground(){
        return iconForeground;
    }
}
