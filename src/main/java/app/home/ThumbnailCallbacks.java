/*
 * Callbacks for animating or updating a thumbnail and for starting ads.
 */
package app.home;

public interface ThumbnailCallbacks {
  void animateThumbnail();

  void playAds();

  void updateThumbnail(String url);
}
