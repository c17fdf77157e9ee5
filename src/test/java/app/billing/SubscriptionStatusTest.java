/*
 * Checks how PurchaseManager turns the purchases saved through savePurchases into a status code.
 * It uses three fixed purchases whose third field is their purchase state: 0 for the active one, 1
 * for the pending one and 2 for the lapsed one. Each test saves its list and reads the status
 * straight back through the shared PurchaseManager.INSTANCE.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.repository.PurchaseManager;

import net.syvonix.loolookids.model.SubscriptionStatus;
import net.syvonix.sharedbilling.model.PurchaseDetail;

/** Subscription status from the saved purchases: 0 active, 2 lapsed (history only), 3 none. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionStatusTest {
    private static final PurchaseDetail ACTIVE = new PurchaseDetail("GPA.1", 1700000000000L, 0);
    private static final PurchaseDetail PENDING = new PurchaseDetail("GPA.2", 1700000500000L, 1);
    private static final PurchaseDetail LAPSED = new PurchaseDetail("", 1600000000000L, 2);

    /**
     * getSubscriptionStatus takes no arguments, so the status it returns must come from what
     * savePurchases left behind.
     */
    private static SubscriptionStatus statusAfterSaving(List<PurchaseDetail> purchases) {
        PurchaseManager.INSTANCE.savePurchases(purchases);
        return PurchaseManager.INSTANCE.getSubscriptionStatus();
    }

    @Test
    public void activePurchaseSubscribesWhateverTheOrder() {
        // Both orders give 0, so one active purchase outweighs a lapsed one wherever it sits in
        // the list.
        assertEquals(0, statusAfterSaving(Arrays.asList(LAPSED, ACTIVE)).getStatus());
        assertEquals(0, statusAfterSaving(Arrays.asList(ACTIVE, LAPSED)).getStatus());
    }

    @Test
    public void pendingPurchaseIsHandedBackButDoesNotSubscribe() {
        // A purchase in state 1 alone yields status 3, the same as having none, yet
        // getPendingPurchase still returns that same purchase.
        SubscriptionStatus status = statusAfterSaving(Collections.singletonList(PENDING));
        assertEquals(3, status.getStatus());
        assertEquals(PENDING, status.getPendingPurchase());
    }

    @Test
    public void historyAloneIsLapsed() {
        assertEquals(2, statusAfterSaving(Collections.singletonList(LAPSED)).getStatus());
    }

    @Test
    public void noPurchasesIsNotSubscribed() {
        // An empty list gives status 3 together with a null pending purchase, which is how it
        // differs from the lone pending case.
        SubscriptionStatus status = statusAfterSaving(Collections.emptyList());
        assertEquals(3, status.getStatus());
        assertNull(status.getPendingPurchase());
    }
}
