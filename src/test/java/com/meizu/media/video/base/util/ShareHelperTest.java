/*
 * Registers two share targets through AppStart, asks ShareHelper to share a video, opens the
 * ChooserActivity it launched, and picks the only target listed. The pick must send a plain-text
 * intent to the chosen component, and its text must carry the video details link.
 */
package com.meizu.media.video.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.meizu.share.activity.ChooserActivity;
import com.tencent.qqlive.player.meizu.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    @Test
    public void chooserPickForwardsTheShareLinkToTheTarget() {
        Application app = RuntimeEnvironment.getApplication();
        // This target has no label (null); the second target is registered only so the chooser can
        // leave it out.
        AppStart.addShareTarget(app, "com.example.notes", "com.example.notes.ShareActivity", null);
        AppStart.addShareTarget(app, "com.taobao.taobao", "com.etao.feimagesearch.IrpActivity", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareHelper.getInstance().share(activity, "id1", "A film", "", "2", "s1", "v1", "cp1", "Film", "");
        Intent chooserIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooserActivity.class.getName(), chooserIntent.getComponent().getClassName());

        // The chooser intent is only recorded on the activity, so it is built into a
        // ChooserActivity by hand.
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, chooserIntent).setup().get();
        assertEquals(1, chooser.getTargets().size()); // the filtered taobao component is left out
        chooser.choose(0);
        // Idling runs any work choose posted. The forwarded intent is then read from the
        // application's shadow, not the activity's.
        ShadowLooper.idleMainLooper();

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.ShareActivity"), sent.getComponent());
        assertEquals("text/plain", sent.getType());
        // The shared text is used as the failure message, so a mismatch prints it in full.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("/video/h5/details?type="));
    }
}
