/*
 * A no-argument callback; what a refresh reloads is left to the host.
 */
package com.meizu.media.comment.callback;

/** Called when a comment page is closed from its title bar. */
public interface RefreshListener {
    void onRefresh();
}
