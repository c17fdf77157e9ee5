/*
 * Robolectric tests of the TV home screen on a landscape television configuration, run against a
 * local ContentServer. setUp starts the server and points the loolookids.api.url property at it.
 * Through a fresh repository it then fetches the app config, makes the config's first language
 * current and fetches that language's feed, all before any activity exists. Each test calls
 * launch, which builds HomeTVActivity and then drains the background executor and the paused main
 * looper in turn. The test then reads rows, lock badges, focus or the intent a click starts, and
 * tearDown stops the server and clears the property.
 */
package net.syvonix.loolookids.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.repository.BackgroundExecutor;
import app.repository.VideoRepository;

import com.squareup.picasso.PicassoProvider;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import net.syvonix.loolookids.AppTestRule;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.config.AppLanguageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The TV home over the content server's English feed, for an unpaid user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class HomeTvTest {
    @Rule public final AppTestRule app = new AppTestRule();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = ContentServer.start(0);
        // The base URL is read back from the running server and stored in a JVM-wide system
        // property, so tearDown must clear it or it would reach later tests in the same JVM.
        System.setProperty("loolookids.api.url", server.getBaseUrl());
        VideoRepository repository = ServiceLocator.createRepository(RuntimeEnvironment.getApplication());
        repository.getAppConfig();
        // The language list comes from the config fetched on the line above, and get(0) throws if
        // that list is empty.
        AppLanguageModel english = repository.getAppSettingsConfig().getLanguages().get(0);
        repository.setLanguage(english);
        repository.getFeedForLanguage(english);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("loolookids.api.url");
    }

    /**
     * Builds the activity through its full start-up, then runs three rounds of waiting for every
     * task given to the background executor and letting the main looper run what is due within 200
     * ms; work on one side can queue more on the other, so a single round could leave later
     * results unapplied.
     */
    private static HomeTVActivity launch() throws InterruptedException {
        HomeTVActivity home = Robolectric.buildActivity(HomeTVActivity.class).setup().get();
        // The cast assumes the shared executor is a ThreadPoolExecutor; any other kind throws
        // ClassCastException here.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        for (int round = 0; round < 3; round++) {
            // ThreadPoolExecutor gives these counts only approximately, and the loop spins in 5 ms
            // sleeps until the completed count catches up, so a task that never ends hangs the
            // test.
            while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return home;
    }

    /**
     * Reads the tvTitle text of each child view attached to the row, so only laid-out items count,
     * not the adapter's whole list; a child without tvTitle throws NullPointerException.
     */
    private static List<String> titles(HomeTVActivity home, int rowId) {
        RecyclerView row = home.findViewById(rowId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsTheFeedsVideosAcrossTheTwoRows() throws Exception {
        HomeTVActivity home = launch();

        // The playable videos by "order", then the TV related app, dealt to the rows in turn.
        assertEquals(List.of("Rainbow Song", "Counting Stars", "Sleepy Moon"), titles(home, R.id.vRecyclerTop));
        // Dealt in turn, the order Rainbow Song, Silly Shapes, Counting Stars, Bouncing Balls,
        // Sleepy Moon, Stories TV puts the first, third and fifth items on top and the second,
        // fourth and sixth below.
        assertEquals(List.of("Silly Shapes", "Bouncing Balls", "Stories TV"), titles(home, R.id.vRecyclerBottom));
        // The content language goes to analytics, not to a toast.
        assertNull(ShadowToast.getLatestToast());
    }

    /** D-pad up from a playlist, with nothing above the row, finds no view and leaves focus where it is. */
    @Test
    public void upFromAPlaylistFindsNothingAboveTheRow() throws Exception {
        HomeTVActivity home = launch();
        // The first child of vPlaylists is itself a row, and focus is searched from that row's
        // first item.
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.vPlaylists)).getChildAt(0);

        // A null result from focusSearch means no view lies in that direction; the test never
        // moves focus itself.
        assertNull(row.getChildAt(0).focusSearch(View.FOCUS_UP));
    }

    @Test
    public void aLockedVideoOpensTheSubscribeScreenForAnUnpaidUser() throws Exception {
        HomeTVActivity home = launch();
        RecyclerView bottom = home.findViewById(R.id.vRecyclerBottom);
        // Bottom position 0 (Silly Shapes) hides its lock badge, while position 1 (Bouncing Balls)
        // shows it.
        assertEquals(View.GONE, bottom.getChildAt(0).findViewById(R.id.ivBlocked).getVisibility());
        View locked = bottom.getChildAt(1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.ivBlocked).getVisibility());

        locked.performClick();

        // getNextStartedActivity returns the intent the click recorded; if nothing had started it
        // would be null and getComponent would throw.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("net.syvonix.loolookids.ui.subscribe.SubscribeTVActivity", next.getComponent().getClassName());
    }

    @Test
    public void anUnlockedVideoOpensTheTvPlayerAfterTheThumbnailGrows() throws Exception {
        HomeTVActivity home = launch();
        RecyclerView top = home.findViewById(R.id.vRecyclerTop);

        top.getChildAt(0).performClick();
        // The player is started only after the thumbnail's grow animation, so the looper is
        // advanced a full second before the intent is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("net.syvonix.loolookids.ui.player.PlayerTVActivity", next.getComponent().getClassName());
        // en2 is the identifier behind the top row's first card, Rainbow Song.
        assertEquals("en2", next.getStringExtra("extCurrentId"));
    }

    @Test
    public void theFeaturedBannerShowsTheConfigsTvRelatedApp() throws Exception {
        HomeTVActivity home = launch();
        HomeTVAdBanner banner = home.findViewById(R.id.vFeaturedApp);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's image carries the app's name as its content description, and that is what
        // identifies the app here.
        assertEquals("Stories TV", banner.findViewById(R.id.ivAds).getContentDescription());

        banner.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // Only the end of the data URI is checked, so its scheme and host may be anything.
        assertTrue(next.getDataString().endsWith("/apps/stories-tv"));
    }
}
