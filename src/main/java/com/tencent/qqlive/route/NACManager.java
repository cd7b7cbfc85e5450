/*
 * Picks the server that requests are sent to, cycling through three strategies: the plain domain,
 * a fixed backup IP, and a fetched server list held by RCServerListManager. Request outcomes
 * reported to onRequestFinish move to the next strategy. finishCount feeds per-server success and
 * failure counts used for a blacklist. Connectivity events and a successful list load (via
 * NACServerInfoModel) replace the list and can force the RC_SERVER strategy. getIPServer,
 * onRequestFinish, finishCount and the list-load callback change state while holding the
 * NACManager.class lock.
 */
package com.tencent.qqlive.route;

import com.tencent.qqlive.route.jce.ServerInfo;
import com.tencent.qqlive.utils.BaseUtils;
import com.tencent.qqlive.utils.NetworkMonitor;
import com.tencent.qqlive.utils.NetworkUtil;

/**
 * nac管理
 */
public class NACManager {
    private static final String TAG = "NACManager";
    /** nac拉取策略状态 */
    enum NACState {
        /**
         * The numbers are what getState returns; fromValue maps them back and returns null for any
         * other value, e.g. 4.
         */
        DOMAIN(1), FIX_IP(2), RC_SERVER(3);
        int value;

        NACState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static NACState fromValue(int value) {
            if (value == 1) {
                return DOMAIN;
            } else if (value == 2) {
                return FIX_IP;
            } else if ((value == 3)) {
                return RC_SERVER;
            }
           
            return null;
        }
    }

    // 当前拉取策略
    private NACState curState = NACState.DOMAIN;
    // 上一次切换策略的时间
    private long lastChangeTime = 0;

    // 上次拉取成功
    private boolean lastLoadSuc = false;

    /** ********* 黑名单列表上次上报信息 ********* */
    // 上次失败的ip
    private String lastRequestFailServer;
    // 上次失败的时间
    private long lastRequestFailTime = 0;
    /** ********* 黑名单列表上次上报信息 ********* */

    /** ********* 拉取RC服务器列表 ********* */
    private NACServerInfoModel serverInfoModel;
    /** ********* 拉取RC服务器列表 ********* */

    private ServerInfo curServer;
    /**
     * Holds the fetched server list, the position in it, and the blacklist counts.
     */
    private RCServerListManager reServerListManager;

    /**
     * Volatile so the double-checked locking in getInstance never returns a partly built instance.
     */
    private volatile static NACManager instance;

    /**
     * Field initializers run before this body, so the connectivity listener is already non-null
     * when registered. Registration happens once, on first getInstance.
     */
    private NACManager() {
        reServerListManager = new RCServerListManager();
        curServer = new ServerInfo(RouteConfig.getServerDomain(), 0, RouteConfig.getServerDomain());
        NetworkMonitor.getInstance().register(connectivityChangeListener);
    }
    
