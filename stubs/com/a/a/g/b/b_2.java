// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// b_2 is Transition (the stand-in never animates, so it is always null).
package com.a.a.g.b;

public interface b_2<R> {
}
