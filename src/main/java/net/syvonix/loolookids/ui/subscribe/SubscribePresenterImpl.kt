package net.syvonix.loolookids.ui.subscribe

import app.repository.PurchaseManager
import app.repository.VideoRepository
import billing.BillingClientApi
import billing.PurchaseCallback
import billing.PurchaseListener
import billing.SubscriptionCallback
import navigation.Navigator
import net.syvonix.loolookids.ui.subscribe.SubscribeViewModel.SubscribeState
import net.syvonix.loolookids.ui.subscribe.SubscribeViewModel.SubscriptionPlan
import net.syvonix.sharedbilling.model.PurchaseDetail
import net.syvonix.sharedbilling.model.SubscriptionDetail

/**
 * Loads the two plans of the current language's subscription from billing as soon as it is built,
 * offers free-with-ads where the config has ads for the user's country, and buys, restores or
 * turns on ads mode when asked. Purchases are saved through PurchaseManager, as the splash does.
 */
class SubscribePresenterImpl(
    private val view: SubscribeContract.View,
    private val repository: VideoRepository,
    private val billing: BillingClientApi,
    private val viewModel: SubscribeViewModel,
    private val navigator: Navigator
) : SubscribePresenter {
    private var monthly: SubscriptionDetail? = null
    private var annual: SubscriptionDetail? = null

    // No showLoading here: on TV the presenter is built while the host activity is still inflating
    // its layout, before its loading overlay is bound. The plans stay hidden until they are drawn.
    init {
        viewModel.adsEnabled.postValue(repository.isInBackground())
        loadSubscriptions()
    }

    private fun loadSubscriptions() {
        val ids = repository.subscriptionId
        // With a product id the plans are its base plans; without one each plan is its own product.
        val products = ids.productID?.let { listOf(it) } ?: listOf(ids.monthSubscriptionID, ids.yearSubscriptionID)
        billing.consumePurchases(products.filter { it.isNotEmpty() }, object : SubscriptionCallback {
            override fun onSubscriptionsLoaded(subscriptions: List<SubscriptionDetail>) {
                // The store lists only the offers the user may take: a trial offer, when there is one, wins.
                fun plan(id: String) = subscriptions
                    .filter { it.basePlanId == id || it.subscriptionId == id }
                    .maxByOrNull { it.trialPeriod }
                monthly = plan(ids.monthSubscriptionID)
                annual = plan(ids.yearSubscriptionID)
                view.drawMonthlySubscription(monthly)
                view.drawAnnualSubscription(annual)
                viewModel.trialAvailable.postValue(listOfNotNull(monthly, annual).any { it.trialPeriod > 0 })
                view.hideLoading()
            }

            override fun onSubscriptionsReady() {
                // Billing could not list the plans.
                viewModel.trialAvailable.postValue(false)
                viewModel.status.postValue(SubscribeState.ERROR)
            }
        })
    }

    override fun selectPlan(plan: SubscriptionPlan) {
        viewModel.selectedPlan.value = plan
    }

    override fun purchaseMonthly() = purchase(monthly)

    override fun purchaseAnnually() = purchase(annual)

    private fun purchase(subscription: SubscriptionDetail?) {
        if (subscription == null) {
            viewModel.status.postValue(SubscribeState.ERROR)
            return
        }
        view.showLoading()
        billing.acknowledgeSubscription(subscription, object : PurchaseListener {
            override fun onPurchasesUpdated(purchases: List<PurchaseDetail>) = onPurchasesLoaded(purchases)

            // Already owned: the store's purchases say what it is.
            override fun onPurchasesReady() = restorePurchases()

            // The user cancelled in the store.
            override fun onError() = viewModel.status.postValue(SubscribeState.PURCHASE_CANCELLED)

            override fun onCancelled() = viewModel.status.postValue(SubscribeState.ERROR)
        })
    }

    override fun restorePurchases() {
        view.showLoading()
        billing.queryPurchases(object : PurchaseCallback {
            override fun onPurchasesLoaded(purchases: List<PurchaseDetail>) =
                this@SubscribePresenterImpl.onPurchasesLoaded(purchases)

            override fun onFailed() = viewModel.status.postValue(SubscribeState.ERROR)
        }, true)
    }

    /** Saves the purchases; the screen closes only if they hold an active subscription. */
    private fun onPurchasesLoaded(purchases: List<PurchaseDetail>) {
        PurchaseManager.INSTANCE.savePurchases(purchases)
        repository.setPlaybackSpeed(PurchaseManager.INSTANCE.subscriptionStatus.status)
        if (repository.isNetworkAvailable) {
            viewModel.monetization.postValue(repository.monetizationType)
            viewModel.status.postValue(SubscribeState.SUBSCRIPTION_RESTORED)
        } else {
            viewModel.status.postValue(SubscribeState.NO_SUBSCRIPTIONS)
        }
    }

    /** Free with ads: ads mode on and auto-download off, as the config's auto-enable does. */
    override fun watchAd() {
        repository.setAutoDownloadEnabled(false)
        repository.setRepeat(true)
        viewModel.monetization.postValue(repository.monetizationType)
        navigator.close()
    }

    override fun dispose() = billing.disconnect()
}
