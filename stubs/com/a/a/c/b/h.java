// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// h is DiskCacheStrategy; the stand-in keeps no disk cache, so the constants only name a choice.
package com.a.a.c.b;

public final class h {
    public static final h a = new h();
    public static final h b = new h();
    public static final h c = new h();
    public static final h d = new h();
    public static final h e = new h();

    private h() {
    }
}
