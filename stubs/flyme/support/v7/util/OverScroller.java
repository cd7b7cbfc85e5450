// Stand-in for the Flyme support library (flyme.support.v7.util.OverScroller): the framework OverScroller.
package flyme.support.v7.util;

import android.content.Context;
import android.view.animation.Interpolator;

public class OverScroller extends android.widget.OverScroller {
    public OverScroller(Context context) {
        super(context);
    }

    public OverScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}
