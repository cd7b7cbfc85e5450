/*
 * Declares how a share intent is sent from an activity to one chosen target, with flags for
 * forwarding results, finishing the activity and deleting after sharing.
 */
package com.meizu.sharewidget;

import android.app.Activity;
import android.content.Intent;

import com.meizu.sharewidget.core.ShareTarget;

/** Sends the shared intent to a chosen target. */
public interface ShareExecutor {
    void share(Activity activity, Intent intent, ShareTarget shareTarget, boolean forwardResult, boolean finishActivity,
               boolean deleteAfterShare);
}
