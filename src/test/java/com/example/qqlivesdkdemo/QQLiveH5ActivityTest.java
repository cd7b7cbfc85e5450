/*
 * Checks that QQLiveH5Activity.start launches the page and that the page loads the address held in
 * the video.pay.url system property.
 */
package com.example.qqlivesdkdemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.tencent.qqlive.player.meizu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VIP purchase page opens the pay address the setting names. */
@RunWith(RobolectricTestRunner.class)
public class QQLiveH5ActivityTest {
    @Test
    public void purchasePageLoadsPayUrlFromSetting() {
        // The test only reads back the URL the shadow WebView recorded, so nothing has to answer
        // at this address.
        System.setProperty("video.pay.url", "http://127.0.0.1:1/pay/");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        QQLiveH5Activity.start(from);
        // The shadow returns the Intent that start sent, so the page is built with exactly those
        // extras.
        Intent started = shadowOf(from).getNextStartedActivity();

        QQLiveH5Activity page = Robolectric.buildActivity(QQLiveH5Activity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.qqlive_webview);
        assertEquals("http://127.0.0.1:1/pay/", shadowOf(webView).getLastLoadedUrl());
    }
}
