/*
 * A floating guide banner that tracks the download, install and open lifecycle of a companion
 * video app, driven by the SVideoGuideBusiness singleton. At construction the widget registers
 * itself with EventCast and installs an IDiscoverListener; the business side pushes a
 * DiscoveryBean, asks for the slot images to load, and reports state changes. State changes are
 * posted to a main-looper Handler, which calls setState to swap the background, text and close
 * button. Taps route by the current state into the install dialog, the network dialog, the
 * download calls or an external open intent. Auto-hide timers share that same handler, and
 * onDetachedFromWindow clears them and unregisters.
 */
package com.meizu.media.video.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.common.widget.LoadingTextView;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.SVideoGuideBusiness;
import com.meizu.media.video.base.online.data.SVideoGuideBusiness.State;
import com.meizu.media.video.base.online.ui.bean.shortbean.DiscoveryBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.InnerBean;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;

import flyme.support.v7.app.AlertDialog;

import java.util.Random;

public class SVideoGuideWidget extends FrameLayout implements View.OnClickListener {

    /**
     * Set through setIsDiscoverpage; when true, a network reconnect re-initialises the guide info.
     */
    private boolean discoverPage = false;
    private ImageView bgImage;
    private ImageView closeButton;
    /**
     * Filled asynchronously by loadSlotImage callbacks, so each may still be null when setState or
     * buildAnimation runs; a null drawable leaves the background empty.
     */
    private Drawable beforeDrawable;
    private Drawable installingDrawable;
    private Drawable installedDrawable;
    private Drawable remindDrawable;
    /**
     * Built lazily by buildAnimation from beforeDrawable and installingDrawable; it stays null
     * until both of those images have loaded.
     */
    private AnimationDrawable animation;
    private LoadingTextView loadingText;
    /**
     * Keeps the frame animation from being rebuilt; reset to false on detach so a reattached
     * widget builds a fresh one.
     */
    private boolean animationBuilt = false;
    /**
     * Fallback labels used when the matching InnerBean has no title list or an empty one.
     */
    private String defaultGuideText = "发现更多有趣视频";
    private String installingDefaultText = "正在安装趣视频";
    private String openDefaultText = "打开趣视频";

    /**
     * Every public entry point (show, setState, setCurrentIndex) is a no-op until the listener has
     * delivered this bean.
     */
    private DiscoveryBean discoveryBean;
    private InnerBean beforeBean;
    private InnerBean remindBean;
    private InnerBean installingBean;
    private InnerBean installedBean;

    /**
     * Read by onClick, the network receiver and the visibility hooks to pick behaviour; the
     * listener writes it from outside and then posts MSG_SET_STATE to render it.
     */
    private State state = State.GUIDE;

    /**
     * Selects which drawable field an image load fills and which target size is requested.
     */
    private enum GuideImageSlot {BEFORE, REMIND, INSTALLING, INSTALLED};



