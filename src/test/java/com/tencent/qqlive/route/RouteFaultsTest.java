/*
 * Tests the route layer's failure paths and wire formats: an encode failure reaching the listener,
 * NACManager moving off a failing server, decoding a hand-built unified reply, and JCE structs
 * written and read back, including skipping a nested struct the reader doesn't know. Each test
 * builds its own inputs, and only the first one initialises QQLiveConfig and a server address.
 */
package com.tencent.qqlive.route;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.sdk.QQLiveConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RouteFaultsTest {

    /** A request whose body can't be encoded; named like a real command so it gets a command id. */
    static class VipUserInfoRequest extends JceStruct {
        public void writeTo(JceOutputStream os) {
            // Thrown from writeTo, so the failure happens while sendRequest is encoding the
            // request, before any reply could exist.
            throw new IllegalStateException("cannot encode");
        }

        public void readFrom(JceInputStream is) {
        }
    }

    @Test
    public void encodeFailureIsReportedToTheListener() throws Exception {
        QQLiveConfig.init(RuntimeEnvironment.getApplication(), "qqlive-test");
        RouteConfig.setDebugServerAddress("127.0.0.1:9");
        final LinkedBlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), new VipUserInfoRequest(),
                (requestId, errCode, request, response) -> codes.add(errCode));
        // poll gives null after ten seconds without a callback, and null also fails against the
        // expected code.
        assertEquals(Integer.valueOf(-827), codes.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void failureOnTheCurrentServerMovesToTheNextOne() {
        NACManager nac = NACManager.getInstance();
        int state = nac.getState();
        // Reports a failure on the current server with a time one second ahead; the test asks only
        // that the state changes, not what it changes to.
        nac.onRequestFinish(System.currentTimeMillis() + 1000, nac.getServer().ip, false);
        assertNotEquals(state, nac.getState());
    }

    @Test
    public void replyHeaderLengthCountsBothVariableFields() throws Exception {
        byte[] data = {1, 2, 3, 4};
        // Inner part: 0x26, then its own total length as an int (4 + 17 = 21), then 1 at offset 5,
        // zeros up to offset 16, the 4 data bytes at 16 to 19, and 0x28 at 20. Decoding must
        // return just those data bytes.
        ByteBuffer inner = ByteBuffer.allocate(data.length + 17);
        inner.put((byte) 0x26).putInt(data.length + 17).put((byte) 1).position(16);
        inner.put(data).put((byte) 0x28);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write(inner.array());
        }
        byte[] first = {9, 9, 9};
        // Outer reply: a fixed block zero-filled up to offset 81, then a 2-byte length and the 3
        // bytes of first, a 2-byte length of 0 for the second variable field, the 4-byte unzipped
        // inner size, the gzip body and 0x03. Since 81 + 2 + 3 + 2 + 4 + 1 = 89 + 3 + 1, the
        // capacity is exact, and the int after 0x13 holds that whole length.
        ByteBuffer out = ByteBuffer.allocate(89 + first.length + zipped.size() + 1);
        out.put((byte) 0x13).putInt(out.capacity()).putShort((short) 1).putShort((short) 0xFF01).putShort((short) 1)
                .putShort((short) 0).putLong(1).putInt(0x12).putInt(RouteConfig.getQmfAppId()).putLong(0)
                .position(81);
        out.putShort((short) first.length).put(first).putShort((short) 0).putInt(inner.capacity());
        out.put(zipped.toByteArray()).put((byte) 0x03);

        int[] err = new int[1];
        assertArrayEquals(data, UnifiedProtocolUtils.decodeUnifiedResponse(out.array(), err));
        assertEquals(0, err[0]);
    }

    @Test
    public void jceStructsReadBackWhatTheyWrite() {
        com.tencent.qqlive.sdk.jce.CurLoginToken token = new com.tencent.qqlive.sdk.jce.CurLoginToken();
        token.TokenAppID = "app";
        token.TokenKeyType = 10;
        token.TokenValue = "value".getBytes();
        // 5000000000 is above Integer.MAX_VALUE, so reading it back checks that the full long
        // survives.
        token.TokenUin = 5000000000L;
        token.TokenValueString = "tag 100";
        com.tencent.qqlive.sdk.jce.NewLoginRequest request = new com.tencent.qqlive.sdk.jce.NewLoginRequest();
        request.curLoginTokenList = new java.util.ArrayList<>();
        request.curLoginTokenList.add(token);
        request.from = 300;
        request.stDevInfo = new com.tencent.qqlive.sdk.jce.STDevInfo(8, "", "guid", "dev", "");

        com.tencent.qqlive.sdk.jce.NewLoginRequest read = new com.tencent.qqlive.sdk.jce.NewLoginRequest();
        read.readFrom(new JceInputStream(ProtocolPackage.jceStructToUTF8Byte(request)));
        assertEquals(300, read.from);
        assertEquals("dev", read.stDevInfo.devid);
        com.tencent.qqlive.sdk.jce.CurLoginToken back = read.curLoginTokenList.get(0);
        assertEquals(5000000000L, back.TokenUin);
        assertEquals("tag 100", back.TokenValueString);
        assertTrue(new String(back.TokenValue).equals("value"));
    }

    /** Device info as a newer peer writes it: the known fields, then a struct field this client doesn't know. */
    static class NewerDevInfo extends JceStruct {
        public void writeTo(JceOutputStream os) {
            new com.tencent.qqlive.sdk.jce.STDevInfo(8, "", "guid", "dev", "").writeTo(os);
            // Tag 6 comes after the fields STDevInfo wrote itself, so NewLoginRequest's reader
            // meets a struct inside stDevInfo that it must skip.
            os.writeStruct(new com.tencent.qqlive.sdk.jce.STDevInfo(), 6);
        }

        public void readFrom(JceInputStream is) {
        }
    }

    @Test
    public void unknownNestedStructIsSkippedAndTheFieldsAfterItRead() {
        JceOutputStream os = new JceOutputStream();
        // The request is written by hand at tags 1, 2 and 3, so the unknown struct sits in the
        // middle with dwAppType still to be read after it.
        os.writeInt(300, 1);
        os.writeStruct(new NewerDevInfo(), 2);
        os.writeLong(7, 3);

        com.tencent.qqlive.sdk.jce.NewLoginRequest read = new com.tencent.qqlive.sdk.jce.NewLoginRequest();
        read.readFrom(new JceInputStream(os.toByteArray()));
        assertEquals("dev", read.stDevInfo.devid);
        assertEquals(7, read.dwAppType);
    }
}
