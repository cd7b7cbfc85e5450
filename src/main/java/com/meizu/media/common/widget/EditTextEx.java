/*
 * AutoCompleteTextView that lets callers handle keys before the IME sees them and react to the
 * back key. A KeyPreImeListener gets the first chance at every pre-IME key. The release of the
 * back key then goes to BackListener. A back release that later reaches onKeyUp goes to
 * BackAfterImeListener instead. It can also build a one-line dropdown adapter from a list of
 * strings.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.List;

public class EditTextEx extends AutoCompleteTextView {
    private BackListener backListener;
    private BackAfterImeListener backAfterImeListener;
    private KeyPreImeListener keyPreImeListener;

    public void setOnKeyPreImeListener(KeyPreImeListener listener) {
        this.keyPreImeListener = listener;
    }

    public interface KeyPreImeListener {
        boolean dispatch(View v, int keyCode, KeyEvent event);
    }

    public interface BackListener {
        boolean onBack();
    }

    public interface BackAfterImeListener{
        boolean onBack();
    }

    /**
     * This is the only constructor, so an AttributeSet is always supplied; the context is kept for
     * building the adapter.
     */
    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void setonBackOnBackAfterImeListener(BackAfterImeListener backAfterImeListener){
        this.backAfterImeListener = backAfterImeListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        Log.d("Xxx", " event " + event.getAction());
        if (this.keyPreImeListener != null && this.keyPreImeListener.dispatch(this, keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return backListener != null ? backListener.onBack() : super.onKeyPreIme(keyCode, event);
        }

        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Set in the constructor and read only by setAutoCompleteAdapter.
     */
    private Context context;
    /**
     * 设置自动补全的候选列表
     * @param suggestionsArray
     */
    public void setAutoCompleteAdapter(List<String> suggestionsArray) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, suggestionsArray);
        this.setAdapter(adapter);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When BackAfterImeListener is set, its return value decides whether the release counts as
        // handled; otherwise the platform handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            if(backAfterImeListener != null){
                return backAfterImeListener.onBack();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
