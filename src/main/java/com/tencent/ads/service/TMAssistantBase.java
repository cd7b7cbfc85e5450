/*
 * Abstract adapter over an app-store download service. Subclasses implement init, start and
 * constant lookup, and may keep the Context here through setContext for later use.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.os.Bundle;

/** The app-store downloader SDK as the ad SDK sees it (TMAssistantService reflects into it). */
public abstract class TMAssistantBase {
    /**
     * Null until a subclass calls setContext.
     */
    private Context context;

    public abstract void init(Context context);

    public abstract boolean start(Bundle bundle);

    /** Key 1..8: the SDK's names for package, version code, channel, via, auto download/install, app ids. */
    public abstract String getConstValue(int key);

    protected void setContext(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }
}
