// Stand-in for the vendor app-update SDK (plug-in update part): with no update server it finds no update.
package com.meizu.update.component;

import com.meizu.update.util.PluginUpdateInfo;

import java.util.List;

public interface PluginCheckListener {
    /** code 0 with the updates found (empty when none), or an error code with null. */
    void onResult(int code, List<PluginUpdateInfo> list);
}
