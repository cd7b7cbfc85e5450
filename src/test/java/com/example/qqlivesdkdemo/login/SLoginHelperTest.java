package com.example.qqlivesdkdemo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.meizu.media.video.base.online.ui.bean.SLoginBean;
import com.meizu.media.video.base.util.BeanCache;
import com.meizu.media.video.tencent.AccountAuxiliary;

import com.meizu.media.video.tencent.online.ui.module.ScreenTexts;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** J7: a login event reaches AccountAuxiliary's watcher, and the login state is saved and sent to the host. */
@RunWith(RobolectricTestRunner.class)
public class SLoginHelperTest {
    @Before
    public void bindLoginService() throws Exception {
        ScreenTexts.bindServices(); // what binding the app's services gives on a device: their binders
    }

    @Test
    public void logoutNotifiesWatcherSavesBeanAndBroadcastsSync() throws Exception {
        AccountAuxiliary.getInstance().setLoggedIn(false);
        AccountAuxiliary.getInstance().registerLoginListener();

        SLoginHelper.getInstance().notifyLogout();
        // AccountAuxiliary uses the flag as "login changed" (P1.md 7.14).
        assertTrue(AccountAuxiliary.getInstance().getLoggedIn());

        Intent sync = null;
        for (int i = 0; i < 50 && sync == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            for (Intent intent : sent) {
                if ("com.tencent.qqlive.player.meizu.S_SYNC_VIP".equals(intent.getAction())) {
                    sync = intent;
                }
            }
        }
        assertNotNull(sync);
        assertTrue(sync.hasCategory("com.meizu.media.video"));
        SLoginBean sent = JSON.parseObject(sync.getStringExtra("s_login_json_str"), SLoginBean.class);
        assertFalse(sent.isVip());
        assertEquals("", sent.getMainLogin());
        SLoginBean saved = BeanCache.getLoginBean();
        assertNotNull(saved);
        assertEquals(sent.getSign(), saved.getSign());
    }
}
