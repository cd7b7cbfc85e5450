// Stand-in for the Flyme pull-to-refresh library under a short name (com.meizu.ptrpullrefreshlayout.a.a_2):
// the listener told a() when the user pulled to refresh.
package com.meizu.ptrpullrefreshlayout.a;

public interface a_2 {
    void a();
}
