/*
 * Loads the selected language's video feed and related apps off the main thread, publishes them
 * through the view model, and turns clicks into navigation. Every route to the player passes
 * through playVideo. It either opens the player or, when an ad is due, keeps the id and asks the
 * view to play an ad. The view's result then arrives at onVideoRewarded or onRewardedVideoFailed.
 */
package net.syvonix.loolookids.ui.home

import android.os.Handler
import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Date
import net.syvonix.loolookids.LooLooApplication
import net.syvonix.loolookids.R
import net.syvonix.loolookids.data.BACKGROUND
import net.syvonix.loolookids.data.VideosDataSource
import net.syvonix.loolookids.model.RelatedApp
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.ui.NavigatorContract
import net.syvonix.sharedbilling.model.PurchaseDetail

class HomePresenter(
    private val repository: VideosDataSource,
    private val navigator: NavigatorContract,
    private val view: HomeContract.View,
    private val viewModel: HomeViewModel
) : HomeContract.Presenter {

    /**
     * Current feed videos, shuffled when randomizing is on; replaced whole by loadVideos.
     */
    private var videos: List<Video> = emptyList()
    /**
     * Id kept while an ad plays so the ad callbacks can open it; null falls back to -1.
     */
    private var nextIdToPlay: Int? = null
    /**
     * Language the list was loaded for; onResume reloads only when it differs.
     */
    private var loadedVideosLanguage: String? = null

    /**
     * Feed loading runs on BACKGROUND, so results reach the UI only through postValue or the main
     * looper. The review check below runs on the calling thread without waiting for it.
     */
    init {
        BACKGROUND.submit {
            loadedVideosLanguage = repository.getSelectedLanguage()?.code
            loadVideos()
            if (repository.isAutoPlayEnabled()) {
                // Captured now so the posted task uses this load's list even if videos is
                // reassigned first.
                val autoplayVideos = videos
                Handler(Looper.getMainLooper()).post { playVideo(autoplayVideos, -1) }
            }
            viewModel.videos.postValue(getHomeItems())
            viewModel.backgroundImage.postValue(repository.getVideosFeed()?.background)
            viewModel.backgroundTVImage.postValue(repository.getVideosFeed()?.backgroundTV)
        }
        showReviewDialogIfNeeded()
    }

    override fun onResume() {
        repository.startDownloadService()
        BACKGROUND.submit {
            val language = repository.getSelectedLanguage()?.code
            if (language != loadedVideosLanguage) {
                loadedVideosLanguage = language
                loadVideos()
                viewModel.videos.postValue(getHomeItems())
                viewModel.backgroundImage.postValue(repository.getVideosFeed()?.background)
                viewModel.backgroundTVImage.postValue(repository.getVideosFeed()?.backgroundTV)
            }
            val purchase = repository.getPendingSubscription()
            if (purchase != null) {
                Handler(Looper.getMainLooper()).post { view.onPendingPurchase(purchase) }
            }
            // A random related app for this platform, or null when there is none.
            viewModel.ad.postValue(getRelatedApps().shuffled().firstOrNull())
        }
    }

    private fun loadVideos() {
        // A missing feed gives an empty list; shuffling happens once per load, so the order holds
        // until the next one.
        videos = repository.getVideosFeed()?.shortFormVideos ?: emptyList()
        if (repository.isRandomizeEnabled()) {
            videos = videos.shuffled()
        }
    }

    /**
     * Videos first, then related apps, in one untyped list.
     */
    private fun getHomeItems(): List<Any> {
        val list = mutableListOf<Any>()
        list.addAll(videos)
        list.addAll(getRelatedApps())
        return list
    }

    /**
     * Keeps apps whose platform is androidtv on TV and android elsewhere; no selected language
     * gives an empty list.
     */
    private fun getRelatedApps(): List<RelatedApp> {
        return repository.getSelectedLanguage()?.relatedApps
            ?.filter { it.platform == if (LooLooApplication.isTv()) "androidtv" else "android" }
            ?: listOf()
    }

    /**
     * Only subscribers get a new random order; both paths start at id -1.
     */
    override fun shuffle() {
        if (repository.isSubscribed()) {
            playVideo(videos.shuffled(), -1)
        } else {
            playVideo(videos, -1)
        }
    }

    override fun onVideoClicked(id: Int, isBlocked: Boolean) {
        if (!isBlocked) {
            playVideo(videos, id)
        } else {
            navigator.navigateToSubscribe()
        }
    }

    override fun onSettingsClicked() {
        navigator.navigateToUnlockScreen(1)
    }

    override fun onSearchClicked() {
        navigator.navigateToSearch()
    }

    override fun getVideoFirstFrame(video: Video) {
        view.updateThumbnail(repository.getThumbnailPath(video))
    }

    override fun downloadVideo(video: Video) {
        BACKGROUND.submit { repository.downloadVideo(video) }
    }

    /**
     * Persisting the flag stops showReviewDialogIfNeeded from asking again.
     */
    override fun reviewDialogShown() {
        viewModel.showReviewDialog.postValue(false)
        repository.setReviewDialogShown()
    }

    /**
     * Sets the next ad threshold one frequency past the played count, e.g. 12 played with
     * frequency 5 gives 17.
     */
    override fun onVideoRewarded() {
        repository.setNextAdsVideoCount(repository.getPlayedVideosCount() + repository.getAdsFrequency())
        navigator.navigateToPlayer(videos, nextIdToPlay ?: -1)
    }

    override fun onRewardedVideoFailed() {
        navigator.navigateToPlayer(videos, nextIdToPlay ?: -1)
    }

    override fun onRelatedAppClicked(relatedApp: RelatedApp) {
        navigator.navigateToUnlockScreen(2, relatedApp.link)
    }

    /**
     * An ad is due once the played count reaches the threshold; the id is then kept and playback
     * resumes only through the ad callbacks.
     */
    private fun playVideo(videos: List<Video>, currentId: Int) {
        if (repository.areAdsEnabled()) {
            if (repository.getPlayedVideosCount() >= repository.getNextAdsVideoCount()) {
                nextIdToPlay = currentId
                view.playAds()
            } else {
                navigator.navigateToPlayer(videos, currentId)
            }
        } else {
            navigator.navigateToPlayer(videos, currentId)
        }
    }

    /**
     * A missing subscription date counts as 0, so the elapsed time is far past ten days. Fetched
     * values are activated only on success, but the flag is read either way, so a failed fetch
     * leaves the defaults or earlier values in charge.
     */
    private fun showReviewDialogIfNeeded() {
        if (!LooLooApplication.isTv()) {
            val date = repository.getSubscriptionDate() ?: 0L
            // Ask for a review only once the user has been subscribed for more than ten days
            if (!repository.wasReviewDialogShown()
                && repository.isSubscribed()
                && Date().time - date > 864000000L
            ) {
                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults)
                firebaseRemoteConfig.fetch()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            firebaseRemoteConfig.activateFetched()
                        }
                        if (FirebaseRemoteConfig.getInstance()
                                .getBoolean("ask_review_android")
                        ) {
                            viewModel.showReviewDialog.postValue(true)
                        }
                    }
            }
        }
    }
}
