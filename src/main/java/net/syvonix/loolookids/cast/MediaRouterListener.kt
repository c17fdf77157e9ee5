/*
 * Watches the media router for routes that play remotely and tells a listener whether any exist.
 * startListener registers one callback with a selector for live video, remote playback and live
 * audio, then reports the current state at once. Each added or removed route makes the callback
 * report again. stopListener removes that same callback, so it should follow startListener once
 * the result is no longer wanted.
 */
package net.syvonix.loolookids.cast

import android.content.Context
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter

class MediaRouterListener(context: Context, private val listener: CastDeviceAvailableListener) {

    interface CastDeviceAvailableListener {
        fun castDevicesAvailables(available: Boolean)
    }

    private val mRouter: MediaRouter = MediaRouter.getInstance(context)
    private val selector: MediaRouteSelector = MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO).build()
    private val callback: MediaRouter.Callback = object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
            super.onRouteAdded(router, route)
            updateStatus()
        }

        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
            super.onRouteRemoved(router, route)
            updateStatus()
        }
    }

    fun startListener() {
        // With unfiltered events, add and remove callbacks may also fire for routes outside the
        // selector. updateStatus rechecks every route either way.
        mRouter.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN or MediaRouter.CALLBACK_FLAG_UNFILTERED_EVENTS)
        // Reports immediately so the listener learns the state without waiting for a route change.
        updateStatus()
    }

    fun stopListener() {
        mRouter.removeCallback(callback)
    }

    // Devices are available when any route plays remotely
    private fun updateStatus() {
        // The listener is called on every route change, even when the result has not changed.
        listener.castDevicesAvailables(mRouter.routes.any { item -> item.playbackType == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE })
    }
}
