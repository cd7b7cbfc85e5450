/*
 * Drives MzAccount2BindActivity through Robolectric. The activity is started with an intent
 * carried in the "info" extra, and it must relaunch that intent for a result under
 * REQUEST_CODE_TOKEN. It must then finish once any result comes back, here a cancellation with no
 * data. AppContextHolder is initialised before the activity is built, so it is already set when
 * setup() runs onCreate.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meizu.media.video.base.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The bind screen opens the account system's intent and closes once that screen answers. */
@RunWith(RobolectricTestRunner.class)
public class MzAccount2BindActivityTest {

    @Test
    public void opensTheGivenIntentAndFinishesOnItsResult() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Intent info = new Intent("com.meizu.account.BIND");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MzAccount2BindActivity.class).putExtra("info", info);
        // setup() runs create, start, post-create and resume, so the forwarded launch is already
        // recorded by the shadow when it is read below.
        ActivityController<MzAccount2BindActivity> controller = Robolectric.buildActivity(MzAccount2BindActivity.class, start).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // getNextStartedActivityForResult takes the first recorded startActivityForResult call.
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertEquals("com.meizu.account.BIND", forResult.intent.getAction());
        assertEquals(MzAccount2BindActivity.REQUEST_CODE_TOKEN, forResult.requestCode);
        // The result is fed back as RESULT_CANCELED, so the screen must close even when the bind
        // is cancelled, not only when it succeeds.
        shadow.receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
    }
}
