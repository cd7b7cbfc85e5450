/*
 * Walks the app on a 360 x 740 dp phone with native graphics. Stub servers are started through
 * PlayerTestSupport, then the entry and detail screens are opened. The test then touches controls
 * one after another: comments, share, the second episode, the player bars, full screen, the VIP
 * tip, the episode picker and past programmes. After each step, fits asserts that PhoneScreens
 * finds no control that is 0 px or off the screen. touch scrolls a view into sight, sends a down
 * and an up at the middle of its visible area, and asserts that the event reached the view or its
 * nearest clickable ancestor. Every step uses the same detail activity and decor view, so each
 * step's effects carry into the next.
 */
package com.tencent.qqlive.player.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailVideoFragment;
import com.meizu.media.video.base.util.VideoShareActivity;
import com.meizu.media.video.tencent.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.tencent.online.ui.module.MemberActivity;
import com.meizu.media.video.tencent.online.ui.module.ScreenTexts;
import com.meizu.media.video.tencent.player.PlayerTestSupport;
import com.meizu.media.video.tencent.player.ui.OnlineFullPlayerControll;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayer;
import com.tencent.qqlive.player.meizu.entry.EntryServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app on a phone of 360 x 740 dp, from the start (the entry, then the detail screen that the host opens) through
 * the screens that a touch opens: every control shown has a size, lies on the screen and takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {
    @Test
    public void everyScreenATouchOpensFitsThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerTestSupport.startServers();
        // Derived from the video base that startServers set, with a trailing slash.
        System.setProperty("comment.server.base", System.getProperty("video.server.base") + "/");
        ScreenTexts.bindServices();
        AppStart.addShareTarget(app, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "WeChat");
        AppStart.addShareTarget(app, "com.example.notes", "com.example.notes.ShareActivity", "Notes");
        // The entry screen is opened before the detail screen, in the same order as at start.
        Robolectric.buildActivity(EntryServiceActivity.class).setup();
        Intent intent = new Intent(app, ChannelProgramDetailActivity.class)
                .putExtra("aid", "1001").putExtra("vid", "100101").putExtra("channelType", "2")
                .putExtra("channelProgramName", "Harbour Lights").putExtra("sourceTypeStr", "MZ_MIX");
        Activity detail = Robolectric.buildActivity(ChannelProgramDetailActivity.class, intent).setup().get();
        // Gives the detail screen 5000 ms of run time for its replies before the first check.
        PlayerTestSupport.run(5000);
        View screen = detail.getWindow().getDecorView();
        fits(screen, "detail");

        touch(screen.findViewById(R.id.detail_head_comment));
        // The comment sheet is a Dialog with its own window, so its decor view is checked
        // separately from the activity's.
        Dialog comments = ShadowDialog.getLatestDialog();
        assertTrue(comments.isShowing());
        fits(comments.getWindow().getDecorView(), "comments");
        View comment = find(comments.getWindow().getDecorView(), "The first night at the harbour is my favourite.");
        assertTrue("the sheet shows its comments", comment != null && comment.getGlobalVisibleRect(new Rect()));
        // Dismissed so that the next touch reaches the activity's screen.
        comments.dismiss();

        touch(screen.findViewById(R.id.detail_head_share));
        // Robolectric only records the started activity, so the share screen is built here from
        // that recorded intent.
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        Activity sharing = Robolectric.buildActivity(VideoShareActivity.class, share).setup().get();
        PlayerTestSupport.run(2000);
        View panel = sharing.getWindow().getDecorView();
        fits(panel, "share");
        // Notes is the label that addShareTarget registered above.
        assertNotNull(find(panel, "Notes"));

        touch(find(screen, "Harbour Lights 2"));
        // The episode touch changes the same detail screen, which is checked again.
        fits(screen, "second-episode");

        touch(PlayerTestSupport.find(screen, OnlineFullPlayerControll.class)); // a tap on the video shows its bars
        fits(screen, "mini-player-bars");
        touch(screen.findViewById(R.id.float_to_fullscreen));
        // A second tap on the video, now in full screen, brings its bars back.
        touch(PlayerTestSupport.find(screen, OnlineFullPlayerControll.class));
        // Only the player's container is checked, because it fills the screen in this mode.
        fits(screen.findViewById(R.id.chanelProgramDetail_player), "full-screen"); // the player takes the screen
        // Going back restores the detail layout for the steps that follow.
        touch(screen.findViewById(R.id.fullscreen_back));

        TVK_MediaPlayer.setVipOnly("100103"); // the engine's server marks the VIP episode
        touch(find(screen, "Harbour Lights 3"));
        PlayerTestSupport.playing(TVK_MediaPlayer.PREVIEW);
        fits(screen, "vip-tip");
        touch(screen.findViewById(R.id.video_player_tip_button_text));
        // The tip button starts the member screen, which is built here from the recorded intent in
        // the same way as the share screen.
        Intent member = shadowOf(detail).getNextStartedActivity();
        Activity members = Robolectric.buildActivity(MemberActivity.class, member).setup().get();
        PlayerTestSupport.run(3000);
        fits(members.getWindow().getDecorView(), "member");

        touch(find(screen, R.id.item_header_text, "Harbour Lights")); // the episode block's header opens the picker
        // The picker is shown as a fragment of the detail activity.
        assertTrue(((FragmentActivity) detail).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ChannelProgramDetailVideoFragment));
        fits(screen, "episodes");
        // Back closes the picker, and run lets the detail screen settle before the next touch.
        detail.onBackPressed();
        PlayerTestSupport.run(1000);

        // The id restricts the match to a block header, so other views with the same text do not
        // match.
        touch(find(screen, R.id.item_header_text, "查看全部")); // past programmes
        fits(screen, "albums");
    }

    /** Every control that the screen shows has a size and lies on the screen (PhoneScreens saves its picture). */
    private static void fits(View screen, String name) throws Exception {
        // An empty fault list prints as "[]"; any other result makes the failure message list
        // every fault under the step's name.
        assertEquals(name, "[]", PhoneScreens.look(screen, name).toString());
    }

    private static View find(View view, String text) {
        // NO_ID lets a view with any id match.
        return find(view, View.NO_ID, text);
    }

    /** The shown text view that reads text (with id, where id is not NO_ID), or null. */
    private static View find(View view, int id, String text) {
        // Searches depth-first and returns the first match in child order; hidden subtrees are not
        // searched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && (id == View.NO_ID || view.getId() == id)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Scrolls the view into sight and touches its middle, as a finger does: the touch must reach it or its row. */
    private static void touch(View view) throws Exception {
        assertNotNull(view);
        View screen = view.getRootView();
        // immediate set to true asks for the scroll without animation.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        PlayerTestSupport.run(1000); // a scroll still running takes the next touch for itself
        Rect shown = new Rect();
        // shown is filled with the visible part of the view in screen coordinates, and its centre
        // is where the touch lands.
        assertTrue(PhoneScreens.name(view) + " is on the screen", view.getGlobalVisibleRect(shown));
        boolean[] reached = {false};
        View target = view;
        // Climbs the parents until a clickable one is found. If none is clickable, target stays
        // the view itself; for example, a TextView inside a clickable row gives the row.
        for (View row = view; !target.isClickable() && row.getParent() instanceof View; ) {
            row = (View) row.getParent();
            target = row.isClickable() ? row : target;
        }
        // Returning false leaves the normal touch handling in place; the listener only records
        // that the event arrived.
        target.setOnTouchListener((v, e) -> {
            reached[0] = true;
            return false;
        });
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The up comes 80 ms after the down, which makes a short tap. After the up, 2000 ms
            // are run so that whatever the tap opens can appear.
            MotionEvent event = MotionEvent.obtain(t, t + (action == MotionEvent.ACTION_UP ? 80 : 0), action,
                    shown.exactCenterX(), shown.exactCenterY(), 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
            PlayerTestSupport.run(action == MotionEvent.ACTION_UP ? 2000 : 80);
        }
        // Removed so that later touches on this view are not recorded by this step's flag.
        target.setOnTouchListener(null);
        assertTrue(PhoneScreens.name(view) + " takes the touch", reached[0]);
    }
}
