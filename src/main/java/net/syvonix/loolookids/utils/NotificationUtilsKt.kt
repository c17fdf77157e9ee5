/*
 * Creates the app's notification channel on Android 8.0 and newer, and does nothing on older
 * versions.
 */
package net.syvonix.loolookids.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import net.syvonix.loolookids.R

fun Context.createNotificationsChannel() {
    // Notification channels only exist on API 26+
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = getString(R.string.notifications_channel_name)
        val description = getString(R.string.notifications_channel_description)

        // Low importance means the notification makes no sound, and vibration and lights are
        // turned off below.
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(getString(R.string.notifications_channel_id), name,
            importance).apply {
            this.description = description
        }
        channel.enableVibration(false)
        channel.enableLights(false)
        // Register the channel with the system
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists does not duplicate it, so calling this on
        // every start is harmless.
        notificationManager.createNotificationChannel(channel)
    }
}
