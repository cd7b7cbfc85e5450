/*
 * Binder plumbing for a one-method callback, onUpdate, which takes no arguments and returns
 * nothing. A caller turns an IBinder into this interface with Stub.asInterface and gets either the
 * in-process object or a Proxy2. Proxy2 packs the call into a Parcel and sends it. On the
 * receiving side, Stub.onTransact checks the descriptor token, calls onUpdate and writes an empty
 * success reply. Both sides must agree on the descriptor string and on TRANSACTION_onUpdate.
 */
package com.meizu.media.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DlnaServiceListener extends IInterface {
    public static abstract class Stub extends Binder implements DlnaServiceListener {
        /**
         * Returns null for a null binder. Returns the local object when queryLocalInterface yields
         * a DlnaServiceListener, and otherwise a new Proxy2 that forwards each call through the
         * binder.
         */
        public static DlnaServiceListener asInterface(IBinder binder){
            if(binder == null){
                return null;
            }else{
               IInterface localInterface = binder.queryLocalInterface("com.meizu.media.common.service.IDlnaServiceListener");
               if((localInterface != null) && (localInterface instanceof DlnaServiceListener)){
                  return (DlnaServiceListener)localInterface;
               }
            }
            return new Proxy2(binder);
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code){
            case IBinder.INTERFACE_TRANSACTION:{
               reply.writeString("com.meizu.media.common.service.IDlnaServiceListener");
               break;
            }
            case TRANSACTION_onUpdate:{
               // Throws SecurityException unless the Parcel starts with the same descriptor token
               // that Proxy2.onUpdate writes.
               data.enforceInterface("com.meizu.media.common.service.IDlnaServiceListener");
               this.onUpdate();
               reply.writeNoException();
               break;
            }
            default:{
               return super.onTransact(code, data, reply, flags);
            }
            }
            return true;
        }
        
        private static class Proxy2 implements DlnaServiceListener {
        
            private IBinder remote;

            Proxy2(IBinder proxy){
                 this.remote = proxy;
            }

            public IBinder asBinder(){
                return remote;
            }

            public void onUpdate() throws RemoteException{
                 Parcel data = Parcel.obtain();
                 Parcel reply = Parcel.obtain();
                 try{
                     data.writeInterfaceToken("com.meizu.media.common.service.IDlnaServiceListener");
                     remote.transact(TRANSACTION_onUpdate, data, reply, 0);
                     // Rethrows on the caller's side any exception the receiver wrote into the
                     // reply header.
                     reply.readException();
                 }finally{
                      reply.recycle();
                      data.recycle();
                 }
            }
        }
           
        /**
         * Equals FIRST_CALL_TRANSACTION, which is 1. Proxy2 and onTransact both key on this value.
         */
        static final int TRANSACTION_onUpdate = IBinder.FIRST_CALL_TRANSACTION;
    }

    void onUpdate() throws RemoteException;
}
