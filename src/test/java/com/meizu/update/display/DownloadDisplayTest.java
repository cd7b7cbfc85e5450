/*
 * Tests the update prompt and the progress relay. DownloadDisplay is built over a live Activity
 * with a callback that records result codes. show() returns the AlertDialog, so the tests read its
 * views and click its buttons. "Later" gives result 1. Accepting while Wi-Fi is reported as
 * connected fetches the file from a ReplacementServer, starts an install activity on a content URI
 * with read permission, and gives result 0. The last test registers an UpdateCallback in
 * ProgressListeners and expects ProgressState calls to reach it in call order.
 */
package com.meizu.update.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.meizu.update.UpdateInfo;
import com.meizu.update.common.DisplayCallback;
import com.meizu.update.common.UpdateCallback;
import com.meizu.update.progress.ProgressListeners;
import com.meizu.update.progress.ProgressState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadDisplayTest {
    @Test
    public void promptShowsVersionAndLaterDefers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the dialog is built, since AlertDialog takes its look from the
        // activity's theme.
        activity.setTheme(android.R.style.Theme_Material_Light);
        UpdateInfo info = new UpdateInfo();
        info.mVersionName = "2.0";
        info.mVersionDesc = "Fixes";
        final List<Integer> results = new ArrayList<>();
        DownloadDisplay display = new DownloadDisplay(activity, new DisplayCallback() {
            @Override
            public void onResult(int result, UpdateInfo i) {
                results.add(result);
            }
        }, info, false, true);
        // show() hands back the dialog it displays, so its message view and buttons can be looked
        // up directly.
        AlertDialog dialog = display.show();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Fixes", message.getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the click queued on the main looper before the results are read.
        ShadowLooper.idleMainLooper();
        assertEquals("[1]", results.toString());
    }

    @Test
    public void acceptedUpdateOpensTheInstallerOnTheProvidersAddress() throws Exception {
        ReplacementServer server = ReplacementServer.start(new File("stubs/replacement/data.json"), 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(android.R.style.Theme_Material_Light);
        // Reports an active, connected Wi-Fi network to the code under test before the dialog is
        // accepted.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        UpdateInfo info = new UpdateInfo();
        // The address is built from the server's own base URL, since the server picks its port at
        // start.
        info.mUpdateUrl = server.baseUrl() + "/modules/wasabi_V1.0.0.1.zip"; // any file the stand-in serves
        final List<Integer> results = new ArrayList<>();
        new DownloadDisplay(activity, (result, i) -> results.add(result), info, false, true).show()
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The loop's update step both counts and sleeps 50 ms, so it waits at most about 5 s, and
        // ends as soon as a result has been recorded.
        for (int i = 0; i < 100 && results.isEmpty(); i++, Thread.sleep(50)) ShadowLooper.idleMainLooper();
        server.stop();
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The installer gets a content URI under a file-provider authority rather than a file
        // path, which is why the read-permission flag is checked next.
        assertEquals("content://com.tencent.qqlive.player.meizu.updateFileProvider/update_cache/update.apk",
                String.valueOf(install.getData()));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("[0]", results.toString());
    }

    @Test
    public void progressReachesRegisteredListeners() {
        final List<String> seen = new ArrayList<>();
        UpdateCallback cb = new UpdateCallback() {
            @Override
            public void onStateChanged(int state, boolean fromUser) {
                seen.add("state" + state);
            }

            @Override
            public void onProgressChanged(int progress) {
                seen.add("p" + progress);
            }
        };
        // The local cb keeps the callback reachable for the whole test, so the weak reference
        // cannot be cleared before the updates run.
        ProgressListeners.getListeners().add(new WeakReference<>(cb));
        ProgressState.updateState(3);
        ProgressState.updateProgress(40);
        // The expected string shows both order and form: the state update comes before the
        // progress update, each as one entry.
        assertEquals("[state3, p40]", seen.toString());
    }
}
