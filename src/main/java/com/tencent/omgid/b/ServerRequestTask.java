/*
 * Runs one exchange with the ID server on a worker thread. It checks the network, does a GET
 * handshake that trades a server random token for a verified session, then POSTs collected device
 * and config parameters and stores the ID entries that come back. run calls fetchFromServer, which
 * calls processVerifyMsg (GET through fetchVerifyMsg) and then requestOmgId (POST through
 * postToServer, openPostConnection, writeBody and readResponse) before parseResponse saves the
 * results. The fields verified, randToken and retryCount are shared mutable state across these
 * calls; fetchFromServer resets them, so it must start every exchange. Failures are reported
 * through the SDK's notifyError with a numeric code, and most paths end in callback.onResult.
 */
package com.tencent.omgid.b;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.omgid.OMGIDSdk;
import com.tencent.omgid.a.IdEntry;
import com.tencent.omgid.a.OmgIdEntity;
import com.tencent.omgid.c.Rc4Codec;
import com.tencent.omgid.d.RequestBuilder;
import com.tencent.omgid.e.EntityStore;
import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.omgid.f.CommonUtils2;
import com.tencent.omgid.f.NetworkUtils;
import com.tencent.omgid.f.OmgLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与server端完成所有交互，得到用户的OmgId<br>
 */
public class ServerRequestTask implements Runnable {

    private Context context = null;
    /**
     * Only the value 1 makes run do any network work; any other value is just logged, and the
     * callback is not invoked.
     */
    private int requestType = 0;
    /**
     * Base address for every request; the handshake and POST steps append query strings such as
     * "/?k=" and "/?s=" to it.
     */
    private String serverUrl;
    /** 当content大于等于512个字节时，需要做gzip **/
    private int gzipThreshold = 512;
    /**
     * Receives the final true/false outcome. Failure paths call it directly, and success is
     * delivered from requestOmgId.
     */
    private ResultCallback callback;
    /**
     * Captured once at construction and used by the network helpers for notifyError, while other
     * methods call OMGIDSdk.getInstance() again.
     */
    private OMGIDSdk sdk;
    /** 是否验证成功了 **/
    public boolean verified = false;
    /** 从server得到的随机字符串 **/
    public String randToken;
    /** 已经重试了多少次 **/
    private int retryCount = 0;
    /** 规定的建立连接的timeout值 **/
    public final int connectTimeout = 20000;
    /** 规定的读取数据的timeout值 **/
    public final int readTimeout = 30000;

    /**
     * 初始化一个work runnable
     * 
     * @param context
     *            context
     * @param requestType
     *            本次请求的类型
     * @param serverUrl
     *            与server交互的url
     * @param callback
     *            data remote transfer listener
     */
    public ServerRequestTask(Context context, int requestType, String serverUrl, ResultCallback callback) {
        this.context = context;
        this.requestType = requestType;
        // A null or empty URL falls back to the built-in default base address, so serverUrl is
        // never empty afterwards.
        if (!TextUtils.isEmpty(serverUrl)) {
            this.serverUrl = serverUrl;
        } else {
            this.serverUrl = "http://id-server.example";
        }
        this.callback = callback;
        sdk = OMGIDSdk.getInstance();
    }

