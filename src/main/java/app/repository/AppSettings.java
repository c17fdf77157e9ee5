package app.repository;

import java.util.List;

import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.DiskSpace;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;

/**
 * Declarations only. Defaults, persistence, and thread safety of each setting are fixed by the
 * implementing class.
 */
public interface AppSettings {
    boolean isLoggedIn();

    void setNotificationsEnabled(boolean enabled);

    DiskSpace getDiskSpace();

    String getAccessToken();

    boolean isVideoDownloaded(Video video);

    void logout();

    boolean isVideoFavorite(Video video);

    boolean isPremiumUser();

    void setFontSize(int fontSize);

    void addVideoToHistory(Video video);

    /**
     * The timestamp is a plain long, and its unit is set by the implementation.
     */
    void setLastSyncTime(long timestamp);

    String getUserId();

    boolean isCategorySelected(int categoryId);

    String getVideoUrl(Video video);

    void setAppConfig(AppConfigModel config);

    boolean isFirstLaunch();

    boolean isVideoWatched(Video video);

    String getVideoTitle(Video video);

    void saveFeed(AppLanguageModel lang, AppVideosFeed feed);

    boolean isConnected();

    int getVideoCount();

    int getFontSize();

    void setVideoQuality(int quality);

    long getLastSyncTime();

    void markOnboardingDone();

    void setAccessToken(String token);

    boolean isNotificationsEnabled();

    int getVideoQuality();

    void reset();

    long getInstallTime();

    AppVideosFeed getCachedFeed();

    AppVideosFeed getFeed();

    boolean isDownloadOnWifi();

    AppConfigModel getAppConfig();

    void reload();

    String getLanguageCode();

    void setDownloadOnWifi(boolean enabled);

    int getLaunchCount();

    void setAdFree(boolean value);

    void setLaunchCount(int count);

    void save();

    boolean isAdFree();

    void setAutoPlay(boolean enabled);

    /**
     * The parameter keeps the name contains, and the filtering it implies is up to the
     * implementation.
     */
    List<String> getPlaylistsByCategory(String contains);

    void refreshFeed();

    void setSubtitles(boolean enabled);

    List<String> getFavoriteIds();

    void clearCache();

    boolean isAutoPlay();

    void setDarkTheme(boolean dark);

    void clearHistory();

    String getRegion();

    boolean isSubtitles();

    void setUserId(String userId);

    boolean isDarkTheme();
}
