// Stand-in for com.tencent.p2pproxy.DownloadFacade, the native P2P download engine of the Tencent video SDK
// (libp2pproxy), which is not available. Plain stand-in: it takes a download, keeps its record and reports
// the downloading status, progress with speed and then completion to the registered DownloadCallback on the
// engine's handler. Other calls do nothing.
package com.tencent.p2pproxy;

import android.os.Handler;
import android.os.Looper;

import com.tencent.httpproxy.DownloadCore;
import com.tencent.httpproxy.apiinner.AdvDownloadListener;
import com.tencent.httpproxy.apiinner.PlayListener;
import com.tencent.httpproxy.apiinner.PrepareListener;
import com.tencent.httpproxy.callback.DownloadCallback;
import com.tencent.httpproxy.model.DownloadRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadFacade implements DownloadCore {
    /** Size the stand-in reports for every file. */
    public static final long FILE_SIZE = 1024L * 1024L;
    private static DownloadFacade instance;
    private final Map<String, DownloadRecord> records = new LinkedHashMap<String, DownloadRecord>();
    private final List<Integer> events = new ArrayList<Integer>();
    private final Map<String, Object> userData = new LinkedHashMap<String, Object>();
    private DownloadCallback callback;
    private Handler handler;

    public static synchronized DownloadFacade instance() {
        if (instance == null) {
            instance = new DownloadFacade();
        }
        return instance;
    }

    /**
     * Always true in this stub, whereas the SDK's check reports whether its native engine library
     * could be loaded.
     */
    public static boolean isLoadSucess() {
        return true;
    }

    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public void init(String videoDir, String offlineDir, String config, Map<String, Object> data) {
        if (data != null) {
            userData.putAll(data);
        }
    }

    public void setDownloadListener(DownloadCallback downloadCallback) {
        callback = downloadCallback;
    }

    /** The callback registered by DownloadCallbacks (where the engine reports to). */
    public DownloadCallback getDownloadListener() {
        return callback;
    }

    /** Events pushed so far (for checks). */
    public synchronized List<Integer> getPushedEvents() {
        return new ArrayList<Integer>(events);
    }

    /** User data set so far (for checks). */
    public synchronized Map<String, Object> getUserData() {
        return new LinkedHashMap<String, Object>(userData);
    }

    private Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public void deinit() {
    }

    /**
     * Gives a fixed version string in this stub rather than the version of a loaded engine.
     */
    @Override
    public String getVersion() {
        return "V0.0.0.0";
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void setCookie(String cookie) {
        userData.put("cookie", cookie);
    }

    @Override
    public synchronized boolean removeDownloadRecord(String recordId) {
        return records.remove(recordId) != null;
    }

    @Override
    public synchronized boolean resumeDownload(String recordId, String globalId) {
        final DownloadRecord record = records.get(recordId);
        if (record == null) {
            return false;
        }
        record.setState(1);
        run(record);
        return true;
    }

    @Override
    public synchronized void setUserData(Map<String, Object> data) {
        userData.putAll(data);
    }

    @Override
    public synchronized void pushEvent(int msg) {
        events.add(msg);
    }

    @Override
    public void setServerConfig(String data) {
    }

    @Override
    public synchronized boolean startDownload(String globalId, String vid, String format, boolean isCharge, boolean isDrm,
                                              int pcdnMode, String recordId, int recordType) {
        if (vid == null || vid.length() == 0) {
            return false;
        }
        DownloadRecord record = new DownloadRecord(recordId.getBytes(), vid.getBytes(), format.getBytes(), 1, 0, 0,
                (int) FILE_SIZE, 0, isCharge, isDrm, recordType, 0);
        records.put(recordId, record);
        run(record);
        return true;
    }

    /**
     * Reports the status "downloading" (1), half, then all of the file with the speed since the last report
     * (bytes per second), then completion.
     */
    private void run(final DownloadRecord record) {
        final String id = record.getRecordId();
        final String info = "{\"recordCallback\":{\"accelerateSpeed\":0,\"globalId\":\"" + id + "\",\"canPlayDuration\":0}}";
        final long[] last = {System.nanoTime()};
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (running(record) && callback != null) {
                    callback.notifyDownloadStatusChangeWithText(id, 1, info);
                }
                progress(record, FILE_SIZE / 2, last, info);
            }
        });
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (progress(record, FILE_SIZE, last, info)) {
                    synchronized (DownloadFacade.this) {
                        records.remove(id);
                    }
                    record.setState(3);
                    if (callback != null) {
                        callback.notifyDownloadFinished(id, info);
                    }
                }
            }
        });
    }

    private synchronized boolean running(DownloadRecord record) {
        return records.get(record.getRecordId()) == record && record.getState() == 1;
    }

    private boolean progress(DownloadRecord record, long size, long[] last, String info) {
        if (!running(record)) {
            return false;
        }
        long now = System.nanoTime();
        long millis = Math.max(1L, (now - last[0]) / 1000000L);
        int speed = (int) (Math.max(0L, size - record.getCurrentSize()) * 1000L / millis);
        last[0] = now;
        record.setCurrentSize(size);
        if (callback != null) {
            callback.notifyDownloadProgress(record.getRecordId(), size, speed, FILE_SIZE, info);
        }
        return true;
    }

    @Override
    public synchronized boolean stopDownload(String recordId) {
        DownloadRecord record = records.get(recordId);
        if (record == null) {
            return false;
        }
        record.setState(2);
        if (callback != null) {
            callback.notifyDownloadStopped(recordId, "");
        }
        return true;
    }

    @Override
    public synchronized DownloadRecord getRecord(String recordId) {
        return records.get(recordId);
    }

    @Override
    public synchronized DownloadRecord[] getAllUnFinishRecordsEx(int start, int limit) {
        List<DownloadRecord> all = new ArrayList<DownloadRecord>(records.values());
        if (start >= all.size()) {
            return new DownloadRecord[0];
        }
        List<DownloadRecord> page = all.subList(start, Math.min(all.size(), start + limit));
        return page.toArray(new DownloadRecord[0]);
    }

    @Override
    public int setLiveLibraryPath(String path) {
        return 0;
    }

    @Override
    public void setVideoStorage(String srcPath, String outPath) {
    }

    @Override
    public void switchVideoStorage(String path) {
        if (callback != null) {
            callback.notifyVideoStorageSwitch(path, 0);
        }
    }

    @Override
    public void setPlayCapacity(int playCapacity) {
        
    }

    @Override
    public int startLivePlay(String URL,String livePid,String ckey,int playerID,String guid) {
        return 0;
    }

    @Override
    public void stopLivePlay(int playerID) {
        
    }

    @Override
    public boolean startPlay(int playerId) {
        return false;
    }

    @Override
    public int getAppCurrentSpeed() {
        return 0;
    }

    @Override
    public void stopPlay(int playerId) {
        
    }

    @Override
    public void removePlayListener(int playerId) {
        
    }

    @Override
    public void SetIsCharge(int vid, boolean isCharge) {
        
    }

    @Override
    public void SetGuid(int playerId, String guid) {
        
    }

    @Override
    public void setPlayingState(int playerId, int state) {
        
    }

    @Override
    public void setOpenApi(String appid, String openid, String openkey, String payToken) {
        
    }

    @Override
    public byte[] getCurrentPlayCDNURLEx(int playerId) {
        return null;
    }

    @Override
    public byte[] getCurrentPlayCDNURL() {
        return null;
    }

    @Override
    public int getErrorCode(int playerId) {
        return 0;
    }

    @Override
    public void setVideoStorageState(String path, int state) {
        
    }

    @Override
    public void removeVideoStorage(String path) {
        
    }

    @Override
    public void setPlayListener(PlayListener listener) {
        
    }

    @Override
    public void setPrepareListener(PrepareListener listener) {
        
    }

    @Override
    public void prepareMP4(int dwType) {
        
    }

    @Override
    public long getCurrentOffset(int playerId) {
        return 0L;
    }

    @Override
    public long getTotalOffset(int playerId) {
        return 0L;
    }

    @Override
    public long getCurrentDuration(int playerId) {
        return 0L;
    }

    @Override
    public byte[] buildPlayURLMP4(int playerId, boolean isLimit) {
        return null;
    }

    @Override
    public void setRemainTime(int playerId, int remainTime) {
        
    }

    @Override
    public boolean isPermitForceOnline(int playerId) {
        return false;
    }

    @Override
    public int getDWType() {
        return 0;
    }

    @Override
    public void setPlaySequenceId(int playerId, String guid) {
        
    }

    @Override
    public void clearChargeVideoInfo() {
        
    }

    @Override
    public void setAdvDownloadListener(AdvDownloadListener _advDownloadListener) {
        
    }

    @Override
    public void setPlayListener(int playerId, PlayListener listener) {
        
    }

    @Override
    public void SetPlayTime(int playerId, int currentPlayTime, int duration) {
        
    }

    @Override
    public void setCurAdvRemainTime() {
        
    }

    @Override
    public byte[] getPlayErrorCodeStr(int playerId) {
        return null;
    }

    @Override
    public byte[] buildCaptureImageURLMP4(int playerId, boolean isForceOriginalUrl) {
        return null;
    }

    @Override
    public boolean isLocalVideo(int dwType) {
        return false;
    }

    @Override
    public int setNextVid(int speedMill,String preVid,String nextVid,boolean isNextNeedCharge,boolean isAutoCharge,boolean isRefresh,long starttime,long endTime,String guid) {
        return 0;
    }

    @Override
    public byte[] getPlayInfo(int defnTag,String formats) {
        return null;
    }

    @Override
    public byte[] startPlayMutliPlay(String reqstr) {
        return null;
    }

    @Override
    public int StartPlayByUrl(int oio_type, int dw_type, int playerID, String vid, String fmt, int msDelay, String playUrl) {
        return 0;
    }

    @Override
    public int startPlayEx_V5(int curPlayId,String oldVid,String fmtName,String currentVid,boolean oldIsAutoCharge,boolean currentIsCharge,int msDelay,Map<String, String> params) {
        return 0;
    }
}
