/*
 * Drives the home screen: it loads the video feed, picks a playlist, builds that playlist's
 * visible video list and posts a HomeViewState and related values to the view model. Feed loading,
 * language checks, hiding, deleting and downloading run as tasks on BackgroundExecutor, while
 * navigation to the player, paywall, settings and pages goes through the Navigator. The shared
 * fields videosFeed, playlist, videos and language are filled by refreshFeed and refreshVideos, so
 * each path refreshes first and then calls buildUiState. The constructor starts the first load,
 * the review prompt check and a purchase restore.
 */
package app.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.repository.BackgroundExecutor;
import app.repository.PurchaseManager;
import app.repository.VideoRepository;

import billing.BillingClientApi;
import billing.PurchaseCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import navigation.Navigator;

import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideosFeedApiModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.model.config.Playlist;
import net.syvonix.loolookids.model.config.RelatedApp;
import net.syvonix.loolookids.ui.home.HomeView;
import net.syvonix.sharedbilling.model.PurchaseDetail;

import util.ConstantFlags;

public final class HomePresenter implements HomeView {
    private final Context context;
    private final VideoRepository repository;
    private final Navigator navigator;
    /**
     * Gets ad playback, thumbnail updates and thumbnail animation requests.
     */
    private final ThumbnailCallbacks view;
    private final HomeViewModel viewModel;
    private final BillingClientApi billingDataSource;

    /**
     * Starts as an empty list so reads made before the first background load finishes see no
     * videos rather than null.
     */
    private List<Video> videos;
    /**
     * Holds the video chosen while an ad was playing, so the player can open on it once the ad is
     * done.
     */
    private String videoId;
    private String language;
    private AppVideosFeed videosFeed;
    private Playlist playlist;
    /**
     * Language code that the current feed was loaded for; refreshLanguage compares against it to
     * decide whether to reload.
     */
    private String languageCode;

    public HomePresenter(
            Context applicationContext,
            VideoRepository repository,
            Navigator navigator,
            ThumbnailCallbacks view,
            HomeViewModel viewModel,
            BillingClientApi billingDataSource) {
        this.context = applicationContext;
        this.repository = repository;
        this.navigator = navigator;
        this.view = view;
        this.viewModel = viewModel;
        this.billingDataSource = billingDataSource;
        this.videos = CollectionsKt.emptyList();

        // The initial load runs off the calling thread, so the fields it sets may still be empty
        // when the constructor returns.
        BackgroundExecutor.getExecutor().submit(() -> initData(this));

        checkReviewPrompt();

        // The billing client is disconnected in both callbacks, so the connection is released
        // whether the restore succeeds or fails.
        billingDataSource.restorePurchases(new PurchaseCallback() {
            @Override
            public void onPurchasesLoaded(List<PurchaseDetail> purchases) {
                PurchaseManager.INSTANCE.savePurchases(purchases);
                billingDataSource.disconnect();
            }

            @Override
            public void onFailed() {
                billingDataSource.disconnect();
            }
        });
    }

    /**
     * Runs once on the background executor and records the language before loading so a later
     * resume can detect a change.
     */
    private static final void initData(HomePresenter this$0) {
        AppLanguageModel defaultLanguage = this$0.repository.getCurrentLanguage();
        this$0.languageCode = defaultLanguage != null ? defaultLanguage.getCode() : null;

        refreshFeed$default(this$0, false, 1, null);

        // Autoplay only happens while the languages value has never been posted, which is before
        // the post at the end of this method. It passes a null video id, so the player or the ad
        // starts without a chosen video.
        if (this$0.viewModel.getLanguages().getValue() == null && this$0.repository.isAutoplayEnabled()) {
            // The ad or the player opens from the main thread.
            List<Video> autoplayVideos = this$0.videos;
            new Handler(Looper.getMainLooper()).post(() -> this$0.showVideoOrAd(autoplayVideos, null));
        }
        // Posted after refreshFeed so the state reflects the newly selected playlist and its
        // videos.
        this$0.viewModel.getState().postValue(this$0.buildUiState());

        this$0.viewModel.getMonetization().postValue(this$0.repository.getMonetizationType());
        this$0.viewModel.getLanguages().postValue(this$0.languageCode);
    }

