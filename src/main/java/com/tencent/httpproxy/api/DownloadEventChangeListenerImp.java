/*
 * Turns network-type and front/back switches into numeric events for the download manager from
 * FactoryManager, and keeps ProxyInitializer's handler-ready flag and the ProxyTask in step with
 * the network type. The instance is created on the first getInstance call.
 */
package com.tencent.httpproxy.api;

import com.tencent.httpproxy.ProxyInitializer;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.core.ProxyTask;

public class DownloadEventChangeListenerImp implements IDownloadEventChangeListener {

    private static DownloadEventChangeListenerImp mDownloadEvent = null;

    public static DownloadEventChangeListenerImp getInstance(){
        if(null == mDownloadEvent){
            mDownloadEvent = new DownloadEventChangeListenerImp();
        }
        return mDownloadEvent;
    }


    @Override
    public void onNetworkChange(int oldNetWorkType, int newNetWorkType) {
        // The two ifs run one after the other. Type 1 pushes 1 and 10, then the else below pushes
        // 10 again and clears the ready flag. Type 2 pushes 2 then 9, sets ready and may start
        // ProxyTask. Any other type pushes 2 and 10 and clears the flag.
        if(newNetWorkType == 1) {
            FactoryManager.getDownloadManager().pushEvent(1);
            FactoryManager.getDownloadManager().pushEvent(10);
        }else{
            FactoryManager.getDownloadManager().pushEvent(2);
        }
        if (newNetWorkType == 2) {
            FactoryManager.getDownloadManager().pushEvent(9);
            ProxyInitializer.setHandlerReady(true);
            if(!ProxyTask.getInstance().isRunning()) {
                try{
                    // start() runs on a new thread, not the thread delivering the callback. The
                    // catch only covers failures in creating or starting that thread.
                    new Thread(new Runnable() {
                        public void run() {
                            ProxyTask.getInstance().start();
                        }
                    }).start();
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }

            }
        } else {
            FactoryManager.getDownloadManager().pushEvent(10);
            ProxyInitializer.setHandlerReady(false);
        }
    }

    @Override
    public void onSwitchFront() {
        // Any exception from the manager is printed and swallowed, so these lifecycle callbacks
        // never throw to their caller.
        try{
            FactoryManager.getDownloadManager().appToFront();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public void onSwitchBackground() {
        try{
            FactoryManager.getDownloadManager().appToBack();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
