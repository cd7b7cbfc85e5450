// Stand-in for the vendor app-update SDK (plug-in update part): with no update server it finds no update.
package com.meizu.update.component;

import android.content.Context;

import com.meizu.update.util.PluginUpdateInfo;
import com.meizu.update.util.PluginUpdateRequest;

import java.util.Collections;

public class PluginUpdateManager {
    public static void checkPluginUpdate(Context context, PluginCheckListener listener, PluginUpdateRequest request) {
        listener.onResult(0, Collections.<PluginUpdateInfo>emptyList());
    }

    public static void downloadPlugin(Context context, PluginUpdateInfo info, PluginDownloadListener listener) {
        listener.onResult(-1, null);
    }
}
