/*
 * A post under this tag must carry three arguments: id, type, flag.
 */
package com.meizu.media.video.base.event;

/** Receiver of the EventCast tag "OnSubscribeChangedEvent". */
public interface OnSubscribeChangedEvent {
    void onSubscribeChanged(String id, String type, boolean subscribed);
}
