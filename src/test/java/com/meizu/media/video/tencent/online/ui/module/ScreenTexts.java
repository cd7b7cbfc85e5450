package com.meizu.media.video.tencent.online.ui.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.modules.login.service.LoginService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Waits (idling the main looper) until a screen shows a text, and lists the visible texts. */
final class ScreenTexts {
    /** Service bindings a screen needs under Robolectric: the app's LoginService, and a host video service that answers nothing. */
    static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        // what binding the app's own LoginService gives on a device: its binder
        LoginService service = Robolectric.setupService(LoginService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoginService.class),
                service.onBind(new Intent(app, LoginService.class)));
        // the host's video service (asked for the Meizu login state): a host that answers every call with nothing
        ComponentName host = app.startService(new Intent("com.meizu.media.video.interfaces.IVideoService")
                .setPackage("com.meizu.media.video"));
        shadowOf(app).setComponentNameAndServiceForBindService(host, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (reply != null) reply.writeNoException();
                return true;
            }
        });
    }

    static List<String> waitFor(Activity activity, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 5000);
            texts.clear();
            collect(root, texts);
        }
        return texts;
    }

    /** The first view of the tree that shows text. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
