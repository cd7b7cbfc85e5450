/*
 * Stores one int, the container id a fragment last reported, for action-bar code to read back
 * through getFunctionsFragmentId. It is 0 until a fragment reports, and each report replaces the
 * last.
 */
package com.meizu.media.video.base;

import flyme.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens that host action-bar fragments. A fragment attached to it reports its
 * container id through {@link #setFunctionsForFragment(int)} (BaseActionBarFragment.onAttach).
 */
public class VideoBaseActivity extends AppCompatActivity {
    private int functionFragmentId;

    /** Records the id of the fragment whose functions the action bar now serves; subclasses add to it. */
    public void setFunctionsForFragment(int id) {
        functionFragmentId = id;
    }

    public int getFunctionsFragmentId() {
        return functionFragmentId;
    }
}
