package com.tencent.moduleupdate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qqlive.player.meizu.TencentApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import replacement.ReplacementServer;

/** J36: the app's start runs the module updater, which asks the update CGI (the replacement) about its modules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UpdateLibHelperTest.OnWifi.class)
public class UpdateLibHelperTest {
    private static ReplacementServer server;

    /** The app started on a device that is on Wi-Fi. */
    public static class OnWifi extends TencentApplication {
        @Override
        public void onCreate() {
            shadowOf((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                            true, NetworkInfo.State.CONNECTED));
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start(new File("stubs/replacement/data.json"), 0);
        System.setProperty("qqlive.update.server", "127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("qqlive.update.server");
        server.stop();
    }

    @Test
    public void startAsksTheUpdateCgiAboutTheArchitectureModuleAndP2p() throws Exception {
        String log = "";
        for (int i = 0; i < 100 && !log.contains("p2p 无对应的升级信息"); i++) {
            Thread.sleep(50);
            log = "";
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ModuleUpdate")) {
                log += item.msg.replace(" 模块 ", " ") + "\n";
            }
        }
        // the data file offers an update of player_core_c and has no record of p2p
        assertTrue(log, log.contains("CGI 接收到有更新文件模块名：player_core_c；可以更新的版本号：V1.0.0.1"));
        assertTrue(log, log.contains("p2p 无对应的升级信息"));
    }
}
