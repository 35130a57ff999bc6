/*
 * Binder callback interface through which a system service answers an OAID query. The abstract
 * stub is the receiving side: it unpacks each incoming transaction and calls basicTypes or
 * onResult on the subclass.
 */
package com.meishu.sdk.core.oaid.honor;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The callback the OAID service answers through. */
public interface IHonorBinder extends IInterface {
    String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDCallBack";

    void basicTypes(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue);

    void onResult(int resultCode, Bundle bundle);

    /** Receiving side: decodes the service's calls (1 basicTypes, 2 onResult). */
    abstract class OaidCallbackStub extends Binder implements IHonorBinder {
        protected OaidCallbackStub() {
            // Attaching under the descriptor lets a caller in the same process get this object
            // back directly instead of through a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Each call first checks the interface token and throws a SecurityException if
                    // it does not match. The fields are then read in exactly the order the sender
                    // wrote them, with the boolean sent as an int.
                    data.enforceInterface(DESCRIPTOR);
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    // A nonzero flag int means a Bundle follows in the parcel; a zero flag means
                    // onResult gets null.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onResult(resultCode, bundle);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
