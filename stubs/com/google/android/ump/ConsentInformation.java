// Stand-in for com.google.android.ump:user-messaging-platform (Google's UMP SDK, not served on
// Maven Central). The user's consent state, as the last consent information update left it.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
  void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
      OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

  /** 0 unknown, 1 not required, 2 required, 3 obtained. */
  int getConsentStatus();

  boolean isConsentFormAvailable();

  interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
  }

  interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError formError);
  }
}
