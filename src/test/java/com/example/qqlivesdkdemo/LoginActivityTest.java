/*
 * Robolectric test of the bind screen. It starts LoginActivity with a username extra, checks the
 * name shown, and taps the wx bind button. It then expects an alert titled
 * dialog_not_found_wechat, with the button still enabled.
 */
package com.example.qqlivesdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.qqlive.player.meizu.R;
import com.meizu.media.video.tencent.online.ui.module.ScreenTexts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The bind screen shows the account and, with no WeChat app, answers a WeChat bind with "WeChat missing". */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void bindLoginService() throws Exception {
        ScreenTexts.bindServices(); // what binding the app's services gives on a device: their binders
    }

    @Test
    public void wechatBindWithoutWechatShowsMissingDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("username", "Ann");
        // setup() drives the activity through create, start and resume, so its views exist before
        // they are looked up.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.bind_account_name)).getText().toString());

        activity.findViewById(R.id.bind_wx_button).performClick();
        // Runs whatever the click posted to the main looper, so the dialog exists before it is
        // fetched.
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_not_found_wechat), shadowOf(dialog).getTitle().toString());
        // Checks that the failed bind leaves the button usable for another try.
        assertTrue(activity.findViewById(R.id.bind_wx_button).isEnabled());
    }
}
