/*
 * Carries out one protocol request on an executor thread and reports its outcome exactly once. run
 * checks the request, works out the command id, splits the server address into host and port (with
 * a DNS lookup in DOMAIN state), encodes the request and passes it to RouteConfig.sendRequest. The
 * transport later calls onRequestBegin with a handle and onRequestFinish with the reply, which is
 * decoded and turned into an error code. onFinish sends that code to the listener, NACManager and
 * RouteConfig. setCmdRequest and setINetworkListener must be called before run, and the volatile
 * cancel flag stops every later callback.
 */
package com.tencent.qqlive.route;

import android.os.SystemClock;
import android.text.TextUtils;

import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.route.jce.RequestCommand;
import com.tencent.qqlive.route.jce.ResponseCommand;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.route.jce.ServerInfo;
import com.tencent.qqlive.utils.NetworkUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求抽象
 */
public class NetWorkTask implements RouteConfig.OnRequestCallback, Runnable {
    /**
     * Handle that the transport hands to onRequestBegin, kept only so cancelTask can cancel the
     * request in flight; it is volatile because the cancel can come from another thread.
     */
    private volatile Object requestResult;
    private ServerInfo requestServerInfo;
    /**
     * Wall-clock start of the current attempt. run resets it when the DNS fallback switches
     * servers, and it is passed to NACManager and RouteConfig with the result.
     */
    private long netWorkRequestTime;

    public long log_connStartTime;      //建立连接时刻
    public long log_sendDataStartTime;  //开始发送数据时刻
    public long log_recvDataStartTime;  //开始接收数据时刻
    public long log_recvDataSize;       //实际接收到的数据总量
    public long log_EndTime;            //结束时刻
    public long log_sendDataSize;       //用户发出数据总量
    public long log_srvCmdId;           //请求的CmdId
    public String log_serverIp;           //需要记录的服务器IP

    /**
     * NAC state value given at construction; DOMAIN makes run resolve the host name, and after a
     * failed lookup it is replaced with NACManager's current state.
     */
    public int log_NACState;
    private int mTaskId;
    /**
     * -1 means the id is taken from the request through RouteConfig.getRequestCmdId; a value of 0
     * or more is only checked with RouteConfig.checkRequestCmdId.
     */
    private int mCmdId = -1;
    private int mIsAuto = 0;
    /**
     * Once set, onRequestFinish and onFinish return at once, so no listener, NACManager or
     * RouteConfig callback happens for this task.
     */
    private volatile boolean mIsCanceled;

    //异步回调接口
    private INetworkListener mINetworkListener;
    IProtocolListener mProtocolListener;

    private JceStruct mCmdRequest;
    public int getTaskId() {
        return mTaskId; //请求序号
    }

    /**
     * taskId is also the key ProtocolManager uses in its request map, so it must match the id the
     * caller gets back.
     */
    public NetWorkTask(ServerInfo curInfo, int taskId, int natState) {
        super();
        mTaskId = taskId;
        mIsCanceled = false;
        requestServerInfo = curInfo;
        log_NACState = natState;
    }

