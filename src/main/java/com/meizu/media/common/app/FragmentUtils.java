package com.meizu.media.common.app;

import android.support.v4.app.Fragment;

public class FragmentUtils {

    /**
     * Checks if {@link ResultForwardingFragment#interceptsBack()} is true for
     * the nearest ancestor of that type.
     */
    public static boolean parentInterceptsBack(Fragment childFragment) {
        // Only the nearest ResultForwardingFragment ancestor decides; farther ones are not asked.
        // With no such ancestor the result is false.
        Fragment parentFragment = childFragment.getParentFragment();
        while (parentFragment != null) {
            if (parentFragment instanceof ResultForwardingFragment) {
                return ((ResultForwardingFragment) parentFragment).interceptsBack();
            }
            parentFragment = parentFragment.getParentFragment();
        }
        return false;
    }

}