    /**
     * 解析server返回的数据，得到OmgIdEntity；解析失败时返回null
     * 
     * @param response
     *            response string
     * @return the id entity
     */
    public OmgIdEntity parseResponse(String response) throws JSONException {
        OmgIdEntity omgId = null;
        // When the response is empty or the SDK has no context, this returns null without parsing
        // or reporting an error.
        if (!TextUtils.isEmpty(response) && null != OMGIDSdk.getContext()) {
            JSONObject jsonObj = new JSONObject(response);
            // A missing "ret" defaults to -1, so it is treated as a server error and reported with
            // code 812.
            int ret = jsonObj.optInt("ret", -1);
            if (ret != 0) {
                OmgLogger.warn("parse response ret error = " + ret);
                OMGIDSdk.getInstance()
                        .notifyError(
                                new IllegalParamException(
                                        812,
                                        "parserOmgIdEntity json ret error " + ret));
            } else {
                // Here the entity is filled only with actionData from "ad" (empty string if
                // absent); the IDs themselves go to EntityStore through saveEntry.
                OmgIdEntity entity = new OmgIdEntity();
                entity.actionData = jsonObj.optString("ad", "");
                // Both parsers run before the results are combined, so a valid entry is stored
                // even when the other one fails validation.
                boolean isIdCorrect = parseOiEntry(jsonObj);
                boolean isOmgIdCorrect = parseOhiEntry(jsonObj);
                // The entity is returned only when both entries are valid. Only "ohi" bad gives
                // 809, only "oi" bad gives 808, both bad gives 811, and each of these returns
                // null.
                if (isIdCorrect && isOmgIdCorrect) {
                    omgId = entity;
                } else if (isIdCorrect && !isOmgIdCorrect) {
                    OmgLogger.warn("parse response (ret=0) other id is null ");
                    OMGIDSdk.getInstance()
                            .notifyError(
                                    new IllegalParamException(
                                            809,
                                            "parserOmgIdEntity (ret=0) BIZID is null"));
                } else if (!isIdCorrect && isOmgIdCorrect) {
                    OmgLogger.warn("parse response (ret=0) OMGID is null ");
                    OMGIDSdk.getInstance()
                            .notifyError(
                                    new IllegalParamException(
                                            808,
                                            "parserOmgIdEntity (ret=0) OMGID is null"));
                } else {
                    OmgLogger.warn("parse response (ret=0) OMGID & ID is null ");
                    OMGIDSdk.getInstance().notifyError(
                            new IllegalParamException(
                                    811,
                                    "parserOmgIdEntity (ret=0) OMGID & ID is null"));
                }
            }
        }
        return omgId;
    }

    private boolean parseOhiEntry(JSONObject jsonObj) throws JSONException {
        // getJSONObject throws JSONException when "ohi" is absent or not an object; the exception
        // goes up to requestOmgId and is reported there as 803.
        JSONObject jsonOHI = jsonObj.getJSONObject("ohi");
        return jsonOHI == null ? false : saveEntry(jsonOHI, 1);
    }

    /** 把data的信息保存到业务不知道但是SDK能知道的数据库里面 */
    private boolean saveEntry(JSONObject jsonItem, int idType) {
        // Returns true only after a save. For example {"id":"","ra":5} returns false, and an entry
        // with no "ra" or "tm" is stored with 0 for those values.
        boolean flag = false;
        String id = jsonItem.optString("id", "");
        int ra = jsonItem.optInt("ra");
        long ts = jsonItem.optLong("tm");
        if (!TextUtils.isEmpty(id)) {
            IdEntry idEntry = new IdEntry(id, ra, ts, idType);
            // The id must pass CommonUtils2.isValidId for its idType (0 for "oi", 1 for "ohi")
            // before it is saved.
            if (CommonUtils2.isValidId(idEntry.getId(), idType, false)) {
                EntityStore.getInstance(OMGIDSdk.getContext()).save(idEntry);
                flag = true;
            }
        }
        return flag;
    }

    private boolean parseOiEntry(JSONObject jsonObj) throws JSONException {
        // Same contract as parseOhiEntry, but for the "oi" object, which is saved as idType 0.
        JSONObject jsonOI = jsonObj.getJSONObject("oi");
        return jsonOI != null ? saveEntry(jsonOI, 0) : false;
    }

    /** 先与server验证，验证成功后再从server获取id数据 **/
    private void fetchFromServer(boolean canExec) {
        // Resets the shared state so a reused task never carries a token, a verified flag or a
        // used-up retry budget from an earlier run.
        verified = false;
        randToken = "";
        retryCount = 0;
        // Step 1 of the handshake with up to 3 GET attempts. Only a ret==0 reply in step 2
        // (reached through recursion) sets verified before control returns here.
        processVerifyMsg(3, serverUrl, 1);
        if (!verified) {
            callback.onResult(false);
        } else {
            // canExec is passed on as updateJob, which RequestBuilder uses when building the body.
            requestOmgId(canExec);
        }
    }

