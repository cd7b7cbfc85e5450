// Stand-in for the vendor app-update SDK (plug-in update part): with no update server it finds no update.
package com.meizu.update.util;

public class PluginUpdateRequest {
    private long checkInterval;
    private PluginInfo plugin;

    public void setCheckInterval(long ms) { checkInterval = ms; }
    public long getCheckInterval() { return checkInterval; }
    public void setPlugin(PluginInfo plugin) { this.plugin = plugin; }
    public PluginInfo getPlugin() { return plugin; }
}
