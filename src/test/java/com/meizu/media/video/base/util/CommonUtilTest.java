package com.meizu.media.video.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    /** Callers pass the getNetworkFlags() bitmask (1 Wi-Fi, 2 mobile, 4 other). */
    @Test
    public void mobileDataAloneIsANetworkNotNoNetwork() {
        assertTrue(CommonUtil.isMobileType(0));
        assertFalse(CommonUtil.isMobileType(2));
        assertTrue(CommonUtil.isMmsType(2));
        assertFalse(CommonUtil.isMmsType(3));
    }
}
