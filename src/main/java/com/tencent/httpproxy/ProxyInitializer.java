/*
 * Brings up the native download engine once until reset is called, and holds the static state
 * around it. initialize picks a cache-based video directory and a files-based offline directory,
 * loads the stored server config, and starts a handler thread whose looper the facade uses.
 * initFacade then parses and optionally merges the config, calls DownloadFacade.init, and pushes
 * device and app data. After that, initialize sets the live library path and registers a receiver
 * that forwards screen off and on as events 20 and 19. applyServerConfig and saveServerConfig
 * update the static ckeyVersion and hevcEnabled values, and pushUserData sends ckeyVersion to the
 * engine.
 */
package com.tencent.httpproxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.TencentDownloadProxy;
import com.tencent.httpproxy.cgi.RecordStore;
import com.tencent.httpproxy.utils.DeviceInfoUtil;
import com.tencent.httpproxy.utils.LogUtil;
import com.tencent.httpproxy.utils.ServerConfigStore;
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.p2pproxy.DownloadFacade;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyInitializer {

	/**
	 * Set by DownloadManagerImpl.setDownloadListener and read back in its switchVideoStorage; may
	 * be null.
	 */
	private static IDownloadListener downloadListener;
	/**
	 * Set only at the end of initialize. reset clears it without undoing any of the work already
	 * done.
	 */
	private static boolean initialized = false;
	/**
	 * Public so callers can enable, before initialize runs, the merge step in initFacade.
	 */
	public static boolean localConfigEnabled = false;
	/**
	 * Taken from httpproxy_config.ckey_version by applyServerConfig (0 when absent) and sent as
	 * user data by pushUserData.
	 */
	private static int ckeyVersion = 0;
	private static boolean hevcEnabled = true;
	
	/**
	 * Created and started once and never stopped or cleared, so initializing again after reset
	 * reuses the same thread.
	 */
	private static HandlerThread handlerThread = null;
	private static boolean handlerReady = false;

	public static synchronized void initialize() {
		// Runs only until initialized is set, and only when the proxy reports init or an
		// application context exists.
		if (!initialized
				&& (TencentDownloadProxy.isInit() || TencentDownloadProxy
						.getApplicationContext() != null)) {
			File externalFile = null;
			File internalFile = null;
			try {
				Context context = TencentDownloadProxy.getApplicationContext();
				// With external storage mounted, the video dir is externalCacheDir/download;
				// otherwise it is cacheDir/download. A null directory, or any Throwable, leaves it
				// null, and init then receives a null path.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File tmpDir = context.getExternalCacheDir();
					if (tmpDir == null) 
						externalFile = null;
					else 
					{
						String path = tmpDir.getAbsolutePath() + File.separator + "download";
						externalFile = new File(path);
					}
				} else {
					File tmpDir = context.getCacheDir();
					if (tmpDir == null) 
						externalFile = null;
					else {
						String path = tmpDir.getAbsolutePath() + File.separator + "download";
						externalFile = new File(path);
					}
				}
				
				// The offline dir is filesDir/download. It stays null if filesDir is null or if an
				// earlier step in this try threw.
				File filesDir = TencentDownloadProxy.getApplicationContext().getFilesDir();
				if (filesDir == null) 
					internalFile = null;
				else 
				{
					StringBuilder path = new StringBuilder(filesDir.getAbsolutePath())
						.append(File.separator)
						.append("download");
					internalFile = new File(path.toString());
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			
			/***********************************************
			 * 加载server配置
			 ***********************************************/
			String serverConfig = ServerConfigStore.load(TencentDownloadProxy.getApplicationContext());
			LogUtil.log("DownloadProxy.java", 434, 4,
					"downloadProxy", "download-->QQLiveDownloader::initDownloadDir()"
							+ externalFile + internalFile
							+ serverConfig);

			// Applied here, before the facade starts, so ckeyVersion and hevcEnabled are already
			// set. initFacade applies the possibly merged config again.
			applyServerConfig(serverConfig);
			
			if(handlerThread == null)
			{
				handlerThread = new HandlerThread("DownloadFacadeHandlerThread");
				handlerThread.setPriority(Thread.NORM_PRIORITY);
				handlerThread.start();
			}
			
			// HandlerThread.getLooper waits for the started thread's looper. The fallback order is
			// the handler thread, then the main looper, then the calling thread's looper. With
			// none of them, the facade handler is left uninitialized and only a log is written.
			Looper looper = handlerThread != null ? handlerThread.getLooper() : null;
			if(looper != null)
			{
				DownloadFacade.instance().initHandler(looper);
			}
			else
			{
				Looper mainLooper = Looper.getMainLooper();
				if(mainLooper!=null)
				{
					DownloadFacade.instance().initHandler(mainLooper);
				}
				else
				{
					Looper tmpLooper = Looper.myLooper();
					if(tmpLooper!=null)
					{
						DownloadFacade.instance().initHandler(tmpLooper);
					}
					else
					{
						LogUtil.log("DownloadConfig", 0, 6, "downloadProxy",
								"Download init, handler is not init");
					}
				}
			}

			// Directories go to init as absolute path strings; a null File becomes a null path.
			initFacade(externalFile != null ? externalFile.getAbsolutePath() : null, 
					internalFile != null ? internalFile.getAbsolutePath() : null, 
					serverConfig,
					TencentDownloadProxy.getUin(),
					TencentDownloadProxy.getApplicationContext()
					);
			
			String path = UpdateLibHelper.resolveLibraryPath("p2p","libp2plive.so");
			LogUtil.log("sopath ", 0, 4, "downloadProxy",	"sopath : " + path);
			
			// Event 19 is the same code the receiver sends on screen-on. A failure here is
			// printed, and initialization continues.
			try{
				DownloadFacade.instance().pushEvent(19);
				DownloadFacade.instance().setLiveLibraryPath(path);
			}catch(Throwable tr) {
				tr.printStackTrace();
			}
			
			try{
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_SCREEN_ON);
				// USER_PRESENT is in the filter but matches neither branch in onReceive, so it is
				// received and ignored.
				filter.addAction(Intent.ACTION_USER_PRESENT);
				final DownloadFacade facade = DownloadFacade.instance();
				final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
				{
					// 屏幕开关时通知下载模块
					@Override
					public void onReceive(Context context, Intent intent)
					{
						if (intent == null || facade == null)
						{
							LogUtil.log("DownloadProxy", 0, 6, "downloadProxy", "intent is null or downloadFacade is null");
							return;
						}
						
						String action = intent.getAction();
						if (Intent.ACTION_SCREEN_OFF.equals(action)) 
						{
							facade.pushEvent(20);
						}
						else if (Intent.ACTION_SCREEN_ON.equals(action)) 
						{
							facade.pushEvent(19);		
						}
					}
				};
				
				TencentDownloadProxy.getApplicationContext().registerReceiver(mBatInfoReceiver, filter);
			}
			catch(Throwable tr) 
			{
				tr.printStackTrace();
			}
			
			// Reached even when earlier steps failed, since each is caught. A partial setup is
			// therefore not retried until reset.
			initialized = true;
		}
	}
	
	public static boolean isInitialized() {
		return initialized;
	}
	
	public static void reset() {
		initialized = false;
	}

	private static void initFacade(String videoDir, String offlineDir,
			String serverConfig, String uin, Context appCont) {
		LogUtil.log("DownloadProxy.java", 0, 3,
				"downloadProxy", "getLocalInit.");

		// Only httpproxy_config is read. hevclv 1 enables HEVC and any other value disables it,
		// and the three Cgi values go to RecordStore. getInt throws for a non-integer value, and
		// the outer catch then skips the remaining keys.
		String localConfig = serverConfig;
		try {
			JSONObject config;
			if (localConfig != null) {
				config = new JSONObject(localConfig);
				if (config.has("httpproxy_config")) {
					config = config.optJSONObject("httpproxy_config");
					if (config != null) {
						if (config.has("hevclv")) {

							int hevclv = config.optInt("hevclv");
							if (hevclv == 1) {
								hevcEnabled = true;
							} else {
								hevcEnabled = false;
							}
						}
						
						if (config.has("CgiRequestTimeout")) {
							int temp = config.getInt("CgiRequestTimeout");
							RecordStore.getInstance().setCgiTimeout(temp);
						} 
						
						if (config.has("CgiRetryTime")) {
							int temp = config.getInt("CgiRetryTime");
							RecordStore.getInstance().setCgiRetryTime(temp);
						} 
						
						if (config.has("CgiEnableHttps")) {
							int temp = config.getInt("CgiEnableHttps");
							RecordStore.getInstance().setCgiEnableHttps( temp == 1 ? true : false);
						} 
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		/* 如果开启了本地配置则做合并，否则直接使用服务器配置 */
		if (localConfigEnabled) {
			String guid = ProxyConfig.getInstance().getUserGuid();
			if (!TextUtils.isEmpty(guid)) {
				JSONObject localObj = null;
				if (!TextUtils.isEmpty(localConfig)) {
					try {
						JSONObject tempObj = new JSONObject(localConfig);
						if (tempObj.has("httpproxy_config")) {
							tempObj = tempObj.getJSONObject("httpproxy_config");
							localObj = tempObj;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// A JSONException here leaves localConfig as the unmerged server config.
				try {
					JSONObject remoteObj = new JSONObject(guid);
					if (remoteObj.has("httpproxy_config")) {
						remoteObj = remoteObj.getJSONObject("httpproxy_config");
						if (localObj != null) {
							// Merging uses accumulate, so a key present in both objects becomes an
							// array of both values: remote a:1 plus local a:2 gives a:[1,2]. A key
							// that exists only locally is simply added.
							Iterator<String> iter = localObj.keys();
							while (iter.hasNext()) {
								String key = iter.next();
								Object value = localObj.get(key);
								remoteObj.accumulate(key, value);
							}
						}
						JSONObject mergeObj = new JSONObject();
						mergeObj.put("httpproxy_config", remoteObj);
						localConfig = mergeObj.toString();
					} else {
						// Without httpproxy_config in the parsed object, the config passed on
						// becomes an empty string and nothing from the server config survives.
						localConfig = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		try {
			// Order matters here. The flags are updated from the final config, the engine is
			// initialized with it, and only then is user data pushed to the running facade. A
			// Throwable from init skips pushUserData.
			applyServerConfig(localConfig);
			DownloadFacade.instance().init(videoDir, offlineDir, localConfig,
					TencentDownloadProxy.getUserData());
			pushUserData();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates only ckeyVersion and hevcEnabled. A null config changes nothing, malformed JSON is
	 * only logged, and ckey_version falls back to 0 through optInt when the key is absent.
	 */
	public synchronized static void applyServerConfig(String serverConfig) {
		LogUtil.log("DownloadProxy.java", 0, 4,
				"downloadProxy",
				"setServerConfig getInstance------serverConfig" + serverConfig);

		try {
			if (serverConfig != null) {
				JSONObject configObj = new JSONObject(serverConfig);
				if (configObj.has("httpproxy_config")) {
					JSONObject config = configObj
							.optJSONObject("httpproxy_config");
					if (config != null) {
						ckeyVersion = config.optInt("ckey_version");
					}
					if (config != null && config.has("hevclv")) {

						int hevclv = config.optInt("hevclv");
						if (hevclv == 1) {
							hevcEnabled = true;
						} else {
							hevcEnabled = false;
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.log(null, 0, 6, "downloadProxy", e.getMessage());
		}
	}

	public synchronized static void saveServerConfig(String serverConfig) {
		Context context = TencentDownloadProxy.getApplicationContext();
		if(context != null){
			LogUtil.log("DownloadProxy.java", 0, 4,
					"downloadProxy",
					"saveServerConfig getInstance------serverConfig" + serverConfig);
			try {
				if (serverConfig != null) {
					JSONObject configObj = new JSONObject(serverConfig);
					if (configObj.has("httpproxy_config")) {
						// Copies just the httpproxy_config entry, so the saved string is an object
						// holding that one key, the shape applyServerConfig and initFacade read.
						JSONObject config = new JSONObject(configObj, new String[] {"httpproxy_config"});
						if(config != null){
							ServerConfigStore.save(context, config.toString());
						}
						
						if (config != null && config.has("hevclv")) {

							int hevclv = config.optInt("hevclv");
							if (hevclv == 1) {
								hevcEnabled = true;
							} else {
								hevcEnabled = false;
							}
						}
					}
				}
			} catch (JSONException e) {
				LogUtil.log(null, 0, 6, "downloadProxy", e.getMessage());
			}
		}else
		{
			LogUtil.log("DownloadProxy.java", 0, 6,
					"downloadProxy",
					"saveServerConfig error,context is null");
		}
		
	}

	/**
	 * Context-derived entries are added in order until one throws, so a failure keeps the entries
	 * before it. The ProxyConfig, build and ckey entries are added in every case. ckey_version
	 * reflects whichever config was applied last.
	 */
	public static void pushUserData() {
		final Map<String, Object> userData = new HashMap<String, Object>();

		Context appContext = TencentDownloadProxy.getApplicationContext();
		if (appContext != null) {
			try {
				Configuration config = appContext.getResources()
						.getConfiguration();
				userData.put("MNC", config.mnc);
				userData.put("MCC", config.mcc);
				userData.put(
						"device_id",
						android.provider.Settings.System.getString(appContext
								.getContentResolver(),
								android.provider.Settings.System.ANDROID_ID));
				userData.put("app_version_name",
						DeviceInfoUtil.getAppVersionName(appContext));
				userData.put("app_version_code", DeviceInfoUtil
						.getAppVersionCode(appContext,
								appContext.getPackageName()));
				userData.put("network_type",
						DeviceInfoUtil.getNetworkType(appContext));
				userData.put("mac", DeviceInfoUtil.getMacAddress(appContext));
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
		userData.put("platform", ProxyConfig.getInstance().getPlatform());
		userData.put("sdtfrom_online",
				ProxyConfig.getInstance().getChannelId());
		userData.put("app_private_key", ProxyConfig.getInstance()
				.getLoginCode());
		userData.put("os_version", android.os.Build.VERSION.RELEASE);
		userData.put("device_model", android.os.Build.MODEL);
		userData.put("ckey_version", getCkeyVersion());
		userData.put("GUID", ProxyConfig.getInstance().getUserGuid());

		Context context = appContext;
		WifiInfo wifi = null;
		if (context != null) {
			try {
				// 读取无线热点
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				if (0 != 0) {
					wifi = wifiManager.getConnectionInfo();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (wifi != null) {
			String SSID = wifi.getSSID() == null ? "" : wifi.getSSID();
			String BSSID = wifi.getBSSID() == null ? "" : wifi.getBSSID();
			userData.put("SSID", SSID);
			userData.put("BSSID", BSSID);
		}
		DownloadFacade.instance().setUserData(userData);
	}

	/**
	 * DownloadManagerImpl checks this before taking the facade; false leaves the manager without
	 * one.
	 */
	public static boolean isLibraryLoaded() {
		return DownloadFacade.isLoadSucess();
	}

	public static int getCkeyVersion() {
		return ckeyVersion;
	}

	public static void setDownloadListener(IDownloadListener listener) {
		downloadListener = listener;
	}

	public static IDownloadListener getDownloadListener() {
		return downloadListener;
	}

	public static void setHandlerReady(boolean vaule) {
		handlerReady = vaule;
	}

	public static  boolean isHandlerReady() {
		return handlerReady;
	}
}
