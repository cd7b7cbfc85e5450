/*
 * Renders a source bitmap into a new bitmap of a requested size. It can crop the source to keep
 * its aspect ratio and clip the result to rounded corners. scaleAndRound maps a numeric scaleMode
 * from 2 to 5 onto the scaleModes table, works out the source region to read, and draws it through
 * an optional rounded mask. reflectWithBlur calls scaleAndRound for the upper part, blurs that
 * with ImageBlurrer and takes a colour from it with BitmapColorUtils. It then draws either one
 * tinted blurred layer or the image with a mirrored, tinted, blurred reflection beneath it, and
 * finally recycles the blur intermediates.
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

import com.meizu.flyme.color.BitmapColorUtils;

/**
 * \u56fe\u7247\u5904\u7406\u5de5\u5177 \u5e26\u5706\u89d2\u53bb\u9664\u9ed1\u8fb9
 */
public class ImageUtils {

	/** \u9ed8\u8ba4\u5185\u5b58\u8d28\u91cf */
	public static final Bitmap.Config defaultConfig = Bitmap.Config.RGB_565;

    /**
     * FILL makes reflectWithBlur draw only the tinted blurred layer at the size of the scaled
     * image. Invert makes the output reflectH taller and adds a mirrored blurred copy below.
     */
    public enum ScaleMode {
        FILL,
        Invert,//\u5012\u5f71\u6a21\u5f0f
    }

	/**
	 * \u7f29\u653e\u7684\u65b9\u5f0f
	 */
	private static final Matrix.ScaleToFit[] scaleModes = new Matrix.ScaleToFit[]{
			Matrix.ScaleToFit.FILL,
			Matrix.ScaleToFit.START,
			Matrix.ScaleToFit.CENTER,
			Matrix.ScaleToFit.END
	};

