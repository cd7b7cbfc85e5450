/*
 * Crops, scales and rounds bitmaps, and builds tinted blurred reflections for GlideRoundTransform.
 * scaleAndRound picks a source rectangle by scale type and draws it into a new bitmap of the
 * requested size. createReflection starts from scaleAndRound's output and blurs it with
 * BitmapBlurrer. It tints the blur with a color from ThemeColorExtractor, draws it either mirrored
 * under the image or as the whole picture, and recycles the blurred temporaries.
 */
package com.meizu.media.video.base.util.imageutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meizu.flyme.palette.ThemeColorExtractor;

/**
 * <p>
 * Image processing tools
 * <p/>
 */
public class BitmapUtils {

    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.RGB_565;
    /**
     * the style for reflection
     */
    public enum ReflectionMode{
        FILL , Invert
    }
    /**
     * Indexed by mode - 2: mode 2 is FILL, 3 START, 4 CENTER and 5 END.
     */
    private static final Matrix.ScaleToFit[] scaleToFitModes = new Matrix.ScaleToFit[] { Matrix.ScaleToFit.FILL, Matrix.ScaleToFit.START,
            Matrix.ScaleToFit.CENTER, Matrix.ScaleToFit.END };

    public static Bitmap scaleAndRound(Bitmap bitmap, int x, int y, int width, int height, int mode, Bitmap.Config config, int radius) {
        Bitmap result = null;
        if (bitmap != null) {
            result = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(result);
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();

            Matrix.ScaleToFit scaleType = Matrix.ScaleToFit.FILL;
            // && binds tighter than ||, so cropping applies when mode is 2..5 and the size
            // differs, or whenever radius > 0. In the radius case an out-of-range mode becomes 4
            // (CENTER). Mode 2 maps to FILL, which stretches instead of cropping.
            if (mode >= 2 && mode <= 5 && (bw != width || bh != height) || radius > 0) {
                if (mode < 2 || mode > 5) {
                    mode = 4;
                }
                scaleType = scaleToFitModes[mode - 2];
            }

            int sl = 0, st = 0, sr = bw, sb = bh;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            if (scaleType != Matrix.ScaleToFit.FILL) {
                // Scale to fit.
                int mula = bw * height;
                int mulb = width * bh;

                // Aspect ratios are compared by cross-multiplying. Example: 400x200 into 100x100
                // gives 40000 > 20000, so sr = 200, sl = 100 and then sr = 300; the middle columns
                // are kept, centered whatever the scale type.
                if (mula > mulb) {
                    // Source is wider, cut sides out
                    sr = Math.round((float) mulb / height);
                    sl = (bw - sr) / 2;
                    sr += sl;
                } else if (mula < mulb) {
                    // Source is taller, cut off tops/bottoms.
                    sb = Math.round((float) mula / width);

                    if (scaleType == Matrix.ScaleToFit.START) {
                        st = 0;
                    } else if (scaleType == Matrix.ScaleToFit.CENTER) {
                        st = (bh - sb) / 2;
                    } else {
                        st = bh - sb;
                    }

                    sb += st;
                }
            }

            Rect srcRect = new Rect(sl, st, sr, sb);
            // RectF takes right and bottom rather than a size, so the destination runs from (x, y)
            // to (width, height).
            RectF rectF = new RectF(x, y, width, height);

            // SRC_IN keeps bitmap pixels only where the opaque rounded rectangle was drawn, which
            // leaves the corners transparent.
            if (radius > 0) {
                paint.setColor(0xff424242);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setXfermode(null);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }

            canvas.drawBitmap(bitmap, srcRect, rectF, paint);
        }
        return result;
    }

    /**
     * create a bitmap with reflection
     * 
     * @see #scaleAndRound(android.graphics.Bitmap, int, int, int, int, int, android.graphics.Bitmap.Config, int)
     * @param reflectionMode
     *            {@link ReflectionMode}
     *            Fill : blurred overlay of the same size
     *            Invert : mirrored blurred part below the original
     * @param reflectionGap
     *            the gap between the original part and the reflection part
     * @param reflectionConfig
     *            as config
     */
    public static Bitmap createReflection(Bitmap bitmap, int x, int y, int width, int height, int mode, Bitmap.Config config, int radius, ReflectionMode reflectionMode,int reflectionGap, Bitmap.Config reflectionConfig) {
        Bitmap result = null;
        if (bitmap != null) {
            // The image is height - reflectionGap tall, so the Invert result, with the gap added
            // back, reaches the requested height. When there is a gap, radius -1 skips rounding
            // here and the whole result is rounded below instead.
            Bitmap original = scaleAndRound(bitmap, x, y, width,height - reflectionGap, mode, reflectionConfig, reflectionGap > 0 ? -1 : radius);
            // A null reflectionMode also returns here when there is no gap; with a positive gap it
            // reaches the switch, which throws NullPointerException on null.
            if (original != null && reflectionGap <= 0 && reflectionMode != BitmapUtils.ReflectionMode.FILL) {
                result = original;
            } else if (original != null) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                BitmapBlurrer blurrer  = new BitmapBlurrer(original);
                Bitmap blurBitmap = blurrer.blur(80);
                int paletteColor = ThemeColorExtractor.getPaletteColor(original);
                switch (reflectionMode){
                    case Invert:
                        result = Bitmap.createBitmap(original.getWidth(), original.getHeight() + reflectionGap, config);
                        break;
                    case FILL:
                        result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), config);
                        break;
                    default:
                        break;
                }

                Canvas canvas = new Canvas(result);
                // Rounding the whole result gives the image and the reflection one shared outline.
                if (radius > 0 && result != null) {
                    RectF rectF = new RectF(0, 0, result.getWidth(), result.getHeight());
                    paint.setColor(0xff424242);
                    canvas.drawARGB(0, 0, 0, 0);
                    paint.setXfermode(null);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                }

                switch (reflectionMode){
                    case Invert:
                        Matrix matrix;
                        canvas.save();
                        canvas.drawBitmap(original, 0, 0, paint);
                        canvas.restore();
                        canvas.save(Canvas.CLIP_SAVE_FLAG);
                        matrix = new Matrix();
                        // Row y maps to 2h - y, so the mirrored blur spans h..2h and only its
                        // first gap rows fit on the canvas. With h 300 and gap 60, canvas rows
                        // 300-360 show the blur's last 60 rows, mirrored.
                        matrix.setScale(1, -1);
                        matrix.postTranslate(0, original.getHeight() * 2);
                        // The mask keeps the palette color's RGB and only the top bit of its
                        // alpha, so an opaque color becomes roughly half transparent; SRC_OVER
                        // lays that tint over each blurred pixel.
                        paint.setColorFilter(new PorterDuffColorFilter(paletteColor & 0x80ffffff, PorterDuff.Mode.SRC_OVER));
                        canvas.drawBitmap(blurBitmap, matrix, paint);
                        canvas.restore();

                        break;
                    case FILL:
                        // FILL draws only the tinted blur: original is not painted into this
                        // result, which is height - reflectionGap tall.
                        paint.setColorFilter(new PorterDuffColorFilter(paletteColor & 0x80ffffff, PorterDuff.Mode.SRC_OVER));
                        canvas.drawBitmap(blurBitmap, 0, 0, paint);
                        break;
                    default:
                        break;
                }

                if(blurBitmap != null){
                    blurBitmap.recycle();
                }
                blurrer.recycle();
            }
        }
        return result;
    }
}
