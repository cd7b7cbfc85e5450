/*
 * Static entry point that wires the SDK together. init builds a DeviceInfoInterface over the given
 * Context and appId, hands it to RouteConfigImpl.initRoute, then configures the login and JS API
 * modules. Both modules get log adapters that forward to the shared logPrinter field. setDebug
 * pushes one flag to this class and to both modules. getDeviceInfoInterface returns null until
 * init has run, and the QQ/WX setters only delegate to LoginConfig.
 */
package com.tencent.qqlive.sdk;

import android.content.Context;
import android.util.Log;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.sdk.jsapi.JSApiConfig;
import com.tencent.qqlive.sdk.jsapi.JSApiLog;
import com.tencent.qqlive.sdk.login.LoginModuleConfig;
import com.tencent.qqlive.sdk.network.RouteConfigImpl;
import com.tencent.qqlive.sdk.utils.DeviceUtils;

public class QQLiveConfig {

    private final static String TAG = "QQLiveConfig";

    private final static String SDK_VERSION_NAME = "APHONE_SDK_V1.0";
    private final static int SDK_VERSION_CODE = 1;

    /**
     * Stays null until init runs; each init call replaces it with a new instance bound to that
     * call's Context and appId.
     */
    private static DeviceInfoInterface deviceInfoInterface;

    /**
     * Starts true; setDebug also updates LoginConfig and JSApiConfig, while assigning this field
     * directly changes only this class.
     */
    public static boolean DEBUG = true;

    /**
     * Shared sink for the log adapters built in initLogin and initJSApi. They read this field on
     * every call, so a printer set later through setLogPrinter still takes effect after init.
     */
    private static LogPrinter logPrinter = new LogPrinter();

    public static void init(final Context context, final String appId) {
        logPrinter.i(TAG, "init SDK_VERSION_NAME:" + SDK_VERSION_NAME + " SDK_VERSION_CODE:" + SDK_VERSION_CODE);
        // Each device getter queries DeviceUtils with the captured Context on every call instead
        // of caching, so values such as screen size follow the current state.
        deviceInfoInterface = new DeviceInfoInterface() {
            //APP版本名称
            @Override
            public String getAppVersionName() {
                // Reports the SDK's own version name, not the host app's.
                return SDK_VERSION_NAME;
            }

            //APP版本号
            @Override
            public String getAppVersionCode() {
                return String.valueOf(SDK_VERSION_CODE);
            }

            @Override
            public int getScreenWidth() {
                return DeviceUtils.getCurrentDeviceWidth(context);
            }

            //手机屏幕高度高度
            @Override
            public int getScreenHeight() {
                return DeviceUtils.getCurrentDeviceHeight(context);
            }

            //手机屏幕密度
            @Override
            public int getDPI() {
                return DeviceUtils.getCurrentDensity(context);
            }

            //手机IMEI标识
            @Override
            public String getIMEI() {
                return DeviceUtils.getDeviceIMEI(context);
            }

            //手机IMSI
            @Override
            public String getIMSI() {
                return DeviceUtils.getDeviceIMSI(context);
            }

            // Always null here.
            @Override
            public String getGUID() {
                return null;
            }

            //获取QQLIVE appId
            @Override
            public String getUnifiedAppID() {
                // A null appId is reported as an empty string, so callers never get null from this
                // getter.
                return appId == null ? "" : appId;
            }

            // The connectivity probe's address (RouteConfigImpl.testNetwork): a setting, so that runs and tests probe this machine.
            @Override
            public String getTestUrl() {
                // System.getProperty returns null when the property is unset.
                return System.getProperty("qqlive.test.url");
            }

            @Override
            public String getAndroidId() {
                return DeviceUtils.getDeviceId(context);
            }
        };
        // Routing is set up first, with the interface just built, before the login and JS API
        // modules are configured.
        RouteConfigImpl.initRoute(context, deviceInfoInterface);
        initLogin(context);
        initJSApi();
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static DeviceInfoInterface getDeviceInfoInterface() {
        return deviceInfoInterface;
    }

    public static void initQQAppId(String qqAppId) {
        LoginConfig.initQQAppId(qqAppId);
    }

    public static void setQQAuthScope(String qqScope) {
        LoginConfig.setQQScope(qqScope);
    }

    public static void initWXAppId(String wxAppId) {
        LoginConfig.initWXAppID(wxAppId);
    }

    public static void setWXAuthScope(String wxScope) {
        LoginConfig.setWXScope(wxScope);
    }

    /**
     * Routes the JS API module's d/i/w/e/v calls to logPrinter, level for level.
     */
    private static void initJSApi() {
        JSApiConfig.setLogPrinter(new JSApiLog.LogPrinter() {
            @Override
            public void d(String tag, String msg) {
                logPrinter.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                logPrinter.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                logPrinter.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                logPrinter.e(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                logPrinter.v(tag, msg);
            }
        });
    }

    /**
     * Initializes the login module with the Context, then routes its five log levels to
     * logPrinter.
     */
    private static void initLogin(Context context) {
        LoginModuleConfig.init(context);
        LoginConfig.setLogPrinter(new LoginLog.LogPrinter() {
            @Override
            public void d(String tag, String msg) {
                logPrinter.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                logPrinter.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                logPrinter.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                logPrinter.e(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                logPrinter.v(tag, msg);
            }
        });
    }

    /**
     * Keeps DEBUG, LoginConfig and JSApiConfig in step; a later direct write to DEBUG would not
     * reach the two modules.
     */
    public static void setDebug(boolean isDebug) {
        DEBUG = isDebug;
        LoginConfig.setDebug(isDebug);
        JSApiConfig.setDebug(isDebug);
    }

    /**
     * A null printer is ignored and the current one kept, so this method never sets logPrinter to
     * null.
     */
    public static void setLogPrinter(LogPrinter printer) {
        if (printer != null)
            logPrinter = printer;
    }

    /**
     * Default printer that maps each level onto android.util.Log; subclass it and pass the
     * instance to setLogPrinter to redirect SDK logs.
     */
    public static class LogPrinter {
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }
    }
}
