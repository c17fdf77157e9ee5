/*
 * Declares the facade the rest of the app calls. It combines operations that mirror
 * LocalVideosDataSource and RemoteVideosDataSource with billing-derived values such as the
 * subscription date and pending purchase. Compared with the local store, subscription checks take
 * no status argument, language is a LanguageModel instead of a String, and video paths come back
 * as VideoItem. Refresh methods fetch new feeds, and downloadVideo needs no token. Which source
 * answers each call is left to the implementation.
 */
package net.syvonix.loolookids.data

import net.syvonix.loolookids.model.config.AppConfigModel as ConfigModel
import net.syvonix.loolookids.model.DiskSpace
import net.syvonix.loolookids.model.config.AppLanguageModel as LanguageModel
import net.syvonix.loolookids.model.SubscriptionsIDModel
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideoItem
import net.syvonix.loolookids.model.VideosFeedApiModel as VideosFeed
import net.syvonix.sharedbilling.model.PurchaseDetail

interface VideosDataSource {

    // Subscription status
    fun initSubscriptionStatus(status: Int)

    fun isSubscribed(): Boolean

    /**
     * Takes no argument, unlike the local version, which is given a status to check.
     */
    fun hasValidSubscription(): Boolean

    fun getSubscriptionDate(): Long?

    // Subscriptions ID
    fun getSubscriptionsID(): SubscriptionsIDModel

    // VideosFeed definition
    fun initVideosFeed()

    /**
     * getVideosFeed returns what is held, while refreshVideosFeed takes the language to fetch.
     * Either may return null.
     */
    fun getVideosFeed(): VideosFeed?

    fun refreshVideosFeed(selectedLanguage: LanguageModel): VideosFeed?

    // Config Feed
    fun initConfigFeed()

    /**
     * Nullable here, though both the local and remote getConfigFeed return a non-null config.
     */
    fun getConfigFeed(): ConfigModel?

    fun refreshConfigFeed(): ConfigModel?

    // Ads
    fun getAdsStartIndex(): Int

    fun getAdsFrequency(): Int

    fun getNextAdsVideoCount(): Long

    /**
     * The caller supplies the next ad threshold, and this interface does not compute it.
     */
    fun setNextAdsVideoCount(count: Long)

    fun areAdsAvailable(): Boolean

    fun areAdsEnabled(): Boolean

    fun setAdsEnabled(enabled: Boolean)

    // PlayedVideos
    fun getPlayedVideosCount(): Long

    fun setPlayedVideosCount(count: Long)

    // Cache
    fun startCleanupService()

    fun isCacheEmpty(): Boolean

    fun clearCache()

    fun getThumbnailPath(video: Video): String?

    fun getVideoPath(video: Video): VideoItem

    /**
     * No thumbnail cache check is exposed here; getThumbnailPath returning null is the only
     * signal.
     */
    fun isVideoCached(video: Video): Boolean

    // AutoLock
    fun isAutoLockEnabled(): Boolean

    fun setAutoLockEnabled(autolock: Boolean)

    // AutoPlay
    fun isAutoPlayEnabled(): Boolean

    fun setAutoPlayEnabled(autoplay: Boolean)

    // AutoDownload
    fun isAutoDownloadEnabled(): Boolean

    fun setAutoDownloadEnabled(autodownload: Boolean)

    // Randomize
    fun isRandomizeEnabled(): Boolean

    fun setRandomizeEnabled(randomize: Boolean)

    // Selected Languages
    fun getSelectedLanguage(): LanguageModel

    fun setSelectedLanguage(languageModel: LanguageModel)

    // Remove Video from cache
    fun removeVideoFromCache(video: Video): Boolean

    fun checkAvailableDiskSpace(): DiskSpace


    // Download a Video from the list
    fun downloadVideo(video: Video)

    /**
     * The start and stop calls match the remote source's download service methods.
     */
    fun startDownloadService()

    fun stopDownloadService()

    // Pending Subscription
    fun getPendingSubscription(): PurchaseDetail?

    // Rewarded ID
    fun getRewardedVideoID(): Int

    /**
     * Nullable, so callers must handle the case where no URL is returned.
     */
    fun getCastVastUrl(): String?

    fun onPendingPurchaseDialogShown()

    fun wasReviewDialogShown():Boolean
    fun setReviewDialogShown()

    /**
     * Returns a Boolean, whereas refreshVideosFeed returns the fetched feed itself.
     */
    fun updateVideosFeedWithNewLanguage(selectedLanguage: LanguageModel): Boolean
}
