/*
 * Caches the device's current network state as a NetInfo value and reports transitions to
 * NetworkMonitor. The first getNetInfo call registers NetworkMonitorReceiver for connectivity
 * broadcasts and takes an initial snapshot. Each later broadcast calls refreshNetwork, which
 * rebuilds the snapshot from ConnectivityManager (plus SSID and BSSID on WiFi), swaps it in and
 * compares it with the previous one to choose the connected, disconnected or changed notification.
 * The remaining helpers query the system directly for the connection, WiFi signal, airplane mode
 * or IPv6-only status, and do not use the cache.
 */
package com.tencent.qqlive.utils;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    /**
     * Assigned only after registerReceiver succeeds, so it stays null if registration threw.
     */
    private static NetworkMonitorReceiver sNetworkMonitorReceiver;
    private static Context sAppContext;
    /**
     * Volatile because getNetInfo reads it outside the lock; each refresh stores a new object
     * instead of changing the old one.
     */
    private static volatile NetInfo sLastNetInfo;

    /**
     * The first usable context wins and later calls are ignored; a non-Application context is
     * replaced by its application context, so ctx must be non-null while nothing is set yet.
     */
    public static void setAppContext(Context ctx) {
        if (sAppContext == null) {
            if (ctx instanceof Application) {
                sAppContext = ctx;
            } else {
                ctx = ctx.getApplicationContext();
                if (ctx != null) {
                    sAppContext = ctx;
                }
            }
        }
    }

    public static boolean isNetworkActive() {
        return getNetInfo().isConnected();
    }

    public static boolean isWap() {
        // Only checks whether a system default proxy host is set, independent of the cached
        // snapshot.
        return !TextUtils.isEmpty(Proxy.getDefaultHost());
    }

    public static boolean isWifi() {
        return getNetInfo().isWiFi();
    }

    public static boolean isMobile() {
        return getNetInfo().isMobile();
    }

    public static NetInfo getNetInfo() {
        // Double-checked initialization: the unlocked read skips the lock once a snapshot exists.
        // The lock is the same class monitor that refreshNetwork holds, and Java monitors are
        // reentrant. Because the previous snapshot is null, the first call already fires
        // notifyConnected when the device is online.
        if (sLastNetInfo == null) {
            synchronized (NetworkUtil.class) {
                if (sLastNetInfo == null) {
                    initReceiver();

                    refreshNetwork();
                }
            }
        }
        return sLastNetInfo;
    }

    /**
     * Falls back to AndroidUtils and may still return null. A null context then makes
     * initReceiver's registration throw into its catch, and makes getNetInfo(Context) report
     * disconnected.
     */
    static Context getAppContext() {
        Context ret = null;
        if (sAppContext != null) {
            ret = sAppContext;
        } else {
            Application app = AndroidUtils.getCurrentApplication();
            if (app != null)
                setAppContext(app);
            ret = sAppContext;
        }

        return ret;
    }

    /**
     * Calls the private getNetInfo(Context) overload, not the public getter, so it does not
     * recurse. Cases: connected WiFi to nothing fires notifyDisconnected(old); WiFi A to WiFi B
     * fires notifyChanged; offline to online fires notifyConnected(new). A change between two
     * disconnected states fires nothing.
     */
    public synchronized static void refreshNetwork() {
        NetInfo oldInfo = sLastNetInfo;
        NetInfo netInfo = getNetInfo(getAppContext());
        sLastNetInfo = netInfo;
        // Equality includes the BSSID, so moving between access points that share an SSID still
        // counts as a change.
        if (oldInfo == null || !oldInfo.equals(netInfo)) {
            if (oldInfo != null && oldInfo.isConnected()) {
                if (!netInfo.isConnected()) {
                    NetworkMonitor.getInstance().notifyDisconnected(oldInfo);
                } else {
                    NetworkMonitor.getInstance().notifyChanged(oldInfo, netInfo);
                }
            } else if (netInfo.isConnected()) {
                NetworkMonitor.getInstance().notifyConnected(netInfo);
            }
        }
    }

    private static void initReceiver() {
        if (sNetworkMonitorReceiver == null) {
            try {
                final NetworkMonitorReceiver receiver = new NetworkMonitorReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                getAppContext().registerReceiver(receiver, intentFilter);

                sNetworkMonitorReceiver = receiver;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The defaults of false and -1 remain if the ConnectivityManager lookup fails or there is no
     * active network, giving a disconnected snapshot with type -1.
     */
    private static NetInfo getNetInfo(Context ctx) {
        boolean connected = false;
        int netWorkType = -1;
        String bssid = null;
        String ssid = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            if (cm != null)
                info = cm.getActiveNetworkInfo();

            if (info != null) {
                netWorkType = info.getType();
                connected = info.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // WiFi identifiers are read only while connected over WiFi; otherwise they stay null and
        // NetInfo stores them as "".
        if (connected && netWorkType == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = getWiFiManager(getAppContext());
            if (wifiManager != null) {
                try {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null) {
                        bssid = info.getBSSID();
                        ssid = info.getSSID();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        return new NetInfo(connected, netWorkType, ssid, bssid);
    }

    @SuppressWarnings("deprecation")
    public static boolean isAirModeOn(Context ctx) {
        // A missing setting reads as 0, which counts as off.
        return (Settings.System.getInt(ctx.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1);
    }

    private static WifiManager getWiFiManager(Context ctx) {
        // A context that is not an Application is swapped for its application context when one
        // exists.
        if (!(ctx instanceof Application)) {
            final Context appContext = ctx.getApplicationContext();
            if (appContext != null)
                ctx = appContext;
        }
        return (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns a level from 0 to 4, since calculateSignalLevel is asked for 5 levels, or -1 when
     * there is no WifiManager or connection info, or when the call throws.
     */
    public static int getWifiSignalStrength(Context ctx) {
        int rssi = -1;
        final WifiManager wifiManager = getWiFiManager(ctx);
        if (wifiManager != null) {
            try {
                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    rssi = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return rssi;
    }

    /**
     * Queries the system directly and counts the DUN, HIPRI, MMS and SUPL types as mobile, unlike
     * NetInfo.isMobile, which accepts only TYPE_MOBILE.
     */
    public static boolean isMobileNetwork(Context context) {
        boolean isMobile = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWorkInfo = null;
            if (cm != null)
                netWorkInfo = cm.getActiveNetworkInfo();
            if (netWorkInfo != null && netWorkInfo.isConnected()) {
                int nType = netWorkInfo.getType();
                switch (nType) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    isMobile = true;
                    break;
                default:
                    isMobile = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isMobile;
    }

    /**
     * Queries the system directly instead of the cached snapshot; any exception yields false.
     */
    public static boolean isConnected(Context context) {

        boolean connected = false;

        ConnectivityManager connectivity = null;
        try {
            connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    connected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;
    }

    /**
     * 对于单纯ip情况：ipv6-only网络下的ipv4加上NAT64前缀并加方括号，ipv6直接加方括号
     */
    public static String convertIPV6Url(String url) {
        if (!TextUtils.isEmpty(url)) {
            if ((IPAddressUtil.isIPv4LiteralAddress(url)) && (isIPV6OnlyNetwork())) {
                url = "[64:ff9b::" + url + "]";
            } else if ((IPAddressUtil.isIPv6LiteralAddress(url))) {
                url = "[" + url + "]";
            }
        }
        return url;
    }

    private static boolean isIPV6OnlyNetwork() {
        boolean haveIpv6Address = false;
        boolean haveIpv4Address = false;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkinterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddressenumeration = networkinterface
                        .getInetAddresses();
                while (inetAddressenumeration.hasMoreElements()) {
                    InetAddress address = inetAddressenumeration.nextElement();
                    String hostName = address.getHostAddress();
                    // Loopback and link-local addresses exist even without routable connectivity,
                    // so they must not decide the result.
                    if ((address.isLoopbackAddress()) || (address.isLinkLocalAddress())) {
                        continue;
                    }
                    if (IPAddressUtil.isValidIPv4Address(hostName)) {
                        haveIpv4Address = true;
                        // The break leaves only this interface's address loop; the outer loop
                        // continues, but once the IPv4 flag is set the result is false.
                        break;
                    }
                    if (IPAddressUtil.isIPv6LiteralAddress(hostName)) {
                        haveIpv6Address = true;
                    }
                }
            }
        } catch (SocketException e) {
            // If interfaces cannot be listed, the network is treated as not IPv6-only, so IPv4
            // literals are left unwrapped.
            haveIpv4Address = false;
            haveIpv6Address = false;
        }
        if (haveIpv6Address && !haveIpv4Address) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds one snapshot of the connection. SSID and BSSID are stored as "" instead of null, so
     * equals compares them the same way whether or not they were available.
     */
    public static class NetInfo {
        boolean connected;
        int networkInfoType;
        String ssid;
        String bssid;

        NetInfo() {
            // Represents a disconnected state with type -1 and empty identifiers.
            this(false, -1, "", "");
        }

        NetInfo(boolean connected, int networkInfoType, String ssid, String bssid) {
            this.connected = connected;
            this.networkInfoType = networkInfoType;
            if (bssid == null) {
                bssid = "";
            }
            if (ssid == null) {
                ssid = "";
            }
            this.ssid = ssid;
            this.bssid = bssid;
        }

        public boolean isConnected() {
            return this.connected;
        }

        public boolean isWiFi() {
            return isConnected() && this.networkInfoType == ConnectivityManager.TYPE_WIFI;
        }

        public boolean isMobile() {
            // Matches TYPE_MOBILE only, so other mobile types such as MMS report false here.
            return isConnected() && this.networkInfoType == ConnectivityManager.TYPE_MOBILE;
        }

        public String getSSID() {
            return this.ssid;
        }

        public String getBSSID() {
            return this.bssid;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof NetInfo)) {
                return false;
            }
            NetInfo info = (NetInfo) o;
            return this.connected == info.connected && this.networkInfoType == info.networkInfoType
                    && TextUtils.equals(this.ssid, info.ssid)
                    && TextUtils.equals(this.bssid, info.bssid);
        }
    }
}
