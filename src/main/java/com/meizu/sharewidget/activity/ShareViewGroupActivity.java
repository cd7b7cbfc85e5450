/*
 * Builds a share panel for the launching intent and routes each pick through a filter and then an
 * overridable handler. onCreate copies the action, type and extras into a fresh intent. It
 * configures the panel from the flag extras and installs itself as the click listener before
 * handing the intent over. A click that passes isAllowedTarget reaches onShareItemClick, which
 * starts the target and, unless told to keep the screen, finishes.
 */
package com.meizu.sharewidget.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import com.meizu.sharewidget.widget.ShareViewGroup;

/**
 * A screen holding the share panel for its own intent (action and type as the share to make).
 * Extras: IS_HIDE_SUMMARY hides the summary line, IS_FORCE_KEEP keeps the screen open after a
 * pick, CUSTOM_SHARE_CLICK leaves the pick to the subclass (onShareItemClick) instead of starting
 * the target. Targets that isAllowedTarget refuses do nothing.
 */
public class ShareViewGroupActivity extends Activity implements ShareViewGroup.OnShareClickListener2 {
    protected ShareViewGroup shareViewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        // A new intent is built rather than reusing the launching one, so only the action, type
        // and extras carry over; component, data and flags are left behind.
        Intent target = new Intent(source.getAction());
        target.setType(source.getType());
        // getExtras is null when the launching intent carries no extras, so nothing is copied in
        // that case.
        if (source.getExtras() != null) {
            target.putExtras(source.getExtras());
        }
        shareViewGroup = new ShareViewGroup(this, null);
        shareViewGroup.setShowSummary(!source.getBooleanExtra("IS_HIDE_SUMMARY", false));
        shareViewGroup.setShareActivityNotFinish(source.getBooleanExtra("IS_FORCE_KEEP", false));
        shareViewGroup.setOnShareClickListener(this);
        setContentView(shareViewGroup);
        // The intent is handed over last, after the summary, keep-open and listener settings are
        // already in place.
        shareViewGroup.setTargetIntent(target, false);
    }

    @Override
    public void onShareClick(Intent intent, ResolveInfo resolveInfo, View view, int pos, long id) {
        // A null resolveInfo skips the filter and still reaches onShareItemClick; a refused target
        // ends the click without any feedback.
        if (resolveInfo != null && !isAllowedTarget(resolveInfo)) {
            return;
        }
        onShareItemClick(intent, resolveInfo, view, pos, id);
    }

    /** Starts the picked target unless CUSTOM_SHARE_CLICK hands the pick to the subclass. */
    public void onShareItemClick(Intent share, ResolveInfo ri, View view, int pos, long id) {
        // With CUSTOM_SHARE_CLICK set, nothing happens here, so a subclass using it must override
        // this method. A null share intent is ignored as well.
        if (!getIntent().getBooleanExtra("CUSTOM_SHARE_CLICK", false) && share != null) {
            startActivity(share);
            // Reads the same IS_FORCE_KEEP extra that onCreate passed to the panel.
            if (!getIntent().getBooleanExtra("IS_FORCE_KEEP", false)) {
                finish();
            }
        }
    }

    /** Exported activities may be share targets. */
    public boolean isAllowedTarget(ResolveInfo ri) {
        // A target without activityInfo is refused.
        return ri.activityInfo != null && ri.activityInfo.exported;
    }
}