    public static NACManager getInstance() {
        if (instance == null) {
            synchronized (NACManager.class) {
                if (instance == null) {
                    instance = new NACManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求服务器列表
     */
    public void requestServerList() {
        // The model is created lazily with the load callback attached. Each loadData cancels the
        // previous request still tracked by the model.
        if (serverInfoModel == null) {
            serverInfoModel = new NACServerInfoModel();
            serverInfoModel.setCallback(iModeListener);
        }
        serverInfoModel.loadData();
        Log.d(TAG, "requestServerList");
    }

    /**
     * 获取当前使用的server
     */
    public ServerInfo getServer() {
        // Reads curServer without the lock, so it may return a value from just before a concurrent
        // switch.
        Log.d(TAG, "getServer curState:" + curState + " Address:" + curServer);
        return curServer;
    }

    public int getState() {
        return curState.getValue();
    }

    /**
     * 获取ip地址
     * 
     * @return ip
     */
    public ServerInfo getIPServer() {
        synchronized (NACManager.class) {
            // In DOMAIN state this always moves away from the domain: to the first RC server if
            // the list has one, otherwise to the fixed IP.
            if (curState == NACState.DOMAIN) {
                nextServer();
            }
            return getServer();
        }

    }

    /**
     * 执行下一个服务器
     */
    private void nextServer() {
        // Cycle order: DOMAIN → RC_SERVER, or FIX_IP if the list is empty. RC_SERVER advances
        // through each server, then → FIX_IP → DOMAIN. Every caller shown holds the
        // NACManager.class lock.
        if (curState == NACState.DOMAIN) {
            if (reServerListManager.hasServer()) {
                // 进入rc服务器
                curServer = reServerListManager.getServer();
                curState = NACState.RC_SERVER;
            } else {
                // 出错了进入备份ip
                curServer = new ServerInfo(RouteConfig.getServerFixedIP(), 0, null);
                curState = NACState.FIX_IP;
            }
        } else if (curState == NACState.RC_SERVER) {
            // rc服务器列表向后移动
            boolean hasServer = reServerListManager.nextServer();
            if (hasServer) {
                curServer = reServerListManager.getServer();
            } else {
                // rc服务器列表使用完了，进入备份ip
                curServer = new ServerInfo(RouteConfig.getServerFixedIP(), 0, null);
                curState = NACState.FIX_IP;
            }
        } else if (curState == NACState.FIX_IP) {
            // 备份服务器使用完了，进入通域名
            curServer = new ServerInfo(RouteConfig.getServerDomain(), 0, RouteConfig.getServerDomain());
            curState = NACState.DOMAIN;
        }
        // 已切换策略的时间
        lastChangeTime = System.currentTimeMillis();
        Log.d(TAG, "nextServer curState:" + curState + " server:" + curServer);
    }

    /**
     * 各个策略执行结束
     * 
     * @param startTime 请求时间
     * @param server 请求ip
     * @param success 是否成功
     */
    public void onRequestFinish(long startTime, String server, boolean success) {
        Log.d(TAG, "onRequestFinish suc:" + success + " " + server);
        synchronized (NACManager.class) {
            // 对之前的域名不作处理
            if (startTime > lastChangeTime && server.equals(curServer.ip)) {
                // A switch happens on success→failure and on failure→failure. Failure→success
                // refetches the RC list unless already in RC_SERVER, and success→success changes
                // nothing.
                if (lastLoadSuc) {
                    // 上次成功看当前是否成功
                    if (!success) {
                        // 失败了就切换到下个服务器
                        nextServer();
                    }
                } else {
                    // 上次失败看当前是否成功
                    if (success) {
                        if (curState != NACState.RC_SERVER) {
                            // 如果不是rc服务器触发更换rc服务器列表
                            requestServerList();
                        }
                    } else {
                        // 失败，切到下一个状态
                        nextServer();
                    }
                }
               
            }
            // Updated for every report, including the ignored stale ones above.
            lastLoadSuc = success;
        }
    }

    /**
     * Does nothing unless the blacklist is enabled. Successes are always counted. A failure is
     * counted only if it started after the last counted failure and came from a different server.
     * For example, with the last failure recorded as A at 100, a failure of A started at 200 is
     * skipped, while B started at 200 is counted and becomes the new record.
     */
    public void finishCount(long startTime, String server, boolean success) {

        if (RouteConfig.isServerEnableBlackList()) {
            synchronized (NACManager.class) {
                if (success) {
                    reServerListManager.sucCount(server);
                } else {
                    boolean needCount = false;
                    if (startTime > lastRequestFailTime) {
                        if (server.equals(lastRequestFailServer)) {
                            // 这次时间比较晚且地址同样那就不应该计数
                            needCount = false;
                        } else {
                            // 地址不一样
                            needCount = true;
                        }
                    }
                    Log.d(TAG, "finishCount addr:" + server + " needCount:" + needCount);
                    if (needCount) {
                        // When failCount reports that the blacklist was updated and the failed
                        // server is the current one, the manager moves on to the next server.
                        boolean hadUpDate = reServerListManager.failCount(server);
                        lastRequestFailServer = server;
                        lastRequestFailTime = startTime;
                        // 如果更新了黑名单
                        if (hadUpDate && server.equals(curServer.ip)) {
                            Log.d(TAG, "blacklist update do next server");
                            nextServer();
                        }
                    }
                }
            }
        }
    }

    /**
     * A disconnect is ignored. A new connection refetches the list, and a change of network also
     * clears the blacklist before refetching.
     */
    private NetworkMonitor.ConnectivityChangeListener connectivityChangeListener = new NetworkMonitor.ConnectivityChangeListener() {

        @Override
        public void onDisconnected(final NetworkUtil.NetInfo lastActiveNetInfo) {
        }

        @Override
        public void onConnected(final NetworkUtil.NetInfo activeNetInfo) {
            Log.d(TAG, "onConnected");
            requestServerList();
        }

        @Override
        public void onConnectivityChanged(final NetworkUtil.NetInfo oldActiveNetInfo, final NetworkUtil.NetInfo newActiveNetInfo) {
            Log.d(TAG, "onConnectivityChanged");
            reServerListManager.clearBlackList();
            requestServerList();
        }
    };

    /** ******* 更新服务器策略 ********* */
    private NACServerInfoModel.IModelListener iModeListener = new NACServerInfoModel.IModelListener() {
        @Override
        public void onLoadFinish(int errCode) {
            // Non-zero errors and empty lists change nothing. Otherwise the list is replaced and
            // the state is forced to RC_SERVER.
            if (errCode == 0) {
                synchronized (NACManager.class) {
                    if (!BaseUtils.isEmpty(serverInfoModel.getServerList())) {
                        Log.d(TAG, "RCServer List load finish " + " size:" + serverInfoModel.getServerList().size());
                        reServerListManager.setServerList(serverInfoModel.getServerList());

                        if (reServerListManager.hasServer()) {
                            Log.d(TAG, "state force change to RC_SERVER");
                            // 进入rc服务器
                            curServer = reServerListManager.getServer();
                            curState = NACState.RC_SERVER;
                            // Stamping the switch time makes onRequestFinish ignore results from
                            // requests sent to the previous server.
                            lastChangeTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        }
    };
}
