/*
 * Describes one playlist: its feeds for mobile and TV, its CDN, and optional ad, icon and tracking
 * data.
 */
package net.syvonix.loolookids.model.config

import java.io.Serializable

/**
 * Java serialization of a Playlist fails at runtime unless every non-null nested type here, such
 * as the CDN and ad models, is Serializable too.
 */
data class Playlist(
    val adsPlacement: AdsPlacementModel?,
    val cdn: CdnModel,
    val feedMobile: String,
    val feedTV: String,
    val id: String,
    val adsVastTags: AdsVastTags?,
    val icon: String?,
    val title: String,
    val show: String?,
    val trackingName: String?,
    val provider: String?
) : Serializable {
    companion object {
        /**
         * A reserved id string for the downloads playlist, so callers compare against one shared
         * value.
         */
        const val DOWNLOADS_PLAYLIST_ID = "-1"
    }
}
