// Stand-in for com.google.android.ump:user-messaging-platform (Google's UMP SDK, not served on
// Maven Central). An error the consent service reports; the app only passes it along.
package com.google.android.ump;

public class FormError {
  private final int errorCode;
  private final String message;

  public FormError(int errorCode, String message) {
    this.errorCode = errorCode;
    this.message = message;
  }
}
