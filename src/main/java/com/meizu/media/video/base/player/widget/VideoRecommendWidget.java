/*
 * Shows an overlay with a replay button and a horizontally scrolling row of recommended videos,
 * and loads those recommendations in the background. loadRecommend starts an RxJava request
 * through getRecommend. Its result is turned into RemotePlayExtras items, kept in static fields
 * that every instance shares, then passed to the RecommendAdapter and reported to the
 * LoadFinishListener. setLayoutType resizes the overlay for full-screen, F_mode or normal
 * landscape and portrait layouts, and show and hide switch its visibility. An item click leads to
 * a main-page intent, a full-screen refresh event, a native-open callback or an online-play
 * callback, chosen by nativeMode and the PlaybackManager full-screen flag; release drops contexts,
 * cancels requests and clears the shared data.
 */
package com.meizu.media.video.base.player.widget;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.common.utils.FeatureUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.adapter.RecommendAdapter;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.RemotePlayExtras;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.OnlineModeManager;
import com.meizu.media.video.base.util.imageutil.ImageLoader;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class VideoRecommendWidget extends RelativeLayout{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Optional; when set, a native-mode item click finishes this activity and uses it as the
     * context for the native-open callback.
     */
    private Activity activity = null;
    private LinearLayout replayLayout;
    private TextView replayText;
    private ImageView replayImage;
    private TextView notifyText;
    private MzRecyclerView recyclerView;
    /**
     * Set true by loadRecommend; only onError and the native-mode click path set it back to false,
     * so a successful load leaves it true.
     */
    private boolean loading;
    /**
     * Last fullscreen argument given to setLayoutType; it is stored here and read nowhere else in
     * this class.
     */
    private boolean fullLayout = false;

    private RecommendAdapter adapter;
    private LinearLayoutManager layoutManager;
    private PaddingItemDecoration itemDecoration;
    /**
     * Static, so every instance of the widget sees the same list, and release on one instance
     * clears it for all. Its positions match lastRecommendBean.itemBeanList one to one, plus an
     * optional trailing main-page entry.
     */
    private static ArrayList<RemotePlayExtras> recommendItems;
    /**
     * Static raw response from the last load; the click handler indexes its itemBeanList by
     * adapter position, and stats reporting receives it whole.
     */
    private static ResultPersonaliseRecommendBean<TemplateContentBean> lastRecommendBean;
    /**
     * Holds each recommendation request so that release can cancel any still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * True while the widget serves local (native) playback; it changes stats labels, item flags,
     * the extra trailing entry and where a click goes.
     */
    private boolean nativeMode = false;
    private String videoId;
    /**
     * Stored by loadRecommend; nothing else in this class reads it.
     */
    private long requestIndex;
    /**
     * Static retry counter for non-normal server statuses; loadRecommend resets it to 0 and
     * onRecommendLoaded allows at most two retries.
     */
    private static int retryCount = 0;
    private LoadFinishListener loadFinishListener;
    private OnPlayerListener playerListener;
    private NativeListener nativeListener;
    private OnOnlineListener onlineListener;
    private DimenHelper dimensionHelper;
    private ScaledResources resources = (ScaledResources)ScaledResources.getResources();
    /**
     * Handles only message 100, which loadRecommend posts ten minutes after a load starts, to
     * refresh stale data.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==100)
            {
                // reload once the loaded recommendations are older than ten minutes
                if(hasRecommendData() && System.currentTimeMillis()- recommendItems.get(0).getLastUpdateTime()>10*60*1000L)
                {
                    Log.d("RecommentWidget", "video getRecommendData timeout retry to get");
                    getRecommend();
                }
            }
        }
    };


    public boolean isLoading() {
        return loading;
    }

    /**
     * True only when the shared list exists and holds at least one item, including the trailing
     * main-page entry if present.
     */
    public boolean hasRecommendData()
    {
        return (recommendItems!=null && recommendItems.size()>0);
    }

    //推荐加载完成监听
    public interface LoadFinishListener{
        public void onLoadFinish(boolean hasData);
    }

    public void setOnLoadFinishListener(LoadFinishListener listener)
    {
        loadFinishListener = listener;
    }

    //推荐播放器点击监听
    public interface OnPlayerListener{
        public void onMoreClick();
        public void onPlayerReplay(boolean show_loading);
    }

    public void setOnPlayerListener(OnPlayerListener listener)
    {
        playerListener = listener;
    }

    //跳转native监听
    public interface NativeListener{
        public void onNativeOpen(Context context,Intent intent);
    }

    public void setOnNativeListener(NativeListener listener)
    {
        nativeListener = listener;
    }

    //跳转在线监听
    public interface OnOnlineListener{
        public void onItemPlay(RemotePlayBean item);
    }

    public void setOnOnlineListener(OnOnlineListener listener)
    {
        onlineListener = listener;
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Must be called after construction, since it needs the adapter built in init; the adapter
     * uses the flag to switch between local and online item display.
     */
    public void setNativeState(boolean is_native)
    {
        nativeMode = is_native;
        adapter.setLocal(nativeMode);
    }

    public VideoRecommendWidget(Context context) {
        super(context);
        init(context);
    }

    public VideoRecommendWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoRecommendWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; inflates the layout into this view, starts hidden and
     * wires the replay button and item clicks.
     */
    private void init(Context c)
    {
        dimensionHelper = DimenHelper.getInstance();
        context = c;
        loading = false;
        inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutRes2.vb_video_player_recommend_layout, this);
        setVisibility(RelativeLayout.GONE);

        recyclerView = (MzRecyclerView)findViewById(AppResources.IdRes2.recommend_recycler_view);
        notifyText = (TextView)findViewById(AppResources.IdRes2.recommend_notify);
        replayLayout = (LinearLayout)findViewById(AppResources.IdRes2.recommend_replay);
        // Replay hides the overlay before telling the player to replay with a loading indicator;
        // with no player listener the click does nothing at all.
        replayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerListener!=null)
                {
                    hide();
                    playerListener.onPlayerReplay(true);
                }
            }
        });
        replayImage = (ImageView)findViewById(AppResources.IdRes2.replay_img);
        replayText = (TextView)findViewById(AppResources.IdRes2.replay_tv);

        // recommendItems may still be null here if nothing has loaded yet; the list reaches the
        // adapter later through setItems.
        adapter = new RecommendAdapter(context, recommendItems);
        itemDecoration = new PaddingItemDecoration(false,false);
        layoutManager = new LinearLayoutManager(c,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new PaddingItemDecoration(false,false));
        // The position is used for both recommendItems and lastRecommendBean.itemBeanList, which
        // relies on onRecommendLoaded building them in the same order.
        recyclerView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if(context!=null && recommendItems!=null && recommendItems.size()>0) {
                    // The trailing main-page entry is checked first, because its position equals
                    // itemBeanList.size() and would be out of range for that list.
                    if(recommendItems.get(position).isAutoPlay())
                    {
                        hide();
                        Intent hotIntent = new Intent();
                        hotIntent.setAction("com.meizu.media.video.action.MAIN");
                        // NEW_TASK is set because context may be a non-activity context.
                        hotIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(hotIntent);
                        if(playerListener!=null)
                            playerListener.onMoreClick();
                    }
                    else if (lastRecommendBean!=null && lastRecommendBean.itemBeanList.size() > 0) {
                        TemplateContentBean item = lastRecommendBean.itemBeanList.get(position);
                        // Stays null when the item is not marked as a recommendation; otherwise it
                        // is "id:type", using the vid for media type "2" and the aid for
                        // everything else.
                        String recommendType = null;

                        if(item.isRecommend()){
                            if(StringUtils.equals(item.getcMediaType(), "2")){
                                recommendType = item.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
                            } else {
                                recommendType = item.getcAid() + ":"
                                        + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
                            }
                        }

                        if (nativeMode) {
                            PlayerOutData.getInstance().setFullScreen(false);
                            StatsProxy.getInstance().reportRecommendView(context, lastRecommendBean,"本地播放推荐页",recommendType);
                        }

                        // In full screen the overlay only hides and posts a refresh event, and
                        // only off a mobile network; on mobile data nothing more happens after
                        // hiding.
                        if (PlaybackManager.getInstance().fullScreen) {

                            hide();
                            if(!CommonUtil.isMobileType(CommonUtil.getNetworkFlags(AppContextHolder.getContext())))
                            {
                                EventCast.getInstance().post("RefreshRecommendUiEvent", item,nativeMode, true, true);
                            }

                        } else {
                            if (!nativeMode) {
                                StatsProxy.getInstance().reportRecommendView(context, lastRecommendBean,"在线播放推荐页",recommendType);
                            }

                            // Native mode builds an intent that describes the selected item for
                            // the native-open listener; the widget does not start the intent
                            // itself.
                            if (nativeMode) {
                                String channelProgramName = item.getcTitle();
                                Intent intent = new Intent();
                                intent.putExtra("channelType", item.getcMediaType());
                                intent.putExtra("aid", item.getcAid());
                                intent.putExtra("vid", item.getcVid());
                                intent.putExtra("channelProgramName",channelProgramName);
                                intent.putExtra("sourceTypeStr", RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
                                intent.putExtra("preFromPage", "本地播放推荐页");
                                // For media type "2" the intent also carries
                                // onlyCurrentVideo=false; for other types the extra is left out.
                                if(StringUtils.equals(item.getcMediaType(), "2")){
                                    intent.putExtra("onlyCurrentVideo", false);
                                }
                                intent.putExtra("isProxyId",true);
                                hide();
                                // Starts as the widget context; if an activity was set, that
                                // activity is finished first and then passed on as the context.
                                Context finalContext = context;
                                if (activity!=null) {
                                    activity.finish();
                                    finalContext = activity;
                                }
                                if (playerListener!=null)
                                    playerListener.onMoreClick();
                                if (nativeListener!=null)
                                    nativeListener.onNativeOpen(finalContext, intent);
                            } else {
                                hide();
                                if (onlineListener!=null)
                                    onlineListener.onItemPlay(recommendItems.get(position));
                            }
                        }

                        // Each branch above calls hide(), so the view is GONE and this block runs
                        // after every handled click, resetting the widget to online mode. In
                        // native mode it also clears the shared list, so hasRecommendData turns
                        // false.
                        if(!isShown())
                        {
                            if(nativeMode) {
                                loading = false;
                                recommendItems.clear();
                            }
                            nativeMode = false;
                            adapter.setLocal(nativeMode);
                        }
                    }
                }

            }
        });
    }
    /**
     * fullscreen or F_mode picks the compact layout: notify text hidden, 12sp replay text, the
     * small icon and the F dimensions. Otherwise isHorizontal picks between the landscape and
     * portrait dimension sets, both with 16sp text and a visible notify text. Each layout-params
     * object is null-checked because the views may not be attached yet.
     */
    public void setLayoutType(boolean fullscreen,boolean F_mode,boolean isHorizontal)
    {
        fullLayout = fullscreen;
        // Default replay-button sizes; the compact branch overwrites all four before they are
        // applied below.
        int ly_height = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_ly_height);
        int ly_radus = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_ly_raduis);
        int title_padding = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_title_padding);
        int img_right_margin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_img_right_margin);

        android.widget.RelativeLayout.LayoutParams param_root = (android.widget.RelativeLayout.LayoutParams)this.getLayoutParams();
        android.widget.LinearLayout.LayoutParams param_notiy = (android.widget.LinearLayout.LayoutParams)notifyText.getLayoutParams();
        android.widget.LinearLayout.LayoutParams param_replay = (android.widget.LinearLayout.LayoutParams)replayLayout.getLayoutParams();
        android.widget.LinearLayout.LayoutParams param_img = (LinearLayout.LayoutParams)replayImage.getLayoutParams();
        android.widget.LinearLayout.LayoutParams param_tv = (LinearLayout.LayoutParams)replayText.getLayoutParams();
        android.widget.LinearLayout.LayoutParams param_recycler = (android.widget.LinearLayout.LayoutParams)recyclerView.getLayoutParams();

        if(F_mode || fullscreen)
        {
            notifyText.setVisibility(GONE);
            replayText.setTextSize(12);
            replayImage.setImageResource(AppResources.DrawableRes2.vb_ic_recommed_replay_small);
            if(param_root!=null)
            {
                if(fullscreen)
                    param_root.topMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_F_top_padding);
                else
                    param_root.topMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_mini_top_padding);
            }
            if(param_notiy!=null)
                param_notiy.leftMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_F_left_padding);
            if(param_replay!=null)
            {
                if(fullscreen)
                    param_replay.topMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_F_top_padding);
                else
                    param_replay.topMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_mini_top_padding);
            };
            if(param_recycler!=null) {
                param_recycler.height = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_image_F_height);
                param_recycler.leftMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_margin_left);
            }

            ly_height = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_ly_F_height);
            ly_radus = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_ly_F_radius);
            title_padding = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_title_F_padding);
            img_right_margin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_img_F_right_margin);
        }
        else{
            notifyText.setVisibility(VISIBLE);
            replayText.setTextSize(16);
            replayImage.setImageResource(AppResources.DrawableRes2.vb_ic_recommed_replay);
            if(isHorizontal){
                if(param_root!=null) {
                    // Only the landscape top margin depends on nativeMode; the portrait and
                    // compact margins do not.
                    if(nativeMode)
                        param_root.topMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_H_top_padding_native);
                    else
                        param_root.topMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_H_top_padding);
                }
                if(param_notiy!=null)
                    param_notiy.leftMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_H_left_padding);
                if(param_replay!=null)
                    param_replay.topMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_H_top_padding);

                if(param_recycler!=null) {
                    param_recycler.height = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_image_height);
                    param_recycler.topMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recycleview_H_margintop);
                    param_recycler.leftMargin = 0;
                }
            }
            else{
                if(param_root!=null)
                    param_root.topMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_V_top_padding);
                if(param_notiy!=null)
                    param_notiy.leftMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_V_left_padding);
                if(param_replay!=null)
                    param_replay.topMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_replay_V_top_padding);

                if(param_recycler!=null) {
                    param_recycler.height = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_image_height);
                    param_recycler.topMargin = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recycleview_V_margintop);
                    param_recycler.leftMargin = 0;
                }
            }

        }
        if(param_img!=null) {
            param_img.leftMargin = title_padding;
            param_img.rightMargin = img_right_margin;
        }
        if(param_tv!=null) {
            param_tv.rightMargin = title_padding;
        }

        // The margins were changed on the existing params objects; setting them again asks the
        // views to lay out with the new values.
        replayImage.setLayoutParams(param_img);
        replayText.setLayoutParams(param_tv);
        GradientDrawable shape = ImageLoader.createCornerRadius(ly_radus);
        // The replay button background is a rounded shape with a 2px stroke; ly_radus and
        // ly_height come from whichever branch ran.
        shape.setStroke(2, resources.getColor(AppResources.ColorRes2.vb_video_play_expend_text_color));
        if(param_replay!=null)
            param_replay.height = ly_height;
        // The decoration gets F_mode and isHorizontal but not fullscreen, so a full-screen call
        // without F_mode still uses the landscape or portrait item gaps.
        itemDecoration.update(F_mode,isHorizontal);
        notifyText.setLayoutParams(param_notiy);
        // Padding the list by the notify text's left margin lines the first card up with that
        // text; with clipToPadding off, scrolled cards still draw into the padding.
        if(param_notiy!=null)
            recyclerView.setPadding(param_notiy.leftMargin,0,0,0);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutParams(param_recycler);

        // Scrolls back to the first card and reloads the items without notifying, because the
        // layout and column mode changed.
        layoutManager.scrollToPosition(0);

        adapter.setItems(recommendItems,false);
        adapter.setSingleColumn(F_mode||fullscreen);
        replayLayout.setLayoutParams(param_replay);
        replayLayout.setBackground(shape);

        setLayoutParams(param_root);
    }
    /**
     * Fills the adapter from the shared data only when it has none yet; otherwise it keeps the
     * items it already has.
     */
    public void show()
    {
        if(adapter!=null && !adapter.hasData())
        {
            adapter.setItems(recommendItems,true);
            adapter.setRecommendBean(lastRecommendBean);
        }
        if(layoutManager!=null)
            layoutManager.scrollToPosition(0);
        setVisibility(RelativeLayout.VISIBLE);
    }

    public void hide()
    {
        setVisibility(RelativeLayout.GONE);
    }

    /**
     * Besides dropping this view's references, this clears the static data that other instances
     * share and removes the pending ten-minute refresh message.
     */
    public void release()
    {
        context = null;
        activity = null;
        disposables.clear();
        if(lastRecommendBean!=null)
            lastRecommendBean = null;
        if(recommendItems!=null) {
            recommendItems.clear();
            recommendItems = null;
        }
        handler.removeMessages(100);
    }

    /*==========================================Recommend数据加载===============================================*/
    public void loadRecommend(String vid,int index)
    {
        if(OnlineModeManager.getInstance().isOnlineMode())
        {
            Log.d("RecommentWidget","video getRecommendData first");
            loading = true;
            videoId = vid;
            requestIndex = index;
            retryCount = 0;
            getRecommend();
            handler.sendEmptyMessageDelayed(100, 10 * 60 * 1000);
        }
    }

    /**
     * The request runs on the io scheduler and its results arrive on the main thread, where the
     * adapter and listeners are updated.
     */
    private void getRecommend()
    {
        Disposable disposable = getRecommendByPlayer().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ResultPersonaliseRecommendBean<TemplateContentBean>>() {
                    @Override
                    public void onNext(ResultPersonaliseRecommendBean<TemplateContentBean> result) {
                        onRecommendLoaded(result);
                    }

                    // The shared list is replaced by a new empty one before the result is checked,
                    // so a failed or empty response also clears the old items. Each content bean
                    // becomes one item stamped with the same time, which the ten-minute check
                    // later reads. One trailing main-page entry is added only in native mode, off
                    // Flyme devices and when features are not restricted.
                    public void onRecommendLoaded(ResultPersonaliseRecommendBean<TemplateContentBean> result){
                        recommendItems = new ArrayList<>();
                        lastRecommendBean = result;
                        long now = System.currentTimeMillis();
                        if(lastRecommendBean!=null) {
                            if(lastRecommendBean.itemBeanList!=null && lastRecommendBean.itemBeanList.size()>0)
                            {
                                for (TemplateContentBean contentBean : lastRecommendBean.itemBeanList) {
                                    RemotePlayExtras item = new RemotePlayExtras();
                                    item.setLastUpdateTime(now);
                                    item.setAutoPlay(false);

                                    item.setSource(contentBean.getcImageUrl());
                                    item.setExtraInfo(contentBean.getcTitle());
                                    item.setLabel(contentBean.getSubTitle());
                                    item.setFromRecommendPage(true);
                                    //增加数据
                                    String preFromPage = "在线播放推荐页";
                                    String mFromPage = "播放页";
                                    if(VideoPlayerData.getInstance().isFloating) {
                                        mFromPage = "悬浮窗播放页";
                                    }
                                    if(nativeMode){
                                        preFromPage = "本地播放推荐页";
                                    } else {
                                        item.setDetailVideo(true);
                                    }
                                    item.setmPreFromPage(preFromPage);
                                    item.setmFromPage(mFromPage);
                                    item.setmAid(contentBean.getcAid());
                                    item.setmVid(contentBean.getcVid());
                                    item.setmChannelType(contentBean.getcMediaType());
                                    item.setmDetailSource(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
                                    item.setNeedGetDetail(true);
                                    // In native mode an item is marked as coming from elsewhere
                                    // unless playback started from the local video page.
                                    if(nativeMode){
                                        if(!StringUtils.equals(VideoPlayerData.getPlaySourceName(VideoPlayerData.getInstance().retryCount),"本地视频页"))
                                            item.setFromOthers(true);
                                    }

                                    item.setVideoTitle(contentBean.getcTitle());
                                    recommendItems.add(item);
                                }
                                // trailing entry that opens the main page
                                if(!CommonUtil.isFlymeDevice() && !FeatureUtils.isRestricted() && nativeMode)
                                {
                                    RemotePlayExtras item = new RemotePlayExtras();
                                    item.setLastUpdateTime(now);
                                    item.setAutoPlay(true);
                                    recommendItems.add(item);
                                }

                                Log.d("RecommentWidget", "video get Recommenddata num:" + recommendItems.size());
                                adapter.setItems(recommendItems, true);
                                adapter.setRecommendBean(lastRecommendBean);
                                // With at least one bean the list is never empty here, so this
                                // reports true.
                                loadFinishListener.onLoadFinish(recommendItems.size()>0);
                            }else if(MZUtil.ifCodeNormal(lastRecommendBean.status)){
                                loadFinishListener.onLoadFinish(false);
                            } else {
                                Log.d("RecommentWidget", "video onPostExecute server return: " + lastRecommendBean.status);
                                // Any other status is retried: 0 becomes 1, then 1 becomes 2, and
                                // a third failure stops, so there are at most three requests per
                                // loadRecommend. When the retries run out, the listener is not
                                // called.
                                if (retryCount < 2) {
                                    retryCount++;
                                    getRecommend();
                                }
                            }
                        }
                    }

                    // An error ends the load and reports no data to the listener.
                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("RecommentWidget", "video getRecommendData error: " + throwable);
                        loading = false;
                        loadFinishListener.onLoadFinish(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        disposables.add(disposable);
    }

    /**
     * The work is deferred, so it runs on the subscribing io thread. It fetches the MZ_MIX config
     * first and asks for recommendations only when the play source counts as a previous page.
     * Otherwise the supplier returns null, which RxJava's defer reports as an error, so it reaches
     * onError and is reported as no data.
     */
    private Observable<ResultPersonaliseRecommendBean<TemplateContentBean>> getRecommendByPlayer() {
        return Observable.defer(new Callable<ObservableSource<? extends ResultPersonaliseRecommendBean<TemplateContentBean>>>() {
            @Override
            public ObservableSource<? extends ResultPersonaliseRecommendBean<TemplateContentBean>> call() throws Exception {
                Observable<ResultPersonaliseRecommendBean<TemplateContentBean>> recommend = null;
                Log.d("RecommentWidget", "video call: ");
                String mPlayVideoSource = VideoPlayerData.getPlaySourceName(VideoPlayerData.getInstance().retryCount);
                RequestManagerBusiness.getInstance().getConfig(RequestManagerBusiness.SourceType.MZ_MIX, null);
                if (CommonUtil.isPrePage(mPlayVideoSource)) {
                    try {
                        // videoId is replaced by its UTF-8 URL-encoded form, which stays in the
                        // field for later calls.
                        videoId = URLEncoder.encode(videoId, "UTF-8");
                        URLEncoder.encode(mPlayVideoSource, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recommend = Observable.just(RequestManagerBusiness.getInstance()
                            .getRecommendProxyByPlayer(RequestManagerBusiness.SourceType.MZ_MIX, "0", null));
                }
                return recommend;
            }
        });
    }

    /**
     * Spaces the horizontal cards. The first card gets no left gap, each later card gets a left
     * gap, and the last card also gets a trailing right padding. Which dimension set it uses
     * depends on the mode flags set by update.
     */
    private class PaddingItemDecoration extends RecyclerView.ItemDecoration
    {
        private boolean fullMode = false;
        private boolean isHorizontal = false;
        /**
         * Starts with both flags false, so until setLayoutType calls update the portrait spacing
         * is used.
         */
        PaddingItemDecoration(boolean F_mode,boolean horizontal)
        {
            fullMode = F_mode;
            isHorizontal = horizontal;
        }
        public void update(boolean F_mode,boolean horizontal)
        {
            fullMode = F_mode;
            isHorizontal = horizontal;
        }
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Resets the rectangle first, since the same Rect may be reused across views.
            outRect.set(0, 0, 0, 0);
            // The total comes from the adapter, not from the visible children, so the last-item
            // check matches the real last position.
            int childCount = adapter.getItemCount();
            int pos = parent.getChildAdapterPosition(view);
            if(fullMode)
            {
                // pos==0 is checked before the last-item case, so a single-item list gets no right
                // padding. With three items, position 0 gets left 0, position 1 gets the item gap,
                // and position 2 gets the item gap plus the right padding.
                if(pos==0)
                {
                    outRect.left = 0;
                }
                else if(pos==childCount-1)
                {
                    outRect.left = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_F_item_padding);
                    outRect.right = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_F_right_padding);
                }
                else
                {
                    outRect.left = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_F_item_padding);
                }
            }
            else if(isHorizontal)
            {
                if(pos==0)
                {
                    outRect.left = 0;
                }
                else if(pos==childCount-1)
                {
                    outRect.left = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_H_item_padding);
                    outRect.right = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_H_right_padding);
                }
                else
                {
                    outRect.left = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_H_item_padding);
                }
            }
            else
            {
                if(pos==0)
                {
                    outRect.left = 0;
                }
                else if(pos==childCount-1)
                {
                    // In the portrait case the item gap comes from ScaledResources instead of
                    // DimenHelper, while the right padding still uses DimenHelper.
                    outRect.left = ScaledResources.getResources().getDimensionPixelOffset(AppResources.Dimen.vb_video_player_recommend_V_item_padding);
                    outRect.right = dimensionHelper.getPixelSize(AppResources.Dimen.vb_video_player_recommend_V_right_padding);
                }
                else
                {
                    outRect.left = ScaledResources.getResources().getDimensionPixelOffset(AppResources.Dimen.vb_video_player_recommend_V_item_padding);
                }
            }

        }
    }
}
