/*
 * Wraps the Play Billing client to fetch subscription SKU details, launch subscription purchases
 * and list owned subscriptions, reporting each outcome through the shared billing listener
 * interfaces. Each query and purchase request goes through runIfConnected, which either runs the
 * work at once or opens a connection first and runs it when setup succeeds. Details fetched by
 * queryAvailableSubscriptions are kept in availableSubscriptions, so purchaseSubscription can only
 * buy a SKU returned by an earlier successful query. Purchase listeners are queued when a flow
 * launches, and onPurchasesUpdated notifies and clears them. Purchases pass a BillingSecurity
 * check before they are acknowledged or reported.
 */
package net.syvonix.googleplaybilling

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import net.syvonix.sharedbilling.BillingDataSource
import net.syvonix.sharedbilling.PurchaseStatusListener
import net.syvonix.sharedbilling.QueryPurchasesListener
import net.syvonix.sharedbilling.QuerySubscriptionsListener

/**
 * The context is also passed to BillingSecurity for validation, and a purchase can only be
 * launched when it is an Activity.
 */
class BillingRepository(private val activity: Context) : BillingDataSource, PurchasesUpdatedListener {

    /**
     * Set true only after a successful setup, and reset on failed setup, disconnect and
     * endConnection; runIfConnected decides from this flag alone.
     */
    private var connectedToService = false

    /**
     * Instantiating a new client.
     */
    private val client = BillingClient.newBuilder(activity)
            .setListener(this)
            .enablePendingPurchases()
            .build()

    /**
     * Empty until a subscription query succeeds, and replaced wholesale by each later successful
     * query.
     */
    private var availableSubscriptions = listOf<SkuDetails>()
    /**
     * Every listener queued here gets the same result from the next onPurchasesUpdated call, which
     * then empties the list.
     */
    private val purchasesListeners = mutableListOf<PurchaseStatusListener>()

    override fun queryAvailableSubscriptions(
            yearSku: String,
            monthSku: String,
            listener: QuerySubscriptionsListener,
    ) {
        runIfConnected(
                { getAvailableSubscriptions(yearSku, monthSku, listener) },
                object : ConnectionErrorListener {
                    override fun onConnectionError() {
                        listener.onQuerySubscriptionsError()
                    }
                })
    }

