// Stand-in for the Play Billing library (com.android.billingclient:billing): the Play Store billing service
// can't run here. See BillingClient.
// The stand-in reports no purchases, so none is made outside tests.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId", null);
    }

    /** The signed data: checked against getSignature(). */
    public String getOriginalJson() {
        return originalJson;
    }

    /** 0 = unspecified, 1 = purchased, 2 = pending. */
    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    /** The values of getPurchaseState(). */
    public @interface PurchaseState {
        int PURCHASED = 1;
    }
}
