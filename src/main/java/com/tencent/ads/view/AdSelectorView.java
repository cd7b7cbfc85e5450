/*
 * A vertical stack of a caption and a row with one TextView per ad item. Tapping option i reports
 * index i to whichever listener is set at the time of the tap. Duration is only stored for
 * callers, and visibility can be changed from any thread through postSetVisibility.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.data.AdItem;

/**
 * Lets the viewer pick one of several ads: a caption, a countdown and one button per ad.
 */
public class AdSelectorView extends LinearLayout {
    public interface AdSelectorListener {
        void onAdOptionClicked(int index);
    }

    private final TextView captionView;
    private final LinearLayout options;
    private AdSelectorListener listener;
    private int duration;
    private int orientation;

    public AdSelectorView(Context context, int orientation) {
        super(context);
        setOrientation(VERTICAL);
        this.orientation = orientation;
        captionView = new TextView(context);
        options = new LinearLayout(context);
        addView(captionView);
        addView(options);
    }

    public void setCaption(String caption) {
        captionView.setText(caption);
    }

    public void setAdItems(AdItem[] items) {
        // Old options are always cleared first, so a null array leaves an empty row.
        options.removeAllViews();
        if (items == null) return;
        for (int i = 0; i < items.length; i++) {
            // Copied to a final local so that each anonymous listener captures its own index.
            final int index = i;
            TextView option = new TextView(getContext());
            option.setText(items[i].getTitle());
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after setAdItems
                    // still gets clicks. With none set, the tap is ignored.
                    if (listener != null) listener.onAdOptionClicked(index);
                }
            });
            options.addView(option);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setAdSelectorListener(AdSelectorListener listener) {
        this.listener = listener;
    }

    public void postSetVisibility(final int visibility) {
        // post runs the change on the UI thread, so callers on other threads can use it.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(visibility);
            }
        });
    }

    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
        // Stores the new orientation and asks for a new layout pass.
        requestLayout();
    }
}
