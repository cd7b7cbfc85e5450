/*
 * Identifies the device and caches what it finds in static fields, so each value is looked up at
 * most until a non-empty result is seen. The product property from SystemProps decides whether the
 * device counts as a tablet or a box. Tablets and boxes get an id built from the serial number and
 * a MAC address. Other devices use the device id from a chain of reflective telephony calls that
 * ends in TelephonyManager. The MAC address is also written to SharedPreferences, so a later run
 * can fall back to the stored value when no interface reports one.
 */
package com.meizu.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meizu.device.reflect.ReflectInvoker;
import com.meizu.device.reflect.SystemProps;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Scanner;

public class DeviceUtils {
    public static String LOG_TAG = "DeviceUtils";
    private static String imei = "";
    private static String serialNumber = null;
    private static String macAddress = "";
    private static String uniqueId = "";

    private static Boolean cachedFlag = null;
    private static Boolean cachedState = null;
    private static Boolean cachedOption = null;
    private static Boolean cachedMode = null;
    /**
     * Null means not yet computed; once set, the tablet answer is reused even when it is false.
     */
    private static Boolean cachedIsTablet = null;
    private static Boolean cachedIsBox = null;
    private static Boolean cachedStatus = null;

    public static boolean isTablet(Context context) {
        boolean tablet = false;

        try {
            if(cachedIsTablet != null) {
                tablet = cachedIsTablet.booleanValue();
            } else {
                // SystemProps.get rethrows IllegalArgumentException; the catch then returns false
                // without filling the cache, so the next call reads the property again.
                String product = SystemProps.get("ro.target.product");
                tablet = !TextUtils.isEmpty(product) && "tablet".equalsIgnoreCase(product);
                cachedIsTablet = Boolean.valueOf(tablet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tablet;
    }

    public static boolean isBox(Context context) {
        boolean box = false;

        try {
            if(cachedIsBox != null) {
                box = cachedIsBox.booleanValue();
            } else {
                // Same lookup as isTablet but matched against "box", with its own cache field.
                String product = SystemProps.get("ro.target.product");
                box = !TextUtils.isEmpty(product) && "box".equalsIgnoreCase(product);
                cachedIsBox = Boolean.valueOf(box);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return box;
    }

    /**
     * The id is stored only when a MAC address is found, so a tablet or box without one gets the
     * field back unchanged and the lookup runs again on the next call. On other devices a null
     * device id also counts as empty and is retried.
     */
    public static String getUniqueId(Context context) {
        if(TextUtils.isEmpty(uniqueId)) {
            if(isTablet(context) || isBox(context)) {
                if(TextUtils.isEmpty(uniqueId)) {
                    // Tablets and boxes: serial number followed by the MAC address without colons
                    StringBuilder builder = new StringBuilder();
                    String serial = getSerialNumber();
                    // A null serial is skipped, so the id may consist of the MAC address alone.
                    if(serial != null) {
                        builder.append(serial);
                    }

                    String mac = getMacAddress(context);
                    if(!TextUtils.isEmpty(mac)) {
                        // Colons are dropped and hex letters upper-cased before appending, so the
                        // id has no separators and a fixed letter case.
                        mac = mac.replace(":", "").toUpperCase();
                        builder.append(mac);
                        uniqueId = builder.toString();
                    }
                }
            } else {
                uniqueId = getImei(context);
            }
        }

        return uniqueId;
    }

    /**
     * Tries three sources in order, and the first non-empty value wins and is cached. A reflective
     * call that returns null leaves the field empty, which lets the next source run.
     */
    public static String getImei(Context context) {
        if(TextUtils.isEmpty(imei)) {
            try {
                imei = (String)ReflectInvoker.invokeStatic("android.telephony.MzTelephonyManager", "getDeviceId", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(TextUtils.isEmpty(imei)) {
                try {
                    // Failures of this second call are swallowed without a trace; the int argument
                    // 0 is passed as the second parameter.
                    imei = (String)ReflectInvoker.invokeStatic("com.meizu.telephony.MzTelephonymanager", "getDeviceId", new Class[]{Context.class, Integer.TYPE}, new Object[]{context, Integer.valueOf(0)});
                } catch (Exception e) {
                    ;
                }
            }

            if(TextUtils.isEmpty(imei)) {
                // Exceptions from this last call are not caught and reach the caller.
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                imei = telephonyManager.getDeviceId();
            }
        }

        return imei;
    }

    /**
     * Only a non-empty serial is cached. SystemProps.get returns an empty string on lookup
     * failures, so those cases are queried again on the next call.
     */
    public static String getSerialNumber() {
        String serial;
        if(!TextUtils.isEmpty(serialNumber)) {
            serial = serialNumber;
        } else {
            serial = SystemProps.get("ro.serialno");
            if(!TextUtils.isEmpty(serial)) {
                serialNumber = serial;
            }
        }

        return serial;
    }

    /**
     * The result comes from the memory cache, then from a live lookup, and last from the copy
     * persisted in preferences. A live hit updates both the field and the preference. A preference
     * hit is not copied into the field, so the live lookup repeats on later calls.
     */
    public static String getMacAddress(Context context) {
        String mac = null;
        if(!TextUtils.isEmpty(macAddress)) {
            mac = macAddress;
        } else {
            SharedPreferences preferences = context.getSharedPreferences("com.meizu.toolsfortablet", Context.MODE_PRIVATE);
            // From Android M on, the address is read from sysfs instead of WifiManager.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                NetworkInfo networkInfo = null;
                if(connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                    // Only Wi-Fi and Ethernet map to an interface; any other active network type
                    // leaves mac null, so the code falls through to the stored preference.
                    if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        mac = readMacAddress("wlan0");
                    } else if(networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        mac = readMacAddress("eth0");
                    }
                } else {
                    // With no active network, wlan0 is tried first and eth0 only when wlan0 yields
                    // nothing.
                    mac = readMacAddress("wlan0");
                    if(TextUtils.isEmpty(mac)) {
                        mac = readMacAddress("eth0");
                    }
                }
            } else {
                WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
                if(wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if(wifiInfo != null) {
                        mac = wifiInfo.getMacAddress();
                    }
                }
            }

            if(TextUtils.isEmpty(mac)) {
                // The default passed here is the field itself, which is still empty on this path.
                mac = preferences.getString("mac_address", macAddress);
            } else {
                macAddress = mac;
                // apply() writes the preference asynchronously, so the method does not wait on
                // disk.
                preferences.edit().putString("mac_address", macAddress).apply();
                mac = macAddress;
            }
        }

        return mac;
    }

    /**
     * Returns the trimmed first line of the interface's sysfs address file, or null when the file
     * is missing, empty or unreadable. FileNotFoundException is a subclass of IOException, so both
     * catches only print the trace.
     */
    private static String readMacAddress(String interfaceName) {
        String address = null;

        try {
            String path = "/sys/class/net/" + interfaceName + "/address";
            FileInputStream stream = new FileInputStream(path);
            Scanner scanner = new Scanner(stream);
            if(scanner.hasNextLine()) {
                address = scanner.nextLine().trim();
            }

            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return address;
    }
}
