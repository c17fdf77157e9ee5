/*
 * Picks which video to show first when a list opens and pushes it to the view once, from the
 * constructor. The start id comes from the repository, or else from the caller. The list is
 * searched for that id, and the match is turned into a VideoItem carrying its position.
 */
package app.video;

import java.util.List;

import app.repository.VideoRepository;

import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideoItem;

import kotlin.jvm.internal.Intrinsics;

public final class VideoListPresenter implements VideoListContract {

    private final VideoRepository repository;
    private final VideoThumbnailView view;
    private final List<Video> videos;

    public VideoListPresenter(List<Video> videos, String selectedVideoId, VideoRepository repository, VideoThumbnailView view) {
        this.videos = videos;
        this.repository = repository;
        this.view = view;

        // The repository's id takes precedence; without any id the first video is shown.
        String storedVideoId = repository.getStartVideoId();
        String targetVideoId = storedVideoId != null ? storedVideoId : selectedVideoId;
        // -1 means not found yet. If the id matches no video it stays -1 and the view is not
        // called. Example: ids [a, b, c] with target b give position 1.
        int initialPosition = targetVideoId != null ? -1 : 0;
        if (targetVideoId != null) {
            int index = 0;
            for (Video video : this.videos) {
                if (Intrinsics.areEqual(video.getIdentifier(), targetVideoId)) {
                    initialPosition = index;
                    break;
                }
                index++;
            }
        }

        VideoItem initialVideo = this.createVideoItem(initialPosition);
        if (initialVideo != null) {
            this.view.showThumbnail(initialVideo);
        }
    }

    private VideoItem createVideoItem(int position) {
        VideoItem videoItem = null;
        // Positions out of range, -1 included, return null, which the constructor treats as
        // nothing to show.
        if (position >= 0 && position < this.videos.size()) {
            Video video = this.videos.get(position);
            videoItem = this.repository.toVideoItem(video);
            videoItem.setPosition(position);
        }

        return videoItem;
    }
}
