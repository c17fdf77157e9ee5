package app.repository;

import org.junit.Rule;
import net.syvonix.loolookids.AppTestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import contentserver.ContentServer;

import java.util.List;
import java.util.Locale;

import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.sharedbilling.model.PurchaseDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The data layer's rules, through the repository ServiceLocator builds, with the config from the content server. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryRulesTest {
    @Rule public final AppTestRule app = new AppTestRule();
    private ContentServer server;
    private VideoRepository repository;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        System.setProperty("loolookids.api.url", server.getBaseUrl());
        repository = ServiceLocator.createRepository(RuntimeEnvironment.getApplication());
        repository.getAppConfig();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("loolookids.api.url");
    }

    @Test
    @Config(qualifiers = "de")
    public void firstStartTakesTheDeviceLanguageWhenTheConfigHasIt() {
        assertEquals("de", repository.getCurrentLanguage().getCode());
        // The choice is stored: a later device language doesn't change it
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("de", repository.getCurrentLanguage().getCode());
    }

    /** A device language the config lacks leaves no language (the splash asks); unlocked content takes the config's default. */
    @Test
    @Config(qualifiers = "fr")
    public void aDeviceLanguageTheConfigLacksLeavesTheChoiceOpenUnlessUnlocked() {
        assertNull(repository.getCurrentLanguage());
        repository.setRepeat(true);
        repository.setLanguage(null);
        assertEquals("en", repository.getCurrentLanguage().getCode());
    }

    /** Ads mode on a phone, config frequency 3: the first ad after the first video, then one every 3 videos. */
    @Test
    public void anAdIsDueAfterTheFirstVideoAndThenEveryFrequencyVideos() {
        repository.setRepeat(true);
        assertTrue(repository.isAdShowing());
        assertFalse(repository.isShuffleEnabled());

        repository.pausePlayback();
        assertTrue(repository.isShuffleEnabled());

        // The ad has been shown, the player opens
        repository.setAdsAndTracking(false, true);
        assertFalse(repository.isShuffleEnabled());
        repository.pausePlayback();
        repository.pausePlayback();
        assertFalse(repository.isShuffleEnabled());
        repository.pausePlayback();
        assertTrue(repository.isShuffleEnabled());

        // A new start resets the counters
        repository.nextVideo();
        assertFalse(repository.isShuffleEnabled());
    }

    /** A lapsed subscription (status 2) keeps access for three more starts; the fourth has none. */
    @Test
    public void lapsedSubscriberKeepsAccessForThreeStartsUntilSubscribedAgain() {
        splashStart(0);
        assertTrue(repository.isNetworkAvailable());

        for (int start = 1; start <= 3; start++) {
            splashStart(2);
            assertTrue("start " + start, repository.isNetworkAvailable());
        }
        splashStart(2);
        assertFalse(repository.isNetworkAvailable());
        assertFalse(repository.isRepeatEnabled());

        // Subscribed again: the count starts over
        splashStart(0);
        splashStart(2);
        assertTrue(repository.isNetworkAvailable());
    }

    /** What the splash does with the store's answer: save the purchases, then count the start. */
    private void splashStart(int purchaseStatus) {
        PurchaseManager.INSTANCE.savePurchases(List.of(new PurchaseDetail("GPA.1", 1000L, purchaseStatus)));
        repository.setPlaybackSpeed(PurchaseManager.INSTANCE.getSubscriptionStatus().getStatus());
    }
}
