/*
 * Constant tables only: a view passes one of these arrays to obtainStyledAttributes and then reads
 * each value at the matching index constant.
 */
package com.meizu.media.comment.util.reflect;

import com.meizu.media.comment.R;

/**
 * Attribute sets the comment views read from their theme styles (ThemeAttributes): public framework
 * attributes, each array sorted by id as obtainStyledAttributes needs, with the index of each
 * attribute in its array; and the module's own styleables.
 */
public class ReflectR {
    public static class Styleable {
        /**
         * The index constants below are positions in this array, so reordering or inserting an
         * entry means renumbering them; for example, alpha is read at index 2.
         */
        public static final int[] VIEW_ATTRS = {android.R.attr.background, android.R.attr.padding, android.R.attr.alpha};
        public static final int VIEW_BACKGROUND = 0;
        public static final int VIEW_PADDING = 1;
        public static final int VIEW_ALPHA = 2;
        /**
         * Five entries at indices 0 to 4, with the cursor drawable last at index 4.
         */
        public static final int[] TEXT_ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.textColorHint,
                android.R.attr.imeOptions, android.R.attr.textCursorDrawable};
        public static final int TEXT_SIZE = 0;
        public static final int TEXT_COLOR = 1;
        public static final int TEXT_HINT_COLOR = 2;
        public static final int TEXT_IME_OPTIONS = 3;
        public static final int TEXT_CURSOR_DRAWABLE = 4;
        public static final int[] IMAGE_ATTRS = {android.R.attr.src};
        public static final int IMAGE_DRAWABLE = 0;
        /**
         * Buttons and image views share the CommentImageView styleable, so BUTTON_SRC_SETS and
         * IMAGE_VIEW_SRC_SETS are the same index.
         */
        public static final int[] BUTTON_ATTRS = R.styleable.CommentImageView;
        public static final int BUTTON_SRC_SETS = R.styleable.CommentImageView_mz_comment_sdk_src_sets;
        public static final int[] IMAGE_VIEW_ATTRS = R.styleable.CommentImageView;
        public static final int IMAGE_VIEW_SRC_SETS = R.styleable.CommentImageView_mz_comment_sdk_src_sets;
        public static final int[] RECYCLER_ATTRS = R.styleable.MzRecyclerView;
        public static final int RECYCLER_SELECTOR = R.styleable.MzRecyclerView_listSelectors;
        /**
         * A single theme attribute id, not an array like the other *_ATTRS fields.
         */
        public static final int COMMENT_IMAGE_ATTRS = R.attr.commentViewTheme;
        /**
         * THEME_ATTRS and THEME_CUSTOM point to the same generated array, so an index from either
         * one fits both.
         */
        public static final int[] THEME_ATTRS = R.styleable.CommentViewTheme;
        public static final int THEME_DEFAULT = R.styleable.CommentViewTheme_mz_comment_sdk_theme_default;
        public static final int[] THEME_CUSTOM = R.styleable.CommentViewTheme;
    }
}
