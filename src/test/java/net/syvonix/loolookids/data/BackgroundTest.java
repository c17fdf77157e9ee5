/*
 * Drives the app's background work under Robolectric against a ContentServer: the auto-download
 * that a Wi-Fi broadcast starts, the cache cleanup, and a notification posted from a push message.
 * setUp loads the config and the English feed through the repository, as the app does at start,
 * and keeps the first feed's short-form videos for the tests. Robolectric records a started
 * service rather than running it, so runStartedService takes the intent the app started, builds
 * that IntentService and waits for it to stop itself.
 */
package net.syvonix.loolookids.data;

import net.syvonix.loolookids.AppTestRule;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import app.repository.PurchaseManager;
import app.repository.VideoRepository;

import com.google.firebase.messaging.RemoteMessage;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.data.local.CacheCleanupService;
import net.syvonix.loolookids.data.local.FileUtils;
import net.syvonix.loolookids.data.remote.VideoDownloadService;
import net.syvonix.loolookids.fcm.MyFirebaseMessagingService;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.ui.splash.SplashActivity;
import net.syvonix.sharedbilling.model.PurchaseDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The background jobs: offline downloads, cache cleanup and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    @Rule public final AppTestRule appRule = new AppTestRule();
    private ContentServer server;
    private Application app;
    private VideoRepository repository;
    private List<Video> videos;

    /** The English feed from the content server, as the splash loads it. */
    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port. The property is set before the repository is created, so every
        // request it makes goes to this server.
        server = ContentServer.start(0);
        System.setProperty("loolookids.api.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        repository = ServiceLocator.createRepository(app);
        // The config is fetched before its languages are read through getAppSettingsConfig, and
        // index 0 is taken as English.
        repository.getAppConfig();
        AppLanguageModel english = repository.getAppSettingsConfig().getLanguages().get(0);
        repository.setLanguage(english);
        repository.getFeedForLanguage(english);
        // The tests share this list: the download test uses its first video and the cleanup test
        // its last.
        videos = repository.getHomeFeed().getFeeds().get(0).getFeed().getShortFormVideos();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("loolookids.api.url");
    }

    /** Runs the service the app started, as the system would, and waits for its work. */
    private static void runStartedService(Class<? extends IntentService> type, Intent started) throws Exception {
        // Fails at once if the app started no service, or a different one from the type expected.
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1. IntentService does its work on its
        // own worker thread, hence the wait below.
        IntentService service = Robolectric.buildService(type, started).create().startCommand(0, 1).get();
        // Polls every 10 ms for up to 1000 rounds, about ten seconds, until the service stops
        // itself. The assertion after the loop turns a timeout into a failure.
        for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Auto-download on, free space, then Wi-Fi comes back: the app's connectivity receiver gets the broadcast. */
    private void wifiComesBack(List<PurchaseDetail> purchases) {
        PurchaseManager.INSTANCE.savePurchases(purchases);
        repository.setAutoDownloadEnabled(true); // the auto-download setting
        // Gives the root path 1000 blocks, all free and all available, so a free-space check has
        // room.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // The active network becomes a connected Wi-Fi one before the broadcast, so the receiver
        // sees Wi-Fi when it checks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast; only after that can the receiver have
        // started a service.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void whenWifiComesBackASubscribersVideosAreDownloadedAndPlayFromTheCache() throws Exception {
        // A purchase in state 0 makes the user a subscriber, so the receiver is expected to start
        // VideoDownloadService.
        wifiComesBack(List.of(new PurchaseDetail("GPA.1", 1000L, 0)));
        runStartedService(VideoDownloadService.class, shadowOf(app).getNextStartedService());

        Video video = videos.get(0);
        // The repository's video item is expected to point at the cached file, so playback would
        // read from disk. The file is named by the hash of the video key and holds the 40 bytes
        // the server sent for this video.
        File cached = new File(repository.toVideoItem(video).getLocalSource());
        assertEquals(FileUtils.INSTANCE.hashName(video.getVideoKey()), cached.getName());
        assertEquals(40, cached.length());
    }

    @Test
    public void anUnpaidUserNeverDownloads() {
        // With no purchases the broadcast is delivered in the same way, yet no service may start.
        wifiComesBack(List.of());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cleanupRemovesWhatTheFeedNoLongerHoldsAndKeepsTheRest() throws Exception {
        // The last video: the repository's storage outlives a test (static), so the download test keeps video 0 for itself.
        File kept = FileUtils.INSTANCE.getCacheVideoFileForKey(app, videos.get(videos.size() - 1).getVideoKey());
        // A key the feed doesn't hold, so its file is one the cleanup is expected to delete.
        File gone = FileUtils.INSTANCE.getCacheVideoFileForKey(app, "dl/removed_sd.mp4");
        // One byte per file is enough, because only whether each file exists is checked
        // afterwards.
        Files.write(kept.toPath(), new byte[] {1});
        Files.write(gone.toPath(), new byte[] {1});
        File unfinished = FileUtils.INSTANCE.getCacheTempFile(app); // a download under way: kept for a day
        Files.write(unfinished.toPath(), new byte[] {1});

        repository.startCacheCleanup(); // as the splash does once the feed is in
        // The cleanup itself runs in the started service, so the files are checked only after it
        // has stopped.
        runStartedService(CacheCleanupService.class, shadowOf(app).getNextStartedService());

        assertTrue(kept.exists());
        assertFalse(gone.exists());
        assertTrue(unfinished.exists());
    }

    @Test
    public void aPushMessagePostsANotificationThatOpensTheSplash() {
        Bundle data = new Bundle();
        // The gcm.n keys carry the message's notification part, with a title and body for the
        // service to show.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New videos");
        data.putString("gcm.n.body", "Ten new songs to watch");
        // onMessageReceived is called directly on a created service instead of coming through the
        // messaging library's delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The channel must exist on the manager, not only be named on the notification, and its id
        // must be the app's channel string.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(app.getString(R.string.notifications_channel_id), notification.getChannelId());
        assertEquals("New videos", notification.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent behind the content intent shows where a tap on the notification leads.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }
}
