// Stand-in for the Play Billing library's BillingClient (com.android.billingclient:billing): the Play Store
// billing service can't run here. This client connects at once, answers product details for the asked
// subscription ids from the catalogue file billing-catalogue.json (stubs/, on the class path), reports no
// purchases and no purchase history, and ends every purchase flow as cancelled by the user: it answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingClient {
    // Response codes as Play Billing numbers them
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int ITEM_NOT_OWNED = 8;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here, so build accepts a client without it; the library's build throws unless
         * pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Connects at once, calling back on the calling thread; the library binds to the Play
        // Store service first.
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return disconnected();
        return new BillingResult("subscriptions".equals(feature) ? OK : FEATURE_NOT_SUPPORTED, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onProductDetailsResponse(disconnected(), Collections.emptyList());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        try {
            // Details come from the catalogue, not from Play: an entry matches on productId and
            // productType, taken as subs when absent; an unreadable catalogue answers 6, the
            // library's ERROR code.
            JSONArray products = readCatalogue().getJSONArray("products");
            for (QueryProductDetailsParams.Product asked : params.products) {
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (product.getString("productId").equals(asked.productId)
                            && product.optString("productType", "subs").equals(asked.productType)) {
                        found.add(new ProductDetails(product));
                    }
                }
            }
        } catch (Exception e) {
            responseListener.onProductDetailsResponse(new BillingResult(6, "catalogue: " + e), Collections.emptyList());
            return;
        }
        responseListener.onProductDetailsResponse(new BillingResult(OK, ""), found);
    }

    /** Nobody has bought anything here. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(ready ? new BillingResult(OK, "") : disconnected(), Collections.emptyList());
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener responseListener) {
        responseListener.onPurchaseHistoryResponse(ready ? new BillingResult(OK, "") : disconnected(), Collections.emptyList());
    }

    /** The flow opens and the user backs out of it: no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        // The listener runs before this method returns, with null purchases; with the library it
        // runs later, after the user leaves the flow.
        listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "The user cancelled the purchase flow."), null);
        return new BillingResult(OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(ready ? new BillingResult(ITEM_NOT_OWNED, "No purchase with token " + params.purchaseToken) : disconnected());
    }

    /** With no subscription there is nothing to tell the user: no action needed. */
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener responseListener) {
        if (!ready) return disconnected();
        responseListener.onInAppMessageResponse(new InAppMessageResult(0));
        return new BillingResult(OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    private static JSONObject readCatalogue() throws Exception {
        try (InputStream in = BillingClient.class.getClassLoader().getResourceAsStream("billing-catalogue.json")) {
            if (in == null) throw new IllegalStateException("billing-catalogue.json is not on the class path");
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
