/*
 * EventCast reads this for each matching receiver just before calling it.
 */
package com.meizu.media.video.base.eventcast.poster;

/** Thread a receiver method runs on: the posting thread, or the main thread. */
public enum PosterType {
    POSTING,
    MAIN
}