    /**
     * Every early exit except cancellation reports a negative code through onFinish; a cancelled
     * task exits without any callback.
     */
    public void run() {
        log_srvCmdId = mCmdId;
        log_serverIp = requestServerInfo.ip;
        netWorkRequestTime = System.currentTimeMillis();
        //check param
        if (log_serverIp == null || mCmdRequest == null) {
            SystemClock.sleep(50);
            onFinish(-802, null, null, null);
            return;
        }
        // A negative id is looked up from the request; both a failed lookup and a rejected preset
        // id end with -864.
        if (mCmdId < 0) {
            mCmdId = RouteConfig.getRequestCmdId(mCmdRequest);
            if (mCmdId < 0) {
                onFinish(-864, null, null, null);
                return;
            }
        } else if (!RouteConfig.checkRequestCmdId(mCmdId)) {
            onFinish(-864, null, null, null);
            return;
        }
        // Assigned again because the first assignment above may still hold -1 before the lookup.
        log_srvCmdId = mCmdId;
        // Last cancel check before any network work; a cancel after this point is handled by the
        // flag checks in the callbacks.
        if (mIsCanceled) {
            return;
        }

        //check net available
        if (!NetworkUtil.isNetworkActive()) {
            SystemClock.sleep(50);
            onFinish(-800, null, null, null);
            return;
        }

        String serverHost = requestServerInfo.ip;
        int value = serverHost.lastIndexOf(':');
        String serverIp = serverHost;
        String serverPort = "80";
        if (value > 0 && value < serverHost.length() - 1) {
            serverIp = serverHost.substring(0, value);
            serverPort = serverHost.substring(value + 1);
        }

        // In DOMAIN state a successful lookup keeps the port and logs the resolved address as
        // "ip:port".
        if (log_NACState == NACManager.NACState.DOMAIN.getValue()) {
            String ip = DNSLookupManager.getIPByName(serverIp);
            if (ip != null) {
                serverIp = ip;
                log_serverIp = serverIp + ":" + serverPort;
            } else {
                // On a failed lookup the domain is reported to NACManager as a failure, the task
                // moves to NACManager's IP server, restarts its clock, takes the new state and
                // parses host and port again the same way.
                NACManager.getInstance().onRequestFinish(netWorkRequestTime, serverHost, false);

                requestServerInfo = NACManager.getInstance().getIPServer();
                netWorkRequestTime = System.currentTimeMillis();

                serverHost = requestServerInfo.ip;
                log_serverIp = serverHost;
                log_NACState = NACManager.getInstance().getState();

                value = serverHost.lastIndexOf(':');
                serverIp = serverHost;
                serverPort = "80";
                if (value > 0 && value < serverHost.length() - 1) {
                    serverIp = serverHost.substring(0, value);
                    serverPort = serverHost.substring(value + 1);
                }
            }
        }
        // The URL holds only the scheme, host and port, and convertIPV6Url adjusts the host part.
        String url = "http://" + NetworkUtil.convertIPV6Url(serverIp) + ":" + serverPort;

        //create request cmd
        try {
            // The Jce body is wrapped with a head from RouteConfig and then encoded as a whole; a
            // null encoding ends with -863.
            RequestCommand request = ProtocolPackage.packageRequest(mCmdId, mTaskId, mCmdRequest, mIsAuto);
            byte[] data = UnifiedProtocolUtils.encodeUnifiedRequest(request, mTaskId);
            if (data == null) {
                onFinish(-863, null, null, null);
                return;
            }

            Map<String, String> map;
            // The four timestamps start out equal because sending is asynchronous; only
            // log_EndTime is updated later, when a non-empty reply arrives.
            long time = System.currentTimeMillis();
            log_sendDataSize = data.length;
            log_connStartTime = time;
            log_sendDataStartTime = time;
            log_recvDataStartTime = time;
            log_EndTime = time;
            // A Host header is added only when the server entry names a host, so a URL aimed at a
            // raw ip can still carry that name.
            if (!TextUtils.isEmpty(requestServerInfo.host)) {
                map = new HashMap<String, String>();
                map.put("Host", requestServerInfo.host);
            } else {
                map = null;
            }
            // Passing this as the callback routes the handle to onRequestBegin and the reply to
            // onRequestFinish.
            RouteConfig.sendRequest(mTaskId, url, map, data, this);
        } catch (Throwable e) {
            // Any throwable while packing or sending is reported as -827, and the task is then
            // marked cancelled so a late transport callback for it is dropped.
            e.printStackTrace();
            onFinish(-827, new RuntimeException(e), null, null);
            mIsCanceled = true;
        }
    }

