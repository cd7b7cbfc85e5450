/*
 * Hosts a comment web page inside a WebView and bridges it to native code through a JavaScript
 * interface object. Creation runs in fragment lifecycle order: onCreateView builds the views, the
 * WebView and the presenter; onViewCreated configures settings and navigation clients;
 * onActivityCreated reads the arguments, resolves the page URL and either starts loading or shows
 * the error state. Day or night styling is recomputed whenever the night flag changes, and in
 * small-window mode a system-setting observer drives it. Page requests arriving through
 * onJsonResult are forwarded to a listener or opened in a new activity, and onDestroy detaches the
 * bridge, unregisters the observer and destroys the WebView.
 */
package com.meizu.media.comment.model;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.common.widget.LoadingView;
import com.meizu.media.comment.CommentJSInterface;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.callback.JsonListener;
import com.meizu.media.comment.callback.RefreshListener;
import com.meizu.media.comment.data.CommentUrls;
import com.meizu.media.comment.presenter.FragmentPresenter;
import com.meizu.media.comment.util.ImmersiveUtils;
import com.meizu.media.comment.util.JsScriptUtils;
import com.meizu.media.comment.util.StringUtils;
import com.meizu.media.comment.view.CommentEmptyView;
import com.meizu.media.comment.view.CustomeImageButton;
import com.meizu.media.comment.view.ScrollCloseTitleLayout;

import org.json.JSONObject;

/**
 * Also receives callbacks from the JS bridge through the JsonListener and CommentActionListener
 * interfaces, which it implements itself.
 */
public class H5WebViewFragment extends ActionBarFragment implements JsonListener , CommentCallbacks2.CommentActionListener {
    /**
     * Title text from the actionbar_title argument; updateDayNightStyle writes it to the header,
     * and page titles reported by the WebView are ignored.
     */
    private String actionBarTitle;
    private CustomeImageButton closeButton;
    /**
     * When set, the close button calls this instead of finishing the host activity.
     */
    private RefreshListener closeListener;
    /**
     * Receives page type 2 requests when in small-window mode; every other request starts a new
     * activity instead.
     */
    private JsonListener commentListener;
    /**
     * Page kind from the arguments; 0 to 5 select a generated URL, and the default of -1 leaves
     * about:blank when no URL is given.
     */
    private int commentPageType;
    private CommentEmptyView emptyView;
    private CommentJSInterface jsInterface;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    /**
     * True while the error state follows a failed or skipped load; showPageState clears it for any
     * state except 2, and handleBackPress does nothing while it is set.
     */
    private boolean loadFailed = false;
    private FragmentPresenter pageHelper;
    private View rootView;
    private ScrollCloseTitleLayout titleLayout;
    private TextView titleView;
    /**
     * Page URL resolved in getDataFromBundle; loadUrl falls back to it for empty input, and link
     * routing compares link hosts against its host.
     */
    private String url;
    private WebView webView;
    private FrameLayout webViewRootLayout;
    private WebSettings webSettings;
    /**
     * Top margin applied to the header outside small-window mode, read once in getDataFromBundle.
     */
    private int statusBarHeight = 0;

    private boolean isSmallWindow = false;
    /**
     * True only while the night background color set in onCreateView is still on the WebView, so
     * setNightMode knows to repaint it white when switching to day.
     */
    private boolean nightBgApplied = false;
    private boolean nightMode = false;

    private boolean isShowActionBar = false;
    /**
     * Differs from isShowActionBar: noActionBar goes into the generated URLs and blocks the
     * fallback error title, while isShowActionBar sets header visibility directly.
     */
    private boolean noActionBar = false;