	/**
	 * \u56fe\u7247\u5706\u89d2\uff1a\u9700\u8981x,y,w,h,r:\u5706\u89d2
	 * **/
	public static Bitmap scaleAndRound(Bitmap source, int x, int y, int w, int h,
									   int scaleMode, Bitmap.Config config, int round) {

		Bitmap target = null;
		if (source != null) {
			// w and h must be positive, since createBitmap throws IllegalArgumentException
			// otherwise.
			target = Bitmap.createBitmap(w, h, config);
			Canvas c = new Canvas(target);

			int srcX = 0;
			int srcY = 0;
			int srcW = source.getWidth();
			int srcH = source.getHeight();

			int tmpScaleMode;
			Matrix.ScaleToFit scale;

			// && binds tighter than ||, so this reads as (mode in 2..5 and the size differs) or
			// round > 0. Example: scaleMode 0 with round 8 goes in and falls back to mode 4.
			if (scaleMode >= 2 && scaleMode <= 5 && (srcW != w || srcH != h) || round > 0) {
				//\u6e90\u56fe\u4eff\u5c04\u898f\u5219
				if (scaleMode < 2 || scaleMode > 5) {
					tmpScaleMode = 4;
				} else {
					tmpScaleMode = scaleMode;
				}

				// Index is mode minus 2: 2 gives FILL, 3 START, 4 CENTER, 5 END. FILL still means
				// no cropping below.
				scale = scaleModes[tmpScaleMode - 2];
			} else {
				//\u66ff\u4ee3\u4eff\u5c04\u89c4\u5219
				scale = Matrix.ScaleToFit.FILL;
			}

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			//\u8ba1\u7b97\u7ed8\u5236\u56fe\u89c4\u8303\u533a\u57df
			Rect dst;
			if (scale != Matrix.ScaleToFit.FILL) {
				// Compares aspect ratios without dividing, since srcW/srcH > w/h is the same as
				// srcW*h > w*srcH. A wider source is always cropped around the centre
				// horizontally, whatever the mode.
				if (srcW * h > w * srcH) {
					//\u56fe\u7247\u631f\u4e00\u4e0b\uff0c\u62c9\u5bbd\uff0c\u76ee\u6807\u5c3a\u5bf8\u76f8\u5bf9\u7684\u9ad8\uff1b\u5c45\u4e2d\u5373\u9ad8\u4e0d\u53d8\uff0c\u770b\u5bbd\u5ea6
					int srcNewW = Math.round((float) (w * srcH) / h);
					// Example: source 400x200 into 100x100 gives srcNewW = round(100*200/100) =
					// 200, srcX = 100, and srcW becomes the right edge 300.
					srcX = (srcW - srcNewW) / 2;
					srcW = srcX + srcNewW;
				} else if (srcW * h < w * srcH) {
					// A taller source keeps its full width and trims its height. Example: source
					// 200x400 into 100x100 gives srcNewH = 200, then START keeps rows 0..200,
					// CENTER keeps rows 100..300, and END keeps rows 200..400.
					int srcNewH = Math.round((float) (srcW * h) / w);

					if (scale == Matrix.ScaleToFit.START) {
						//\u62c9\u957f\u53d6\u9876\u90e8
						srcH = srcNewH;
					} else if (scale == Matrix.ScaleToFit.CENTER) {
						//\u5c45\u4e2d
						srcY = (srcH - srcNewH) / 2;
						// srcW and srcH now hold the right and bottom edges rather than sizes,
						// because Rect takes left, top, right and bottom.
						srcH = srcY + srcNewH;
					} else {
						//\u62c9\u957f\u91c7\u53d6\u5e95\u90e8
						srcY = srcH - srcNewH;
					}
				}
			}
			// dst is the region read from the source, and src at the next line is where it lands
			// on the canvas. That destination has its right and bottom edges at w and h.
			dst = new Rect(srcX, srcY, srcW, srcH);
			RectF src = new RectF(x, y, w, h);

			// The mask needs a config with alpha. The canvas is cleared to transparent, an opaque
			// rounded rectangle is drawn, and then SRC_IN keeps bitmap pixels only where that
			// rectangle has coverage.
			if (round > 0) {
				paint.setColor(0xFF424242);
				c.drawARGB(0, 0, 0, 0);

				//SRCOVER
				paint.setXfermode(null);
				c.drawRoundRect(src, round, round, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			}

			c.drawBitmap(source, dst, src, paint);
		}

		// Null when source is null.
		return target;
	}

	/** \u7f29\u653e\u5706\u89d2\u540e\u53e0\u52a0\u6a21\u7cca\u7740\u8272\u5c42\u6216\u5012\u5f71 */
	public static Bitmap reflectWithBlur(Bitmap source, int x, int y, int w, int h,
			int scaleMode, Bitmap.Config config, int round, ScaleMode rMode, int reflectH, Bitmap.Config cacheConfig, int blurXY) {
		Bitmap result = null;

		if (source != null) {
			// Only the upper h - reflectH rows are rendered here. When there is a reflection,
			// round -1 skips corners, because the whole composed target is rounded later. Example:
			// h 300 and reflectH 100 give a 200-high image.
			Bitmap b1 = scaleAndRound(source, x, y, w, h - reflectH, scaleMode, cacheConfig, (reflectH > 0)? -1:round);

			if (b1 != null) {
                Bitmap target = null;

                // With no reflection height and a mode other than FILL, the scaled and rounded
                // image is the final result.
                if (reflectH <= 0 && rMode != ScaleMode.FILL) {
                    result = b1;
                } else {
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setFilterBitmap(true);

                    ImageBlurrer blurrer = new ImageBlurrer(b1);
                    // ImageBlurrer scales back up, so bitmapBlur has the same size as b1.
                    Bitmap bitmapBlur = blurrer.blur(80);

                    int color = BitmapColorUtils.getColor(b1);

                    // 0x80ffffff is itself negative as an int, so any tint whose alpha byte is
                    // 0x80 or more is replaced by it, including the default 0xffffffff. color &
                    // blurXY then caps the alpha. Example: 0xFF336699 & 0x80ffffff = 0x80336699.
                    if(blurXY <0)
					blurXY = 0x80ffffff;
                    switch (rMode) {
                        case FILL:
                            target = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(),config);
                            break;
                        case Invert:
                            // The extra reflectH rows bring the height back to the full h
                            // requested from scaleAndRound's caller.
                            target = Bitmap.createBitmap(b1.getWidth(), b1.getHeight() + reflectH,config);
                            break;
                    }

                    Canvas c = new Canvas(target);
                    //\u4e0d\u540c\u6a21\u5f0f\u4f7f用\u5706\u89d2
                    //\u7ec4\u5408\u7ed8\u5236

                    if(round > 0 && target != null){
                        // Corners are applied to the whole composed target, reflection included.
                        RectF rect = new RectF(0, 0, target.getWidth(), target.getHeight());

                        paint.setColor(0xFF424242);
                        c.drawARGB(0, 0, 0, 0);

                        //SRCOVER
                        paint.setXfermode(null);
                        c.drawRoundRect(rect, round, round, paint);

                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    }

                    switch (rMode) {
                    case FILL:
                        // Only the blurred bitmap is drawn in FILL, with the tint composited over
                        // each pixel by the colour filter.
                        paint.setColorFilter(new PorterDuffColorFilter(color & blurXY, PorterDuff.Mode.SRC_OVER));
                        c.drawBitmap(bitmapBlur, 0, 0, paint);
                        break;
                    case Invert:

						c.save();
                        c.drawBitmap(b1, 0, 0, paint);
						c.restore();

						c.save();
                        //\u5012\u6620\u5c04\u5904\u7406
                        Matrix inverSeries = new Matrix();
                        inverSeries.setScale(1.0F, -1.0F);
                        // The flip maps row y to 2H - y, where H is the height of b1, so the
                        // blurred copy appears mirrored starting at row H. Example: with H 200 and
                        // reflectH 100, source rows 200 down to 100 fill target rows 200 to 300.
                        inverSeries.postTranslate(0, b1.getHeight() * 2);
                        paint.setColorFilter(new PorterDuffColorFilter(color & blurXY, PorterDuff.Mode.SRC_OVER));
                        c.drawBitmap(bitmapBlur, inverSeries, paint);
						c.restore();
						break;
                    }

                    if(bitmapBlur != null){
                        bitmapBlur.recycle();
                        bitmapBlur = null;
                    }
                    // The composed pixels now live in target, so the blurred bitmap and the
                    // blurrer's shrunken copy are freed.
                    blurrer.release();
                    result = target;
                }
			}
		}

		return result;
	}
}
