/*
 * Runs the ad API under Robolectric. Each test initialises AdManager with the application, starts
 * a load or binds a view, and drains the main looper. It then checks what the callbacks recorded
 * in one-element arrays, which anonymous classes can write to because the array reference stays
 * final.
 */
package com.meizu.advertise.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feed's ad slots over the ad plug-in stand-in: loads end with "no ad", and slots stay empty. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    @Before
    public void setUp() {
        // Runs before every test, so getAdDataLoader and AdView.create always find an initialised
        // manager.
        AdManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadReportsNoAd() {
        // Starts at -1 so that the later check for 0 proves onTimeout actually ran with time 0,
        // rather than never being called.
        final long[] noAd = {-1};
        AdRequest request = AdManager.getAdDataLoader().load(new String[] {"ad1", "ad2"}, new AdLoadListener() {
            @Override
            public void onTimeout(long time) {
                noAd[0] = time;
            }

            @Override
            public void onError(String errMsg) {
            }

            @Override
            public void onAdLoaded(AdData[] adData) {
            }
        });
        // Drains the main looper so any callback posted there has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(request);
        assertEquals(0L, noAd[0]);
    }

    @Test
    public void adViewBoundToNoDataReportsNoAdAndStaysEmpty() {
        final boolean[] noAd = {false};
        AdView view = AdView.create(RuntimeEnvironment.getApplication());
        view.setAdListener(new AdCallbackHost() {
            @Override public void onLoadFinished() { }
            @Override public void onNoAd(long time) { noAd[0] = true; }
            @Override public void onError(String message) { }
            @Override public void onExposed() { }
            @Override public void onClick3() { }
            @Override public void dismiss() { }
        });
        // Binding null is the no-data case; the test expects onNoAd to fire and the view to gain
        // no children.
        view.bindAdData(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(noAd[0]);
        assertEquals(0, view.getChildCount());
    }
}
