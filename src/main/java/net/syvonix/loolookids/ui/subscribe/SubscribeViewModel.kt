package net.syvonix.loolookids.ui.subscribe

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.syvonix.loolookids.model.MonetizationType

/**
 * What the subscribe screens show, shared by SubscribeActivity and, on TV, by SubscribeTVActivity's
 * fragment. The TV reads the same values under its own names (viewEvents, freeWithAdsFlag, ...).
 */
class SubscribeViewModel : ViewModel() {
    enum class SubscriptionPlan { Month, Year, Ads }

    /** What became of a purchase or restore; PURCHASE_CANCELLED only ends the loading. */
    enum class SubscribeState { ERROR, NO_SUBSCRIPTIONS, SUBSCRIPTION_RESTORED, PURCHASE_CANCELLED }

    val status = MutableLiveData<SubscribeState?>()
    /** Whether the free-with-ads option is offered. */
    val adsEnabled = MutableLiveData<Boolean>()
    val trialAvailable = MutableLiveData<Boolean>()
    val monetization = MutableLiveData<MonetizationType>()
    val selectedPlan = MutableLiveData<SubscriptionPlan>()

    fun viewEvents() = status

    fun freeWithAdsFlag() = adsEnabled

    fun trialFlag() = trialAvailable

    fun monetizationEvents() = monetization
}
