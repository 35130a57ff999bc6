/*
 * Declares a client-side Binder interface for registering and unregistering an OAID result
 * callback with a remote service. The nested Proxy holds the logic. It wraps the IBinder received
 * from a service connection and turns each call into a synchronous transaction that carries the
 * interface token and the callback's binder.
 */
package com.meishu.sdk.core.oaid.honor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface HonerWriterBinder extends IInterface {

    abstract class Stub extends Binder implements HonerWriterBinder {
        public static final int DEFAULT_CODE = 0;

        public static class Proxy implements HonerWriterBinder {
            /**
             * Remote service binder given at construction. Both calls transact on it, and asBinder
             * returns it as is.
             */
            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerListener(IHonorBinder.OaidCallbackStub oaidCallbackStub) {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    // Writes the interface token first, as Binder convention requires, then the
                    // callback's binder so the service can call back into this process.
                    parcel.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    parcel.writeStrongBinder(oaidCallbackStub != null ? oaidCallbackStub : null);
                    // Synchronous call with transaction code 3 and flags 0. readException rethrows
                    // any exception the service reported, and the catch below drops it, so the
                    // method returns normally either way.
                    this.remote.transact(3, parcel, parcel2, 0);
                    parcel2.readException();
                } catch (Exception ignored) {
                } finally {
                    // Recycled in finally so both pooled parcels are released even when transact
                    // or readException throws.
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void unregisterListener(IHonorBinder.OaidCallbackStub oaidCallbackStub) {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    parcel.writeStrongBinder(oaidCallbackStub != null ? oaidCallbackStub : null);
                    // Same parcel layout as registerListener, but with transaction code 2.
                    this.remote.transact(2, parcel, parcel2, 0);
                    parcel2.readException();
                } catch (Exception ignored) {
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }

    void registerListener(IHonorBinder.OaidCallbackStub oaidCallbackStub);

    void unregisterListener(IHonorBinder.OaidCallbackStub oaidCallbackStub);
}
