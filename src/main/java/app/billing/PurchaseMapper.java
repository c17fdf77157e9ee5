package app.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import net.syvonix.sharedbilling.model.PurchaseDetail;

public final class PurchaseMapper {
    public static PurchaseDetail toPurchaseDetail(Purchase purchase) {
        // The last argument is 0 when getPurchaseState() is 1 and 1 otherwise. History records below always use
        // 2.
        return new PurchaseDetail(purchase.getOrderId(), purchase.getPurchaseTime(), purchase.getPurchaseState() == 1 ? 0 : 1);
    }

    public static PurchaseDetail toHistoryDetail(PurchaseHistoryRecord record) {
        return new PurchaseDetail("", record.getPurchaseTime(), 2);
    }
}
