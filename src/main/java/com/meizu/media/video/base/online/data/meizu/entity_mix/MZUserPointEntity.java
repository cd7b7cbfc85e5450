/*
 * Wraps a single MZUserActivityEntity; the getter returns null until setActivity is called.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZUserPointEntity {
    private MZUserActivityEntity activity;

    public MZUserActivityEntity getActivity() {
        return activity;
    }

    public void setActivity(MZUserActivityEntity activity) {
        this.activity = activity;
    }
}
