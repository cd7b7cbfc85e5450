// Stand-in for the Flyme support library (flyme.support.v4.view.ViewPager): the served support ViewPager under
// the short names that the callers use (f = page change listener, a(f) = add it).
package flyme.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public interface f extends OnPageChangeListener {
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(f listener) {
        addOnPageChangeListener(listener);
    }
}
