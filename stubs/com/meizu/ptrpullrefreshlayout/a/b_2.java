// Stand-in for the Flyme pull-to-refresh library under a short name (com.meizu.ptrpullrefreshlayout.a.b_2):
// told a(offset) with the pull offset in pixels.
package com.meizu.ptrpullrefreshlayout.a;

public interface b_2 {
    void a(int offset);
}
