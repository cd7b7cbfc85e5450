/*
 * Fetches the RC server list by sending an NACRequest through ProtocolManager and keeps only
 * entries with a non-empty ip. The listener is then told the error code. Only the most recent
 * request's response is used, because loadData cancels the previous one and other ids are ignored.
 */
package com.tencent.qqlive.route;

import android.text.TextUtils;

import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.route.jce.NACRequest;
import com.tencent.qqlive.route.jce.NACResponse;
import com.tencent.qqlive.route.jce.ServerInfo;

import java.util.ArrayList;

public class NACServerInfoModel  implements IProtocolListener {

    private static final String TAG = "NACServerInfoModel";
    /**
     * The same list object is returned by getServerList and is cleared and refilled in place.
     */
    private ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();
    /**
     * -1 means no request has been sent yet.
     */
    private int lastTaskId = -1;
    private IModelListener callback;

    public ArrayList<ServerInfo> getServerList() {
        return this.serverList;
    }

    public void loadData() {
        if (lastTaskId != -1) {
            ProtocolManager.getInstance().cancelRequest(lastTaskId);
        }
        lastTaskId = ProtocolManager.createRequestId();
        NACRequest request = new NACRequest();
        ProtocolManager.getInstance().sendRequest(lastTaskId, request, this);
    }

    interface IModelListener {
        void onLoadFinish(int errCode);
    }

    public void setCallback(IModelListener callback) {
        this.callback = callback;
    }

    @Override
    public void onProtocolRequestFinish(int requestId, int errCode, JceStruct request, JceStruct response) {
        // Responses to cancelled or older requests are dropped here, and their callback is never
        // invoked.
        if (requestId == lastTaskId) {
            if (errCode == 0 && response != null) {
                // The cast assumes a successful response to an NACRequest is an NACResponse.
                NACResponse respons = (NACResponse) response;
                ArrayList<ServerInfo> tlist = respons.serverList;

                // A null list keeps the previous entries. Null entries and entries with an empty
                // ip are skipped, so a reply of only such entries leaves the list empty.
                if (tlist != null) {
                    serverList.clear();
                    int size = tlist.size();
                    for (int i = 0; i < size; i++) {
                        ServerInfo tserver = tlist.get(i);
                        if (tserver != null && !TextUtils.isEmpty(tserver.ip)) {
                            serverList.add(tserver);
                        }
                    }
                }
            }

            // Called with the raw errCode even when the list was not refreshed. With errCode 0 and
            // a null response, the listener sees success and the previous list.
            if (callback != null) {
                callback.onLoadFinish(errCode);
            }
            
            Log.d(TAG, "onProtocolRequestFinish errorCode:" + errCode);
        }
    }

}
