// Stand-in for outside code
package com.meizu.update.util;

public class PluginInfo {
}
