package com.meizu.media.video.base.online.data.meizu;

public class MZConstant {
    public static int COMMENT_BUSINESS_TYPE;
}
