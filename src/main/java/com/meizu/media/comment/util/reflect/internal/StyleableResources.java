/*
 * Holds attribute arrays and the indices used to read them back from a TypedArray; it repeats the
 * sets in ReflectR under other names, so a change to one table is not seen by the other.
 */
package com.meizu.media.comment.util.reflect.internal;

import com.meizu.media.comment.R;

/**
 * Attribute sets for CommentStyleUtils: public framework attributes (arrays sorted by id, with the
 * index of each attribute) and the module's own styleables.
 */
public class StyleableResources {
    /**
     * backgroundAttr, paddingAttr and alphaAttr are positions in this array and must move with it.
     */
    public static final int[] backgroundAttrs = {android.R.attr.background, android.R.attr.padding, android.R.attr.alpha};
    public static final int backgroundAttr = 0;
    public static final int paddingAttr = 1;
    public static final int alphaAttr = 2;
    public static final int[] textAttrs = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.textColorHint,
            android.R.attr.imeOptions, android.R.attr.textCursorDrawable};
    public static final int textSizeAttr = 0;
    public static final int textColorAttr = 1;
    public static final int hintColorAttr = 2;
    public static final int imeOptionsAttr = 3;
    public static final int cursorDrawableAttr = 4;
    public static final int[] imageAttrs = {android.R.attr.src};
    public static final int imageDrawableAttr = 0;
    /**
     * For the generated styleables the index comes from R, so it stays correct when the
     * styleable's attributes change.
     */
    public static final int[] selectorAttrs = R.styleable.MzRecyclerView;
    public static final int selectorAttr = R.styleable.MzRecyclerView_listSelectors;
    public static final int[] selectedAttrs = R.styleable.CommentTextView;
    public static final int selectedAttr = R.styleable.CommentTextView_mz_comment_sdk_selected;
    public static final int[] srcAttrs = R.styleable.CommentImageView;
    public static final int srcAttr = R.styleable.CommentImageView_mz_comment_sdk_src_sets;
    /**
     * maskAttr is an index into srcAttrs, the CommentImageView styleable.
     */
    public static final int maskAttr = R.styleable.CommentImageView_mz_comment_sdk_mask;
    public static final int[] themeAttrs = R.styleable.CommentViewTheme;
    /**
     * themeAttr is a single attr id; themeRefAttrs wraps the same id in a one-element array for
     * calls that need an int[].
     */
    public static final int themeAttr = R.attr.commentViewTheme;
    public static final int[] themeRefAttrs = {R.attr.commentViewTheme};
}
