// Stand-in for the Flyme pull-to-refresh library under a short name (com.meizu.ptrpullrefreshlayout.c.a_2):
// the pull indicator: j() current offset, g() offset at which a release refreshes, o() past that offset.
package com.meizu.ptrpullrefreshlayout.c;

public class a_2 {
    private int currentPos;
    private int offsetToRefresh;

    public int j() {
        return currentPos;
    }

    public int g() {
        return offsetToRefresh;
    }

    public boolean o() {
        return offsetToRefresh > 0 && currentPos >= offsetToRefresh;
    }

    public void setCurrentPos(int pos) {
        currentPos = pos;
    }

    public void setOffsetToRefresh(int offset) {
        offsetToRefresh = offset;
    }
}
