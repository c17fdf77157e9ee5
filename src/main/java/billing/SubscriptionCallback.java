/*
 * Receives subscriptions from consumePurchases, and a separate readiness signal that carries no
 * data.
 */
package billing;

import java.util.List;

import net.syvonix.sharedbilling.model.SubscriptionDetail;

public interface SubscriptionCallback {
    void onSubscriptionsLoaded(List<SubscriptionDetail> subscriptions);

    void onSubscriptionsReady();
}
