/*
 * Pairs a configured playlist with the video feed fetched for it.
 */
package net.syvonix.loolookids.model

import net.syvonix.loolookids.model.config.Playlist

data class AppPlaylistFeed(
  val playlist: Playlist,
  val feed: VideosFeedApiModel
)
