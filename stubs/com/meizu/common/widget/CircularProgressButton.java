// Stand-in for the Flyme common widget library (com.meizu.common.widget.CircularProgressButton): a framework Button
// that shows the idle, complete or error text, or the progress in percent, for its state.
package com.meizu.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {

    public enum State {
        IDLE, PROGRESS, COMPLETE, ERROR
    }

    private State state = State.IDLE;
    private int progress;
    private CharSequence idleText = "";
    private CharSequence completeText = "";
    private CharSequence errorText = "";
    private Drawable progressCenterIcon;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIdleText(CharSequence text) {
        idleText = text;
        refresh();
    }

    public void setCompleteText(CharSequence text) {
        completeText = text;
        refresh();
    }

    public void setErrorText(CharSequence text) {
        errorText = text;
        refresh();
    }

    public void setProgressCenterIcon(Drawable icon) {
        progressCenterIcon = icon;
    }

    public void setProgress(int progress, boolean animate) {
        this.progress = Math.max(0, Math.min(100, progress));
        refresh();
    }

    public int getProgress() {
        return progress;
    }

    public void setState(State state, boolean animate, boolean fromUser) {
        this.state = state;
        refresh();
    }

    public State getState() {
        return state;
    }

    public void cancelAllAnimation() {
    }

    private void refresh() {
        switch (state) {
            case PROGRESS:
                // Progress shows only as text, such as 40%, with no ring drawn and the centre icon
                // unused, unlike the Flyme button, which morphs into a circular progress bar.
                setText(progress + "%");
                break;
            case COMPLETE:
                setText(completeText);
                break;
            case ERROR:
                setText(errorText);
                break;
            default:
                setText(idleText);
                break;
        }
    }
}
