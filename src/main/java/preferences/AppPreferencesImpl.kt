/*
 * Implements AppSettings by passing most reads and writes through to the PreferencesManager
 * singleton, and by checking cache files through FileUtils. When nothing is stored yet, bundled
 * JSON assets seed the config and the feed. The feed asset's name depends on the selected
 * language, so the language should be set before loadBundledFeedIfMissing runs. Video queries turn
 * a video's key into candidate cache files and treat the first one that exists as the download. Ad
 * pacing reads per-country frequencies from the stored config and counters kept in preferences.
 */
package preferences

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.StatFs
import android.util.Log
import app.repository.AppSettings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Date
import net.syvonix.loolookids.LooLooApplication
import net.syvonix.loolookids.R
import net.syvonix.loolookids.data.local.CacheCleanupService
import net.syvonix.loolookids.data.local.FileUtils
import net.syvonix.loolookids.data.local.PreferencesManager
import net.syvonix.loolookids.model.AppPlaylistFeed
import net.syvonix.loolookids.model.AppVideosFeed
import net.syvonix.loolookids.model.DiskSpace
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideosFeedApiModel
import net.syvonix.loolookids.model.config.AppConfigModel
import net.syvonix.loolookids.model.config.AppLanguageModel
import net.syvonix.loolookids.model.config.Playlist

class AppPreferencesImpl(private val context: Context) : AppSettings {

    companion object {
        /**
         * The %s is filled with the language code, so "en" opens base_feed_en.json; a null
         * language is passed as "" and opens base_feed_.json.
         */
        private const val BASE_FEED_FILE = "base_feed_%s.json"
        private const val BASE_CONFIG_FILE = "base_config.json"
    }

    override fun loadBundledConfigIfMissing() {
        // The asset is parsed only when no config is stored, so a stored config always takes
        // precedence over the bundled one.
        if (getAppConfig() == null) {
            var reader: BufferedReader? = null
            try {
                val assetManager = context.assets
                reader = BufferedReader(
                    InputStreamReader(
                        assetManager.open(
                            BASE_CONFIG_FILE
                        )
                    )
                )
                val gson = Gson()
                val model = gson.fromJson(
                    reader,
                    AppConfigModel::class.java
                )

                // Gson returns null for an empty asset, in which case nothing is stored.
                model?.let {
                    setAppConfig(it)
                }
            } catch (e: JsonParseException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                // A failure to close is swallowed so it cannot replace the outcome of the parse.
                try {
                    reader?.close()
                } catch (ignored: IOException) {
                }
            }
        }
    }

    override fun getAppConfig(): AppConfigModel? {
        return PreferencesManager.instance.config
    }

    override fun setAppConfig(config: AppConfigModel) {
        PreferencesManager.instance.config = config
    }

    override fun getSelectedLanguage(): String? {
        return PreferencesManager.instance.selectedLanguage
    }

    override fun setSelectedLanguage(code: String?) {
        PreferencesManager.instance.selectedLanguage = code
    }

    // The fallback session id of the VAST tag: the selected language code.
    override fun getLanguageCode(): String {
        return getSelectedLanguage() ?: ""
    }

    override fun getPpId(): String {
        return PreferencesManager.instance.ppId
    }

    override fun loadBundledFeedIfMissing() {
        // Seeds the feed only when none is stored, using the bundled file for the currently
        // selected language.
        if (getFeed() == null) {
            val language = getSelectedLanguage()
            getAssetsVideosFeed(language ?: "")?.let {
                PreferencesManager.instance.feed = it
            }
        }
    }

    /**
     * Returns null when the asset for the language is missing or cannot be parsed; both failures
     * are reported to Crashlytics.
     */
    private fun getAssetsVideosFeed(languageCode: String): AppVideosFeed? {
        var feed: AppVideosFeed? = null
        var reader: BufferedReader? = null
        try {
            val assetManager = context.assets
            reader = BufferedReader(
                InputStreamReader(
                    assetManager.open(
                        String.format(
                            BASE_FEED_FILE,
                            languageCode
                        )
                    )
                )
            )
            val gson = Gson()

            feed = gson.fromJson(
                reader,
                AppVideosFeed::class.java
            )
        } catch (e: JsonParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            try {
                reader?.close()
            } catch (ignored: IOException) {
            }
        }

        return feed
    }

