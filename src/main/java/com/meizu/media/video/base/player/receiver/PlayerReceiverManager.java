/*
 * Registers broadcast receivers, an SD-card state observer and a phone call-state listener against
 * a static context, and turns each event into a call on the PlayerEventListener set through
 * setEventListener. The receivers are grouped by how long they live: onResume3 registers all three
 * groups, onPause4 removes only the resume receiver and the SD observer, onStop2 stops call-state
 * listening, and onDestroy removes the create receiver and clears the event listener. Each group
 * has a boolean flag, so repeated lifecycle calls neither register twice nor unregister something
 * absent. init or getInstance must supply a context before onResume3, or no registration reaches
 * the system.
 */
package com.meizu.media.video.base.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.meizu.common.util.SDCardHelper;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.player.absmethod.AbstractPlayerHelper;
import com.meizu.media.video.base.player.control.PlayerEventListener;

/**
 * 用来注册接收各种广播接收器BroadcastReceiver
 */
public class PlayerReceiverManager extends AbstractPlayerHelper {

    private static String TAG = "BroadCastReceiveClass";
    /**
     * Shared by every register and unregister step, each of which is skipped silently while this
     * is null.
     */
    public static Context context;

    private static PlayerReceiverManager instance = null;

    /**
     * Kept so that onStop2 passes the same object to TelephonyManager.listen with LISTEN_NONE,
     * which is how that registration is withdrawn.
     */
    private PhoneCallListener phoneListener;
    /**
     * While null, every receiver, the observer and the call listener drop their events.
     */
    private PlayerEventListener eventListener = null;

    /**
     * Each flag is set before the matching registration is tried, so it stays true even if the
     * registration was skipped for a null context.
     */
    private boolean createRegistered = false;
    private boolean resumeRegistered = false;
    private boolean phoneRegistered = false;

    /**
     * Passes the SD-card mount state straight on, and it is attached and detached together with
     * resumeReceiver.
     */
    private SDCardHelper.SDCardStateObserver sdCardObserver = new SDCardHelper.SDCardStateObserver() {
        @Override
        public void onChanged(Intent intent, boolean isMounted) {
            Log.d(TAG, "video onCreate SDCardStateObserver : " + isMounted);
            if(eventListener != null){
                eventListener.onSdCardStateChanged(isMounted);
            }
        }
    };

