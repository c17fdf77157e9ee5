// Stand-in for the Play Billing library (com.android.billingclient:billing): the Play Store billing service
// can't run here. See BillingClient.
package com.android.billingclient.api;

public final class InAppMessageResult {
    private final int responseCode;

    InAppMessageResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** 0: no action needed; 1: the subscription status was updated. */
    public int getResponseCode() {
        return responseCode;
    }
}
