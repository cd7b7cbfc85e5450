/*
 * Dialog that owns one CommentToolBar as its whole content; callers reach it through getToolBar to
 * set its listener, hints and text.
 */
package com.meizu.media.comment.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog at the bottom of the screen holding a second CommentToolBar, shown above the soft
 * keyboard while the user types in a comment sheet.
 */
public class SoftInputMethodDialog extends Dialog {
    private final CommentToolBar toolBar;

    public SoftInputMethodDialog(Context context, int theme) {
        super(context, theme);
        // Built from the dialog's context, so the bar picks up the dialog theme.
        toolBar = new CommentToolBar(getContext());
        setContentView(toolBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Asks for the keyboard as soon as the dialog shows, and resizes the window so the bar
            // stays above it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public CommentToolBar getToolBar() {
        return toolBar;
    }
}
