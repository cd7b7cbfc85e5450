/*
 * Thin subclass of the Flyme LinearLayoutManager that keeps its default vertical orientation,
 * giving the comment lists one shared type.
 */
package com.meizu.media.comment.util;

import android.content.Context;

import flyme.support.v7.widget.LinearLayoutManager;

/** Vertical layout manager of the comment lists. */
public class CommentLayoutManager extends LinearLayoutManager {
    public CommentLayoutManager(Context context) {
        super(context);
    }
}
