/*
 * Relays playback events from the player engine to one PlayerEventListener and to a
 * PlayerCallback, through a single shared instance. setListener stores the listener and installs
 * an adapter around this instance as the player's event listener, so engine events come back
 * through the event methods here. Most of them pack their arguments into a Bundle on a Message and
 * post it to handler. Its handleMessage unpacks the Bundle by the what code and calls the listener
 * or callback on the handler's Looper thread. onInfo, onPause, onProgress and onResume skip the
 * handler and call through on the caller's thread.
 */
package com.meizu.media.video.tencent.player.bridge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meizu.media.video.plugin.api.PlayerCallback;
import com.meizu.media.video.plugin.api.PlayerEventListener;
import com.meizu.media.video.tencent.player.TencentVideoPlayer;

import java.util.Map;

import org.json.JSONObject;

public class PlayerEventRelay implements PlayerCallback, PlayerEventListener {

    /**
     * Target of most relayed events. It is read at delivery time in handleMessage, so a message
     * queued before setListener replaces it goes to the new listener, and events are dropped while
     * it is null.
     */
    private PlayerEventListener listener;
    /**
     * Receives countdown, pause, progress and resume events; each is dropped while this is null.
     */
    private PlayerCallback callback;

    /**
     * Message.what codes: each posting method sets one, and the switch in handleMessage maps it
     * back to the matching call, with payloads under fixed Bundle keys.
     */
    private static final int VIDEO_BUFFERING = 1;
    private static final int VIDEO_SIZE_CHANGED = 2;
    private static final int VIDEO_DEFINTION_READY = 3;
    private static final int VIDEO_PLAY_PREPARE = 4;
    private static final int VIDEO_PLAY_PROGRESS = 5;
    private static final int VIDEO_PLAY_COMPLETE = 6;
    private static final int VIDEO_PLAY_WAITING = 7;
    private static final int VIDEO_PLAY_ERROR = 8;
    private static final int VIDEO_AD_STATECHANGED = 9;
    private static final int VIDEO_AD_COUNT = 10;
    private static final int VIDEO_VR_START = 12;
    private static final int VIDEO_VR_END = 13;
    private static final int VIDEO_COUNTDOWN_PROGRESS = 14;

    /**
     * Returns the holder's instance, creating one only if that field is null. The first call
     * initialises the holder class, which builds the instance and its handler on the calling
     * thread.
     */
    public static PlayerEventRelay getInstance() {
        if (SingletonHolder.instance == null) {
            SingletonHolder.instance = new PlayerEventRelay();
        }
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static PlayerEventRelay instance = new PlayerEventRelay();
    }

    private TencentVideoPlayer getPlayer() {
        return TencentVideoPlayer.getInstance();
    }

