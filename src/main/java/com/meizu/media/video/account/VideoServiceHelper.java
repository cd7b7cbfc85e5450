/*
 * Keeps a single connection to a separate video service and turns local calls into calls on its
 * remote binder. Each public operation first calls bindVideoService, which starts and binds the
 * service on demand and waits briefly for the binder, and then calls the remote method only if a
 * binder is present. The connection callbacks set or clear remoteService, and they lock the
 * singleton instance, the same object that bindVideoService locks. Remote failures are logged and
 * swallowed, so callers get a default value or a fallback screen rather than an exception.
 */
package com.meizu.media.video.account;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.media.video.base.AppContextHolder;

public class VideoServiceHelper {
    /**
     * Serves as the singleton and also as the monitor that bindVideoService and onServiceConnected
     * lock.
     */
    protected static VideoServiceHelper instance;
    protected Context context;
    private ServiceConnection connection;
    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; while it is null, every
     * forwarding method skips its remote call.
     */
    private IVideoService remoteService = null;
    public VideoServiceHelper(Context context) {
        connection = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                Log.d("VideoServiceImplHelper", "onServiceDisconnected");
                // Clearing the binder makes the next bindVideoService call start and bind the
                // service again instead of returning true straight away.
                remoteService = null;
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d("VideoServiceImplHelper", "onServiceConnected");
                // Because bindVideoService calls instance.wait, which releases this monitor, the
                // callback can get the lock and publish the binder while that method is still
                // waiting.
                synchronized(instance) {
                    remoteService = IVideoService.Stub.asInterface(service);
                    Log.d("VideoServiceImplHelper", (new StringBuilder()).append("mIVideoService = ").append(remoteService != null).toString());
                    if(remoteService != null)
                        try {
                            // start is called on every new connection, including a reconnection
                            // after onServiceDisconnected, before any other remote call can see
                            // the binder.
                            remoteService.start();
                        } catch(RemoteException e) {
                            e.printStackTrace();
                        }
                }
            }
        }
;
        // Logs each event it receives and does nothing else.
        listener = new com.meizu.media.video.account.IVideoServiceCallback.Stub() {
            @Override
            public void onEvent(int type, String msg) throws RemoteException {
                Log.d("VideoServiceImplHelper", "onResult type=" + type + " msg=" + msg);
            }
        };
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls create only one helper; the context from the first
     * call is the one kept.
     */
    private static synchronized void ensureInstance(Context context) {
        if(instance == null)
            instance = new VideoServiceHelper(context);
    }

    public static VideoServiceHelper getInstance() {
        ensureInstance(AppContextHolder.getContext());
        return instance;
    }

    /**
     * Returns true at once if a binder is held; otherwise it starts the service, binds to it, and
     * waits for the binder for a bounded time.
     */
    public boolean bindVideoService() {
        synchronized(instance) {
            if(remoteService == null) {
                Intent intent = new Intent("com.meizu.media.video.interfaces.IVideoService");
                // An explicit package is set because Android rejects implicit intents for
                // startService on newer API levels; the catch below turns that exception, or any
                // other, into false.
                intent.setPackage("com.meizu.media.video");
                ComponentName cn;
                try {
					cn = context.startService(intent);
				} catch (Exception e) {
					return false;
				}                
                // A null component means no matching service was found, so there is nothing to
                // bind to.
                if(cn == null)
                    return false;
                // Binds to the exact component that startService resolved, with BIND_AUTO_CREATE.
                Intent service = (new Intent()).setComponent(cn);
                boolean result = context.bindService(service, connection, Context.BIND_AUTO_CREATE);
                if(result) {
                    // Give onServiceConnected a short time to deliver the binder.
                    for(int i = 0; remoteService == null && i < 5; i++) {
                        try {
                            // At most five waits of 100 ms, about half a second in all. For
                            // example, if the binder arrives during the second wait, the log shows
                            // checkTimes 0 and 1, and the check at i=2 ends the loop.
                            instance.wait(100L);
                        } catch(InterruptedException e) {
                            // An interrupt is only printed, and the loop carries on with its
                            // remaining tries.
                            e.printStackTrace();
                        }
                        Log.d("VideoServiceImplHelper", (new StringBuilder()).append("checkTimes = ").append(i).toString());
                    }

                }
                // Returns the bind result even when the binder has not arrived yet, which is why
                // callers also check remoteService.
                return result;
            } else {
                return true;
            }
        }
    }

    public void openCached(boolean isEpisode, boolean isTencent) {
        // Falls back when binding fails or when the binder did not arrive within the wait.
        if(!bindVideoService() || remoteService == null) {
            // Service unavailable: open the cached-videos screen of the player directly.
            Intent intent = new Intent();
            // The isTencent flag only selects which of the two player actions is started.
            if(isTencent)
                intent.setAction("com.tencent.qqlive.player.meizu.action.cachedactivity");
            else
                intent.setAction("com.youku.phone.player.meizu.action.cachedactivity");
            // NEW_TASK is required because the application context is not an Activity; CLEAR_TOP
            // brings back an existing instance of the screen instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                AppContextHolder.getContext().startActivity(intent);
            } catch(ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                remoteService.setPlaybackOptions(isEpisode, isTencent);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopPlayback() {
        // The check is the same for the forwarding methods below: each may block for up to about
        // half a second on a first bind, and none reports failure to its caller.
        if(bindVideoService() && remoteService != null)
            try {
                remoteService.stopPlayback();
            } catch(RemoteException e) {
                e.printStackTrace();
            }
    }

    public void notifyInt(int mode) {
        if(bindVideoService() && remoteService != null)
            try {
                remoteService.setMode(mode);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
    }

    public void notifyPlayback(boolean lock, boolean fromVideo) {
        if(bindVideoService() && remoteService != null)
            try {
                remoteService.setDisplayOptions(lock, fromVideo);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
    }

    public void notifyBool(boolean lock) {
        if(bindVideoService() && remoteService != null)
            try {
                remoteService.setMute(lock);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
    }

    public void notifyIntString(int type, String msg) {
        if(bindVideoService() && remoteService != null)
            try {
                remoteService.onEvent(type, msg);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
    }

    public OAuthToken getPlayInfo(boolean istiny) {
        // A locally built token is returned unchanged when the service is unreachable or
        // getVideoInfo throws.
        OAuthToken token = new OAuthToken("", "", 2);
        if(bindVideoService() && remoteService != null)
            try {
                token = remoteService.getVideoInfo(istiny);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        return token;
    }

    public boolean checkFlag(boolean youku) {
        // Stays false when the service is unreachable or the call throws, so callers cannot tell
        // that apart from a real false.
        boolean ret = false;
        if(bindVideoService() && remoteService != null)
            try {
                ret = remoteService.checkStatus(youku);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        return ret;
    }

    public boolean checkDownloadFlag(boolean isYouku) {
        // Defaults to false in the same way as checkFlag.
        boolean ret = false;
        if(bindVideoService() && remoteService != null)
            try {
                ret = remoteService.isSupported(isYouku);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        return ret;
    }

    public void sendString(String msg) {
        if(bindVideoService() && remoteService != null)
            try {
                remoteService.setSource(msg);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
    }

    public void clearCache() {
        if(bindVideoService() && remoteService != null) {
            try {
                remoteService.release();
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built in the constructor; the callback only logs.
     */
    private IVideoServiceCallback.Stub listener;
}
