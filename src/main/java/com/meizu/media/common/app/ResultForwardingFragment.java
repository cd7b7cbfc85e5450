/*
 * Fragment that passes the next activity result to one pending target fragment, and offers an
 * interceptsBack hook that parentInterceptsBack reads for descendant fragments.
 */
package com.meizu.media.common.app;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Simple fragment that forwards activity results to a pending child fragment.
 */
public abstract class ResultForwardingFragment extends Fragment {
    private Fragment resultTarget;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The target is cleared before forwarding, so it receives exactly one result. Later
        // results fall back to the default handling.
        if (resultTarget != null) {
            Fragment fragment = resultTarget;
            resultTarget = null;
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Defaults to false; subclasses override it to claim back handling.
     */
    public boolean interceptsBack() {
        return false;
    }

}
