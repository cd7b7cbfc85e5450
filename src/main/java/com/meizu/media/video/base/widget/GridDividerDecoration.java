/*
 * Adds spacing after each RecyclerView item. getItemOffsets widens every item's right edge by
 * dividerWidth and its bottom by bottomOffset. onDrawOver paints a strip into that right-hand gap
 * after each visible child except the last.
 */
package com.meizu.media.video.base.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import flyme.support.v7.widget.RecyclerView;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {


    private int dividerWidth;
    private int bottomOffset;
    /**
     * A transparent ColorDrawable, so drawing it leaves whatever lies beneath visible; the spacing
     * itself comes from the offsets.
     */
    private Drawable dividerDrawable;


    public GridDividerDecoration(int dividerWidth){
        this.dividerWidth = dividerWidth;
        this.dividerDrawable = new ColorDrawable(Color.TRANSPARENT);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: a dividerWidth of 12 gives each item, including the last, 12 px of extra space
        // on its right.
        outRect.set(outRect.left, outRect.top, outRect.right + dividerWidth, outRect.bottom + bottomOffset);
    }



    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) {
            super.onDrawOver(c, parent, state);
            return;
        }

        int top_offset = parent.getPaddingTop();
        int bottom_offset = parent.getHeight() - parent.getPaddingBottom();

        int count = parent.getChildCount();
        // Stops before the last child, so no strip is drawn after it. With 4 children, strips go
        // after children 0, 1 and 2; with 0 or 1 child, nothing is drawn.
        for(int i = 0;i <  count - 1; i ++){
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int end_offset = view.getRight();
            if(params != null){
                // The strip starts past the child's right margin, where the item's offset space
                // begins.
                end_offset = end_offset + params.rightMargin;
            }
            // The strip runs from the parent's top padding down to the inner edge of its bottom
            // padding, extended by bottomOffset.
            dividerDrawable.setBounds(end_offset, top_offset, end_offset + dividerWidth, bottom_offset + bottomOffset);
            dividerDrawable.draw(c);
        }

    }
}
