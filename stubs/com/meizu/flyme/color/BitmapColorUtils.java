// Stand-in for the Flyme colour library (com.meizu.flyme.color.BitmapColorUtils): the main colour of a bitmap,
// taken as the average of a coarse grid of its pixels.
package com.meizu.flyme.color;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapColorUtils {
    private BitmapColorUtils() {
    }

    public static int getColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return Color.BLACK;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int stepX = Math.max(1, w / 16);
        int stepY = Math.max(1, h / 16);
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < h; y += stepY) {
            for (int x = 0; x < w; x += stepX) {
                int c = bitmap.getPixel(x, y);
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }
}
