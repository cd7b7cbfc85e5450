// Stand-in for the vendor app-update SDK (plug-in update part): with no update server it finds no update.
package com.meizu.update.component;

public interface PluginDownloadListener {
    /** code 0 with the downloaded file's path, or an error code with null. */
    void onResult(int code, String filePath);
}