    /**
     * The Handler binds to the looper of the thread that creates the fragment, which is where
     * onChange runs; the observer is registered only in small-window mode.
     */
    private ContentObserver nightModeObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Filters for the night-mode key because registration also reports changes under
            // descendant URIs; without an activity there is no resolver to read from.
            if (uri.equals(Settings.Global.getUriFor("flymelab_flyme_night_mode")) && getActivity() != null) {
                int nightMode = android.provider.Settings.Global.getInt(getActivity().getContentResolver(),
                        "flymelab_flyme_night_mode", 0);
                Log.d("H5WebViewFragment", "commendSdk mSettingsContentObserver nightMode = " + nightMode);
                // Any value other than 1, including the default 0 when the key is absent, switches
                // to day styling.
                setNightMode(nightMode == 1);

            }

        }
    };

    /**
     * Must run after onCreateView, because updateDayNightStyle and the visibility change below use
     * the header views without null checks.
     */
    public void getDataFromBundle() {
        Bundle args = getArguments();
        if (args != null) {
            isSmallWindow = args.getBoolean("comment_window_type");
            int business_type = args.getInt("business_type");
            int business_sub_type = args.getInt("business_subtype");
            String business_id = args.getString("business_id");
            long materiel_id = args.getLong("materiel_id");
            long id = args.getLong("id");
            commentPageType = args.getInt("commentpage_type", -1);
            url = args.getString("comment_url", "");
            long userId = args.getLong("user_id");
            String userName = args.getString("username");
            boolean hideSource = args.getBoolean("hidesource");
            noActionBar = args.getBoolean("noActionBar");
            actionBarTitle = args.getString("actionbar_title");
            isShowActionBar = args.getBoolean("isShowActionBar");

            // Uses the nightMode value computed in onCreateView, since the arguments carry no
            // night flag.
            updateDayNightStyle();

            if (isShowActionBar) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
            statusBarHeight = ImmersiveUtils.getStatusBarHeight(getActivity());

            Log.d("H5WebViewFragment", "commentSdk getDataFromBundle mStatusBarHeight = " + statusBarHeight);
            // An explicit comment_url wins; otherwise the page type chooses a generated URL, and
            // any type outside 0 to 5 keeps about:blank.
            if (StringUtils.isEmpty(url)) {
                url = "about:blank";
                if (commentPageType == 0) {
                    url = CommentUrls.getCommentListUrl(isSmallWindow, noActionBar);
                } else if (commentPageType == 1) {
                    url = CommentUrls.getMyCommentUrl(noActionBar);
                } else if (commentPageType == 2) {
                    url = CommentUrls.getCommentDetailUrl(String.valueOf(business_type), String.valueOf(business_id),
                            String.valueOf(business_sub_type), String.valueOf(id), String.valueOf(materiel_id),
                            isSmallWindow, hideSource, noActionBar);
                } else if (commentPageType == 3) {
                    url = CommentUrls.getNewsUrl(noActionBar);
                } else if (commentPageType == 4) {
                    url = CommentUrls.getUsercenterUrl(userId, userName, noActionBar);
                } else if (commentPageType == 5) {
                    url = CommentUrls.getPraisedListUrl(String.valueOf(business_type),
                            String.valueOf(business_id), String.valueOf(business_sub_type), String.valueOf(id),
                            String.valueOf(materiel_id), noActionBar);
                }
            } else {
                // A detail URL passed in for the small window is rebuilt on the local page base,
                // keeping only its encoded query. For a query a=1&b=2 the result is the base plus
                // resources/comment-center-web/index.html?a=1&b=2&isSmallWindow=true#/CommentDetail;
                // the flag is always true here because of the branch condition.
                if (isSmallWindow && commentPageType == 2) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        String tempId = uri.getEncodedQuery();
                        StringBuilder tempBuild = new StringBuilder();
                        tempBuild.append(CommentUrls.pageBase() + "resources/comment-center-web/index.html");
                        tempBuild.append("?");
                        tempBuild.append(tempId);
                        tempBuild.append("&");
                        tempBuild.append("isSmallWindow");
                        tempBuild.append("=");
                        tempBuild.append(isSmallWindow);
                        tempBuild.append("#/CommentDetail");
                        url = tempBuild.toString();
                    }
                }
            }
            // Registered under the same condition that onDestroy checks before unregistering, so
            // the two calls stay paired.
            if (isSmallWindow) {
                if (getActivity() != null) {
                    getActivity().getContentResolver().registerContentObserver(
                            android.provider.Settings.Global.getUriFor("flymelab_flyme_night_mode"), true,
                            nightModeObserver);
                }
            }

            Log.d("H5WebViewFragment", "commentSdk mUrl = " + url + "  mCommentPageType = " + commentPageType);
        }

    }

    public void setCommentListener(JsonListener listener) {
        commentListener = listener;
    }

    public void setCloseListener(RefreshListener listener) {
        closeListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(CommentResources.LayoutResources.layout_fragment_webview, container, false);
        webViewRootLayout = (FrameLayout) rootView.findViewById(CommentResources.IdResources.webView_rootView);
        titleLayout = (ScrollCloseTitleLayout) rootView.findViewById(CommentResources.IdResources.comment_header);
        titleLayout.setOnTitleDragListener(getDragListener());
        closeButton = (CustomeImageButton) rootView.findViewById(CommentResources.IdResources.comment_header_close);
        // Prefers the host-supplied close handler; without one the activity is finished directly.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onRefresh();
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        titleView = (TextView) rootView.findViewById(CommentResources.IdResources.comment_header_title);

        if (getActivity() != null) {
            // Built in code rather than from the layout, on the application context, then added to
            // the root frame; onDestroy removes and destroys it again.
            webView = new WebView(getActivity().getApplicationContext());
            // Starts with a software layer; onPageFinished switches to a hardware layer once the
            // first page is done.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webViewRootLayout.addView(webView);
            int nightModeNew = android.provider.Settings.Global.getInt(getActivity().getContentResolver(),
                    "flymelab_flyme_night_mode", 0); // 0是白天，1是黑夜
            // The manager's flag is the default, replaced by the system setting when the manager
            // follows it; for example a manager flag of false with following on and a setting of 1
            // gives night mode.
            nightMode = CommentManager.getInstance().isNightMode();
            if (CommentManager.getInstance().isFollowSystemNightMode()) {
                nightMode = (nightModeNew == 1);
            }
            if (nightMode) {
                nightBgApplied = true;
                webView.setBackgroundColor(getResources().getColor(CommentResources.ColorResources.night_mode_bg_color));
            } else {
                webView.setBackgroundColor(Color.WHITE);
            }
        }
        emptyView = (CommentEmptyView) rootView.findViewById(CommentResources.IdResources.webView_empty_view);
        if (emptyView != null) {
            emptyView.setOnRefrshClickListener(new CommentEmptyView.OnRefreshClickListener() {
                @Override
                public void onRefresh() {
                    // Retrying shows the loading state first so the empty view is hidden before
                    // the reload starts.
                    showPageState(1);
                    webView.loadUrl(url);
                }
            });
        }
        loadingLayout = (LinearLayout) rootView.findViewById(CommentResources.IdResources.lv_comment_ly);
        LoadingView loadingImageView = (LoadingView) rootView.findViewById(CommentResources.IdResources.lv_comment_view_round);
        loadingText = (TextView) rootView.findViewById(CommentResources.IdResources.lv_comment_view_tv);
        loadingImageView.setBarColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
        loadingImageView.setBarBackgroundColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
        // The bridge starts with user info marked as not refreshed and reports page events back to
        // this fragment, which the presenter also receives.
        jsInterface = new CommentJSInterface();
        jsInterface.setUserInfoRefreshed(false);
        jsInterface.setPageListener(this);

        pageHelper = new FragmentPresenter(getActivity(), this, jsInterface, false, getArguments());
        if (webView != null) {
            webSettings = webView.getSettings();

            if (pageHelper != null) {
                // Passes false for the WebView settings regardless of the nightMode just computed;
                // night styling of the page itself goes through the script in setNightMode.
                pageHelper.setWebNightMode(webSettings, false);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Everything below depends on webSettings, which is null when no activity was attached
        // during onCreateView, so then the WebView gets no settings or clients at all.
        Context context = getContext();

        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // File access, DOM storage and database storage are enabled for the page scripts, and
            // the app cache path is set to the app's cache directory.
            webSettings.setAllowFileAccess(true);

            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            if (context != null) {
                String appCacheDir = context.getCacheDir().getPath();
                webSettings.setAppCachePath(appCacheDir);
            }
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This version-dependent cache mode is overridden below by LOAD_NO_CACHE, which is
                // the mode that takes effect.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }
            webSettings.setDisplayZoomControls(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Image loading is automatic only on KitKat and later; older versions rely on
                // setBlockNetworkImage(false) for network images.
                webSettings.setLoadsImagesAutomatically(true);
            } else {
                webSettings.setLoadsImagesAutomatically(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some HTTP subresources; the method
                // exists only from Lollipop.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webSettings.setBlockNetworkImage(false);
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webView.setHorizontalScrollBarEnabled(false);
            webView.setHorizontalFadingEdgeEnabled(false);
            webView.setVerticalFadingEdgeEnabled(false);
            // The name is the global object the page scripts call; onDestroy removes it under the
            // same string, so both must change together.
            webView.addJavascriptInterface(jsInterface, "CommentJavascriptInterface");

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load, so such pages never display.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlLocal) {
                    Log.d("H5WebViewFragment", "shouldOverrideUrlLoading:" + urlLocal);

                    // Schemes other than http, https and ftp are treated as intents. The component
                    // and selector are cleared and the BROWSABLE category added so the URI can
                    // only reach activities that accept browsable links; a new task keeps them out
                    // of the host's task.
                    if (!urlLocal.startsWith("http://")
                            && !urlLocal.startsWith("https://")
                            && !urlLocal.startsWith("ftp://")) {
                        try {
                            Intent intent = Intent.parseUri(urlLocal, Intent.URI_INTENT_SCHEME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            H5WebViewFragment.this.startActivity(intent);
                        } catch (Exception parseError) {
                            Log.d("H5WebViewFragment", "Error URI_INTENT_SCHEME");

                            // When the URI cannot be parsed as an intent, a plain ACTION_VIEW on
                            // the raw URI is tried, and a second failure is only logged.
                            try {
                                Intent viewIntent = new Intent();
                                viewIntent.setAction(Intent.ACTION_VIEW);
                                viewIntent.setData(Uri.parse(urlLocal));
                                H5WebViewFragment.this.startActivity(viewIntent);
                            } catch (Exception viewError) {
                                Log.d("H5WebViewFragment", "Error Action.View");
                            }
                        }
                    } else if (TextUtils.equals(Uri.parse(urlLocal).getHost(), Uri.parse(url).getHost())) {
                        view.loadUrl(urlLocal);
                    } else {
                        // A page of another host opens in the browser, away from the comment bridge.
                        try {
                            H5WebViewFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlLocal)));
                        } catch (Exception viewError) {
                            Log.d("H5WebViewFragment", "Error Action.View");
                        }
                    }

                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.d("H5WebViewFragment", "onReceivedError errorCode :" + errorCode + "  description = "
                            + description);
                    // Errors after the presenter reports the load finished are ignored, so a
                    // failing subresource on a loaded page does not replace it with the error
                    // view.
                    if (pageHelper == null || !pageHelper.isLoadFinished()) {
                        loadFailed = true;
                        showPageState(2);
                        // Hiding comes after showPageState(2), which makes the WebView visible;
                        // reversing the order would leave the failed page showing under the error
                        // view.
                        if (H5WebViewFragment.this.webView != null) {
                            webView.setVisibility(View.GONE);
                            H5WebViewFragment.this.webView.loadUrl("about:blank");
                        }
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request,
                        WebResourceResponse errorResponse) {
                    // HTTP error responses are only logged and never switch to the error state.
                    super.onReceivedHttpError(view, request, errorResponse);
                    Log.d("H5WebViewFragment", "onReceivedHttpError request :" + request + "  errorResponse = "
                            + errorResponse);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Switches to a hardware layer after each finished page; the software layer
                    // set in onCreateView covers only the first load.
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                }
            });

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: getDataFromBundle resolves url and statusBarHeight, which the margin and
        // the load below need.
        getDataFromBundle();
        applyHeaderMargin();
        // Without a presenter or network the load is skipped and the error state shown, with
        // loadFailed set first so showPageState can show the fallback title.
        if (isPageReady()) {
            showPageState(1);
            loadUrl(url);
        } else {
            loadFailed = true;
            showPageState(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }// WEBVIEW必须使用activity的生命周期
        if (pageHelper != null) {
            pageHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }// WEBVIEW必须使用activity的生命周期
        if (pageHelper != null) {
            pageHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageHelper != null) {
            pageHelper.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is nulled after destroy so lifecycle and helper calls arriving later skip
        // it through their null checks.
        if (pageHelper != null) {
            pageHelper.onDestroy();
            pageHelper = null;
        }
        if (isSmallWindow) {
            if (getActivity() != null) {
                getActivity().getContentResolver().unregisterContentObserver(nightModeObserver);
            }
        }
        nightBgApplied = false;
        // Clearing both bridge listeners keeps late JS calls from reaching this destroyed
        // fragment.
        if (jsInterface != null) {
            jsInterface.setWebListener(null);
            jsInterface.setPageListener(null);
        }

        // The WebView is detached from its parent and stripped of clients and the bridge before
        // destroy, and loading is stopped first.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            if (webViewRootLayout != null) {
                webViewRootLayout.removeAllViews();
            }
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeJavascriptInterface("CommentJavascriptInterface");
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();

        }
        // Nulling these makes later calls such as loadUrl, setNightMode and handleBackPress return
        // without effect.
        loadFailed = false;
        webViewRootLayout = null;
        webView = null;
        jsInterface = null;
    }

    /**
     * Returns true when the press was consumed. A bound JS side with a registered callback name
     * gets the press as a call to window._invokeWeb.<name>(); otherwise WebView history is used.
     * After a failed load nothing is consumed, so the host handles the press.
     */
    public boolean handleBackPress() {
        boolean handled = false;
        String backCallback = getJsBackCallback();

        if (!loadFailed) {
            if (jsHandlesBack() && backCallback != null) {
                if (webView != null) {
                    webView.loadUrl("javascript:window._invokeWeb." + getJsBackCallback() + "()");
                }
                handled = true;
            } else if (webView != null && webView.canGoBack()) {
                webView.goBack();
                handled = true;
            }
        }

        return handled;
    }

    private boolean jsHandlesBack() {
        return jsInterface != null && jsInterface.isJsBound();
    }

    private String getJsBackCallback() {
        return jsInterface != null ? jsInterface.getBackCallback() : null;
    }

    @Override
    public void onJsonResult(JSONObject data) {
        int commentpage_type = data.optInt("commentpage_type");
        String url = data.optString("url");
        boolean _isShowActionBar = data.optBoolean("isShowActionBar");
        if (isSmallWindow) {
            // Only the detail page stays with the small-window listener; without a listener the
            // request is dropped.
            if (commentpage_type == 2) {
                if (commentListener != null) {
                    commentListener.onJsonResult(data);
                }
            } else {
                // Before starting a new comment activity the manager gets
                // setCommentEnabled2(false), in both window modes.
                CommentManager.getInstance().setCommentEnabled2(false);
                Intent intent = new Intent(getActivity(), CommentH5Activity.class);
                intent.putExtra("comment_url", url);
                intent.putExtra("commentpage_type", commentpage_type);
                intent.putExtra("isShowActionBar", _isShowActionBar);
                startActivity(intent);
            }
        } else {
            CommentManager.getInstance().setCommentEnabled2(false);
            Intent intent = new Intent(getActivity(), CommentH5Activity.class);
            intent.putExtra("comment_url", url);
            intent.putExtra("commentpage_type", commentpage_type);
            intent.putExtra("isShowActionBar", _isShowActionBar);
            startActivity(intent);
        }

    }

    /**
     * Sends the mode to the page as a script, then restyles the native views. Only the
     * night-to-day direction repaints the WebView background here; the night background color is
     * applied only in onCreateView.
     */
    @Override
    public void setNightMode(boolean night) {
        if (webView != null) {
            webView.loadUrl(JsScriptUtils.buildNightModeScript(night));
        }
        nightMode = night;

        if (nightBgApplied && !night) {
            nightBgApplied = false;
            if (webView != null) {
                webView.setBackgroundColor(Color.WHITE);
            }
        }

        // Presenter dialogs are dismissed so none stays open in the old style.
        if (pageHelper != null) {
            pageHelper.dismissDialogs();
        }
        updateDayNightStyle();
    }

    /**
     * Presenter must exist and report a network; onActivityCreated uses this to choose between
     * loading and the error state.
     */
    private boolean isPageReady() {
        return pageHelper != null && pageHelper.isNetworkAvailable();
    }

    @Override
    public boolean isErrorShown() {
        return emptyView != null && emptyView.isShown();
    }

    /**
     * State 1 shows the loading view and state 2 the error view; any other value hides both. Every
     * state makes the WebView visible. Example: with no header requested, not small-window,
     * noActionBar false and loadFailed true, state 2 shows the header even though isShowActionBar
     * is false.
     */
    @Override
    public void showPageState(int state) {
        int loading_visibility = View.GONE;
        int title_visibility = View.GONE;

        if (emptyView != null) {
            emptyView.hide();
        }

        if (isShowActionBar) {
            title_visibility = View.VISIBLE;
        } else {
            title_visibility = View.GONE;
        }

        // 1 shows the loading state, 2 shows the error state
        if (state == 1) {
            loading_visibility = View.VISIBLE;

        } else if (state == 2) {
            loading_visibility = View.GONE;

            if (emptyView != null) {
                emptyView.showDefault();
            }

            if (!isSmallWindow && !isShowActionBar && loadFailed && !noActionBar) {
                title_visibility = View.VISIBLE;
            }

        }
        // Any state except 2 ends the failed condition, which enables back handling again and
        // removes the fallback header.
        if (state != 2) {
            loadFailed = false;
        }
        if (titleLayout != null) {
            titleLayout.setVisibility(title_visibility);
        }

        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }

        if (loadingLayout != null) {
            loadingLayout.setVisibility(loading_visibility);
        }

    }

    /**
     * The initial values are replaced on both branches; the small window gets a close icon and the
     * full page a back icon. The header views are used without null checks, so this must not run
     * before onCreateView.
     */
    public void updateDayNightStyle() {
        int day_or_night_close_image = CommentResources.DrawableResources.mz_comment_titlebar_ic_close_night;
        int day_or_night_header_title_color = CommentResources.ColorResources.color_comment_header_title_night;
        int day_or_night_header_bg_color = CommentResources.ColorResources.color_comment_header_bg_night;
        int loading_text_color = CommentResources.ColorResources.color_comment_loading_text_night;

        if (nightMode) {
            if (isSmallWindow) {
                day_or_night_close_image = CommentResources.DrawableResources.mz_comment_titlebar_ic_close_night;
            } else {
                day_or_night_close_image = CommentResources.DrawableResources.mz_comment_titlebar_ic_back_night;
            }

            day_or_night_header_title_color = CommentResources.ColorResources.color_comment_header_title_night;
            day_or_night_header_bg_color = CommentResources.ColorResources.color_comment_header_bg_night;
            loading_text_color = CommentResources.ColorResources.color_comment_loading_text_night;
        } else {
            if (isSmallWindow) {
                day_or_night_close_image = CommentResources.DrawableResources.mz_comment_titlebar_ic_close;
            } else {
                day_or_night_close_image = CommentResources.DrawableResources.mz_comment_titlebar_ic_back;
            }

            day_or_night_header_title_color = CommentResources.ColorResources.color_comment_header_title_day;
            day_or_night_header_bg_color = CommentResources.ColorResources.color_comment_header_bg_day;
            loading_text_color = CommentResources.ColorResources.color_comment_loading_text_day;
        }

        titleLayout.setBackgroundResource(day_or_night_header_bg_color);

        closeButton.setBackgroundResource(day_or_night_close_image);
        titleView.setTextColor(getResources().getColor(day_or_night_header_title_color));
        // The title is rewritten on every restyle, so a title set elsewhere is replaced by
        // actionBarTitle.
        titleView.setText(actionBarTitle);

        loadingText.setTextColor(getResources().getColor((loading_text_color)));

        if (emptyView != null) {
            emptyView.setNightMode(nightMode);
        }

    }

    /**
     * Forwards the flag to the presenter's setStatsEnabled; has no effect before onCreateView or
     * after onDestroy.
     */
    public void setShowAll(boolean isShowAll) {
        if (pageHelper != null) {
            pageHelper.setStatsEnabled(isShowAll);
        }
    }

    /**
     * Pushes the header below the status bar in full-page mode; the cast requires the header's
     * parent to be a LinearLayout.
     */
    private void applyHeaderMargin() {
        if (titleLayout != null && !isSmallWindow) {
            LinearLayout.LayoutParams linearLayoutLp = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            linearLayoutLp.topMargin = statusBarHeight;
            titleLayout.setLayoutParams(linearLayoutLp);
        }
    }

    /**
     * A drag listener exists only when hosted in SmallCommentH5Activity; otherwise the header gets
     * null.
     */
    private ScrollCloseTitleLayout.TitleDragListener getDragListener() {
        ScrollCloseTitleLayout.TitleDragListener listener = null;
        if (getActivity() instanceof SmallCommentH5Activity) {
            listener = ((SmallCommentH5Activity) getActivity()).getScrollCloseListener();
        }
        return listener;
    }

    @Override
    public void sendJsCallback(final String webCallback, final Object value) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("H5WebViewFragment", "commentSdk sendJsCallback object = " + value + "   webCallback = "
                            + webCallback);
                    if (webCallback != null) {
                        // Keep the value inside the single-quoted JS string literal
                        String escapedValue = String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        String jsCallbackScript = "javascript:window._invokeWeb." + webCallback + "('"
                                + escapedValue + "')";
                        loadUrl(jsCallbackScript);
                    }
                }
            });
        }
    }

    @Override
    public void loadUrl(String url) {
        // An empty argument reloads the stored page URL; when the WebView is gone nothing happens.
        if (StringUtils.isEmpty(url)) {
            url = this.url;
        }
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Delegates to the presenter's reportPageStart; nothing is reloaded here.
     */
    public void refreshComments() {
        if (pageHelper != null) {
            pageHelper.reportPageStart();
        }
    }

    /**
     * Delegates to the presenter's reportPageEnd; no page content is cleared here.
     */
    public void clearComments() {
        if (pageHelper != null) {
            pageHelper.reportPageEnd();
        }
    }
}
