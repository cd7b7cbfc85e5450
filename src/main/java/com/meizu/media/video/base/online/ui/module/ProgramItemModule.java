/*
 * Holds display state for one program item: a hot-mode flag, a count kept as text and a like
 * listener, each read and written through plain getters and setters with no checks. The nested
 * ModuleItem carries an id and a like status as public fields, and OnLikeClickListener is an empty
 * nested type.
 */
package com.meizu.media.video.base.online.ui.module;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;

public class ProgramItemModule {
    private boolean hotMode;
    private String count;
    /**
     * Typed as Object, so any value can be stored here and a reader has to cast it back to the
     * type it expects.
     */
    private Object onLikeClickListener;

    public boolean isHotMode() {
        return hotMode;
    }

    public void setHotMode(boolean hotMode) {
        this.hotMode = hotMode;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public Object getOnLikeClickListener() {
        return onLikeClickListener;
    }

    public void setOnLikeClickListener(Object onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }

    public void setData(MZCommentDataListEntity arg0, boolean arg1) {
    }

    public String addComment(String arg0) {
        return null;
    }

    public static class ModuleItem {
        public String id;
        public int likeStatus;
    }

    public static class OnLikeClickListener {
    }
}
