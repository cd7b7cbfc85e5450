/*
 * Robolectric tests of LoginManager's QQ and WeChat logins against a RouteServer running inside
 * the test. setUp starts the server, initialises QQLiveConfig with test app ids, points
 * RouteConfig at the server and binds the app's services. Result records how one attempt ended,
 * Events records what LoginManager broadcasts to registered listeners as short strings, and
 * waitFor polls for those strings while idling the main looper. Neither QQ nor WeChat is
 * installed, so account logins are started through LoginServiceClient.onQQEntryFinish.
 */
package com.tencent.qqlive.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.qqlive.modules.login.ErrorCode;
import com.tencent.qqlive.modules.login.ILoginListener;
import com.tencent.qqlive.modules.login.OnLoginListener;
import com.tencent.qqlive.modules.login.service.LoginServiceClient;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.route.RouteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.meizu.media.video.tencent.online.ui.module.ScreenTexts;

import routeserver.RouteServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private RouteServer server;
    private Application app;

    /** Records how a login attempt ended. */
    static class Result implements OnLoginListener {
        /**
         * Starts as "none", so an attempt that never ended can be told apart from a failure.
         */
        String end = "none";
        int code;

        public void onStart() {
        }

        public void onSuc(int loginType, UserAccount account) {
            end = "suc";
        }

        public void onFail(int errorCode, String message) {
            end = "fail";
            // code is set only on failure and stays 0 otherwise.
            code = errorCode;
        }

        public void onCancel() {
            end = "cancel";
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new RouteServer();
        app = RuntimeEnvironment.getApplication();
        QQLiveConfig.init(app, "qqlive-test");
        QQLiveConfig.initQQAppId("qq-test-app");
        QQLiveConfig.initWXAppId("wx-test-app");
        RouteConfig.setDebugServerAddress(server.address());
        ScreenTexts.bindServices(); // what binding the app's services gives on a device: their binders
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void qqLoginEndsInQQNotInstalled() throws Exception {
        Result result = new Result();
        final Events events = new Events();
        // Registered before the login so the broadcast failure is caught as well.
        LoginManager.getInstance(app).registerILoginListener(events);
        LoginManager.getInstance(app).doQQLogin(app, true, 1, result);
        // Runs the tasks queued on the main looper before the asserts look at result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail", result.end);
        assertEquals(ErrorCode.Code_QQ_NOT_INSTALL, result.code);
        // the failure also reaches the registered listeners through the login service, message included
        waitFor(() -> events.list.contains("login 2 -3 qq not install"));
    }

    @Test
    public void wxLoginEndsInWeChatNotInstalled() {
        Result result = new Result();
        // No ILoginListener is registered here, so only the callback result is checked.
        LoginManager.getInstance(app).doWXLogin(app, true, 1, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail", result.end);
        assertEquals(ErrorCode.Code_WX_NOT_INSTALL, result.code);
    }

    /** Records the events LoginMgr sends to its listeners. */
    static class Events implements ILoginListener {
        final List<String> list = new ArrayList<>();

        public void onLoginFinish(boolean isMain, int type, int errCode, String errMsg) {
            // The message is appended only for a nonzero code: a success reads "login 2 0" and the
            // QQ failure reads "login 2 -3 qq not install".
            list.add("login " + type + " " + errCode + (errCode == 0 ? "" : " " + errMsg));
        }

        public void onLogoutFinish(boolean isMain, int type) {
            list.add("logout " + type);
        }

        public void onLoginCancel(boolean isMain, int type) {
            list.add("cancel " + type);
        }

        public void onAccountOverdue(boolean isMain, int type) {
            list.add("overdue " + type);
        }

        public void onRefreshFinish(boolean isMain, int type, int errCode) {
            list.add("refresh " + type + " " + errCode);
        }
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms on each pass (about ten
     * seconds), then asserts once more so a timeout fails with an assertion error.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void refusedQQLoginEndsInTheRefusal() throws Exception {
        final Events events = new Events();
        LoginManager.getInstance(app).registerILoginListener(events);
        QQUserAccount sso = new QQUserAccount();
        sso.setOpenId("openid-2");
        sso.setAccessToken("token-2");
        // Hands the QQ account straight to the login service; setAcceptLogin is not called in this
        // test, and the expected code is RouteServer's invalid-token error.
        LoginServiceClient.getInstance(app).onQQEntryFinish(sso, true, 1);
        waitFor(() -> !events.list.isEmpty());
        // startsWith, because the error message follows the code; the whole list is shown if the
        // assertion fails.
        assertTrue(events.list.toString(), events.list.get(0).startsWith("login 2 " + RouteServer.ERR_INVALID_QQ_TOKEN));
        assertFalse(LoginManager.getInstance(app).isQQLogined());
    }

    @Test
    public void qqAccountLogsInGetsVipInfoRefreshesAndLogsOut() throws Exception {
        // Only this test lets the server accept the login.
        server.setAcceptLogin(true);
        final LoginManager manager = LoginManager.getInstance(app);
        final Events events = new Events();
        manager.registerILoginListener(events);
        QQUserAccount sso = new QQUserAccount();
        sso.setOpenId("openid-1");
        sso.setAccessToken("token-1");
        sso.setLastSKeyUpdateTime(System.currentTimeMillis());
        LoginServiceClient.getInstance(app).onQQEntryFinish(sso, true, 1);
        waitFor(() -> events.list.contains("login 2 0"));
        assertTrue(manager.isQQLogined());
        assertEquals("vuserid=10001;vusession=session-10001;", manager.getInnerCookie());

        // Integer.MIN_VALUE marks that no answer has come yet, since 0 is itself a valid result.
        final int[] vip = {Integer.MIN_VALUE};
        LoginManager.IVipInfoRefreshListener vipListener = ret -> vip[0] = ret;
        manager.registerVipInfoRefreshListener(vipListener);
        manager.refreshVipInfo();
        waitFor(() -> vip[0] != Integer.MIN_VALUE);
        assertEquals(0, vip[0]);
        assertFalse(manager.isVip());

        manager.refreshLogin();
        // With this server, a login refresh ends in an overdue event for type 2, and that event is
        // what the test waits for.
        waitFor(() -> events.list.contains("overdue 2"));

        manager.doLogout();
        waitFor(() -> events.list.contains("logout 2"));
        assertFalse(manager.isLogined());
        // The logout must also reach the server, not just clear local state.
        assertTrue(server.received.contains(RouteServer.CMD_NEW_LOGOUT));
    }
}
