/*
 * A process-wide relay that hands integer-coded events and a message to at most one listener; the
 * single instance is created lazily from the application context.
 */
package com.meizu.media.video.base.online.a;

import android.content.Context;

import com.meizu.media.video.base.AppContextHolder;

public class OnlineEventDispatcher {
    
    protected static OnlineEventDispatcher instance;
    
    private Context context;
    
    /**
     * A new listener replaces the previous one, and passing null stops delivery.
     */
    public void setListener(OnlineEventListener listener) {
        this.listener = listener;
    }

    private OnlineEventListener listener;
    
    private OnlineEventDispatcher(Context context) {
        this.context = context;
    }
    
    private static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new OnlineEventDispatcher(context);
        }
    }
    
    public static OnlineEventDispatcher getInstance() {
        initialize(AppContextHolder.getAppContext());
        return instance;
    }
    
    /**
     * Events raised while no listener is set are dropped, not queued.
     */
    public void notifyEvent(int eventName, String eventMsg) {
        if (listener != null) {
            listener.onEvent(eventName, eventMsg);
        }
    }
    
    public static interface OnlineEventListener {
        void onEvent(int eventName, String eventMsg);
    }
}
