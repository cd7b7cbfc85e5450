/*
 * Bridges a comment web page and its hosting activity: the constructor reads page and business
 * arguments, then hooks JsBridge and HttpRequest2 listeners into the CommentJSInterface and token
 * and login listeners into the LoginManager2 singleton. Requests from the page (dialogs, URLs,
 * load finished, business info) arrive through those listeners, and answers go back through the
 * host CommentActionListener under the web callback name the page supplied. The owner must forward
 * lifecycle calls: onResume starts stats and the connectivity receiver, onPause ends stats, onStop
 * drops the receiver, and onDestroy detaches everything and nulls activity and jsInterface so late
 * callbacks do nothing.
 */
package com.meizu.media.comment.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import com.meizu.media.comment.CommentJSInterface;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.callback.HttpRequest2;
import com.meizu.media.comment.callback.JsBridge;
import com.meizu.media.comment.login.LoginManager2;
import com.meizu.media.comment.model.CommentCallbacks2;
import com.meizu.media.comment.util.BrowserLauncher;
import com.meizu.media.comment.util.ReflectInvoker;
import com.meizu.media.comment.util.StatsHelper;

import flyme.support.v7.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPresenter {
    private Activity activity;
    private AlertDialog confirmDialog;
    private AlertDialog itemsDialog;
    private AlertDialog promptDialog;
    private AlertDialog networkDialog;
    private CommentCallbacks2.CommentActionListener hostCallback;
    private CommentJSInterface jsInterface;
    /**
     * Set only by the prompt dialog's positive button and read by its dismiss listener; reset
     * before each new prompt is built.
     */
    private boolean promptConfirmed = false;
    private boolean standalone = false;
    private boolean loadFinished = false;
    private boolean halfScreen = false;
    private boolean statsEnabled = true;
    /**
     * Guards against registering the connectivity receiver twice across repeated onResume calls or
     * unregistering it when it was never added.
     */
    private boolean receiverRegistered;
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reloads only when the host reports its error state is shown and a network is now up;
            // any other connectivity change is ignored.
            if(action != null && action.equals("android.net.conn.CONNECTIVITY_CHANGE") && FragmentPresenter.this.isHostReady() && FragmentPresenter.this.isNetworkAvailable()) {
                Log.d("FragmentPresenter", "onNetWorkChange : loadUrl");
                FragmentPresenter.this.notifyHostStatus(1);
                FragmentPresenter.this.loadUrl("");
            }
        }
    };
    private LoginManager2.LoginListener loginListener = new LoginManager2.LoginListener() {
    };
    /**
     * Passes a login token to the page only if the page has registered a user-info callback on the
     * JS interface; otherwise the token is logged and dropped.
     */
    private LoginManager2.TokenListener tokenListener = new LoginManager2.TokenListener() {
        public void onToken(String token) {
            String loginWebCallback = null;
            if (FragmentPresenter.this.jsInterface != null) {
                loginWebCallback = FragmentPresenter.this.jsInterface.getUserInfoCallback();
            }

            Log.d("FragmentPresenter", "commentSdk iCommentLoginTokenListener token = " + token + "  loginWebCallback = " + loginWebCallback);
            if (loginWebCallback != null) {
                FragmentPresenter.this.notifyHost(loginWebCallback, token);
            }

        }
    };

    private int businessType;
    private int businessSubType;
    private int source;
    private String businessId;
    private int pageType;
    private String pageTitle;

    /**
     * With no arguments, pageType keeps its field default of 0 and gets the list-page title; with
     * arguments lacking "commentpage_type" it becomes -1, matches no branch, and pageTitle stays
     * null.
     */
    private void readArguments(Bundle arguments) {
        if(arguments != null) {
            this.pageType = arguments.getInt("commentpage_type", -1);
            this.businessType = arguments.getInt("business_type");
            this.businessSubType = arguments.getInt("business_subtype");
            this.source = arguments.getInt("source");
            this.businessId = arguments.getString("business_id");
            this.halfScreen = arguments.getBoolean("comment_window_type");
        }

        if(this.pageType == 0) {
            this.pageTitle = "评论列表页";
        } else if(this.pageType == 1) {
            this.pageTitle = "我的评论页";
        } else if(this.pageType == 2) {
            this.pageTitle = "评论详情页";
        } else if(this.pageType == 3) {
            this.pageTitle = "消息页";
        } else if(this.pageType == 4) {
            this.pageTitle = "个人中心页";
        } else if(this.pageType == 5) {
            this.pageTitle = "点赞列表页";
        }

        // Half-screen mode overrides the title for pageType 0 and 2 only; for example, pageType 2
        // with comment_window_type true ends with the half-screen detail title.
        if(this.halfScreen) {
            if(this.pageType == 0) {
                this.pageTitle = "半屏评论列表页";
            } else if(this.pageType == 2) {
                this.pageTitle = "半屏评论详情页";
            }
        }
    }

    /**
     * LoginManager2 ignores duplicates, so a second registration of the same listener instances
     * adds nothing; onDestroy must remove them, or the singleton's lists keep this presenter
     * reachable.
     */
    private void registerListeners() {
        this.statsEnabled = true;
        this.loadFinished = false;
        if(this.jsInterface != null) {
            this.jsInterface.setWebListener(this.webBridgeListener);
            this.jsInterface.setModalListener(this.commentSdkListener);
            // In standalone mode the JS interface is told to finish on back, while finishPage
            // below refuses to finish the activity in that same mode.
            this.jsInterface.setFinishOnBack(this.standalone);
        }

        LoginManager2.getInstance().addTokenListener(this.tokenListener);
        LoginManager2.getInstance().addListener(this.loginListener);
    }

    public FragmentPresenter(Activity activity, CommentCallbacks2.CommentActionListener hostCallback, CommentJSInterface jsInterface, boolean standalone, Bundle arguments) {
        this.activity = activity;
        this.hostCallback = hostCallback;
        this.jsInterface = jsInterface;
        this.standalone = standalone;
        this.readArguments(arguments);
        this.registerListeners();
    }

    public void onResume() {
        this.reportPageStart();
        this.registerNetworkReceiver();
    }

    public void onPause() {
        // The comment is marked ready only after the JS interface reports refreshed user info.
        if(this.jsInterface != null && this.jsInterface.isUserInfoRefreshed()) {
            this.jsInterface.setCommentReady(true);
        }

        this.reportPageEnd();
    }

    public void reportPageStart() {
        // Start and stop reports both check statsEnabled, so turning it off between them can leave
        // a start without a matching stop.
        if(this.statsEnabled) {
            StatsHelper.onPageStart(this.pageTitle);
        }

    }

    public void reportPageEnd() {
        if(this.statsEnabled) {
            StatsHelper.onPageStop(this.pageTitle);
        }

    }

    public void setStatsEnabled(boolean enable) {
        this.statsEnabled = enable;
    }

    public void onStop() {
        this.unregisterNetworkReceiver();
    }

    /**
     * Order matters: listeners are detached and dialogs cancelled while activity is still set, and
     * activity and jsInterface are nulled last so later posted callbacks see null and skip their
     * work.
     */
    public void onDestroy() {
        this.hideKeyboard();
        this.loadFinished = false;
        if(this.jsInterface != null) {
            this.jsInterface.setWebListener((HttpRequest2)null);
            this.jsInterface.setModalListener((JsBridge)null);
        }

        LoginManager2.getInstance().removeTokenListener(this.tokenListener);
        LoginManager2.getInstance().removeListener(this.loginListener);
        if(this.promptDialog != null) {
            this.promptDialog.cancel();
            this.promptDialog = null;
        }

        if(this.confirmDialog != null) {
            this.confirmDialog.cancel();
            this.confirmDialog = null;
        }

        if(this.itemsDialog != null) {
            this.itemsDialog.cancel();
            this.itemsDialog = null;
        }

        if(this.networkDialog != null) {
            this.networkDialog.cancel();
            this.networkDialog = null;
        }

        this.activity = null;
        this.jsInterface = null;
    }

    public void hideKeyboard() {
        if(this.activity != null) {
            View v = this.activity.getCurrentFocus();
            // The string is the input method system service name, matching
            // Context.INPUT_METHOD_SERVICE.
            InputMethodManager imm = (InputMethodManager)this.activity.getSystemService("input_method");
            // With no focused view there is no window token to hide the keyboard from, so nothing
            // is done.
            if(v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
            }
        }

    }

    private void registerNetworkReceiver() {
        if(!this.receiverRegistered) {
            if(this.activity != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                this.activity.registerReceiver(this.networkReceiver, filter);
            }

            // The flag is set even when activity is null, so a later call does not try again until
            // unregisterNetworkReceiver clears it.
            this.receiverRegistered = true;
        }

    }

    private void unregisterNetworkReceiver() {
        if(this.receiverRegistered) {
            if(this.activity != null) {
                this.activity.unregisterReceiver(this.networkReceiver);
            }

            this.receiverRegistered = false;
        }

    }

    private void showPromptDialog(String message, String confirmText, String webCallback) {
        // A destroyed activity cannot show a dialog, so the request is dropped and the web
        // callback never hears back.
        if(this.activity != null && !this.activity.isDestroyed()) {
            if(this.promptDialog != null) {
                this.promptDialog.cancel();
            }

            // Each dialog picks its night or day style from CommentManager when it is built; an
            // open dialog does not restyle when the mode changes.
            int style = CommentManager.getInstance().isNightMode()?CommentResources.style.CommentAlertDialogNight:CommentResources.style.CommentAlertDialogDay;
            this.promptConfirmed = false;
            this.promptDialog = (new AlertDialog.Builder(this.activity, style)).setTitle(message).setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    FragmentPresenter.this.promptConfirmed = true;
                }
            }).create();
            // The web callback gets whether the positive button was pressed before the dialog went away.
            this.promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    FragmentPresenter.this.notifyHost(webCallback, Boolean.valueOf(FragmentPresenter.this.promptConfirmed));
                }
            });
            this.promptDialog.show();
        }
    }

    /**
     * The web callback gets true for the OK button and false for the cancel button; closing the
     * dialog any other way sends nothing.
     */
    private void confirmSelect(String message, String okText, String cancelText, String webCallback) {
        if(this.activity != null && !this.activity.isDestroyed()) {
            if(this.confirmDialog != null) {
                this.confirmDialog.cancel();
            }

            int style = CommentManager.getInstance().isNightMode()?CommentResources.style.CommentAlertDialogNight:CommentResources.style.CommentAlertDialogDay;
            this.confirmDialog = (new AlertDialog.Builder(this.activity, style)).setTitle(message).setPositiveButton(okText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    FragmentPresenter.this.notifyHost(webCallback, Boolean.valueOf(true));
                }
            }).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    FragmentPresenter.this.notifyHost(webCallback, Boolean.valueOf(false));
                }
            }).create();
            this.confirmDialog.show();
        }
    }

    private void showListDialog(String[] items, String message, String webCallback) {
        if(this.activity != null && !this.activity.isDestroyed()) {
            // Cancelling an open list dialog fires its cancel listener, so the earlier web
            // callback still receives -1 before the new dialog replaces it.
            if(this.itemsDialog != null) {
                this.itemsDialog.cancel();
            }

            int style = CommentManager.getInstance().isNightMode()?CommentResources.style.CommentAlertDialogNight:CommentResources.style.CommentAlertDialogDay;
            this.itemsDialog = (new AlertDialog.Builder(this.activity, style)).setTitle(message).setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which is the zero-based index of the tapped item, so the page gets 0 for the
                    // first entry and -1 only through the cancel listener.
                    FragmentPresenter.this.notifyHost(webCallback, Integer.valueOf(which));
                }
            }).create();
            this.itemsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    FragmentPresenter.this.notifyHost(webCallback, Integer.valueOf(-1));
                }
            });
            this.itemsDialog.show();
        }
    }

    private void showNetworkDialog() {
        if(this.activity != null && !this.activity.isDestroyed()) {
            if(this.networkDialog != null) {
                this.networkDialog.cancel();
            }

            int style = CommentManager.getInstance().isNightMode()?CommentResources.style.CommentAlertDialogNight:CommentResources.style.CommentAlertDialogDay;
            this.networkDialog = (new AlertDialog.Builder(this.activity, style)).setTitle(com.meizu.media.comment.CommentResources.string.no_network_dialog_tips).setPositiveButton(com.meizu.media.comment.CommentResources.string.no_network_dialog_tips_operate, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the system settings screen so the user can turn on a network; the
                    // cancel button has no listener and only closes the dialog.
                    FragmentPresenter.this.activity.startActivity(new Intent("android.settings.SETTINGS"));
                }
            }).setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener)null).create();
            this.networkDialog.show();
        }
    }

    /**
     * Unlike onDestroy, this keeps the dialog references, and cancelling fires each dialog's
     * listeners, so pending web callbacks are still answered.
     */
    public void dismissDialogs() {
        if(this.promptDialog != null) {
            this.promptDialog.cancel();
        }

        if(this.confirmDialog != null) {
            this.confirmDialog.cancel();
        }

        if(this.itemsDialog != null) {
            this.itemsDialog.cancel();
        }

        if(this.networkDialog != null) {
            this.networkDialog.cancel();
        }

    }

    /**
     * Returns false when the activity is gone or there is no active network, and true only if the
     * active network reports itself available.
     */
    public boolean isNetworkAvailable() {
        boolean isAvailable = false;
        if(this.activity != null) {
            ConnectivityManager manager = (ConnectivityManager)this.activity.getSystemService("connectivity");
            NetworkInfo network = manager.getActiveNetworkInfo();
            if(network != null && network.isAvailable()) {
                isAvailable = true;
            }
        }

        return isAvailable;
    }

    /**
     * Routes dialog requests from the page's JS bridge to the matching dialog builder, each
     * carrying the web callback name that will receive the answer.
     */
    private JsBridge commentSdkListener = new JsBridge() {
        public void showPrompt(String message, String confirmText, String callback) {
            FragmentPresenter.this.showPromptDialog(message, confirmText, callback);
        }

        public void showConfirm(String message, String okText, String cancelText, String callback) {
            FragmentPresenter.this.confirmSelect(message, okText, cancelText, callback);
        }

        public void showList(String[] items, String title, String callback) {
            FragmentPresenter.this.showListDialog(items, title, callback);
        }

        public void showNoNetwork() {
            FragmentPresenter.this.showNetworkDialog();
        }
    };
    private HttpRequest2 webBridgeListener = new HttpRequest2() {
        public void openUrl(String url) {
            BrowserLauncher.openUrl(FragmentPresenter.this.activity, url);
        }

        @Override
        public void sendImageColor(String color, String webCallback) {
            Log.d("FragmentPresenter", "sendImageColor color = " + color + "  webCallback = " + webCallback);
            if(webCallback != null) {
                // color is inserted unquoted as the script argument: callback "onColor" and color
                // "1" produce "javascript:window._invokeWeb.onColor(1)".
                FragmentPresenter.this.loadUrl("javascript:window._invokeWeb." + webCallback + "(" + color + ")");
            }
        }

        public void onLoadFinished() {
            // The flag is set on the calling thread at once, while the night-mode work is posted
            // to the UI thread because it reads settings and talks to the host.
            FragmentPresenter.this.loadFinished = true;
            if(FragmentPresenter.this.activity != null) {
                FragmentPresenter.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Checked again inside the runnable because onDestroy may null the
                        // activity between posting and running.
                        if(FragmentPresenter.this.activity != null) {
                            // The Flyme night-mode setting defaults to 0 when absent; only a value
                            // of 1 counts as night when following the system.
                            int nightMode = Settings.Global.getInt(FragmentPresenter.this.activity.getContentResolver(), "flymelab_flyme_night_mode", 0);
                            boolean isNight = CommentManager.getInstance().isNightMode();

                            // When following the system, the Flyme night mode setting decides.
                            if (CommentManager.getInstance().isFollowSystemNightMode()) {
                                isNight = nightMode == 1;
                            }

                            Log.d("FragmentPresenter", "commendSdk loadFinished nightMode = " + nightMode + "  CommentManager.getInstance().isNightMode() = " + CommentManager.getInstance().isNightMode() + " isNightMode = " + isNight);
                            FragmentPresenter.this.notifyNightMode(isNight);
                            FragmentPresenter.this.notifyHostStatus(3);

                        }
                    }
                });
            }
        }

        // Returns the business fields as a JSON string, or null if building it throws; with
        // org.json, a null businessId removes that key, so the string then has only three fields.
        public String getBusinessInfo() {
            JSONObject orgInfoObj = new JSONObject();
            String orgInfo = null;

            try {
                orgInfoObj.put("businessType", FragmentPresenter.this.businessType);
                orgInfoObj.put("businessSubType", FragmentPresenter.this.businessSubType);
                orgInfoObj.put("businessId", FragmentPresenter.this.businessId);
                orgInfoObj.put("source", FragmentPresenter.this.source);
                orgInfo = orgInfoObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return orgInfo;
        }

        public void finishPage() {
            // A standalone presenter never finishes its activity from the page; only an embedded
            // one does.
            if(!FragmentPresenter.this.standalone && FragmentPresenter.this.activity != null) {
                FragmentPresenter.this.activity.finish();
            }

        }
    };

    /**
     * The method is invoked by name through ReflectInvoker on the runtime class of webSettings,
     * passing the flag as a primitive boolean argument.
     */
    public void setWebNightMode(WebSettings webSettings, boolean isNightMode) {
        if(webSettings != null) {
            Class clazz = webSettings.getClass();
            ReflectInvoker.invokeMethod(clazz, webSettings, "setUseWebViewNightMode", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(isNightMode)});
        }
    }

    private void loadUrl(String message) {
        if(this.hostCallback != null) {
            this.hostCallback.loadUrl(message);
        }

    }

    /**
     * True only when a host exists and reports its error view shown, which is what lets the
     * connectivity receiver trigger a reload.
     */
    private boolean isHostReady() {
        return this.hostCallback != null && this.hostCallback.isErrorShown();
    }

    /**
     * Every answer to the page goes through here, so with no host callback all dialog results and
     * tokens are silently dropped.
     */
    private void notifyHost(String key, Object value) {
        if(this.hostCallback != null) {
            this.hostCallback.sendJsCallback(key, value);
        }

    }

    private void notifyHostStatus(int action) {
        if(this.hostCallback != null) {
            this.hostCallback.showPageState(action);
        }

    }

    private void notifyNightMode(boolean isNightMode) {
        if(this.hostCallback != null) {
            this.hostCallback.setNightMode(isNightMode);
        }

    }

    /**
     * True only between the page's load-finished call and the next construction or onDestroy, both
     * of which reset it to false.
     */
    public boolean isLoadFinished() {
        return this.loadFinished;
    }

}
