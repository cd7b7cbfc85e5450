/*
 * Runs a UPnP media service backed by the native dlna_jni library and exposes it to clients
 * through a binder. Binder calls first check isRunning, which needs the static serviceState to be
 * STARTED and Wi-Fi to be connected, then forward to native methods. Start and stop are queued to
 * DlnaHandler, which moves serviceState through SCANING or TERMING. Native events reach that
 * handler through postEventFromNative and lead to device-change broadcasts, media intents, or
 * delivery of an action result to the callback stored under its cookie. Clients set appContext
 * before getService, which binds lazily.
 */
package com.meizu.media.common.service;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.media.common.utils.UpnpDevice;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DlnaService extends Service {

    /**
     * Wraps the remote callback list used for device-change events; the single static instance is
     * created in onCreate and killed in onDestroy.
     */
    private class CallbackRegistry {

        private RemoteCallbackList<DlnaCallback2> callbacks = null;

        public CallbackRegistry() {
            callbacks = new RemoteCallbackList<DlnaCallback2>();
        }

        public void register(DlnaCallback2 cb) {
            if (cb != null) {
                callbacks.register(cb);
                try {
                    // A new client is told once right away so it can load the current device list;
                    // any failure here is swallowed and the registration stays.
                    cb.onDeviceChanged();// device changed
                } catch (Exception e) {
                }
            }
        }

        public void unregister(DlnaCallback2 cb) {
            if (cb != null) {
                callbacks.unregister(cb);
            }

        }

        public void kill() {
            callbacks.kill();
            callbacks = null;
        }

        /**
         * Notify the device is changed
         */
        public void notifyDeviceChanged() {
            // RemoteCallbackList allows only one broadcast at a time until finishBroadcast, so
            // broadcasts on this registry are serialized on its monitor.
            synchronized (this) {
                int count = callbacks.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    try {
                        callbacks.getBroadcastItem(i).onDeviceChanged();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // A RemoteException skips only this callback for this event.
                        continue;
                    }
                }
                callbacks.finishBroadcast();
            }
        }
    }

    /**
     * Holds the service only weakly, so a binder kept alive by remote clients does not keep the
     * service object strongly reachable; static state such as serviceState and callbackHolder is
     * read directly.
     */
    private static class DlnaBinder extends DlnaService2.DlnaStub {
        WeakReference<DlnaService> service;
        
        public DlnaBinder(DlnaService svc) 
        {
            service = new WeakReference<DlnaService>(svc);
        }

        @Override
        public String getInfo(String path) {
            // Each query returns null instead of calling native code while the server is not
            // started or Wi-Fi is down.
            if (!this.isRunning())
                return null;
            return service.get().upnpPathToURL(path);
        }

        @Override
        public Map getTaskMap(String path) {
            if (!this.isRunning())
                return null;
            return service.get().upnpGetFileMeta(path);
        }

        @Override
        public Map getAllTasks() {
            return null;
        }

        @Override
        public Map getTaskDetails(String deviceUdn) {
            if (!this.isRunning())
                return null;
            return service.get().upnpListService(deviceUdn);
        }

        @Override
        public String getTaskInfo(String param1, int param2, String param3) {
            if (!this.isRunning())
                return null;
            String ret = service.get().upnpSetOnlineMusic(param1, param2, param3);

            return ret;
        }

        @Override
        public void registerCallback(DlnaCallback2 callback) {
            // callbackHolder is null before onCreate and after onDestroy, and registration is then
            // silently ignored.
            if (callbackHolder != null)
                callbackHolder.register(callback);
        }

        @Override
        public void unregisterCallback(DlnaCallback2 callback) {
            if (callbackHolder != null)
                callbackHolder.unregister(callback);

        }

        /**
         * Asks the handler to stop the UPnP server; returns immediately to
         * avoid blocking the caller.
         */
        @Override
        public void start2() {
            DlnaService pI = service.get();
            if (pI == null)
                return;
            Handler handler = pI.getHandler();
            // The handler sets TERMING and runs the native stop on a separate thread, so this
            // binder call does not wait for it.
            Message msg = handler.obtainMessage(DlnaService.MSG_STOP, DlnaService.PARAM_RSVD, DlnaService.PARAM_RSVD, null);
            handler.sendMessage(msg);
        }

        @Override
        public void stop() {
            DlnaService pI = service.get();
            if (pI != null) {
                // scan when running, otherwise ask the handler to start the server
                if (isRunning()) {
                    pI.upnpScan();
                } else {
                    // Starting goes through the handler so every state transition happens on the
                    // handler's thread, one message at a time.
                    Handler handler = pI.getHandler();
                    Message msg = handler.obtainMessage(DlnaService.MSG_START, DlnaService.PARAM_RSVD,
                            DlnaService.PARAM_RSVD, null);
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void removeTask(String taskId) {
            if (isRunning()) {
                // Ignored while not running.
                service.get().upnpRemoveDevice(taskId);
            }
        }

        @Override
        public boolean isRunning() {
            // True only while STARTED and appContext reports a connected Wi-Fi network; during
            // SCANING or TERMING it is false.
            if (DlnaService.serviceState == DlnaService.STATE_STARTED) {
                if(!service.get().isWifiConnected(DlnaService.appContext)) {
                    return false;
                }
                else {
                    return true;
                }
            } else
                return false;
        }

        @Override
        public List<UpnpDevice> getTaskList() {
            ArrayList<UpnpDevice> list = new ArrayList<UpnpDevice>();
            if (isRunning()) {
                // Each map entry becomes one UpnpDevice built from its key and value, with the
                // same 2 that is passed to the native list; the result is empty when not running.
                Map<String, String> me = service.get().upnpListDevice(2);
                Set<String> keys = me.keySet();
                for (Iterator<String> i = keys.iterator(); i.hasNext();) {
                    String key = i.next();
                    String value = (String) me.get(key);
                    UpnpDevice uDev = new UpnpDevice(2, key, value);
                    list.add(uDev);
                }
            }
            return list;
        }

        @Override
        public int addTask(String devParam, String servParam, String actParam, String[] actArgs, DlnaCallback cb) {
            // Returns -1004 for a null device, -1005 when not running, a negative native result
            // unchanged, and 0 otherwise. For example, a native cookie of 17 stores cb under 17
            // and returns 0, while -3 is returned as is.
            int cookie = 0;
            if (devParam == null)
                return -1004; // no device given
            else if (isRunning() == false)
                return -1005; // server not running

            DlnaService svc = service.get();
            // The lock covers both the native call and the put. A completion handled on the
            // handler thread removes under the same lock, so it cannot look up the cookie before
            // cb is stored.
            synchronized (svc.callbackMap) {
                cookie = svc.upnpCallAction(devParam, servParam, actParam, actArgs);

                if (cookie > 0) {
                    // the callback is looked up by this cookie when the action completes
                    if (cb != null) {
                        svc.callbackMap.put(cookie, cb);
                    }
                } else {
                    // a negative cookie is an error code
                    if (cookie != 0) {
                        return cookie;
                    } else {
                        Log.w(TAG, "upnp action cookie ERROR !");
                    }
                }
            }
            // The cookie itself is never returned; success and a zero cookie both report 0.
            cookie = 0;
            return cookie;
        }
    }

    private static final String TAG = "DlnaService";
    /**
     * Passed as arg1 and arg2 of messages that carry no arguments.
     */
    private static final int PARAM_RSVD = 0;

    private static final int MSG_START = 200;
    private static final int MSG_STOP = 201;
    private static final int MSG_STOP_COMPLETE = 202;
    /**
     * The notify codes are what native events carry as arg1 of postEventFromNative, which becomes
     * the message code.
     */
    private static final int MSG_NOTIFY_DEVICE_STATUS_CHANGE = 100;
    private static final int MSG_NOTIFY_ACTION_COMPLETE = 101;
    private static final int MSG_NOTIFY_PLAY_VIDEO = 210;

    // serviceState
    private static final int STATE_STOPPED = 0;
    /**
     * Start goes from STOPPED to SCANING to STARTED, or back to STOPPED if upnpStartServer fails.
     * Stop goes to TERMING and then to STOPPED once the native stop returns.
     */
    private static final int STATE_SCANING = 1;
    private static final int STATE_STARTED = 2;
    private static final int STATE_TERMING = 3;
    private DlnaBinder dlnaBinder = null;
    private DlnaHandler handler = null;
    /**
     * Static, so binder threads and the handler share it; it is written by the handler and the
     * stop thread and read in isRunning.
     */
    private static int serviceState = STATE_STOPPED;
    /**
     * Client-side interface, set in onServiceConnected and cleared on disconnect; getService
     * returns it.
     */
    private static DlnaService2 binder = null;
    private static CallbackRegistry callbackHolder = null;
    /**
     * Maps each action cookie from upnpCallAction to the callback that receives its result;
     * guarded by its own monitor.
     */
    private HashMap<Integer, DlnaCallback> callbackMap = new HashMap<Integer, DlnaCallback>();

    /**
     * Needed for the Wi-Fi check. While it is null, isWifiConnected returns false, so MSG_START is
     * dropped and isRunning stays false.
     */
    private static Context appContext;

    private static ServiceConnection connection = null;

    /**
     * addTask treats a positive result as a cookie and a negative one as an error code.
     */
    private final native int upnpCallAction(String deviceUdn, String serviceType, String action, String[] xArgument);

    private native Map upnpListDevice(int param);

    private native Map upnpListService(String devicUDN);

    private native Map upnpGetFileMeta(String path);

    private native String upnpSetOnlineMusic(String path, int arg1, String arg2);

    private native String upnpPathToURL(String path);
    
    /**
     * The weak reference passed here is the kind the cast in postEventFromNative expects; a
     * negative result is treated as a failed start.
     */
    private native int upnpStartServer(Object refObject, String name);

    private native void upnpStopServer();

    private native void upnpScan();
    
    private native void upnpRemoveDevice(String deviceUDN);
    
    private final native void upnpSetRenderer(String supportUPnPRenderer);

    static {
        // Loaded in the static initializer so the native methods are bound before any instance can
        // call them; a missing library fails class initialization.
        System.loadLibrary("dlna_jni");
    }

    /**
     * ref must be a WeakReference to the service, like the one given to upnpStartServer. arg1
     * becomes the message code, arg2 and arg3 its arguments, and Obj its payload. Events arriving
     * after the service is collected, or while the handler is null, are dropped.
     */
    private static void postEventFromNative(Object ref, int arg1, int arg2, int arg3, Object Obj) {
        if (ref == null)
            return;
        DlnaService pI = (DlnaService) ((WeakReference) ref).get();
        if (pI == null) {
            // service is gc !?
            return;
        }

        Handler handler = pI.getHandler();

        if (handler != null) {
            synchronized (handler) {
                Message msg = handler.obtainMessage(arg1, arg2, arg3, Obj);
                handler.sendMessage(msg);
            }
        }
    }

    private Handler getHandler() {
        return handler;
    }

    /**
     * Created in onCreate without a looper argument, so it runs on the thread that called
     * onCreate; upnpStartServer runs synchronously on it.
     */
    private final class DlnaHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_START:
                    // Repeated starts are ignored while a server is starting or running.
                    if (serviceState == STATE_SCANING || serviceState == STATE_STARTED) {
                        break;
                    }
                    else if(serviceState == STATE_TERMING){
                        // a stop is still in progress
                        Log.d(TAG, "dlnasvc stopping, drop this start.");
                        break;
                    }
                    else if(!DlnaService.this.isWifiConnected(DlnaService.appContext)) {
                        Log.d(TAG, "wifi network not connected, drop this start.");
                        break;
                    }
                    Log.d(TAG, "dlnasvc starting !!!");
                    // While the native start runs, isRunning sees SCANING and reports false.
                    serviceState = STATE_SCANING;
                    if (upnpStartServer(new WeakReference<DlnaService>(DlnaService.this), "meizu mobile") < 0) {
                        serviceState = STATE_STOPPED;// start fail
                        Log.d(TAG, "dlnasvc start fail, set state to STOPPED.");
                    } else {
                        serviceState = STATE_STARTED;
                        Log.d(TAG, "dlnasvc started. ");
                    }
                    break;

                case MSG_STOP:
                    if (serviceState == STATE_TERMING || serviceState == STATE_STOPPED) {
                        break;
                    }
                    Log.d(TAG, "dlnasvc stoping !!!");
                    // Setting TERMING first makes any MSG_START drop and any repeated MSG_STOP be
                    // ignored until the worker thread sets STOPPED.
                    serviceState = STATE_TERMING;

                    // The native stop runs off the handler thread; its end is reported back as
                    // MSG_STOP_COMPLETE so clients are notified a second time.
                    new Thread() {

                        @Override
                        public void run() {
                            Log.d(TAG, "dlnasvc stop thread run...");
                            upnpStopServer();
                            serviceState = STATE_STOPPED;
                            Log.i(TAG, "dlnasvc stoped. ");
                            Message msg = getHandler().obtainMessage(MSG_STOP_COMPLETE, PARAM_RSVD, PARAM_RSVD,
                                    null);
                            getHandler().sendMessage(msg);
                        }
                    }.start();

                    // Notify device-changed immediately
                    if (callbackHolder != null) {
                        callbackHolder.notifyDeviceChanged();
                    }
                    break;

                case MSG_STOP_COMPLETE:
                    Log.d(TAG, "dlnasvc stop complete, notify app device changed.");
                    if (callbackHolder != null) {
                        callbackHolder.notifyDeviceChanged();
                    }
                    break;

                case MSG_NOTIFY_DEVICE_STATUS_CHANGE:
                    if (callbackHolder != null) {
                        Log.d(TAG, "notify device changed");
                        callbackHolder.notifyDeviceChanged();
                    }
                    break;

                case MSG_NOTIFY_PLAY_VIDEO:
                    if (msg.obj != null) {
                        // The payload bytes are decoded with the default charset and classified by
                        // their last three characters, case-sensitively. For example, "a.jpg"
                        // opens as a photo, "b.flac" matches "lac" and opens as music, and "C.JPG"
                        // or "d.mkv" open as video.
                        String url = new String((byte[]) msg.obj);
                        String lastChar3 = url.substring(url.length() - 3, url.length());
                        if (lastChar3.equals("jpg") || lastChar3.equals("png") || lastChar3.equals("bmp")) {
                            openPhoto(url);
                        } else if (lastChar3.equals("mp3") || lastChar3.equals("ape") || lastChar3.equals("lac") || lastChar3.equals("wav"))
                            openMusic(url);
                        else
                            openVideo(url);
                    }
                    break;

                case MSG_NOTIFY_ACTION_COMPLETE: {

                    // arg1 carries the result code, arg2 the cookie from upnpCallAction, and obj
                    // the XML response bytes.
                    byte[] uData = (byte[]) msg.obj;
                    int errCode = msg.arg1;
                    int errCookie = msg.arg2;

                    Map respMap = getActionResultDom(uData);

                    Set<String> keys = respMap.keySet();
                    String errString = "<NULL>";
                    for (String key : keys) {
                        // The error text comes from a key whose lower-cased name contains
                        // "errordesc" after its first character. "UPnPErrorDescription" matches at
                        // index 4, while "errorDescription" gives index 0 and does not. With no
                        // match, the text stays "<NULL>".
                        if (key.toLowerCase().indexOf("errordesc") > 0) {
                            errString = (String) respMap.get(key);
                            break;
                        }
                    }

                    DlnaCallback cb;
                    synchronized (callbackMap) {
                        // Removing the entry delivers each cookie's result at most once; an
                        // unknown cookie means no callback is called.
                        cb = callbackMap.remove(errCookie);
                    }
                    if (cb != null) {
                        try {
                            // When the server is no longer started, the code is reported as 0
                            // while the text and map are still passed.
                            if (serviceState == STATE_STARTED) {
                                cb.onEvent(errCode, errString, respMap);
                            } else {
                                Log.w(TAG, "[bugcheck];no upnp server no device, report errCode " + errCode + " as 0");
                                cb.onEvent(0, errString, respMap);
                            }
                        } catch (RemoteException re) {
                            //ignore
                        }
                    }
                    break;
                }

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Build action-result DOM to Map: element name of each child of the root
     * mapped to its text.
     */
    private static Map<String, String> getActionResultDom(byte[] data) {

        // Null data or a parse failure yields an empty map; callers such as the action-complete
        // handler always get a map back.
        Map<String, String> resultMap = new HashMap<String, String>();

        if (data != null) {
            try {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    // DOCTYPE declarations are rejected when the parser supports this feature;
                    // otherwise parsing goes on without the setting.
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException fe) {
                    // the parser does not support this feature
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(inputStream);
                Element docEle = doc.getDocumentElement();

                NodeList nl = docEle.getChildNodes();
                // store the key-values
                for (int i = 0; i < nl.getLength(); i++) {
                    Node tn = nl.item(i);
                    if (Node.ELEMENT_NODE == tn.getNodeType()) {
                        try {
                            // The value is the first child's node value, so <r><A>1</A><B/></r>
                            // gives {A=1}. B has no child, so the access throws and B is skipped.
                            // A repeated element name keeps the last value.
                            resultMap.put(tn.getNodeName(), tn.getFirstChild().getNodeValue());
                        } catch (Exception ne) {
                            // ignore the null-value elements
                        }
                    }
                }
            } catch (Exception pe) {
                Log.e(TAG, "DOM parser xml exception:" + pe);
            }
        }

        return resultMap;
    }

    /**
     * Returns false for a null context, connectivity manager or Wi-Fi network info, and otherwise
     * whether the Wi-Fi network is connected.
     */
    private boolean isWifiConnected(Context context) {
        if (context == null) {
            Log.e(TAG,"context is null");
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.e(TAG,"manager is null");
            return false;
        }
        
        NetworkInfo currentNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (currentNetworkInfo == null) {
            Log.e(TAG, "networkinfo is null");
            return false;
        }
        else {
            Log.d(TAG, "network state: "+ currentNetworkInfo.getDetailedState());
        }
        return currentNetworkInfo.isConnected();
    }
    
    private void openVideo(String url) {
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context; the type
        // is fixed at video/mp4 whatever the URL ends with.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(uri, "video/mp4");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Couldn't view video " + uri, e);
        }
        return;
    }
    
    private void openPhoto(String url) {
        Uri uri = Uri.parse(url);
        // Uses a custom camera action with a fixed image/jpeg type for every photo extension; a
        // missing handler is only logged.
        Intent i = new Intent("com.android.camera.action.REVIEW");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(uri, "image/jpeg");
        i.putExtra("Camera","Photo");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Couldn't view photo " + uri, e);
        }
        return;
    }
    
    private void openMusic(String url) {
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses a fixed audio/mp3 type for every music extension, including ape, lac and wav.
        i.setDataAndType(uri, "audio/mp3");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Couldn't play music" + uri, e);
        }
        return;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onbind, return stub");
        // The binder is created in onCreate, which runs before any bind is delivered.
        return dlnaBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called for later binds.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");

        // The handler and binder are created here, so native events and binder calls before
        // onCreate find nothing to use.
        handler = new DlnaHandler();
        dlnaBinder = new DlnaBinder(this);

        callbackHolder = new CallbackRegistry();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");

        // The stop is queued, not run. The handler processes it after onDestroy returns, when
        // callbackHolder is already null, so its device-change notifications are skipped.
        Message msg = getHandler().obtainMessage(MSG_STOP, PARAM_RSVD, PARAM_RSVD, null);
        getHandler().sendMessage(msg);

        // kill unregisters all callbacks; clearing the static holder makes later register calls do
        // nothing.
        callbackHolder.kill();
        callbackHolder = null;

        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG, "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d(TAG, "onStart()");
    }

    public static void setInitParams(Context context) {
        // Only records the context used by isRunning, MSG_START and getService.
        DlnaService.appContext = context;
    }

    public static void createInstance(Context context) {
        
        DlnaService.appContext = context;
        // Binds only while no proxy is held. The proxy arrives later in onServiceConnected, so
        // binder may still be null right after this call.
        if (binder == null)
        {
            connection = new ServiceConnection() { 
                @Override
                public void onServiceConnected(ComponentName className,  IBinder service) {
                    Log.d(TAG, "dlna service connected !");
                    // cast current service
                    binder = DlnaService2.DlnaStub.asInterface(service);
                } 
                
                @Override
                public void onServiceDisconnected(ComponentName className) 
                { 
                    Log.d(TAG, "service disconnected !!!"); 
                    binder = null;
                } 
            };
            
            Intent intent = new Intent(context, DlnaService.class);
            // BIND_AUTO_CREATE creates the service if needed; a false result from bindService is
            // only logged.
            if(context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
                Log.d(TAG, "BINDING service OK!");
            else
                Log.e(TAG, "BINDING service ERROR!");
        }
    }

    /** get singleton-service */
    public static DlnaService2 getService() 
    { 
        // Returns null until the connection is established; when appContext is set, a missing
        // proxy triggers a bind so that a later call can succeed.
        if (binder == null)
        {
            synchronized(DlnaService.class)
            {
                if (DlnaService.appContext != null)
                {
                    createInstance(DlnaService.appContext);
                }
            }
        }
        return binder; 
    } 
    
}
