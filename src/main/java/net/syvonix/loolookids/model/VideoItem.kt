/*
 * Describes a playable video with both a remote and an optional local source, and builds the
 * media3 objects a player needs. `getMediaSource` uses `getMediaItem`, so both follow the same
 * local/remote choice and ad setup.
 */
package net.syvonix.loolookids.model

import android.net.Uri

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import java.io.Serializable
import java.util.Date

data class VideoItem(
        val id: String,
        var position: Int,
        val title: String,
        val thumbnail: String?,
        val firstFrame: String?,
        val remoteSource: String,
        val localSource: String?
) : Serializable {
    /**
     * When `local` is set, a null `localSource` becomes an empty URI. A non-null ad tag adds an
     * ads configuration whose id is the current time in milliseconds, so each call gets a fresh
     * ads id.
     */
    fun getMediaItem(local: Boolean, adTagUri: String?): MediaItem {
        val builder = MediaItem.Builder().setUri(if (local) localSource
                ?: "" else remoteSource)

        adTagUri?.let { tag ->
            builder.setAdsConfiguration(
                    MediaItem.AdsConfiguration.Builder(Uri.parse(tag))
                            .setAdsId(Date().time.toString())
                            .build())
        }

        return builder.build()
    }

    fun getMediaSource(local: Boolean, dataSourceFactory: DataSource.Factory, adTagUri: String?): MediaSource {
        val mediaItem = getMediaItem(local, adTagUri)

        // Local files are played as progressive media, and remote sources are treated as HLS
        // streams.
        return if (local) {
            ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem)
        } else {
            HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem)
        }
    }

}
