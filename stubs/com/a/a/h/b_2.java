// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// b_2 is ObjectKey: a cache signature made from any object.
package com.a.a.h;

public class b_2 {
    private final Object object;

    public b_2(Object object) {
        this.object = object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && java.util.Objects.equals(object, ((b_2) o).object);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(object);
    }
}
