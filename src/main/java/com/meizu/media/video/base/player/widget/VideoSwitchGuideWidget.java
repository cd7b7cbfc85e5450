/*
 * Full-screen guide overlay pointing at the switch-to-float button. It inflates its layout into
 * itself, offsets the guide vertically using the navigation bar height, and swallows every touch.
 * It starts GONE, and both the switch button and the confirm text go through dismiss, which acts
 * only while the overlay is shown. Dismissal notifies the OnUserEventListener, unlocks
 * orientation, restarts the orientation listener, clears the first-switch flag in preferences,
 * hides the view and cancels the animators.
 */
package com.meizu.media.video.base.player.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.customview.SwitchVideoValueAnimatorView;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.floatwindow.PreferenceUtils;
import com.meizu.media.video.base.util.PhoneUtils;

public class VideoSwitchGuideWidget extends RelativeLayout {
    private RelativeLayout guideLayout;
    private ImageButton switchButton;
    private SwitchVideoValueAnimatorView animationView;
    private TextView confirmText;
    private LayoutInflater inflater;

    private SharedPreferences preferences = null;
    private Context context;
    private OnUserEventListener listener = null;

    public VideoSwitchGuideWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VideoSwitchGuideWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoSwitchGuideWidget(Context context) {
        super(context);
        init(context);
    }

    /**
     * Consumes every touch so nothing beneath the overlay reacts while it is visible.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutRes2.vb_player_switch_guide, this, true);
        initViews();
    }

    private void initViews() {
        int navBarHeifgt = PhoneUtils.getNavBarHeight(AppContextHolder.getContext());
        int aniHeight = getResources().getDimensionPixelSize(AppResources.Dimen.vb_player_guide_animation_view_height);
        int btnHeight = getResources().getDimensionPixelSize(AppResources.Dimen.vb_float_window_btn_controll_layout_top_height);
        // Centres the animation on the button row, shifted down by the nav bar height. With a nav
        // bar of 100, an animation of 200 and a button of 60 px, the top margin is 100 - (100 -
        // 30) = 30. Integer division drops odd halves.
        int aniTopVal = navBarHeifgt - (aniHeight / 2 - btnHeight / 2);
        guideLayout = (RelativeLayout) findViewById(AppResources.IdRes2.player_guide_ly);
        // The cast requires the guide layout's parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideLayout.getLayoutParams();
        params.topMargin = aniTopVal;
        guideLayout.setLayoutParams(params);
        switchButton = (ImageButton) findViewById(AppResources.IdRes2.guide_switchfloat_btn);
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first, so while the overlay is shown the listener gets
                // onGuideDismiss(false) before onSwitchClick.
                dismiss(false);
                if(listener != null){
                    listener.onSwitchClick();
                }
            }
        });
        animationView =(SwitchVideoValueAnimatorView) findViewById(AppResources.IdRes2.guide_animation_view);
        confirmText = (TextView) findViewById(AppResources.IdRes2.guide_konw_id);
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(false);
            }
        });
        setVisibility(GONE);
    }

    /**
     * Opened lazily and cached, and null only if context is null.
     */
    private SharedPreferences getPreferences() {
        if (preferences == null && context != null) {
            preferences = context.getSharedPreferences("video-firstswitchfloat", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public void dismiss(boolean isSwitchFromRealSwitch) {
        // Once the view is GONE, later calls do nothing, so the listener is notified at most once
        // per showing.
        if (isShown()) {
            if(listener != null){
                listener.onGuideDismiss(isSwitchFromRealSwitch);
            }
            OrientationManager.getInstance().setLocked(false);
            OrientationManager.getInstance().startOrientationListener();
            PreferenceUtils.setFirstSwitchFloat(getPreferences(), false);
            setVisibility(GONE);
            animationView.cancelAnimators();
        }
    }
    
    public void setOnUserEventListener(OnUserEventListener listener){
        this.listener = listener;
    }

    public interface OnUserEventListener{
        void onGuideDismiss(boolean isSwitchFromRealSwitch);
        void onSwitchClick();
    }
}
