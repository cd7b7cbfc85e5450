/*
 * The client half of a Binder interface: Stub here offers only asInterface and a Proxy that sends
 * twelve calls to a remote binder, with no receiving onTransact. The call index equals the
 * method's position, so the serving side must use the same order and the same argument encoding.
 * Void calls discard the reply, while getVideoInfo, checkStatus and isSupported keep it open to
 * read their result and then recycle it.
 */
package com.meizu.media.video.account;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The host app's service (plug-in → host), client side as AIDL would generate it. Transaction codes follow
 * the method order below.
 */
public interface IVideoService extends IInterface {
    String DESCRIPTOR = "com.meizu.media.video.account.IVideoService";

    void start() throws RemoteException;

    void setPlaybackOptions(boolean isEpisode, boolean isTencent) throws RemoteException;

    void stopPlayback() throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void setDisplayOptions(boolean lock, boolean fromVideo) throws RemoteException;

    void setMute(boolean mute) throws RemoteException;

    void onEvent(int type, String msg) throws RemoteException;

    OAuthToken getVideoInfo(boolean tiny) throws RemoteException;

    boolean checkStatus(boolean youku) throws RemoteException;

    boolean isSupported(boolean youku) throws RemoteException;

    void setSource(String msg) throws RemoteException;

    void release() throws RemoteException;

    abstract class Stub {
        public static IVideoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from this process that already implements IVideoService is used directly;
            // otherwise calls go through Proxy.
            return local instanceof IVideoService ? (IVideoService) local : new Proxy(binder);
        }

        private static class Proxy implements IVideoService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends call number index with the arguments; returns the reply (to be recycled) for calls with a result. */
            private Parcel call(int index, boolean result, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        // Same encoding as the IPluginService proxy: Integer as an int, Boolean as
                        // int 1 or 0, and anything else, null included, as a String.
                        if (arg instanceof Integer) data.writeInt((Integer) arg);
                        else if (arg instanceof Boolean) data.writeInt((Boolean) arg ? 1 : 0);
                        else data.writeString((String) arg);
                    }
                    // For example, getVideoInfo with index 7 sends code FIRST_CALL_TRANSACTION +
                    // 7; a server that ordered its methods differently would run a different
                    // method.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                // For calls with a result, ownership of the reply passes to the caller, which must
                // recycle it after reading.
                if (result) {
                    return reply;
                }
                reply.recycle();
                return null;
            }

            private boolean readBoolean(Parcel reply) {
                // Non-zero means true; reading and recycling in one helper means the two boolean
                // calls never keep the reply.
                boolean value = reply.readInt() != 0;
                reply.recycle();
                return value;
            }

            public void start() throws RemoteException { call(0, false); }

            public void setPlaybackOptions(boolean isEpisode, boolean isTencent) throws RemoteException {
                call(1, false, isEpisode, isTencent);
            }

            public void stopPlayback() throws RemoteException { call(2, false); }

            public void setMode(int mode) throws RemoteException { call(3, false, mode); }

            public void setDisplayOptions(boolean lock, boolean fromVideo) throws RemoteException {
                call(4, false, lock, fromVideo);
            }

            public void setMute(boolean mute) throws RemoteException { call(5, false, mute); }

            public void onEvent(int type, String msg) throws RemoteException { call(6, false, type, msg); }

            public OAuthToken getVideoInfo(boolean tiny) throws RemoteException {
                Parcel reply = call(7, true, tiny);
                // A leading int marks presence: 0 gives null, and any other value means an
                // OAuthToken follows in the same parcel and is read through its CREATOR.
                OAuthToken token = reply.readInt() != 0 ? OAuthToken.CREATOR.createFromParcel(reply) : null;
                reply.recycle();
                return token;
            }

            /**
             * Sends the flag as int 1 or 0 with code FIRST_CALL_TRANSACTION + 8 and reads the
             * boolean answer from the reply.
             */
            public boolean checkStatus(boolean youku) throws RemoteException { return readBoolean(call(8, true, youku)); }

            public boolean isSupported(boolean youku) throws RemoteException { return readBoolean(call(9, true, youku)); }

            public void setSource(String msg) throws RemoteException { call(10, false, msg); }

            public void release() throws RemoteException { call(11, false); }
        }
    }
}
