/*
 * Launches the share target the user picked. It copies the target's own intent, or the caller's
 * intent when the target has none, adjusts the launch flags, and points the copy at the target's
 * activity. It then records the choice in ShareRecorder and ShareHistory and marks the calling
 * activity's result OK. If a callback was set through setCallback, the prepared intent is handed
 * to it and nothing is started here. Otherwise the activity starts the intent itself, clearing
 * history and sending a delete broadcast first when asked, and finishes afterwards when asked.
 */
package com.meizu.sharewidget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.meizu.sharewidget.core.ShareHistory;
import com.meizu.sharewidget.core.ShareRecorder;
import com.meizu.sharewidget.core.ShareTarget;
import com.meizu.sharewidget.widget.ShareViewGroup.OnShareClickListener2;

public class ShareLauncher implements ShareExecutor {

    /**
     * When non-null, this takes over the launch: share passes it the prepared intent instead of
     * starting it, and deleteAfterShare and finishActivity are not acted on here.
     */
    private OnShareClickListener2 shareCallback;

    public void setCallback(OnShareClickListener2 shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void share(Activity activity, Intent intent, ShareTarget shareTarget, boolean forwardResult, boolean finishActivity, boolean deleteAfterShare) {
        // A missing activity, a missing target or a finishing activity returns with no side
        // effects: nothing is recorded and no result is set.
        if (activity == null) {
            return;
        }

        if (shareTarget == null || activity.isFinishing()) {
            return;
        }

        // Flags are changed on a new Intent, so neither shareTarget.intent nor the caller's intent
        // has its flags altered.
        Intent copyOf = new Intent(shareTarget.intent != null ? shareTarget.intent : intent);
        // Clears only the exclude-from-recents bit and keeps every other flag from the source
        // intent.
        copyOf.setFlags(copyOf.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Lets the target read any content URI carried by the intent.
        copyOf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        copyOf.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        if (forwardResult) {
            // The result the target returns goes to whoever started the calling activity, not to
            // the calling activity.
            copyOf.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        } else {
            // Together these open the target as a new document task on every share that does
            // not forward a result.
            copyOf.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }

        ResolveInfo resolveInfo = shareTarget.resolveInfo;
        ActivityInfo actInfo = resolveInfo.activityInfo;
        // An explicit component means the launch goes straight to the chosen activity without
        // being resolved again.
        copyOf.setComponent(new ComponentName(actInfo.applicationInfo.packageName, actInfo.name));
        ShareRecorder.record(activity.getApplicationContext(), resolveInfo);
        ComponentInfo ci = resolveInfo.activityInfo != null ? resolveInfo.activityInfo : resolveInfo.serviceInfo;

        // History is keyed by the component's class name, taken from the activity info or, when
        // that is absent, from the service info.
        ShareHistory.add(activity.getApplicationContext(), ci.name);
        // The result is set before the branch, so it holds on both the callback path and the
        // direct launch.
        activity.setResult(Activity.RESULT_OK);

        if (shareCallback != null) {
            shareCallback.onShareClick(copyOf, resolveInfo, null, 0, 0L);
        } else {
            if (deleteAfterShare) {
                // History is cleared and the broadcast is sent before the target starts.
                ShareHistory.clear(activity.getApplicationContext());
                sendDeleteAfterShareBroadcast(activity.getApplicationContext());
            }

            activity.startActivity(copyOf);

            if (finishActivity) {
                activity.finish();
            }
        }
    }

    private void sendDeleteAfterShareBroadcast(Context context) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        // Receivers must register with LocalBroadcastManager for this exact action string, and the
        // broadcast reaches only this process.
        intent.setAction("SHOULD_DELETE_AFTER_SHARE");
        broadcastManager.sendBroadcast(intent);
    }
}
