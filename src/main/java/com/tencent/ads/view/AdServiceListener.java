/*
 * Two enums naming the share actions and the share targets that the landing page reports.
 */
package com.tencent.ads.view;

/**
 * Share states reported by the landing page's share panel.
 */
public interface AdServiceListener {
    enum ShareAction { shareClicked, shareSucceeded, shareFailed, shareCanceled }

    enum ShareType { refresh, wechatFriend, wechatTimeline, qq, qzone, weibo, other }
}
