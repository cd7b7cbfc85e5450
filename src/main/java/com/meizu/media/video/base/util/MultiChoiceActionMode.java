/*
 * Keeps its own instance, so update on it does not change the resources that
 * DimenHelper.getInstance() reads.
 */
package com.meizu.media.video.base.util;

/** DimenHelper under the name some screens use (same dimension reads, one instance of its own). */
public class MultiChoiceActionMode extends DimenHelper {
    private static final MultiChoiceActionMode INSTANCE = new MultiChoiceActionMode();

    public static MultiChoiceActionMode getInstance() {
        return INSTANCE;
    }

    public static MultiChoiceActionMode selectAll() {
        return INSTANCE;
    }
}
