/*
 * Detail-page banner that guides the user to install or open a plugin app, driven by JSON messages
 * from OnlineEventDispatcher. Type-1 messages parse an InstallBean, cache its text configs and
 * preload the dialog image. Type-2 messages parse a GuideBean that either hides the view (301) or
 * stores a guide state (302), which the main-looper handler then renders through setState. Clicks
 * act on the stored state: install and confirmation dialogs, launching the plugin URL, or sending
 * numeric codes through VideoServiceHelper. setState renders nothing until a type-1 message has
 * supplied a detail section, so that message must arrive before a 302 can show anything.
 */
package com.meizu.media.video.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.a.OnlineEventDispatcher;
import com.meizu.media.video.base.online.ui.bean.shortbean.DetailBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.GuideBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.InnerBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.InstallBean;
import com.meizu.media.video.base.player.customview.LoadingView;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;

import flyme.support.v7.app.AlertDialog;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SVideoGuideDetailView extends FrameLayout implements View.OnClickListener {

    private LoadingView loadingView;
    private ImageView guideImage;
    private TextView tvContent;
    /**
     * The whole parsed install config. The app name, size, package and open-URL getters fall back
     * to defaults while it is null.
     */
    private InstallBean installBean;
    private DetailBean detailBean;
    /**
     * Each of these InnerBeans supplies a title list from which one entry is picked at random each
     * time the matching state is rendered.
     */
    private InnerBean beforeBean;
    /**
     * 弹窗配置
     */
    private InnerBean installDialogBean;
    private InnerBean installingBean;
    private InnerBean installedBean;
    /**
     * The last show flag passed to reportPlayState. It is forwarded with every stats event.
     */
    private boolean isShow = false;
    private boolean isShowSubscribe = false;
    /**
     * 是否请求过上报接口
     */
    private boolean hasRequested = false;

    public SVideoGuideDetailView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SVideoGuideDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SVideoGuideDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Guide state from the last 302 message. It starts at -1, which matches no case in onClick or
     * setState, so clicks do nothing until a state arrives.
     */
    private int state = -1;

    /**
     * Filled asynchronously by loadDialogImage. It stays null if the install dialog opens before
     * the image has loaded.
     */
    private Drawable installBg;
    /**
     * cpAid and cpVid are set by reportPlayState and reused in stats events and in the reconnect
     * report.
     */
    private String cpAid = "";
    private String cpVid = "";

    /**
     * Fallback texts used when the matching title list is absent or empty.
     */
    private String defaultDiscoverText = "发现更多有趣视频";
    private String defaultInstallingText = "正在安装趣视频";
    private String defaultOpenText = "";

    private void init(Context context) {
        // The layout is inflated with this view as its parent, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(context)
                .inflate(com.meizu.media.video.base.AppResources.LayoutRes2.vb_sv_guide_detail_layout, this);
        tvContent = (TextView) findViewById(AppResources.IdRes2.sv_guide_detail_tv);
        loadingView = (LoadingView) findViewById(com.meizu.media.video.base.AppResources.IdRes2.loading);
        loadingView.setLoadingView(getResources().getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_sv_guide_detail_loading_radius),
                getResources().getDimensionPixelSize(com.meizu.media.video.base.AppResources.Dimen.vb_sv_guide_detail_loading_ringWidth));
        guideImage = (ImageView) findViewById(AppResources.IdRes2.sv_guide_detail_img);
        setOnClickListener(this);
        // Messages are routed by type: 1 carries install config JSON and 2 carries guide JSON. Any
        // other type is only logged.
        OnlineEventDispatcher.getInstance().setListener(new OnlineEventDispatcher.OnlineEventListener() {
            @Override
            public void onEvent(int type, String msg) {
                Log.d("SVideoGuideDetailView","notifyGuide type = " + type + "  msg = " + msg);
                if (type == 1) {
                    updateDetail(msg);
                }else if (type == 2) {
                    handleGuideData(msg);
                }
            }
        });
        // Registering makes this view a receiver for the tagged network event handled by
        // onNetWorkChange.
        EventCast.getInstance().register(this);
    }

    private void updateDetail(String msg) {
        if (!StringUtils.isEmpty(msg)){
            // A blank message leaves every cached bean untouched. If the parse yields null,
            // installBean becomes null but detailBean and the inner beans keep their previous
            // values.
            installBean = JsonUtils.fromJson(msg, new TypeReference<InstallBean>() {
            });

            if (installBean != null) {
                detailBean = installBean.getDetail();
            }

            if (detailBean != null) {
                beforeBean = detailBean.getBefore();
                installDialogBean = detailBean.getRemind();
                installingBean = detailBean.getInstalling();
                installedBean = detailBean.getInstalled();

                // Preloading here lets the dialog image be ready before the user taps install.
                if (installDialogBean != null) {
                    loadDialogImage(installDialogBean.getImg());
                }
            }
        }
    }

    private void handleGuideData(String msg) {
        if (!StringUtils.isEmpty(msg)){
            GuideBean guideBean = JsonUtils.fromJson(msg, new TypeReference<GuideBean>() {
            });
            if (guideBean != null) {
                int dataType = guideBean.getDataType();
                // A 301 hides the view on the calling thread. A 302 stores guideType and posts
                // 300, so setState and its view updates run on the main thread whichever thread
                // delivered the message. Other data types are ignored.
                if (dataType == 301) {
                    hide();
                }else if (dataType == 302) {
                    int guideType = guideBean.getGuideType();
                    state = guideType;
                    if (handler != null) {
                        handler.sendEmptyMessage(300);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (state == 200) {
            // 未安装插件
            if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(getContext()))) {
                // 移动网络下，弹出确认框
                showConfirmDialog(true);
            } else {
                // 弹出弹框引导安装
                showInstallDialog2();
            }
        } else if (state == 202) {
            // 点击打开插件
            try {
                // The URL comes from the config or a fixed default. FLAG_ACTIVITY_NEW_TASK is
                // needed because the view's context may not be an Activity.
                String url = getPackageNameOpenUrl();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
            }
            // Stats event 3 is reported after the try block, whether or not the launch succeeded.
            StatsProxy.getInstance().reportPlaybackEvent(3,
                    "", getPluginPackageName(), isShow, cpVid, cpAid);
        } else if (state == 204) {
            // In state 204, mobile data asks with skipConfirm true, an isMmsType network asks with
            // false, and any other network sends code 4 straight away.
            if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(getContext()))) {
                showConfirmDialog(true);
            } else if (CommonUtil.isMmsType(CommonUtil.getNetworkFlags(getContext()))) {
                showConfirmDialog(false);
            } else {
                VideoServiceHelper.getInstance().notifyIntString(4, "");
            }
        }
    }

    public void setIsShowSubscribe(boolean isShowSubscribe) {
        this.isShowSubscribe = isShowSubscribe;
    }

    public void show() {
        // show requires detailBean. Stats event 1 is sent only while isShown is false, which also
        // covers a hidden ancestor, so repeated calls on a visible view do not report again.
        if (detailBean == null) {
            Log.d("SVideoGuideDetailView","show mDetailBean NULL");
        } else {
            Log.d("SVideoGuideDetailView","show");
            if (!isShown()) {
                StatsProxy.getInstance().reportPlaybackEvent(1, "",
                        getPluginPackageName(), isShow, cpVid, cpAid);
                setVisibility(VISIBLE);
            }
        }
    }

    public void hide() {
        Log.d("SVideoGuideDetailView","hide");
        setVisibility(GONE);
    }

    private void showImage() {
        if (loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
        if (guideImage != null){
            guideImage.setVisibility(VISIBLE);
            guideImage.invalidate();
        }
    }

    /**
     * Shows no dialog. It hides the guide image and shows the loading ring, and setState uses it
     * for states 201 and 203.
     */
    private void showInstallDialog() {
        if (guideImage != null){
            guideImage.setVisibility(GONE);
        }
        if (loadingView != null){
            loadingView.setVisibility(VISIBLE);
            loadingView.invalidate();
        }
    }

    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isAvailable) {
        Log.d("SVideoGuideDetailView","video onNetWorkChange isAvailable = " + isAvailable);
        if (isAvailable) {
            // 当接口未请求过，联网后请求接口
            if (!hasRequested){
                reportPlayState(cpAid, cpVid, isShow, true);
            }
            // On Wi-Fi, a pending 204 sends code 4. On an isMmsType network, or when the
            // connection is lost, a 203 sends code 5.
            if (CommonUtil.hasWifiFlag(CommonUtil.getNetworkFlags(getContext()))) {
                if (state == 204) {
                    VideoServiceHelper.getInstance().notifyIntString(4, "");
                }
            } else if (CommonUtil.isMmsType(CommonUtil.getNetworkFlags(getContext()))){
                if (state == 203) {
                    VideoServiceHelper.getInstance().notifyIntString(5, "");
                }
            }
        } else {
            if (state == 203) {
                VideoServiceHelper.getInstance().notifyIntString(5, "");
            }
        }
    }

    public void reportPlayState(String cpAid, String cpVid, boolean isShow, boolean isNetworkChange) {
        // Caches the arguments for later stats and retries, then sends them under code 1, for
        // example {"show":true,"cpAid":"a1","cpVid":"v9","isNetworkChange":false}. A put failure
        // is only printed, and the partial object is still sent.
        hasRequested = true;
        this.isShow = isShow;
        this.cpAid = cpAid;
        this.cpVid = cpVid;
        JSONObject js = new JSONObject();
        try {
            js.put("show", isShow);
            js.put("cpAid", cpAid);
            js.put("cpVid", cpVid);
            js.put("isNetworkChange", isNetworkChange);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VideoServiceHelper.getInstance().notifyIntString(1, js.toString());
    }

    /**
     * Message 300 reads the state field when it is handled, not when it was posted. If two 302
     * messages are queued, both renders use the newer state.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    setState(state);
                    break;
                default:
                    break;
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setState(int state) {
        // Nothing renders until detailBean exists. show() runs before the switch, so any state,
        // even an unknown one, makes the view visible.
        if (detailBean == null) {
            Log.d("SVideoGuideDetailView","video setState() mDetailBean null");
        }else {
            show();
            Log.d("SVideoGuideDetailView","video setState() " + state);
            switch (state) {
                case 200:
                    // 未安装
                    String discoverText = defaultDiscoverText;
                    // Picks a random title: with 3 titles nextInt(3) gives index 0, 1 or 2. A null
                    // or empty list keeps the default text.
                    if (beforeBean != null && beforeBean.getTitle() != null && !beforeBean.getTitle().isEmpty()) {
                        Random random = new Random();
                        int random1 = random.nextInt(beforeBean.getTitle().size());
                        discoverText = beforeBean.getTitle().get(random1);
                    }
                    tvContent.setText(discoverText);
                    tvContent.setTextColor(getResources().getColor(com.meizu.media.video.base.AppResources.ColorRes2.vb_sv_guide_detail_tv_color));
                    tvContent.invalidate();
                    guideImage.setBackgroundResource(AppResources.DrawableRes2.vb_detail_guide_download);
                    showImage();
                    break;
                case 201:
                    // 正在安装插件
                    String installingText = defaultInstallingText;
                    // Uses the same random pick from the installing titles and falls back to
                    // defaultInstallingText.
                    if (installingBean != null && installingBean.getTitle() != null && !installingBean.getTitle().isEmpty()) {
                        Random random = new Random();
                        int random1 = random.nextInt(installingBean.getTitle().size());
                        installingText = installingBean.getTitle().get(random1);
                    }
                    Log.d("SVideoGuideDetailView","INSTALLING tvContent = " + installingText);
                    tvContent.setText(installingText);
                    showInstallDialog();
                    break;
                case 202:
                    // 打开插件
                    String openText = defaultOpenText;
                    // Picks from the installed titles. Without them the openText default is used.
                    if (this.installedBean != null && this.installedBean.getTitle() != null && !this.installedBean.getTitle().isEmpty()) {
                        Random random = new Random();
                        int random1 = random.nextInt(this.installedBean.getTitle().size());
                        openText = this.installedBean.getTitle().get(random1);
                    }
                    Log.d("SVideoGuideDetailView","OPEN tvContent = " + openText);
                    tvContent.setText(openText);

                    guideImage.setBackgroundResource(AppResources.DrawableRes2.vb_detail_guide_arrow);
                    showImage();
                    break;
                case 203:
                    // State 203 shows the app name over the loading ring. State 204 below shows it
                    // with the download image.
                    tvContent.setText("" + getAppName());
                    showInstallDialog();
                    tvContent.invalidate();
                    break;
                case 204:
                    tvContent.setText("" + getAppName());

                    guideImage.setBackgroundResource(AppResources.DrawableRes2.vb_detail_guide_download);
                    showImage();
                    tvContent.invalidate();
                    break;
                default:
                    break;
            }
        }
    }

    private void showInstallDialog2() {
        // The dialog is shown before its views are filled. installBg may still be null here, which
        // leaves the background empty.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        View dailogView = LayoutInflater.from(getContext()).inflate(com.meizu.media.video.base.AppResources.LayoutRes2.vb_dialog_installl, null);
        alertDialog.setView(dailogView);
        alertDialog.show();

        ((ImageView) dailogView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.install_bg)).setBackground(installBg);

        ((ImageView) dailogView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.close_dialog_id)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        TextView textView = (TextView) dailogView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.install_guide_tv);
        String tvContent = "";
        String desc = "";
        // The install button gets a random remind title. On an isMmsType network it is replaced by
        // the formatted getAppSize, which is 0 without config. Without a remind bean, both texts
        // stay empty.
        if (installDialogBean != null) {
            if (installDialogBean.getTitle() != null && !installDialogBean.getTitle().isEmpty()) {
                Random random = new Random();
                int random1 = random.nextInt(installDialogBean.getTitle().size());
                tvContent = installDialogBean.getTitle().get(random1);
            }
            desc = installDialogBean.getDesc();

            if (CommonUtil.isMmsType(CommonUtil.getNetworkFlags(getContext()))) {
                tvContent = "";
                tvContent += VideoUtils.formatBytes(getAppSize());
                tvContent += "";
            }
            Log.d("SVideoGuideDetailView","showInstallDialog tvContent = " + tvContent);
        }
        // desc goes to the guide text view, and the chosen title goes to the install button found
        // next.
        textView.setText(desc);
        textView = (TextView) dailogView.findViewById(com.meizu.media.video.base.AppResources.IdRes2.install_tv);
        textView.setText(tvContent);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first. On mobile data it defers to the confirmation
                // dialog, otherwise it reports stats event 2 and sends code 2.
                alertDialog.dismiss();
                if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(getContext()))) {
                    showConfirmDialog(true);
                } else {
                    StatsProxy.getInstance().reportPlaybackEvent(2,
                            "", getPluginPackageName(), isShow, cpVid, cpAid);
                    VideoServiceHelper.getInstance().notifyIntString(2, "");
                }
            }
        });
    }

    /**
     * With skipConfirm true, the only button is a positive one that just dismisses. With false,
     * the positive button rechecks the network: on mobile data it opens the true variant,
     * otherwise it sends code 4. A negative button that only dismisses is also added.
     */
    private void showConfirmDialog(final boolean skipConfirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIconAttribute(android.R.attr.alertDialogIcon);
        String positive = "";
        String osd = "";
        if (skipConfirm) {
            positive = "";
            osd = "";
        }
        builder.setTitle(osd);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
                if (!skipConfirm) {
                    if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(getContext()))) {
                        // 移动网络下，弹出确认框
                        showConfirmDialog(true);
                    } else {
                        VideoServiceHelper.getInstance().notifyIntString(4, "");
                    }
                }

            }
        });
        if (!skipConfirm) {
            builder.setNegativeButton(osd, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    di.dismiss();
                }
            });
        }
        builder.show();
    }

    private void loadDialogImage(final String imageUrl) {
        if (!StringUtils.isEmpty(imageUrl)){
            // The size is read from dimens. The load is posted to the main handler, and the
            // callback only stores the drawable, which showInstallDialog2 reads when opened. A
            // later config replaces it once its own load finishes.
            final int width = DimenHelper.getInstance().getDimensionPixelSize(AppResources.Dimen.vb_sv_guide_dialog_img_width);
            final int height = DimenHelper.getInstance().getDimensionPixelSize(AppResources.Dimen.vb_sv_guide_dialog_img_height);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.loadDrawable(AppContextHolder.getAppContext(), imageUrl, width, height, new ImageLoader.DrawableCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            installBg = drawable;
                        }
                    });
                }
            });
        }
    }

    public String getAppName() {
        return installBean == null ? "" : installBean.getAppName();
    }

    public int getAppSize() {
        return installBean == null ? 0 : installBean.getAppSize();
    }

    public String getPluginPackageName() {
        // Falls back to a fixed package name when the config or its package is missing or empty.
        // The result is used only in stats events.
        return installBean == null || StringUtils.isEmpty(installBean.getPackageName()) ? "com.example.videoclips" : installBean.getPackageName();
    }

    public String getPackageNameOpenUrl() {
        // Falls back to a fixed URL when the config or its open URL is missing or empty. Only the
        // state-202 click uses it.
        return installBean == null || StringUtils.isEmpty(installBean.getPackageOpenUrl()) ?
                "examplevideoclips://videoclips.example/home" : installBean.getPackageOpenUrl();
    }

}
