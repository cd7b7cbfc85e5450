// Stand-in for the route (JCE protocol) server that ProtocolManager talks to; the real one can't be had.
// An HTTP server on 127.0.0.1 that reads the unified frame (outer 89-byte header, gzip, inner 17-byte
// frame, RequestCommand in JCE) and answers the commands the jobs send: NAC (no server list), NewLogin
// (refused with the token-invalid codes 1112 for QQ / 1006 for WeChat unless a test's own call accepts
// logins), NewRefreshToken (not logged in: 1112 / 1006), NewLogout (done) and VipUserInfo (not VIP
// unless a test's own call sets it). Point the app at it with RouteConfig.setDebugServerAddress(address()).
package routeserver;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.route.jce.NACResponse;
import com.tencent.qqlive.route.jce.RequestCommand;
import com.tencent.qqlive.route.jce.ResponseCommand;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.sdk.jce.CurLoginToken;
import com.tencent.qqlive.sdk.jce.NewLoginRequest;
import com.tencent.qqlive.sdk.jce.NewLoginResponse;
import com.tencent.qqlive.sdk.jce.NewLogoutResponse;
import com.tencent.qqlive.sdk.jce.NewRefreshTokenRequest;
import com.tencent.qqlive.sdk.jce.NewRefreshTokenResponse;
import com.tencent.qqlive.sdk.jce.STInnerToken;
import com.tencent.qqlive.sdk.jce.VipUserInfo;
import com.tencent.qqlive.sdk.jce.VipUserInfoResponse;
import com.tencent.qqlive.sdk.jce.WXUserTokenInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class RouteServer {
    public static final int CMD_VIP_USER_INFO = 59567, CMD_NAC = 59703, CMD_NEW_LOGIN = 59986,
            CMD_NEW_REFRESH_TOKEN = 59987, CMD_NEW_LOGOUT = 59988;
    public static final int ERR_INVALID_QQ_TOKEN = 1112, ERR_INVALID_WX_CODE = 1006;
    private static final int HEAD_LEN = 89;

    private final HttpServer server;
    private volatile boolean vip;
    private volatile boolean acceptLogin;
    private volatile int headErrCode;
    /** Command ids of the requests received, in order. */
    public final List<Integer> received = new ArrayList<>();

    public RouteServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "127.0.0.1:port", for RouteConfig.setDebugServerAddress. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /** Logins with any QQ token or WeChat code get an inner token (two hours) when accepted. */
    public void setAcceptLogin(boolean acceptLogin) {
        this.acceptLogin = acceptLogin;
    }

    /** errCode put in every ResponseHead (0 = fine; 102 asks for a login refresh, 103 for a logout). */
    public void setHeadErrCode(int headErrCode) {
        this.headErrCode = headErrCode;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            reply = answer(readAll(exchange.getRequestBody()));
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply);
        }
    }

    private byte[] answer(byte[] packet) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(packet);
        int appId = in.getInt(1 + 4 + 2 + 2 + 2 + 2 + 8 + 4);
        int cmdId = in.getShort(1 + 4 + 2 + 2) & 0xFFFF;
        long seqNo = in.getLong(1 + 4 + 2 + 2 + 2 + 2);
        byte[] inner = gunzip(java.util.Arrays.copyOfRange(packet, HEAD_LEN, packet.length - 1));
        RequestCommand command = new RequestCommand();
        JceInputStream is = new JceInputStream(java.util.Arrays.copyOfRange(inner, 16, inner.length - 1));
        is.setEncoding("utf-8");
        command.readFrom(is);
        synchronized (received) {
            received.add(command.head.cmdId);
        }

        ResponseCommand response = new ResponseCommand();
        response.head = new ResponseHead();
        response.head.errCode = headErrCode;
        JceStruct body = answer(command.head.cmdId, command.body);
        response.body = body == null ? new byte[0] : toBytes(body);
        return frame(cmdId, seqNo, appId, toBytes(response));
    }

    private JceStruct answer(int cmdId, byte[] body) {
        switch (cmdId) {
            case CMD_NAC:
                return new NACResponse();
            case CMD_NEW_LOGIN: {
                NewLoginRequest request = read(new NewLoginRequest(), body);
                boolean wx = hasToken(request.curLoginTokenList, 101);
                NewLoginResponse response = new NewLoginResponse();
                if (acceptLogin) {
                    response.innerToken = innerToken();
                    if (wx) {
                        response.wxUserTokenInfo = wxToken();
                    }
                } else {
                    response.errCode = wx ? ERR_INVALID_WX_CODE : ERR_INVALID_QQ_TOKEN;
                    response.strErrMsg = "token not accepted";
                    response.innerToken = new STInnerToken(); // a required field: an empty token goes with the refusal
                }
                return response;
            }
            case CMD_NEW_REFRESH_TOKEN: {
                NewRefreshTokenRequest request = read(new NewRefreshTokenRequest(), body);
                NewRefreshTokenResponse response = new NewRefreshTokenResponse();
                response.errCode = request.refreshTypeMask == 1 ? ERR_INVALID_WX_CODE : ERR_INVALID_QQ_TOKEN;
                response.strErrMsg = "not logged in";
                return response;
            }
            case CMD_NEW_LOGOUT:
                return new NewLogoutResponse();
            case CMD_VIP_USER_INFO: {
                VipUserInfoResponse response = new VipUserInfoResponse();
                VipUserInfo info = new VipUserInfo();
                info.isVip = vip;
                info.isAnnualVip = false;
                info.canImport = false;
                info.isLevelUp = false;
                response.vipUserInfo = info;
                return response;
            }
            default:
                return null;
        }
    }

    private static boolean hasToken(List<CurLoginToken> tokens, int keyType) {
        if (tokens != null) {
            for (CurLoginToken token : tokens) {
                if (token.TokenKeyType == keyType) {
                    return true;
                }
            }
        }
        return false;
    }

    private static STInnerToken innerToken() {
        STInnerToken token = new STInnerToken();
        token.ddwVuser = 10001;
        token.vsessionKey = "session-10001";
        token.dwExpireTime = 7200;
        return token;
    }

    private static WXUserTokenInfo wxToken() {
        WXUserTokenInfo token = new WXUserTokenInfo();
        token.wxOpenId = "wx-openid-10001";
        token.accessToken = "wx-access-10001";
        token.refreshToken = "wx-refresh-10001";
        token.accessTokenExpireTime = 7200;
        token.wxNickName = "WeChat user";
        return token;
    }

    private static <T extends JceStruct> T read(T struct, byte[] body) {
        JceInputStream is = new JceInputStream(body);
        is.setEncoding("utf-8");
        struct.readFrom(is);
        return struct;
    }

    private static byte[] toBytes(JceStruct struct) {
        JceOutputStream os = new JceOutputStream();
        os.setEncoding("utf-8");
        struct.writeTo(os);
        return os.toByteArray();
    }

    /** The reply frame the client decodes: header, gzip of the 17-byte inner frame around data, ETX. */
    private static byte[] frame(int cmdId, long seqNo, int appId, byte[] data) throws IOException {
        ByteBuffer inner = ByteBuffer.allocate(data.length + 17);
        inner.put((byte) 0x26).putInt(data.length + 17).put((byte) 1).position(16);
        inner.put(data).put((byte) 0x28);
        byte[] zipped = gzip(inner.array());
        ByteBuffer out = ByteBuffer.allocate(HEAD_LEN + zipped.length + 1);
        out.put((byte) 0x13).putInt(out.capacity()).putShort((short) 1).putShort((short) 0xFF01)
                .putShort((short) cmdId).putShort((short) 0).putLong(seqNo).putInt(0x12).putInt(appId)
                .putLong(0).position(out.position() + 32 + 1 + 10 + 1);
        out.putShort((short) 0).putShort((short) 0).putInt(inner.capacity());
        out.put(zipped).put((byte) 0x03);
        return out.array();
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(data);
        }
        return bos.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
