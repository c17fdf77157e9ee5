package net.syvonix.loolookids.ui.subscribe

import net.syvonix.loolookids.ui.subscribe.SubscribeViewModel.SubscriptionPlan

/**
 * The subscribe screens' actions. The phone selects a plan and then acts on it; the TV rows act at
 * once (onMonthlySelected = purchaseMonthly, onAnnualSelected = purchaseAnnually,
 * onFreeWithAdsSelected = watchAd, onRestoreSelected = restorePurchases).
 */
interface SubscribePresenter {
    fun selectPlan(plan: SubscriptionPlan)

    fun purchaseMonthly()

    fun purchaseAnnually()

    /** Takes the free-with-ads option. */
    fun watchAd()

    fun restorePurchases()

    fun onMonthlySelected() = purchaseMonthly()

    fun onAnnualSelected() = purchaseAnnually()

    fun onFreeWithAdsSelected() = watchAd()

    fun onRestoreSelected() = restorePurchases()

    fun dispose()
}
