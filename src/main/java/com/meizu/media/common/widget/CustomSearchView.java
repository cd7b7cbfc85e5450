/*
 * Search bar that inflates a layout into itself, holding a clickable icon area with a back icon,
 * an EditTextEx query field and a cancel button. Most public methods forward to one of those
 * children. The cancel button empties the field and then posts a request to focus it and show the
 * keyboard. Reading the query prefers a TextView method found by reflection that leaves out
 * composing text, and falls back to plain getText. Every constructor runs init first, since all
 * child fields, the Handler and the IME manager are assigned there.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.res.MediaResources;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 搜索栏，包括返回图标、搜索输入框和取消按钮
 */
public class CustomSearchView extends LinearLayout {
    private View icLayout;
    private ImageView backIcon;
    private EditTextEx searchEditText;
    private Context context;
    private ImageButton cancelButton;
    /**
     * Resolved once when the class loads; it stays null when the platform TextView has no such
     * public method, and getSearchText checks for that.
     */
    private static final Method getTextMethod = findGetTextMethod();

    /**
     * Either lookup failure is only logged, so the result is null rather than an exception.
     */
    private static Method findGetTextMethod(){
        Method method = null;
        try {
            Class<?> clazz = Class.forName("android.widget.TextView");
            method = clazz.getMethod("getTextWithoutComposingText");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method;
    }
    private Handler handler;
    public CustomSearchView(Context context) {
        super(context);
        init(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Clearing refocuses the field and reopens the keyboard, so the user can type a new query
     * straight away.
     */
    private OnClickListener clearClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setEditText("");
            focusAndShowIme();
        }
    };

    /**
     * Inflating with this as the root attaches the layout's children directly to this view. The
     * no-argument Handler binds to the looper of the constructing thread, normally the UI thread.
     */
    private void init(Context context) {
        this.context = context;
        handler = new Handler();
        ViewGroup container = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                MediaResources.layout.media_custom_search_view, this);
        icLayout = container.findViewById(MediaResources.id.ic_layout);
        searchEditText = (EditTextEx) container.findViewById(MediaResources.id.query_text);
        cancelButton = (ImageButton) container.findViewById(MediaResources.id.cancel);
        cancelButton.setOnClickListener(clearClickListener);
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        backIcon = (ImageView)container.findViewById(MediaResources.id.back_icon);
    }

    public void setEditHint(String hint) {
        searchEditText.setHint(hint);
    }

    private InputMethodManager inputMethodManager;
    /**
     * Posting defers the work to a later looper pass, after the current click or layout finishes.
     * restartInput runs before showSoftInput so the IME picks up the field's current, possibly
     * just cleared, text. SHOW_IMPLICIT marks the request as not forced by the user.
     */
    public void focusAndShowIme() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                searchEditText.requestFocus();

                inputMethodManager.restartInput(searchEditText);
                inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void setEditActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        searchEditText.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * The cursor is moved to the end, so "abc" gives selection 3. A null string still goes to
     * setText, but the selection is then left alone.
     */
    public void setEditText (String str) {
        searchEditText.setText(str);
        if(str != null)
            searchEditText.setSelection(str.length());
    }

    /**
     * Any reflection failure is logged and falls through to getText, so the caller gets a string
     * either way.
     */
    public String getSearchText() {
        try {
            if(getTextMethod != null){
                return getTextMethod.invoke(searchEditText,null).toString();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return searchEditText.getText().toString();
    }

    public void setCancelButtonVisiable(int visability) {
        cancelButton.setVisibility(visability);
    }

    public void setOnBackListener(EditTextEx.BackListener backListener) {
        searchEditText.setOnBackListener(backListener);
    }

    public void setImeActionLabel(CharSequence label, int actionId){
        searchEditText.setImeActionLabel(label, actionId);
    }

    public void setIcoOnClickListener(OnClickListener clickListener) {
        icLayout.setOnClickListener(clickListener);
    }

    public void setTitleClickEnabled(boolean clickable){
        icLayout.setClickable(clickable);
    }

    /**
     * True selects the back-with-menu drawable and false selects the plain back drawable.
     */
    public void setBackIconSlidable(boolean slidable){
        if(slidable){
            backIcon.setImageResource(MediaResources.drawable.mz_ic_ab_back_menu_light);
        }else{
            backIcon.setImageResource(MediaResources.drawable.mz_ic_ab_back_light);
        }
    }

    /**
     * INVISIBLE rather than GONE, so the icon keeps its space and the bar's layout does not shift.
     */
    public void setBackIconVisible(boolean visible){
        backIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
