/*
 * Pairs the search screen's view, which draws results and plays ads, with a presenter that
 * searches, plays videos and handles rewarded-ad outcomes.
 */
package net.syvonix.loolookids.ui.search

import net.syvonix.loolookids.model.Video

interface SearchContract {
    interface View {
        fun drawResults(videos: List<Video>)
        fun playAds()
    }

    interface Presenter {
        fun search(textToSearch: String)
        fun isVideoBlocked(video: Video): Boolean
        fun playVideo(video: Video)
        fun onRewardedVideoFailed()
        fun onVideoRewarded()
    }
}
