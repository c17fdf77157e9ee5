/*
 * Combines a remote feed and config store with a local settings store behind VideoRepository. The
 * refresh calls (getFeedForLanguage, getAppConfig, updateVideosFeedWithNewLanguage) fetch from
 * remote, write into local and then read back from local, so callers get the stored copy. Most
 * other calls delegate straight to local. A set of counters kept in local (video count, launch
 * count, last sync time, with getFontSize as a step) is advanced by pausePlayback, reset by
 * nextVideo and setAdsAndTracking, and read by isShuffleEnabled. VAST URLs and ad ids come from
 * the playlist in the stored home feed that contains a given video. Subscription and ad checks
 * build on isNetworkAvailable and isAdShowing.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.tasks.Tasks;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import util.Analytics;
import util.ConstantFlags;
import util.VideoFeedUtilsKt;

import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.data.remote.VideoDownloadService;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.DiskSpace;
import net.syvonix.loolookids.model.MonetizationType;
import net.syvonix.loolookids.model.SubscriptionsIDModel;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideoItem;
import net.syvonix.loolookids.model.config.AdsConfigModel;
import net.syvonix.loolookids.model.config.AdsPlacementModel;
import net.syvonix.loolookids.model.config.AdsVastTags;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.model.config.CdnModel;
import net.syvonix.loolookids.model.config.Playlist;
import net.syvonix.loolookids.model.config.SubscriptionAndroid;
import net.syvonix.loolookids.model.config.SubscriptionModel;
import net.syvonix.loolookids.model.config.UIAdConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import net.syvonix.loolookids.data.local.PreferencesManager;

/**
 * Holds no mutable state of its own; every setting and counter lives in local, and remote and
 * context are used only for fetching, downloading and analytics.
 */
public final class AppRepository implements VideoRepository {
    /**
     * Used only to get the FirebaseAnalytics instance in getAnalyticsSessionId.
     */
    private final Context context;
    /**
     * Source of fresh feeds and config, video downloads and the download service; its results are
     * written into local before they are read.
     */
    private final VideoFeedStore remote;
    /**
     * Persistent store read by nearly every getter here, including the counters behind
     * isShuffleEnabled and the cached app config.
     */
    private final AppSettings local;

