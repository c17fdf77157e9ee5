/*
 * Stores the purchase list in the preferences manager and derives subscription state from it.
 * updateCurrentPurchases replaces the stored list with a fresh ArrayList copy of the given
 * purchases. The two getters read that list back. All three methods are synchronized on the
 * object, so a read never interleaves with a write made through them.
 */
package net.syvonix.loolookids.data

import net.syvonix.loolookids.data.local.PreferencesManager
import net.syvonix.loolookids.model.SubscriptionStatus
import net.syvonix.sharedbilling.model.PurchaseDetail
import net.syvonix.sharedbilling.model.PurchasesList

object BillingState {

    @Synchronized
    fun updateCurrentPurchases(purchases: List<PurchaseDetail>) {
        PreferencesManager.instance.purchasesList = PurchasesList(ArrayList<PurchaseDetail>().apply { addAll(purchases) })
    }

    // Status 0 wins over 2, which wins over the initial 3; the last purchase with status 1 is returned
    @Synchronized
    fun getSubscriptionStatus(): SubscriptionStatus {
        // Example: statuses [2, 1, 0] set 2, then remember the status-1 purchase, then set 0,
        // giving (0, that purchase). An empty list gives (3, null).
        var currentStatus = 3
        var currentPurchase: PurchaseDetail? = null
        PreferencesManager.instance.purchasesList.purchases.forEach { purchase ->
            when {
                // The status-3 check keeps a later 2 from overwriting an earlier 0.
                purchase.status == 2 && currentStatus == 3 -> {
                    currentStatus = 2
                }
                purchase.status == 0 -> {
                    currentStatus = 0
                }
                purchase.status == 1 -> {
                    currentPurchase = purchase
                }
                else -> {
                }
            }
        }
        return SubscriptionStatus(currentStatus, currentPurchase)
    }

    // Return the latest purchase date among purchases whose status is not 1
    @Synchronized
    fun getSubscriptionDate(): Long? {
        // Dates of zero or less never beat the starting null. The result stays null when no
        // purchase with a status other than 1 has a positive date.
        var currentDate: Long? = null
        PreferencesManager.instance.purchasesList.purchases.forEach { purchase ->
            if (purchase.status != 1  && purchase.purchaseDate > (currentDate
                            ?: 0L)) currentDate = purchase.purchaseDate
        }
        return currentDate
    }
}
