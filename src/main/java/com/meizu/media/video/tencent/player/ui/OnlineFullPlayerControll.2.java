package com.meizu.media.video.tencent.player.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.meizu.media.video.base.player.TouchGestureDetector;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.absmethod.PlayerControlBase;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.state.PlayerConstants;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.TimeAndPowerView;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.tencent.qqlive.player.meizu.R;
import java.util.TimerTask;

/**
 * Controller overlay for the full-screen online player. Every child view is bound by id in
 * initViews, and most buttons send their clicks to this class's onClick.
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {
    private LinearLayout bottomBarLayout;
    private ImageView coverImage;
    private TextView toastCancelText;
    private TextView tipsTv;
    private TextView overTipText;
    private TextView continueText;
    private TextView restTipText;
    private TextView countText;
    private VideoImageButton volumeButton;
    private TextView countTimeText;
    private MoveTextview adCountText;
    private TextView vipFreeText;
    private VideoImageButton adCloseButton;
    private View leftArea;
    private View auxLayout;
    private TextView currentTimeView;
    private TextView miniTitleTv;
    private TextView miniReplayTitle;
    private ImageView maskImage;
    private TextView tipButtonText;
    private TextView durationTextView;
    private VideoImageButton detailVideoBackBtn;
    private TextView bitrateText;
    private VideoImageButton backButton;
    private TextView adDetailText;
    private TextView currentTimeViewSmall;
    private VideoImageButton nextButton;
    private TextView changeTimeText;
    private VideoImageButton floatSwitchBtn;
    private VideoImageButton danmakuButton;
    private TextView bottomTipText;
    private MoveTextview shareTextView;
    private TextView advTv;
    private VideoImageButton fullscreenButton;
    private VideoImageButton horizontalShareBtn;
    private SeekBar seekBar;
    private VideoImageButton horizontalVrBtn;
    private VideoImageButton floatPlayPauseBtn;
    private VideoImageButton floatToFullscreenBtn;
    private VideoImageButton hPlayPrevBtn;
    private VideoImageButton definitionButton;
    private VideoImageButton fullscreenBtn;
    private VideoImageButton danmakuToggleButton;
    private LinearLayout leftLinearLayout;
    private VideoImageButton downloadButton;
    private TextView videoPlayVipTipText;
    private TextView currentTimeTextView;
    private TextView floatTotalTime;
    private TextView adCloseText;
    private VideoImageButton adActionButton;
    private TextView durationText;
    private TextView currentTimeText;
    private VideoImageButton verticalShareBtn;
    private VideoImageButton backButton2;
    private VideoImageButton brightnessButton;
    private VideoImageButton horizontalNextButton;
    private VideoImageButton verticalRotateBtn;

    private LinearLayout vPlayTopLayout;
    private RelativeLayout controlPanel;
    private RelativeLayout adPanel;
    private RelativeLayout adTopContainer;
    private RelativeLayout floatBottomControlLayout;
    private LinearLayout replayLayout;
    private LinearLayout centerInfoLayout;
    private LinearLayout danmakuSendView;

    private RelativeLayout miniCtrlView;
    private RelativeLayout seekTimeInfoLayout;

    private RelativeLayout topControlLayout;
    private LinearLayout fullTopButtons;
    private LinearLayout hTopButtonsLayout;

    private RelativeLayout adBottomLayout;
    private RelativeLayout bottomLockLayout;
    private RelativeLayout bitratePanel;
    private RelativeLayout adContainer;
    private RelativeLayout cornerLayout;

    private RelativeLayout bottomControlLayout;
    private LinearLayout adBanner;
    private RelativeLayout loadingLayout;
    private RelativeLayout lockLayout;
    private RelativeLayout horizontalSeekbarBox;
    private RelativeLayout guideLayout;
    private RelativeLayout widgetContainer;
    private RelativeLayout videoTipLayout;

    private LinearLayout adLayout;
    private LinearLayout adCloseLayout;

    private BtnTextview tipButton;
    private BtnTextview episodeButton;
    private BtnTextview bitrateBtn;

    private TimeAndPowerView mPlayerTopControll;

    private SeekBar progressSeekBar;
    private SeekBar brightnessSeekBar;
    private SeekBar brightnessSeekBar2;

    private SeekBar floatSeekBar;

    private ConstraintLayout restTipLayout;
    private ConstraintLayout overTipLayout;

    private PlayerControlBase playerCallback;
    private LinearLayout bitrateLayout;

    private Drawable guideDrawable;
    private View rootView;
    private Context mContext;
    private PlayerConstants.TipType tipType = PlayerConstants.TipType.NONE;
    private int dur = 0;
    private static int AUDIO_STREAM = 3;
    private TouchGestureDetector gestureDetector;
    private ControllerManager eventListener;
    private int playMode = 1;
    private boolean isLocked = false;
    private boolean attached = false;
    private int guideOffsetY = 0;
    private int screenWidth;

    /**
     * Created once in initViews and then reused, so showing it again replaces the text on screen
     * instead of queuing a new toast.
     */
    private Toast toast = null;

    private TimerTask hideTask;

    private NewVideoBitrateWidget videoBitrateWidget;

    /**
     * Does nothing until initViews has run, because overTipLayout is bound near the end of it. The
     * percent is kept in guideOffsetY before the rest tip is shown with it.
     */
    @Override
    public void setVolume(int percent){
        if (overTipLayout != null) {
            // Visibility is only changed when the tip is hidden, so repeated calls do not
            // re-trigger a layout pass.
            if (!overTipLayout.isShown()) {
                overTipLayout.setVisibility(View.VISIBLE);
            }
            guideOffsetY = percent;
            showRestTip(percent);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE so the tip also gives up its layout space. Safe to call
     * before initViews.
     */
    private void hideOverTip() {
        if (overTipLayout != null) {
            overTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here. floatBottomControlLayout, adPanel and bottomControlLayout each contain
     * children with the same ids (player_seekbar, seekbar_ly, playtime_info, totaltime_info).
     * Those children are looked up inside their own container, so each container must be bound
     * first. A lookup on the root view would return whichever match comes first.
     */
    private void initViews(View view) {
        guideDrawable = getResources().getDrawable(R.drawable.vb_miniscreenseekbarguide);
        widgetContainer = (RelativeLayout) view.findViewById(R.id.widget_container);
        leftArea = view.findViewById(R.id.videoviewbg);
        auxLayout = view.findViewById(R.id.controlbg);
        miniCtrlView = (RelativeLayout) view.findViewById(R.id.miniplayercontrol_id);
        adTopContainer = (RelativeLayout) view.findViewById(R.id.detail_video_title);
        floatBottomControlLayout = (RelativeLayout) view.findViewById(R.id.float_window_player_bottom_controll_layout);
        bitratePanel = (RelativeLayout) view.findViewById(R.id.pause_seek_layout);

        floatSeekBar = (SeekBar) floatBottomControlLayout.findViewById(R.id.player_seekbar);
        floatSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // All seek bars here use a range of 0 to 10000, so a progress of 2500 is a quarter of the
        // bar.
        floatSeekBar.setMax(10000);

        cornerLayout = (RelativeLayout) floatBottomControlLayout.findViewById(R.id.seekbar_ly);
        // Touches on the surrounding area are passed on to the seek bar
        cornerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes the DOWN event, so this view keeps getting the MOVE and
                // UP events of the gesture and forwards them as well.
                floatSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });

        currentTimeTextView = (TextView) floatBottomControlLayout.findViewById(R.id.playtime_info);
        floatTotalTime = (TextView) floatBottomControlLayout.findViewById(R.id.totaltime_info);

        miniReplayTitle = (TextView) view.findViewById(R.id.mini_replay_title);
        miniReplayTitle.setOnClickListener(this);
        miniReplayTitle.setVisibility(View.GONE);

        maskImage = (ImageView) view.findViewById(R.id.mask_img);

        controlPanel = (RelativeLayout) view.findViewById(R.id.fullplayercontrl_ly);
        topControlLayout = (RelativeLayout) view.findViewById(R.id.player_top_controll_layout);
        fullTopButtons = (LinearLayout) view.findViewById(R.id.play_top_layout);

        countText = (TextView) view.findViewById(R.id.fullscreen_subtitle);

        lockLayout = (RelativeLayout) view.findViewById(R.id.lock_view);
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock flag and the sensor are cleared before the lock button is hidden and
                // the screen is unlocked.
                isLocked = false;
                PlayerOutData.getInstance().setSensorEnabled(false);
                hideLockButton2();
                unlockScreen();
            }
        });

        replayLayout = (LinearLayout) view.findViewById(R.id.replay_view);
        replayLayout.setOnClickListener(this);
        replayLayout.setVisibility(View.GONE);

        centerInfoLayout = (LinearLayout) view.findViewById(R.id.player_center_info_layout);
        coverImage = (ImageView) view.findViewById(R.id.volume_light_layout_img);
        brightnessSeekBar2 = (SeekBar) view.findViewById(R.id.volume_light_seekbar);
        brightnessSeekBar2.setMax(10000);
        tipsTv = (TextView) view.findViewById(R.id.volume_light_layout_percentage);

        shareTextView = (MoveTextview) view.findViewById(R.id.tv_switch_tips);
        vPlayTopLayout = (LinearLayout) view.findViewById(R.id.play_top_vertical_layout);
        tipButton = (BtnTextview) view.findViewById(R.id.vertical_expand_list);
        tipButton.setOnClickListener(this);
        adPanel = (RelativeLayout) view.findViewById(R.id.player_bottom_controll_vertical_layout);
        adPanel.setVisibility(View.GONE);
        leftLinearLayout = (LinearLayout) view.findViewById(R.id.player_bottom_btn_controll_vertical_layout);
        // This is the adPanel copy of player_seekbar, found inside adPanel for the reason given at
        // the top of this method. It shares seekBarChangeListener with the other progress bars.
        progressSeekBar = (SeekBar) adPanel.findViewById(R.id.player_seekbar);
        progressSeekBar.setMax(10000);
        progressSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        bottomLockLayout = (RelativeLayout) adPanel.findViewById(R.id.seekbar_ly);
        bottomLockLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same forwarding as the floating bar: the whole gesture on the strip drives
                // progressSeekBar.
                progressSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });
        currentTimeView = (TextView) adPanel.findViewById(R.id.playtime_info);
        // The elapsed time is aligned to the start edge and the total time to the end edge, so
        // they sit on either side of the bar.
        currentTimeView.setGravity(Gravity.START);
        miniTitleTv = (TextView) adPanel.findViewById(R.id.totaltime_info);
        miniTitleTv.setGravity(Gravity.END);
        hTopButtonsLayout = (LinearLayout) view.findViewById(R.id.play_top_horizontal_layout);
        hideHorizontalTopButtons();
        mPlayerTopControll = (TimeAndPowerView) view.findViewById(R.id.timeandpowerview);
        // The time/power view and the horizontal bottom bar start hidden and are shown later by
        // mode changes.
        mPlayerTopControll.setVisibility(View.GONE);
        bottomControlLayout = (RelativeLayout) view.findViewById(R.id.player_bottom_controll_horizontal_layout);
        bottomControlLayout.setVisibility(View.GONE);
        bitrateBtn = (BtnTextview) bottomControlLayout.findViewById(R.id.tv_bitrate);
        bitrateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitrate widget is not opened while the rest tip is on screen, so the two do
                // not overlap. The null check covers clicks that arrive before restTipLayout is
                // bound further down.
                if (restTipLayout != null && restTipLayout.isShown()) {
                    return;
                }
                showVideoBitrateWidget2();
            }
        });
        bitrateLayout = (LinearLayout) bottomControlLayout.findViewById(R.id.horizontal_expand_list_layout);
        episodeButton = (BtnTextview) bottomControlLayout.findViewById(R.id.horizontal_expand_list);
        episodeButton.setOnClickListener(this);
        horizontalSeekbarBox = (RelativeLayout) bottomControlLayout.findViewById(R.id.player_bottom_seekbar_horizontal_layout);
        currentTimeViewSmall = (TextView) bottomControlLayout.findViewById(R.id.playtime_info);
        durationTextView = (TextView) bottomControlLayout.findViewById(R.id.totaltime_info);

        brightnessSeekBar = (SeekBar) bottomControlLayout.findViewById(R.id.player_seekbar);
        brightnessSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        brightnessSeekBar.setMax(10000);

        guideLayout = (RelativeLayout) bottomControlLayout.findViewById(R.id.seekbar_ly);
        guideLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                brightnessSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });

        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        advTv = (TextView) view.findViewById(R.id.loading_cptip);

        adLayout = (LinearLayout) view.findViewById(R.id.switchCode_id);

        adContainer = (RelativeLayout) view.findViewById(R.id.video_player_ad_id);

        adBanner = (LinearLayout) view.findViewById(R.id.video_player_ad_in_id);

        adCloseLayout = (LinearLayout) view.findViewById(R.id.video_player_trueview_ad_ly);
        // On Android, setting a null listener still marks the view clickable. The layout therefore
        // swallows taps without acting on them, and they do not reach views underneath.
        adCloseLayout.setOnClickListener(null);
        adCloseText = (TextView) view.findViewById(R.id.trueview_ad);
        adDetailText = (TextView) view.findViewById(R.id.fordetails_id);
        adCountText = (MoveTextview) view.findViewById(R.id.count_tips_id);

        adCloseButton = (VideoImageButton) view.findViewById(R.id.close_trueview_btn);
        adCloseButton.setRippleDrawable(false);
        adCloseButton.setVisibility(View.GONE);
        adCloseButton.setOnClickListener(this);
        countTimeText = (TextView) view.findViewById(R.id.counttime_id);
        adBottomLayout = (RelativeLayout) view.findViewById(R.id.video_player_ad_volume_ly);
        volumeButton = (VideoImageButton) view.findViewById(R.id.volume_id);
        volumeButton.setOnClickListener(this);
        vipFreeText = (TextView) view.findViewById(R.id.vip_free_id);
        vipFreeText.setOnClickListener(this);
        adActionButton = (VideoImageButton) view.findViewById(R.id.ad_share_btn);
        adActionButton.setOnClickListener(this);

        videoTipLayout = (RelativeLayout) view.findViewById(R.id.videotip_ly);
        bottomBarLayout = (LinearLayout) view.findViewById(R.id.tips_container);
        bottomTipText = (TextView) view.findViewById(R.id.jump_browser_textview);
        bottomTipText.setOnClickListener(this);
        tipButtonText = (TextView) view.findViewById(R.id.video_player_tip_button_text);
        tipButtonText.setOnClickListener(this);
        durationText = (TextView) view.findViewById(R.id.network_tip);
        bitrateText = (TextView) view.findViewById(R.id.videoplay_tip);
        videoPlayVipTipText = (TextView) view.findViewById(R.id.videoplay_vip_tip);

        seekTimeInfoLayout = (RelativeLayout) view.findViewById(R.id.player_seektime_info_id);
        currentTimeText = (TextView) view.findViewById(R.id.current_time_tv);
        changeTimeText = (TextView) view.findViewById(R.id.change_time_tv);
        seekBar = (SeekBar) view.findViewById(R.id.seektime_info_seekbar);
        seekBar.setMax(10000);

        detailVideoBackBtn = (VideoImageButton) view.findViewById(R.id.detailvideoback_btn);
        detailVideoBackBtn.setOnClickListener(this);

        backButton = (VideoImageButton) view.findViewById(R.id.share_btn);
        backButton.setOnClickListener(this);

        fullscreenBtn = (VideoImageButton) view.findViewById(R.id.switch_float);
        fullscreenBtn.setOnClickListener(this);

        floatPlayPauseBtn = (VideoImageButton) view.findViewById(R.id.float_play_pause);
        floatPlayPauseBtn.setOnClickListener(this);

        floatToFullscreenBtn = (VideoImageButton) view.findViewById(R.id.float_to_fullscreen);
        floatToFullscreenBtn.setOnClickListener(this);

        verticalShareBtn = (VideoImageButton) view.findViewById(R.id.vertical_share_btn);
        verticalShareBtn.setOnClickListener(this);

        backButton2 = (VideoImageButton) view.findViewById(R.id.fullscreen_back);
        backButton2.setOnClickListener(this);

        brightnessButton = (VideoImageButton) view.findViewById(R.id.vertical_pause);
        brightnessButton.setOnClickListener(this);

        nextButton = (VideoImageButton) view.findViewById(R.id.vertical_next);
        nextButton.setOnClickListener(this);

        floatSwitchBtn = (VideoImageButton) view.findViewById(R.id.vertical_swtich);
        floatSwitchBtn.setOnClickListener(this);
        fullscreenButton = (VideoImageButton) view.findViewById(R.id.online_vertical_more);
        fullscreenButton.setOnClickListener(this);


        danmakuSendView = (LinearLayout) view.findViewById(R.id.danmaku_send_view);
        danmakuSendView.setOnClickListener(this);
        horizontalVrBtn = (VideoImageButton) view.findViewById(R.id.horizontal_vr);
        horizontalVrBtn.setOnClickListener(this);
        horizontalShareBtn = (VideoImageButton) view.findViewById(R.id.horizontal_share_btn);
        horizontalShareBtn.setOnClickListener(this);
        downloadButton = (VideoImageButton) view.findViewById(R.id.horizontal_download);
        downloadButton.setOnClickListener(this);
        danmakuButton = (VideoImageButton) view.findViewById(R.id.horizontal_swtich);
        danmakuButton.setOnClickListener(this);
        danmakuButton.setVisibility(View.GONE);
        definitionButton = (VideoImageButton) view.findViewById(R.id.horizontal_more);
        definitionButton.setOnClickListener(this);
        definitionButton.setVisibility(View.GONE);
        danmakuToggleButton = (VideoImageButton) view.findViewById(R.id.horizontal_pause);
        danmakuToggleButton.setOnClickListener(this);
        horizontalNextButton = (VideoImageButton) view.findViewById(R.id.horizontal_next);
        horizontalNextButton.setOnClickListener(this);

        verticalRotateBtn = (VideoImageButton) view.findViewById(R.id.vertical_rotate_btn);
        hPlayPrevBtn = (VideoImageButton) view.findViewById(R.id.horizontal_rotate_btn);
        verticalRotateBtn.setOnClickListener(this);
        hPlayPrevBtn.setOnClickListener(this);

        // The guard keeps one toast across repeated calls to initViews. Only the message text is
        // dimmed to 60% alpha.
        if (toast == null) {
            toast = Toast.makeText(mContext, getResources().getString(R.string.vb_player_rotate_invalid), Toast.LENGTH_SHORT);
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            v.setAlpha(0.6f);
        }

        // The widgets are set up after every view above is bound. The rest and over tips below are
        // bound after them.
        initRecommendWidget();
        initMenuWidget();
        initBitrateWidget();
        initVrViews(view);
        release();
        initTvListWidget();
        initCachedListWidget();
        restTipLayout = (ConstraintLayout) view.findViewById(R.id.rest_tip_ly);
        restTipText = (TextView) view.findViewById(R.id.rest_tip);
        continueText = (TextView) view.findViewById(R.id.continue_id);
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rest tip is hidden first. If the player has started, the layout is refreshed
                // for the video size and the background is hidden. Otherwise, including when
                // eventListener is null, clearGameInfo runs instead.
                hideRestTip();

                if(eventListener != null && eventListener.isStarted()){
                    onVideoSizeChanged();
                    hideViewBackground3();
                }else {
                    clearGameInfo();
                }
            }
        });
        overTipLayout = (ConstraintLayout) view.findViewById(R.id.toast_ly);
        overTipText = (TextView) view.findViewById(R.id.toast_tv);
        toastCancelText = (TextView) view.findViewById(R.id.toast_cancel);
        toastCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip is hidden and the tip state refreshed before the callback is told, so
                // the callback sees the tip already closed. The callback is optional.
                hideOverTip();
                updateTipByState();
                if(playerCallback != null){
                    playerCallback.onClose();
                }
            }
        });
        // Caps the tip text height at the dimension resource, so long text cannot grow past it.
        overTipText.setMaxHeight(getResources().getDimensionPixelSize(
                        R.dimen.vb_player_rest_over_tip_twice_height));
        // Limits the tip to 11/15 of screenWidth, which must be set before this runs; at its
        // default of 0 the cap is 0. Multiplying before dividing keeps precision: 1000 gives 11000
        // / 15 = 733, whereas 1000 / 15 * 11 would give 726.
        overTipText.setMaxWidth((screenWidth * 11) / 15);
    }
}
