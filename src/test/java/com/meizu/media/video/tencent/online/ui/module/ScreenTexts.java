/*
 * Helpers for the screen tests. bindServices makes every manifest service bindable and answers the
 * host's video service with a binder that accepts every call. waitFor idles the main looper and
 * lays the whole window out at 1080×5000 on each pass, then collects the text of every visible
 * TextView. find walks a view tree depth-first for a TextView whose text matches exactly.
 */
package com.meizu.media.video.tencent.online.ui.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.media.video.tencent.player.service.VideoPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Waits (idling the main looper) until a screen shows a text, and lists the visible texts. */
public final class ScreenTexts {
    /**
     * Service bindings as on a device: each service that the manifest declares gives its binder, and the host's video
     * service (asked for the Meizu login state) is a host that answers every call with nothing.
     */
    public static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES).services) {
            // asSubclass fails with ClassCastException if a declared service class is not a
            // Service.
            Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
            if (type == VideoPlayerService.class) {
                continue; // only started, never bound (its onBind throws); creating it opens the floating player
            }
            // Each service is created once; only a non-null binder is registered, for an intent
            // that names the service class.
            IBinder binder = Robolectric.buildService(type).create().get().onBind(new Intent(app, type));
            if (binder != null) {
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                        new ComponentName(app, type), binder);
            }
        }
        // Robolectric returns a ComponentName for this startService, which then becomes the target
        // of the explicit intent bound below.
        ComponentName host = app.startService(new Intent("com.meizu.media.video.interfaces.IVideoService")
                .setPackage("com.meizu.media.video"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(host), host, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Writing the no-exception header lets the caller read the reply without error
                // while every other value stays empty; returning true marks the call as handled.
                if (reply != null) reply.writeNoException();
                return true;
            }
        });
    }

    /** Lays the window out and idles until it shows the text (with null, for the whole wait: five seconds). */
    public static List<String> waitFor(Activity activity, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && (text == null || !texts.contains(text)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 5000);
            // The list is cleared on each pass, so it holds only the latest pass, in the tree's
            // depth-first order.
            texts.clear();
            collect(root, texts);
        }
        return texts;
    }

    /** The first view of the tree that shows text. */
    static View find(View view, String text) {
        // contentEquals compares characters only, so styled text matches its plain string; the
        // first match in pre-order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so text under a hidden parent is
        // never collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
