/*
 * Robolectric tests for the phone and TV settings screens, run against a local content server
 * whose address is passed in the loolookids.api.url system property. Before each test, a
 * repository fetches the app config and picks the first served language. Each test then clicks on
 * a screen and checks the repository's stored values or the activity the click started. tvList
 * builds the TV activity and returns its preference list, and started reads the class name of the
 * activity that was launched. After each test the server stops and the property is cleared, so the
 * next test gets a new server.
 */
package net.syvonix.loolookids.ui.settings;

import net.syvonix.loolookids.AppTestRule;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import app.repository.PurchaseManager;
import app.repository.VideoRepository;

import contentserver.ContentServer;

import java.util.List;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.sharedbilling.model.PurchaseDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule public final AppTestRule app = new AppTestRule();
    private ContentServer server;
    private VideoRepository repository;

    /** Loads the config (three languages) from the content server and picks English, as the splash does. */
    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        // The property is set before the repository is created, so the repository and its config
        // fetch find the server.
        System.setProperty("loolookids.api.url", server.getBaseUrl());
        repository = ServiceLocator.createRepository(RuntimeEnvironment.getApplication());
        // The config is fetched first because the language list read on the next line comes from
        // it.
        repository.getAppConfig();
        repository.setLanguage(repository.getAppSettingsConfig().getLanguages().get(0));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("loolookids.api.url");
    }

    /**
     * Returns null when nothing was started, so callers can compare the name without a null check;
     * reading the intent also takes it off the shadow's list.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The TV screen's preference list (the one child screen of the leanback host). */
    private static PreferenceFragmentCompat tvList() {
        SettingsTVActivity activity = Robolectric.buildActivity(SettingsTVActivity.class).setup().get();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fSettings);
        // Takes the first child fragment of the host at R.id.fSettings; if the host has no child,
        // get(0) throws instead of returning null.
        return (PreferenceFragmentCompat) host.getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void anUnpaidUsersToggleSwitchesBackAndOpensThePremiumScreen() {
        // Unlike the autoplay test, this test saves no purchase before opening the screen.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton lock = activity.findViewById(R.id.swLock);

        lock.performClick();

        // The switch is back to off, the repository's lock stays off, and the premium screen is
        // requested with unlocked set to true.
        assertFalse(lock.isChecked());
        assertFalse(repository.isLockEnabled());
        Intent premium = shadowOf(activity).getNextStartedActivity();
        assertEquals("net.syvonix.loolookids.ui.subscribe.SubscribeActivity", premium.getComponent().getClassName());
        assertTrue(premium.getBooleanExtra("unlocked", false));
    }

    @Test
    @Config(qualifiers = "television")
    public void autoplayAndRandomizeKeepSeparateValues() {
        // One purchase is saved before the TV list is built, unlike the unpaid-user test.
        PurchaseManager.INSTANCE.savePurchases(List.of(new PurchaseDetail("GPA.1", 1000L, 0)));
        PreferenceFragmentCompat list = tvList();
        SwitchPreference autoplay = list.findPreference("pref_autoplay");
        SwitchPreference randomize = list.findPreference("pref_randomize");

        // Only autoplay is clicked, so randomize staying off shows the two switches keep separate
        // values. The phone screen built next must show the same pair, so both screens read the
        // same settings.
        autoplay.performClick();

        assertTrue(autoplay.isChecked());
        assertFalse(randomize.isChecked());
        SettingsActivity phone = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((CompoundButton) phone.findViewById(R.id.swAutoplay)).isChecked());
        assertFalse(((CompoundButton) phone.findViewById(R.id.swRandomize)).isChecked());
    }

    @Test
    @Config(qualifiers = "television")
    public void theLanguageRowOpensTheLanguageScreen() {
        PreferenceFragmentCompat list = tvList();
        // This key comes from a string resource, whereas the switches above are found by literal
        // keys.
        Preference language = list.findPreference(list.getString(R.string.settings_language_preference_key));
        assertTrue(language.isVisible());

        language.performClick();

        assertEquals("net.syvonix.loolookids.ui.language.LanguageTVActivity", started(list.requireActivity()));
    }

    @Test
    public void unhideBringsHiddenVideosBackAndKeepsTheOtherSettings() throws Exception {
        // Switches to the second served language, whose code the checks below expect to be de, so
        // the test can show the language survives the unhide.
        repository.setLanguage(repository.getAppSettingsConfig().getLanguages().get(1));
        repository.setAutoplayEnabled(true); // autoplay on
        // The hidden video gives the unhide row something to clear, and the visibility check below
        // depends on it.
        repository.hideVideo("en4");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View unhide = activity.findViewById(R.id.tvUnhide);
        assertEquals(View.VISIBLE, unhide.getVisibility());

        unhide.performClick();
        // Called before the checks so they see the effects of the click.
        AppTestRule.settle();

        assertTrue(repository.getHiddenVideoIds().isEmpty());
        assertEquals("de", repository.getCurrentLanguage().getCode());
        assertTrue(repository.isAutoplayEnabled());
        // All three languages from setUp must still be there, so unhiding clears only the hidden
        // list. The app then restarts at the splash.
        assertEquals(3, repository.getAppSettingsConfig().getLanguages().size());
        assertEquals("net.syvonix.loolookids.ui.splash.SplashActivity", started(activity));
    }
}
