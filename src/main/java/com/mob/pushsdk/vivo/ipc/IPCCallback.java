package com.mob.pushsdk.vivo.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.mob.pushsdk.vivo.util.NullCheckUtils;
import com.mob.pushsdk.vivo.util.PushLogger;

/**
 * Binder interface with one call, onCallback. Its Bundle works as an out parameter: the stub fills
 * it, and the proxy copies the reply back into the caller's Bundle.
 */
public interface IPCCallback extends IInterface {
    void onCallback(Bundle bundle) throws RemoteException;

    abstract class IPCCallbackStub extends Binder implements IPCCallback {
        public static IPCCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                try {
                    // This descriptor must match the one the other process uses in
                    // writeInterfaceToken and enforceInterface, or the transaction is rejected.
                    IInterface localInterface = binder.queryLocalInterface("com.vivo.vms.IPCCallback");
                    if (localInterface == null || !(localInterface instanceof IPCCallback)) {
                        // A remote binder, or a local one that is not an IPCCallback, is wrapped
                        // in a proxy. A same-process IPCCallback is returned directly, so no
                        // parceling happens.
                        return new IPCCallbackProxy(binder);
                    } else {
                        return (IPCCallback) localInterface;
                    }
                } catch (Throwable th) {
                    PushLogger.getInstance().logException(th);
                    return null;
                }
            }
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            try {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered with the
                // descriptor. Code 1 is the only method.
                if (i != 1598968902) {
                    if (i != 1) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel.enforceInterface("com.vivo.vms.IPCCallback");
                    // Any incoming data after the token is ignored, and the stub always starts
                    // from an empty Bundle.
                    Bundle bundle = new Bundle();
                    onCallback(bundle);
                    parcel2.writeNoException();
                    // The 1 written before the Bundle matches the proxy's readInt() != 0 check.
                    parcel2.writeInt(1);
                    bundle.writeToParcel(parcel2, 1);
                    return true;
                }
                parcel2.writeString("com.vivo.vms.IPCCallback");
                return true;
            } catch (Throwable th) {
                PushLogger.getInstance().logException(th);
                return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        public static class IPCCallbackProxy implements IPCCallback {
            public static IPCCallback defaultImpl;
            private IBinder remote;

            IPCCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onCallback(Bundle bundle) throws RemoteException {
                Parcel parcel = null;
                Parcel parcel2 = null;
                try {
                    parcel2 = Parcel.obtain();
                    parcel = Parcel.obtain();
                    parcel2.writeInterfaceToken("com.vivo.vms.IPCCallback");
                    // If transact returns false and a defaultImpl is set, the call goes to that
                    // local fallback instead of reading a reply.
                    if (this.remote.transact(1, parcel2, parcel, 0) || IPCCallbackStub.getDefaultImpl() == null) {
                        parcel.readException();
                        if (parcel.readInt() != 0) {
                            bundle.readFromParcel(parcel);
                        }
                        if (NullCheckUtils.isNotNull(parcel)) {
                            parcel.recycle();
                        }
                        if (NullCheckUtils.isNotNull(parcel2)) {
                            parcel2.recycle();
                            return;
                        }
                        return;
                    }
                    IPCCallbackStub.getDefaultImpl().onCallback(bundle);
                    if (NullCheckUtils.isNotNull(parcel)) {
                        parcel.recycle();
                    }
                    if (NullCheckUtils.isNotNull(parcel2)) {
                        parcel2.recycle();
                    }
                } catch (Throwable th) {
                    if (NullCheckUtils.isNotNull(parcel)) {
                        parcel.recycle();
                    }
                    if (NullCheckUtils.isNotNull(parcel2)) {
                        parcel2.recycle();
                    }
                    throw th;
                }
            }
        }

        public static IPCCallback getDefaultImpl() {
            return IPCCallbackProxy.defaultImpl;
        }
    }
}
