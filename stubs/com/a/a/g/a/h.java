// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// h is Target: a(resource, transition) when ready, c(placeholder) when failed; b() / a(Request) its request.
package com.a.a.g.a;

import android.graphics.drawable.Drawable;

import com.a.a.g.Request;

public interface h<R> {
    void a(R resource, com.a.a.g.b.b_2<? super R> transition);

    void c(Drawable errorPlaceholder);

    Request b();

    void a(Request request);

    int getWidth();

    int getHeight();
}
