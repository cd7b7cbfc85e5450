package com.tencent.qqlive.player.meizu;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.meizu.media.video.base.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class LaunchEntryTest {
    @Test
    public void applicationFromManifestHoldsContext() {
        assertSame(RuntimeEnvironment.getApplication(), TencentApplication.getContext());
        assertSame(TencentApplication.getContext(), AppContextHolder.getContext());
    }
}
