/*
 * Declares the on-device store the app relies on. It covers cached config and videos feeds,
 * subscription status, ad pacing counters, the played-video count, cached video and thumbnail
 * files, playback and download toggles, the chosen language, and dialog flags. Most values come as
 * getter and setter pairs, and the feeds and subscription status have init calls. As an interface,
 * it leaves storage and defaults to implementations.
 */
package net.syvonix.loolookids.data

import net.syvonix.loolookids.model.config.AppConfigModel as ConfigModel
import net.syvonix.loolookids.model.DiskSpace
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideosFeedApiModel as VideosFeed

interface LocalVideosDataSource {

    // Init Config Feed
    fun initConfigFeed()

    // Get Config Feed
    fun getConfigFeed(): ConfigModel

    // Save Config Feed
    fun saveConfigFeed(feed: ConfigModel)

    // VideosFeed definition
    fun initVideosFeed()

    /**
     * Nullable, unlike getAssetsVideosFeed, which must return a feed for the given language code.
     */
    fun getVideosFeed(): VideosFeed?

    fun getAssetsVideosFeed(languageCode: String): VideosFeed

    fun saveFeed(feed: VideosFeed)

    // Subscription status
    fun initSubscriptionStatus(status: Int)

    /**
     * Judges the status value passed in rather than a stored one.
     */
    fun hasValidSubscription(status: Int): Boolean

    // Ads
    fun getAdsStartIndex(): Int

    fun getAdsFrequency(): Int

    /**
     * Ad and play counters are Long values set by callers, so any counting logic lies with the
     * caller.
     */
    fun getNextAdsVideoCount(): Long

    fun setNextAdsVideoCount(count: Long)

    fun areAdsAvailable(): Boolean

    fun areAdsEnabled(): Boolean

    fun setAdsEnabled(enabled: Boolean)

    // Played Videos
    fun getPlayedVideosCount(): Long

    fun setPlayedVideosCount(count: Long)

    // Cache
    fun startCleanupService()

    fun isCacheEmpty(): Boolean

    /**
     * Returns a nullable path, and isThumbnailCached gives a Boolean check for the same file.
     */
    fun getCachedThumbnailPath(video: Video): String?

    fun getCachedVideoPath(video: Video): String?

    fun isThumbnailCached(video: Video): Boolean

    fun isVideoCached(video: Video): Boolean

    fun generateThumbnail(video: Video)

    fun clearCache()

    // AutoLock
    fun isAutoLockEnabled(): Boolean

    fun setAutoLockEnabled(lock: Boolean)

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
    fun getSelectedLanguage(): String?

    fun setSelectedLanguage(language: String)

    // Remove Video from cache
    fun removeVideoFromCache(video: Video): Boolean

    /**
     * Returns a DiskSpace value rather than a plain number.
     */
    fun checkAvailableDiskSpace(): DiskSpace

    /**
     * pendingPurchaseDialogShownToday answers the question, and onPendingPurchaseDialogShown
     * records a showing.
     */
    fun pendingPurchaseDialogShownToday(): Boolean
    fun onPendingPurchaseDialogShown()

    /**
     * setReviewDialogShown takes no argument, so this interface can set the flag but offers no way
     * to clear it.
     */
    fun wasReviewDialogShown():Boolean
    fun setReviewDialogShown()
}
