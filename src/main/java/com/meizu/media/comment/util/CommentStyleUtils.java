/*
 * Applies style resources and XML attributes to the comment views. Each apply method gets a
 * TypedArray for one styleable array from the view's theme and visits only the attributes actually
 * present, through getIndexCount and getIndex. It maps each of them to a setter and then recycles
 * the array, so attributes the style leaves out keep the view's current values. setCursorDrawable
 * reaches TextView's hidden cursor fields by reflection and caches the Field objects in static
 * fields shared by all calls. resolveThemeResources finds a default and a custom theme pair,
 * falling back to the theme referenced by the commentViewTheme attribute.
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

import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.util.reflect.internal.StyleableResources;
import com.meizu.media.comment.view.CommentImageButton;
import com.meizu.media.comment.view.CommentImageView;
import com.meizu.media.comment.view.CommentRecyclerView;
import com.meizu.media.comment.view.CommentTextView;

import java.lang.reflect.Field;

/**
 * Each *Attrs array is passed to obtainStyledAttributes, and each single int constant is compared
 * with TypedArray.getIndex. So every constant must be the position of its attribute inside the
 * matching array.
 */
public class CommentStyleUtils {
    public static final int[] backgroundAttrs = StyleableResources.backgroundAttrs;
    public static final int backgroundAttr = StyleableResources.backgroundAttr;
    public static final int paddingAttr = StyleableResources.paddingAttr;
    public static final int alphaAttr = StyleableResources.alphaAttr;
    public static final int[] textAttrs = StyleableResources.textAttrs;
    public static final int textSizeAttr = StyleableResources.textSizeAttr;
    public static final int textColorAttr = StyleableResources.textColorAttr;
    public static final int hintColorAttr = StyleableResources.hintColorAttr;
    public static final int cursorDrawableAttr = StyleableResources.cursorDrawableAttr;
    public static final int imeOptionsAttr = StyleableResources.imeOptionsAttr;
    public static final int[] imageAttrs = StyleableResources.imageAttrs;
    public static final int imageDrawableAttr = StyleableResources.imageDrawableAttr;
    public static final int[] selectorAttrs = StyleableResources.selectorAttrs;
    public static final int selectorAttr = StyleableResources.selectorAttr;
    public static final int[] selectedAttrs = StyleableResources.selectedAttrs;
    public static final int selectedAttr = StyleableResources.selectedAttr;
    public static final int[] srcAttrs = StyleableResources.srcAttrs;
    public static final int srcAttr = StyleableResources.srcAttr;
    public static final int maskAttr = StyleableResources.maskAttr;
    public static final int[] themeAttrs = StyleableResources.themeAttrs;
    public static final int themeAttr = StyleableResources.themeAttr;
    public static final int[] themeRefAttrs = StyleableResources.themeRefAttrs;

    /**
     * Resolved on first successful use and reused afterwards; cursorDrawableField is taken from
     * the class of the first editor object seen.
     */
    private static Field cursorDrawableResField = null;
    private static Field editorField = null;
    private static Field cursorDrawableField = null;
    public static void applyViewStyle(View view, int styleId) {
        TypedArray a = view.getContext().getTheme().obtainStyledAttributes(styleId, backgroundAttrs);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int index = a.getIndex(i);
            if (index == backgroundAttr) {
                view.setBackground(a.getDrawable(index));
            } else if (index == paddingAttr) {
                // Only the left padding comes from the style; the other three sides keep the
                // view's current values.
                view.setPadding(a.getDimensionPixelOffset(index, 0),
                        view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            } else if (index == alphaAttr) {
                // 1.0 (fully opaque) is used if the attribute cannot be read as a float.
                view.setAlpha(a.getFloat(index, 1.0f));
            }
        }
        a.recycle();
    }