    // The last feed saved: the repository saves a language's feed before it checks and stores that language.
    override fun getFeed(): AppVideosFeed? = PreferencesManager.instance.feed

    /**
     * The language argument is not used: there is one feed slot, and saving another language's
     * feed replaces it.
     */
    override fun saveFeed(lang: AppLanguageModel, feed: AppVideosFeed) {
        PreferencesManager.instance.feed = feed
    }

    // The feed plus a Downloads playlist (id "-1") of the videos cached on this device.
    override fun getFeedWithDownloads(): AppVideosFeed? {
        val feed = getFeed() ?: return null
        // A video that appears in several playlists yields one entry here, because entries are
        // deduplicated by identifier; for example, downloaded video A in playlists 1 and 2 appears
        // once.
        val cached = feed.feeds.flatMap { it.feed.shortFormVideos }.filter { isVideoDownloaded(it) }.distinctBy { it.identifier }
        // With nothing cached, the stored feed is returned unchanged and gets no Downloads
        // playlist.
        if (cached.isEmpty()) return feed
        // feeds cannot be empty here, because a cached video had to come from some playlist; the
        // first playlist's metadata is copied and only its id is changed.
        val downloads = feed.feeds.first().playlist.copy(id = Playlist.DOWNLOADS_PLAYLIST_ID)
        // The Downloads playlist is appended last, on a copy, so the stored feed is left
        // unmodified.
        return feed.copy(feeds = feed.feeds + AppPlaylistFeed(downloads, VideosFeedApiModel(cached, feed.language)))
    }

    override fun isVideoDownloaded(video: Video): Boolean {
        val files = FileUtils.getSearchCacheVideoFilesForKey(context, video.getVideoKey())
        return files.any { it.exists() }
    }

    override fun getVideoUrl(video: Video): String? {
        // Returns the absolute path of the first candidate file that exists, or null when the
        // video is not cached.
        return FileUtils.getSearchCacheVideoFilesForKey(context, video.getVideoKey()).firstOrNull { it.exists() }?.absolutePath
    }

    override fun isThumbnailCached(video: Video): Boolean {
        val files = FileUtils.getSearchCacheImageFileForKey(context, video.getThumbnailKey())
        return files.any { it.exists() }
    }

    override fun getThumbnailUrl(video: Video): String? {
        // The path is prefixed with FileUtils.FILE_PREFIX, whereas getVideoUrl returns a bare
        // path.
        return FileUtils.getSearchCacheImageFileForKey(context, video.getThumbnailKey()).firstOrNull { it.exists() }
            ?.let { FileUtils.FILE_PREFIX + it.absolutePath }
    }

    override fun generateThumbnail(video: Video) {
        // Does nothing when the video has no cached file.
        val file = FileUtils.getSearchCacheVideoFilesForKey(context, video.getVideoKey()).firstOrNull { it.exists() } ?: return
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(file.absolutePath)
            // Takes the sync frame closest to time 0; a null frame writes nothing.
            val thumb = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            thumb?.let {
                // The bitmap is written to the file that getCacheImageFileForKey returns for the
                // thumbnail key.
                FileUtils.writeBitmapToFile(thumb, FileUtils.getCacheImageFileForKey(context, video.getThumbnailKey()))
                Log.e("LocalRepository", "${video.getVideoKey()} thumbnail generated")
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } finally {
            // Releasing in finally frees the retriever even when setDataSource or frame extraction
            // throws.
            media.release()
        }
    }

