/*
 * Checks CommonUtil's network-type helpers against the flag bitmask. It also checks that
 * buildSignedParams yields a URL-encoded ciphertext whose plaintext, once decrypted through
 * XxteaCipherTest, splits on "&" into three parts ending with the caller's parameters.
 */
package com.meizu.media.video.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meizu.media.video.base.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    /** Callers pass the getNetworkFlags() bitmask (1 Wi-Fi, 2 mobile, 4 other). */
    @Test
    public void mobileDataAloneIsANetworkNotNoNetwork() {
        // 0 (no flags) counts as mobile type, while 2 (mobile only) does not. isMmsType holds for
        // 2 but not for 3, which adds the Wi-Fi bit.
        assertTrue(CommonUtil.isMobileType(0));
        assertFalse(CommonUtil.isMobileType(2));
        assertTrue(CommonUtil.isMmsType(2));
        assertFalse(CommonUtil.isMmsType(3));
    }

    @Test
    public void signedRequestParameterIsTheCipherOfIdSerialAndParams() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        String signed = CommonUtil.buildSignedParams("token=abc", RuntimeEnvironment.getApplication());
        String plain = XxteaCipherTest.decrypt(URLDecoder.decode(signed, "UTF-8"), "YOUR_SIGN_KEY");
        // The limit of 3 keeps any "&" inside the caller's parameters in the last part.
        String[] parts = plain.split("&", 3);
        assertEquals(3, parts.length);
        assertEquals("token=abc", parts[2]);
    }
}
