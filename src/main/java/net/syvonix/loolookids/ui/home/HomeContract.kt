/*
 * Defines the home screen's two sides: the presenter receives user actions and resume calls, and
 * calls back into the view only to play an ad, handle a pending purchase or set a thumbnail.
 */
package net.syvonix.loolookids.ui.home

import net.syvonix.loolookids.model.config.RelatedApp
import net.syvonix.loolookids.model.Video
import net.syvonix.sharedbilling.model.PurchaseDetail

interface HomeContract {
    interface View {
        fun playAds()
        fun onPendingPurchase(purchase: PurchaseDetail)
        fun updateThumbnail(thumbnail: String?)
    }

    interface Presenter {
        fun shuffle()
        fun onVideoClicked(id: Int, isBlocked: Boolean)
        fun onSearchClicked()
        fun onSettingsClicked()
        fun getVideoFirstFrame(video: Video)
        fun downloadVideo(video: Video)
        fun onResume()
        fun reviewDialogShown()
        fun onVideoRewarded()
        fun onRewardedVideoFailed()
        fun onRelatedAppClicked(relatedApp: RelatedApp)
    }
}
