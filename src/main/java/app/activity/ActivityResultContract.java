package app.activity;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    // Null means the result is only available by launching the intent.
    public ActivityResultContract.SynchronousResult<O> getSynchronousResult(Context context, I input) {
        return null;
    }

    /**
     * Wraps an output that is already known, so the caller can return it without launching
     * anything.
     */
    public static final class SynchronousResult<T> {

        private final T value;

        public final T getValue() {
            return this.value;
        }

        public SynchronousResult(T value) {
            this.value = value;
        }
    }
}
