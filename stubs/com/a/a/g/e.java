// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// e is RequestOptions: a(w, h) size, a(Drawable) / a(int) placeholder, b(Drawable) error, a(transformation), b(signature),
// b(skip memory cache), b(disk cache strategy), e() no animation.
package com.a.a.g;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class e {
    private int width;
    private int height;
    private Drawable placeholder;
    private int placeholderId;
    private Drawable error;
    private com.a.a.c.d.a.e transformation;
    private Object signature;
    private boolean skipMemoryCache;
    private com.a.a.c.b.h diskCacheStrategy;

    public e a(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public e a(Drawable placeholder) {
        this.placeholder = placeholder;
        this.placeholderId = 0;
        return this;
    }

    public e b(Drawable error) {
        this.error = error;
        return this;
    }

    public e a(int placeholderId) {
        this.placeholderId = placeholderId;
        this.placeholder = null;
        return this;
    }

    public e a(com.a.a.c.d.a.e transformation) {
        this.transformation = transformation;
        return this;
    }

    public e b(com.a.a.h.b_2 signature) {
        this.signature = signature;
        return this;
    }

    public e b(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
        return this;
    }

    public e b(com.a.a.c.b.h strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    /** No cross-fade; the stand-in never animates. */
    public e e() {
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public com.a.a.c.d.a.e getTransformation() {
        return transformation;
    }

    /** What a failed load shows: the error drawable, else the placeholder. */
    public Drawable getError(Context context) {
        return error != null ? error : getPlaceholder(context);
    }

    public Drawable getPlaceholder(Context context) {
        if (placeholder != null) {
            return placeholder;
        }
        return placeholderId != 0 ? context.getResources().getDrawable(placeholderId, context.getTheme()) : null;
    }
}
