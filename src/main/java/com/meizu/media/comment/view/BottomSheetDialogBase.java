/*
 * A bottom-sheet dialog base that sizes its window to the full display height (plus 50 px when a
 * fringe is enabled), applies the comment sheet animation style, and cancels itself when the sheet
 * is dragged down past dismissOffset and left to settle. setContentView(View) must run before
 * setPeekHeight, because it creates the behavior that call uses. onCreate must run before
 * pauseAnimations or restoreAnimations, because it captures the window parameters they write back.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.util.CommentLog;
import com.meizu.media.comment.util.FringeUtils;
import com.meizu.media.comment.util.StringUtils;

public class BottomSheetDialogBase extends BottomSheetDialog {
    private static final String TAG = "BottomSheetDialogBase";
    /**
     * Behavior of the sheet container; it stays null until setContentView(View) runs, so
     * setPeekHeight must not be called before then.
     */
    private BottomSheetBehavior behavior;
    /**
     * When false, onCreate and refreshWindowParams clear the dim-behind flag, so content under the
     * sheet is not darkened.
     */
    private boolean cancelable = false;
    private WindowManager.LayoutParams windowParams;
    private int defaultWindowAnimations = 0;
    /**
     * Top position in pixels beyond which a settling sheet cancels the dialog; the constructor
     * replaces the 200 default with 40 dp converted by StringUtils.dpToPx.
     */
    protected int dismissOffset = 200;

    public BottomSheetDialogBase(@NonNull Context context, @StyleRes int theme, boolean cancelable) {
        super(context, theme);
        this.cancelable = cancelable;
        dismissOffset = StringUtils.dpToPx(context, 40.0F);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        // The content's parent is the sheet container created by BottomSheetDialog; clearing its
        // background and pinning it to top center lets the content's own background and position
        // show.
        View parent = (View) view.getParent();
        parent.setBackground(null);
        behavior = BottomSheetBehavior.from(parent);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(layoutParams);

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull final View bottomSheet, int newState) {
                if (newState != BottomSheetBehavior.STATE_HIDDEN) {
                    int top = bottomSheet.getTop();
                    // Cancels only when the sheet is settling with its top below dismissOffset, as
                    // after a downward drag is released; the hidden state is skipped, and the
                    // isShowing check keeps cancel from running on a dialog already gone.
                    if (top > BottomSheetDialogBase.this.dismissOffset) {
                        if (newState == BottomSheetBehavior.STATE_SETTLING && BottomSheetDialogBase.this.isShowing()) {
                            BottomSheetDialogBase.this.cancel();
                        }
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The fringe state is refreshed on Android P and later before getSheetHeight reads
            // isFringeEnabled below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                FringeUtils.updateFringeFromDisplay(getContext());
            }
            // The style is stored in defaultWindowAnimations so restoreAnimations can put it back
            // after pauseAnimations sets it to 0.
            windowParams = window.getAttributes();
            windowParams.windowAnimations = CommentResources.style.mz_comment_sdk_bottom_sheet_style;
            defaultWindowAnimations = windowParams.windowAnimations;
            // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard
            // opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getSheetHeight());
            if (!cancelable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

    }

    protected final void setPeekHeight(int peekHeight) {
        behavior.setPeekHeight(peekHeight);
    }


    protected int getSheetHeight() {
        // Example: a display 2160 px tall gives 2160, or 2210 when a fringe is enabled.
        int h = getContext().getResources().getDisplayMetrics().heightPixels;
        if (FringeUtils.isFringeEnabled()) {
            h += 50;
        }
        return h;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (CommentLog.enabled) {
            CommentLog.debug(TAG, "onStop()");
        }
    }

    /**
     * Repeats the window setup from onCreate, except the fringe refresh, so height and animation
     * style follow the current display metrics after a configuration change.
     */
    public void refreshWindowParams(Configuration newConfiguration) {
        if (CommentLog.enabled) {
            CommentLog.debug(TAG, "onConfigurationChanged()");
        }

        Window window = getWindow();
        if (window != null) {
            windowParams = window.getAttributes();
            windowParams.windowAnimations = CommentResources.style.mz_comment_sdk_bottom_sheet_style;
            defaultWindowAnimations = windowParams.windowAnimations;
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getSheetHeight());
            if (!cancelable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    // 子类可覆写
    public void onShowPage() {

    }

    // 子类可覆写
    public void onHidePage() {

    }

    public void restoreAnimations() {
        if (CommentLog.enabled) {
            CommentLog.debug(TAG, "start()");
        }
        if (isShowing()) {
            Window window = getWindow();
            if (window != null) {
                // The saved style is written back 200 ms later rather than at once; the runnable
                // writes windowParams, the object captured by onCreate or refreshWindowParams.
                window.getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        windowParams.windowAnimations = defaultWindowAnimations;
                        getWindow().setAttributes(windowParams);

                    }
                }, 200);
            }
        }

    }

    public void pauseAnimations() {
        if (CommentLog.enabled) {
            CommentLog.debug(TAG, "pause()");
        }
        if (isShowing()) {
            // Zero turns off window enter and exit animations until restoreAnimations puts
            // defaultWindowAnimations back; nothing changes when the dialog is not showing.
            windowParams.windowAnimations = 0;
            Window window = getWindow();
            if (window != null) {
                window.setAttributes(windowParams);
            }
        }
    }

    public void destroy() {
        if (CommentLog.enabled) {
            CommentLog.debug(TAG, "destroy()");
        }
    }

}
