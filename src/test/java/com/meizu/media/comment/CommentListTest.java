/*
 * Exercises the full-page comment list end to end against the shared server from
 * CommentTestSupport. Each test initialises the module signed in or out, then opens
 * CommentActivity. It does so through CommentManager.openCommentPage, through a deep link, or as a
 * sheet dialog, and then polls the visible text with waitFor until the expected comment or message
 * appears. Tests that put the server into its failing mode with the replacement.comments.fail
 * property clear it in finally, so later tests see a working list.
 */
package com.meizu.media.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.meizu.media.comment.model.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The full-page comment list shows the server's comments (item 1001 of data.json, which the tests only read); a praise
 * goes to the server and the host; an item with no comments shows the empty row; offline, the error view's button opens the
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

    /**
     * Opens the page the way a host would. openCommentPage is seen here only as an Intent started
     * from host, so the test reads that Intent, checks that it targets CommentActivity and builds
     * the activity from it.
     */
    private Activity openPage(String businessId) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 and subtype 2 match the deep link and the sheet dialog below; the business id
        // decides which comments the server lists.
        CommentManager.getInstance().openCommentPage(host, 1, 2, businessId, 0, null, new PageConfig(), new PageConfig());
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void commentPageListsServerComments() throws Exception {
        CommentTestSupport.init(null);
        final Activity page = openPage("1001");
        final View content = page.findViewById(android.R.id.content);
        // Signed out, only the open list path can answer (the server refuses api/auth/... without a token).
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("The lighthouse scene got me."));
        String shown = CommentTestSupport.texts(content);
        assertTrue(shown, shown.contains("Waiting for episode 4.") && shown.contains("keeper"));
    }

    @Test
    public void praiseGoesToServerAndHostListener() throws Exception {
        // Signed in, so Account reports uid 1001, the id the last assertion expects in praiseUIds.
        CommentTestSupport.init("token-1");
        // User 7 adds the comment through the test's own call, so c-praise has exactly this
        // comment for the page to show and praise.
        CommentTestSupport.call("/api/auth/comment/add?businessId=c-praise&content=Praise+me", 7);
        final int[] event = {0};
        CommentListener listener = new CommentListener() {
            @Override
            public void onCommentChanged(int e, int type, int subType, String id, int source, com.meizu.media.comment.entity.CommentItemEntity c, int pageType) {
                event[0] = e;
            }

            @Override
            public void onSubCommentChanged(int e, int type, int subType, String id, int source, com.meizu.media.comment.entity.SubCommentItemEntity r, int pageType) {
            }
        };
        CommentManager.getInstance().addCommentListener(listener);
        try {
            final Activity page = openPage("c-praise");
            final View content = page.findViewById(android.R.id.content);
            CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("Praise me"));
            content.findViewById(R.id.iv_comment_view_item_love_icon).performClick();
            // The listener keeps the latest event code; the test waits for 3, the code it expects
            // for a praise.
            CommentTestSupport.waitFor(() -> event[0] == 3);
            // praiseUIds is read back from the server's list, which proves the praise reached the
            // server and not only the listener.
            assertEquals("1001", CommentTestSupport.comment("c-praise", "Praise me").getString("praiseUIds"));
        } finally {
            // CommentManager is a shared instance, so the listener is removed in finally to keep
            // it from hearing events from later tests.
            CommentManager.getInstance().removeCommentListener(listener);
        }
    }

    @Test
    public void deepLinkOpensCommentPageOfItem() throws Exception {
        CommentTestSupport.init(null);
        // The deep link carries the same type, subtype and business id that openPage passes.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("mzcommentsdk://comment?business_type=1&business_subtype=2&business_id=1001"));
        final Activity page = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final View content = page.findViewById(android.R.id.content);
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("Waiting for episode 4."));
    }

    @Test
    public void serverErrorShowsRetryThatReloads() throws Exception {
        CommentTestSupport.init(null);
        // Set before the page opens, so the first load fails and the retry button appears.
        System.setProperty("replacement.comments.fail", "true");
        try {
            final Activity page = openPage("1001");
            final View content = page.findViewById(android.R.id.content);
            final View retry = content.findViewById(R.id.comment_empty_button);
            CommentTestSupport.waitFor(() -> retry.isShown());
            assertTrue(CommentTestSupport.texts(content).contains(page.getString(R.string.comment_server_timeout)));
            // Cleared before the click so that the reload reaches a working server; finally clears
            // it again in case a check failed first.
            System.clearProperty("replacement.comments.fail");
            retry.performClick();
            CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("Waiting for episode 4."));
        } finally {
            System.clearProperty("replacement.comments.fail");
        }
    }

    @Test
    public void itemWithoutCommentsShowsEmptyRow() throws Exception {
        CommentTestSupport.init(null);
        final Activity page = openPage("c-none");
        final View content = page.findViewById(android.R.id.content);
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains(page.getString(R.string.tips_no_content)));
    }

    @Test
    public void noNetworkButtonOpensSettings() throws Exception {
        CommentTestSupport.init(null);
        // Marks every network the shadow ConnectivityManager reports as disconnected, so the page
        // sees no connection.
        for (NetworkInfo n : ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            Shadows.shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // The server fails as well, so the error view appears. With no network, its button is
        // expected to offer the network settings rather than a retry.
        System.setProperty("replacement.comments.fail", "true");
        try {
            final Activity page = openPage("1001");
            final TextView button = page.findViewById(R.id.comment_empty_button);
            CommentTestSupport.waitFor(() -> button.isShown());
            assertEquals(page.getString(R.string.comment_setup_network), button.getText().toString());
            button.performClick();
            // The click is expected to start an Intent whose action is Settings.ACTION_SETTINGS.
            assertEquals(Settings.ACTION_SETTINGS, Shadows.shadowOf(page).getNextStartedActivity().getAction());
        } finally {
            System.clearProperty("replacement.comments.fail");
        }
    }

    @Test
    public void sheetDialogListsComments() throws Exception {
        CommentTestSupport.init(null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Takes the same arguments as openPage, but the list lives in a dialog over host instead
        // of in its own activity.
        final CommentSheetDialog sheet = CommentSheetDialog.create(host, 1, 2, "1001", 0, null, new PageConfig(), new PageConfig());
        sheet.show();
        final View content = sheet.getWindow().getDecorView();
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("Waiting for episode 4."));
        // Closes the sheet once its comments have been seen.
        sheet.destroy();
    }
}
