// Stand-in for the hidden framework AIDL android.content.pm.IPackageInstallObserver (removed from
// current platforms; only reached by reflection on releases before API 26).
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /**
     * Unlike a generated AIDL Stub, this has no asInterface or onTransact, so binder calls never
     * reach packageInstalled.
     */
    abstract class Stub extends Binder implements IPackageInstallObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
