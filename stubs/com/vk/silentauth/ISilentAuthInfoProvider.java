/* Stand-in for the maker's silent-auth SDK: the binder interface (written by hand in the form
 * aidl generates) through which one app asks another for its silent-auth accounts. */
package com.vk.silentauth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

public interface ISilentAuthInfoProvider extends IInterface {

    List<SilentAuthInfo> getSilentAuthInfos(int appId, String packageName, String digestHash, String uuid,
                                            String apiVersion, String deviceId, String externalDeviceId) throws RemoteException;

    void updateTokenByExtendedHash(Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements ISilentAuthInfoProvider {
        static final String DESCRIPTOR = "com.vk.silentauth.ISilentAuthInfoProvider";
        static final int TRANSACTION_getSilentAuthInfos = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_updateTokenByExtendedHash = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISilentAuthInfoProvider asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISilentAuthInfoProvider) return (ISilentAuthInfoProvider) local;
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
                case TRANSACTION_getSilentAuthInfos: {
                    data.enforceInterface(DESCRIPTOR);
                    List<SilentAuthInfo> result = getSilentAuthInfos(data.readInt(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_updateTokenByExtendedHash: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    updateTokenByExtendedHash(bundle);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISilentAuthInfoProvider {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public List<SilentAuthInfo> getSilentAuthInfos(int appId, String packageName, String digestHash, String uuid,
                                                           String apiVersion, String deviceId, String externalDeviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(appId);
                    data.writeString(packageName);
                    data.writeString(digestHash);
                    data.writeString(uuid);
                    data.writeString(apiVersion);
                    data.writeString(deviceId);
                    data.writeString(externalDeviceId);
                    remote.transact(TRANSACTION_getSilentAuthInfos, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(SilentAuthInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateTokenByExtendedHash(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_updateTokenByExtendedHash, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
