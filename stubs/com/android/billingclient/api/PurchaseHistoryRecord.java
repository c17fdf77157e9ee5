// Stand-in for the Play Billing library (com.android.billingclient:billing): the Play Store billing service
// can't run here. See BillingClient.
// The stand-in reports no history, so none is made outside tests.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryRecord {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    /** The signed data: checked against getSignature(). */
    public String getOriginalJson() {
        return originalJson;
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public String getSignature() {
        return signature;
    }
}
