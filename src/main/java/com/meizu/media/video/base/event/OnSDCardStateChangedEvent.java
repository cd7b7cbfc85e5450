/*
 * EventCast needs exactly two posted arguments here: intent and mount state.
 */
package com.meizu.media.video.base.event;

import android.content.Intent;

/** Receiver of the EventCast tag "OnSDCardStateChangedEvent". */
public interface OnSDCardStateChangedEvent {
    void onSDCardStateChanged(Intent intent, boolean mounted);
}
