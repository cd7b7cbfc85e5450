/*
 * Checks that an event sent through the host-side PluginServiceImplHelper reaches the plug-in's
 * OnlineEventDispatcher. The test creates the plug-in service, wraps its binder in a Binder that
 * forwards every transaction, and registers that binder for the plug-in's component name. The
 * helper's bind therefore gets a binder that must be called through transactions. A listener on
 * the dispatcher records each event as "type message", and the main looper is idled before the
 * list is checked.
 */
package com.meizu.media.video.tencent.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.meizu.media.video.account.PluginServiceImplHelper;
import com.meizu.media.video.base.online.a.OnlineEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's side: the host binds TencentPluginService through PluginServiceImplHelper and hands it the
 * short-video guide's install data, which reaches the plug-in's OnlineEventDispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginBinderTest {
    @Test
    public void hostBindsPluginServiceAndEventReachesGuide() {
        Application app = RuntimeEnvironment.getApplication();
        TencentPluginService service = Robolectric.setupService(TencentPluginService.class);
        // The binder that onBind returns is the real target; the wrapper below only forwards
        // transactions to it.
        final IBinder plugin = service.onBind(new Intent());
        // The host runs in another process: it sees only a remote binder, so its calls go through transactions.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // The transaction code, data, reply and flags are passed on unchanged, so the call
                // goes through the same marshalling as a call from another process.
                return plugin.transact(code, data, reply, flags);
            }
        };
        // The component name must be the one the helper binds to; otherwise Robolectric would not
        // hand it the forwarding binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.tencent.qqlive.player.meizu", TencentPluginService.class.getName()), remote);
        final List<String> events = new ArrayList<>();
        OnlineEventDispatcher.getInstance().setListener(new OnlineEventDispatcher.OnlineEventListener() {
            public void onEvent(int type, String msg) {
                events.add(type + " " + msg);
            }
        });

        PluginServiceImplHelper.getInstance().notifyEvent(1, "{\"status\":2}");
        // Runs any main-thread work the delivery queued, so the listener has fired before the list
        // is read.
        ShadowLooper.idleMainLooper();

        // Exactly one event is expected, with type 1 and the message unchanged.
        assertEquals("[1 {\"status\":2}]", events.toString());
    }
}
