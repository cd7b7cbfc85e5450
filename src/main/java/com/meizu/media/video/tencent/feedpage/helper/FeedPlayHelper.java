/*
 * Empty outer class holding only an empty nested FeedPlayListener class.
 */
package com.meizu.media.video.tencent.feedpage.helper;

public class FeedPlayHelper {

    public static class FeedPlayListener {
    }
}
