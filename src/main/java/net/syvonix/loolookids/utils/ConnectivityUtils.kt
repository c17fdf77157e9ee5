/*
 * Sets up a process-wide connectivity listener that calls onStart on the videos repository. On API
 * 23 and above, it registers a network callback with ConnectivityManager. Below that, it registers
 * ConnectivityChangeReceiver for the older connectivity broadcast. The two paths differ: the
 * receiver checks for Wi-Fi and the muted state first, while the callback restarts on any
 * capability change.
 */
package net.syvonix.loolookids.utils

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import net.syvonix.loolookids.ServiceLocator

object ConnectivityUtils {

    /**
     * Each call registers a new listener, so calling it more than once gives duplicate onStart
     * calls.
     */
    fun initConnectivityListener(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            createChangeConnectivityMonitor(context)
        } else {
            val filter = IntentFilter()
            @Suppress("DEPRECATION")
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(ConnectivityChangeReceiver(), filter)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun createChangeConnectivityMonitor(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // An unmodified builder, so the request uses the default network requirements rather than
        // asking for a specific transport.
        val builder: NetworkRequest.Builder = NetworkRequest.Builder()
        connectivityManager.registerNetworkCallback(
            builder.build(),
            object : ConnectivityManager.NetworkCallback() {

                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    // Runs on every capability change of any matching network, with no Wi-Fi or
                    // muted check.
                    ServiceLocator.createRepository(context).onStart()
                }
            })
    }

}
