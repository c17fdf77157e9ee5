// Stand-in for the SuperAwesome publisher SDK (tv.superawesome, not served). There is no ad
// network here: a load answers adEmpty (no fill), so no ad is ever available and play fails.
package tv.superawesome.sdk.publisher;

import android.content.Context;

public final class SAVideoAd {
  private static SAInterface listener;

  private SAVideoAd() {
  }

  public static void setListener(SAInterface value) {
    listener = value;
  }

  public static void load(int placementId, Context context) {
    send(placementId, AwesomeAds.isInitialised() ? SAEvent.adEmpty : SAEvent.adFailedToLoad);
  }

  public static boolean hasAdAvailable(int placementId) {
    return false;
  }

  public static void play(int placementId, Context context) {
    send(placementId, SAEvent.adFailedToShow);
  }

  private static void send(int placementId, SAEvent event) {
    if (listener != null) {
      listener.onEvent(placementId, event);
    }
  }

  public static void setConfigurationProduction() {
  }

  public static void setOrientationLandscape() {
  }

  public static void disableBackButton() {
  }

  public static void disableCloseButton() {
  }

  public static void enableCloseAtEnd() {
  }

  public static void enableSmallClickButton() {
  }

  public static void enableParentalGate() {
  }
}
