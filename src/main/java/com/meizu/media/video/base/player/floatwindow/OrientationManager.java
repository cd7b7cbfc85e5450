/*
 * Sets the activity's requested screen orientation from accelerometer readings, the system
 * auto-rotate setting and the player's state. A coarse accelerometer listener turns each reading
 * into an angle and posts it to the handler, which maps angle ranges to portrait, landscape or
 * reverse landscape. handleOrientationChange can swap in a second, fine listener, which hands
 * control back to the coarse one once the device is physically held to match the current mode. The
 * portrait, landscape and reverseLandscape flags mirror the last requested orientation and
 * suppress repeated requests. setActivity and setPlayerController should be called first: each
 * orientation request returns early without an activity, and player queries fall back to false
 * without a controller.
 */
package com.meizu.media.video.base.player.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.player.control.DanmukuGuidePrefs;
import com.meizu.media.video.base.util.PhoneUtils;

public class OrientationManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile OrientationManager instance;
    private Activity activity;
    private DanmukuGuidePrefs playerController = null;
    private SensorManager coarseSensorManager;
    private SensorManager fineSensorManager;
    private Sensor coarseSensor;
    private Sensor fineSensor;
    private AccelerometerListener accelerometerListener = null;
    private FineSensorListener orientationListener = null;
    /**
     * Set through setLocked. While true, the handler ignores angle messages.
     */
    private boolean locked = false;
    private boolean portrait = true;
    private boolean isAccelerometerRegistered = false;
    private boolean isFineSensorRegistered = false;
    private boolean isRotationObserverRegistered = false;
    /**
     * Lets registerAccelerometer run even when system auto-rotate is off. updateOrientation sets
     * it, and reset clears it.
     */
    private boolean hasPendingSwitch = false;
    private boolean reverseLandscape = false;
    private boolean landscape = false;
    /**
     * Set when handleOrientationChange drops the accelerometer. While true,
     * startOrientationListener does nothing, so only the fine listener or stopOrientationListener
     * re-enables coarse tracking.
     */
    private boolean clickedBack = false;

    public class AccelerometerListener implements SensorEventListener {

        private Handler handler;

        public AccelerometerListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float sx = -values[0];
            float sy = -values[1];
            float sz = -values[2];
            // Skips readings taken with the device lying nearly flat, where the gravity along z is
            // more than twice the in-plane part. For example, sx=1, sy=0, sz=3 gives 4 < 9, so no
            // message is sent.
            if ((sx * sx + sy * sy) * 4 < sz * sz) {
                return;
            }

            // Turns the in-plane gravity direction into degrees; 57.29578 is degrees per radian.
            // Upright, values[1]=9.8 gives atan2(9.8, 0)=90°, so the angle is 0. With
            // values[0]=9.8, atan2(0, -9.8)=180° gives -90, which the loops below wrap to 270.
            int orientation = 90 - Math.round(57.29578F * (float) Math.atan2(-sy, sx));
            // Wraps the angle into 0..359.
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
            if (handler != null) {
                // Message 1000 carries the angle in arg1 and is processed on the handler's looper
                // thread, not the sensor callback.
                handler.obtainMessage(1000, orientation, 0).sendToTarget();
            }
        }
    }

    public class FineSensorListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float sx = -values[0];
            float sy = -values[1];
            float sz = -values[2];
            // -1 marks a flat reading; it falls in neither range below, so nothing changes.
            int orientation = -1;
            if ((sx * sx + sy * sy) * 4 >= sz * sz) {
                orientation = 90 - Math.round(57.29578F * (float) Math.atan2(-sy, sx));
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // Near 270° the device is held sideways. If the app is already out of portrait, the
            // reading matches the current mode and the coarse listener takes over again. The
            // near-0° branch does the same while in portrait. Boundary angles such as 315 or 0
            // fall in no range.
            if (orientation > 225 && orientation < 315) {
                if (!portrait) {
                    registerAccelerometer();
                    unregisterFineSensor();
                    clickedBack = false;
                }
            } else if (((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45))) {
                if (portrait) {
                    registerAccelerometer();
                    unregisterFineSensor();
                    clickedBack = false;
                }
            }
        }
    }

    /**
     * new Handler() binds to the looper of the thread that first calls getInstance, since the
     * field is initialised during construction.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1000:
                    // Angle messages can still be queued after unregistering, so the registered
                    // flag is checked again here. Angles exactly on 45, 135, 225, 315 or 0 match
                    // no branch and leave the orientation as it is.
                    if (isAccelerometerRegistered && !locked) {
                        int orientation = msg.arg1;
                        // 45–135 gives reverse landscape, 225–315 landscape, and 135–225 or 315–45
                        // portrait. Every request from here goes through the 50 ms delayed path.
                        if (orientation > 45 && orientation < 135) {
                            setReverseLandscape(true);
                        } else if (orientation > 135 && orientation < 225) {
                            if (!portrait) {
                                setPortrait(true);
                            }
                        } else if (orientation > 225 && orientation < 315) {
                            setLandscape(true);
                        } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                            if (!portrait) {
                                setPortrait(true);
                            }
                        }

                        // Also stops once the player is full screen, because updateOrientation
                        // then keeps landscape fixed.
                        if ((hasPendingSwitch && !isSystemAutoRotateOn()) || isPlayerFullScreen()) {
                            // 如果已经关闭自动旋转则马上停止监听
                            stopOrientationListener();
                        }
                    }
                    break;
                // Messages 1001 to 1003 are the delayed requests posted by setReverseLandscape,
                // setLandscape and setPortrait. Each sets the three flags exactly as the matching
                // direct path does.
                case 1001:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    portrait = false;
                    landscape = false;
                    reverseLandscape = true;
                    break;
                case 1002:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    portrait = false;
                    landscape = true;
                    reverseLandscape = false;
                    break;
                case 1003:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    portrait = true;
                    landscape = false;
                    reverseLandscape = false;
                    break;
            }

        }

    };


    /**
     * Both managers get the same sensor service and default accelerometer; they differ only in the
     * listener each registers.
     */
    private OrientationManager(Context context) {
        coarseSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        coarseSensor = coarseSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        accelerometerListener = new AccelerometerListener(handler);

        fineSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        fineSensor = fineSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new FineSensorListener();
    }

    public static OrientationManager getInstance() {
        if (instance == null) {
            synchronized (OrientationManager.class) {
                if (instance == null) {
                    instance = new OrientationManager(AppContextHolder.getAppContext());
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlayerController(DanmukuGuidePrefs playerController) {
        this.playerController = playerController;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Does nothing while clickedBack is set; registerAccelerometer also checks auto-rotate and the
     * pending-switch flag.
     */
    public void startOrientationListener() {
        Log.d("ScreenSwitchUtils", "video start orientation listener mIsClickBack = " + clickedBack);
        if (!clickedBack) {
            registerAccelerometer();
        }
    }

    public void stopOrientationListener() {
        Log.d("ScreenSwitchUtils", "video stop orientation listener");
        unregisterAccelerometer();
        unregisterFineSensor();
        clickedBack = false;
    }

    /**
     * Restores the portrait flag without requesting any orientation from the activity.
     */
    public void reset() {
        hasPendingSwitch = false;
        portrait = true;
    }

    public void registerRotationObserver() {
        if (!isRotationObserverRegistered) {
            AppContextHolder.getAppContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
            isRotationObserverRegistered = true;
        }
    }

    public void unregisterRotationObserver() {
        if (isRotationObserverRegistered) {
            AppContextHolder.getAppContext().getContentResolver().unregisterContentObserver(rotationObserver);
            isRotationObserverRegistered = false;
        }
    }

    /**
     * A full-screen player gets landscape at once and stops listening. Otherwise listening starts
     * when auto-rotate is on or a switch is pending, and sensor landscape is requested if neither
     * holds. The flag guard makes the observer registration run only once.
     */
    public void updateOrientation(boolean hasPendingDanmu) {
        hasPendingSwitch = hasPendingDanmu;
        registerRotationObserver();
        if (isPlayerFullScreen()) {
            setLandscape(false);
            stopOrientationListener();
        } else {
            if (isSystemAutoRotateOn()) {
                startOrientationListener();
            } else if (hasPendingDanmu) {
                startOrientationListener();
            } else {
                setSensorLandscape();
            }
        }
    }

    public void switchToLandscape() {
        setLandscape(false);
    }

    /**
     * From portrait it requests sensor landscape, which allows either landscape side; otherwise it
     * asks for portrait at once.
     */
    public void toggleOrientation() {
        if (portrait) {
            setSensorLandscape();
        } else {
            setPortrait(false);
        }
    }

    /**
     * When shouldUnregAccelerometer is true, the coarse listener is swapped for the fine one, so
     * automatic rotation waits until the device is turned to match.
     */
    public void handleOrientationChange(boolean fromPopup, boolean shouldUnregAccelerometer, boolean hasPendingDanmu) {
        if (shouldUnregAccelerometer) {
            clickedBack = true;
            unregisterAccelerometer();
            registerFineSensor();
        } else {
            clickedBack = false;
        }
        // This local shadows the landscape field; when true, the code requests portrait
        // immediately. Otherwise only a pending switch leads to the same checks as
        // updateOrientation.
        boolean landscape = fromPopup || shouldUnregAccelerometer;
        if (landscape) {
            setPortrait(false);
        } else if (hasPendingDanmu) {
            if (isPlayerFullScreen()) {
                setLandscape(false);
                stopOrientationListener();
            } else {
                if (isSystemAutoRotateOn()) {
                    startOrientationListener();
                } else {
                    setSensorLandscape();
                }
            }
        }
    }

    /**
     * Keeps the current mode: portrait is pinned directly, any landscape becomes sensor landscape.
     * Then both sensors and the settings observer are detached.
     */
    public void release() {
        if (portrait) {
            setPortrait(false);
        } else {
            setSensorLandscape();
        }
        stopOrientationListener();
        unregisterRotationObserver();
    }

    /**
     * The observer registration is guarded by its flag, so repeated resumes do not add observers.
     */
    public void onResume() {
        if (isSystemAutoRotateOn()) {
            startOrientationListener();
        }
        registerRotationObserver();
    }

    /**
     * Runs when the auto-rotate setting changes. When it turns on, listening restarts only if the
     * player is not interactive, allows portrait and is not locked. When it turns off, both
     * sensors stop and the current orientation is pinned, landscape if the player is full screen.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            Log.d("ScreenSwitchUtils", "video mAccelerometerRotationObserver selfChange = " + selfChange);
            if (isSystemAutoRotateOn()) {
                if (!isPlayerInteractive() && isPlayerPortraitAllowed() && !isPlayerLocked()) {
                    startOrientationListener();
                }
            } else {
                stopOrientationListener();
                if (isPlayerFullScreen()) {
                    setLandscape(false);
                } else {
                    if (portrait) {
                        setPortrait(false);
                    } else {
                        setSensorLandscape();
                    }
                }
            }
        }
    };

    private boolean isPlayerFullScreen() {
        return playerController != null ? playerController.isFullScreen() : false;
    }

    private boolean isPlayerLocked() {
        return playerController != null ? playerController.isLocked() : false;
    }

    private boolean isPlayerInteractive() {
        return playerController != null ? playerController.isInteractive() : false;
    }

    private boolean isPlayerPortraitAllowed() {
        return playerController != null ? playerController.isPortraitAllowed() : false;
    }

    private boolean isSystemAutoRotateOn() {
        return PhoneUtils.isAutoRotateOn(AppContextHolder.getAppContext());
    }

    /**
     * Returns early when the configuration is already landscape and the flag agrees. The delayed
     * path cancels a queued portrait request and posts 1002 after 50 ms, but leaves a queued 1001
     * in place.
     */
    private void setLandscape(boolean dealDelay) {
        if (activity == null) {
            Log.d("ScreenSwitchUtils", "video setLandScape mActivity null");
            return;
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && landscape) {
            return;
        }

        if (dealDelay) {
            if (handler != null) {
                handler.removeMessages(1003);
                handler.sendEmptyMessageDelayed(1002, 50);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            portrait = false;
            landscape = true;
            reverseLandscape = false;
        }
    }

    /**
     * Same checks as setLandscape, posting 1001 instead. Because the landscape configuration
     * covers both sides, the reverseLandscape flag decides the early exit.
     */
    private void setReverseLandscape(boolean dealDelay) {
        if (activity == null) {
            Log.d("ScreenSwitchUtils", "video setReverseLandScape mActivity null");
            return;
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && reverseLandscape) {
            return;
        }

        if (dealDelay) {
            if (handler != null) {
                handler.removeMessages(1003);
                handler.sendEmptyMessageDelayed(1001, 50);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            portrait = false;
            landscape = false;
            reverseLandscape = true;
        }
    }

    /**
     * Has no early exit and sets both landscape and reverseLandscape. Later setLandscape and
     * setReverseLandscape calls therefore return early while the configuration stays landscape.
     */
    private void setSensorLandscape() {
        if (activity == null) {
            Log.d("ScreenSwitchUtils", "video setSensorLandScape mActivity null");
            return;
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        portrait = false;
        landscape = true;
        reverseLandscape = true;
    }

    /**
     * Returns early if both the configuration and the flag already say portrait. The delayed path
     * cancels both queued landscape requests before posting 1003.
     */
    public void setPortrait(boolean dealDelay) {
        if (activity == null) {
            Log.d("ScreenSwitchUtils", "video setPortrait mActivity null");
            return;
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && portrait) {
            return;
        }

        if (dealDelay) {
            if (handler != null) {
                handler.removeMessages(1001);
                handler.removeMessages(1002);
                handler.sendEmptyMessageDelayed(1003, 50);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            portrait = true;
            landscape = false;
            reverseLandscape = false;
        }
    }

    private void registerAccelerometer() {
        // Registers only while system auto-rotate is on or a switch is pending. The flag is set
        // first, so repeated calls do nothing.
        if (!isAccelerometerRegistered && coarseSensorManager != null
                && (isSystemAutoRotateOn() || hasPendingSwitch)) {
            isAccelerometerRegistered = true;
            coarseSensorManager.registerListener(accelerometerListener, coarseSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregisterAccelerometer() {
        if (isAccelerometerRegistered && coarseSensorManager != null) {
            isAccelerometerRegistered = false;
            coarseSensorManager.unregisterListener(accelerometerListener);
        }
    }

    /**
     * Unlike registerAccelerometer, it needs auto-rotate on and ignores the pending-switch flag.
     */
    private void registerFineSensor() {
        if (!isFineSensorRegistered && fineSensorManager != null && isSystemAutoRotateOn()) {
            isFineSensorRegistered = true;
            fineSensorManager.registerListener(orientationListener, fineSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregisterFineSensor() {
        if (isFineSensorRegistered && fineSensorManager != null) {
            isFineSensorRegistered = false;
            fineSensorManager.unregisterListener(orientationListener);
        }
    }
}
