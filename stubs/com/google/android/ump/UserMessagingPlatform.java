// Stand-in for com.google.android.ump:user-messaging-platform (Google's UMP SDK, not served on
// Maven Central). There is no consent service here and no consent message set up for the app:
// an update succeeds with consent not required and no form available, and loading a form fails.
// As with the SDK, listeners are called later on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
  private static final int NOT_REQUIRED = 1;
  private static final int UNKNOWN = 0;
  private static final Handler mainThread = new Handler(Looper.getMainLooper());
  private static ConsentInformation consentInformation;

  private UserMessagingPlatform() {
  }

  public static synchronized ConsentInformation getConsentInformation(Context context) {
    if (consentInformation == null) {
      consentInformation = new NoMessageConsentInformation();
    }
    return consentInformation;
  }

  public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
      OnConsentFormLoadFailureListener onFailure) {
    mainThread.post(() -> onFailure.onConsentFormLoadFailure(new FormError(3, "No available form can be built.")));
  }

  public interface OnConsentFormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentForm consentForm);
  }

  public interface OnConsentFormLoadFailureListener {
    void onConsentFormLoadFailure(FormError formError);
  }

  private static final class NoMessageConsentInformation implements ConsentInformation {
    private volatile int status = UNKNOWN;

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
        OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
      mainThread.post(() -> {
        status = NOT_REQUIRED;
        onSuccess.onConsentInfoUpdateSuccess();
      });
    }

    @Override
    public int getConsentStatus() {
      return status;
    }

    @Override
    public boolean isConsentFormAvailable() {
      return false;
    }
  }
}
