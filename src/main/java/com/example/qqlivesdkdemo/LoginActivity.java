/*
 * Binds a QQ or WX account through LoginManager and closes the page once the bound account's VIP
 * state has been refreshed. Tapping either bind button disables both buttons, shows the loading
 * dialog and starts the matching login. A failure or cancel dismisses the dialog and re-enables
 * the buttons. A success registers an SLoginHelper listener that waits for updateVipState. Whether
 * that update is acted on depends on per-platform first-login flags kept in the "first_login_file"
 * preferences and on vipCheckPending. A completed bind posts "onReceiveBindEvent" to
 * MemberTabFragment, and closing by back or home posts "onReceiveCloseH5ByUser".
 */
package com.example.qqlivesdkdemo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qqlivesdkdemo.login.SLoginHelper;
import com.meizu.common.app.LoadingDialog;
import com.meizu.common.util.CommonUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.StatusBarHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.meizu.media.video.tencent.online.ui.module.MemberTabFragment;
import com.tencent.qqlive.modules.login.ErrorCode;
import com.tencent.qqlive.modules.login.LoginConstants;
import com.tencent.qqlive.modules.login.OnLoginListener;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.sdk.LoginManager;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private LoginManager loginManager;
    private TextView qqBindButton;
    private TextView wxBindButton;

    private TextView accountNameView;
    private ShapedImageView avatarImage;
    private LoadingDialog loadingDialog;
    private boolean loginInProgress = false;
    private String username;
    private String userIcon;

    /**
     * Read once in onCreate. checkFirstBindSuccess writes the preference but never updates these
     * fields, so they keep their onCreate values for the life of the activity.
     */
    private boolean wxLoggedInBefore;
    private boolean qqLoggedInBefore;
    /**
     * Starts true and is cleared by the first update that checkFirstBindSuccess swallows. See that
     * method for a trace.
     */
    private boolean vipCheckPending = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginManager = LoginManager.getInstance(getApplicationContext());
        initActionBar();

        // start() puts these extras here. A missing key falls back to the empty string, which
        // initViews shows as the not-logged-in name and the default avatar.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            username = bundle.getString("username", "");
            userIcon = bundle.getString("userIcon", "");
        }

        // The flags are read before any bind can start, so checkFirstBindSuccess compares against
        // the state the user had on entry.
        wxLoggedInBefore = hasLoggedInBefore("wx_first_login");
        qqLoggedInBefore = hasLoggedInBefore("qq_first_login");

        StatusBarHelper.setup(this, true);
        initViews();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (CommonUtils.isFlymeRom()) {
                actionBar.setSplitBarFitSystemWindows(true);
            }
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.setHomeAsUpIndicator(com.meizu.common.res.R.drawable.mz_titlebar_ic_cancel_dark);
            actionBar.setTitle(null);

            // When NetworkUtils.notifyEnabled is true, the action bar background drawable is
            // removed. Otherwise the theme's background stays.
            boolean hasBgColor = NetworkUtils.notifyEnabled;
            if (hasBgColor) {
                actionBar.setBackgroundDrawable(null);
            }
        }
    }

    private void initViews() {
        qqBindButton = (TextView) findViewById(R.id.bind_qq_button);
        wxBindButton = (TextView) findViewById(R.id.bind_wx_button);

        avatarImage = (ShapedImageView) findViewById(R.id.bind_account_icon);
        accountNameView = (TextView) findViewById(R.id.bind_account_name);

        int defaultIconWidth = DimenHelper.getInstance().getDimen(R.dimen.member_account_icon_widthandheight);
        avatarImage.setSize(defaultIconWidth, defaultIconWidth);
        // The default avatar is set first, so it is what shows when userIcon is empty. It is also
        // handed to loadBlurred together with the square icon size.
        Drawable defaultAvatarDrawable = getResources().getDrawable(R.drawable.ic_account_default);
        avatarImage.setImageDrawable(defaultAvatarDrawable);

        if (!StringUtils.isEmpty(userIcon)) {
            ImageLoader.loadBlurred(this, userIcon, avatarImage, defaultAvatarDrawable,
                    defaultIconWidth, defaultIconWidth, 1);
        }

        if (!StringUtils.isEmpty(username)) {
            accountNameView.setText(username);
        } else {
            accountNameView.setText(R.string.user_not_login);
        }

        wxBindButton.setOnClickListener(this);
        qqBindButton.setOnClickListener(this);

        // An outside touch or back can cancel the dialog, but that does not re-enable the bind
        // buttons. Only onFail, onCancel and onResume call enableBindButtons.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(R.string.member_binding);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Passes the application context, not the activity, to doQQLogin. Success does not dismiss the
     * dialog: it only starts observeVipState, and the dialog is dismissed when a VIP update is
     * accepted.
     */
    private void startQqLogin() {
        loginManager.doQQLogin(AppContextHolder.getAppContext(), true, 1, new OnLoginListener() {
            @Override
            public void onStart() { }

            @Override
            public void onSuc(@LoginConstants.AccountType int accountType,
                              UserAccount account) {
                observeVipState();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Undoes what onClick set up: hides the dialog, explains the error and lets the
                // user try again.
                loadingDialog.dismiss();
                showBindError(errCode);
                enableBindButtons();
                Log.d("SLoginActivity", "login qq fail: errCode = " + errCode + ", errMsg = " + errMsg);
            }

            @Override
            public void onCancel() {
                loadingDialog.dismiss();
                Toast.makeText(LoginActivity.this, R.string.qq_bind_cancel, Toast.LENGTH_LONG).show();
                enableBindButtons();
            }
        });
    }

    /**
     * Same flow as startQqLogin, but through doWXLogin and with the WX cancel message.
     */
    private void startWxLogin() {
        loginManager.doWXLogin(AppContextHolder.getAppContext(), true, 1, new OnLoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuc(@LoginConstants.AccountType int accountType,
                              UserAccount account) {
                observeVipState();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                loadingDialog.dismiss();
                showBindError(errCode);
                enableBindButtons();
                Log.d("SLoginActivity", "login wx fail: errCode = " + errCode + ", errMsg = " + errMsg);
            }

            @Override
            public void onCancel() {
                loadingDialog.dismiss();
                Toast.makeText(LoginActivity.this, R.string.wx_bind_cancel, Toast.LENGTH_LONG).show();
                enableBindButtons();
            }
        });
    }

    /**
     * Picks the dialog title from the error code. A missing WX or QQ app gets its own message, and
     * any other code gets the generic bind failure. Example: an errCode equal to
     * ErrorCode.Code_QQ_NOT_INSTALL shows dialog_not_found_qq.
     */
    private void showBindError(int errCode) {
        int titleResId = R.string.dialog_bind_tencent_fail;
        if (errCode == ErrorCode.Code_WX_NOT_INSTALL) {
            titleResId = R.string.dialog_not_found_wechat;
        } else if (errCode == ErrorCode.Code_QQ_NOT_INSTALL) {
            titleResId = R.string.dialog_not_found_qq;
        }

        new AlertDialog.Builder(this).setTitle(titleResId)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * The keys "username" and "userIcon" in the bundle are the ones onCreate reads. A null bundle
     * opens the page with no account shown. The open animation here pairs with the close animation
     * in finish().
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(com.meizu.common.R.anim.mz_edit_new_open_enter,
                com.meizu.common.R.anim.mz_edit_new_open_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.meizu.common.R.anim.mz_edit_new_close_enter,
                com.meizu.common.R.anim.mz_edit_new_close_exit);
    }

    /**
     * Adds a new listener to the SLoginHelper singleton on each successful login, and only
     * updateVipState acts. The listener removes itself once it handles an update. A listener whose
     * update was swallowed by checkFirstBindSuccess stays registered for the next one.
     */
    public void observeVipState() {
        SLoginHelper.getInstance().addListener(new SLoginHelper.LoginListener() {
            @Override
            public void loginSuccess() {
                // do nothing
            }

            @Override
            public void logout() {
                // do nothing
            }

            @Override
            public void updateVipState() {
                // A true result skips this update, and the loading dialog keeps showing.
                if (checkFirstBindSuccess()) {
                    return;
                }

                loadingDialog.dismiss();
                Toast.makeText(AppContextHolder.getAppContext(), R.string.member_bind_success, Toast.LENGTH_SHORT).show();
                // Removed before the delayed finish, so the singleton stops calling back into this
                // activity.
                SLoginHelper.getInstance().removeListener(this);
                EventCast.getInstance().post(MemberTabFragment.class, "onReceiveBindEvent");

                // new Handler() attaches to the current thread's looper, so finish runs 200 ms
                // later on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }

            @Override
            public void refreshFinished() {

            }
        });
    }

    /**
     * Returns true when the current VIP update should be ignored. If the major login type is QQ or
     * WX and that platform had not logged in before this activity opened, its preference is marked
     * and false is returned, so the first update completes the bind. Otherwise, and for any other
     * login type, the first call clears vipCheckPending and returns true, and every later call
     * returns false. Trace: for a returning QQ user the first update returns true (skipped) and
     * the second returns false (bind completes). For a first-time QQ user the first update already
     * returns false.
     */
    private boolean checkFirstBindSuccess() {
        int majorLoginType = loginManager.getMajorLoginType();

        if (majorLoginType == LoginConstants.ACCOUNT_TYPE_QQ) {
            if (!qqLoggedInBefore) {
                markFirstLogin("qq_first_login");
                return false;
            }
        } else if (majorLoginType == LoginConstants.ACCOUNT_TYPE_WX) {
            if (!wxLoggedInBefore) {
                markFirstLogin("wx_first_login");
                return false;
            }
        }

        if (vipCheckPending) {
            vipCheckPending = false;
            return true;
        } else {
            return false;
        }
    }

    private boolean hasLoggedInBefore(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("first_login_file", MODE_PRIVATE);
        // A missing key reads as false, so a fresh install counts as never logged in on either
        // platform.
        return sharedPreferences.getBoolean(key, false);
    }

    private void markFirstLogin(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("first_login_file", MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The qqLoggedInBefore and wxLoggedInBefore fields are not refreshed.
        sharedPreferences.edit().putBoolean(key, true).apply();
    }

    private void disableBindButtons() {
        qqBindButton.setEnabled(false);
        wxBindButton.setEnabled(false);
    }

    private void enableBindButtons() {
        wxBindButton.setEnabled(true);
        qqBindButton.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_wx_button:
                // Both buttons are disabled before the login starts, so a second tap cannot start
                // another login while one is pending.
                disableBindButtons();
                loadingDialog.show();
                startWxLogin();
                break;
            case R.id.bind_qq_button:
                disableBindButtons();
                loadingDialog.show();
                startQqLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home takes the same path as back, so both post the user-close event before
                // closing.
                closeByUser();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        closeByUser();
    }

    private void closeByUser() {
        EventCast.getInstance().post(MemberTabFragment.class, "onReceiveCloseH5ByUser");
        // Calls super.onBackPressed directly because this class's onBackPressed calls closeByUser.
        // Calling the override here would recurse.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The buttons are re-enabled on every resume, even if a login started in onClick has not
        // reported back yet.
        enableBindButtons();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
