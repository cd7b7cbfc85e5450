/*
 * Tests CommentLoveActivity, the page that lists who praised a comment. Each test first makes a
 * comment and its praises through CommentTestSupport.call as different users. It then builds the
 * activity from an Intent whose love_bundle holds the comment id and business fields. Finally it
 * polls the visible text until the praising users' names appear.
 */
package com.meizu.media.comment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meizu.media.comment.model.CommentLoveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The praise list shows the users who praised a comment, then the guests' count. */
@RunWith(RobolectricTestRunner.class)
public class PraiseListTest {
    @Test
    public void praiseListShowsPraisingUsers() throws Exception {
        CommentTestSupport.init(null);
        // User 7 comments; two signed-in users and a guest praise it (the test's own calls to the server).
        long id = CommentTestSupport.call("/api/auth/comment/add?businessId=c-loves&content=Liked", 7).getLong("commentId");
        // Praises by uids 21 and 22; the page is expected to show them as user21 and user22.
        CommentTestSupport.call("/api/auth/praise?commentId=" + id + "&praiseId=0", 21);
        CommentTestSupport.call("/api/auth/praise?commentId=" + id + "&praiseId=0", 22);
        // The open path praises as a guest, which adds to the guest count rather than the user
        // list; the page is expected to show a count of 1.
        CommentTestSupport.call("/api/open/praise?commentId=" + id + "&praiseId=0", 0);
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putInt("business_type", 1);
        bundle.putInt("business_subtype", 2);
        bundle.putString("business_id", "c-loves");
        bundle.putString("flyme_version", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentLoveActivity.class).putExtra("love_bundle", bundle);
        Activity page = Robolectric.buildActivity(CommentLoveActivity.class, intent).setup().get();
        final View content = page.findViewById(android.R.id.content);
        // Waits for user21 only; once that name shows, the rest of the list is expected to be
        // there too.
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("user21"));
        String shown = CommentTestSupport.texts(content);
        // comment_love_detail_tips is formatted with "1", the single guest praise.
        assertTrue(shown, shown.contains("user22") && shown.contains(page.getString(R.string.comment_love_detail_tips, "1")));
    }

    @Test
    public void newIntentShowsPraisesOfTheNewComment() throws Exception {
        CommentTestSupport.init(null);
        // Two comments under c-loves2, each praised by a different user, so the two lists can be
        // told apart by name.
        long first = CommentTestSupport.call("/api/auth/comment/add?businessId=c-loves2&content=First", 7).getLong("commentId");
        long second = CommentTestSupport.call("/api/auth/comment/add?businessId=c-loves2&content=Second", 7).getLong("commentId");
        CommentTestSupport.call("/api/auth/praise?commentId=" + first + "&praiseId=0", 31);
        CommentTestSupport.call("/api/auth/praise?commentId=" + second + "&praiseId=0", 32);
        ActivityController<CommentLoveActivity> controller = Robolectric.buildActivity(CommentLoveActivity.class, loveIntent(first)).setup();
        final View content = controller.get().findViewById(android.R.id.content);
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("user31"));
        // The open page is handed the praise list of another comment.
        controller.newIntent(loveIntent(second));
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("user32"));
        // user31 must be gone, which shows the new intent replaces the list instead of adding to
        // it.
        assertFalse(CommentTestSupport.texts(content).contains("user31"));
    }

    /**
     * Builds the same bundle fields as the first test, for comment id under c-loves2.
     */
    private static Intent loveIntent(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putInt("business_type", 1);
        bundle.putInt("business_subtype", 2);
        bundle.putString("business_id", "c-loves2");
        bundle.putString("flyme_version", "0");
        return new Intent(RuntimeEnvironment.getApplication(), CommentLoveActivity.class).putExtra("love_bundle", bundle);
    }
}
