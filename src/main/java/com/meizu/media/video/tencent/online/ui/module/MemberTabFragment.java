/*
 * Runs the membership screen: a tabbed pager of purchasable combos under a header that shows the
 * signed-in account, the bound login account and VIP status. Loading is a chain. The combo loader
 * (ID 0, this fragment's own callbacks) runs first. A successful result then starts the
 * login-state loader (ID 2, loginStateCallbacks) and a LoginManager refresh. The LoginManager
 * listeners redraw the bind and VIP parts of the header, and a VIP refresh reports account data to
 * the server at most weekly unless it changed. memberBean is the shared state that loaders, pager
 * adapter and header updates read and merge into.
 */
package com.meizu.media.video.tencent.online.ui.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.example.qqlivesdkdemo.LoginActivity;
import com.example.qqlivesdkdemo.QQLiveH5Activity;
import com.example.qqlivesdkdemo.login.SLoginHelper;
import com.meizu.media.common.image.ImageJob;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ResultFuture;
import com.meizu.media.common.utils.ResultLoader;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.common.utils.ValueUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.event.OnMemberStateChangedEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.ComboActivityGiftNoticeBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.MemberComboDataBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipComboBean;
import com.meizu.media.video.base.online.ui.bean.MyPointBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.SVipInfoBean;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CodecUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.BaseTabFragment;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.tencent.qqlive.modules.login.ILoginListener;
import com.tencent.qqlive.modules.login.LoginConstants;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.sdk.LoginManager;
import com.tencent.qqlive.sdk.jce.VipUserInfo;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the LoaderCallbacks for the combo list, so restartLoader(TOKEN_LOADER_ID,
 * null, this) delivers MemberComboLoader results to onComboLoaded.
 */
