/*
 * Robolectric tests of the TV player on a landscape television configuration, run against a local
 * ContentServer. setUp fetches the config, makes the first language current and copies the
 * short-form videos of that language's first feed into a list. launch passes that list to
 * PlayerTVActivity as a parcelable extra, together with the id of the video to start on. settle
 * alternates waiting out the background executor with 500 ms of main-looper time, over three
 * rounds. Tests read the playing stream through the activity's private exoPlayer field and the
 * title from the screen, after key presses, clicks or the end of a stream.
 */
package net.syvonix.loolookids.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import app.repository.BackgroundExecutor;
import app.repository.VideoRepository;

import com.squareup.picasso.PicassoProvider;

import contentserver.ContentServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
public class PlayerTvTest {
    @Rule public final AppTestRule app = new AppTestRule();
    private ContentServer server;
    /**
     * Set in setUp and used by both launch and the assertions, so expected streams and titles come
     * from the very videos the activity receives.
     */
    private ArrayList<Video> videos;

    /** The English feed from the content server, as the TV home hands it to the player. */
    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = ContentServer.start(0);
        System.setProperty("loolookids.api.url", server.getBaseUrl());
        VideoRepository repository = ServiceLocator.createRepository(RuntimeEnvironment.getApplication());
        repository.loadBundledConfigIfMissing();
        repository.getAppConfig();
        AppLanguageModel english = repository.getAppSettingsConfig().getLanguages().get(0);
        repository.setLanguage(english);
        // Copied into an ArrayList because putParcelableArrayListExtra takes that type.
        videos = new ArrayList<>(repository.getFeedForLanguage(english).getFeeds().get(0).getFeed().getShortFormVideos());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("loolookids.api.url");
    }

    /** Waits for the presenter's background work, then runs what it posted to the screen. */
    private static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        for (int round = 0; round < 3; round++) {
            while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private PlayerTVActivity launch(String videoId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerTVActivity.class)
                .putParcelableArrayListExtra(PlayerTVActivity.EXTRA_VIDEOS, videos)
                .putExtra(PlayerTVActivity.EXTRA_CURRENT_ID, videoId);
        PlayerTVActivity activity = Robolectric.buildActivity(PlayerTVActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * The player is reached by reflection on the private field exoPlayer, so renaming or retyping
     * that field breaks every test here with NoSuchFieldException or ClassCastException.
     */
    private static ExoPlayer player(PlayerTVActivity activity) throws Exception {
        Field field = PlayerTVActivity.class.getDeclaredField("exoPlayer");
        field.setAccessible(true);
        return (ExoPlayer) field.get(activity);
    }

    private static String playing(PlayerTVActivity activity) throws Exception {
        // getCurrentMediaItem is null when nothing is queued, and this line then throws
        // NullPointerException.
        MediaItem item = player(activity).getCurrentMediaItem();
        return item.localConfiguration.uri.toString();
    }

    private static String title(PlayerTVActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void playsTheChosenVideosStreamAndShowsItsTitle() throws Exception {
        Video chosen = videos.get(1);
        // Starting at index 1 rather than 0 shows that the id passed, not the list order, decides
        // what plays first.
        PlayerTVActivity activity = launch(chosen.getIdentifier());

        assertEquals(chosen.getVideoStreamUrl(), playing(activity));
        assertEquals(chosen.getTitle(), title(activity));
    }

    @Test
    public void aDpadKeyOpensTheMenu() throws Exception {
        PlayerTVActivity activity = launch(videos.get(0).getIdentifier());
        // btPause is GONE until the menu opens, so its visibility shows whether the key took
        // effect.
        assertEquals(View.GONE, activity.findViewById(R.id.btPause).getVisibility());

        // A full key press, down then up, is dispatched as a remote would send it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btPause).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vRecycler).getVisibility());
        // The alpha is compared with zero tolerance, so the title must be fully shown once the
        // animations have run out.
        assertEquals(1f, activity.findViewById(R.id.tvTitle).getAlpha(), 0f);
    }

    @Test
    public void theNextVideoPlaysWhenOneEnds() throws Exception {
        PlayerTVActivity activity = launch(videos.get(0).getIdentifier());
        String first = playing(activity);

        // The stream is one 10 s segment; the player runs on the test clock.
        for (int i = 0; i < 100 && playing(activity).equals(first); i++) {
            Thread.sleep(50);
            settle();
        }

        assertEquals(videos.get(1).getVideoStreamUrl(), playing(activity));
        assertEquals(videos.get(1).getTitle(), title(activity));
    }

    @Test
    public void aLockedVideoOpensTheSubscribeScreenForAnUnpaidUser() throws Exception {
        PlayerTVActivity activity = launch(videos.get(0).getIdentifier());
        // MENU is sent straight to onKeyDown to open the menu, so the queue is shown before its
        // item is clicked.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        settle();
        RecyclerView queue = activity.findViewById(R.id.vRecycler);

        // The first three videos are free; the fourth is locked.
        queue.findViewHolderForAdapterPosition(3).itemView.performClick();
        settle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("net.syvonix.loolookids.ui.subscribe.SubscribeTVActivity", next.getComponent().getClassName());
        // The first video's stream keeps playing after the locked pick.
        assertEquals(videos.get(0).getVideoStreamUrl(), playing(activity));
    }
}
