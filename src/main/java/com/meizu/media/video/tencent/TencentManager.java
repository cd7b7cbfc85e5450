/*
 * Lazily created process-wide singleton holding one enabled flag, which is true until setEnabled
 * changes it; getInstance is synchronized so concurrent first calls share one instance.
 */
package com.meizu.media.video.tencent;

/**
 * Process-wide switch of the Tencent source: the player turns it off when it leaves for the
 * buy-membership page.
 */
public class TencentManager {
    private static TencentManager instance;
    private boolean enabled = true;

    public static synchronized TencentManager getInstance() {
        if (instance == null) {
            instance = new TencentManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
