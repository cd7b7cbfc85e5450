/*
 * A horizontal, dark translucent strip of four white text views in fixed order: the seconds left,
 * the true-view countdown, the skip tip and the warner tip. The constructor flags decide once
 * which of them show and what they first say. After that, the post methods let a timer on another
 * thread update numbers and visibility through the view's message queue. The plain setters must be
 * called on the UI thread. expanded records whether the last updateSkipTextUI call allowed
 * skipping.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The countdown badge of a video ad: seconds left, an optional true-view countdown, the skip tip
 * and, for copyright-owner videos, the warner tip.
 */
public class CountDownView extends LinearLayout {
    private final TextView countDownText;
    private final TextView trueViewText;
    private final TextView skipTip;
    private final TextView warnerTip;
    private final boolean isVip;
    private boolean expanded;

    public CountDownView(Context context, boolean isOfflineCpd, boolean isTVApp, boolean isVideoApp,
            boolean isSpecialVideo, boolean isWarnerVideo, boolean isHBOVideo, boolean isTrueView,
            boolean isVipCommend, boolean isVip, boolean warnIsHidden) {
        super(context);
        this.isVip = isVip;
        setOrientation(HORIZONTAL);
        setBackgroundColor(0x99000000);
        countDownText = newText(context);
        trueViewText = newText(context);
        skipTip = newText(context);
        warnerTip = newText(context);
        // The true-view text always exists but takes no space unless isTrueView.
        trueViewText.setVisibility(isTrueView ? VISIBLE : GONE);
        // The warner tip shows only for special videos whose warning is not hidden.
        warnerTip.setVisibility(isSpecialVideo && !warnIsHidden ? VISIBLE : GONE);
        // isHBOVideo takes precedence over isWarnerVideo; with neither, the tip is empty.
        warnerTip.setText(isHBOVideo ? "HBO" : isWarnerVideo ? "华纳" : "");
        // Offline CPD ads get no skip text. Otherwise VIP and VIP-commend viewers get the skip
        // text, and everyone else gets the VIP hint.
        skipTip.setText(isOfflineCpd ? "" : (isVip || isVipCommend) ? "跳过广告" : "VIP可关闭广告");
        addView(countDownText);
        addView(trueViewText);
        addView(skipTip);
        addView(warnerTip);
    }

    private static TextView newText(Context context) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        // Padding is in raw pixels, not dp.
        t.setPadding(8, 4, 8, 4);
        return t;
    }

    public void setCountDownValue(int seconds) {
        countDownText.setText(String.valueOf(seconds));
    }

    public void postSetCountDownValue(final int seconds) {
        post(new Runnable() {
            @Override
            public void run() {
                setCountDownValue(seconds);
            }
        });
    }

    public void postSetTrueViewCountDownValue(final int seconds) {
        post(new Runnable() {
            @Override
            public void run() {
                // Non-positive seconds clear the text: 3 shows the count with its suffix, while 0
                // empties it.
                trueViewText.setText(seconds > 0 ? seconds + "秒后可跳过" : "");
            }
        });
    }

    public void postSetVisibility(final int visibility) {
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(visibility);
            }
        });
    }

    /** Sponsor (WK) ads show no countdown while the first item plays. */
    public void hideCountDownForWK(boolean hide) {
        // Hiding uses GONE, so the other texts move left into the freed space.
        countDownText.setVisibility(hide ? GONE : VISIBLE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setSkipTipText(String text) {
        skipTip.setText(text);
    }

    public void setSkipTipOnClickListener(OnClickListener l) {
        skipTip.setOnClickListener(l);
    }

    public void setWarnerOnClickListener(OnClickListener l) {
        warnerTip.setOnClickListener(l);
    }

    public void updateSkipTextUI(boolean isVideoApp, boolean isTrueView, boolean isVip, boolean isVipCommend,
            boolean canSkip) {
        // canSkip alone sets expanded and picks between the skip text and the VIP hint.
        expanded = canSkip;
        skipTip.setText(canSkip ? "跳过广告" : "VIP可关闭广告");
    }
}
