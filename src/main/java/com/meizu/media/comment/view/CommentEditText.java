/*
 * An ImeEditText that keeps theme-key-to-style ids and, when the current key changes, applies the
 * view and text attributes of the mapped style. The key comes from CommentDataUtils.getThemeType
 * and is checked again on attach and when a temporary detach ends. setBackground keeps any padding
 * set before a new background is applied.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeAttributes;

import java.util.HashMap;

public class CommentEditText extends ImeEditText implements OnLinkClickListener {
    private String currentTheme;
    private HashMap<String, Integer> themeIds = new HashMap<>(5);

    public CommentEditText(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    /**
     * Calls no applyAttributes, so a view built through this constructor alone maps no theme ids
     * and applyTheme changes nothing.
     */
    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        // Delegates with 0, then resolves theme ids with commentViewTheme as the default style
        // attribute.
        this(context, attrs, 0);
        applyAttributes(context, attrs, CommentResources.AttrRes2.commentViewTheme);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        int[] dIds = {0, 0};
        if (ThemeAttributes.resolveThemeIds(context, attrs, defStyleAttr, dIds)) {
            putResource("default", dIds[0]);
            putResource("custom", dIds[1]);
            applyTheme(CommentDataUtils.getThemeType());
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // The current padding is read before super.setBackground, which can replace it with the
        // drawable's own padding.
        final int vPaddingLeft = getPaddingLeft();
        final int vPaddingTop = getPaddingTop();
        final int vPaddingRight = getPaddingRight();
        final int vPaddingBottom = getPaddingBottom();
        super.setBackground(background);
        // Padding is restored only if one side was non-zero; with all four at 0 the padding from
        // the new background stays.
        if (vPaddingLeft != 0 || vPaddingTop != 0 || vPaddingRight != 0 || vPaddingBottom != 0) {
            setPadding(vPaddingLeft, vPaddingTop, vPaddingRight, vPaddingBottom);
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
        // Repeated keys do nothing, and key must be non-null. An unmapped or 0 id still updates
        // currentTheme, so the same key later does not retry.
        if (!key.equals(currentTheme)) {
            currentTheme = key;
            Integer rid = themeIds.get(currentTheme);
            int themeId = rid != null ? rid : 0;
            if (themeId != 0) {
                ThemeAttributes.applyViewAttrs(this, themeId);
                ThemeAttributes.applyTextAttrs(this, themeId);
            }
        }
    }

    public void putResource(String theme, int id) {
        themeIds.put(theme, id);
    }
}
