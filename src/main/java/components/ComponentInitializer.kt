package components

import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import net.syvonix.loolookids.ads.AdsManager
import util.ConnectivityReceiver

/**
 * Phone-only components: the connectivity listener that restarts downloads when the network
 * comes back, and the ads SDK for the free-with-ads mode.
 */
object ComponentInitializer {
    fun init(application: Application) {
        @Suppress("DEPRECATION")
        application.registerReceiver(ConnectivityReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        AdsManager.initAdsSDK(application)
    }
}
