/*
 * Shows a countdown badge in the top-right corner of an anchor view group. All view work runs on
 * the main looper through mHandler: the constructor queues the build, attachTo queues adding and
 * showing, setCountDown queues text updates, and close queues removal. mViewState changes at once
 * on the calling thread, but the work runs later. Messages to one handler run in order, so the UI
 * is always built before it is shown or updated.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;

public class AdCountView extends FrameLayout {
	
	private static final String TAG = "AdCountView";

	private static final int MESSAGE_INIT_COUNTVIEW = 1000;
	private static final int MESSAGE_SHOW = 1001;
	private static final int MESSAGE_CLOSE = 1004;
	private static final int MESSAGE_COUNTDOWN = 1005;
	
	private static final String COUNTSUFFIXTEXT = "s 后进入广告";
	
	/**
	 * Only HIDDEN, OPENED, CLOSED and DESTROYED are ever assigned.
	 */
	private enum ViewState {
		DEFAULT, RESIZED, HIDDEN, OPENED, REMOVED, CLOSED, DESTROYED
	}
	
	private Context mContext;
	private ViewGroup mAnchor;
	private TextView mCountTextView;
	private ViewState mViewState;
	/**
	 * Starts at 0, so a first countdown of 0 seconds is skipped and the placeholder text stays.
	 */
	private int lastCountDown = 0;

	public AdCountView(Context context) {
		super(context);
		mContext = context;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}

	/**
	 * Field initializers run before the constructor body, so mHandler already exists here even
	 * though it is declared lower down.
	 */
	private void initView() {
        mHandler.sendEmptyMessage(MESSAGE_INIT_COUNTVIEW);
		mViewState = ViewState.HIDDEN;
	}
	
	private void creatUI(){
		// The values scale with density; this value serves only as top and bottom margin, and
		// vertical padding is zero.
		int textSize = (int) (4 * Utils.sDensity);
		int horizontalPadding = (int) (8 * Utils.sDensity);
		int verticalPadding = (int) (0 * Utils.sDensity);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setPadding(horizontalPadding / 2, verticalPadding, horizontalPadding, verticalPadding);
		layout.setGravity(Gravity.RIGHT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		float[] outerRadian = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
		RoundRectShape roundRectShape = new RoundRectShape(outerRadian, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		// 0x88 alpha makes the rounded backing half-transparent black.
		shapeDrawable.getPaint().setColor(0x88000000);
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
		layout.setBackgroundDrawable(shapeDrawable);

		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		logoParams.topMargin = textSize;
		logoParams.bottomMargin = textSize;
		layout.addView(createImageView("images/ad_midroll_tip.png"), logoParams);

		LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		countParams.topMargin = textSize;
		countParams.bottomMargin = textSize;
		countParams.leftMargin = horizontalPadding / 2;
		mCountTextView = new TextView(mContext);
		mCountTextView.setTextColor(0xFFFFFFFF); //  白色
		// Placeholder shown until the first countdown message changes the number.
		mCountTextView.setText("  "+COUNTSUFFIXTEXT);
		layout.addView(mCountTextView, countParams);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		layoutParams.topMargin = Math.round(4 * Utils.sDensity);
		layoutParams.rightMargin = Math.round(4 * Utils.sDensity);
		this.addView(layout, layoutParams);
	}
	
	/**
	 * A null anchor is ignored and the state stays as it was.
	 */
	public void attachTo(ViewGroup anchor) {
        SLog.v(TAG, "attachTo");
		if (anchor != null) {
			this.mAnchor = anchor;
			mHandler.sendEmptyMessage(MESSAGE_SHOW);
			mViewState = ViewState.OPENED;
		}
	}
    private void showView() {
        SLog.v(TAG, "showView");
        if (mAnchor != null) {
            mAnchor.addView(AdCountView.this);
        }
    }
	public void close() {
        SLog.v(TAG, "close");
		// The guard queues removal only once per close; a later attachTo sets OPENED again and
		// allows another.
		if (mViewState != ViewState.CLOSED) {
			mHandler.sendEmptyMessage(MESSAGE_CLOSE);
			mViewState = ViewState.CLOSED;
		}
	}
	private void destroy() {
        SLog.v(TAG, "destroy");
		// Removes the children and then detaches from the parent; mAnchor is cleared either way.
		if (mViewState != ViewState.DESTROYED) {
			if (getParent() != null) {
				removeAllViews();
				((ViewGroup) getParent()).removeView(AdCountView.this);
			}
			mAnchor = null;
			mViewState = ViewState.DESTROYED;
		}
	}
	
	public void setCountDown(int countDown){
		if(countDown >= 0){
			// Milliseconds are cut to whole seconds: 4999 gives 4. Negative values are ignored.
			countDown=countDown/1000;
			Message msg=mHandler.obtainMessage(MESSAGE_COUNTDOWN);
			msg.arg1=countDown;
			mHandler.sendMessage(msg);
		}
	}
	
	private ImageView createImageView(String url) {
		ImageView imageView = new ImageView(mContext);
		Drawable bg = Utils.drawableFromAssets(url, Utils.sDensity / 2);
		imageView.setBackgroundDrawable(bg);
		return imageView;
	}
	
	/**
	 * Bound to the main looper, so callers on any thread reach the views only on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
                    case MESSAGE_INIT_COUNTVIEW:
                        creatUI();
                        // Built but INVISIBLE until MESSAGE_SHOW adds it to the anchor.
                        AdCountView.this.setVisibility(View.INVISIBLE);
                        break;
                    case MESSAGE_SHOW:
                        showView();
                        AdCountView.this.setVisibility(View.VISIBLE);
                        break;
                    case MESSAGE_CLOSE:
                        destroy();
                        break;
                    case MESSAGE_COUNTDOWN:
                        int countDown = msg.arg1;
                        // Skips redundant text updates when several calls land in the same second.
                        if (lastCountDown != countDown ) {
                            SLog.v(TAG, "setCount: " + countDown);
                            if(mCountTextView != null){
                                // %02d pads to two digits: 5 shows as "05".
                                mCountTextView.setText(String.format("%02d", countDown)+ COUNTSUFFIXTEXT);
                            }
                            lastCountDown = countDown;
                        }
                        break;
                    default:
                        break;
				}
			}
		}
	};
}
