// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not served here:
// recorded exceptions are written to the log instead of being sent to Google's servers.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "recorded exception", throwable);
    }
}
