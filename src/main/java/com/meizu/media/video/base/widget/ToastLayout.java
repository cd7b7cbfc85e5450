/*
 * A toast body that shows an icon and a title with an entry animation. onFinishInflate finds the
 * two children by id, sizes the icon from dimension resources and reads the title's travel
 * distance. The bitmap and title have to be set before the view is attached, because
 * onAttachedToWindow applies them and then plays a 500 ms animation. The animation scales the icon
 * up from zero while the title fades in and rises by titleMarginTop.
 */
package com.meizu.media.video.base.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.video.base.R;
import com.meizu.media.video.base.util.DimenHelper;

public class ToastLayout extends FrameLayout {
    private static final String TAG = ToastLayout.class.getSimpleName();
    private Bitmap bitmap;

    private String title;

    private ImageView iconView;
    private TextView contentView;
    private int titleMarginTop;


    public ToastLayout(Context context) {
        super(context);
    }

    public ToastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToastLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these ids, because both views are used without null
        // checks later.
        iconView = (ImageView) findViewById(R.id.imageView);
        contentView = (TextView) findViewById(R.id.content);


        int iconViewWidth = DimenHelper.getInstance().getDimension(
                R.dimen.vb_toast_layout_image_width);
        int iconViewHeight = DimenHelper.getInstance().getDimension(
                R.dimen.vb_toast_layout_image_height);
        // This runs before the first layout pass, so changing the existing params in place is
        // enough.
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = iconViewWidth;
            layoutParams.height = iconViewHeight;
        }

        // How far the title rises during the entry animation.
        titleMarginTop = getResources().getDimensionPixelSize(R.dimen.vb_toast_layout_title_margin_top);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        // Values set after attachment are not shown until the view is attached again.
        iconView.setImageBitmap(bitmap);
        contentView.setText(title);

        ObjectAnimator icon_scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 0f, 1f);
        ObjectAnimator icon_scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 0f, 1f);
        ObjectAnimator title_translationY = ObjectAnimator.ofFloat(contentView, "translationY", 0, -titleMarginTop);
        ObjectAnimator title_alpha = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);

        AnimatorSet toastAnimatorSet = new AnimatorSet();
        // All four animators start together and share the duration and interpolator set below.
        toastAnimatorSet.play(icon_scaleX).with(icon_scaleY).with(title_translationY).with(title_alpha);
        toastAnimatorSet.setDuration(500);
        toastAnimatorSet.setInterpolator(PathInterpolatorCompat.create(0.2f, 0.5f, 0.3f, 1f));
        toastAnimatorSet.start();
    }

    /**
     * Read only in onAttachedToWindow.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
    }
}
