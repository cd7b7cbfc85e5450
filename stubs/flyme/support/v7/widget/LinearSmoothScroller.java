// Stand-in for the Flyme support library (flyme.support.v7.widget.LinearSmoothScroller): the served support one.
package flyme.support.v7.widget;

import android.content.Context;

public abstract class LinearSmoothScroller extends android.support.v7.widget.LinearSmoothScroller {
    public LinearSmoothScroller(Context context) {
        super(context);
    }
}
