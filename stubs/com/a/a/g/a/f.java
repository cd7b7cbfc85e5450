// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// f is SimpleTarget: a target of a given size (or the image's own size) that only needs a(resource, transition).
package com.a.a.g.a;

import android.graphics.drawable.Drawable;

import com.a.a.g.Request;

public abstract class f<Z> implements h<Z> {
    private final int width;
    private final int height;
    private Request request;

    public f() {
        this(0, 0);
    }

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void c(Drawable errorPlaceholder) {
    }

    @Override
    public Request b() {
        return request;
    }

    @Override
    public void a(Request request) {
        this.request = request;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
