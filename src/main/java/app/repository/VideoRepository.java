/*
 * A contract for the app's main data layer. It repeats many of the settings and storage methods of
 * AppSettings and adds playback control, ad config and VAST URL lookup, network and background
 * state, language switching, and subscription and purchase queries. Methods that take a Video
 * return per-video data such as URLs, download state or a VideoItem. The feed getters return
 * AppVideosFeed, and getFeedForLanguage is the only one that takes a language. The nested helpers
 * fill in defaults by passing null for an omitted argument.
 */
package app.repository;

import java.util.List;

import net.syvonix.loolookids.data.remote.VideoDownloadService;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.DiskSpace;
import net.syvonix.loolookids.model.MonetizationType;
import net.syvonix.loolookids.model.SubscriptionsIDModel;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideoItem;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.model.config.Playlist;
import net.syvonix.loolookids.model.config.UIAdConfig;

public interface VideoRepository {
    void setAutoplayEnabled(boolean enabled);

    DiskSpace getDiskSpace();

    String getAnalyticsSessionId();

    boolean isVideoDownloaded(Video video);

    void loadBundledFeedIfMissing();

    boolean deleteDownloadedVideo(Video video);

    boolean wasReviewDialogShown();

    void setPlaybackSpeed(int speed);

    boolean isRandomizeEnabled();

    boolean isMuted();

    void downloadVideo(Video video, VideoDownloadService task);

    AppVideosFeed getFeedForLanguage(AppLanguageModel lang);

    AppConfigModel getAppSettingsConfig();

    UIAdConfig getAdConfig();

    /**
     * One call sets both flags together. No setter here changes only one of them.
     */
    void setAdsAndTracking(boolean adsEnabled, boolean trackingEnabled);

    AppVideosFeed getFeedWithDownloads();

    int getAdPlacementId(Playlist playlist);

    /**
     * The cast and mobile VAST getters take a session id, but getTvVastUrl takes only the video.
     */
    String getCastVastUrl(Video video, String sessionId);

    void setLanguage(AppLanguageModel lang);

    boolean isNetworkAvailable();

    boolean updateVideosFeedWithNewLanguage(AppLanguageModel lang);

    SubscriptionsIDModel getSubscriptionId();

    String getMobileAdVastUrl(Video video, String sessionId);

    /**
     * A boxed Long, so null is a possible result. PurchaseManager.getLatestPurchaseDate returns
     * null when no purchase qualifies.
     */
    Long getLatestPurchaseDate();

    void refreshAll();

    boolean isInBackground();

    VideoItem toVideoItem(Video video);

    /**
     * nextVideo and previousVideo take no argument and return nothing, so any position they move
     * is kept behind the interface.
     */
    void nextVideo();

    MonetizationType getMonetizationType();

    AppVideosFeed getHomeFeed();

    String getThumbnailUrl(Video video);

    boolean isAdShowing();

    void previousVideo();

    void setReviewDialogShown();

    String getStartVideoId();

    void setShuffle(boolean shuffle);

    String getTvVastUrl(Video video);

    void setRepeat(boolean enabled);

    void pausePlayback();

    void startCacheCleanup();

    boolean isAutoplayEnabled();

    boolean isOffline();

    void clearCache();

    void setLockEnabled(boolean enabled);

    List<String> hideVideo(String videoId);

    void unhideAllVideos();

    void setAutoDownloadEnabled(boolean enabled);

    List<String> getHiddenVideoIds();

    void loadBundledConfigIfMissing();

    boolean isLockHidden();

    void setLockHidden(boolean hide);

    AppConfigModel getAppConfig();

    void deleteDownloads();

    AppLanguageModel getCurrentLanguage();

    boolean isDownloadCacheEmpty();

    boolean isLockEnabled();

    void setStartVideoId(String videoId);

    void onStart();

    void stopDownloadService();

    boolean isShuffleEnabled();

    boolean isRepeatEnabled();

    // Static helpers applying the default arguments of downloadVideo and getMobileAdVastUrl
    final class DefaultImpls {
        /**
         * A mask containing 2 calls downloadVideo(video, null). Mask 0 passes task unchanged, and
         * bits other than 2 have no effect.
         */
        public static void downloadVideo(VideoRepository repository, Video video, VideoDownloadService task, int mask, Object marker) {
            // Any non-null marker throws UnsupportedOperationException. Only a null marker lets
            // the call through.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: downloadVideo");
            }
            // The call goes to the repository's own implementation, so that implementation must
            // accept a null task when the default is used.
            repository.downloadVideo(video, (mask & 2) != 0 ? null : task);
        }

        /**
         * Same scheme as downloadVideo: mask 2 calls getMobileAdVastUrl(video, null), and mask 0
         * keeps the given sessionId.
         */
        public static String getMobileAdVastUrl(VideoRepository repository, Video video, String sessionId, int mask, Object marker) {
            // The same marker rule as in downloadVideo: any non-null marker throws.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMobileAdVastUrl");
            }
            // The repository's implementation receives the null sessionId as it is, so it alone
            // decides what a missing session means.
            return repository.getMobileAdVastUrl(video, (mask & 2) != 0 ? null : sessionId);
        }
    }
}
