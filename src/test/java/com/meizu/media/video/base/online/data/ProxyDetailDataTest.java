/*
 * Starts a replacement server that answers from a stub JSON file, points the request layer at it
 * through the "video.server.base" system property, and creates the request manager singletons
 * before each test. The first test asks for a program's detail and then feeds the detail's column
 * id and data key into the episode-list request, as the detail screen chains them. The second test
 * points the property at a one-reply HTTP server to check that a play address's cp name is mapped
 * onto the business constant.
 */
package com.meizu.media.video.base.online.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailVideoListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import replacement.ReplacementServer;

/** The proxy detail and its episode list, as the detail screen and the player ask for them, from the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProxyDetailDataTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and baseUrl reports where the server ended up.
        server = ReplacementServer.start(new File("stubs/replacement/data.json"), 0);
        // Set before the request managers are created; tearDown clears it again.
        System.setProperty("video.server.base", server.baseUrl());
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        MZRequestManager.createInstance(RuntimeEnvironment.getApplication());
        RequestManagerBusiness.createInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("video.server.base");
    }

    @Test
    public void proxyDetailAndEpisodeListOfProgram1001ComeBack() {
        RequestManagerBusiness rmb = RequestManagerBusiness.getInstance();
        // as OnlineDetailDataManager asks: column "0", album id, video id
        ResultChannelProgramDetailBean detail = rmb.getChannelProgramDetailProxy(
                RequestManagerBusiness.SourceType.MZ_MIX, "0", "1001", "0", 0, null);
        // A non-null result with status "1" means success; program 1001 comes from the stub file.
        assertNotNull(detail);
        assertEquals("1", detail.mStatus.getStatus());
        ChannelProgramDetailBean program = detail.mChannelProgramDetail;
        assertEquals("1001", program.getAid());

        // as OnlineDetailDataManager.loadFilteredVideos asks: column id, the episodes' data key, page context
        ResultChannelProgramDetailVideoListBean episodes = rmb.getChannelProgramDetailVideoListProxy(
                RequestManagerBusiness.SourceType.MZ_MIX, program.getCpColumnId(), program.getVideoInfo().getDataKey(),
                "0", "0", "0", "0", 0, null);
        // The episode request depends on fields from the first reply. The stub returns five
        // episodes for that key, the first with vid 100101.
        assertNotNull(episodes);
        assertEquals("1", episodes.mStatus.getStatus());
        assertEquals(5, episodes.mVideoList.size());
        assertEquals("100101", episodes.mVideoList.get(0).getVid());
    }

    @Test
    public void episodeWithPlayAddressesMapsItsCp() throws Exception {
        // A hand-written reply: code 200 and one video whose single address has a cp name, a cp
        // vid and a cp album id.
        byte[] reply = ("{\"code\":200,\"message\":\"\",\"value\":{\"videos\":[{\"id\":7,\"title\":\"E1\","
                + "\"addresses\":[{\"cp\":\"TENCENT\",\"cpVid\":\"x7\",\"cpAidStr\":\"a7\"}]}]}}").getBytes(StandardCharsets.UTF_8);
        // A separate server on a free port answers every path with this reply, whatever the
        // request.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        http.start();
        try {
            // Overrides the property from setUp for this test only; the replacement server stays
            // up but unused until tearDown.
            System.setProperty("video.server.base", "http://127.0.0.1:" + http.getAddress().getPort());
            ResultChannelProgramDetailVideoListBean list = RequestManagerBusiness.getInstance().getChannelProgramDetailAlbumVideoList(
                    RequestManagerBusiness.SourceType.MZ_MIX, "2", "0", "3", "7", 0, 20, "0", null, null, false, 32, 0, null, null);
            assertEquals("1", list.mStatus.getStatus());
            // The cp name in the reply must be turned into the matching ConstantBusiness cp
            // constant, and the address's cpVid becomes the play item's vid.
            assertEquals(ConstantBusiness.CpSourceContant.sTencent, list.mVideoList.get(0).playList.get(0).cp);
            assertEquals("x7", list.mVideoList.get(0).playList.get(0).vid);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            http.stop(0);
        }
    }
}
