package com.meizu.media.video.tencent.player.ui;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.SystemBarUtils;
import com.tencent.qqlive.player.meizu.R;

/**
 * Full-screen controller for online playback. It keeps the top and bottom controls, the ad overlay
 * and the attached widgets laid out for the current orientation, and turns seek bar drags into
 * time labels.
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {
    private static final String TAG = "OnlineFullPlayerControll";
    private Activity activity;
    private UiHandler uiHandler = new UiHandler(getCurrentContext());
    private View rootView;

    private TextView mCurrentTimeText;
    private TextView mrTextTotalTime;
    private TextView mrAdvTextView;
    private TextView mrTitleText;
    private MoveTextview switchTipTextView;

    private VideoImageButton mrBackButton2;

    private VideoImageButton mrDanmakuButton;
    private VideoImageButton mrDefinition;
    private VideoImageButton mrDownloadButton;
    private VideoImageButton mrNextButton;

    private VideoImageButton mrDanmakuButton2;

    private LinearLayout mrTopAllBtnLy;
    private LinearLayout mrFullControllLayout;
    private LinearLayout mrCenterInfoLayout;
    private RelativeLayout mrVbTopControllLayout;
    private RelativeLayout mrBottomControllLayout;

    // seekbar相关
    private SeekBar mrSeekBar;
    private SeekBar mrProgressSeek;
    private SeekBar mrBrightnessSeek;
    private BtnTextview mrBtnTextview;
    private BtnTextview mrVerticalBtnTextview;

    private NewPlayerMenuWidget menuWidget;
    private VideoOnlineTvList mrTvlistWidget;
    private NewVideoBitrateWidget mrbitrateWidget;

    private CachedListWidget mrCachedListWidget;
    private int brightnessLevel = 0;

    // 广告相关
    private VideoImageButton mrStopAndPlayAdButton;
    private RelativeLayout adLayout2;
    private LinearLayout adLayout;
    private VideoImageButton adMuteButton;
    private RelativeLayout adTopRl;
    private TextView adDetailsText;
    private TextView adCloseText;
    private LinearLayout adCloseBg;
    private RelativeLayout adBottomRl;
    /**
     * Vertical offset added to the top controller and ad layout top margins.
     */
    private int adCounter = 0;
    private MoveTextview adCountDownTextView;
    /**
     * -1 means no speed has been recorded for the current gesture.
     */
    private float startSpeed = -1;
    private float playbackSpeed = -1;
    private int lastAudioState = 0;
    private int mChangeTime = 0;
    private int mTotalTime = 0;
    private long mSeekStartPos = 0;
    private boolean isNetWorkTip = false;
    private DanmakuInputView danmaKuWidget;
    private boolean mIsTouch = false;
    private boolean mIsFullTouch = false;


    private boolean adIsShow = false;

    private boolean mIsAttached = false;

    private void handleSeekProgress(final SeekBar seekBar,
            final int progress, final boolean fromUser) {

        // Only user drags are handled; progress changes set from code fall through and leave every
        // label untouched.
        if (fromUser) { //searchbar的监听
            final long lTime = System.currentTimeMillis();

            mSeekStartPos = seekBar.getProgress();

            // Progress is read on a 0–10000 scale and mapped onto the total time. For example, a
            // total of 600000 and a progress of 2500 give 600000 * 2500 / 10000 = 150000.
            // mSeekStartPos is a long, so the product is computed in long and cannot overflow int
            // before the division.
            mChangeTime = (int) ((mTotalTime * mSeekStartPos) / 10000L);
            // Clamp the target into [0, mTotalTime] so the time labels never show a position past
            // the end or before the start.
            if (mChangeTime >= mTotalTime) {
                mChangeTime = mTotalTime;
            } else if (mChangeTime < 0) {
                mChangeTime = 0;
            }
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(1005);
            }
            long timeChangePos = (long) (Math.abs(mChangeTime - lastAudioState) / 1000);

            // The label shows the jump relative to lastAudioState. The sign is "+" when seeking
            // forward, a blank when equal and "−" when seeking back, and the magnitude is always
            // the absolute difference.
            String strChangeTime = (mChangeTime > lastAudioState) ? getResources().getString(R.string.vb_seek_time_info, "+",
                    formatTime(Math.abs(mChangeTime - lastAudioState))) :
                    (mChangeTime == lastAudioState) ? getResources().getString(R.string.vb_seek_time_info, " ",
                            formatTime(Math.abs(mChangeTime - lastAudioState))) :
                            getResources().getString(R.string.vb_seek_time_info, "−",
                                    formatTime(Math.abs(mChangeTime - lastAudioState)));

            mCurrentTimeText.setText(formatTime(mChangeTime > 0 ? mChangeTime : 0));
            mrTextTotalTime.setText(strChangeTime);

            // Keep the second progress bar on the same raw 0–10000 position as the dragged bar.
            mrProgressSeek.setProgress((int) mSeekStartPos);

        }
        return;
    }

    /**
     * Runs only while the switch tip is visible. With the controller attached and the ad overlay
     * hidden, the tip clears the bottom controls. In portrait these also include the vertical seek
     * bar layout and the switch margin. Otherwise it uses a fixed bottom margin.
     */
    private void refreshSwitchUi() {
        if (switchTipTextView != null && switchTipTextView.isShown()) {
            Log.d(TAG,"video refreshSwitchUi mIsScreenHorizontal = " + isScreenHorizontal() + " isShowFullCtr() = " + isShowFullCtr());
            int listMarginTop;

            if (mIsAttached && adLayout2 != null && !adLayout2.isShown()) {
                listMarginTop = isScreenHorizontal() ? getResources().getDimensionPixelOffset(R.dimen.vb_video_bottom_controll_height)
                        : (getResources().getDimensionPixelOffset(R.dimen.vb_video_bottom_controll_height) +
                            getResources().getDimensionPixelOffset(R.dimen.vb_video_vertical_seekbar_layout_height) + getResources().getDimensionPixelOffset(R.dimen.vb_video_vertical_switch_margin));
            } else {
                listMarginTop = getResources().getDimensionPixelOffset(R.dimen.vb_play_switch_bitrate_tip_text_bottom_margin);
            }

            switchTipTextView.slideTo(listMarginTop);
        }
    }


    /**
     * Applies the countdown margins to adCountDownTextView as a side effect and returns the top
     * margin. With no countdown view it returns 0 and changes nothing. Live streams keep the
     * default top margin and the mini right margin. Other content sits below the top controller of
     * the current orientation, plus adCounter, when attached, and uses a fixed margin when not.
     */
    private int getAdCountTopMargin() {
        int adCountTopMargin;
        if (adCountDownTextView == null) {
            adCountTopMargin = 0;
        } else {
            adCountTopMargin = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_count_tv_top_margin);
            int adCountRightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_mini_marginright);
            if (!isLive()) {
                if (mIsAttached) {
                    adCountTopMargin = isScreenHorizontal() ? getResources().getDimensionPixelOffset(R.dimen.vb_video_top_controll_horizontal_height) + adCounter
                            : getResources().getDimensionPixelOffset(R.dimen.vb_video_top_controll_vertical_height) + adCounter;
                } else {
                    adCountTopMargin = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_count_tv_top_non_margin);
                }
                adCountRightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_right);
            }
            adCountDownTextView.setMarginValue(0, adCountRightMargin, adCountTopMargin, 0);
        }
        return adCountTopMargin;
    }
    /**
     * Slides the countdown only while it is visible and the content is not live. Hidden or live
     * countdowns keep their current position.
     */
    private void refreshAdLayout() {
        if (adCountDownTextView != null && adCountDownTextView.isShown() && !isLive()) {
            int adCountTopMarginVal = getAdCountTopMargin();
            adCountDownTextView.slideTo(adCountTopMarginVal);
        }
    }

    private void applyScreenOrientationLayout(){

        // The ad views are laid out first, so the countdown margin they set is in place before the
        // controller margins change.
        layoutAdView();

        RelativeLayout.LayoutParams mrVbTopControllLayoutParams = (RelativeLayout.LayoutParams)
                (RelativeLayout.LayoutParams) mrVbTopControllLayout.getLayoutParams();
        RelativeLayout.LayoutParams mrBackButton2Params = (RelativeLayout.LayoutParams)
                (RelativeLayout.LayoutParams) mrBackButton2.getLayoutParams();

        RelativeLayout.LayoutParams mrBottomControllLayoutParams = (RelativeLayout.LayoutParams)(RelativeLayout.LayoutParams)
                mrBottomControllLayout.getLayoutParams();

        RelativeLayout.LayoutParams brightnessParams = (RelativeLayout.LayoutParams) (RelativeLayout.LayoutParams)
                mrBrightnessSeek.getLayoutParams();

        RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) (RelativeLayout.LayoutParams)
                mrTopAllBtnLy.getLayoutParams();
        RelativeLayout.LayoutParams seekBarLayoutParams = (RelativeLayout.LayoutParams) (RelativeLayout.LayoutParams)
                mrSeekBar.getLayoutParams();

        RelativeLayout.LayoutParams advParams = (RelativeLayout.LayoutParams)
                (RelativeLayout.LayoutParams) mrAdvTextView.getLayoutParams();

        RelativeLayout.LayoutParams alyParams = (RelativeLayout.LayoutParams)
                (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
        if (alyParams != null) {
            alyParams.height = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_ly_height);
            adLayout.setLayoutParams(alyParams);
        }
        int muteButtonPadding = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_volume_padding);

        adMuteButton.setPadding(
                muteButtonPadding,
                0, muteButtonPadding,
                0);

        int mShareLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_share_left_right_padding);
        int mrDownLoadLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_vertical_expand_list_left_right_padding);
        int mrDownLoadLeftRightPaddingNew = getResources().getDimensionPixelSize(R.dimen.vb_play_download_horizontal_left_right_padding);

        int mrDanmakuLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_swtich_horizontal_left_right_padding);

        int mrMoreLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_more_horizontal_left_right_padding);
        int mrBackLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_back_horizontal_left_right_padding);

        int mrDanmakuToggleButtonLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_pause_horizontal_left_right_padding);

        int mrNextButtonLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_next_horizontal_left_right_padding);

        int vb_expand_list_horizontal_left_padding = getResources().getDimensionPixelSize(R.dimen.vb_expand_list_horizontal_left_padding);
        int vb_expand_list_horizontal_right_padding = getResources().getDimensionPixelSize(R.dimen.vb_expand_list_horizontal_right_padding);
        int vb_textinfo_radius = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_centerinfo_radius);
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.vb_player_textinfo_bg_color));//背景颜色
        background.setCornerRadius(vb_textinfo_radius);//四个角弧度
        // setBackground exists from API 16; older releases need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            mrCenterInfoLayout.setBackground(background);
        } else {
            mrCenterInfoLayout.setBackgroundDrawable(background);
        }

        // A locked full screen always takes the portrait branch, whatever the real orientation is.
        boolean isHorizontal = (isFullScreenLocked() ? false : isScreenHorizontal());
        if (isHorizontal) {
            if (layoutParamss != null) {
                layoutParamss.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_top_horizontal_layout_left_right_margin);
            }
            if (mrVbTopControllLayoutParams != null) {
                mrVbTopControllLayoutParams.height = getResources()
                        .getDimensionPixelOffset(R.dimen.vb_video_top_controll_horizontal_height);
            }
            mrDownloadButton.setPadding(mrDownLoadLeftRightPaddingNew, 0, mrDownLoadLeftRightPaddingNew, 0);
            mrDanmakuButton.setPadding(mrDanmakuLeftRightPadding, 0, mrDanmakuLeftRightPadding, 0);
            mrDefinition.setPadding(mrMoreLeftRightPadding, 0, mrMoreLeftRightPadding, 0);
            if (mrBackButton2Params != null) {
                mrBackButton2Params.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_back_horizontal_left_margin);
            }
            if (mrBottomControllLayoutParams != null) {
                mrBottomControllLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vb_video_bottom_controll_height);
            }
            mrDanmakuButton2.setPadding(mrDanmakuToggleButtonLeftRightPadding, 0, mrDanmakuToggleButtonLeftRightPadding, 0);
            mrNextButton.setPadding(mrNextButtonLeftRightPadding, 0, mrNextButtonLeftRightPadding, 0);
            mrBtnTextview.setPadding(vb_expand_list_horizontal_left_padding, 0,
                    vb_expand_list_horizontal_right_padding, 0);
            if (brightnessParams != null) {
                brightnessParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_seekbartime_margen_seekbar_horizontal);
                brightnessParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_seekbartime_margen_seekbar_horizontal);
            }
            // In landscape the navigation bar is released only when not attached. Portrait always
            // passes true, whatever the attached state.
            if (activity != null && !mIsAttached) {
                SystemBarUtils.setHideNavigation(activity.getWindow(), false);
            }

        } else {
            mrBackLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_back_vertical_left_right_padding);

            if (layoutParamss != null) {
                layoutParamss.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_top_vertical_layout_left_margin);
                layoutParamss.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_top_vertical_layout_left_right_margin);
            }
            if (mrVbTopControllLayoutParams != null){
                mrVbTopControllLayoutParams.height = getResources()
                        .getDimensionPixelOffset(R.dimen.vb_video_top_controll_vertical_height);
            }
            if (seekBarLayoutParams != null) {
                seekBarLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_seekbartime_margen_seekbar_vertical);
                seekBarLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_seekbartime_margen_seekbar_vertical);
            }
            if (mrBackButton2Params != null) {
                mrBackButton2Params.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_back_vertical_left_margin);
            }
            int paddingTop =  getResources().getDimensionPixelSize(R.dimen.vb_play_vertical_expand_list_top_padding);
            mrVerticalBtnTextview.setPadding(mrDownLoadLeftRightPadding, -paddingTop,
                    mrDownLoadLeftRightPadding, 0);
            if(activity != null ) {
                SystemBarUtils.setHideNavigation(activity.getWindow(), true);
            }
        }//end of isHorizontal

        if (advParams != null) {
            advParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.vb_video_loading_cp_tip_margin_top);
            mrAdvTextView.setLayoutParams(advParams);
        }
        int mrVbTopControllLayoutMargin = 0;
        mrVbTopControllLayoutMargin = adCounter;
        // On a compact layout above Nougat with full screen locked, the top controller is not
        // pushed down by adCounter.
        if (isCompactLayout() && PhoneUtils.isAboveNougat() && isFullScreenLocked()) {
            mrVbTopControllLayoutMargin = 0;
        }
        // This dereferences the params without a null check, so the top controller must already
        // have layout params when this runs.
        mrVbTopControllLayoutParams.topMargin = mrVbTopControllLayoutMargin;
        mrVbTopControllLayoutParams.topMargin = mrVbTopControllLayoutMargin;
        mrVbTopControllLayout.setLayoutParams(mrVbTopControllLayoutParams);
        mrVbTopControllLayout.setLayoutParams(mrVbTopControllLayoutParams);
        mrBackButton2.setPadding(mrBackLeftRightPadding, 0, mrBackLeftRightPadding, 0);
        mrBackButton2.setLayoutParams(mrBackButton2Params);
        mrBottomControllLayout.setLayoutParams(mrBottomControllLayoutParams);
        mrBrightnessSeek.setLayoutParams(brightnessParams);
        mrTopAllBtnLy.setLayoutParams(layoutParamss);
        mrSeekBar.setLayoutParams(seekBarLayoutParams);

        // Each open widget is told the same orientation flag used for the controller, so its
        // layout matches the controls.
        if (menuWidget != null) {
            menuWidget.onVisibilityChanged(isHorizontal);
        }

        if (mrbitrateWidget != null) {
            mrbitrateWidget.onVisibilityChanged(isHorizontal);
        }
        if (danmaKuWidget != null) {
            danmaKuWidget.onVisibilityChanged(isHorizontal);
        }
        if (mrTvlistWidget != null) {
            mrTvlistWidget.onVisibilityChanged(isHorizontal);
        }
        if (mrCachedListWidget != null) {
            mrCachedListWidget.onVisibilityChanged(isHorizontal);
        }
    }

    /**
     * Runs only when adLayout2 and adTopRl exist. adBottomRl and adDetailsText are dereferenced
     * unchecked, so they must exist too. Live streams get the mini sizes and 12sp detail text.
     * Other content gets the full-screen margins, 14sp text, and the taller ad height in portrait.
     */
    private void layoutAdView() {
        if(adLayout2 != null && adTopRl != null) {
            RelativeLayout.LayoutParams alyParams2 = (RelativeLayout.LayoutParams)
                    (RelativeLayout.LayoutParams) adBottomRl.getLayoutParams();
            RelativeLayout.LayoutParams alyParamsTop = (RelativeLayout.LayoutParams)
                    (RelativeLayout.LayoutParams) adTopRl.getLayoutParams();
            RelativeLayout.LayoutParams alyparam = (RelativeLayout.LayoutParams)
                    (RelativeLayout.LayoutParams) adLayout2.getLayoutParams();
            RelativeLayout.LayoutParams alyDetailsParams = (RelativeLayout.LayoutParams)
                    (RelativeLayout.LayoutParams) adDetailsText.getLayoutParams();
            if (alyParamsTop != null && alyparam != null) {
                float vb_ad_datails_radius = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_radius) ;
                int vb_ad_datails_height =  getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_ly_height);

                int leftETextSize = 14;
                int adLayoutHeight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height_out);
                if (PhoneUtils.isAboveNougat() && isFullScreenLocked()) {
                    ;
                }
                int ad_detaila_right_margin2;
                if (isLive()) {
                    vb_ad_datails_radius = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_mini_radius) ;
                    vb_ad_datails_height = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_ly_mini_height);
                    leftETextSize = 12;
                    alyParamsTop.height = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_controll_layout_top_height);
                    alyParamsTop.topMargin = 0;
                    alyparam.topMargin = 0;
                    alyDetailsParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_mini_bottom);
                    alyDetailsParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_ly_mini_marginright);
                    alyParams2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_mini_bottom);
                    ad_detaila_right_margin2 = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_mini_marginright);
                } else {
                    if(isScreenHorizontal()) {
                        // Both orientations offset the ad layout by adCounter; they differ only in
                        // the height chosen below.
                        alyparam.topMargin = adCounter;
                    } else {
                        alyparam.topMargin = adCounter;
                        adLayoutHeight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height_vertical_out);
                    }
                    alyDetailsParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_bottom);
                    alyDetailsParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_details_full_horizonal_right);

                    alyParams2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_bottom);
                    alyParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_details_full_horizonal_right);
                    ad_detaila_right_margin2 = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_right);
                }
                adTopRl.setLayoutParams(alyParamsTop);
                alyparam.rightMargin = ad_detaila_right_margin2;
                alyparam.height = adLayoutHeight;
                alyDetailsParams.height = vb_ad_datails_height;

                adLayout2.setLayoutParams(alyparam);
                adDetailsText.setTextSize(leftETextSize);
                adDetailsText.setLayoutParams(alyDetailsParams);

                adBottomRl.setLayoutParams(alyParams2);

                // Called for its side effect of setting the countdown margins; the returned value
                // is not needed here.
                getAdCountTopMargin();

                if (adCountDownTextView != null) {
                    adCountDownTextView.setExtraLayoutParams();
                }

                GradientDrawable adDetailsLyBackground = new GradientDrawable();
                adDetailsLyBackground.setColor(getResources().getColor(R.color.vb_video_player_ad_bg_color));//背景颜色
                adDetailsLyBackground.setCornerRadius(vb_ad_datails_radius);//四个角弧度
                adDetailsText.setBackground(adDetailsLyBackground);
            }
        }
    }

    /**
     * -1 marks both speeds as not yet captured for the next touch gesture.
     */
    private void resetTouchState() {
        startSpeed = -1;
        playbackSpeed = -1;
        mIsTouch = false;
        mIsFullTouch = false;
        adIsShow = false;

    }

    /**
     * isNetWorkTip makes this act only on the hidden-to-shown change. Repeated calls do nothing
     * until hideTvList clears the flag.
     */
    private void showTvList() {
        if (!isNetWorkTip && mrTvlistWidget != null) {
            mrTvlistWidget.isRapidTouch();
        }
        isNetWorkTip = true;
    }


    private void hideTvList() {
        if (isNetWorkTip && mrTvlistWidget != null) {
            mrTvlistWidget.hideCacheList();
        }
        // The flag is cleared even when the widget is null, so state stays consistent with the
        // last call.
        isNetWorkTip = false;
    }

    private void release() {

    }
}