    /**
     * All three arguments must be non-null; checkNotNullParameter throws at construction
     * otherwise.
     */
    public AppRepository(Context context, VideoFeedStore remote, AppSettings local) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(remote, "remote");
        Intrinsics.checkNotNullParameter(local, "local");
        this.context = context;
        this.remote = remote;
        this.local = local;
    }

    // Fills the CC_* placeholders of a VAST tag URL.
    private final String buildVastUrl(String baseUrl, Playlist playlist, String sessionId) {
        // Each StringsKt.replace with ignoreCase false replaces every case-sensitive occurrence of
        // its placeholder; a placeholder missing from baseUrl leaves the URL unchanged.
        String url;
        // Session id order: a non-empty sessionId argument, then the analytics session id from
        // getAnalyticsSessionId(), then the stored language code. A null and an empty argument both
        // fall through.
        if (sessionId != null && sessionId.length() != 0) {
            url = StringsKt.replace(baseUrl, "CC_SESSION_ID", sessionId, false);
        } else {
            // getAnalyticsSessionId blocks on a Firebase task. Tasks.await throws when called on
            // the main thread, that method catches the exception and returns null, so on the main
            // thread the stored language code is used instead.
            String deviceSessionId = getAnalyticsSessionId();
            url = StringsKt.replace(baseUrl, "CC_SESSION_ID",
                    deviceSessionId == null ? this.local.getLanguageCode() : deviceSessionId, false);
        }
        url = StringsKt.replace(url, "CC_APP_ID", "com.example.cartoons", false);
        url = StringsKt.replace(url, "CC_SHOW", "CartoonShow", false);
        url = StringsKt.replace(url, "CC_PP_ID", this.local.getPpId(), false);
        AppLanguageModel language = this.getCurrentLanguage();
        String languageCode;
        // A missing language, or a language without a code, substitutes an empty string, so the
        // placeholder is removed rather than left in the URL.
        if (language == null || (languageCode = language.getCode()) == null) {
            languageCode = "";
        }
        url = StringsKt.replace(url, "CC_CONTENT_LANGUAGE", languageCode, false);
        String provider;
        // A null playlist, for example when the video is in no feed playlist, gives an empty
        // provider.
        if (playlist == null || (provider = playlist.getProvider()) == null) {
            provider = "";
        }
        url = StringsKt.replace(url, "CC_CONTENT_PROVIDER", provider, false);
        url = StringsKt.replace(url, "CC_DEVICE_TYPE", Analytics.getDeviceType(), false);
        // Epoch milliseconds at build time, so two calls for the same video produce different
        // URLs.
        url = StringsKt.replace(url, "CC_TIMESTAMP", String.valueOf((new Date()).getTime()), false);
        // The finished URL, including the session id, is written to the log at error level on
        // every call.
        Log.e("VAST_URL", url);
        return url;
    }

    @Override
    public boolean isRandomizeEnabled() {
        return this.local.isRandomizeEnabled();
    }

    @Override
    public void setAutoplayEnabled(boolean enabled) {
        this.local.setAutoplayEnabled(enabled);
    }

    @Override
    public DiskSpace getDiskSpace() {
        return this.local.getDiskSpace();
    }

    @Override
    public String getStartVideoId() {
        return this.local.getStartVideoId();
    }

    @Override
    public boolean deleteDownloadedVideo(Video video) {
        Intrinsics.checkNotNullParameter(video, "video");
        return this.local.deleteDownloadedVideo(video);
    }

    @Override
    public void clearCache() {
        this.local.clearCache();
    }

    @Override
    public boolean isVideoDownloaded(Video video) {
        Intrinsics.checkNotNullParameter(video, "video");
        return this.local.isVideoDownloaded(video);
    }

    @Override
    public boolean isLockEnabled() {
        return this.local.isLockEnabled();
    }

    @Override
    public void setPlaybackSpeed(int speed) {
        this.local.setVideoQuality(speed);
    }

    @Override
    public boolean isShuffleEnabled() {
        // Example with notifications off: a video count of 4 against a launch count of 4 gives
        // true, and 3 against 4 gives false. With notifications on, setAdsAndTracking or nextVideo
        // set the sync time fontSize seconds ahead, so the result stays false until that time
        // passes.
        boolean shuffleEnabled = false;
        if (this.isAdShowing()) {
            // Only possible while isAdShowing(). With notifications on it turns true once the
            // clock passes the stored last sync time; otherwise once the video count reaches the
            // stored launch count.
            shuffleEnabled = this.local.isNotificationsEnabled() ? (new Date()).getTime() > this.local.getLastSyncTime() : this.local.getVideoCount() >= this.local.getLaunchCount();
        }

        return shuffleEnabled;
    }

    @Override
    public boolean isRepeatEnabled() {
        // isAdShowing already requires isNetworkAvailable to be false, so this is true either for
        // an active subscription or for the unsubscribed ad state. It is false only when
        // unsubscribed with neither autoPlay nor a first TV run.
        return this.isNetworkAvailable() || this.isAdShowing();
    }

    @Override
    public void downloadVideo(Video video, VideoDownloadService service) {
        Intrinsics.checkNotNullParameter(video, "video");
        // The download runs only for videos not yet downloaded. The video is marked downloading
        // before the download starts and unmarked after it.
        if (!local.isVideoDownloaded(video)) {
            // The downloading mark goes to the PreferencesManager singleton, not to local.
            PreferencesManager preferences = PreferencesManager.Companion.getInstance();
            preferences.startDownloadingVideo(video);
            AppVideosFeed feed = this.getHomeFeed();
            AppPlaylistFeed playlistFeed;
            Playlist playlist;
            CdnModel cdn;
            String token;
            // The token comes from the CDN of the feed playlist that contains the video. A missing
            // feed, playlist, playlist model or CDN gives a null token, which is sent as "".
            if (feed != null && (playlistFeed = VideoFeedUtilsKt.findPlaylistContaining(feed, video)) != null
                    && (playlist = playlistFeed.getPlaylist()) != null && (cdn = playlist.getCdn()) != null) {
                token = cdn.getToken();
            } else {
                token = null;
            }

            // endDownloadingVideo runs only after startDownload returns normally.
            this.remote.startDownload(video, token == null ? "" : token, service);
            preferences.endDownloadingVideo(video);
        } else {
            Log.e("Repository", video.getVideoKey() + " cached");
        }

        // The thumbnail is generated only once. Later calls only log.
        if (!this.local.isThumbnailCached(video)) {
            this.local.generateThumbnail(video);
        } else {
            Log.e("Repository", video.getVideoKey() + " thumbnail cached");
        }

    }

    @Override
    public AppVideosFeed getFeedForLanguage(AppLanguageModel selectedLanguage) {
        Intrinsics.checkNotNullParameter(selectedLanguage, "selectedLanguage");
        // The remote result is used without a null check; only a non-empty feed replaces the
        // stored one.
        AppVideosFeed newFeed = this.remote.loadFeed(selectedLanguage);
        if (!newFeed.isEmpty()) {
            this.local.saveFeed(selectedLanguage, newFeed);
        }

        // After an empty load the previously stored feed is returned, which may belong to another
        // language.
        return this.local.getFeed();
    }

    @Override
    public AppConfigModel getAppConfig() {
        // A null remote config leaves the stored config as it was, so callers keep the last good
        // or bundled config.
        AppConfigModel newConfig = this.remote.getConfig();
        if (newConfig != null) {
            this.local.setAppConfig(newConfig);
        }

        return this.local.getAppConfig();
    }

    @Override
    public UIAdConfig getAdConfig() {
        // Packs the same three local values that drive isShuffleEnabled and setAdsAndTracking.
        return new UIAdConfig(this.local.isNotificationsEnabled(), this.local.getLaunchCount(), this.local.getFontSize());
    }

    @Override
    public void setAdsAndTracking(boolean isRepeatEnabled, boolean isAdShowing) {
        // Example: video count 5 and font size 3 set the launch count to 7 when repeat is enabled
        // and the device is a TV or no ad is showing, otherwise to 8.
        if (isRepeatEnabled && (LooLooApplication.Companion.isTv() || !isAdShowing)) {
            this.local.setLaunchCount(this.local.getVideoCount() + this.local.getFontSize() - 1);
        } else {
            this.local.setLaunchCount(this.local.getVideoCount() + this.local.getFontSize());
        }

        // The font size is used as seconds: a value of 3 puts the sync time 3000 ms after now.
        this.local.setLastSyncTime((new Date()).getTime() + this.local.getFontSize() * 1000);
    }

    @Override
    public AppVideosFeed getFeedWithDownloads() {
        return this.local.getFeedWithDownloads();
    }

    @Override
    public int getAdPlacementId(Playlist playlist) {
        AdsPlacementModel placement;
        if (playlist != null) {
            placement = playlist.getAdsPlacement();
        } else {
            placement = null;
        }

        // On TV, the fireTV id is read only when ConstantFlags.instance.alwaysFalse() returns
        // true, and androidTV is read otherwise. Other devices read androidMobile. Each value is
        // parsed with toIntOrNull, so "42" gives 42, while "12a", null or a missing placement
        // gives 0.
        if (LooLooApplication.Companion.isTv() && ConstantFlags.instance.alwaysFalse()) {
            if (placement == null) {
                return 0;
            } else {
                String fireTV = placement.getFireTV();
                if (fireTV == null) {
                    return 0;
                } else {
                    Integer parsed = StringsKt.toIntOrNull(fireTV);
                    return parsed != null ? parsed : 0;
                }
            }
        } else if (LooLooApplication.Companion.isTv()) {
            if (placement == null) {
                return 0;
            } else {
                String androidTV = placement.getAndroidTV();
                if (androidTV == null) {
                    return 0;
                } else {
                    Integer parsed = StringsKt.toIntOrNull(androidTV);
                    return parsed != null ? parsed : 0;
                }
            }
        } else if (placement == null) {
            return 0;
        } else {
            String androidMobile = placement.getAndroidMobile();
            if (androidMobile == null) {
                return 0;
            } else {
                Integer parsed = StringsKt.toIntOrNull(androidMobile);
                return parsed != null ? parsed : 0;
            }
        }
    }

    @Override
    public String getCastVastUrl(Video video, String sessionId) {
        // sessionId is ignored. The result is the mobile VAST URL built with no session id, or ""
        // when there is none.
        String vastUrl = VideoRepository.DefaultImpls.getMobileAdVastUrl(this, video, null, 2, null);
        return vastUrl != null ? vastUrl : "";
    }

    @Override
    public void setLanguage(AppLanguageModel language) {
        // A null language stores a null code, so the next getCurrentLanguage runs its default or
        // device-locale selection again.
        this.local.setSelectedLanguage(language != null ? language.getCode() : null);
    }

    @Override
    public boolean isOffline() {
        // True only off TV, in the unsubscribed ad state, and when the install day-of-year differs
        // from today's.
        return !LooLooApplication.Companion.isTv() && this.isAdShowing() && !isNetworkAvailable() && !this.isLastOpenToday();
    }

    @Override
    public boolean updateVideosFeedWithNewLanguage(AppLanguageModel selectedLanguage) {
        Intrinsics.checkNotNullParameter(selectedLanguage, "selectedLanguage");
        // Unlike getFeedForLanguage, this saves the remote feed even when it is empty. The result
        // tells whether the stored feed then holds the requested language code.
        AppVideosFeed newFeed = this.remote.loadFeed(selectedLanguage);
        this.local.saveFeed(selectedLanguage, newFeed);
        return VideoFeedUtilsKt.hasLanguage(this.local.getFeed(), selectedLanguage.getCode());
    }

    @Override
    public SubscriptionsIDModel getSubscriptionId() {
        // When ConstantFlags.instance.alwaysTrue() is true, all three ids come from the current
        // language's subscriptionAndroid entry, each empty when missing.
        if (ConstantFlags.instance.alwaysTrue()) {
            SubscriptionAndroid subscriptionAndroid = null;
            AppLanguageModel language = this.getCurrentLanguage();
            if (language != null) {
                subscriptionAndroid = language.getSubscriptionAndroid();
            }

            String id;
            if (subscriptionAndroid == null || (id = subscriptionAndroid.getId()) == null) {
                id = "";
            }
            String yearlyPlanId;
            if (subscriptionAndroid == null || (yearlyPlanId = subscriptionAndroid.getYearlyPlanId()) == null) {
                yearlyPlanId = "";
            }
            String monthlyPlanId;
            if (subscriptionAndroid == null || (monthlyPlanId = subscriptionAndroid.getMonthlyPlanId()) == null) {
                monthlyPlanId = "";
            }
            return new SubscriptionsIDModel(id, yearlyPlanId, monthlyPlanId);
        } else {
            // Otherwise the first "month" entry and the first "year" entry of the language's
            // subscriptions supply the Android ids. The first id field is null in this path, and a
            // missing plan gives "".
            AppLanguageModel language = this.getCurrentLanguage();
            List<SubscriptionModel> subscriptions;
            if (language != null) {
                subscriptions = language.getSubscriptions();
            } else {
                subscriptions = null;
            }

            String monthId = null;
            if (subscriptions != null) {
                for (SubscriptionModel subscription : subscriptions) {
                    if (Intrinsics.areEqual(subscription.getSubscriptionType(), "month")) {
                        monthId = subscription.getAndroidID();
                        break;
                    }
                }
            }

            String yearId = null;
            if (subscriptions != null) {
                for (SubscriptionModel subscription : subscriptions) {
                    if (Intrinsics.areEqual(subscription.getSubscriptionType(), "year")) {
                        yearId = subscription.getAndroidID();
                        break;
                    }
                }
            }

            return new SubscriptionsIDModel(null, yearId == null ? "" : yearId, monthId != null ? monthId : "");
        }
    }

    @Override
    public String getMobileAdVastUrl(Video video, String sessionId) {
        // The playlist is found in the stored home feed only; a video outside it gets no tags and
        // a null result.
        AppVideosFeed feed = this.getHomeFeed();
        AppPlaylistFeed playlistFeed;
        Playlist playlist;
        if (feed != null && (playlistFeed = VideoFeedUtilsKt.findPlaylistContaining(feed, video)) != null) {
            playlist = playlistFeed.getPlaylist();
        } else {
            playlist = null;
        }

        AdsVastTags adsVastTags = null;
        if (playlist != null) {
            adsVastTags = playlist.getAdsVastTags();
        }

        String vastUrl = null;
        // ConstantFlags.instance.alwaysTrue() selects the androidMobile tag; otherwise the
        // fireMobile tag is used.
        if (ConstantFlags.instance.alwaysTrue()) {
            if (adsVastTags != null) {
                vastUrl = adsVastTags.getAndroidMobile();
            }
        } else if (adsVastTags != null) {
            vastUrl = adsVastTags.getFireMobile();
        }

        // buildVastUrl is reached only with a non-null tag; callers must handle null, as
        // getCastVastUrl does by returning "".
        return vastUrl != null ? this.buildVastUrl(vastUrl, playlist, sessionId) : null;
    }

    @Override
    public Long getLatestPurchaseDate() {
        return PurchaseManager.INSTANCE.getLatestPurchaseDate();
    }

    @Override
    public void refreshAll() {
        if (!LooLooApplication.Companion.isTv()) {
            AppConfigModel appConfig = this.getAppSettingsConfig();
            if (appConfig != null) {
                AdsConfigModel adsConfig = appConfig.getAdsConfig();
                if (adsConfig != null) {
                    // mobileAutoEnable must be exactly Boolean.TRUE, so null counts as off. After
                    // setRepeat(true) turns autoPlay on, isAdShowing and isRepeatEnabled become
                    // true for an unsubscribed user, so later calls no longer enter this branch.
                    if (Intrinsics.areEqual(adsConfig.getMobileAutoEnable(), Boolean.TRUE) && !this.isRepeatEnabled() && this.isInBackground()) {
                        this.setAutoDownloadEnabled(false);
                        this.setRepeat(true);
                    }
                }
            }
        }

    }

    @Override
    public boolean isAutoplayEnabled() {
        return this.local.isAutoplayEnabled();
    }

    @Override
    public VideoItem toVideoItem(Video video) {
        Intrinsics.checkNotNullParameter(video, "video");
        String videoUrl = this.local.getVideoUrl(video);
        String thumbnailUrl = this.local.getThumbnailUrl(video);
        // The second argument is always 0 here. Title, thumbnail and stream URLs come from the
        // video, and the local thumbnail and video URLs come from local.
        return new VideoItem(video.getIdentifier(), 0, video.getTitle(), video.getThumbnailUrl(), thumbnailUrl, video.getVideoStreamUrl(), videoUrl);
    }

    @Override
    public void loadBundledFeedIfMissing() {
        this.local.loadBundledFeedIfMissing();
    }

    @Override
    public MonetizationType getMonetizationType() {
        // Checked in order: an active subscription wins, then the ad state, and otherwise none.
        return this.isNetworkAvailable() ? MonetizationType.subscription : (this.isAdShowing() ? MonetizationType.ads : MonetizationType.none);
    }

    @Override
    public AppVideosFeed getHomeFeed() {
        return this.local.getFeed();
    }

    @Override
    public String getThumbnailUrl(Video video) {
        Intrinsics.checkNotNullParameter(video, "video");
        return this.local.getThumbnailUrl(video);
    }

    @Override
    public boolean wasReviewDialogShown() {
        return this.local.wasReviewDialogShown();
    }

    @Override
    public void pausePlayback() {
        // The new count is written through setVideoCount, and getFontSize feeds the launch count and
        // sync delay in setAdsAndTracking.
        this.local.setVideoCount(this.local.getVideoCount() + 1);
    }

    @Override
    public void startCacheCleanup() {
        // TV devices never start the cleanup.
        if (!LooLooApplication.Companion.isTv()) {
            this.local.startCacheCleanup();
        }

    }

    @Override
    public String getAnalyticsSessionId() {
        String sessionId = null;

        try {
            // Tasks.await blocks the calling thread until Firebase answers. A task failure, an
            // interruption or a main-thread call throws, and the exception is caught here.
            Long id = Tasks.await(FirebaseAnalytics.getInstance(this.context).getSessionId());
            if (id != null) {
                sessionId = String.valueOf(id);
            }
        } catch (Exception e) {
            String message = e.getLocalizedMessage();
            // Failures are logged under the VAST_URL tag and yield null, which buildVastUrl
            // replaces with the stored language code.
            Log.e("VAST_URL", message != null ? message : "None");
        }

        return sessionId;
    }

    @Override
    public void setAutoDownloadEnabled(boolean enabled) {
        this.local.setAutoDownloadEnabled(enabled);
    }

    @Override
    public String getTvVastUrl(Video video) {
        AppVideosFeed feed = this.getHomeFeed();
        AdsPlacementModel placement = null;
        AppPlaylistFeed playlistFeed;
        Playlist playlist;
        if (feed != null && (playlistFeed = VideoFeedUtilsKt.findPlaylistContaining(feed, video)) != null) {
            playlist = playlistFeed.getPlaylist();
        } else {
            playlist = null;
        }
        if (playlist != null) {
            placement = playlist.getAdsPlacement();
        }

        int adId = 0;
        // Follows the same TV choice as getAdPlacementId, but without checking isTv, and any
        // missing or non-numeric id gives 0.
        if (ConstantFlags.instance.alwaysFalse()) {
            if (placement != null) {
                String fireTV = placement.getFireTV();
                if (fireTV != null) {
                    Integer parsed = StringsKt.toIntOrNull(fireTV);
                    if (parsed != null) {
                        adId = parsed;
                    }
                }
            }
        } else if (placement != null) {
            String androidTV = placement.getAndroidTV();
            if (androidTV != null) {
                Integer parsed = StringsKt.toIntOrNull(androidTV);
                if (parsed != null) {
                    adId = parsed;
                }
            }
        }

        // Example: an androidTV id of "1234" gives .../v2/ad/1234?vast=true&... and a missing one
        // gives .../v2/ad/0?....
        return "https://ads.superawesome.tv/v2/ad/" + adId + "?vast=true&tfcd=1&device=connectedTV&show=CartoonShow&bundle=com.example.cartoons";
    }

    @Override
    public void setShuffle(boolean shuffleEnabled) {
        this.local.setShuffle(shuffleEnabled);
    }

    @Override
    public void nextVideo() {
        // Clearing the count and setting the sync time fontSize seconds ahead restarts both the
        // count rule and the time rule used by isShuffleEnabled.
        this.local.setVideoCount(0);
        // Back to the ads start index: the first ad comes after the first video.
        this.local.setLaunchCount(1);
        this.local.setLastSyncTime((new Date()).getTime() + this.local.getFontSize() * 1000);
    }

    @Override
    public void setReviewDialogShown() {
        this.local.setReviewDialogShown();
    }

    @Override
    public boolean isMuted() {
        // Requires both the stored auto-download flag and an active subscription; onStart uses
        // this to decide whether to start the download service.
        return this.local.isAutoDownloadEnabled() && this.isNetworkAvailable();
    }

    @Override
    public void previousVideo() {
        this.local.resetSettings();
    }

    @Override
    public void setLockEnabled(boolean enabled) {
        this.local.setLockEnabled(enabled);
    }

    @Override
    public List<String> hideVideo(String videoId) {
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        return this.local.hideVideo(videoId);
    }

    /**
     * Compares the install time from local with now, not a last-open time.
     */
    public boolean isLastOpenToday() {
        long installTime = this.local.getInstallTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(installTime);
        // Field 6 is Calendar.DAY_OF_YEAR and the year is not compared, so an install on day 40
        // matches day 40 of any later year. Both calendars use the default time zone.
        if (calendar.get(6) == Calendar.getInstance().get(6)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void unhideAllVideos() {
        this.local.unhideAllVideos();
    }

    @Override
    public void setRepeat(boolean autoNext) {
        // Enabling resets the counters through nextVideo before autoPlay is stored; disabling only
        // stores the flag.
        if (autoNext) {
            this.nextVideo();
        }

        this.local.setAutoPlay(autoNext);
    }

    @Override
    public List<String> getHiddenVideoIds() {
        return this.local.getHiddenVideoIds();
    }

    @Override
    public void deleteDownloads() {
        this.local.deleteDownloads();
    }

    @Override
    public boolean isAdShowing() {
        // Always false with an active subscription. Without one, it follows the stored autoPlay
        // flag, or on TV the first-run flag.
        return !this.isNetworkAvailable() && (this.local.isAutoPlay() || LooLooApplication.Companion.isTv() && this.local.isFirstRun());
    }

    @Override
    public void setLockHidden(boolean hide) {
        this.local.setLockHidden(hide);
    }

    @Override
    public AppConfigModel getAppSettingsConfig() {
        return this.local.getAppConfig();
    }

    @Override
    public void loadBundledConfigIfMissing() {
        this.local.loadBundledConfigIfMissing();
    }

    @Override
    public AppLanguageModel getCurrentLanguage() {
        // Returns null when the config is missing or lists no languages, so nothing is stored in
        // that case.
        AppConfigModel appConfig = this.getAppSettingsConfig();
        String code = this.local.getSelectedLanguage();
        Collection<AppLanguageModel> available = appConfig != null ? appConfig.getLanguages() : null;
        if (available != null && !available.isEmpty()) {
            List<AppLanguageModel> languages = appConfig.getLanguages();
            // With exactly one language, that language is stored and returned whatever language was
            // saved.
            if (languages != null && languages.size() == 1) {
                // This also writes the selected language on every call, replacing any saved code.
                this.setLanguage(CollectionsKt.first(appConfig.getLanguages()));
                return CollectionsKt.first(appConfig.getLanguages());
            }

            // With no saved code, the repeat state decides the choice. When isRepeatEnabled is
            // true, the first language flagged default TRUE is used. Otherwise the device locale
            // is matched, for example "fr" selects the language whose code is "fr". The choice is
            // stored even if it is null.
            if (code == null) {
                if (this.isRepeatEnabled()) {
                    languages = appConfig.getLanguages();
                    AppLanguageModel defaultLanguage = null;
                    if (languages != null) {
                        for (AppLanguageModel language : languages) {
                            if (Intrinsics.areEqual(language.getDefault(), Boolean.TRUE)) {
                                defaultLanguage = language;
                                break;
                            }
                        }
                    }
                    code = defaultLanguage != null ? defaultLanguage.getCode() : null;
                } else {
                    String deviceLanguage = Locale.getDefault().getLanguage();
                    languages = appConfig.getLanguages();
                    AppLanguageModel deviceMatch = null;
                    if (languages != null) {
                        for (AppLanguageModel language : languages) {
                            if (Intrinsics.areEqual(language.getCode(), deviceLanguage)) {
                                deviceMatch = language;
                                break;
                            }
                        }
                    }
                    code = deviceMatch != null ? deviceMatch.getCode() : null;
                }

                this.local.setSelectedLanguage(code);
            }

            // Linear lookup by code. An unknown saved code, for example one removed from a newer
            // config, returns null without clearing the stored value.
            languages = appConfig.getLanguages();
            if (languages != null) {
                for (AppLanguageModel language : languages) {
                    if (Intrinsics.areEqual(language.getCode(), code)) {
                        return language;
                    }
                }
                return null;
            }
        }

        return null;
    }
    @Override
    public boolean isDownloadCacheEmpty() {
        return this.local.isDownloadCacheEmpty();
    }

    @Override
    public boolean isInBackground() {
        // Reads the same first-run flag that isAdShowing uses on TV.
        return this.local.isFirstRun();
    }

    @Override
    public void setStartVideoId(String videoId) {
        this.local.setStartVideoId(videoId);
    }

    @Override
    public void onStart() {
        // isMuted already includes the subscription check, so this starts the service off TV when
        // auto-download is on and the subscription is active.
        if (!LooLooApplication.Companion.isTv() && this.isMuted() && this.isNetworkAvailable()) {
            this.remote.startDownloadService();
        }

    }

    @Override
    public void stopDownloadService() {
        this.remote.stopDownloadService();
    }

    @Override
    public boolean isNetworkAvailable() {
        // The result is whatever local.isSubscriptionActive reports for the status from
        // PurchaseManager. isRepeatEnabled, isAdShowing, isMuted and getMonetizationType all treat
        // it as the subscriber check.
        return this.local.isSubscriptionActive(PurchaseManager.INSTANCE.getSubscriptionStatus().getStatus());
    }

    @Override
    public boolean isLockHidden() {
        return this.local.isLockHidden();
    }
}
