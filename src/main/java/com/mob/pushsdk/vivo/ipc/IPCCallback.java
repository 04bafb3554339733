/*
 * Defines a one-method binder interface, onCallback(Bundle), with a local stub and a remote proxy
 * that share the same descriptor string. asInterface returns the in-process object when the binder
 * holds one and a proxy otherwise. The proxy sends FIRST_CALL_TRANSACTION and fills the caller's
 * Bundle from the reply. The stub answers by calling onCallback on a fresh Bundle and writing that
 * Bundle back.
 */
package com.mob.pushsdk.vivo.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.mob.pushsdk.vivo.util.NullCheckUtils;
import com.mob.pushsdk.vivo.util.PushLogger;

public interface IPCCallback extends IInterface {
    void onCallback(Bundle bundle) throws RemoteException;

    abstract class IPCCallbackStub extends Binder implements IPCCallback {
        public static IPCCallback asInterface(IBinder binder) {
            // A null binder gives null, and any error during lookup is logged and also gives null,
            // so callers must check the result.
            if (binder == null) {
                return null;
            } else {
                try {
                    IInterface localInterface = binder.queryLocalInterface("com.vivo.vms.IPCCallback");
                    // queryLocalInterface returns the object itself only within the same process;
                    // anything else, including a local object of another type, is wrapped in a
                    // proxy.
                    if (localInterface == null || !(localInterface instanceof IPCCallback)) {
                        return new IPCCallbackProxy(binder);
                    } else {
                        return (IPCCallback) localInterface;
                    }
                } catch (Throwable t) {
                    PushLogger.getInstance().logException(t);
                    return null;
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            try {
                // INTERFACE_TRANSACTION is answered with the descriptor. FIRST_CALL_TRANSACTION is
                // the only method.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    if (code != IBinder.FIRST_CALL_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    // Only the interface token is read from the request. The Bundle passed to
                    // onCallback starts empty, and whatever the implementation puts in it is
                    // returned.
                    data.enforceInterface("com.vivo.vms.IPCCallback");
                    Bundle bundle = new Bundle();
                    onCallback(bundle);
                    reply.writeNoException();
                    // The 1 marks a non-null Bundle, matching the readInt check in the proxy.
                    reply.writeInt(1);
                    bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                reply.writeString("com.vivo.vms.IPCCallback");
                return true;
            } catch (Throwable t) {
                PushLogger.getInstance().logException(t);
                return super.onTransact(code, data, reply, flags);
            }
        }

        public static class IPCCallbackProxy implements IPCCallback {
            /**
             * Fallback used when transact returns false; it stays null unless some code assigns
             * it.
             */
            public static IPCCallback defaultImpl;
            private IBinder remote;

            IPCCallbackProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onCallback(Bundle bundle) throws RemoteException {
                Parcel reply = null;
                Parcel data = null;
                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken("com.vivo.vms.IPCCallback");
                    // When transact succeeds, or fails with no defaultImpl, the reply is read;
                    // only a false transact with defaultImpl set delegates to it.
                    if (this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0) || IPCCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            // The reply is read into the caller's own Bundle, so results come back
                            // through the argument rather than a return value.
                            bundle.readFromParcel(reply);
                        }
                        if (NullCheckUtils.isNotNull(reply)) {
                            reply.recycle();
                        }
                        if (NullCheckUtils.isNotNull(data)) {
                            data.recycle();
                            return;
                        }
                        return;
                    }
                    IPCCallbackStub.getDefaultImpl().onCallback(bundle);
                    if (NullCheckUtils.isNotNull(reply)) {
                        reply.recycle();
                    }
                    if (NullCheckUtils.isNotNull(data)) {
                        data.recycle();
                    }
                } catch (Throwable t) {
                    if (NullCheckUtils.isNotNull(reply)) {
                        reply.recycle();
                    }
                    if (NullCheckUtils.isNotNull(data)) {
                        data.recycle();
                    }
                    throw t;
                }
            }
        }

        public static IPCCallback getDefaultImpl() {
            return IPCCallbackProxy.defaultImpl;
        }
    }
}
