/*
 * Defines a Binder interface with one one-way call that carries an int code and an optional
 * Bundle, plus the Stub and Proxy that carry it between processes. Stub.asInterface returns the
 * local object when the binder lives in this process and wraps any other binder in Proxy.
 * Proxy.send writes the interface token, the code and the Bundle into a Parcel, and
 * Stub.onTransact checks the token and reads the same fields back in the same order before calling
 * send. ParcelUtil writes a 1 or 0 marker ahead of the Bundle so that a null value survives the
 * trip.
 */
package result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    /**
     * Proxy writes this token and onTransact enforces it, so both ends must build the same string.
     */
    String DESCRIPTOR  = "android$support$v4$os$IResultReceiver".replace('$', '.');
    void send(int result, Bundle data) throws RemoteException;
    abstract class Stub extends Binder implements IResultReceiver {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to in-process
            // callers of asInterface.
            this.attachInterface(this, IResultReceiver.DESCRIPTOR);
        }

        public static IResultReceiver asInterface(IBinder obj) {
            if (obj == null) return null;

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // No local object under this descriptor means the binder belongs to another process,
            // so calls go through a transaction.
            if (iin == null) return new Proxy(obj);

            if (iin instanceof IResultReceiver)
                return (IResultReceiver) iin;

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            final String descriptor = DESCRIPTOR;
            //远程调用会检查这里
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // enforceInterface throws a SecurityException when the token written by Proxy does
                // not match.
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                // transaction code of send()
                case FIRST_CALL_TRANSACTION: {
                    // Fields are read in the order Proxy.send wrote them, and nothing goes into
                    // reply because the call is one-way.
                    this.send(data.readInt(), IResultReceiver.ParcelUtil.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IResultReceiver {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void send(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IResultReceiver.DESCRIPTOR);
                    data.writeInt(resultCode);
                    IResultReceiver.ParcelUtil.writeParcelable(data, resultData, 0);
                    // FLAG_ONEWAY returns without waiting for the other side, so no reply Parcel
                    // is passed.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    if (null != data)
                        data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }

    class ParcelUtil {

        private static <T extends Parcelable> void writeParcelable(Parcel dest, T val, int parcelableFlags) {
            if (val != null) {
                dest.writeInt(1);
                val.writeToParcel(dest, parcelableFlags);
            } else {
                dest.writeInt(0);
            }
        }

        @SuppressWarnings("TypeParameterUnusedInFormals")
        private static <T> T readParcelable(Parcel src, Parcelable.Creator<T> creator) {
            return src.readInt() != 0 ? creator.createFromParcel(src) : null;
        }
    }
}
