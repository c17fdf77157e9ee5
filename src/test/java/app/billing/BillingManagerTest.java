/*
 * Exercises the billing client that BillingClientFactory builds, under Robolectric: loading
 * subscription offers, starting a purchase flow and checking a purchase's signature. Each test
 * builds its own client from a context, and AppTestRule first clears ServiceLocator's static
 * settings and storage so no earlier test's state carries over. The helper returns its list as
 * soon as consumePurchases returns, so these tests depend on the client calling back before that.
 */
package app.billing;

import org.junit.Rule;
import net.syvonix.loolookids.AppTestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.BillingClientApi;
import billing.PurchaseListener;
import billing.SubscriptionCallback;

import net.syvonix.loolookids.BillingClientFactory;
import net.syvonix.sharedbilling.model.PurchaseDetail;
import net.syvonix.sharedbilling.model.SubscriptionDetail;

/** BillingManager over the Play Billing stand-in and its catalogue (stubs/billing-catalogue.json). */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    @Rule public final AppTestRule app = new AppTestRule();

    /**
     * Collects whatever onSubscriptionsLoaded delivers for the given ids. If the client answers
     * with onSubscriptionsReady instead, the test fails at once rather than going on with an empty
     * list. A callback that arrived after the return would leave the list empty.
     */
    private static List<SubscriptionDetail> loadSubscriptions(BillingClientApi billing, String... ids) {
        List<SubscriptionDetail> loaded = new ArrayList<>();
        billing.consumePurchases(Arrays.asList(ids), new SubscriptionCallback() {
            @Override
            public void onSubscriptionsLoaded(List<SubscriptionDetail> subscriptions) {
                loaded.addAll(subscriptions);
            }

            @Override
            public void onSubscriptionsReady() {
                throw new AssertionError("no subscriptions loaded");
            }
        });
        return loaded;
    }

    @Test
    public void subscriptionListHoldsTheCatalogueOffers() {
        Context context = RuntimeEnvironment.getApplication();
        // Two ids give four offers: the three premium plans in catalogue order, then the single
        // sub_month plan. The lists are compared whole, so the order, both prices, the fourth
        // field (7 only on the trial offer) and each offer id must all match.
        List<SubscriptionDetail> offers = loadSubscriptions(BillingClientFactory.createBillingClient(context), "premium", "sub_month");

        assertEquals(Arrays.asList(
                new SubscriptionDetail("premium", "$4.99", "$0.42", 0, "monthly", "premium:monthly"),
                new SubscriptionDetail("premium", "$39.99", "$3.33", 7, "yearly", "premium:yearly:trial"),
                new SubscriptionDetail("premium", "$39.99", "$3.33", 0, "yearly", "premium:yearly"),
                new SubscriptionDetail("sub_month", "$4.99", "$0.42", 0, "monthly", "sub_month:monthly")), offers);
    }

    @Test
    public void purchaseEndsWithoutAPurchase() {
        // Unlike the other tests, the purchase flow is given an Activity context rather than the
        // application.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        BillingClientApi billing = BillingClientFactory.createBillingClient(activity);
        // get(0) is the first offer loaded for sub_year; the helper's AssertionError covers the
        // case where nothing loads.
        SubscriptionDetail yearly = loadSubscriptions(billing, "sub_year").get(0);
        // Each listener method adds one label, so the assertion shows both which callback fired
        // and that it fired exactly once.
        List<String> outcomes = new ArrayList<>();

        billing.acknowledgeSubscription(yearly, new PurchaseListener() {
            @Override
            public void onPurchasesUpdated(List<PurchaseDetail> purchases) {
                outcomes.add("purchased " + purchases);
            }

            @Override
            public void onPurchasesReady() {
                outcomes.add("already owned");
            }

            @Override
            public void onError() {
                outcomes.add("user cancelled");
            }

            @Override
            public void onCancelled() {
                outcomes.add("failed");
            }
        });

        // BillingManager reports the store's USER_CANCELED (1) through onError()
        assertEquals(Arrays.asList("user cancelled"), outcomes);
    }

    @Test
    public void purchaseWithoutAValidSignatureIsRejected() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A purchase built from a fixed JSON body and a fixed signature string. The test expects
        // isPurchaseValid to answer false for them; an exception would end the test as a failure
        // instead.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"purchaseState\":1,\"purchaseTime\":1700000000000}", "c2lnbmF0dXJl");

        assertFalse(SignatureVerifier.INSTANCE.isPurchaseValid(purchase, context));
    }
}
