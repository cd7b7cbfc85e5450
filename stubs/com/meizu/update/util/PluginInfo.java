// Stand-in for the vendor app-update SDK (plug-in update part): with no update server it finds no update.
package com.meizu.update.util;

public class PluginInfo {
    public final String id;
    public final String versionName;
    public final String hostPackage;
    public final int type;

    public PluginInfo(String id, String versionName, String hostPackage, int type) {
        this.id = id;
        this.versionName = versionName;
        this.hostPackage = hostPackage;
        this.type = type;
    }
}
