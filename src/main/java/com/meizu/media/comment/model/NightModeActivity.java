package com.meizu.media.comment.model;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.util.CommentDataUtils;

import flyme.support.v7.app.AppCompatActivity;

/**
 * Simple activity that applies the night mode theme.
 */
public class NightModeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isNightMode is read as the night-mode flag. The theme call gets its inverse; the window
        // background and theme callback get it unchanged.
        boolean isNightMode = CommentManager.getInstance().isNightMode();
        CommentDataUtils.applyActivityTheme(this, !isNightMode);
        CommentDataUtils.setWindowBackground(this, isNightMode);
        CommentDataUtils.onThemeChanged(this, isNightMode);
    }
}
