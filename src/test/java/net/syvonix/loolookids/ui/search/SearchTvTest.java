/*
 * Robolectric tests of the TV search screen on a landscape television configuration, run against a
 * local ContentServer. setUp only starts the server; the config and feed are fetched in open,
 * because each test picks its language by that language's index in the config. open makes that
 * language current, fetches its feed, builds SearchTVActivity and idles. type puts a query into
 * leanback's search editor and idles again, and results reads the titles from the first row of the
 * fragment's results adapter.
 */
package net.syvonix.loolookids.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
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
import net.syvonix.loolookids.model.Video;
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

/** The TV search over the content server's feeds, for an unpaid user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SearchTvTest {
    @Rule public final AppTestRule app = new AppTestRule();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = ContentServer.start(0);
        System.setProperty("loolookids.api.url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("loolookids.api.url");
    }

    /** Opens the search screen over the feed of the config's language at that index. */
    private static SearchTVActivity open(int language) throws InterruptedException {
        VideoRepository repository = ServiceLocator.createRepository(RuntimeEnvironment.getApplication());
        repository.getAppConfig();
        // get(language) throws IndexOutOfBoundsException if the config lists fewer languages;
        // index 2 is Spanish in the tests below.
        AppLanguageModel model = repository.getAppSettingsConfig().getLanguages().get(language);
        repository.setLanguage(model);
        repository.getFeedForLanguage(model);
        SearchTVActivity search = Robolectric.buildActivity(SearchTVActivity.class).setup().get();
        idle();
        return search;
    }

    /**
     * Same pattern as the other waits: three rounds, each spinning until the executor's completed
     * count reaches its task count, then running 200 ms of the main looper.
     */
    private static void idle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        for (int round = 0; round < 3; round++) {
            while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Types the query into the search bar and returns the titles of the results row. */
    private static List<String> type(SearchTVActivity search, String query) throws InterruptedException {
        ((EditText) search.findViewById(R.id.lb_search_text_editor)).setText(query);
        // Idling lets the change to the editor's text work through before the results are read.
        idle();
        return results(search);
    }

    /** The titles of the results row. */
    private static List<String> results(SearchTVActivity search) {
        // Reads the adapter rather than the views, so results off screen count too; get(0) relies
        // on the results row existing even when nothing matches, as the empty case below shows.
        SearchTVFragment fragment = (SearchTVFragment) search.getSupportFragmentManager().findFragmentById(R.id.fSearch);
        ObjectAdapter row = ((ListRow) fragment.getResultsAdapter().get(0)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.size(); i++) {
            titles.add(((Video) row.get(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void theScreenOpensWithEveryVideoListedByTitle() throws Exception {
        SearchTVActivity search = open(0);

        // All five videos come back sorted by title, not in feed order: Bouncing Balls before
        // Counting Stars before Rainbow Song.
        assertEquals(List.of("Bouncing Balls", "Counting Stars", "Rainbow Song", "Silly Shapes", "Sleepy Moon"), results(search));
    }

    @Test
    public void aQueryFindsTheMatchingTitlesIgnoringCaseAndAccents() throws Exception {
        SearchTVActivity search = open(2); // Spanish: "Canción del arcoíris", "Contar estrellas", ...

        // Case and accents are ignored on both sides: "ARCOIRIS" finds "arcoíris", and "ESTRELLÁS"
        // finds "estrellas".
        assertEquals(List.of("Canción del arcoíris"), type(search, "ARCOIRIS"));
        assertEquals(List.of("Contar estrellas"), type(search, "ESTRELLÁS"));
        // No match leaves the row empty rather than removing it.
        assertEquals(List.of(), type(search, "dinosaurio"));
    }

    @Test
    public void aLockedResultOpensTheSubscribeScreenForAnUnpaidUser() throws Exception {
        SearchTVActivity search = open(0);
        assertEquals(List.of("Sleepy Moon"), type(search, "sleepy"));
        RecyclerView row = search.findViewById(R.id.row_content);
        View locked = ((ViewGroup) row.getChildAt(0)).getChildAt(0); // the card, in leanback's shadow container
        // The lock badge is read from the card view itself, inside the container that wraps it.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.ivBlocked).getVisibility());

        locked.performClick();
        idle();

        // Leanback's search asks for the microphone first (the voice search orb); the screen comes after it.
        Intent next = shadowOf(search).getNextStartedActivity();
        if (next.getComponent() == null) next = shadowOf(search).getNextStartedActivity();
        assertEquals("net.syvonix.loolookids.ui.subscribe.SubscribeTVActivity", next.getComponent().getClassName());
    }
}