    private void requestOmgId(boolean updateJob) {
        String data = buildRequestData(updateJob);
        OmgLogger.debug("request data:" + data);
        try {
            // The token from the handshake goes in the "s" query parameter. The body is
            // transformed by encodeRequest and sent with up to 3 attempts.
            String response = postToServer(3,
                    serverUrl + "/?s=" + randToken,
                    CommonUtils2.encodeRequest(data));
            if (CommonUtils2.isValidResponse(response)) {
                JSONObject jsRes = new JSONObject(response);
                int ret = jsRes.optInt("ret", -1);
                String rand = jsRes.optString("rand");
                // ret为101时用新的随机字符串重新验证后再请求
                if (ret == 101
                        && retryCount < 3
                        && !TextUtils.isEmpty(rand)) {
                    try {
                        this.randToken = rand;
                        retryCount++;
                        // The rand is UTF-8 encoded, passed through Rc4Codec.encodeToString, and
                        // stripped of tabs and line breaks so it fits in the "k" query parameter.
                        String k = Rc4Codec
                                .encodeToString(randToken.getBytes("utf-8")).trim()
                                .replace("\t", "").replace("\n", "")
                                .replace("\r", "");
                        if (!TextUtils.isEmpty(k)) {
                            String url = serverUrl + "/?k=" + k;
                            verified = false;
                            // Step 3 re-verifies. On ret 0, processVerifyMsg itself calls
                            // requestOmgId again, and that call delivers the callback, so here the
                            // callback is sent only on failure.
                            processVerifyMsg(3, url + "&s=" + rand, 3);
                            if (!verified) {
                                callback.onResult(false);
                            }
                            // Returning skips parseResponse, because the 101 reply carries no IDs
                            // to parse.
                            return;
                        }
                    } catch (final UnsupportedEncodingException e) {
                        // 忽略，继续解析原返回数据
                    }
                }
            }

            // Also reached when the 101 retry was not taken (budget used up, no rand, or empty k).
            // parseResponse then reports the ret error and returns null, so the result is false.
            if (parseResponse(response) == null) {
                callback.onResult(false);
            } else {
                callback.onResult(true);
            }
        } catch (final JSONException e) {
            OmgLogger.error("get id from server", e);
            String errorMsg = "fetchOmgEntityFormServer JSONException"
                    + (e == null ? " " : " msg=" + e.toString());
            IllegalParamException exc = new IllegalParamException(
                    803,
                    errorMsg);
            exc.setSourceThrowable(e);
            OMGIDSdk.getInstance().notifyError(exc);
            callback.onResult(false);
        } catch (IOException e) {
            OmgLogger.error("get id from server", e);
            String errorMsg = "fetchOmgEntityFormServer IOException"
                    + (e == null ? " " : " msg=" + e.toString());
            IllegalParamException exc = new IllegalParamException(
                    800,
                    errorMsg);
            exc.setSourceThrowable(e);
            OMGIDSdk.getInstance().notifyError(exc);
            callback.onResult(false);
        }
    }

    /** 构造与Server交互的请求数据 **/
    private String buildRequestData(boolean updateJob) {
        // Two separate parameter sets are gathered: request parameters and config parameters.
        SparseArray params = CommonUtils2.getRequestParams(context);
        SparseArray configParams = CommonUtils2.getConfigParams(context);

        // Collection runs before encoding so that the encoded strings reflect the arrays after
        // InfoCollector has processed them.
        InfoCollector.collect(new InfoBundle(context, params, configParams));

        String commParams = SparseArrayEncoder.encode(params);
        String ahlParams = SparseArrayEncoder.encode(configParams);

        // RequestBuilder combines both encoded strings into the final JSON-like body, which is
        // returned as text.
        return new RequestBuilder(context, updateJob).build(commParams,
                ahlParams).toString();
    }

