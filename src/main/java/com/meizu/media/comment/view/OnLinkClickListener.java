package com.meizu.media.comment.view;

/**
 * Implemented by the themed comment views: applies the style stored for a theme key
 * ("default" or "custom", see CommentDataUtils.getThemeType).
 */
public interface OnLinkClickListener {
	public void applyTheme(String theme);
}