    override fun deleteDownloadedVideo(video: Video): Boolean {
        try {
            // Returns true whether or not a file was found or deleted; false is returned only when
            // an exception is thrown.
            getVideoUrl(video)?.let { File(it) }?.takeIf { it.exists() }?.delete()
            return true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return false
    }

    override fun deleteDownloads() {
        FileUtils.getSearchCacheDirs(context).forEach {
            // Files are deleted first because File.delete removes a directory only when it is
            // empty.
            it.listFiles()?.forEach { it.delete() }
            it.delete()
        }
    }

    override fun startCacheCleanup() {
        try {
            val intent = Intent(context, CacheCleanupService::class.java)
            // Any exception thrown by startService is swallowed, so a refused start leaves the
            // cache as it is without crashing.
            context.startService(intent)
        } catch (ignored: Exception) {
        }
    }

    override fun isDownloadCacheEmpty(): Boolean {
        // The cache counts as empty when no cache directory exists or when every one lists no
        // files; a null listFiles result also counts as empty.
        return !FileUtils.getSearchCacheDirs(context).any {
            it.exists() && it.listFiles()?.isNotEmpty() ?: false
        }
    }

    override fun isAutoDownloadEnabled(): Boolean {
        return PreferencesManager.instance.autoDownload
    }

    override fun isLockEnabled(): Boolean {
        return PreferencesManager.instance.lock
    }

    override fun isAutoplayEnabled(): Boolean {
        return PreferencesManager.instance.autoplay
    }

    override fun isRandomizeEnabled(): Boolean {
        return PreferencesManager.instance.randomize
    }

    override fun setAutoDownloadEnabled(enabled: Boolean) {
        PreferencesManager.instance.autoDownload = enabled
    }

    override fun setLockEnabled(enabled: Boolean) {
        PreferencesManager.instance.lock = enabled
    }

    override fun setAutoplayEnabled(enabled: Boolean) {
        PreferencesManager.instance.autoplay = enabled
    }

    override fun setShuffle(randomize: Boolean) {
        PreferencesManager.instance.randomize = randomize
    }

    // The "hide lock button" setting.
    override fun isLockHidden(): Boolean {
        return PreferencesManager.instance.hideLock
    }

    override fun setLockHidden(hide: Boolean) {
        PreferencesManager.instance.hideLock = hide
    }

    // One slot for the video to start from.
    override fun getStartVideoId(): String? {
        return PreferencesManager.instance.startVideo
    }

    override fun setStartVideoId(videoId: String?) {
        PreferencesManager.instance.startVideo = videoId
    }

    // The hidden videos' ids.
    override fun getHiddenVideoIds(): List<String> {
        return PreferencesManager.instance.hiddenIds
    }

    override fun hideVideo(videoId: String): List<String> {
        // Appends without checking for duplicates, so hiding the same id twice stores it twice;
        // the returned list is the one just saved.
        val ids = PreferencesManager.instance.hiddenIds + videoId
        PreferencesManager.instance.hiddenIds = ids
        return ids
    }

    override fun resetSettings() {
    }

    // Unhides all hidden videos.
    override fun unhideAllVideos() {
        PreferencesManager.instance.hiddenIds = emptyList()
    }

    override fun setVideoQuality(status: Int) {
        // Status 0 initializes the access count and status 2 updates it; any other status changes
        // nothing.
        when (status) {
            0 -> {
                PreferencesManager.instance.initAccessCount()
            }
            2 -> {
                PreferencesManager.instance.updateAccessCount()
            }
            else -> { }
        }
    }

    override fun isSubscriptionActive(status: Int): Boolean {
        // Status 0 returns true; status 2 returns true until PreferencesManager reports the access
        // count exceeded; any other status returns false.
        return status == 0 || (status == 2 && !PreferencesManager.instance.isAccessCountExceeded())
    }

    override fun getInstallTime(): Long {
        // Reads the date stored under pendingPurchaseDialogShownDate, which clearCache sets to the
        // current time.
        return PreferencesManager.instance.pendingPurchaseDialogShownDate
    }

    override fun clearCache() {
        PreferencesManager.instance.pendingPurchaseDialogShownDate = Date().time
    }

    override fun setReviewDialogShown() {
        // Stores the current time in ms; wasReviewDialogShown only checks that it is above 0, so
        // the default of 0 reads as not shown.
        PreferencesManager.instance.reviewDate = Date().time
    }

    override fun wasReviewDialogShown(): Boolean {
        return PreferencesManager.instance.reviewDate > 0
    }

    override fun getDiskSpace(): DiskSpace {
        return DiskSpace(
            getAvailableSpaceInCacheDir(),
            getNeededSpaceInCacheDir()
        )
    }

    private fun getAvailableSpaceInCacheDir(): Long {
        val cacheDir = FileUtils.getCacheDir(context)
        val stat = StatFs(cacheDir.path)

        // Free bytes are block size times available blocks; for example, 4096 × 1000 gives
        // 4,096,000.
        return stat.blockSizeLong * stat.availableBlocksLong
    }

    private fun getNeededSpaceInCacheDir(): Long {
        // Sums the remaining download size of every video in every playlist of the stored feed; a
        // video listed in two playlists is counted once per listing, and a missing feed gives 0.
        return getFeed()?.feeds?.flatMap { it.feed.shortFormVideos }?.map { getNeededSpaceForVideo(it) }?.sum() ?: 0L
    }

    private fun getNeededSpaceForVideo(video: Video): Long {
        // An already cached video needs no space.
        if (isVideoDownloaded(video)) {
            return 0L
        }

        // Tablets count the first rendition's HD size and other devices its SD size; a video with
        // no renditions counts 0. For example, sizeHD 50 MB and sizeSD 20 MB count 50 MB on a
        // tablet and 20 MB on a phone.
        if (context.resources.getBoolean(R.bool.is_tablet)) {
            return video.content.videos.firstOrNull()?.sizeHD ?: 0
        }
        return video.content.videos.firstOrNull()?.sizeSD ?: 0
    }

    override fun isAutoPlay(): Boolean {
        // Backed by the adsEnabled preference.
        return PreferencesManager.instance.adsEnabled
    }

    override fun setAutoPlay(enabled: Boolean) {
        PreferencesManager.instance.adsEnabled = enabled
    }

    // Ads are available only if the current country has an entry in the platform's frequency map.
    override fun isFirstRun(): Boolean {
        val config = getAppConfig()
        // TV builds read the TV frequency map and other builds read the mobile one; the same
        // choice is made in getFontSize.
        val frequencyByCountry = if (LooLooApplication.isTv()) {
            config?.adsConfig?.tvFrequency
        } else {
            config?.adsConfig?.mobileFrequency
        }

        return frequencyByCountry?.get(PreferencesManager.instance.countryCode) != null
    }

    override fun isNotificationsEnabled(): Boolean {
        // True only when the config exists and its adsConfig.timeBased is true.
        return getAppConfig()?.adsConfig?.timeBased == true
    }

    override fun getFontSize(): Int {
        val config = getAppConfig()
        val frequencyByCountry = if (LooLooApplication.isTv()) {
            config?.adsConfig?.tvFrequency
        } else {
            config?.adsConfig?.mobileFrequency
        }


        // Falls back from the country's entry to defaultFrequency and then to 1; for example, a
        // country with no entry and defaultFrequency 3 gives 3, and a missing config gives 1.
        return frequencyByCountry?.get(PreferencesManager.instance.countryCode)
            ?: config?.adsConfig?.defaultFrequency
            ?: 1
    }

    override fun getVideoCount(): Int {
        // The stored Long is narrowed with toInt, so values outside the Int range wrap.
        return PreferencesManager.instance.playedVideoCount.toInt()
    }

    override fun setVideoCount(count: Int) {
        PreferencesManager.instance.playedVideoCount = count.toLong()
    }

    override fun getLaunchCount(): Int {
        // Backed by nextAdsVideoCount, stored as a Long and narrowed to Int.
        return PreferencesManager.instance.nextAdsVideoCount.toInt()
    }

    override fun setLaunchCount(count: Int) {
        PreferencesManager.instance.nextAdsVideoCount = count.toLong()
    }

    // The time in ms at which the next ad is due (time-based ads).
    override fun getLastSyncTime(): Long {
        return PreferencesManager.instance.nextAdsTime
    }

    override fun setLastSyncTime(timestamp: Long) {
        // Stores the given timestamp as is; no clock is read here.
        PreferencesManager.instance.nextAdsTime = timestamp
    }

}
