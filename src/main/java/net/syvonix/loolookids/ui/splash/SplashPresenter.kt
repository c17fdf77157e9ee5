/*
 * Decides where the app goes after the splash screen by joining three asynchronous inputs: the
 * billing purchase query, a background config refresh and a maximum-time timer. The query counts
 * down a one-shot latch that both the config path and the timeout path wait on, so neither reads
 * repository state before the purchase query reports back. Whichever path reaches consumeSplash
 * first leads to error, language selection or home, and the other is dropped. Results reach the
 * screen through SplashViewModel's LiveData.
 */
package net.syvonix.loolookids.ui.splash

import java.util.concurrent.CountDownLatch
import net.syvonix.loolookids.data.BACKGROUND
import net.syvonix.loolookids.data.BillingState
import net.syvonix.loolookids.data.VideosDataSource
import net.syvonix.loolookids.model.LanguageModel
import net.syvonix.loolookids.model.RequestState
import net.syvonix.loolookids.ui.NavigatorContract
import net.syvonix.sharedbilling.BillingDataSource
import net.syvonix.sharedbilling.QueryPurchasesListener
import net.syvonix.sharedbilling.model.PurchaseDetail

class SplashPresenter(
    private val repository: VideosDataSource,
    private val billing: BillingDataSource,
    private val navigator: NavigatorContract,
    private val viewModel: SplashViewModel
) : SplashContract.Presenter {
    var splashConsumed: Boolean = false
    /**
     * The count is one, so a single countDown from either query callback releases every waiter,
     * and any later await returns at once.
     */
    var latch = CountDownLatch(1)

    override fun checkSubscriptionStatus() {
        billing.queryPurchases(object : QueryPurchasesListener {
            override fun onQueryPurchasesError() {
                // On failure the purchases are reset to empty and the repository's subscription
                // status is not set, but the latch is still released so waiters proceed.
                BillingState.updateCurrentPurchases(listOf())

                latch.countDown()
            }

            override fun onQueryPurchasesSuccess(purchases: List<PurchaseDetail>) {
                BillingState.updateCurrentPurchases(purchases)
                repository.initSubscriptionStatus(BillingState.subscriptionStatus.status)

                latch.countDown()
            }
        })
    }

    override fun refreshConfig() {
        // Runs on BACKGROUND because refreshing the feeds and waiting on the latch both block;
        // results leave this thread only through postValue.
        BACKGROUND.submit(Runnable {
            repository.initConfigFeed()
            repository.refreshConfigFeed()
            onConfigFeedReady()
        })
    }

    private fun onConfigFeedReady() {
        try {
            latch.await()
        } catch (e: Exception) {
        }

        if (repository.configFeed == null) {
            consumeSplash(::onError, null)
        } else {
            val selectedLanguage = repository.selectedLanguage
            if (selectedLanguage == null) {
                consumeSplash(::onLanguageSelectionNeeded, null)
            } else {
                viewModel.languageSelected.postValue(selectedLanguage)

                repository.initVideosFeed()
                // This path refreshes the videos feed for the language before checking it, while
                // the timeout path below only initialises the feed and uses whatever it already
                // holds.
                repository.refreshVideosFeed(selectedLanguage)
                consumeSplash(::onVideosFeedReady, selectedLanguage)
            }
        }
    }

    override fun onSplashTimeConsumed() {
        consumeSplash(::onMaxSplashTime, null)
    }

    // Only the first caller (config ready or max splash time) gets to run its action
    @Synchronized
    private fun <T> consumeSplash(action: (T) -> Unit, param: T) {
        // The action runs while the lock is held, so a second caller blocks until the first action
        // returns, then finds the flag set and skips.
        if (!splashConsumed) {
            splashConsumed = true
            action(param)
        }
    }

    /**
     * The unused parameter lets this be passed to consumeSplash as a one-argument action with
     * null.
     */
    private fun onError(param: Any? = null) {
        viewModel.requestState.postValue(RequestState.ERROR)
    }

    private fun onVideosFeedReady(selectedLanguage: LanguageModel) {
        if (repository.videosFeed == null) {
            onError()
        } else {
            repository.startDownloadService()
            repository.startCleanupService()

            navigator.navigateToHome()

            viewModel.requestState.postValue(RequestState.COMPLETED)
        }
    }

    private fun onLanguageSelectionNeeded(param: Any? = null) {
        navigator.navigateToLanguage(SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE)
        viewModel.requestState.postValue(RequestState.NEED_LANGUAGE_SELECTION)
    }

    private fun onMaxSplashTime(param: Any? = null) {
        try {
            latch.await()
        } catch (e: Exception) {
        }

        if (repository.configFeed == null) {
            onError()
        } else {
            val selectedLanguage = repository.selectedLanguage
            if (selectedLanguage == null) {
                onLanguageSelectionNeeded()
            } else {
                repository.initVideosFeed()
                onVideosFeedReady(selectedLanguage)
            }
        }
    }

    override fun onLanguageSelectionResult(success: Boolean) {
        if (success) {
            navigator.navigateToHome()
            viewModel.requestState.postValue(RequestState.COMPLETED)
        } else {
            viewModel.requestState.postValue(RequestState.ERROR)
        }
    }

    override fun onDestroy() {
        billing.endConnection()
    }
}
