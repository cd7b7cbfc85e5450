package com.meizu.media.comment.view;

/**
 * Callback receiving the url string of a clicked link.
 */
public interface OnLinkClickListener {
	public void onLinkClick(String url);
}
