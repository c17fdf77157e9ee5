/*
 * Declares what the home screen does: open the player, settings, search and related apps; show,
 * hide or delete videos; load thumbnails; and report errors. Every onVideoClicked call ends in the
 * three-argument form. The default method and Defaults differ only in how they fill in
 * showPremium.
 */
package net.syvonix.loolookids.ui.home;

import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.RelatedApp;

public interface HomeView {

    void scheduleNextAdAndOpenPlayer();
    void openPlayer();
    void showVideo(Video video);
    void deleteVideo(Video video);
    void openSettings();
    void refresh();
    void openRelatedApp(RelatedApp app);
    void showError(String error);
    void hideVideo(String videoId);
    void openSearch();
    void onReviewDialogShown();
    void onResume();

    void onVideoClicked(String videoId, boolean fromPlayer, boolean showPremium);

    // The form the screens call: showPremium left at its default, false.
    default void onVideoClicked(String videoId, boolean fromPlayer) {
        onVideoClicked(videoId, fromPlayer, false);
    }

    void loadThumbnail(Video video);

    // Applies default arguments: each set bit of mask marks a parameter the caller left out.
    final class Defaults {

        public static void onVideoClicked(
                HomeView homeView,
                String videoId,
                boolean fromPlayer,
                boolean showPremium,
                int mask,
                Object marker
        ) {
            if (marker != null)
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onVideoClicked");
            // Bit 0b0100 marks the third parameter, showPremium. For example, mask 0b0100 with
            // showPremium true still calls onVideoClicked(videoId, fromPlayer, false). No other
            // bit is checked, so videoId and fromPlayer always pass through unchanged.
            if ((mask & 0b0100) != 0b0000)
                showPremium = false;
            homeView.onVideoClicked(videoId, fromPlayer, showPremium);
        }

    }

}
