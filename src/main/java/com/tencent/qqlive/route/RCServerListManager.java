/*
 * Holds an ordered server list with a cursor on the current server, and skips any ip on a
 * blacklist. failCount counts failures per ip and blacklists an ip after two failures with no
 * success in between. sucCount resets the count but never removes an ip from the blacklist; only
 * clearBlackList does that. setServerList replaces the list and moves the cursor back to the first
 * usable entry.
 */
package com.tencent.qqlive.route;

import com.tencent.qqlive.route.jce.ServerInfo;

import java.util.ArrayList;

/**
 * 服务器列表管理类,管理IP状态。
 */
public class RCServerListManager {
    private static final String TAG = "RCServerListManager";
    private ArrayList<ServerInfo> serverList;
    private ServerInfo curServerInfo;
    /**
     * Holds Integer.MAX_VALUE when checkInBlackList finds no usable entry at or after the index.
     */
    private volatile int currentIndex = 0;
    /**
     * Created on the first blacklisting; new entries go at the end.
     */
    private ArrayList<String> blackList;
    //失败统计数组
    private ArrayList<ServerInfoWrapper> failStatisticList;

    public RCServerListManager() {
        serverList = new ArrayList<ServerInfo>();
    }

    /**
     * Points at the first non-blacklisted server, or sets the current server to null when all are
     * blacklisted or the list is empty.
     */
    private void moveToFirst() {
        currentIndex = checkInBlackList(0);
        if(currentIndex< serverList.size()) {
            curServerInfo = serverList.get(currentIndex);
        }else{
            curServerInfo = null;
        }
    }

    public ServerInfo getServer() {
        return curServerInfo;
    }

    /**
     * Searches from the start again only when there is no current server, for example after
     * clearBlackList made earlier entries usable.
     */
    public boolean hasServer() {
        if (curServerInfo == null) {
            moveToFirst();
        }
        return curServerInfo != null;
    }

    /**
     * Returns true only when a later usable server exists; at the end it wraps back to the first
     * usable one and returns false. With [A,B,C], B blacklisted and A current, the search moves to
     * C and returns true; a further call wraps to A and returns false. The size check keeps the
     * MAX_VALUE sentinel from being incremented.
     */
    public boolean nextServer() {
        boolean ret = true;
        if (currentIndex < serverList.size()) {
            currentIndex++;
        }
        currentIndex = checkInBlackList(currentIndex);
        if (currentIndex >= serverList.size()) {
            moveToFirst();
            ret = false;
        } else {
            curServerInfo = serverList.get(currentIndex);
        }
        return ret;
    }

    /**
     * Returns the first index at or after index whose ip is not blacklisted, or Integer.MAX_VALUE
     * when none is found.
     */
    private int checkInBlackList(int index) {
        int result = Integer.MAX_VALUE;
        int serverSize = serverList.size();
        ServerInfo info;
        for (int i = index; i < serverSize; ++i) {
            info = serverList.get(i);
            if(!isInBlackList(info.ip)){
                result = i;
                break;
            }
        }
        return result;
    }

    public void setServerList(ArrayList<ServerInfo> list) {
        serverList.clear();
        if (list != null && list.size() > 0) {
            serverList.addAll(list);
        }
        moveToFirst();
    }

    private boolean isInBlackList(String ip) {
        boolean bInBlackList = false;
        if (blackList != null) {
            for (int i = blackList.size() - 1; i >= 0; i--) {//最新的在最后面,所以逆序遍历
                if (blackList.get(i).equals(ip)) {
                    bInBlackList = true;
                    break;
                }
            }
        }
        return bInBlackList;
    }

    /**
     * An ip is added only once, so the list has no duplicates.
     */
    private synchronized void addToBlackList(String ip) {
        if (blackList == null) {
            blackList = new ArrayList<String>();
        }
        if (!isInBlackList(ip)) {
            blackList.add(ip);
        }
    }

    public synchronized void clearBlackList() {
        if (blackList != null) {
            blackList.clear();
        }
    }

    //自身有加锁
    public synchronized boolean failCount(String ip) {
        if (failStatisticList == null) {
            failStatisticList = new ArrayList<ServerInfoWrapper>();
        }

        ServerInfoWrapper failedServerInfo = find(failStatisticList, ip);
        if (failedServerInfo == null) {
            failedServerInfo = new ServerInfoWrapper(ip);
            failStatisticList.add(failedServerInfo);
        }

        failedServerInfo.failCount();

        //如果失败次数达到某次,则将其加入黑名单
        boolean inBlackList = false;
        if (failedServerInfo.isFailLimit()) {
            addToBlackList(ip);
            inBlackList = true;
        }
        return inBlackList;
    }

    //自带锁，记录连接成功的情况
    public synchronized void sucCount(String ip) {
        if (failStatisticList == null) {
            return;
        }
        ServerInfoWrapper failedServerInfo = find(failStatisticList, ip);

        if (failedServerInfo != null) {
            failedServerInfo.reset();
        }
    }

    /**
     * Searches from the newest entry back and returns null when the ip is absent.
     */
    private ServerInfoWrapper find(ArrayList<ServerInfoWrapper> list, String ip){
        ServerInfoWrapper entry = null;

        for (int i = list.size() - 1; i >= 0; i--) {
            entry = list.get(i);
            if (entry.isEqual(ip)) {
                return entry;
            }
        }
        return null;
    }

    //记录失败次数，记录失败结构体
    public class ServerInfoWrapper {
        /**
         * Count of failures since the last reset, not of all failures.
         */
        private int failedTimes = 0;
        //最大失败次数
        private static final int MAX_FAIL_COUNT = 2;
        public String serverInfo;

        public ServerInfoWrapper(String ip) {
            serverInfo = ip;
            failedTimes = 0;
        }

        public void failCount() {
            failedTimes++;
        }

        public void reset() {
            failedTimes = 0;
        }

        public boolean isFailLimit() {
            if (failedTimes >= MAX_FAIL_COUNT) {
                return true;
            }
            return false;
        }

        public boolean isEqual(String ip) {
            // An entry with a null ip never matches, not even a null argument.
            if (serverInfo != null) {
                return serverInfo.equals(ip);
            }
            return false;
        }

    }
}