    /**
     * Stores the listener first, then hands the player a new RelayEventAdapter wrapping the shared
     * instance; calling again replaces the listener and installs a fresh adapter.
     */
    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
        getPlayer().setEventListener(new RelayEventAdapter(getInstance()));
    }

    @Override
    public void onCountdown(int countDownMilsec) {

        Message msg = new Message();
        msg.what = VIDEO_COUNTDOWN_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt("countDownMilsec", countDownMilsec);
        msg.setData(bundle);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onPause() {
        if (callback != null) {
            callback.onPause();
        }
    }

    @Override
    public void onProgress(long info) {
        if (callback != null) {
            callback.onProgress(info);
        }
    }

    @Override
    public void onResume() {
        if (callback != null) {
            callback.onResume();
        }
    }

    // 播放内核回调消息处理
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs this instance,
        // so that thread must have one; posted events are handled there in send order.
        @Override
        public void handleMessage(Message msg) {
            // Messages from sendEmptyMessage carry no data, so getData yields an empty Bundle and
            // every read below falls back to 0, null or false; those cases use none of the values.
            Bundle bundle = msg.getData();
            int index = bundle.getInt("index");
            int countDownMilsec = bundle.getInt("countDownMilsec");
            int count = bundle.getInt("count");
            int percent = bundle.getInt("percent");
            int what = bundle.getInt("what");
            int realIndex = bundle.getInt("realIndex");
            int width = bundle.getInt("width");
            int height = bundle.getInt("height");
            String info = bundle.getString("info");

            boolean isTrueview = bundle.getBoolean("isTrueview", false);

            switch (msg.what) {
                case VIDEO_COUNTDOWN_PROGRESS:
                    if (callback != null) {
                        callback.onCountdown(countDownMilsec);
                    }
                    break;

                case VIDEO_BUFFERING:
                    if (listener != null) {
                        listener.onBufferUpdate(percent);
                    }
                    break;

                case VIDEO_SIZE_CHANGED:
                    if (listener != null) {
                        listener.onVideoSizeChanged(width, height);
                    }
                    break;

                case VIDEO_DEFINTION_READY:
                    if (listener != null) {
                        // The map comes from the realIndexMap field, not the Bundle, so it is the
                        // latest one stored by onDefinitionsReady, even if a newer call arrived
                        // before this message was handled, while realIndex is the one sent with
                        // this message.
                        listener.onDefinitionsReady(realIndexMap, realIndex);
                    }
                    break;

                case VIDEO_PLAY_PREPARE:
                    if (listener != null) {
                        listener.onPrepared();
                    }
                    break;

                case VIDEO_PLAY_PROGRESS:
                    if (listener != null) {
                        listener.onPlayProgress(percent);
                    }
                    break;

                case VIDEO_PLAY_COMPLETE:
                    if (listener != null) {
                        listener.onComplete();
                    }
                    break;

                case VIDEO_PLAY_WAITING:
                    if (listener != null) {
                        listener.onStartBuffering();
                    }
                    break;

                case VIDEO_PLAY_ERROR:
                    if (listener != null) {
                        // Here what is the error code taken from the Bundle, separate from
                        // msg.what, which is VIDEO_PLAY_ERROR in this case.
                        listener.onError(what, info);
                    }
                    break;

                case VIDEO_AD_STATECHANGED:
                    if (listener != null) {
                        listener.onAdStateChanged(index, isTrueview);
                    }
                    break;

                case VIDEO_AD_COUNT:
                    if (listener != null) {
                        listener.onAdCount(count);
                    }
                    break;

                case VIDEO_VR_START:
                    if (listener != null) {
                        listener.onVrStart();
                    }
                    break;

                case VIDEO_VR_END:
                    if (listener != null) {
                        listener.onVrEnd();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last map given to onDefinitionsReady; written on the caller's thread and read on the
     * handler's thread.
     */
    private Map<Integer, Integer> realIndexMap;

    @Override
    public void onBufferUpdate(int percent) {
        Message msg = new Message();
        msg.what = VIDEO_BUFFERING;
        Bundle bundle = new Bundle();
        bundle.putInt("percent", percent);
        msg.setData(bundle);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Message msg = new Message();
        msg.what = VIDEO_SIZE_CHANGED;
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        msg.setData(bundle);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDefinitionsReady(Map<Integer, Integer> map, int realIndex) {
        // Stored before the message is sent so the map is in place when handleMessage reads it.
        realIndexMap = map;
        Message msg = new Message();
        msg.what = VIDEO_DEFINTION_READY;
        Bundle bundle = new Bundle();
        bundle.putInt("realIndex", realIndex);
        msg.setData(bundle);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onPrepared() {
        // No payload, so an empty message is enough; handleMessage then calls onPrepared on the
        // listener.
        if (handler != null) {
            handler.sendEmptyMessage(VIDEO_PLAY_PREPARE);
        }
    }

    @Override
    public void onPlayProgress(int percent) {
        Message msg = new Message();
        msg.what = VIDEO_PLAY_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt("percent", percent);
        msg.setData(bundle);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onComplete() {
        if (handler != null) {
            handler.sendEmptyMessage(VIDEO_PLAY_COMPLETE);
        }
    }

    @Override
    public void onStartBuffering() {
        if (handler != null) {
            handler.sendEmptyMessage(VIDEO_PLAY_WAITING);
        }
    }

    @Override
    public void onError(int what, String info) {
        Message msg = new Message();
        msg.what = VIDEO_PLAY_ERROR;
        Bundle bundle = new Bundle();
        bundle.putInt("what", what);
        bundle.putString("info", info);
        msg.setData(bundle);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAdStateChanged(int state, boolean isTrueview) {
        Message msg = new Message();
        msg.what = VIDEO_AD_STATECHANGED;
        Bundle bundle = new Bundle();
        // The state goes under the key index, which handleMessage reads back and passes as the
        // first argument of onAdStateChanged.
        bundle.putInt("index", state);
        bundle.putBoolean("isTrueview", isTrueview);
        msg.setData(bundle);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAdCount(int count) {
        Message msg = new Message();
        msg.what = VIDEO_AD_COUNT;
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        msg.setData(bundle);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onInfo(JSONObject args) {
        if (listener != null) {
            listener.onInfo(args);
        }
    }

    @Override
    public void onVrStart() {
        if (handler != null) {
            handler.sendEmptyMessage(VIDEO_VR_START);
        }
    }

    @Override
    public void onVrEnd() {
        if (handler != null) {
            handler.sendEmptyMessage(VIDEO_VR_END);
        }
    }

}
