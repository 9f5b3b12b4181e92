/*
 * Carries four OAuth calls across a Binder. A client gets an IOAuthInfoService from asInterface,
 * and a Proxy turns each call into a Parcel sent with transact. On the service side, the Stub's
 * onTransact reads that Parcel, calls the service's own implementation and writes the answer back.
 * Both sides must agree on the descriptor, the transaction codes and the order of values in each
 * Parcel. Nullable Parcelables travel as a 1 or 0 flag followed by their contents.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of OAuthInfoService, as an AIDL compiler would write it: Stub is the service
 * side, Proxy the client side, and the calls cross processes as Parcels.
 */
public interface IOAuthInfoService extends IInterface {

    Bundle getOAuthAccounts(String clientId) throws RemoteException;

    OAuthInfo getOAuthInfoForLogin(String clientId) throws RemoteException;

    OAuthLoginResult loginQuiet(String clientId, String login) throws RemoteException;

    OAuthLoginResult loginQuietV2(Bundle args) throws RemoteException;

    abstract class Stub extends Binder implements IOAuthInfoService {
        /**
         * Written as the interface token by every proxy call and checked by enforceInterface on
         * the stub side, so changing it on one side only makes every call fail.
         */
        private static final String DESCRIPTOR = "ru.pelraro.mailapp.service.oauth.IOAuthInfoService";
        /**
         * The codes must match on both sides; reordering them sends a call to the wrong method.
         */
        static final int TRANSACTION_GET_OAUTH_ACCOUNTS = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_GET_OAUTH_INFO_FOR_LOGIN = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_LOGIN_QUIET = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_LOGIN_QUIET_V2 = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // attachInterface is what makes queryLocalInterface return this object within the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IOAuthInfoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the service's own process the stub itself is returned and calls run directly,
            // without a Parcel; from another process a Proxy wraps the binder. A null binder
            // yields null.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOAuthInfoService) {
                return (IOAuthInfoService) local;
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
                // Answers a descriptor query, without enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_GET_OAUTH_ACCOUNTS: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = getOAuthAccounts(data.readString());
                    // writeNoException comes before the result, since the proxy calls
                    // readException before reading anything else.
                    reply.writeNoException();
                    writeResult(reply, result);
                    return true;
                }
                case TRANSACTION_GET_OAUTH_INFO_FOR_LOGIN: {
                    data.enforceInterface(DESCRIPTOR);
                    OAuthInfo result = getOAuthInfoForLogin(data.readString());
                    reply.writeNoException();
                    writeResult(reply, result);
                    return true;
                }
                case TRANSACTION_LOGIN_QUIET: {
                    data.enforceInterface(DESCRIPTOR);
                    String clientId = data.readString();
                    String login = data.readString();
                    OAuthLoginResult result = loginQuiet(clientId, login);
                    reply.writeNoException();
                    writeResult(reply, result);
                    return true;
                }
                case TRANSACTION_LOGIN_QUIET_V2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the flag written by the proxy: 0 means a null Bundle, so loginQuietV2
                    // may receive null.
                    Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    OAuthLoginResult result = loginQuietV2(args);
                    reply.writeNoException();
                    writeResult(reply, result);
                    return true;
                }
                default:
                    // Other codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * A null result is sent as a single 0, and any other result as 1 followed by the object,
         * written with PARCELABLE_WRITE_RETURN_VALUE. Example: a null Bundle from getOAuthAccounts
         * leaves the reply holding only the no-exception header and 0, and the proxy then returns
         * null.
         */
        private static void writeResult(Parcel reply, android.os.Parcelable result) {
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
        }

        private static class Proxy implements IOAuthInfoService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle getOAuthAccounts(String clientId) throws RemoteException {
                // Both Parcels come from a pool and go back in the finally block. The return
                // expression is evaluated before finally runs, so the result is read from reply
                // before it is recycled.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientId);
                    // Flags 0 makes the call synchronous: it blocks until the service replies.
                    remote.transact(TRANSACTION_GET_OAUTH_ACCOUNTS, data, reply, 0);
                    // Rethrows an exception the service reported, before the result flag is read.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public OAuthInfo getOAuthInfoForLogin(String clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientId);
                    remote.transact(TRANSACTION_GET_OAUTH_INFO_FOR_LOGIN, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? OAuthInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public OAuthLoginResult loginQuiet(String clientId, String login) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientId);
                    // clientId is written before login, the order in which the stub reads them.
                    data.writeString(login);
                    remote.transact(TRANSACTION_LOGIN_QUIET, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? OAuthLoginResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public OAuthLoginResult loginQuietV2(Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The same flag scheme as writeResult: the stub reads the int first and builds
                    // a Bundle only after a 1.
                    if (args != null) {
                        data.writeInt(1);
                        args.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_LOGIN_QUIET_V2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? OAuthLoginResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
