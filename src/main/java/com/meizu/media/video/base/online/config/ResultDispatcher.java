/*
 * Holds one shared dispatcher that forwards an integer result and a detail string to at most one
 * listener; callers get it through getInstance, set a listener, then report through notifyResult.
 */
package com.meizu.media.video.base.online.config;

import android.content.Context;

import com.meizu.media.video.base.AppContextHolder;

public class ResultDispatcher {
    protected static ResultDispatcher instance ;
    public static interface ResultListener {
        void onResult(int result, String detail);
    }
    private ResultListener listener;
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
    private Context context;

    private ResultDispatcher(Context context){
        this.context = context;
    }

    /**
     * Synchronized so racing first calls build a single instance; the context passed on later
     * calls is ignored.
     */
    private static synchronized void createInstance(Context context) {
        if(instance==null ){
            instance = new ResultDispatcher(context);
        }
    }

    public static ResultDispatcher getInstance()  {
        ResultDispatcher.createInstance(AppContextHolder.getContext());
        return instance;
    }
    /**
     * Results sent while no listener is set are dropped, not queued.
     */
    public void notifyResult(int result,String detail){
        if(listener!=null){
            listener.onResult(result,detail);
        }
    }
}
