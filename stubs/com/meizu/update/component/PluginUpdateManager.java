// Stand-in for outside code
package com.meizu.update.component;

public class PluginUpdateManager {
}
