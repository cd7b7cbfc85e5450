package com.meizu.media.comment;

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

/** J27: the praise list shows the users who praised a comment. */
@RunWith(RobolectricTestRunner.class)
public class PraiseListTest {
    @Test
    public void praiseListShowsPraisingUsers() throws Exception {
        CommentTestSupport.init(null);
        CommentTestServer.addComment("movie-9", 7, "Ann", "Liked");
        java.util.Map<String, Object> comment = CommentTestServer.comments.get(0);
        comment.put("praiseUIds", "21,22");
        comment.put("praiseCount", 2);
        Bundle bundle = new Bundle();
        bundle.putLong("id", (Long) comment.get("id"));
        bundle.putInt("business_type", 1);
        bundle.putInt("business_subtype", 2);
        bundle.putString("business_id", "movie-9");
        bundle.putString("flyme_version", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentLoveActivity.class).putExtra("love_bundle", bundle);
        Activity page = Robolectric.buildActivity(CommentLoveActivity.class, intent).setup().get();
        final View content = page.findViewById(android.R.id.content);
        CommentTestSupport.waitFor(() -> CommentTestSupport.texts(content).contains("user21"));
        String shown = CommentTestSupport.texts(content);
        assertTrue(shown, shown.contains("user22") && shown.contains("2"));
    }
}
