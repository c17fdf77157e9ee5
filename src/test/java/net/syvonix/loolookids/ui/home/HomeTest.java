/*
 * Runs HomeActivity in a 1280 by 720 dp landscape configuration against a ContentServer, with the
 * config and the English feed loaded first, as the app does at start. Each test launches the
 * activity, then calls AppTestRule.settle so that background loading, and what it posts to the
 * main thread, has finished before the rows are read. The tests cover how videos are dealt to the
 * two rows, the paywall on a locked video, hiding a video across a restart, the parental gate
 * behind the top buttons and the review prompt rule.
 */
package net.syvonix.loolookids.ui.home;

import org.junit.Rule;
import net.syvonix.loolookids.AppTestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HomePresenter;
import app.home.HomeViewModel;

import app.repository.VideoRepository;

import com.squareup.picasso.PicassoProvider;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.List;

import net.syvonix.loolookids.BillingClientFactory;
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
import org.robolectric.android.controller.ActivityController;

import premium.PremiumDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class HomeTest {
    @Rule public final AppTestRule app = new AppTestRule();
    private ContentServer server;
    private VideoRepository repository;

    /** Loads the config and the English feed from the content server as the splash does. */
    @Before
    public void setUp() throws Exception {
        // The OS creates the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Port 0 picks a free port. The property is set before the repository is built, so it
        // fetches from this server.
        server = ContentServer.start(0);
        System.setProperty("loolookids.api.url", server.getBaseUrl());
        repository = ServiceLocator.createRepository(RuntimeEnvironment.getApplication());
        repository.loadBundledConfigIfMissing();
        repository.getAppConfig();
        // Index 0 of the fetched languages is taken as English; the language is set before its
        // feed is loaded.
        AppLanguageModel english = repository.getAppSettingsConfig().getLanguages().get(0);
        repository.setLanguage(english);
        repository.getFeedForLanguage(english);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("loolookids.api.url");
    }

    private static HomeActivity launchHome() throws InterruptedException {
        // setup() takes the activity through create, start and resume until it is visible. settle
        // then drains the background pool and runs what was posted to the main looper.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        AppTestRule.settle();
        return controller.get();
    }

    /**
     * Reads the tvTitle of each child in order. Only views the RecyclerView has laid out count, so
     * an item beyond its visible area would be left out.
     */
    private static List<String> titles(HomeActivity home, int rowId) {
        RecyclerView row = home.findViewById(rowId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsTheFeedsVideosInOrderAcrossTheTwoRows() throws Exception {
        // Dealing in turn puts items 1, 3 and 5 of the combined list in the top row and items 2, 4
        // and 6 in the bottom one. The expected rows therefore stand for the list Rainbow Song,
        // Silly Shapes, Counting Stars, Bouncing Balls, Sleepy Moon, Stories.
        HomeActivity home = launchHome();

        // The feed in server order (by "order") then the related app, dealt to the two rows in turn.
        assertEquals(List.of("Rainbow Song", "Counting Stars", "Sleepy Moon"), titles(home, R.id.vRecycler));
        assertEquals(List.of("Silly Shapes", "Bouncing Balls", "Stories"), titles(home, R.id.vRecyclerBottom));
    }

    @Test
    public void aLockedVideoOpensThePaywallForAnUnpaidUser() throws Exception {
        HomeActivity home = launchHome();
        // Bottom row: feed videos 2, 4, ...; its first is free, the next (the feed's fourth video) is locked.
        RecyclerView bottom = home.findViewById(R.id.vRecyclerBottom);
        // Lock state is read from ivBlocked: GONE on a free item, VISIBLE on a locked one.
        assertEquals(View.GONE, bottom.getChildAt(0).findViewById(R.id.ivBlocked).getVisibility());
        View locked = bottom.getChildAt(1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.ivBlocked).getVisibility());

        // For an unpaid user the click is expected to add PremiumDialog under its class name as
        // tag. settle lets the click's work finish before the fragment is looked up.
        locked.performClick();
        AppTestRule.settle();

        assertTrue(home.getSupportFragmentManager().findFragmentByTag("premium.PremiumDialog") instanceof PremiumDialog);
    }

    @Test
    public void aHiddenVideoLeavesTheRowsAndStaysHiddenAfterARestart() throws Exception {
        HomeActivity home = launchHome();
        RecyclerView top = home.findViewById(R.id.vRecycler);
        // The long click opens the hide sheet, taken here as the first fragment in the manager.
        // Its btnHide then hides the top row's first video.
        top.getChildAt(0).performLongClick();
        AppTestRule.settle();
        HideVideoSheet sheet = (HideVideoSheet) home.getSupportFragmentManager().getFragments().get(0);
        sheet.requireView().findViewById(R.id.btnHide).performClick();
        AppTestRule.settle();

        // The title must be gone from both rows, not only from the row it was in.
        assertFalse(titles(home, R.id.vRecycler).contains("Rainbow Song"));
        assertFalse(titles(home, R.id.vRecyclerBottom).contains("Rainbow Song"));

        // A second activity on the same repository must still leave the video out, so the hidden
        // state has to outlast the first activity.
        HomeActivity restarted = launchHome();
        assertFalse(titles(restarted, R.id.vRecycler).contains("Rainbow Song"));
        assertFalse(titles(restarted, R.id.vRecyclerBottom).contains("Rainbow Song"));
    }

    @Test
    public void eachTopButtonOpensTheParentalGateForTheSettings() throws Exception {
        HomeActivity home = launchHome();
        // The search and settings buttons both lead to UnlockActivity with 1 in the destination
        // extra. The default 0 passed to getIntExtra means a missing extra fails the check.
        for (int button : new int[] {R.id.btSearch, R.id.btSettings}) {
            home.findViewById(button).performClick();
            AppTestRule.settle();

            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals("net.syvonix.loolookids.ui.unlock.UnlockActivity", next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("destination", 0));
            // A second read must give null: each click starts exactly one activity, and the queue
            // is empty before the next button is clicked.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    /** The review prompt: access, no earlier review, last purchase over ten days ago, Remote Config. */
    @Test
    public void reviewPromptRule() throws Exception {
        HomeActivity home = launchHome();

        // No access: no prompt.
        assertNull(reviewFlag(home));

        // Free-with-ads access, never reviewed, no purchase: prompt.
        repository.setRepeat(true);
        // Each check builds a new presenter, so its answer follows the repository's state at that
        // moment.
        assertEquals(Boolean.TRUE, reviewFlag(home));

        // Already reviewed: no prompt.
        repository.setReviewDialogShown();
        assertNull(reviewFlag(home));
    }

    private Boolean reviewFlag(HomeActivity home) throws InterruptedException {
        // A fresh view model and presenter are built against the same activity and repository, and
        // only the view model is kept. After settle, getEnabled holds the answer, and null means
        // the presenter never set it: the no-prompt case.
        HomeViewModel viewModel = new HomeViewModel();
        new HomePresenter(home.getApplicationContext(), repository, ServiceLocator.createNavigator(home),
                home, viewModel, BillingClientFactory.createBillingClient(home));
        AppTestRule.settle();
        return viewModel.getEnabled().getValue();
    }
}
