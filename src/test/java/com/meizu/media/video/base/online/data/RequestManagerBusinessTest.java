package com.meizu.media.video.base.online.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.youku.YKRequestManager;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.MemberComboDataBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailVideoListBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramHistoryVideoListBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.ResultSearchContentBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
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
    private final List<String> bodies = new ArrayList<>();
    private String reply;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            bodies.add(java.net.URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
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

    @Test
    public void recommendedAlbumsBecomeItems() {
        reply = "{\"code\":200,\"message\":\"\",\"value\":{\"title\":\"More\",\"albumList\":[{\"aid\":\"1002\",\"title\":\"The Long Road\"}]}}";
        ResultPersonaliseRecommendBean<TemplateContentBean> result = RequestManagerBusiness.getInstance()
                .getChannelProgramDetailRecommendProxy(RequestManagerBusiness.SourceType.MZ_MIX, "2", "1001", null, 0, null);
        assertEquals(1, result.itemBeanList.size());
        assertEquals("More", result.title);
    }

    @Test
    public void removingRecordsPostsTheirIds() {
        reply = "{\"code\":200,\"message\":\"\",\"value\":\"\"}";
        UserDataReportSyncParamBean param = new UserDataReportSyncParamBean();
        param.bhvType = 5;
        param.idTypes = "[\"1001:1\"]";
        param.cpIdTypes = "[\"cpa1001:1:32\"]";
        RequestManagerBusiness.getInstance().getUserDataReportSync(RequestManagerBusiness.SourceType.MZ_MIX, param, 0, null);
        assertTrue(bodies.get(0), bodies.get(0).contains("cpa1001:1:32") && bodies.get(0).contains("\"5\""));
    }

    @Test
    public void cpFromTheServerIsKept() {
        reply = "{\"code\":200,\"message\":\"\",\"value\":32}";
        RequestManagerBusiness.getInstance().initCp(RequestManagerBusiness.SourceType.MZ_MIX);
        assertEquals(32, ConstansBean.sCpBean.getR_cp());
    }

    @Test
    public void youkuReportGoesToItsUrl() {
        reply = "{}";
        YKRequestManager.getInstance().getReportFromYK("http://127.0.0.1:" + server.getAddress().getPort() + "/yk/report?vid=1");
        assertEquals("/yk/report", paths.get(0));
    }

    // Opening a searched album at an episode on its second page (pageNum 2, five episodes, playing the
    // fourth) gives that episode's place within the returned page, not 0.
    @Test
    public void searchedAlbumOpensAtTheEpisodesPlaceInItsPage() {
        StringBuilder videos = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            videos.append(i > 1 ? "," : "").append("{\"id\":\"sv").append(i)
                    .append("\",\"opentype\":\"3\",\"playUrl\":\"http://p/").append(i).append("\"}");
        }
        reply = "{\"code\":200,\"message\":\"\",\"value\":{\"value\":{\"album\":[{\"id\":\"a9\",\"title\":\"Show\","
                + "\"cpid\":16,\"layout\":\"list\",\"videos\":[" + videos + "]}]}}}";
        ConstansBean.searchContentBeans.remove("MZ_MIX_pageScan_0");
        RequestManagerBusiness rmb = RequestManagerBusiness.getInstance();
        rmb.getSearchMix(RequestManagerBusiness.SourceType.MZ_MIX, "show", "0", "pageScan", null, null, null, 20, false);
        ResultChannelProgramDetailVideoListBean list = rmb.getChannelProgramDetailAlbumVideoList(
                RequestManagerBusiness.SourceType.YOUKU, "0", null, "a9", "sv4", 0, 2, null, null, null, false, 0, 0, null,
                "MZ_MIX_pageScan_0\u25c6\u25c6\u5206\u5272\u25c6\u25c6MZ_MIX_pageScan_0_album_a9");
        assertEquals(1, list.mCurrentPage);
        assertEquals("sv4", list.mVideoList.get(1).vid);
        assertEquals(2, list.mCurrentIndex);
        assertEquals(Integer.valueOf(1), ConstansBean.mSearchPlayIndexs.get("sv4"));
    }

    // A star's two video works from a search (each with its status) each get a key ending in their own vid.
    @Test
    public void starWorksAreKeyedByTheirOwnVid() {
        reply = "{\"code\":200,\"message\":\"\",\"value\":{\"value\":{\"star\":[{\"name\":\"Star\",\"videos\":["
                + "{\"id\":\"w1\",\"status\":\"1\",\"opentype\":\"3\",\"playUrl\":\"http://p/w1\"},"
                + "{\"id\":\"w2\",\"status\":\"1\",\"opentype\":\"3\",\"playUrl\":\"http://p/w2\"}]}]}}}";
        ConstansBean.searchContentBeans.remove("MZ_MIX_starKeys_0");
        ResultSearchContentBean result = RequestManagerBusiness.getInstance().getSearchMix(
                RequestManagerBusiness.SourceType.MZ_MIX, "star", "0", "starKeys", null, null, null, 20, false);
        assertEquals("MZ_MIX_starKeys_0_star_w1", result.mStar.get(0).getWorks().get(0).getKey());
        assertEquals("MZ_MIX_starKeys_0_star_w2", result.mStar.get(0).getWorks().get(1).getKey());
    }

    // An album of an album's history list that has no newest entries is listed with the others, without a date.
    @Test
    public void historyAlbumWithoutNewestEntriesIsListed() {
        reply = "{\"code\":200,\"message\":\"\",\"value\":{\"albums\":[{\"albumId\":\"h1\",\"title\":\"One\"},"
                + "{\"albumId\":\"h2\",\"title\":\"Two\",\"newest\":[{\"data\":\"2026-01-01\"}]}]}}";
        ResultChannelProgramHistoryVideoListBean result = RequestManagerBusiness.getInstance()
                .getChannelProgramDetailAlbumHistoryList("2", "1001", null, 0, null);
        assertEquals(2, result.mVideoList.size());
        assertEquals("2026-01-01", result.mVideoList.get(1).getDate());
    }
}
