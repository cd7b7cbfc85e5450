/*
 * Reserves a fixed gap after each RecyclerView item and paints that gap with a divider drawable,
 * using the same dividerWidth for space and strip so they line up.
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

public class SpacingItemDecoration extends RecyclerView.ItemDecoration{
	
    /**
     * Shared by getItemOffsets and onDrawOver, so the reserved width and the painted width always
     * agree.
     */
    private int dividerWidth;
    private Drawable divider;

	public SpacingItemDecoration(Context context, int width) {
	        dividerWidth = width;
			divider = new ColorDrawable(Color.TRANSPARENT);
	  }
	
	  public void setDividerWidth(int width) {
	      dividerWidth = width;
		}
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	        // Keeps any offsets already in outRect and widens only the right edge by dividerWidth.
	        outRect.set(outRect.left, outRect.top, outRect.right + dividerWidth, outRect.bottom);
	    }

		   @Override
		    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		        if (divider == null) {
		            super.onDrawOver(c, parent, state);
		            return;
		        }

		        final int top = parent.getPaddingTop();
		        final int bottom = parent.getHeight() - parent.getPaddingBottom();
		        int childCount = parent.getChildCount();

		        // Stops before the last child, so no strip is painted after the final visible
		        // item.
		        for (int i = 0; i < childCount - 1; i++) {
		            final View child = parent.getChildAt(i);
		            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
		            int left = child.getRight();
		            if (params != null) {
		                left += params.rightMargin;
		            }
		            // Example: a child ending at x=100 with rightMargin 8 and dividerWidth 12 gets
		            // a strip from 108 to 120.
		            final int right = left + dividerWidth;
		            divider.setBounds(left, top, right, bottom);
		            divider.draw(c);
		        }
		    }

}
