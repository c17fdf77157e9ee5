package net.syvonix.googleplaybilling

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord

import net.syvonix.sharedbilling.model.PurchaseDetail

fun Purchase.toPurchaseDetail(): PurchaseDetail {
    return PurchaseDetail(
        orderId = orderId,
        purchasedAt = purchaseTime,
        purchaseState = if (purchaseState == Purchase.PurchaseState.PURCHASED) 0 else 1
    )
}

fun PurchaseHistoryRecord.toPurchaseDetail(): PurchaseDetail {
    // History records always get state 2 and an empty order ID.
    return PurchaseDetail(
        orderId = "",
        purchasedAt = purchaseTime,
        purchaseState = 2
    )
}
