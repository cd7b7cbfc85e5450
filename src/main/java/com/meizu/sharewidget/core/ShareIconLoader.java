/*
 * Loads target icons on a caller-supplied executor and delivers them on the main thread. The
 * view's tag records which target the view currently shows, so a result that arrives after the
 * view was rebound is discarded.
 */
package com.meizu.sharewidget.core;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.Executor;

/** Loads a target's icon on the executor and sets it on the view (unless the view was rebound meanwhile). */
public class ShareIconLoader {
    private final Executor executor;
    /**
     * Bound to the main looper, so the drawable is set on the UI thread whichever thread runs the
     * executor.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public ShareIconLoader(Executor executor) {
        this.executor = executor;
    }

    public void loadIcon(final ImageView view, final ShareTarget target, int dpi, final PackageManager pm,
                         Resources res, final int width, final int height) {
        // The tag is set before the task is queued. A later loadIcon on the same view replaces it,
        // which makes this load's result stale.
        view.setTag(target);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Loading the icon goes through the package manager, so it runs on the executor
                // rather than the UI thread.
                final Drawable icon = target.resolveInfo.loadIcon(pm);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // An identity check: if the view now carries another target, this icon is
                        // dropped.
                        if (view.getTag() == target) {
                            view.setImageDrawable(icon);
                        }
                    }
                });
            }
        });
    }
}
