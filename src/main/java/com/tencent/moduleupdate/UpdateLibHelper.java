/*
 * Loads native libraries for named modules and asks for newer builds of them over Wi-Fi. init
 * reads two per-process preference flags, which applyConfig writes, into static switches; it
 * builds the module-to-library table and hands the flags and update server settings to
 * LibraryLoader, whose initLibs prepares the libraries. On success it requests updates for the
 * default modules that suit the CPU. loadLibrary and loadLibraryNoUpdate load through
 * LibraryLoader once init has succeeded and loading is enabled; otherwise they only check that the
 * library is available. All state is static and shared, so a context (via init or
 * setFallbackContext) must be set before any load or path call can succeed.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.app.AppConfig;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLibHelper {

    /**
     * Fixed when the class loads: 4 on SDK levels above GINGERBREAD_MR1, otherwise 0.
     */
    private static final int logLevel = Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ? 4 : 0;
    /**
     * Created lazily by getInstance; the object holds no fields of its own, since every piece of
     * state is static.
     */
    private static UpdateLibHelper instance = null;


    /**
     * Defaults to true and is overwritten by init from preferences; it gates every update request
     * made by this class.
     */
    private static boolean checkUpdate = true;
    /**
     * Defaults to true and is overwritten by init; when false, loads skip
     * LibraryLoader.loadLibrary and fall back to an availability check.
     */
    private static boolean soLoad = true;
    /**
     * Set only by applyConfig and handed to StatReporter inside init, so applyConfig must run
     * before init for a new rate to reach the reporter.
     */
    private static int mtaReportRate = 0;
    /**
     * Set to true in init when the network type is 1 or 5; this class never sets it back to false.
     */
    private static boolean isWifi = false;

    /**
     * Maps each module name to the library file names that make it up; init fills it, and
     * getModuleLibs returns null for any name not listed.
     */
    private static HashMap<String, List<String>> moduleLibMap = new HashMap<String, List<String>>();

    /**
     * Keeps the first non-null context seen, either from an init argument or from fallbackContext;
     * later arguments never replace it.
     */
    private static Context appContext = null;
    private static Context fallbackContext = null;

    /**
     * True only after LibraryLoader.initLibs has reported success; the load and update methods
     * check it before touching updated libraries.
     */
    private static boolean libsLoaded = false;
    /**
     * Set only at the very end of a successful init, so an init that returns early (no context, or
     * a failed initLibs) can be retried by calling init again.
     */
    private static boolean initDone = false;

    /**
     * Public and mutable; init reads host, port and path when it calls initLibs, so any change
     * must be made before the first successful init.
     */
    public static String host = "commdata.v.qq.com";
    public static int port = 80;
    public static String path = "/commdatav2?cmd=51";

    /**
     * Lets init find a context when it is called with null, as the constructor does; it has no
     * effect after appContext has been set.
     */
    public static void setFallbackContext(Context context) {
        fallbackContext = context;
    }

    /**
     * Runs init(null), so the first getInstance only initializes if a context is already known
     * from setFallbackContext or an earlier init.
     */
    private UpdateLibHelper() {
        init(null);
    }

    public synchronized static UpdateLibHelper getInstance() {

        if (instance == null) {
            instance = new UpdateLibHelper();
        }

        return instance;

    }


    /**
     * Parses the JSON and reads the nested "moduleupdate_config" string as a second JSON object. A
     * missing key keeps its default of true; a value of 1 means true and any other integer means
     * false. For example, {"moduleupdate_config":"{\"autoUpdateLib\":0}"} stores checkUpdate=false
     * and soLoad=true. The stored flags only reach the static fields at the next init that
     * actually runs.
     */
    public static void applyConfig(String json, Context ctx) {

        try {
            ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "json:" + json);
            JSONObject jsonObj = new JSONObject(json);
            // Without this key nothing is changed, not even the report rate.
            if (jsonObj.has("moduleupdate_config")) {
                String bizJson = jsonObj.optString("moduleupdate_config");
                JSONObject dbujsonobj = new JSONObject(bizJson);

                ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "json:" + bizJson);

                boolean autoUpdateLib = true;
                boolean autoLoadUpdateLib = true;

                if (dbujsonobj.has("autoUpdateLib")) {
                    // optInt gives 0 for a non-numeric value, so such a value turns the switch
                    // off.
                    autoUpdateLib = 1 == dbujsonobj.optInt("autoUpdateLib");
                }

                if (dbujsonobj.has("autoLoadUpdateLib")) {
                    autoLoadUpdateLib = 1 == dbujsonobj.optInt("autoLoadUpdateLib");
                }

                if (dbujsonobj.has("randomMTAReport")) {
                    mtaReportRate = dbujsonobj.optInt("randomMTAReport");
                }

                // With a null context only mtaReportRate changes in memory; nothing is persisted.
                if (ctx != null) {

                    // The preference file name is derived per process exactly as in init: the
                    // process name plus a fixed suffix, or the suffix alone when the name is
                    // empty. Both places must stay identical or init will read defaults.
                    String configName = ProcessNameUtil.getProcessName(ctx);
                    if (TextUtils.isEmpty(configName)) {
                        configName = "TencentVideo_Android_UpdateLibConfig";
                    } else {
                        configName = configName + "_TencentVideo_Android_UpdateLibConfig";
                    }
                    ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[setUpdateLibConfig] configName = " + configName);
                    // commit writes synchronously, so the values are on disk before applyConfig
                    // returns.
                    getPrefs(ctx, configName, 0).edit().putBoolean("TencentVideo_Android_UpdateLibConfig_checkUpdate", autoUpdateLib).commit();
                    getPrefs(ctx, configName, 0).edit().putBoolean("TencentVideo_Android_UpdateLibConfig_soLoad", autoLoadUpdateLib).commit();
                }
            }
        } catch (JSONException e) {
            ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "设置下发配置错误：" + e.toString());
            e.printStackTrace();
        } catch (Throwable e) {
            ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "设置下发配置错误：" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Logs the file name, then delegates to the platform getSharedPreferences.
     */
    private static SharedPreferences getPrefs(android.content.Context ctx, String name, int mode) {
        Log.i("UpdateLibHelper", "getSharedPreferences, name = " + name);
        return ctx.getSharedPreferences(name, mode);
    }

    /**
     * Synchronized and idempotent once initDone is set. The order is: resolve the context, read
     * the flags, configure StatReporter, build the module table, measure the network, call
     * initLibs, then request default-module updates.
     */
    public synchronized static void init(Context ctx) {
        if (initDone) {
            return;
        }

        if (appContext == null) {
            appContext = ctx;
        }
        if (appContext == null) {
            appContext = fallbackContext;
        }
        // Returns without setting initDone, so a later call that supplies a context can still
        // complete initialization.
        if (appContext == null) {
            ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[initUpdateLib] context is null");
            return;
        }
        if (appContext  != null) {

            String configName = ProcessNameUtil.getProcessName(appContext);
            if (TextUtils.isEmpty(configName)) {
                configName = "TencentVideo_Android_UpdateLibConfig";
            } else {
                configName = configName + "_TencentVideo_Android_UpdateLibConfig";
            }
            ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[getUpdateLibConfig] configName = " + configName);
            // Both flags default to true when applyConfig has never written them for this process.
            checkUpdate = getPrefs(appContext, configName, 0).getBoolean("TencentVideo_Android_UpdateLibConfig_checkUpdate", true);
            soLoad = getPrefs(appContext, configName, 0).getBoolean("TencentVideo_Android_UpdateLibConfig_soLoad", true);

        }

        long t = System.currentTimeMillis();

        // Reporter setup failures are ignored so that library initialization still proceeds.
        try {
            StatReporter.getInstance().setContext(appContext);
            StatReporter.getInstance().setMtaReportRate(mtaReportRate);
        } catch (Throwable e) {
        }

        List<String> p2pList = new ArrayList<String>();
        p2pList.add("libp2pproxy.so");

        List<String> mtk2List = new ArrayList<String>();
        mtk2List.add("libHWDec9.so");

        List<String> mtk4List = new ArrayList<String>();
        mtk4List.add("libHWDec14.so");

        List<String> mtk5List = new ArrayList<String>();
        mtk5List.add("libHWDec16.so");
        
        List<String> mtk6List = new ArrayList<String>();
        mtk6List.add("libHWDec17.so");

        List<String> playerCoreNeonList = new ArrayList<String>();
        playerCoreNeonList.add("libPlayerCore_neon.so");
        playerCoreNeonList.add("libTxCodec_neon.so");

        List<String> playerCore64List = new ArrayList<String>();
        playerCore64List.add("libPlayerCore_64.so");
        playerCore64List.add("libTxCodec_64.so");

        List<String> playerCoreCList = new ArrayList<String>();
        playerCoreCList.add("libTxCodec.so");
        playerCoreCList.add("libPlayerCore.so");
        
        List<String> wasabiList = new ArrayList<String>();
        wasabiList.add("libWasabiJni.so");
        
        List<String> playerCoreX86List = new ArrayList<String>();
        playerCoreX86List.add("libPlayerCore_x86.so");
        playerCoreX86List.add("libTxCodec_x86.so");
        
        List<String> playerCoreMipsList = new ArrayList<String>();
        playerCoreMipsList.add("libPlayerCore_mips.so");
        playerCoreMipsList.add("libTxCodec_mips.so");

        // These keys are the module names that callers pass to loadLibrary and checkModuleUpdate.
        // Each list becomes the file array given to LibraryLoader.checkUpdate, and a repeated init
        // simply replaces the same keys.
        moduleLibMap.put("p2p", p2pList);
        moduleLibMap.put("omx_hw_dec_9", mtk2List);
        moduleLibMap.put("omx_hw_dec_14", mtk4List);
        moduleLibMap.put("omx_hw_dec_16", mtk5List);
        moduleLibMap.put("omx_hw_dec_17", mtk6List);
        moduleLibMap.put("player_core_neon", playerCoreNeonList);
        moduleLibMap.put("player_core_64", playerCore64List);
        moduleLibMap.put("player_core_c", playerCoreCList);
        moduleLibMap.put("wasabi", wasabiList);
        moduleLibMap.put("player_core_x86", playerCoreX86List);
        moduleLibMap.put("player_core_mips", playerCoreMipsList);

        // May be null, in which case initLibs receives a null cache path.
        File cacheDir = getCacheDir(appContext);
        ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "升级模块 initModuleMap():耗时  :"
                + (System.currentTimeMillis() - t));
        t = System.currentTimeMillis();
        int netType = DeviceUtils.getNetworkType(appContext);

        // network types 1 and 5 are treated as wifi
        if (1 == netType || 5 == netType) {
            isWifi = true;
        }

        ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "soUpdate = " + checkUpdate + "; isWifi = " + isWifi + "; soLoad = " + soLoad + "; app_id = " + AppConfig.getAppId());

        // Passed to the loader before initLibs so the flags are already in place while it
        // initializes.
        LibraryLoader.getInstance().setUpdateConfig(checkUpdate, soLoad);


        // The same host value is passed in two argument positions, alongside the port and path
        // fields.
        boolean loadSuccess = LibraryLoader.getInstance().initLibs(cacheDir == null ? null : cacheDir.getAbsolutePath(), host, port, host, path, appContext);
        // On failure initDone stays false, and later loads fall back to isLibAvailable.
        if (!loadSuccess) {
            libsLoaded = false;
            return;
        }

        ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "升级模块 InitTSystemLoad():耗时  :"
                + (System.currentTimeMillis() - t));

        libsLoaded = true;
        // Must follow libsLoaded = true, because updateIfModuleAbsent does nothing while
        // libsLoaded is false.
        updateDefaultModules();
        initDone = true;

    }

    private synchronized static void updateDefaultModules() {
        if (checkUpdate) {

            if (isWifi) {
                if (soLoad) {
                    long t1 = System.currentTimeMillis();
                    if (DeviceUtils.getCpuArch() == 1) {
                        updateIfModuleAbsent("player_core_x86", "V_X860.0.0.0");
                    } else if (DeviceUtils.getCpuArch() == 2) {
                        updateIfModuleAbsent("player_core_mips", "V_MIPS0.0.0.0");
                    } else if (DeviceUtils.getCpuArch() >= 6) {
                        if (DeviceUtils.getCpuArch() == 7) {
                            if (MediaPlayerConfig.PlayerConfig.is_use_neonso_for_arch64)
                                updateIfModuleAbsent("player_core_neon", "V0.0.0.0");
                            else
                                updateIfModuleAbsent("player_core_64", "V0.0.0.0");
                        } else {
                            updateIfModuleAbsent("player_core_neon", "V0.0.0.0");
                        }
                    } else {
                        updateIfModuleAbsent("player_core_c", "V0.0.0.0");
                    }
                    updateIfModuleAbsent("p2p", "V0.0.0.0");
                    ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate",
                            "升级模块 moduleUpdateIfInExistence():耗时  :" + (System.currentTimeMillis() - t1));
                }
            }
        }
    }

    /**
     * Returns LibraryLoader's load result when init succeeded and soLoad is on. Then, with
     * checkUpdate and Wi-Fi, it reports the version now running and asks for an update of the
     * module. Before a successful init, the result is whether the library is already available.
     */
    public static boolean loadLibrary(String module, String libName) {
        boolean result = false;
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(libName)) {
            ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[LoadLibrary] module = " + module + " fileName = " + libName);
            if (libsLoaded && soLoad) {
                result = LibraryLoader.getInstance().loadLibrary(module, libName);
                if (checkUpdate) {
                    if (isWifi) {
                        // The do/while(false) lets each break skip both the report and the update
                        // request.
                        do {
                            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(libName)) {
                                break;
                            }
                            String version = "";
                            try {
                                // Each branch needs the module and the file name of its main
                                // library to match. For example, player_core_neon with
                                // libTxCodec_neon.so matches no branch, so version stays empty and
                                // no update is requested.
                                if ("p2p".equals(module)) {
                                    if (FactoryManager.getPlayManager() != null)
                                        version = FactoryManager.getPlayManager().getCurrentVersion();
                                    
                                    // When the load failed or no version is known, the baseline
                                    // string is used so that the update asks for a full download;
                                    // x86 and mips use the same prefixed baselines as
                                    // updateDefaultModules.
                                    if (TextUtils.isEmpty(version) || !result) {
                                        version = "V0.0.0.0";
                                    }

                                } else if ("omx_hw_dec_9".equals(module) && "libHWDec9.so".equals(libName)) {
                                    version = PlayerNative.getPlayerHWDecVersion();
                                    if (TextUtils.isEmpty(version) || !result) {
                                        version = "V0.0.0.0";
                                    }

                                } else if ("omx_hw_dec_14".equals(module) && "libHWDec14.so".equals(libName)) {
                                    version = PlayerNative.getPlayerHWDecVersion();
                                    if (TextUtils.isEmpty(version) || !result) {
                                        version = "V0.0.0.0";
                                    }
                                } else if ("omx_hw_dec_16".equals(module) && "libHWDec16.so".equals(libName)) {
                                    version = PlayerNative.getPlayerHWDecVersion();
                                    if (TextUtils.isEmpty(version) || !result) {
                                        version = "V0.0.0.0";
                                    }
                                } 
                                else if ("omx_hw_dec_17".equals(module) && "libHWDec17.so".equals(libName)) {
                                    version = PlayerNative.getPlayerHWDecVersion();
                                    if (TextUtils.isEmpty(version) || !result) {
                                        version = "V0.0.0.0";
                                    }
                                }
                                else if ("player_core_c".equals(module) && "libPlayerCore.so".equals(libName)) {
                                    version = PlayerNative.getPlayerVersion();
                                    if (TextUtils.isEmpty(version) || !result) {
                                        version = "V0.0.0.0";
                                    }
                                } else if ("player_core_neon".equals(module) && "libPlayerCore_neon.so".equals(libName)) {
                                    version = PlayerNative.getPlayerVersion();
                                    if (TextUtils.isEmpty(version) || !result) {
                                        version = "V0.0.0.0";
                                    }
                                } else if ("player_core_64".equals(module) && "libPlayerCore_64.so".equals(libName)) {
                                    version = PlayerNative.getPlayerVersion();
                                    if (TextUtils.isEmpty(version) || !result) {
                                        version = "V0.0.0.0";
                                    }
                                } else if ("player_core_x86".equals(module) && "libPlayerCore_x86.so".equals(libName)) {
                                    version = PlayerNative.getPlayerVersion();
                                    if (TextUtils.isEmpty(version) || !result) {
                                        version = "V_X860.0.0.0";
                                    }
                                } else if ("player_core_mips".equals(module) && "libPlayerCore_mips.so".equals(libName)) {
                                    version = PlayerNative.getPlayerVersion();
                                    if (TextUtils.isEmpty(version) || !result) {
                                        version = "V_MIPS0.0.0.0";
                                    }
                                }
                            } catch (Throwable t) {
                                ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[updateIfModuleDelegate] moduleName =" + module + ", 错误：" + t.toString());
                                break;
                            }
                            // Empty only when no branch matched, so unlisted module and library
                            // pairs are loaded but never updated.
                            if (!TextUtils.isEmpty(version)){
                                StatReporter.getInstance().report(20480, 2, 3, 0, version, "", module, 0);
                                // updateIfModuleExists checks the flags and the live network type
                                // again before it contacts LibraryLoader.
                                updateIfModuleExists(module, version);
                            }
                        } while (false);

                    }
                } else {
                    ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", libName + "不需要做检测升级 。检测升级开关：" + checkUpdate + ", wifi:" + isWifi);
                }

            } else {
                ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[LoadLibrary] 模块升级未初始化,或者不load升级的模块 moduleName =" + module + ", fileName =" + libName + ", soload:" + soLoad);
                // Returns true only if the loader already has the library; otherwise it reports
                // code 294 with the module name and returns false.
                if (!LibraryLoader.getInstance().isLibAvailable(libName))
                {
                    StatReporter.getInstance().report(294, 2, 3, 0, "", "", module, 0);
                }
                else
                    result = true;
            }
        }

        return result;
    }

    /**
     * Same loading and fallback rules as loadLibrary, but it never reports a version or requests
     * an update.
     */
    public static boolean loadLibraryNoUpdate(String module, String libName) {
        boolean result = false;
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(libName)) {
            ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[LoadLibrary] module = " + module + " fileName = " + libName);
            if (libsLoaded && soLoad) {
                result = LibraryLoader.getInstance().loadLibrary(module, libName);

            } else {
                ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[LoadLibrary] 模块升级未初始化,或者不load升级的模块 moduleName =" + module + ", fileName =" + libName + ", soload:" + soLoad);
                if (!LibraryLoader.getInstance().isLibAvailable(libName))
                {
                    StatReporter.getInstance().report(294, 2, 3, 0, "", "", module, 0);
                }
                else
                    result = true;
            }
        }

        return result;
    }
    /**
     * Delegates directly, with no check of init or of the flags.
     */
    public static String getLibraryPath(String name) {
        return LibraryLoader.getInstance().getLibraryPath(name);
    }

    /**
     * Returns "" when there is no context or an argument is empty. After a successful init with
     * soLoad on, the loader resolves the path. Otherwise the path is a "lib" sibling of the cache
     * directory: /data/data/app/cache with libA.so gives /data/data/app/lib/libA.so. The result is
     * "" if that file does not exist.
     */
    public synchronized static String resolveLibraryPath(String module, String libName) {
        String url = "";

        if (appContext == null || TextUtils.isEmpty(module) || TextUtils.isEmpty(libName)) {
            return url;
        }

        if (libsLoaded && soLoad) {
            url = LibraryLoader.getInstance().resolveLibraryPath(module, libName);
        } else {
            File libDir = getCacheDir(appContext);
            if (libDir == null)
                return "";
            String dir = libDir.getPath();

            dir = dir.substring(0, dir.lastIndexOf("/")) + "/lib";

            url = dir + "/" + libName;
            if (!new File(url).exists())
                url = "";
        }

        return url;
    }

    /**
     * Any Throwable, including one from a null context, yields null instead of propagating.
     */
    public static File getCacheDir(Context context) {
        File cacheDir = null;
        try {
            cacheDir = context.getCacheDir();
        } catch (Throwable e) {
        }
        return cacheDir;
    }

    /**
     * Unlike the private update helpers, this skips the libsLoaded, checkUpdate and network
     * checks; an unknown module or an empty library list is ignored without logging.
     */
    public static void checkModuleUpdate(String module, String version) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(version)) {
            List<String> libList = getModuleLibs(module);
            if (libList != null && !libList.isEmpty()) {
                ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[checkModuleUpdate] moduleName = " + module);
                LibraryLoader.getInstance().checkUpdate(module, version, libList.toArray(new String[]{}));
            }
        } else {
            ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[checkModuleUpdate] param error, moduleName: " + module + "version: " + version);
        }
    }

    /**
     * Requests an update only when libsLoaded and checkUpdate are set, a context exists, and the
     * network type is 1 or 5 at the moment of the call. It also skips the request if LibraryLoader
     * already reports an updated version for the module's libraries.
     */
    private synchronized static void updateIfModuleAbsent(String module, String version) {

        if (libsLoaded && checkUpdate) {

            if (null != appContext && !TextUtils.isEmpty(module) && !TextUtils.isEmpty(version)) {

                int netType = DeviceUtils.getNetworkType(appContext);
                if (1 == netType || 5 == netType){

                    List<String> libList = getModuleLibs(module);
                    if (libList != null && !libList.isEmpty()) {
                        /* an updated version already exists */
                        if (!TextUtils.isEmpty(LibraryLoader.getInstance().getUpdatedVersion(appContext, module, libList))) {
                            return;
                        }

                        if (libList != null) {
                            ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[moduleUpdateIfInExistence] 检测升级 module = " + module + "version = " + version);
                            LibraryLoader.getInstance().checkUpdate(module, version, libList.toArray(new String[]{}));
                        }
                    }
                }
            }

        } else {
            ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[initUpdateLib] loadSuccess is false");
        }
    }

    /**
     * Uses the same gates as updateIfModuleAbsent but does not look for an existing updated
     * version, so it always asks the loader to check against the given version.
     */
    private synchronized static void updateIfModuleExists(String module, String version) {

        if (libsLoaded && checkUpdate) {

            if (null != appContext && !TextUtils.isEmpty(module) && !TextUtils.isEmpty(version)) {

                int netType = DeviceUtils.getNetworkType(appContext);
                if (1 == netType || 5 == netType){

                    List<String> libList = getModuleLibs(module);
                    if (libList != null) {
                        ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[moduleUpdateIfExistence] 检测升级 module = " + module + " version = " + version);

                        LibraryLoader.getInstance().checkUpdate(module, version, libList.toArray(new String[]{}));
                    }
                }
            }

        } else {
            ModuleLog.log("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[initUpdateLib] loadSuccess is false");
        }
    }


    /**
     * Returns the list held in the shared map, or null for an empty or unknown name; callers only
     * copy it into an array.
     */
    private static List<String> getModuleLibs(String module) {
        List<String> libList = null;

        if (TextUtils.isEmpty(module)) {
            return libList;
        }

        libList = moduleLibMap.get(module);

        return libList;
    }

}
