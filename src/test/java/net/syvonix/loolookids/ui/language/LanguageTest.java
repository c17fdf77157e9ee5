/*
 * Robolectric tests of the language screen on phone and on television, run against a local
 * ContentServer. setUp fetches the app config through a fresh repository and makes its first
 * language current, so each test starts on "en". A test opens LanguageActivity or
 * LanguageTVActivity, picks a language and settles pending work with AppTestRule.settle. It then
 * reads the stored code back from the repository through currentCode. On the phone, a file placed
 * in the first search cache directory makes the pick ask for confirmation first, and cancelling
 * keeps the old language.
 */
package net.syvonix.loolookids.ui.language;

import org.junit.Rule;
import net.syvonix.loolookids.AppTestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.repository.VideoRepository;

import contentserver.ContentServer;

import java.io.File;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.data.local.FileUtils;
import net.syvonix.loolookids.model.config.AppLanguageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Rule public final AppTestRule app = new AppTestRule();
    private ContentServer server;
    private VideoRepository repository;

    /** Loads the config from the content server as the splash does; English is the current language. */
    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        // The property is JVM-wide, which is why tearDown clears it after the server stops.
        System.setProperty("loolookids.api.url", server.getBaseUrl());
        repository = ServiceLocator.createRepository(RuntimeEnvironment.getApplication());
        repository.getAppConfig();
        repository.setLanguage(repository.getAppSettingsConfig().getLanguages().get(0));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("loolookids.api.url");
    }

    /** Taps the phone screen's button for the language with that code. */
    private static void pick(LanguageActivity activity, String code) {
        ViewGroup rows = activity.findViewById(R.id.llLanguages);
        for (int row = 0; row < rows.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) rows.getChildAt(row);
            for (int i = 0; i < line.getChildCount(); i++) {
                View button = line.getChildAt(i);
                if (code.equals(((AppLanguageModel) button.getTag()).getCode())) {
                    button.performClick();
                    return;
                }
            }
        }
        // Reached only when no button matched, so a language missing from the screen fails the
        // test with its code instead of passing silently.
        throw new AssertionError("no button for " + code);
    }

    private String currentCode() {
        return repository.getCurrentLanguage().getCode();
    }

    @Test
    public void phonePickingALanguageStoresItAndReturnsOk() throws Exception {
        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class).setup();
        AppTestRule.settle();

        pick(controller.get(), "de");
        AppTestRule.settle();

        assertEquals("de", currentCode());
        // The new locale makes the screen again; closing it returns RESULT_OK.
        LanguageActivity activity = controller.get();
        activity.findViewById(R.id.btClose).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void phoneSwitchWithDownloadsAsksFirstAndCancelKeepsTheLanguage() throws Exception {
        // A file in the first search cache directory is what makes the pick ask first;
        // createNewFile returns false if the file already exists, so the assert also checks that
        // the directory starts without it.
        File downloads = FileUtils.INSTANCE.getSearchCacheDirs(RuntimeEnvironment.getApplication()).get(0);
        assertTrue(new File(downloads, "video").createNewFile());
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        AppTestRule.settle();

        pick(activity, "de");
        AppTestRule.settle();

        // Still "en" after the pick, because the switch waits on the dialog's answer.
        assertEquals("en", currentCode());
        // The dialog is taken to be the manager's first fragment; any other fragment ahead of it
        // would fail the cast.
        LanguageSwitchDialog dialog = (LanguageSwitchDialog) activity.getSupportFragmentManager().getFragments().get(0);
        Button cancel = ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        cancel.performClick();
        AppTestRule.settle();

        assertEquals("en", currentCode());
        // The empty fragment list shows that cancel removed the dialog fragment and did not just
        // hide it.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    /**
     * The television qualifier selects the TV resources, where the languages are a leanback
     * preference list instead of a grid of buttons.
     */
    @Test
    @Config(qualifiers = "television")
    public void tvListShowsTheConfigsLanguagesAndPickingOneStoresIt() throws Exception {
        LanguageTVActivity activity = Robolectric.buildActivity(LanguageTVActivity.class).setup().get();
        AppTestRule.settle();

        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fLanguages);
        // The leanback list lives in the host fragment's child manager, and the fragment at index
        // 0 there is taken to be that list.
        PreferenceFragmentCompat list = (LeanbackPreferenceFragmentCompat) host.getChildFragmentManager().getFragments().get(0);
        String[] names = {"English", "Deutsch", "Español"};
        for (int i = 0; i < names.length; i++) {
            // Preferences are keyed by list position as a string, so key "1" is the second
            // language.
            Preference pref = list.findPreference(String.valueOf(i));
            assertEquals(names[i], pref.getTitle().toString());
            assertTrue(pref.isVisible());
        }
        // The preference keyed "3" must exist, since isVisible on a null result would throw, yet
        // it stays hidden, so the list has more slots than the three languages.
        assertFalse(list.findPreference("3").isVisible());

        // Adapter position 1 is Deutsch, so the stored code becomes "de";
        // findViewHolderForAdapterPosition returns null if that row is not laid out.
        list.getListView().findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTestRule.settle();

        assertEquals("de", currentCode());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
