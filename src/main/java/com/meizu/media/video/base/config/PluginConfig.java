/*
 * Holds mutable static plugin settings: an on/off switch, a display name, and the plugin and
 * player package names.
 */
package com.meizu.media.video.base.config;

public class PluginConfig {

    // open the plugin or not
    public static boolean pluginEnabled = true;
    public static String pluginName     = "Youku";

    // 优酷
     public static String pluginPackage = "com.meizu.media.video.plugin.youku";
     public static String playerPackage = "com.youku.phone.player.meizu";
}
