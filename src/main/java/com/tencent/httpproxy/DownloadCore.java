/*
 * Declares the operations of the native download engine that DownloadManagerImpl reaches through
 * its facade field and ProxyInitializer reaches through DownloadFacade.instance(). The operations
 * cover download records, video storage, numeric event pushes, configuration, user data, and
 * per-player playback queries. DownloadManagerImpl wraps most of its calls to these methods in a
 * null check and a catch of Throwable, so a failing implementation turns into a default result
 * rather than a crash.
 */
package com.tencent.httpproxy;

import com.tencent.httpproxy.apiinner.AdvDownloadListener;
import com.tencent.httpproxy.apiinner.PlayListener;
import com.tencent.httpproxy.apiinner.PrepareListener;
import com.tencent.httpproxy.model.DownloadRecord;

import java.util.Map;

public interface DownloadCore {
	public void deinit();
	public String getVersion();
	
	public void clearCache();
	public void setCookie(String cookie);

	public boolean removeDownloadRecord(String recordId);
	public boolean resumeDownload(String recordId, String globalId);
	public void setUserData(Map<String, Object> data);
	/**
	 * Takes a numeric event code. The shown callers send 13 and 14 from
	 * DownloadManagerImpl.appToBack and appToFront. ProxyInitializer sends 19 after init and on
	 * screen-on, and 20 on screen-off.
	 */
	public void pushEvent(int msg);
	
	public void setServerConfig(String data);
	
	/**
	 * DownloadManagerImpl passes recordId as LogUtil.buildKey(vid, format), the same key it later
	 * hands to stopDownload, getRecord and removeDownloadRecord. It passes pcdnMode as 1 whenever
	 * isDrm is true.
	 */
	public boolean startDownload(String globalId, String vid, String format, 
			boolean isCharge, boolean isDrm, int pcdnMode,
			String recordId, int recordType);
	/**
	 * Despite the parameter name, DownloadManagerImpl passes the buildKey record id here, not a
	 * bare vid.
	 */
	public boolean stopDownload(String vid);
	
	public void setPlayCapacity(int playCapacity);
	public int setLiveLibraryPath(String path);
	public int startLivePlay(String URL,String livePid,String ckey,int playerID,String guid);
	public void stopLivePlay(int playerID);
	
	public boolean startPlay(int playerId);
	public DownloadRecord getRecord(String vid);
	/**
	 * Paged: start is an offset and limit a page size. DownloadManagerImpl stops asking when a
	 * page is null, empty or shorter than limit.
	 */
	public DownloadRecord[] getAllUnFinishRecordsEx(int start, int limit);
	public int getAppCurrentSpeed();
	
	public void stopPlay(int playerId);
	public void removePlayListener(int playerId);

	public void SetIsCharge(int vid, boolean isCharge);
	public void SetGuid(int playerId, String guid);
	public void setPlayingState(int playerId, int state);
	public void setOpenApi(String appid, String openid, String openkey, String payToken);
	
	public byte[] getCurrentPlayCDNURLEx(int playerId);
	public byte[] getCurrentPlayCDNURL();
	public int getErrorCode(int playerId);
	
	public void setVideoStorage(String srcPath, String outPath);
	public void setVideoStorageState(String path,  int state);
    public void switchVideoStorage(String path);
    public void removeVideoStorage(String path);
    
    public void setPlayListener(PlayListener listener);
    public void setPrepareListener(PrepareListener listener);
    public void prepareMP4(int dwType);
    
    public long getCurrentOffset(int playerId);
    public long getTotalOffset(int playerId);
    public long getCurrentDuration(int playerId);
    public byte[] buildPlayURLMP4(int playerId, boolean isLimit);
    public void setRemainTime(int playerId, int remainTime);
    public boolean isPermitForceOnline(int playerId);
    public int getDWType();
    public void   setPlaySequenceId(int playerId, String guid);
    public void clearChargeVideoInfo();
    public void    setAdvDownloadListener(AdvDownloadListener _advDownloadListener);
    public void    setPlayListener(int playerId, PlayListener listener);
    public void    SetPlayTime(int playerId, int currentPlayTime, int duration);
    public void    setCurAdvRemainTime();
    public byte[] getPlayErrorCodeStr(int playerId);
    public byte[] buildCaptureImageURLMP4(int playerId, boolean isForceOriginalUrl);
    public boolean isLocalVideo(int dwType);
    public int setNextVid(int speedMill,String preVid,String nextVid,boolean isNextNeedCharge,boolean isAutoCharge,boolean isRefresh,long starttime,long endTime,String guid);
    public byte[] getPlayInfo(int defnTag,String formats);
    public byte[] startPlayMutliPlay(String reqstr);
    public int StartPlayByUrl(int oio_type, int dw_type, int playerID, String vid, String fmt, int msDelay, String playUrl);
    public int startPlayEx_V5(int curPlayId,String oldVid,String fmtName,String currentVid,boolean oldIsAutoCharge,boolean currentIsCharge,int msDelay,Map<String, String> params);

}
