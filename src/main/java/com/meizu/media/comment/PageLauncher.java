/*
 * Lets a host open the comment list and H5 pages itself instead of using the SDK's activities.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.os.Bundle;

public interface PageLauncher {
    void openCommentPage(Activity activity, int type, int subType, String articleId, int source);

    void openCommentH5Page(Activity activity, int type, int subType, String articleId, long materialId, int source, Bundle extraComment, PageConfig pageConfig);
}
