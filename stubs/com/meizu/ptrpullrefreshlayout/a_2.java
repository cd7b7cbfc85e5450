// Stand-in for the Flyme pull-to-refresh library under a short name (com.meizu.ptrpullrefreshlayout.a_2):
// the refresh handler; a(frame) is called when a refresh starts.
package com.meizu.ptrpullrefreshlayout;

public interface a_2 {
    void a(PtrFrameLayout frame);
}
