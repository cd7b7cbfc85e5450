package com.meizu.media.video.base.online.data.meizu;

/** Constants shared with the comment module. */
public class MZConstant {
    /** Business type of video comments in the comment module. */
    public static final int COMMENT_BUSINESS_TYPE = 1;
}
