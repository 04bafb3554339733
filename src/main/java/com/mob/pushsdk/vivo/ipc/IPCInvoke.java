/*
 * Defines a one-method binder interface, invoke, that sends a Bundle plus an optional IPCCallback
 * binder and gets a Bundle back. The proxy flattens the arguments into FIRST_CALL_TRANSACTION, and
 * the stub reads them in the same order, calls invoke and writes the result. Both sides mark each
 * Bundle with a 1/0 presence flag so that null can cross the boundary.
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

public interface IPCInvoke extends IInterface {
    Bundle invoke(Bundle bundle, IPCCallback callback) throws RemoteException;

    abstract class IPCInvokeStub extends Binder implements IPCInvoke {
        public static IPCInvoke asInterface(IBinder binder) {
            // A null binder or a lookup error gives null; an in-process IPCInvoke is returned
            // directly, and anything else is wrapped in IPCInvokeProxy.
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
                } catch (Throwable t) {
                    PushLogger.getInstance().logException(t);
                    return null;
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            try {
                // INTERFACE_TRANSACTION only reports the descriptor. FIRST_CALL_TRANSACTION is
                // invoke.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    if (code != IBinder.FIRST_CALL_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    data.enforceInterface("com.vivo.vms.IPCInvoke");
                    // Reads in the proxy's write order: presence flag, optional Bundle, then the
                    // callback binder, which asInterface turns into a proxy or null.
                    Bundle result = invoke(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, IPCCallback.IPCCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        // 0 tells the proxy the result was null.
                        reply.writeInt(0);
                    }
                    return true;
                }
                reply.writeString("com.vivo.vms.IPCInvoke");
                return true;
            } catch (Throwable t) {
                // Any failure is logged and the code is handed to Binder.onTransact instead of
                // propagating.
                PushLogger.getInstance().logException(t);
                return super.onTransact(code, data, reply, flags);
            }
        }

        public static class IPCInvokeProxy implements IPCInvoke {
            /**
             * Fallback implementation consulted through getDefaultImpl; it stays null unless some
             * code assigns it.
             */
            public static IPCInvoke defaultImpl;
            private IBinder remote;

            IPCInvokeProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle invoke(Bundle bundle, IPCCallback callback) throws RemoteException {
                Parcel data;
                try {
                    // If no Parcel can be obtained, the call returns null without sending
                    // anything.
                    data = Parcel.obtain();
                } catch (Throwable t) {
                    PushLogger.getInstance().logException(t);
                    return null;
                }
                Parcel reply = null;
                try {
                    reply = Parcel.obtain();
                    data.writeInterfaceToken("com.vivo.vms.IPCInvoke");
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is sent as a null binder, which the stub turns back into a
                    // null IPCCallback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // A false transact with defaultImpl set delegates to it; otherwise the reply
                    // is parsed, and a flag of 0, for example, returns null.
                    if (this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0) || IPCInvokeStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            return Bundle.CREATOR.createFromParcel(reply);
                        } else {
                            return null;
                        }
                    }
                    return IPCInvokeStub.getDefaultImpl().invoke(bundle, callback);
                } catch (Throwable t) {
                    // Unlike the IPCCallback proxy, this proxy logs and swallows errors, so a null
                    // result can mean either no Bundle or a failed call.
                    PushLogger.getInstance().logException(t);
                    return null;
                } finally {
                    if (NullCheckUtils.isNotNull(reply)) {
                        reply.recycle();
                    }
                    if (NullCheckUtils.isNotNull(data)) {
                        data.recycle();
                    }
                }
            }
        }

        public static IPCInvoke getDefaultImpl() {
            return IPCInvokeProxy.defaultImpl;
        }
    }
}
