/*
 * Builds a full-screen landing page: a title bar with close, back and refresh/share buttons sits
 * above a pull-down container that hosts a WebView created by loadWebView. Callers construct the
 * page, optionally set ids, share info and quality tracking, call attachToCurrentActivity and then
 * loadWebView. The WebView and chrome clients drive the progress strip, the title, the back
 * button, the error overlay and the share button as pages start, finish, fail or navigate. Before
 * the first request, cookies and the user agent are prepared, and the JS bridge (present only when
 * H5 is supported) is fed page events and queried for share data. Closing runs closeLandingView,
 * then doClose, then removeSelf, which reports to the listener or, when there is none and the page
 * is in a player, to local broadcasts, and tears the WebView down once.
 */
package com.tencent.ads.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.data.AdShareInfo;
import com.tencent.ads.js.AdJsBridge;
import com.tencent.ads.js.AdJsWebChromeClient;
import com.tencent.ads.js.AdJsWebViewClient;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdCookie;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;

import java.io.File;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AdPage extends RelativeLayout implements View.OnClickListener,
        AdJsBridge.Handler {

    private static final String TAG = "AdPage";

    /**
     * View ids used only as RelativeLayout anchors: content and the error overlay sit below
     * TitleId, the title bar sits below blankId when a spacer exists, and the back button sits
     * right of leftButtonId.
     */
    private static final int TitleId = 99;
    private static final int blankId = 120;
    private static final int leftButtonId = 105;
    private static final int WebViewId = 101;
    private static final String TEXT_EXCEPTION_TITLE = "推广页面";
    private static final String TEXT_EXCEPTION = "该页面无法正常访问";
    private static final String TEXT_LOADING = "正在载入...";
    private static final int ANIM_DURATION = 200;

    /**
     * Error kinds read by showErrorPage to choose icon and title; ERROR_BLOCK also makes a reload
     * request wait instead of reloading.
     */
    private static final int ERROR_NETWORK = 1;
    private static final int ERROR_BLOCK = 2;

    /**
     * Values written under the "landing_broadcast_notify_type" extra of the local broadcasts that
     * stand in for the listener when none is set and isInPlayer is true.
     */
    public static final int BROADCAST_TYPE_CLOSED = 1;
    public static final int BROADCAST_TYPE_QUALITY = 2;
    public static final int BROADCAST_TYPE_CLOSING = 3;

    /**
     * Request codes passed to startActivityForResult by the chrome client; 1001 pairs with the
     * single-Uri callback and 1002 with the Uri-array callback.
     */
    public final static int FILECHOOSER_RESULTCODE = 1001;
    public final static int FILECHOOSER_RESULTCODE_FOR_L = 1002;

    private Context mContext;
    private RelativeLayout.LayoutParams mParamsBlock;
    /**
     * Null until loadWebView creates it, so most readers check it before use.
     */
    private AdWebView mWebView;// 根据lp的url动态创建的webview，如果加载失败的话显示错误页面
    private AdPullDownContentView mContentView;
    private TextView titleView;
    private ImageView mLoadingView;

    private LinearLayout mLnrError;
    private ImageView mImgError;

    /**
     * Set just before each showErrorPage call; the default covers the load error path.
     */
    private int mErrorType = ERROR_NETWORK;
    /**
     * Height in pixels of a transparent spacer above the title bar; zero or less means no spacer
     * is added.
     */
    private int mBlankOffset;

    private AdPageListener mAdPageListener;

    /**
     * Title recorded by onPageFinished; restored when the back button hides the error overlay, and
     * the default share title.
     */
    private String mLastTitle;
    private String mUrl;

    /**
     * False from onPageStarted until a finish that is not a redirect; shouldOverrideUrlLoading
     * treats any navigation before that as a redirect.
     */
    private boolean isLoadFinished;

    /**
     * Set only by closeLandingView; removeSelf calls onLandingViewClosed only when this is true.
     */
    private boolean isNormalClosed = false;
    private boolean isIndependentActivity;
    /**
     * Guards removeSelf so teardown runs once; attachToCurrentActivity resets it.
     */
    private boolean hasRemovedSelf = false;

    private String soid;
    private String oid;
    private String requestId;

    private AdJsBridge mJsBridge = null;
    private AdShareInfo shareInfo = null;

    private ImageButton mImgBtnPrevious;
    private ImageButton mImgBtnRight;

    /**
     * With no listener, decides whether closing and quality data are announced by local broadcast.
     */
    private boolean isInPlayer = true;
    private ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    private String mCameraFilePath;// 拍照(视频、音频等)保存的路径
    /**
     * Non-null while a multi-file chooser is pending; onShowFileChooser refuses a new request
     * until releaseUploadMsg clears it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private AdServiceHandler adServiceHandler;

    private AdQuality mAdQuality;

    private View mBlank;

    private static final int MESSAGE_RELOAD_PAGE = 1000;
    private static final int MESSAGE_AUTO_DISMISS_LOADING = 1003;
    /**
     * Handler bound to the Looper of the thread that builds the page; MESSAGE_RELOAD_PAGE is
     * posted by reloadWebView so the reload runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MESSAGE_RELOAD_PAGE:
                        if (mJsBridge != null) {
                            mJsBridge.clear();
                        }
                        // A visible block overlay means the current URL was intercepted, so
                        // instead of reloading it only posts MESSAGE_AUTO_DISMISS_LOADING after
                        // 2000 ms.
                        if (mLnrError != null && mLnrError.isShown()
                                && mErrorType == ERROR_BLOCK) {
                            mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_DISMISS_LOADING, 2000);
                        } else if (mWebView != null) {
                            try {
                                // Reload failures are logged and swallowed so the handler keeps
                                // running.
                                mWebView.reload();
                            } catch (Throwable e) {
                                SLog.e(TAG, e.getMessage());
                            }
                        }
                        break;
                }
            }
        }
    };

    public AdPage(Context context, AdPageListener landingViewListener,
            boolean isIndependentActivity, boolean enableMraid,
            AdServiceHandler adServiceHandler, int blankOffset) {
        // Builds the views but no WebView; loadWebView creates that later.
        super(context);
        mContext = context;
        mAdPageListener = landingViewListener;
        this.isIndependentActivity = isIndependentActivity;
        this.adServiceHandler = adServiceHandler;
        mBlankOffset = blankOffset;

        // The bridge exists only when Utils.isH5Supported() is true, so every later use of
        // mJsBridge must tolerate null; its login-listener registration is undone in doClose.
        if (Utils.isH5Supported()) {
            mJsBridge = new AdJsBridge("mraid", enableMraid, this, adServiceHandler);
            if (adServiceHandler != null)
                adServiceHandler.registerLoginStatusListener(mJsBridge);
        }

        initialize();
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only references
        // Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setSoid(String soid) {
        this.soid = soid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Also copies a non-empty id into an existing AdQuality; needStatQuality copies requestId too,
     * so either call order ends with the same reqId.
     */
    public void setRequestId(String reqId) {
        this.requestId = reqId;
        if (!TextUtils.isEmpty(reqId) && mAdQuality != null)
            mAdQuality.reqId = reqId;
    }

    /**
     * A non-null value switches the right button to the share icon and tag true; null switches it
     * to refresh; both make it visible.
     */
    public void setShareInfo(AdShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        updateRightImgButton(shareInfo != null, mImgBtnRight, true);
    }

    public AdQuality getAdQuality() {
        return mAdQuality;
    }

    public void setInPlayer(boolean isInPlayer) {
        this.isInPlayer = isInPlayer;
    }

    /**
     * Each call starts a fresh AdQuality and drops any earlier one; it must run before loadWebView
     * for startLoadLp to be recorded.
     */
    public void needStatQuality(long timeStamp, int index) {
        mAdQuality = new AdQuality();
        mAdQuality.setAdDidShownTime(timeStamp);
        mAdQuality.index = index;
        mAdQuality.reqId = requestId;
    }

    private void initialize() {
        // Runs before initView so that Utils state is set up before any view is sized.
        Utils.initParams(mContext);
        initView();
    }

    private void initView() {
        setBackgroundColor(0xffffffff);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;// 一直有效,遮挡住后面的view的操作
            }
        });
        addTitleBar();// 标题栏
        addContentView();// 网页内容
        // Shared by showErrorPage to place the error overlay below the title bar, over the content
        // area.
        mParamsBlock = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        mParamsBlock.addRule(RelativeLayout.BELOW, TitleId);
    }

    /**
     * Requires mContext to be an Activity; a failed cast or add is reported through
     * AdPing.doExcptionPing and the slide-in animation still runs for embedded pages.
     */
    public void attachToCurrentActivity() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        hasRemovedSelf = false;
        try {
            Activity activity = (Activity) mContext;
            // Detaching from a previous parent first lets the page be attached again without the
            // framework rejecting a view that already has a parent.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            activity.addContentView(this, params);
            if (mAdPageListener != null) {
                mAdPageListener.onLandingViewPresented();
            }
        } catch (Exception e) {
            AdPing.doExcptionPing(e, "attachToCurrentActivity");
        }
        if (!isIndependentActivity) {
            popupFromBottom();
        }
    }

    /**
     * All sizes multiply Utils.sDensity, so 45 means 45 dp; for example at density 2 the bar is 90
     * px tall.
     */
    private void addTitleBar() {
        // title
        RelativeLayout titleBar = new RelativeLayout(mContext);
        titleBar.setId(TitleId);
        titleBar.setBackgroundColor(0xffffffff);

        // The spacer pushes the title bar down by mBlankOffset pixels; without it the bar aligns
        // to the top.
        if (mBlankOffset > 0) {
            mBlank = new View(mContext);
            mBlank.setId(blankId);
            mBlank.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams paramsBlank = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, mBlankOffset);
            paramsBlank.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(mBlank, paramsBlank);
        }

        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) (45 * Utils.sDensity)
        );
        if (mBlankOffset > 0) {
            paramsTitle.addRule(RelativeLayout.BELOW, blankId);
        } else {
            paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        addView(titleBar, paramsTitle);

        // bottom line
        TextView tips = new TextView(mContext);
        LayoutParams paramsLine = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (1 * Utils.sDensity));
        paramsLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tips.setBackgroundColor(0x21000000);
        titleBar.addView(tips, paramsLine);

        // loading progress view
        mLoadingView = new ImageView(mContext);
        mLoadingView.setBackgroundColor(0xFFFF7000);
        LayoutParams paramsLoading = new RelativeLayout.LayoutParams(
                0, (int) (2 * Utils.sDensity));
        paramsLoading.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(mLoadingView, paramsLoading);


        ImageButton leftButton = createImageButton("images/ad_close.png");
        // The icon itself ignores taps so the larger container around it handles them.
        leftButton.setClickable(false);

        LayoutParams paramsLeftBtn = new RelativeLayout.LayoutParams(
                (int) (24 * Utils.sDensity), (int) (24 * Utils.sDensity));
        paramsLeftBtn.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout leftContainer = new RelativeLayout(mContext);
        leftContainer.addView(leftButton, paramsLeftBtn);
        leftContainer.setId(leftButtonId);
        // Close behaviour depends on hosting: an embedded page animates out through
        // closeLandingView, while a page that owns its Activity finishes it, which needs mContext
        // to be an Activity.
        leftContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isIndependentActivity) {
                    closeLandingView();
                } else {
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            }
        });

        // 12 dp padding; at density 3 that is 36 px, giving a 72 px square tap area with a 36 px
        // left margin.
        int padding = (int) (12 * Utils.sDensity);

        LayoutParams pLeftBtnContainer = new RelativeLayout.LayoutParams(
                padding * 2, padding * 2);
        pLeftBtnContainer.leftMargin = padding;
        pLeftBtnContainer.addRule(RelativeLayout.CENTER_VERTICAL);
        pLeftBtnContainer.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // 左侧关闭按钮
        titleBar.addView(leftContainer, pLeftBtnContainer);

        FrameLayout rightContainer = new FrameLayout(mContext);

        titleView = new TextView(mContext);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(TEXT_LOADING);
        titleView.setTextColor(0xff222222);

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        rightContainer.addView(titleView, titleParams);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 88 dp side margins keep the centred title clear of the buttons; on the left, 12 margin +
        // 24 close area + 12 gap + 24 back icon = 72 dp.
        rightParams.leftMargin = (int) (88 * Utils.sDensity);
        rightParams.rightMargin = (int) (88 * Utils.sDensity);
        rightParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // 中间标题
        titleBar.addView(rightContainer, rightParams);

        // 右侧按钮：刷新按钮
        mImgBtnRight = createImageButton("images/ad_refresh.png");
        mImgBtnRight.setVisibility(View.GONE);
        mImgBtnRight.setOnClickListener(this);
        // The Boolean tag selects the button's action in onClick: false means refresh, true means
        // share; it stays hidden until setShareInfo or reloadWebView shows it.
        mImgBtnRight.setTag(false);
        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(
                (int) (24 * Utils.sDensity), (int) (24 * Utils.sDensity));
        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsRight.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsRight.setMargins(0, 0, padding, 0);
        titleBar.addView(mImgBtnRight, paramsRight);

        // 左侧关闭按钮右边的“返回”按钮
        mImgBtnPrevious = createImageButton("images/ad_back.png");
        int leftRefreshSize = (int) (Utils.sDensity * 24);
        LayoutParams paramsLeftRefresh = new RelativeLayout.LayoutParams(
                leftRefreshSize, leftRefreshSize);
        paramsLeftRefresh.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsLeftRefresh.addRule(RelativeLayout.RIGHT_OF, leftButtonId);
        paramsLeftRefresh.setMargins(padding, 0, 0, 0);// 贴在左边按钮的右边

        titleBar.addView(mImgBtnPrevious, paramsLeftRefresh);
        // 返回到之前的页面
        mImgBtnPrevious.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the error overlay is showing, back dismisses it and brings back the WebView
                // and last title instead of navigating, hiding itself if there is no history.
                if (mWebView != null) {
                    if (mLnrError != null && mLnrError.isShown()) {
                        mLnrError.setVisibility(View.GONE);
                        if (!mWebView.canGoBack()) {
                            mImgBtnPrevious.setVisibility(View.GONE);
                        }
                        titleView.setText(mLastTitle);
                        mWebView.setVisibility(View.VISIBLE);
                    } else {
                        mWebView.goBack();
                    }
                }
            }
        });
        mImgBtnPrevious.setVisibility(View.GONE);// 开始一直为隐藏状态
    }

    private void addContentView() {
        // The WebView is added into this container by loadWebView, so it fills the area below the
        // title bar.
        mContentView = new AdPullDownContentView(mContext);

        LayoutParams paramsContentView = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        paramsContentView.addRule(RelativeLayout.BELOW, TitleId);
        addView(mContentView, paramsContentView);
    }

    /**
     * Clamps to 0..100 and scales by the page width; for example width 1080 and progress 37 give
     * 1080 * 37 / 100 = 399 px, and before layout getWidth() is 0 so the strip stays empty.
     */
    public void updateProgress(int newProgress) {
        SLog.d(TAG, "newProgress: " + newProgress);
        if (mLoadingView != null) {
            if (newProgress < 0) {
                newProgress = 0;
            }
            if (newProgress > 100) {
                newProgress = 100;
            }
            ViewGroup.LayoutParams pLoadingView = mLoadingView.getLayoutParams();
            pLoadingView.width = getWidth() * newProgress / 100;
            mLoadingView.setLayoutParams(pLoadingView);
            invalidate();
            // At 100 the strip becomes INVISIBLE rather than GONE, keeping its layout slot.
            if (newProgress >= 100) {
                mLoadingView.setVisibility(View.INVISIBLE);
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets icon and tag together so the tag read by onClick always matches the icon; visibility
     * changes only when isShown() differs from the requested state.
     */
    public void updateRightImgButton(boolean isAutoshare, ImageButton imgButton, boolean visible) {
        if (imgButton != null) {
            String icon = isAutoshare ?
                    "images/ad_share.png" : "images/ad_refresh.png";
            imgButton.setBackgroundDrawable(Utils.drawableFromAssets(
                    icon, 1.0f));
            imgButton.setTag(isAutoshare);
            if (visible) {
                if (!imgButton.isShown())
                    imgButton.setVisibility(View.VISIBLE);
            } else {
                if (imgButton.isShown())
                    imgButton.setVisibility(View.GONE);
            }
        }
    }

    private ImageButton createImageButton(String imagePath) {
        ImageButton btn = new ImageButton(mContext);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setBackgroundDrawable(Utils.drawableFromAssets(imagePath, 1.0f));
        return btn;
    }

    /**
     * Sends the mind ping only when an oid has been set.
     */
    private void doMindPing() {
        if (!TextUtils.isEmpty(oid))
            AdPing.doMindPing(oid, "16001");
    }

    /**
     * True only when the link's "tadmindclick" value is the exact string "true".
     */
    private boolean isMindClick(String url) {
        return "true".equals(Utils.getValueFromLink(url, "tadmindclick"));
    }

    /**
     * Has a side effect: an intercepted URL switches to the block error page before returning
     * true.
     */
    private boolean blockUrl(String url) {
        if (Utils.isIntercepted(url)) {
            mErrorType = ERROR_BLOCK;
            showErrorPage();
            return true;
        }
        return false;
    }

    /**
     * Matches the bare domain or any subdomain, ignoring case; a host such as "news." plus the
     * domain matches, while a host that only ends with the same letters without the dot does not.
     */
    private boolean isQQDomain(String url) {
        String domain = getDomain(url);
        SLog.d(TAG, "isQQDomain domain: " + domain);
        return domain != null && (domain.equalsIgnoreCase("qq.com")
                || domain.toLowerCase(java.util.Locale.US).endsWith(".qq.com"));
    }

    /**
     * Empty input returns ""; otherwise the host from Uri.parse, which is null for URLs without an
     * authority such as "about:blank".
     */
    private String getDomain(String strUrl) {
        String result = "";
        if (!TextUtils.isEmpty(strUrl)) {
            Uri url = Uri.parse(strUrl);
            return url.getHost();
        }
        return result;
    }

    /**
     * The block check runs first, so an intercepted URL shows the block page without creating a
     * WebView.
     */
    public void loadWebView(String url) {
        mUrl = url;
        SLog.d(TAG, "loadWebView url: " + url);
        if (blockUrl(url))
            return;

        if (mAdQuality != null)
            mAdQuality.startLoadLp();

        updateProgress(0);

        // If the WebView cannot be built the page closes itself at once, by finishing the Activity
        // or by closeLandingView, and nothing is loaded.
        try {
            mWebView = new AdWebView(mContext, true);
        } catch (Throwable t) {
            SLog.d(TAG, "init AdWebView failed: " + t.toString());
            if (isIndependentActivity) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            } else {
                closeLandingView();
            }
            return;
        }

        RelativeLayout.LayoutParams paramsWebView = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        if (mContentView != null && mWebView != null)
            mContentView.addView(mWebView, paramsWebView);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setScrollBarStyle(AdWebView.SCROLLBARS_INSIDE_OVERLAY);

        // Must follow WebView creation, since it edits that WebView's user agent, and precede
        // loadUrl so the first request carries the cookies.
        prepareCookie(mUrl);

        setWebViewClient();
        setWebChromeClient();

        // Downloads are never handled in the page: the URL is handed to the ad service handler's
        // store path when isForGoogle() is true, otherwise to any app that can view it, and
        // failures are ignored.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                if (!TextUtils.isEmpty(url)) {
                    if (AppAdConfig.getInstance().isForGoogle()) {//for google market
                        AppAdConfig.getInstance().getAdServiceHandler().gotoGooglePlay(getActivity(), url);
                    } else {
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(intent);
                        } catch (Throwable t) {
                        }
                    }
                }
            }
        });

        // On API 19 only, a blank page loads first; onPageFinished skips title and back-button
        // updates for that blank page on the same version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mWebView.loadUrl("about:blank");
        }
        mWebView.loadUrl(url);
        if (mContentView != null) {
            // The pull-down tip names the host of the loaded URL; shouldOverrideUrlLoading updates
            // it for each new navigation.
            String tips = "网页由 " + getDomain(url) + " 提供";
            mContentView.setPullDownText(tips);
        }
    }

    @SuppressWarnings("deprecation")
    private void prepareCookie(String url) {
        // Enables cookies and starts syncing before any are written; sync() at the end flushes the
        // login and ad cookies.
        CookieSyncManager syncManager = CookieSyncManager
                .createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        syncManager.startSync();

        // append UserAgent
        StringBuffer sb = new StringBuffer();
        // Appends " TadChid/<chid>" and, when known, " AppVersion/<versionName>" to the WebView's
        // default user agent.
        sb.append(mWebView.getSettings().getUserAgentString());
        sb.append(" TadChid/").append(AdSetting.getChid());
        PackageManager manager = getContext().getPackageManager();
        try {
            // If the context is not an Activity the cast throws inside the try, so only the
            // version part is left out.
            PackageInfo info = manager.getPackageInfo(((Activity) getContext()).getApplication().getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                sb.append(" AppVersion/").append(info.versionName);
            }
        } catch (Throwable t) {
            SLog.e(TAG, t.getMessage());
        }
        mWebView.getSettings().setUserAgentString(sb.toString());

        // The stored login cookie is copied only for URLs on the domain accepted by isQQDomain.
        if (isQQDomain(url)) {
            String loginCookie = AdStore.getInstance().getLoginCookie();
            updateLoginCookie(loginCookie);
        }

        setLCookie(cookieManager);

        syncManager.sync();
    }

    /**
     * Copies each cookie that the SDK's AdCookie store holds for the host in lqqUrl into the
     * WebView as name=value;, then adds soid when set; any failure is swallowed so loading goes on
     * without them.
     */
    private void setLCookie(CookieManager cookieManager) {
        try {// 将 l.qq.com 的 cookie 和 soid 同步到 WebView
            String lqqUrl = "http://.l.qq.com";
            AdCookie adCookie = AdCookie.getInstance();
            List<HttpCookie> cookies = adCookie.getCookieManager().getCookieStore()
                    .get(new URI(lqqUrl));
            if (!Utils.isEmpty(cookies)) {
                for (HttpCookie cookie : cookies) {
                    if (cookie != null) {
                        cookieManager.setCookie(".l.qq.com", cookie.getName() + "=" + cookie.getValue() + ";");
                    }
                }
            }
            if (!TextUtils.isEmpty(soid))
                cookieManager.setCookie(".l.qq.com", "soid=" + soid + ";");
        } catch (Throwable e) {
        }
    }

    private void setWebViewClient() {
        // The two flags belong to this client instance and describe the page currently loading.
        mWebView.setWebViewClient(new AdJsWebViewClient(mJsBridge) {
            private boolean isPageError;
            private boolean isRedirect;

            // Ends load timing, marks the page as failed, clears the title and shows the network
            // error overlay; INVISIBLE hides the WebView but keeps its size.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mAdQuality != null)
                    mAdQuality.endLoadLp();
                isPageError = true;
                SLog.d(TAG, "onReceivedError: " + failingUrl);

                titleView.setText(null);

                mErrorType = ERROR_NETWORK;
                showErrorPage();

                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                    Bitmap favicon) {
                // Resets progress, both flags and the title for each new load, including redirect
                // hops.
                super.onPageStarted(view, url, favicon);
                updateProgress(0);
                isLoadFinished = false;
                isPageError = false;
                SLog.d("onPageStarted:" + url);
                titleView.setText(TEXT_LOADING);
                mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_DISMISS_LOADING, 3000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SLog.d("onPageFinished:" + url);
                updateProgress(100);
                // A finish that follows a redirect request is not the final page, so load timing
                // keeps running; for example A starts, asks to load B before finishing, and only
                // B's finish sets isLoadFinished and calls endLoadLp.
                if (!isRedirect) {
                    isLoadFinished = true;

                    if (mAdQuality != null)
                        mAdQuality.endLoadLp();
                }
                isRedirect = false;

                // Hidden when there is no history, or on the API 19 blank page, which would
                // otherwise count as history.
                if (!view.canGoBack()
                        || (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && "about:blank".equals(url))) {
                    mImgBtnPrevious.setVisibility(View.INVISIBLE);
                }

                // Title, overlay and WebView visibility are restored only when no error arrived
                // during this load.
                if (!isPageError) {
                    if (!(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && "about:blank".equals(url))) {
                        mLastTitle = view.getTitle();
                        titleView.setText(mLastTitle);
                    }

                    if (mLnrError != null && mLnrError.getVisibility() == View.VISIBLE) {
                        mLnrError.setVisibility(View.GONE);
                    }

                    if (mWebView != null && mWebView.getVisibility() != View.VISIBLE) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }

                // MRAID context and ready events are sent after each finished page once the bridge
                // reports ready.
                if (mJsBridge != null && mJsBridge.isMraidReady()) {
                    mJsBridge.fireSetAppContext(getContext());
                    mJsBridge.fireReadyEvent();
                }

                // Auto-share runs only without explicit share info; the bridge script is
                // base64-encoded with NO_WRAP and decoded in the page by window.atob, so quotes or
                // line breaks in the script cannot break the single-quoted JavaScript literal.
                if (shareInfo == null && mJsBridge != null && AdConfig.getInstance().isEnableAutoshare()) {
                    String str = mJsBridge.getInjectShareScript();
                    String base64 = null;
                    try {
                        base64 = Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
                    } catch (Exception e) {
                        SLog.e(TAG, e.getMessage());
                    }
                    String jsContent = null;
                    if (base64 != null) {
                        jsContent = "var script = document.createElement('script'); ";
                        jsContent += "script.setAttribute('type','text/javascript'); ";
                        jsContent += ("script.innerHTML = window.atob('" + base64 + "'); ");
                        jsContent += "document.body.appendChild(script);";
                    }
                    if (jsContent != null)
                        mWebView.injectJavaScript(jsContent);

                    // Same rule as notifyPageReady: switch the button to share only if the page
                    // declared a share type, the button is still in refresh mode, and the gathered
                    // share info has a title and URL.
                    if (mJsBridge != null && mJsBridge.isPageReady()) {
                        if (mJsBridge.getShareType() > -1 && mImgBtnRight != null &&
                                mImgBtnRight.getTag() != null && (mImgBtnRight.getTag() instanceof Boolean)) {//has share action && default not share
                            if (!(Boolean) mImgBtnRight.getTag()) {
                                if (validateShareInfo())
                                    updateRightImgButton(true, mImgBtnRight, true);
                            }
                        }
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SLog.d("shouldOverrideUrlLoading: " + url);

                // 更新正在浏览的网页提示
                if (mContentView != null) {
                    String tips = "网页由 " + getDomain(url) + " 提供";
                    mContentView.setPullDownText(tips);
                }

                // A known hit-test type means the navigation came from a tap on page content,
                // which reveals the back button and ends load timing.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null
                        && hitTestResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                    SLog.d("shouldOverrideUrlLoading CLICK ");
                    mImgBtnPrevious.setVisibility(View.VISIBLE);
                    if (mAdQuality != null)
                        mAdQuality.endLoadLp();
                }

                // Any navigation before the current page finished is treated as a redirect, which
                // blocks the mind ping and the finish bookkeeping.
                if (!isLoadFinished) {
                    isRedirect = true;
                }

                // Intercepted URLs show the block page and are not loaded.
                if (Utils.isIntercepted(url)) {
                    mErrorType = ERROR_BLOCK;
                    showErrorPage();
                } else if (Utils.isHttpUrl(url)) {// 普通http、https链接在WebView中打开
                    // The mind ping fires only for tapped, non-redirect links that carry
                    // tadmindclick=true.
                    if (!isRedirect && isMindClick(url)) {
                        doMindPing();
                    }
                    // Leaving an errored page clears the overlay before the next load so the new
                    // page is visible.
                    if (isPageError) {
                        if (mLnrError != null)
                            mLnrError.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                    }
                    titleView.setText(TEXT_LOADING);
                    isPageError = false;
                    view.loadUrl(url);
                } else {
                    try {
                        // Non-http schemes are opened with ACTION_VIEW, using the tagged native
                        // URL when makeNativeUrl returns one; a missing handler is ignored.
                        String nativeUrl = makeNativeUrl(url);
                        Uri uri = Uri.parse(
                                nativeUrl != null ? nativeUrl : url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    } catch (Throwable t) {
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns null unless the link starts with one of the three scheme prefixes; a matching link
     * gets "&sender=self" appended once, so a link that already has it is left unchanged.
     */
    private String makeNativeUrl(String link) {
        String nativeUrl = null;
        if (link.startsWith("txvideo") || link.startsWith("tenvideo2") || link.startsWith("qqlive")) {
            nativeUrl = link;
            if (!nativeUrl.contains("sender=self")) {
                nativeUrl = nativeUrl + "&sender=self";
            }
        }
        return nativeUrl;
    }

    private void setWebChromeClient() {
        // The bridge and this client are handed to the WebView together so JS bridge calls and the
        // progress and file-chooser callbacks share one chrome client.
        AdWebChromeClient chromeClient =
                new AdWebChromeClient(mJsBridge);
        mWebView.setJsWebChromeClient(mJsBridge, chromeClient);
    }

    public ValueCallback<Uri> getUploadMessage() {
        return mUploadMessage;
    }

    public ValueCallback<Uri[]> getUploadCallbackAboveL() {
        return mUploadCallbackAboveL;
    }

    /**
     * Clears both pending callbacks and the camera path, which lets the next file chooser request
     * open.
     */
    public void releaseUploadMsg() {
        mUploadMessage = null;
        mCameraFilePath = null;
        mUploadCallbackAboveL = null;
    }

    public String getCameraFilePath() {
        return mCameraFilePath;
    }

    /**
     * Forwards progress to the title-bar strip and answers page file inputs with a system chooser
     * that also offers capture apps.
     */
    private class AdWebChromeClient extends AdJsWebChromeClient {

        public AdWebChromeClient(AdJsBridge adJsBridge) {
            super(adJsBridge);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
        }

        private static final String IMAGE_MIME_TYPE = "image/*";
        private static final String VIDEO_MIME_TYPE = "video/*";
        private static final String AUDIO_MIME_TYPE = "audio/*";

        // 文件input上传
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                String acceptType) {
            // Only one single-Uri request may be pending; if the chooser cannot start, the
            // callback is dropped so later requests are not blocked.
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;
            try {
                Intent intent = createDefaultOpenableIntent(acceptType);
                ((Activity) mContext).startActivityForResult(intent, FILECHOOSER_RESULTCODE);
            } catch (Throwable t) {
                mUploadMessage = null;
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "*/*");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile,
                String acceptType, String capture) {
            // The capture hint is ignored; only the accept type shapes the chooser.
            openFileChooser(uploadFile, acceptType);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView,
                ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning false while a request is pending tells the WebView this request was not
            // handled.
            if (mUploadCallbackAboveL != null) {
                return false;
            }
            mUploadCallbackAboveL = filePathCallback;
            try {
                Intent intent = createDefaultOpenableIntent("*/*");
                ((Activity) mContext).startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_L);
            } catch (Throwable t) {
            }
            // The camera permission check only shows a toast after the chooser is launched; it
            // does not stop the request.
            if (adServiceHandler != null && !adServiceHandler.checkPermission(mContext, Manifest.permission.CAMERA)) {
                Toast.makeText(mContext, "无相机权限，请在系统设置中为应用打开", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        // 创建默认的文件chooser
        private Intent createDefaultOpenableIntent(String acceptType) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (TextUtils.isEmpty(acceptType)) {
                acceptType = "*/*";
            }
            i.setType(acceptType);
            Intent chooserIntent = createChooserIntent(
                    createCaptureIntent(acceptType));
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            return chooserIntent;
        }

        // 上传工具intent
        private Intent createChooserIntent(Intent[] captureIntents) {
            // EXTRA_INITIAL_INTENTS puts the capture apps beside the picker set through
            // EXTRA_INTENT.
            Intent chooserInent = new Intent(Intent.ACTION_CHOOSER);
            chooserInent.putExtra(Intent.EXTRA_INITIAL_INTENTS, captureIntents);
            return chooserInent;
        }

        private Intent createCameraIntent() {
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo goes to DCIM/browser-photos/<current millis>.jpg, and the path is kept in
            // mCameraFilePath for getCameraFilePath; with no public directory the path is null and
            // the camera app picks its own output.
            File externalDataDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            if (externalDataDir != null) {
                File cameraDataDir = new File(externalDataDir.getAbsolutePath()
                        + File.separator + "browser-photos");

                cameraDataDir.mkdirs();
                mCameraFilePath = cameraDataDir.getAbsolutePath()
                        + File.separator + System.currentTimeMillis() + ".jpg";
                cameraIntent
                        .putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(mCameraFilePath)));
            } else {
                mCameraFilePath = null;
            }
            return cameraIntent;
        }

        // 创建拍照intent
        private Intent[] createCaptureIntent(String acceptType) {
            return acceptType.equals(IMAGE_MIME_TYPE)
                    ? new Intent[]{createCameraIntent()}
                    : acceptType.equals(VIDEO_MIME_TYPE)
                    ? new Intent[]{createCamcorderIntent()}
                    : acceptType.equals(AUDIO_MIME_TYPE)
                    ? new Intent[]{createSoundRecorderIntent()}
                    : new Intent[]{createCameraIntent(),
                    createCamcorderIntent(),
                    createSoundRecorderIntent()};
        }

        private Intent createCamcorderIntent() {
            return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }

        private Intent createSoundRecorderIntent() {
            return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            Bitmap poster;
            // On API 24 and later a null default poster is replaced by a 1x1 RGB_565 bitmap, so
            // this method returns a non-null poster there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                poster = super.getDefaultVideoPoster();
                if (poster == null) {
                    poster = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                }
            } else {
                poster = super.getDefaultVideoPoster();
            }
            return poster;
        }
    }

    private void showErrorPage() {
        // The overlay is built once and added after the content view, so it draws over the WebView
        // area below the title bar; later calls only switch its icon and title.
        if (mLnrError == null) {
            mLnrError = new LinearLayout(mContext);
            mLnrError.setGravity(Gravity.CENTER);
            mLnrError.setOrientation(LinearLayout.VERTICAL);

            mImgError = new ImageView(mContext); // 错误图标
            TextView tipError = new TextView(mContext);
            tipError.setGravity(Gravity.CENTER);
            tipError.setText(TEXT_EXCEPTION);
            tipError.setTextColor(Color.rgb(103, 110, 117));
            tipError.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mLnrError.addView(mImgError, paramsImage);
            LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Margin and text size are raw pixels, not scaled by Utils.sDensity like the title
            // bar.
            paramsText.topMargin = 75;
            mLnrError.addView(tipError, paramsText); // 错误文字

            addView(mLnrError, mParamsBlock);
        }

        // A load error clears the title; a block sets the fixed title, hides the WebView and shows
        // back so the user can leave the block page.
        if (mErrorType == ERROR_NETWORK) {
            titleView.setText(null);
            mImgError.setBackgroundDrawable(Utils.drawableFromAssets(
                    "images/ad_network_error.png", 1.0f));
        } else {
            titleView.setText(TEXT_EXCEPTION_TITLE);
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
                mImgBtnPrevious.setVisibility(View.VISIBLE);
            }
            mImgError.setBackgroundDrawable(Utils.drawableFromAssets(
                    "images/ad_intercept_error.png", 1.0f));
        }
        mLnrError.setVisibility(View.VISIBLE);
    }

    private void popupFromBottom() {
        // Slides from one own height below into place in ANIM_DURATION ms; fillAfter keeps the
        // final position.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(ANIM_DURATION);
        anim.setFillAfter(true);
        startAnimation(anim);
    }

    private void doClose() {
        // The listener, when set, gets the pre-close notice; only without a listener and inside a
        // player is CLOSING broadcast instead.
        if (mAdPageListener != null) {
            mAdPageListener.onLandingViewWillClose();
        } else if (isInPlayer) {
            Intent intent = new Intent();
            intent.putExtra("landing_broadcast_notify_type", BROADCAST_TYPE_CLOSING);
            sendLocalBroadcast(intent);
        }

        // The bridge is unregistered and destroyed before the exit animation, so page scripts get
        // no bridge responses while the page slides out.
        if (adServiceHandler != null)
            adServiceHandler.unregisterLoginStatusListener(mJsBridge);
        if (mJsBridge != null)
            mJsBridge.destory();

        // Embedded pages slide down and are removed when the animation ends; a page in its own
        // Activity is removed at once.
        if (!isIndependentActivity) {
            Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(ANIM_DURATION);
            anim.setFillAfter(true);
            startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeSelf();
                }
            });
        } else {
            removeSelf();
        }
    }

    public void closeLandingView() {
        // Marks this as a requested close so removeSelf reports onLandingViewClosed; the other
        // paths into doClose also come through here.
        isNormalClosed = true;
        doClose();
    }

    public boolean hasLandingView() {
        // True from construction and after each attach until removeSelf has run.
        SLog.d(TAG, "hasLandingView " + !hasRemovedSelf);
        return !hasRemovedSelf;
    }

    private void sendLocalBroadcast(Intent intent) {
        // Every notice uses the action "landing_broadcast_action" and goes through
        // LocalBroadcastManager, so it stays within this app.
        intent.setAction("landing_broadcast_action");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void removeSelf() {
        // Runs once per attach. Quality data is finalized and, without a listener and inside a
        // player, broadcast with the AdQuality object as an extra, which compiles only because
        // AdQuality is Serializable or Parcelable.
        if (!hasRemovedSelf) {
            SLog.d(TAG, "doRemove");
            hasRemovedSelf = true;
            if (mAdQuality != null) {
                mAdQuality.exit();
                if (mAdPageListener == null && isInPlayer) {
                    Intent intent = new Intent();
                    intent.putExtra("landing_broadcast_notify_type", BROADCAST_TYPE_QUALITY);
                    intent.putExtra("landing_broadcast_quality", mAdQuality);
                    sendLocalBroadcast(intent);
                }
            }
            // Detaches the page, then the WebView and error overlay, before the WebView is blanked
            // and destroyed.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(AdPage.this);
            }
            if (mContentView != null && mWebView != null) {
                mContentView.removeView(mWebView);
            }

            removeView(mLnrError);

            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.clearHistory();
                // Loading about:blank before destroy() stops the current page from running on.
                mWebView.loadUrl("about:blank");
                mWebView.destroy();
            }

            try {
                CookieSyncManager.getInstance().stopSync();
            } catch (Throwable t) {
            }

            // Listener and broadcast are alternatives: the listener gets onLandingViewClosed only
            // on a requested close, while the CLOSED broadcast is sent whenever there is no
            // listener and the page is in a player.
            if (mAdPageListener != null) {
                if (isNormalClosed)
                    mAdPageListener.onLandingViewClosed();
            }

            if (mAdPageListener == null && isInPlayer) {
                Intent intent = new Intent();
                intent.putExtra("landing_broadcast_notify_type", BROADCAST_TYPE_CLOSED);
                sendLocalBroadcast(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the right title button uses this listener; its Boolean tag picks share or refresh.
        if (v.getTag() != null && (v.getTag() instanceof Boolean)) {
            if ((Boolean) v.getTag()) {//true:share
                // Explicit share info wins; otherwise it is built from the current page and the
                // bridge's share data.
                AdShareInfo shareInfo = this.shareInfo != null ? this.shareInfo : getShareInfo();
                if (shareInfo != null) {
                    SLog.v(TAG, "shareImgBtn onClick");
                    if (mJsBridge != null)
                        mJsBridge.showSharePanel(shareInfo.getTitle(), shareInfo.getSubtitle(), shareInfo.getUrl(), shareInfo.getLogo(), true, null);
                } else {
                    SLog.v(TAG, "share info is null while share button is clicked.");
                }
            } else {
                SLog.v("refreshImgBtn onClick");
                reloadWebView();
            }
        }
    }

    public void reloadWebView() {
        // The reload runs through mHandler, so it happens after this call returns; the button is
        // then reset, which turns an auto-detected share button back into refresh when shareInfo
        // is null.
        mHandler.sendEmptyMessage(MESSAGE_RELOAD_PAGE);
        updateRightImgButton(shareInfo != null, mImgBtnRight, true);
    }

    @Override
    public String getUserKey() {
        // The bridge's user key is derived from the request id set by setRequestId.
        return Utils.getUserData(requestId);
    }

    @Override
    public Activity getActivity() {
        // Uses the constructing context when it is an Activity, otherwise the root view's context.
        return (mContext instanceof Activity) ? (Activity) mContext : (Activity) getRootView().getContext();
    }

    @Override
    public void callbackShareStatus(
            AdServiceListener.ShareAction shareAction, AdServiceListener.ShareType shareType) {
        // Only shareClicked is handled: a refresh type reloads the page, and any other type sends
        // mind ping "10233" when an oid is set.
        switch (shareAction) {
            case shareClicked://click share-button
                switch (shareType) {
                    case refresh://click refresh-button
                        reloadWebView();
                        break;
                    default://click share-button
                        if (!TextUtils.isEmpty(oid))
                            AdPing.doMindPing(oid, "10233");
                        break;
                }
                break;
        }
    }

    @Override
    public void updateLoginCookie(String cookie) {
        // Each ";"-separated pair is stored against mUrl with the parent domain and path "/", so
        // every subdomain page sees the login; for example "a=1; b=2" writes
        // "a=1;domain=.qq.com;path=/" and " b=2;domain=.qq.com;path=/". Non-matching URLs are left
        // alone.
        if (isQQDomain(mUrl)) {
            if (!TextUtils.isEmpty(cookie)) {
                String[] tempCookie = cookie.split(";");
                for (String s : tempCookie) {
                    //设置登录态cookie不能缺少，否则在webView中的登录状态可能会丢失
                    CookieManager.getInstance().setCookie(mUrl, s + ";domain=.qq.com;path=/");
                }
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void setObjectViewable(int word3, boolean value) {
        // Viewability changes from the bridge are only logged here.
        SLog.d(TAG, "mraid uiNumber:" + word3 + " viewable:" + value);
    }

    @Override
    public String getParams() {
        // No extra parameters are supplied to the bridge.
        return null;
    }

    @Override
    public void notifyPageReady() {
        // Called by the bridge when the page reports ready, and it mirrors the share-button check
        // run in onPageFinished.
        if (mJsBridge != null) {
            if (mJsBridge.getShareType() > -1 && mImgBtnRight != null &&
                    mImgBtnRight.getTag() != null && (mImgBtnRight.getTag() instanceof Boolean)) {//has share action && default not share
                if (!(Boolean) mImgBtnRight.getTag()) {
                    if (validateShareInfo())
                        updateRightImgButton(true, mImgBtnRight, true);
                }
            }
        }
    }

    private boolean validateShareInfo() {
        AdShareInfo shareInfo = getShareInfo();
        // Valid share info needs a non-empty title and URL; image and description may be empty.
        return (shareInfo != null &&
                !TextUtils.isEmpty(shareInfo.getTitle()) && !TextUtils.isEmpty(shareInfo.getUrl()));
    }

    private AdShareInfo getShareInfo() {
        // Returns null without a bridge. Defaults are the last title, the current URL and its host
        // as description; each non-empty JSON field in the bridge's share data overrides its
        // default. For example a page titled P with data {"title":"T","img_url":""} gives title T,
        // empty image, the page URL and its host.
        AdShareInfo shareInfo = null;
        if (mJsBridge != null) {
            String title = "", link = "", img_url = "", desc = "";
            String mShareData = mJsBridge.getShareData();
            if (mLastTitle != null)
                title = mLastTitle;
            if (!TextUtils.isEmpty(mWebView.getUrl())) {
                link = mWebView.getUrl();
                try {
                    URL url = new URL(link);
                    desc = url.getHost();
                } catch (Exception e) {
                    SLog.e(TAG, e);
                }
            }
            if (!TextUtils.isEmpty(mShareData)) {
                try {
                    JSONObject jsonObject = new JSONObject(mShareData);
                    if (jsonObject.has("img_url") && !TextUtils.isEmpty(jsonObject.getString("img_url")))
                        img_url = jsonObject.getString("img_url");
                    if (jsonObject.has("title") && !TextUtils.isEmpty(jsonObject.getString("title")))
                        title = jsonObject.getString("title");
                    if (jsonObject.has("desc") && !TextUtils.isEmpty(jsonObject.getString("desc")))
                        desc = jsonObject.getString("desc");
                    if (jsonObject.has("link") && !TextUtils.isEmpty(jsonObject.getString("link")))
                        link = jsonObject.getString("link");
                } catch (JSONException e) {
                    SLog.e(TAG, e);
                }
            }
            shareInfo = new AdShareInfo(img_url, title, desc, link);
        }
        return shareInfo;
    }

    @Override
    public void viewMore(final String url) {
        if (mWebView != null) {
            // The load is posted to the WebView's thread, and the field is checked again when it
            // runs in case the page changed meanwhile.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl(url);
                    }
                }
            });
        }
    }

    @Override
    public boolean handleIntentUri(String url) {
        // The page closes itself before the URI is handed on, whether or not the handler can take
        // it.
        if (isIndependentActivity) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } else {
            closeLandingView();
        }

        // Without an ad service handler the URI is reported as not handled.
        return adServiceHandler != null ? adServiceHandler.handleIntentUri(getContext(), url) : false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // JavaScript in the current WebView is switched off on every detach, before the
        // framework's own detach handling; failures are logged.
        if (mWebView != null) {
            try {
                mWebView.getSettings().setJavaScriptEnabled(false);
            } catch (Exception e) {
                SLog.e(TAG, e.getMessage());
            }
        }
        super.onDetachedFromWindow();
    }
}
