/*
 * Lets the ad SDK setup be called through an interface.
 */
package net.syvonix.loolookids.ads

import android.app.Application

interface AdsManagerI {
    fun initAdsSDK(application: Application)
}
