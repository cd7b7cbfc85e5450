// Stand-in for the support design library (android.support.design.widget.BottomSheetBehavior; the design AAR is
// not served): keeps the sheet's state and places it in its CoordinatorLayout (collapsed: peek height showing,
// expanded: whole sheet, hidden: below the bottom). Dragging the sheet is not handled.
package android.support.design.widget;

import android.view.View;
import android.view.ViewGroup;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private int state = STATE_COLLAPSED;
    private int peekHeight = -1;
    private BottomSheetCallback callback;
    private V sheet;

    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        @SuppressWarnings("unchecked")
        BottomSheetBehavior<V> result = (BottomSheetBehavior<V>) behavior;
        return result;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        if (sheet != null) {
            sheet.requestLayout();
        }
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public int getState() {
        return state;
    }

    /**
     * The callback gets the new state at once, with no SETTLING step and no animation, unlike the
     * library, which settles the sheet first; onSlide is never called.
     */
    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        if (sheet != null) {
            sheet.requestLayout();
            if (callback != null) {
                callback.onStateChanged(sheet, newState);
            }
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        sheet = child;
        parent.onLayoutChild(child, layoutDirection);
        int parentHeight = parent.getHeight();
        int top;
        if (state == STATE_HIDDEN) {
            top = parentHeight;
        } else if (state == STATE_COLLAPSED && peekHeight >= 0) {
            top = Math.max(0, parentHeight - peekHeight);
        } else {
            top = Math.max(0, parentHeight - child.getHeight());
        }
        child.offsetTopAndBottom(top - child.getTop());
        return true;
    }
}
