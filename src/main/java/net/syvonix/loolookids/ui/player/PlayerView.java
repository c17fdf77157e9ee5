/*
 * Declares the player screen's operations: moving between videos, shuffle and repeat, ad results,
 * downloads, lock state and cast data. Calling playVideoAt with only a position goes through
 * Defaults, which fills in userClick from a mask before calling the two-argument form.
 */
package net.syvonix.loolookids.ui.player;

import net.syvonix.loolookids.model.Video;

import net.syvonix.loolookids.cast.CastData;

import app.video.EmojiData;

public interface PlayerView {

    void saveStartVideo(String videoId);
    void skipToNext(boolean paused);
    void playVideoAt(int position, boolean userClick);
    /** Kotlin callers leave userClick out; it is then false, as in Defaults. */
    default void playVideoAt(int position) {
        // Mask 0b0010 marks userClick as left out, and the null marker lets the call through.
        Defaults.onVideoClicked(this, position, false, 0b0010, null);
    }
    void toggleShuffle();
    void toggleRepeat();
    void skipToPrevious(boolean paused);
    void onAdFinished(boolean rewarded);
    void onRewardedAdUnavailable();
    void downloadVideo(Video video);
    void onLocalVideoPlayFailed(boolean offline);
    void onVideoEnded(boolean paused);
    void showControls();
    void onLockTaskModeChanged(boolean inLockTaskMode);
    void start();
    void lock();
    void unlock();
    boolean isLocked();

    EmojiData getNextEmoji();

    boolean isAdPlaying();
    boolean isUnlocked();
    CastData getCastData();

    // Applies default arguments: each set bit of mask marks a parameter the caller left out.
    final class Defaults {

        /**
         * Despite its name, this method forwards to playVideoAt, not to any click handler.
         */
        public static void onVideoClicked(
                PlayerView playerView,
                int position,
                boolean userClick,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onVideoClicked");
            }
            // For example, position 3 with mask 0b0010 and userClick true calls playVideoAt(3,
            // false).
            if ((mask & 0b0010) != 0b0000) {
                userClick = false;
            }
            playerView.playVideoAt(position, userClick);
        }

    }

}