    public static void applyTextStyle(TextView textView, int styleId) {
        TypedArray a = textView.getContext().getTheme().obtainStyledAttributes(styleId, textAttrs);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int index = a.getIndex(i);
            if (index == textSizeAttr) {
                // getDimensionPixelSize has already converted to pixels, for example 16sp at
                // density 3 gives 48. That is why the size is set with COMPLEX_UNIT_PX; an sp unit
                // would scale it twice. A size of 0 is treated as unset and skipped.
                int textSize = a.getDimensionPixelSize(index, 0);
                if (textSize != 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            } else if (index == textColorAttr) {
                textView.setTextColor(a.getColorStateList(index));
            } else if (index == hintColorAttr) {
                textView.setHintTextColor(a.getColorStateList(index));
            } else if (index == imeOptionsAttr) {
                // The attribute is read as a string and passed as private IME options, not as the
                // IME action flags.
                textView.setPrivateImeOptions(a.getString(index));
            } else if (index == cursorDrawableAttr) {
                int cursorDrawableRes = a.getResourceId(index, 0);
                if (cursorDrawableRes != 0) {
                    setCursorDrawable(textView, cursorDrawableRes);
                }
            }
        }
        a.recycle();
    }

    /**
     * Works in two steps. It first sets the resource id the TextView uses when it later creates
     * its cursor. Then it replaces the cursor drawable already held by the TextView's editor
     * object, which is null for non-editable views. Any reflection failure stops the remaining
     * steps silently, so the resource id may already be changed when the drawable is not.
     */
    public static void setCursorDrawable(TextView view, int resId) {
        try {
            if (cursorDrawableResField == null) {
                cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorDrawableResField.setAccessible(true);
            }
            cursorDrawableResField.set(view, resId);
            // Redraws so the new resource id can take effect on the next draw.
            view.invalidate();
            if (editorField == null) {
                editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
            }
            Object editor = editorField.get(view);
            if (editor != null) {
                if (cursorDrawableField == null) {
                    cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
                    cursorDrawableField.setAccessible(true);
                }
                Drawable cursorDrawable = view.getContext().getResources().getDrawable(resId);
                cursorDrawableField.set(editor, cursorDrawable);
            }
        } catch (Exception e) {
            // hidden fields are not available, the cursor stays unchanged
        }
    }

