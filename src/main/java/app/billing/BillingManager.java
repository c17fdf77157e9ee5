package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import billing.BillingClientApi;
import billing.PurchaseCallback;
import billing.PurchaseListener;
import billing.SubscriptionCallback;

import net.syvonix.sharedbilling.model.PurchaseDetail;
import net.syvonix.sharedbilling.model.SubscriptionDetail;

/**
 * Connects lazily: public calls go through runWhenConnected. Purchase results from
 * onPurchasesUpdated() go to every listener registered by acknowledgeSubscription.
 */
public final class BillingManager implements BillingClientApi, PurchasesUpdatedListener {
    private boolean connected;
    private final Context context;
    private final BillingClient billingClient;
    /**
     * Replaced by each successful queryProductDetails. Until then it is empty, so
     * acknowledgeSubscription cancels every request.
     */
    private List<ProductDetails> productDetailsList;
    private final List<PurchaseListener> purchaseListeners;

    public BillingManager(Context context) {
        this.context = context;
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        productDetailsList = CollectionsKt.emptyList();
        purchaseListeners = new ArrayList<>();
    }

    private void queryProductDetails(List<String> subscriptionIds, SubscriptionCallback listener) {
        if (isSubscriptionsSupported()) {
            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
            List<QueryProductDetailsParams.Product> products = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subscriptionIds, 10));
            for (String subscriptionId : subscriptionIds) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(subscriptionId).setProductType("subs").build());
            }
            QueryProductDetailsParams queryProductDetailsParams = builder.setProductList(products).build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, details) -> {
                if (isResponseOk(billingResult)) {
                    productDetailsList = details;

                    List<SubscriptionDetail> subscriptions = new ArrayList<>();
                    // Every offer of every product becomes one entry. Products whose
                    // getSubscriptionOfferDetails() is null add none.
                    for (ProductDetails productDetails : productDetailsList) {
                        List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
                        if (offerDetails != null) {
                            for (ProductDetails.SubscriptionOfferDetails offer : offerDetails) {
                                subscriptions.add(SubscriptionMapper.toSubscriptionDetail(offer, productDetails.getProductId()));
                            }
                        }
                    }

                    listener.onSubscriptionsLoaded(CollectionsKt.filterNotNull(subscriptions));
                } else {
                    // Failure and missing subscription support both answer onSubscriptionsReady,
                    // never onSubscriptionsLoaded.
                    listener.onSubscriptionsReady();
                }
            });
        } else {
            listener.onSubscriptionsReady();
        }
    }

    private void queryPurchases(PurchaseCallback listener) {
        if (isSubscriptionsSupported()) {
            Log.e("Billing", !billingClient.isReady() ? "queryPurchases: BillingClient is not ready" : "queryPurchases: BillingClient ready");
            QueryPurchasesParams.Builder params = QueryPurchasesParams.newBuilder().setProductType("subs");

            billingClient.queryPurchasesAsync(params.build(), (result, subscriptions) -> {
                Log.e("Billing", "queryPurchases: " + result.getDebugMessage());
                if (isResponseOk(result)) {
                    List<PurchaseDetail> purchases = new ArrayList<>();
                    List<Purchase> validated = new ArrayList<>();
                    // Purchases that fail the signature check are neither acknowledged nor
                    // reported.
                    for (Object item : subscriptions) {
                        Purchase purchase = (Purchase) item;
                        if (SignatureVerifier.INSTANCE.isPurchaseValid(purchase, context)) {
                            validated.add(purchase);
                        }
                    }

                    acknowledgePurchases(validated);
                    for (Purchase purchase : validated) {
                        purchases.add(PurchaseMapper.toPurchaseDetail(purchase));
                    }

                    QueryPurchaseHistoryParams.Builder paramsHistory = QueryPurchaseHistoryParams.newBuilder().setProductType("subs");

                    // The listener fires only here, after the history query, and the history
                    // records are appended to the same purchases list. A failed history query
                    // still delivers the active purchases.
                    billingClient.queryPurchaseHistoryAsync(paramsHistory.build(), (responseCode, subscriptionHistory) -> {
                        if (isResponseOk(responseCode) && subscriptionHistory != null) {
                            for (Object historyItem : subscriptionHistory) {
                                PurchaseHistoryRecord record = (PurchaseHistoryRecord) historyItem;
                                if (SignatureVerifier.INSTANCE.isHistoryRecordValid(record, context)) {
                                    purchases.add(PurchaseMapper.toHistoryDetail(record));
                                }
                            }
                        }

                        listener.onPurchasesLoaded(purchases);
                    });
                } else {
                    listener.onFailed();
                }
            });
        } else {
            listener.onFailed();
        }
    }

    /**
     * Whether the billing client's response was successful.
     *
     * @param billingResult is the result returned by the billing client
     */
    private boolean isResponseOk(BillingResult billingResult) {
        return billingResult != null && billingResult.getResponseCode() == 0;
    }

    /**
     * Connects the billing client if needed and executes the given action.
     *
     * @param action is executed when the billing client is connected.
     * @param fallback is executed when the billing client cannot connect.
     */
    private void runWhenConnected(Function0<Unit> action, Callback fallback) {
        // When already connected, action runs on the calling thread. Otherwise it runs from the
        // connection callback.
        if (connected) {
            action.invoke();
        } else {
            connect(action, fallback, true);
        }
    }

    /**
     * Connects the billing client and executes the given action.
     *
     * @param action is executed when the billing client is connected.
     * @param fallback is executed when the billing client cannot connect.
     * @param retry if true, this method will call itself after an unsuccessful connection.
     */
    private void connect(Function0<Unit> action, Callback fallback, boolean retry) {
        // There is one retry. A failed setup or an onBillingServiceDisconnected() callback reconnects once with retry false,
        // then runs fallback. onBillingServiceDisconnected() can also arrive after action has run, so a later reconnect may
        // run action again.
        try {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (isResponseOk(billingResult)) {
                        connected = true;
                        action.invoke();
                    } else {
                        connected = false;
                        if (retry) {
                            connect(action, fallback, false);
                        } else {
                            fallback.run();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    connected = false;
                    if (retry) {
                        connect(action, fallback, false);
                    } else {
                        fallback.run();
                    }
                }
            });
        } catch (Exception e) {
            // If startConnection() throws, the exception is only printed, and neither action nor fallback runs.
            e.printStackTrace();
        }
    }

    /**
     * Queries the verified subscriptions and the verified purchase history.
     *
     * @param listener is called with the found purchases.
     * @param force is not used.
     **/
    @Override
    public void queryPurchases(PurchaseCallback listener, boolean force) {
        runWhenConnected(() -> {
            queryPurchases(listener);
            return Unit.INSTANCE;
        }, new Callback() {
            @Override
            public void run() {
                listener.onFailed();
            }
        });
    }

    /**
     * Shows in-app messages and queries purchases again when the subscription status was updated.
     *
     * @param listener is called with the found purchases.
     */
    @Override
    public void restorePurchases(PurchaseCallback listener) {
        // The listener is called only when the in-app message returns 1, and then through
        // queryPurchases. Otherwise, or when context is not a FragmentActivity, it is never
        // called.
        runWhenConnected(() -> {
            showInAppMessage(listener);
            return Unit.INSTANCE;
        }, new Callback() {
            @Override
            public void run() {
                listener.onFailed();
            }
        });
    }

    @Override
    public void acknowledgeSubscription(SubscriptionDetail subscription, PurchaseListener listener) {
        // Looks the product up by subscription id among the last loaded details. An unknown id
        // cancels without connecting.
        ProductDetails product = null;
        for (ProductDetails productDetails : productDetailsList) {
            if (Objects.equals(productDetails.getProductId(), subscription.getSubscriptionId())) {
                product = productDetails;
                break;
            }
        }
        if (product == null) {
            listener.onCancelled();
            return;
        }

        ProductDetails selectedProduct = product;
        runWhenConnected(() -> {
            // The listener is registered before launching so that onPurchasesUpdated() can report the
            // result, and it is the only place that clears it. If context is not an Activity, the listener is
            // cancelled here but stays registered for the next onPurchasesUpdated().
            purchaseListeners.add(listener);
            BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(selectedProduct);
            String offerToken = subscription.getOfferToken();
            // A null offer token is passed on as an empty string.
            List<BillingFlowParams.ProductDetailsParams> productParamsList = CollectionsKt.listOf(productParams.setOfferToken(offerToken == null ? "" : offerToken).build());
            BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(productParamsList).build();

            if (context instanceof Activity) {
                billingClient.launchBillingFlow((Activity) context, params);
            } else {
                listener.onCancelled();
            }
            return Unit.INSTANCE;
        }, new Callback() {
            @Override
            public void run() {
                listener.onCancelled();
            }
        });
    }

    @Override
    public void consumePurchases(List<String> subscriptionsIds, SubscriptionCallback listener) {
        // Only loads and reports product details for the ids. Nothing is consumed here.
        runWhenConnected(() -> {
            queryProductDetails(subscriptionsIds, listener);
            return Unit.INSTANCE;
        }, new Callback() {
            @Override
            public void run() {
                listener.onSubscriptionsReady();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Every registered listener gets the same outcome, and then all of them are removed.
        if (isResponseOk(result)) {
            List<PurchaseDetail> purchaseList;
            if (purchases != null) {
                List<Purchase> validated = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    if (SignatureVerifier.INSTANCE.isPurchaseValid(purchase, context)) {
                        validated.add(purchase);
                    }
                }
                acknowledgePurchases(validated);
                purchaseList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(validated, 10));
                for (Purchase purchase : validated) {
                    purchaseList.add(PurchaseMapper.toPurchaseDetail(purchase));
                }
            } else {
                purchaseList = CollectionsKt.emptyList();
            }

            // An empty list counts as cancelled, including one where every purchase failed the
            // signature check.
            if (purchaseList.isEmpty()) {
                for (PurchaseListener purchaseListener : purchaseListeners) {
                    purchaseListener.onCancelled();
                }
            } else {
                for (PurchaseListener purchaseListener : purchaseListeners) {
                    purchaseListener.onPurchasesUpdated(purchaseList);
                }
            }
        } else if (result.getResponseCode() == 1) {
            for (PurchaseListener purchaseListener : purchaseListeners) {
                purchaseListener.onError();
            }
        } else if (result.getResponseCode() == 7) {
            for (PurchaseListener purchaseListener : purchaseListeners) {
                purchaseListener.onPurchasesReady();
            }
        } else {
            for (PurchaseListener purchaseListener : purchaseListeners) {
                purchaseListener.onCancelled();
            }
        }

        purchaseListeners.clear();
    }

    private void acknowledgePurchases(List<? extends Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Only purchases whose getPurchaseState() is 1 and that are not yet acknowledged are acknowledged. The result is
            // only logged.
            if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken());

                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build(), result -> Log.e("Billing", "acknowledge " + result.getDebugMessage()));
            }
        }
    }

    /**
     * Checked before each query. When it fails, callers give their fallback answer without sending
     * a request.
     */
    private boolean isSubscriptionsSupported() {
        BillingResult result = billingClient.isFeatureSupported("subscriptions");
        return isResponseOk(result);
    }

    private void showInAppMessage(PurchaseCallback listener) {
        // Only a FragmentActivity context shows the message, and the cast to Activity holds
        // because FragmentActivity extends it.
        if (context instanceof FragmentActivity) {
            InAppMessageParams inAppMessageParams = InAppMessageParams.newBuilder().addInAppMessageCategoryToShow(2).build();

            billingClient.showInAppMessages((Activity) context, inAppMessageParams, inAppMessageResult -> {
                // Response code 1: the subscription status was updated, so purchases are queried again
                if (inAppMessageResult.getResponseCode() != 0 && inAppMessageResult.getResponseCode() == 1) {
                    queryPurchases(listener, false);
                }
            });
        }
    }

    @Override
    public void disconnect() {
        try {
            billingClient.endConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset even when endConnection() throws, so the next call reconnects.
        connected = false;
    }

    public interface Callback {
        void run();
    }
}
