/*
 * Installs an APK file either silently or through the platform installer. It first checks that the
 * file exists and counts consecutive misses in a static counter, asking the caller through
 * InstallCallback to try again. When the running app's own package is a system app, it installs
 * through InstallUtils and reports the outcome to the listener. Otherwise it opens the installer,
 * but only if the caller allows it. The listener learns which path was taken through
 * onInstallType(true or false).
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.util.Log;

import com.meizu.media.utilslibrary.AppInfoUtils;
import com.meizu.media.utilslibrary.InstallUtils;
import com.meizu.media.utilslibrary.install.InstallListener;

import java.io.File;

public class ApkHelper {
    private static final String TAG = "ApkHelper";
    private static String lastPath = "";
    /**
     * Shared by every call and kept for the life of the process, so misses for different APK paths
     * add to one count. It is reset to zero when a file is found or after the third miss.
     */
    private static int installRetryCount = 0;

    //判断是否有系统安装权限
    public static boolean checkPermission(Context context, String packageName) {
        return AppInfoUtils.isSystemApp(context, packageName);
    }

    public static void doInstall(final Context context, String pkgName, String apkName, boolean useInstaller, final InstallListener listener, ApkHelper.InstallCallback callback){
        //move success but file not exists
        File file = new File(apkName);
        if(!file.exists()) {
            Log.d(TAG,"doInstall apkFile not exists");
            // Example: the first and second consecutive misses raise the count to 1 and 2 and call
            // onApkMissing. The third miss makes it 3, which is above 2, so the count is reset and
            // the method returns without a callback.
            installRetryCount ++;
            //give up after three misses
            if(installRetryCount > 2) {
                Log.d(TAG,"doInstall move apkFile fail");
                installRetryCount = 0;
                return;
            }
            if(callback != null) {
                callback.onApkMissing();
            }
            return;
        } else {
            installRetryCount = 0;
        }

        //System apk
        String appName = context != null?context.getPackageName():"";
        // The check uses the caller's own package from the context, not pkgName. With a null
        // context an empty package name is checked.
        if (checkPermission(context, appName)) {
            if (listener != null) {
                listener.onInstallType(true);
            }
            InstallUtils.installApk(context, apkName, new InstallUtils.InstallCallback(){
                @Override
                public void onSuccess() {
                    if (listener != null) {
                        listener.onInstallSuccess();
                    }
                }
                @Override
                public void onFailure(Exception e) {
                    if (listener != null) {
                        listener.onInstallFail(e);
                    }
                }
            });
        } else {
            //Not a system app: open the installer if allowed
            if ( useInstaller) {
                // When useInstaller is false on this path, nothing is installed and the listener
                // receives no call at all.
                InstallUtils.openApkInstaller(context, apkName);
                if (listener != null) {
                    listener.onInstallType(false);
                }
            }
        }
    }

    /**
     * Called only on the first and second consecutive misses of the APK file.
     */
    public interface InstallCallback {
        void onApkMissing();
    }
}
