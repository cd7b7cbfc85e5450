/*
 * Feed-page singleton built on OnlinePlayerMethods. destroy clears the stored instance, so the
 * next getInstance creates a fresh player object instead of returning the destroyed one.
 */
package com.meizu.media.video.tencent.feedpage;

import com.meizu.media.video.tencent.player.online.OnlinePlayerMethods;

public class FeedPageManager extends OnlinePlayerMethods {
    private static FeedPageManager instance2 = null;

    public synchronized static void initInstance() {
        if (instance2 == null) {
            instance2 = new FeedPageManager();
        }
    }

    public static FeedPageManager getInstance() {
        if(instance2 == null){
            initInstance();
        }
        return instance2;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance2 = null;
    }
}
