package com.tencent.moduleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpdateLibHelperTest {

    @Test
    public void initOnWifiAsksTheUpdateCgiAboutTheArchitectureModule() throws Exception {
        final List<String> queries = new CopyOnWriteArrayList<>();
        HttpServer cgi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cgi.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = ("QZOutputJson={\"ret\":0,\"c_so_url\":\"http://127.0.0.1/libPlayerCore.so\","
                    + "\"c_so_name\":\"player_core_c\",\"c_so_update_ver\":\"V1.0.0.1\",\"c_so_md5\":\"0\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        cgi.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            UpdateLibHelper.host = "127.0.0.1";
            UpdateLibHelper.port = cgi.getAddress().getPort();
            UpdateLibHelper.init(app);

            for (int i = 0; i < 100 && queries.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertTrue(queries.get(0), queries.get(0).startsWith("cmd=51&app_version_name="));
            assertTrue(queries.get(0), queries.get(0).contains("&so_name=player_core_c&so_ver=V0.0.0.0&"));
            assertTrue(queries.get(1), queries.get(1).contains("&so_name=p2p&so_ver=V0.0.0.0&"));
            assertEquals("", UpdateLibHelper.resolveLibraryPath("p2p", "libp2pproxy.so"));
        } finally {
            cgi.stop(0);
        }
    }
}
