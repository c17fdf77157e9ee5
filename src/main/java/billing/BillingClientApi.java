/*
 * Contract for a purchase client: query, restore, acknowledge and consume purchases, each
 * reporting through a callback interface, and disconnect when finished. DefaultImpls supplies the
 * omitted forceRefresh argument of queryPurchases.
 */
package billing;

import java.util.List;

import net.syvonix.sharedbilling.model.SubscriptionDetail;

public interface BillingClientApi {
    void queryPurchases(final PurchaseCallback completion, final boolean forceRefresh);

    void restorePurchases(PurchaseCallback completion);

    void acknowledgeSubscription(SubscriptionDetail model, PurchaseListener completion);

    void consumePurchases(List<String> tokens, SubscriptionCallback completion);

    void disconnect();

    final class DefaultImpls {
        public static void queryPurchases(BillingClientApi billingClient, PurchaseCallback completion, boolean forceRefresh, int mask, Object handler) {
            if (handler != null) {
                // A non-null handler is rejected, so only plain calls are supported.
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryPurchases");
            }
            // Bit 2 of mask means forceRefresh was omitted and false is used; mask 2 with
            // forceRefresh true still queries with false.
            billingClient.queryPurchases(completion, (mask & 2) != 0 ? false : forceRefresh);
        }
    }
}
