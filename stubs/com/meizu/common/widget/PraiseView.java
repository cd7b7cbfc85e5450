// Stand-in for the Flyme common widget library (com.meizu.common.widget.PraiseView): a framework ImageView that
// shows the praised or the normal image for its state.
package com.meizu.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PraiseView extends ImageView {

    public enum Stage {
        PRAISED, CANCEL
    }

    /** Told when a praise animation ends; the callers only ever clear it. */
    public interface PraiseCallBack {
    }

    private Stage state = Stage.CANCEL;
    private Drawable praisedDrawable;
    private Drawable normalDrawable;
    private boolean animationPerform = true;
    private PraiseCallBack callBack;

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundDrawable(Drawable praised, Drawable normal) {
        praisedDrawable = praised;
        normalDrawable = normal;
        refresh();
    }

    public void setBackgroundResId(int praisedResId, int normalResId) {
        setBackgroundDrawable(getContext().getDrawable(praisedResId), getContext().getDrawable(normalResId));
    }

    public void setState(Stage stage) {
        setState(stage, false);
    }

    public void setState(Stage stage, boolean animate) {
        state = stage;
        refresh();
    }

    public Stage getState() {
        return state;
    }

    public void setAnimationPerform(boolean perform) {
        animationPerform = perform;
    }

    public void setPraiseCallBack(PraiseCallBack callBack) {
        this.callBack = callBack;
    }

    private void refresh() {
        Drawable d = state == Stage.PRAISED ? praisedDrawable : normalDrawable;
        if (d != null) {
            setImageDrawable(d);
        }
        setSelected(state == Stage.PRAISED);
    }
}
