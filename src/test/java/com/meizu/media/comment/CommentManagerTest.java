package com.meizu.media.comment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: the comment count from the server reaches the host's listener. */
@RunWith(RobolectricTestRunner.class)
public class CommentManagerTest {
    @Test
    public void commentCountComesFromServer() throws Exception {
        CommentTestSupport.init(null);
        CommentTestServer.addComment("movie-4", 7, "Ann", "a");
        CommentTestServer.addComment("movie-4", 8, "Bob", "b");
        final int[] count = {-1};
        CommentManager.getInstance().loadCommentCount(1, 2, "movie-4", total -> count[0] = total);
        CommentTestSupport.waitFor(() -> count[0] >= 0);
        assertEquals(2, count[0]);
    }
}