    public SVideoGuideWidget(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SVideoGuideWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SVideoGuideWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this frame, wires the close and whole-widget click handlers, and
     * registers both the EventCast receiver and the business listener. The handler field
     * initialiser has already run before this body, so the posts inside the listener callbacks
     * have a handler to use.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_sv_guide_layout, this);
        bgImage = (ImageView) findViewById(AppResources.IdRes2.sv_guide_bg);
        closeButton = (ImageView) findViewById(AppResources.IdRes2.sv_guide_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing while paused also asks the business to delete the partial download, so a
                // later guide does not resume from a stale file.
                hide();
                if (state == State.PAUSEDOWNLOAD) {
                    SVideoGuideBusiness.getInstance().deleteDownload();
                }
                if (handler != null) {
                    handler.removeCallbacks(null);
                }
            }
        });
        loadingText = (LoadingTextView) findViewById(AppResources.IdRes2.sv_guide_loading_text);
        // Starts the text static; only the DOWNLOADING and INSTALLING states start its animator.
        loadingText.stopAnimator();
        setOnClickListener(this);
        EventCast.getInstance().register(this);
        SVideoGuideBusiness.getInstance().setIDiscoverListener(new SVideoGuideBusiness.IDiscoverListener() {
            @Override
            public void setBean(DiscoveryBean bean) {
                discoveryBean = bean;
            }

            // May be called off the UI thread, so it only records the state and lets the
            // main-looper handler apply it. If several changes are posted quickly, each message
            // renders whatever state is current when it is handled.
            @Override
            public void setGuideState(State newState) {
                state = newState;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_SET_STATE);
                }
            }

            // After a successful install the banner stays up for 10 seconds, giving time to tap
            // OPEN, and then hides.
            @Override
            public void installSuccess() {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_HIDE, 10000);
                }
            }

            @Override
            public void installFail() {
                hide();
            }

            // Loads images only when all four InnerBeans are present; if any is missing, no slot
            // is loaded at all. Each URL is fetched independently, so the drawables can arrive in
            // any order.
            @Override
            public void loadImage() {
                if (discoveryBean == null) {
                    Log.d("SVideoGuideWidget", "setIDiscoverListener loadImage mDiscoveryBean NULL");
                    return;
                }
                beforeBean = discoveryBean.getBefore();
                remindBean = discoveryBean.getRemind();
                installingBean = discoveryBean.getInstalling();
                installedBean = discoveryBean.getInstalled();

                if (beforeBean == null || remindBean == null || installingBean == null || installedBean == null) {
                    return;
                }
                String imgBefore = beforeBean.getImg();
                String imgRemind = remindBean.getImg();
                String imgInstalling = installingBean.getImg();
                String imgInstalled = installedBean.getImg();
                loadSlotImage(imgBefore, GuideImageSlot.BEFORE);
                loadSlotImage(imgRemind, GuideImageSlot.REMIND);
                loadSlotImage(imgInstalling, GuideImageSlot.INSTALLING);
                loadSlotImage(imgInstalled, GuideImageSlot.INSTALLED);
            }
        });
    }

    /**
     * Delivered through EventCast under this tag. On a network recognised by hasWifiFlag, a paused
     * download resumes; on a network recognised by isMmsType, or on disconnect, a running download
     * is paused.
     */
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isAvailable) {

        Log.d("SVideoGuideWidget", "video onNetWorkChange isAvailable = " + isAvailable);
        if (isAvailable) {
            if (discoverPage) {
                SVideoGuideBusiness.getInstance().initInfo(true, "", "", true);
            }

            if (CommonUtil.hasWifiFlag(CommonUtil.getNetworkFlags(getContext()))) {
                if (state == State.PAUSEDOWNLOAD) {
                    SVideoGuideBusiness.getInstance().startDownload();
                }
            } else if (CommonUtil.isMmsType(CommonUtil.getNetworkFlags(getContext()))) {
                if (state == State.DOWNLOADING) {
                    SVideoGuideBusiness.getInstance().pauseDownload();
                }
            }
        } else {
            if (state == State.DOWNLOADING) {
                SVideoGuideBusiness.getInstance().pauseDownload();
            }
        }
    }

    // Alternates the before and installing images while downloading or installing.
    private void buildAnimation() {
        // Safe to call repeatedly: it returns early until both source images have loaded, and
        // after that returns because the animation already exists.
        if (animationBuilt || installingDrawable == null
                || beforeDrawable == null) {
            return;
        }
        animationBuilt = true;
        // Eighteen frames alternate between the two images with a total duration of 2291 ms per
        // cycle. AnimationDrawable is not one-shot by default, so the cycle loops until stop is
        // called.
        animation = new AnimationDrawable();
        animation.addFrame(installingDrawable, 280);
        animation.addFrame(beforeDrawable, 96);
        animation.addFrame(beforeDrawable, 64);
        animation.addFrame(installingDrawable, 64);
        animation.addFrame(beforeDrawable, 96);
        animation.addFrame(installingDrawable, 580);
        animation.addFrame(beforeDrawable, 96);
        animation.addFrame(installingDrawable, 96);
        animation.addFrame(beforeDrawable, 64);
        animation.addFrame(installingDrawable, 64);
        animation.addFrame(beforeDrawable, 96);
        animation.addFrame(installingDrawable, 280);
        animation.addFrame(beforeDrawable, 96);
        animation.addFrame(installingDrawable, 20);
        animation.addFrame(beforeDrawable, 20);
        animation.addFrame(installingDrawable, 90);
        animation.addFrame(beforeDrawable, 100);
        animation.addFrame(beforeDrawable, 89);
    }

    /**
     * Refuses to show before the bean arrives; otherwise it logs impression event 1 for the
     * discovery channel page and becomes visible.
     */
    public void show() {
        if (discoveryBean == null) {
            Log.d("SVideoGuideWidget", "show mDiscoveryBean NULL");
            return;
        }
        StatsProxy.getInstance().reportPlaybackEvent(1, "发现频道页", SVideoGuideBusiness.getInstance().getPluginPackageName(), true, "", "");
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);

    }

    /**
     * Tap handling depends on the state. In GUIDE, a network recognised by isMobileType gets the
     * no-WLAN dialog and any other network gets the install dialog. OPEN launches the installed
     * app. PAUSEDOWNLOAD either asks about the network or resumes directly. Taps in DOWNLOADING
     * and INSTALLING do nothing. Each handled branch cancels the pending auto-hide.
     */
    @Override
    public void onClick(View v) {
        Log.d("SVideoGuideWidget", "video onClick() ");
        if (state == State.GUIDE) {
            if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(getContext()))) {
                showDownloadDialog(true);
            } else {
                showInstallDialog();
            }
            handler.removeMessages(MSG_HIDE);
        } else if (state == State.OPEN) {
            hide();
            // The open URL is sent as an ACTION_VIEW intent with NEW_TASK, which is needed because
            // the context may not be an Activity. Any failure, such as no activity resolving the
            // URI, is swallowed and the widget stays hidden.
            try {
                String openUrl = SVideoGuideBusiness.getInstance().getPackageNameOpenUrl();
                Intent result = new Intent();
                result.setAction("android.intent.action.VIEW");
                result.setData(Uri.parse(openUrl));
                result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(result);
            } catch (Exception e) {

            }
            // Event 3 is recorded even when startActivity threw, because the catch block falls
            // through to this line.
            StatsProxy.getInstance().reportPlaybackEvent(3, "发现频道页", SVideoGuideBusiness.getInstance().getPluginPackageName(), true, "", "");
            handler.removeMessages(MSG_HIDE);
        } else if (state == State.PAUSEDOWNLOAD) {
            if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(getContext()))) {
                showDownloadDialog(true);
            } else if (CommonUtil.isMmsType(CommonUtil.getNetworkFlags(getContext()))) {
                showDownloadDialog(false);
            } else {
                SVideoGuideBusiness.getInstance().startDownload();
            }
            handler.removeMessages(MSG_HIDE);
        }
    }

    /**
     * Applies a state to the views and also stores it, so a direct call changes later click
     * behaviour too. Title lists are sampled at random: a remote list of three titles gives
     * nextInt(3), which picks index 0, 1 or 2 on each call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setState(State state) {
        if (discoveryBean == null) {
            Log.d("SVideoGuideWidget", "video setState() mDiscoveryBean null");
            return;
        }
        this.state = state;
        Log.d("SVideoGuideWidget", "video setState() " + state);
        switch (state) {
            case GUIDE:
                if (animation != null) {
                    animation.stop();
                }
                bgImage.setBackground(beforeDrawable);
                loadingText.setLoadingTextColor(getResources().getColor(AppResources.ColorRes2.vb_sv_guide_text_color));
                String tvContent = defaultGuideText;
                if (beforeBean != null && beforeBean.getTitle() != null && !beforeBean.getTitle().isEmpty()) {
                    Random random = new Random();
                    int number = random.nextInt(beforeBean.getTitle().size());
                    tvContent = beforeBean.getTitle().get(number);
                }
                Log.d("SVideoGuideWidget", "GUIDE tvContent = " + tvContent);
                loadingText.setLoadText(tvContent);
                loadingText.stopAnimator();
                loadingText.invalidate();
                closeButton.setVisibility(View.VISIBLE);
                break;
            case INSTALLING:
                // If either image is still missing, animation stays null and setBackground(null)
                // clears the background; a later DOWNLOADING or INSTALLING call retries the build.
                buildAnimation();
                bgImage.setBackground(animation);
                if (animation != null) {
                    animation.start();
                }
                String tvInstallingContent = installingDefaultText;
                if (installingBean != null && installingBean.getTitle() != null && !installingBean.getTitle().isEmpty()) {
                    Random random = new Random();
                    int number = random.nextInt(installingBean.getTitle().size());
                    tvInstallingContent = installingBean.getTitle().get(number);
                }
                Log.d("SVideoGuideWidget", "INSTALLING tvContent = " + tvInstallingContent);
                loadingText.setLoadText(tvInstallingContent);
                loadingText.setLoadingTextColor(getResources().getColor(AppResources.ColorRes2.vb_sv_guide_text_color));
                loadingText.startAnim();
                loadingText.invalidate();
                closeButton.setVisibility(View.GONE);
                break;
            case OPEN:
                if (animation != null) {
                    animation.stop();
                }
                String tvinstalledContent = openDefaultText;
                if (installedBean != null && installedBean.getTitle() != null && !installedBean.getTitle().isEmpty()) {
                    Random random = new Random();
                    int number = random.nextInt(installedBean.getTitle().size());
                    tvinstalledContent = installedBean.getTitle().get(number);
                }
                Log.d("SVideoGuideWidget", "OPEN tvContent = " + tvinstalledContent);
                bgImage.setBackground(installedDrawable);
                loadingText.setLoadText(tvinstalledContent);
                // OPEN and PAUSEDOWNLOAD use white text over their images, while the other states
                // use the guide text colour.
                loadingText.setLoadingTextColor(getResources().getColor(AppResources.ColorRes2.vb_white_color));
                loadingText.stopAnimator();
                loadingText.invalidate();
                closeButton.setVisibility(View.VISIBLE);

                break;
            case DOWNLOADING:
                buildAnimation();
                bgImage.setBackground(animation);
                if (animation != null) {
                    animation.start();
                }
                // The download labels are built from the business app name rather than from the
                // bean titles.
                loadingText.setLoadText("正在下载" + SVideoGuideBusiness.getInstance().getAppName());
                loadingText.setLoadingTextColor(getResources().getColor(AppResources.ColorRes2.vb_sv_guide_text_color));
                loadingText.startAnim();
                loadingText.invalidate();
                closeButton.setVisibility(View.GONE);
                break;
            case PAUSEDOWNLOAD:
                if (animation != null) {
                    animation.stop();
                }
                bgImage.setBackground(beforeDrawable);
                loadingText.setLoadText("继续下载" + SVideoGuideBusiness.getInstance().getAppName());
                loadingText.setLoadingTextColor(getResources().getColor(AppResources.ColorRes2.vb_white_color));
                loadingText.stopAnimator();
                loadingText.invalidate();
                closeButton.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Empty URLs are skipped, leaving that drawable null. The REMIND image is requested at the
     * dialog's dimensions and the other slots at the banner's. Because a drawable that arrives
     * later is not pushed to views already rendered, it only appears on the next setState or
     * dialog.
     */
    private void loadSlotImage(String url, final GuideImageSlot slot) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        int width = DimenHelper.getInstance().getDimensionPixelSize(AppResources.Dimen.vb_sv_guide_img_width);
        int height = DimenHelper.getInstance().getDimensionPixelSize(AppResources.Dimen.vb_sv_guide_img_height);
        if (slot == GuideImageSlot.REMIND) {
            width = DimenHelper.getInstance().getDimensionPixelSize(AppResources.Dimen.vb_sv_guide_dialog_img_width);
            height = DimenHelper.getInstance().getDimensionPixelSize(AppResources.Dimen.vb_sv_guide_dialog_img_height);
        }
        ImageLoader.loadDrawable(AppContextHolder.getAppContext(), url, width, height, new ImageLoader.DrawableCallback() {
            @Override
            public void onLoaded(Drawable icon) {
                switch (slot) {
                    case BEFORE:
                        beforeDrawable = icon;
                        break;
                    case REMIND:
                        remindDrawable = icon;
                        break;
                    case INSTALLING:
                        installingDrawable = icon;
                        break;
                    case INSTALLED:
                        installedDrawable = icon;
                        break;
                }
            }
        });
    }

    /**
     * Stores the flag and calls isAppInstall on the business singleton; the return value is not
     * used here.
     */
    public void setIsDiscoverpage(boolean isDiscoverpage) {
        discoverPage = isDiscoverpage;
        SVideoGuideBusiness.getInstance().isAppInstall();
    }

    /**
     * Shows the banner when the scroll index reaches a configured trigger position. Each position
     * fires once because it is overwritten with 0 in the bean's own array. For example, positions
     * {5, 12} with index 6 fire only 5, and index 13 then fires 12. isShown is checked only before
     * the loop, so one call that passes several positions shows the banner and posts a 30-second
     * hide once for each.
     */
    public void setCurrentIndex(int currentIndex) {
        if (discoveryBean == null) {
            return;
        }
        if (!discoveryBean.isOpen()) {
            Log.d("SVideoGuideWidget", "setCurrentIndex guide hide");
            return;
        }

        if (!isShown() && SVideoGuideBusiness.getInstance().isNeedShow() && discoveryBean.getPositions() != null) {
            for (int i = 0; i < discoveryBean.getPositions().length; i++) {
                int position = discoveryBean.getPositions()[i];
                Log.d("SVideoGuideWidget", "setCurrentIndex position = " + position);
                if (position != 0 && (currentIndex) >= position) {
                    discoveryBean.getPositions()[i] = 0;
                    // Re-renders the stored state, so the banner reflects any download progress
                    // made while it was hidden.
                    this.setState(state);
                    show();
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(MSG_HIDE, 30000);
                    }
                    // Records the time of this showing under interval_time in the interval
                    // preferences.
                    getContext().getSharedPreferences("interval", Context.MODE_PRIVATE).edit().putLong("interval_time", System.currentTimeMillis()).apply();
                }
            }
        }
    }

    /**
     * Cancels the auto-hide while the dialog is open; closing the dialog with its close button
     * re-arms a fresh 30-second hide. The remind drawable is applied once, when the dialog opens.
     */
    private void showInstallDialog() {
        if (handler != null) {
            handler.removeMessages(MSG_HIDE);
        }
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        View view = LayoutInflater.from(getContext()).inflate(
                AppResources.LayoutRes2.vb_dialog_installl, null);
        dialog.setView(view);
        dialog.show();
        ImageView bgImage = (ImageView) view.findViewById(AppResources.IdRes2.install_bg);
        bgImage.setBackground(remindDrawable);

        ImageView closeButton = (ImageView) view.findViewById(AppResources.IdRes2.close_dialog_id);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_HIDE, 30000);
                }
            }
        });

        TextView guideText = (TextView) view.findViewById(AppResources.IdRes2.install_guide_tv);
        // The button label starts as the default, is replaced by a random remind title, and is
        // replaced again by a size label such as the formatted getAppSize when isMmsType matches.
        // Both replacements require remindBean to be non-null.
        String tvContent = "立即安装";
        String guideContent = "";
        if (remindBean != null) {
            if (remindBean.getTitle() != null && !remindBean.getTitle().isEmpty()) {
                Random random = new Random();
                int number = random.nextInt(remindBean.getTitle().size());
                tvContent = remindBean.getTitle().get(number);
            }
            guideContent = remindBean.getDesc();
            if (CommonUtil.isMmsType(CommonUtil.getNetworkFlags(getContext()))) {
                tvContent = "流量安装（" + VideoUtils.formatBytes(SVideoGuideBusiness.getInstance().getAppSize()) + "）";
            }
            Log.d("SVideoGuideWidget", "showInstallDialog tvContent = " + tvContent);
        }
        guideText.setText(guideContent);


        TextView installText = (TextView) view.findViewById(AppResources.IdRes2.install_tv);
        installText.setText(tvContent);


        // The network is checked again at tap time, so a switch to a network matching isMobileType
        // after the dialog opened shows the no-WLAN dialog instead. Otherwise download-and-install
        // starts and event 2 is logged.
        installText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(getContext()))) {
                    showDownloadDialog(true);
                } else {
                    SVideoGuideBusiness.getInstance().downloadAndInstall();
                    StatsProxy.getInstance().reportPlaybackEvent(2, "发现频道页", SVideoGuideBusiness.getInstance().getPluginPackageName(), true, "", "");
                }
            }
        });
    }

    /**
     * With noWlan true the dialog is informational: a single OK button that only dismisses. With
     * false it warns about data use and offers continue and cancel.
     */
    private void showDownloadDialog(final boolean noWlan) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setIconAttribute(android.R.attr.alertDialogIcon);
        String content = "当前为移动网络,下载将消耗少量流量";
        String btnContent = "继续下载";
        if (noWlan) {
            content = "当前无 WLAN 网络";
            btnContent = "确定";
        }
        alertDialog.setTitle(content);
        alertDialog.setPositiveButton(btnContent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Continue re-checks the network, and downgrades to the no-WLAN dialog if it now
                // matches isMobileType. It resumes only a paused download, so continuing from any
                // other state just closes the dialog.
                if (!noWlan) {
                    if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(getContext()))) {
                        showDownloadDialog(true);
                    } else if (state == State.PAUSEDOWNLOAD) {
                        SVideoGuideBusiness.getInstance().startDownload();
                    }
                }
            }
        });

        if (!noWlan) {
            alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        alertDialog.show();
    }

    /**
     * Both messages go to this main-looper handler, so hide and setState always run on the UI
     * thread regardless of which thread posted them.
     */
    private static final int MSG_HIDE = 300;
    private static final int MSG_SET_STATE = 301;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    break;
                case MSG_SET_STATE:
                    // Uses the field value current at handling time, not a value captured when the
                    // message was posted.
                    setState(state);
                    break;
            }
        }
    };

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (state != State.INSTALLING && loadingText != null) {
                loadingText.stopAnimator();
            }
        } else {
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The null check on loadingText covers calls made before initView has assigned it.
        super.setVisibility(visibility);
        if (state != State.INSTALLING && loadingText != null) {
            loadingText.stopAnimator();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            if (state != State.INSTALLING && loadingText != null) {
                loadingText.stopAnimator();
            }
        } else {
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d("SVideoGuideWidget", "video onDetachedFromWindow");
        handler.removeCallbacksAndMessages(null);
        SVideoGuideBusiness.getInstance().onDestroy();
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        animationBuilt = false;
        EventCast.getInstance().unregister(SVideoGuideWidget.this);

        super.onDetachedFromWindow();
    }
}
