/*
 * Implements IDownloadManager by forwarding each call to the native DownloadCore obtained from
 * DownloadFacade.instance(). The facade is set only when the native library loaded, and every
 * method checks it first, so without the library each call does nothing and returns false, null or
 * an empty list. Download records are addressed by LogUtil.buildKey(vid, format). startDownload
 * stores the request's extra params in RecordStore under that key, and stopDownload and
 * removeDownload drop them. Most methods catch any Throwable from the native side, print it, and
 * fall back to the same default results.
 */
package com.tencent.httpproxy;

import android.text.TextUtils;

import com.tencent.httpproxy.api.DownloadParam;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.callback.DownloadCallbacks;
import com.tencent.httpproxy.cgi.RecordStore;
import com.tencent.httpproxy.model.DownloadRecord;
import com.tencent.httpproxy.utils.LogUtil;
import com.tencent.p2pproxy.DownloadFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManagerImpl implements IDownloadManager {
    /**
     * Stays null when the library failed to load; each public method tests it before use.
     */
    private DownloadCore facade = null;

    /**
     * Constructing a manager also triggers ProxyInitializer.initialize() when the library is
     * loaded. initialize returns early once done, so later constructions only pick up the facade.
     */
    public DownloadManagerImpl(){
        if(ProxyInitializer.isLibraryLoaded()){
        	facade = DownloadFacade.instance();
    		if ( !ProxyInitializer.isInitialized() ){
    			ProxyInitializer.initialize();
    		}
    	}else{
    		LogUtil.log("DownloadManagerImpl.java", 0, 6, "downloadProxy", "so load failed");
    	}
    }
    
	@Override
	public void setDownloadListener(IDownloadListener downloadListener) {
		if ( facade != null ) {
			ProxyInitializer.setDownloadListener(downloadListener);
			DownloadCallbacks.register();
		}
	}

    @Override
    public boolean startDownload(DownloadParam param) {
   	 boolean ret = false;
		if(facade == null){
			ret = false;
		}else if(param == null){
			ret = false;
		}else{
			try{
				int pcdnMode = ConfigManager.getInstance().getPcdnMode();
				
				if(pcdnMode == 1){
					param.setDrm(false);
				}
				
				// Worked: mode 1 clears DRM first, so the mode stays 1. Mode 0 with DRM
				// passes 1. Mode 0 without DRM passes 0.
				pcdnMode = param.isDrm() ? 1 : pcdnMode;
				
				// Params are saved before the native start and under the same key used as the
				// record id. That lets stopDownload and removeDownload drop them knowing only vid
				// and format.
				RecordStore.getInstance().saveParams(LogUtil.buildKey(param.getVid(), param.getFormat()), param.getRequestExtParamMap());
				
				// Any Throwable from saveParams or from this native call is caught and reported as
				// false.
				ret = facade.startDownload(param.getGlobalId(), param.getVid(), param.getFormat(), param.isCharge(),
									 param.isDrm(), pcdnMode, LogUtil.buildKey(param.getVid(), param.getFormat()), param.getRecordType());

			}catch(Throwable e){
				e.printStackTrace();
				ret = false;
			}
		}
        return ret;
    }

	@Override
	public boolean stopDownload(String vid, String format) {
		boolean ret = false;
		if ( facade != null ) {
			try {
				// Params are removed before the native stop, so they are gone even when that call
				// then fails or returns false.
				RecordStore.getInstance().removeParams(LogUtil.buildKey(vid, format));
				ret = facade.stopDownload(LogUtil.buildKey(vid, format));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
    
    @Override
    public boolean removeDownload(String vid, String format){
    	boolean ret = false;
		if ( facade != null ) {
			String recordId = LogUtil.buildKey(vid, format);
			if ( !TextUtils.isEmpty(recordId)){
				try {
					RecordStore.getInstance().removeParams(LogUtil.buildKey(vid, format));
					ret = facade.removeDownloadRecord(recordId);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
    }

    @Override
	public boolean resumeDownload(DownloadParam param) {
		boolean ret = false;
		if ( facade != null ) {
			String recordId = LogUtil.buildKey(param.getVid(), param.getFormat());
			if ( !TextUtils.isEmpty(recordId)){
				try {
					ret = facade.resumeDownload(recordId, param.getGlobalId());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	@Override
	public List<IDownloadRecord> getUnFinishedRecords() {
		List<IDownloadRecord> result = new ArrayList<IDownloadRecord>();
		if ( facade != null ) {
			// Keyed by record id, so a record repeated across pages or within one page is added to
			// the result only once. The result keeps the order in which records were first seen.
			Map<String ,DownloadRecord> set = new HashMap<String, DownloadRecord>() ;
			
			try{
				// Pages of 50: with 120 unfinished records the calls use start 0, 50 and 100. The
				// third call returns 20, fewer than the limit, so the loop ends. With exactly 100
				// records, a third call is made and returns an empty page.
				int start = 0;
				int limit = 50;					
				while(true){
					DownloadRecord[] records = facade.getAllUnFinishRecordsEx(start, limit);
					if(records == null || records.length == 0){
						break;
					}
					for(int i = 0; i < records.length; i++){
						if(records[i] != null){
							// skip records whose id was already collected
							if(set.get(records[i].getRecordId()) == null){
								set.put(records[i].getRecordId(), records[i]);
								result.add(records[i]);
							}
						}
					}
					if(records.length < limit){
						break;
					}
					start += records.length;
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	    return result;
	}
	@Override
	public void setVideoStorage(String guid, String path) {
		// Registers the storage, then sets its state to 1 using the same first argument. If the
		// first call throws, the state is not set.
		if ( facade != null ) {
			try{
				facade.setVideoStorage(guid, path);
				facade.setVideoStorageState(guid, 1);
			}catch(Throwable e){
				e.printStackTrace();
				LogUtil.log("DownloadManagerImpl.java", 0, 6, "downloadProxy", 
						"setVideoStorage error"+ e.toString());	
			}
		}
		
	}
	@Override
	public void switchVideoStorage(String guid) {
		 if ( facade != null ) {
			 try{
				 String version = facade.getVersion();
				 // Only when the engine reports one particular version string is the listener told
				 // onLoadOfflineSuccess before the switch. The switch itself runs for any version,
				 // including null or empty.
				 if(!TextUtils.isEmpty(version)){
					 if("<default>".equals(version)){
						 IDownloadListener _downloadListener = ProxyInitializer.getDownloadListener();
				    	 if(_downloadListener != null ){
				    		 _downloadListener.onLoadOfflineSuccess("");
				    	 }
					 }
				 }
			 	facade.switchVideoStorage(guid);
			 }catch(Throwable e){
				 e.printStackTrace();
				 LogUtil.log("DownloadManagerImpl.java", 0, 6, "downloadProxy", 
							"switchVideoStorage error"+ e.toString());	
			 }
		 }
	}
	@Override
	public void removeVideoStorage(String guid) {
		 if ( facade != null ) {
			 try{
				 facade.removeVideoStorage(guid);
			 }catch(Throwable e){
				 e.printStackTrace();
				 LogUtil.log("DownloadManagerImpl.java", 0, 6, "downloadProxy", 
							"switchVideoStorage error"+ e.toString());	
			 }
		 }
	}
	
	@Override
	public IDownloadRecord queryDownload(String vid, String format) {
		DownloadRecord result = null;
		if ( facade != null ) {
			String recordId = LogUtil.buildKey(vid, format);
			if ( !TextUtils.isEmpty(recordId)){
				try {
					result = facade.getRecord(recordId);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	public void clearCache() {
		if ( facade != null ) {
			try {
				facade.clearCache();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void deinit() {
		if ( facade != null ) {
			try {
				facade.deinit();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setUserData(Map<String, Object> data) {
		if ( facade != null ) {
			try {
				facade.setUserData(data);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setCookie(String cookie) {
		if ( facade != null ) {
			try {
				facade.setCookie(cookie);
				ConfigManager.getInstance().setCookie(cookie);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends qq_is_vip as the integer 1 or 0 through the same facade setUserData path used by
	 * setUserData above.
	 */
	@Override
	public void setIsVip(boolean isVip) {
		if ( facade != null ) {
			try {
				Map<String, Object> userData = new HashMap<String, Object>();
				if( isVip ) {
					userData.put("qq_is_vip", 1);
				} else {
					userData.put("qq_is_vip", 0);
				}
				facade.setUserData(userData);
			} catch (Throwable e) {
				e.printStackTrace();
				LogUtil.log("DownloadManagerImpl.java", 0, 6, "downloadProxy",
						"setQQIsVip setUserData native method not found");
			}
		}
	}
	
	@Override
	public void setServerConfig(String config) {
		// Does not call the facade's setServerConfig. ProxyInitializer.saveServerConfig persists
		// the httpproxy_config part instead, and the facade check only gates whether that happens.
		if ( facade != null ) {
			try {
				ProxyInitializer.saveServerConfig(config);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getCurrentVersion() {
		String version = null;
		if ( facade != null ) {
			try {
				version = facade.getVersion();
			} catch (Throwable e) {
				e.printStackTrace();
				LogUtil.log("DownloadManagerImpl.java", 0, 6, "downloadProxy",
						"getCurrentVersion native method not found");
			}
		}
		return version;
	}

	@Override
	public void pushEvent(int msg) {
		if ( facade != null ) {
			try {
				facade.pushEvent(msg);
			} catch (Throwable e) {
				e.printStackTrace();
				LogUtil.log("DownloadManagerImpl.java", 0, 6, "downloadProxy",
						"pushEvent native method not found");
			}
		}
	}

	@Override
	public void appToBack() {
		if ( facade != null ) {
			try {
				// Sends event code 13 through the same pushEvent call; appToFront sends 14.
				facade.pushEvent(13);
			} catch (Throwable e) {
				e.printStackTrace();
				LogUtil.log("DownloadManagerImpl.java", 0, 6, "downloadProxy",
						"appToBack pushEvent native method not found");
			}
		}
	}

	@Override
	public void appToFront() {
		if ( facade != null ) {
			try {
				facade.pushEvent(14);
			} catch (Throwable e) {
				e.printStackTrace();
				LogUtil.log("DownloadManagerImpl.java", 0, 6, "downloadProxy",
						"appToFront pushEvent native method not found");
			}
		}
		
	}


	@Override
	public void setUpc(String upc) {
		if ( facade != null ) {
			Map<String, Object> data = new HashMap<String, Object>();
			// Null or empty upc is sent as an empty string, so the key is always present. Unlike
			// most other setters here, this call is not wrapped in a catch.
			if(TextUtils.isEmpty(upc)) {
				data.put("carrier_pesudo_code", "");
			} else {
				data.put("carrier_pesudo_code", upc);
			}
			facade.setUserData(data);
		}
	}
	
	
}
