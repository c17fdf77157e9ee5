/*
 * Receives the video item the presenter chose to show first.
 */
package app.video;

import net.syvonix.loolookids.model.VideoItem;

public interface VideoThumbnailView {

    void showThumbnail(VideoItem video);
}
