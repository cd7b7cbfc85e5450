package com.tencent.qqlive.player.meizu;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import adserver.NoAdServer;
import com.tencent.qqlive.route.RouteConfig;
import replacement.ReplacementServer;
import routeserver.RouteServer;

/**
 * The app's start under Robolectric (README): starts the server replacements on 127.0.0.1 and points the app's
 * settings at them, then opens the screens named by -Dscreens (comma-separated activity class names, each
 * optionally followed by |key=value string extras, or |@data=uri for a VIEW intent) and prints what each shows.
 * Not a test: surefire runs it only when asked for with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        ReplacementServer server = ReplacementServer.start(
                new File(System.getProperty("data", "stubs/replacement/data.json")), 0);
        System.setProperty("video.server.base", server.baseUrl());
        System.setProperty("comment.server.base", server.baseUrl() + "/");
        System.setProperty("video.pay.url", server.baseUrl() + "/h5/pay");
        new NoAdServer().start();
        RouteServer route = new RouteServer();
        RouteConfig.setDebugServerAddress(route.address());
        System.out.println("servers on " + server.baseUrl() + ", route " + route.address());
        // The Robolectric device: storage mounted, and two apps that take shares (WeChat and a text app).
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        addShareTarget(app, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "WeChat");
        addShareTarget(app, "com.example.notes", "com.example.notes.ShareActivity", "Notes");
        String screens = System.getProperty("screens",
                "com.tencent.qqlive.player.meizu.entry.EntryServiceActivity,"
                        + "com.meizu.media.video.tencent.online.ui.module.ChannelProgramDetailActivity"
                        + "|aid=1001|vid=100101|channelType=2|channelProgramName=Harbour Lights|sourceTypeStr=MZ_MIX");
        for (String screen : screens.split(",")) {
            open(screen.trim());
        }
    }

    private static void addShareTarget(Application app, String pkg, String activity, String label) {
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = activity;
        ai.exported = true;
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = pkg;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = ai.applicationInfo;
        info.activities = new ActivityInfo[] {ai};
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = ai;
        ri.nonLocalizedLabel = label;
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), ri);
    }

    private void open(String screen) throws Exception {
        String[] parts = screen.split("\\|");
        Class<?> type;
        try {
            type = Class.forName(parts[0]);
        } catch (ClassNotFoundException e) {
            System.out.println("== " + parts[0] + " is not in the build (README: files left out)");
            return;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            if (kv[0].equals("@data")) {
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(kv[1]));
            } else {
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        System.out.println("== open " + parts[0]);
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) type, intent).setup();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        Activity activity = controller.get();
        System.out.println("finishing: " + activity.isFinishing());
        if (activity.getActionBar() != null && activity.getActionBar().getTitle() != null) {
            System.out.println("title: " + activity.getActionBar().getTitle());
        }
        print(activity.getWindow().getDecorView(), "");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            System.out.println(indent + "WebView: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
