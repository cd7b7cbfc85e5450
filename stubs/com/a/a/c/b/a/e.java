// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// e is BitmapPool: a(width, height, config) gives a bitmap to draw into.
package com.a.a.c.b.a;

import android.graphics.Bitmap;

public interface e {
    Bitmap a(int width, int height, Bitmap.Config config);
}
