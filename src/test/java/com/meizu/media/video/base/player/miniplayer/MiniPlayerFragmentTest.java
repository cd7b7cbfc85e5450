package com.meizu.media.video.base.player.miniplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import flyme.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meizu.media.video.base.player.delegate.PlayerListenerDelegate;
import com.meizu.media.video.tencent.player.PlayerTestSupport;
import com.meizu.media.video.tencent.player.bridge.PlayerBridge;
import com.meizu.media.video.tencent.player.ui.OnlineFullPlayerControll;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12: the mini player of a detail page plays through PlayerListenerDelegate -> PlayerBridge. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerFragmentTest {

    @Test
    public void beanGivenToTheMiniPlayerPlaysUnderThePlayerControls() throws Exception {
        PlayerTestSupport.startServers();
        // As the app's start does.
        PlayerListenerDelegate.getInstance().setListener(PlayerBridge.getInstance());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MiniPlayerFragment fragment = new MiniPlayerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        fragment.playRemoteVideo(PlayerTestSupport.bean("100101"));
        TVK_MediaPlayer engine = PlayerTestSupport.playing(5000);

        assertNotNull(PlayerTestSupport.find(fragment.getView(), OnlineFullPlayerControll.class));
        assertEquals("100101", engine.getVid());
        assertTrue(engine.getCurrentPostion() >= 5000);
    }
}
