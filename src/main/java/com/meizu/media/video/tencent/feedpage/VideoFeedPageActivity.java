/*
 * Full-screen feed page activity that hosts VideoFeedPageFragment and passes the launching
 * Intent's extras to it as arguments. On creation it keeps the screen on, sets the system bar
 * colours and copies two mobile-network confirmation flags into static VideoUtils fields, each
 * defaulting to false. While the player has focus, the back key goes to the FeedPageManager
 * player.
 */
package com.meizu.media.video.tencent.feedpage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.StatusBarHelper;
import com.meizu.media.video.base.util.SystemBarUtils;
import com.meizu.media.video.tencent.feedpage.ui.videofeedpage.VideoFeedPageFragment;
import com.tencent.qqlive.player.meizu.R;

import flyme.support.v7.app.AppCompatActivity;

public class VideoFeedPageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_feedpage_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarUtils.setNavBarColor(getWindow(), Color.BLACK);
        StatusBarHelper.setStatusBarColor(this,getResources().getColor(R.color.vb_white_80_color));
        VideoUtils.isConfirmMobile = getIntent().getBooleanExtra("isConfirmMobile", false);
        VideoUtils.isWifiToMobileConfirm = getIntent().getBooleanExtra("isWifiToMobileConfirm", false);

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and a replace would rebuild it. commitNow attaches the fragment
        // before onCreate continues.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.feedpage_container, VideoFeedPageFragment.newInstance(getPageArguments()))
                    .commitNow();
        }
        PhoneUtils.updateScreenSize(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Immersive mode is cleared each time the activity resumes, not only when it is created.
        SystemBarUtils.clearImmersive(getWindow());
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Returns the intent's extras, which is null when the intent carries none. The new Bundle is
     * returned only when there is no intent.
     */
    public Bundle getPageArguments() {
        Bundle params = new Bundle();
        Intent intent = getIntent();
        if (intent != null) {
            params = intent.getExtras();
        }

        return params;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // while the player has focus, the feed page player handles the back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PlayerOutData.getInstance().isFocus()) {
                return FeedPageManager.getInstance().dispatchKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
