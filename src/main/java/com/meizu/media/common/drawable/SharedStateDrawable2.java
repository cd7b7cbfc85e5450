package com.meizu.media.common.drawable;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class SharedStateDrawable2 extends CrossFadeDrawable {

    private Drawable fallbackDrawable;
    private ArrayList<WeakReference<CrossFadeDrawable>> copies;

    /**
     * Applies this drawable to the image view, making a full copy if needed.
     */
    public void applyToImage(ImageView imageView) {
        // A drawable holds one callback, normally the view showing it, so a drawable already shown
        // in another view is not shared.
        Callback callback = getCallback();
        if (callback == null || callback == imageView) {
            // Not attached elsewhere, so this instance can be used directly.
            imageView.setImageDrawable(this);
        } else {
            // If the current drawable is the fallback, make a copy. Otherwise,
            // use the subdrawable.
            Drawable d = getLayer(1);
            if (d == fallbackDrawable) {
                imageView.setImageDrawable(createCopy());
            } else {
                // The new drawable shares layer 1's constant state instead of copying this whole
                // drawable.
                imageView.setImageDrawable(d.getConstantState().newDrawable());
            }
        }
    }

    /**
     * Creates a copy of this drawable from its constant state and keeps a weak
     * reference to it.
     *
     * @return A copy of this drawable (as its own type).
     */
    public Drawable createCopy() {
        if (copies == null) {
            copies = new ArrayList<WeakReference<CrossFadeDrawable>>();
        }
        // Throws ClassCastException unless the constant state produces a CrossFadeDrawable.
        CrossFadeDrawable copy = (CrossFadeDrawable) getConstantState().newDrawable();
        // Weak references, so this list does not keep copies alive.
        copies.add(new WeakReference<CrossFadeDrawable>(copy));
        return copy;
    }

}
