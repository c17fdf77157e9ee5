/*
 * Turns each incoming push message into a system notification that opens the splash screen when
 * tapped. The title and body come from the message's notification part, the channel id from a
 * string resource, and each notification gets its own id from the current time.
 */
package net.syvonix.loolookids.fcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Date
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ui.splash.SplashActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {

  override fun onNewToken(token: String) {
    super.onNewToken(token)
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    // A data-only message has no notification part, so title and body become empty strings and a
    // notification is still posted.
    val notificationTitle = remoteMessage.notification?.title ?: ""
    val notificationBody = remoteMessage.notification?.body ?: ""

    // Epoch milliseconds cut to Int keep only the low 32 bits, so messages a millisecond or more
    // apart normally get distinct ids and do not replace each other.
    val notificationId = Date().time.toInt()

    val channelId = getString(R.string.notifications_channel_id)
    val builder = NotificationCompat.Builder(this, channelId)
      .setSmallIcon(R.mipmap.ic_launcher_foreground)
      .setContentTitle(notificationTitle)
      .setContentText(notificationBody)
      .setAutoCancel(true) // will dismiss after touched
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
      .setStyle(NotificationCompat.BigTextStyle().bigText(notificationBody))

    // If Android < Oreo, define sound, vibration & lights here
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      builder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
    }

    // Open splash activity when user clicks on the notification
    val resultIntent = Intent(this, SplashActivity::class.java)
    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent,
    // updated in place; FLAG_IMMUTABLE is added only from API 23.
    val pending = PendingIntent.getActivity(
      this,
      0,
      resultIntent,
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      else
        PendingIntent.FLAG_UPDATE_CURRENT
    )
    builder.setContentIntent(pending)

    val notification = builder.build()

    val notificationManager =
      getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.notify(notificationId, notification)
  }
}
