/*
 * Handles the result of one purchase query: it stores loaded purchases through PurchaseManager and
 * disconnects its client on both success and failure.
 */
package net.syvonix.loolookids;

import java.util.List;

import billing.BillingClientApi;
import billing.PurchaseCallback;

import app.repository.PurchaseManager;

import net.syvonix.sharedbilling.model.PurchaseDetail;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseCallbackImpl implements PurchaseCallback {
    final BillingClientApi billingClient;

    PurchaseCallbackImpl(BillingClientApi billingClient) {
        this.billingClient = billingClient;
    }

    @Override
    public void onPurchasesLoaded(List<PurchaseDetail> purchases) {
        // A null list throws here, before anything is saved, and the client is then not
        // disconnected.
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        PurchaseManager.INSTANCE.savePurchases(purchases);
        // The client is disconnected only after the purchases are saved.
        billingClient.disconnect();
    }

    @Override
    public void onFailed() {
        billingClient.disconnect();
    }
}
