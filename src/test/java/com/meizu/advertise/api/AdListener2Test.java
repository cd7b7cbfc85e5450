package com.meizu.advertise.api;

import static org.junit.Assert.assertTrue;

import com.meizu.advertise.plugin.views.listener.IAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-in's onClose reaches the host listener as a close (dismiss / onClose). */
@RunWith(RobolectricTestRunner.class)
public class AdListener2Test {
    @Before
    public void setUp() {
        AdManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pluginCloseClosesTheHostListener() throws Exception {
        final boolean[] closed = {false};
        AdCallbackHost host = new AdCallbackHost() {
            @Override public void onLoadFinished() { }
            @Override public void onNoAd(long time) { }
            @Override public void onError(String message) { }
            @Override public void onExposure() { }
            @Override public void onClick() { }
            @Override public void onClose() { closed[0] = true; }
        };
        IAdListener pluginSide = (IAdListener) AdListener2.AdListenerProxy.createProxy(host);
        pluginSide.onClose();
        assertTrue(closed[0]);
    }

    /** A listener with only the three required methods takes the plug-in's exposure and click (their defaults end). */
    @Test
    public void exposureAndClickReachAListenerWithoutThem() throws Exception {
        AdListener2 plain = new AdListener2() {
            @Override public void onLoadFinished() { }
            @Override public void onNoAd(long time) { }
            @Override public void onError(String message) { }
        };
        IAdListener pluginSide = (IAdListener) AdListener2.AdListenerProxy.createProxy(plain);
        pluginSide.onExposed();
        pluginSide.onClick();
    }
}
