/*
 * Registers two labelled share targets, opens VideoShareActivity with a title, vid and channel
 * type in its extras, and collects every non-empty text under its decor view. The test then checks
 * that both labels are shown. texts walks the view tree depth-first, adding a TextView's text
 * before visiting any children. The order therefore follows the layout, but only membership is
 * asserted.
 */
package com.meizu.media.video.base.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.media.video.base.AppContextHolder;
import com.tencent.qqlive.player.meizu.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoShareActivityTest {
    /**
     * A view that is both a TextView and a ViewGroup adds its own text and then its children's.
     * Empty texts are skipped.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void sharePanelListsTheShareTargets() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // Both targets get labels here, and those labels are what the panel must show.
        AppStart.addShareTarget(app, "com.example.notes", "com.example.notes.ShareActivity", "Notes");
        AppStart.addShareTarget(app, "com.example.mail", "com.example.mail.ComposeActivity", "Mail");
        Intent intent = new Intent(app, VideoShareActivity.class);
        intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_TITLE", "Film");
        intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_VID", "v1");
        intent.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_CHANNEL_TYPE", "2");
        VideoShareActivity activity = Robolectric.buildActivity(VideoShareActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        // shown is the failure message, so a miss prints every text that was found.
        assertTrue(shown.toString(), shown.contains("Notes") && shown.contains("Mail"));
    }
}