    //取消请求
    public void cancelTask() {
        // The flag is set before the handle is read, so callbacks are suppressed even when no
        // handle exists yet; the transport cancel runs on the executor, not on the caller's
        // thread.
        mIsCanceled = true;
        if (requestResult != null) {
            RouteConfig.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    RouteConfig.cancelRequest(requestResult);
                }
            });
        }
    }

    @Override
    public void onRequestBegin(Object requestResult) {
        this.requestResult = requestResult;
    }

    @Override
    public void onRequestFinish(int requestId, String url, byte[] postData, int errCode, String contentType, byte[] responseData, Exception exception){
        //请求已取消则不再回调
        if (mIsCanceled) {
            return;
        }
        if (errCode == 0) {
            if (isHtmlPage(contentType)) {
                String msg = new String();
                if (responseData != null) {
                    msg = new String(responseData);
                }
                onFinish(-803, new Exception(msg), null, null);
                return;
            }

            if (responseData != null && responseData.length > 0) {
                log_recvDataSize = responseData.length;
                log_EndTime = System.currentTimeMillis();
                // One-element array through which decodeUnifiedResponse returns its status code.
                int[] result = new int[1];
                responseData = UnifiedProtocolUtils.decodeUnifiedResponse(responseData, result);
                ResponseCommand response = ProtocolPackage.unPackageResponse(responseData);
                if (response == null) {
                    // The decode status is moved out of the normal code range, for example 5
                    // becomes 1000005, -5 becomes -1000005, and 0 becomes -861.
                    int code = result[0];
                    if (code > 0) {
                        code += 1000000;
                    } else if (code < 0) {
                        code -= 1000000;
                    } else {
                        code = -861;
                    }
                    onFinish(code, null, null, null);
                    return;
                }

                ResponseHead head = response.head;
                if (head == null || head.errCode != 0) {
                    if (head != null) {
                        // A head error code is offset the same way by 3000000, for example 12
                        // becomes 3000012; the head is passed on so the listener can read it, and
                        // a missing head gives -870.
                        int code = head.errCode;
                        if (code > 0) {
                            code += 3000000;
                        } else {
                            code -= 3000000;
                        }
                        onFinish(code, null, head, null);
                    } else {
                        onFinish(-870, null, null, null);
                    }
                    return;
                }
                if (response.body == null || response.body.length == 0) {
                    onFinish(-872, null, null, null);
                    return;
                }

                // The body is parsed into the Response type that ProtocolPackage derives from the
                // request class name; a failure gives -862.
                JceStruct cmdResponse = ProtocolPackage.unPackageJceResponse(mCmdRequest, response.body, null);
                if (cmdResponse == null) {
                    onFinish(-862, null, null, null);
                    return;
                }
                onFinish(0, null, head, cmdResponse);
                return;
            }
            // A transport success with a null or empty body ends with -840.
            onFinish(-840, null, null, null);
            return;
        }
        // The checks go from the most specific type to the most general, since ConnectException is
        // a SocketException and both are IOExceptions. With no exception, the transport's own
        // errCode is passed on unchanged.
        if (exception != null) {
            exception.printStackTrace();
            if (exception instanceof java.net.MalformedURLException) {
                errCode = -820;
            } else if (exception instanceof ConnectException) {
                errCode = -824;
            } else if (exception instanceof SocketTimeoutException) {
                errCode = -823;
            } else if (exception instanceof SocketException) {
                errCode = -825;
            } else if (exception instanceof IOException) {
                errCode = -826;// SocketException已经在前面了。所以这里把IOException认为是断线了
            } else {
                errCode = -827;
            }
        }
        onFinish(errCode, exception, null, null);
    }

    public void setINetworkListener(INetworkListener l) {
        this.mINetworkListener = l;
    }

    public void setCmdRequest(JceStruct r) {
        mCmdRequest = r;
    }

    JceStruct getCmdRequest() {
        return mCmdRequest;
    }

    /**
     * 请求完成
     *
     * @param errCode  结果 正确为0
     * @param exception  异常信息
     * @param header     头部
     * @param response  返回的协议体对象
     */
    protected void onFinish(int errCode, Exception exception, ResponseHead header, JceStruct response) {
        Log.d("NetWorkTask", "onFinish errCode:" + errCode+"mIsCanceled:"+mIsCanceled);
        //注意：外面传进来的参数errCode错误码
        if (mIsCanceled) {
            return;
        }
        int testStatus = 0;
        if (mINetworkListener != null) {
            mINetworkListener.onNetWorkFinish(this, mTaskId, errCode, exception, mCmdRequest, header, response);
        }
        if (exception != null) {
            Log.e("NetWorkTask", exception);
        }

        //排除服务器错误
        if (ResultCode.isConnectError(errCode) || ResultCode.isServerError(errCode)) {
            NACManager.getInstance().onRequestFinish(netWorkRequestTime, requestServerInfo.ip, false);
        } else if (errCode == 0) {
            NACManager.getInstance().onRequestFinish(netWorkRequestTime, requestServerInfo.ip, true);
        } else if (errCode == 1015006) {
            NACManager.getInstance().onRequestFinish(netWorkRequestTime, requestServerInfo.ip, true);
        }

        // The status returned here decides the count below: a connect error is counted as a
        // failure only when the status is between 100 and 400.
        testStatus = RouteConfig.onNetworkRequestFinish(mTaskId, errCode, exception, netWorkRequestTime,
                requestServerInfo.ip, mCmdRequest, header, response);
        if (errCode == 0) {
            // The counts use log_serverIp, which after a DNS lookup is the resolved "ip:port",
            // while the call above uses the configured server string.
            NACManager.getInstance().finishCount(netWorkRequestTime, log_serverIp, true);
        } else if (ResultCode.isConnectError(errCode)) {
            Log.d("NACManager", "testNetWork  errCode:" + errCode + " testStatus:" + testStatus);
            if ((testStatus >= 100) && (testStatus <= 400)) {
                NACManager.getInstance().finishCount(netWorkRequestTime, log_serverIp, false);
            }
        }
    }

    public void setCmdId(int cmdId) {
        mCmdId = cmdId;
    }

    public void setIsAuto(int isAuto) {
        mIsAuto = isAuto;
    }

    boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * Case-insensitive prefix check, so "Text/HTML; charset=utf-8" matches and a null type does
     * not.
     */
    private boolean isHtmlPage(String contentType) {
        if (contentType == null) {
            return false;
        }
        contentType = contentType.toLowerCase();
        return contentType.startsWith("text");
    }
}
