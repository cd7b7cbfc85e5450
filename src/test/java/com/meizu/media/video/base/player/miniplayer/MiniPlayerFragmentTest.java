package com.meizu.media.video.base.player.miniplayer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import flyme.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.delegate.PlayerListenerDelegate;
import com.meizu.media.video.tencent.player.bridge.PlayerBridge;
import com.meizu.media.video.tencent.player.ui.OnlineFullPlayerControll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12: the mini player of a detail page reaches the player through PlayerListenerDelegate -> PlayerBridge. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerFragmentTest {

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
    public void playingInTheMiniPlayerAttachesThePlayerControls() {
        // As the app's start does.
        PlayerListenerDelegate.getInstance().setListener(PlayerBridge.getInstance());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MiniPlayerFragment fragment = new MiniPlayerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RemotePlayBean bean = new RemotePlayBean();
        bean.setRealPlayVid("100101");
        bean.setVideoTitle("Harbour Lights 1");
        fragment.playRemoteVideo(bean);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(find(fragment.getView(), OnlineFullPlayerControll.class));
    }
}
