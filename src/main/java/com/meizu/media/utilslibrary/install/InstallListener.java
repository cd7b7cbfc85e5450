/*
 * Callback interface reporting an install's type flag, its success, or the exception that made it
 * fail.
 */
package com.meizu.media.utilslibrary.install;

public interface InstallListener {
    void onInstallType(boolean apk);
    void onInstallSuccess();
    void onInstallFail(Exception e);
}
