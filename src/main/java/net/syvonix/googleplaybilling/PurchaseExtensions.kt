/*
 * Maps billing-library purchases into the shared PurchaseDetail model. A live Purchase keeps its
 * order id and time, with status 0 when purchased and 1 otherwise. History records always get
 * status 2 and no order id.
 */
package net.syvonix.googleplaybilling

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord

import net.syvonix.sharedbilling.model.PurchaseDetail

fun Purchase.toPurchaseDetail(): PurchaseDetail {
    return PurchaseDetail(
        orderId = orderId,
        purchaseDate = purchaseTime,
        status = if (purchaseState == Purchase.PurchaseState.PURCHASED) 0 else 1
    )
}

fun PurchaseHistoryRecord.toPurchaseDetail(): PurchaseDetail {
    return PurchaseDetail(
        orderId = "",
        purchaseDate = purchaseTime,
        status = 2
    )
}
