package com.meizu.media.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meizu.media.comment.model.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** J26: the full-page comment list shows the server's comments; a praise goes to the server and the host. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

    private Activity openPage(String businessId) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentManager.getInstance().openCommentPage(host, 1, 2, businessId, 0, null, new PageConfig(), new PageConfig());
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void commentPageListsServerComments() throws Exception {
        CommentTestSupport.init(null);
        CommentTestServer.addComment("movie-1", 7, "Ann", "First comment");
        CommentTestServer.addComment("movie-1", 8, "Bob", "Second comment");
        final Activity page = openPage("movie-1");
        final View content = page.findViewById(android.R.id.content);
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("First comment"));
        String shown = CommentTestSupport.texts(content);
        assertTrue(shown, shown.contains("Second comment") && shown.contains("Bob"));
        assertTrue(CommentTestServer.requests.toString(), CommentTestServer.requests.get(0).startsWith("GET /api/open/comment/list"));
    }

    @Test
    public void praiseGoesToServerAndHostListener() throws Exception {
        CommentTestSupport.init("token-1");
        CommentTestServer.addComment("movie-2", 7, "Ann", "Praise me");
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
        CommentManager.getInstance().addListener(listener);
        try {
            final Activity page = openPage("movie-2");
            final View content = page.findViewById(android.R.id.content);
            CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("Praise me"));
            content.findViewById(R.id.iv_comment_view_item_love_icon).performClick();
            CommentTestSupport.waitFor(() -> event[0] == 3);
            assertTrue(CommentTestServer.requests.toString(), CommentTestServer.requests.toString().contains("GET /api/auth/praise"));
            assertEquals(1, CommentTestServer.comments.get(0).get("praiseCount"));
        } finally {
            CommentManager.getInstance().removeListener(listener);
        }
    }

    @Test
    public void deepLinkOpensCommentPageOfItem() throws Exception {
        CommentTestSupport.init(null);
        CommentTestServer.addComment("movie-6", 7, "Ann", "Linked comment");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("mzcommentsdk://comment?business_type=1&business_subtype=2&business_id=movie-6"));
        final Activity page = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final View content = page.findViewById(android.R.id.content);
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("Linked comment"));
        assertTrue(CommentTestServer.requests.get(0), CommentTestServer.requests.get(0).contains("businessId=movie-6"));
    }

    @Test
    public void serverErrorShowsRetryThatReloads() throws Exception {
        CommentTestSupport.init(null);
        CommentTestServer.addComment("movie-7", 7, "Ann", "After retry");
        CommentTestServer.failStatus = 500;
        final Activity page = openPage("movie-7");
        final View content = page.findViewById(android.R.id.content);
        final View retry = content.findViewById(R.id.comment_empty_button);
        CommentTestSupport.waitFor(() -> retry.isShown());
        assertTrue(CommentTestSupport.texts(content).contains(page.getString(R.string.comment_server_timeout)));
        CommentTestServer.failStatus = 0;
        retry.performClick();
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("After retry"));
    }

    @Test
    public void sheetDialogListsComments() throws Exception {
        CommentTestSupport.init(null);
        CommentTestServer.addComment("movie-8", 7, "Ann", "In the sheet");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final CommentSheetDialog sheet = CommentSheetDialog.create(host, 1, 2, "movie-8", 0, null, new PageConfig(), new PageConfig());
        sheet.show();
        final View content = sheet.getWindow().getDecorView();
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("In the sheet"));
        sheet.destroy();
    }
}
