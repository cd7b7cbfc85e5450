/*
 * Groups the feed page's callback interfaces. FeedPagePresenter is a ResultCallback that receives
 * a FeedPageController. The controller extends the item-binding FeedPageListener with navigation,
 * playback, list and empty-state operations, so one object both binds items and acts on them.
 */
package com.meizu.media.video.tencent.feedpage.callback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.callback.ResultCallback;
import com.meizu.media.video.base.online.ui.bean.VideoFeedpageBean;

import java.util.List;

public class FeedPageCallbacks {
    public interface PageLayoutCallback {
        void onShow();

        void onLayoutChanged(int initWidth, int moveWidth, ViewGroup viewGroup, View view);
    }

    public interface LifecycleCallback {
        void onStart();

        void onPause();

        void onStop();
    }

    public interface FeedPageListener {
        void onInitialized();

        void onBind(Context context, VideoFeedpageBean videoFeedpageBean,
                    ViewGroup frameContainer, int position, boolean isPlaying, boolean forceAdjust);

        void onRecycle();

        void onDetach();
    }

    /**
     * Every controller must also handle the listener's init, bind, recycle and detach events.
     */
    public interface FeedPageController extends FeedPageListener {

        void openDetail(Activity activity, VideoFeedpageBean videoFeedpageBean,
                        boolean forceLive, View frontCoverView);

        void openPlayer(Context context, VideoFeedpageBean videoFeedpageBean);

        void selectItem(VideoFeedpageBean videoFeedpageBean);

        boolean isPlaying();

        List<VideoFeedpageBean> getItems();

        void refresh();

        void loadMore();

        void showEmpty();

        void hideEmpty();
    }

    public interface SimpleCallback {
        void onDismiss();
    }

    /**
     * The result delivered to the presenter is a FeedPageController.
     */
    public interface FeedPagePresenter extends ResultCallback<FeedPageController> {
        void initialize();

        void selectPage(int index);

        void updateRange(int first, int last);

        void showProgress();

        void onRetry();

        void onScrollEnd();

        void showError();

        void hideLoading();

    }
}
