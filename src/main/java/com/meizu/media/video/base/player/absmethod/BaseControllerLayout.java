/*
 * Defines the base view for player controllers: a RelativeLayout whose subclasses receive playback
 * events and UI commands from the player. Core playback calls are abstract, so each concrete
 * controller must handle them: progress, playing state, start/pause/stop, buffering, completion,
 * error, destroy, prepared state and the play URL. Every other hook has an empty body and each
 * boolean query returns false, so a caller can invoke any hook on any controller, and a layout
 * without the matching view simply ignores it. No state is kept here; a hook's data arrives
 * through its arguments or lives in the subclass.
 */
package com.meizu.media.video.base.player.absmethod;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meizu.media.video.base.player.state.PlayerConstants;
import com.meizu.media.video.base.player.widget.BaseWidget;

import org.json.JSONObject;

public abstract class BaseControllerLayout extends RelativeLayout {

    /**
     * The three constructors pass straight to RelativeLayout, so a controller can be built in code
     * from a Context alone or inflated from XML with its attribute set and, optionally, a default
     * style.
     */
    public BaseControllerLayout(Context context) {
        super(context);
    }

    public BaseControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseControllerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //绑定activity
    public void bindActivity(Activity playActivity){

    }

    public void showVipTip(){

    }

    public void hideVipTip(){

    }

    public void setFavorite(boolean isFavorite){

    }

    public void showRecommend(){

    }

    public void hideRecommend(){

    }

    public void hideDiscover(){

    }

    public void setOnlineVideoplayer(){

    }

    /**
     * Abstract, like setPlaying below: every controller has to redraw its progress and play state
     * itself, since no default body exists.
     */
    public abstract void setProgress();

    public abstract void setPlaying(boolean videoPlaying);


    public void setBtnState(boolean isPlaying){

    }

    public void setDiscoverState(boolean checkMode){

    }

    public void showLoading(){

    }

    public void setFloatToFull(boolean isFull){

    }

    public void showDiscover(){

    }

    /**
     * Player lifecycle callbacks with no default body; a subclass that leaves one out does not
     * compile, unlike the no-op hooks around them.
     */
    public abstract void onPlayerStart();
    public abstract void onPlayerPause();
    public abstract void onPlayerStop();
    public abstract void onBufferUpdate();
    public abstract void onPause5();
    public abstract void onCompletion();
    public abstract void onDestroy();
    public abstract void onError();
    public void hideMenu(){

    }

    public void showLock(){

    }

    /**
     * The live flag reaches the subclass here, but the base class records nothing, so isLive()
     * below still returns false unless a subclass overrides it.
     */
    public abstract void setPrepared(boolean isLive);
    public void onVideoPrepared() {
    }
    public void onVideoSizeChanged() {
    }
    /**
     * Receives the stream address together with the hard-decode flag; each subclass decides what
     * to show from them.
     */
    public abstract void setPlayUrl(String url, boolean isHardDecode);

    public void setAdInfo(JSONObject mShowingADJson){

    }

    public void setToken(String token){

    }

    public void setRecommendInfo(JSONObject recommendObj){

    }

    public void setSpeed(int speed){

    }

    /**
     * Reports unlocked by default, so a layout without a screen lock never makes callers treat the
     * screen as locked.
     */
    public boolean isLocked(){
        return false;
    }

    public void hideAllViews(){

    }

    public void showBufferingState(){

    }

    public void setShareState(boolean isFromOnlineOrLocal,boolean show){

    }

    /**
     * The default returns false without touching any view.
     */
    public boolean hideOnlineControls(){
        return false;
    }

    public void setVideoTitle(String str){

    }

    public void setTip(String tip,boolean shortTip){

    }

    public void setLiveMode(boolean isLive){

    }

    public void setAdVolumeBtnState(boolean isMute){

    }
    public void setIsUsbAudioMode(boolean isUsbAudioMode){

    }

    public void setNeedRecommendState(boolean needRecommend){

    }

    public void hideLoading2(){

    }

    public void hideLoadingIcon(){

    }
    public void setFullScreen(boolean isFullMode){

    }
    public void hideNetworkTip(){

    }
    public void setVolume(int volume){

    }

    public void hideAdView(){
    }

    public void setControlVisible(boolean visible, boolean animation){

    }
    public void setShowControls(boolean showControls){

    }

    /**
     * setLiveMode's default stores nothing, so this stays false unless a subclass overrides both
     * to keep them in step.
     */
    public boolean isLive() {
        return false;
    }

    public void releaseResources(){

    }

    public void onPlayComplete(){

    }

    public void setScreenSensor(){

    }

    public void setIsDlnaMode(boolean isDlna){

    }

    public void setPlayMode(PlayerConstants.CycleMode playMode){

    }

    public void setIsWifiDeviceExist(boolean isExist){

    }

    public void setTimeText(String time){

    }

    public void clearGameInfo(){

    }

    public void setupGameInfoUI(String message){

    }

    public void setOnlineFullPlayerControllState(){

    }

    public void setVipFreeEnable(){

    }
    public void resetUi(){

    }

    public void refreshViews(){

    }

    public void setFavoriteState(boolean favoriteState){

    }

    public void addWidget(BaseWidget widget){

    }

    public void setBufferProgress(int progress){

    }

    // Hooks the session (OnlinePlayerMethods) drives; the controllers override those their layouts have.

    public void showVipTip(boolean isLogin) {
    }

    public void showPlayVideoTip(String tip, boolean flag) {
    }

    public void showNetworkTip(String tip, boolean flag) {
    }

    public void showJumpBrowser() {
    }

    public void hideErrorView() {
    }

    /**
     * False by default, so a layout with no pause tracking never reports a pause as the user's
     * own.
     */
    public boolean isUserPaused() {
        return false;
    }

    public void onPlayerSizeChange(boolean isShowing) {
    }

    public void onConfigurationChanged(boolean isScreenHorizontal) {
    }

    public void refreshVipState() {
    }

    public void resetControllerState() {
    }

    public void resetViews() {
    }

    public void resumePlay() {
    }

    public void updateViews() {
    }

    // Hooks the controllers override under these names (no-ops for a layout without the view).
    public void setActivity(Activity activity) {
    }

    public void onVolumeChanged() {
    }

    public void showLoadingView() {
    }

    public void hideLoadingView() {
    }

    public void showReplay() {
    }

    public void showRestTip() {
    }

    public void showViewBackground() {
    }

    public void hideVideoTipLayout() {
    }

    public void showTitle() {
    }

    public void onBeginPlay() {
    }

    public void onBuffering() {
    }

    public void onBufferingStart() {
    }

    public void onBufferingEnd() {
    }

    /**
     * One of several completion hooks (onCompletion, onPlayComplete, onPlayFinished); only
     * onCompletion is abstract, so only it is certain to have a body in every controller.
     */
    public void onPlayFinished(boolean finished) {
    }

    public void restorePlayState() {
    }

    public void refresh() {
    }

    public void switchToMini() {
    }

    public void hideAdvLayout() {
    }

    public void hideAdLayouts() {
    }

    public void hideSwitchTipsTv() {
    }
}
