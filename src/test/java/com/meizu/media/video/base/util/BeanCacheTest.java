/*
 * Saves a GuidBean through BeanCache and reads it back. It then alters the stored string directly
 * in the app's shared preferences and expects getGuidBean to return null. A stored value edited
 * outside BeanCache is therefore rejected on read.
 */
package com.meizu.media.video.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.ui.bean.GuidBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeanCacheTest {
    @Test
    public void signedBeanReadsBackAndAnEditedOneIsDropped() {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        GuidBean bean = new GuidBean();
        bean.setGuid("guid-1");
        BeanCache.saveGuidBean(bean);
        assertEquals("guid-1", BeanCache.getGuidBean().getGuid());

        SharedPreferences sp = app.getSharedPreferences("com.tencent.qqlive.player.meizu.s_guid", Context.MODE_PRIVATE);
        // replace swaps guid-1 for guid-2 inside the stored value, and commit writes it
        // synchronously. If the stored string lacked guid-1, it would be rewritten unchanged and
        // the null check would fail.
        sp.edit().putString("s_guid", sp.getString("s_guid", "").replace("guid-1", "guid-2")).commit();
        assertNull(BeanCache.getGuidBean());
    }
}
