/*
 * A detail-page scroll view that reports whether a comment area is on screen and detects a long
 * upward swipe. dispatchTouchEvent records the down position, and onTouchEvent later compares
 * moves against it. Every scroll change first notifies the keyboard listener, then recomputes
 * comment visibility from screen coordinates.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.meizu.media.video.base.AppResources;

/**
 * 详情页面的ScrollView，用于监听评论区是否可见
 */
public class VideoDetailScrollView extends SpringBackScrollView {

    public interface CommentShowListener {
        void onCommentShown();

        void onCommentHidden();

        void onCommentSwipeUp();
    }

    private CommentShowListener commentShowListener;
    private View commentView;
    private float touchDownY;

    public VideoDetailScrollView(Context context) {
        super(context);
    }

    public VideoDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Optional; when unset, onScrollChanged looks the view up by the comment_container id the
     * first time it is needed.
     */
    public void setView(View commentView) {
        this.commentView = commentView;
    }

    /**
     * Records the down Y before dispatching, so the reference point is set even if a child handles
     * the down event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fires onCommentSwipeUp on every move event once the finger is more than 150 px above the
     * down point, so a listener may receive it many times in one gesture. Example: down at y=900
     * and a move to 700 gives 200 > 150.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float curY = event.getY();
                if (touchDownY - curY > 150) {
                    //向上滑动
                    if (commentShowListener != null) {
                        commentShowListener.onCommentSwipeUp();
                    }
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs for every change of scroll offset, so both listeners are called repeatedly, not only
     * when the state flips.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //滑动隐藏输入法
        if (keyboardHideListener != null) {
            keyboardHideListener.onKeyboardHidden();
        }
        //监听评论区显示切换
        if (commentShowListener == null) {
            return;
        }
        if (commentView == null) {
            commentView = findViewById(AppResources.IdRes2.comment_container);
        }
        if (commentView == null) {
            return;
        }
        int[] listLocation = new int[2];
        commentView.getLocationOnScreen(listLocation);
        int listTop = listLocation[1];
        int listHeight = commentView.getMeasuredHeight();
        Rect r = new Rect();
        getGlobalVisibleRect(r);
        // Counts as shown when the comment's top is not below the visible bottom, and its top or
        // bottom edge is at or below screen y=0. Example: top -300 with height 200 puts the bottom
        // at -100, so the comment counts as hidden.
        if (listTop <= r.bottom && (listTop >= 0 || listTop + listHeight >= 0)) {
            Log.d("VideoDetailScrollView", "显示");
            commentShowListener.onCommentShown();
        } else {
            Log.d("VideoDetailScrollView", "隐藏");
            commentShowListener.onCommentHidden();
        }
    }


    public void setOnCommentShowListener(CommentShowListener listener) {
        this.commentShowListener = listener;
    }


    /********************************键盘隐藏******************************/

    public interface KeyboardHideListener {
        void onKeyboardHidden();
    }

    private KeyboardHideListener keyboardHideListener;


    public void setOnKeyboardHideListener(KeyboardHideListener listener) {
        this.keyboardHideListener = listener;
    }
}
