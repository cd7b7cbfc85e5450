/*
 * A plain View that keeps a map from theme key to style resource id and re-applies view attributes
 * when the current key changes. Each constructor fills the "default" and "custom" entries through
 * ThemeAttributes.resolveThemeIds, then applies the key from CommentDataUtils.getThemeType.
 * Attaching to a window and finishing a temporary detach check that key again, so a theme changed
 * while the view was detached is applied then.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeAttributes;

import java.util.HashMap;

public class CommentApiView extends View implements OnLinkClickListener {
    private String currentTheme;
    private HashMap<String, Integer> themeIds = new HashMap<>(5);

    public CommentApiView(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public CommentApiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Uses commentViewTheme as the default style attribute, while the one-argument constructor
        // passes 0.
        applyAttributes(context, attrs, CommentResources.AttrRes2.commentViewTheme);
    }

    public CommentApiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both slots start at 0 and are filled by resolveThemeIds; a 0 left in either is stored
        // but skipped later by applyTheme.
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
        // A repeated key is a no-op, and key must be non-null because equals is called on it. The
        // key is recorded even when no id is mapped, so a later putResource for that key has no
        // effect until the key changes and changes back.
        if (!key.equals(currentTheme)) {
            currentTheme = key;
            Integer rid = themeIds.get(currentTheme);
            int themeId = rid != null ? rid : 0;
            if (themeId != 0) {
                ThemeAttributes.applyViewAttrs(this, themeId);
            }
        }
    }

    public void putResource(String theme, int id) {
        themeIds.put(theme, id);
    }
}
