// Stand-in for the Tencent video player SDK (com.tencent.qqlive.mediaplayer, TVK_* API), which is not available.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public interface TVK_IProxyFactory {
    IVideoViewBase createVideoView(Context context);

    IVideoViewBase createVideoView_Vr_360(Context context);

    TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoView);
}
