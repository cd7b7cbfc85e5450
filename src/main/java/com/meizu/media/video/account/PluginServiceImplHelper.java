/*
 * Queues remote calls to the plug-in service and binds to it lazily. Each public method wraps one
 * remote call in a Call and hands it to send. send runs the call at once while a binder is held,
 * or queues it and starts one bind, and onServiceConnected drains the queue in arrival order. The
 * instance monitor guards remoteService, binding and pending, and remote calls always run outside
 * it.
 */
package com.meizu.media.video.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.media.video.base.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the plug-in's IPluginService (TencentPluginService). Binds on first use; calls made before the
 * binder arrives are kept and sent once it is connected.
 */
public class PluginServiceImplHelper {
    private static final String TAG = "PluginServiceImplHelper";
    private static final String PLUGIN_PACKAGE = "com.tencent.qqlive.player.meizu";
    private static final String PLUGIN_SERVICE = "com.meizu.media.video.tencent.service.TencentPluginService";
    private static PluginServiceImplHelper sInstance;

    private IPluginService remoteService;
    /**
     * True while a bind is in flight, from a successful bindService until onServiceConnected, so
     * send never starts a second bind.
     */
    private boolean binding;
    private final List<Call> pending = new ArrayList<>();

    private interface Call {
        void run(IPluginService service) throws RemoteException;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            List<Call> calls;
            synchronized (PluginServiceImplHelper.this) {
                binding = false;
                if (binder == null) {
                    // no binder: not connected; the kept calls are dropped as when the bind fails
                    pending.clear();
                    return;
                }
                remoteService = IPluginService.PluginServiceStub.asInterface(binder);
                // Copies and clears the queue under the lock, then sends outside it, so no remote
                // call runs while the monitor is held.
                calls = new ArrayList<>(pending);
                pending.clear();
            }
            for (Call call : calls) {
                // send now finds remoteService set and runs each call at once.
                send(call);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (PluginServiceImplHelper.this) {
                // Drops only the binder. The next send queues its call and, with binding false,
                // binds again.
                remoteService = null;
            }
        }
    };

    public static synchronized PluginServiceImplHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PluginServiceImplHelper();
        }
        return sInstance;
    }

    /** Hands an event to the plug-in (openPlugin): type 1 install detail JSON, type 2 guide data JSON. */
    public void notifyEvent(final int type, final String msg) {
        send(new Call() {
            public void run(IPluginService service) throws RemoteException {
                service.openPlugin(type, msg);
            }
        });
    }

    /** Hands a report to the plug-in (openPluginWithArgs): type 2 show, type 3 click. */
    public void reportInfo(final int type, final String msg1, final String msg2, final String payload) {
        send(new Call() {
            public void run(IPluginService service) throws RemoteException {
                service.openPluginWithArgs(type, msg1, msg2, payload);
            }
        });
    }

    private void send(Call call) {
        IPluginService service;
        synchronized (this) {
            service = remoteService;
            if (service == null) {
                pending.add(call);
                // Only the first queued call binds: three calls before connection give one
                // bindService and a queue of three.
                if (!binding) {
                    Context context = AppContextHolder.getContext();
                    Intent intent = new Intent().setClassName(PLUGIN_PACKAGE, PLUGIN_SERVICE);
                    binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    // A refused bind drops every queued call, this one included, and leaves
                    // binding false so a later send tries again.
                    if (!binding) {
                        pending.clear();
                    }
                }
                return;
            }
        }
        try {
            call.run(service);
        } catch (RemoteException e) {
            // A failed remote call is logged and dropped, never queued again.
            Log.w(TAG, "plugin call failed", e);
        }
    }
}
