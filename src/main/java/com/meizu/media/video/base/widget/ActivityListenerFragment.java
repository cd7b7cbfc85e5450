/*
 * Ties a fragment's lifetime to a listener list kept by the host activity: one empty anonymous
 * ActivityListener per instance is registered in onCreate, and the same object is unregistered in
 * onDestroy, so each registration has a matching removal.
 */
package com.meizu.media.video.base.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meizu.media.video.base.VideoMainAbstractActivity;

public abstract class ActivityListenerFragment extends Fragment {
    VideoMainAbstractActivity.ActivityListener activityListener = new VideoMainAbstractActivity.ActivityListener() {
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoMainAbstractActivity.registerListener(this.getActivity(), activityListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        VideoMainAbstractActivity.unregisterListener(this.getActivity(), activityListener);
    }
}
