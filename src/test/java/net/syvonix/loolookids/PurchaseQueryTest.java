/*
 * Saves one purchase in state 0, runs the billing client's purchase query with
 * PurchaseCallbackImpl, then checks that the stored list is empty and the status is 3. Saving
 * first gives the test something to lose: an empty list afterwards shows the query replaced what
 * was stored.
 */
package net.syvonix.loolookids;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.repository.PurchaseManager;
import billing.BillingClientApi;

import net.syvonix.loolookids.data.local.PreferencesManager;
import net.syvonix.sharedbilling.model.PurchaseDetail;

/** The purchase query at every start: the Play Billing stand-in reports none, so the saved status is unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseQueryTest {

    @Test
    public void purchaseQuerySavesNoPurchases() {
        PurchaseManager.INSTANCE.savePurchases(Collections.singletonList(new PurchaseDetail("GPA.1", 1700000000000L, 0)));

        BillingClientApi billing = BillingClientFactory.createBillingClient(RuntimeEnvironment.getApplication());
        // The query's result reaches PurchaseCallbackImpl, which is expected to write the stored
        // purchases from it.
        BillingClientApi.DefaultImpls.queryPurchases(billing, new PurchaseCallbackImpl(billing), false, 2, null);

        assertEquals(Collections.emptyList(), PreferencesManager.Companion.getInstance().getPurchasesList().getPurchases());
        assertEquals(3, PurchaseManager.INSTANCE.getSubscriptionStatus().getStatus());
    }
}
