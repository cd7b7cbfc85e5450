package com.meizu.update.display;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDisplayTest {
    @Test
    public void promptShowsVersionAndLaterDefers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        AlertDialog dialog = display.show();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Fixes", message.getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[1]", results.toString());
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
        ProgressListeners.getListeners().add(new WeakReference<>(cb));
        ProgressState.updateState(3);
        ProgressState.updateProgress(40);
        assertEquals("[state3, p40]", seen.toString());
    }
}
