/*
 * Robolectric tests of the phone player on a landscape screen, run against a local ContentServer
 * and a PlayerService that the test creates itself. setUp calls loadBundledConfigIfMissing and
 * then getAppConfig, makes the first language current and fetches its feed. It then creates the
 * service, takes its binder and registers that binder, so the activity's bindService connects to
 * it. openFromHome taps Home's first video and builds PlayerActivity from the intent Home started,
 * and settle runs after each step to flush background tasks, started-service intents and the main
 * looper. Assertions read the current media item from the binder's ExoPlayer and the title shown
 * on screen.
 */
package net.syvonix.loolookids.ui.player;

import net.syvonix.loolookids.AppTestRule;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.recyclerview.widget.RecyclerView;

import app.repository.BackgroundExecutor;
import app.repository.VideoRepository;

import com.squareup.picasso.PicassoProvider;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.ui.home.HomeActivity;
import net.syvonix.loolookids.ui.player.service.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import premium.PremiumDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class PlayerTest {
    @Rule public final AppTestRule appRule = new AppTestRule();
    private ContentServer server;
    private Application app;
    private PlayerService service;
    private PlayerService.PlayerBinder binder;

    /** Loads the config and the English feed as the splash does; the player service stands ready to bind. */
    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = ContentServer.start(0);
        System.setProperty("loolookids.api.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        VideoRepository repository = ServiceLocator.createRepository(app);
        repository.loadBundledConfigIfMissing();
        repository.getAppConfig();
        AppLanguageModel english = repository.getAppSettingsConfig().getLanguages().get(0);
        repository.setLanguage(english);
        repository.getFeedForLanguage(english);
        // The OS would create the service for the activity's bindService; Robolectric leaves that to the test.
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class).create();
        service = controller.get();
        // onBind is called with a null intent only to obtain the binder; the cast fails if the
        // service returns any other IBinder.
        binder = (PlayerService.PlayerBinder) service.onBind(null);
        // From here on, a bindService for PlayerService's component receives this same binder, so
        // the activity and the test share one player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), binder);
    }

    @After
    public void tearDown() {
        // The service was created by hand through its controller, so its onDestroy is called by
        // hand as well.
        service.onDestroy();
        server.stop();
        System.clearProperty("loolookids.api.url");
    }

    /** Runs the background work, delivers the started-service intents as the OS would, and idles the main looper. */
    private void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        for (int round = 0; round < 4; round++) {
            while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
                Thread.sleep(5);
            }
            Intent started;
            // Robolectric only records startService calls, so without this loop the service would
            // never receive those commands.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                service.onStartCommand(started, 0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Taps the first video of Home's top row and opens the player with the intent Home starts. */
    private PlayerActivity openFromHome() throws InterruptedException {
        // The phone HomeActivity, whose video row is vRecycler.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        ((RecyclerView) home.findViewById(R.id.vRecycler)).getChildAt(0).performClick();
        settle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Makes sure Home started the player before its intent is reused below.
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Building the player from Home's own intent carries every extra Home put on it.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        settle();
        return player;
    }

    private String playing() {
        // getCurrentMediaItem is null when nothing is queued, and this line then throws
        // NullPointerException.
        MediaItem item = binder.getExoPlayer().getCurrentMediaItem();
        return item.localConfiguration.uri.toString();
    }

    private String title(PlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void playsTheTappedVideosStreamAndShowsItsTitle() throws Exception {
        PlayerActivity player = openFromHome();

        // Rainbow Song is the first video by order, streamed from hls/en2.m3u8 on the server.
        assertEquals(server.getBaseUrl() + "hls/en2.m3u8", playing());
        assertEquals("Rainbow Song", title(player));
    }

    @Test
    public void nextMovesToTheFollowingVideo() throws Exception {
        PlayerActivity player = openFromHome();

        // The media session's "next" (notification button, headset), as the session delivers it; Robolectric's
        // media session service does not route transport controls.
        service.new MediaSessionCallback().onSkipToNext();
        settle();

        // Skipping next from Rainbow Song (en2) lands on Silly Shapes (en4), the second video by
        // order.
        assertEquals(server.getBaseUrl() + "hls/en4.m3u8", playing());
        assertEquals("Silly Shapes", title(player));
    }

    @Test
    public void theFourthVideoOpensThePremiumDialogForAnUnpaidUser() throws Exception {
        PlayerActivity player = openFromHome();
        RecyclerView queue = player.findViewById(R.id.vRecycler);

        // Queue position 3 is the fourth video and the first locked one;
        // findViewHolderForAdapterPosition returns null if it is not laid out.
        queue.findViewHolderForAdapterPosition(3).itemView.performClick();
        settle();

        assertTrue(player.getSupportFragmentManager().findFragmentByTag("premium.PremiumDialog") instanceof PremiumDialog);
        // The locked video is never loaded: playback is paused and the title stays on Rainbow
        // Song.
        assertFalse(binder.getExoPlayer().getPlayWhenReady());
        assertEquals("Rainbow Song", title(player));
    }

    @Test
    public void whileLockedBackDoesNotLeave() throws Exception {
        PlayerActivity player = openFromHome();

        // A plain click locks, but unlocking below takes a long press.
        player.findViewById(R.id.btLock).performClick();
        settle();
        player.onBackPressed();
        assertFalse(player.isFinishing());

        // Long-pressing the unlock button unlocks; back then leaves.
        player.findViewById(R.id.btUnlock).performLongClick();
        settle();
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
