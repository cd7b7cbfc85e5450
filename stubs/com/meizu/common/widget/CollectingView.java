// Stand-in for the Flyme common widget library (com.meizu.common.widget.CollectingView): a framework ImageView that
// shows the collected or the normal image for its state.
package com.meizu.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CollectingView extends ImageView {

    public enum Stage {
        COLLECTED, CANCEL
    }

    private Stage state = Stage.CANCEL;
    private Drawable collectedDrawable;
    private Drawable normalDrawable;

    public CollectingView(Context context) {
        this(context, null);
    }

    public CollectingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundDrawable(Drawable collected, Drawable normal) {
        collectedDrawable = collected;
        normalDrawable = normal;
        refresh();
    }

    public void setBackgroundResId(int collectedResId, int normalResId) {
        setBackgroundDrawable(getContext().getDrawable(collectedResId), getContext().getDrawable(normalResId));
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

    private void refresh() {
        Drawable d = state == Stage.COLLECTED ? collectedDrawable : normalDrawable;
        if (d != null) {
            setImageDrawable(d);
        }
        setSelected(state == Stage.COLLECTED);
    }
}
