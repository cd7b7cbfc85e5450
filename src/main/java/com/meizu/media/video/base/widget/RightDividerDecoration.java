/*
 * Reserves dividerWidth pixels to the right of every RecyclerView item through getItemOffsets.
 * onDrawOver paints a transparent strip of that width after every visible child but the last,
 * spanning the parent's height inside its vertical padding. setDividerWidth can change the width
 * at runtime.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import flyme.support.v7.widget.RecyclerView;

public class RightDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerWidth;
    private Drawable dividerDrawable;


    public RightDividerDecoration(Context context, int dividerWidth){
        this.dividerWidth = dividerWidth;
        this.dividerDrawable = new ColorDrawable(Color.TRANSPARENT);
    }

    public void setDividerWidth(int dividerWidth){
        // The new width is used by the next getItemOffsets and onDrawOver calls.
        this.dividerWidth = dividerWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(outRect.left, outRect.top, outRect.right + dividerWidth, outRect.bottom);
    }



    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) {
            super.onDrawOver(c, parent, state);
            return;
        }

        int top_offset = parent.getPaddingTop();
        // The inner bottom edge: a height of 500 with 20 px of bottom padding gives 480.
        int bottom_offset = parent.getHeight() - parent.getPaddingBottom();

        int count = parent.getChildCount();
        // Skips the last child so no strip follows it; with 3 visible children, strips appear
        // after the first two only.
        for(int i = 0;i <  count - 1; i ++){
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Example: a child right edge of 300, a rightMargin of 8 and a width of 10 give a
            // strip from 308 to 318.
            int end_offset = view.getRight();
            if(params != null){
                end_offset = end_offset + params.rightMargin;
            }
            dividerDrawable.setBounds(end_offset, top_offset, end_offset + dividerWidth, bottom_offset);
            dividerDrawable.draw(c);
        }

    }
}
