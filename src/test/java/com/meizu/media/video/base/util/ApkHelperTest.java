/*
 * Calls ApkHelper.doInstall twice with the same package name and listeners, recording every
 * listener and callback call in events, in order. The first call uses an empty file that exists in
 * the cache directory. The second uses a path that does not exist. The expected list shows the
 * first call choosing a non-silent install and reporting nothing else, and the second reporting
 * only the missing APK.
 */
package com.meizu.media.video.base.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meizu.media.utilslibrary.install.InstallListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApkHelperTest {
    @Test
    public void nonSystemAppUsesTheInstallerAndAMissingApkIsReported() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        InstallListener listener = new InstallListener() {
            @Override
            public void onInstallType(boolean silent) {
                events.add("type:" + silent);
            }

            @Override
            public void onInstallSuccess() {
                events.add("ok");
            }

            @Override
            public void onInstallFail(Exception e) {
                events.add("fail");
            }
        };
        ApkHelper.InstallCallback callback = new ApkHelper.InstallCallback() {
            @Override
            public void onApkMissing() {
                events.add("missing");
            }
        };
        File apk = new File(app.getCacheDir(), "clips.apk");
        // The file is left empty; the first call must still report only its install type.
        new FileOutputStream(apk).close();
        ApkHelper.doInstall(app, "com.flyme.videoclips", apk.getPath(), true, listener, callback);
        ApkHelper.doInstall(app, "com.flyme.videoclips", apk.getPath() + ".gone", true, listener, callback);
        // Neither "ok" nor "fail" appears, so neither call reports a finished install.
        assertEquals("[type:false, missing]", events.toString());
    }
}
