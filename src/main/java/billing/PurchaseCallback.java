/*
 * Receives the result of a purchase query: the loaded purchases or a failure.
 */
package billing;

import java.util.List;

import net.syvonix.sharedbilling.model.PurchaseDetail;

public interface PurchaseCallback {
    void onPurchasesLoaded(List<PurchaseDetail> purchases);

    void onFailed();
}
