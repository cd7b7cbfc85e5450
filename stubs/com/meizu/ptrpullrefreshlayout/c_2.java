// Stand-in for the Flyme pull-to-refresh library under a short name (com.meizu.ptrpullrefreshlayout.c_2):
// a header that follows the pull: a = reset, b = pull starts, c = refresh begins, d = refresh complete, and
// a(frame, touching, status, indicator) on each move.
package com.meizu.ptrpullrefreshlayout;

public interface c_2 {
    void a(PtrFrameLayout frame);

    void b(PtrFrameLayout frame);

    void c(PtrFrameLayout frame);

    void d(PtrFrameLayout frame);

    void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.meizu.ptrpullrefreshlayout.c.a_2 indicator);
}
