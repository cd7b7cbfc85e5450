/*
 * Shows a full-screen guide for the danmuku button and records in shared preferences that it has
 * been shown. The highlighted button and the acknowledge text both close it through dismiss.
 * dismiss notifies onDismissed, unlocks orientation, restarts the orientation listener, hides the
 * view, stores the flag and cancels the animation. Only the button then also reports onConfirmed.
 */
package com.meizu.media.video.base.player.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.customview.SwitchVideoValueAnimatorView;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.floatwindow.PreferenceUtils;

public class VideoDanmukuGuideWidget extends RelativeLayout {
    private Context context;
    private SharedPreferences prefs = null;
    private ImageButton danmukuButton;
    private LayoutInflater inflater;
    private View maskView;
    private TextView knowButton;
    private RelativeLayout lightLayout;
    private SwitchVideoValueAnimatorView animView;

    private GuideEventListener userEventListener = null;

    public interface GuideEventListener {
        void onConfirmed();
        void onDismissed();
    }

    public void setOnUserEventListener(GuideEventListener listener) {
        userEventListener = listener;
    }

    public VideoDanmukuGuideWidget(Context context) {
        super(context);
        init(context);
    }

    public VideoDanmukuGuideWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoDanmukuGuideWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutRes2.vb_player_danmuku_guide, this);
        bindViews();
    }

    private void bindViews() {
        danmukuButton = (ImageButton) findViewById(AppResources.IdRes2.guide_danmuku_btn);
        danmukuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first, so for the same tap a listener gets onDismissed and then
                // onConfirmed.
                dismiss();
                if (userEventListener != null) {
                    userEventListener.onConfirmed();
                }
            }
        });

        maskView = findViewById(AppResources.IdRes2.view_id);
        lightLayout = (RelativeLayout)findViewById(AppResources.IdRes2.guide_light_id);
        animView = (SwitchVideoValueAnimatorView)findViewById(AppResources.IdRes2.guide_anim_danmuku);

        knowButton = (TextView)findViewById(AppResources.IdRes2.guide_danmuku_konw_id);
        knowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Starts gone; showing the guide is left to the caller.
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Opens the private preferences file on first use and caches it. Returns null when no context
     * was stored.
     */
    private SharedPreferences getPreferences() {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("video-firstopendanmu", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * The listener hears onDismissed before orientation is unlocked and the flag is written.
     * animView must already be bound, which bindViews does during init.
     */
    public void dismiss() {
        if (userEventListener != null) {
            userEventListener.onDismissed();
        }
        OrientationManager.getInstance().setLocked(false);
        OrientationManager.getInstance().startOrientationListener();
        setVisibility(GONE);
        markShown();
        animView.cancelAnimators();
    }

    /**
     * Writes false as the first-open flag. It is public, so callers can mark the guide as seen
     * without dismissing it.
     */
    public void markShown() {
        PreferenceUtils.setFirstOpenDanmu(getPreferences(), false);
    }
}
