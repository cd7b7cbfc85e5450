/*
 * A holder with no view whose bindData does nothing, plus a listener interface with a primary and
 * a secondary action callback.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import com.meizu.media.video.base.widget.TabPagerFragment;

public class EmptyHolder extends TabPagerFragment {
    protected EmptyHolder() {
        super(null);
    }

    @Override
    public void bindData(Object entity, int position) {
    }

    public static interface OnEmptyActionListener {
        public void onAction();

        public void onSecondaryAction();
    }
}
