// Stand-in for the Flyme support library (flyme.support.v4.view.BannerViewPager): a ViewPager that turns its pages
// on its own; a() stops the turning while a finger is down, b() starts it again.
package flyme.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class BannerViewPager extends ViewPager {
    private static final long INTERVAL_MS = 5000;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int count = getAdapter() != null ? getAdapter().getCount() : 0;
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        running = false;
        removeCallbacks(next);
    }

    public void b() {
        removeCallbacks(next);
        running = true;
        postDelayed(next, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        a();
        super.onDetachedFromWindow();
    }
}
