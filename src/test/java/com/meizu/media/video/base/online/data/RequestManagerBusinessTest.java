package com.meizu.media.video.base.online.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.ui.bean.MemberComboDataBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The program detail call goes RequestManagerBusiness -> MZRequestManager -> MZProperties URL -> HTTP. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerBusinessTest {
    private HttpServer server;
    private final List<String> paths = new ArrayList<>();
    private String reply;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(MZProperties.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        MZRequestManager.createInstance(RuntimeEnvironment.getApplication());
        RequestManagerBusiness.createInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(MZProperties.BASE_URL_PROPERTY);
    }

    @Test
    public void redirectCodeWithTargetGivesStatusMinusOne() {
        reply = "{\"code\":302,\"message\":\"\",\"redirect\":\"http://127.0.0.1:1/elsewhere\",\"value\":null}";
        ResultChannelProgramDetailBean result = RequestManagerBusiness.getInstance().getChannelProgramDetail(
                RequestManagerBusiness.SourceType.MZ_MIX, "2", "3", "7", "32", 0, null);
        assertEquals("-1", result.mStatus.getStatus());
    }

    @Test
    public void pluginReportFollowsRedirectsOnlyUpToTheLimit() {
        reply = "{\"code\":302,\"message\":\"\",\"redirect\":\"\",\"value\":null}";
        Boolean sent = RequestManagerBusiness.getInstance().getPluginReport(
                RequestManagerBusiness.SourceType.MZ_MIX, "device", "app", "1.0", "{}", 0, null, "home");
        assertEquals(Boolean.FALSE, sent);
        assertEquals(4, paths.size());
    }

    @Test
    public void channelVideosRetryAsksForChannelVideosAgain() {
        reply = "{\"code\":302,\"message\":\"\",\"redirect\":\"\",\"value\":null}";
        RequestManagerBusiness.getInstance().getChannelVideos(
                RequestManagerBusiness.SourceType.MZ_MIX, 0, null, "5", 0, 20);
        assertEquals(4, paths.size());
        for (String path : paths) {
            assertEquals("/mz/channel/5/videos", path);
        }
    }

    @Test
    public void savedGuidIsReusedWithinItsWeek() {
        reply = "{\"code\":200,\"message\":\"\",\"value\":\"guid-1\"}";
        assertEquals("guid-1", RequestManagerBusiness.getInstance().getGuidFromCache(RequestManagerBusiness.SourceType.MZ_MIX));
        assertEquals("guid-1", RequestManagerBusiness.getInstance().getGuidFromCache(RequestManagerBusiness.SourceType.MZ_MIX));
        assertEquals(1, paths.size());
    }

    @Test
    public void memberCombosComeFromTheServer() {
        reply = "{\"code\":200,\"message\":\"\",\"value\":[{\"title\":\"VIP\",\"comboType\":\"FLYME\","
                + "\"dataList\":[{\"id\":\"m1\",\"name\":\"One month\",\"price\":15}]}]}";
        ResultBaseBean<List<MemberComboDataBean>> result = RequestManagerBusiness.getInstance().getCombo(
                RequestManagerBusiness.SourceType.MZ_MIX, "32", 0, null);
        assertEquals("1", result.mStatus.getStatus());
        assertEquals("VIP", result.mData.get(0).getTitle());
        assertEquals("One month", result.mData.get(0).getDataList().get(0).getName());
        assertEquals("/mz/member/combos", paths.get(0));
    }
}
