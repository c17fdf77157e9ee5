/*
 * Runs RemoteRepository against a ContentServer started on a free port, reached through the
 * loolookids.api.url property that NetworkApi reads on each getService call. The tests cover
 * reading the config and one language's feed, downloading a video into the cache, and what the
 * repository returns once the server has gone. tearDown stops any server still running and clears
 * the property, so later tests fall back to the built-in URL.
 */
package app.remote;

import org.junit.Rule;
import net.syvonix.loolookids.AppTestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.syvonix.loolookids.data.local.FileUtils;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteRepositoryTest {
    @Rule public final AppTestRule app = new AppTestRule();
    private ContentServer server;

    private RemoteRepository startRemote() throws Exception {
        // Port 0 lets the system pick a free port. The property is set before the repository
        // exists, so its first request already goes to this server.
        server = ContentServer.start(0);
        System.setProperty("loolookids.api.url", server.getBaseUrl());
        return new RemoteRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The server-down test stops the server itself and sets the field to null, so it isn't
        // stopped a second time here.
        if (server != null) {
            server.stop();
        }
        System.clearProperty("loolookids.api.url");
    }

    @Test
    public void loadsConfigAndLanguageFeedSortedByOrderWithoutStreamlessVideos() throws Exception {
        RemoteRepository remote = startRemote();

        AppConfigModel config = remote.getConfig();
        assertEquals(3, config.getLanguages().size());
        // Index 1 ties the test to the order of languages in the server's config, where German
        // comes second.
        AppLanguageModel german = config.getLanguages().get(1);
        assertEquals("de", german.getCode());

        AppVideosFeed feed = remote.loadFeed(german);
        assertEquals("de", feed.getLanguage());
        // Ids come only from the first feed's short-form videos, in the order the repository
        // returns them.
        List<String> ids = new ArrayList<>();
        for (Video video : feed.getFeeds().get(0).getFeed().getShortFormVideos()) {
            ids.add(video.getIdentifier());
        }
        // The file holds de1 (order 3), de2 (1), de3 (4, no streams), de4 (2)
        assertEquals(List.of("de2", "de4", "de1"), ids);
    }

    @Test
    public void downloadsAVideoWithTheSignedUrlIntoTheCache() throws Exception {
        RemoteRepository remote = startRemote();
        AppLanguageModel english = remote.getConfig().getLanguages().get(0);
        Video video = remote.loadFeed(english).getFeeds().get(0).getFeed().getShortFormVideos().get(0);
        // The cache path is worked out from the video key before the download, so the assertion
        // reads the same file that startDownload writes.
        File cached = FileUtils.INSTANCE.getCacheVideoFileForKey(RuntimeEnvironment.getApplication(), video.getVideoKey());

        // The token comes from the first playlist's CDN settings; the third argument is passed as
        // null.
        remote.startDownload(video, english.getPlaylists().get(0).getCdn().getToken(), null);

        // Only a non-empty file is checked; the bytes themselves aren't compared.
        assertTrue(cached.length() > 0);
    }

    @Test
    public void serverDownGivesNoConfigAndAnEmptyFeed() throws Exception {
        RemoteRepository remote = startRemote();
        AppLanguageModel english = remote.getConfig().getLanguages().get(0);
        // The config was fetched once while the server ran. With the server stopped, getConfig
        // gives null rather than that earlier answer, and loadFeed gives an empty feed rather than
        // throwing.
        server.stop();
        server = null;

        assertNull(remote.getConfig());
        assertTrue(remote.loadFeed(english).isEmpty());
    }
}
