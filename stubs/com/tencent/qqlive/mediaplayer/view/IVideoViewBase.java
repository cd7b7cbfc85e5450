// Stand-in for the Tencent video player SDK (com.tencent.qqlive.mediaplayer, TVK_* API), which is not available.
// The SDK's video view; the object is also the Android View that the player draws into.
package com.tencent.qqlive.mediaplayer.view;

public interface IVideoViewBase {
    boolean isVrEnable();

    void setVREnable(boolean enable);

    void setVrViewPattern(int pattern);

    void setXYaxis(int mode);

    void doRotate(float x, float y, int type);
}
