/*
 * Defines the two sides of the player screen's model-view-presenter pair. View holds commands for
 * drawing the menu, lock and repeat button and for playing or pausing videos. Presenter holds the
 * user and playback events, plus read-only state such as lock, subscription, next emoji and cast
 * data. Neither interface keeps state itself.
 */
package net.syvonix.loolookids.ui.player

import app.video.EmojiData
import net.syvonix.loolookids.cast.CastData
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideoItem

interface PlayerContract {

    interface View {
        fun clearPlayerNotifications()
        fun drawRepeatButton(repeat: Boolean)
        fun hideMenu()
        fun showMenu(hideDelay: Long?)
        fun lockScreen()
        fun unlockScreen()
        fun hideLock()
        fun playAds()
        fun pauseVideo(manualPause: Boolean)
        /**
         * adUri defaults to null, so a caller can start a video without naming an ad.
         */
        fun playVideo(video: VideoItem, adUri: String? = null)
        fun updateVideosList(videos: List<Video>)
    }

    interface Presenter {
        fun start()
        fun lock()
        fun unlock()
        fun canGoBack(): Boolean
        fun playNext(isInBackground: Boolean)
        fun playPrevious(isInBackground: Boolean)
        fun onVideoStarted()
        fun onVideoRewarded()
        fun onRewardedVideoFailed()
        fun onLocalVideoPlayFailed(isConnectedToWifi: Boolean)
        fun onScreenPinningState(enabled: Boolean)
        fun onVideoClicked(position: Int)
        fun updateRepeat()
        val isLocked: Boolean
        val isUserSubscribed: Boolean
        val nextEmoji: EmojiData?
        val castData: CastData?
        fun downloadVideo(video: Video)
        fun onVideoEnded(isInBackground: Boolean)
    }
}
