/*
 * Shows a web page in a QQLiveWebView with the Midas payment API hooked into it, and closes when
 * the page, an event or the user asks. onCreate reads the "url" extra and sets up the action bar,
 * the event registration, the empty view and the WebView clients, then loads the page. loadPage
 * and the connectivity receiver switch between the WebView and the network-error view. JS alerts
 * go first to APMidasPayAPI.h5PayHook, and each finished page is passed to h5PayInit. Every finish
 * posts "onReceiverToRefreshVip" to MemberTabFragment. The EventCast registration and the network
 * receiver made in onCreate are released in onDestroy.
 */
package com.example.qqlivesdkdemo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.StatusBarHelper;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.meizu.media.video.tencent.online.ui.module.MemberTabFragment;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.sdk.InteractJSApi;
import com.tencent.qqlive.sdk.QQLiveWebView;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public class QQLiveH5Activity extends AppCompatActivity {

    private QQLiveWebView webView;
    private VideoEmptyView emptyView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 初始化APMidasPayAPI
        APMidasPayAPI.init(AppContextHolder.getAppContext(), null);

        Intent intent = getIntent();
        // This is null when the extra is missing. loadPage hands it to loadUrl unchanged.
        url = intent.getStringExtra("url");

        setContentView(R.layout.activity_h5);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setTitle(R.string.member_pay_title);
        }
        StatusBarHelper.setup(this, true);
        // Registering is what lets the @Receiver method onReceiveFinishEvent be called. It is
        // undone in onDestroy.
        EventCast.getInstance().register(this);

        emptyView = (VideoEmptyView) findViewById(R.id.empty_view);
        // The refresh button retries through loadPage, which checks the network again before
        // loading.
        emptyView.setOnRefrshClickListener(new VideoEmptyView.OnRefreshClickListener() {
            @Override
            public void onRefreshClick() {
                loadPage();
            }
        });

        webView = (QQLiveWebView) findViewById(R.id.qqlive_webview);

        // The WebView's top margin is set from CommonUtil.getWindowOffset(true), so the page
        // starts below that offset instead of under it.
        int statusBarHeight = CommonUtil.getWindowOffset(true);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        if (lp != null) {
            lp.topMargin = statusBarHeight;
        }

        // Make the WebView scale correctly
        if (webView != null) {
            // A wide viewport plus overview mode lays the page out at its own width and scales it
            // to fit. Pinch zoom stays on while the on-screen zoom buttons are hidden.
            WebSettings webSettings = webView.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d("QQLiveH5Activity", "onProgressChanged newProgress:" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("QQLiveH5Activity", "onReceivedTitle title:" + title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.d("QQLiveH5Activity", "onJsAlert url:" + url);

                // h5PayHook sees every alert before the default handling does.
                int handleResult = APMidasPayAPI.h5PayHook(
                        QQLiveH5Activity.this, view, url, message, result);
                if (handleResult == 0) { // 已处理
                    // cancel() completes the JsResult so the page's alert call returns. Returning
                    // true keeps the WebView from showing its own dialog.
                    result.cancel();
                    return true;
                } else { // 需要业务处理
                    return super.onJsAlert(view, url, message, result);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links whose scheme is not http or https, such as tel: or mailto:, go to the
                // system as ACTION_VIEW in a new task and are never loaded in the WebView. If no
                // app can open one, the exception is dropped and the link is still not loaded.
                // http and https fall through to the default, which lets the WebView load them.
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    try {
                        Intent outIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        outIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(outIntent);
                    } catch (Exception e) {
                        // do nothing.
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including pages reached by in-page navigation.
                APMidasPayAPI.h5PayInit(QQLiveH5Activity.this, view);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error replaces the page with the network-error view. The
                // network receiver reloads it when connectivity returns.
                showErrorView();
            }
        });
        loadPage();
        //SDK借助这个回调来做js和native的交互
        webView.setJSApiCallBack(new InteractJSApi.JSApiCallBack() {
            @Override
            public void openUrl(String url, boolean withSelf) {
                // Opens the url in a new QQLiveH5Activity on top of this one. With withSelf, the
                // current page also finishes, which posts the VIP refresh event.
                H5Launcher.open(QQLiveH5Activity.this, url);
                //关闭自己
                if (withSelf) {
                    finish();
                }
            }

            @Override
            public boolean openLoginPage() {
                return false;
            }

            @Override
            public boolean close() {
                finish();
                return true;
            }
        });

        // Listening for CONNECTIVITY_ACTION lets a network change reload the page while the error
        // view is up. The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                goBackOrClose();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void goBackOrClose() {
        // The event is posted before the history check, so it goes out even when the press only
        // steps back one page inside the WebView. With no history left, super.onBackPressed closes
        // the activity. Calling this class's onBackPressed there would recurse.
        EventCast.getInstance().post(MemberTabFragment.class, "onReceiveCloseH5ByUser");
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Receiver(posterType = PosterType.MAIN)
    public void onReceiveFinishEvent() {
        // new Handler() attaches to the calling thread's looper, so finish runs 200 ms later on
        // that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public void onBackPressed() {
        goBackOrClose();
    }

    @Override
    protected void onDestroy() {
        // Releases exactly what onCreate registered. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered, so onCreate must have
        // reached registerReceiver.
        unregisterReceiver(networkReceiver);
        EventCast.getInstance().unregister(this);
        super.onDestroy();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, QQLiveH5Activity.class);
        // The pay page's address is a setting, so that runs and tests can point it at this machine.
        intent.putExtra("url", System.getProperty("video.pay.url", "http://film.qq.com/h5/tp-pay/"));
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        // Every path that closes through finish(), including close(), openUrl with withSelf and
        // onReceiveFinishEvent, asks MemberTabFragment to refresh VIP state.
        EventCast.getInstance().post(MemberTabFragment.class,
                "onReceiverToRefreshVip");
        super.finish();
    }

    private void loadPage() {
        // The page loads only when the device is connected. Otherwise the error view shows and
        // waits for the refresh button or the network receiver.
        if (CommonUtil.isNetworkConnected(this)) {
            showWebView();
            webView.loadUrl(url);
        } else {
            showErrorView();
        }
    }

    /**
     * Created along with the activity, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A missing active network counts as disconnected. The page reloads only when
                // connected and the error view is visible, so network changes while a page is
                // shown leave it alone.
                boolean connected = (networkInfo != null && networkInfo.isAvailable());
                if (connected && emptyView.getVisibility() == View.VISIBLE) {
                    loadPage();
                }
            }
        }
    };

    private void showErrorView() {
        // The WebView and the empty view are kept in opposite visibility states. The receiver
        // reads the empty view's visibility to decide whether to reload.
        webView.setEnabled(false);
        webView.setVisibility(View.GONE);

        emptyView.showNetworkError();
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showWebView() {
        webView.setEnabled(true);
        webView.setVisibility(View.VISIBLE);

        emptyView.hide();
    }

}
