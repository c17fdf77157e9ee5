/*
 * Configures the rewarded-video SDK for the process and turns its adClosed event into a pending
 * reward. initAdsSDK must run first, since it installs the listener that sets the flag.
 * RewardedAd.onResume later calls deliverPendingReward to hand that reward to a listener.
 */
package net.syvonix.loolookids.ads

import android.app.Application
import android.util.Log

import tv.superawesome.sdk.publisher.AwesomeAds
import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAVideoAd

/**
 * One reward flag for the whole process. It is set when a video ad closes and consumed by
 * deliverPendingReward.
 */
object AdsManager: AdsManagerI{
    private var rewarded = false

    override fun initAdsSDK(application: Application) {
        AwesomeAds.init(application, false)
        SAVideoAd.setConfigurationProduction()
        SAVideoAd.setOrientationLandscape()
        SAVideoAd.disableBackButton()
        SAVideoAd.disableCloseButton()
        SAVideoAd.enableCloseAtEnd()
        SAVideoAd.enableSmallClickButton()
        SAVideoAd.enableParentalGate()
        // Every other event is only logged. adClosed alone sets the flag, so the reward waits
        // until a listener asks for it.
        SAVideoAd.setListener(SAInterface { placementId, event ->
            Log.d("Awesome", event?.name ?: "Event")
            when (event) {
                SAEvent.adLoaded -> { }
                SAEvent.adEmpty -> { }
                SAEvent.adFailedToLoad -> { }
                SAEvent.adShown -> { }
                SAEvent.adFailedToShow -> { }
                SAEvent.adClicked -> { }
                SAEvent.adEnded -> { }
                SAEvent.adClosed -> { rewarded = true }
                SAEvent.adAlreadyLoaded -> { }
                else -> { }
            }
        })
    }

    @Synchronized
    fun deliverPendingReward(listener: RewardedAdListener){
        if (rewarded){
            // The flag is cleared only after onRewarded returns. If that call throws, the reward
            // stays pending for the next call.
            listener.onRewarded()
            rewarded = false
        }
    }
}
