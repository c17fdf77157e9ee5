package net.syvonix.loolookids.ui.search;

import net.syvonix.loolookids.model.Video;

/**
 * Actions the search screen forwards to its presenter.
 */
public interface SearchPresenter {

    void playCurrentPlaylist();

    void scheduleNextAdAndOpenPlayer();

    void playVideoById(String videoId);

    void playVideo(Video video, boolean withAd);

    // The form the TV screen calls: withAd left at its default, false.
    default void playVideo(Video video) {
        playVideo(video, false);
    }

    void search(String textToSearch);

    /**
     * True when the video is past the free positions of its playlist.
     */
    boolean needsAd(Video video);


}
