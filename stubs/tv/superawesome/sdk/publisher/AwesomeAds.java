// Stand-in for the SuperAwesome publisher SDK (tv.superawesome, not served): no ad network here.
package tv.superawesome.sdk.publisher;

import android.app.Application;

public final class AwesomeAds {
  private static boolean initialised;

  private AwesomeAds() {
  }

  public static void init(Application application, boolean loggingEnabled) {
    initialised = true;
  }

  static boolean isInitialised() {
    return initialised;
  }
}
