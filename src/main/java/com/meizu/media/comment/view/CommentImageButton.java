/*
 * Image button that takes its picture from a named set parsed from XML: setSrcSets loads the set
 * and setCurrentSrc picks an entry by name. Either call redraws, so the two can come in any order.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.meizu.media.comment.util.DrawableItem;

import java.util.ArrayList;

/** An image button whose source is picked by name from a source set. */
public class CommentImageButton extends ImageButton {
    private ArrayList<DrawableItem> srcSets;
    private String currentSrc;

    public CommentImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSrcSets(int xmlId) {
        srcSets = DrawableItem.parseItems(getResources(), xmlId);
        updateSrc();
    }

    public void setCurrentSrc(String name) {
        currentSrc = name;
        updateSrc();
    }

    /**
     * Falls back to the first item when no name matches or none was set; if several items share
     * the name, the last one wins.
     */
    private void updateSrc() {
        if (srcSets == null || srcSets.isEmpty()) {
            return;
        }
        DrawableItem chosen = srcSets.get(0);
        for (DrawableItem item : srcSets) {
            if (item.name != null && item.name.equals(currentSrc)) {
                chosen = item;
            }
        }
        setImageDrawable(chosen.getDrawable2(getContext()));
    }
}
