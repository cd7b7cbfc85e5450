/*
 * Checks two CommentManager entry points against the shared server. loadCommentCount is expected
 * to report item 1001's total. fetchJs must hand back the script saved in the app's files
 * directory when the server has none. Results land in one-element arrays that waitFor polls.
 */
package com.meizu.media.comment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The comment count from the server reaches the host's listener; fetchJs falls back to the saved file. */
@RunWith(RobolectricTestRunner.class)
public class CommentManagerTest {
    @Test
    public void commentCountComesFromServer() throws Exception {
        CommentTestSupport.init(null);
        // -1 means no answer yet, so waitFor stops on any count of zero or more.
        final int[] count = {-1};
        CommentManager.getInstance().loadCommentCount(1, 2, "1001", total -> count[0] = total);
        CommentTestSupport.waitFor(() -> count[0] >= 0);
        assertEquals(2, count[0]); // data.json's two comments of 1001 (the tests write to other items)
    }

    @Test
    public void fetchJsFallsBackToSavedFileWhenServerHasNone() throws Exception {
        android.app.Application app = CommentTestSupport.init(null);
        // Writes CommentJs into getFilesDir before the fetch, so a saved script exists to fall
        // back to.
        java.nio.file.Files.write(new java.io.File(app.getFilesDir(), "CommentJs").toPath(), "var saved = 1;".getBytes("UTF-8"));
        final String[] js = {null};
        CommentManager.getInstance().fetchJs(new GetJsCallback() {
            @Override
            public void onJsLoaded(String script) {
                js[0] = script;
            }

            @Override
            public void onJsError(int code) {
                js[0] = "error " + code;
            }
        });
        CommentTestSupport.waitFor(() -> js[0] != null);
        assertEquals("var saved = 1;", js[0].trim()); // the replacement serves no script (404)
    }
}
