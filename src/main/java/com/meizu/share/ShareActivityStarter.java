/*
 * Builds a one-shot launcher for the share chooser. The Builder collects an optional result
 * IntentSender and components to hide. start writes them as extras onto the caller's chooser
 * intent and starts it. Unset fields add no extras.
 */
package com.meizu.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Starts the share chooser (com.meizu.share.activity.ChooserActivity) for an intent. The chooser
 * leaves out the filtered components and, when a target is picked, sends the IntentSender with
 * the picked target's intent in Intent.EXTRA_INTENT.
 */
public class ShareActivityStarter {
    /**
     * ChooserActivity reads the sender under this key and removes it before handing the intent to
     * the chosen target.
     */
    public static final String EXTRA_RESULT_SENDER = "com.meizu.share.extra.RESULT_SENDER";

    private final IntentSender intentSender;
    private final ComponentName[] filteredComponents;

    /**
     * Only Builder.build creates instances, copying the builder's references as they are.
     */
    private ShareActivityStarter(Builder b) {
        intentSender = b.intentSender;
        filteredComponents = b.filteredComponents;
    }

    /**
     * Changes the passed chooserIntent in place, so reusing it later carries these extras along.
     */
    public void start(Context context, Intent chooserIntent) {
        if (intentSender != null) {
            chooserIntent.putExtra(EXTRA_RESULT_SENDER, intentSender);
        }
        if (filteredComponents != null) {
            chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, filteredComponents);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooserIntent);
    }

    public static class Builder {
        private IntentSender intentSender;
        private ComponentName[] filteredComponents;

        public Builder setIntentSender(IntentSender intentSender) {
            this.intentSender = intentSender;
            return this;
        }

        public Builder setFilteredComponents(ComponentName[] components) {
            this.filteredComponents = components;
            return this;
        }

        public ShareActivityStarter build() {
            return new ShareActivityStarter(this);
        }
    }
}
