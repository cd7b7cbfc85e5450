package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/** The comment input box; tells its listener when Back is pressed while the keyboard is up. */
public class CommentEditText extends EditText {
    public interface OnKeyPreImeListener {
        void onKeyPreIme();
    }

    private OnKeyPreImeListener keyPreImeListener;

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        this.keyPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyPreImeListener != null) {
            keyPreImeListener.onKeyPreIme();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
