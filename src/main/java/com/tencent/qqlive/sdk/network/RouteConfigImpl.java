/*
 * Supplies the route layer's RouteConfig.ConfigCallback. It maps request classes to command ids,
 * builds each RequestHead from device details and the current login tokens, posts requests through
 * one shared HttpClient, and reacts to response heads and connect failures. initRoute is the only
 * place that sets sAppContext and sDeviceInfoInterface and registers the callback, so every
 * callback method reads state that was set before RouteConfig could call it. Login state is read
 * live from LoginMgr for each request head, and head codes feed back into LoginMgr as a refresh or
 * a logout. Connect errors trigger a blocking probe of a test URL, and its result decides whether
 * NACManager counts the failure.
 */
package com.tencent.qqlive.sdk.network;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginMgr;
import com.tencent.qqlive.modules.login.userinfo.InnerUserAccount;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;
import com.tencent.qqlive.route.Log;
import com.tencent.qqlive.route.NACManager;
import com.tencent.qqlive.route.ProtocolPackage;
import com.tencent.qqlive.route.ResultCode;
import com.tencent.qqlive.route.RouteConfig;
import com.tencent.qqlive.route.jce.LoginToken;
import com.tencent.qqlive.route.jce.QUA;
import com.tencent.qqlive.route.jce.RequestHead;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.sdk.DeviceInfoInterface;
import com.tencent.qqlive.sdk.jce.QQVideoJCECmd;
import com.tencent.qqlive.utils.NetworkUtil;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class RouteConfigImpl {

    /**
     * Computed once at class load as MODEL, SDK and RELEASE joined by commas.
     */
    private static final String PlatformVersion = Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;

    static Context sAppContext;
    static DeviceInfoInterface sDeviceInfoInterface;

    /**
     * HttpClient has no fields, so requests running at the same time through this one instance
     * share no connection or state.
     */
    static HttpClient sHttpClient = new HttpClient();


    private static final int ERR_HEAD_INNER_TOKEN = 102;
    private static final int ERR_HEAD_NEED_CLEAR = 103;

    static RouteConfig.ConfigCallback sConfigCallback = new RouteConfig.ConfigCallback() {

        @Override
        public int getRequestCmdId(JceStruct request) {
            // Drops the last seven characters (the length of "Request") without checking that they
            // match, so a class named LoginRequest looks up "Login". A simple name shorter than
            // seven characters makes substring throw. Returns -1 when the name maps to no command.
            String requestName = request.getClass().getSimpleName();
            QQVideoJCECmd cmd = QQVideoJCECmd.convert(requestName.substring(0, requestName.length() - "Request".length()));
            return cmd != null ? cmd.value() : -1;
        }

        @Override
        public boolean checkRequestCmdId(int cmdId) {
            return QQVideoJCECmd.convert(cmdId) != null;
        }

        @Override
        public long getLoginQQUin() {
            // Stays 0 when there is no context, no QQ account, or a uin that is not a decimal
            // number.
            long uin = 0;
            if (sAppContext != null) {
                QQUserAccount account = LoginMgr.getInstance(sAppContext).getQQUserAccount();
                if (account != null) {
                    try {
                        uin = Long.parseLong(account.getUin());
                    }catch (NumberFormatException e){
                    }
                }
            }
            return uin;
        }

        @Override
        public RequestHead createRequestHead(int cmdId, int requestId, int isAuto) {
            // appId and guid keep their defaults when no device info was registered. QUA and
            // tokens are rebuilt on every call, so a login change shows up in the next request
            // head.
            RequestHead head = new RequestHead();
            head.requestId = requestId;
            head.cmdId = cmdId;
            if (sDeviceInfoInterface != null) {
                head.appId = sDeviceInfoInterface.getUnifiedAppID();
                head.guid = sDeviceInfoInterface.getGUID();
            }
            head.qua = createQUA();
            head.token = createTokenList();
            return head;
        }

        @Override
        public void sendRequest(int requestId, String url, Map<String, String> headers, byte[] postData,
                                RouteConfig.OnRequestCallback callback) {


            // ret starts at -1 and stays there if postRequest throws or returns null. HTTP 200
            // becomes 0 and any other status passes through, so 204 stays 204.
            int ret = -1;
            String contentType = null;
            byte[] data = null;
            Exception exception = null;
            try {
                HttpClient.HttpResult result = sHttpClient.postRequest(url, headers, postData, callback);
                if (result != null) {
                    ret = result.statusCode == 200 ? 0 : result.statusCode;
                    contentType = result.contentType;
                    data = result.respData;
                }
            } catch (Exception e) {
                exception = e;
            }
            // Called once on every path, with a null exception on success. callback must be
            // non-null here.
            callback.onRequestFinish(requestId, url, postData, ret, contentType, data, exception);
        }

        @Override
        public void cancelRequest(Object handle){
            // Only connections are closed; handles of any other type are ignored.
            if(handle instanceof HttpURLConnection){
                ((HttpURLConnection) handle).disconnect();
            }
        }

        // A head code of 102 triggers a login refresh, and 103 logs out both QQ and WeChat. An
        // errCode of 0 counts as success. A connect error counts as a failure
        // only when the probe got an HTTP status from 100 to 400. The negative codes from a failed
        // probe are not counted. Returns the probe result, which is 0 when no probe ran.
        @Override
        public int onNetworkRequestFinish(int requestId, int errCode, Throwable throwable, String serverIp, long startTime,
                                          JceStruct response, ResponseHead head, JceStruct request) {
            // Head codes are acted on whatever errCode is, and are skipped when there is no app
            // context.
            if (head != null) {
                if (head.errCode == ERR_HEAD_INNER_TOKEN) {
                    if(sAppContext != null){
                        LoginMgr.getInstance(sAppContext).refreshLogin();
                    }
                }else if(head.errCode == ERR_HEAD_NEED_CLEAR){
                    if(sAppContext != null){
                        LoginMgr.getInstance(sAppContext).doQQLogout();
                        LoginMgr.getInstance(sAppContext).doWXLogout();
                    }
                }
            }
            // The probe runs synchronously and before the success check. For errCode from -820 to
            // -827 it can hold this thread for about ten seconds (five to connect, five to read);
            // other codes return 0 at once. For example, errCode -823 with a probe status of 200
            // counts a failure for serverIp.
            int testStatus = testNetwork(errCode);
            if(errCode == 0){
                NACManager.getInstance().finishCount(startTime, serverIp, true);
            }
            else if(ResultCode.isConnectError(errCode)){
                Log.d("NACManager", "testNetWork  errCode:"+errCode+" testStatus:"+testStatus);
                if(testStatus >= 100 && testStatus <= 400){
                    NACManager.getInstance().finishCount(startTime, serverIp, false);
                }
            }

            return testStatus;
        }
    };

    //仅对-820到-827的连接错误码做网络探测，返回HTTP状态码或探测失败的错误码
    public static int testNetwork(int errCode) {
        int result = 0;
        if(errCode <= -820 && errCode >= -827){
            String testUrl = null;
            if (sDeviceInfoInterface != null) {
                testUrl = sDeviceInfoInterface.getTestUrl();
            }
            if (TextUtils.isEmpty(testUrl)) {
                // Falls back to this fixed address when device info is absent or its test URL is
                // empty.
                testUrl = "http://www.baidu.com";
            }

            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(testUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                urlConnection.setDoInput(true);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod("GET");
                // getInputStream performs the request. For a status of 400 or more it throws an
                // IOException, which lands in the -826 branch, so result only ever holds statuses
                // below 400.
                inputStream = urlConnection.getInputStream();
                int responseCode = urlConnection.getResponseCode();
                result = responseCode;

            } catch (MalformedURLException exception) {
                // ConnectException is a SocketException, and all of these are IOExceptions, so the
                // specific catches must come before the broader ones to be reachable. The final
                // Throwable catch means the probe never throws.
                result = -820;
            } catch (ConnectException connectException) {
                result = -824;
            } catch (SocketTimeoutException socketTimeoutException) {
                result = -823;
            } catch (SocketException socketException) {
                result = -825;
            } catch (IOException ioException) {
                result = -826;
            } catch (Throwable throwable) {
                result = -827;
            } finally {
                // The stream is closed before the connection is disconnected; a failure to close
                // is only printed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            }
        }

        return result;
    }


    private static QUA createQUA() {
        QUA qua = new QUA();
        qua.platform = 3;
        qua.markerId = 1;
        qua.platformVersion = PlatformVersion;
        int densityDpi = 0;
        // Without device info, the screen size, versions, network mode and device ids keep their
        // defaults.
        if (sDeviceInfoInterface != null) {
            qua.screenWidth = sDeviceInfoInterface.getScreenWidth();
            qua.screenHeight = sDeviceInfoInterface.getScreenHeight();
            qua.versionCode = sDeviceInfoInterface.getAppVersionCode();
            qua.versionName = sDeviceInfoInterface.getAppVersionName();
            qua.networkMode = getNetworkGroupType();
            qua.imei = sDeviceInfoInterface.getIMEI();
            qua.imsi = sDeviceInfoInterface.getIMSI();
            densityDpi = sDeviceInfoInterface.getDPI();
        }
        // The DPI from device info wins unless it is 0. In that case the app context's display
        // metrics are tried, and any exception there leaves 0.
        if (densityDpi == 0 && sAppContext != null) {
            try {
                densityDpi = sAppContext.getResources().getDisplayMetrics().densityDpi;
            } catch (Exception e) {
            }
        }
        qua.densityDpi = densityDpi;
        return qua;
    }

    private static int getNetworkGroupType() {
        // Wi-Fi gives 3, mobile gives 5, and anything else gives 4.
        return NetworkUtil.isWifi() ? 3 : (NetworkUtil.isMobile() ? 5 : 4);
    }

    //根据当前登录态组装请求头中的token列表
    private static ArrayList<LoginToken> createTokenList() {
        // Tokens are appended in a fixed order: the WeChat access token, the inner token, then the
        // QQ skey, lskey and QQ access token. Every token except the inner one needs non-empty
        // values; the inner token is added whenever an account exists.
        ArrayList<LoginToken> tokens = new ArrayList<>();

        LoginMgr loginMgr = LoginMgr.getInstance(sAppContext);
        if (loginMgr.isWXLogined()) {
            WXUserAccount wxUserAccount = loginMgr.getWXUserAccount();
            if (null != wxUserAccount) {
                String wxOpenId = wxUserAccount.getOpenId();
                String accessToken = wxUserAccount.getAccessToken();
                if (!TextUtils.isEmpty(wxOpenId) && !TextUtils.isEmpty(accessToken)) {
                    LoginToken wx_accesstoken = new LoginToken();
                    wx_accesstoken.TokenAppID = LoginConfig.getWXAppID();
                    wx_accesstoken.TokenKeyType = ProtocolPackage.TokenKeyType_WX;
                    wx_accesstoken.TokenUin = wxOpenId;
                    wx_accesstoken.TokenValue = accessToken.getBytes();
                    // The WeChat token is main only when the major login type is 1, while the QQ
                    // tokens below use 2 and the inner token is never main. So only one platform's
                    // tokens can be marked main for a given type.
                    wx_accesstoken.IsMainLogin = loginMgr.getMajorLoginType() == 1;
                    tokens.add(wx_accesstoken);
                }
            }
        }

        InnerUserAccount innerUserAccount = loginMgr.getUserAccount();
        if (null != innerUserAccount) {
            LoginToken token = new LoginToken();
            token.TokenAppID = String.valueOf(LoginConfig.getQQAppID());
            token.TokenKeyType = ProtocolPackage.TokenKeyType_Circle;
            token.TokenUin = innerUserAccount.getId();
            // getValue must be non-null here; unlike the other token values, it is not checked for
            // emptiness.
            token.TokenValue = innerUserAccount.getValue().getBytes();
            token.IsMainLogin = false;
            tokens.add(token);
        }

        if (loginMgr.isQQLogined()) {
            QQUserAccount qqUserAccount = loginMgr.getQQUserAccount();
            if (qqUserAccount != null) {
                // The same uin keys both the skey and the lskey tokens, while the QQ access token
                // is keyed by the openId instead.
                String qqId = qqUserAccount.getUin();

                String skey = qqUserAccount.getsKey();
                if (!TextUtils.isEmpty(skey)) {
                    LoginToken token = new LoginToken();
                    token.TokenAppID = String.valueOf(LoginConfig.getQQAppID());
                    token.TokenKeyType = ProtocolPackage.TokenKeyType_SKEY;
                    token.TokenUin = qqId;
                    token.TokenValue = skey.getBytes();
                    token.IsMainLogin = loginMgr.getMajorLoginType() == 2;
                    tokens.add(token);
                }

                String lskey = qqUserAccount.getLsKey();
                if (!TextUtils.isEmpty(lskey)) {
                    LoginToken token = new LoginToken();
                    token.TokenAppID = String.valueOf(LoginConfig.getQQAppID());
                    token.TokenKeyType = ProtocolPackage.TokenKeyType_LSKEY;
                    token.TokenUin = qqId;
                    token.TokenValue = lskey.getBytes();
                    token.IsMainLogin = loginMgr.getMajorLoginType() == 2;
                    tokens.add(token);
                }

                String qqOpenId = qqUserAccount.getOpenId();
                String qqAccessToken = qqUserAccount.getAccessToken();
                if (!TextUtils.isEmpty(qqOpenId) && !TextUtils.isEmpty(qqAccessToken)) {
                    LoginToken qq_accesstoken = new LoginToken();
                    qq_accesstoken.TokenAppID = LoginConfig.getQQAppID();
                    qq_accesstoken.TokenKeyType = ProtocolPackage.TokenKeyType_QQ;
                    qq_accesstoken.TokenUin = qqOpenId;
                    qq_accesstoken.TokenValue = qqAccessToken.getBytes();
                    qq_accesstoken.IsMainLogin = loginMgr.getMajorLoginType() == 2;
                    tokens.add(qq_accesstoken);
                }
            }
        }

        return tokens;
    }

    public static void initRoute(Context context, DeviceInfoInterface deviceInfo) {
        if (context instanceof Application) {
            // An Application is stored as is. Any other context is swapped for its application
            // context, which keeps a shorter-lived context such as an Activity out of the static
            // field. If getApplicationContext returns null, sAppContext keeps its previous value.
            sAppContext = context;
        } else {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                sAppContext = applicationContext;
            }
        }
        // Stored even when null; every reader of sDeviceInfoInterface checks it before use.
        sDeviceInfoInterface = deviceInfo;

        // Registration comes after the statics it relies on are set, and the IO executor from
        // ThreadManager is then handed to RouteConfig.
        RouteConfig.setConfigCallback(sConfigCallback);
        RouteConfig.setExecutorService(ThreadManager.getInstance().getIoExecutor());
    }


}
