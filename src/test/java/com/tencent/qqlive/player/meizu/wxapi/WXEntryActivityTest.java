/*
 * Robolectric tests that build WXEntryActivity through setup(), pass its onResp a default-valued
 * response of one WeChat SDK type, and check that the activity is finishing afterwards. For a
 * share response they also check what the ShareToWeChatUtils singleton recorded.
 */
package com.tencent.qqlive.player.meizu.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.meizu.share.utils.ShareToWeChatUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import com.meizu.media.video.tencent.online.ui.module.ScreenTexts;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The WeChat callback closes on a login result and hands a share result on. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Before
    public void bindLoginService() throws Exception {
        ScreenTexts.bindServices(); // what binding the app's services gives on a device: their binders
    }

    @Test
    public void loginResultFinishes() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // Checked first, so the later assertTrue shows that onResp caused the finish.
        assertFalse(activity.isFinishing());
        activity.onResp(new SendAuth.Resp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareResultGoesToShareUtilsAndFinishes() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        activity.onResp(new SendMessageToWX.Resp());
        // assertSame, not assertEquals: the utility must hold the very Intent object that launched
        // the activity.
        assertSame(activity.getIntent(), ShareToWeChatUtils.getInstance().getLastResponse());
        assertTrue(activity.isFinishing());
    }
}
