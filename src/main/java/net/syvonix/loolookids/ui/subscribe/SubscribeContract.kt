/*
 * Declares the contract for the subscription screen: the presenter starts monthly or annual
 * purchases, restores purchases, enables ads and is torn down, while the view draws plans and
 * loading state.
 */
package net.syvonix.loolookids.ui.subscribe

import net.syvonix.sharedbilling.model.SubscriptionDetail

interface SubscribeContract {

    interface View {

        fun drawMonthlySubscription(subscription: SubscriptionDetail?)

        fun drawAnnualSubscription(subscription: SubscriptionDetail?)

        fun showLoading()

        fun hideLoading()

    }

    interface Presenter {

        fun purchaseMonthlySubscription()

        fun purchaseAnnualSubscription()

        fun restorePurchases()

        fun onDestroy()

        fun enableAds()

    }

}
