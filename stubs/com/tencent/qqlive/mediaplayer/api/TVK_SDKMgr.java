// Stand-in for the Tencent video player SDK (com.tencent.qqlive.mediaplayer, TVK_* API), which is not available.
// Plain stand-in: the factory builds a FrameLayout video view and a TVK_MediaPlayer (see there).
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class TVK_SDKMgr {
    private static TVK_MediaPlayer lastPlayer;

    /** The player the factory built last (what the app plays on). */
    public static TVK_MediaPlayer getLastPlayer() {
        return lastPlayer;
    }

    public static TVK_IProxyFactory getProxyFactory() {
        return new TVK_IProxyFactory() {
            @Override
            public IVideoViewBase createVideoView(Context context) {
                return new VideoView(context);
            }

            @Override
            public IVideoViewBase createVideoView_Vr_360(Context context) {
                return new VideoView(context);
            }

            @Override
            public TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoView) {
                lastPlayer = new TVK_MediaPlayer();
                return lastPlayer;
            }
        };
    }

    static class VideoView extends FrameLayout implements IVideoViewBase {
        private boolean vrEnable;
        int xyAxis;

        VideoView(Context context) {
            super(context);
        }

        @Override
        public boolean isVrEnable() {
            return vrEnable;
        }

        @Override
        public void setVREnable(boolean enable) {
            vrEnable = enable;
        }

        @Override
        public void setVrViewPattern(int pattern) {
        }

        @Override
        public void setXYaxis(int mode) {
            xyAxis = mode;
        }

        @Override
        public void doRotate(float x, float y, int type) {
        }
    }
}
