// Stand-in for the Flyme support library (flyme.support.v7.drawable.RippleDrawableComp): the framework RippleDrawable.
package flyme.support.v7.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

public class RippleDrawableComp extends RippleDrawable {
    private int rgb = 0xFFFFFF;
    private int alpha = 0xFF;

    /** The style would carry the flyme ripple attributes; the callers set every one of them in code. */
    public RippleDrawableComp(View view, int styleResId) {
        super(ColorStateList.valueOf(Color.GRAY), null, new ColorDrawable(Color.WHITE));
    }

    /** Without a background only the ripple is drawn, which is how the mask above behaves. */
    public void setIsHaveBg(boolean haveBg) {
    }

    public void setMaxRadius(int radius) {
        setRadius(radius);
    }

    public void setColor(int color) {
        rgb = color & 0xFFFFFF;
        setColor(ColorStateList.valueOf((alpha << 24) | rgb));
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha & 0xFF;
        setColor(ColorStateList.valueOf((this.alpha << 24) | rgb));
    }
}
