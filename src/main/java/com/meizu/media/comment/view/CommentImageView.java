/*
 * ImageView with three extras: a source set picked by name, as in CommentImageButton, a badge
 * drawn over the image after the normal draw, and a tint that dims it. XML attributes are applied
 * through ThemeAttributes, but only in the attribute constructor.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meizu.media.comment.util.DrawableItem;
import com.meizu.media.comment.util.ThemeAttributes;

import java.util.ArrayList;

/**
 * An avatar image with an optional badge (setDrawableSub, -1 for none) drawn at its bottom right,
 * a named set of sources (setSrcSets/setCurrentSrc) and a dimming mask.
 */
public class CommentImageView extends ImageView {
    private Drawable subDrawable;
    private ArrayList<DrawableItem> srcSets;
    private String currentSrc;
    private boolean maskEnable;

    public CommentImageView(Context context) {
        super(context);
    }

    public CommentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeAttributes.applyCommentImageAttrs(this, attrs, 0);
    }

    public void setDrawableSub(int resId) {
        // Any id of 0 or below clears the badge; invalidate makes onDraw draw or drop it.
        subDrawable = resId > 0 ? getResources().getDrawable(resId) : null;
        invalidate();
    }

    public void setSrcSets(int xmlId) {
        srcSets = DrawableItem.parseItems(getResources(), xmlId);
        updateSrc();
    }

    public void setCurrentSrc(String name) {
        currentSrc = name;
        updateSrc();
    }

    public void setMaskEnable(boolean maskEnable) {
        this.maskEnable = maskEnable;
        // The value 0 tints with a fully transparent color, so turning the mask off leaves the
        // image unchanged.
        setColorFilter(maskEnable ? 0x33000000 : 0);
    }

    private void updateSrc() {
        if (srcSets == null || srcSets.isEmpty()) {
            return;
        }
        // Defaults to the first item; a name match replaces it, and the last match wins.
        DrawableItem chosen = srcSets.get(0);
        for (DrawableItem item : srcSets) {
            if (item.name != null && item.name.equals(currentSrc)) {
                chosen = item;
            }
        }
        setImageDrawable(chosen.getDrawable2(getContext()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (subDrawable != null) {
            // A drawable with no intrinsic size takes a third of the view: in a 90x90 view the
            // badge gets the bounds 60,60 to 90,90.
            int w = subDrawable.getIntrinsicWidth() > 0 ? subDrawable.getIntrinsicWidth() : getWidth() / 3;
            int h = subDrawable.getIntrinsicHeight() > 0 ? subDrawable.getIntrinsicHeight() : getHeight() / 3;
            subDrawable.setBounds(getWidth() - w, getHeight() - h, getWidth(), getHeight());
            subDrawable.draw(canvas);
        }
    }
}
