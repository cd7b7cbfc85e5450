/*
 * Robolectric tests of four small widgets: the gift notice dialog's text, the focus pager's touch
 * flag, the portrait height of the bitrate panel, and how the comment-push switch passes a tap to
 * its Preference. Each test builds its widget straight from the shared activity and checks one
 * shown or reported result.
 */
package com.meizu.media.video.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ComboActivityGiftNoticeBean;
import com.meizu.media.video.base.player.widget.VideoBitrateWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {
    /**
     * JUnit 4 makes a new instance for each test method, so every test gets its own activity,
     * already created, started and resumed by setup.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The gift notice dialog is made with the screen's context and shows its notice. */
    @Test
    public void giftNoticeDialogShowsItsNotice() {
        ComboActivityGiftNoticeBean notice = new ComboActivityGiftNoticeBean();
        notice.setNoticeDesc("Seven days free");
        notice.setButtonName("OK");
        GiftNoticeDialog dialog = new GiftNoticeDialog(activity);
        dialog.setGiftNotice(notice);
        dialog.show();
        assertEquals("Seven days free", ((TextView) dialog.findViewById(AppResources.IdRes2.notice)).getText().toString());
    }

    /** A finger on the focus pager is reported until it lifts. */
    @Test
    public void focusPagerReportsATouchUntilTheFingerLifts() {
        RecommendFocusImageViewPager pager = new RecommendFocusImageViewPager(activity);
        long now = SystemClock.uptimeMillis();
        // The down and the later up share one down time; the up comes 50 ms later at the same
        // point, so no move happens between them.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The flag is read between the two events, while the finger is still down.
        assertTrue(pager.getIsTouch());
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(pager.getIsTouch());
    }

    /** In portrait the bitrate panel is tall enough for its five rate rows. */
    @Test
    public void portraitBitratePanelHoldsItsFiveRows() {
        VideoBitrateWidget widget = new VideoBitrateWidget(activity);
        // The parent of the bd_rate row is the container that holds all five rows, so its height
        // is measured rather than one row's.
        View panel = (View) widget.findViewById(AppResources.IdRes2.bd_rate).getParent();
        Resources res = activity.getResources();
        // The expected height is the top and bottom margin plus five row heights: with a 10 px
        // margin and 40 px rows, 2 * 10 + 5 * 40 = 220.
        assertEquals(2 * res.getDimensionPixelSize(AppResources.Dimen.vb_widget_bitrate_ly_vertical_margin_top_bottom)
                + 5 * res.getDimensionPixelSize(AppResources.Dimen.vb_widget_bitrate_text_height),
                panel.getLayoutParams().height);
    }

    /** A tap on the comment-push switch is handed to the setting's change listener; a value set by code is not. */
    @Test
    public void commentPushSwitchHandsATapToTheSetting() {
        CommentPushNotifyView view = new CommentPushNotifyView(activity);
        Preference preference = new Preference(activity);
        List<Object> changes = new ArrayList<>();
        preference.setOnPreferenceChangeListener((p, value) -> changes.add(value));
        view.setPreference(preference);
        // This change comes from code before the tap, so the list still holds nothing from it when
        // the tap comes.
        view.setChecked(true);
        // The tap flips the switch from true to false.
        view.performClick();
        // Exactly one value must reach the listener, and it must be false.
        assertEquals(Arrays.asList((Object) false), changes);
    }
}
