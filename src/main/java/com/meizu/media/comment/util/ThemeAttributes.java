/*
 * Copies styled attribute values from theme resources onto views, and resolves which theme ids a
 * comment view should use. Each apply method obtains a TypedArray for a theme, plus the view's XML
 * attributes in two of them. It then walks only the indexes actually present, via getIndexCount
 * and getIndex. Each matching index goes to a setter on the view, and the array is recycled
 * afterwards. Some index constants come from ReflectR.Styleable and others straight from
 * R.styleable. setCursorDrawable reaches hidden TextView fields by reflection and caches the Field
 * objects in static fields shared by all calls. resolveThemeIds fills a two-slot array, first from
 * the view's own attributes and then from the theme that commentViewTheme references.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.comment.R;
import com.meizu.media.comment.util.reflect.ReflectR;
import com.meizu.media.comment.view.CommentImageButton;
import com.meizu.media.comment.view.CommentImageView;
import com.meizu.media.comment.view.CommentRecyclerView;
import com.meizu.media.comment.view.CommentTextView;

import java.lang.reflect.Field;

public class ThemeAttributes {
    public static final int[] viewAttrs = ReflectR.Styleable.VIEW_ATTRS;
    public static final int backgroundIndex = ReflectR.Styleable.VIEW_BACKGROUND;
    public static final int VIEW_PADDING = ReflectR.Styleable.VIEW_PADDING;
    public static final int VIEW_ALPHA = ReflectR.Styleable.VIEW_ALPHA;
    public static final int[] TEXT_ATTRS = ReflectR.Styleable.TEXT_ATTRS;
    public static final int TEXT_SIZE = ReflectR.Styleable.TEXT_SIZE;
    public static final int TEXT_COLOR = ReflectR.Styleable.TEXT_COLOR;
    public static final int TEXT_HINT_COLOR = ReflectR.Styleable.TEXT_HINT_COLOR;
    public static final int TEXT_CURSOR_DRAWABLE = ReflectR.Styleable.TEXT_CURSOR_DRAWABLE;
    public static final int TEXT_IME_OPTIONS = ReflectR.Styleable.TEXT_IME_OPTIONS;
    public static final int[] IMAGE_ATTRS = ReflectR.Styleable.IMAGE_ATTRS;
    public static final int IMAGE_DRAWABLE = ReflectR.Styleable.IMAGE_DRAWABLE;
    public static final int[] BUTTON_ATTRS = ReflectR.Styleable.BUTTON_ATTRS;
    public static final int BUTTON_SRC_SETS = ReflectR.Styleable.BUTTON_SRC_SETS;
    public static final int[] IMAGE_VIEW_ATTRS = ReflectR.Styleable.IMAGE_VIEW_ATTRS;
    public static final int IMAGE_VIEW_SRC_SETS = ReflectR.Styleable.IMAGE_VIEW_SRC_SETS;
    public static final int[] RECYCLER_ATTRS = ReflectR.Styleable.RECYCLER_ATTRS;
    public static final int RECYCLER_SELECTOR = ReflectR.Styleable.RECYCLER_SELECTOR;
    public static final int COMMENT_IMAGE_ATTRS = ReflectR.Styleable.COMMENT_IMAGE_ATTRS;
    public static final int[] THEME_ATTRS = ReflectR.Styleable.THEME_ATTRS;
    public static final int THEME_DEFAULT = ReflectR.Styleable.THEME_DEFAULT;
    public static final int[] THEME_CUSTOM = ReflectR.Styleable.THEME_CUSTOM;

    /**
     * Reflective handles cached across all TextViews after the first successful lookup; they stay
     * null until then.
     */
    private static Field cursorDrawableResField = null;
    private static Field editorField = null;
    private static Field cursorDrawableField = null;

    public static void applyViewAttrs(View view, int theme) {
        // Reads from the style resource theme alone, not from any XML attributes of the view.
        final TypedArray sa = view.getContext().getTheme().obtainStyledAttributes(theme, viewAttrs);
        // getIndexCount counts only attributes the theme actually defines, so an undefined
        // attribute leaves the view's current value untouched.
        int n = sa.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = sa.getIndex(i);
            if (index == backgroundIndex) {
                view.setBackground(sa.getDrawable(index));
            } else if (index == VIEW_PADDING) {
                // Only the left padding comes from the theme; top, right and bottom keep their
                // current values.
                view.setPadding(sa.getDimensionPixelOffset(index, 0), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            } else if (index == VIEW_ALPHA) {
                view.setAlpha(sa.getFloat(index, 1.0f));
            }
        }
        // Must come after every read from sa, since a recycled TypedArray may be reused elsewhere.
        sa.recycle();
    }

    public static void applyTextAttrs(TextView view, int theme) {
        final TypedArray sa = view.getContext().getTheme().obtainStyledAttributes(theme, TEXT_ATTRS);
        int n = sa.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = sa.getIndex(i);
            if (index == TEXT_SIZE) {
                int textSize = sa.getDimensionPixelSize(index, 0);
                // A size of 0 (or an attribute resolving to 0) is skipped, keeping the existing
                // text size.
                if (textSize != 0) {
                    // Pixel units, because getDimensionPixelSize has already converted the
                    // dimension to pixels.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            } else if (index == TEXT_COLOR) {
                view.setTextColor(sa.getColorStateList(index));
            } else if (index == TEXT_HINT_COLOR) {
                view.setHintTextColor(sa.getColorStateList(index));
            } else if (index == TEXT_IME_OPTIONS) {
                view.setPrivateImeOptions(sa.getString(index));
            } else if (index == TEXT_CURSOR_DRAWABLE) {
                int rid = sa.getResourceId(index, 0);
                // 0 means the attribute is not a resource reference, so the cursor is left alone.
                if (rid != 0) {
                    setCursorDrawable(view, rid);
                }
            }
        }
        sa.recycle();
    }

    /**
     * Stores the resource id in mCursorDrawableRes, then also swaps the Editor's current cursor
     * drawable when an Editor exists. Any exception stops the remaining steps silently, so a
     * failure after the first set leaves only the resource id changed.
     */
    public static void setCursorDrawable(TextView textView, int rid) {
        try {
            if (cursorDrawableResField == null) {
                cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorDrawableResField.setAccessible(true);
            }
            cursorDrawableResField.set(textView, rid);
            // Redraws so the new cursor resource can take effect.
            textView.invalidate();
            if (editorField == null) {
                editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
            }
            final Object editor = editorField.get(textView);
            // A TextView that has never needed an Editor returns null here, and only the resource
            // id is updated.
            if (editor != null) {
                if (cursorDrawableField == null) {
                    // Resolved from the runtime class of the first Editor seen and then cached, so
                    // later calls reuse it for every TextView.
                    cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
                    cursorDrawableField.setAccessible(true);
                }
                Drawable d = textView.getContext().getResources().getDrawable(rid);
                cursorDrawableField.set(editor, d);
            }
        } catch (Exception e) {
            // hidden fields may be missing; the default cursor is kept
        }
    }

    public static void applyCommentTextAttrs(CommentTextView commentTextView, AttributeSet attrs, int theme) {
        // XML attributes in attrs take precedence over values from the theme passed as the default
        // style resource.
        TypedArray a = commentTextView.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommentTextView, 0, theme);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.CommentTextView_mz_comment_sdk_selected_color) {
                commentTextView.setSelectedTextColor(a.getColor(index, 0));
            } else if (index == R.styleable.CommentTextView_mz_comment_sdk_unselected_color) {
                commentTextView.setUnSelectedTextColor(a.getColor(index, 0));
            } else if (index == R.styleable.CommentTextView_mz_comment_sdk_selected) {
                commentTextView.setMzSelected(a.getBoolean(index, false));
            } else if (index == R.styleable.CommentTextView_mz_comment_sdk_background_sets) {
                // 0 means no resource reference, so any existing background sets are kept.
                int resourceId = a.getResourceId(index, 0);
                if (resourceId != 0) {
                    commentTextView.setBackgroundSets(resourceId);
                }
            } else if (index == R.styleable.CommentTextView_mz_comment_sdk_current_background) {
                commentTextView.setCurrentBackground(a.getString(index));
            }
        }
        a.recycle();
    }

    public static void applyImageAttrs(ImageView view, int theme) {
        final TypedArray sa = view.getContext().getTheme().obtainStyledAttributes(theme, IMAGE_ATTRS);
        int n = sa.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = sa.getIndex(i);
            if (index == IMAGE_DRAWABLE) {
                view.setImageDrawable(sa.getDrawable(index));
            }
        }
        sa.recycle();
    }

    public static void applyImageButtonAttrs(CommentImageButton imageButton, int theme) {
        // Reads only from the theme, and only src sets and current src. applyCommentImageAttrs
        // also reads XML attributes and the mask flag.
        TypedArray a = imageButton.getContext().getTheme().obtainStyledAttributes(theme, R.styleable.CommentImageView);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.CommentImageView_mz_comment_sdk_src_sets) {
                int resourceId = a.getResourceId(index, 0);
                if (resourceId != 0) {
                    imageButton.setSrcSets(resourceId);
                }
            } else if (index == R.styleable.CommentImageView_mz_comment_sdk_current_src) {
                imageButton.setCurrentSrc(a.getString(index));
            }
        }
        a.recycle();
    }

    public static void applyRecyclerAttrs(CommentRecyclerView commentRecyclerView, int theme) {
        TypedArray a = commentRecyclerView.getContext().getTheme().obtainStyledAttributes(theme, R.styleable.MzRecyclerView);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.MzRecyclerView_listSelectors) {
                Drawable drawable = a.getDrawable(index);
                // A null drawable leaves the existing selector in place.
                if (drawable != null) {
                    commentRecyclerView.setSelector(drawable);
                }
            }
        }
        a.recycle();
    }

    public static void applyCommentImageAttrs(CommentImageView imageView, AttributeSet attrs, int theme) {
        // Same precedence as applyCommentTextAttrs: XML values win over the theme.
        TypedArray a = imageView.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommentImageView, 0, theme);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.CommentImageView_mz_comment_sdk_src_sets) {
                int resourceId = a.getResourceId(index, 0);
                if (resourceId != 0) {
                    imageView.setSrcSets(resourceId);
                }
            } else if (index == R.styleable.CommentImageView_mz_comment_sdk_current_src) {
                imageView.setCurrentSrc(a.getString(index));
            } else if (index == R.styleable.CommentImageView_mz_comment_sdk_mask) {
                imageView.setMaskEnable(a.getBoolean(index, false));
            }
        }
        a.recycle();
    }

    /**
     * Precondition: ids needs at least two slots. On return, ids[0] holds the default theme and
     * ids[1] the custom theme, each 0 when unresolved.
     */
    public static boolean resolveThemeIds(Context context, AttributeSet attrs, int defStyle, int[] ids) {
        // Looks at the view's attributes, then the defStyle attribute, but uses no default style
        // resource (0).
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommentViewTheme, defStyle, 0);
        int specificTheme = a.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_default, 0);
        int specificCustom = a.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_custom, 0);
        a.recycle();
        // fall back to the theme referenced by commentViewTheme for whatever is still missing
        if (specificTheme == 0 || specificCustom == 0) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, new int[]{R.attr.commentViewTheme}, defStyle, 0);
            // Index 0 is the single commentViewTheme attribute in the array built just above.
            int container = array.getResourceId(0, 0);
            array.recycle();
            // With no referenced theme, both ids keep whatever the first lookup found.
            if (container != 0) {
                TypedArray themes = context.getTheme().obtainStyledAttributes(container, R.styleable.CommentViewTheme);
                if (specificTheme == 0) {
                    specificTheme = themes.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_default, 0);
                }
                if (specificCustom == 0) {
                    specificCustom = themes.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_custom, 0);
                }
                themes.recycle();
            }
        }
        ids[0] = specificTheme;
        ids[1] = specificCustom;
        // True when at least one id was found, even if the other is still 0.
        return specificTheme != 0 || specificCustom != 0;
    }
}
