/*
 * Declares remote-side operations: fetching the config feed and a per-language videos feed,
 * downloading a video with a token, and starting or stopping the download service.
 */
package net.syvonix.loolookids.data

import net.syvonix.loolookids.model.config.AppConfigModel as ConfigModel
import net.syvonix.loolookids.model.config.AppLanguageModel as LanguageModel
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideosFeedApiModel as VideosFeed

interface RemoteVideosDataSource {

    /**
     * May return null, while getConfigFeed must return a config.
     */
    fun getVideosFeed(languageModel: LanguageModel): VideosFeed?

    fun getConfigFeed(): ConfigModel

    fun downloadVideo(video: Video, token: String)

    fun startDownloadService()

    fun stopDownloadService()
}
