/*
 * A frame holding one prompt TextView filled from dsrInfo's text. Its visibility follows the
 * active flag: active shows it, deactive hides it with GONE, and destroy deactivates it and
 * removes its child.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.service.AdMonitor;

/**
 * The voice (DSR) ad overlay: it prompts the viewer to speak the ad's phrase. Speech recognition
 * runs on the voice service named in the config; this view only shows the prompt while active.
 */
public class AdDsrView extends FrameLayout {
    private final AdItem.DsrInfo dsrInfo;
    private final AdMonitor monitor;
    private final TextView prompt;
    private boolean active;

    public AdDsrView(Context context, AdItem.DsrInfo dsrInfo, boolean portrait, AdMonitor monitor,
            AdView adView, AdServiceHandler handler) {
        super(context);
        this.dsrInfo = dsrInfo;
        this.monitor = monitor;
        prompt = new TextView(context);
        // A null dsrInfo gives an empty prompt instead of failing.
        prompt.setText(dsrInfo == null ? "" : dsrInfo.text);
        addView(prompt);
        // Sets the text size for the starting orientation; call updateUI again after rotation.
        updateUI(portrait);
    }

    public void active() {
        active = true;
        setVisibility(VISIBLE);
    }

    public void deactive() {
        active = false;
        setVisibility(GONE);
    }

    public boolean isActive() {
        return active;
    }

    public void updateUI(boolean portrait) {
        // 12 sp in portrait and 16 sp in landscape, since setTextSize(float) uses sp.
        prompt.setTextSize(portrait ? 12 : 16);
    }

    public void destroy() {
        deactive();
        removeAllViews();
    }
}
