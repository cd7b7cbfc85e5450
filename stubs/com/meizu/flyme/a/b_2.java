// Stand-in for the Flyme colour library under its short name (com.meizu.flyme.a.b_2): a(bitmap) is the main
// colour of the bitmap, as BitmapColorUtils gives it.
package com.meizu.flyme.a;

import android.graphics.Bitmap;

import com.meizu.flyme.color.BitmapColorUtils;

public class b_2 {
    private b_2() {
    }

    public static int a(Bitmap bitmap) {
        return BitmapColorUtils.getColor(bitmap);
    }
}
