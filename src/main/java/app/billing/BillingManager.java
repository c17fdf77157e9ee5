package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.e_2;

import h4.k_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lb.t_2;

import mb.l_2;

import billing.BillingClientApi;
import billing.PurchaseCallback;
import billing.PurchaseListener;
import billing.SubscriptionCallback;

import net.syvonix.sharedbilling.model.PurchaseDetail;
import net.syvonix.sharedbilling.model.SubscriptionDetail;

/**
 * Connects lazily: public calls go through runWhenConnected. Purchase results from e() go to every
 * listener registered by acknowledgeSubscription.
 */
public final class BillingManager implements BillingClientApi, h4.j_2 {
    private boolean connected;
    private final Context context;
    private final com.android.billingclient.api.a_2 billingClient;
    /**
     * Replaced by each successful queryProductDetails. Until then it is empty, so
     * acknowledgeSubscription cancels every request.
     */
    private List<com.android.billingclient.api.f_2> productDetailsList;
    private final List<PurchaseListener> purchaseListeners;

    public BillingManager(Context context) {
        this.context = context;
        billingClient = com.android.billingclient.api.a_2.f(context).c(this).b().a();
        productDetailsList = l_2.e();
        purchaseListeners = new ArrayList<>();
    }

    private void queryProductDetails(List<String> subscriptionIds, SubscriptionCallback listener) {
        if (isSubscriptionsSupported()) {
            com.android.billingclient.api.g_2.a_2 builder = com.android.billingclient.api.g_2.a();
            List<com.android.billingclient.api.g_2.b_2> products = new ArrayList<>(l_2.k(subscriptionIds, 10));
            for (String subscriptionId : subscriptionIds) {
                products.add(com.android.billingclient.api.g_2.b_2.a().b(subscriptionId).c("subs").a());
            }
            com.android.billingclient.api.g_2 queryProductDetailsParams = builder.b(products).a();
            billingClient.g(queryProductDetailsParams, (billingResult, details) -> {
                if (isResponseOk(billingResult)) {
                    productDetailsList = details;

                    List<SubscriptionDetail> subscriptions = new ArrayList<>();
                    // Every offer of every product becomes one entry. Products whose d() is null
                    // add none.
                    for (com.android.billingclient.api.f_2 productDetails : productDetailsList) {
                        List<com.android.billingclient.api.f_2.d_2> offerDetails = productDetails.d();
                        if (offerDetails != null) {
                            for (com.android.billingclient.api.f_2.d_2 offer : offerDetails) {
                                subscriptions.add(SubscriptionMapper.toSubscriptionDetail(offer, productDetails.b()));
                            }
                        }
                    }

                    listener.onSubscriptionsLoaded(l_2.p(subscriptions));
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
            Log.e("Billing", !billingClient.d() ? "queryPurchases: BillingClient is not ready" : "queryPurchases: BillingClient ready");
            h4.l_2.a_2 params = h4.l_2.a().b("subs");

            billingClient.i(params.a(), (result, subscriptions) -> {
                Log.e("Billing", "queryPurchases: " + result.a());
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

                    k_2.a_2 paramsHistory = k_2.a().b("subs");

                    // The listener fires only here, after the history query, and the history
                    // records are appended to the same purchases list. A failed history query
                    // still delivers the active purchases.
                    billingClient.h(paramsHistory.a(), (responseCode, subscriptionHistory) -> {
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
    private boolean isResponseOk(com.android.billingclient.api.d_2 billingResult) {
        return billingResult != null && billingResult.b() == 0;
    }

    /**
     * Connects the billing client if needed and executes the given action.
     *
     * @param action is executed when the billing client is connected.
     * @param fallback is executed when the billing client cannot connect.
     */
    private void runWhenConnected(xb.a_2<t_2> action, Callback fallback) {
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
    private void connect(xb.a_2<t_2> action, Callback fallback, boolean retry) {
        // There is one retry. A failed setup or a b() callback reconnects once with retry false,
        // then runs fallback. b() can also arrive after action has run, so a later reconnect may
        // run action again.
        try {
            billingClient.k(new h4.d_2() {
                @Override
                public void a(com.android.billingclient.api.d_2 billingResult) {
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
                public void b() {
                    connected = false;
                    if (retry) {
                        connect(action, fallback, false);
                    } else {
                        fallback.run();
                    }
                }
            });
        } catch (Exception e) {
            // If k() throws, the exception is only printed, and neither action nor fallback runs.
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
            return t_2.a;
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
            return t_2.a;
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
        com.android.billingclient.api.f_2 product = null;
        for (com.android.billingclient.api.f_2 productDetails : productDetailsList) {
            if (Objects.equals(productDetails.b(), subscription.getSubscriptionId())) {
                product = productDetails;
                break;
            }
        }
        if (product == null) {
            listener.onCancelled();
            return;
        }

        com.android.billingclient.api.f_2 selectedProduct = product;
        runWhenConnected(() -> {
            // The listener is registered before launching so that e() can report the result, and
            // e() is the only place that clears it. If context is not an Activity, the listener is
            // cancelled here but stays registered for the next e().
            purchaseListeners.add(listener);
            com.android.billingclient.api.c_2.b_2.a_2 productParams = com.android.billingclient.api.c_2.b_2.a().c(selectedProduct);
            String offerToken = subscription.getOfferToken();
            // A null offer token is passed on as an empty string.
            List<com.android.billingclient.api.c_2.b_2> productParamsList = l_2.b(productParams.b(offerToken == null ? "" : offerToken).a());
            com.android.billingclient.api.c_2 params = com.android.billingclient.api.c_2.a().b(productParamsList).a();

            if (context instanceof Activity) {
                billingClient.e((Activity) context, params);
            } else {
                listener.onCancelled();
            }
            return t_2.a;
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
            return t_2.a;
        }, new Callback() {
            @Override
            public void run() {
                listener.onSubscriptionsReady();
            }
        });
    }

    @Override
    public void e(com.android.billingclient.api.d_2 result, List<Purchase> purchases) {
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
                purchaseList = new ArrayList<>(l_2.k(validated, 10));
                for (Purchase purchase : validated) {
                    purchaseList.add(PurchaseMapper.toPurchaseDetail(purchase));
                }
            } else {
                purchaseList = l_2.e();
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
        } else if (result.b() == 1) {
            for (PurchaseListener purchaseListener : purchaseListeners) {
                purchaseListener.onError();
            }
        } else if (result.b() == 7) {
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
            // Only purchases whose e() is 1 and whose i() is false are acknowledged. The result is
            // only logged.
            if (purchase.e() == 1 && !purchase.i()) {
                h4.a_2.a_3 acknowledgePurchaseParams = h4.a_2.b().b(purchase.g());

                billingClient.a(acknowledgePurchaseParams.a(), result -> Log.e("Billing", "acknowledge " + result.a()));
            }
        }
    }

    /**
     * Checked before each query. When it fails, callers give their fallback answer without sending
     * a request.
     */
    private boolean isSubscriptionsSupported() {
        com.android.billingclient.api.d_2 result = billingClient.c("subscriptions");
        return isResponseOk(result);
    }

    private void showInAppMessage(PurchaseCallback listener) {
        // Only a FragmentActivity context shows the message, and the cast to Activity holds
        // because FragmentActivity extends it.
        if (context instanceof FragmentActivity) {
            e_2 inAppMessageParams = e_2.a().a(2).b();

            billingClient.j((Activity) context, inAppMessageParams, inAppMessageResult -> {
                // Response code 1: the subscription status was updated, so purchases are queried again
                if (inAppMessageResult.a() != 0 && inAppMessageResult.a() == 1) {
                    queryPurchases(listener, false);
                }
            });
        }
    }

    @Override
    public void disconnect() {
        try {
            billingClient.b();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset even when b() throws, so the next call reconnects.
        connected = false;
    }

    public interface Callback {
        void run();
    }
}
