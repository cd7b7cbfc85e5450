/*
 * A single callback that hands the barrage ad view to the listener.
 */
package com.tencent.ads.view;

public interface AdBarrageListener {
    void onAdBarrageReceive(AdBarrageView view);
}
