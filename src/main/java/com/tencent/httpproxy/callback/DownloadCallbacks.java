/*
 * register builds one anonymous DownloadCallback and installs it on DownloadFacade, so engine
 * events reach the app's IDownloadListener. Most handlers split the record id with
 * LogUtil.splitRecordId. They forward only when it gives exactly two parts, and they call
 * onDownloadOperateFinish or onDownloadStatusChange with a fixed operation code. An id that does
 * not split into two parts is logged and dropped. The finish and status-changed handlers also
 * remove the record's key from RecordStore before notifying.
 */
package com.tencent.httpproxy.callback;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.ProxyInitializer;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.cgi.RecordStore;
import com.tencent.httpproxy.utils.LogUtil;
import com.tencent.p2pproxy.DownloadFacade;

import org.json.JSONObject;

public class DownloadCallbacks {
    public static void register() {
        DownloadCallback downloadCallback = new DownloadCallback() {

            // Read once, when register runs. If no listener has been set by then, this stays null
            // and every handler that checks it does nothing. So register should run after the
            // listener is set. notifyDownloadStatusChangeWithText is the only handler that reads
            // the listener again on each call.
            private IDownloadListener downloadListener = ProxyInitializer.getDownloadListener();

            @Override
            public void notifyDownloadStopped(String recordId, String lastDownerInfo) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recordId);
                    if (vids != null && vids.length == 2) {
                        // Operation codes used across these handlers: 1 resume, 2 stop, 3 cancel,
                        // 4 finish, 5 fail. The second int is the error code, which is 0 for the
                        // plain variants.
                        downloadListener.onDownloadOperateFinish(vids[0], vids[1],
                                2, 0, lastDownerInfo);
                    } else {
                        // Every handler logs this same text, so the message alone does not show
                        // which event carried the bad id.
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                    }
                }
            }

            @Override
            public void notifyDownloadStatusChangeWithText(String recordId, int status, String fileId) {
                String[] vids = LogUtil.splitRecordId(recordId);
                if (vids == null || vids.length != 2) {
                    LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                    return;
                }
                // Only statuses 0 to 4 are forwarded, with code 0. Any other status is ignored
                // without logging.
                switch (status) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // Fetched fresh here rather than from the captured field, so this event is
                        // still delivered if the listener was set after register.
                        IDownloadListener listener = ProxyInitializer.getDownloadListener();
                        if (null != listener) {
                            String[] vids2 = LogUtil.splitRecordId(recordId);
                            if (vids2 != null && vids2.length == 2) {
                                listener.onDownloadStatusChange(vids2[0], vids2[1],
                                        status, 0, fileId);
                            } else {
                                LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void notifyOfflineLoaded(String downloadId) {
                if (null != downloadListener) {
                    // The offline id goes to the listener as given, without being split.
                    downloadListener.onLoadOfflineSuccess(downloadId);
                }
            }

            @Override
            public void notifyDownloadResumed(String recordId, String lastDownerInfo) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recordId);
                    if (vids != null && vids.length == 2) {
                        downloadListener.onDownloadOperateFinish(vids[0], vids[1],
                                1, 0, lastDownerInfo);
                    } else {
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                    }
                }
            }

            @Override
            public void notifyDownloadCanceled(String recordId, String lastDownerInfo) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recordId);
                    if (vids != null && vids.length == 2) {
                        downloadListener.onDownloadOperateFinish(vids[0], vids[1],
                                3, 0, lastDownerInfo);
                    } else {
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                    }
                }
            }

            @Override
            public void notifyDownloadProgress(String recordId, long btime, int downloadSize,
                                               long fileSize, String lastDownerInfo) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recordId);
                    if (vids == null || vids.length != 2) {
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                        return;
                    }

                    // These defaults are used when lastDownerInfo does not hold the expected JSON.
                    int speed = 0;
                    String fileId = "";
                    int canPlayDuration = 0;

                    try {
                        // Expects an object with a "recordCallback" member. getJSONObject throws
                        // if that member is missing, and a null or non-JSON string also throws.
                        // Either way the catch leaves all three defaults in place. Missing inner
                        // keys give 0 or "" through opt*. For example,
                        // {"recordCallback":{"accelerateSpeed":120}} gives speed 120, fileId ""
                        // and canPlayDuration 0.
                        JSONObject jsonObject = new JSONObject(lastDownerInfo);
                        JSONObject jsonObjectRecordCallback = jsonObject.getJSONObject("recordCallback");
                        speed = jsonObjectRecordCallback.optInt("accelerateSpeed");
                        fileId = jsonObjectRecordCallback.optString("globalId");
                        canPlayDuration = jsonObjectRecordCallback.optInt("canPlayDuration");
                    }catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    Log.d("proxy_test", "onDownloadProgress recordId:"+recordId+",progress:"+btime+",fileSize:"+fileSize);
                    // btime is passed in the progress position, and speed goes between
                    // downloadSize and fileSize, matching the listener's parameter order.
                    downloadListener.onDownloadProgress(vids[0], vids[1],
                            btime, downloadSize, speed, fileSize, fileId, canPlayDuration);
                }
            }

            @Override
            public void notifyDownloadFinished(String recordId, String lastDownerInfo) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recordId);
                    if (vids != null && vids.length == 2) {
                        // The store entry is removed before the listener hears of completion (code
                        // 4). A listener that looks the record up in RecordStore at this point
                        // will not find it.
                        RecordStore.getInstance().remove(LogUtil.buildKey(vids[0], vids[1]));
                        downloadListener.onDownloadOperateFinish(vids[0], vids[1],
                                4, 0, lastDownerInfo);
                    } else {
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                    }
                }
            }

            @Override
            public void notifyDownloadFailedWithCode(String recordId, int errorcode, String lastDownerInfo) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recordId);
                    if (vids != null && vids.length == 2) {
                        // A failure with a code forwards the engine's errorcode. The plain
                        // notifyDownloadFailed below sends 0 instead.
                        downloadListener.onDownloadOperateFinish(vids[0], vids[1],
                                5, errorcode, lastDownerInfo);
                    } else {
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                    }
                }
            }

            @Override
            public void notifyDownloadResumedWithCode(String recordId, int errorCode, String lastDownerInfo) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recordId);
                    if (vids != null && vids.length == 2) {
                        // Same operation code 1 as notifyDownloadResumed, but the given errorCode
                        // replaces 0.
                        downloadListener.onDownloadOperateFinish(vids[0], vids[1],
                                1, errorCode, lastDownerInfo);
                    } else {
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                    }
                }
            }

            @Override
            public void notifyDownloadCanceledWithCode(String recordId, int errorCode, String lastDownerInfo) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recordId);
                    if (vids != null && vids.length == 2) {
                        // Same operation code 3 as notifyDownloadCanceled, with errorCode in place
                        // of 0.
                        downloadListener.onDownloadOperateFinish(vids[0], vids[1],
                                3, errorCode, lastDownerInfo);
                    } else {
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                    }
                }
            }

            @Override
            public void notifyDownloadStatusChanged(String recordId, int status, String lastDownerInfo) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recordId);
                    if (vids != null && vids.length == 2) {
                        // Like finish, this drops the RecordStore entry. It reports operation 4 to
                        // onDownloadStatusChange, with the engine's status in the code slot.
                        RecordStore.getInstance().remove(LogUtil.buildKey(vids[0], vids[1]));
                        downloadListener.onDownloadStatusChange(vids[0], vids[1],
                                4, status, lastDownerInfo);
                    } else {
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                    }
                }
            }

            @Override
            public void notifyVideoStorageSwitch(String directory, int retCode) {
                if (null != downloadListener) {
                    downloadListener.onSwitchVideoStorage(directory, retCode);
                }
            }

            @Override
            public void notifyDefaultVideoStorageSwitch(String directory) {
                if (null != downloadListener) {
                    // No code reaches this event, so the listener always sees 0 here.
                    downloadListener.onSwitchVideoStorage(directory, 0);
                }
            }

            @Override
            public void notifyDownloadFailed(String recordId, String lastDownerInfo) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recordId);
                    if (vids != null && vids.length == 2) {
                        downloadListener.onDownloadOperateFinish(vids[0], vids[1],
                                5, 0, lastDownerInfo);
                    } else {
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                    }
                }
            }

            @Override
            public void notifyDownloadStatusChangedWithCode(String recordId, int status, String lastDownerInfo) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recordId);
                    if (vids != null && vids.length == 2) {
                        // Forwarded as operation 5, the same as a failure, with status in the
                        // error-code slot.
                        downloadListener.onDownloadOperateFinish(vids[0], vids[1],
                                5, status, lastDownerInfo);
                    } else {
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recordId) ? "null":recordId));
                    }
                }
            }

            @Override
            public void notifyVerifyOfflineFailed(String recodid, int errCode, long taskId) {
                if (null != downloadListener) {
                    String[] vids = LogUtil.splitRecordId(recodid);
                    if (vids != null && vids.length == 2) {
                        // The error code and taskId are passed on unchanged after the id is split.
                        downloadListener.onVerifyOfflineFailed(vids[0], vids[1], errCode, taskId);
                    } else {
                        LogUtil.log("DownloadTask.java", 0, Log.ERROR, "downloadProxy", "onDownloadStoped error, recordId error recordId "+(TextUtils.isEmpty(recodid) ? "null":recodid));
                    }
                }
            }

            @Override
            public void onProcessChanged(int status, int retCode, int retSubCode, String retMsg, IDownloadRecord record) {
                if (downloadListener != null) {
                    // Forwarded as is. No record-id split happens here, because the record object
                    // is passed directly.
                    downloadListener.onUpdateProcessChanged(status, retCode, retSubCode, retMsg, record);
                }
            }

        };

        // Each register call builds a fresh callback, with a freshly read listener, and hands it
        // to the facade.
        DownloadFacade.instance().setDownloadListener(downloadCallback);
    }

}
