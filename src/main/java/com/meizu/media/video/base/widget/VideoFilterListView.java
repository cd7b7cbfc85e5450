/*
 * A ListView that reports each touch event to an optional listener before handling it as usual, so
 * outside code can watch touches without taking them over.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class VideoFilterListView extends ListView{
	public void setOnDispatchTouchListener(OnDispatchTouchListener listener){
		this.touchListener = listener;
	}
	
	/**
	 * Null until setOnDispatchTouchListener is called; while null, touches are dispatched with no
	 * callback.
	 */
	private OnDispatchTouchListener touchListener;
	
	public VideoFilterListView(Context context) {
		super(context);
	}

    public VideoFilterListView(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public VideoFilterListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
    	// The listener's boolean result is ignored, and the event always goes on to the normal
    	// ListView dispatch.
    	if(touchListener!=null) touchListener.onDispatchTouch(this, ev);
    	return super.dispatchTouchEvent(ev);
    }

    
    public interface OnDispatchTouchListener{
    	public boolean onDispatchTouch(AbsListView view, MotionEvent event);
    }
}
