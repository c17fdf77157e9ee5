/*
 * Holds the feed payload: the list of `Video` entries and an optional language.
 */
package net.syvonix.loolookids.model

import java.io.Serializable

data class VideosFeedApiModel(
        var shortFormVideos: List<Video>,
        val language: String?
) : Serializable
