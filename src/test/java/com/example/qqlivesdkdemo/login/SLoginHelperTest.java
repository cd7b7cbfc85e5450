/*
 * Robolectric tests of how SLoginHelper spreads login state. Each expects an S_SYNC_VIP broadcast
 * carrying the state as fastjson text in s_login_json_str, and the same state saved in BeanCache.
 * The second test starts a local RouteServer and logs in through LoginServiceClient. It then
 * issues a logout while a VIP-update sync still runs, and expects the last broadcast and the saved
 * bean to show the logged-out state.
 */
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
import com.tencent.qqlive.modules.login.service.LoginServiceClient;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.route.RouteConfig;
import com.tencent.qqlive.sdk.LoginManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import routeserver.RouteServer;

import static org.robolectric.Shadows.shadowOf;

/** A login event reaches AccountAuxiliary's watcher, and the login state is saved and sent to the host. */
@RunWith(RobolectricTestRunner.class)
public class SLoginHelperTest {
    @Before
    public void bindLoginService() throws Exception {
        ScreenTexts.bindServices(); // what binding the app's services gives on a device: their binders
    }

    @Test
    public void logoutNotifiesWatcherSavesBeanAndBroadcastsSync() throws Exception {
        // Clears the flag first, so the assertion below can only pass if notifyLogout set it, and
        // registers the watcher before the event is raised.
        AccountAuxiliary.getInstance().setLoggedIn(false);
        AccountAuxiliary.getInstance().registerLoginListener();

        SLoginHelper.getInstance().notifyLogout();
        // AccountAuxiliary uses the flag as "login changed".
        assertTrue(AccountAuxiliary.getInstance().getLoggedIn());

        Intent sync = null;
        // The sync is asynchronous, so the test polls up to 50 times at 50 ms (about 2.5 s),
        // idling the main looper each round so posted work and broadcasts get delivered.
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
        // An empty main login is how the logged-out state shows in the bean.
        assertEquals("", sent.getMainLogin());
        SLoginBean saved = BeanCache.getLoginBean();
        assertNotNull(saved);
        // Equal signs show that the broadcast bean and the saved one come from the same sync.
        assertEquals(sent.getSign(), saved.getSign());
    }

    /** A logout that comes while the sync of an earlier VIP update still runs is saved and sent once that sync ends. */
    @Test
    public void logoutDuringARunningSyncIsSavedAndBroadcastAfterIt() throws Exception {
        RouteServer route = new RouteServer();
        // The local server accepts the login request, and its address takes the place of the route
        // server for this test.
        route.setAcceptLogin(true);
        RouteConfig.setDebugServerAddress(route.address());
        QQUserAccount sso = new QQUserAccount();
        sso.setOpenId("openid-1");
        sso.setAccessToken("token-1");
        sso.setLastSKeyUpdateTime(System.currentTimeMillis());
        LoginManager manager = LoginManager.getInstance(RuntimeEnvironment.getApplication());
        // Feeds the prepared account to the login client. Login completes asynchronously, so the
        // loop waits up to 100 × 50 ms for isLogined.
        LoginServiceClient.getInstance(RuntimeEnvironment.getApplication()).onQQEntryFinish(sso, true, 1);
        for (int i = 0; i < 100 && !manager.isLogined(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(manager.isLogined());

        SLoginHelper.getInstance().notifyVipStateUpdated(); // its sync saves and sends the logged-in state
        manager.doLogout();
        // Waits in 1 ms steps, about 100 ms at most, for doLogout to take effect, so notifyLogout
        // arrives while the earlier sync still runs.
        for (int i = 0; i < 100 && manager.isLogined(); i++) {
            Thread.sleep(1);
        }
        SLoginHelper.getInstance().notifyLogout(); // comes while that sync still runs
        // A fixed wait of about 2.5 s with looper idling, so both the earlier sync and the logout
        // that waited behind it can finish.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = null;
        // Only the last S_SYNC_VIP broadcast is checked; it must carry the logged-out state,
        // showing the logout was not lost behind the running sync.
        for (Intent intent : sent) {
            if ("com.tencent.qqlive.player.meizu.S_SYNC_VIP".equals(intent.getAction())) {
                last = intent;
            }
        }
        assertNotNull(last);
        assertEquals("", JSON.parseObject(last.getStringExtra("s_login_json_str"), SLoginBean.class).getMainLogin());
        assertEquals("", BeanCache.getLoginBean().getMainLogin());
        route.stop();
    }
}
