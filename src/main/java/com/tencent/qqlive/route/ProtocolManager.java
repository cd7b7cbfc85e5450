/*
 * Singleton entry point that turns a caller's Jce request into a NetWorkTask, records it in a map
 * under its request id and runs it on RouteConfig's executor. Results come back through
 * onNetWorkFinish, which removes the entry and forwards the result to the caller's
 * IProtocolListener. cancelRequest removes the entry first, so a result that arrives later finds
 * nothing and is dropped. It also listens to connectivity changes to reset DNS lookups.
 */
package com.tencent.qqlive.route;

import android.util.SparseArray;

import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.route.jce.ServerInfo;
import com.tencent.qqlive.utils.NetworkMonitor;
import com.tencent.qqlive.utils.NetworkUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 协议请求类
 */
public class ProtocolManager implements INetworkListener, NetworkMonitor.ConnectivityChangeListener {
    /**
     * The chosen value is passed as an int through setIsAuto into the request head.
     */
    public enum AutoFlag {
        Unknown(0), Manual(1), Auto(2);
        public final int value;

        public int getValue() {
            return value;
        }

        AutoFlag(int value) {
            this.value = value;
        }

        /**
         * Cached once so each lookup avoids the array copy that values() makes.
         */
        private static final AutoFlag[] values = AutoFlag.values();

        /**
         * Linear search over the cached values; any code that matches nothing gives Unknown.
         */
        public static AutoFlag valueOf(int code) {
            for (AutoFlag element : values) {
                if (element.getValue() == code) {
                    return element;
                }
            }
            return Unknown;
        }
    }

    private static final String TAG = "ProtocolManager";
    private static final AtomicInteger sRequestId = new AtomicInteger();
    private static volatile ProtocolManager _instance;
    /**
     * Guarded by synchronizing on the map itself; an entry lives from sendRequest until the task
     * finishes or is cancelled.
     */
    private final SparseArray<NetWorkTask> mRequestMap = new SparseArray<>(128);

    public static ProtocolManager getInstance() {
        if (_instance == null) {
            synchronized (ProtocolManager.class) {
                if (_instance == null) {
                    _instance = new ProtocolManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Always returns a positive id. When the increment wraps to zero or below, it tries to reset
     * the counter to 1 and returns 1, or loops again if another thread changed it first. For
     * example, a counter at Integer.MAX_VALUE increments to MIN_VALUE, is reset to 1, and the next
     * call returns 2.
     */
    public static int createRequestId() {
        int i;
        do {
            i = sRequestId.incrementAndGet();
            if (i > 0) {
                return i;
            }
        } while (!sRequestId.compareAndSet(i, 1));
        return 1;
    }

    private ProtocolManager() {
        // Registering here makes onConnectivityChanged reset DNS lookups for the life of the
        // singleton.
        NetworkMonitor.getInstance().register(this);
    }

    //协议请求
    public int sendRequest(int requestId, JceStruct request, IProtocolListener l) {
        return sendRequest(requestId, -1, AutoFlag.Unknown, request, l);
    }

    //协议请求
    public int sendRequest(int requestId, AutoFlag isAutoFlag, JceStruct request, IProtocolListener l) {
        return sendRequest(requestId, -1, isAutoFlag, request, l);
    }

    //协议请求
    public int sendRequest(int requestId, int requestCmdId, JceStruct request, IProtocolListener l) {
        return sendRequest(requestId, requestCmdId, AutoFlag.Unknown, request, l);
    }

    /**
     * 协议请求
     *
     * @param requestId    请求ID
     * @param requestCmdId 请求命令值自定义值,可填-1,(建议:不自定义)
     * @param isAutoFlag   调用方法自动为Auto,手动为Manual
     * @param request      请求协议体
     * @param l            回调接口
     * @return 请求ID
     */
    public int sendRequest(int requestId, int requestCmdId, AutoFlag isAutoFlag, JceStruct request, IProtocolListener l) {
        // The caller supplies the id, usually from createRequestId; it must be positive, and
        // putting an id that is already mapped replaces the earlier task in the map.
        if (requestId <= 0 || request == null) {
            return -1;
        }
        NetWorkTask netWorkTask = createNetWorkTask(requestId, request);
        netWorkTask.setCmdId(requestCmdId);
        netWorkTask.setIsAuto(isAutoFlag.getValue());
        // The listener is attached before the task is mapped and run, so the task cannot finish
        // without it.
        netWorkTask.mProtocolListener = l;
        synchronized (mRequestMap) {
            mRequestMap.put(netWorkTask.getTaskId(), netWorkTask);
        }
        RouteConfig.getExecutorService().execute(netWorkTask); //exec worker in queue
        return requestId;
    }

    //根据id取消某个请求
    public void cancelRequest(int SN) {
        // Removal happens under the lock, and cancelTask runs outside it; an unknown or already
        // finished id does nothing.
        NetWorkTask task;
        synchronized (mRequestMap) {
            task = mRequestMap.get(SN);
            if (task != null) {
                mRequestMap.remove(SN);
            }
        }
        if (task != null) {
            task.cancelTask();
        }
    }

    private NetWorkTask createNetWorkTask(int SN, JceStruct request) {
        // A debug address takes priority and gets FIX_IP state, so run does no DNS lookup for it;
        // otherwise the server and state come from NACManager.
        ServerInfo serverInfo = RouteConfig.getDebugServerAddress();
        int state = NACManager.NACState.FIX_IP.getValue();
        if (serverInfo == null) {
            serverInfo = NACManager.getInstance().getServer();
            state = NACManager.getInstance().getState();
        }

        NetWorkTask reqTask = new NetWorkTask(serverInfo, SN, state);
        reqTask.setCmdRequest(request);
        reqTask.setINetworkListener(this);
        return reqTask;
    }

    @Override
    public void onNetWorkFinish(NetWorkTask req, int taskId, int errCode, Exception ex, JceStruct request,
                                ResponseHead response, JceStruct body) {
        boolean canceled;
        // A missing entry means the request was cancelled or already reported, and the task's own
        // flag covers a cancel that happened through the task directly, so the listener is called
        // at most once.
        synchronized (mRequestMap) {
            canceled = (mRequestMap.get(taskId) == null);
            if (!canceled) {
                mRequestMap.remove(taskId);
            }
        }
        if (canceled || req.isCanceled()) {
            return;
        }
        if (req.mProtocolListener != null) {
            req.mProtocolListener.onProtocolRequestFinish(taskId, errCode, request, body);
        }
    }

    @Override
    public void onConnected(NetworkUtil.NetInfo info) {

    }

    @Override
    public void onDisconnected(NetworkUtil.NetInfo info) {

    }

    @Override
    public void onConnectivityChanged(NetworkUtil.NetInfo old, NetworkUtil.NetInfo news) {
        // Any network change clears the DNS results, so the next DOMAIN-state request looks the
        // host up again.
        DNSLookupManager.reset();
    }
}
