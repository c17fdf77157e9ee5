/*
 * Lets one side receive int-and-Bundle results from wherever it is passed as a Parcelable. The
 * owner subclasses it and overrides onReceiveResult. writeToParcel gives the object a ReceiverStub
 * and writes that binder, and the Parcel constructor turns the binder back into an
 * IResultReceiver. Because async is fixed to false, send on any copy forwards through receiver,
 * and ReceiverStub calls onReceiveResult at once because handler is null.
 */
package result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    class ResultRunnable implements Runnable {

        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }

    class ReceiverStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }
    }

    /**
     * Runs on whichever thread delivers the call: the sender's own thread in-process, and a Binder
     * thread otherwise.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public static final Parcelable.Creator<ResultReceiver> CREATOR
            = new Parcelable.Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel p) {
            return new ResultReceiver(p);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    final boolean async = false;
    final Handler handler = null;
    IResultReceiver receiver;

    ResultReceiver(Parcel in) {
        // In the same process asInterface returns the original ReceiverStub itself; in another
        // process it returns a Proxy.
        receiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    public void send(int resultCode, Bundle resultData) {
        if (async) {
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        } else {
            // An instance that was never written to or read from a Parcel has no receiver, so send
            // does nothing.
            if (receiver != null) {
                try {
                    // A failed transaction, such as one to a dead process, drops the result
                    // without notice.
                    receiver.send(resultCode, resultData);
                } catch (RemoteException e) {
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lock ensures that concurrent writes create only one stub, so every copy shares the
        // same binder; after this, a send on the original also reaches its own onReceiveResult.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ReceiverStub();
            }
            dest.writeStrongBinder(receiver.asBinder());
        }
    }
}
