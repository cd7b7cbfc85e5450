/*
 * Two synchronized lists shared between the update worker and UpdateDownloader: the modules to ask
 * about and the updates offered.
 */
package com.tencent.moduleupdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Modules waiting for the update CGI, and the updates it offered. */
public class TaskQueue {
    private final List<UpdateTask> taskList = Collections.synchronizedList(new ArrayList<UpdateTask>());
    /**
     * Single calls are atomic, but a check followed by a remove needs an outer lock, which
     * UpdateDownloader takes on cgiSignal.signalLock.
     */
    private final List<UpdateInfo2> updateInfoList = Collections.synchronizedList(new ArrayList<UpdateInfo2>());

    public List<UpdateTask> getTaskList() {
        return taskList;
    }

    public void addUpdateInfo(UpdateInfo2 info) {
        updateInfoList.add(info);
    }

    public List<UpdateInfo2> getUpdateInfoList() {
        return updateInfoList;
    }
}
