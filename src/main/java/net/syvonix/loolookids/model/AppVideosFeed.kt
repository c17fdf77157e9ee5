/*
 * Holds one language's playlist feeds; empty when no playlist feeds exist.
 */
package net.syvonix.loolookids.model

data class AppVideosFeed(
  val language: String,
  val feeds: List<AppPlaylistFeed>,
) {
  fun isEmpty() = feeds.isEmpty()
}
