// Stand-in for com.google.android.ump:user-messaging-platform (Google's UMP SDK, not served on
// Maven Central). A loaded consent form; the stand-in never loads one (see UserMessagingPlatform).
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
  void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

  interface OnConsentFormDismissedListener {
    void onConsentFormDismissed(FormError formError);
  }
}
