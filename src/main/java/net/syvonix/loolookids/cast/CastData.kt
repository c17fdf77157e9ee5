/*
 * Bundles a Cast media queue with its current position and repeat and subscription flags.
 */
package net.syvonix.loolookids.cast

import com.google.android.gms.cast.MediaQueueItem

data class CastData(
        val mediaItems: List<MediaQueueItem>,
        val currentPosition: Int,
        val isRepeatEnabled: Boolean,
        val isSubscribed: Boolean
)
