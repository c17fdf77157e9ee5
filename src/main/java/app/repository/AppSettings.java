/*
 * A contract for persisted app settings and local video storage, given here only as signatures. It
 * mixes getter/setter pairs over booleans, ints, longs and strings (autoplay, lock, counts,
 * timestamps, language, start video id) with operations on a Video that return URLs or storage
 * state. It also stores feeds and config, where saveFeed is keyed by an AppLanguageModel. Some
 * names overlap, such as setAutoplayEnabled/isAutoplayEnabled next to setAutoPlay/isAutoPlay.
 * Nothing in this interface ties such pairs to the same value.
 */
package app.repository;

import java.util.List;

import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.DiskSpace;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;

public interface AppSettings {
    boolean isAutoplayEnabled();

    void setAutoplayEnabled(boolean enabled);

    DiskSpace getDiskSpace();

    String getPpId();

    boolean deleteDownloadedVideo(Video video);

    void startCacheCleanup();

    boolean isVideoDownloaded(Video video);

    boolean isLockHidden();

    void setVideoCount(int count);

    void generateThumbnail(Video video);

    /**
     * Takes a raw long timestamp. getLastSyncTime is its read side.
     */
    void setLastSyncTime(long timestamp);

    String getStartVideoId();

    boolean isSubscriptionActive(int status);

    String getVideoUrl(Video video);

    void setAppConfig(AppConfigModel config);

    boolean isFirstRun();

    boolean isThumbnailCached(Video video);

    String getThumbnailUrl(Video video);

    /**
     * Saving takes a language, but both feed getters below take none.
     */
    void saveFeed(AppLanguageModel lang, AppVideosFeed feed);

    boolean isAutoDownloadEnabled();

    int getVideoCount();

    int getFontSize();

    void setVideoQuality(int quality);

    long getLastSyncTime();

    void resetSettings();

    void setStartVideoId(String videoId);

    boolean isNotificationsEnabled();

    /**
     * Takes no value, so the interface offers a setter to mark the dialog but no direct way to
     * unmark it. wasReviewDialogShown reads the flag.
     */
    void setReviewDialogShown();

    long getInstallTime();

    AppVideosFeed getFeedWithDownloads();

    AppVideosFeed getFeed();

    AppConfigModel getAppConfig();

    void loadBundledConfigIfMissing();

    String getLanguageCode();

    void setShuffle(boolean enabled);

    int getLaunchCount();

    void setLockEnabled(boolean enabled);

    void setLaunchCount(int count);

    void deleteDownloads();

    boolean isLockEnabled();

    void setAutoPlay(boolean enabled);

    /**
     * Adds the video id to the hidden ids and returns the updated list.
     */
    List<String> hideVideo(String videoId);

    void unhideAllVideos();

    void setLockHidden(boolean hide);

    /**
     * The read side of hideVideo and unhideAllVideos.
     */
    List<String> getHiddenVideoIds();

    void clearCache();

    boolean isAutoPlay();

    void setAutoDownloadEnabled(boolean enabled);

    void loadBundledFeedIfMissing();

    String getSelectedLanguage();

    boolean isRandomizeEnabled();

    void setSelectedLanguage(String code);

    boolean wasReviewDialogShown();

    boolean isDownloadCacheEmpty();
}
