/*
 * Abstract base for a program detail activity: it declares the hooks each subclass must supply and
 * turns broadcast intents into actions on the activity or calls to registered listeners. Two
 * receivers are exposed as fields. playerReceiver reacts to player actions by finishing the
 * activity or forcing portrait orientation. listenerReceiver passes every intent it receives to
 * each IntentListener added through addIntentListener. Static helpers let code that holds only an
 * Activity reference attach listeners, and they do nothing when that activity is not a subclass of
 * this type.
 */
package com.meizu.media.video.base.online.ui.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.base.VideoBaseActivity;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.SerialTask;
import com.meizu.media.video.base.widget.ScrollCloseTitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class ChannelProgramDetailWholeAbstractActivity extends VideoBaseActivity{

    /**
     * Created on the first non-null add and null until then, which listenerReceiver treats as
     * having no listeners. Duplicates are kept, so a listener added twice is called twice per
     * intent.
     */
    private List<IntentListener> intentListeners;


    /**
     * Default tag that subclasses may override; playerReceiver logs under its own literal string
     * instead of calling this.
     */
    protected String getTag() {
        return "ChannelProgramDetailWholeAbstractActivity";
    }

    public abstract void initViews();

    public abstract void initData(Bundle savedInstances);

    public abstract void loadProgram(String nowAendId);

    public abstract void parseProgram(JSONObject result);

    public abstract void getLogTag();

    public void onCustomCreate(Bundle savedInstances) {
    }

    public abstract void restoreData(Bundle savedInstanceState);


    public abstract void showError(String message);

    public abstract void isVideoPlaying();

    public abstract boolean navigateToHome();

    public abstract void closeMainPanel();

    public abstract void showAlbum();

    public abstract void showRecommend();
    /**
     * 处理播放器发出的广播
     */
    protected BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ( action != null) {
                Log.d("ChannelProgramDetailWholeAbstractActivity", "video mIntentReceiver action = " + action);
                // A finished video closes the page unless getScrollCloseListener returns true or
                // the extra isFullScreen (default false) is set; otherwise the video service cache
                // is cleared and the activity finishes.
                if ( action.equals("video_finish")) {
                    if(getScrollCloseListener()){
                        return;
                    }
                    boolean isFullScreen = intent.getBooleanExtra("isFullScreen", false);
                    if(isFullScreen){
                        return;
                    }
                    // The cache clearing is queued on SerialTask's background queue, so the finish
                    // below does not wait for it.
                    new SerialTask() {

                        @Override
                        protected void doInBackground() {
                            VideoServiceHelper.getInstance().clearCache();
                        }
                    }.executeInSerial();
                    // finishAfterTransition exists only from API 21 and lets an activity exit
                    // transition run before closing; older versions fall back to a plain finish.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                } else if( action.equals("flag_switchtofloat") ){
                    // When playback switches to the floating player, this activity is forced back
                    // to portrait.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else if(action.equals("video_channel_finish")){
                    // Finishes at once, with no scroll-close or full-screen checks and no cache
                    // clearing.
                    finish();
                }
            }
        }
    };
    protected BroadcastReceiver listenerReceiver = new BroadcastReceiver()  {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Listeners are called in the order they were added, and null entries are skipped.
            if ( intentListeners != null) {
                for (IntentListener listener: intentListeners) {
                    if ( listener != null) {
                        listener.onIntent(intent);
                    }
                }
            }
        }
    };
    public interface IntentListener {
        void onIntent(Intent intent);
    }

    public interface StateListener {
        void onShow();
        void onHide();
    }

    public interface ControlListener {
        void onExpand();
        void onCollapse();
    }

    /** The content page's hooks: save the draft comment, redraw the action bar. */
    public interface OnPageStateListener {
        void onSaveDraft();
        void onRefreshActionBar();
    }

    /**
     * Public and assigned directly by setActivityCallback; nothing in this class reads it.
     */
    public OnPageStateListener pageStateListener;

    /**
     * Does nothing unless activity is a subclass of this type, so callers need no cast or type
     * check of their own.
     */
    public static void setActivityCallback(Activity activity, OnPageStateListener listener) {
        if ( activity != null && activity instanceof ChannelProgramDetailWholeAbstractActivity) {
            ((ChannelProgramDetailWholeAbstractActivity)activity).pageStateListener = listener;
        }
    }

    /**
     * Holds the listener passed to setListener; nothing in this class reads it.
     */
    public StateListener listener;
    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public static void setListener(Activity activity, StateListener listener) {
        if ( activity != null && activity instanceof ChannelProgramDetailWholeAbstractActivity) {
            ((ChannelProgramDetailWholeAbstractActivity)activity).setListener(listener);
        }
    }


    /**
     * 设置监听Intent的监听
     */
    public void addIntentListener(IntentListener listener) {
        // A null listener is ignored, so the list never gains null entries through this method.
        if ( listener != null) {
            if ( intentListeners == null) {
                intentListeners = new ArrayList<IntentListener>();
            }
            intentListeners.add(listener);
        }
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public void removeIntentListener(IntentListener listener) {
        if ( listener != null && intentListeners != null) {
            intentListeners.remove(listener);
        }
    }

    public static void addIntentListener(Activity activity, IntentListener listener) {
        if ( activity != null && activity instanceof ChannelProgramDetailWholeAbstractActivity) {
            ((ChannelProgramDetailWholeAbstractActivity)activity).addIntentListener(listener);
        }
    }

    /**
     * Returning true makes the video_finish broadcast leave the activity open.
     */
    public abstract boolean getScrollCloseListener();

    public static void removeIntentListener(Activity activity, IntentListener listener) {
        if ( activity != null && activity instanceof ChannelProgramDetailWholeAbstractActivity) {
            ((ChannelProgramDetailWholeAbstractActivity)activity).removeIntentListener(listener);
        }
    }

    /**
     * The default supplies no title drag listener; subclasses override this to return one.
     */
    public ScrollCloseTitleLayout.OnTitleDragListener getTitleListener() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy to reset the status bar flags through PhoneUtils.
        PhoneUtils.resetStatusBarFlag();
    }

}