    public static void applyCommentTextStyle(CommentTextView commentTextView, AttributeSet attrs, int defStyleAttr) {
        // The XML attributes are read first. The method's third argument is passed as the default
        // style resource, with 0 as the default style attribute.
        TypedArray a = commentTextView.getContext().getTheme().obtainStyledAttributes(attrs, CommentResources.styleable.CommentTextView, 0, defStyleAttr);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int index = a.getIndex(i);
            if (index == CommentResources.styleable.CommentTextView_mz_comment_sdk_selected_color) {
                commentTextView.setSelectedTextColor(a.getColor(index, 0));
            } else if (index == CommentResources.styleable.CommentTextView_mz_comment_sdk_unselected_color) {
                commentTextView.setUnSelectedTextColor(a.getColor(index, 0));
            } else if (index == CommentResources.styleable.CommentTextView_mz_comment_sdk_selected) {
                commentTextView.setMzSelected(a.getBoolean(index, false));
            } else if (index == CommentResources.styleable.CommentTextView_mz_comment_sdk_background_sets) {
                int setsId = a.getResourceId(index, 0);
                // A resource id of 0 means no reference was given, so the current sets are kept.
                if (setsId != 0) {
                    commentTextView.setBackgroundSets(setsId);
                }
            } else if (index == CommentResources.styleable.CommentTextView_mz_comment_sdk_current_background) {
                commentTextView.setCurrentBackground(a.getString(index));
            }
        }
        a.recycle();
    }

    public static void applyImageStyle(ImageView imageView, int styleId) {
        TypedArray a = imageView.getContext().getTheme().obtainStyledAttributes(styleId, imageAttrs);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int index = a.getIndex(i);
            if (index == imageDrawableAttr) {
                // An attribute set to @null gives a null drawable here, which clears the image.
                imageView.setImageDrawable(a.getDrawable(index));
            }
        }
        a.recycle();
    }

    public static void applyImageButtonStyle(CommentImageButton imageView, int styleId) {
        // Reads the CommentImageView attributes from a style resource instead of from XML. Unlike
        // applyCommentImageStyle, it does not apply the mask flag.
        TypedArray a = imageView.getContext().getTheme().obtainStyledAttributes(styleId, CommentResources.styleable.CommentImageView);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int index = a.getIndex(i);
            if (index == CommentResources.styleable.CommentImageView_mz_comment_sdk_src_sets) {
                int setsId = a.getResourceId(index, 0);
                if (setsId != 0) {
                    imageView.setSrcSets(setsId);
                }
            } else if (index == CommentResources.styleable.CommentImageView_mz_comment_sdk_current_src) {
                imageView.setCurrentSrc(a.getString(index));
            }
        }
        a.recycle();
    }

    public static void applyRecyclerStyle(CommentRecyclerView recyclerView, int styleId) {
        TypedArray a = recyclerView.getContext().getTheme().obtainStyledAttributes(styleId, CommentResources.styleable.MzRecyclerView);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int index = a.getIndex(i);
            if (index == CommentResources.styleable.MzRecyclerView_listSelectors) {
                Drawable selector = a.getDrawable(index);
                // A missing or unresolvable selector keeps the recycler view's current selector
                // instead of clearing it.
                if (selector != null) {
                    recyclerView.setSelector(selector);
                }
            }
        }
        a.recycle();
    }

    public static void applyCommentImageStyle(CommentImageView commentImageView, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = commentImageView.getContext().getTheme().obtainStyledAttributes(attrs, CommentResources.styleable.CommentImageView, 0, defStyleAttr);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int index = a.getIndex(i);
            if (index == CommentResources.styleable.CommentImageView_mz_comment_sdk_src_sets) {
                int setsId = a.getResourceId(index, 0);
                if (setsId != 0) {
                    commentImageView.setSrcSets(setsId);
                }
            } else if (index == CommentResources.styleable.CommentImageView_mz_comment_sdk_current_src) {
                commentImageView.setCurrentSrc(a.getString(index));
            } else if (index == CommentResources.styleable.CommentImageView_mz_comment_sdk_mask) {
                commentImageView.setMaskEnable(a.getBoolean(index, false));
            }
        }
        a.recycle();
    }

    /**
     * Requires resources to have room for two entries: [0] receives the default theme and [1] the
     * custom theme. It returns true if either is non-zero. Each theme is first looked up in the
     * view's attributes and defStyleAttr. Only a theme still missing is taken from the
     * commentViewTheme theme, so a view that sets only the custom theme gets its default from the
     * referenced theme.
     */
    public static boolean resolveThemeResources(final Context context, final AttributeSet attrs, final int defStyleAttr , final int[] resources) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, CommentResources.styleable.CommentViewTheme , defStyleAttr, 0);
        int defaultThemeRes = a.getResourceId(CommentResources.styleable.CommentViewTheme_mz_comment_sdk_theme_default, 0);
        int customThemeRes = a.getResourceId(CommentResources.styleable.CommentViewTheme_mz_comment_sdk_theme_custom, 0);
        a.recycle();
        if (defaultThemeRes == 0 || customThemeRes == 0) {
            // We could not get the themes from the view, get them from the theme referenced by
            // the commentViewTheme attribute.
            // The view's own attributes take priority over the referenced theme.
            a = context.getTheme().obtainStyledAttributes(attrs, new int[]{CommentResources.attr.commentViewTheme}, defStyleAttr, 0);
            int themeResId = a.getResourceId(0, 0);
            a.recycle();
            // 0 means no theme is referenced, and whatever was found so far, possibly zero, is
            // kept.
            if (themeResId != 0) {
                a = context.getTheme().obtainStyledAttributes(themeResId, CommentResources.styleable.CommentViewTheme);
                // If we got a theme resource from the view, the view does not use the one
                // from the referenced theme.
                // Otherwise we use the one from the referenced theme.
                if (defaultThemeRes == 0) {
                    defaultThemeRes = a.getResourceId(CommentResources.styleable.CommentViewTheme_mz_comment_sdk_theme_default, 0);
                }
                if (customThemeRes == 0) {
                    customThemeRes = a.getResourceId(CommentResources.styleable.CommentViewTheme_mz_comment_sdk_theme_custom, 0);
                }
                a.recycle();
            }
        }
        // Both entries are always written, so a caller sees 0 for a theme that was not found.
        resources[0] = defaultThemeRes;
        resources[1] = customThemeRes;
        return defaultThemeRes != 0 || customThemeRes != 0;
    }
}
