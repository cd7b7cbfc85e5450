/*
 * A Button that keeps a map from theme key to style resource id and, when the current key changes,
 * applies both the view and the text attributes of the mapped style. Each constructor fills the
 * "default" and "custom" entries from ThemeAttributes.resolveThemeIds and applies
 * CommentDataUtils.getThemeType. Attaching to a window or ending a temporary detach checks that
 * key again.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeAttributes;

import java.util.HashMap;

public class CommentButton extends Button implements OnLinkClickListener {
    private String currentTheme;
    private HashMap<String, Integer> themeIds = new HashMap<>(5);

    public CommentButton(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public CommentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes 0 as the default style attribute, so only attrs and the theme decide what
        // resolveThemeIds finds.
        applyAttributes(context, attrs, 0);
    }

    public CommentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Slot 0 holds the "default" style id and slot 1 the "custom" one; entries are stored only
        // when resolveThemeIds returns true.
        int[] dIds = new int[]{0, 0};
        if (ThemeAttributes.resolveThemeIds(context, attrs, defStyleAttr, dIds)) {
            putResource("default", dIds[0]);
            putResource("custom", dIds[1]);
            applyTheme(CommentDataUtils.getThemeType());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme(CommentDataUtils.getThemeType());
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        applyTheme(CommentDataUtils.getThemeType());
    }

    @Override
    public void applyTheme(String key) {
        // Only a key differing from currentTheme does any work, and key must be non-null. The key
        // is stored even when it maps to nothing, so a repeated call with it stays a no-op.
        if (!key.equals(currentTheme)) {
            currentTheme = key;
            Integer rid = themeIds.get(currentTheme);
            int themeId = rid != null ? rid : 0;
            if (themeId != 0) {
                // View attributes go first, then text attributes from the same style id.
                ThemeAttributes.applyViewAttrs(this, themeId);
                ThemeAttributes.applyTextAttrs(this, themeId);
            }
        }
    }

    public void putResource(String theme, int id) {
        themeIds.put(theme, id);
    }
}
