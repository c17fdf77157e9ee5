/*
 * Restarts the videos repository after a connectivity broadcast when Wi-Fi or WiMAX is connected.
 */
package net.syvonix.loolookids.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import net.syvonix.loolookids.ServiceLocator

class ConnectivityChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("ConnChangeReceiver", "ConnectivityChangeReceiver")
        // A restart happens only if a context is given, the device is on Wi-Fi or WiMAX, and the
        // repository reports isMuted.
        if (context != null && context.isConnectedToWifi()) {
            val videosRepository = ServiceLocator.createRepository(context)
            if (videosRepository.isMuted) {
                videosRepository.onStart()
            }
        }
    }
}
