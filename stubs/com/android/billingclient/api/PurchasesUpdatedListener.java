// Stand-in for the Play Billing library (com.android.billingclient:billing): the Play Store billing service
// can't run here. See BillingClient.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
