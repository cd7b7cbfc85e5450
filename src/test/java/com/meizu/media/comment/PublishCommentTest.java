/*
 * Tests PublishCommentActivity as a host opens it: openPublishComment starts an Intent from a
 * plain host activity, and the test builds the page from that Intent. Signed in, the test fills in
 * the text and rating, clicks the visible send action, and checks both the listener event and the
 * comment stored on the server. Signed out, the click must ask the account to refresh and store
 * nothing.
 */
package com.meizu.media.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;
import com.meizu.media.comment.model.PublishCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Publishing a comment with stars through the visible send button; signed out, the host is asked to sign in. */
@RunWith(RobolectricTestRunner.class)
public class PublishCommentTest {
    private PublishCommentActivity open(String businessId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 and subtype 2 under the given business id, as in the list tests.
        CommentManager.getInstance().openPublishComment(host, 1, 2, businessId, 0, 0, "Add a comment", null);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PublishCommentActivity.class, intent).setup().get();
    }

    @Test
    public void publishedCommentReachesServerAndListeners() throws Exception {
        CommentTestSupport.init("token-1");
        final CommentItemEntity[] added = {null};
        CommentListener listener = new CommentListener() {
            @Override
            public void onCommentChanged(int event, int type, int subType, String id, int source, CommentItemEntity c, int pageType) {
                // Event 1 is taken as the add event; every other event is ignored.
                if (event == 1) {
                    added[0] = c;
                }
            }

            @Override
            public void onSubCommentChanged(int event, int type, int subType, String id, int source, SubCommentItemEntity r, int pageType) {
            }
        };
        CommentManager.getInstance().addCommentListener(listener);
        try {
            PublishCommentActivity page = open("1002");
            ((EditText) page.findViewById(R.id.et_publish_comment)).setText("Great film");
            ((RatingBar) page.findViewById(R.id.rb_publish_comment)).setRating(4.5f);
            TextView send = page.findViewById(R.id.tv_comment_header_action);
            // The send action must be labelled comment_send and be on screen, so the test clicks
            // what a user would see.
            assertEquals(page.getString(R.string.comment_send), send.getText().toString());
            assertTrue(send.isShown());
            send.performClick();
            CommentTestSupport.waitFor(() -> added[0] != null);
            assertEquals("Great film", added[0].getContent());
            org.json.JSONObject stored = CommentTestSupport.comment("1002", "Great film");
            // A rating of 4.5 is expected to be stored as star "4".
            assertEquals("4", stored.getString("star"));
            // userId 1001 is what Account reports while signed in.
            assertEquals(1001, stored.getLong("userId"));
        } finally {
            CommentManager.getInstance().removeCommentListener(listener);
        }
    }

    @Test
    public void signedOutSendAsksHostToSignIn() throws Exception {
        CommentTestSupport.init(null);
        PublishCommentActivity page = open("1002");
        ((EditText) page.findViewById(R.id.et_publish_comment)).setText("Hello");
        page.findViewById(R.id.tv_comment_header_action).performClick();
        // init reset needRefresh to null, so TRUE can only come from this click.
        assertEquals(Boolean.TRUE, CommentTestSupport.account.needRefresh);
        // null means that no comment with content Hello exists under 1002, so nothing was sent.
        assertNull(CommentTestSupport.comment("1002", "Hello"));
    }
}
