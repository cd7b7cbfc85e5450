// Stand-in for the Flyme support library (flyme.support.v7.widget.RecyclerViewItemAnimator): the served
// DefaultItemAnimator.
package flyme.support.v7.widget;

import android.support.v7.widget.DefaultItemAnimator;

public class RecyclerViewItemAnimator extends DefaultItemAnimator {
    public RecyclerViewItemAnimator(android.support.v7.widget.RecyclerView recyclerView) {
    }
}
