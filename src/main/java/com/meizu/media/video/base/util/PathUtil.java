package com.meizu.media.video.base.util;

/** Where downloads are written (NetworkUtils.getMovieDir). */
public class PathUtil {
    public static String getDownloadDirectory() {
        return NetworkUtils.getMovieDir();
    }
}
