// Stand-in for the SuperAwesome publisher SDK (tv.superawesome, not served): the event listener.
package tv.superawesome.sdk.publisher;

public interface SAInterface {
  void onEvent(int placementId, SAEvent event);
}
