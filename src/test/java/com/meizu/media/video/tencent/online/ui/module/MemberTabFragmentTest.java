/*
 * Opens MemberActivity against a ReplacementServer serving data.json and checks the texts shown
 * for the login state and for each combo. One test serves a copy in which the second item of the
 * first combo has no price. Another points RouteConfig at a RouteServer that accepts logins and
 * hands LoginServiceClient a finished account. It then expects the unbind text and the purchase
 * page to open on the buy button.
 */
package com.meizu.media.video.tencent.online.ui.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qqlivesdkdemo.QQLiveH5Activity;
import com.tencent.qqlive.modules.login.service.LoginServiceClient;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.route.RouteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import replacement.ReplacementServer;
import routeserver.RouteServer;

/** The member centre shows the login state and the offers of the server's combo. */
@RunWith(RobolectricTestRunner.class)
public class MemberTabFragmentTest {
    /**
     * Replaced by one test with a server on a modified copy, so tearDown stops whichever one is
     * current.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(new File("stubs/replacement/data.json"), 0);
        System.setProperty("video.server.base", server.baseUrl());
        ScreenTexts.bindServices();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("video.server.base");
    }

    @Test
    public void memberCentreShowsTheCombos() throws Exception {
        Activity activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // The first wait lets the combos load; the second pass collects the texts again until the
        // login label is also visible.
        ScreenTexts.waitFor(activity, "12 months");
        List<String> texts = ScreenTexts.waitFor(activity, "Not logged in");
        assertTrue(texts.toString(), texts.contains("Not logged in") && texts.contains("1 month") && texts.contains("12 months"));
    }

    @Test
    public void comboWithoutAPriceIsListedWithTheOthers() throws Exception {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/replacement/data.json")), StandardCharsets.UTF_8));
        // Removes "price" from dataList item 1 of combos[0], leaving every other field as served.
        data.getJSONArray("combos").getJSONObject(0).getJSONArray("dataList").getJSONObject(1).remove("price");
        File noPrice = File.createTempFile("combos", ".json");
        noPrice.deleteOnExit();
        Files.write(noPrice.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = ReplacementServer.start(noPrice, 0);
        System.setProperty("video.server.base", server.baseUrl());
        Activity activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
        List<String> texts = ScreenTexts.waitFor(activity, "12 months");
        assertTrue(texts.toString(), texts.contains("1 month") && texts.contains("12 months"));
    }

    @Test
    public void signedInUserReachesThePurchasePage() throws Exception {
        RouteServer route = new RouteServer();
        route.setAcceptLogin(true);
        // The route config sends its requests to the local RouteServer, which accepts the login.
        RouteConfig.setDebugServerAddress(route.address());
        QQUserAccount sso = new QQUserAccount();
        sso.setOpenId("openid-1");
        sso.setAccessToken("token-1");
        // The skey update time is set to the current time before the account is handed over.
        sso.setLastSKeyUpdateTime(System.currentTimeMillis());
        Activity activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
        ScreenTexts.waitFor(activity, "12 months");
        // Delivers the account as a finished login with the arguments true and 1.
        LoginServiceClient.getInstance(RuntimeEnvironment.getApplication()).onQQEntryFinish(sso, true, 1);
        List<String> texts = ScreenTexts.waitFor(activity, "Unbind account"); // the login reached the member centre
        route.stop();
        assertTrue(texts.toString(), texts.contains("Unbind account"));
        activity.findViewById(R.id.member_combo_buy_btn).performClick();
        // Only the class name of the started activity's component is compared.
        assertEquals(QQLiveH5Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
