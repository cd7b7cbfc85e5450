// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// e is BitmapTransformation: subclasses turn the loaded bitmap into the one shown (a) and name themselves
// for the cache (a(MessageDigest)).
package com.a.a.c.d.a;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

public abstract class e {
    public e() {
    }

    public e(Context context) {
    }

    protected abstract Bitmap a(com.a.a.c.b.a.e pool, Bitmap toTransform, int outWidth, int outHeight);

    public abstract void a(MessageDigest messageDigest);

    /** Entry for the loader, which sits in another package. */
    public final Bitmap transform(com.a.a.c.b.a.e pool, Bitmap toTransform, int outWidth, int outHeight) {
        return a(pool, toTransform, outWidth, outHeight);
    }
}
