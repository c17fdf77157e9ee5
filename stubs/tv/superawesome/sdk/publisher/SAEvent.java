// Stand-in for the SuperAwesome publisher SDK (tv.superawesome, not served): the ad events.
package tv.superawesome.sdk.publisher;

public enum SAEvent {
  adLoaded, adEmpty, adFailedToLoad, adAlreadyLoaded, adShown, adFailedToShow, adClicked, adEnded, adClosed
}
