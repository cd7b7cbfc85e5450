package com.meizu.media.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.meizu.media.comment.model.CommentLoveActivity;
import com.meizu.media.comment.view.CommentRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The praise list shows the users who praised a comment, then the guests' count. */
@RunWith(RobolectricTestRunner.class)
public class PraiseListTest {
    @Test
    public void praiseListShowsPraisingUsers() throws Exception {
        CommentTestSupport.init(null);
        // User 7 comments; two signed-in users and a guest praise it (the test's own calls to the server).
        long id = CommentTestSupport.call("/api/auth/comment/add?businessId=c-loves&content=Liked", 7).getLong("commentId");
        CommentTestSupport.call("/api/auth/praise?commentId=" + id + "&praiseId=0", 21);
        CommentTestSupport.call("/api/auth/praise?commentId=" + id + "&praiseId=0", 22);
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
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("user21"));
        String shown = CommentTestSupport.texts(content);
        assertTrue(shown, shown.contains("user22") && shown.contains(page.getString(R.string.comment_love_detail_tips, "1")));
    }

    @Test
    public void newIntentShowsPraisesOfTheNewComment() throws Exception {
        CommentTestSupport.init(null);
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
        assertFalse(CommentTestSupport.texts(content).contains("user31"));
    }

    @Test
    public void ownPraiseRowShownOnceOverTwoPages() throws Exception {
        // The signed-in user (1001) praised first, so neither of the first two pages of 21 praisers lists them.
        CommentTestSupport.init("token-1");
        long id = CommentTestSupport.call("/api/auth/comment/add?businessId=c-loves2&content=Many", 7).getLong("commentId");
        CommentTestSupport.call("/api/auth/praise?commentId=" + id + "&praiseId=0", 1001);
        for (int uid = 101; uid <= 120; uid++) {
            CommentTestSupport.call("/api/auth/praise?commentId=" + id + "&praiseId=0", uid);
        }
        Activity page = Robolectric.buildActivity(CommentLoveActivity.class, loveIntent(id)).setup().get();
        final CommentRecyclerView list = page.findViewById(R.id.rv_comment_love_content);
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(list).contains("user120"));
        // Load more: the list is scrolled to its last row and comes to rest.
        list.smoothScrollToPosition(list.getCount() - 1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CommentTestSupport.waitFor(() -> list.getCount() > 11);
        list.scrollToPosition(0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String top = CommentTestSupport.texts(list);
        assertEquals(top, 21, list.getCount());
        assertEquals(top, 1, top.split("Tester", -1).length - 1);
    }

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
