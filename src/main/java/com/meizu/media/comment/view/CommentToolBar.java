/*
 * Builds its own views in code: a weighted EditText and a send label in one horizontal row, wired
 * to a ToolBarListener. Clicks, focus changes and text edits all go to that listener, which must
 * be set through setCommentToolBarListener or nothing is sent. The host sets the page type and
 * hints, moves focus and the keyboard with requestInputFocus and dismissInput, and calls
 * applyTheme again when night mode or the theme color changes.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;

/**
 * The input bar under a comment list: a text field and a send button. Send gives the text to
 * onReply on a replies page (pageType 2) and to onSend otherwise; the hint shows the reply target.
 */
public class CommentToolBar extends LinearLayout {
    private final EditText editText;
    private final TextView sendView;
    private ToolBarListener listener;
    /**
     * Only the value 2 is checked; any other value, including the default 0, sends through onSend.
     */
    private int pageType;
    /**
     * Remembered so setEditHint can return to it when the reply target is cleared.
     */
    private String inputHint;

    public CommentToolBar(Context context) {
        this(context, null);
    }

    public CommentToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 8dp to pixels, truncated: density 2.75 gives 22 and density 1.5 gives 12.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        editText = new EditText(context);
        editText.setHint(CommentResources.string.tool_bar_add_comment);
        editText.setMaxLines(4);
        // Width 0 with weight 1 lets the field take all the space left after the send label.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendView = new TextView(context);
        sendView.setText(android.R.string.ok);
        sendView.setPadding(pad, pad, pad, pad);
        addView(sendView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
            }
        });
        // Runs last, after both child views exist, because it styles sendView and editText.
        applyTheme();
    }

    private void send() {
        String content = getTextContent();
        // Whitespace-only text is ignored, but other text is passed on untrimmed, so " hi " keeps
        // its spaces.
        if (listener == null || TextUtils.isEmpty(content.trim())) {
            return;
        }
        if (pageType == 2) {
            listener.onReply(this, content);
        } else {
            listener.onSend(this, content);
        }
    }

    public void setCommentToolBarListener(ToolBarListener listener) {
        this.listener = listener;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /** The hint shown while the field is empty and not replying to anyone. */
    public void setInputHint(String hint) {
        inputHint = hint;
        editText.setHint(hint);
    }

    public void setEditHint(String hint) {
        // Empty or null restores inputHint; if setInputHint was never called, the hint becomes
        // null and getEditHint then returns an empty string.
        editText.setHint(TextUtils.isEmpty(hint) ? inputHint : hint);
    }

    public CharSequence getEditHint() {
        CharSequence hint = editText.getHint();
        // Never returns null, so callers can compare or show the result directly.
        return hint != null ? hint : "";
    }

    public void setTextContent(String text) {
        editText.setText(text);
        if (text != null) {
            // Puts the cursor after the text so typing goes on at the end; this is skipped for
            // null, which setText shows as empty.
            editText.setSelection(editText.length());
        }
    }

    public String getTextContent() {
        return editText.getText().toString();
    }

    public void clearText() {
        editText.setText("");
    }

    public void requestInputFocus() {
        // Focus comes first so the keyboard attaches to this field; if no input service is found,
        // only the focus changes.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void dismissInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard by the field's window token, then drops focus, which reports
            // onFocusChange with false to the listener when the field had focus.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }

    /** Marks the bar that sits in the soft-input dialog rather than under the list. */
    public void setSoftInputMethodToolbar(boolean softInputMethodToolbar) {
        // Passing false does nothing; it does not clear focus.
        if (softInputMethodToolbar) {
            editText.requestFocus();
        }
    }

    /** Host hook: the keyboard was closed, so the field gives up focus. */
    public void onKeyboardHidden() {
        editText.clearFocus();
    }

    public void applyTheme() {
        // Reads night mode and the theme color from the CommentManager singleton at call time, so
        // the bar changes only when this is called again.
        boolean night = CommentManager.getInstance().isNightMode();
        setBackgroundResource(night ? CommentResources.ColorResources.mz_comment_sdk_content_bg_night : CommentResources.ColorResources.mz_comment_sdk_content_bg);
        sendView.setTextColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
        editText.setHintTextColor(getResources().getColor(night ? CommentResources.ColorResources.tool_bar_input_normal_tip_color_night : CommentResources.ColorResources.tool_bar_input_normal_tip_color));
    }

    public interface ToolBarListener {
        void onSend(CommentToolBar toolBar, String content);

        void onReply(CommentToolBar toolBar, String content);

        void onTextChange(String content);

        void onFocusChange(View view, boolean hasFocus);

        void onJump(String content);
    }
}
