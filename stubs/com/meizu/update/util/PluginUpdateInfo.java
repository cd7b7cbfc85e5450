// Stand-in for the vendor app-update SDK (plug-in update part): with no update server it finds no update.
package com.meizu.update.util;

public class PluginUpdateInfo {
    public String id;
    public String versionName;
    public String url;
}