    /** 将请求数据发送给server，并得到返回的数据 **/
    private String postToServer(int retry, String url, byte[] data) {
        // Makes up to retry attempts and stops early on the first non-empty body. For example,
        // with retry 3, a 500 on the first try and a 200 with a body on the second, the loop ends
        // after two attempts.
        int count = 0;
        String resString = null;
        START_REQUEST: do {
            OmgLogger.debug("send2Server");
            HttpURLConnection connection = null;
            try {
                // The connection is opened and connected before the body is written;
                // getResponseCode then sends the request and reads the status.
                connection = openPostConnection(url, data);
                writeBody(data, connection);

                final int responseCode = connection.getResponseCode();
                // A status other than 200 is reported by checkResponseCode and leaves resString
                // null, which triggers another attempt.
                if (checkResponseCode(responseCode, "send2Server")) {
                    resString = readResponse(connection);
                    OmgLogger.debug("result=" + resString);
                }
            } catch (SocketTimeoutException e) {
                OmgLogger.warn("send2Server socket timeout");
                sdk.notifyError(new IllegalParamException(
                        806,
                        "send2Server SocketTimeoutException)"));
            } catch (IOException e) {
                OmgLogger.exception("send2Server IOException", e);
                String errorMsg = "OMG send2Server IOException"
                        + (e == null ? " " : " msg=" + e.toString());
                IllegalParamException exc = new IllegalParamException(
                        800,
                        errorMsg);
                exc.setSourceThrowable(e);
                sdk.notifyError(exc);
            } catch (Exception e) {
                OmgLogger.error("send2Server", e);
                String errorMsg = "OMG send2Server exception"
                        + (e == null ? " " : " msg=" + e.toString());
                new IllegalParamException(800, errorMsg).setSourceThrowable(e);
                sdk.notifyError(new IllegalParamException(
                        800,
                        "OMG send2Server exception "
                                + (e == null ? " " : " exception msg=" + e.toString())));
            } finally {
                // Each attempt uses and disconnects its own connection, matching the "Connection:
                // Close" header set in openPostConnection.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // The count is checked after each attempt, so retry 0 or 1 still makes exactly one
            // attempt.
            count++;
            if (count >= retry) {
                break START_REQUEST;
            }
        } while (TextUtils.isEmpty(resString));
        return resString;
    }

    private String readResponse(HttpURLConnection connection)
            throws IOException {
        String resString;
        InputStream stream = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The Content-Encoding header sets the decoding order: gzip is unwrapped while the
            // stream is read, then rc4 decryption runs on the whole buffer.
            final String contentEncoding = connection.getContentEncoding();
            if (contentEncoding != null
                    && contentEncoding.contains("gzip")) {
                stream = new GZIPInputStream(connection.getInputStream());
            } else {
                stream = connection.getInputStream();
            }
            // The body is read in 2048-byte chunks into memory until end of stream.
            byte[] buf = new byte[2048];
            int len;
            while ((len = stream.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            if (contentEncoding != null
                    && contentEncoding.contains("rc4")) {
                resString = new String(Rc4Codec.decrypt(bos.toByteArray()),
                        "utf-8");
            } else {
                // Without rc4, the bytes are decoded with the platform default charset, not UTF-8.
                resString = new String(bos.toByteArray());
            }
        } finally {
            // The input stream is always closed, even when reading or decryption throws; the
            // in-memory buffer needs no closing.
            CommonUtils2.closeQuietly(stream);
        }
        return resString;
    }

    private void writeBody(byte[] data, HttpURLConnection connection)
            throws IOException {
        DataOutputStream dos = null;
        try {
            // A null body writes nothing and opens no output stream.
            if (null != data) {
                dos = new DataOutputStream(connection.getOutputStream());
                // Uses the same 512-byte threshold as openPostConnection, so the header matches
                // the body. A 600-byte payload is sent gzipped with "gzip,rc4"; a 100-byte payload
                // is sent unchanged with "rc4".
                if (data.length >= gzipThreshold) {
                    dos.write(CommonUtils2.gzip(data));
                } else {
                    dos.write(data);
                }
                if (dos != null) {
                    dos.flush();
                }
            }
        } finally {
            // The output stream is closed on every path, including when gzip or write throws.
            CommonUtils2.closeQuietly(dos);
        }
    }

    private HttpURLConnection openPostConnection(String url, byte[] data)
            throws IOException {
        HttpURLConnection connection = null;

        URL murl = new URL(url);
        connection = (HttpURLConnection) murl.openConnection();
        // Enables both output and input so that a body can be POSTed and the reply read on the
        // same connection.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Close");
        connection.setUseCaches(false);
        // This header must be chosen from the same data length that writeBody later checks;
        // changing one threshold without the other would mislabel the body.
        if (data.length >= gzipThreshold) {
            connection.setRequestProperty("Content-Encoding",
                    "gzip,rc4");
        } else {
            connection.setRequestProperty("Content-Encoding",
                    "rc4");
        }
        // Connect timeout is 20000 ms and read timeout is 30000 ms. A timeout surfaces as
        // SocketTimeoutException, which postToServer reports as 806.
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        // Connecting here means DNS or connect failures are thrown from openPostConnection and
        // caught in postToServer's loop.
        connection.connect();

        return connection;
    }

    @Override
    public void run() {
        // Any Throwable, including runtime errors from the nested handshake, leads to callback
        // false plus an 812 report.
        try {
            // Without a network the callback gets false at once and no request is attempted.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                callback.onResult(false);
                return;
            }
            OmgLogger.debug("request type:" + requestType);
            switch (requestType) {
                case 1:
                    fetchFromServer(true);
                    break;
                default:
                    OmgLogger.debug("wrong type:" + requestType);
                    break;
            }
        } catch (Throwable e) {
            OmgLogger.exception("talk with server", e);
            callback.onResult(false);

            IllegalParamException exc = new IllegalParamException(
                    812,
                    " service runnable error " + e.toString());
            exc.setSourceThrowable(e);
            sdk.notifyError(exc);
        }
    }

    /**
     * 获取server端返回的随机字符串，并将其处理后生成下一个步骤的url
     * 
     * @param retryTimes
     *            重试次数
     * @param url
     *            访问的url
     * @param step
     *            process的阶段{1,2,3}
     */
    private void processVerifyMsg(int retryTimes, String url, int step) {
        // An empty result (all GET attempts failed) does nothing here; fetchVerifyMsg has already
        // reported it and verified stays false.
        String resString = fetchVerifyMsg(url, retryTimes);
        if (!TextUtils.isEmpty(resString)) {
            try {
                JSONObject jsRes = new JSONObject(resString);
                String rand = jsRes.optString("rand");
                // Step 1 requests the base URL only to get rand. It stores rand as randToken and
                // recurses as step 2 with "k" (the encoded rand) and "s" (the raw rand).
                if (step == 1) {
                    if (!TextUtils.isEmpty(rand)) {
                        randToken = rand;
                        String k = Rc4Codec.encodeToString(rand
                                .getBytes("utf-8")).trim().replace("\t", "")
                                .replace("\n", "").replace("\r", "");
                        if (!TextUtils.isEmpty(k)) {
                            String newUrl = url + "/?k=" + k;
                            processVerifyMsg(3, newUrl + "&s=" + rand, 2);
                        }
                    } else {
                        OmgLogger.warn("verify to server rand is null");
                        OMGIDSdk.getInstance()
                                .notifyError(
                                        new IllegalParamException(
                                                802,
                                                "processMsgVerifyFromServer rand is null"));
                    }
                } else if (step == 2 || step == 3) {
                    // optInt without a default gives 0 when "ret" is absent, so such a reply
                    // counts as success.
                    int ret = jsRes.optInt("ret");
                    if (ret == 0) {
                        // In step 3, requestOmgId(true) runs before verified is set, and it always
                        // uses true whatever canExec fetchFromServer received.
                        if (step == 2) {
                            verified = true;
                        } else {
                            requestOmgId(true);
                            verified = true;
                        }
                    } else if (ret == 101
                            && !TextUtils.isEmpty(rand)
                            && retryCount < 3) {
                        retryCount++;
                        randToken = rand;
                        String k = Rc4Codec.encodeToString(rand
                                .getBytes("utf-8")).trim().replace("\t", "")
                                .replace("\n", "").replace("\r", "");
                        if (!TextUtils.isEmpty(k)) {
                            String newUrl = serverUrl + "/?k=" + k;
                            // Recursing keeps the same step, so a step-3 retry still ends in
                            // requestOmgId on success.
                            processVerifyMsg(3, newUrl + "&s=" + rand, step);
                        }
                    } else {
                        OmgLogger.warn("verify to server ret error = " + ret
                                + "rand is " + (rand == null ? "null"
                                : "not null retryNum = " + retryCount));
                        OMGIDSdk.getInstance()
                                .notifyError(
                                        new IllegalParamException(
                                                801,
                                                "verify to server ret error = " + ret
                                                        + "rand is "
                                                        + (rand == null ? "null"
                                                        : "not null retryNum = "
                                                                + retryCount)));
                    }
                }
            } catch (JSONException e) {
                OmgLogger.error("verify to server ", e);
                IllegalParamException exc = new IllegalParamException(
                        803,
                        "processMsgVerifyFromServer " + step + " msg=" + e.toString());
                exc.setSourceThrowable(e);
                sdk.notifyError(exc);
            } catch (Exception e) {
                OmgLogger.error("verify to server ", e);
                IllegalParamException exc = new IllegalParamException(
                        813,
                        "processMsgVerifyFromServer " + step + " msg=" + e.toString());
                exc.setSourceThrowable(e);
                sdk.notifyError(exc);
            }
        }
    }

    /**
     * 与server端交互，获取与server端验证的数据
     * 
     * @param url
     *            访问的url
     * @param retryCount
     *            最大重试次数
     * @return server返回的数据
     */
    private String fetchVerifyMsg(String url, int retryCount) {
        int retryNum = 0;
        String getResString = null;
        // Same attempt rule as postToServer: it stops at the first non-empty body or after
        // retryCount attempts, with at least one attempt made.
        do {
            OmgLogger
                    .debug("getVerifyMsgFromServer retry time = "
                            + retryNum);
            HttpURLConnection connection = null;
            try {
                URL refUrl = new URL(url);
                connection = (HttpURLConnection) refUrl
                        .openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept-Encoding",
                        "gzip, deflate");
                connection.setReadTimeout(connectTimeout);
                connection.setUseCaches(false);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.connect();
                int resCode = connection.getResponseCode();
                // Only a 200 reply is read, as UTF-8 through CommonUtils2.readString; other codes
                // are reported and leave the result null.
                if (checkResponseCode(resCode, "getVerifyMsgFromServer")) {
                    getResString = CommonUtils2.readString(connection,
                            "utf-8");
                }
            } catch (SocketTimeoutException e) {
                OmgLogger.warn("getVerifyMsgFromServer socket timeout");
                sdk.notifyError(new IllegalParamException(
                        806,
                        "getVerifyMsgFromServer SocketTimeoutException)"));
            } catch (Exception e) {
                OmgLogger.error("verify to server", e);
                String errorMsg = " getVerifyMsgFromServer exception " + " "
                        + e.toString();
                IllegalParamException exc = new IllegalParamException(
                        812,
                        errorMsg);
                exc.setSourceThrowable(e);
                sdk.notifyError(exc);
            } finally {
                if (null != connection) {
                    connection.disconnect();
                }
            }
            // This local parameter hides the retryCount field; the loop limit comes from the
            // argument, not the shared handshake budget.
            retryNum++;
            if (retryNum >= retryCount) {
                break;
            }
        } while (TextUtils.isEmpty(getResString));
        return getResString;
    }

    /**
     * 校验返回码是否为200
     * 
     * @param resCode
     *            返回码
     * @param action
     *            出错时写入错误信息的动作名
     * @return 返回码是否为200
     */
    private boolean checkResponseCode(int resCode, String action) {
        // Only exactly 200 is accepted. Other 2xx codes such as 204 also count as failures and are
        // reported with code 800, tagged with the action name.
        if (resCode == HttpURLConnection.HTTP_OK) {
            return true;
        } else {
            String errorMsg = action + " error reponse code = " + resCode;
            sdk.notifyError(new IllegalParamException(
                    800,
                    errorMsg));
            return false;
        }
    }
}
