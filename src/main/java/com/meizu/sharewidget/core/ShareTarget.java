/*
 * Immutable holder for one share target. ShareIconLoader reads its resolveInfo and uses the
 * instance itself, by identity, as the view tag.
 */
package com.meizu.sharewidget.core;

import android.content.Intent;
import android.content.pm.ResolveInfo;

/** A share target of the grid: label, resolved activity, and its own intent (null = the shared one). */
public class ShareTarget {
    public final CharSequence label;
    public final ResolveInfo resolveInfo;
    public final Intent intent;

    public ShareTarget(CharSequence label, ResolveInfo resolveInfo, Intent intent) {
        this.label = label;
        this.resolveInfo = resolveInfo;
        this.intent = intent;
    }
}
