/*
 * Tests SubCommentActivity, the replies page of one comment. A parent comment is made on the
 * server as user 7, the page opens on it signed in, and a reply is typed into the tool bar and
 * sent. The test then checks the reply on the server, as user 1001, and in the page's visible
 * text.
 */
package com.meizu.media.comment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meizu.media.comment.model.SubCommentActivity;
import com.meizu.media.comment.view.CommentToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The replies page shows the comment and a reply sent from its tool bar. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {
    @Test
    public void replySentFromRepliesPageIsShown() throws Exception {
        // Signed in, so the reply goes out as uid 1001.
        CommentTestSupport.init("token-1");
        long id = CommentTestSupport.call("/api/auth/comment/add?businessId=c-reply&content=Parent+comment", 7).getLong("commentId");
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", 1);
        bundle.putInt("business_subtype", 2);
        bundle.putString("business_id", "c-reply");
        bundle.putLong("id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCommentActivity.class).putExtra("sub_comment_bundle", bundle);
        Activity page = Robolectric.buildActivity(SubCommentActivity.class, intent).setup().get();
        final View content = page.findViewById(android.R.id.content);
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("Parent comment"));
        CommentToolBar toolBar = page.findViewById(R.id.comment_tool_bar);
        // The test relies on the tool bar's child order: child 0 is the input and child 1 the send
        // button.
        final EditText input = (EditText) toolBar.getChildAt(0);
        input.setText("My reply");
        ((LinearLayout) toolBar).getChildAt(1).performClick();
        // The bar is cleared when the server has taken the reply; the reply then shows in the list.
        CommentTestSupport.waitFor(() -> input.length() == 0);
        // Reads the replies through the open detail path, with refId set to the parent's id.
        String replies = CommentTestSupport.call("/api/open/comment/detail?refId=" + id + "&offset=0&count=100", 0).toString();
        assertTrue(replies, replies.contains("\"content\":\"My reply\"") && replies.contains("\"userId\":1001"));
        assertTrue(CommentTestSupport.texts(content).contains("My reply"));
    }
}
