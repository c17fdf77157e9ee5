/*
 * Robolectric tests for the splash screen's choices at start-up: ask for a language, open Home in
 * the chosen language, or show the setup error when the content server cannot be reached. Each
 * test gets a local content server whose address goes in the loolookids.api.url property. The
 * splash works off the main thread, so the tests poll through waitFor. waitFor idles the main
 * looper and retries a supplier until it gives a non-null value or 20 seconds pass. A stored
 * language of fr, which the server does not serve, forces the language request on both phone and
 * TV.
 */
package net.syvonix.loolookids.ui.splash;

import org.junit.Rule;
import net.syvonix.loolookids.AppTestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.repository.VideoRepository;

import com.akexorcist.localizationactivity.core.LanguageSetting;

import contentserver.ContentServer;

import java.util.Locale;
import java.util.function.Supplier;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.config.AppLanguageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import preferences.AppPreferencesImpl;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule public final AppTestRule app = new AppTestRule();
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty("loolookids.api.url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("loolookids.api.url");
    }

    /**
     * The language screen (for result 82) when no served language is chosen: here a stored
     * language the content server doesn't serve (a first start picks the device's or the default one).
     */
    @Test
    public void startWithoutAServedLanguageRequestsTheLanguageScreen() {
        // The language is stored before the activity is set up, so the splash finds it on its
        // first launch.
        new AppPreferencesImpl(RuntimeEnvironment.getApplication()).setSelectedLanguage("fr");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Polls for a start for a result, not a plain start, because the language screen's result
        // is what moves the splash on.
        IntentForResult request = waitFor(() -> shadowOf(splash).getNextStartedActivityForResult());
        assertEquals(SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE, request.requestCode);
        assertEquals("net.syvonix.loolookids.ui.language.LanguageActivity", request.intent.getComponent().getClassName());
    }

    /**
     * The device locale is French but the stored language is German, so the locale check at the
     * end shows the splash applies the chosen language rather than the device's.
     */
    @Test
    @Config(qualifiers = "fr")
    public void startWithALanguageChosenOpensHomeInThatLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        VideoRepository repository = ServiceLocator.INSTANCE.createRepository(app);
        repository.getAppConfig();
        // Sets whichever served language has the code de; if none matched, no language would be
        // set here.
        for (AppLanguageModel language : repository.getAppSettingsConfig().getLanguages()) {
            if ("de".equals(language.getCode())) {
                repository.setLanguage(language);
            }
        }
        Robolectric.setupActivity(SplashActivity.class);
        Intent home = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("net.syvonix.loolookids.ui.home.HomeActivity", home.getComponent().getClassName());
        assertEquals(new Locale("de"), LanguageSetting.getLanguage(app));
    }

    @Test
    public void contentServerDownShowsTheSetupError() {
        // Stopping the server before the activity starts means the config fetch finds no server;
        // stopping it again in @After is harmless.
        server.stop();
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        // getTextOfLatestToast gives null until a toast is shown, so waitFor keeps polling until
        // one appears.
        String error = waitFor(ShadowToast::getTextOfLatestToast);
        assertEquals(splash.getString(R.string.splash_setup_error), error);
    }

    /** On TV the language screen's result (82) moves the splash on to Home as on the phone. */
    @Test
    @Config(qualifiers = "television")
    public void tvSplashMovesOnToHomeAfterTheLanguageScreen() {
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferencesImpl(app).setSelectedLanguage("fr");
        SplashTVActivity splash = Robolectric.setupActivity(SplashTVActivity.class);
        IntentForResult request = waitFor(() -> shadowOf(splash).getNextStartedActivityForResult());
        assertEquals("net.syvonix.loolookids.ui.language.LanguageTVActivity", request.intent.getComponent().getClassName());
        // Clears the starts recorded so far, so the Home intent polled below cannot be an earlier
        // start.
        shadowOf(app).clearNextStartedActivities();
        // Feeds RESULT_OK with no data back to the splash, as if the language screen had finished.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, null);
        Intent home = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("net.syvonix.loolookids.ui.home.HomeTVActivity", home.getComponent().getClassName());
    }

    /** The splash works on background threads and posts back to the main looper. */
    private static <T> T waitFor(Supplier<T> value) {
        // The deadline is 20000 ms. Each round idles the main looper so that callbacks posted from
        // background threads run before the supplier is checked.
        long end = System.currentTimeMillis() + 20000;
        T result = null;
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            result = value.get();
            if (result == null) {
                try {
                    // A 50 ms pause between rounds gives the background threads time to post.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt fails the test rather than being swallowed.
                    throw new AssertionError(e);
                }
            }
        }
        // Reached with null only if the deadline passed, so the test fails with this message.
        assertNotNull("nothing within 20 s", result);
        return result;
    }
}
