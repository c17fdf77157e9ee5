/*
 * Describes one video source: a stream URL plus optional SD and HD download fields and sizes.
 */
package net.syvonix.loolookids.model

import java.io.Serializable

data class VideoContentSource(
        val url: String,
        val downloadSD: String?,
        val downloadHD: String?,
        val sizeHD: Long?,
        val sizeSD: Long?,
        val urlHD: String?,
        val urlSD: String?
) : Serializable
