/*
 * Applies left and right paddings, chosen per position, to a list's visible rows after each layout
 * pass. Subclasses supply getPaddings. attach registers a layout-change listener that walks the
 * visible children and maps each child index to its adapter position through the first visible
 * position.
 */
package com.meizu.sharewidget.utils;

import android.view.View;
import android.widget.AbsListView;

/** Gives a list's rows left/right paddings computed per position; attach() applies them as rows are laid out. */
public abstract class AbsListPaddingProvider {
    private final AbsListView listView;

    public AbsListPaddingProvider(AbsListView listView) {
        this.listView = listView;
    }

    /** {left, right} padding of the row at position. */
    public abstract int[] getPaddings(int position);

    public void attach() {
        // attach does nothing when the list is null.
        if (listView == null) {
            return;
        }
        // Clears any recycler listener that was set on the list before.
        listView.setRecyclerListener(null);
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                int first = listView.getFirstVisiblePosition();
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View child = listView.getChildAt(i);
                    // Child i sits at adapter position first + i; with 5 as the first visible
                    // position, child 2 asks for position 7. The returned array needs at least two
                    // entries.
                    int[] p = getPaddings(first + i);
                    // Top and bottom paddings are kept as they are. Padding is only set when the
                    // left or right value differs.
                    if (child.getPaddingLeft() != p[0] || child.getPaddingRight() != p[1]) {
                        child.setPadding(p[0], child.getPaddingTop(), p[1], child.getPaddingBottom());
                    }
                }
            }
        });
    }
}
