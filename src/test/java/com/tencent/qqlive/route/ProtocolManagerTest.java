/*
 * Sends one VipUserInfoRequest through ProtocolManager to a RouteServer running inside the test
 * and checks the answer end to end. setUp starts a fresh server and points RouteConfig at its
 * address, and tearDown stops it. The listener may run on another thread, so a latch and an array
 * carry its error code and response back to the test.
 */
package com.tencent.qqlive.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.sdk.QQLiveConfig;
import com.tencent.qqlive.sdk.jce.VipUserInfoRequest;
import com.tencent.qqlive.sdk.jce.VipUserInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import routeserver.RouteServer;

@RunWith(RobolectricTestRunner.class)
public class ProtocolManagerTest {
    private RouteServer server;

    @Before
    public void setUp() throws Exception {
        server = new RouteServer();
        QQLiveConfig.init(RuntimeEnvironment.getApplication(), "qqlive-test");
        RouteConfig.setDebugServerAddress(server.address());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestGoesToTheServerAndTheResponseComesBack() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // Slot 0 holds the boxed errCode and slot 1 the response; assertEquals(0, result[0])
        // compares Integer objects, so it matches only an int code of zero.
        final Object[] result = new Object[2];
        int id = ProtocolManager.createRequestId();
        ProtocolManager.getInstance().sendRequest(id, new VipUserInfoRequest(), new IProtocolListener() {
            @Override
            public void onProtocolRequestFinish(int requestId, int errCode, JceStruct request, JceStruct response) {
                result[0] = errCode;
                result[1] = response;
                done.countDown();
            }
        });
        // Waits at most ten seconds; a false return fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(0, result[0]);
        assertFalse(((VipUserInfoResponse) result[1]).vipUserInfo.isVip);
        assertEquals(Integer.valueOf(RouteServer.CMD_VIP_USER_INFO), server.received.get(0));
    }
}
