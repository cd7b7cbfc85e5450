/*
 * A search bar built from an inflated layout with an edit box, a clear icon and a search text
 * button. A text watcher registered in init sets whether the button is enabled, and its color,
 * from the typed text. While an external search content string is set, the button stays enabled
 * instead. Clicking the button notifies each registered search listener. The clear icon goes
 * through setEditText, so the watcher runs again after clearing.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;

import java.util.List;

/**
 * 自定义带布局文件的searchview
 */
public class VideoCustomSearchView extends LinearLayout implements
        View.OnClickListener {
    protected Context context;
    protected EditText editText;
    protected InputMethodManager inputMethodManager;// 输入法管理器
    private TextView searchButton;
    private View searchIcon;
    protected ImageView clearButton;
    private Handler handler;
    /**
     * Clearing uses setEditText("") rather than a raw setText so the cursor is reset and the text
     * watcher fires. With no search content set, that disables the search button.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setEditText("");
        }
    };
    /**
     * 搜索图标响应
     */
    private List<OnSearchClickListener> searchClickListeners;

    public VideoCustomSearchView(Context context) {
        super(context);
        init(context);
    }

    public VideoCustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCustomSearchView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors. Field initializers such as textWatcher and
     * clearClickListener have already run when this body executes, so the listeners registered
     * here are not null. The button starts disabled and in the video color; the watcher changes
     * both after the first edit.
     */
    private void init(Context context) {
        this.context = context;
        handler = new Handler();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(AppResources.LayoutRes2.mc_search_layout_button, this);
        editText = (EditText) contentView.findViewById(AppResources.IdRes2.mc_search_edit);
        editText.setHintTextColor(this.context.getResources().getColor(AppResources.ColorRes2.vb_black_35_color));
        clearButton = (ImageView) contentView.findViewById(AppResources.IdRes2.mc_search_icon_input_clear);
        clearButton.setOnClickListener(clearClickListener);
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchIcon = contentView.findViewById(AppResources.IdRes2.mc_search_icon);
        searchButton = (TextView)findViewById(AppResources.IdRes2.mc_search_textView);
        searchButton.setOnClickListener(this);
        searchButton.setEnabled(false);
        searchButton.setTextSize(15);
        editText.addTextChangedListener(textWatcher);
        searchButton.setTextColor(this.context.getResources().getColor(AppResources.ColorRes2.vb_video_color));
    }
    /**
     * Takes a color resource id, not a color value, and resolves it through the context.
     */
    public void setSearchButtonColor(int colorId){
        searchButton.setTextColor(context.getResources().getColor(colorId));
    }
    public void setEditHint(String hint) {
        editText.setHint(hint);
    }

    public void setEditActionListener(TextView.OnEditorActionListener actionListener) {
        editText.setOnEditorActionListener(actionListener);

    }

    /**
     * Setting the text triggers afterTextChanged, so this also refreshes the search button state.
     * A null value skips the cursor placement.
     */
    public void setEditText(String value) {
        if (editText != null) {
            editText.setText(value);
            if (value != null) {
                /* 使光标居于文本的结尾处 */
                editText.setSelection(value.length());
            }
        }
    }

    public String getSearchText() {
        return editText.getText().toString();
    }

    public void setCancelButtonVisiable(int visiability) {
        clearButton.setVisibility(visiability);
    }

    public void setEditTextOnClickListener(OnClickListener onClick) {
        editText.setOnClickListener(onClick);
    }

    /**
     * 设置搜索按钮是否可用
     * @param enabled
     */
    public  void setButtonEnable(boolean enabled){
        searchButton.setEnabled(enabled);
    }
    public void setEdittextSelectAll() {
        editText.selectAll();
    }


    /**
     * Sets the button state after every edit. A non-empty searchContent keeps the button enabled
     * and leaves its color as it was. Otherwise, typing "a" enables it in the video color, and
     * deleting back to "" disables it and greys it out.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (!TextUtils.isEmpty(searchContent)){
                searchButton.setEnabled(true);
            }else if(s!=null&&s.toString().length()>0){
                searchButton.setEnabled(true);
                searchButton.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_video_color));
            }else {
                searchButton.setEnabled(false);
                searchButton.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_black_40_color));
            }
        }
    };
    /**
     * Text from outside the edit box; while it is non-empty, the search button stays enabled even
     * when the box is empty.
     */
    private String searchContent;


    /**
     * Search button clicks arrive here because init registers this view as the button's click
     * listener.
     */
    @Override
    public void onClick(View v) {
        if(searchClickListeners!=null){
            for (OnSearchClickListener listener : searchClickListeners) {
                listener.onSearch();
            }
        }
    }

    /**
     * Takes effect only at the next text change; the button state is not recomputed here.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public interface OnSearchClickListener{
        void onSearch();
    }
}
