/*
 * Holds the comment SDK's process-wide state in a single lazily created instance and routes host
 * requests to pages, data calls and listeners. The constructor already installs a default config,
 * and init replaces it along with the application context and account listener, using defaults
 * when the config or listener is null. Page openers either hand off to a host PageLauncher or
 * UserCenterLauncher, when one is set and a config flag allows it, or start the SDK's own
 * activities with extras under fixed keys. Count and script requests go through DataRepository
 * asynchronously. Comment listeners are kept per owner under the map's lock.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.media.comment.callback.ErrorListener;
import com.meizu.media.comment.callback.LifecycleListener;
import com.meizu.media.comment.data.Callback2;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.login.LoginManager2;
import com.meizu.media.comment.model.CommentActivity;
import com.meizu.media.comment.model.CommentH5Activity;
import com.meizu.media.comment.model.PublishCommentActivity;
import com.meizu.media.comment.util.CommentLog;
import com.meizu.media.comment.util.StatsHelper;
import com.meizu.statsapp.v3.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentManager {
    /**
     * Set in the constructor and replaced in init, which swaps a null argument for a fresh
     * CommentConfig, so the pass-through getters below can dereference it without a check.
     */
    private CommentConfig config;
    // Listeners registered without an owner are stored under this key.
    private Object defaultOwner = new Object();
    /**
     * Maps each owner to its own list of listeners. Add and remove lock the map itself, so
     * creating a new owner's list and inserting into it happen as one step. A list is created on
     * the first add and stays in place, even when empty, after removals.
     */
    private Map<Object, List<CommentListener>> listenerMap = new HashMap<>();
    private UserCenterLauncher userCenterLauncher = null;
    private PageLauncher commentLauncher = null;
    private ErrorListener errorListener = null;
    private ExtendCallback extendCallback;
    private JsHelperInfoListener jsHelperInfoListener;
    private LifecycleListener lifecycleListener;
    private AccountInfoListener accountInfoListener;
    /**
     * Set only by setCommentEnabled2 and reported by isJsReady; false until the host sets it.
     */
    private boolean commentEnabled = false;
    private boolean followSystemNightMode = false;
    private boolean useHostPackage = false;
    private String hostPackageName = "";
    private String appId;
    private Context appContext;
    private Application application;
    private String homepageUrl;
    private HostBridge hostBridge;
    /**
     * Script text from the first successful loadJs. While it is null or empty, each fetchJs goes
     * back to DataRepository.
     */
    private String cachedJs;

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private CommentManager() {
        this.config = new CommentConfig();
    }

    public static CommentManager getInstance() {
        return CommentManager.InstanceHolder.INSTANCE;
    }

    /**
     * Delegates with no stats object, then builds default stats through StatsHelper.init only when
     * none is registered yet, so stats set earlier are kept.
     */
    public void init(Application application, CommentConfig config, AccountInfoListener accountInfoListener) {
        this.init(application, config, accountInfoListener, null);
        if(StatsHelper.getStats() == null) {
            StatsHelper.init(application, com.meizu.statsapp.v3.c.APP, (new com.meizu.statsapp.v3.b_2()).a(true));
        }

    }

    /**
     * A null listener or config is replaced with a default, so later calls always find both set; a
     * null stats argument leaves StatsHelper as it is. The logged setup time is the wall-clock
     * milliseconds from entry until just before the log call.
     */
    public void init(Application application, CommentConfig config, AccountInfoListener accountInfoListener, e stats) {
        long startTime = System.currentTimeMillis();
        this.application = application;
        this.appContext = application.getApplicationContext();
        this.accountInfoListener = accountInfoListener == null?new CommentManager.DefaultAccountInfoListener():accountInfoListener;
        this.config = config == null?new CommentConfig():config;
        if(stats != null) {
            StatsHelper.setStats(stats);
        }

        this.getDataCache();
        Log.d("CommentManager", "CommentSDK SetupTime=" + (System.currentTimeMillis() - startTime));
    }

    public Context getContext() {
        return this.appContext;
    }

    public CommentConfig getConfig() {
        return this.config;
    }

    /**
     * Updates the application and context without touching config. It installs the default
     * listener only when none exists, so a listener from init is kept.
     */
    public void setApplication(Application application) {
        this.application = application;
        this.appContext = application.getApplicationContext();
        if(this.accountInfoListener == null) {
            this.accountInfoListener = new CommentManager.DefaultAccountInfoListener();
        }

    }

    public AccountInfoListener getAccountInfoListener() {
        return this.accountInfoListener;
    }

    /**
     * The host launcher takes over only when a config exists, its isAllowImageUpload flag is on
     * and setPageLauncher supplied a launcher. It receives just the five identifiers, so extras
     * and both page configs are dropped on that path.
     */
    public void openCommentPage(Activity context, int type, int subType, String articleId, int source, Bundle extraComment, PageConfig pageConfig, PageConfig subPageConfig) {
        if(this.config != null && this.config.isAllowImageUpload() && this.commentLauncher != null) {
            this.commentLauncher.openCommentPage(context, type, subType, articleId, source);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("business_type", type);
            bundle.putInt("business_subtype", subType);
            bundle.putString("business_id", articleId);
            bundle.putInt("source", source);
            bundle.putParcelable("comment_page_config", pageConfig);
            bundle.putParcelable("sub_comment_page_config", subPageConfig);
            // An empty extras bundle is left out, so the page sees no extra_comment key rather
            // than an empty bundle.
            if(extraComment != null && extraComment.size() > 0) {
                bundle.putBundle("extra_comment", extraComment);
            }

            Intent intent = new Intent(context, CommentActivity.class);
            intent.putExtra("comment_bundle", bundle);
            // If a CommentActivity is already in the task, this flag brings it to the front
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }

    }

    public void openCommentH5Page(Activity context, int type, int subType, String articleId, long materialId, int source, Bundle extraComment, PageConfig pageConfig) {
        // Here the switch is isShowReplyButton plus a set launcher. The launcher gets every
        // argument, while the fallback below sends neither extras nor the page config.
        if(this.config != null && this.config.isShowReplyButton() && this.commentLauncher != null) {
            this.commentLauncher.openCommentH5Page(context, type, subType, articleId, materialId, source, extraComment, pageConfig);
        } else {
            Intent intent = new Intent(context, CommentH5Activity.class);
            // Page type 2 with hidesource true, sent as flat extras rather than inside the bundle
            // that the list page uses.
            intent.putExtra("commentpage_type", 2);
            intent.putExtra("id", materialId);
            intent.putExtra("business_id", articleId);
            intent.putExtra("source", source);
            intent.putExtra("business_type", type);
            intent.putExtra("business_subtype", subType);
            intent.putExtra("hidesource", true);
            context.startActivity(intent);
        }

    }

    /**
     * Always starts the SDK's publish page; no launcher is consulted. The receiving activity reads
     * its values from publish_comment_bundle, with the material id under materiel_id.
     */
    public void openPublishComment(Activity context, int type, int subType, String articleId, long materialId, int source, String articleTitle, Bundle extraComment) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", type);
        bundle.putInt("business_subtype", subType);
        bundle.putString("business_id", articleId);
        bundle.putLong("materiel_id", materialId);
        bundle.putInt("source", source);
        bundle.putString("publish_title", articleTitle);
        if(extraComment != null && extraComment.size() > 0) {
            bundle.putBundle("extra_comment", extraComment);
        }

        Intent intent = new Intent(context, PublishCommentActivity.class);
        intent.putExtra("publish_comment_bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Asks for the total with material id 0 and returns the repository's DataCall. A null callback
     * is allowed.
     */
    public DataCall getCommentCount(int type, int subType, String articleId, final CommentManager.CommentCountCallback callback) {
        return DataRepository.getInstance().fetchCommentTotal(type, subType, articleId, 0L, new Callback2<CommonEntity>() {
            @Override
            public void onSuccess(CommonEntity response, int statusCode) {
                int count = 0;
                long materielId = 0L;
                // A non-200 status, a null response or a null value leaves both at 0, and onError
                // reports the same pair, so callers see a failure as zero comments. For example, a
                // 200 reply with total 12 and materialId 345 gives onCountLoaded(12, 345), while a
                // 500 reply gives (0, 0).
                if(statusCode == 200 && response != null && response.value != null) {
                    count = response.value.total;
                    materielId = response.value.materialId;
                }

                if(callback != null) {
                    callback.onCountLoaded(count, materielId);
                }

            }

            @Override
            public void onError(int errorCode) {
                if(callback != null) {
                    callback.onCountLoaded(0, 0L);
                }

            }
        });
    }

    /** The host's count request: only the count reaches the listener. */
    public DataCall loadCommentCount(int type, int subType, String articleId, final CommentManager.CommentCountListener listener) {
        // Wraps the two-value callback and drops the material id. listener must be non-null, since
        // it is invoked directly.
        return getCommentCount(type, subType, articleId, new CommentCountCallback() {
            @Override
            public void onCountLoaded(int count, long materielId) {
                listener.onCountLoaded(count);
            }
        });
    }

    public boolean addCommentListener(CommentListener listener) {
        return this.addCommentListener(null, listener);
    }

    /**
     * A null owner maps to defaultOwner. Returns true when the listener is added and false when an
     * equal listener is already under that owner; the same listener can still sit under several
     * owners.
     */
    public boolean addCommentListener(Object owner, CommentListener listener) {
        synchronized(this.listenerMap) {
            if(owner == null) {
                owner = this.defaultOwner;
            }

            if(!this.listenerMap.containsKey(owner)) {
                // Wrapped so that each individual call on the list locks on the list itself.
                this.listenerMap.put(owner, Collections.synchronizedList(new ArrayList<CommentListener>()));
            }

            List<CommentListener> ls = this.listenerMap.get(owner);
            if(!ls.contains(listener)) {
                ls.add(listener);
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean removeCommentListener(CommentListener listener) {
        return this.removeCommentListener(null, listener);
    }

    /**
     * Looks only under the given owner, or under the default key for null. So a listener added
     * with an owner is not removed by removeCommentListener(listener). Returns false when the
     * owner or listener is unknown.
     */
    public boolean removeCommentListener(Object owner, CommentListener listener) {
        synchronized(this.listenerMap) {
            if(owner == null) {
                owner = this.defaultOwner;
            }

            if(this.listenerMap.containsKey(owner)) {
                List<CommentListener> ls = this.listenerMap.get(owner);
                if(ls != null && ls.contains(listener)) {
                    // At most one equal entry exists, since add refuses duplicates under the same
                    // owner.
                    ls.remove(listener);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Returns the map itself, not a copy, so changes made through add and remove appear in it.
     */
    public Map<Object, List<CommentListener>> getListenersByOwner() {
        return this.listenerMap;
    }

    /**
     * Passes the event string to each token listener LoginManager2 holds at the time of the call;
     * with none registered, nothing happens.
     */
    public void dispatchEvent(String event) {
        List<LoginManager2.TokenListener> listeners = LoginManager2.getInstance().getTokenListeners();
        if(listeners != null && listeners.size() > 0) {
            for(LoginManager2.TokenListener tokenListener : listeners) {
                tokenListener.onToken(event);
            }
        }

    }

    /**
     * Both values are read back: the switch through isUseHostPackage, the package name through
     * getHostPackageName.
     */
    public void setHostPackage(boolean useHostPackage, String hostPackageName) {
        this.useHostPackage = useHostPackage;
        this.hostPackageName = hostPackageName;
    }

    public boolean isUseHostPackage() {
        return this.useHostPackage;
    }

    public String getHostPackageName() {
        return this.hostPackageName;
    }

    /**
     * Sets the config's night mode flag, which isNightMode reports. The commentEnabled field is set
     * by setCommentEnabled2 instead.
     */
    public void setNightMode(boolean nightMode) {
        this.config.setNightMode(nightMode);
    }

    public HostBridge getHostBridge() {
        return this.hostBridge;
    }

    /**
     * True exactly when the config's isShowTitleBar flag is on; openUserCenter checks the same
     * flag.
     */
    public boolean canOpenUserCenter() {
        return this.config.isShowTitleBar();
    }

    /**
     * Forwards the flag to the account listener; the default listener ignores it.
     */
    public void notifyAccountChanged(boolean isNeedRefreshJs) {
        if(this.accountInfoListener != null) {
            this.accountInfoListener.setNeedRefresh(isNeedRefreshJs);
        }

    }

    public JsHelperInfoListener getJsHelper() {
        return this.jsHelperInfoListener;
    }

    public ExtendCallback getExtendCallback() {
        return this.extendCallback;
    }

    public String getAppId() {
        return this.appId;
    }

    /**
     * Public entry to fetchJs2, which serves the cached script or loads it.
     */
    public void fetchJs(GetJsCallback callback) {
        this.fetchJs2(callback);
    }

    /**
     * These pass config values through: theme color, default theme color, input max count and
     * night mode.
     */
    public int getThemeColor() {
        return this.config.getThemeColor();
    }

    public int getDefaultThemeColor() {
        return this.config.getDefaultThemeColor();
    }

    public int getInputMaxCount() {
        return this.config.getInputMaxCount();
    }

    public boolean isNightMode() {
        return this.config.isNightMode();
    }

    /**
     * Same answer as canOpenUserCenter.
     */
    public boolean isUserNameClickable() {
        return canOpenUserCenter();
    }

    /**
     * Without a cached script it asks DataRepository and keeps the response. Calls made before
     * that response arrives each start a load of their own. An empty response is stored but still
     * counts as missing, so the next call loads again. On error nothing is cached and onJsError
     * gets the code.
     */
    private void fetchJs2(final GetJsCallback callback) {
        if(CommentLog.enabled) {
            CommentLog.debug("CommentManager", "requestJs");
        }

        if(TextUtils.isEmpty(this.cachedJs)) {
            DataRepository.getInstance().loadJs(new Callback2<String>() {
                @Override
                public void onSuccess(String response, int statusCode) {
                    CommentManager.this.cachedJs = response;
                    if(callback != null) {
                        callback.onJsLoaded(CommentManager.this.cachedJs);
                    }

                }

                @Override
                public void onError(int errorCode) {
                    if(callback != null) {
                        callback.onJsError(errorCode);
                    }

                }
            });
        } else if(callback != null) {
            // With a cached script, the callback runs synchronously on the caller's thread.
            callback.onJsLoaded(this.cachedJs);
        }

    }

    public String getHomepageUrl() {
        // A null or empty override falls back to the page base from CommentUrls followed by the
        // fixed homepage path.
        return !TextUtils.isEmpty(this.homepageUrl)?this.homepageUrl:com.meizu.media.comment.data.CommentUrls.pageBase() + "resources/mp/dist/homepage.js";
    }

    public void setHomepageUrl(String homepageUrl) {
        this.homepageUrl = homepageUrl;
    }

    public void setCommentEnabled2(boolean isEnabled) {
        this.commentEnabled = isEnabled;
    }

    /**
     * Reports the flag from setCommentEnabled2, not whether fetchJs has cached a script.
     */
    public boolean isJsReady() {
        return this.commentEnabled;
    }

    /**
     * The argument is stored as given and read back by isFollowSystemNightMode; it defaults to false.
     */
    public void setFollowSystemNightMode(boolean followSystemNightMode) {
        this.followSystemNightMode = followSystemNightMode;
    }

    public boolean isFollowSystemNightMode() {
        return this.followSystemNightMode;
    }

    private void initSdk() {
    }

    public void getDataCache() {
        this.initSdk();
    }

    /**
     * Logs the request, then opens the H5 activity with the URL, page type and action bar flag as
     * flat extras; no launcher is consulted.
     */
    public void openNewPage(Activity context, int pageType, String url, boolean isShowActionBar) {
        Log.d("CommentManager", "commentSdk openNewPage pageType = " + pageType + "  url = " + url + "  isShowActionBar = " + isShowActionBar);
        Intent intent = new Intent(context, CommentH5Activity.class);
        intent.putExtra("comment_url", url);
        intent.putExtra("commentpage_type", pageType);
        intent.putExtra("isShowActionBar", isShowActionBar);
        context.startActivity(intent);
    }

    /**
     * When the config's isShowTitleBar flag is off, nothing opens and only a debug line is logged.
     * Otherwise a set launcher with isAllowAnonymous on takes over. The fallback opens the H5 page
     * with type 4, with businessType and businessSubtype under "business_type" and "business_subtype".
     */
    public void openUserCenter(Activity activity, long uid, String userName, int businessType, int businessSubtype) {
        if(!this.config.isShowTitleBar()) {
            if(CommentLog.enabled) {
                CommentLog.debug("CommentManager", "openUserCenterActivity isCanOpenUserCenterActivity false");
            }

        } else {
            if(this.config != null && this.config.isAllowAnonymous() && this.userCenterLauncher != null) {
                this.userCenterLauncher.openUserCenter(activity, uid, userName, businessType, businessSubtype);
            } else {
                Intent intent = new Intent(activity, CommentH5Activity.class);
                intent.putExtra("commentpage_type", 4);
                intent.putExtra("user_id", uid);
                intent.putExtra("username", userName);
                intent.putExtra("business_type", businessType);
                intent.putExtra("business_subtype", businessSubtype);
                activity.startActivity(intent);
            }

        }
    }

    /**
     * Consulted by openCommentPage and openCommentH5Page; passing null sends both back to the
     * SDK's own activities.
     */
    public void setPageLauncher(PageLauncher commentLauncher) {
        this.commentLauncher = commentLauncher;
    }

    public LifecycleListener getLifecycleListener() {
        return this.lifecycleListener;
    }

    public ErrorListener getErrorListener() {
        return this.errorListener;
    }

    /**
     * Count only, as handed on by loadCommentCount.
     */
    public interface CommentCountListener {
        void onCountLoaded(int count);
    }

    /**
     * Count plus material id; getCommentCount reports both as 0 on any failure.
     */
    public interface CommentCountCallback {
        void onCountLoaded(int count, long materielId);
    }

    /**
     * The JVM initializes this class once, on the first getInstance call, so the instance is
     * created lazily and exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private static final CommentManager INSTANCE = new CommentManager();

        private InstanceHolder() {
        }
    }

    /**
     * Reports no account: null token, name and icon, uid 0. It ignores refresh requests.
     */
    private class DefaultAccountInfoListener implements AccountInfoListener {
        @Override
        public String getToken() {
            return null;
        }

        @Override
        public long getUid() {
            return 0L;
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getIcon() {
            return null;
        }

        @Override
        public void setNeedRefresh(boolean needRefresh) {
        }
    }
}