    /**
     * Synchronized so that overlapping refreshes from the executor do not interleave their writes
     * to videosFeed and playlist.
     */
    private synchronized void refreshFeed(boolean withDownloads) {
        AppVideosFeed appVideosFeed = withDownloads
                ? this.repository.getFeedWithDownloads()
                : this.repository.getHomeFeed();
        this.videosFeed = appVideosFeed;

        AppPlaylistFeed appPlaylistFeed;
        // A selected playlist is looked up by id in the new feed. For example, with B selected and
        // a new feed [D, A, B], B's entry is found and its fresh Playlist object replaces the old
        // one.
        if (this.playlist != null) {
            List<AppPlaylistFeed> feeds = appVideosFeed != null
                    ? appVideosFeed.getFeeds()
                    : null;
            if (feeds != null) {
                Iterator<AppPlaylistFeed> it = feeds.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        appPlaylistFeed = null;
                        break;
                    }
                    AppPlaylistFeed next = it.next();
                    Playlist currentPlaylist = this.playlist;
                    if (Objects.equals(next
                                    .getPlaylist()
                                    .getId(),
                            currentPlaylist != null ? currentPlaylist.getId() : null)) {
                        appPlaylistFeed = next;
                        break;
                    }
                }
            } else {
                appPlaylistFeed = null;
            }
            if (appPlaylistFeed != null) {
                this.playlist = appPlaylistFeed.getPlaylist();
            } else {
                // When the selected id is gone, the first feed entry is used whatever its id. With
                // B selected and a new feed [D, A], the selection becomes D, and an empty or null
                // feed list gives null.
                Playlist firstPlaylist = null;
                AppVideosFeed currentFeed = this.videosFeed;
                if (currentFeed != null) {
                    List<AppPlaylistFeed> currentFeeds = currentFeed.getFeeds();
                    if (currentFeeds != null) {
                        AppPlaylistFeed first = CollectionsKt.firstOrNull(currentFeeds);
                        if (first != null) {
                            firstPlaylist = first.getPlaylist();
                        }
                    }
                }
                this.playlist = firstPlaylist;
            }
        } else {
            // No playlist selected yet: take the first one whose id is not "-1".
            Playlist defaultPlaylist = null;
            if (appVideosFeed != null) {
                List<AppPlaylistFeed> allFeeds = appVideosFeed.getFeeds();
                if (allFeeds != null) {
                    AppPlaylistFeed firstRegular = null;
                    Iterator<AppPlaylistFeed> it = allFeeds.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        AppPlaylistFeed next = it.next();
                        if (!Objects.equals(next
                                        .getPlaylist()
                                        .getId(),
                                Playlist.DOWNLOADS_PLAYLIST_ID)) {
                            firstRegular = next;
                            break;
                        }
                    }
                    if (firstRegular != null) {
                        defaultPlaylist = firstRegular.getPlaylist();
                    }
                }
            }
            this.playlist = defaultPlaylist;
        }
        // A refresh with downloads rebuilds the video list only when the selected playlist's id is
        // "-1"; for any other playlist the earlier list stays in place.
        refreshVideos(withDownloads);
    }

    /**
     * Bit 0 of defaultsMask replaces withDownloads with false, so a mask of 1 always gives a
     * refresh without downloads whatever is passed.
     */
    static void refreshFeed$default(
            HomePresenter presenter, boolean withDownloads, int defaultsMask, Object unused) {
        if ((defaultsMask & 1) != 0) {
            withDownloads = false;
        }
        presenter.refreshFeed(withDownloads);
    }

    /**
     * With onlyIfDownloadsSelected true, this returns early unless the selected playlist's id is
     * "-1". A null playlist counts as not "-1".
     */
    private void refreshVideos(boolean onlyIfDownloadsSelected) {
        // Downloads refreshes pass true here, so other playlists keep the previous video list.
        if (onlyIfDownloadsSelected) {
            Playlist currentPlaylist = this.playlist;
            if (!Objects.equals(currentPlaylist != null ? currentPlaylist.getId() : null, Playlist.DOWNLOADS_PLAYLIST_ID)) {
                return;
            }
        }
        // Videos whose identifier is hidden are dropped. For example, short-form
        // ids [a, b, c] with [b] hidden leave [a, c].
        List<String> hiddenIds = this.repository.getHiddenVideoIds();
        List<Video> filteredVideos;
        AppVideosFeed feed = this.videosFeed;
        List<AppPlaylistFeed> playlistFeeds = feed != null ? feed.getFeeds() : null;
        // The videos come from the feed entry whose playlist id matches the selection. A missing
        // entry, a null feed or null short-form videos all give an empty list.
        if (playlistFeeds != null) {
            AppPlaylistFeed appPlaylistFeed = null;
            Iterator<AppPlaylistFeed> it = playlistFeeds.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AppPlaylistFeed next = it.next();
                Playlist currentPlaylist = this.playlist;
                if (Objects.equals(next
                                .getPlaylist()
                                .getId(),
                        currentPlaylist != null ? currentPlaylist.getId() : null)) {
                    appPlaylistFeed = next;
                    break;
                }
            }
            VideosFeedApiModel videosFeedModel;
            List<Video> shortFormVideos;
            if (appPlaylistFeed != null
                    && (videosFeedModel = appPlaylistFeed.getFeed()) != null
                    && (shortFormVideos = videosFeedModel.getShortFormVideos()) != null) {
                filteredVideos = new ArrayList<>();
                for (Video video : shortFormVideos) {
                    if (!hiddenIds.contains(video.getIdentifier())) {
                        filteredVideos.add(video);
                    }
                }
            } else {
                filteredVideos = CollectionsKt.emptyList();
            }
        } else {
            filteredVideos = CollectionsKt.emptyList();
        }
        // Replaces the list instead of changing it in place, so a list already handed to the
        // player or to a view state is not altered.
        this.videos = filteredVideos;
        AppVideosFeed appVideosFeed = this.videosFeed;
        // The language is taken from the feed itself, not from the repository's current language.
        this.language = appVideosFeed != null ? appVideosFeed.getLanguage() : null;
        Playlist selectedPlaylist = this.playlist;
        // The shuffle is applied only when the playlist is not "-1" and the player is ready.
        // The "-1" playlist keeps the filtered order.
        if (!Objects.equals(
                        selectedPlaylist != null ? selectedPlaylist.getId() : null,
                        Playlist.DOWNLOADS_PLAYLIST_ID)
                && this.repository.isRandomizeEnabled()) {
            this.videos = CollectionsKt.shuffled(this.videos);
        }
    }

    static void refreshVideos$default(
            HomePresenter presenter, boolean onlyIfDownloadsSelected, int defaultsMask, Object unused) {
        if ((defaultsMask & 1) != 0) {
            onlyIfDownloadsSelected = false;
        }
        presenter.refreshVideos(onlyIfDownloadsSelected);
    }

    @Override
    public void scheduleNextAdAndOpenPlayer() {
        // Uses videoId as stored by showVideoOrAd; if no ad stored one, it is null.
        this.repository.setAdsAndTracking(false, true);
        this.navigator.openPlayer(this.playlist, this.videos, this.videoId);
    }

    /**
     * Runs on the background executor. Passing true refreshes the feed with downloads, and the
     * list is rebuilt only when the downloads playlist is selected.
     */
    private static final void reloadFeed(HomePresenter this$0) {
        this$0.refreshFeed(true);
        this$0.viewModel.getState().postValue(this$0.buildUiState());
    }

    @Override
    public void onResume() {
        // The repository is told about the start on the calling thread; the language check runs
        // later on the executor.
        this.repository.onStart();
        BackgroundExecutor.getExecutor().submit(() -> refreshLanguage(this));
    }

    private static final void refreshLanguage(HomePresenter this$0) {
        // The start video id is cleared on every resume, before the current language is read.
        this$0.repository.setStartVideoId(null);

        AppLanguageModel updatedLanguage = this$0.repository.getCurrentLanguage();
        String newLanguageCode =
                updatedLanguage != null ? updatedLanguage.getCode() : null;
        // The feed is reloaded only on a change of code. Going from "en" to "de" reloads and posts
        // a new state, while an unchanged code posts only a related app.
        if (!Objects.equals(newLanguageCode, this$0.languageCode)) {
            this$0.languageCode = newLanguageCode;

            refreshFeed$default(this$0, false, 1, null);

            this$0.viewModel.getState().postValue(this$0.buildUiState());
        }
        // Posts one related app chosen at random from the apps for this platform, or null when
        // there are none.
        this$0.viewModel
                .getRelatedApps()
                .postValue(CollectionsKt.firstOrNull(
                        CollectionsKt.shuffled(this$0.getRelatedApps())));
    }

    /**
     * When an ad is shown, the selected id is stored so that openPlayer or scheduleNextAdAndOpenPlayer can open
     * the player with it later. This is the only place videoId is written.
     */
    private final void showVideoOrAd(List<Video> videoList, String selectedVideoId) {
        // Both checks must hold for the ad path. Otherwise the player opens straight away with the
        // given list and id, and videoId is left untouched.
        if (this.repository.isAdShowing() && this.repository.isShuffleEnabled()) {
            this.videoId = selectedVideoId;
            this.view.playAds();
        } else {
            this.navigator.openPlayer(this.playlist, videoList, selectedVideoId);
        }
    }

    /**
     * The prompt is skipped on Android TV, once the review dialog was shown, when repeat is off, or within ten days
     * of the latest purchase date. A missing date counts as 0, so more than ten days have elapsed.
     */
    private final void checkReviewPrompt() {
        if (LooLooApplication.Companion.isAndroidTv()) {
            return;
        }
        Long storedPurchaseDate = this.repository.getLatestPurchaseDate();
        // For example, a purchase stored five days ago gives about 432000000 ms, which is not over
        // the limit, so the method returns.
        long latestPurchaseDate = storedPurchaseDate != null ? storedPurchaseDate.longValue() : 0L;
        // 864000000 ms is ten days.
        if (this.repository.wasReviewDialogShown()
                || !this.repository.isRepeatEnabled()
                || new Date().getTime() - latestPurchaseDate <= 864000000) {
            return;
        }
        // The defaults are set before fetching so getBoolean has a value even if the fetch fails.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(task -> {
                    onRemoteConfigFetched(this, task);
                });
    }

    /**
     * Reads the flag whether the fetch succeeded or failed, so the defaults or the last activated
     * value decide it.
     */
    private static final void onRemoteConfigFetched(HomePresenter this$0, Task<Boolean> task) {
        if (FirebaseRemoteConfig.getInstance().getBoolean("ask_review_android")) {
            this$0.viewModel.getEnabled().postValue(true);
        }
    }

    @Override
    public void openPlayer() {
        this.navigator.openPlayer(this.playlist, this.videos, this.videoId);
    }

    @Override
    public void refresh() {
        BackgroundExecutor.getExecutor().submit(() -> reloadFeed(this));
    }

    @Override
    public void onReviewDialogShown() {
        // Hides the prompt at once and records it so checkReviewPrompt skips it in later
        // presenters.
        this.viewModel.getEnabled().postValue(false);
        this.repository.setReviewDialogShown();
    }

    @Override
    public void loadThumbnail(Video video) {
        this.view.updateThumbnail(this.repository.getThumbnailUrl(video));
    }

    private static final void deleteDownloadedVideo(HomePresenter this$0, Video video) {
        this$0.repository.deleteDownloadedVideo(video);
    }

    @Override
    public void deleteVideo(Video video) {
        BackgroundExecutor.getExecutor().submit(() -> deleteDownloadedVideo(this, video));
    }

    private static final void playVideo(HomePresenter this$0, Video video) {
        // With no network the paywall opens instead of downloading; nothing on this path plays the
        // video directly.
        if (this$0.repository.isNetworkAvailable()) {
            VideoRepository.DefaultImpls.downloadVideo(
                    this$0.repository, video, null, 2, null);
        } else {
            Navigator.DefaultImpls.openPaywall(this$0.navigator, false, null, 3, null);
        }
    }

    @Override
    public void showVideo(Video video) {
        BackgroundExecutor.getExecutor().submit(() -> playVideo(this, video));
    }

    @Override
    public void openSettings() {
        this.navigator.openSettings();
    }

    /**
     * Combines the selected playlist, every feed playlist and the current videos into one
     * immutable snapshot for the view.
     */
    private final HomeViewState buildUiState() {
        AppVideosFeed appVideosFeed = this.videosFeed;
        List appPlaylists;
        List<AppPlaylistFeed> feeds = appVideosFeed != null ? appVideosFeed.getFeeds() : null;
        if (feeds != null) {
            // Keeps feed order, so the playlist row matches the order of getFeeds().
            appPlaylists = new ArrayList(CollectionsKt.collectionSizeOrDefault(feeds, 10));
            for (AppPlaylistFeed playlistFeed : feeds) {
                appPlaylists.add(playlistFeed.getPlaylist());
            }
        } else {
            appPlaylists = CollectionsKt.emptyList();
        }
        // The list is untyped because it mixes videos and related apps, with videos first. Three
        // videos and two apps give five items, and the apps come last.
        List allVideos = CollectionsKt.plus(this.videos, getRelatedApps());
        return new HomeViewState(
                appPlaylists, this.playlist, allVideos, this.language);
    }

    private final List<RelatedApp> getRelatedApps() {
        List apps;
        AppLanguageModel currentLanguage = this.repository.getCurrentLanguage();
        List<RelatedApp> relatedApps = currentLanguage != null ? currentLanguage.getRelatedApps() : null;
        if (relatedApps != null) {
            // When ConstantFlags.instance.alwaysFalse() returns true the Fire TV platform is used;
            // otherwise the Android TV check picks between the TV and phone platforms.
            String platform = ConstantFlags.instance.alwaysFalse()
                    ? RelatedApp.PLATFORM_FIRE_TV
                    : LooLooApplication.Companion.isAndroidTv() ? RelatedApp.PLATFORM_ANDROID_TV : RelatedApp.PLATFORM_ANDROID;

            apps = new ArrayList();
            for (RelatedApp relatedApp : relatedApps) {
                if (Objects.equals(relatedApp.getPlatform(), platform)) {
                    apps.add(relatedApp);
                }
            }
        } else {
            apps = CollectionsKt.emptyList();
        }
        return apps;
    }


    @Override
    public void hideVideo(String videoId) {
        BackgroundExecutor.getExecutor().submit(() -> hideVideo(this, videoId));
    }

    /**
     * After hiding, the list is rebuilt from the stored feed without refetching, which also
     * reshuffles it when randomizing is enabled.
     */
    private static final void hideVideo(HomePresenter this$0, String videoId) {
        this$0.repository.hideVideo(videoId);
        // A mask of 1 gives onlyIfDownloadsSelected false, so the list is rebuilt for any playlist.
        refreshVideos$default(this$0, false, 1, null);
        this$0.viewModel.getState().postValue(this$0.buildUiState());
    }

    @Override
    public void onVideoClicked(String videoId, boolean isVideoAdShowing, boolean finished) {
        // The offline check comes first, so an offline tap on a video that is not finished always
        // leads to the paywall and a cache clear, whatever the ad flag says.
        if (!finished && this.repository.isOffline()) {
            Navigator.DefaultImpls.openPaywall(this.navigator, false, null, 3, null);

            this.repository.clearCache();
        } else if (!isVideoAdShowing) {
            showVideoOrAd(this.videos, videoId);
        } else {
            Navigator.DefaultImpls.openPaywall(this.navigator, false, null, 3, null);
        }
    }

    @Override
    public void openRelatedApp(RelatedApp relatedApp) {
        // Opens the page with code 2 and the app's link; openSearch uses code 1 with no link.
        this.navigator.openPage(2, relatedApp.getLink());
    }

    @Override
    public void showError(String vId) {
        // When offline, the paywall receives the failing video id and the cache is cleared. Any
        // exception from these calls is printed and the method still returns without animating.
        if (this.repository.isOffline()) {
            try {
                Navigator.DefaultImpls.openPaywall(this.navigator, false, vId, 1, null);
                this.repository.clearCache();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Online errors only animate the thumbnail; nothing is reloaded.
        this.view.animateThumbnail();
    }

    @Override
    public void openSearch() {
        Navigator.DefaultImpls.openPage(this.navigator, 1, null, 2, null);
    }
}