public class MemberTabFragment extends BaseTabFragment implements OnMemberStateChangedEvent, LoaderManager.LoaderCallbacks<MemberVipComboBean> {
    /**
     * ID of the loader that fetches the combo list; despite the name it runs MemberComboLoader
     * through this fragment's own callbacks.
     */
    private static final int TOKEN_LOADER_ID = 0;
    /**
     * ID of the loader that runs LoginComboLoader through loginStateCallbacks; reloadData destroys
     * it so the next load starts from scratch.
     */
    private static final int COMBO_LOADER_ID = 2;
    private static final String TAG = "MemberTabFragment";
    private static final String VIPINFO_PACKAGE = "com.tencent.qqlive.player.meizu.svip_report";
    /**
     * Current combo result; set in onComboLoaded, later enriched with login state, user info and
     * point data, and read by ComboPagerAdapter, getComboBean and the header updates.
     */
    private MemberVipComboBean memberBean;
    ComboPagerAdapter pagerAdapter;
    private View headerView;
    private View headerBg;
    private View userInfoBg;
    private View userInfoBgShadow;
    private ShapedImageView accountIcon;
    private TextView accountNameText;
    private TextView vipStatusText;
    private LinearLayout bindAccountLayout;
    private TextView bindAccountButton;
    private TextView bindAccountInfo;
    private LinearLayout vipRightBar;
    private ShapedImageView vipIcon;
    /**
     * Display name and icon URL for the header; when either is null, LoginComboLoader is asked to
     * fetch user info again.
     */
    private String userName;
    private String userIcon;
    /**
     * Becomes true after the first combo result arrives; until then reloadData(false) does
     * nothing.
     */
    private boolean dataLoaded;
    private int accountHeight;
    /**
     * Set once a combo result has been handled, so further deliveries from the same loader are
     * ignored until reloadData or onActivityCreated clears it.
     */
    private boolean loadingFlag = false;
    /**
     * True once the combo status was "1"; setupActionBar uses it to choose a cleared title or an
     * empty title on a white bar.
     */
    private boolean statusValid;
    protected TextView emptyTitle;
    private TextView filterInfoText;
    private View customActionView;
    /**
     * Remaining point-refresh ticks; updateMyPoint sets it to 3 and each handled tick lowers it by
     * one.
     */
    private int pointRefreshCount;
    private boolean pointRefreshing;
    /**
     * Read from the "vip_shouldBackPlayer" argument; when set, becoming VIP closes this screen so
     * the user returns to the previous page.
     */
    private boolean shouldBackPlayer;
    private LoginManager loginManager;
    private int tabBottomPadding;
    /**
     * True only when the installed account app reports a version code of at least 560; a missing
     * package counts as version 0.
     */
    private boolean accountVersionOk;
    // FLYME combos are only kept when this is set and the account app is new enough
    private boolean flymeComboEnabled = false;


    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter in registerLoginReceiver only accepts the MZ_LOGIN_SUCCESS action with
            // its category; a match forces a full reload even if nothing has loaded yet.
            reloadData(true);
        }
    };

    /**
     * Set while startLogin's token task runs, so repeated taps on the bind button do not start
     * parallel token fetches.
     */
    private boolean loggingIn = false;
    /**
     * Set when a token check finds no valid login; onResume then repeats the check, and
     * loginCallback skips reloads while it is set.
     */
    private boolean needRelogin = false;
    MzAccountBaseManager.OnLoginCallBack loginCallback = new MzAccountBaseManager.OnLoginCallBack() {
        @Override
        public void OnLoginChange() {
            MzAccountBaseManager.getInstance().isLogin();
            Log.i(TAG,"OnLoginChange: " + MzAccountBaseManager.getInstance().isLogin());
            // Login changes are ignored while a relogin is pending, because onResume's
            // checkLoginState handles that case.
            if (!needRelogin) {
                reloadData(true);
            }
        }
    };
    /**
     * Set by a fresh login and cleared by onReceiveBindEvent; while set, a VIP refresh does not
     * close the screen.
     */
    private boolean vipRefreshedFlag = false;

    /**
     * Listener for LoginManager events; these only redraw the bind and VIP header views and tell
     * SLoginHelper, and never reload the combo list.
     */
    private ILoginListener loginListener = new ILoginListener() {
        @Override
        public void onLoginFinish(boolean isSuccess, @LoginConstants.AccountType int acctType, int errorCode, String tips) {
            if (isSuccess) {
                // Marks that this VIP state follows a new login, so vipRefreshListener will not
                // finish the activity for it.
                vipRefreshedFlag = true;
                updateLoginViews();
                if (loginManager.isLogined()) {
                    SLoginHelper.getInstance().notifyLoginSuccess();
                }
            }
        }

        @Override
        public void onLogoutFinish(boolean isSuccess, @LoginConstants.AccountType int acctType) {
            if (isSuccess) {
                resetAccountViews();
                SLoginHelper.getInstance().notifyLogout();
                // Only the first combo page (count 1) has its buy button updated, here hidden
                // because no account is bound.
                notifyChildFragmentsVisible(1, false);
            }
        }

        @Override
        public void onLoginCancel(boolean isSuccess, @LoginConstants.AccountType int acctType) {

        }

        // An expired login is shown as a toast and the header is reset before the logout is
        // started.
        @Override
        public void onAccountOverdue(boolean isSuccess, @LoginConstants.AccountType int acctType) {
            if (isSuccess) {
                Toast.makeText(getActivity(), "登录已过期", Toast.LENGTH_SHORT).show();
                resetAccountViews();
                loginManager.doLogout();
            }
        }

        @Override
        public void onRefreshFinish(boolean isSuccess, @LoginConstants.AccountType int acctType, int errorCode) {
            if (isSuccess) {
                updateLoginViews();
                if (loginManager.isLogined()) {
                    SLoginHelper.getInstance().notifyLoginSuccess();
                }
            }
        }
    };

    /**
     * Runs after LoginManager refreshes VIP info: redraws status text and header colors, then for
     * a VIP reports the info and may close the screen.
     */
    private LoginManager.IVipInfoRefreshListener vipRefreshListener = new LoginManager.IVipInfoRefreshListener() {
        @Override
        public void onRefreshFinish(int ret) {
            updateVipViews();
            updateVipBackground();
            if (loginManager.isVip()) {
                reportVipInfo();
                // Closes the screen only if it was opened to return to the player and this VIP
                // state was not produced by a login just made here.
                if (shouldBackPlayer && !vipRefreshedFlag) {
                    EventCast.getInstance().post(QQLiveH5Activity.class, "onReceiveFinishEvent");
                    getActivity().finish();
                }
            }
            // Runs whether or not the user is VIP, so SLoginHelper hears about every refresh.
            SLoginHelper.getInstance().notifyVipStateUpdated();
        }
    };

    /**
     * Registers the event bus, broadcast receiver, account callback and both LoginManager
     * listeners; onDestroy removes the same five in turn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventCast.getInstance().register(this);
        registerLoginReceiver();
        MzAccountBaseManager.getInstance().addOnLoginCallBackListener(loginCallback);
        loginManager = LoginManager.getInstance(getActivity().getApplicationContext());
        loginManager.registerILoginListener(loginListener);
        loginManager.registerVipInfoRefreshListener(vipRefreshListener);
        // The gift notice is read once from the static check bean; when it has enter2 text,
        // setupActionBar shows that text instead of the point total.
        if (ConstansBean.sCheckNoticeBean != null) {
            giftNoticeBean = ConstansBean.sCheckNoticeBean.getGiftNoticeBean();
        }
    }

    private ComboActivityGiftNoticeBean giftNoticeBean;

    /**
     * Unregisters everything added in onCreate and clears loadingFlag so a recreated view will
     * handle the next combo result.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingFlag = false;
        EventCast.getInstance().unregister(this);
        unregisterLoginReceiver();
        if (null != loginManager) {
            loginManager.unregisterILoginListener(loginListener);
            loginManager.unregisterVipInfoRefreshListener(vipRefreshListener);
        }
        MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(loginCallback);
    }

    private void registerLoginReceiver() {
        // Receives the broadcast sent after an account login succeeds; both the action and the
        // category must match.
        IntentFilter intentFilter = new IntentFilter("com.meizu.media.video.MZ_LOGIN_SUCCESS");
        intentFilter.addCategory("com.meizu.media.video");
        getActivity().registerReceiver(loginReceiver, intentFilter);
    }

    private void unregisterLoginReceiver() {
        getActivity().unregisterReceiver(loginReceiver);
    }

    /**
     * Runs the deferred login check when an earlier token fetch failed, since the user may have
     * signed in elsewhere while paused.
     */
    public void onResume() {
        super.onResume();
        appSettings.updateForActivity(getActivity());
        if (needRelogin) {
            needRelogin = false;
            checkLoginState();
        }
        // Page enter and exit stats are reported under the same page name in onResume and onPause
        // when stats are on.
        if (AppConfig.statsEnabled) {
            StatsProxy.getInstance().reportPage(getActivity(), "会员页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.statsEnabled) {
            StatsProxy.getInstance().reportExit(getActivity(), "会员页");
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(null != emptyView){
            emptyTitle = (TextView) emptyView.findViewById(com.meizu.creator.commons.R.id.empty_title);
        }
        // Makes the root a square of the screen width, never smaller than member_height; for
        // example a width of 1080 with a height of 1200 gives 1200.
        int height = appSettings.getDimensionPixelSize(R.dimen.member_height);
        int rootWidth = (int) appSettings.getScreenWidth();
        if (rootWidth <= height) {
            rootWidth = height;
        }
        rootView.getLayoutParams().height = rootWidth;
    }

    /**
     * Restarts the combo chain from the first loader; a forced call runs even before any data
     * loaded, and any call needs the fragment to be added.
     */
    private void reloadData(boolean force) {
        if ((dataLoaded || force) && isAdded()) {
            emptyView.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            if (null != viewPager) {
                viewPager.removeAllViews();
            }
            // Clearing the flag lets the upcoming result through onComboLoaded's guard.
            loadingFlag = false;
            // Loader 2 is the login-state loader, destroyed so onComboLoaded starts it again with
            // fresh arguments.
            getLoaderManager().destroyLoader(1);
            getLoaderManager().destroyLoader(2);
            getLoaderManager().restartLoader(TOKEN_LOADER_ID, null, this);
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Package versions are read before the first load because onComboLoaded's FLYME filter
        // depends on accountVersionOk.
        loadPackageVersions();
        dataLoaded = false;
        loadingFlag = false;
        getLoaderManager().restartLoader(TOKEN_LOADER_ID, null, this);
    }

    /**
     * The campaign app version is only logged; the account app version decides accountVersionOk. A
     * missing package is logged and treated as version 0.
     */
    private void loadPackageVersions() {
        try {
            int compaignVersionCode = getActivity().getPackageManager()
                    .getPackageInfo("com.meizu.compaign", 0).versionCode;
            Log.d(TAG, "compaignVersion: " + compaignVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int accountVersionCode = 0;
        try {
            accountVersionCode = getActivity().getPackageManager()
                    .getPackageInfo("com.meizu.account", 0).versionCode;
            Log.d(TAG, "accountVersion: " + accountVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Version 560 is the cutoff; both 560 and higher set the flag.
        if (accountVersionCode >= 560) {
            accountVersionOk = true;
        } else {
            accountVersionOk = false;
        }
    }

    @Override
    protected void initArguments(Bundle bundle) {
        if (bundle != null) {
            // Missing bundle or key leaves shouldBackPlayer false.
            shouldBackPlayer = bundle.getBoolean("vip_shouldBackPlayer", false);
        }
    }

    /**
     * Called on setup and again after each login-state or point result, so it must be safe to
     * repeat: the custom view is inflated once and re-set each time.
     */
    @Override
    protected void setupActionBar(ActionBar ab) {
        if (ab != null) {
            ab.setDisplayOptions(28);
            // After a valid combo result the title is cleared, and the background is cleared only
            // when NetworkUtils.notifyEnabled is on; before that, the bar gets an empty title on
            // white.
            if (statusValid) {
                ab.setTitle(null);
                if (NetworkUtils.notifyEnabled) {
                    ab.setBackgroundDrawable(null);
                }
            } else {
                ab.setTitle("");
                ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.meizu.creator.commons.R.color.white)));
            }

            // hide the filter button
            if (customActionView == null) {
                customActionView = LayoutInflater.from(getActivity()).inflate(R.layout.channeldetail_tab_customview, null);
                customActionView.findViewById(R.id.btn_filter).setVisibility(View.GONE);
                filterInfoText = (TextView)customActionView.findViewById(R.id.filter_info);
                filterInfoText.setText("");

                customActionView.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });


            }
            // Pins the custom view to the right, vertically centered, with the configured right
            // margin.
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = appSettings.getDimensionPixelSize(R.dimen.actionBar_custom_right_margin);
            ab.setCustomView(customActionView, layoutParams);

            // Gift notice text takes priority, in the tab accent color; otherwise the point total
            // is shown in black, but only when the point bean has both a total and a URL.
            if (null != giftNoticeBean && !StringUtils.isEmpty(giftNoticeBean.getEnter2Text())) {
                filterInfoText.setText(giftNoticeBean.getEnter2Text());
                filterInfoText.setTextColor(0xFFD33A2A);
            } else if (null != memberBean) {
                MyPointBean myPointBean = memberBean.getMyPointBean();
                if (null != myPointBean && myPointBean.getTotalPoint() != null && myPointBean.getUrl() != null) {
                    filterInfoText.setText(myPointBean.getTotalPoint());
                    filterInfoText.setTextColor(Color.BLACK);
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.member_tab_layout;
    }

    @Override
    protected void initPager() {
        // The header is inflated and added only once; later calls, such as from
        // onConfigurationChanged, reuse it and only look its views up again.
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.member_tab_header_1, null, false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            headerContent.addView(headerView, layoutParams);
        }

        appSettings.getDimensionPixelSize(R.dimen.member_account_paddingTop);
        appSettings.getDimensionPixelSize(R.dimen.member_account_paddingBottom);

        headerBg = headerView.findViewById(R.id.member_header_bg);
        userInfoBg = headerView.findViewById(R.id.member_userinfo_bg);
        userInfoBgShadow = headerView.findViewById(R.id.member_userinfo_bg_shadow);
        accountNameText = (TextView) headerView.findViewById(R.id.member_account_name);
        accountIcon = (ShapedImageView) headerView.findViewById(R.id.member_account_icon);
        vipIcon = (ShapedImageView) headerView.findViewById(R.id.member_account_icon_vip);
        vipStatusText = (TextView) headerView.findViewById(R.id.member_vip_status);
        bindAccountLayout = (LinearLayout) headerView.findViewById(R.id.ll_bind_account);
        bindAccountButton = (TextView) headerView.findViewById(R.id.bind_account_button);
        bindAccountInfo = (TextView) headerView.findViewById(R.id.bind_account_info);
        vipRightBar = (LinearLayout) headerView.findViewById(R.id.member_vip_right_bar);
        privilegeText = (TextView) headerView.findViewById(R.id.vb_member_privilege_tv);
        privilegeView = headerView.findViewById(R.id.vb_member_privilege_view);

        // When already bound, a confirm dialog leads to LoginManager logout, whose listener then
        // resets the header; otherwise the tap starts the login flow.
        bindAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginManager.isLogined()) {
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_to_unbind).setCancelable(true)
                        .setPositiveButton(R.string.dialog_confirm_unbind, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                LoginManager.getInstance(getActivity()).doLogout();
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                } else {
                    startLogin();
                }
            }
        });

        accountUserView = headerView.findViewById(R.id.meber_account_user);
        accountUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The forced login check needs a background thread; the result comes back on the
                // main thread in onPostExecute.
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                    }

                    @Override
                    protected void onPostExecute(Boolean isLogin) {
                        onLoginChecked(isLogin);
                    }

                    protected void onLoginChecked(Boolean isLogin) {
                        // A null result or a cancelled task counts as not logged in. A login
                        // reloads without force, which only takes effect once data has loaded.
                        if (isLogin != null && !isCancelled() ? isLogin.booleanValue() : false) {
                            reloadData(false);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        headerLayout.setBackgroundColor(getResources().getColor(com.meizu.creator.commons.R.color.white));
        accountHeight = appSettings.getDimensionPixelSize(R.dimen.member_account_height);
        headerLayout.setAlpha(1);
        // Paints the header for the current VIP state; with no LoginManager yet it uses the normal
        // look.
        updateVipBackground();
    }

    private TextView privilegeText;
    private View privilegeView;

    /**
     * Swaps header, user-info and privilege backgrounds and text colors between the VIP and normal
     * sets.
     */
    private void updateVipBackground() {
        if (loginManager == null || !loginManager.isVip()) {
            setNormalBackground();
        } else {
            headerBg.setBackgroundResource(R.drawable.member_vip_bg);
            userInfoBg.setBackgroundResource(R.drawable.vb_member_userinfo_vip_bg);
            userInfoBgShadow.setBackgroundResource(R.drawable.vb_member_userinfo_vip_bg_shadow);
            bindAccountInfo.setTextColor(getResources().getColor(R.color.member_bind_account_info_vip_color));
            privilegeText.setTextColor(getResources().getColor(R.color.color_vb_member_privilege_title_vip));
            privilegeView.setBackgroundResource(R.color.color_vb_member_privilege_view_vip);
        }
    }

    private void setNormalBackground() {
        headerBg.setBackgroundResource(R.drawable.member_normal_bg);
        userInfoBg.setBackgroundResource(R.drawable.vb_member_userinfo_bg);
        userInfoBgShadow.setBackgroundResource(R.drawable.vb_member_userinfo_bg_shadow);
        bindAccountInfo.setTextColor(getResources().getColor(R.color.member_bind_account_info_color));
        privilegeText.setTextColor(getResources().getColor(R.color.color_vb_member_privilege_title_normal));
        privilegeView.setBackgroundResource(R.color.color_vb_member_privilege_view_normal);
    }

    public void startLogin() {
        // A null bean or a null flag counts as not logged in; only a logged-in state opens
        // LoginActivity right away with the cached name and icon.
        boolean isLogin = null == memberBean || null == memberBean.getIsLogin() ? false:memberBean.getIsLogin();
        if (isLogin) {
            LoginActivity.start(getActivity(), buildLoginArguments());
        } else {
            if (loggingIn) {
                return;
            }
            // Otherwise the account token is fetched with a forced check in the background; a
            // valid token marks the bean logged in and opens LoginActivity, and an invalid one
            // defers to the check in onResume.
            new AsyncTask<Void, Void, OAuthToken>() {
                @Override
                protected OAuthToken doInBackground(Void... voids) {
                    return fetchToken(voids);
                }

                @Override
                protected void onPostExecute(OAuthToken token) {
                    onTokenLoaded(token);
                }

                protected OAuthToken fetchToken(Void... voids) {
                    loggingIn = true;
                    MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                    return MzAccountBaseManager.getInstance().getUserOAuthToken(true);
                }

                protected void onTokenLoaded(OAuthToken token) {
                    // The user info here is built without server data, from the local account
                    // provider or preferences cache, before the header and login screen use it.
                    if (token != null && token.isValid()) {
                        if (null != memberBean) {
                            memberBean.setIsLogin(true);
                        }
                        applyUserInfo(fillUserInfo(null));
                        updateAccountViews();
                        LoginActivity.start(getActivity(), buildLoginArguments());
                    } else {
                        if (null != memberBean) {
                            memberBean.setIsLogin(false);
                        }
                        // The token fetch failed, so onResume will call checkLoginState again.
                        needRelogin = true;
                    }

                    loggingIn = false;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Repeats the token check after resume without a forced login check; a valid token leads on to
     * LoginActivity, and an invalid one leaves needRelogin set for the next resume.
     */
    private void checkLoginState() {
        new AsyncTask<Void, Void, OAuthToken>() {
            @Override
            protected OAuthToken doInBackground(Void... voids) {
                return fetchToken(voids);
            }

            @Override
            protected void onPostExecute(OAuthToken token) {
                onTokenLoaded(token);
            }

            protected OAuthToken fetchToken(Void... voids) {
                return MzAccountBaseManager.getInstance().getUserOAuthToken(true);
            }

            protected void onTokenLoaded(OAuthToken token) {
                if (token != null && token.isValid()) {
                    memberBean.setIsLogin(true);
                    applyUserInfo(fillUserInfo(null));
                    updateAccountViews();
                    LoginActivity.start(getActivity(), buildLoginArguments());
                } else {
                    memberBean.setIsLogin(false);
                    needRelogin = true;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    protected void initTabs() {
        updatePagerPadding();
        tabStrip.setIndicatorColor(0xFFD33A2A);
        tabStrip.setTextColor(0XFF000000);
        tabStrip.setIndicatorHeight(appSettings.getDimensionPixelSize(R.dimen.pagerSlidingTabStrip_indicatorHeight));
        tabStrip.setIndicatorWidth(appSettings.getDimensionPixelSize(R.dimen.member_tab_pagerSlidingTabStrip_indicatorWidth));
        tabStrip.setTypeface("sans-serif-medium");
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.channeldetail_type_text_size));
        tabStrip.setTabTextSelectColor(0xFFD33A2A);
        tabStrip.setTabPadding(appSettings.getDimensionPixelSize(R.dimen.search_tab_result_item_leftMargin));
        tabStrip.setTextHeightMatchParent(true);
        tabStrip.setIsAutoTabEqualization(false);
        tabStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The bottom padding is both the tab strip's bottom margin and part of pagerTitlesHeight
        // passed to each combo page.
        int bottomPadding = appSettings.getDimensionPixelSize(R.dimen.member_tab_bottom_padding);
        tabHeight = appSettings.getDimensionPixelSize(R.dimen.member_tab_height);
        // Reset before adding so repeated calls from onConfigurationChanged do not keep adding the
        // padding.
        tabBottomPadding  = 0;
        tabBottomPadding += bottomPadding;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabStrip.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = tabHeight;
            layoutParams.setMargins(0, 0, 0, bottomPadding);
        }
    }

    /**
     * Resizes after a rotation: reads settings for the new activity state, then re-runs header
     * lookup and tab styling so dimensions and tablet padding match the new orientation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        appSettings.updateForActivity(getActivity());
        initPager();
        initTabs();
    }

    public void updatePagerPadding() {
        int padding;
        // The header title gets side padding only on a tablet; the dimension
        // depends on orientation.
        if (CommonUtil.isTablet()) {
            if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                padding = appSettings.getDimensionPixelSize(R.dimen.member_tab_margin_padland);
            } else {
                padding = appSettings.getDimensionPixelSize(R.dimen.member_tab_margin_padport);
            }
        } else {
            padding = 0;
        }

        if(headerTitle != null) {
            headerTitle.setPadding(padding, 0, padding, 0);
            headerTitle.invalidate();
        }
    }

    protected void initHeader() {
    }

    private void refreshPointTick() {
    }

    /**
     * Starts the login-state loader with loginStateCallbacks, not this fragment's combo callbacks.
     */
    private void restartComboLoader() {
        getLoaderManager().restartLoader(COMBO_LOADER_ID, null, loginStateCallbacks);
    }

    /**
     * Callbacks for MyPointLoader; a non-null point result is merged into memberBean and the
     * action bar is redrawn to show the new total.
     */
    private LoaderManager.LoaderCallbacks myPointCallbacks = new LoaderManager.LoaderCallbacks<MyPointBean>() {
        @Override
        public Loader<MyPointBean> onCreateLoader(int id, Bundle args) {
            return new MyPointLoader(MemberTabFragment.this.getContext());
        }

        @Override
        public void onLoadFinished(Loader<MyPointBean> loader, MyPointBean data) {
            onMyPointLoaded(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<MyPointBean> loader) {
        }

        // While a refresh is running and the total has not changed, another tick is posted 10
        // seconds later; a changed total ends the refresh. If the old bean has no total, the
        // comparison is skipped and the flags stay as they are.
        public void onMyPointLoaded(Loader<MyPointBean> loader, MyPointBean data) {
            if (data != null) {
                if (memberBean.getMyPointBean() != null && memberBean.getMyPointBean().getTotalPoint() != null) {
                    boolean isSame = memberBean.getMyPointBean().getTotalPoint().equals(data.getTotalPoint());
                    Log.d(TAG, "MyPointLoaderCallback isSame:" + isSame);
                    if (pointRefreshing && isSame) {
                        handler.sendEmptyMessageDelayed(0, 10*1000);
                    } else {
                        pointRefreshCount = 0;
                        pointRefreshing = false;
                    }
                }
                memberBean.setMyPointBean(data);

                setupActionBar(getActionBarCompat());
            }
        }
    };

    /**
     * Callbacks for the login-state loader; they merge the result into memberBean and redraw the
     * account header.
     */
    private LoaderManager.LoaderCallbacks loginStateCallbacks = new LoaderManager.LoaderCallbacks<MemberVipComboBean>() {
        @Override
        public Loader<MemberVipComboBean> onCreateLoader(int id, Bundle args) {
            // user info is only fetched while icon or name is still missing
            return new LoginComboLoader(MemberTabFragment.this.getContext(), userIcon == null || userName == null);
        }

        @Override
        public void onLoadFinished(Loader<MemberVipComboBean> loader, MemberVipComboBean data) {
            onLoginStateLoaded(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<MemberVipComboBean> loader) {
        }

        // Only status, user info, VIP data and login flag are copied in, so the combo list from
        // the first load stays. With no memberBean, applyMemberBean(null) clears name and icon.
        public void onLoginStateLoaded(Loader<MemberVipComboBean> loader, MemberVipComboBean data) {
            if (memberBean != null) {
                memberBean.mStatus = data.mStatus;
                memberBean.setUserInfoBean(data.getUserInfoBean());
                memberBean.setVipBean(data.getVipBean());
                memberBean.setIsLogin(data.getIsLogin());
            }
            applyMemberBean(memberBean);
            updateAccountViews();
            setupActionBar(getActionBarCompat());
        }
    };


    /**
     * Runs point-refresh ticks on the main thread; ticks arriving after the fragment is detached
     * are dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // A tick only does work while the count is positive, so at most three ticks
                    // act per updateMyPoint call.
                    if (pointRefreshCount > 0) {
                        refreshPointTick();
                        pointRefreshCount --;
                    }
                    break;
            }
        }
    };

    /**
     * Only ID 0 is started with these callbacks, so every loader built here is a combo loader.
     */
    @Override
    public Loader<MemberVipComboBean> onCreateLoader(int id, Bundle args) {
        return new MemberComboLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<MemberVipComboBean> loader, MemberVipComboBean data) {
        onComboLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<MemberVipComboBean> loader) {}

    /**
     * Handles the combo result: status "1" shows the header and builds one page per combo, while
     * any other status, including a null result or status, hides the header and shows a network
     * error.
     */
    public void onComboLoaded(Loader<MemberVipComboBean> loader, MemberVipComboBean data) {
        // A redelivered result, for example after the loader restarts with the activity, would
        // rebuild the pager; the flag limits handling to once per load.
        if (loadingFlag) {
            return;
        }
        loadingFlag = true;
        dataLoaded = true;
        progressContainer.setVisibility(View.GONE);
        if (data != null && data.mStatus != null && StringUtils.equals(data.mStatus.getStatus(), "1")) {
            emptyView.hide();
            refreshPointTick();
            // Login state and LoginManager refresh start here, so the header fills in only after
            // the combo list is known to be valid.
            restartComboLoader();
            refreshLoginState();
            accountUserView.setVisibility(View.VISIBLE);
            headerBg.setVisibility(View.VISIBLE);
            userInfoBg.setVisibility(View.VISIBLE);
            userInfoBgShadow.setVisibility(View.VISIBLE);
            accountNameText.setVisibility(View.VISIBLE);
            accountIcon.setVisibility(View.VISIBLE);
            vipStatusText.setVisibility(View.VISIBLE);
            bindAccountLayout.setVisibility(View.VISIBLE);
            vipRightBar.setVisibility(View.VISIBLE);
            statusValid = true;
            memberBean = data;
            List<MemberComboDataBean> comboDataBeanList = data.getComboDataBeanList();
            // An empty or null list shows the empty view with the no-data text and leaves the
            // pager untouched.
            if (comboDataBeanList != null && comboDataBeanList.size() > 0) {
                // ------filter out the FLYME combos unless they are supported
                List<MemberComboDataBean> tmpRemoveBeans = new ArrayList<>();
                for (MemberComboDataBean comboDataBean: comboDataBeanList
                     ) {
                    if(null != comboDataBean){
                        if(comboDataBean.getComboType() == MZConstantEnumEntity.ComboTypeEnum.FLYME){
                            // A FLYME combo is kept only when both the switch and the account app
                            // version allow it; others are gathered first and removed after the
                            // loop, as removing during the for-each would throw.
                            if(flymeComboEnabled && accountVersionOk)continue;
                            tmpRemoveBeans.add(comboDataBean);
                        }
                    }
                }
                if(tmpRemoveBeans.size() > 0){
                    comboDataBeanList.removeAll(tmpRemoveBeans);
                }
                // --filter end--------
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                // Keeps every other page alive, for example 2 for three combos, so switching tabs
                // does not recreate pages.
                viewPager.setOffscreenPageLimit(comboDataBeanList.size() - 1);
                pagerAdapter = new ComboPagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0);
                // The tab strip is shown and bound only with two or more combos; a single combo
                // shows no tabs.
                if (pagerAdapter.getCount() > 1) {
                    headerTitle.setVisibility(View.VISIBLE);
                    tabStrip.setViewPager(viewPager);
                } else {
                    headerTitle.setVisibility(View.GONE);
                }
                // Tells pages that already exist under the adapter's tags to redraw with the new
                // data.
                notifyChildFragments(comboDataBeanList.size());
            } else {
                emptyView.setActionButtonText(R.string.no_return_data);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // Failure branch hides every account view and the pager, so only the error view shows.
            accountUserView.setVisibility(View.GONE);
            headerBg.setVisibility(View.GONE);
            userInfoBg.setVisibility(View.GONE);
            userInfoBgShadow.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            accountNameText.setVisibility(View.GONE);
            accountIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
            vipStatusText.setVisibility(View.GONE);
            bindAccountLayout.setVisibility(View.GONE);
            vipRightBar.setVisibility(View.GONE);
            emptyView.showNetworkError();
            // By now dataLoaded is true, so a non-forced reload from the refresh button does
            // restart the chain.
            emptyView.setOnRefrshClickListener(new VideoEmptyView.OnRefreshClickListener() {
                @Override
                public void onRefreshClick() {
                    reloadData(false);
                }
            });
        }
    }

    /**
     * Resets the bind and VIP views first; for a logged-in user, refreshLogin's listener callbacks
     * then fill them again.
     */
    private void refreshLoginState() {
        if (loginManager == null) {
            loginManager = LoginManager.getInstance(getActivity().getApplicationContext());
        }
        resetAccountViews();
        if (loginManager.isLogined()) {
            loginManager.refreshLogin();
        }
    }

    /**
     * Shows the not-bound state: no bind icon, default texts and the normal color set.
     */
    private void resetAccountViews() {
        vipIcon.setVisibility(View.GONE);
        vipStatusText.setText(R.string.member_not_states);
        bindAccountInfo.setText(R.string.member_not_bind_info);
        bindAccountButton.setText(R.string.member_bind_account);
        setNormalBackground();
    }

    /**
     * Shows the bound account when LoginManager reports a login; only types 1 and 2 set the info
     * text and bind icon, and any other type leaves them as they were.
     */
    private void updateLoginViews() {
        if (loginManager.isLogined()) {
            vipIcon.setVisibility(View.VISIBLE);
            bindAccountButton.setText(R.string.member_unbind_account);

            String accountNickName = loginManager.getUserAccount().getNickName();
            Resources res = getActivity().getResources();
            String infoTxt;
            String loginType;
            if (loginManager.getMajorLoginType() == 1) {
                loginType = res.getString(R.string.wechat);
                infoTxt = res.getString(R.string.member_bind_tecent_info, loginType, accountNickName);
                bindAccountInfo.setText(infoTxt);
                vipIcon.setImageResource(R.drawable.ic_bind_wx);
            } else if (loginManager.getMajorLoginType() == 2) {
                loginType = res.getString(R.string.qq);
                infoTxt = res.getString(R.string.member_bind_tecent_info, loginType, accountNickName);
                bindAccountInfo.setText(infoTxt);
                vipIcon.setImageResource(R.drawable.ic_bind_qq);
            }
        } else {
            bindAccountButton.setText(R.string.member_bind_account);
            bindAccountInfo.setText(R.string.member_not_bind_info);
            vipIcon.setVisibility(View.GONE);
        }
    }

    private void updateVipViews() {
        VipUserInfo vipUserInfo =  loginManager.getVipUserInfo();
        if (vipUserInfo != null) {
            if (vipUserInfo.isVip) {
                Calendar cal = Calendar.getInstance();
                // endTime is in seconds and is widened to long before multiplying, so a value such
                // as 1,700,000,000 gives 1,700,000,000,000 ms without overflowing int.
                cal.setTimeInMillis(((long)vipUserInfo.endTime) * 1000);
                int year = cal.get(Calendar.YEAR);
                // Calendar months start at 0, so January's 0 is shown as 1.
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                vipStatusText.setText(getResources().getString(R.string.member_right_buyed, year, month, day));
            } else {
                vipStatusText.setText(R.string.member_not_states);
            }
            // The first combo page's buy button follows the VIP flag; with no VIP info, nothing
            // changes.
            notifyChildFragmentsVisible(1, vipUserInfo.isVip);
        }
    }

    /**
     * Only a confirmed login fills name and icon; a null combo, or a null or false login flag,
     * clears both, so the next login-state load fetches user info again.
     */
    private void applyMemberBean(MemberVipComboBean combo) {
        if (combo != null && combo.getIsLogin() != null && combo.getIsLogin()) {
            UserInfoBean userInfoBean = fillUserInfo(combo.getUserInfoBean());
            applyUserInfo(userInfoBean);
        } else {
            userName = null;
            userIcon = null;
        }
    }

    /**
     * The display name falls back from nick name to user name to account name; the icon URL is
     * taken as is, even when empty. The argument must not be null, which fillUserInfo's result
     * never is.
     */
    private void applyUserInfo(UserInfoBean userInfo) {
        String iconUri = userInfo.getUserIcon();
        String nickName = userInfo.getNickName();
        if (ValueUtils.isNullOrEmpty(nickName)) {
            nickName = userInfo.getUserName();
        }
        if (ValueUtils.isNullOrEmpty(nickName)) {
            nickName = userInfo.getFlymeName();
        }
        userName = nickName;
        userIcon = iconUri;
    }

    /**
     * Completes user info from local sources without a network call and never returns null,
     * because a null argument is replaced with a new bean.
     */
    private UserInfoBean fillUserInfo(UserInfoBean userInfoBean) {
        // The account name is filled only when both user name and account name are empty.
        if (userInfoBean == null || (StringUtils.isEmpty(userInfoBean.getUserName()) && StringUtils.isEmpty(userInfoBean.getFlymeName()))) {
            if (userInfoBean == null) {
                userInfoBean = new UserInfoBean();
            }
            userInfoBean.setFlymeName(MzAccountBaseManager.getInstance().getFlymeName());
        }
        // With a nick name already present, neither the provider nor the cache is read.
        if(ValueUtils.isNullOrEmpty(userInfoBean.getNickName())){
            Cursor cursor = null;
            try {
                // Looks up the account content provider row whose userId equals the account name;
                // the first row supplies nick name, account name and icon.
                cursor = getActivity().getContentResolver().query(Uri.parse("content://com.meizu.account/account"),
                        null, "userId=?", new String[] {userInfoBean.getFlymeName()}, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    userInfoBean.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                    userInfoBean.setFlymeName(cursor.getString(cursor.getColumnIndex("flyme")));
                    userInfoBean.setUserIcon(cursor.getString(cursor.getColumnIndex("icon")));
                } else {
                    SharedPreferences preferences = getActivity().getSharedPreferences("com.meizu.media.video.account.cache",
                            Context.MODE_PRIVATE);
                    // With no provider row, a JSON copy cached under the account name replaces the
                    // whole bean when it parses; any exception is logged and the bean built so far
                    // is returned.
                    String accStr = preferences.getString(userInfoBean.getFlymeName(), null);
                    if (accStr != null) {
                        UserInfoBean accInfo = JSONObject.parseObject(accStr, UserInfoBean.class);
                        if (accInfo != null) {
                            userInfoBean = accInfo;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return userInfoBean;
    }

    /**
     * Redraws name and avatar: the account area is clickable only when not logged in, and a
     * missing name shows the not-logged-in text.
     */
    private void updateAccountViews() {
        boolean isLogin = false;
        if (null != memberBean && null != memberBean.getIsLogin()) {
            isLogin = memberBean.getIsLogin();
        }
        accountUserView.setClickable(!isLogin);
        if (!StringUtils.isEmpty(userName)) {
            accountNameText.setText(userName);
        } else {
            accountNameText.setText(getResources().getString(R.string.user_not_login));
        }
        // vip icon
        int vipIconWidthAndHeight = appSettings.getDimensionPixelSize(R.dimen.member_account_icon_vip_widthandheight);
        vipIcon.setSize(vipIconWidthAndHeight, vipIconWidthAndHeight);
        // account icon
        int accountIconWidthAndHeight = appSettings.getDimensionPixelSize(R.dimen.member_account_icon_widthandheight);
        appSettings.getDimensionPixelSize(R.dimen.member_account_icon_padding);

        Drawable placeholderDrawable = getResources().getDrawable(R.drawable.mz_video_ic_account_default);
        accountIcon.setupCiircle();
        accountIcon.setSize(accountIconWidthAndHeight, accountIconWidthAndHeight);
        accountIcon.setImageDrawable(placeholderDrawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            accountIcon.setForeground(getResources().getDrawable(R.drawable.vb_user_account_image_bg));
        }
        if (!TextUtils.isEmpty(this.userIcon)) {
            // Half the icon size as corner radius makes a circle, for example 48 for a 96-pixel
            // icon; the placeholder stays until the image arrives.
            loadIcon(this.userIcon, this.accountIcon, placeholderDrawable, accountIconWidthAndHeight,
                    accountIconWidthAndHeight, accountIconWidthAndHeight / 2);
        }
    }

    private View accountUserView;
    /**
     * Loads the image through ImageLoader.loadBlurred into the view; no job object is returned, so
     * callers receive null.
     */
    protected ImageJob loadIcon(String url, ImageView imageView, Drawable placeholder, int width, int height, int cornerRadius) {
        ImageLoader.loadBlurred(getActivity(), url, imageView, placeholder, width, height, cornerRadius);
        return null;
    }

    /**
     * Loads the user's point data; it gives null when there is no valid account token.
     */
    private static class MyPointLoader extends ResultLoader<MyPointBean> {

        public MyPointLoader(Context context) {
            super(context);
        }

        @Override
        public MyPointBean loadInBackground() {
            return loadMyPoint();
        }

        /**
         * Reads the cached token without forcing a refresh and asks the business request manager
         * for the points of that access token.
         */
        public MyPointBean loadMyPoint(){
            MyPointBean result = null;

            OAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
            if (token != null && token.isValid()) {
                String accessToken = token.getAccessToken();
                result = RequestManagerBusiness.getInstance().getMyPoint(RequestManagerBusiness.SourceType.MZ_MIX, accessToken, null);
            }

            return result;
        }
    }


/**
 * Gives the combo at a page index, or null when there is no data or the index is past the end of
 * the list.
 */
public MemberComboDataBean getComboBean(int position) {
    MemberComboDataBean combo = null;
    if (memberBean != null) {
        List<MemberComboDataBean> list = memberBean.getComboDataBeanList();
        if (list != null && list.size() > position) {
            combo = list.get(position);
        }
    }
    return combo;
}

/**
 * Builds one page per combo in memberBean; it is only created after memberBean is set, since
 * getCount and getPageTitle read it without a null check.
 */
private class ComboPagerAdapter extends FragmentPagerAdapter {
    public ComboPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Pages start without arguments; instantiateItem adds them, which also covers pages the
        // FragmentManager brings back rather than creating here.
        MemberComboFragment fragment = new MemberComboFragment();
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj != null && obj instanceof Fragment) {
            Fragment fragment = (Fragment) obj;
            // Arguments are written on every instantiation, so a reused page gets the current
            // position and title height.
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
                fragment.setArguments(args);
            }
            if (getArguments() != null) {
                args.putString("preFromPage", getArguments().getString("preFromPage"));
            }
            args.putInt("position", position);
            // With tabs shown, the page's header offset includes the tab strip, for example 300 +
            // 120 + 20 = 440 pixels; a single page only leaves room for the account header.
            if (getCount() > 1) {
                args.putInt("pagerTitlesHeight", accountHeight + tabHeight + tabBottomPadding);
            } else {
                args.putInt("pagerTitlesHeight", accountHeight);
            }
        }
        return obj;
    }

    @Override
    public int getCount() {
        // One page per entry left after the FLYME filter in onComboLoaded.
        return memberBean.getComboDataBeanList().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return memberBean.getComboDataBeanList().get(position).getTitle();
    }
}

    @Override
    @Receiver(posterType = PosterType.MAIN, tag = "OnMemberStateChangedEvent")
    public void onMemberStateChanged(MemberVipBean memberInfo, boolean isMember) {
        Log.d(TAG, "onMemberStateChanged");
    }

    /**
     * Starts a point refresh of up to three ticks, the first after 5 seconds; a call during a
     * running refresh is ignored.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void updateMyPoint() {
        if (null != handler && !pointRefreshing) {
            pointRefreshCount = 3;
            pointRefreshing = true;
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5*1000);
        }
    }

    /**
     * A bind event closes the screen for a VIP opened to return to the player, then clears
     * vipRefreshedFlag so later VIP refreshes may close it too.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void onReceiveBindEvent() {
        if (shouldBackPlayer && loginManager.isVip()) {
            getActivity().finish();
        }
        vipRefreshedFlag = false;
    }

    /**
     * When the user closes the web page, returning to the player is cancelled, so becoming VIP
     * later no longer finishes the activity.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void onReceiveCloseH5ByUser() {
        if (shouldBackPlayer) {
            shouldBackPlayer = false;
        }
    }

    /**
     * Fetches the combo list in the background; a null response leaves status and list null, which
     * onComboLoaded shows as a network error.
     */
    private static class MemberComboLoader extends ResultLoader<MemberVipComboBean> {

        public MemberComboLoader(Context context) {
            super(context);
        }

        @Override
        public MemberVipComboBean loadInBackground() {
            return loadComboData();
        }

        /**
         * The faction value and page 0 are fixed request arguments; the response status and data
         * list are copied into a new bean.
         */
        public MemberVipComboBean loadComboData() {
            MemberVipComboBean result = new MemberVipComboBean();
            String faction = "32";
            ResultBaseBean<List<MemberComboDataBean>> combos = RequestManagerBusiness.getInstance().getCombo(RequestManagerBusiness.SourceType.MZ_MIX, faction, 0, null);

            if (combos != null) {
                result.mStatus = combos.mStatus;
                result.setComboDataBeanList(combos.mData);
            }
            return result;
        }
    }

    /**
     * Loads login state in the background from the cached token and, when asked, the user info for
     * that token.
     */
    private static class LoginComboLoader extends ResultLoader<MemberVipComboBean> {

        private boolean includeUserInfo;

        public LoginComboLoader(Context context, boolean includeUserInfo) {
            super(context);
            this.includeUserInfo = includeUserInfo;
        }

        @Override
        public MemberVipComboBean loadInBackground() {
            return loadLoginState();
        }

        public MemberVipComboBean loadLoginState() {
            MemberVipComboBean result = new MemberVipComboBean();
            OAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
            if (token != null && token.isValid()) {
                String mAccessToken = token.getAccessToken();
                String openID = token.getOpenId();
                // User info needs both the access token and the open ID from the same token.
                if (includeUserInfo) {
                    UserInfoBean userInfo = MzAccountBaseManager.getInstance().getUserInfo(mAccessToken, openID);
                    result.setUserInfoBean(userInfo);
                }
                result.setIsLogin(true);
            } else {
                // Without a valid token the helper's session is also ended, so the two login
                // states stay in step.
                result.setIsLogin(false);
                SLoginHelper.getInstance().logout2();
            }
            return result;
        }
    }

    /**
     * Finds pages by the tag FragmentPagerAdapter gives them and asks each combo page to redraw;
     * pages not created yet are skipped.
     */
    public void notifyChildFragments(int count) {
        for (int i = 0; i < count; i ++) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(makeFragmentTag(R.id.pager, i));
            if (fragment instanceof MemberComboFragment) {
                ((MemberComboFragment) fragment).refreshView();
            }
        }
    }

    /**
     * Updates the buy button on the first count pages; callers pass 1, so only the first page
     * changes.
     */
    private void notifyChildFragmentsVisible(int count, boolean visible) {
        for (int i = 0; i < count; i ++) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(makeFragmentTag(R.id.pager, i));
            if (fragment instanceof MemberComboFragment) {
                ((MemberComboFragment) fragment).updateBuyButton(visible);
            }
        }
    }

    /**
     * Rebuilds the "android:switcher:viewId:id" tag FragmentPagerAdapter uses, with the position
     * as ID because the adapter keeps the default item IDs.
     */
    private String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Passes the current display name and icon URL to LoginActivity; either may be null.
     */
    public Bundle buildLoginArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("username", this.userName);
        bundle.putString("userIcon", this.userIcon);
        return bundle;
    }

    /**
     * Background task for ServiceUtils that sends type, ID, nick name and end time of the given
     * info to the server.
     */
    private class ReportVipInfoTask implements ServiceUtils.Task<MZTotalEntity<Object>> {
        private SVipInfoBean info;

        public ReportVipInfoTask(SVipInfoBean info) {
            this.info = info;
        }

        @Override
        public MZTotalEntity<Object> run(ServiceUtils.TaskContext taskContext) {
            return reportToServer(taskContext);
        }

        public MZTotalEntity<Object> reportToServer(ServiceUtils.TaskContext taskContext) {
            MZTotalEntity<Object> result = MZRequestManager.getInstance().reportVipInfoToMZ(info.getType(), info.getId(), info.getNickName(), info.getEndTime(), null);
            return result;
        }
    }

    private SVipInfoBean vipInfo;

    /**
     * Fills the shared vipInfo from LoginManager and submits a report when the cache allows; only
     * a normal response code saves the cache.
     */
    private void reportVipInfo() {
        if (vipInfo == null) {
            vipInfo = new SVipInfoBean();
        }
        vipInfo.setEndTime(loginManager.getVipUserInfo().endTime);
        vipInfo.setId(loginManager.getUserAccount().getId());
        vipInfo.setNickName(loginManager.getUserAccount().getNickName());
        vipInfo.setType(SLoginHelper.getInstance().getLoginType());
        // Time and signature are cleared here and set only by saveVipInfoCache after a successful
        // report.
        vipInfo.setLastTime(0);
        vipInfo.setSignStr(null);
        if (shouldReportVipInfo(vipInfo)) {
            ServiceUtils.getInstance().submit(new ReportVipInfoTask(vipInfo), new ResultCallback<MZTotalEntity<Object>>() {
                @Override
                public void onFutureDone(ResultFuture<MZTotalEntity<Object>> resultFuture) {
                    MZTotalEntity<Object> result = resultFuture.getResult();
                    if (result != null) {
                        if (MZUtil.ifCodeNormal(result.getCode())) {
                            Log.d(TAG, "VipInfo reported!");
                            saveVipInfoCache(vipInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reports by default; a cache with a positive last time suppresses the report unless the
     * signature changed or more than 7*24*3600*1000 = 604,800,000 ms have passed.
     */
    private boolean shouldReportVipInfo(SVipInfoBean info) {
        boolean shouldReport = true;
        boolean isVipInfoChanged = false;
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(VIPINFO_PACKAGE, Context.MODE_PRIVATE);
        if (prefs != null) {
            // The cache is keyed by the device's unique ID, so only one account's report is
            // remembered per device.
            String jsonStr = prefs.getString(CommonUtil.getUniqueId(AppContextHolder.getContext()), null);
            if (!StringUtils.isEmpty(jsonStr)) {
                SVipInfoBean cacheInfo = JsonUtils.parse(jsonStr, new TypeReference<SVipInfoBean>(){});
                if (cacheInfo != null && cacheInfo.getLastTime() > 0) {
                    String signStr = buildSignString(info);
                    if (!StringUtils.equals(signStr, cacheInfo.getSignStr())) {
                        isVipInfoChanged = true;
                    }
                    Log.d(TAG, "VipInfo is changed? --- " + isVipInfoChanged);
                    // For example, with a last time of 1,000 and a current time of 604,801,001,
                    // the difference is 604,800,001, above the limit, so the report goes ahead.
                    if (isVipInfoChanged || System.currentTimeMillis() - cacheInfo.getLastTime() > 7*24*3600*1000) {
                        // Intervals of one week, or when VipInfo is changed.
                        shouldReport = true;
                    } else {
                        shouldReport = false;
                    }
                }
            }
        }
        return shouldReport;
    }

    /**
     * Joins type, ID, nick name and end time as key=value pairs with "&" and runs the text through
     * CodecUtils.encode with UTF-8; any change in these four fields changes the result.
     */
    private String buildSignString(SVipInfoBean info) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("type=").append(info.getType()).append("&");
        stringBuilder.append("id=").append(info.getId()).append("&");
        stringBuilder.append("nickName=").append(info.getNickName()).append("&");
        stringBuilder.append("vipEndTime=").append(info.getEndTime());
        return CodecUtils.encode(stringBuilder.toString(), "UTF-8");
    }

    /**
     * Stamps the send time and signature on the info and saves it as JSON under the device ID,
     * which shouldReportVipInfo compares against next time.
     */
    private void saveVipInfoCache(SVipInfoBean info) {
        info.setLastTime(System.currentTimeMillis());
        info.setSignStr(buildSignString(info));
        AppContextHolder.getContext().getSharedPreferences(VIPINFO_PACKAGE, Context.MODE_PRIVATE)
                .edit()
                .putString(CommonUtil.getUniqueId(AppContextHolder.getContext()), JSON.toJSONString(info))
                .apply();
    }
}
