package com.meizu.media.video.tencent.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.tencent.player.ui.OnlineFullPlayerControll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J10: the full-screen page opened with a remotePlayBean shows the full-screen controller over the video. */
@RunWith(RobolectricTestRunner.class)
public class VideoWindowActivityTest {

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void remotePlayBeanOpensTheFullScreenPlayer() throws Exception {
        RemotePlayBean bean = new RemotePlayBean();
        bean.setmAid("1001");
        bean.setmVid("100101");
        bean.setRealPlayVid("100101");
        bean.setVideoTitle("Harbour Lights 1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWindowActivity.class)
                .putExtra("remotePlayBean", bean);
        ActivityController<VideoWindowActivity> c = Robolectric.buildActivity(VideoWindowActivity.class, intent).setup();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        VideoWindowActivity activity = c.get();
        assertFalse(activity.isFinishing());
        assertNotNull(find(activity.getWindow().getDecorView(), OnlineFullPlayerControll.class));
    }
}
