package net.syvonix.loolookids.data.local

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.StatFs
import android.util.Log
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
import net.syvonix.loolookids.data.LocalVideosDataSource
import net.syvonix.loolookids.model.ConfigModel
import net.syvonix.loolookids.model.DiskSpace
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideosFeed

class LocalRepository(private val context: Context) : LocalVideosDataSource {

    companion object {
        /**
         * %s takes the language code, e.g. "en" gives base_feed_en.json.
         */
        private const val BASE_FEED_FILE = "base_feed_%s.json"
        private const val BASE_CONFIG_FILE = "base_config.json"

        /**
         * 1000 * 60 * 60 * 12 = 43,200,000 ms. This is computed in Int, which it fits, before
         * widening to Long.
         */
        private const val H12: Long = 1000 * 60 * 60 * 12 // 12 hours
    }

    override fun initConfigFeed() {
        // The config is seeded from assets only when none is stored, so a saved config is never
        // overwritten.
        if (getConfigFeed() == null) {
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
                    ConfigModel::class.java
                )

                // Gson returns null for empty input, and then nothing is saved.
                model?.let {
                    saveConfigFeed(it)
                }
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
        }
    }

    override fun getConfigFeed(): ConfigModel? {
        return PreferencesManager.instance.config
    }

    override fun saveConfigFeed(feed: ConfigModel) {
        PreferencesManager.instance.config = feed
    }

    override fun getSelectedLanguage(): String? {
        return PreferencesManager.instance.selectedLanguage
    }

    override fun setSelectedLanguage(language: String?) {
        PreferencesManager.instance.selectedLanguage = language
    }

    override fun initVideosFeed() {
        if (getVideosFeed() == null) {
            val language = getSelectedLanguage()
            // A null language is formatted into the asset name as an empty code. If that asset is
            // missing, the IOException is recorded, null is returned and nothing is saved.
            getAssetsVideosFeed(language ?: "")?.let {
                saveFeed(it)
            }
        }
    }

    override fun getAssetsVideosFeed(languageCode: String): VideosFeed? {
        var feed: VideosFeed? = null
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
                VideosFeed::class.java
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

    override fun getVideosFeed(): VideosFeed? {
        val feed = PreferencesManager.instance.feed

        // A stored feed counts only while its language matches the selected one. After a language
        // change this returns null, so initVideosFeed reloads the bundled feed for the new
        // language.
        if (feed == null || feed.language != getSelectedLanguage()) {
            return null
        }

        return feed
    }

    override fun saveFeed(feed: VideosFeed) {
        PreferencesManager.instance.feed = feed
    }

    override fun isVideoCached(video: Video): Boolean {
        val files = FileUtils.getSearchCacheVideoFilesForKey(context, video.videoKey)
        return files.any { it.exists() }
    }

    override fun getCachedVideoPath(video: Video): String? {
        // Returns the first candidate that exists, so the order of the FileUtils list decides
        // which copy wins.
        return FileUtils.getSearchCacheVideoFilesForKey(context, video.videoKey).firstOrNull { it.exists() }?.absolutePath
    }

    override fun isThumbnailCached(video: Video): Boolean {
        val files = FileUtils.getSearchCacheImageFileForKey(context, video.thumbnailKey)
        return files.any { it.exists() }
    }

    override fun getCachedThumbnailPath(video: Video): String? {
        return FileUtils.getSearchCacheImageFileForKey(context, video.thumbnailKey).firstOrNull { it.exists() }
            ?.let { "file://" + it.absolutePath }
    }

    override fun generateThumbnail(video: Video) {
        // Without a cached video there is nothing to read a frame from, so the method does
        // nothing.
        val file = FileUtils.getSearchCacheVideoFilesForKey(context, video.videoKey).firstOrNull { it.exists() } ?: return
        try {
            val media = MediaMetadataRetriever()
            media.setDataSource(file.absolutePath)
            // Asks for the sync frame closest to time 0.
            val thumb = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            thumb?.let {
                FileUtils.writeBitmapToFile(thumb, FileUtils.getCacheImageFileForKey(context, video.thumbnailKey))
                Log.e("LocalRepository", "${video.videoKey} thumbnail generated")
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun removeVideoFromCache(video: Video): Boolean {
        try {
            // Returns true even when no cached file existed. It returns false only if an exception
            // is thrown.
            getCachedVideoPath(video)?.let { File(it) }?.takeIf { it.exists() }?.delete()
            return true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return false
    }

    override fun clearCache() {
        FileUtils.getSearchCacheDirs(context).forEach {
            // Files are deleted first because File.delete fails on a non-empty directory. Only one
            // level is emptied, so a nested subdirectory with contents keeps its parent.
            it.listFiles()?.forEach { it.delete() }
            it.delete()
        }
    }

    override fun startCleanupService() {
        try {
            val intent = Intent(context, CacheCleanupService::class.java)
            // Any failure to start the service is swallowed, e.g. a refused background start.
            context.startService(intent)
        } catch (ignored: Exception) {
        }
    }

    override fun isCacheEmtpy(): Boolean {
        return !FileUtils.getSearchCacheDirs(context).any {
            // listFiles returns null for a non-directory or on I/O error, and that case counts as
            // empty.
            it.exists() && it.listFiles()?.isNotEmpty() ?: false
        }
    }

    override fun isAutoDownloadEnabled(): Boolean {
        return PreferencesManager.instance.autoDownload
    }

    override fun isAutoLockEnabled(): Boolean {
        return PreferencesManager.instance.lock
    }

    override fun isAutoPlayEnabled(): Boolean {
        return PreferencesManager.instance.autoplay
    }

    override fun isRandomizeEnabled(): Boolean {
        return PreferencesManager.instance.randomize
    }

    override fun setAutoDownloadEnabled(autodownload: Boolean) {
        PreferencesManager.instance.autoDownload = autodownload
    }

    override fun setAutoLockEnabled(lock: Boolean) {
        PreferencesManager.instance.lock = lock
    }

    override fun setAutoPlayEnabled(autoplay: Boolean) {
        PreferencesManager.instance.autoplay = autoplay
    }

    override fun setRandomizeEnabled(randomize: Boolean) {
        PreferencesManager.instance.randomize = randomize
    }

    override fun initSubscriptionStatus(status: Int) {
        // Only statuses 0 and 2 touch the access count. Other values leave it as it is.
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

    override fun hasValidSubscription(status: Int): Boolean {
        // Status 0 is always valid. Status 2 is valid until the access count is exceeded. Any
        // other status is invalid.
        return status == 0 || (status == 2 && !PreferencesManager.instance.isAccessCountExceeded())
    }

    override fun pendingPurchaseDialogShownToday(): Boolean {
        val pendingPurchaseDialogShownDate = PreferencesManager.instance.pendingPurchaseDialogShownDate

        // This is a rolling 12-hour window from the last showing, not a calendar day.
        return (Date().time - pendingPurchaseDialogShownDate) < H12
    }

    override fun onPendingPurchaseDialogShown() {
        PreferencesManager.instance.pendingPurchaseDialogShownDate = Date().time
    }

    override fun setReviewDialogShown() {
        PreferencesManager.instance.reviewDate = Date().time
    }

    override fun wasReviewDialogShown(): Boolean {
        return PreferencesManager.instance.reviewDate > 0
    }

    override fun checkAvailableDiskSpace(): DiskSpace {
        return DiskSpace(
            getAvailableSpaceInCacheDir(),
            getNeededSpaceInCacheDir()
        )
    }

    private fun getAvailableSpaceInCacheDir(): Long {
        val cacheDir = FileUtils.getCacheDir(context)
        val stat = StatFs(cacheDir.path)

        // Free bytes = block size × available blocks, e.g. 4096 × 1,000,000 = 4,096,000,000.
        return stat.blockSizeLong * stat.availableBlocksLong
    }

    private fun getNeededSpaceInCacheDir(): Long {
        // This sums only videos not yet cached. It is 0 when there is no feed for the selected
        // language.
        return getVideosFeed()?.shortFormVideos?.map { getNeededSpaceForVideo(it) }?.sum() ?: 0L
    }

    private fun getNeededSpaceForVideo(video: Video): Long {
        if (isVideoCached(video)) {
            return 0L
        }

        // Tablets count the HD size and others the SD size of the first rendition. A missing
        // rendition counts as 0.
        if (context.resources.getBoolean(R.bool.is_tablet)) {
            return video.content.videos.firstOrNull()?.sizeHD ?: 0
        }
        return video.content.videos.firstOrNull()?.sizeSD ?: 0
    }

    override fun areAdsEnabled(): Boolean {
        return PreferencesManager.instance.adsEnabled
    }

    override fun setAdsEnabled(enabled: Boolean) {
        PreferencesManager.instance.adsEnabled = enabled
    }

    override fun areAdsAvailable(): Boolean {
        val areAdsEnabled = areAdsEnabled()
        // The stored flag wins. Otherwise ads are available only if the current country has an
        // entry in the platform's frequency map.
        if (areAdsEnabled) {
            return true
        }

        val config = getConfigFeed()
        val frequencyByCountry = if (LooLooApplication.isTv()) {
            config?.adsConfig?.tvFrequency
        } else {
            config?.adsConfig?.mobileFrequency
        }

        return frequencyByCountry?.get(PreferencesManager.instance.countryCode) != null
    }

    override fun getAdsFrequency(): Int {
        val config = getConfigFeed()
        val frequencyByCountry = if (LooLooApplication.isTv()) {
            config?.adsConfig?.tvFrequency
        } else {
            config?.adsConfig?.mobileFrequency
        }


        // Fallback order is the country's frequency, then defaultFrequency, then 1.
        return frequencyByCountry?.get(PreferencesManager.instance.countryCode)
            ?: config?.adsConfig?.defaultFrequency
            ?: 1
    }

    override fun getAdsStartIndex(): Int {
        return 1
    }

    override fun getPlayedVideosCount(): Long {
        return PreferencesManager.instance.playedVideoCount
    }

    override fun setPlayedVideosCount(count: Long) {
        PreferencesManager.instance.playedVideoCount = count
    }

    override fun getNextAdsVideoCount(): Long {
        return PreferencesManager.instance.nextAdsVideoCount
    }

    override fun setNextAdsVideoCount(count: Long) {
        PreferencesManager.instance.nextAdsVideoCount = count
    }

}
