package com.meizu.media.video.base.online.ui.module.holder;

import com.meizu.media.video.base.widget.BaseItemViewHolder;

/**
 * Holder whose bind does nothing, declaring a retry/dismiss callback interface for placeholder
 * items.
 */
public class PlaceholderViewHolder extends BaseItemViewHolder {
    public interface PlaceholderCallback {
        void onRetry();

        void onDismiss();
    }

    @Override
    public void bindItem(Object item, int position) {
    }

    protected PlaceholderViewHolder() {
        super(null);
    }
}
