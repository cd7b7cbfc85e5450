/*
 * Mutable model of one panel target. Its activity, secondary label and intent are fixed, while its
 * label can be replaced. The icon is filled in later, together with a flag recording whether it
 * was already transformed.
 */
package com.meizu.sharewidget.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** One share target in the panel: the resolved activity, its label(s), the intent to send, and its icon once loaded. */
public class ShareItem {
    public final ResolveInfo resolveInfo;
    public CharSequence label;
    /** Second line (package or app name) when two targets share a label; may be null. */
    public final CharSequence secondaryLabel;
    /** Intent for this target, or null to use the panel's intent. */
    public final Intent intent;
    public Drawable icon;
    public boolean iconTransformed;

    public ShareItem(Context context, ResolveInfo resolveInfo, CharSequence label, CharSequence secondaryLabel, Intent intent) {
        this.resolveInfo = resolveInfo;
        this.label = label;
        this.secondaryLabel = secondaryLabel;
        this.intent = intent;
    }

    /**
     * Changes this item in place and returns the same instance for chaining; no copy is made.
     */
    public ShareItem withLabel(CharSequence label) {
        this.label = label;
        return this;
    }
}
