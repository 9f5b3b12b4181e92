/*
 * Gives other processes the list of user profiles over Binder. Server code subclasses Stub and
 * implements getProfiles. Clients pass the IBinder they receive to asInterface and call
 * getProfiles on the result. The proxy writes the interface token into a Parcel, sends
 * TRANSACTION_GET_PROFILES, and reads the typed list that onTransact writes back with
 * UserProfileData.CREATOR.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of ProfileSharingService, as an AIDL compiler would write it: Stub is the
 * service side, Proxy the client side, and the calls cross processes as Parcels.
 */
public interface IProfileSharingService extends IInterface {

    List<UserProfileData> getProfiles() throws RemoteException;

    abstract class Stub extends Binder implements IProfileSharingService {
        /**
         * Written by the proxy and checked by the stub, so both sides must use the identical
         * string.
         */
        private static final String DESCRIPTOR = "ru.pelraro.mailapp.service.profilesharing.IProfileSharingService";
        static final int TRANSACTION_GET_PROFILES = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface can return it for callers
         * in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. An in-process binder is returned as itself and called directly with no
         * Parcel. A remote binder is wrapped in a Proxy.
         */
        public static IProfileSharingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IProfileSharingService) {
                return (IProfileSharingService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_GET_PROFILES: {
                    // Throws SecurityException when the token the proxy wrote does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    List<UserProfileData> result = getProfiles();
                    // Must come before the list, because the proxy calls readException before it
                    // reads the list.
                    reply.writeNoException();
                    // A null list is written as a marker, and createTypedArrayList then returns
                    // null on the client side.
                    reply.writeTypedList(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IProfileSharingService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public List<UserProfileData> getProfiles() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes a blocking call that returns once the stub has filled reply.
                    remote.transact(TRANSACTION_GET_PROFILES, data, reply, 0);
                    // Rethrows on this side any exception the stub wrote in place of
                    // writeNoException.
                    reply.readException();
                    return reply.createTypedArrayList(UserProfileData.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
