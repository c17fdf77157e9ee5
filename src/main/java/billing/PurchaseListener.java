/*
 * Receives purchase updates plus readiness, error and cancellation signals, as passed to
 * acknowledgeSubscription.
 */
package billing;

import java.util.List;

import net.syvonix.sharedbilling.model.PurchaseDetail;

public interface PurchaseListener {
    void onPurchasesUpdated(List<PurchaseDetail> purchases);

    void onPurchasesReady();

    void onError();

    void onCancelled();
}
