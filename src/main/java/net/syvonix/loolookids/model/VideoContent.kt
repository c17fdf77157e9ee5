/*
 * Groups a video's playable sources with its duration, and is Serializable for parceling.
 */
package net.syvonix.loolookids.model

import java.io.Serializable

data class VideoContent(
        val videos: List<VideoContentSource>,
        val duration: Int
) : Serializable
