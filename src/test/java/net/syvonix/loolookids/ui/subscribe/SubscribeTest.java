/*
 * Robolectric tests for the phone and TV subscription screens. They check the plan prices shown
 * from the billing catalogue, the purchase and restore flows, and the unlock gate that a plan must
 * pass when the screen is opened without the unlocked extra. setUp loads the config against a
 * local content server and picks the first served language. launch opens the phone screen with or
 * without EXTRA_UNLOCKED, then idles the main looper so the loaded values are drawn before any
 * check. Results from the gate or the restore flow are fed back with receiveResult. The tests then
 * check the loading overlay, toasts, the purchase status and whether the screen is finishing.
 */
package net.syvonix.loolookids.ui.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.repository.PurchaseManager;
import app.repository.VideoRepository;

import contentserver.ContentServer;

import net.syvonix.loolookids.AppTestRule;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.data.local.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    @Rule public final AppTestRule app = new AppTestRule();
    private ContentServer server;
    private VideoRepository repository;

    /** Loads the config as the splash does: English, whose subscription is the catalogue's "premium". */
    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        System.setProperty("loolookids.api.url", server.getBaseUrl());
        // The server address is set above, before the repository is created here, so its config
        // fetch reaches the local server.
        repository = ServiceLocator.createRepository(RuntimeEnvironment.getApplication());
        repository.getAppConfig();
        repository.setLanguage(repository.getAppSettingsConfig().getLanguages().get(0));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("loolookids.api.url");
    }

    /**
     * The extra is added only when the flag is true, so launch(false) opens the screen with the
     * extra missing rather than set to false.
     */
    private static SubscribeActivity launch(boolean unlocked) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity.class);
        if (unlocked) {
            intent.putExtra(SubscribeActivity.EXTRA_UNLOCKED, true);
        }
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        // Runs the work that setup posted to the main looper before the test reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlansShowTheBillingCataloguesPrices() {
        SubscribeActivity activity = launch(true);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.monthlyOption).getVisibility());
        assertEquals("$4.99 / month", text(activity, R.id.tvMonthlyPrice));
        // The monthly plan has no trial, so its trial label is hidden while the annual plan's
        // label is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.tvTrialMonthly).getVisibility());
        // The annual plan's trial offer: 7 free days, then the yearly price.
        assertEquals("7 days free", text(activity, R.id.tvTrialAnnually));
        assertEquals("then $39.99 / year", text(activity, R.id.tvAnnualPrice));
        // The best-deal figure matches the yearly price spread over twelve months: 39.99 / 12 =
        // 3.3325, shown as 3.33.
        assertEquals("Best deal: $3.33 / month", text(activity, R.id.tvBestDeal));
        assertEquals(activity.getString(R.string.subscription_title), text(activity, R.id.tvTitle));
        // The overlay must be hidden once the prices have loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingOverlay).getVisibility());
        // Each plan takes its content's size, so the call to action under the plans stays on the screen.
        assertTrue(activity.findViewById(R.id.btCta).getBottom() <= activity.findViewById(android.R.id.content).getHeight());
    }

    @Test
    public void aPurchaseLeavesTheUserUnpaid() {
        SubscribeActivity activity = launch(true);
        // A plan is picked first, so the call to action then starts the purchase for that plan.
        activity.findViewById(R.id.monthlyOption).performClick();
        activity.findViewById(R.id.btCta).performClick();
        // Lets the purchase outcome, posted to the main looper, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The store stand-in answers that the user cancelled: the screen stays, unpaid.
        assertFalse(activity.isFinishing());
        assertFalse(repository.isNetworkAvailable());
        // 3: no purchase saved at all.
        assertEquals(3, PurchaseManager.INSTANCE.getSubscriptionStatus().getStatus());
        // The overlay is hidden again once the purchase call has returned.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingOverlay).getVisibility());
    }

    @Test
    public void restoreReportsNoSubscriptions() {
        SubscribeActivity activity = launch(true);
        // Restore also opens a screen for a result, and the test answers it with RESULT_OK to go
        // on.
        activity.findViewById(R.id.tvRestore).performClick();
        ShadowActivity.IntentForResult gate = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gate.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // With nothing to restore, a toast reports that no subscription was found and the screen
        // stays open.
        assertEquals(activity.getString(R.string.subscription_restore_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutUnlockedAPlanGoesThroughTheGateFirst() {
        SubscribeActivity activity = launch(false);
        // The annual plan is picked here, so the purchase that follows the gate is for that plan.
        activity.findViewById(R.id.annualOption).performClick();
        activity.findViewById(R.id.btCta).performClick();

        // Without EXTRA_UNLOCKED, the call to action starts the unlock screen for a result instead
        // of buying, and the test expects request code 61.
        ShadowActivity.IntentForResult gate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("net.syvonix.loolookids.ui.unlock.UnlockActivity", gate.intent.getComponent().getClassName());
        assertEquals(61, gate.requestCode);

        // Leaving the gate without the code does nothing; passing it buys the annual plan.
        shadowOf(activity).receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
        // After RESULT_CANCELED the overlay stays hidden, so no purchase was started.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingOverlay).getVisibility());
        // The same request is answered again, now with RESULT_OK, which goes ahead with the
        // purchase.
        shadowOf(activity).receiveResult(gate.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(repository.isNetworkAvailable());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "television")
    public void theTvListShowsThePlansFreeWithAdsAndRestore() {
        // The config has TV ads for the US.
        PreferencesManager.Companion.getInstance().setCountryCode("US");
        // The country code is set before the activity is built, so the list is built for the US
        // config.
        SubscribeTVActivity activity = Robolectric.buildActivity(SubscribeTVActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The host is the activity's first fragment and the list is the host's first child; if
        // either list is empty, get(0) throws.
        Fragment host = activity.getSupportFragmentManager().getFragments().get(0);
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) host.getChildFragmentManager().getFragments().get(0);
        // Rows are found by keys read from string resources, so the keys follow the current
        // locale's strings.
        Preference monthly = list.findPreference(activity.getString(R.string.subscription_monthly_billed));
        Preference annual = list.findPreference(activity.getString(R.string.subscription_annual_billed));
        Preference ads = list.findPreference(activity.getString(R.string.subscription_free_with_ads));

        assertTrue(monthly.isVisible());
        assertEquals("$4.99 / month", monthly.getSummary().toString());
        assertEquals("then $39.99 / year", annual.getSummary().toString());
        assertTrue(ads.isVisible());
        // The free-with-ads row is titled Free and is visible only because of the country set
        // above.
        assertEquals("Free", ads.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.vLoading).getVisibility());

        // Calls onPreferenceTreeClick directly, which sends the restore row through the fragment's
        // own click handling.
        list.onPreferenceTreeClick(list.findPreference(activity.getString(R.string.subscription_restore)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.subscription_restore_empty), ShadowToast.getTextOfLatestToast());
    }
}
