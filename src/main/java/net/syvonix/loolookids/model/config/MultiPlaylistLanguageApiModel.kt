/*
 * Holds one language entry from a config response, with its code, flags and the list of playlists
 * offered under it.
 */
package net.syvonix.loolookids.model.config

data class MultiPlaylistLanguageApiModel(
    val code: String,
    val default: Boolean,
    val flag: String,
    val id: String,
    val name: String,
    val playlists: List<Playlist>
)
