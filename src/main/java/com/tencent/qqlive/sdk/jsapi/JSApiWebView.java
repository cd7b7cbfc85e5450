/*
 * Provides an abstract WebView that, on construction, enables JavaScript and installs an
 * InjectedChromeClient built from the root name in JSApiConfig and the subclass's JsApiInterface.
 * Any chrome client set later is wrapped instead of installed directly. The bridge client
 * therefore stays in place, and the app's client receives callbacks through it. For each
 * overridden callback, the wrapper calls the app client when one is given and falls back to the
 * inherited handling otherwise. Progress updates reach both.
 */
package com.tencent.qqlive.sdk.jsapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.tencent.qqlive.sdk.jsapi.api.JsApiInterface;
import com.tencent.qqlive.sdk.jsapi.webclient.InjectedChromeClient;

public abstract class JSApiWebView extends WebView {
    /**
     * Every constructor calls init after super, so each way of building the view ends up with the
     * bridge client and JavaScript enabled.
     */
    public JSApiWebView(Context context) {
        super(context);
        init(context);
    }

    public JSApiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JSApiWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public JSApiWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * init
     */
    private void init(Context context) {
        InjectedChromeClient injectedChromeClient = new InjectedChromeClient(context, JSApiConfig.JSAPI_ROOT_NAME,
                getJsApiInterface());
        super.setWebChromeClient(injectedChromeClient);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * set webchromeclient
     *
     * @param webChromeClient WebChromeClient
     */
    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        // Each call builds a fresh wrapper and calls getJsApiInterface again, replacing whatever
        // client init or an earlier call installed. Passing null gives a wrapper with no source
        // client, so every callback falls back to the inherited handling.
        super.setWebChromeClient(new JsApiWebChromeClient(getContext(), JSApiConfig.JSAPI_ROOT_NAME,
                getJsApiInterface(), webChromeClient));
    }

    /**
     * get jsapiinterface
     *
     * @return JsApiInterface
     */
    protected abstract JsApiInterface getJsApiInterface();

    /**
     * Keeps the inherited bridge handling and forwards callbacks to an app-supplied client. For
     * each overridden callback except onProgressChanged, a non-null source client replaces the
     * inherited handling entirely. Callbacks not overridden here, such as onJsPrompt, always go to
     * the inherited handler and never reach the source client.
     */
    private static class JsApiWebChromeClient extends InjectedChromeClient {

        /**
         * May be null. Every overridden callback checks it before use.
         */
        private WebChromeClient sourceClient;

        public JsApiWebChromeClient(Context context, String objectName, JsApiInterface jsApiInterface,
                                    WebChromeClient sourceClient) {
            super(context, objectName, jsApiInterface);
            this.sourceClient = sourceClient;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The only callback where both run: the inherited handler first, then the source
            // client with the same view and progress value.
            super.onProgressChanged(view, newProgress);
            if (sourceClient != null) {
                sourceClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // With a source client set, only it gets the title. The inherited handler is not
            // called.
            if (sourceClient != null) {
                sourceClient.onReceivedTitle(view, title);
            } else {
                super.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (sourceClient != null) {
                sourceClient.onReceivedIcon(view, icon);
            } else {
                super.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            if (sourceClient != null) {
                sourceClient.onReceivedTouchIconUrl(view, url, precomposed);
            } else {
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (sourceClient != null) {
                sourceClient.onShowCustomView(view, callback);
            } else {
                super.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            if (sourceClient != null) {
                sourceClient.onShowCustomView(view, requestedOrientation, callback);
            } else {
                super.onShowCustomView(view, requestedOrientation, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (sourceClient != null) {
                sourceClient.onHideCustomView();
            } else {
                super.onHideCustomView();
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            boolean result;
            if (sourceClient != null) {
                result = sourceClient.onCreateWindow(view, dialog, userGesture, resultMsg);
            } else {
                result = super.onCreateWindow(view, dialog, userGesture, resultMsg);
            }
            return result;
        }

        @Override
        public void onRequestFocus(WebView view) {
            if (sourceClient != null) {
                sourceClient.onRequestFocus(view);
            } else {
                super.onRequestFocus(view);
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (sourceClient != null) {
                sourceClient.onCloseWindow(window);
            } else {
                super.onCloseWindow(window);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            boolean ret;
            if (sourceClient != null) {
                // Returning true means the handler shows the dialog itself and must call confirm
                // or cancel on result. The value from whichever handler ran is returned.
                ret = sourceClient.onJsAlert(view, url, message, result);
            } else {
                ret = super.onJsAlert(view, url, message, result);
            }
            return ret;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            boolean ret;
            if (sourceClient != null) {
                // Same rule as onJsAlert: a true return obliges the chosen handler to settle
                // result.
                ret = sourceClient.onJsConfirm(view, url, message, result);
            } else {
                ret = super.onJsConfirm(view, url, message, result);
            }
            return ret;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            boolean ret;
            if (sourceClient != null) {
                ret = sourceClient.onJsBeforeUnload(view, url, message, result);
            } else {
                ret = super.onJsBeforeUnload(view, url, message, result);
            }
            return ret;
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                                            long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The handler that runs is responsible for calling quotaUpdater with the quota it
            // allows.
            if (sourceClient != null) {
                sourceClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota,
                        quotaUpdater);
            } else {
                super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota,
                        quotaUpdater);
            }
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // As with the database quota, the running handler must call quotaUpdater.
            if (sourceClient != null) {
                sourceClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            } else {
                super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The chosen handler must invoke callback to grant or refuse the origin. The other
            // handler never sees the prompt.
            if (sourceClient != null) {
                sourceClient.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (sourceClient != null) {
                sourceClient.onGeolocationPermissionsHidePrompt();
            } else {
                super.onGeolocationPermissionsHidePrompt();
            }
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Grant or deny must come from whichever handler receives request, since only one of
            // them is called.
            if (sourceClient != null) {
                sourceClient.onPermissionRequest(request);
            } else {
                super.onPermissionRequest(request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            if (sourceClient != null) {
                sourceClient.onPermissionRequestCanceled(request);
            } else {
                super.onPermissionRequestCanceled(request);
            }
        }

        @Override
        public boolean onJsTimeout() {
            boolean ret = false;
            if (sourceClient != null) {
                ret = sourceClient.onJsTimeout();
            } else {
                ret = super.onJsTimeout();
            }
            return ret;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (sourceClient != null) {
                sourceClient.onConsoleMessage(message, lineNumber, sourceID);
            } else {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            boolean result;
            if (sourceClient != null) {
                result = sourceClient.onConsoleMessage(consoleMessage);
            } else {
                result = super.onConsoleMessage(consoleMessage);
            }
            return result;
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            Bitmap result;
            if (sourceClient != null) {
                result = sourceClient.getDefaultVideoPoster();
            } else {
                result = super.getDefaultVideoPoster();
            }
            return result;
        }

        @Override
        public View getVideoLoadingProgressView() {
            View view;
            if (sourceClient != null) {
                view = sourceClient.getVideoLoadingProgressView();
            } else {
                view = super.getVideoLoadingProgressView();
            }
            return view;
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            if (sourceClient != null) {
                sourceClient.getVisitedHistory(callback);
            } else {
                super.getVisitedHistory(callback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            boolean result;
            // Returning true commits the handler to calling filePathCallback once, with null if
            // the user cancels. The boolean is passed through unchanged.
            if (sourceClient != null) {
                result = sourceClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            } else {
                result = super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return result;
        }
    }

}
