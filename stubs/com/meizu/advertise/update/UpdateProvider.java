// Stand-in for the vendor ad SDK host library: where the plug-in loader gets plug-in updates.
package com.meizu.advertise.update;

import java.io.File;

public interface UpdateProvider {
    /** The downloaded newer plug-in file, or null when there is none. */
    File fetchUpdateFile(String pluginId, String pluginVersionName, int pluginVersionCode);
}
