/*
 * Hosts an in-app browser page: an embedded WebView loads the URL passed in the fragment
 * arguments, keeps ordinary web schemes inside the view and hands other schemes to external apps.
 * The lifecycle sets the order of work: onCreateView inflates the views, onViewCreated installs
 * the clients, settings and the "VideoNative" script bridge, and onActivityCreated reads the
 * arguments and starts the first load. Load failures swap the WebView for an empty view with a
 * refresh button. The failure flag lets a later network-available event reload the start URL. Page
 * scripts can query installed handlers and the app version, and can get a token only while on the
 * start URL's host.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.AppResources.IdRes2;
import com.meizu.media.video.base.AppResources.LayoutRes2;
import com.meizu.media.video.base.AppResources.StringRes2;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.g.FullscreenWebHandler;
import com.meizu.media.video.base.g.WebChromeForwarder;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.BaseActionBarFragment;
import com.meizu.media.video.base.widget.VideoEmptyView;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public class WebViewFragment extends BaseActionBarFragment
        implements OnNetWorkChangeEvent {

    private WebView webView;

    private VideoEmptyView emptyView;

    private DimenHelper utils;

    /**
     * Start URL from the "url" argument ("" when absent); reused by the refresh button, the
     * network retry and the bridge's host check.
     */
    private String url;

    private String title;

    /**
     * From "doActionBar" (default true); when set, setupActionBar resets the bar's display options
     * and drops its custom view.
     */
    private boolean showActionBar;

    /**
     * From "needActionBar" (default false); only when set is the action bar configured and the
     * root padded.
     */
    private boolean needActionBar;

    /**
     * When true, HTTP error responses never replace the page with the error view.
     */
    private boolean allLoad = false;

    /**
     * Set only by onReceivedError and cleared by onNetWorkChange, so only that kind of failure is
     * retried when the network returns.
     */
    private boolean loadFailed;

    /**
     * Starts false on create and destroy; the first non-web URL only sets it, and later non-web
     * URLs are launched externally.
     */
    private boolean externalAppPrompted = false;

    private View rootView;

    /**
     * Written on the UI thread in onPageStarted and read by getToken, which scripts call on a
     * WebView background thread; volatile makes the latest value visible there.
     */
    private volatile String currentPageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes2.fragment_webview, container, false);
        webView = (WebView) rootView.findViewById(IdRes2.webView);
        emptyView = (VideoEmptyView) rootView.findViewById(IdRes2.video_empty_view);
        emptyView.hide();
        // Refresh reloads the start URL, not the page that failed; onPageStarted then brings the
        // WebView back and hides this view.
        emptyView.setOnRefrshClickListener(new VideoEmptyView.OnRefreshClickListener() {
            @Override
            public void onRefreshClick() {
                webView.loadUrl(url);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView.setWebChromeClient(new WebChromeForwarder(new FullscreenWebHandler(getActivity(), webView)));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WebViewFragment", "shouldOverrideUrlLoading:" + url);
                boolean handled = true;
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")
                            || url.startsWith("ftp://")) {
                        view.loadUrl(url);
                    } else {
                        // the first non-web URL is skipped, later ones are handed to an external app
                        if (externalAppPrompted) {
                            if (url.startsWith("intent://")) {
                                try {
                                    Intent intent = Intent.parseUri(url,
                                            Intent.URI_INTENT_SCHEME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setComponent(null);
                                    intent.setSelector(null);
                                    startActivity(intent);
                                    return handled;
                                } catch (Exception e) {
                                    Log.d("WebViewFragment", "Error URI_INTENT_SCHEME");
                                }
                            }

                            // Generic fallback: view the raw URI. If no app resolves it,
                            // startActivity throws and a toast says the third-party app is not
                            // installed.
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.d("WebViewFragment", "Error Action.View");
                                Toast.makeText(getActivity(), "您所打开的第三方App未安装", Toast.LENGTH_SHORT).show();
                            }
                        }
                        externalAppPrompted = true;
                    }
                } catch (Exception e) {
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the page the bridge will check in getToken; a new page start also undoes
                // any earlier error state.
                currentPageUrl = url;
                webView.setVisibility(View.VISIBLE);
                emptyView.hide();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                // The broken page is blanked out and hidden behind the network error view, and
                // loadFailed arms the reload in onNetWorkChange.
                loadFailed = true;
                webView.setVisibility(View.GONE);
                view.loadUrl("about:blank");
                emptyView.showNetworkError();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // With allLoad false, every failing request shows the error view except a failing
                // favicon.ico request that is not for the main frame. For example, a 404 on
                // "/favicon.ico" from a subframe request is only logged, while a 404 on any other
                // subresource blanks the page.
                if (!allLoad) {
                    String path = "";
                    if (request != null) {
                        Uri uri = request.getUrl();
                        if (uri != null) {
                            path = uri.getPath();
                        }
                    }
                    if (request == null || request.isForMainFrame()
                            || path == null || !path.endsWith("/favicon.ico")) {

                        webView.setVisibility(View.GONE);
                        view.loadUrl("about:blank");
                        emptyView.showNetworkError();
                    } else {
                        Log.d("WebViewFragment", "favicon.ico load error.");
                    }
                }
            }
        });

        // Several settings are set more than once in this method, and the last call wins. In
        // particular, the final lines turn the app cache off and set LOAD_NO_CACHE, which replaces
        // the cache mode chosen by SDK level.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getContext().getCacheDir().getPath());

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        // Below KITKAT images are not loaded automatically; from KITKAT on they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);

        // Exposes VideoNativeBridge to page scripts as the global "VideoNative"; only its
        // @JavascriptInterface methods are callable from script.
        webView.addJavascriptInterface(new VideoNativeBridge(), "VideoNative");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = DimenHelper.getInstance();
        setHasOptionsMenu(true);
        // Registration is what delivers OnNetWorkChangeEvent to onNetWorkChange; onDestroy undoes
        // it.
        EventCast.getInstance().register(this);
        externalAppPrompted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCast.getInstance().unregister(this);
        // The WebView is destroyed here and must not be used afterwards, including by a late
        // network event.
        webView.destroy();
        externalAppPrompted = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pauses and resumes the WebView together with the fragment. Page enter and exit stats are
        // reported only when AppConfig.debug is true.
        webView.onResume();
        if (AppConfig.debug) {
            StatsProxy.getInstance().reportPage(getContext(), "内部浏览器页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        if (AppConfig.debug) {
            StatsProxy.getInstance().reportExit(getContext(), "内部浏览器页");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments must be read before the first loadUrl below, since url comes from them;
        // getArguments must not be null here.
        readArguments();

        if (needActionBar) {
            setupActionBar();

            // The root is padded at the top by CommonUtil.getWindowOffset(true) only when the
            // action bar is requested.
            rootView.setPadding(0, CommonUtil.getWindowOffset(true), 0, 0);
        }

        webView.loadUrl(url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes menu entries that other parts of the app add to the shared options menu, so the
        // browser page shows none of them.
        menu.removeItem(IdRes2.menu_search);
        menu.removeItem(IdRes2.menu_pushcontent);
        menu.removeItem(IdRes2.menu_autoplay);
        menu.removeItem(IdRes2.menu_jump_head_and_end);
        menu.removeItem(AppResources.IdRes2.menu_storage_priority);
    }

    /**
     * Methods callable from page JavaScript. They run on a WebView background thread, not the UI
     * thread.
     */
    public class VideoNativeBridge {

        @JavascriptInterface
        public boolean checkSchema(String schema) {
            boolean ret = canHandleUri(getContext(), schema);
            Log.d("WebViewFragment", "checkSchema: " + ret);
            return ret;
        }

        @JavascriptInterface
        public void giftPageShown() {

        }

        @JavascriptInterface
        public String getToken() {
            // The token is given out only while the current page's host matches the start URL's
            // host. Otherwise null is returned, so pages reached by navigating away never receive
            // it.
            if (!isStartPageHost(currentPageUrl)) {
                return null;
            }
            String token = MZProperties.getTokenByWebview();
            Log.d("WebViewFragment", "getToken called");
            return token;
        }

        @JavascriptInterface
        public int getAppVersion() {
            return CommonUtil.getAppVersionCode(getContext());
        }

    }

    /**
     * Compares the hosts case-insensitively; a null URL on either side, or a URI with no host,
     * gives false.
     */
    private boolean isStartPageHost(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Resolves an ACTION_VIEW intent for the URI against the package manager without launching
     * anything.
     */
    public boolean canHandleUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));

        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public void readArguments() {
        Bundle bundle = getArguments();
        url = bundle.getString("url", "");
        title = bundle.getString("title");
        showActionBar = bundle.getBoolean("doActionBar", true);//是否覆盖原有actionbar
        needActionBar = bundle.getBoolean("needActionBar", false);//是否需要actionbar,有些并不需要
        allLoad = bundle.getBoolean("allLoad", false);
    }

    private void setupActionBar() {
        ActionBar ab = ((AppCompatActivity) getActivity())
                .getSupportActionBar();
        if (ab != null) {
            if (showActionBar) {
                ab.setDisplayOptions(28);
                ab.setCustomView(null);
            }
            // The loading placeholder is shown first and kept only when no non-empty title
            // argument was given.
            ab.setTitle(StringRes2.vb_loading);
            if (!StringUtils.isEmpty(title)) {
                ab.setTitle(title);
            }
        }
    }

    @Override
    public boolean isBackPressHandled() {
        boolean handled = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        }
        return handled;
    }

    public boolean closeHost() {
        getActivity().finish();
        return true;
    }

    @Receiver(tag = "OnNetWorkChangeEvent")
    @Override
    public void onNetWorkChange(Intent intent, boolean available) {
        // Reloads the start URL once after a load error when connectivity returns; clearing
        // loadFailed first stops repeated events from reloading again.
        if (loadFailed && available) {
            loadFailed = false;
            webView.loadUrl(url);
        }
    }
}
