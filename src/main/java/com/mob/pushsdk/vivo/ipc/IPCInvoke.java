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
 * Binder interface for one request/reply call. An optional Bundle and an optional callback go in,
 * and an optional Bundle comes back.
 */
public interface IPCInvoke extends IInterface {
    Bundle invoke(Bundle bundle, IPCCallback iPCCallback) throws RemoteException;

    abstract class IPCInvokeStub extends Binder implements IPCInvoke {
        public static IPCInvoke asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                try {
                    IInterface localInterface = binder.queryLocalInterface("com.vivo.vms.IPCInvoke");
                    if (localInterface == null || !(localInterface instanceof IPCInvoke)) {
                        return new IPCInvokeProxy(binder);
                    } else {
                        return (IPCInvoke) localInterface;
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
                // 1598968902 is IBinder.INTERFACE_TRANSACTION, which only reports the descriptor.
                // Code 1 is invoke.
                if (i != 1598968902) {
                    if (i != 1) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel.enforceInterface("com.vivo.vms.IPCInvoke");
                    // Reads in the proxy's write order: presence flag, Bundle, then the callback
                    // binder. A null binder gives a null callback.
                    Bundle invoke = invoke(parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null, IPCCallback.IPCCallbackStub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    // A presence flag of 0 lets a null result cross the boundary, and the proxy
                    // maps it back to null.
                    if (invoke != null) {
                        parcel2.writeInt(1);
                        invoke.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;
                }
                parcel2.writeString("com.vivo.vms.IPCInvoke");
                return true;
            } catch (Throwable th) {
                PushLogger.getInstance().logException(th);
                return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        public static class IPCInvokeProxy implements IPCInvoke {
            public static IPCInvoke defaultImpl;
            private IBinder remote;

            IPCInvokeProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle invoke(Bundle bundle, IPCCallback iPCCallback) throws RemoteException {
                Bundle bundle2;
                Parcel obtain;
                try {
                    // If no parcel can be obtained, the call logs and returns null without
                    // touching the remote.
                    obtain = Parcel.obtain();
                } catch (Throwable th) {
                    PushLogger.getInstance().logException(th);
                    return null;
                }
                Parcel parcel2 = null;
                try {
                    parcel2 = Parcel.obtain();
                    obtain.writeInterfaceToken("com.vivo.vms.IPCInvoke");
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // The callback is sent as a strong binder so the remote side can call back
                    // into this process.
                    obtain.writeStrongBinder(iPCCallback != null ? iPCCallback.asBinder() : null);
                    // If transact returns false and a defaultImpl is set, the call is handled by
                    // that local fallback.
                    if (this.remote.transact(1, obtain, parcel2, 0) || IPCInvokeStub.getDefaultImpl() == null) {
                        parcel2.readException();
                        if (parcel2.readInt() != 0) {
                            bundle2 = Bundle.CREATOR.createFromParcel(parcel2);
                        } else {
                            bundle2 = null;
                        }
                        return bundle2;
                    }
                    bundle2 = IPCInvokeStub.getDefaultImpl().invoke(bundle, iPCCallback);
                    return bundle2;
                } catch (Throwable th) {
                    PushLogger.getInstance().logException(th);
                    return null;
                } finally {
                    // finally runs after the reply Bundle has been unparceled, so recycling cannot
                    // affect the returned value.
                    if (NullCheckUtils.isNotNull(parcel2)) {
                        parcel2.recycle();
                    }
                    if (NullCheckUtils.isNotNull(obtain)) {
                        obtain.recycle();
                    }
                }
            }
        }

        public static IPCInvoke getDefaultImpl() {
            return IPCInvokeProxy.defaultImpl;
        }
    }
}
