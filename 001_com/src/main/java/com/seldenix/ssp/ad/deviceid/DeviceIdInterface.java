/*
 * Defines a Binder contract for reading device identifiers (OAID, VAID, AAID) and a support flag
 * from another process, in the usual Android stub and proxy shape. A caller passes the service's
 * IBinder to Stub.asInterface, which returns the local object when the service runs in the same
 * process and otherwise wraps the binder in Proxy. Each Proxy method writes the interface token
 * and any package name into a Parcel, sends it with a fixed transaction code, then reads an
 * exception header and the result from the reply. On the service side, Stub.onTransact matches the
 * same codes, checks the token, calls the concrete method and writes the reply in the order Proxy
 * reads it.
 */
package com.seldenix.ssp.ad.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * @description DeviceIdService interface
 */
public interface DeviceIdInterface extends IInterface {
    /**
     * get String representing when application uses oaid
     *
     * @return String representing OAID
     */
    String getOaid();

    /**
     * get String representing when application uses vaid
     *
     * @return String representing VAID
     */
    String getVaid();

    /**
     * check whether oaid/vaid is supported
     *
     * @return true will be returned if supported, otherwise false will be returned
     */
    boolean isSupported();

    /**
     * get String representing when application uses oaid
     * @param packageName
     * @return String representing OAID
     */
    String getOaidForPackage(String packageName);

    /**
     * get String representing when application uses vaid
     * @param packageName
     * @return String representing VAID
     */
    String getVaidForPackage(String packageName);

    /**
     * Returns the AAID string for the given package; it travels as transaction code 6 in both Stub
     * and Proxy.
     */
    String getAaidForPackage(String packageName);
    /**
     * Server-side base: a service extends Stub and implements the getters, and the Binder
     * framework routes each incoming call through onTransact.
     */
    abstract class Stub extends Binder implements DeviceIdInterface {
        /**
         * Interface token that every Proxy call writes first and that onTransact checks with
         * enforceInterface, which throws when the two ends use different strings.
         */
        private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

        /**
         * Codes 1 to 3 (getOaid, getVaid, isSupported) are written as literals in both onTransact
         * and Proxy, while these constants name 4 to 6. Each number must match on both sides.
         */
        static final int TRANSACTION_getOaidForPackage = 4;
        static final int TRANSACTION_getVaidForPackage = 5;
        static final int TRANSACTION_getAaidForPackage = 6;

        /**
         * Returns null for a null binder. queryLocalInterface gives a non-null object only when
         * the Stub lives in this process, so calls skip parceling; otherwise a Proxy sends each
         * call over IPC.
         */
        public static DeviceIdInterface asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (DeviceIdInterface)(localInterface != null && localInterface instanceof DeviceIdInterface?(DeviceIdInterface)localInterface: new DeviceIdInterface.Stub.Proxy(binder));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads its arguments in the order the matching Proxy wrote them: the token
            // first, then the package name for codes 4 to 6. writeNoException comes before the
            // value because Proxy calls readException before it reads the result.
            switch(code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    String oaidValue = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(oaidValue);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    String vaidValue = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(vaidValue);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    boolean supported = this.isSupported();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false, and Proxy.isSupported
                    // treats any nonzero value as true.
                    reply.writeInt(supported?1:0);
                    return true;
                case  TRANSACTION_getOaidForPackage:
                    data.enforceInterface(DESCRIPTOR);
                    String pn = data.readString();
                    String oaid = this.getOaidForPackage(pn);
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case  TRANSACTION_getVaidForPackage:
                    data.enforceInterface(DESCRIPTOR);
                    String pnvaid = data.readString();
                    String vaid = this.getVaidForPackage(pnvaid);
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case TRANSACTION_getAaidForPackage:
                    data.enforceInterface(DESCRIPTOR);
                    String pnaid = data.readString();
                    String aaid = this.getAaidForPackage(pnaid);
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
                // Answers the framework's descriptor query with DESCRIPTOR, with no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not matched above go to Binder.onTransact, which returns false for
                    // codes it does not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Fallback used by Proxy methods when transact returns false; it is null until something
         * assigns Proxy.defaultImpl.
         */
        public static DeviceIdInterface getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased at run time, so the original exception object propagates
            // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(e)
            // so that no trailing return is needed.
            throw (T) thrown;
        }


        /**
         * Client-side implementation that turns each interface call into one Binder transaction on
         * remote; it holds no state beyond the binder.
         */
        static final class Proxy implements DeviceIdInterface {
            private IBinder remote;
            /**
             * Shared by all Proxy instances and consulted only when transact reports that the
             * remote side did not handle the code.
             */
            public static DeviceIdInterface defaultImpl;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the code was not handled. Only then, and only if
                    // a default is set, does the call go to defaultImpl; otherwise readException
                    // rethrows any exception the service wrote and the string is read.
                    if(!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().getOaid();
                        return result;
                    } else {
                        reply.readException();
                        result = reply.readString();
                        return result;
                    }
                } catch (RemoteException e) {
                    // RemoteException is checked but getOaid declares none, so it is rethrown
                    // unchecked.
                    throw sneakyThrow(e);
                } finally {
                    // Both Parcels go back to the pool on every path, including the early return
                    // and the throw.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().getVaid();
                        return result;
                    } else {
                        reply.readException();
                        result = reply.readString();
                        return result;
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean flag;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(!this.remote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        flag = Stub.getDefaultImpl().isSupported();
                        return flag;
                    } else {
                        reply.readException();
                        flag = reply.readInt() != 0;
                        return flag;
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getOaidForPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The package name follows the token, matching the order in which onTransact
                    // reads it.
                    data.writeString(packageName);
                    if(!this.remote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().getOaidForPackage(packageName);
                        return result;
                    } else {
                        reply.readException();
                        result = reply.readString();
                        return result;
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getVaidForPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    if(!this.remote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().getVaidForPackage(packageName);
                        return result;
                    } else {
                        reply.readException();
                        result = reply.readString();
                        return result;
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getAaidForPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Follows the same token, argument, transact, readException and readString
                    // sequence as the other per-package getters, with code 6.
                    if(!this.remote.transact(TRANSACTION_getAaidForPackage, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().getAaidForPackage(packageName);
                        return result;
                    } else {
                        reply.readException();
                        result = reply.readString();
                        return result;
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
