/*
 * Turns a raw MotionEvent stream into down, show-press, long-press, scroll, fling, single-tap and
 * double-tap callbacks. onTouchEvent updates shared state on each event: the copied current down
 * and previous up, the tap flags and the velocity tracker. It also schedules delayed SHOW_PRESS,
 * LONG_PRESS and TAP messages. GestureHandler later reads that same state when a message fires, so
 * moves, ups and cancels must remove pending messages to stop stale callbacks. Double-tap
 * callbacks go only to a DoubleTapListener, which is set explicitly or taken from the main
 * listener when it implements that interface.
 */
package com.meizu.media.video.base.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector {
    /**
     * The slop and move limits are stored squared so they can be compared against dx*dx+dy*dy
     * without a square root.
     */
    private int touchSlopSquare;//移动距离
    private int doubleTapSlopSquare;//双击之间的距离
    private int maxTapMoveSquare;//超出后不再处于双击区域
    private int minimumFlingVelocity;//惯性速度
    private int maximumFlingVelocity;//最大惯性速度
    
    private final Handler handler;
    private final GestureListener gestureListener;
    private DoubleTapListener doubleTapListener;

    private boolean stillDown;
    private boolean inDoubleTap;
    private boolean ignoreMultiTouch;

    private boolean longPressEnabled;//是否允许长按
    private boolean longPressFired;//是否回调过长按事件

    private VelocityTracker velocityTracker;

    private float lastFocusX;
    private float lastFocusY;

    private boolean inTapRegion;//是否处于双击区域
    private boolean possibleTap;//是否单击

    private MotionEvent previousUp;
    private MotionEvent currentDown;
    
    /**
     * TAP_TIMEOUT is used twice: as the delay before a single tap is confirmed, and as the longest
     * gap allowed between the first up and the second down of a double tap.
     */
    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = 300;
    /**
     * Show-press fires PRESS_DELAY ms after the down; long-press fires at PRESS_DELAY plus the
     * system long-press timeout, so a 500 ms timeout would give 600 ms.
     */
    private static final int PRESS_DELAY = 100;
    
    private static final int SHOW_PRESS = 1;
    private static final int LONG_PRESS = 2;
    private static final int TAP = 3;

    public TouchGestureDetector(Context context, GestureListener listener) {
        this(context, listener, null);
    }

    /**
     * Multi-touch is ignored only when a context is given and its target SDK is at least FROYO; a
     * null context gives false.
     */
    public TouchGestureDetector(Context context, GestureListener listener, Handler handler) { 
        //targetSdkVersion >= FROYO 时忽略多点触控
    	this(context, listener, handler, 
                    context != null
                    && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.FROYO);
    }

    /**
     * With a handler, messages run on that handler's looper; without one, the no-argument Handler
     * binds to the creating thread's looper.
     */
    public TouchGestureDetector(Context context, GestureListener listener,
            Handler handler, boolean ignoreMultiTouch) {
        if (handler != null) {
            this.handler = new GestureHandler(handler);
        } else {
            this.handler = new GestureHandler();
        }
        this.gestureListener = listener;
        if (listener instanceof DoubleTapListener) {
            setDoubleTapListener((DoubleTapListener) listener);
        }
        initialize(context, ignoreMultiTouch);
    }

    /**
     * Throws if the listener is null. A null context falls back to fixed unscaled slops of 8 and
     * 100 px, so touchSlopSquare becomes 64 and doubleTapSlopSquare 10000.
     */
    private void initialize(Context context, boolean ignoreMultiTouch) {
        if (gestureListener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        longPressEnabled = true; //default enable long press
        this.ignoreMultiTouch = ignoreMultiTouch;

        int touchSlop, doubleTapSlop;
        if (context == null) {
            touchSlop = 8;
            doubleTapSlop = 100;
            minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            maximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
            minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }
        touchSlopSquare = touchSlop * touchSlop;
        // This limit stays at 64 and is not scaled by the context, unlike the touch slop.
        maxTapMoveSquare = 64;//8^2
        doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    public void setDoubleTapListener(DoubleTapListener doubleTapListener) {
        this.doubleTapListener = doubleTapListener;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        final float y = ev.getY();
        final float x = ev.getX();

        boolean handled = false;

        // The tracker is released at the end of each up or cancel, so the next event obtains a
        // fresh one here before recording itself.
        if (velocityTracker == null)
        	velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);

        switch (action & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	if (ignoreMultiTouch) {
	                cancel();
	            }
	            break;
	            
	        case MotionEvent.ACTION_DOWN:
	            if (doubleTapListener != null) {
	                // A pending TAP means the previous down was under 300 ms ago and no scroll or
	                // long press has cancelled it. Removing it stops onSingleTapConfirmed for the
	                // first tap whether or not this turns out to be a double tap.
	                boolean hadTapMessage = handler.hasMessages(TAP);//OnDown是在小延迟时间内，可能是双击
	                if (hadTapMessage)
	                	handler.removeMessages(TAP);
	                // onDoubleTap receives the first down and onDoubleTapEvent this down.
	                // inDoubleTap then sends the following moves and the up to onDoubleTapEvent
	                // instead of scroll and tap handling.
	                if ((currentDown != null) && (previousUp != null)
	                        && hadTapMessage
	                        && isConsideredDoubleTap(currentDown, previousUp, ev)) {
	                    //小延迟时间内可能是双击，如果是，发出双击事件
	                	inDoubleTap = true;
	                    handled |= doubleTapListener.onDoubleTap(currentDown);
	                    handled |= doubleTapListener.onDoubleTapEvent(ev);
	                } else {
	                    //如果TAP_TIMEOUT后没有双击，则是单击事件
	                	handler.sendEmptyMessageDelayed(TAP, TAP_TIMEOUT);//TAP_TIMEOUT=300
	                }
	            }
	            lastFocusX = x;
	            lastFocusY = y;
	            // The incoming event object is reused after dispatch, so a copy is kept and the
	            // older copy recycled.
	            if (currentDown != null)
	                currentDown.recycle();//清空
	            currentDown = MotionEvent.obtain(ev);
	            possibleTap = true;
	            
	            inTapRegion = true;
	            stillDown = true;
	            longPressFired = false;
	            // The times are absolute uptime based on the event's down time, so a slow delivery
	            // of the down does not push the long press later.
	            if (longPressEnabled) {
	                handler.removeMessages(LONG_PRESS);
	                handler.sendEmptyMessageAtTime(LONG_PRESS,
	                        currentDown.getDownTime() + PRESS_DELAY
				+ longPressTimeout);
	            }
	            handler.sendEmptyMessageAtTime(SHOW_PRESS,
	                    currentDown.getDownTime() + PRESS_DELAY);
	            handled |= gestureListener.onDown(ev);
	            break;

	        case MotionEvent.ACTION_MOVE:
	            if (ignoreMultiTouch && ev.getPointerCount() > 1) {
	            	break;
	            }
	            // Deltas are last minus current, so dragging right or down gives negative
	            // distances.
	            float scrollX = lastFocusX - x;
	            float scrollY = lastFocusY - y;
	            if (inDoubleTap) { 
	                handled |= doubleTapListener.onDoubleTapEvent(ev);
	            } else if (possibleTap) {
	            	// Distance is measured from the original down point with truncated ints.
	            	// Example: dx 6 and dy 6 give 72, which exceeds a slop square of 64.
	            	int dx = (int)(x - currentDown.getX());
	                int dy = (int)(y - currentDown.getY());
	                int distance = dx*dx + dy*dy;
	                // The first move past the slop starts scrolling and cancels the tap,
	                // show-press and long-press messages. Its delta is still measured from the
	                // down point, because lastFocus has not moved yet.
	                if (distance > touchSlopSquare) {
	                    handled = gestureListener.onScroll(currentDown, ev, scrollX, scrollY);
	                    lastFocusX = x;
	                    lastFocusY = y;
	                    possibleTap = false;
	                    handler.removeMessages(TAP);
	                    handler.removeMessages(SHOW_PRESS);
	                    handler.removeMessages(LONG_PRESS);
	                }
	                // When the scaled slop square is above 64, a move can leave the double-tap
	                // region while still counting as a possible tap.
	                if (distance > maxTapMoveSquare) {
	                    inTapRegion = false;
	                }
	            } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
	                handled = gestureListener.onScroll(currentDown, ev, scrollX, scrollY);
	                lastFocusX = x;
	                lastFocusY = y;
	            }
	            break;

	        // onUp is reported before any tap or fling decision, and the up is copied for the next
	        // double-tap check.
	        case MotionEvent.ACTION_UP:
	            stillDown = false;
	            gestureListener.onUp(ev);
	            MotionEvent currentUp = MotionEvent.obtain(ev);
	            if (inDoubleTap) {
	                handled |= doubleTapListener.onDoubleTapEvent(ev);
	            } else if (longPressFired) {
	            	handler.removeMessages(TAP);
	            	longPressFired = false;
	            } else if (possibleTap) {
	                handled = gestureListener.onSingleTapUp(ev);
	            } else {
	                // A fling must travel the minimum tap distance
	            	VelocityTracker velocityTracker = this.velocityTracker;
	                // Velocity is in pixels per second, capped at the maximum. A fling needs
	                // either axis above the minimum, and it is only checked once scrolling has
	                // started.
	                velocityTracker.computeCurrentVelocity(1000/*PIXELS_PER_SECOND*/, maximumFlingVelocity);
	                final float velocityY = velocityTracker.getYVelocity();
	                final float velocityX = velocityTracker.getXVelocity();

	                if ((Math.abs(velocityY) > minimumFlingVelocity) || (Math.abs(velocityX) > minimumFlingVelocity)) {
	                    handled = gestureListener.onFling(currentDown, ev, velocityX, velocityY);
	                }
	            }
	            if (previousUp != null)
	                previousUp.recycle();
	            previousUp = currentUp;//记录up，判断双击用
	            // This refers to the field again, because the local copy above is scoped to the
	            // else block.
	            if (velocityTracker != null) {
	                velocityTracker.recycle();
	                velocityTracker = null;
	            }
	            // TAP is deliberately not removed here; it is what later confirms a single tap.
	            inDoubleTap = false;
	            handler.removeMessages(SHOW_PRESS);
	            handler.removeMessages(LONG_PRESS);
	            break;

	        case MotionEvent.ACTION_CANCEL:
	        	gestureListener.onUp(ev);
	            cancel();
	    	break;

        case MotionEvent.ACTION_POINTER_UP:
        	// With two pointers down and multi-touch ignored, the remaining pointer's position
        	// becomes the focus point. This stops the next move from jumping, and the tracker is
        	// reset so the two fingers' speeds are not mixed. Example: when index 0 lifts, index 1
        	// remains.
        	if (ignoreMultiTouch && (ev.getPointerCount() == 2)) {
                final int pointerIndex = ((action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);

                int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                lastFocusX = ev.getX(newPointerIndex);
                lastFocusY = ev.getY(newPointerIndex);

                velocityTracker.recycle();
                velocityTracker = VelocityTracker.obtain();
            }
            break;
        }
        
        return handled;
    }

    /**
     * Clears every pending message and tap flag, so no callback from the current gesture can fire
     * later.
     */
    private void cancel() {
        handler.removeMessages(SHOW_PRESS);
        handler.removeMessages(LONG_PRESS);
        handler.removeMessages(TAP);
        velocityTracker.recycle();
        velocityTracker = null;
        inDoubleTap = false;
        stillDown = false;
        possibleTap = false;
        inTapRegion = false;
        if (longPressFired) {
        	longPressFired = false;
        }
    }

    /**
     * firstDown is the previous down and firstUp the previous up. The first tap must have stayed
     * within the 64 move limit, and the second down must come no more than 300 ms after the first
     * up. It must also land within the double-tap slop of the first down; example: a 60 by 60
     * offset gives 7200, under 10000, so it counts.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        if (!inTapRegion) {
            return false;
        }
        if (secondDown.getEventTime() - firstUp.getEventTime() > TAP_TIMEOUT) 
        	return false;
        int deltaX = (int)firstDown.getX() - (int)secondDown.getX();
        int deltaY =  (int)firstDown.getY() - (int)secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare);
    }

    /**
     * Removing TAP and setting longPressFired stops both the delayed single-tap confirmation and
     * the tap or fling on the following up.
     */
    private void dispatchLongPress() {
        handler.removeMessages(TAP);
        longPressFired = true;
        gestureListener.onLongPress(currentDown);
    }

    public static interface GestureListener {
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
        boolean onUp(MotionEvent e);
        boolean onDown(MotionEvent e);
        void onShowPress(MotionEvent e);
        boolean onSingleTapUp(MotionEvent e);
        void onLongPress(MotionEvent e);
    }

    public static interface DoubleTapListener {
        boolean onDoubleTap(MotionEvent e);
        boolean onDoubleTapEvent(MotionEvent e);
        boolean onSingleTapConfirmed(MotionEvent e);
    }

    /**
     * No-op defaults that return false. Because the class implements both interfaces, passing it
     * to a constructor also registers it for double taps.
     */
    public static class SimpleGestureListener implements GestureListener, DoubleTapListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
        
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e){
        	return false;
        }
    }

    /**
     * Runs on the chosen looper and reads the outer detector's current state at the moment a
     * message fires.
     */
    private class GestureHandler extends Handler {
        GestureHandler() {
            super();
        }

        GestureHandler(Handler handler) {
            super(handler.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_PRESS:
                gestureListener.onShowPress(currentDown);
                break;

            case LONG_PRESS:
                dispatchLongPress();
                break;

            case TAP:
                // If the user's finger is still down, do not count it as a tap
                if (doubleTapListener != null) {
                    // If the finger is still down when the 300 ms delay ends, no single tap is
                    // confirmed for that press.
                    if (!stillDown) {
                        doubleTapListener.onSingleTapConfirmed(currentDown);
                    }
                }
                break;

            default:
                // Only the three message codes above are ever sent.
                throw new RuntimeException("Unknown message " + msg);
            }
        }
    }
}