    private fun getAvailableSubscriptions(
            yearSku: String,
            monthSku: String,
            listener: QuerySubscriptionsListener,
    ) {
        // When the device reports no subscription support, the error is reported without sending
        // any query.
        if (areSubscriptionsSupported()) {
            val params = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.SUBS)
                    .setSkusList(listOf(yearSku, monthSku))
                    .build()

            client.querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
                if (isOK(responseCode)) {
                    // A null details list becomes empty, so success is still reported, with no
                    // entries.
                    availableSubscriptions = skuDetailsList ?: listOf()
                    listener.onQuerySubscriptionsSuccess(availableSubscriptions
                            .map { it.toSubscriptionDetail() })
                } else {
                    listener.onQuerySubscriptionsError()
                }
            }
        } else {
            listener.onQuerySubscriptionsError()
        }
    }

    override fun purchaseSubscription(sku: String, listener: PurchaseStatusListener) {

        // Matches only SKUs cached by the last successful query; before any query this is always
        // null.
        val skuToBuy = availableSubscriptions.firstOrNull { it.sku == sku }

        if (skuToBuy == null) {
            listener.onPurchaseError()
        } else {
            runIfConnected(
                    {
                        // Registered before the flow launches so that the asynchronous
                        // onPurchasesUpdated callback can reach it.
                        purchasesListeners.add(listener)

                        val params = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuToBuy)
                                .build()
                        // launchBillingFlow needs an Activity; a plain Context can't host the
                        // purchase screen.
                        if (activity is Activity) {
                            client.launchBillingFlow(activity, params)
                        } else {
                            listener.onPurchaseError()
                        }
                    },
                    object : ConnectionErrorListener {
                        override fun onConnectionError() {
                            listener.onPurchaseError()
                        }
                    })
        }
    }

    override fun queryPurchases(listener: QueryPurchasesListener) {
        runIfConnected(
                { getPurchases(listener) },
                object : ConnectionErrorListener {
                    override fun onConnectionError() {
                        listener.onQueryPurchasesError()
                    }
                })
    }

    private fun getPurchases(listener: QueryPurchasesListener) {
        if (areSubscriptionsSupported()) {

            // Readiness is only logged; the query below runs either way.
            if (!client.isReady)
                Log.e("Billing", "queryPurchases: BillingClient is not ready")
            else Log.e("Billing", "queryPurchases: BillingClient ready")

            // A synchronous query for current subscription purchases, read immediately on this
            // thread.
            val purchasesResult = client.queryPurchases(BillingClient.SkuType.SUBS)
            Log.e("Billing", "queryPurchases: " + purchasesResult.billingResult?.debugMessage)

            if (isOK(purchasesResult.billingResult)) {
                // Valid purchases are acknowledged, then converted; the list is mutable so the
                // history callback can append to it.
                val purchases = (purchasesResult.purchasesList?.let {
                    val validPurchases = it.filter { purchase ->
                        BillingSecurity.isValidPurchase(purchase, activity)
                    }
                    acknowledgePurchase(validPurchases)
                    validPurchases.map { it.toPurchaseDetail() }
                } ?: listOf()).toMutableList()

                // History is fetched after the current purchases, and its results are added to the
                // same list before the listener is called.
                client.queryPurchaseHistoryAsync("subs",
                        object : PurchaseHistoryResponseListener {
                            override fun onPurchaseHistoryResponse(
                                    responseCode: BillingResult,
                                    purchaseHistory: MutableList<PurchaseHistoryRecord>?,
                            ) {
                                // If the history query fails or returns null, success is still
                                // reported with the current purchases only.
                                if (isOK(responseCode) && purchaseHistory != null) {
                                    purchaseHistory.filter { record -> BillingSecurity.isValidPurchase(record, activity) }
                                            .map {
                                                record -> record.toPurchaseDetail()
                                            }
                                            .forEach { detail ->
                                                purchases.add(detail)
                                            }
                                }

                                listener.onQueryPurchasesSuccess(purchases)
                            }
                        })
            } else {
                listener.onQueryPurchasesError()
            }
        } else {
            listener.onQueryPurchasesError()
        }
    }

    /**
     * Retries at most once. For example, a failed first setup with retry true starts a second
     * attempt with retry false, and if that fails too, onConnectionError is called. An exception
     * thrown by startConnection is only printed, and neither callback runs.
     */
    private fun connectToBillingService(
            executeOnConnected: () -> Unit,
            connectionListener: ConnectionErrorListener,
            retry: Boolean = true,
    ) {
        try {
            // start connection
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (isOK(billingResult)) {
                        connectedToService = true
                        executeOnConnected.invoke()
                    } else {
                        connectedToService = false
                        if (retry) {
                            connectToBillingService(executeOnConnected, connectionListener, false)
                        } else {
                            connectionListener.onConnectionError()
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {
                    connectedToService = false
                    // Reconnect once before reporting the error.
                    if (retry) {
                        connectToBillingService(executeOnConnected, connectionListener, false)
                    } else {
                        connectionListener.onConnectionError()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun runIfConnected(
            executeOnConnected: () -> Unit,
            connectionListener: ConnectionErrorListener,
    ) {
        // No readiness check is made here, so work runs straight away whenever the flag is set.
        if (connectedToService) {
            executeOnConnected.invoke()
        } else {
            connectToBillingService(executeOnConnected, connectionListener, true)
        }
    }

    /**
     * A failed or unsupported feature check returns false, which every caller turns into its own
     * error callback.
     */
    private fun areSubscriptionsSupported(): Boolean {
        val billingClient = client
        val billingResult =
                billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        return isOK(billingResult)
    }

    /**
     * Called by the client with the result of a launched billing flow. For example, an OK result
     * whose purchases all fail validation leaves validPurchases empty, so each queued listener
     * gets onPurchaseError.
     */
    override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: MutableList<Purchase>?,
    ) {
        if (isOK(billingResult)) {
            val validPurchases = purchases?.let {
                val purchaseList = it.filter { purchase ->
                    BillingSecurity.isValidPurchase(purchase, activity)
                }
                acknowledgePurchase(purchaseList)
                purchaseList.map { purchase -> purchase.toPurchaseDetail() }
            }.orEmpty()

            if (validPurchases.isEmpty()) {
                purchasesListeners.forEach { listener -> listener.onPurchaseError() }
            } else {
                purchasesListeners.forEach { listener -> listener.onPurchaseSuccess(validPurchases) }
            }

        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) { // Handle an error caused by a user cancelling the purchase flow.
            purchasesListeners.forEach { listener -> listener.onPurchaseCancelledByUser() }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) { // Handle an item that is already owned.
            purchasesListeners.forEach { listener -> listener.onItemAlreadyOwned() }
        } else { // Handle any other error codes.
            purchasesListeners.forEach { listener -> listener.onPurchaseError() }
        }

        // Cleared after every outcome, so each listener hears about one flow result only.
        purchasesListeners.clear()
    }

    /**
     * An exception from endConnection is printed, and the flag is still reset so the next request
     * reconnects.
     */
    override fun endConnection() {
        try {
            client.endConnection()
        } catch (e: Exception) {
            e.printStackTrace();
        }
        connectedToService = false
    }

    /**
     * A null result counts as not OK.
     */
    private fun isOK(billingResult: BillingResult?): Boolean {
        return billingResult?.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Only purchases in PURCHASED state that are not yet acknowledged are sent; pending ones are
     * skipped. The acknowledgement result is only logged and does not change what callers are
     * told.
     */
    private fun acknowledgePurchase(purchases: List<Purchase>) {
        for (purchase in purchases) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                    client.acknowledgePurchase(acknowledgePurchaseParams.build()) { billingResult ->
                        Log.e("Billing", "acknowledge " + billingResult.debugMessage)
                    }
                }
            }
        }
    }

    /**
     * Lets each caller of runIfConnected map a connection failure onto its own listener's error
     * callback.
     */
    interface ConnectionErrorListener {
        fun onConnectionError()
    }
}
