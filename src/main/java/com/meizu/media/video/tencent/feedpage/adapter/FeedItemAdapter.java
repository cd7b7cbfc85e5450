/*
 * Empty outer class whose only member is an empty nested Callback class.
 */
package com.meizu.media.video.tencent.feedpage.adapter;

public class FeedItemAdapter {

    public static class Callback {
    }
}
