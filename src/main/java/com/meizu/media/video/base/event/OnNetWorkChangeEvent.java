/*
 * A post under this tag must pass two arguments: intent and connectivity.
 */
package com.meizu.media.video.base.event;

import android.content.Intent;

/** Receiver of the EventCast tag "OnNetWorkChangeEvent". */
public interface OnNetWorkChangeEvent {
    void onNetWorkChange(Intent intent, boolean isConnected);
}
