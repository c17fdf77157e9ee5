package net.syvonix.loolookids.ui.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideoItem;

public interface PlayerControlsView {

    void updateVideosList(List<Video> relatedVideos);

    void lockScreen();
    void unlockScreen();
    void removeLockButton();

    void drawRepeatButton(boolean repeat);
    void drawShuffleButton(boolean shuffle);

    void playVideo(@Nullable VideoItem v, @Nullable String adTagUri);

    void showMenu(Long hideDelayMillis, boolean focusOnPlayButton);

    void hideMenu();

    void seekVideoToStart();

    void playAds();
    void pauseVideo(boolean keepPaused);

    void navigateToPremiumDialog(@Nullable String s);

    void hideLock();

    // Applies default arguments: each set bit of mask marks a parameter the caller left out.
    final class PlayerViewDefaults {

        /**
         * Bit 0b0010 marks adTagUri as left out. When set, it becomes null whatever was passed.
         */
        public static void playVideo(
                PlayerControlsView playerControlsView,
                @NonNull VideoItem videoItem,
                @Nullable String adTagUri,
                int mask,
                Object marker
        ) {
            // Each wrapper here throws for any non-null marker, so only null is accepted.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playVideo");
            }
            if ((mask & 0b0010) != 0b0000) {
                adTagUri = null;
            }
            playerControlsView.playVideo(videoItem, adTagUri);
        }

        /**
         * Unlike the other defaults in this file, a left-out focusOnPlayButton becomes true rather than
         * false or null.
         */
        public static void showMenu(
                PlayerControlsView playerControlsView,
                Long hideDelayMillis,
                boolean focusOnPlayButton,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showMenu");
            }
            if ((mask & 0b0010) != 0b0000) {
                // For example, mask 0b0010 with focusOnPlayButton false still shows the menu with
                // focusOnPlayButton true.
                focusOnPlayButton = true;
            }
            playerControlsView.showMenu(hideDelayMillis, focusOnPlayButton);
        }

        /**
         * This method has a single parameter, so its default is marked by bit 0b0001 rather than
         * 0b0010.
         */
        public static void navigateToPremium(
                PlayerControlsView playerControlsView,
                @Nullable String s,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigateToPremiumDialog");
            }
            if ((mask & 0b0001) != 0b0000) {
                s = null;
            }
            playerControlsView.navigateToPremiumDialog(s);
        }
    }

}