    /**
     * Registered by the first onResume3 and removed only in onDestroy, so screen, user-present,
     * float-window and locale events still arrive while paused or stopped.
     */
    private BroadcastReceiver createReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Intents with no action, and actions not listed below, are ignored.
            if (null != action) {
                if(eventListener != null){
                    Log.d(TAG, "video mOnCreatIntentReceiver action = " + action);
                    if (action.equals(Intent.ACTION_SCREEN_ON)) {
                        eventListener.onScreenOn();
                    } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                        eventListener.onScreenOff();
                    } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                        eventListener.onUserPresent();
                    } else if (action.equals("meizu.browser.FLOAT_WINDOW_START")) {
                        eventListener.onFloatWindowStart();
                    } else if(action.equals(Intent.ACTION_LOCALE_CHANGED)){
                        eventListener.onLocaleChanged();
                    }
                }
            }
        }
    };

    /**
     * Lives from onResume3 to onPause4, so headset, camera, volume, connectivity, USB audio,
     * unmount, noisy, alarm and ringer events reach the player only while it is in the foreground.
     */
    private BroadcastReceiver resumeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "video mOnResumeIntentReceiver action = " + action + "  mIBroadCastReceiver = "
                    + eventListener);
            if (action != null) {
                if(eventListener != null){
                    if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                        eventListener.onHeadsetPlug(intent);
                    } else if (action.equals("meizu.camera.open.action")) {
                        eventListener.onCameraOpen();
                    }else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                        eventListener.onVolumeChanged();
                    }else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                        eventListener.onConnectivityChanged();
                    }else if (action.equals("android.media.action.USB_AUDIO_DEVICE_PLUG")) {
                        // The "state" extra defaults to 0 when missing, so only an explicit 1
                        // counts as connected.
                        boolean connected = intent.getIntExtra("state", 0) == 1;
                        eventListener.onUsbAudioPlugged(connected);
                    }else if (action.equals("action.external.volume.unmounting")) {
                        // rootPath is null if the broadcast carries no "root_path" extra.
                        String rootPath = intent.getStringExtra("root_path");
                        eventListener.onExternalVolumeUnmounting(rootPath);
                    } else if (action.equals("android.media.AUDIO_BECOMING_NOISY")){
                        eventListener.onAudioBecomingNoisy();
                    }else if(action.equals("com.android.deskclock.ALARM_ALERT")){
                        eventListener.onAlarmAlert();
                    }else if(action.equals("com.android.deskclock.ALARM_DONE")){
                        eventListener.onAlarmDone();
                    }else if (action.equals("android.media.RINGER_MODE_CHANGED")) {
                        eventListener.onRingerModeChanged();
                    }
                }
            }
        }
    };

    /**
     * Synchronized, and it replaces the shared context on every call but creates the instance only
     * once.
     */
    public static synchronized void init(Context context1) {
        context = context1;
        if(instance == null){
            instance = new PlayerReceiverManager();
        }
    }

    /**
     * Falls back to the application context when no one has called init, and init rechecks
     * instance under the lock.
     */
    public static PlayerReceiverManager getInstance(){
        if(instance == null){
            init(AppContextHolder.getContext());
        }
        return instance;
    }

    public PlayerReceiverManager() {
    }

    public void setEventListener(PlayerEventListener listener){
        this.eventListener = listener;
    }

    public void onCreate(){
    }

    /**
     * Each of the three steps runs only if its flag is clear, so a second onResume3 without an
     * onPause4 registers nothing twice.
     */
    public void onResume3() {
        Log.d(TAG, "video onResume() mOnReumeRegist = " + resumeRegistered + "  mOnCreateRegist = " + createRegistered);
        if (!resumeRegistered) {
            resumeRegistered = true;
            registerResumeReceiver();
        }
        if (!createRegistered) {
            createRegistered = true;
            registerCreateReceiver();
        }

        // A new PhoneCallListener is built for each registration cycle, and onStop2 clears the
        // flag so the next onResume3 builds another.
        if(!phoneRegistered){
            phoneRegistered = true;
            phoneListener = new PhoneCallListener();
            if(context != null){
                ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE))
                        .listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * Leaves the create receiver and the call listener in place, and only the resume-group events
     * stop here.
     */
    public void onPause4(){
        Log.d(TAG, "video onPause() mOnReumeRegist = " + resumeRegistered);
        if (resumeRegistered) {
            resumeRegistered = false;
            unregisterResumeReceiver();
        }
    }

    /**
     * Withdraws only the call-state listener, and the create receiver stays until onDestroy.
     */
    public void onStop2(){
        Log.d(TAG, "video onStop() mOnCreateRegist = " + createRegistered);

        if (phoneRegistered) {
            phoneRegistered = false;
            if(context != null){
                ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE))
                        .listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    /**
     * Clearing the listener makes a call listener that is still registered (when onStop2 was
     * skipped) drop its events instead of calling into a released player.
     */
    public void onDestroy(){
        if (createRegistered) {
            createRegistered = false;
            unregisterCreateReceiver();
        }
        // A new setEventListener call is needed before events are delivered again.
        eventListener = null;
    }

    private void registerCreateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("meizu.browser.FLOAT_WINDOW_START");
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        if(context != null){
            context.registerReceiver(createReceiver, filter);
        }
    }

    private void registerResumeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction("meizu.camera.open.action");
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.media.action.USB_AUDIO_DEVICE_PLUG");
        filter.addAction("action.external.volume.unmounting");
        filter.addAction("android.media.AUDIO_BECOMING_NOISY");
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        filter.addAction("com.android.deskclock.ALARM_ALERT");
        filter.addAction("com.android.deskclock.ALARM_DONE");
        // The SD-card helper is created and observed only when a context exists, which matches the
        // null check in unregisterResumeReceiver.
        if(context != null){
            context.registerReceiver(resumeReceiver, filter);
            SDCardHelper.createInstance(context);
            SDCardHelper.getInstance().registerStateObserver(sdCardObserver);
        }
    }

    private void unregisterResumeReceiver() {
        if(context != null){
            context.unregisterReceiver(resumeReceiver);
        }
        // After removing the observer this also calls onDestory on the shared SDCardHelper, so the
        // helper is torn down on every pause.
        if(SDCardHelper.getInstance() != null){
            SDCardHelper.getInstance().unregisterStateObserver(sdCardObserver);
            SDCardHelper.getInstance().onDestory();
        }
    }

    private void unregisterCreateReceiver() {
        if(context != null){
            context.unregisterReceiver(createReceiver);
        }
    }

    /**
     * Maps the idle, off-hook and ringing call states to the event listener. Other state values
     * and a null listener produce no call, and in the null case the superclass method is not
     * called either.
     */
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.d(TAG, "video onCallStateChanged" + incomingNumber);
            if(eventListener != null){
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.d(TAG, "video CALL_STATE_IDLE:" + incomingNumber);
                        eventListener.onCallIdle();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.d(TAG, "video CALL_STATE_OFFHOOK:" + incomingNumber);
                        eventListener.onCallOffhook();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        Log.d(TAG, "video CALL_STATE_RINGING: " + incomingNumber);
                        eventListener.onCallRinging();
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        }
    }

}
